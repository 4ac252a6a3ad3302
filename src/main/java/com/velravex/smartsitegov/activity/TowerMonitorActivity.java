/*
 * Shows live tower crane data for one project: a pager of crane cards on top and four gauge rows
 * (range, moment, height, load) below. init reads the project and an optional device number from
 * the Intent and asks the presenter for the crane list. onGetTowerListData fills the cards, picks
 * a starting crane, fetches its latest reading and subscribes to its STOMP topic; selecting
 * another page does the same. Readings from the presenter or the socket both pass through
 * updateBottomData, which turns each value into a ratio of the crane's maximum. mList is shared by
 * the pager adapter and these callbacks, and positions index into it.
 */
package com.velravex.smartsitegov.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.Guideline;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.base.util.baseui.base.BaseActivity;
import com.base.util.baseui.widget.recycleview.CommonItemDecoration;
import com.base.util.util.GsonUtils;
import com.base.util.util.LogUtils;
import com.base.util.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.adapter.TowerMonitorTopAdapter;
import com.velravex.smartsitegov.bean.LoginInfoBean;
import com.velravex.smartsitegov.bean.TowerItemBean;
import com.velravex.smartsitegov.bean.TowerListBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.bean.websocket.TowerInfoBean;
import com.velravex.smartsitegov.presenter.ITowerMonitorPresenter;
import com.velravex.smartsitegov.presenterimpl.TowerMonitorPresenter;
import com.velravex.smartsitegov.websocket.StompClientUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 塔机监控
 */
