/*
 * Lists a project's cameras from a VMS platform and opens live view for the one tapped. onCreate
 * asks the presenter for platform info; the first camera record's host, port and credentials are
 * used to log into VMSNetSDK over https. A successful login, delivered through mLoginHandler, asks
 * the presenter for the project's cameras, and each one becomes both a SubResourceNodeBean in
 * mCameraList and a tree Node in mList and the adapter. A tap resolves the node back to its bean
 * by numeric id: a bean with a sys code starts HKLiveActivity, otherwise getSub fetches its
 * children and addCameraList merges them. SDK callbacks only post messages, and the two Handlers
 * do the progress and error UI work.
 */
package com.velravex.smartsitegov.activity;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.util.baseui.base.BaseActivity;
import com.base.util.util.LogUtils;
import com.base.util.util.ToastUtils;
import com.hikvision.sdk.VMSNetSDK;
import com.hikvision.sdk.net.bean.LoginData;
import com.hikvision.sdk.net.bean.RootCtrlCenter;
import com.hikvision.sdk.net.bean.SubResourceNodeBean;
import com.hikvision.sdk.net.bean.SubResourceParam;
import com.hikvision.sdk.net.business.OnVMSNetSDKBusiness;
import com.hikvision.sdk.utils.SDKUtil;
import com.multilevel.treelist.Node;
import com.multilevel.treelist.OnTreeNodeClickListener;
import com.multilevel.treelist.TreeRecyclerAdapter;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.HK8700Bean;
import com.velravex.smartsitegov.bean.websocket.HK8700Camera;
import com.velravex.smartsitegov.presenter.IHKListPresenter;
import com.velravex.smartsitegov.presenterimpl.HKListPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 海康VMS摄像头列表
 */
public class HKListActivity extends BaseActivity<HKListPresenter> implements IHKListPresenter.IHKListView {

    /**
     * Intent extra holding the project id; onCreate reads it and it is reused when the camera list
     * is requested after login.
     */
    public static final String KEY_PROJECT_ID = "key_project_id";

    private RecyclerView mRecyclerView;

    private SimpleTreeRecyclerAdapter mAdapter;
    /**
     * Each bean's int id equals the string id of its tree Node, which is how getCameraByNode maps
     * a tapped row back to a bean; the whole list is also handed to HKLiveActivity.
     */
    private ArrayList<SubResourceNodeBean> mCameraList = new ArrayList<>();
    /**
     * The same list instance is given to the adapter's constructor; every new Node is appended
     * here and also passed to addData.
     */
    private List<Node> mList = new ArrayList<>();

    /**
     * True until the first LOADING_SUCCESS message; while true, addCameraList parents new nodes
     * under "0" instead of the bean's own pid.
     */
    private boolean isFistRequestSub = true;
    private String mProjectId;

    /**
     * Sent to mLoginHandler by the Login callback.
     */
    public final static int LOGIN_SUCCESS = 1;
    public final static int LOGIN_FAILED = 2;
    public final static int LOGOUT_SUCCESS = 3;
    public final static int LOGOUT_FAILED = 4;

