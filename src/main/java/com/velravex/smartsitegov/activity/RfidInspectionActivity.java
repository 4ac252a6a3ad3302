/*
 * Hub for RFID inspections, with five tabs: inspection history, awaiting rectification, awaiting
 * re-check, re-check failed and re-check passed. The first tab is a RfidCheckFragment and the
 * others are RfidManagementFragment instances created with status codes. Tab titles start as plain
 * labels; after the presenter returns per-category counts, they are rewritten with each count. An
 * EventBus event asking for a refresh triggers the same count request again. The "add" action in
 * the header appears only for users whose operations include "insert", and only on the first tab.
 */
package com.velravex.smartsitegov.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.base.util.baseui.adapter.MyFragmentPagerAdapter;
import com.base.util.baseui.base.BaseActivity;
import com.base.util.util.EventBusUtils;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.CategoryBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.fragment.RfidCheckFragment;
import com.velravex.smartsitegov.fragment.RfidManagementFragment;
import com.velravex.smartsitegov.message.MRefreshTopRfidNumDelete;
import com.velravex.smartsitegov.presenter.IRfidMPresenter;
import com.velravex.smartsitegov.presenterimpl.RfidMPresenter;
import com.velravex.smartsitegov.view.MyHeadView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/gov/route/rfid/inspection")
public class RfidInspectionActivity extends BaseActivity<RfidMPresenter> implements View.OnClickListener, IRfidMPresenter.IRfidMView {

    private MyFragmentPagerAdapter mMyFragmentPagerAdapter;
    private MyHeadView headview;
    private TabLayout rfidtabLayout;
    private ViewPager rfidviewpager;
    private TextView mRightText;
    /**
     * Tab titles given to the pager adapter; onGetSCategoryNum rewrites them in place to add
     * counts.
     */
    private List<String> mStringList;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets delete events reach onNumRefreshRfidDeleteEvent for the activity's
        // whole life; onDestroy unregisters it.
        EventBusUtils.register(this);
        setContentView(R.layout.activity_rfid_inspection);
    }

    @Override
    protected RfidMPresenter createPresenter() {
        return new RfidMPresenter(this);
    }

    @Override
    protected void findViews() {
        headview = (MyHeadView) findViewById(R.id.head_view);
        mRightText = (TextView) findViewById(R.id.right_text);
        mRightText.setOnClickListener(this);
        rfidtabLayout = (TabLayout) findViewById(R.id.rfid_tabLayout);
        rfidviewpager = (ViewPager) findViewById(R.id.rfid_viewpager);
    }

    @Override
    protected void init() {
        // Users whose operations include "insert" see the "新增" (add) action on the first screen;
        // for everyone else it is left as the layout defines it.
        if (UserInfoBean.getSpOperations().contains("insert")) {
            mRightText.setText("新增");
            mRightText.setVisibility(View.VISIBLE);
        }

        loadData();
    }

    private void loadData() {
        mStringList = new ArrayList<>();
        mStringList.add("巡检履历");
        mStringList.add("待整改");
        mStringList.add("待复查");
        mStringList.add("复查不通过");
        mStringList.add("复查通过");

        List<Fragment> list = new ArrayList<>();
        // Pages follow the title order, so the last two tabs get status codes 4 and 3, in that
        // order, not 3 and 4.
        list.add(RfidCheckFragment.getInstance());
        list.add(RfidManagementFragment.getInstance(1));
        list.add(RfidManagementFragment.getInstance(2));
        list.add(RfidManagementFragment.getInstance(4));
        list.add(RfidManagementFragment.getInstance(3));
        mMyFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), list, mStringList);
        rfidviewpager.setAdapter(mMyFragmentPagerAdapter);
        // A limit of 5 covers the 4 pages beside the current one, so all five fragments stay alive
        // once created.
        rfidviewpager.setOffscreenPageLimit(5);
        rfidtabLayout.setupWithViewPager(rfidviewpager);

        rfidtabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Every tab except the first hides the add action. Returning to the first tab
                // shows it again only after re-checking the "insert" permission.
                if (tab.getPosition() != 0) {
                    mRightText.setVisibility(View.GONE);
                } else {
                    if (UserInfoBean.getSpOperations().contains("insert")) {
                        mRightText.setText("新增");
                        mRightText.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Asks for the per-category counts for the user's project; the reply comes back in
        // onGetSCategoryNum.
        presenter.getSCategoryNum(UserInfoBean.getSpProjectId(), UserInfoBean.getSpUserId());
    }

    @Override
    public void onClick(View v) {
        if (R.id.right_text == v.getId()) {
            if (UserInfoBean.getSpOperations().contains("insert")) {
                // The same route is opened with CHOOSE_TYPE 3 from the first tab and 4 from the
                // others. RfidManagementChooseActivity uses 1 and 2 for that route.
                if (rfidviewpager.getCurrentItem() == 0) {
                    ARouter.getInstance().build("/gov/route/rfid/check")
                            .withInt("CHOOSE_TYPE", 3)
                            .navigation();
                } else {
                    ARouter.getInstance().build("/gov/route/rfid/check")
                            .withInt("CHOOSE_TYPE", 4)
                            .navigation();
                }
            }
        }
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
    public void onGetSCategoryNum(CategoryBean categoryBeanList) {
        if (null == categoryBeanList) {
            return;
        }
        // Titles are rewritten in the same list object handed to the pager adapter, in the page
        // order, e.g. "待整改\n (5) " for 5 items awaiting rectification.
        mStringList.clear();
        mStringList.add("巡检履历\n (" + categoryBeanList.getCheckTimes() + ") ");
        mStringList.add("待整改\n (" + categoryBeanList.getNotRectification() + ") ");
        mStringList.add("待复查\n (" + categoryBeanList.getRectification() + ") ");
        mStringList.add("复查不通过\n (" + categoryBeanList.getNotVerified() + ") ");
        mStringList.add("复查通过\n (" + categoryBeanList.getVerified() + ") ");
        //刷新适配器以更新标题
        mMyFragmentPagerAdapter.notifyDataSetChanged();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNumRefreshRfidDeleteEvent(MRefreshTopRfidNumDelete event) {
        // Events carrying false are ignored; only true triggers a new count request.
        boolean isNeedRefresh = event.isRefresh();
        if (isNeedRefresh) {
            //刷新获取一次数量
            presenter.getSCategoryNum(UserInfoBean.getSpProjectId(), UserInfoBean.getSpUserId());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

}
