/*
 * Green construction monitoring screen: a swipeable card per environment device at the top and a
 * three-column grid of its current readings below. init reads the project and an optional device
 * number from the intent, builds both views and asks the presenter for the project's device list.
 * onLoadGreenMonitor picks the starting device, fetches its readings and subscribes to its STOMP
 * topic, and page changes repeat this for the newly shown device. Fetched results and pushed
 * messages both go through updateBottomData, which rebuilds the grid from the readings and from
 * the thresholds stored in mList at that position. The STOMP connection is closed in onDestroy.
 */
package com.velravex.smartsitegov.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.base.util.baseui.base.BaseActivity;
import com.base.util.baseui.widget.recycleview.SpacesItemDecoration;
import com.base.util.util.GsonUtils;
import com.base.util.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.adapter.GreenMonitorTopAdapter;
import com.velravex.smartsitegov.bean.GreenItemBean;
import com.velravex.smartsitegov.bean.GreenMonitorListBean;
import com.velravex.smartsitegov.bean.LoginInfoBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.bean.websocket.GreenMonitorInfoBean;
import com.velravex.smartsitegov.presenter.IGreenMonitorPresenter;
import com.velravex.smartsitegov.presenterimpl.GreenMonitorPresenter;
import com.velravex.smartsitegov.websocket.StompClientUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *  绿色施工监控
 */

