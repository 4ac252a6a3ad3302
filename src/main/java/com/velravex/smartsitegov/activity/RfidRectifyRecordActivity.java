/*
 * Shows the rectification records of the current project and security/quality id. `init` reads
 * `CHECK_NAME`, builds the list adapter over `mList`, then requests records;
 * `onGetRectifyRecordList` replaces `mList` and refreshes. Each row shows user, time, a status
 * icon and a three-column grid of result photos that opens an image preview at the tapped photo. A
 * review button appears only on pending records when the check name equals the logged-in user
 * name. Tapping it routes to the add-review screen with the record id.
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
import com.velravex.smartsitegov.presenter.IRfidRRecordPresenter;
import com.velravex.smartsitegov.presenterimpl.RRfidRecordPresenter;
import com.velravex.smartsitegov.view.MyHeadView;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/route/rfid/rectify/detail/record")
public class RfidRectifyRecordActivity extends BaseActivity<RRfidRecordPresenter> implements
        IRfidRRecordPresenter.IRfidRRecordView {

    private MyHeadView                 headview;
    private RecyclerView               recyclerview;
    /**
     * Intent extra key carrying the name compared against the logged-in user to decide whether a
     * row offers the review button.
     */
    public static final String         CHECK_NAME = "CHECK_NAME";
    private List<RectifyRecordBean.ListBean> mList;
    private BaseQuickAdapter mAdapter;
    /**
     * Starts empty, and stays empty only when there is no intent; `init` overwrites it from
     * `CHECK_NAME` otherwise.
     */
    private String                     mCheckName = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quality_management_record);
    }

    @Override
    protected RRfidRecordPresenter createPresenter() {
        return new RRfidRecordPresenter(this);
    }

    @Override
    protected void findViews() {
        headview = findViewById(R.id.head_view);
        headview.setTitle("整改记录");
        recyclerview = findViewById(R.id.recyclerview);
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        if (intent != null) {
            mCheckName = intent.getStringExtra(CHECK_NAME);
        }
        initRv();
        loadData();
    }

    /**
     * 初始化列表
     */
    private void initRv() {
        mList = new ArrayList<>();
        // Nested scrolling is turned off so the list scrolls with its parent instead of on its
        // own.
        recyclerview.setNestedScrollingEnabled(false);
        recyclerview.setFocusable(true);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.addItemDecoration(new SpacesItemDecoration((int) getResources()
                .getDimension(R.dimen.x10)));
        mAdapter = new BaseQuickAdapter<RectifyRecordBean.ListBean, BaseViewHolder>(
                R.layout.item_quality_record, mList) {
            @Override
            protected void convert(BaseViewHolder holder, RectifyRecordBean.ListBean item) {
                // Defaults to false, so statuses 3, 4 and any unlisted status hide the review
                // button.
                boolean isReview = false;
                ImageView imgView = holder.getView(R.id.iv_first_state);
                // Rows are recycled, so the icon is cleared first; otherwise a status 1 or 2 row
                // could keep a pass or fail icon from an earlier item.
                imgView.setImageDrawable(null);
                // Status must be a decimal integer string; `Integer.parseInt` throws
                // `NumberFormatException` while binding otherwise.
                switch (Integer.parseInt(item.getStatus())) {
                    case 1:
                    case 2:
                        //待复查
                        isReview = mCheckName.equals(UserInfoBean.getSpUserName());
                        break;
                    case 3:
                        //合格
                        imgView.setImageResource(R.mipmap.ic_regular);
                        break;
                    case 4:
                        //不合格
                        imgView.setImageResource(R.mipmap.ic_un_regular);
                        break;
                    default:
                        break;
                }
                // In this adapter library, `setGone(id, true)` makes a view visible and `false`
                // hides it. So the content text always shows, the second block never shows, and
                // the review button follows `isReview`; `addOnClickListener` sends its clicks to
                // the item-child listener below.
                holder.setText(R.id.tv_first_name, item.getUserName())
                        .setText(R.id.tv_first_time, item.getTime())
                        .setGone(R.id.tv_first_content, true)
                        .setGone(R.id.rt_review, isReview)
                        .setGone(R.id.rl_second, false)
                        .addOnClickListener(R.id.rt_review);
                RecyclerView recyclerView = holder.getView(R.id.rv_first);
                recyclerView.setLayoutManager(new GridLayoutManager(RfidRectifyRecordActivity.this,
                        3));
                // The view tag marks a recycled inner grid that already has spacing. Without this
                // guard, every rebind would stack another decoration and the gaps would keep
                // growing.
                if (recyclerView.getTag(R.id.rv_first) == null) {
                    recyclerView.addItemDecoration(new SpacesItemDecoration((int) getResources()
                            .getDimension(R.dimen.x10)));
                    recyclerView.setTag(R.id.rv_first, Boolean.TRUE);
                }
                //创建图片
                BaseQuickAdapter<String, BaseViewHolder> pictureAdapter = new
                        BaseQuickAdapter<String, BaseViewHolder>(
                        R.layout.item_image, mList.get(holder.getAdapterPosition()).getResultPhotos()) {
                    @Override
                    protected void convert(BaseViewHolder helper, String s) {
                        // Each stored photo path is relative and is joined to a fixed server base;
                        // `default_img` is used as the placeholder.
                        GlideUtils.loadImageView(RfidRectifyRecordActivity.this, "http://203.0.113.10/"
                                + s, (ImageView) helper.getView(R.id.image_view), R
                                .mipmap.default_img);
                    }
                };
                recyclerView.setAdapter(pictureAdapter);
                //传递图片地址List，点击放大查看
                final List<String> urlList = new ArrayList<>();
                for (String s : mList.get(holder.getAdapterPosition()).getResultPhotos()) {
                    urlList.add("http://203.0.113.10/" + s);
                }
                pictureAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        ARouter.getInstance().build("/baseutil/router/preview/image")
                                .withStringArrayList("EXTRA_COMMON_PREVIEW_IMAGE_LIST",
                                        (ArrayList<String>) urlList)
                                .withInt("EXTRA_COMMON_PREVIEW_IMAGE_POSITION", position)
                                .navigation();
                    }
                });
            }
        };
        recyclerview.setAdapter(mAdapter);
        // The child click position indexes `mList`; only the review button is handled, sending the
        // record id as `RECTIFY_ID`.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.rt_review) {
                    ARouter.getInstance().build("/route/add/rfid/review")
                            .withInt("RECTIFY_ID", mList.get(position).getId())
                            .navigation();
                }
            }
        });
    }

    /**
     * Queries by project id and security/quality id, both read from `UserInfoBean`.
     */
    private void loadData() {
        presenter.getRectifyRecordList(UserInfoBean.getSpProjectId(), UserInfoBean
                .getSpSecurityOrQualityId());
    }

    @Override
    public void onGetRectifyRecordList(RectifyRecordBean rectifyRecordBean) {
        // A null response leaves the current rows untouched.
        if (rectifyRecordBean == null) {
            return;
        }
        mList.clear();
        // `mList` is changed in place because the adapter was built over this same list object;
        // replacing the reference would leave the adapter showing the old one.
        mList.addAll(rectifyRecordBean.getList());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetReviewRecordList(ReviewRecordBean reviewRecordBean) {
        if (reviewRecordBean == null) {
            return;
        }

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void hideProgress() {

    }

}
