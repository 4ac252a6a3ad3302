/*
 * Shows the details of one project. init reads the project id from the intent and asks
 * ProjectDetailPresenter for the details, and onGetProjectDetail writes each returned field into
 * its view. Empty fields are skipped, so their views keep their layout text. The project type is
 * stored as a numeric code and the phase as a code string, and both are turned into display text
 * through Const.
 */
package com.velravex.smartsitegov.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.base.util.baseui.base.BaseActivity;
import com.base.util.util.GlideUtils;
import com.velravex.smartsitegov.Const;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.ProjectDetailBean;
import com.velravex.smartsitegov.presenter.IProjectDetailPresenter;
import com.velravex.smartsitegov.presenterimpl.ProjectDetailPresenter;

/*
项目信息
 */
@Route(path = "/gov/route/project/detail")
public class ProjectDetailActivity extends BaseActivity<ProjectDetailPresenter> implements IProjectDetailPresenter.IProjectDetailView {

    private ImageView detailprojectpicture;
    private TextView tvprojectintroduce;
    private TextView tvrealbegintime;
    private TextView tvcontractstart;
    private TextView tvprojectphase;
    private TextView projectcontractcode;
    private TextView tvprojecttype;
    private TextView tvprojectarea;
    private TextView tvprojectplace;
    private TextView tvprojectname;
    /**
     * The constant's name says id but its value is "PROJECT_INFO", so callers must put the id
     * under that exact key.
     */
    public static final String PROJECT_ID = "PROJECT_INFO";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_detail);
    }

    @Override
    protected void findViews() {
        detailprojectpicture = (ImageView) findViewById(R.id.detail_project_picture);
        tvprojectintroduce = (TextView) findViewById(R.id.tv_project_introduce);
        tvrealbegintime = (TextView) findViewById(R.id.tv_real_begin_time);
        tvcontractstart = (TextView) findViewById(R.id.tv_contract_start);
        tvprojectphase = (TextView) findViewById(R.id.tv_project_phase);
        projectcontractcode = (TextView) findViewById(R.id.project_contract_code);
        tvprojecttype = (TextView) findViewById(R.id.tv_project_type);
        tvprojectarea = (TextView) findViewById(R.id.tv_project_area);
        tvprojectplace = (TextView) findViewById(R.id.tv_project_place);
        tvprojectname = (TextView) findViewById(R.id.tv_project_name);
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        if (intent != null) {
            String projectId = intent.getStringExtra(PROJECT_ID);
            // A missing extra gives a null projectId, which is passed to the presenter as it is.
            presenter.getProjectDetail(projectId);
        }
    }

    @Override
    public void onGetProjectDetail(ProjectDetailBean projectDetail) {
        // A null result leaves the screen unchanged.
        if (projectDetail == null) {
            return;
        }
        String pictureFile = projectDetail.getPictureFile();
        // The image address is the server prefix plus the file name, and a null file name becomes
        // the literal text null in it.
        String pictureUrl = "http://203.0.113.10/" + pictureFile;
        String name = projectDetail.getName();
        String address = projectDetail.getAddress();
        String districtName = projectDetail.getDistrictName();
        String type = projectDetail.getType();
        String contractNo = projectDetail.getContractNo();
        String progress = projectDetail.getProgress();
        String beginDateContract = projectDetail.getBeginDateContract();
        String beginDate = projectDetail.getBeginDate();
        String introduction = projectDetail.getIntroduction();
        // The load is started even when pictureFile is empty, and a default image resource is
        // passed along with it.
        GlideUtils.loadImageView(this, pictureUrl, detailprojectpicture, R.mipmap.default_img);
        //项目名称
        if (!TextUtils.isEmpty(name)) {
            tvprojectname.setText(name);
        }
        //项目地址
        if (!TextUtils.isEmpty(address)) {
            tvprojectplace.setText(address);
        }
        //所属区县
        if (!TextUtils.isEmpty(districtName)) {
            tvprojectarea.setText(districtName);
        }
        //项目类型
        if (!TextUtils.isEmpty(type)) {
            // type must be a decimal integer string, because parseInt throws NumberFormatException
            // otherwise. The code is then mapped to a label, and an empty label is not shown.
            int projectType = Integer.parseInt(type);
            String projectTypeText = Const.getProjectType(projectType);
            if (!TextUtils.isEmpty(projectTypeText)) {
                tvprojecttype.setText(projectTypeText);
            }
        }
        //合同编号
        if (!TextUtils.isEmpty(contractNo)) {
            projectcontractcode.setText(contractNo);
        }
        //目前阶段
        if (!TextUtils.isEmpty(progress)) {
            // Unlike the type, the mapped phase text is set even if it comes back empty.
            String projectState = Const.getProjectState(progress);
            tvprojectphase.setText(projectState);
        }
        //计划开工时间
        if (!TextUtils.isEmpty(beginDateContract)) {
            tvcontractstart.setText(beginDateContract);
        }
        //实际开工时间
        if (!TextUtils.isEmpty(beginDate)) {
            tvrealbegintime.setText(beginDate);
        }
        //项目简介
        if (!TextUtils.isEmpty(introduction)) {
            tvprojectintroduce.setText(introduction);
        }
    }

    /**
     * The progress and error callbacks do nothing here, so errors from the presenter leave the
     * screen as it is.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    protected ProjectDetailPresenter createPresenter() {
        return new ProjectDetailPresenter(this);
    }
}
