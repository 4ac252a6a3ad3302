/*
 * Lists the current project's check records one page at a time, lets the user tick records, and
 * turns the ticked set into one of two outputs: a generated PDF that is uploaded and linked back
 * to the records, or a hand-off to the rectification screen. SAFE_OR_QUALITY_TYPE decides whether
 * the presenter fetches quality or check lists, and which address-linking call follows an upload.
 * mList backs the adapter and mSelectList holds the ticked records; pull-to-refresh clears both.
 * The PDF path runs createPdf, then setPdfList, then the title dialog, JcjlActivity,
 * onActivityResult, uploadPdf, onUploadPdf and finally addAddress, which opens the viewer and
 * closes this screen.
 */
package com.velravex.smartsitegov.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.base.util.baseui.base.BaseActivity;
import com.base.util.baseui.widget.recycleview.SpacesItemDecoration;
import com.base.util.util.EventBusUtils;
import com.base.util.util.GlideUtils;
import com.base.util.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.velravex.smartsitegov.Const;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.CreateCheckBean;
import com.velravex.smartsitegov.bean.PersonInfoBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.bean.base.BaseKVBean;
import com.velravex.smartsitegov.message.MRefreshTopNumDelete;
import com.velravex.smartsitegov.presenter.ICreateCheckListPresenter;
import com.velravex.smartsitegov.presenterimpl.CreateCheckListPresenter;
import com.velravex.smartsitegov.util.PDFUtil;
import com.velravex.smartsitegov.view.dialog.RadioDialog;
import com.velravex.smartsitegov.view.dialog.interfaces.OnPositiveClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static com.velravex.smartsitegov.Const.SafeOrQuality.PROJECT_ID;
import static com.velravex.smartsitegov.Const.SafeOrQuality.SAFE_OR_QUALITY_TYPE;

