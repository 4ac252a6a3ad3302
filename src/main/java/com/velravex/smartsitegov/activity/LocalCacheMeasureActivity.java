/*
 * Shows the measurement records that were cached offline for the current user, lets the user check
 * some of them and submit them, and removes the ones the server accepts. loadData reads every
 * entry of the per-user SPUtils store, parses each JSON value into a BeginMeasureBean and sorts
 * the list newest first. mList backs the adapter, mOrgList keeps the loaded set, and mCheckStates
 * maps adapter positions to checked flags. Swipe-deleting a row, or getting a submit result in
 * onSubmitMeasureCache, removes entries from both lists and from the store by component id. Both
 * paths then rebuild or clear the position-keyed check states.
 */
package com.velravex.smartsitegov.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.base.util.baseui.base.BaseActivity;
import com.base.util.baseui.widget.recycleview.SpacesItemDecoration;
import com.base.util.util.EventBusUtils;
import com.base.util.util.GsonUtils;
import com.base.util.util.SPUtils;
import com.base.util.util.TimeUtils;
import com.base.util.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.bean.realmeasure.OfflineErrorBean;
import com.velravex.smartsitegov.bean.realmeasurepost.BeginMeasureBean;
import com.velravex.smartsitegov.message.MRefreshMeasureCheckDelete;
import com.velravex.smartsitegov.message.MRefreshMeasurePushDelete;
import com.velravex.smartsitegov.presenter.ILocalCacheMeasurePresenter;
import com.velravex.smartsitegov.presenterimpl.LocalCacheMeasurePresenter;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Route(path = "/route/local/cache/measure")
public class LocalCacheMeasureActivity extends BaseActivity<LocalCacheMeasurePresenter> implements ILocalCacheMeasurePresenter.ILocalCacheMeasureView, View.OnClickListener {

    private SwipeMenuRecyclerView mRv;
    private TextView tvCancel;
    private TextView tvAll;
    private Button mButton;
    /**
     * Rows shown by the adapter; the adapter holds this same list instance, so it is only changed
     * in place (clear, add, remove) and never reassigned after initView.
     */
    private List<BeginMeasureBean> mList;
    private BaseQuickAdapter mAdapter;
    /**
     * Checked flag per adapter position; a position with no key reads as false, and the keys must
     * stay in step with mList indexes because submit uses them as indexes into mList.
     */
    private SparseBooleanArray mCheckStates = new SparseBooleanArray();
    /**
     * Copy of the list as loaded, from which the cancel and select-all actions rebuild mList; init
     * must run before any click, because this is only set in loadData.
     */
    private List<BeginMeasureBean> mOrgList;

