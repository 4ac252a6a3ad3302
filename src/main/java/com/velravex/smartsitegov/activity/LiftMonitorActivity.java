/*
 * Shows a project's lifts as swipeable cards with a two-column grid of readings for the selected
 * lift. init reads the project and an optional device number from the intent, sets up the pager
 * and grid, then asks the presenter for the lift list. onGetLiftListData picks a starting card;
 * both it and page changes request that lift's details and subscribe to its live topic. Presenter
 * replies and live messages both end in updateBottomData, which rebuilds the four tiles in lists
 * shared with the adapters and refilled in place.
 */
package com.velravex.smartsitegov.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.base.util.baseui.base.BaseActivity;
import com.base.util.baseui.widget.recycleview.SpacesItemDecoration;
import com.base.util.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.adapter.LiftMonitorTopAdapter;
import com.velravex.smartsitegov.bean.LiftItemBean;
import com.velravex.smartsitegov.bean.LiftListBean;
import com.velravex.smartsitegov.bean.LoginInfoBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.bean.websocket.LiftInfoBean;
import com.velravex.smartsitegov.presenter.ILiftMonitorPresenter;
import com.velravex.smartsitegov.presenterimpl.LiftMonitorPresenter;
import com.velravex.smartsitegov.websocket.StompClientUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 电梯监控界面
 */
@Route(path = "/gov/route/lift/monitor")
public class LiftMonitorActivity extends BaseActivity<LiftMonitorPresenter> implements ILiftMonitorPresenter.ILiftMonitorView {

    /**
     * Intent extra keys: PROJECT_INFO carries a serializable project bean, DEVICE_NO an optional
     * device number choosing which card to open on.
     */
    public static final String PROJECT_INFO="PROJECT_INFO";
    public static final String DEVICE_NO="DEVICE_NO";

    private ViewPager mVpCard;
    /**
     * 底部信息框
     */
    private RecyclerView mRecyclerView;
    /**
     * ViewPager适配器
     */
    private LiftMonitorTopAdapter mLiftMonitorTopAdapter;


    /**
     * Cards shown by the pager; refilled with clear and addAll so the list object handed to
     * LiftMonitorTopAdapter stays the same one.
     */
    private List<LiftListBean.LiftListChildBean> mList;
    private BaseQuickAdapter mInfoAdapter;
    /**
     * Backing list for the grid adapter, rebuilt on every reading update.
     */
    private List<LiftItemBean> mLiftItemBeanList;

