/*
 * Collects the inputs for a new measurement (project, floor, category, chosen components and an
 * optional BIM model and element) and opens the measurement screen with them. Each list is
 * requested through the presenter, whose callback shows a bottom dialog, and choosing a higher
 * level clears the levels below it. Components come back in onActivityResult, either from the
 * online chooser or, without a network, from an offline chooser fed by a per-floor package stored
 * earlier by onGetLoadOfflinePg.
 */
package com.velravex.smartsitegov.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.base.util.baseui.base.BaseActivity;
import com.base.util.util.GsonUtils;
import com.base.util.util.NetworkUtils;
import com.base.util.util.SPUtils;
import com.base.util.util.ToastUtils;
import com.google.gson.Gson;
import com.velravex.smartsitegov.Const;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.FloorInfoBean;
import com.velravex.smartsitegov.bean.LoginInfoBean;
import com.velravex.smartsitegov.bean.ModelInfoBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.bean.realmeasure.ConstructBean;
import com.velravex.smartsitegov.bean.realmeasure.ImageBean;
import com.velravex.smartsitegov.bean.realmeasure.MeasureBimModelBean;
import com.velravex.smartsitegov.bean.realmeasure.MeasureTypeBean;
import com.velravex.smartsitegov.bean.realmeasure.OfflinePaBean;
import com.velravex.smartsitegov.presenter.IAddMeasurePresenter;
import com.velravex.smartsitegov.presenterimpl.AddMeasurePresenter;
import com.velravex.smartsitegov.view.CommonSimpleBottomDialog;
import com.velravex.smartsitegov.view.MyHeadView;
import com.velravex.smartsitegov.view.dialog.KeyValueDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 新增实测实量：选择楼层、分类（可选BIM构件）和构件后开始测量；无网络时从已下载的离线包选择构件。
 */
@Route(path = "/route/add/measure")
public class AddMeasureActivity extends BaseActivity<AddMeasurePresenter> implements IAddMeasurePresenter.IAddMeasureView, View.OnClickListener {

    /**
     * Request codes that tell onActivityResult which chooser returned; both are handled the same
     * way.
     */
    private static final int REQUEST_CONSTRUCT = 1;
    private static final int REQUEST_CONSTRUCT_OFFLINE = 2;

    private MyHeadView headView;
    private TextView tvProject, tvFloor, tvType, tvBim, tvConstruct, tvDownload;
    private Button buttonSubmit;

