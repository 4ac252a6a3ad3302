/*
 * Lists the projects from Const.getProjectInfo and, on a tap, opens the screen for the feature
 * chosen by the integer CHOOSE_COMPANY_TYPE extra, handing over the tapped project. The type is
 * read in init before the list is built, and the click listener reads it at tap time. Destinations
 * receive the project in different ways: an ARouter string id or serialized bean, an explicit
 * Intent with key_project_id, or static fields in Const.SafeOrQuality or UserInfoBean set just
 * before navigating. A type with no matching case, including the default -1, makes taps do
 * nothing.
 */
package com.velravex.smartsitegov.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.base.util.baseui.base.BaseActivity;
import com.base.util.baseui.base.BasePresenter;
import com.base.util.baseui.widget.recycleview.CommonItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velravex.smartsitegov.Const;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.LoginInfoBean;
import com.velravex.smartsitegov.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/gov/route/choose/company")
public class ChooseProjectListActivity extends BaseActivity {

    private RecyclerView mRv;
    /**
     * Feature selector for taps; it is -1 when the extra is missing, and the handled values are 1
     * to 17 and 118.
     */
    private int type;
    private List<LoginInfoBean.ProjectListBean> mList;
    private BaseQuickAdapter mAdapter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_company);
    }

    @Override
    protected void findViews() {
        mRv = findViewById(R.id.recycle_view);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("CHOOSE_COMPANY_TYPE", -1);
        }
        // initView must come before loadData, because loadData fills mList and notifies mAdapter,
        // both created in initView.
        initView();
        loadData();
    }

    private void initView() {
        mList=new ArrayList<>();
        mRv.setLayoutManager(new LinearLayoutManager(this));
        // Same divider setup as the project chooser, but with an explicit gray drawable.
        mRv.addItemDecoration(new CommonItemDecoration(this, LinearLayoutManager.VERTICAL,getResources().getDrawable(R.drawable.divider_gray_1_margin)));
        mAdapter = new BaseQuickAdapter<LoginInfoBean.ProjectListBean, BaseViewHolder>(R.layout.item_choose_company,mList){
            @Override
            protected void convert(BaseViewHolder helper, LoginInfoBean.ProjectListBean item) {
                helper.setText(R.id.tv_company,item.getName());
            }
        };
        mRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Every case reads mList at the tapped position, which matches the rows shown
                // because the list is never filtered here.
                switch (type) {
                    case 1:
                        // Type 1 sends only the id string under PROJECT_INFO, while types 2 to 4
                        // send the whole bean under the same key as a Serializable.
                        ARouter.getInstance().build("/gov/route/project/detail").withString("PROJECT_INFO", mList.get(position).getProjectId()).navigation();
                        break;
                    case 2:
                        ARouter.getInstance().build("/gov/route/tower/monitor").withSerializable("PROJECT_INFO",mList.get(position)).navigation();
                        break;
                    case 3:
                        ARouter.getInstance().build("/gov/route/lift/monitor").withSerializable("PROJECT_INFO",mList.get(position)).navigation();
                        break;
                    case 4:
                        ARouter.getInstance().build("/gov/route/green/monitor").withSerializable("PROJECT_INFO",mList.get(position)).navigation();
                        break;
                    case 5:
                        // Types 5 to 8 and 10 to 13 start explicit activities and pass only the id
                        // under key_project_id.
                        Intent intentWater = new Intent(ChooseProjectListActivity.this,
                                WaterManagerActivity.class);
                        intentWater.putExtra("key_project_id",mList.get(position).getProjectId());
                        startActivity(intentWater);
                        break;
                    case 6:
                        Intent intentElectric = new Intent(ChooseProjectListActivity.this,
                                ElectricManagerActivity.class);
                        intentElectric.putExtra("key_project_id",mList.get(position).getProjectId());
                        startActivity(intentElectric);
                        break;
                    case 7:
                        Intent intentPound = new Intent(ChooseProjectListActivity.this,
                                PoundActivity.class);
                        intentPound.putExtra("key_project_id",mList.get(position).getProjectId());
                        startActivity(intentPound);
                        break;
                    case 8:
                        Intent intentHK = new Intent(ChooseProjectListActivity.this,
                                HKListActivity.class);
                        intentHK.putExtra("key_project_id",mList.get(position).getProjectId());
                        startActivity(intentHK);
                        break;
                    case 9:
                        // Type 9 is the only explicit-Intent case that also passes the project
                        // name.
                        Intent intent = new Intent(ChooseProjectListActivity.this, WorkRemindActivity.class);
                        intent.putExtra("key_project_id", mList.get(position).getProjectId());
                        intent.putExtra("key_project_name", mList.get(position).getName());
                        startActivity(intent);
                        break;
                    case 10:
                        Intent intentLabel = new Intent(ChooseProjectListActivity.this, LabelActivity3.class);
                        intentLabel.putExtra("key_project_id", mList.get(position).getProjectId());
                        startActivity(intentLabel);
                        break;
                    case 11:
                        Intent dataInten = new Intent(ChooseProjectListActivity.this, DataAnalysisActivity.class);
                        dataInten.putExtra("key_project_id", mList.get(position).getProjectId());
                        startActivity(dataInten);
                        break;
                    case 12:
                        Intent rankInten = new Intent(ChooseProjectListActivity.this, StatisticsRankActivity.class);
                        rankInten.putExtra("key_project_id", mList.get(position).getProjectId());
                        startActivity(rankInten);
                        break;
                    case 13:
                        Intent areaIntent = new Intent(ChooseProjectListActivity.this,
                                ManagementSafeAreaActivity.class);
                        areaIntent.putExtra("key_project_id", mList.get(position).getProjectId());
                        startActivity(areaIntent);
                        break;
                    case 14:
                        // Types 14 and 15 open the same route with the same PROJECT_ID extra; they
                        // differ only in the management type, 1 or 2, stored in UserInfoBean
                        // before navigating.
                        UserInfoBean.setSpManagementType(1);
                        ARouter.getInstance().build("/gov/route/management").withString("PROJECT_ID",mList.get(position).getProjectId()).navigation();
                        break;
                    case 15:
                        UserInfoBean.setSpManagementType(2);
                        ARouter.getInstance().build("/gov/route/management").withString("PROJECT_ID",mList.get(position).getProjectId()).navigation();
                        break;
                    case 16:
                        // Type 16 sends no extras; the id and name travel only through the static
                        // Const.SafeOrQuality fields, so the fields must be set before navigation.
                        Const.SafeOrQuality.PROJECT_ID = mList.get(position).getProjectId();
                        Const.SafeOrQuality.PROJECT_NAME = mList.get(position).getName();
                        ARouter.getInstance().build("/route/real/measure").navigation();
                        break;
                    case 17:
                        // Types 17 and 118 open the same activity as type 13 but without
                        // key_project_id; the project and the mode (1 or 2) go through
                        // Const.SafeOrQuality instead.
                        Const.SafeOrQuality.SAFE_OR_QUALITY_TYPE = 1;
                        Const.SafeOrQuality.PROJECT_ID = mList.get(position).getProjectId();
                        Const.SafeOrQuality.PROJECT_NAME = mList.get(position).getName();
                        startActivity(new Intent(ChooseProjectListActivity.this, ManagementSafeAreaActivity.class));
                        break;
                    // The case value is 118, so a type of 18 matches nothing and its taps are
                    // ignored.
                    case 118:
                        Const.SafeOrQuality.SAFE_OR_QUALITY_TYPE = 2;
                        Const.SafeOrQuality.PROJECT_ID = mList.get(position).getProjectId();
                        Const.SafeOrQuality.PROJECT_NAME = mList.get(position).getName();
                        startActivity(new Intent(ChooseProjectListActivity.this, ManagementSafeAreaActivity.class));
                        break;

                }
            }
        });
    }

    private void loadData() {
        List<LoginInfoBean.ProjectListBean> mLoginInfoBean= Const.getProjectInfo();
        // When no project info is stored, the list stays empty and no row can be tapped.
        if (mLoginInfoBean==null){
            return;
        }else {
            // Items are copied into mList rather than replacing it, so the adapter keeps the list
            // instance it was given.
            mList.clear();
            mList.addAll(mLoginInfoBean);
            mAdapter.notifyDataSetChanged();
        }

    }


}
