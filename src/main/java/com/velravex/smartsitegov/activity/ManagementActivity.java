/*
 * Shows one project's inspection records as a five-tab pager: a check page first, then four status
 * lists. onCreate resolves the project id, asks the presenter to save floor info, then builds the
 * pager and requests per-status counts. The counts come back through onGetSCategoryNum and are
 * requested again when a MRefreshTopNumDelete event arrives over EventBus. Registration in
 * onCreate pairs with unregistration in onDestroy. The top-bar actions and the submit button are
 * hidden when any tab other than the check page is selected; submit asks for storage permissions
 * before the check fragment produces a PDF.
 */
package com.velravex.smartsitegov.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.base.util.baseui.adapter.MyFragmentPagerAdapter;
import com.base.util.baseui.base.BaseActivity;
import com.base.util.util.EventBusUtils;
import com.base.util.util.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.CategoryBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.fragment.CheckFragment;
import com.velravex.smartsitegov.fragment.ManagementFragment;
import com.velravex.smartsitegov.message.MRefreshTopNumDelete;
import com.velravex.smartsitegov.presenter.IQualityMPresenter;
import com.velravex.smartsitegov.presenterimpl.QualityMPresenter;
import com.velravex.smartsitegov.view.dialog.CheckChooseDialog;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 管理界面
 */