    /**
     * Gives every row a single right-side "删除" item, red, as tall as the row and as wide as the
     * x200 dimension.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            SwipeMenuItem itemRight = new SwipeMenuItem(LocalCacheMeasureActivity.this)
                    .setBackgroundColor(getResources().getColor(R.color.color_ff1744))
                    .setText("删除")
                    .setTextColor(getResources().getColor(R.color.color_ffffff))
                    .setTextSize(16)
                    .setWidth((int) (getResources().getDimension(R.dimen.x200)))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(itemRight);

        }
    };

    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge bridge) {
            bridge.closeMenu();
            int adapterPosition = bridge.getAdapterPosition();
            String componentId = mList.get(adapterPosition).getComponentId();
            // Drops the record from the same per-user store that loadData reads, so it does not
            // come back on the next load.
            SPUtils.getInstance(UserInfoBean.getSpUserId() + "sp_sz_cache_measure_name").remove(componentId);
            // mOrgList is updated first because it looks up the bean through
            // mList.get(adapterPosition), which would point at a different row after the next
            // line.
            mOrgList.remove(mList.get(adapterPosition));
            mList.remove(adapterPosition);
            // Check states are keyed by position, so keys after the deleted row move down by one
            // and the deleted key is dropped; for example, checked {0, 2, 3} with row 2 deleted
            // becomes {0, 2}.
            SparseBooleanArray shifted = new SparseBooleanArray();
            for (int i = 0; i < mCheckStates.size(); i++) {
                int key = mCheckStates.keyAt(i);
                if (key < adapterPosition) {
                    shifted.put(key, mCheckStates.valueAt(i));
                } else if (key > adapterPosition) {
                    shifted.put(key - 1, mCheckStates.valueAt(i));
                }
            }
            mCheckStates = shifted;
            mAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_cache_measure);
    }



    @Override
    protected LocalCacheMeasurePresenter createPresenter() {
        return new LocalCacheMeasurePresenter(this);
    }

    @Override
    protected void findViews() {
        findViewById(R.id.left_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tvCancel = (TextView) findViewById(R.id.right_cancel);
        tvCancel.setOnClickListener(this);
        tvAll = (TextView) findViewById(R.id.right_all);
        tvAll.setOnClickListener(this);
        mRv = (SwipeMenuRecyclerView) findViewById(R.id.recycle_view);
        mButton = (Button) findViewById(R.id.button_submit);
        mButton.setOnClickListener(this);
        // Stays hidden until a checkbox change makes showButton return true.
        mButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.right_cancel) {
            // Marks every loaded index unchecked and restores the full list, then rebinds so each
            // checkbox reads its state again.
            for (int i = 0; i < mOrgList.size(); i++) {
                mCheckStates.put(i, false);
            }
            mList.clear();
            mList.addAll(mOrgList);
            mAdapter.notifyDataSetChanged();
        } else if (id == R.id.right_all) {
            // Same as cancel, but marks every index checked.
            for (int i = 0; i < mOrgList.size(); i++) {
                mCheckStates.put(i, true);
            }
            mList.clear();
            mList.addAll(mOrgList);
            mAdapter.notifyDataSetChanged();
        } else if (id == R.id.button_submit) {

            List<BeginMeasureBean> revMeasureBeans = new ArrayList<>();
            BeginMeasureBean beginMeasureBean;

            // Walks only the positions that have a stored flag and reads each checked one from
            // mList by that position; the role is stamped on the bean itself before it is sent.
            for (int i = 0; i < mCheckStates.size(); i++) {
                int i1 = mCheckStates.keyAt(i);
                if (mCheckStates.get(i1)){
                    beginMeasureBean = mList.get(i1);
                    beginMeasureBean.setRole(UserInfoBean.getRole());
                    revMeasureBeans.add(mList.get(i1));
                }
            }

            // Nothing is sent when no row is checked.
            if (revMeasureBeans.size() == 0) {
                return;
            }

            presenter.submitMeasureCache(revMeasureBeans);
        }
    }

    @Override
    public void onSubmitMeasureCache(BaseBean<List<OfflineErrorBean>> basebean, List<BeginMeasureBean> list) {
        // Starts from everything that was submitted; entries the server reports as errors are
        // taken out, and what remains counts as accepted.
        List<BeginMeasureBean> rmlist = new ArrayList<>(list);
        // Example: submitted A, B, C and the data lists B's component id, so B's code goes into
        // the message and only A and C are removed from the list and the store.
        if (basebean.getData() != null && basebean.getData().size() != 0) {
            // rejected entries stay cached; only the accepted ones are removed
            StringBuilder errorMessage = new StringBuilder();
            for (OfflineErrorBean bean : basebean.getData()) {
                Iterator<BeginMeasureBean> iterator = rmlist.iterator();
                while (iterator.hasNext()) {
                    BeginMeasureBean measureBean = iterator.next();
                    String componentId = measureBean.getComponentId();
                    String componentCode = measureBean.getComponentCode();
                    // Matching is by component id, so a submitted bean with a null component id
                    // would throw here.
                    if (componentId.equals(bean.getComponentId())) {
                        iterator.remove();
                        if (!TextUtils.isEmpty(errorMessage.toString())){
                            errorMessage.append(",");
                        }
                        errorMessage.append(componentCode);

                    }
                }
            }
            // Accepted rows are removed from mList here; rejected ones stay visible and cached.
            mList.removeAll(rmlist);
            ToastUtils.showShort(errorMessage + "状态不允许新增");
        } else {
            mList.removeAll(rmlist);
            ToastUtils.showShort(basebean.getMessage());

        }

        // Each accepted record is deleted from the per-user store, using the same key rule as the
        // swipe delete.
        for (BeginMeasureBean measureBean : rmlist) {
            String componentId = measureBean.getComponentId();
            SPUtils.getInstance(UserInfoBean.getSpUserId() + "sp_sz_cache_measure_name").remove(componentId);
        }

        mOrgList.removeAll(rmlist);
        // Positions have shifted after the removals, so all check states are dropped instead of
        // being remapped, and the button is hidden to match.
        mCheckStates.clear();
        mAdapter.notifyDataSetChanged();
        mButton.setVisibility(View.GONE);
        /**
         * 1.删除过滤
         * 2.推送删掉
         */
        EventBusUtils.post(new MRefreshMeasureCheckDelete(1, true));
        EventBusUtils.post(new MRefreshMeasurePushDelete(true));
    }

    @Override
    protected void init() {
        initView();
        loadData();
    }

    private void loadData() {
        // The store is read in full on each call, so clearing first keeps entries from being
        // listed twice.
        mList.clear();

        // One store per user id; every value is a BeginMeasureBean stored as JSON under its
        // component id.
        Map<String, ?> szMeasureMap = SPUtils.getInstance(UserInfoBean.getSpUserId() + "sp_sz_cache_measure_name").getAll();

        if (szMeasureMap != null) {
            Set<String> keySet = szMeasureMap.keySet();
            for (String key : keySet) {
                String valueStr = SPUtils.getInstance(UserInfoBean.getSpUserId() + "sp_sz_cache_measure_name").getString(key);
                BeginMeasureBean measureBean = GsonUtils.fromJson(valueStr, BeginMeasureBean.class);
                mList.add(measureBean);
            }
        }

        // newest first
        Collections.sort(mList, new Comparator<BeginMeasureBean>() {
            @Override
            public int compare(BeginMeasureBean o1, BeginMeasureBean o2) {
                // Times are compared as milliseconds, and the later one sorts first; for example,
                // with 10:00 and 09:00 the 10:00 record gets -1 and goes on top.
                return TimeUtils.string2Millis(o1.getTime()) > TimeUtils.string2Millis(o2.getTime()) ? -1 : TimeUtils.string2Millis(o1.getTime()) == TimeUtils.string2Millis(o2.getTime()) ? 0 : 1;
            }
        });

        mAdapter.notifyDataSetChanged();
        // Snapshot taken after sorting, so the cancel and select-all actions restore the same
        // order.
        mOrgList = new ArrayList<>(mList);

        // Hides the whole submit bar when the cache holds no records.
        if (mList == null || mList.size() == 0) {
            findViewById(R.id.ll_submit).setVisibility(View.GONE);
        }
    }

    private void initView() {
        mList = new ArrayList<>();
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.addItemDecoration(new SpacesItemDecoration((int) getResources().getDimension(R.dimen.x10)));

        mAdapter = new BaseQuickAdapter<BeginMeasureBean, BaseViewHolder>(R.layout.item_real_measure, mList) {
            @Override
            protected void convert(BaseViewHolder helper, BeginMeasureBean item) {
                CheckBox checkBox = helper.getView(R.id.tv_check);
                // The tag is set before setChecked, so a listener left on a recycled row that
                // fires now writes the state this position already has.
                checkBox.setTag(helper.getAdapterPosition());
                helper.setText(R.id.tv_title, item.getComponentCode())
                        .setText(R.id.tv_project_name, item.getProjectName())
                        .setText(R.id.tv_project_team, "劳务班组：" + item.getTeamName())
                        .setText(R.id.tv_project_use, "测量员：" + UserInfoBean.getSpUserName())
                        .setText(R.id.tv_project_time, item.getTime())
                        .setGone(R.id.tv_content, false).setVisible(R.id.tv_check, true);

                // The box is set from the stored flag because views are recycled and would
                // otherwise keep another row's state.
                if (mCheckStates.get(helper.getAdapterPosition())) {

                    checkBox.setChecked(true);
                } else {

                    checkBox.setChecked(false);
                }

                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The position comes from the tag set at bind time.
                        int tag = (int) buttonView.getTag();
                        if (isChecked) {
                            mCheckStates.put(tag, true);
                        } else {
                            mCheckStates.put(tag, false);
                        }
                        // After every toggle the submit button is shown only while at least one
                        // position is checked.
                        if (showButton()) {
                            mButton.setVisibility(View.VISIBLE);
                        } else {
                            mButton.setVisibility(View.GONE);
                        }
                    }
                });
            }
        };

        mRv.setSwipeMenuCreator(swipeMenuCreator);
        mRv.setSwipeMenuItemClickListener(mMenuItemClickListener);
        mRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int pos) {


            }
        });
    }


    /**
     * Returns true on the first stored flag that is true, and false when the map is empty.
     */
    public boolean showButton() {
        if (mCheckStates != null) {
            for (int i = 0; i < mCheckStates.size(); i++) {
                int i1 = mCheckStates.keyAt(i);
                if (mCheckStates.get(i1)){
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void showError(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }
}