@Route(path = "/gov/route/tower/monitor")
public class TowerMonitorActivity extends BaseActivity<TowerMonitorPresenter>
        implements ITowerMonitorPresenter.ITowerMonitorView {

    private RecyclerView mRecyclerView;

    private ViewPager mVpCard;
    private BaseQuickAdapter mInfoAdapter;
    /**
     * Backing list of the card pager adapter; it is cleared and refilled in place so the adapter
     * keeps seeing the same instance.
     */
    private List<TowerListBean.CraneListBean> mList;
    private TowerMonitorTopAdapter mTowerMonitorTopAdapter;
    private LoginInfoBean.ProjectListBean mProjectBean;
    /**
     * Device to open on; when null the first crane is shown instead.
     */
    private String mDeviceNo;
    public static final String PROJECT_INFO = "PROJECT_INFO";
    public static final String DEVICE_NO = "DEVICE_NO";

    /**
     * Backing list handed to mInfoAdapter, refilled in place by updateBottomData.
     */
    private List<TowerItemBean> mTowerItemBeanList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tower_monitor);
    }

    @Override
    protected TowerMonitorPresenter createPresenter() {
        return new TowerMonitorPresenter(this);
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
            mProjectBean = (LoginInfoBean.ProjectListBean) intent
                    .getSerializableExtra(PROJECT_INFO);
            mDeviceNo = intent.getStringExtra(DEVICE_NO);
        }
        // Both lists and adapters are built before the presenter request, so the callbacks that
        // fill them find them ready.
        initView();
        initRv();
        // Without a project extra nothing is requested and both lists stay empty.
        if (mProjectBean != null) {
            presenter.getTowerListData(mProjectBean.getProjectId());
        }
    }

    private void initRv() {
        mTowerItemBeanList = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(TowerMonitorActivity.this));
        mRecyclerView.setNestedScrollingEnabled(true);
        mRecyclerView.setFocusable(false);
        mRecyclerView.addItemDecoration(new CommonItemDecoration(TowerMonitorActivity.this,
                1,
                getResources().getDrawable(R.drawable.divider_gray_1_margin)));
        // Each row shows a title, a formatted value and a bar whose fill comes from a ratio of the
        // crane's maximum.
        mInfoAdapter = new BaseQuickAdapter<TowerItemBean, BaseViewHolder>(R.layout
                .item_tower_monitor_bottom, mTowerItemBeanList) {
            @Override
            protected void convert(final BaseViewHolder helper, final TowerItemBean item) {
                helper.setText(R.id.tv_margin, item.getTitle())
                        .setText(R.id.tv_margin_num, item.getNum());
                final ProgressBar progressBar = helper.getView(R.id.tv_process_progress);
                // The cast truncates, so a ratio of 0.427 fills the bar to 42.
                progressBar.setProgress((int) (item.getProgress() * 100));
                // updateBottomData always adds range, moment, height and load in that order, so
                // these colours follow those rows.
                switch (helper.getAdapterPosition()) {
                    case 0:
                        progressBar.setProgressDrawable(mContext.getResources()
                                .getDrawable(R.drawable.progress_drawable_light_blue));
                        break;
                    case 1:
                        progressBar.setProgressDrawable(mContext.getResources()
                                .getDrawable(R.drawable.progress_drawable_dark_blue));
                        break;
                    case 2:
                        progressBar.setProgressDrawable(mContext.getResources()
                                .getDrawable(R.drawable.progress_drawable_orange));
                        break;
                    case 3:
                        progressBar.setProgressDrawable(mContext.getResources()
                                .getDrawable(R.drawable.progress_drawable_red));
                        break;
                    default:
                        progressBar.setProgressDrawable(mContext.getResources()
                                .getDrawable(R.drawable.progress_drawable_light_blue));
                        break;
                }
                final TextView tvValue = helper.getView(R.id.tv_process_value);
                final Guideline guideline = helper.getView(R.id.guide_line);
                // Posted so the widths are read after layout has measured the views.
                tvValue.post(new Runnable() {
                    @Override
                    public void run() {
                        float textWidth = (float) tvValue.getWidth();
                        float ProgressWidth = (float) progressBar.getWidth();
                        // max is the share of the bar the label's own width takes; the guideline
                        // goes to the larger of that and the progress share. Example: label 60px
                        // on a 300px bar gives 0.2, so progress 12 puts it at 0.2 while progress
                        // 50 puts it at 0.5.
                        float max = textWidth / ProgressWidth;
                        int currentProgress = progressBar.getProgress();
                        float currentProgress2 = currentProgress / 100f;
                        if ((int) (max * 100) > currentProgress) {
                            guideline.setGuidelinePercent(max);
                        } else {
                            guideline.setGuidelinePercent(currentProgress2);
                        }

                        // The label uses the untruncated ratio: anything at or above 100 shows
                        // "100%", others get one decimal, e.g. 0.4273 becomes "42.7%".
                        double progressValue = item.getProgress() * 100;
                        if (progressValue >= 100) {
                            tvValue.setText("100%");
                        } else {
                            DecimalFormat decimalFormat = new DecimalFormat("0.0");
                            String p = decimalFormat.format(progressValue);//format 返回的是字符串
                            tvValue.setText(p + "%");
                        }
                    }
                });
            }
        };
        mRecyclerView.setAdapter(mInfoAdapter);
    }

    private void initView() {
        mList = new ArrayList<>();
        mTowerMonitorTopAdapter = new TowerMonitorTopAdapter(this, mList);
        mVpCard.setOffscreenPageLimit(mTowerMonitorTopAdapter.getCount());
        // Gap between neighbouring cards, taken from a dimension resource.
        mVpCard.setPageMargin((int) getResources().getDimension(R.dimen.x20));
        mVpCard.setAdapter(mTowerMonitorTopAdapter);
        mVpCard.setOffscreenPageLimit(0);
        mVpCard.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting a card fetches that crane's latest reading and subscribes to its live
                // topic, both keyed by its position in mList.
                presenter.getTowerInfoByDeviceNo(UserInfoBean.getUuid(), mList.get(position).getDeviceNo(), position);
                initWebSocket(mList.get(position).getDeviceNo(), position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initWebSocket(String deviceNo, final int position) {
        LogUtils.e("initWebSocket ====== initWebSocket");
        // The topic is built from the user uuid and the device number; each message is parsed as a
        // TowerInfoBean and drawn as the gauges for the captured position.
        StompClientUtil.getInstance().registerStomp("/topic/current/monitor//"
                + UserInfoBean.getUuid() + "/" + deviceNo, new StompClientUtil.OnWebSocketData() {
            @Override
            public void onWebSocketData(String s) {
                LogUtils.e("initWebSocket ======" + s);
                TowerInfoBean towerInfoBean = GsonUtils.fromJson(s, TowerInfoBean.class);
                updateBottomData(towerInfoBean, position);
            }
        });
    }

    @Override
    public void onGetTowerListData(TowerListBean towerListBean) {
        // Replaces the card list, then chooses which crane to show first.
        if (towerListBean != null) {
            if (towerListBean.getCraneList() != null) {
                mList.clear();
                mList.addAll(towerListBean.getCraneList());
                mTowerMonitorTopAdapter.notifyDataSetChanged();
                // With no requested device the first crane is used, but only when it has a device
                // number.
                if (mDeviceNo == null) {
                    if (mList.size() > 0) {
                        if (TextUtils.isEmpty(mList.get(0).getDeviceNo())) {
                            return;
                        }
                        presenter.getTowerInfoByDeviceNo(UserInfoBean.getUuid(),mList.get(0).getDeviceNo(), 0);
                        initWebSocket(mList.get(0).getDeviceNo(), 0);
                    }
                } else {
                    // i counts the cards before the first match, since the loop stops on a match;
                    // with no match it ends equal to the size and is reset to 0 below. Example:
                    // three cards with the match at index 1 give i = 1; no match gives 3, then 0.
                    int i = 0;
                    Iterator<TowerListBean.CraneListBean> iterator = mList.iterator();
                    while (iterator.hasNext() && !mDeviceNo.equals(iterator.next().getDeviceNo())) {
                        i++;
                    }
                    if (mList.size() > 0) {
                        if (i > mList.size() - 1) {
                            i = 0;
                        }
                        // Moves the pager to the chosen card before loading its data.
                        mVpCard.setCurrentItem(i);
                        presenter.getTowerInfoByDeviceNo(UserInfoBean.getUuid(),mList.get(i).getDeviceNo(), i);
                        initWebSocket(mList.get(i).getDeviceNo(), i);
                    }
                }
            }
        }
    }

    @Override
    public void onGetTowerInfoByDeviceNo(TowerInfoBean towerInfoBean, int position) {
        // A null reading is treated as an offline crane with all values zero, so the card status
        // and gauges still refresh.
        if (towerInfoBean == null) {
            towerInfoBean = new TowerInfoBean();
            towerInfoBean.setWeight(0D);
            towerInfoBean.setHeight(0D);
            towerInfoBean.setRang(0D);
            towerInfoBean.setMoment(0D);
            towerInfoBean.setStatus("离线");
        }
        // Works on a copy and refills mList in place so the pager adapter keeps its list instance;
        // only the card at position gets the new status.
        List<TowerListBean.CraneListBean> list = new ArrayList<>(mList);
        list.get(position).setStatus(towerInfoBean.getStatus());
        mList.clear();
        mList.addAll(list);
        mTowerMonitorTopAdapter.notifyDataSetChanged();
        updateBottomData(towerInfoBean, position);
    }

    private void updateBottomData(TowerInfoBean towerInfoBean, int position) {
        // Builds the four gauge rows in a fixed order; each ratio is the reading divided by the
        // crane's matching maximum, e.g. a range of 12 with a maximum range of 60 gives 0.2.
        List<TowerItemBean> list = new ArrayList<>();
        // Value labels are the raw number followed by its unit, e.g. 12.0 gives "12.0m".
        String rangStr = towerInfoBean.getRang() + "m";
        list.add(new TowerItemBean("幅度", rangStr, towerInfoBean.getRang() /
                mList.get(position).getMaxRange()));

        String momentStr = towerInfoBean.getMoment() + "N.m";
        list.add(new TowerItemBean("力矩", momentStr, towerInfoBean.getMoment() /
                mList.get(position).getMaxMoment()));

        String heightStr = towerInfoBean.getHeight() + "m";
        list.add(new TowerItemBean("高度", heightStr, towerInfoBean.getHeight() /
                mList.get(position).getMaxHeight()));

        String weightStr = towerInfoBean.getWeight() + "t";
        list.add(new TowerItemBean("吊重", weightStr, towerInfoBean.getWeight() /
                mList.get(position).getMaxWeight()));
        // Refilled in place so mInfoAdapter keeps the same list.
        mTowerItemBeanList.clear();
        mTowerItemBeanList.addAll(list);
        mInfoAdapter.notifyDataSetChanged();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showError(String error) {
        // Errors passed back from the presenter are shown as a short toast.
        ToastUtils.showShort(error);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disconnects the shared STOMP client when the screen is destroyed, ending the live
        // subscriptions made by initWebSocket.
        StompClientUtil.getInstance().disconnectStomp();
    }

    /**
     * 保留小数
     */
    public static String getNum(double progress) {

        // Formats to one decimal place, e.g. 3.14159 gives "3.1".
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        String p = decimalFormat.format(progress);//format 返回的是字符串

        return p;
    }
}
