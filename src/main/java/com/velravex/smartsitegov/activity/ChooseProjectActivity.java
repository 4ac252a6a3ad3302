/*
 * Lets the user pick the current project from the login's project list in one of four ways:
 * tapping a row, filtering rows by name, skipping to a default, or scanning a code that carries a
 * project id. mBaseProjectList keeps the full list. mProjectList is the subset the adapter shows,
 * and mProjectListBean is the current pick, which any change to the search text clears. Each
 * accepted choice stores the project id and name through UserInfoBean and then opens the main
 * route. init needs the views bound by findViews, and the search watcher and item clicks need the
 * list and adapter built by initProject.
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
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.base.util.baseui.base.BaseActivity;
import com.base.util.baseui.widget.recycleview.CommonItemDecoration;
import com.base.util.baseui.widget.view.RTextView;
import com.base.util.util.KeyboardUtils;
import com.base.util.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velravex.smartsitegov.Const;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.LoginInfoBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.presenterimpl.ChooseCompanyPresenter;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/gov/route/choose/project")
public class ChooseProjectActivity extends BaseActivity {
    /**
     * Intent extra key that controls the skip row; if the extra is absent it defaults to true, so
     * the row is shown.
     */
    public static final String SHOW_SKIP = "SHOW_SKIP";
    private RecyclerView mRecyclerView;
    /**
     * The same list instance is handed to the adapter in initProject, so it is only ever cleared
     * and refilled in place and followed by notifyDataSetChanged; replacing it would detach it
     * from the adapter.
     */
    private List<LoginInfoBean.ProjectListBean> mProjectList;
    private BaseQuickAdapter mAdapter;
    /**
     * Current selection, or null when nothing is picked; the skip and next buttons branch on this.
     */
    private LoginInfoBean.ProjectListBean mProjectListBean;
    private RTextView mRTSkip;
    private LoginInfoBean mLoginInfoBean;
    private RTextView mRTnext;
    private EditText mEditSearch;
    private LinearLayout llSkip;
    //全部项目数据备用
    private List<LoginInfoBean.ProjectListBean> mBaseProjectList = new ArrayList<>();
    private ImageView mIvScan;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_project_login);
    }

    @Override
    protected void findViews() {
        mIvScan = findViewById(R.id.iv_scan);
        mIvScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for the camera permission at runtime. Once it is granted, the scan route
                // opens with request code 200, which onActivityResult checks; if it is denied, a
                // toast is shown.
                AndPermission.with(ChooseProjectActivity.this)
                        .runtime()
                        .permission("android.permission.CAMERA")
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> data) {
                                ARouter.getInstance().build("/commonutil/router/scan").navigation(ChooseProjectActivity.this, 200);
                            }
                        }).onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        ToastUtils.showShort("请确定打开相机权限！");
                    }
                }).start();
            }
        });
        llSkip = findViewById(R.id.ll_skip);
        mRTSkip = findViewById(R.id.rt_skip);
        mRecyclerView = findViewById(R.id.rv_choose_project);
        mRTnext = findViewById(R.id.rt_next);
        mEditSearch = findViewById(R.id.et_search);
        mEditSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Input is trimmed, so spaces alone count as empty and restore the full list.
                // Matching is a case-sensitive substring test on the name, taken from
                // the full list kept in mBaseProjectList.
                String search = s.toString().trim();
                // Flags are cleared on every bean, not just the visible ones, because editing the
                // text drops the selection; otherwise a checked row hidden by the filter would
                // reappear checked.
                for (LoginInfoBean.ProjectListBean bean : mBaseProjectList) {
                    bean.setChoose(false);
                }
                if (TextUtils.isEmpty(search)) {
                    mProjectListBean = null;
                    mProjectList.clear();
                    mProjectList.addAll(mBaseProjectList);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mProjectListBean = null;
                    mProjectList.clear();
                    for (LoginInfoBean.ProjectListBean proBean : mBaseProjectList
                    ) {
                        if (proBean.getName().contains(search)) {
                            mProjectList.add(proBean);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //跳过
        mRTSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果没有选中项目，有两个项目时取第二个，否则取第一个
                if (mProjectListBean == null) {
                    // With an empty full list the tap does nothing. The default comes from the
                    // full list whatever the filter shows: with 3 projects index 0 is used, and
                    // with exactly 2 it is index 1.
                    if (mBaseProjectList.size() > 0) {
                        if (mBaseProjectList.size() == 2) {
                            LoginInfoBean.ProjectListBean projectListBean = mBaseProjectList.get(1);
                            UserInfoBean.setSpProjectId(projectListBean.getProjectId());
                            UserInfoBean.setSpProjectName(projectListBean.getName());
                            ARouter.getInstance().build("/gov/route/main").navigation();
                        } else {
                            LoginInfoBean.ProjectListBean projectListBean = mBaseProjectList.get(0);
                            UserInfoBean.setSpProjectId(projectListBean.getProjectId());
                            UserInfoBean.setSpProjectName(projectListBean.getName());
                            ARouter.getInstance().build("/gov/route/main").navigation();
                        }
                    }
                } else {
                    // An explicit pick always wins over the default rule.
                    UserInfoBean.setSpProjectId(mProjectListBean.getProjectId());
                    UserInfoBean.setSpProjectName(mProjectListBean.getName());
                    ARouter.getInstance().build("/gov/route/main").navigation();
                }
            }
        });

        //选中项目
        mRTnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike skip, next never picks a default: with no selection it only shows a toast
                // and stays.
                if (mProjectListBean == null) {
                    ToastUtils.showShort("请选择项目!");
                } else {
                    UserInfoBean.setSpProjectId(mProjectListBean.getProjectId());
                    UserInfoBean.setSpProjectName(mProjectListBean.getName());
                    ARouter.getInstance().build("/gov/route/main").navigation();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 200) {
                // The scanned text is treated directly as a project id.
                String result = data.getStringExtra ("SCAN_DATA");
                if (!TextUtils.isEmpty(result)) {
                    // An empty name means no entry in Const.getProjectInfo matched the id, so
                    // unknown ids are rejected before anything is stored.
                    if(TextUtils.isEmpty(projectName(result))){
                        ToastUtils.showShort("暂无该项目!");
                        return;
                    }
                    UserInfoBean.setSpProjectId(result);
                    UserInfoBean.setSpProjectName(projectName(result));
                    ARouter.getInstance().build("/gov/route/main").navigation();
                }else {
                    ToastUtils.showShort("获取失败");
                }
            }
        }
    }

    @Override
    protected ChooseCompanyPresenter createPresenter() {
        // No presenter is used; this screen works only from locally held login data.
        return null;
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        if (intent!=null){
            // The skip row is hidden only when the caller passes false explicitly.
            boolean aBoolean = intent.getBooleanExtra(SHOW_SKIP,true);
            if (aBoolean){
                llSkip.setVisibility(View.VISIBLE);
            }else {
                llSkip.setVisibility(View.GONE);
            }
        }

        mLoginInfoBean = Const.getLoginInfo();
        // initProject runs before the null checks so that the adapter and its empty list exist
        // even without login data, leaving an empty list that the search box can still filter.
        initProject();

        if (mLoginInfoBean == null) {
            return;
        }
        List<LoginInfoBean.ProjectListBean> projectList = mLoginInfoBean.getProjectList();
        if (projectList == null) {
            return;
        }
        // Both lists receive the same bean objects, so a choose flag set through one list is seen
        // through the other.
        mProjectList.clear();
        mProjectList.addAll(projectList);
        mBaseProjectList.clear();
        mBaseProjectList.addAll(projectList);
        //刷新
        mAdapter.notifyDataSetChanged();
    }

    private void initProject() {
        mProjectList = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new CommonItemDecoration(this, LinearLayoutManager.VERTICAL));

        mAdapter = new BaseQuickAdapter<LoginInfoBean.ProjectListBean, BaseViewHolder>(
                R.layout.item_choose_project, mProjectList) {
            @Override
            protected void convert(BaseViewHolder helper, LoginInfoBean.ProjectListBean item) {
                // setGone shows the check icon when isChoose() is true and hides it otherwise, so
                // only the picked row is marked.
                helper.setText(R.id.tv_text,item.getName()).setGone(R.id.iv_choose,item.isChoose());
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        //选择项目
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                KeyboardUtils.hideSoftInput(ChooseProjectActivity.this);
                // position indexes the displayed, possibly filtered list, so the picked bean comes
                // from what is on screen.
                mProjectListBean = mProjectList.get(position);
                // Clearing every visible flag before setting one keeps at most one row checked.
                for (LoginInfoBean.ProjectListBean bean:mProjectList) {
                    bean.setChoose(false);
                }
                mProjectList.get(position).setChoose(true);
                mAdapter.notifyDataSetChanged();
            }
        });
    }
    /**
     * Linear search of Const.getProjectInfo, a different source from the login list shown here. It
     * returns the name of the first bean whose id equals result, or "" when none matches.
     */
    public static String projectName(String result){
        List<LoginInfoBean.ProjectListBean> laborRankinItemBeans = Const.getProjectInfo();
        for (LoginInfoBean.ProjectListBean bean:laborRankinItemBeans){
            if (bean.getProjectId().equals(result)){
                return bean.getName();
            }
        }
        return "";
    }
}
