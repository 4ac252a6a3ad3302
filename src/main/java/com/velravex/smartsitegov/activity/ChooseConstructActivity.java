/*
 * Shows a searchable, pull-to-refresh list of construct rows for the project, floor and type named
 * in the launching intent. The user ticks rows, and the ticked rows are returned as a serializable
 * list under CONSTRUCT_KEY with RESULT_OK. Rows come from the presenter: onGetMeasureConstruct
 * replaces everything on a fresh load, and appendList adds a further page. mOrgList keeps every
 * loaded row, mList keeps the rows currently shown, and mCheckStates records which shown positions
 * are ticked. init relies on findViews having already bound mSmartRefreshLayout and mRv, and
 * initView must create mList and the adapter before any callback touches them.
 */
package com.velravex.smartsitegov.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.base.util.baseui.base.BaseActivity;
import com.base.util.baseui.widget.recycleview.SpacesItemDecoration;
import com.base.util.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.realmeasure.ConstructBean;
import com.velravex.smartsitegov.bean.realmeasure.MeasureConstructBean;
import com.velravex.smartsitegov.presenter.IChooseConstructPresenter;
import com.velravex.smartsitegov.presenterimpl.ChooseConstructPresenter;
import com.velravex.smartsitegov.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/route/add/choose/construct")
public class ChooseConstructActivity extends BaseActivity<ChooseConstructPresenter> implements IChooseConstructPresenter.IChooseConstructView, View.OnClickListener {