    private String mProjectId;
    private String mProjectName;
    private String mFloorId;
    private String mTypeId;
    /**
     * Position of the chosen category in the category dialog. The offline path uses it to index
     * into the downloaded package's list, so that list must be in the same order as the
     * categories.
     */
    private int mTypeIndex;
    /**
     * Reset to "" on every floor choice and set only when the server returns a non-empty path, so
     * submit may pass an empty string.
     */
    private String mImageUrl;
    /**
     * Filled only from the model-selection result; both stay "" when no BIM element was chosen.
     */
    private String mModelId = "";
    private String mElementId = "";
    /**
     * Always the same ArrayList, cleared and refilled in place. It is passed to the next screen as
     * Serializable, which works because ArrayList is serializable.
     */
    private List<ConstructBean> mConstructList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_measure);
    }

    @Override
    protected AddMeasurePresenter createPresenter() {
        return new AddMeasurePresenter(this);
    }

    @Override
    protected void findViews() {
        headView = findViewById(R.id.head_view);
        tvProject = findViewById(R.id.tv_project);
        tvFloor = findViewById(R.id.tv_floor);
        tvType = findViewById(R.id.tv_type);
        tvBim = findViewById(R.id.tv_bim);
        tvConstruct = findViewById(R.id.tv_construct);
        tvDownload = findViewById(R.id.tv_download);
        buttonSubmit = findViewById(R.id.button_submit);
        tvProject.setOnClickListener(this);
        tvFloor.setOnClickListener(this);
        tvType.setOnClickListener(this);
        tvBim.setOnClickListener(this);
        tvConstruct.setOnClickListener(this);
        tvDownload.setOnClickListener(this);
        buttonSubmit.setOnClickListener(this);
        // The header's right-hand text opens the list of downloaded offline packages.
        headView.setRightTextClickListerner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/route/measure/downed").navigation();
            }
        });
    }

    @Override
    protected void init() {
        headView.setTitle("新增测量");
        headView.setRightString("已下载");
        // The project defaults to the one held in Const.SafeOrQuality; floor, category and
        // components start empty.
        mProjectId = Const.SafeOrQuality.PROJECT_ID;
        mProjectName = Const.SafeOrQuality.PROJECT_NAME;
        tvProject.setText(mProjectName);
    }

    /**
     * 从缓存的项目中选择（不含"所有项目"），楼层、分类与构件随项目重新选择
     */
    private void chooseProject() {
        final List<LoginInfoBean.ProjectListBean> projects = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (LoginInfoBean.ProjectListBean bean : Const.getProjectInfo()) {
            // Projects and names are filled together, so a dialog position picks the same entry in
            // both lists.
            if (!"0".equals(bean.getProjectId())) {
                projects.add(bean);
                names.add(bean.getName());
            }
        }
        new CommonSimpleBottomDialog("选择项目", names, new CommonSimpleBottomDialog.OnCommonClick() {
            @Override
            public void onCommonClickPosition(int position) {
                mProjectId = projects.get(position).getProjectId();
                mProjectName = projects.get(position).getName();
                tvProject.setText(mProjectName);
                mFloorId = "";
                tvFloor.setText("");
                mTypeId = "";
                tvType.setText("");
                mConstructList.clear();
                tvConstruct.setText("");
                mImageUrl = "";
            }
        }).show(getSupportFragmentManager(), "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_project:
                chooseProject();
                break;
            case R.id.tv_floor:
                // The floor list arrives in onGetFloorInfo.
                presenter.getFloorInfo(mProjectId);
                break;
            case R.id.tv_type:
                if (TextUtils.isEmpty(mFloorId)) {
                    ToastUtils.showShort("请先选择楼层");
                    return;
                }
                // Categories depend on both project and floor; the result arrives in
                // onGetMeasureType.
                presenter.getMeasureType(mProjectId, mFloorId);
                break;
            case R.id.tv_bim:
                // The model list arrives in getBimModelListSuccess.
                presenter.getBimModelList(mProjectId);
                break;
            case R.id.tv_download:
                if (TextUtils.isEmpty(mFloorId)) {
                    ToastUtils.showShort("请先选择楼层");
                    return;
                }
                // onGetLoadOfflinePg stores the package under its position id, which is what the
                // offline branch below reads back using mFloorId.
                presenter.getLoadOfflinePg(mProjectId, mFloorId);
                break;
            case R.id.tv_construct:
                if (TextUtils.isEmpty(mFloorId) || TextUtils.isEmpty(mTypeId)) {
                    ToastUtils.showShort("请先选择楼层和分类");
                    return;
                }
                // Online, the chooser loads components itself from the three ids and returns them
                // under request code REQUEST_CONSTRUCT.
                if (NetworkUtils.isConnected()) {
                    ARouter.getInstance().build("/route/add/choose/construct")
                            .withString(ChooseConstructActivity.PROJECT_ID, mProjectId)
                            .withString(ChooseConstructActivity.FLOOR_ID, mFloorId)
                            .withString(ChooseConstructActivity.TYPE_ID, mTypeId)
                            .navigation(this, REQUEST_CONSTRUCT);
                } else {
                    // 无网络：使用已下载的本楼层离线包
                    String json = SPUtils.getInstance(UserInfoBean.getSpUserId() + "sp_sz_cache_name").getString(mFloorId);
                    // An empty cache entry gives null without parsing.
                    OfflinePaBean offlinePaBean = TextUtils.isEmpty(json) ? null : GsonUtils.fromJson(json, OfflinePaBean.class);
                    // The package must have an entry at the chosen category position: with three
                    // entries, index 3 is rejected because size 3 <= 3.
                    if (offlinePaBean == null || offlinePaBean.getList() == null || offlinePaBean.getList().size() <= mTypeIndex) {
                        ToastUtils.showShort("暂无网络，请先下载离线包");
                        return;
                    }
                    // Passes only the chosen category's part of the package.
                    ARouter.getInstance().build("/route/add/choose/construct/offline")
                            .withSerializable(ChooseConstructOfflineActivity.OFFLINE_BEAN, offlinePaBean.getList().get(mTypeIndex))
                            .navigation(this, REQUEST_CONSTRUCT_OFFLINE);
                }
                break;
            case R.id.button_submit:
                if (TextUtils.isEmpty(mFloorId)) {
                    ToastUtils.showShort("请选择楼层");
                    return;
                }
                if (TextUtils.isEmpty(mTypeId)) {
                    ToastUtils.showShort("请选择分类");
                    return;
                }
                if (mConstructList.size() == 0) {
                    ToastUtils.showShort("请选择构件");
                    return;
                }
                // Only floor, category and at least one component are required; image address and
                // BIM ids may still be empty.
                ARouter.getInstance().build("/route/begin/measure")
                        .withString(BeginMeasureActivity.PROJECT_ID, mProjectId)
                        .withString(BeginMeasureActivity.PROJECT_NAME, mProjectName)
                        .withString(BeginMeasureActivity.FLOOR_ID, mFloorId)
                        .withString(BeginMeasureActivity.TYPE_ID, mTypeId)
                        .withString(BeginMeasureActivity.IMAGE_URL, mImageUrl)
                        .withSerializable(BeginMeasureActivity.CONSTRUCT_INFO, (Serializable) mConstructList)
                        .withString(BeginMeasureActivity.MODEL_ID, mModelId)
                        .withString(BeginMeasureActivity.ELEMENT_ID, mElementId)
                        .navigation();
                // Closing this form means backing out of the measurement screen does not return
                // here.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onGetFloorInfo(FloorInfoBean floorInfoBean) {
        // Floors are flattened across buildings, and each label prefixes the building name, e.g.
        // building "1#" and floor "3F" give "1#3F".
        final List<FloorInfoBean.ListBean> floors = new ArrayList<>();
        final List<String> names = new ArrayList<>();
        // A null response or missing list produces an empty dialog rather than an error.
        if (floorInfoBean != null && floorInfoBean.getList() != null) {
            for (FloorInfoBean.ListBean building : floorInfoBean.getList()) {
                if (building.getPositions() != null) {
                    for (FloorInfoBean.ListBean floor : building.getPositions()) {
                        floors.add(floor);
                        names.add(building.getName() + floor.getName());
                    }
                }
            }
        }
        new CommonSimpleBottomDialog("选择楼层", names, new CommonSimpleBottomDialog.OnCommonClick() {
            @Override
            public void onCommonClickPosition(int position) {
                mFloorId = floors.get(position).getId();
                tvFloor.setText(names.get(position));
                // 分类与构件属于楼层，换楼层后重新选择
                mTypeId = "";
                tvType.setText("");
                mConstructList.clear();
                tvConstruct.setText("");
                mImageUrl = "";
                // The floor image is requested at once so its address is usually ready before
                // submit.
                presenter.getImageUrl(mProjectId, mFloorId);
            }
        }).show(getSupportFragmentManager(), "");
    }

    @Override
    public void onGetMeasureType(final MeasureTypeBean measureTypeBean) {
        final List<String> names = new ArrayList<>();
        // With a null response the dialog is empty, so no position can be clicked.
        if (measureTypeBean != null && measureTypeBean.getList() != null) {
            for (MeasureTypeBean.ListBean bean : measureTypeBean.getList()) {
                names.add(bean.getName());
            }
        }
        new CommonSimpleBottomDialog("请选择分类", names, new CommonSimpleBottomDialog.OnCommonClick() {
            @Override
            public void onCommonClickPosition(int position) {
                // Positions match because names were built from this same list in order.
                mTypeId = measureTypeBean.getList().get(position).getId();
                mTypeIndex = position;
                tvType.setText(names.get(position));
                // Components belong to a category, so every category pick clears them.
                mConstructList.clear();
                tvConstruct.setText("");
            }
        }).show(getSupportFragmentManager(), "");
    }

    @Override
    public void onGetImageUrl(ImageBean imageBean) {
        if (imageBean != null && !TextUtils.isEmpty(imageBean.getPath())) {
            // The server returns a relative path, which is prefixed with Const.IMAGE_BASE_URL.
            mImageUrl = Const.IMAGE_BASE_URL + imageBean.getPath();
        }
    }

    @Override
    public void getBimModelListSuccess(final List<MeasureBimModelBean> dictionaryList) {
        List<String> names = new ArrayList<>();
        // names keeps dictionaryList's order, so the dialog index selects the matching model.
        for (MeasureBimModelBean bean : dictionaryList) {
            names.add(bean.getName());
        }
        KeyValueDialog keyValueDialog = new KeyValueDialog(this, names);
        // Opens the chosen model in a web screen titled with its name, using the model id in the
        // address.
        keyValueDialog.setListener(index -> DSWebActivity.startWebActivity(this, dictionaryList.get(index).getName(),
                "http://203.0.113.10/build/#/modelOutSide/" + dictionaryList.get(index).getId()));
        keyValueDialog.show();
    }

    @Override
    public void onGetLoadOfflinePg(OfflinePaBean offlinePaBean) {
        if (offlinePaBean == null) {
            return;
        }
        // The store name includes the user id, so each user keeps separate packages, keyed by
        // position id.
        SPUtils.getInstance(UserInfoBean.getSpUserId() + "sp_sz_cache_name").put(offlinePaBean.getPositionId(), GsonUtils.toJson(offlinePaBean));
        ToastUtils.showShort("下载成功");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result keeps the previous selection.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CONSTRUCT:
            case REQUEST_CONSTRUCT_OFFLINE:
                // Both choosers return the list under ChooseConstructActivity.CONSTRUCT_KEY. A
                // null list leaves the selection empty and the label reads 已选0个构件.
                List<ConstructBean> list = (List<ConstructBean>) data.getSerializableExtra(ChooseConstructActivity.CONSTRUCT_KEY);
                mConstructList.clear();
                if (list != null) {
                    mConstructList.addAll(list);
                }
                tvConstruct.setText("已选" + mConstructList.size() + "个构件");
                break;
            case Const.ConstantCode.SELECT_MODEL_INTENT_CODE:
                // The model picker returns its choice as JSON under "selected_json"; the model id
                // and element uuid are read from its nameValuePairs.
                ModelInfoBean modelInfoBean = new Gson().fromJson(data.getStringExtra("selected_json"), ModelInfoBean.class);
                mModelId = modelInfoBean.getNameValuePairs().getModelId();
                mElementId = modelInfoBean.getNameValuePairs().getUuid();
                tvBim.setText(mModelId);
                break;
            default:
                break;
        }
    }

    @Override
    public void showProgress() {
        // The guards avoid showing a dialog that is already visible or dismissing one that is
        // hidden.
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
        // An error ends any loading state before the message is shown.
        hideProgress();
        ToastUtils.showShort(msg);
    }
}
