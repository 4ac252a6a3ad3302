/*
 * Shows the three highest and three lowest entries of one ranking, for one statistic type
 * (KEY_TYPE) under one tab (TAB_TYPE), both read from the arguments. onViewCreated builds two
 * adapters with the same row binding and then asks the presenter for data, choosing the call by
 * tab. The presenter returns the list through setList, which copies the head and tail of the list
 * into the two adapters' backing lists. The "more" link opens the full statistics screen with the
 * same two keys.
 */
package com.velravex.smartsitegov.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.util.baseui.base.BaseFragment;
import com.base.util.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.activity.StatisticsActivity;
import com.velravex.smartsitegov.bean.StatisicsRankBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.presenter.IStatisticsRankPresenter;
import com.velravex.smartsitegov.presenterimpl.StatisicsRankPresenter;
import com.velravex.smartsitegov.view.NoScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class StatisticeRankFragment extends BaseFragment<StatisicsRankPresenter> implements IStatisticsRankPresenter.IStatisticsRankView {


    private NoScrollRecyclerView mHight;
    private NoScrollRecyclerView mLow;
    private TextView mMore;
    private BaseQuickAdapter mHightAdapter;
    private BaseQuickAdapter mLowAdapter;
    /**
     * Both lists are created at construction and shared by reference with their adapters, so
     * setList only clears, fills and notifies.
     */
    private List<StatisicsRankBean> mHightList = new ArrayList<>();
    private List<StatisicsRankBean> mLowList = new ArrayList<>();
    private int mTabType, mKeyType;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_statistice_rank, container, false);
        // Both keys default to 1 when absent, but getArguments() must not be null, or these calls
        // throw a NullPointerException. StatisticeRankTableFragment always sets both keys.
        mKeyType = getArguments().getInt("KEY_TYPE", 1);
        mTabType = getArguments().getInt("TAB_TYPE", 1);
        return view;
    }

    @Override
    protected void findViews(View view) {
        mHight = (NoScrollRecyclerView) view.findViewById(R.id.recycle_view_hight);
        mLow = (NoScrollRecyclerView) view.findViewById(R.id.recycle_view_low);
        mMore = (TextView) view.findViewById(R.id.tv_more);
        mMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), StatisticsActivity.class);
                intent.putExtra("KEY_TYPE",mKeyType);
                intent.putExtra("TAB_TYPE",mTabType);
                startActivity(intent);
            }
        });
    }

    @Override
    protected StatisicsRankPresenter createPresenter() {

        return new StatisicsRankPresenter(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initHightRecyclerView();
        initLowRecyclerView();
        requestData();
    }

    /**
     * Only the quality and safety tabs send a request. For TAB_RFID or any other value nothing is
     * fetched, and both lists show the empty view.
     */
    private void requestData() {
        switch (mTabType) {
            case StatisticeRankTableFragment.TAB_QUA:
                presenter.getCompanyBalance(UserInfoBean.getSpUserId(), "", mKeyType);
                break;
            case StatisticeRankTableFragment.TAB_SAFE:
                presenter.getProjectBalance(UserInfoBean.getSpUserId(), "", mKeyType);
                break;
        }
    }

    /**
     * 高位
     */
    private void initHightRecyclerView() {
        mHight.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mHightAdapter = new BaseQuickAdapter<StatisicsRankBean, BaseViewHolder>(R.layout.item_statistice_rank, mHightList) {
            @Override
            protected void convert(BaseViewHolder helper, StatisicsRankBean item) {
                // The rank is the position in this list plus one, padded to two digits: position 0
                // shows "01", and position 9 shows "10" unchanged.
                int i = helper.getAdapterPosition() + 1;
                String num = String.valueOf(i);
                if (num.length() == 1) {
                    num = "0" + num;
                }
                helper.setText(R.id.tv_name, num + " " + item.getRankName());
                // The rate is treated as a fraction: 0.8567 is shown as "85.67%", and null is
                // shown as "~".
                helper.setText(R.id.tv_time_rate, item.getRectifyRate() == null ? "~" : String.format("%.2f", item.getRectifyRate() * 100) + "%");
                helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.color_409dfe));
                helper.setTextColor(R.id.tv_time_rate, getResources().getColor(R.color.color_666666));
                // The compare rate is a string. A minus sign anywhere selects the decline colour
                // and keeps the sign from the number. Otherwise "+" is added, so "0.05" shows
                // "+5.00%". Double.valueOf throws NumberFormatException on a non-numeric value.
                if (item.getCompareRate() != null) {
                    if (item.getCompareRate().contains("-")) {
                        helper.setTextColor(R.id.tv_last_mouth, getResources().getColor(R.color.color_e95354));
                        helper.setText(R.id.tv_last_mouth, String.format("%.2f", Double.valueOf(item.getCompareRate()) * 100) + "%");
                    } else {
                        helper.setText(R.id.tv_last_mouth, "+" + String.format("%.2f", Double.valueOf(item.getCompareRate()) * 100) + "%");
                        helper.setTextColor(R.id.tv_last_mouth, getResources().getColor(R.color.color_13d2aa));
                    }
                } else {
                    helper.setText(R.id.tv_last_mouth, "~");

                }
            }
        };
        mHight.setAdapter(mHightAdapter);
        mHightAdapter.setEmptyView(R.layout.view_empty, mHight);

    }

    /**
     * 低位
     */
    private void initLowRecyclerView() {
        mLow.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mLowAdapter = new BaseQuickAdapter<StatisicsRankBean, BaseViewHolder>(R.layout.item_statistice_rank, mLowList) {
            @Override
            protected void convert(BaseViewHolder helper, StatisicsRankBean item) {
                // Numbered by position in the reversed low list, so "01" is the last element of
                // the list passed to setList.
                int i = helper.getAdapterPosition() + 1;
                String num = String.valueOf(i);
                if (num.length() == 1) {
                    num = "0" + num;
                }
                helper.setText(R.id.tv_name, num + " " + item.getRankName());
                helper.setText(R.id.tv_time_rate, item.getRectifyRate() == null ? "~" : String.format("%.2f", item.getRectifyRate() * 100) + "%");
                helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.color_409dfe));
                helper.setTextColor(R.id.tv_time_rate, getResources().getColor(R.color.color_666666));
                if (item.getCompareRate() != null) {
                    if (item.getCompareRate().contains("-")) {
                        helper.setTextColor(R.id.tv_last_mouth, getResources().getColor(R.color.color_e95354));
                        helper.setText(R.id.tv_last_mouth, String.format("%.2f", Double.valueOf(item.getCompareRate()) * 100) + "%");
                    } else {
                        helper.setText(R.id.tv_last_mouth, "+" + String.format("%.2f", Double.valueOf(item.getCompareRate()) * 100) + "%");
                        helper.setTextColor(R.id.tv_last_mouth, getResources().getColor(R.color.color_13d2aa));
                    }
                } else {
                    helper.setText(R.id.tv_last_mouth, "~");

                }
            }
        };
        mLow.setAdapter(mLowAdapter);
        mLowAdapter.setEmptyView(R.layout.view_empty, mLow);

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

    @Override
    public void setList(List<StatisicsRankBean> beanList) {
        // Both lists are emptied first, so each response replaces the previous one rather than
        // adding to it.
        mHightList.clear();
        mLowList.clear();

        // Copies at most the first three elements in order.
        for (int i = 0; i < beanList.size(); i++) {
            if (mHightList.size() < 3) {
                mHightList.add(beanList.get(i));
            } else {
                break;
            }

        }

        // Walks backward from the last element. The i < size condition stays true as i falls, so
        // the loop ends only at the i < 0 break or after three items. For [a,b,c,d,e] the low list
        // is e,d,c. For [a,b] it is b,a, the same items as the high list. An empty list starts at
        // -1 and exits at once.
        for (int i = beanList.size() - 1; i < beanList.size(); i--) {
            if (i < 0) {
                break;
            }
            if (mLowList.size() < 3) {
                mLowList.add(beanList.get(i));
            } else {
                break;
            }
        }
        mHightAdapter.notifyDataSetChanged();
        mLowAdapter.notifyDataSetChanged();
    }
}