    /**
     * Keys for intent extras: the three IDs are read again on every first load, refresh and
     * load-more, and CONSTRUCT_KEY carries the result list back.
     */
    public static final String PROJECT_ID = "PROJECT_ID";
    public static final String FLOOR_ID = "FLOOR_ID";
    public static final String TYPE_ID = "TYPE_ID";
    public static final String CONSTRUCT_KEY = "CONSTRUCT_KEY";
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRv;
    private TextView tvCancel;
    private TextView tvAll;
    /**
     * Keys are row positions in mList and values say whether that row is ticked; a missing key
     * reads as false. Because keys are positions rather than rows, the map is cleared whenever the
     * shown list is rebuilt in a different order or content.
     */
    private SparseBooleanArray mCheckStates = new SparseBooleanArray();
    private Button mBtSubmit;
    private EditText mEditText;
    /**
     * Created in initView and handed to the adapter, so it is only ever changed in place with
     * clear and addAll; assigning a new list here would leave the adapter drawing the old one.
     */
    private List<ConstructBean> mList;
    /**
     * Snapshot of all loaded rows, used as the source for search, cancel and select-all.
     */
    private List<ConstructBean> mOrgList = new ArrayList<>();
    private BaseQuickAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_construct);
    }

    @Override
    protected ChooseConstructPresenter createPresenter() {
        return new ChooseConstructPresenter(this);
    }

    @Override
    protected void findViews() {
        mSmartRefreshLayout = findViewById(R.id.smart_refresh_layout);
        findViewById(R.id.left_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRv = findViewById(R.id.recycle_view);
        tvCancel = findViewById(R.id.right_cancel);
        tvCancel.setOnClickListener(this);
        tvAll = findViewById(R.id.right_all);
        tvAll.setOnClickListener(this);
        mBtSubmit = findViewById(R.id.button_submit);
        mBtSubmit.setOnClickListener(this);
        // Submit stays hidden until showButton finds at least one ticked row.
        mBtSubmit.setVisibility(View.GONE);
        mEditText = findViewById(R.id.et_search);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering moves rows to new positions, so old ticks would point at different
                // rows; clearing them keeps positions and ticks in step.
                mCheckStates.clear();
                String text = s.toString().trim();
                if (TextUtils.isEmpty(text)) {
                    mList.clear();
                    mList.addAll(mOrgList);
                    mAdapter.notifyDataSetChanged();
                } else {
                    List<ConstructBean> temp = new ArrayList<>();
                    for (ConstructBean bean : mOrgList) {
                        // Case-sensitive substring test on the raw component code, not on the
                        // formatted title; for example "A1" matches "A12" but not "a12". Empty or
                        // all-space text takes the other branch and restores the full snapshot.
                        if (bean.getComponentCode().contains(text)) {
                            temp.add(bean);
                        }
                    }
                    mList.clear();
                    mList.addAll(temp);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        if (intent != null) {
            String project_id = intent.getStringExtra(PROJECT_ID);
            String floor_id = intent.getStringExtra(FLOOR_ID);
            String type_id = intent.getStringExtra(TYPE_ID);
            // First load; with no intent nothing is fetched and the list stays empty.
            presenter.getMeasureConstruct(project_id, floor_id, type_id);
        }
        initView();
        initSmartRefreshLayout();
    }

    private void initSmartRefreshLayout() {
        mSmartRefreshLayout.setOnRefreshListener((@NonNull RefreshLayout refreshLayout) -> {
            Intent intent = getIntent();
            if (intent != null) {
                String project_id = intent.getStringExtra(PROJECT_ID);
                String floor_id = intent.getStringExtra(FLOOR_ID);
                String type_id = intent.getStringExtra(TYPE_ID);
                // Refresh resets the presenter's page index before fetching, while load-more below
                // fetches without resetting it.
                presenter.resetPageIndex();
                presenter.getMeasureConstruct(project_id, floor_id, type_id);
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener((@NonNull RefreshLayout refreshLayout) -> {
            Intent intent = getIntent();
            if (intent != null) {
                String project_id = intent.getStringExtra(PROJECT_ID);
                String floor_id = intent.getStringExtra(FLOOR_ID);
                String type_id = intent.getStringExtra(TYPE_ID);
                presenter.getMeasureConstruct(project_id, floor_id, type_id);
            }
        });
    }

    @Override
    public void onGetMeasureConstruct(MeasureConstructBean bean) {
        // A null bean or null list leaves the current rows, ticks and button as they were.
        if (bean == null) {
            return;
        }
        if (bean.getList() == null) {
            return;
        }
        // A fresh load drops all ticks and hides submit, because the positions now refer to new
        // rows; mOrgList becomes a separate copy so later edits to mList do not alter the
        // snapshot.
        mCheckStates.clear();
        mBtSubmit.setVisibility(View.GONE);
        mList.clear();
        mList.addAll(bean.getList());
        mOrgList = new ArrayList<>(mList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void appendList(MeasureConstructBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.getList() == null) {
            return;
        }
        // New rows go after the existing ones, so earlier positions and their ticks stay valid.
        mList.addAll(bean.getList());
        // The new rows are added to the snapshot as well, so search, select-all and cancel also
        // cover appended rows.
        mOrgList.addAll(bean.getList());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_cancel: {
                // Every snapshot position is set explicitly to false rather than cleared; since
                // shown positions never exceed the snapshot size, showButton then finds no true
                // entry and submit is hidden.
                for (int i = 0; i < mOrgList.size(); i++) {
                    mCheckStates.put(i, false);
                }
                mList.clear();
                mList.addAll(mOrgList);
                mAdapter.notifyDataSetChanged();
                if (showButton()) {
                    mBtSubmit.setVisibility(View.VISIBLE);
                } else {
                    mBtSubmit.setVisibility(View.GONE);
                }
            }
            break;
            case R.id.right_all: {
                mCheckStates.clear();
                for (int i = 0; i < mOrgList.size(); i++) {
                    // Rows with result status 2, 3 or 6 are skipped, the same statuses for which
                    // the row hides its checkbox. Indexes are snapshot positions, which line up
                    // with mList because mList is reset to the snapshot right after; for example
                    // statuses [1, 2, 0] tick positions 0 and 2.
                    if (mOrgList.get(i).getResultStatus() != 2 && mOrgList.get(i).getResultStatus() != 3 && mOrgList.get(i).getResultStatus() != 6) {
                        mCheckStates.put(i, true);
                    }
                }
                mList.clear();
                mList.addAll(mOrgList);
                mAdapter.notifyDataSetChanged();
            }
            break;
            case R.id.button_submit: {
                Intent intent = new Intent();
                List<ConstructBean> temp = new ArrayList<>();
                // Ticked rows are collected in ascending position order, as SparseBooleanArray
                // keeps its keys sorted, and each key is looked up in the list currently shown.
                for (int i = 0; i < mCheckStates.size(); i++) {
                    int key = mCheckStates.keyAt(i);
                    if (mCheckStates.get(key)) {
                        temp.add(mList.get(key));
                    }
                }
                // The list is cast so the extra is stored as Serializable; the receiver reads it
                // back under CONSTRUCT_KEY.
                intent.putExtra(CONSTRUCT_KEY, (Serializable) temp);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
            break;
        }
    }

    private void initView() {
        mList = new ArrayList<>();
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.addItemDecoration(new SpacesItemDecoration((int) getResources().getDimension(R.dimen.x10)));
        mAdapter = new BaseQuickAdapter<ConstructBean, BaseViewHolder>(R.layout.item_choose_construct, mList) {
            @Override
            protected void convert(BaseViewHolder helper, ConstructBean item) {

                TextView tvState = helper.getView(R.id.tv_state);
                CheckBox tvCheck = helper.getView(R.id.tv_check);
                // The position is kept as a tag so the check listener reads the row this view
                // shows at tap time, since views are recycled.
                tvCheck.setTag(helper.getAdapterPosition());
                // Only isCheck values 0 and 1 set the state label; any other value leaves whatever
                // text and colour the recycled view last had.
                if (item.getIsCheck() == 0) {
                    tvState.setText("未检测");
                    tvState.setTextColor(getResources().getColor(R.color.color_e95354));
                } else if (item.getIsCheck() == 1) {
                    tvState.setText("已检测");
                    tvState.setTextColor(getResources().getColor(R.color.color_666666));
                }
                helper.setText(R.id.tv_title, StringUtil.formatRealMeasure(item.getComponentCode()));
                // The checkbox still carries its previous listener here, but the tag was already
                // updated, so any callback this triggers only rewrites this row's current state.
                if (mCheckStates.get(helper.getAdapterPosition())) {
                    tvCheck.setChecked(true);
                } else {
                    tvCheck.setChecked(false);
                }
                tvCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        int position = (int) compoundButton.getTag();
                        if (b) {
                            mCheckStates.put(position, true);
                        } else {
                            mCheckStates.put(position, false);
                        }
                        if (showButton()) {
                            mBtSubmit.setVisibility(View.VISIBLE);
                        } else {
                            mBtSubmit.setVisibility(View.GONE);
                        }
                    }
                });
                TextView tvResult = helper.getView(R.id.tv_result);
                // Statuses 2, 3 and 6 show a result label and hide the checkbox; every other
                // status clears the label and shows the checkbox again, which matters for recycled
                // views.
                switch (item.getResultStatus()) {
                    case 2: {
                        tvResult.setText("待推送");
                        tvCheck.setVisibility(View.GONE);
                        break;
                    }
                    case 3: {
                        tvResult.setText("待回复");
                        tvCheck.setVisibility(View.GONE);
                        break;
                    }
                    case 6: {
                        tvResult.setText("超期未整改");
                        tvCheck.setVisibility(View.GONE);
                        break;
                    }
                    default: {
                        tvResult.setText("");
                        tvCheck.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
        };
        mRv.setAdapter(mAdapter);
        // Shown whenever mList is empty, such as before the first load or when a search matches
        // nothing.
        mAdapter.setEmptyView(R.layout.view_empty, mRv);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }

    /**
     * Returns true as soon as any entry is true; explicit false entries count as unticked, so {0:
     * false, 3: true} gives true and {0: false} gives false.
     */
    public boolean showButton() {
        if (mCheckStates != null) {
            for (int i = 0; i < mCheckStates.size(); i++) {
                int key = mCheckStates.keyAt(i);
                if (mCheckStates.get(key)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void showProgress() {
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        // Both animations are ended so whichever gesture started the fetch stops spinning.
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
    }

    @Override
    public void showError(String msg) {
        ToastUtils.showShort(msg);
    }
}
