/*
 * Shows one page of safety or quality check records for a single management type, ten records per
 * request, in a pull-to-refresh list. The type is passed in through the fragment arguments, and
 * the global SAFE_OR_QUALITY_TYPE flag chooses which presenter query runs. Every response goes to
 * onGetManagementListByType, which moves the page counter forward and appends the rows.
 * onViewCreated must build the list and adapter before onResume, which resets to page 1 and
 * reloads each time the fragment becomes visible again. The refresh and load-more listeners use
 * the type that loadData read.
 */
package com.velravex.smartsitegov.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.util.baseui.base.BaseFragment;
import com.base.util.baseui.widget.recycleview.SpacesItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.velravex.smartsitegov.Const;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.activity.PdfViewActivity;
import com.velravex.smartsitegov.activity.SafeAreaListActivity;
import com.velravex.smartsitegov.bean.SafeAreaAddPdfBean;
import com.velravex.smartsitegov.bean.SafeAreaCheckListBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.presenter.ISafeAreaMFragmentPresenter;
import com.velravex.smartsitegov.presenterimpl.SafeAreaMFragmentPresenter;

import java.util.ArrayList;
import java.util.List;

public class SafeAreaManagementFragment extends BaseFragment<SafeAreaMFragmentPresenter> implements ISafeAreaMFragmentPresenter.ISafeAreaMFragmentView {

    /**
     * 参数键值
     */
    public static final String MANAGEMENT_TYPE = "MANAGEMENT_TYPE";
    /**
     * Created in findViews; its refresh and load-more callbacks request pages through the
     * presenter.
     */
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRv;
    private BaseQuickAdapter mAdapter;
    /**
     * Backing list shared by reference with mAdapter, so clearing or appending here and then
     * notifying updates the screen; it is created only in initView.
     */
    private List<SafeAreaCheckListBean.ListBean> mManagementListBeanList;
    /**
     * Filled from the arguments in loadData, so it is 0 until the first onResume; it selects both
     * the query and how each row's counter is drawn.
     */
    private int mType;

    /**
     * 页码
     */
    private int mCurrentPageIndex = 1;

