/*
 * Lists rectification records for the stored project and security-or-quality id. init reads
 * CHECK_NAME, builds the RecyclerView through initRv and then asks the presenter through loadData.
 * onGetRectifyRecordList replaces the rows in mList, the list the adapter is bound to. Each row
 * shows user, time and a status icon, plus a three-column grid of result photos that open a
 * full-screen preview. A review button shows only for status 1 or 2 when the signed-in user name
 * equals CHECK_NAME, and it routes to the add-review screen with the record id. mList is shared by
 * the outer adapter, the row binding and the child click handler.
 */
package com.velravex.smartsitegov.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.base.util.baseui.base.BaseActivity;
import com.base.util.baseui.widget.recycleview.SpacesItemDecoration;
import com.base.util.util.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.RectifyRecordBean;
import com.velravex.smartsitegov.bean.ReviewRecordBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.presenter.IRRecordPresenter;
import com.velravex.smartsitegov.presenterimpl.RRecordPresenter;
import com.velravex.smartsitegov.view.MyHeadView;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/gov/route/rectify/detail/record")
public class RectifyRecordActivity extends BaseActivity<RRecordPresenter> implements IRRecordPresenter.IRRecordView {
    private MyHeadView headview;
    private RecyclerView recyclerview;
    /**
     * The outer adapter is built on this same list object, so clear, addAll and notify refresh the
     * rows in place.
     */
    private List<RectifyRecordBean.ListBean> mList;
    private BaseQuickAdapter mAdapter;
    public static final String CHECK_NAME = "CHECK_NAME";
    /**
     * Compared with the stored user name in each row bind to decide whether the review button
     * shows; init replaces it with the intent extra.
     */
    private String mCheckName = "";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quality_management_record);
    }

    @Override
    protected RRecordPresenter createPresenter() {
        return new RRecordPresenter(this);
    }

    @Override
    protected void findViews() {
        headview = findViewById(R.id.head_view);
        headview.setTitle("整改记录");
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        if (intent != null) {
            mCheckName = intent.getStringExtra(CHECK_NAME);
        }


        // initRv must come first so that mList and mAdapter exist before the presenter callback
        // writes to them.
        initRv();
        loadData();
    }

    private void initRv() {
        mList = new ArrayList<>();
        recyclerview.setNestedScrollingEnabled(false);
        recyclerview.setFocusable(true);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.addItemDecoration(new SpacesItemDecoration((int) getResources().getDimension(R.dimen.x10)));
        mAdapter = new BaseQuickAdapter<RectifyRecordBean.ListBean, BaseViewHolder>(R.layout.item_quality_record, mList) {
            @Override
            protected void convert(BaseViewHolder helper, RectifyRecordBean.ListBean item) {
                ImageView ivFirstState = helper.getView(R.id.iv_first_state);
                boolean isShow = false;
                // Status arrives as a string. For 1 and 2, isShow turns on the review button
                // (setGone with true shows it) only if the user matches CHECK_NAME. For 3 and 4,
                // the pass or fail icon is set. Other values leave the icon cleared.
                ivFirstState.setImageDrawable(null);
                // A status that is not a decimal integer makes parseInt throw
                // NumberFormatException during binding.
                switch (Integer.parseInt(item.getStatus())) {
                    case 1:
                    case 2:
                        // 判断本人账号与添加人整改 账号信息一样，展示复查按钮

                        if (mCheckName.equals(UserInfoBean.getSpUserName())) {
                            isShow = true;
                        }
                        break;
                    case 3:
                        // 合格
                        ivFirstState.setImageResource(R.mipmap.ic_regular);
                        break;
                    case 4:
                        // 不合格
                        ivFirstState.setImageResource(R.mipmap.ic_un_regular);
                        break;
                }

                // 第一条数据
                helper.setText(R.id.tv_first_name, item.getUserName())
                        .setText(R.id.tv_first_time, item.getTime())
                        .setGone(R.id.tv_first_content, true)
                        .setGone(R.id.rt_review, isShow)
                        .setGone(R.id.rl_second, false)
                        .addOnClickListener(R.id.rt_review);
                RecyclerView rvFirst = helper.getView(R.id.rv_first);
                // Row holders are recycled, so the grid layout manager and spacing are added only
                // on the first bind of a holder; adding them on every bind would stack spacing.
                if (rvFirst.getLayoutManager() == null) {
                    rvFirst.setLayoutManager(new GridLayoutManager(RectifyRecordActivity.this, 3));
                    rvFirst.addItemDecoration(new SpacesItemDecoration((int) (getResources().getDimension(R.dimen.x10))));
                }
                // A new inner adapter is built on every bind. It reads the photos through the
                // holder's adapter position in mList, which is the same record as item.
                BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_image, mList.get(helper.getAdapterPosition()).getResultPhotos()) {
                    @Override
                    protected void convert(BaseViewHolder helper, String item) {
                        ImageView imageView = helper.getView(R.id.image_view);
                        // Each stored photo value is a relative path, prefixed with the same fixed
                        // base address used for the preview list below.
                        GlideUtils.loadImageView(RectifyRecordActivity.this, "http://203.0.113.10/" + item, imageView, R.mipmap.default_img);
                    }
                };
                rvFirst.setAdapter(adapter);


                // 大图预览list
                final List<String> imageUrlList = new ArrayList<>();
                for (String photo : mList.get(helper.getAdapterPosition()).getResultPhotos()) {
                    imageUrlList.add("http://203.0.113.10/" + photo);
                }
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        ARouter.getInstance().build("/baseutil/router/preview/image")
                                .withStringArrayList("EXTRA_COMMON_PREVIEW_IMAGE_LIST", (ArrayList<String>) imageUrlList)
                                .withInt("EXTRA_COMMON_PREVIEW_IMAGE_POSITION", position)
                                .navigation();
                    }
                });

            }
        };
        recyclerview.setAdapter(mAdapter);

        // The child click position indexes mList, so the review screen gets the id of the record
        // whose button was tapped.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.rt_review:
                        // 跳转复查
                        ARouter.getInstance()
                                .build("/gov/route/add/review")
                                .withInt("RECTIFY_ID", mList.get(position).getId())
                                .navigation();
                        break;
                }
            }
        });
    }

    private void loadData() {
        // The request uses only stored project and security-or-quality ids; CHECK_NAME affects
        // only button visibility.
        presenter.getRectifyRecordList(UserInfoBean.getSpProjectId(), UserInfoBean.getSpSecurityOrQualityId());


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
    public void onGetRectifyRecordList(RectifyRecordBean bean) {
        // A null response keeps the rows already shown.
        if (bean == null) {
            return;
        }
        mList.clear();
        mList.addAll(bean.getList());
        mAdapter.notifyDataSetChanged();


    }

    @Override
    public void onGetReviewRecordList(ReviewRecordBean bean) {
        // Review record results are not shown on this screen.
        if (bean == null) {
            return;
        }

    }
}
