/*
 * Shows work reminders for one project as five tabbed pages, each a WorkRemindFragment told by its
 * index which kind of reminder to list. The project id and name come from intent extras and are
 * passed unchanged to every page. After building the pages, init asks the presenter for counts,
 * and requestAmountSuccess rewrites each tab title with its number.
 */
package com.velravex.smartsitegov.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.base.util.baseui.adapter.MyFragmentPagerAdapter;
import com.base.util.baseui.base.BaseActivity;
import com.base.util.util.ToastUtils;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.bean.WorkRemindCountBean;
import com.velravex.smartsitegov.fragment.WorkRemindFragment;
import com.velravex.smartsitegov.presenter.IWorkRemindPresenter;
import com.velravex.smartsitegov.presenterimpl.WorkRemindPresenter;
import com.velravex.smartsitegov.view.MyHeadView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 工作提醒：安全、质量、RFID、安全风险、质量风险五页，标题带待办数量
 */
public class WorkRemindActivity extends BaseActivity<WorkRemindPresenter> implements IWorkRemindPresenter.IWorkRemindView {
    /**
     * The order matters: a tab's index is both its fragment's key_type and the position of its
     * count in requestAmountSuccess.
     */
    private static final String[] TITLES = {"安全", "质量", "RFID", "安全风险", "质量风险"};
    private MyHeadView mHeadView;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private String mProjectId;
    private String mProjectName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProjectId = getIntent().getStringExtra("key_project_id");
        mProjectName = getIntent().getStringExtra("key_project_name");
        setContentView(R.layout.activity_work_remind);
    }

    @Override
    protected WorkRemindPresenter createPresenter() {
        return new WorkRemindPresenter(this);
    }

    @Override
    protected void findViews() {
        mHeadView = (MyHeadView) findViewById(R.id.head_view);
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
    }

    @Override
    protected void init() {
        mHeadView.setTitle(mProjectName);
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < TITLES.length; i++) {
            WorkRemindFragment fragment = new WorkRemindFragment();
            Bundle bundle = new Bundle();
            // Each fragment gets its tab index as key_type, plus the same project id and name.
            bundle.putInt("key_type", i);
            bundle.putString("key_project_id", mProjectId);
            bundle.putString("key_project_name", mProjectName);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        // fragmentManager is inherited from BaseActivity; TITLES supplies the tab text shown
        // before any counts arrive.
        mViewPager.setAdapter(new MyFragmentPagerAdapter(fragmentManager, fragments, Arrays.asList(TITLES)));
        // A limit equal to the page count keeps all five fragments alive once created, so
        // switching tabs does not rebuild them.
        mViewPager.setOffscreenPageLimit(TITLES.length);
        // The tabs are created from the adapter's titles, so tabs 0 to 4 already exist when the
        // counts arrive.
        mTabLayout.setupWithViewPager(mViewPager);
        // Counts are requested for this project and the current user.
        presenter.requestAmount(mProjectId, UserInfoBean.getSpUserId());
    }

    @Override
    public void requestAmountSuccess(WorkRemindCountBean bean) {
        // Counts follow the order of TITLES, e.g. a safe count of 3 makes the first tab read
        // 安全(3).
        int[] counts = {bean.getSafeNum(), bean.getQualityNum(), bean.getRfidNum(), bean.getSafeAreaNum(), bean.getQualityAreaNum()};
        for (int i = 0; i < TITLES.length; i++) {
            mTabLayout.getTabAt(i).setText(TITLES[i] + "(" + counts[i] + ")");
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
        // On error only a toast appears; the tabs keep their titles without counts.
        ToastUtils.showShort(msg);
    }
}