    private LoginInfoBean.ProjectListBean mProjectBean;
    /**
     * Device number of the card to open on; when null the first card is used.
     */
    private String mDeviceNo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lift_monitor);
    }

    @Override
    protected LiftMonitorPresenter createPresenter() {
        return new LiftMonitorPresenter(this);
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        if (intent != null) {
            mProjectBean= (LoginInfoBean.ProjectListBean) intent.getSerializableExtra(PROJECT_INFO);
            mDeviceNo=intent.getStringExtra(DEVICE_NO);
        }
        // initView and initRv run before the list request because onGetLiftListData writes into
        // the lists and adapters they create.
        initView();

        initRv();

        presenter.getLiftListData(mProjectBean.getProjectId());
    }

    @Override
    protected void findViews() {
        mVpCard = (ViewPager) findViewById(R.id.vp_card);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycle_view);
    }

    private void initRv() {
        mLiftItemBeanList = new ArrayList<>();
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setFocusable(true);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(((int) getResources().getDimension(R.dimen.x5))));
        // The grid cell at adapter position 3 is the status tile, the fourth item added by
        // updateBottomData, and gets the green colour; the other three use black.
        mInfoAdapter = new BaseQuickAdapter<LiftItemBean, BaseViewHolder>(R.layout.item_new_lift_menu, mLiftItemBeanList) {
            @Override
            protected void convert(BaseViewHolder helper, LiftItemBean item) {
                helper.setImageResource(R.id.iv_menu, item.getIcon());
                TextView tv_first = (TextView) helper.getView(R.id.tv_first);
                TextView tv_second = (TextView) helper.getView(R.id.tv_second);
                tv_first.setText(item.getTitle());
                if (helper.getAdapterPosition() == 3) {
                    tv_second.setText(item.getNum());
                    tv_second.setTextColor(getResources().getColor(R.color.color_48cd7e));
                } else {
                    tv_second.setText(item.getNum());
                    tv_second.setTextColor(getResources().getColor(R.color.color_000000));
                }
            }
        };
        mRecyclerView.setAdapter(mInfoAdapter);
    }

    private void initView() {
        mList = new ArrayList<>();
        mLiftMonitorTopAdapter = new LiftMonitorTopAdapter(this, mList);
        // With mList still empty the count is 0 here; the later call with 0 is the one left in
        // effect.
        mVpCard.setOffscreenPageLimit(mLiftMonitorTopAdapter.getCount());
        mVpCard.setPageMargin(((int) getResources().getDimension(R.dimen.x20)));//设置页面之间间距
        mVpCard.setAdapter(mLiftMonitorTopAdapter);
        mVpCard.setOffscreenPageLimit(0);
        //ViewPager切换监听
        mVpCard.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Swiping to a card requests that lift's details and moves the live subscription to
            // its device; position is passed along so replies update the right card.
            @Override
            public void onPageSelected(int position) {
                //获取对应位置的电梯信息,更新底部数据
                presenter.getLiftInfoByDeviceNo(UserInfoBean.getUuid(), mList.get(position).getDeviceNo(), position);
                //订阅该设备的实时数据
                initWebSocket(mList.get(position).getDeviceNo(),position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initWebSocket(String deviceNo,int position) {
        //动态更换webSocket订阅
        StompClientUtil.getInstance().registerStomp("/topic/current/monitor//"+ UserInfoBean.getUuid()+"/"+deviceNo, new StompClientUtil.OnWebSocketData() {
            @Override
            public void onWebSocketData(String msg) {

                LiftInfoBean liftInfoBean = GsonUtils.fromJson(msg, LiftInfoBean.class);
                updateBottomData(liftInfoBean,position);
            }
        });
    }

    @Override
    public void onGetLiftListData(LiftListBean bean) {
        // A null response or null list leaves the existing cards as they are.
        if (bean == null || bean.getLiftList() == null) {
            return;
        }
        mList.clear();
        mList.addAll(bean.getLiftList());
        mLiftMonitorTopAdapter.notifyDataSetChanged();
        // Without a requested device number only the first card is loaded, and only if it has a
        // device number; an empty list or a blank first number stops here.
        if (mDeviceNo==null){
            //获取首页卡片的电梯信息
            if (mList.size() > 0) {
                //如果没有设备ID不请求电梯详情
                if (TextUtils.isEmpty(mList.get(0).getDeviceNo())) {
                    return;
                }
                presenter.getLiftInfoByDeviceNo(UserInfoBean.getUuid(), mList.get(0).getDeviceNo(), 0);
                initWebSocket(mList.get(0).getDeviceNo(),0);
            }
        }else {
            // The loop counts cards until a device number matches, so with no match it ends at
            // mList.size(). Example: 3 cards, none matching, position becomes 3, which is above 2,
            // so the pager falls back to card 0.
            int position=0;
            for (LiftListBean.LiftListChildBean childBean:mList){
                if (mDeviceNo.equals(childBean.getDeviceNo())){
                    break;
                }
                position++;
            }
            //获取对应deviceNo对应卡片的电梯信息
            if (mList.size() > 0) {
                if (position>mList.size()-1){
                    position=0;
                }
                mVpCard.setCurrentItem(position);
                presenter.getLiftInfoByDeviceNo(UserInfoBean.getUuid(), mList.get(position).getDeviceNo(), position);
                initWebSocket(mList.get(position).getDeviceNo(),position);
            }
        }

    }

    @Override
    public void onGetLiftInfoByDeviceNo(LiftInfoBean bean,int position) {
        // A null reply is shown as an offline lift with zero weight, height and speed, so the card
        // and tiles still update.
        if (bean == null) {
            bean = new LiftInfoBean();
            bean.setWeight(0.0);
            bean.setHeight(0.0);
            bean.setSpeed(0.0);
            bean.setStatus("离线");
        }
        // Writes the reply's status onto the card at position, the index sent with the request,
        // and refreshes the pager.
        List<LiftListBean.LiftListChildBean> tempList = new ArrayList<>();
        tempList.addAll(mList);
        tempList.get(position).setStatus(bean.getStatus());
        mList.clear();
        mList.addAll(tempList);
        mLiftMonitorTopAdapter.notifyDataSetChanged();
        updateBottomData(bean,position);
    }

    private void updateBottomData(LiftInfoBean bean,int position){
        // Four tiles in fixed order: weight in t, height in m, speed in m/s, then status; each
        // number is joined to its unit as plain double text, so 1.5 shows as "1.5t".
        List<LiftItemBean> listData=new ArrayList<>();
        listData.add(new LiftItemBean("重量", bean.getWeight()+"t", 0.0, R.mipmap.new_weight));
        listData.add(new LiftItemBean("高度", bean.getHeight()+"m", 0.0, R.mipmap.new_high));
        listData.add(new LiftItemBean("速度",bean.getSpeed()+"m/s", 0.0, R.mipmap.new_speed));
        listData.add(new LiftItemBean("状态",bean.getStatus(), 0.0, R.mipmap.new_state));
        mLiftItemBeanList.clear();
        mLiftItemBeanList.addAll(listData);
        mInfoAdapter.notifyDataSetChanged();
    }



    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disconnecting the STOMP client ends the live subscription opened for the current card.
        StompClientUtil.getInstance().disconnectStomp();
    }

    /**
     * Formats to one decimal place with at least one leading digit, so 3.14 gives "3.1" and 5
     * gives "5.0".
     */
    public static String getNum(double num){
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        String format = decimalFormat.format(num);
        return format;
    }
}
