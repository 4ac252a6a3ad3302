/*
 * Lists offline measurement records cached in a per-user SharedPreferences store and lets the user
 * delete them by swiping. init builds the list and adapter first, because loadData clears mList
 * and notifies mAdapter. loadData parses every stored value as JSON into an OfflinePaBean. The
 * swipe delete removes the entry whose key is the bean's positionId from the same store, then
 * drops the row from mList, so the stored keys must match positionId. The progress callbacks do
 * nothing.
 */
package com.velravex.smartsitegov.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.base.util.baseui.base.BaseActivity;
import com.base.util.baseui.widget.recycleview.CommonItemDecoration;
import com.base.util.util.GsonUtils;
import com.base.util.util.SPUtils;
import com.base.util.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.bean.realmeasure.OfflinePaBean;
import com.velravex.smartsitegov.presenter.IMeasureDownedPresenter;
import com.velravex.smartsitegov.presenterimpl.MeasureDownedPresenter;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registered with ARouter so other screens can open it by this path.
 */
@Route(path = "/route/measure/downed")
public class MeasureDownedActivity extends BaseActivity<MeasureDownedPresenter> implements IMeasureDownedPresenter.IMeasureDownedView {


    private SwipeMenuRecyclerView mRv;
    private BaseQuickAdapter mAdapter;
    /**
     * This list backs the adapter, so any change to it must be followed by a notify call for the
     * rows to update.
     */
    private List<OfflinePaBean> mList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measure_down);
    }

    @Override
    protected MeasureDownedPresenter createPresenter() {
        return new MeasureDownedPresenter(this);
    }

    @Override
    protected void findViews() {
        mRv = (SwipeMenuRecyclerView) findViewById(R.id.recycler_view);
    }

    @Override
    protected void init() {
        // Must come first, because loadData uses mList and mAdapter, which are created here.
        initExpand();

        loadData();
    }

    private void loadData() {
        mList.clear();
        // The store name is the user id plus a fixed suffix, so each user sees only their own
        // cached records.
        SPUtils spUtils = SPUtils.getInstance(UserInfoBean.getSpUserId() + "sp_sz_cache_name");
        Map<String, ?> map = spUtils.getAll();
        if (map != null) {
            Set<String> keySet = map.keySet();
            for (String key : keySet) {
                Object o = spUtils.getString(key);
                // Every stored value is cast to String and parsed as an OfflinePaBean; each key in
                // the store yields one row.
                OfflinePaBean bean = GsonUtils.fromJson((String) o, OfflinePaBean.class);
                mList.add(bean);
            }
        }
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Adds a single red delete item to the right-hand menu of every row, as tall as the row.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            SwipeMenuItem deleteItem = new SwipeMenuItem(MeasureDownedActivity.this)
                    .setBackgroundColor(getResources().getColor(R.color.color_ff1744))
                    .setText("删除")
                    .setTextColor(getResources().getColor(R.color.color_ffffff))
                    .setTextSize(16)
                    .setWidth((int) getResources().getDimension(R.dimen.x200))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);
        }
    };
    // 菜单点击监听。
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // Closes the menu first, then uses the adapter position to find the bean in mList,
            // which is in the same order as the rows.
            menuBridge.closeMenu();
            int position = menuBridge.getAdapterPosition();
            OfflinePaBean deleteBean = mList.get(position);
            String key = deleteBean.getPositionId();
            // Removes the cached entry under positionId from the store before removing the row, so
            // the record does not come back on the next load.
            SPUtils.getInstance(UserInfoBean.getSpUserId() + "sp_sz_cache_name").remove(key);
            mList.remove(position);
            mAdapter.notifyDataSetChanged();

        }
    };


    private void initExpand() {
        mList = new ArrayList<>();
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.addItemDecoration(new CommonItemDecoration(this, 1, getResources().getDrawable(R.drawable.divider_gray_1_margin_45)));
        mAdapter = new BaseQuickAdapter<OfflinePaBean, BaseViewHolder>(R.layout.item_measure_downed, mList) {
            @Override
            protected void convert(BaseViewHolder helper, OfflinePaBean item) {
                // The title joins the floor number name and floor name with no separator.
                helper.setText(R.id.tv_title, item.getFloorNoName() + item.getFloorName())
                        .setText(R.id.tv_project_name, item.getProjectName())
                        .setText(R.id.tv_time, "下载时间：" + item.getTime());

            }
        };
        mRv.setSwipeMenuCreator(swipeMenuCreator);
        mRv.setSwipeMenuItemClickListener(mMenuItemClickListener);

        mRv.setAdapter(mAdapter);
    }


    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showError(String msg) {
        ToastUtils.showShort(msg);
    }

}
