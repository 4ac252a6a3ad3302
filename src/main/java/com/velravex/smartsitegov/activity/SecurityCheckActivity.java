/*
 * Shows the security check records for the stored project ID in a vertical list and opens a detail
 * screen for the tapped record. loadData asks the presenter for records, and the presenter answers
 * through onLoadData, which refills mList in place and refreshes the adapter built over that same
 * list. The adapter holds mList by reference, so the list object is created once in initView and
 * afterwards only cleared and refilled. Tapping the header's right text opens the RFID check
 * route.
 */
package com.velravex.smartsitegov.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.base.util.baseui.base.BaseActivity;
import com.base.util.baseui.widget.recycleview.CommonItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.SecurityCheckBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.presenter.ISecurityCheckPresenter;
import com.velravex.smartsitegov.presenterimpl.SecurityCheckPresenter;
import com.velravex.smartsitegov.view.MyHeadView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/gov/route/security/check")
public class SecurityCheckActivity extends BaseActivity<SecurityCheckPresenter> implements ISecurityCheckPresenter.ISecurityCheckView, View.OnClickListener {
    private MyHeadView mMyHeadView;
    private RecyclerView mRv;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_check);
    }

    @Override
    protected SecurityCheckPresenter createPresenter() {
        return new SecurityCheckPresenter(this);
    }

    @Override
    protected void findViews() {
        mMyHeadView = findViewById(R.id.head_view);
        mMyHeadView.setRightTextClickListerner(this);
        mRv = findViewById(R.id.recycle_view);


    }

    /**
     * Backing list shared with mAdapter. It is created in initView, so onLoadData must not run
     * before init.
     */
    private List<SecurityCheckBean.ListBean> mList;
    private BaseQuickAdapter mAdapter;


    @Override
    protected void init() {
        // initView must come first because loadData's result lands in mList and mAdapter, which
        // initView creates. It also uses mRv, so findViews must already have run.
        initView();
        loadData();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each new intent delivered to this existing screen triggers a fresh fetch for the current
        // stored project ID.
        loadData();
    }

    @Override
    public void onLoadData(SecurityCheckBean securityCheckBean) {
        // A null result leaves the records already on screen untouched.
        if (securityCheckBean == null) {
            return;
        }
        // Clearing and refilling keeps the list instance the adapter was given, so
        // notifyDataSetChanged picks up the new rows.
        mList.clear();
        mList.addAll(securityCheckBean.getList());
        mAdapter.notifyDataSetChanged();
    }


    private void initView() {
        mList = new ArrayList<>();
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setNestedScrollingEnabled(false);
        mRv.setFocusable(true);
        mRv.addItemDecoration(new CommonItemDecoration(this, LinearLayoutManager.VERTICAL, getResources().getDrawable(R.drawable.divider_gray_1_margin)));
        mAdapter = new BaseQuickAdapter<SecurityCheckBean.ListBean, BaseViewHolder>(R.layout.item_security_check, mList) {
            @Override
            protected void convert(BaseViewHolder helper, SecurityCheckBean.ListBean item) {
                helper.setText(R.id.tv_title, item.getPlaceName())
                        .setText(R.id.tv_project_name, item.getProjectName())
                        .setText(R.id.tv_time, item.getInspectTime());

            }
        };
        mRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The record at the tapped position goes to the detail screen as a serializable
                // extra under SECURITY_INFO, the key that screen reads back in its init.
                ARouter.getInstance()
                        .build("/gov/route/security/check/detail")
                        .withSerializable(SecurityCheckDetailActivity.SECURITY_INFO, (Serializable) mList.get(position))
                        .navigation();
            }
        });
    }

    private void loadData() {
        presenter.loadData(UserInfoBean.getSpProjectId());
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Only the header's right text is registered with this listener. The extra value 5 is
        // passed unchanged to the RFID check route.
        if (i == R.id.right_text) {
            ARouter.getInstance()
                    .build("/gov/route/rfid/check")
                    .withInt("CHOOSE_TYPE", 5)
                    .navigation();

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