@Route(path = "/gov/route/management")
public class ManagementActivity extends BaseActivity<QualityMPresenter>
        implements IQualityMPresenter.IQualityMView, View.OnClickListener {
    private ImageView mIvBack;
    private TextView mTitle;
    private TextView mRightText;
    private TextView mRightSecondText;
    private TabLayout qualitytabLayout;
    private ViewPager qualityviewpager;
    /**
     * Tab titles in page order. The same list is passed to the pager adapter, and
     * onGetSCategoryNum later rewrites it in place before calling notifyDataSetChanged.
     */
    private List<String> mStringList;
    private MyFragmentPagerAdapter mMyFragmentPagerAdapter;
    private Button mButtonSub;

    /**
     * 存储 projectid 的 key
     */
    public static final String KEY_PROJECT_ID = "PROJECT_ID";
    /**
     * Stays empty only if getIntent returns null; otherwise it holds the extra or the stored
     * project id.
     */
    private String mProjectId = "";
    /**
     * Kept so the tab listener can ask showButton and the submit handler can call producePdf on
     * the page actually shown.
     */
    private CheckFragment mCheckFragment;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // loadData and the presenter call below rely on the views and presenter already being set
        // by this point.
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
        setContentView(R.layout.activity_quality_management);
        Intent intent = getIntent();
        if (null != intent) {
            String projectId = intent.getStringExtra(KEY_PROJECT_ID);
            // A missing or empty extra falls back to the stored id. For example, an intent with
            // PROJECT_ID set to "" still uses UserInfoBean.getSpProjectId().
            if (projectId != null && !("".equals(projectId))) {
                mProjectId = projectId;
            } else {
                mProjectId = UserInfoBean.getSpProjectId();
            }
        }
        Log.e("aaaprojectId", "aaaprojectId   :   " + mProjectId);
        presenter.saveFloorInfo(mProjectId);
        loadData();
    }

    @Override
    protected void findViews() {
        mIvBack = findViewById(R.id.left_image);
        mIvBack.setOnClickListener(this);
        mTitle = findViewById(R.id.middle_title);
        mRightText = findViewById(R.id.right_text);
        mRightText.setOnClickListener(this);
        mRightSecondText = findViewById(R.id.right_second_text);
        mRightSecondText.setOnClickListener(this);
        qualitytabLayout = findViewById(R.id.quality_tabLayout);
        qualityviewpager = findViewById(R.id.quality_viewpager);
        mButtonSub = findViewById(R.id.button_submit);
        mButtonSub.setOnClickListener(this);
    }

    @Override
    protected void init() {
        // Codes 1 to 6 pick the title. Any other value matches no case and leaves the title text
        // from the layout.
        int managementType = UserInfoBean.getSpManagementType();
        switch (managementType) {
            case 1:
                mTitle.setText("安全管理");
                break;
            case 2:
                mTitle.setText("质量管理");
                break;
            case 3:
                mTitle.setText("住建局安全管理");
                break;
            case 4:
                mTitle.setText("住建局质量管理");
                break;
            case 5:
                mTitle.setText("监理安全管理");
                break;
            case 6:
                mTitle.setText("监理质量管理");
                break;
        }

        // Both top-bar actions appear here only when the stored operations contain "insert". The
        // tab listener later shows the PDF-list action on the check tab without that test.
        if (UserInfoBean.getSpOperations().contains("insert")) {
            mRightText.setText("新增");
            mRightText.setVisibility(View.VISIBLE);
            mRightSecondText.setVisibility(View.VISIBLE);
        }
    }

    private void loadData() {


        mStringList = new ArrayList<>();
        mStringList.add("检查");
        mStringList.add("待整改");
        mStringList.add("待复查");
        mStringList.add("复查不通过");
        mStringList.add("复查通过");

        List<Fragment> fragmentList = new ArrayList<>();
        // After the activity is recreated, the fragment manager may already hold a restored
        // CheckFragment. Reusing it keeps mCheckFragment pointing at that instance.
        mCheckFragment = findRestoredCheckFragment();
        if (mCheckFragment == null) {
            mCheckFragment = CheckFragment.getInstance(mProjectId);
        }
        fragmentList.add(mCheckFragment);
        // The status codes go 1, 2, 4, 3 so that each page lines up with the title at the same
        // position in mStringList. If either order is changed, the other must change with it.
        fragmentList.add(ManagementFragment.getInstance(1, mProjectId));
        fragmentList.add(ManagementFragment.getInstance(2, mProjectId));
        fragmentList.add(ManagementFragment.getInstance(4, mProjectId));
        fragmentList.add(ManagementFragment.getInstance(3, mProjectId));
        mMyFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList, mStringList);
        qualityviewpager.setAdapter(mMyFragmentPagerAdapter);
        // A limit of 5 with five pages keeps every page alive while another is selected.
        qualityviewpager.setOffscreenPageLimit(5);
        qualitytabLayout.setupWithViewPager(qualityviewpager);

        qualitytabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 is the check page, the only one that carries the add, PDF-list and
                // submit controls.
                if (tab.getPosition() != 0) {
                    mButtonSub.setVisibility(View.GONE);
                    mRightText.setVisibility(View.GONE);
                    mRightSecondText.setVisibility(View.GONE);
                } else {
                    // Whether the check page currently wants the PDF button is decided by the
                    // fragment itself.
                    if (mCheckFragment.showButton()) {
                        mButtonSub.setVisibility(View.VISIBLE);
                    } else {
                        mButtonSub.setVisibility(View.GONE);
                    }
                    mRightSecondText.setVisibility(View.VISIBLE);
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

        // Requests the initial counts; the reply replaces the plain titles in onGetSCategoryNum.
        presenter.getSCategoryNum(mProjectId, UserInfoBean.getSpUserId());


    }

    @Override
    public void onGetSCategoryNum(CategoryBean data) {
        // A null reply leaves the current titles unchanged.
        if (null == data) {
            return;
        }
        mStringList.clear();
        // Each title gains its count on a second line. For example, a check count of 12 gives
        // "检查\n (12) ".
        mStringList.add("检查\n (" + data.getCheckTimes() + ") ");
        mStringList.add("待整改\n (" + data.getNotRectification() + ") ");
        mStringList.add("待复查\n (" + data.getRectification() + ") ");
        mStringList.add("复查不通过\n (" + data.getNotVerified() + ") ");
        mStringList.add("复查通过\n (" + data.getVerified() + ") ");
        mMyFragmentPagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void showProgress() {
        // Checking isShowing avoids showing the dialog twice or dismissing one that is already
        // gone. A null dialog is ignored.
        if (null != mLoadingDialog && !(mLoadingDialog.isShowing())) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void showError(String msg) {
        ToastUtils.showShort(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNumRefreshDeleteEvent(MRefreshTopNumDelete mEvent) {
        // Only events flagged for refresh trigger a new count request.
        if (mEvent.isRefresh()) {
            presenter.getSCategoryNum(mProjectId, UserInfoBean.getSpUserId());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the register call in onCreate, so events stop reaching this
        // activity once it is destroyed.
        EventBusUtils.unregister(this);
    }

    @Override
    protected QualityMPresenter createPresenter() {
        return new QualityMPresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_image:
                finish();
                break;
            case R.id.right_second_text:
                //跳转到已生成pdf表格
                ARouter.getInstance().build("/gov/route/management/pdf/list").navigation();
                break;
            case R.id.right_text:
                // The add action only does something on the check page. The tab listener also
                // hides it on the other pages.
                if (qualityviewpager.getCurrentItem() == 0) {
                    //新增的是检查 弹框
                    CheckChooseDialog mChooseDialog = new CheckChooseDialog(this);
                    mChooseDialog.show(getSupportFragmentManager(), "");
                }
                break;
            case R.id.button_submit:
                //生成 pdf 文件
                RxPermissions rxPermissions = new RxPermissions(this);
                // RxPermissions emits true only when both storage permissions are granted. A
                // single denial shows the toast instead of producing a PDF.
                rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    // Guards against the fragment reference being missing when the
                                    // permission result arrives.
                                    if (mCheckFragment != null) {
                                        mCheckFragment.producePdf();
                                    }
                                } else {
                                    ToastUtils.showShort("请确定打开了存储权限！");
                                }
                            }
                        });

                break;
        }
    }

    /**
     * Lets other code, such as the check page, set the submit button's visibility directly. It
     * expects a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void showProducePdf(int visable) {
        mButtonSub.setVisibility(visable);
    }

    /**
     * Returns the first CheckFragment the fragment manager holds, or null when it holds none or
     * the list is null.
     */
    private CheckFragment findRestoredCheckFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof CheckFragment) {
                    return (CheckFragment) fragment;
                }
            }
        }
        return null;
    }
}
