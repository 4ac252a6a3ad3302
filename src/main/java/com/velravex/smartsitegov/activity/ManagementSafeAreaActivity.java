/*
 * Shows a project's safety or quality inspections by area in five tabbed pages, chosen by
 * Const.SafeOrQuality.SAFE_OR_QUALITY_TYPE (2 means quality, anything else safety). loadData
 * builds the tab labels and fragments, and onResume asks the presenter for per-category counts
 * each time the screen returns. onGetSCategoryNum rebuilds the labels with those counts and
 * refreshes the adapter. The "insert" operation in UserInfoBean's stored operations decides
 * whether the add action and the create-checklist button appear, and onPageSelected keeps that
 * button on the first tab only.
 */
package com.velravex.smartsitegov.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.base.util.baseui.adapter.MyFragmentPagerAdapter;
import com.base.util.baseui.base.BaseActivity;
import com.velravex.smartsitegov.Const;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.CategoryBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.fragment.SafeAreaFragment;
import com.velravex.smartsitegov.fragment.SafeAreaManagementFragment;
import com.velravex.smartsitegov.presenter.IQualityMPresenter;
import com.velravex.smartsitegov.presenterimpl.SafeAreaMPresenter;
import com.velravex.smartsitegov.view.MyHeadView;

import java.util.ArrayList;
import java.util.List;

public class ManagementSafeAreaActivity extends BaseActivity<SafeAreaMPresenter> implements IQualityMPresenter.IQualityMView,View.OnClickListener,ViewPager.OnPageChangeListener{

    private MyHeadView headview;
    private TextView mRightText;
    private TabLayout qualitytabLayout;
    private ViewPager qualityviewpager;

    private List<String> mStringList;
    private MyFragmentPagerAdapter mMyFragmentPagerAdapter;
    private Button mCreateList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_management_safe_area);
        // The header title follows the same type switch that onResume uses to pick which count
        // request to send.
        if(Const.SafeOrQuality.SAFE_OR_QUALITY_TYPE == 2){
            headview.setTitle("质量管理（区域）");
        }else {
            headview.setTitle("安全管理（区域）");
        }
        // The project id is passed to the presenter once per creation, not on every resume.
        presenter.saveFloorInfo(Const.SafeOrQuality.PROJECT_ID);
    }

    @Override
    protected SafeAreaMPresenter createPresenter() {
        return new SafeAreaMPresenter(this);
    }

    @Override
    protected void findViews() {
        headview = (MyHeadView) findViewById(R.id.head_view);
        mRightText = (TextView) findViewById(R.id.right_text);
        // The header's right-hand text is the add entry, so it shares this activity's click
        // handler; onClick tells it apart by the right_text id.
        headview.setRightTextClickListerner(this);
        qualitytabLayout = (TabLayout) findViewById(R.id.quality_tabLayout);
        qualityviewpager = (ViewPager) findViewById(R.id.quality_viewpager);
        mCreateList = (Button) findViewById(R.id.btn_create_list);
        mCreateList.setOnClickListener(this);
    }

    @Override
    protected void init() {
        // One permission check gates both the add text and the create-checklist button;
        // onPageSelected repeats it when the user returns to the first tab.
        if (UserInfoBean.getSpOperations().contains("insert")){
            mRightText.setText("新增");
            mRightText.setVisibility(View.VISIBLE);
            mCreateList.setVisibility(View.VISIBLE);
        }else {
            mRightText.setVisibility(View.GONE);
            mCreateList.setVisibility(View.GONE);
        }

        loadData();
    }

    private void loadData() {
        //顶部  tablayout数据加载
        mStringList = new ArrayList<>();
        // These plain labels show until counts arrive; onGetSCategoryNum replaces them by index,
        // so the five entries must stay in this order.
        mStringList.add("检查");
        mStringList.add("待整改");
        mStringList.add("待复查");
        mStringList.add("复查不通过");
        mStringList.add("复查通过");



        //tablayout对应的tab碎片 使用FragmentPagerAdapter
        List<Fragment> fragments = new ArrayList<>();
        // Fragments are matched to labels by index: the check tab comes first, then
        // SafeAreaManagementFragment with 1, 2, 4 and 3 in that order. The arguments are not in
        // numeric order, so keep each one aligned with its label.
        fragments.add(SafeAreaFragment.getInstance());
        fragments.add(SafeAreaManagementFragment.getInstance(1));
        fragments.add(SafeAreaManagementFragment.getInstance(2));
        fragments.add(SafeAreaManagementFragment.getInstance(4));
        fragments.add(SafeAreaManagementFragment.getInstance(3));

        mMyFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments, mStringList);
        qualityviewpager.setAdapter(mMyFragmentPagerAdapter);
        qualitytabLayout.setupWithViewPager(qualityviewpager);
        // Five exceeds the four pages beside the current one, so every tab's fragment stays
        // created while the user swipes.
        qualityviewpager.setOffscreenPageLimit(5);
        qualityviewpager.addOnPageChangeListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.right_text:
                startActivity(new Intent(ManagementSafeAreaActivity.this,AddSafeAreaActivity.class));
                break;
            case R.id.btn_create_list:
                startActivity(new Intent(this,CreateCheckListActivity.class));
                break;
        }
    }

    @Override
    public void onGetSCategoryNum(CategoryBean categoryBean) {
        // A null result leaves the current labels unchanged, whether plain or from an earlier
        // count.
        if(categoryBean == null){
            return;
        }
        // The list is cleared and refilled in place, and it is the same list given to the adapter
        // in loadData. Each label gets its count on a second line; for example, a check count of 7
        // gives "检查\n (7) ".
        mStringList.clear();
        mStringList.add("检查\n (" + categoryBean.getCheckTimes() + ") ");
        mStringList.add("待整改\n (" + categoryBean.getNotRectification() + ") ");
        mStringList.add("待复查\n (" + categoryBean.getRectification() + ") ");
        mStringList.add("复查不通过\n (" +  categoryBean.getNotVerified() + ") ");
        mStringList.add("复查通过\n (" +  categoryBean.getVerified() + ") ");

        mMyFragmentPagerAdapter.notifyDataSetChanged();//通知adapter刷新 更新数据
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only the first (check) tab can show the create-checklist button, and only with the
        // insert permission; every other tab hides it.
        if(position == 0){
            if (UserInfoBean.getSpOperations().contains("insert")) {
                mCreateList.setVisibility(View.VISIBLE);
            } else {
                mCreateList.setVisibility(View.GONE);
            }

        }else {
            mCreateList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void showError(String errorInfo) {

    }

    @Override
    public void showProgress() {
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()){
            mLoadingDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()){
            mLoadingDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so coming back from the add or checklist screens refreshes
        // the tab counts. Type 2 requests quality counts and any other value requests safety
        // counts, each for the current user.
        if(Const.SafeOrQuality.SAFE_OR_QUALITY_TYPE == 2){
            presenter.getQualitySCategoryNum(Const.SafeOrQuality.PROJECT_ID, UserInfoBean.getSpUserId());
        }else {
            presenter.getSCategoryNum(Const.SafeOrQuality.PROJECT_ID, UserInfoBean.getSpUserId());
        }
    }
}
