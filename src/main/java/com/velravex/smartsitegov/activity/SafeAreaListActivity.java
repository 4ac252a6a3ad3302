/*
 * Shows a paged list of inspection sheets for one bill. The intent's list kind chooses check
 * sheets (1) or rectification sheets (anything else), and an optional type id chooses the status
 * filter and the title. A global switch picks the quality or safety endpoints. Pages of ten are
 * requested with a 1-based page index. The callback appends each page, advances the index and
 * turns load-more on or off. Tapping a row opens SafeAreaDetailActivity with the row id and list
 * kind.
 */
package com.velravex.smartsitegov.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.util.baseui.base.BaseActivity;
import com.base.util.baseui.widget.recycleview.SpacesItemDecoration;
import com.base.util.util.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.velravex.smartsitegov.Const;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.SafeAreaListDetailBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.presenter.ISafeAreaListDetailPresenter;
import com.velravex.smartsitegov.presenterimpl.SafeAreaListPresenter;
import com.velravex.smartsitegov.view.MyHeadView;

import java.util.ArrayList;
import java.util.List;

public class SafeAreaListActivity extends BaseActivity<SafeAreaListPresenter> implements
        ISafeAreaListDetailPresenter.ISafeAreaListDetailView {

    /**
     * SafeAreaDetailActivity reads ID and KEY_LIST_ID by their literal strings, so these values
     * must stay in step with it.
     */
    public static final String KEY_LIST_ID = "key_list_id";
    public static final String ID = "ID";
    public static final String ISCHECK = "is_check";
    public static final String TYPE = "type_id";
    public static final String BILLID = "bill_Id";
    private MyHeadView mHeadview;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRv;
    private List<SafeAreaListDetailBean.ListBean> mList;
    private BaseQuickAdapter mAdapter;
    private int mType;
    /**
     * The next page to request. Each response advances it, so load-more asks for the page after
     * the last one received.
     */
    private int mCurrentPageIndex = 1;
    private int mTypeId;
    private int billId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_area_list);
    }

    @Override
    protected SafeAreaListPresenter createPresenter() {
        return new SafeAreaListPresenter(this);
    }

    @Override
    protected void findViews() {
        mHeadview = findViewById(R.id.head_view);
        mSmartRefreshLayout = findViewById(R.id.smart_refresh_layout);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The adapter is notified right after clearing so stale rows vanish before the
                // first page returns.
                mCurrentPageIndex = 1;
                mList.clear();
                mAdapter.notifyDataSetChanged();
                loadData();
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // No index change is made here; the previous response already advanced it.
                loadData();
            }
        });
        mRv = findViewById(R.id.recycler_view);
    }

    @Override
    protected void init() {
        // Missing extras default to list kind 1 and bill 1. mTypeId stays 0 when absent, so the
        // switch below keeps the kind's title.
        mType = getIntent().getIntExtra(KEY_LIST_ID, 1);
        billId = getIntent().getIntExtra(BILLID, 1);
        if (getIntent().hasExtra(TYPE)) {
            mTypeId = getIntent().getIntExtra(TYPE, 1);

        }
        if (mType == 1) {
            mHeadview.setTitle("检查单列表");
        } else if (mType == 2) {
            mHeadview.setTitle("整改单列表");
        }

        // The type id title overrides the kind title. For example, kind 2 with type 3 ends with
        // the "review passed" title.
        switch (mTypeId) {
            case 2:
                mHeadview.setTitle("复查单列表");
                break;
            case 3:
                mHeadview.setTitle("复查通过列表");
                break;
            case 4:
                mHeadview.setTitle("复查不通过列表");
                break;
            default:
                break;
        }


        mList = new ArrayList<>();
        mRv.setLayoutManager(new LinearLayoutManager(this));
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration((int) getResources().getDimension(R.dimen
                .x10));
        mRv.addItemDecoration(spacesItemDecoration);
        mAdapter = new BaseQuickAdapter<SafeAreaListDetailBean.ListBean, BaseViewHolder>(R.layout.item_pdf_check_list,
                mList) {
            @Override
            protected void convert(BaseViewHolder helper, final SafeAreaListDetailBean.ListBean item) {
                GlideUtils.loadImageView(SafeAreaListActivity.this, "http://203.0.113.10/" + item.getPositionIcon(),
                        (ImageView) helper.getView(R.id.iv_danger_pdf),
                        R.mipmap.default_img);
                helper.setText(R.id.tv_name, item.getPositionName());
                helper.setText(R.id.tv_danger, item.getTypeName());
                // Check sheets show the check time; rectification sheets also show the state text.
                if (mType == 1) {
                    helper.setText(R.id.tv_time, item.getCheckTime());
                } else if (mType == 2) {
                    helper.setVisible(R.id.tv_rectify, true);
                    helper.setText(R.id.tv_rectify, item.getState());
                    helper.setText(R.id.tv_time, item.getTime());
                }

                TextView viewById = helper.getView(R.id.change_txt);
                // The else branch must hide the button again because view holders are recycled,
                // and a reused row would otherwise keep a button from a pending item.
                if (mType == 2 && item.getState().equals("待整改")) {
                    viewById.setVisibility(View.VISIBLE);
                    viewById.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(SafeAreaListActivity.this, ChangePersonActivity.class);
                            intent.putExtra("id", item.getId());
                            startActivity(intent);
                        }
                    });

                } else {
                    viewById.setVisibility(View.GONE);
                }
            }
        };
        mRv.setAdapter(mAdapter);
        mAdapter.setEmptyView(R.layout.view_empty, mRv);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // In the review list, the global ISLAST flag is true only when exactly one loaded
                // item is pending review. With 3 pending it is false. Only pages already loaded
                // are counted.
                if (mTypeId == 2) {
                    int i = 0;
                    for (int j = 0; j < mList.size(); j++) {
                        if (mList.get(j).getState().equals("待复查")) {
                            i++;
                        }
                    }
                    if (i == 1) {
                        Const.SafeOrQuality.ISLAST = true;
                    } else {
                        Const.SafeOrQuality.ISLAST = false;
                    }
                }
                Intent intent = new Intent();
                intent.setClass(SafeAreaListActivity.this, SafeAreaDetailActivity.class);
                intent.putExtra(ID, mList.get(position).getId());
                intent.putExtra(KEY_LIST_ID, mType);
                startActivity(intent);
            }
        });
    }

    /**
     * Four endpoints are chosen by list kind and the quality/safety switch. Each call sends the
     * bill, the current page, a page size of 10 and the stored user id.
     */
    private void loadData() {
        if (mType == 1) {
            if (Const.SafeOrQuality.SAFE_OR_QUALITY_TYPE == 2) {
                presenter.getQualityCheckListByBillId(billId, mCurrentPageIndex,
                        10, UserInfoBean.getSpUserId());
            } else {
                presenter.getCheckListByBillId(billId, mCurrentPageIndex,
                        10, UserInfoBean.getSpUserId());
            }
        } else {
            if (Const.SafeOrQuality.SAFE_OR_QUALITY_TYPE == 2) {
                presenter.getQualityRectifySafeAreaCheckList(billId,
                        mTypeId, mCurrentPageIndex, 10, UserInfoBean.getSpUserId());
            } else {
                presenter.getRectifySafeAreaCheckList(billId,
                        mTypeId, mCurrentPageIndex, 10, UserInfoBean.getSpUserId());
            }
        }
    }

    @Override
    public void onGetManagementCheckList(SafeAreaListDetailBean safeAreaDetailBean) {
        // Page 1 replaces the list. onResume resets the index without clearing, so this keeps a
        // reload from appending duplicates.
        if (mCurrentPageIndex == 1) {
            mList.clear();
        }
        // The index advances even on an empty response.
        mCurrentPageIndex++;
        // Both are finished because either a pull-to-refresh or a load-more may have started this
        // request.
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();

        // A null bean or a null or empty list turns load-more off.
        if (safeAreaDetailBean != null && safeAreaDetailBean.getList() != null && !safeAreaDetailBean.getList().isEmpty()) {
            mSmartRefreshLayout.setEnableLoadMore(true);
            mList.addAll(safeAreaDetailBean.getList());
            mAdapter.notifyDataSetChanged();
        } else {
            mSmartRefreshLayout.setEnableLoadMore(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the screen reloads from the first page; this is also the initial load.
        mCurrentPageIndex = 1;
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The progress and error callbacks are empty, so a failed request shows nothing and only the
     * refresh indicators stay pending.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showError(String errorMsg) {

    }

}