@Route(path = "/gov/route/green/monitor")
public class GreenMonitorActivity extends BaseActivity<GreenMonitorPresenter>
        implements IGreenMonitorPresenter.IGreenMonitorView {

    /**
     * Intent extra keys: the serialized project whose devices are listed, and an optional device
     * number to show first.
     */
    public static final String PROJECT_INFO = "PROJECT_INFO";
    public static final String DEVICE_NO = "DEVICE_NO";

    private ViewPager mVpCard;
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter mInfoAdapter;
    private List<GreenItemBean> mGreenItemBeanList;
    private LoginInfoBean.ProjectListBean mProjectBean;
    private GreenMonitorTopAdapter mGreenMonitorTopAdapter;
    /**
     * Device list shared by the card adapter and the grid; every position passed around in this
     * class indexes into it.
     */
    private List<GreenMonitorListBean.EnvironmentListBean> mList;
    private String mDeviceNo;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_green_monitor);

    }

    @Override
    protected GreenMonitorPresenter createPresenter() {
        return new GreenMonitorPresenter(this);
    }

    @Override
    protected void findViews() {
        mVpCard = findViewById(R.id.vp_card);
        mRecyclerView = findViewById(R.id.recycle_view);
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        if (intent != null) {
            mProjectBean = (LoginInfoBean.ProjectListBean) intent.getSerializableExtra(PROJECT_INFO);
            mDeviceNo = intent.getStringExtra(DEVICE_NO);
        }
        initView();
        initRv();
        if (mProjectBean != null) {
            presenter.loadGreenMonitor(mProjectBean.getProjectId());
        }
    }

    /**
     * Subscribes to a topic built from the user uuid and the device number; each push is parsed as
     * GreenMonitorInfoBean and drawn using the thresholds at the captured position.
     */
    private void initWebSocket(String deviceNo, final int position) {
        StompClientUtil.getInstance().registerStomp("/topic/current/monitor//" +
                UserInfoBean.getUuid() + "/" + deviceNo, new StompClientUtil.OnWebSocketData() {
            @Override
            public void onWebSocketData(String data) {
                GreenMonitorInfoBean bean = GsonUtils.fromJson(data, GreenMonitorInfoBean.class);
                updateBottomData(bean, position);
            }
        });
    }

    private void initRv() {
        mGreenItemBeanList = new ArrayList<>();
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setNestedScrollingEnabled(true);
        mRecyclerView.setFocusable(false);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(((int) getResources().getDimension(R.dimen.x1))));
        // The adapter holds mGreenItemBeanList itself, so updateBottomData refills that list in
        // place instead of replacing it.
        mInfoAdapter = new BaseQuickAdapter<GreenItemBean, BaseViewHolder>(R.layout.item_green_monitor_bottom, mGreenItemBeanList) {
            @Override
            protected void convert(BaseViewHolder helper, GreenItemBean item) {
                // The reading text is hidden when it is empty, while title, icon and threshold are
                // always set.
                helper.setImageResource(R.id.iv_item_green, item.getImageId())
                        .setText(R.id.tv_item_green_intro, item.getTitle())
                        .setText(R.id.tv_item_green_num, item.getNum())
                        .setVisible(R.id.tv_item_green_num,!TextUtils.isEmpty(item.getNum()))
                        .setText(R.id.tv_item_green_stand_num, item.getStandNum());
            }

        };
        mRecyclerView.setAdapter(mInfoAdapter);
    }

    private void initView() {
        mList = new ArrayList<>();
        mGreenMonitorTopAdapter = new GreenMonitorTopAdapter(this, mList);
        // The list is still empty here, so this passes zero; the call below sets zero as well, and
        // ViewPager treats any limit below one as one.
        mVpCard.setOffscreenPageLimit(mGreenMonitorTopAdapter.getCount());
        mVpCard.setPageMargin(((int) getResources().getDimension(R.dimen.x20)));
        mVpCard.setAdapter(mGreenMonitorTopAdapter);

        mVpCard.setOffscreenPageLimit(0);
        mVpCard.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                //获取数据
                presenter.getGreenInfoByDeviceNo(UserInfoBean.getUuid(), mList.get(position).getDeviceNo(), position);
                //onPage 订阅
                initWebSocket(mList.get(position).getDeviceNo(), position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onLoadGreenMonitor(GreenMonitorListBean bean) {
        // A missing response or device list leaves the current cards untouched.
        if (bean == null || bean.getEnvironmentList() == null) {
            return;
        }
        // Refilled in place because the card adapter was built around this same list object.
        mList.clear();
        mList.addAll(bean.getEnvironmentList());
        mGreenMonitorTopAdapter.notifyDataSetChanged();
        if (mDeviceNo == null) {
            if (mList.size() > 0) {
                // With no requested device the first card is used, but only if it has a device
                // number to fetch and subscribe with.
                if (TextUtils.isEmpty(mList.get(0).getDeviceNo())) {
                    return;
                }
                presenter.getGreenInfoByDeviceNo(UserInfoBean.getUuid(), mList.get(0).getDeviceNo(), 0);
                initWebSocket(mList.get(0).getDeviceNo(), 0);
            }
        } else {
            // Searches for the requested device; when nothing matches the index ends equal to the
            // list size, for example 3 for three devices, and is reset to card 0 below.
            int index = 0;
            for (GreenMonitorListBean.EnvironmentListBean item : mList) {
                // An item without a device number simply does not match.
                if (mDeviceNo.equals(item.getDeviceNo())) {
                    break;
                }
                index++;
            }
            if (mList.size() <= 0) return;
            if (index > mList.size() - 1) {
                index = 0;
            }
            // 默认选中传递过来的条目
            mVpCard.setCurrentItem(index);
            presenter.getGreenInfoByDeviceNo(UserInfoBean.getUuid(), mList.get(index).getDeviceNo(), index);
            initWebSocket(mList.get(index).getDeviceNo(), index);
        }
    }


    @Override
    public void onGetGreenInfoByDeviceNo(GreenMonitorInfoBean bean, int position) {
        // A missing result becomes an offline placeholder whose -1 numbers and empty strings are
        // the markers updateBottomData shows as "无数据".
        if (bean == null) {
            bean = new GreenMonitorInfoBean();
            bean.setPm25(-1);
            bean.setPm10(-1);
            bean.setTemperature(-1);
            bean.setWindDirection("");
            bean.setWindSpeed(-1);
            bean.setWindForce("");
            bean.setNoise(-1);
            bean.setHumidity(-1);
            bean.setStatus("离线");
        }
        List<GreenMonitorListBean.EnvironmentListBean> template = new ArrayList<>(mList);
        // The status is written into the card item at this position and the list is refilled and
        // redrawn, so that card shows the device's latest status.
        template.get(position).setStatus(bean.getStatus());
        mList.clear();
        mList.addAll(template);
        mGreenMonitorTopAdapter.notifyDataSetChanged();
        updateBottomData(bean, position);

    }

    /**
     * Builds the eight grid items in a fixed order; the reading comes from the bean and the
     * threshold from the device at this position in mList.
     */
    private void updateBottomData(GreenMonitorInfoBean bean, int position) {
        List<GreenItemBean> dataList = new ArrayList<>();

        // A reading of -1 shows "无数据" and a threshold of 0 shows nothing; otherwise the value and
        // "指标" threshold carry their units.
        dataList.add(new GreenItemBean(R.mipmap.construction_icon_1,
                "PM2.5", String.valueOf(bean.getPm25() == -1 ? "无数据" : bean.getPm25() + "μg/m³"),
                mList.get(position).getPm25Standard() == 0 ? "" : "指标" + String.valueOf(mList.get(position).getPm25Standard()) + "μg/m³")
        );
        dataList.add(new GreenItemBean(R.mipmap.construction_icon_2,
                "PM10", String.valueOf(bean.getPm10() == -1 ? "无数据" : bean.getPm10() + "μg/m³"),
                mList.get(position).getPm10Standard() == 0 ? "" : "指标" + String.valueOf(mList.get(position).getPm10Standard()) + "μg/m³")
        );
        // Temperature and humidity always show a min-max threshold range, even when both bounds
        // are zero.
        dataList.add(new GreenItemBean(R.mipmap.construction_icon_3,
                "温度", bean.getTemperature() == -1 ? "无数据" : String.valueOf(bean.getTemperature()) + "℃",
                "指标" + String.valueOf(mList.get(position).getTempatureMinStandard()) + "-" + String.valueOf(mList.get(position).getTempatureMaxStandard()) + "℃")
        );
        // Wind direction and wind force use an empty string instead of -1 to mean no data, and
        // wind direction has no threshold.
        dataList.add(new GreenItemBean(R.mipmap.construction_icon_4,
                "风向", TextUtils.isEmpty(bean.getWindDirection()) ? "无数据" : bean.getWindDirection(),
                "")
        );

        dataList.add(new GreenItemBean(R.mipmap.construction_icon_5,
                "风速", bean.getWindSpeed() == -1 ? "无数据" : String.valueOf(bean.getWindSpeed() + "m/s"),
                mList.get(position).getWindSpeedStandard() == 0 ? "" : "指标" + String.valueOf(mList.get(position).getWindSpeedStandard()) + "m/s")
        );
        dataList.add(new GreenItemBean(R.mipmap.construction_icon_8,
                "风力", TextUtils.isEmpty(bean.getWindForce()) ? "无数据" : String.valueOf(bean.getWindForce() + "级"),
                mList.get(position).getWindForceStandard() == 0 ? "" : "指标" + String.valueOf(mList.get(position).getWindForceStandard()) + "级")
        );
        dataList.add(new GreenItemBean(R.mipmap.construction_icon_6,
                "噪声", bean.getNoise() == -1 ? "无数据" : String.valueOf(bean.getNoise() + "分贝"),
                mList.get(position).getNoiseStandard() == 0 ? "" : "指标" + String.valueOf(mList.get(position).getNoiseStandard()) + "分贝")
        );

        dataList.add(new GreenItemBean(R.mipmap.construction_icon_7,
                "湿度", bean.getHumidity() == -1 ? "无数据" : String.valueOf(bean.getHumidity() + "%rh"),
                "指标" + String.valueOf(mList.get(position).getHumidityMinStandard()) + "-" + String.valueOf(mList.get(position).getHumidityMaxStandard()) + "%rh")
        );
        mGreenItemBeanList.clear();
        mGreenItemBeanList.addAll(dataList);
        mInfoAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the STOMP connection so subscriptions made for the cards stop delivering once the
        // screen is gone.
        StompClientUtil.getInstance().disconnectStomp();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showError(String err) {
        ToastUtils.showShort(err);
    }
}
