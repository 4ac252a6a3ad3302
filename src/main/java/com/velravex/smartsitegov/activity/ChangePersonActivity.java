/*
 * Lists people so the user can pick one for a change request. onCreate reads a record id from the
 * "id" extra and asks the presenter for the person list. onGetPerson refills the adapter's backing
 * list in place. Tapping a name sends the record id and the person's id to changeQuality or
 * changeSecurity, depending on the global Const.SafeOrQuality type. changSuccess shows a toast and
 * closes the screen.
 */
package com.velravex.smartsitegov.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.base.util.baseui.base.BaseActivity;
import com.base.util.baseui.widget.recycleview.SpacesItemDecoration;
import com.base.util.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velravex.smartsitegov.Const;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.PersonInfoBean;
import com.velravex.smartsitegov.presenter.IChangePersonPresenter;
import com.velravex.smartsitegov.presenterimpl.ChangePersonPresenter;

import java.util.ArrayList;
import java.util.List;

public class ChangePersonActivity extends BaseActivity<ChangePersonPresenter> implements IChangePersonPresenter.IChangePersonView {

    private RecyclerView mRecyclerView;
    /**
     * Passed to the adapter as its data, so it is cleared and refilled in place; assigning a new
     * list would leave the adapter showing the old one.
     */
    private List<PersonInfoBean.ListBean> mList = new ArrayList<>();
    private BaseQuickAdapter<PersonInfoBean.ListBean, BaseViewHolder> mAdapter;
    /**
     * Record id from the "id" extra, 0 when absent; it is sent with the chosen person's id on each
     * change.
     */
    private int mId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_person);
        mId = getIntent().getIntExtra("id", 0);
        // Requests the list for the shared project id held in Const.SafeOrQuality, together with
        // fixed arguments.
        presenter.getPersonInfo(1, Const.SafeOrQuality.PROJECT_ID, 533);
    }

    @Override
    protected ChangePersonPresenter createPresenter() {
        return new ChangePersonPresenter(this);
    }

    @Override
    protected void findViews() {
        mRecyclerView = findViewById(R.id.recycler_view);
    }

    @Override
    protected void init() {
        initRecyclerView();
    }


    private void initRecyclerView() {
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setFocusable(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Item spacing comes from the x10 dimension resource.
        mRecyclerView.addItemDecoration(new SpacesItemDecoration((int) getResources().getDimension(R.dimen.x10)));
        mAdapter = new BaseQuickAdapter<PersonInfoBean.ListBean, BaseViewHolder>(R.layout.item_change_person, mList) {
            @Override
            protected void convert(BaseViewHolder helper, PersonInfoBean.ListBean item) {
                helper.setText(R.id.txt, item.getName());
                helper.getView(R.id.layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A type of 2 sends the quality change; any other value sends the security
                        // change.
                        if (Const.SafeOrQuality.SAFE_OR_QUALITY_TYPE == 2) {
                            presenter.changeQuality(mId, item.getId());
                        } else {
                            presenter.changeSecurity(mId, item.getId());
                        }
                    }
                });
            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    /**
     * Errors are dropped here and nothing is shown to the user.
     */
    @Override
    public void showError(String msg) {

    }

    @Override
    public void onGetPerson(List<PersonInfoBean.ListBean> list) {
        // A null list keeps the current entries, while an empty list clears them.
        if (list != null) {
            mList.clear();
            mList.addAll(list);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void changSuccess() {
        // The toast is shown before finish so that it stays visible after the screen closes.
        ToastUtils.showShort("修改成功");
        finish();
    }
}
