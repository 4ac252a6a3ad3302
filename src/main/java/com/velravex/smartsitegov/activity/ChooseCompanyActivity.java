/*
 * Shows a company and project hierarchy, passed in through the launching Intent, as a selectable
 * and searchable tree, and routes to the main screen once a project is chosen, skipped or found
 * from a scanned code. init puts the incoming beans into mBaseCompanyChildBeanList as the
 * unfiltered source. The search watcher rebuilds mCompanyChildBeanList from that source, either
 * whole or filtered by getNewTree1, and initLeftProject turns the result into adapter Nodes.
 * Before building nodes, initLeftProject numbers every bean with Id1/ParentId1, so tree links
 * depend on those generated ids rather than the beans' own ids. A row click stores
 * mCompanyChildBean for the next button, and presenter callbacks write user and project fields
 * into UserInfoBean before navigating.
 */
package com.velravex.smartsitegov.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.base.util.baseui.base.BaseActivity;
import com.base.util.baseui.widget.view.RTextView;
import com.base.util.util.KeyboardUtils;
import com.base.util.util.ListUtils;
import com.base.util.util.ToastUtils;
import com.velravex.smartsitegov.Const;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.CompanyChildBean;
import com.velravex.smartsitegov.bean.LoginInfoBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.presenter.IChooseCompanyPresenter;
import com.velravex.smartsitegov.presenterimpl.ChooseCompanyPresenter;
import com.velravex.smartsitegov.view.treeview.Dept;
import com.velravex.smartsitegov.view.treeview.Node;
import com.velravex.smartsitegov.view.treeview.NodeHelper;
import com.velravex.smartsitegov.view.treeview.NodeTreeAdapter;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * description: 单位与项目登录
 */
@Route(path = "/gov/route/login/choose/company")
public class ChooseCompanyActivity extends BaseActivity<ChooseCompanyPresenter> implements IChooseCompanyPresenter.IChooseCompanyView, View.OnClickListener {