    /**
     * Stores the int boxed as an Integer under MANAGEMENT_TYPE; Bundle.getInt in loadData reads it
     * back as an int.
     */
    public static SafeAreaManagementFragment getInstance(int type) {
        SafeAreaManagementFragment fragment = new SafeAreaManagementFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(MANAGEMENT_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected SafeAreaMFragmentPresenter createPresenter() {
        return new SafeAreaMFragmentPresenter(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_recycle_view, container, false);
        return view;
    }

    @Override
    protected void findViews(View view) {
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smart_refresh_layout);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh starts over: page 1, an empty list, then a fresh query with page size
                // 10.
                mCurrentPageIndex = 1;
                mManagementListBeanList.clear();
                mAdapter.notifyDataSetChanged();
                // A value of 2 sends the quality query; any other value sends the management query
                // with the same arguments.
                if(Const.SafeOrQuality.SAFE_OR_QUALITY_TYPE == 2){
                    presenter.getQualityListByType(Const.SafeOrQuality.PROJECT_ID, mType, mCurrentPageIndex, 10, UserInfoBean.getSpUserId());
                }else{
                    presenter.getManagementListByType(Const.SafeOrQuality.PROJECT_ID, mType, mCurrentPageIndex, 10, UserInfoBean.getSpUserId());
                }

            }
        });

        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Requests mCurrentPageIndex without changing it; the response handler does the
                // increment, so after page 1 arrives this asks for page 2.
                if(Const.SafeOrQuality.SAFE_OR_QUALITY_TYPE == 2){
                    presenter.getQualityListByType(Const.SafeOrQuality.PROJECT_ID, mType, mCurrentPageIndex, 10, UserInfoBean.getSpUserId());
                }else{
                    presenter.getManagementListByType(Const.SafeOrQuality.PROJECT_ID, mType, mCurrentPageIndex, 10, UserInfoBean.getSpUserId());
                }
            }
        });
        mRv = (RecyclerView) view.findViewById(R.id.recyclerview);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Builds mManagementListBeanList and mAdapter here, because loadData and both listeners
        // use them from onResume onward.
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the PDF or detail screen reloads page 1
        // instead of keeping stale rows.
        loadData();
    }

    private void loadData() {
        mCurrentPageIndex = 1;
        // Clears before the request so the rows from the previous load are not appended to again
        // when the new page arrives.
        mManagementListBeanList.clear();
        mAdapter.notifyDataSetChanged();
        Bundle arguments = getArguments();
        // Without arguments, no request is sent and mType stays at its previous value.
        if (null != arguments) {
            mType = arguments.getInt(MANAGEMENT_TYPE);
            if (Const.SafeOrQuality.SAFE_OR_QUALITY_TYPE == 2) {
                presenter.getQualityListByType(Const.SafeOrQuality.PROJECT_ID, mType, mCurrentPageIndex, 10, UserInfoBean.getSpUserId());
            } else {
                presenter.getManagementListByType(Const.SafeOrQuality.PROJECT_ID, mType, mCurrentPageIndex, 10, UserInfoBean.getSpUserId());
            }
        }

    }

    private void initView() {
        mManagementListBeanList = new ArrayList<>();
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRv.addItemDecoration(new SpacesItemDecoration((int) getResources().getDimension(R.dimen.x10)));
        mAdapter = new BaseQuickAdapter<SafeAreaCheckListBean.ListBean, BaseViewHolder>(R.layout.item_fragment_safe_area, mManagementListBeanList) {
            @Override
            protected void convert(BaseViewHolder helper, SafeAreaCheckListBean.ListBean item) {
                // The label text is followed by the record code, and the second line shows the
                // project name.
                helper.setText(R.id.tv_check_num, "编号 " + item.getCode())
                        .setText(R.id.tv_check_name, item.getProjectName());
                helper.getView(R.id.tv_pdf).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), PdfViewActivity.class);
                        // The PDF location is a fixed host prefix plus the record's relative
                        // address, and the record code is the viewer title.
                        intent.putExtra("path", "http://203.0.113.10/" + item.getAddress());
                        intent.putExtra("name", item.getCode());
                        startActivity(intent);
                    }
                });
                helper.getView(R.id.tv_detail).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sets the global ITEM_ID as well as the extras, so screens opened from
                        // the detail view can read the selected record without the intent.
                        Const.SafeOrQuality.ITEM_ID = item.getId();
                        Intent intent = new Intent(getActivity(), SafeAreaListActivity.class);
                        intent.putExtra("key_list_id", 2);
                        intent.putExtra("bill_Id", item.getId());
                        intent.putExtra("type_id", mType);
                        startActivity(intent);
                    }
                });
                LinearLayout layout = helper.getView(R.id.ll_recover);
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), PdfViewActivity.class);
                        // Same as the PDF button, but it opens the reply document at
                        // getReplyAddress.
                        intent.putExtra("path", "http://203.0.113.10/" + item.getReplyAddress());
                        intent.putExtra("name", item.getCode());
                        startActivity(intent);
                    }
                });
                TextView tvCheck = helper.getView(R.id.tv_check_list);
                // Each type picks its own counter. For example, with total 10 and notRectification
                // 3, type 1 shows 7/10. Types 3 and 4 hide this view, and type 3 shows the reply
                // link instead. Any other type leaves the layout defaults as they are.
                switch (mType) {
                    case 1:
                        tvCheck.setBackground(getResources().getDrawable(R.mipmap.safe_area_orange_bg));
                        tvCheck.setText("整改单(" + (item.getTotal() - item.getNotRectification()) + "/" + item.getTotal() + ")");
                        break;
                    case 2:
                        tvCheck.setBackground(getResources().getDrawable(R.mipmap.safe_area_blue_bg));
                        tvCheck.setText("复查单(" + (item.getTotal() - item.getRectification()) + "/" + item.getTotal() + ")");
                        break;
                    case 3:
                        tvCheck.setBackground(getResources().getDrawable(R.mipmap.safe_area_blue_bg));
                        tvCheck.setText("复查单(" + item.getVerified() + "/" + item.getTotal() + ")");
                        helper.setVisible(R.id.ll_recover, true);
                        tvCheck.setVisibility(View.GONE);
                        break;
                    case 4:
                        tvCheck.setBackground(getResources().getDrawable(R.mipmap.safe_area_blue_bg));
                        tvCheck.setText("复查单(" + item.getNotVerified() + "/" + item.getTotal() + ")");
                        tvCheck.setVisibility(View.GONE);
                        break;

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

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onGetManagementListByType(SafeAreaCheckListBean managementListBeanList) {
        // Incremented on every response, even an empty one. An empty page therefore still moves
        // the counter, but load-more is switched off below.
        mCurrentPageIndex++;
        // Both finish calls run because the same callback serves refresh and load-more; ending the
        // one that is not running is harmless.
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        // A missing or empty list disables load-more.
        if (managementListBeanList != null && managementListBeanList.getList() != null && !managementListBeanList.getList().isEmpty()) {
            mSmartRefreshLayout.setEnableLoadMore(true);
            mManagementListBeanList.addAll(managementListBeanList.getList());
            mAdapter.notifyDataSetChanged();
        } else {
            mSmartRefreshLayout.setEnableLoadMore(false);
        }
    }

    @Override
    public void addAddress(SafeAreaAddPdfBean bean) {

    }

    @Override
    public void onUploadPdf(String dsrc) {
        // Forwards the uploaded document source to the presenter with an empty first argument.
        presenter.addCheckAddress("", dsrc);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
