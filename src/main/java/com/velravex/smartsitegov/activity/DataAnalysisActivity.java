/*
 * Shows a project's statistics as three swipeable tabs: quality, safety and device. onCreate reads
 * the project id from the launching intent. initViewPager then builds one DataAnalysisFragment per
 * tab. Each fragment gets its tab constant under KEY_TYPE and the shared project id under
 * KEY_PROJECT_ID. The inner adapter serves the fragments and titles by index, so the fragment list
 * and the title list must stay the same length and in the same order.
 */
package com.velravex.smartsitegov.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.androidkun.xtablayout.XTabLayout;
import com.base.util.baseui.base.BaseActivity;
import com.base.util.baseui.widget.view.CustomViewPager;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.fragment.DataAnalysisFragment;
import com.velravex.smartsitegov.presenterimpl.DataAnalysisPresenter;

import java.util.ArrayList;
import java.util.List;

// 数据分析
public class DataAnalysisActivity extends BaseActivity {

	/**
	 * Argument keys shared with the fragments; KEY_PROJECT_ID is also the intent extra this
	 * activity reads in onCreate.
	 */
	public static final String KEY_TYPE = "key_type";
	public static final String KEY_PROJECT_ID = "key_project_id";

	private XTabLayout mXTabLayout;
	private CustomViewPager mViewPager;

	/**
	 * Tab constants equal each fragment's position in mFragmentList, so tab 0 is quality, 1 is
	 * safety and 2 is device.
	 */
	public static final int TAB_QUALITY = 0;
	public static final int TAB_SAFE = 1;
	public static final int TAB_DEVICE = 2;

	private List<Fragment> mFragmentList = new ArrayList<>();
	private List<String> mTitleList = new ArrayList<>();
	private MyFragmentPagerAdapter mAdapter;
	private String mProjectId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_data_analysis);
		mProjectId = getIntent().getStringExtra(KEY_PROJECT_ID);

		initViewPager();
	}

	/**
	 * Needs findViews to have run first, because mViewPager and mXTabLayout are assigned there.
	 */
	private void initViewPager() {
		//质量
		DataAnalysisFragment qualityFragment = new DataAnalysisFragment();
		Bundle qualityBundle = new Bundle();
		qualityBundle.putInt(KEY_TYPE, TAB_QUALITY);
		qualityBundle.putString(KEY_PROJECT_ID, mProjectId);
		qualityFragment.setArguments(qualityBundle);
		mFragmentList.add(qualityFragment);
		//安全
		DataAnalysisFragment safeFragment = new DataAnalysisFragment();
		Bundle safeBundle = new Bundle();
		safeBundle.putInt(KEY_TYPE, TAB_SAFE);
		safeBundle.putString(KEY_PROJECT_ID, mProjectId);
		safeFragment.setArguments(safeBundle);
		mFragmentList.add(safeFragment);
		//设备
		DataAnalysisFragment deviceFragment = new DataAnalysisFragment();
		Bundle deviceBundle = new Bundle();
		deviceBundle.putInt(KEY_TYPE, TAB_DEVICE);
		deviceBundle.putString(KEY_PROJECT_ID, mProjectId);
		deviceFragment.setArguments(deviceBundle);
		mFragmentList.add(deviceFragment);

		// Titles are added in the same order as the fragments above, since getPageTitle and
		// getItem share the same index.
		mTitleList.add("质量统计");
		mTitleList.add("安全统计");
		mTitleList.add("设备统计");

		mAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mAdapter);
		// Called after setAdapter so the tab layout can read its labels from the adapter's
		// getPageTitle.
		mXTabLayout.setupWithViewPager(mViewPager);
		// With 3 pages, a limit of 3 keeps every page within range of any selected page, so no
		// fragment is torn down while switching tabs.
		mViewPager.setOffscreenPageLimit(mFragmentList.size());
	}

	@Override
	protected void findViews() {
		mXTabLayout = findViewById(R.id.tab_layout);
		mViewPager = findViewById(R.id.view_pager);

		mViewPager.setScanScroll(false);
	}

	@Override
	protected DataAnalysisPresenter createPresenter() {
		return null;
	}

	@Override
	protected void init() {

	}

	/**
	 * Serves the activity's lists directly, so any fragment added later also needs a matching
	 * title.
	 */
	class MyFragmentPagerAdapter extends FragmentPagerAdapter {

		public MyFragmentPagerAdapter(FragmentManager fm) {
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
