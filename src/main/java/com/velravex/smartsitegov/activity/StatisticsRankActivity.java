/*
 * Hosts a tabbed pager of StatisticeRankTableFragment pages, one per comparison kind. Each page
 * receives its kind as the TAB_TYPE argument using the TAB_COMPANY and TAB_PROJECT constants,
 * which StatisticsActivity also switches on. The company page is added only for users of level 2,
 * while the project page is always present. Fragments and titles are kept in two parallel lists
 * that the inner adapter reads by position.
 */
package com.velravex.smartsitegov.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.base.util.baseui.base.BaseActivity;
import com.velravex.smartsitegov.Const;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.fragment.StatisticeRankTableFragment;
import com.velravex.smartsitegov.presenterimpl.StatisicsRankPresenter;

import java.util.ArrayList;
import java.util.List;

public class StatisticsRankActivity extends BaseActivity {

    private XTabLayout mXTabLayout;
    private ViewPager mViewPager;
    private List<Fragment> mFragmentList = new ArrayList<>();
    private List<String> mTitleList = new ArrayList<>();
    private MyFragmentPagerAdapter mAdapter;
    public static final int TAB_COMPANY = 1;
    public static final int TAB_PROJECT = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics_rank);
        // Uses mViewPager and mXTabLayout, so findViews must already have assigned them.
        initViewPager();
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        StatisticeRankTableFragment fragment = new StatisticeRankTableFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TAB_TYPE", TAB_COMPANY);
        fragment.setArguments(bundle);
        //用户级别为2时才显示公司对比
        if (Const.PreferenceManager.getUserLevel(this) == 2) {
            mFragmentList.add(fragment);
            mTitleList.add("公司对比");
        }

        StatisticeRankTableFragment fragment1 = new StatisticeRankTableFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("TAB_TYPE", TAB_PROJECT);
        fragment1.setArguments(bundle1);
        mFragmentList.add(fragment1);
        mTitleList.add("项目对比");

        mAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mXTabLayout.setupWithViewPager(mViewPager);
        // The limit equals the page count, so every page stays alive when switching tabs.
        mViewPager.setOffscreenPageLimit(mFragmentList.size());
    }

    @Override
    protected void findViews() {
        mXTabLayout = (XTabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
    }

    @Override
    protected StatisicsRankPresenter createPresenter() {
        // No presenter; this screen only hosts the fragments.
        return null;
    }

    @Override
    protected void init() {

    }

    /**
     * Position i maps to mFragmentList.get(i) and mTitleList.get(i), so both lists must be
     * appended in the same order.
     */
    class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mTitleList.get(position);
        }
    }
}