    /**
     * Sent to mListHandler by the resource callbacks; the values overlap the login codes, but each
     * set goes to its own Handler, so they never meet in one switch.
     */
    public final static int LOADING_SUCCESS = 2;
    public final static int LOADING_FAILED = 3;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hk_list);

        // Uses mRecyclerView, so findViews must already have assigned it.
        initRecyclerView();
        mProjectId = getIntent().getStringExtra(KEY_PROJECT_ID);
        LogUtils.e("projectId == " + mProjectId);
        // The answer comes back in request8700InfoSuccess, or in showError on failure.
        presenter.request8700Info(mProjectId, 2);
    }

    @Override
    public void request8700InfoSuccess(HK8700Bean data) {
        // With no usable first record it returns without logging in, so the list stays empty and
        // no error is shown; entries after the first are never used.
        if (data == null || data.getCameraList() == null || data.getCameraList().size() <= 0 || data.getCameraList().get(0) == null) {
            return;
        }
        HK8700Bean.HK8700CameraBean camera = data.getCameraList().get(0);
        String ip = camera.getIp() + ":" + camera.getPort();
        loginIVMS(ip, camera.getLoginName(),camera.getPassword(),getMacAddress());
    }

    @Override
    public void request8700CameraSuccess(List<HK8700Camera> cameras) {
        // The index i serves as both the bean id and the Node id, so row "3" resolves to bean 3.
        // Each node's pId of "-1" matches none of the ids "0".."n-1" made here. Extra1 "YES" marks
        // a camera, which hides the arrow icon when the row is bound.
        for (int i = 0; i < cameras.size(); i++) {
            SubResourceNodeBean node = new SubResourceNodeBean();
            node.setId(i);
            node.setName(cameras.get(i).getName());
            node.setSysCode(cameras.get(i).getSysCode());
            mCameraList.add(node);

            Node<String, String> nodeString = new Node<>();
            nodeString.setId(String.valueOf(i));
            nodeString.setpId("-1");
            nodeString.setName(cameras.get(i).getName());
            nodeString.setExpand(false);
            nodeString.setExtra1("YES");
            mList.add(nodeString);
            mAdapter.addData(nodeString);

        }
    }

    @Override
    protected HKListPresenter createPresenter() {
        return new HKListPresenter(this);
    }

    @Override
    protected void init() {
    }

    @Override
    protected void findViews() {
        mRecyclerView = findViewById(R.id.recycler_view);
    }

    private void initRecyclerView() {
        mRecyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // The last two icons are the collapsed and expanded arrows; 1 is the default expand level.
        mAdapter = new SimpleTreeRecyclerAdapter(mRecyclerView, this, mList, 1, R.mipmap.arr_right, R.mipmap.arr_bottom);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnTreeNodeClickListener(new OnTreeNodeClickListener() {
            @Override
            public void onClick(Node node, int position) {
                SubResourceNodeBean bean = getCameraByNode(node);

                // A non-null sys code marks a playable camera. Without one, the node is treated as
                // a container and its children are fetched by node type and id.
                if (bean.getSysCode() != null) {
                    Intent intent = new Intent(HKListActivity.this, HKLiveActivity.class);
                    intent.putExtra("Camera", bean);
                    intent.putExtra("camera_list", mCameraList);
                    startActivity(intent);
                } else {
                    getSub(bean.getNodeType(), bean.getId());
                }
            }
        });
    }

    @Override
    public void showProgress() {
        // The guard stops the dialog being shown twice when several requests overlap;
        // mLoadingDialog comes from the base class.
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void showError(String msg) {
        // Also hides progress, so every failure path ends the spinner.
        ToastUtils.showShort(msg);
        hideProgress();
    }

    /**
     * Supplies the device identifier for Login. A null MAC from WifiInfo is replaced with a fixed
     * constant, so Login always gets a non-null value.
     */
    public String getMacAddress() {
        String macAddress;
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        macAddress = wifiInfo.getMacAddress();
        if (null == macAddress) {
            return "02:00:00:00:00:00";
        }
        return macAddress;
    }

    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity, so SDK
     * results are handled on that thread, where view and dialog calls are allowed. LOGIN_SUCCESS
     * chains straight into the camera-list request.
     */
    private Handler mLoginHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOGIN_SUCCESS:
                    hideProgress();
                    presenter.requestCameraList(mProjectId);
                    break;
                case LOGIN_FAILED:
                    hideProgress();
                    showError("登录失败");
                    break;
                case LOGOUT_SUCCESS:
                    hideProgress();
                    break;
                case LOGOUT_FAILED:
                    hideProgress();
                    showError("退出失败");
                    break;
            }
        }
    };

    /**
     * The first LOADING_SUCCESS clears isFistRequestSub, so only the first batch of fetched
     * children is parented under "0".
     */
    private Handler mListHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOADING_SUCCESS:
                    hideProgress();
                    isFistRequestSub = false;
                    break;
                case LOADING_FAILED:
                    hideProgress();
                    showError("加载失败");
                    break;
            }
        }
    };

    /**
     * 登录接口
     *
     * @param serverIP 服务器地址加端口
     * @param username 登录VMS平台用户名
     * @param pwd      登录VMS平台密码
     * @param macInfo  设备唯一标识
     */
    private void loginIVMS(String serverIP, String username, String pwd, String macInfo) {
        showProgress();
        // Success is signalled only when the payload is LoginData; any other payload posts no
        // message.
        VMSNetSDK.getInstance().Login("https://" + serverIP, username, pwd, macInfo, new OnVMSNetSDKBusiness() {
            @Override
            public void onFailure() {
                super.onFailure();
                mLoginHandler.sendEmptyMessage(LOGIN_FAILED);
            }

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                if (data instanceof LoginData) {
                    mLoginHandler.sendEmptyMessage(LOGIN_SUCCESS);
                    SDKUtil.analystVersionInfo(((LoginData) data).getVersion());
                }
            }
        });
    }

    private void getRoot() {
        showProgress();
        VMSNetSDK.getInstance().getRootCtrlCenterInfo(1, 1, 999, new OnVMSNetSDKBusiness() {
            @Override
            public void onFailure() {
                super.onFailure();
                mListHandler.sendEmptyMessage(LOADING_FAILED);
            }

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                if (data instanceof RootCtrlCenter) {
                    RootCtrlCenter bean = (RootCtrlCenter) data;
                    int parentNodeType = Integer.parseInt(bean.getNodeType());
                    int parentId = bean.getId();
                    LogUtils.i("parentNodeType == " + parentNodeType);
                    LogUtils.i("parentId == " + parentId);
                    getSub(parentNodeType, parentId);
                }
            }
        });
    }

    private void getSub(int nodeType, int id) {
        // Each returned node goes through addCameraList. LOADING_SUCCESS is posted even when the
        // payload is not a SubResourceParam or the list is empty. No progress is shown here, and
        // hideProgress is a no-op when the dialog is not showing.
        VMSNetSDK.getInstance().getSubResourceList(1, 999, 1, nodeType, String.valueOf(id), new OnVMSNetSDKBusiness() {
            @Override
            public void onFailure() {
                super.onFailure();
                mListHandler.sendEmptyMessage(LOADING_FAILED);
            }

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                if (data instanceof SubResourceParam) {
                    List<SubResourceNodeBean> list = ((SubResourceParam) data).getNodeList();
                    if (list != null && list.size() > 0) {
                        for (SubResourceNodeBean bean : list) {
                            LogUtils.i(bean.toString());
                            addCameraList(bean);
                        }
                    }
                }
                mListHandler.sendEmptyMessage(LOADING_SUCCESS);
            }
        });
    }

    private void addCameraList(SubResourceNodeBean bean) {
        // A linear scan by id makes repeated fetches of the same folder idempotent; a bean whose
        // id is already present is dropped.
        for (SubResourceNodeBean oldBean : mCameraList) {
            if (bean.getId() == oldBean.getId()) {
                return;
            }
        }
        mCameraList.add(bean);

        Node<String, String> node = new Node<>();
        // The id is stored as a decimal string, which getCameraByNode parses back with
        // Integer.parseInt.
        node.setId(bean.getId() + "");
        if (isFistRequestSub) {
            node.setpId("0");
        } else {
            node.setpId(bean.getPid());
        }
        node.setName(bean.getName());
        node.setExpand(false);
        // A "NO" marks a folder so its arrow stays visible; a "YES" marks a camera.
        node.setExtra1(bean.getSysCode() == null ? "NO" : "YES");
        mList.add(node);
        mAdapter.addData(node);
    }

    /**
     * Compares the parsed node id with each bean id and returns null when none matches.
     */
    private SubResourceNodeBean getCameraByNode(Node node) {
        for (SubResourceNodeBean bean : mCameraList) {
            if (Integer.parseInt((String) node.getId()) == bean.getId()) {
                return bean;
            }
        }
        return null;
    }

    private ArrayList<SubResourceNodeBean> getCameraList(SubResourceNodeBean parentBean) {
        ArrayList<SubResourceNodeBean> siblingList = new ArrayList<>();
        for (SubResourceNodeBean oldBean : mCameraList) {
            if (oldBean.getPid().equals(parentBean.getPid())) {
                siblingList.add(oldBean);
            }
        }
        return siblingList;
    }


    class SimpleTreeRecyclerAdapter extends TreeRecyclerAdapter {
        public SimpleTreeRecyclerAdapter(RecyclerView mTree, Context context, List<Node> datas, int defaultExpandLevel, int pIcon, int cIcon) {
            super(mTree, context, datas, defaultExpandLevel, pIcon, cIcon);
        }

        public SimpleTreeRecyclerAdapter(RecyclerView mTree, Context context, List<Node> datas, int defaultExpandLevel) {
            super(mTree, context, datas, defaultExpandLevel);
        }

        @Override
        public void onBindViewHolder(Node node, RecyclerView.ViewHolder viewHolder, int position) {
            ViewHolder viewHolder1 = (ViewHolder) viewHolder;
            viewHolder1.txt.setText(node.getName());
            if (node.getChildren() == null || node.getChildren().size() == 0) {
                viewHolder1.img.setImageResource(R.mipmap.arr_right);
            } else {
                if (node.isExpand()) {
                    viewHolder1.img.setImageResource(R.mipmap.arr_bottom);
                } else {
                    viewHolder1.img.setImageResource(R.mipmap.arr_right);
                }
            }

            // INVISIBLE hides camera arrows but keeps their space, so names stay aligned with
            // folder rows; extra1 is set on every node built in this class, so equals is not
            // called on null.
            if (node.getExtra1().equals("YES")) {
                viewHolder1.img.setVisibility(View.INVISIBLE);
            } else {
                viewHolder1.img.setVisibility(View.VISIBLE);
            }

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Inflated with a null parent, so the item root is not attached here; RecyclerView
            // attaches it later.
            View view = LayoutInflater.from(HKListActivity.this).inflate(R.layout.recycler_view_material_type, null);
            return new ViewHolder(view);
        }


    }

    /**
     * Caches the row views looked up once per inflated item.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout layout;
        public ImageView img;
        public TextView txt;

        public ViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout);
            img = itemView.findViewById(R.id.img);
            txt = itemView.findViewById(R.id.txt);

        }
    }

}
