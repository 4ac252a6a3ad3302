/*
 * Builds a tabbed pager with three ranking pages for the ranking tab given in the arguments, one
 * page per statistic type, KEY_TYPE 1 to 3. Each page is a StatisticeRankFragment with the same
 * TAB_TYPE, and the adapter reads pages and titles by index from two parallel lists. The page list
 * and title list must be filled in the same order.
 */
package com.velravex.smartsitegov.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidkun.xtablayout.XTabLayout;
import com.base.util.baseui.base.BaseFragment;
import com.base.util.baseui.base.BasePresenter;
import com.velravex.smartsitegov.R;

import java.util.ArrayList;
import java.util.List;

public class StatisticeRankTableFragment extends BaseFragment {

    /**
     * These values are what StatisticeRankFragment.requestData switches on. TAB_RFID has no case
     * there, so pages in that tab load nothing.
     */
    public static final int TAB_QUA = 1;
    public static final int TAB_SAFE = 2;
    public static final int TAB_RFID = 3;

    private XTabLayout mXTabLayout;
    private ViewPager mViewPager;
    private MyFragmentPagerAdapter mAdapter;
    private List<Fragment> mFragmentList = new ArrayList<>();
    private List<String> mTitleList = new ArrayList<>();
    private int mTabType;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_statistice_table_rank, container, false);
        // Read here so initViewPager can pass it to every page. getArguments() must not be null.
        mTabType = getArguments().getInt("TAB_TYPE", 1);
        return view;
    }

    @Override
    protected void findViews(View view) {
        mXTabLayout = (XTabLayout) view.findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        initViewPager();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    private void initViewPager() {
        // Clearing first means another call replaces the three pages instead of adding three more.
        mFragmentList.clear();
        mTitleList.clear();
        StatisticeRankFragment statisticeRankFragment = new StatisticeRankFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("KEY_TYPE", 1);
        bundle1.putInt("TAB_TYPE", mTabType);
        statisticeRankFragment.setArguments(bundle1);
        mFragmentList.add(statisticeRankFragment);
        StatisticeRankFragment statisticeRankFragment2 = new StatisticeRankFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("KEY_TYPE", 2);
        bundle2.putInt("TAB_TYPE", mTabType);
        statisticeRankFragment2.setArguments(bundle2);
        mFragmentList.add(statisticeRankFragment2);
        StatisticeRankFragment statisticeRankFragment3 = new StatisticeRankFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putInt("KEY_TYPE", 3);
        bundle3.putInt("TAB_TYPE", mTabType);
        statisticeRankFragment3.setArguments(bundle3);
        mFragmentList.add(statisticeRankFragment3);
        // Titles match the pages by index, so the first title belongs to the KEY_TYPE 1 page.
        mTitleList.add("质量");
        mTitleList.add("安全");
        mTitleList.add("RFID");
        // The child fragment manager owns the pages, so their lifecycle follows this fragment.
        mAdapter = new MyFragmentPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mXTabLayout.setupWithViewPager(mViewPager);
        // With three pages and a limit of three, all of them stay alive. Each one requests its
        // data in onViewCreated, so switching tabs does not reload it.
        mViewPager.setOffscreenPageLimit(mFragmentList.size());
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used, because each page drives its own.
        return null;
    }

    class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        MyFragmentPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the page built in initViewPager, not a new instance.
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
