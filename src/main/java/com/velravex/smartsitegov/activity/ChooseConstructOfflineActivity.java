/*
 * Offers the same tick-and-return construct list as the online chooser, but its rows come from an
 * OfflinePaBean.ListBean passed under OFFLINE_BEAN, not from a presenter. There is no refresh or
 * paging, and createPresenter returns null. Search, cancel, select-all and submit share one model:
 * mOrgList holds all rows, mList the rows shown, and mCheckStates the ticked positions in mList.
 * Submit returns the ticked rows under CONSTRUCT_KEY with RESULT_OK, and each title shows the raw
 * component code.
 */
package com.velravex.smartsitegov.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.realmeasure.ConstructBean;
import com.velravex.smartsitegov.bean.realmeasure.OfflinePaBean;
import com.velravex.smartsitegov.presenterimpl.ChooseConstructPresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/route/add/choose/construct/offline")
public class ChooseConstructOfflineActivity extends BaseActivity implements View.OnClickListener {

    public static final String OFFLINE_BEAN = "OFFLINE_BEAN";
    public static final String CONSTRUCT_KEY = "CONSTRUCT_KEY";
    private RecyclerView mRv;
    private TextView tvCancel;
    private TextView tvAll;
    /**
     * Keys are positions in mList and values are the ticked state; a missing key reads as false.
     */
    private SparseBooleanArray mCheckStates = new SparseBooleanArray();
    private Button mBtSubmit;
    private EditText mEditText;
    /**
     * Owned by the adapter from initView onward, so it is only changed in place.
     */
    private List<ConstructBean> mList;
    private List<ConstructBean> mOrgList = new ArrayList<>();
    private BaseQuickAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_construct);
    }

    @Override
    protected void findViews() {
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
        // Hidden until at least one row is ticked.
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
                // Positions change when the list is filtered, so ticks are dropped to avoid
                // pointing at other rows.
                mCheckStates.clear();
                String text = s.toString().trim();
                if (TextUtils.isEmpty(text)) {
                    mList.clear();
                    mList.addAll(mOrgList);
                    mAdapter.notifyDataSetChanged();
                } else {
                    List<ConstructBean> temp = new ArrayList<>();
                    for (ConstructBean bean : mOrgList) {
                        // Case-sensitive substring match on the component code; empty or all-space
                        // text restores the full snapshot.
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
        // initView must come first, because it creates mList and the adapter used below. If the
        // component list is null, mOrgList stays empty, so search, cancel and select-all have
        // nothing to work on.
        initView();
        Intent intent = getIntent();
        if (intent != null) {
            OfflinePaBean.ListBean offlinePaBean = (OfflinePaBean.ListBean) intent.getSerializableExtra(OFFLINE_BEAN);
            mList.clear();
            if (offlinePaBean.getComponentList() != null) {
                mList.addAll(offlinePaBean.getComponentList());
                mOrgList = new ArrayList<>(mList);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_cancel: {
                // Every snapshot position is set to false and the full list restored, so
                // showButton finds nothing ticked and submit is hidden.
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
                    // Ticks each snapshot row whose status is not 2, 3 or 6; those indexes match
                    // mList because it is reset to the snapshot right after.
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
                // Collects ticked rows in ascending position order from the list currently shown.
                for (int i = 0; i < mCheckStates.size(); i++) {
                    int key = mCheckStates.keyAt(i);
                    if (mCheckStates.get(key)) {
                        temp.add(mList.get(key));
                    }
                }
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
                // Tag holds the bound position so the listener finds the right row after views are
                // recycled.
                tvCheck.setTag(helper.getAdapterPosition());
                if (item.getIsCheck() == 0) {
                    tvState.setText("未检测");
                    tvState.setTextColor(getResources().getColor(R.color.color_e95354));
                } else if (item.getIsCheck() == 1) {
                    tvState.setText("已检测");
                    tvState.setTextColor(getResources().getColor(R.color.color_666666));
                }
                // The title shows the component code as stored, unlike the online chooser, which
                // formats it.
                helper.setText(R.id.tv_title, item.getComponentCode());
                // Any listener left from an earlier binding fires with the new tag, so it only
                // rewrites this row's own state.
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
                // Statuses 2, 3 and 6 hide the checkbox and show a result label; all others clear
                // the label and show the checkbox.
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
        mAdapter.setEmptyView(R.layout.view_empty, mRv);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }

    /**
     * True if any entry is true; for example {1: false, 4: true} gives true.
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
    protected ChooseConstructPresenter createPresenter() {
        return null;
    }
}