    /**
     * Intent key for the serializable List<CompanyChildBean> that init reads as the tree's top
     * level.
     */
    public static final String CHOOSE_COMPANY_DATA = "CHOOSE_COMPANY_DATA";
    /**
     * Intent key for a boolean that controls the skip bar. It defaults to true when absent and is
     * forwarded to the project-choice route.
     */
    public static final String SHOW_SKIP = "SHOW_SKIP";
    private RTextView mRTnext;
    private ImageView mIvScan;
    private ListView mLvCompany;
    private LinearLayout llSkip;
    private EditText mEditSearch;
    private RTextView mRtSkip;
    /**
     * Tree currently shown. Search clears and refills it in place, and it stays null until init
     * runs.
     */
    private List<CompanyChildBean> mCompanyChildBeanList;
    //将全部的树复制
    private List<CompanyChildBean> mBaseCompanyChildBeanList = new ArrayList<>();
    //当前选中的项目
    private CompanyChildBean mCompanyChildBean;
    /**
     * Value read from SHOW_SKIP in init. onChooseCompanyInfo passes it on to the next screen.
     */
    private boolean showSkip;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_company_login);
    }

    @Override
    protected ChooseCompanyPresenter createPresenter() {
        return new ChooseCompanyPresenter(this);
    }

    @Override
    protected void findViews() {
        mIvScan = findViewById(R.id.iv_scan);
        mIvScan.setOnClickListener(this);

        llSkip = findViewById(R.id.ll_skip);
        mLvCompany = findViewById(R.id.lv_choose_company);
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
                // Any edit clears the selection because the tree is rebuilt and old row positions
                // no longer match. Blank or whitespace-only text restores the full base tree.
                // Other text filters beans taken from ListUtils.deepCopy of the base list, because
                // addToList rewrites parent ids on the beans it keeps.
                String name = s.toString().trim();
                if (TextUtils.isEmpty(name)) {
                    mCompanyChildBean = null;
                    mCompanyChildBeanList.clear();
                    mCompanyChildBeanList.addAll(mBaseCompanyChildBeanList);
                    initLeftProject(mCompanyChildBeanList);
                } else {
                    mCompanyChildBean = null;
                    //清空树
                    mCompanyChildBeanList.clear();
                    getNewTree1(ListUtils.deepCopy(mBaseCompanyChildBeanList), name);
                    initLeftProject(mCompanyChildBeanList);
                }
            }
        });

        mRtSkip = findViewById(R.id.rt_skip);
        mRtSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip stores project id "0" with the all-projects label. The user level comes
                // from the first top-level bean, but only when any beans were passed in.
                UserInfoBean.setSpProjectId("0");
                UserInfoBean.setSpProjectName("所有项目");
                if (!mBaseCompanyChildBeanList.isEmpty()) {
                    Const.PreferenceManager.saveUserLevel(ChooseCompanyActivity.this, mBaseCompanyChildBeanList.get(0).getLevel());
                }
                ARouter.getInstance().build("/gov/route/main").navigation();
            }
        });
        mRTnext = findViewById(R.id.rt_next);
        mRTnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A project must first be picked through the tree's click listener, which sets
                // mCompanyChildBean.
                if (mCompanyChildBean != null) {
                    UserInfoBean.setSpProjectId(mCompanyChildBean.getId());
                    UserInfoBean.setSpProjectName(mCompanyChildBean.getName());
                    Const.PreferenceManager.saveUserLevel(ChooseCompanyActivity.this, mCompanyChildBean.getLevel());
                    ARouter.getInstance().build("/gov/route/main").navigation();
                } else {
                    ToastUtils.showShort("请选择项目!");
                }
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_scan) {
            ChooseCompanyActivity activity = this;
            // Scanning needs the camera runtime permission. Once it is granted, the scan route
            // opens for a result under request code 200, which onActivityResult matches.
            AndPermission.with(this)
                    .runtime()
                    .permission("android.permission.CAMERA")
                    .onGranted(permissions ->
                            ARouter.getInstance().build("/commonutil/router/scan").navigation(activity, 200)
                    )
                    .onDenied(permissions -> ToastUtils.showShort("请确定打开相机权限！"))
                    .start();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results for request 200 are handled. Empty SCAN_DATA shows a failure
        // toast; otherwise the presenter looks up the project and answers in
        // onChooseCompanyInfoByProjectId.
        if (resultCode == RESULT_OK && requestCode == 200) {
            String strData = data.getStringExtra("SCAN_DATA");
            if (TextUtils.isEmpty(strData)) {
                ToastUtils.showShort("获取失败");
            } else {
                presenter.chooseCompanyInfoByProjectId(strData);
            }
        }
    }

    @Override
    public void onChooseCompanyInfoByProjectId(LoginInfoBean bean, String projectId) {
        // A null bean is ignored. A non-null project list is needed before the user fields and the
        // scanned project id are saved; the project name comes from projectName.
        if (bean == null) return;
        if (bean.getProjectList() != null) {
            UserInfoBean.setSpUserName(bean.getUserInfo().getName());
            UserInfoBean.setSpUserId(bean.getUserInfo().getUserId());
            UserInfoBean.setSpProjectId(projectId);
            UserInfoBean.setSpProjectName(projectName(projectId));
            ARouter.getInstance().build("/gov/route/main").navigation();
        }
    }

    /**
     * Linear search of Const.getProjectInfo() by project id. It returns the first match's name, or
     * an empty string when none matches.
     */
    public static String projectName(String id) {
        for (LoginInfoBean.ProjectListBean projectListBean : Const.getProjectInfo()) {
            if (projectListBean.getProjectId().equals(id)) {
                return projectListBean.getName();
            }
        }
        return "";
    }

    @Override
    public void showProgress() {

    }

    @Override
    protected void init() {
        // With no list extra, the list becomes empty and init returns before drawing anything. The
        // base list then stays empty, so skip saves no user level.
        Intent intent = getIntent();
        if (intent != null) {
            showSkip = intent.getBooleanExtra(SHOW_SKIP, true);
            if (showSkip) {
                llSkip.setVisibility(View.VISIBLE);
            } else {
                llSkip.setVisibility(View.GONE);
            }
            mCompanyChildBeanList = (List<CompanyChildBean>) intent.getSerializableExtra(CHOOSE_COMPANY_DATA);
        }
        if (mCompanyChildBeanList == null) {
            mCompanyChildBeanList = new ArrayList<>();
        }

        if (mCompanyChildBeanList == null || mCompanyChildBeanList.size() == 0) {
            return;
        }

        //获取一个新的复制的树 本身添加不进来  待搜索时清空mCompanyChildBeanList.addAll(mBaseCompanyChildBeanList); 使用
        mBaseCompanyChildBeanList.addAll(mCompanyChildBeanList);
        initLeftProject(mCompanyChildBeanList);
    }

    @Override
    public void onChooseCompanyInfo(LoginInfoBean bean, boolean isProjectAdmin) {
        if (bean == null) return;
        if (bean.getProjectList() != null) {
            UserInfoBean.setSpUserName(bean.getUserInfo().getName());
            UserInfoBean.setSpUserId(bean.getUserInfo().getUserId());

            if (isProjectAdmin) {
                if (bean.getProjectList().size() > 0) {
                    if (bean.getProjectList().size() == 2) {
                        UserInfoBean.setSpProjectId(bean.getProjectList().get(1).getProjectId());
                        UserInfoBean.setSpProjectName(bean.getProjectList().get(1).getName());
                        ARouter.getInstance().build("/gov/route/main").navigation();
                    } else {
                        UserInfoBean.setSpProjectId(bean.getProjectList().get(0).getProjectId());
                        UserInfoBean.setSpProjectName(bean.getProjectList().get(0).getName());
                        ARouter.getInstance().build("/gov/route/main").navigation();
                    }
                }
            } else {
                ARouter.getInstance().build("/gov/route/choose/project")
                        .withBoolean(SHOW_SKIP, showSkip)
                        .navigation();
            }
        }
    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showError(String msg) {

    }

    /**
     * Numbering must come before node building so each Dept gets Id1/ParentId1. Nodes are
     * flattened in pre-order, ordered by NodeHelper.sortNodes, and handed to a new adapter on
     * every call.
     */
    private void initLeftProject(List<CompanyChildBean> list) {
        if (list == null) {
            return;
        }
        List<Node> allNode = new ArrayList<>();
        final LinkedList<Node> finalLinkedList = new LinkedList<>();

        // "0" is the parent id given to every top-level bean.
        getChidList1("0", list);
        getChildList(allNode, list);

        finalLinkedList.addAll(NodeHelper.sortNodes(allNode));
        final NodeTreeAdapter nodeTreeAdapter = new NodeTreeAdapter(ChooseCompanyActivity.this,
                mLvCompany, finalLinkedList);
        mLvCompany.setAdapter(nodeTreeAdapter);
        nodeTreeAdapter.setOnClickUidListener(new NodeTreeAdapter.OnSetClickObject() {
            @Override
            public void onSetClickObject(Object obj, int position) {
                // Beans whose flag is false cannot be selected. Otherwise every node's choose mark
                // is cleared and only the row at position is marked; position indexes
                // finalLinkedList, the list the adapter was built from.
                KeyboardUtils.hideSoftInput(ChooseCompanyActivity.this);
                CompanyChildBean companyChildBean = (CompanyChildBean) obj;
                if (!companyChildBean.isFlag()) {
                    return;
                }
                for (Node node : finalLinkedList) {
                    node.setChoose(false);
                }
                finalLinkedList.get(position).setChoose(true);
                nodeTreeAdapter.notifyDataSetChanged();
                mCompanyChildBean = companyChildBean;
            }
        });
    }

    /**
     * Counter shared by every getChidList1 call. It is not reset between rebuilds, so numbering
     * carries on, and ids stay unique across the tree.
     */
    private int mIndex = 1;

    /**
     * Pre-order numbering. For top-level A with children B and C, followed by D, the result is A=1
     * (parent 0), B=2 (parent 1), C=3 (parent 1), D=4 (parent 0). A null child list ends the
     * recursion at the guard.
     */
    private void getChidList1(String id, List<CompanyChildBean> list) {
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setId1("" + mIndex);
            list.get(i).setParentId1("" + id);
            mIndex++;
            if (list.get(i) != null) {
                getChidList1(list.get(i).getId1(), list.get(i).getChildren());
            }
        }
    }


    /**
     * Pre-order flattening into Dept nodes. Null entries and their subtrees are skipped, and each
     * bean rides along as the node payload that the click listener casts back.
     */
    private void getChildList(List<Node> list, List<CompanyChildBean> dataList) {
        if (dataList == null) {
            return;
        }
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i) != null) {
                Dept dept = new Dept(dataList.get(i).getId1(),
                        dataList.get(i).getParentId1(), dataList.get(i),
                        dataList.get(i).getName());
                list.add(dept);
                getChildList(list, dataList.get(i).getChildren());
            }
        }
    }

    /**
     * Takes the parent id of the first top-level bean as the parent given to every match, then
     * collects matches into mCompanyChildBeanList.
     */
    public void getNewTree1(List<CompanyChildBean> projectTree, String key) {

        if (projectTree == null || projectTree.size() == 0) {
            return;
        }
        parentId = projectTree.get(0).getParentId();
        addToList(projectTree, key);

    }

    private String parentId = "";

    /**
     * 遍历list 重新整合
     *
     * @param tree
     */
    private void addToList(List<CompanyChildBean> tree, String name) {
        // Matching is a case-sensitive substring test. A matching bean is added with its whole
        // subtree and lifted to top level, and its descendants are not searched further. A
        // non-matching bean is searched through its children. For A(B(C"x"), D"x") with key "x",
        // the result is [C, D]. getChidList1 later renumbers ParentId1.
        for (int i = 0; i < tree.size(); i++) {
            if (tree.get(i).getName().contains(name)) {
                tree.get(i).setParentId(parentId);
                tree.get(i).setParentId1(parentId);
                mCompanyChildBeanList.add(tree.get(i));
            } else if (tree.get(i).getChildren() != null &&
                    tree.get(i).getChildren().size() > 0) {
                addToList(tree.get(i).getChildren(), name);
            }
        }
    }

    /**
     * map indexes every bean in the tree by its own id, and newmap holds the beans whose names
     * contain the search key. Both are cleared at the start of getNewTree.
     */
    private Map<String, CompanyChildBean> map = new HashMap<>();
    private Map<String, CompanyChildBean> newmap = new HashMap<>();

    /**
     * 根据关键词过滤树
     *
     * @param projectTree
     * @param key
     */
    public List<CompanyChildBean> getNewTree(List<CompanyChildBean> projectTree, String key) {

        // Returns null for an empty tree. Each match is walked up to its top-level ancestor with
        // findParent and stored under that ancestor's id, so several matches under one root yield
        // a single entry.
        if (projectTree == null || projectTree.size() == 0) {
            return null;
        }
        newmap.clear();
        map.clear();
        parentId = projectTree.get(0).getParentId();
        List<CompanyChildBean> list = new ArrayList<>();
        Map<String, CompanyChildBean> oldmap1 = new HashMap<>();
        getTreeMap(projectTree);
        for (String id : map.keySet()) {
            if (map.get(id).getName().contains(key)) {
                newmap.put(id, map.get(id));
            }
        }
        for (String id : newmap.keySet()) {
            if (parentId.equals(newmap.get(id).getParentId())) {//顶级目录的父级ID
                oldmap1.put(id, newmap.get(id));
            } else {
                //不含这个父节点  从旧的树里找
                CompanyChildBean companyChildBean1 = findParent(newmap.get(id));
                oldmap1.put(companyChildBean1.getId(), companyChildBean1);
            }
        }
        for (String parentId : oldmap1.keySet()) {
            list.add(oldmap1.get(parentId));
        }
        return list;
    }

    /**
     * Replaces the parent's children with a one-element list holding this bean, then recurses
     * upward until reaching an ancestor whose parent id equals the captured top-level parentId.
     * When the parent id is not in map, the bean itself is returned. This changes the beans stored
     * in map.
     */
    public CompanyChildBean findParent(CompanyChildBean companyChildBean) {
        List<CompanyChildBean> list = new ArrayList<>();
        list.add(companyChildBean);
        CompanyChildBean companyChildBean1 = null;
        if (map.containsKey(companyChildBean.getParentId())) {
            companyChildBean1 = map.get(companyChildBean.getParentId());
            companyChildBean1.setChildren(list);
        }
        if (companyChildBean1 != null && !parentId.equals(companyChildBean1.getParentId())) {
            return findParent(companyChildBean1);
        } else if (companyChildBean1 == null) {
            return companyChildBean;
        }
        return companyChildBean1;
    }

    /**
     * Pre-order walk adding every bean to map by id. A repeated id overwrites the earlier entry.
     */
    public void getTreeMap(List<CompanyChildBean> projectTree) {
        for (int i = 0; i < projectTree.size(); i++) {
            map.put(projectTree.get(i).getId(), projectTree.get(i));
            if (projectTree.get(i).getChildren() != null && projectTree.get(i).getChildren().size() > 0) {
                getTreeMap(projectTree.get(i).getChildren());
            }
        }
    }


}
