/*
 * Shows one project's check records in a paged two-column grid, lets users holding the "insert"
 * operation tick records that have no PDF address, and turns the ticked records into a PDF bill.
 * Paging runs through presenter.getManagementCheckList with mCurrentPageIndex and a page size of
 * 10, and onGetManagementCheckList appends each page to mList. Ticks live in mCheckStates, keyed
 * by adapter position, and decide whether the host ManagementActivity shows its produce-PDF
 * control. The PDF steps must run in this order: producePdf, the title dialog, CheckPDFActivity
 * with request code 16, uploadPdf, buildCheckBill, and finally onBuildCheckBill, which writes the
 * returned address and code onto the ticked items. EventBus delivers MRefreshCheckDelete events,
 * which reset the grid and reload it from page 1.
 */
package com.velravex.smartsitegov.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.base.util.baseui.base.BaseFragment;
import com.base.util.baseui.widget.recycleview.SpacesItemDecoration;
import com.base.util.util.EventBusUtils;
import com.base.util.util.GlideUtils;
import com.base.util.util.ToastUtils;
import com.base.util.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.velravex.smartsitegov.Const;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.activity.CheckPDFActivity;
import com.velravex.smartsitegov.activity.ManagementActivity;
import com.velravex.smartsitegov.activity.PdfViewActivity;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.CheckListBean;
import com.velravex.smartsitegov.bean.CodeBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.bean.base.BaseKVBean;
import com.velravex.smartsitegov.message.MRefreshCheckDelete;
import com.velravex.smartsitegov.message.MRefreshTopNumDelete;
import com.velravex.smartsitegov.presenter.ICheckPresenter;
import com.velravex.smartsitegov.presenterimpl.CheckPresenter;
import com.velravex.smartsitegov.view.dialog.RadioDialog;
import com.velravex.smartsitegov.view.dialog.interfaces.OnPositiveClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CheckFragment extends BaseFragment<CheckPresenter> implements ICheckPresenter.ICheckView {
    private RecyclerView mRv;
    private BaseQuickAdapter mAdapter;

    /**
     * Backing list of the adapter; pages are appended to it, and since only a footer is added, an
     * adapter position is also an index into this list.
     */
    private List<CheckListBean.ListBean> mList;
    private String mProjectId = "";
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Page to request next: it starts at 1, goes up after every response, even an empty one, and
     * goes back to 1 on refresh.
     */
    private int mCurrentPageIndex = 1;
    /**
     * Unticking stores false instead of removing the entry, so readers must check each value and
     * not just the size.
     */
    private SparseBooleanArray mCheckStates = new SparseBooleanArray();
    /**
     * Comma-separated ids of the ticked records, rebuilt in producePdfSecond and read later in
     * onUploadPdf, so it has to stay unchanged between those steps; ticked ids 7 and 12 give
     * "7,12".
     */
    private StringBuilder mCheckIdsBuilder = new StringBuilder();
    /**
     * Stays null until titles arrive; producePdfFirst uses null to decide whether it must fetch
     * them first.
     */
    private List<BaseKVBean<String>> mPdfTitleList;

    /**
     * A null or empty id falls back to the project id stored in UserInfoBean, so the "PROJECT_ID"
     * argument is always put.
     */
    public static CheckFragment getInstance(String projectId) {
        CheckFragment fragment = new CheckFragment();
        Log.e("aaaprojectId", "getInstance   :   " + projectId);

        Bundle bundle = new Bundle();
        if (projectId == null || "".equals(projectId)) {
            String spProjectId = UserInfoBean.getSpProjectId();
            bundle.putString("PROJECT_ID", spProjectId);
        } else {
            bundle.putString("PROJECT_ID", projectId);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected CheckPresenter createPresenter() {
        return new CheckPresenter(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so refresh events reach the fragment for
        // its whole lifetime, including while its view is gone.
        EventBusUtils.register(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mProjectId = arguments.getString("PROJECT_ID");
            Log.e("aaaprojectId", "getInstance  onCreate  :   " + mProjectId);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_recycle_view, container, false);
    }

    @Override
    protected void findViews(View view) {

        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smart_refresh_layout);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Selection, page index and list are all cleared before page 1 is requested, so
                // the response replaces the grid instead of adding to it.
                mCheckStates.clear();
                mCurrentPageIndex = 1;
                mList.clear();
                mAdapter.notifyDataSetChanged();
                ((ManagementActivity)activity).showProducePdf(View.GONE);
                presenter.getManagementCheckList(mProjectId, "", mCurrentPageIndex, 10, UserInfoBean.getSpUserId());
            }
        });

        // 加载更多
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // No reset here: mCurrentPageIndex already points past the last loaded page,
                // because each response advanced it.
                presenter.getManagementCheckList(mProjectId, "", mCurrentPageIndex, 10, UserInfoBean.getSpUserId());
            }
        });
        mRv = view.findViewById(R.id.recyclerview);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((ManagementActivity)activity).showProducePdf(View.GONE);
        // initView must come before loadData, because the response handler writes into mList and
        // mAdapter, which are both created there.
        initView();
        loadData();
    }

    private void initView() {
        mList = new ArrayList<>();
        mCurrentPageIndex = 1;
        mCheckStates.clear();
        mRv.setLayoutManager(new GridLayoutManager(activity, 2));
        mRv.addItemDecoration(new SpacesItemDecoration(((int) getResources().getDimension(R.dimen.x10))));
        mAdapter = new BaseQuickAdapter<CheckListBean.ListBean, BaseViewHolder>(R.layout.item_quality_m, mList) {
            @Override
            protected void convert(BaseViewHolder helper, CheckListBean.ListBean item) {
                TextView tv_pdf = helper.getView(R.id.tv_pdf);
                helper.addOnClickListener(R.id.tv_pdf);
                CheckBox box = helper.getView(R.id.check_box);
                // The tag holds the bound position, so the change listener knows which entry of
                // mCheckStates to update.
                box.setTag(helper.getAdapterPosition());
                helper.setText(R.id.tv_quality_flor, item.getPositionName())
                        .setText(R.id.tv_quality_time, item.getCheckTime())
                        .setText(R.id.tv_inspect_type_name, Const.getInspectTypeName(item.getInspectType()))
                        .setVisible(R.id.tv_inspect_type_name, true);

                // With the "insert" operation, a record without an address gets a checkbox and a
                // record with one gets the PDF link. Without that operation no checkbox is shown,
                // and the link appears only when an address exists.
                if (UserInfoBean.getSpOperations().contains("insert")) {
                    if (TextUtils.isEmpty(item.getAddress())) {
                        tv_pdf.setVisibility(View.GONE);
                        box.setVisibility(View.VISIBLE);
                    } else {
                        tv_pdf.setVisibility(View.VISIBLE);
                        box.setVisibility(View.GONE);
                    }
                } else {
                    box.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(item.getAddress())) {
                        tv_pdf.setVisibility(View.GONE);
                    } else {
                        tv_pdf.setVisibility(View.VISIBLE);
                    }
                }
                // Row views are recycled, so the ticked state is reapplied from mCheckStates on
                // every bind.
                if (mCheckStates.get(helper.getAdapterPosition())) {
                    box.setChecked(true);
                } else {
                    box.setChecked(false);
                }
                box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // For project id "0" a toast asks the user to pick a specific project, and the
                    // change is not recorded in mCheckStates.
                    if (mProjectId.equals("0")){
                        ToastUtils.showShort("请返回首页，选择到具体的项目");
                        return;
                    }
                        int index = (int) buttonView.getTag();
                        if (isChecked) {
                            mCheckStates.put(index, true);
                        } else {
                            mCheckStates.put(index, false);
                        }
                        // Shows the produce-PDF control while at least one entry is true and hides
                        // it otherwise.
                        if (showButton()){
                            ((ManagementActivity)activity).showProducePdf(View.VISIBLE);
                        }else {
                            ((ManagementActivity)activity).showProducePdf(View.GONE);
                        }
                    }
                });
                // Inspect type 1 gets a different placeholder image from the other types.
                if (item.getInspectType() == 1) {
                    GlideUtils.loadImageView(activity, "http://203.0.113.10/" + item.getPhotoIcon(), (ImageView) helper.getView(R.id.iv_quality), R.mipmap.default_img);
                } else {
                    GlideUtils.loadImageView(activity, "http://203.0.113.10/" + item.getPhotoIcon(), (ImageView) helper.getView(R.id.iv_quality), R.mipmap.moren);
                }
                ImageView iv_state = helper.getView(R.id.iv_state);
            }
        };
        mRv.setAdapter(mAdapter);
        // A blank 200-pixel footer pads the end of the grid.
        TextView textView = new TextView(getContext());
        textView.setHeight(200);
        mAdapter.addFooterView(textView);
        mAdapter.setEmptyView(R.layout.view_empty, mRv);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a card opens the check detail route with the record's id as "CHECK_ID".
                ARouter.getInstance().build("/gov/route/check")
                        .withInt("CHECK_ID", mList.get(position).getId())
                        .navigation();
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child clicks are registered only for tv_pdf, so this opens the record's stored
                // PDF address, with its code as the name.
                Intent intent = new Intent(activity, PdfViewActivity.class);
                intent.putExtra("path", "http://203.0.113.10/" + mList.get(position).getAddress());
                intent.putExtra("name", mList.get(position).getCode());
                startActivity(intent);
            }
        });
    }
    private void loadData() {
        presenter.getManagementCheckList(mProjectId, "", mCurrentPageIndex, 10, UserInfoBean.getSpUserId());
    }

    @Override
    public void onGetManagementCheckList(CheckListBean checkListbean) {
        EventBusUtils.post(new MRefreshTopNumDelete(true));
        // The index advances before the result is checked, so an empty page still moves it on.
        mCurrentPageIndex++;
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();

        // A non-empty page is appended and load-more stays on; a null or empty list turns
        // load-more off, which is how the end of the data is detected. For example, page 3 with 10
        // items is appended and the index becomes 4; if page 4 comes back empty, load-more is
        // disabled.
        if (checkListbean != null && checkListbean.getList() != null && checkListbean.getList().size() != 0) {
            mSmartRefreshLayout.setEnableLoadMore(true);
            List<CheckListBean.ListBean> list = checkListbean.getList();
            mList.addAll(list);
            mAdapter.notifyDataSetChanged();
        } else {
            mSmartRefreshLayout.setEnableLoadMore(false);
        }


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
    }

    @Override
    public void showError(String msg) {
        // Both refresh and load-more are finished here as well, so a failed request doesn't leave
        // the layout spinning.
        hideProgress();
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        mAdapter.notifyDataSetChanged();
        ToastUtils.showShort(msg);
    }

    /**
     * Scans every entry, because unticked positions stay in the array as false.
     */
    public boolean showButton(){

        if (mCheckStates != null) {
            int checkSize = mCheckStates.size();
            for (int i = 0; i < checkSize; i++) {
                int key = mCheckStates.keyAt(i);
                if (mCheckStates.get(key)){
                    return true;
                }
            }
        }
        return false;
    }

    private void producePdfFirst() {
        // On the first call only the titles are fetched; setPdfList then calls back here, so the
        // dialog appears once the fetch is done. Later calls show the dialog straight away.
        if (mPdfTitleList == null) {
            presenter.getPdfList();
        } else {
            new RadioDialog.Builder<BaseKVBean<String>>(getContext())
                    .setTitle("选择PDF标题头").setContent(mPdfTitleList)
                    .setConfirmClick("确定", new OnPositiveClickListener<BaseKVBean<String>>() {
                        @Override
                        public void onPositiveClick(View view, BaseKVBean<String> result) {
                            // Producing goes on only when a title was picked.
                            if (result != null) {
                                producePdfSecond(result.getValue());
                            }
                        }
                    }).setCancelClick("取消", null).create().show();
        }
    }

    private void producePdfSecond(String title) {
        // Does nothing when no records are loaded.
        if (mList.size() != 0) {
            ArrayList<CheckListBean.ListBean> dataList = new ArrayList<>();
            mCheckIdsBuilder.delete(0, mCheckIdsBuilder.length());
            int checkSize = mCheckStates.size();
            for (int i = 0; i < checkSize; i++) {
                int key = mCheckStates.keyAt(i);
                boolean isCheck = mCheckStates.get(key);
                if (isCheck) {
                    // The key is an adapter position and is used directly as an index into mList.
                    CheckListBean.ListBean listBean = mList.get(key);
                    dataList.add(listBean);
                    // A comma goes in only before the second and later ids.
                    if (!TextUtils.isEmpty(mCheckIdsBuilder.toString())) {
                        mCheckIdsBuilder.append(",");
                    }
                    mCheckIdsBuilder.append(listBean.getId());
                }
            }
            Intent intent = new Intent(getActivity(), CheckPDFActivity.class);
            intent.putExtra("key_list", dataList);
            if (!TextUtils.isEmpty(title)) {
                intent.putExtra("key_title", title);
            }
            // Request code 16 is matched in onActivityResult to start the upload.
            startActivityForResult(intent, 16);
        }
    }

    public void producePdf(){
        producePdfFirst();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return uploads the PDF, which is read from a fixed file name in the
        // app's external cache directory; the presenter replies through onUploadPdf.
        if (requestCode == 16 && resultCode == Activity.RESULT_OK) {
            showProgress();
            presenter.uploadPdf(Utils.getApp().getExternalCacheDir() + "/new_check_jcjl.pdf");
        }
    }

    @Override
    public void onUploadPdf(String relativeUrl, String localPdfUrl) {
        // The bill uses the ids gathered in producePdfSecond, together with the uploaded and local
        // paths.
        presenter.buildCheckBill(mCheckIdsBuilder.toString(), mProjectId,
                relativeUrl, localPdfUrl);
    }

    @Override
    public void onBuildCheckBill(BaseBean<CodeBean> baseBean, String relativeUrl, String localPdfUrl) {
        int checkSize = mCheckStates.size();
        for (int i = 0; i < checkSize; i++) {
            int key = mCheckStates.keyAt(i);
            boolean isCheck = mCheckStates.get(key);
            if (isCheck) {
                // Ticked items get the address and code only when the upload returned a non-empty
                // relative url; on the next bind their checkbox gives way to the PDF link.
                if (!TextUtils.isEmpty(relativeUrl)) {
                    mList.get(key).setAddress(relativeUrl);
                    mList.get(key).setCode(baseBean.getData().getCode());
                    mAdapter.notifyItemChanged(key);
                }
            }
        }
        // The selection is cleared and the control hidden whether or not any item was updated, and
        // then the local PDF is opened.
        mCheckStates.clear();
        ((ManagementActivity)activity).showProducePdf(View.GONE);
        Intent intent = new Intent(activity, PdfViewActivity.class);
        intent.putExtra("path", localPdfUrl);
        intent.putExtra("name", baseBean.getData().getCode());
        startActivity(intent);
    }

    @Override
    public void setPdfList(List<String> titleList) {
        // Each title becomes a key/value pair holding the title as both. Going back into
        // producePdfFirst now shows the dialog, since mPdfTitleList is no longer null. A null list
        // leaves the titles unset, so the next producePdf fetches them again.
        if (titleList != null) {
            mPdfTitleList = new ArrayList<>();
            for (String title : titleList) {
                BaseKVBean<String> baseKVBean = new BaseKVBean<>(title, title);
                mPdfTitleList.add(baseKVBean);
            }
            producePdfFirst();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckRefreshDeleteEvent(MRefreshCheckDelete delete) {
        // Applies the same reset as pull-to-refresh before reloading page 1.
        if (delete.isRefresh()) {
            mCheckStates.clear();
            mCurrentPageIndex = 1;
            mList.clear();
            mAdapter.notifyDataSetChanged();
            ((ManagementActivity)activity).showProducePdf(View.GONE);
            presenter.getManagementCheckList(mProjectId, "", mCurrentPageIndex, 10, UserInfoBean.getSpUserId());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }
}
