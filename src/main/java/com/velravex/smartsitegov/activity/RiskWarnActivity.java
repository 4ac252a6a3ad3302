/*
 * Shows a paged list of risk alarms for the stored project, with pull-to-refresh, load-more and a
 * swipe action per row. Paging depends on mCurrentPageIndex: a refresh resets it to 1 and clears
 * the list, and each onGetAlarmInfo call advances it and appends the rows. An empty response
 * disables load-more. Tapping the swipe menu item stores the row in mPosition and asks the
 * presenter to update that alarm; onUpdateAlarmInfo then removes the stored row. The listeners set
 * up in findViews use mList and mAdapter, which initExpand creates during init.
 */
package com.velravex.smartsitegov.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.base.util.baseui.base.BaseActivity;
import com.base.util.baseui.widget.recycleview.SpacesItemDecoration;
import com.base.util.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.RiskWarnListBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.presenter.IRiskWarnPresenter;
import com.velravex.smartsitegov.presenterimpl.RiskWarnPresenter;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/gov/route/risk/warn")
public class RiskWarnActivity extends BaseActivity<RiskWarnPresenter> implements IRiskWarnPresenter.IRiskWarnView {

    private SmartRefreshLayout mSmartRefreshLayout;
    private SwipeMenuRecyclerView mRv;
    private List<RiskWarnListBean.ListBean> mList;
    private BaseQuickAdapter mAdapter;

    /**
     * The page number for the next request, starting at 1; every request asks for 10 items. It
     * advances on every onGetAlarmInfo call, including empty ones, and showError leaves it
     * unchanged.
     */
    private int mCurrentPageIndex = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_risk_warn);
    }

    @Override
    protected void findViews() {
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_layout);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts at page 1 and empties the list before requesting, so page 1 is
                // appended to an empty list.
                mCurrentPageIndex = 1;
                mList.clear();
                mAdapter.notifyDataSetChanged();
                presenter.getAlarmInfo(UserInfoBean.getSpProjectId(),mCurrentPageIndex,10);
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more reuses the index the last response already advanced; after page 1
                // arrives, this requests page 2.
                presenter.getAlarmInfo(UserInfoBean.getSpProjectId(),mCurrentPageIndex,10);
            }
        });
        mRv = (SwipeMenuRecyclerView) findViewById(R.id.recycler_view);
    }

    @Override
    protected void init() {
        initExpand();
        // The first request comes after initExpand, because the callbacks write to mList and
        // mAdapter.
        presenter.getAlarmInfo(UserInfoBean.getSpProjectId(),mCurrentPageIndex,10);
    }

    /**
     * 创建菜单
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int i) {

            // Every row gets the same single right-side item, full height and x200 wide; the row
            // index argument is not used.
            SwipeMenuItem closeItem = new SwipeMenuItem(RiskWarnActivity.this)
                    .setBackgroundColor(getResources().getColor(R.color.color_ff1744))
                    .setText("解决")
                    .setTextColor(getResources().getColor(R.color.color_ffffff))
                    .setTextSize(16)
                    .setWidth((int) getResources().getDimension(R.dimen.x200))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            rightMenu.addMenuItem(closeItem);
        }
    };

    /**
     * 菜单点击事件
     */
    private int mPosition;
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge swipeMenuBridge) {
            swipeMenuBridge.closeMenu();

            int adapterPosition = swipeMenuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            mPosition = adapterPosition;
            // Sends the alarm's id and flag together with the current user's id and name.
            presenter.updateAlarmInfo(mList.get(adapterPosition).getId(),UserInfoBean.getSpUserId(),UserInfoBean.getSpUserName(),mList.get(adapterPosition).getFlag());
        }
    };

    private void initExpand() {
        mList = new ArrayList<>();
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.addItemDecoration(new SpacesItemDecoration((int) getResources().getDimension(R.dimen.x10)));
        mAdapter = new BaseQuickAdapter<RiskWarnListBean.ListBean, BaseViewHolder>(R.layout.item_risk_warn_root, mList) {
            @Override
            protected void convert(BaseViewHolder helper, RiskWarnListBean.ListBean item) {
                helper.setText(R.id.tv_title, item.getAlarmInfo())
                        .setText(R.id.tv_flag, item.getDeviceNo())
                        .setVisible(R.id.iv_new, false)
                        .setText(R.id.tv_project_name, item.getProjectName())
                        .setText(R.id.tv_time, item.getDeviceTime())
                        .setText(R.id.tv_data, item.getValue())
                        .setText(R.id.tv_name, item.getName());

                // The new badge, hidden above on every bind, is shown only at positions 0, 1 and
                // 2, so recycled rows further down never keep it.
                if (helper.getAdapterPosition() <= 2) {
                    helper.setVisible(R.id.iv_new, true);
                }
            }
        };
        mRv.setSwipeMenuCreator(swipeMenuCreator);
        mRv.setSwipeMenuItemClickListener(mMenuItemClickListener);
        mRv.setAdapter(mAdapter);
    }

    @Override
    protected RiskWarnPresenter createPresenter() {
        return new RiskWarnPresenter(this);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onGetAlarmInfo(RiskWarnListBean bean) {
        // The index advances before the body is checked.
        mCurrentPageIndex +=1;
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        // A missing or empty list is treated as the end of the data, which turns off load-more
        // until a later response has items.
        if(bean == null||bean.getList()==null||bean.getList().isEmpty()){
            mSmartRefreshLayout.setEnableLoadMore(false);
            return;
        }
        // Load-more is switched back on whenever a response has rows, including after a refresh.
        mSmartRefreshLayout.setEnableLoadMore(true);
        mList.addAll(bean.getList());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError(String msg) {
        // Both indicators are ended on failure, so the layout does not stay in its refreshing or
        // loading state.
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        ToastUtils.showShort(msg);
    }

    @Override
    public void onUpdateAlarmInfo(BaseBean bean) {
        if(bean == null){
            return;
        }
        // For example, tapping the item on the third row sets mPosition to 2, and a non-null
        // result removes index 2.
        mList.remove(mPosition);
        mAdapter.notifyDataSetChanged();
    }
}
