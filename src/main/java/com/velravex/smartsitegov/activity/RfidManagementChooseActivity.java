/*
 * Shows two tabs of RFID tags, those bound to devices and those bound to inspection points, each
 * backed by its own fragment. Two header icons open the same RFID check route with CHOOSE_TYPE 1
 * to enable a device or 2 to return one. The other CHOOSE_TYPE values, 3 and 4, are sent from
 * RfidInspectionActivity. The presenter it creates is never called here, and the progress and
 * error callbacks do nothing.
 */
package com.velravex.smartsitegov.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.base.util.baseui.adapter.MyFragmentPagerAdapter;
import com.base.util.baseui.base.BaseActivity;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.fragment.RfidMBandDeviceFragment;
import com.velravex.smartsitegov.fragment.RfidMBandPointFragment;
import com.velravex.smartsitegov.presenter.IRfidManagementChoosePresenter;
import com.velravex.smartsitegov.presenterimpl.RfidManagementChoosePresenter;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/gov/route/rfid/choose")
public class RfidManagementChooseActivity extends BaseActivity<RfidManagementChoosePresenter> implements View.OnClickListener, IRfidManagementChoosePresenter.IRfidManagementChooseView {
    private ImageView ivback, ivuse;
    private TabLayout rfidtabLayout;
    private ViewPager rfidviewpager;
    private List<Fragment> mFragmentList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rfid_management_choose);
    }

    @Override
    protected RfidManagementChoosePresenter createPresenter() {
        return new RfidManagementChoosePresenter(this);
    }

    @Override
    protected void findViews() {
        ivback = (ImageView) findViewById(R.id.iv_back);
        ivuse = (ImageView) findViewById(R.id.iv_use);
        ivuse.setOnClickListener(this);
        ivback.setOnClickListener(this);
        rfidtabLayout = (TabLayout) findViewById(R.id.rfid_management_tabLayout);
        rfidviewpager = (ViewPager) findViewById(R.id.rfid_viewpager);
    }

    @Override
    protected void init() {
        // The titles and fragments are matched by index: "已绑定设备" (bound devices) goes with the
        // device fragment and "已绑定巡检点" (bound inspection points) with the point fragment. Both
        // lists must stay the same length and in the same order.
        mFragmentList = new ArrayList<>();
        List<String> stringList = new ArrayList<>();
        stringList.add("已绑定设备");
        stringList.add("已绑定巡检点");
        mFragmentList.add(RfidMBandDeviceFragment.getInstance());
        mFragmentList.add(RfidMBandPointFragment.getInstance());

        MyFragmentPagerAdapter myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList, stringList);
        rfidviewpager.setAdapter(myFragmentPagerAdapter);
        // The tabs take their labels from the adapter's title list, so the pager must have its
        // adapter before this call.
        rfidtabLayout.setupWithViewPager(rfidviewpager);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The two icons differ only in the CHOOSE_TYPE sent: 1 to enable a device, 2 to return
            // it.
            case R.id.iv_use://启用设备
                ARouter.getInstance().build("/gov/route/rfid/check")
                        .withInt("CHOOSE_TYPE", 1)
                        .navigation();
                break;
            case R.id.iv_back://返回设备
                ARouter.getInstance().build("/gov/route/rfid/check")
                        .withInt("CHOOSE_TYPE", 2)
                        .navigation();
                break;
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


}