public class CreateCheckListActivity extends BaseActivity<CreateCheckListPresenter>
        implements ICreateCheckListPresenter.ICreateCheckListView {

    private BaseQuickAdapter                   mAdapter;
    private RecyclerView                       mRecyclerView;
    /**
     * Next page number to request, starting at 1. It is reset to 1 by init and refresh, and
     * setList advances it on every response, including empty ones.
     */
    private int                                mCurrentPageIndex = 1;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * The adapter is built on this same list, so rows change by mutating it in place and then
     * notifying the adapter.
     */
    private List<CreateCheckBean.Checklist> mList = new ArrayList<>();
    private Button mCreateJcd;
    private Button mCreateZgd;
    private LinearLayout ll_create;
    /**
     * Ticked records in the order they were ticked. It is declared as an ArrayList so the whole
     * list can go into an Intent extra for the next screens.
     */
    private ArrayList<CreateCheckBean.Checklist> mSelectList = new ArrayList<>();

    /**
     * Stays null until the presenter delivers titles; createPdf uses null as the signal to fetch
     * them.
     */
    private List<BaseKVBean<String>> mPdfTitleList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity because setList is an EventBus subscriber; onDestroy unregisters
        // it.
        EventBusUtils.register(this);
        setContentView(R.layout.activity_create_check_list);
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new SpacesItemDecoration((int) getResources().getDimension(R.dimen.x10)));
        //初始化适配器
        mAdapter = new BaseQuickAdapter<CreateCheckBean.Checklist, BaseViewHolder>(R.layout.item_create_check_list, mList) { //设置布局（自己的子item布局）和填充的数据源
            @Override
            protected void convert(BaseViewHolder helper, CreateCheckBean.Checklist item) {
                // When a record has no photos the url stays empty, and GlideUtils gets default_img
                // as the fallback image.
                String url = "";
                if (item.getPhotoList() != null && item.getPhotoList().size() > 0) {
                    url = "http://203.0.113.10/" + item.getPhotoList().get(0);
                }
                GlideUtils.loadImageView(CreateCheckListActivity.this, url, (ImageView) helper.getView(R.id.iv_danger_pdf), R.mipmap.default_img);
                helper.setText(R.id.tv_name, item.getPositionName());
                helper.setText(R.id.tv_danger, item.getTypeName());
                helper.setText(R.id.tv_time, item.getCheckTime());
                final CheckBox checkBox = helper.getView(R.id.check_box);
                // Rows are recycled, so the box state must be set from the item on every bind;
                // otherwise a reused row would show the previous record's tick.
                if (item.getSelect()) {
                    checkBox.setChecked(true);
                    item.setSelect(true);
                } else {
                    checkBox.setChecked(false);
                    item.setSelect(false);
                }

                // A click flips the selection flag held in the item, not in the view, and keeps
                // mSelectList in step. Unticking removes entries by matching id rather than by
                // object identity.
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!item.getSelect()) {
                            checkBox.setChecked(true);
                            item.setSelect(true);
                            mSelectList.add(item);
                        } else {
                            checkBox.setChecked(false);
                            item.setSelect(false);
                            for (int i = 0; i < mSelectList.size(); i++) {
                                if (mSelectList.get(i).getId().equals(item.getId())) {
                                    mSelectList.remove(i);
                                }
                            }
                        }
                        // The action area is shown only while something is ticked; ticking one
                        // record and then unticking it brings the size back to 0 and hides it.
                        if (mSelectList.size() == 0) {
                            ll_create.setVisibility(View.GONE);
                        } else {
                            ll_create.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        // Shown whenever mList is empty, for example after a refresh clears it and before the
        // first page arrives.
        mAdapter.setEmptyView(R.layout.view_empty, mRecyclerView);
    }

    @Override
    protected CreateCheckListPresenter createPresenter() {
        return new CreateCheckListPresenter(this);
    }

    @Override
    protected void findViews() {
        mSmartRefreshLayout = findViewById(R.id.smart_refresh_layout);
        // Refresh resets paging, rows and selection before asking for page 1, so setList appends
        // the new results to an empty list.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mCurrentPageIndex = 1;
                mList.clear();
                mAdapter.notifyDataSetChanged();
                mSelectList.clear();
                ll_create.setVisibility(View.GONE);
                // Type 2 requests the quality list; any other value requests the check list. The
                // page size is 10 in every request.
                if (SAFE_OR_QUALITY_TYPE == 2) {
                    presenter.getQualityList(PROJECT_ID, mCurrentPageIndex, 10, UserInfoBean.getSpUserId());
                } else {
                    presenter.getCheckList(PROJECT_ID, mCurrentPageIndex, 10, UserInfoBean.getSpUserId());
                }

            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (SAFE_OR_QUALITY_TYPE == 2) {
                    presenter.getQualityList(PROJECT_ID, mCurrentPageIndex, 10, UserInfoBean.getSpUserId());
                } else {
                    presenter.getCheckList(PROJECT_ID, mCurrentPageIndex, 10, UserInfoBean.getSpUserId());
                }
            }
        });
        ll_create = findViewById(R.id.ll_create);
        mRecyclerView = findViewById(R.id.recyclerview);
        mCreateJcd = findViewById(R.id.button_create_jcd);
        mCreateZgd = findViewById(R.id.button_create_zgd);
        mCreateJcd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createPdf();
            }
        });
        mCreateZgd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the ticked records to the rectification screen and finishes, so Back does
                // not return to this list.
                Intent intent = new Intent(CreateCheckListActivity.this, PdfRectifyActivity.class);
                intent.putExtra("data", mSelectList);
                startActivity(intent);
                finish();
            }
        });

    }

    /**
     * Works in two phases. The first tap with no titles only asks the presenter; setPdfList then
     * fills mPdfTitleList and calls back here to show the dialog. Later taps reuse the cached
     * titles.
     */
    private void createPdf() {
        if (mPdfTitleList == null) {
            presenter.getPdfList();
        } else {
            new RadioDialog.Builder<>(CreateCheckListActivity.this)
                    .setTitle("选择PDF标题头")
                    .setContent(mPdfTitleList)
                    .setConfirmClick("确定", new OnPositiveClickListener<BaseKVBean<String>>() {
                        @Override
                        public void onPositiveClick(View view, BaseKVBean<String> obj) {
                            Intent intent = new Intent(CreateCheckListActivity.this, JcjlActivity.class);
                            intent.putExtra("key_list", mSelectList);
                            // A null choice sends no key_title extra.
                            if (obj != null) {
                                intent.putExtra("key_title", obj.getValue());
                            }
                            // Request code 1 is the one onActivityResult checks before uploading.
                            startActivityForResult(intent, 1);
                        }
                    })
                    .setCancelClick("取消", null)
                    .create().show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK return from request 1 uploads the file at new_jcjl.pdf in the external cache,
        // the same path addAddress later gives to the viewer.
        if (resultCode == RESULT_OK && requestCode == 1) {
            // In this class, hideProgress is reached only through showError.
            showProgress();
            presenter.uploadPdf(Utils.getApp().getExternalCacheDir() + "/new_jcjl.pdf");
        }
    }

    @Override
    protected void init() {
        initRecyclerView();
        mCurrentPageIndex = 1;
        if (SAFE_OR_QUALITY_TYPE == 2) {
            presenter.getQualityList(PROJECT_ID, mCurrentPageIndex, 10, UserInfoBean.getSpUserId());
        } else {
            presenter.getCheckList(PROJECT_ID, mCurrentPageIndex, 10, UserInfoBean.getSpUserId());
        }
    }

    /**
     * Serves both as the presenter's view callback and as a main-thread EventBus subscriber. It
     * advances the page before the empty check, so an empty page still moves the index. An empty
     * or null list turns off load-more until the next non-empty page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void setList(CreateCheckBean bean) {
        EventBusUtils.post(new MRefreshTopNumDelete(true));
        mCurrentPageIndex++;
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        if (bean == null || bean.getList() == null || bean.getList().isEmpty()) {
            mSmartRefreshLayout.setEnableLoadMore(false);
            return;
        }
        mSmartRefreshLayout.setEnableLoadMore(true);
        mList.addAll(bean.getList());
        mAdapter.notifyDataSetChanged();

        // Prefetches each record's first photo into the cache directory under its last path
        // segment. A photo entry "a/b.jpg" becomes the file cacheDir/b.jpg, and files that already
        // exist are skipped.
        for (int i = 0; i < bean.getList().size(); i++) {
            String url = "";
            if (bean.getList().get(i).getPhotoList() != null && bean.getList().get(i).getPhotoList().size() > 0) {
                url = "http://203.0.113.10/" + bean.getList().get(i).getPhotoList().get(0);
            }
            String name = url.substring(url.lastIndexOf("/") + 1);
            File file = new File(Utils.getApp().getCacheDir() + "/" + name);
            if (!file.exists()) {
                downloadImg(url);
            }
        }

    }

    @Override
    public void setPdfList(List<String> list) {
        if (list != null) {
            this.mPdfTitleList = new ArrayList<>();
            for (String s : list) {
                BaseKVBean bean = new BaseKVBean<String>(s, s);
                mPdfTitleList.add(bean);
            }
            createPdf();
        }
    }

    /**
     * Joins the selected ids with commas and cuts the trailing comma, so ids 5 and 8 give "5,8".
     * The joined ids are then linked to the uploaded PDF's url.
     */
    @Override
    public void onUploadPdf(String url) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < mSelectList.size(); i++) {
            stringBuilder.append(mSelectList.get(i).getId()).append(",");
        }
        if (SAFE_OR_QUALITY_TYPE == 2) {
            presenter.addQualityCheckAddress(stringBuilder.substring(0, stringBuilder.length() - 1), PROJECT_ID, url);
        } else {
            presenter.addCheckAddress(stringBuilder.substring(0, stringBuilder.length() - 1), PROJECT_ID, url);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void addAddress(CreateCheckBean bean) {
        // Opens the locally generated PDF, labelled with the code from the response, and closes
        // the list.
        Intent intent = new Intent(CreateCheckListActivity.this, PdfViewActivity.class);
        intent.putExtra("path", Utils.getApp().getExternalCacheDir() + "/new_jcjl.pdf");
        intent.putExtra("name", bean.getCode());
        startActivity(intent);
        finish();
    }

    /**
     * Each call starts its own thread. The existence check is repeated inside the thread because
     * another download may have written the file in the meantime.
     */
    private void downloadImg(final String urlpath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String name = urlpath.substring(urlpath.lastIndexOf("/") + 1);
                String filename = String.valueOf(Utils.getApp().getCacheDir()) + "/" + name;
                File file = new File(filename);
                if (file.exists()) {
                    return;
                }

                HttpURLConnection conn = null;
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    URL url = new URL(urlpath);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    is = conn.getInputStream();
                    if (is == null) {
                        throw new Exception("获取下载文件失败！");
                    }
                    // The target file is created before the status check, so a status of 400 or
                    // above throws into the catch block, which deletes the empty file.
                    fos = new FileOutputStream(file);
                    byte[] buf = new byte[1024];
                    int len = 0;
                    if (conn.getResponseCode() >= 400) {
                        throw new Exception("连接超时");
                    } else {
                        while ((len = is.read(buf)) > 0) {
                            fos.write(buf, 0, len);
                        }
                    }
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    PDFUtil.closeQuietly(fos);
                    file.delete();
                } finally {
                    PDFUtil.closeQuietly(fos);
                    PDFUtil.closeQuietly(is);
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    @Override
    public void onGetPersonInfo(PersonInfoBean bean, int type) {

    }

    @Override
    public void showProgress() {
        // The guard keeps repeated calls from showing the inherited loading dialog twice.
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
        hideProgress();
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    presenter.uploadPdf(Const.ConstantPath.PDF_PATH + "jcjl.pdf");
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBusUtils.unregister(this);
    }
}
