/*
 * Displays one security check record handed over by the list screen. init takes the record from
 * the launching intent under SECURITY_INFO and copies its label number, place, inspector, project
 * and time into text views. The bottom bar is hidden in findViews, and the presenter callbacks for
 * RFID info and submission take no action on this screen.
 */
package com.velravex.smartsitegov.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.base.util.baseui.base.BaseActivity;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.RfidPointInfo;
import com.velravex.smartsitegov.bean.SecurityCheckBean;
import com.velravex.smartsitegov.presenter.ISecurityCheckDetailPresenter;
import com.velravex.smartsitegov.presenterimpl.SecurityCheckDetailPresenter;

@Route(path = "/gov/route/security/check/detail")
public class SecurityCheckDetailActivity extends BaseActivity<SecurityCheckDetailPresenter> implements ISecurityCheckDetailPresenter.ISecurityCheckDetailView {
    /**
     * Extra key shared with SecurityCheckActivity, which writes the tapped record under it.
     */
    public static final String SECURITY_INFO = "SECURITY_INFO";
    private TextView tvtag;
    private TextView tvplace;
    private TextView tvprojectname;
    private TextView tvcheckname;
    private TextView tvtime;
    private Button bsubmit;
    private LinearLayout linearLayout;
    private SecurityCheckBean.ListBean mPointBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_check_detail);
    }

    @Override
    protected SecurityCheckDetailPresenter createPresenter() {
        return new SecurityCheckDetailPresenter(this);
    }

    @Override
    protected void findViews() {
        tvtag = findViewById(R.id.tv_tag);
        tvplace = findViewById(R.id.tv_place);
        tvprojectname = findViewById(R.id.tv_project_name);
        tvcheckname = findViewById(R.id.tv_check_name);
        tvtime = findViewById(R.id.tv_time);
        linearLayout = findViewById(R.id.ll_bottom);
        // Hiding the bottom bar leaves the screen read-only, showing only the record's fields.
        linearLayout.setVisibility(View.GONE);
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        // With no intent, the text views keep their layout defaults.
        if (intent == null) {
            return;
        }
        // The text views looked up in findViews are filled here, so findViews must have run before
        // init.
        mPointBean = (SecurityCheckBean.ListBean) intent.getSerializableExtra(SECURITY_INFO);
        tvtag.setText(mPointBean.getLabelNo());
        tvplace.setText(mPointBean.getPlaceName());
        tvcheckname.setText(mPointBean.getInspectUserName());
        tvprojectname.setText(mPointBean.getProjectName());
        tvtime.setText(mPointBean.getInspectTime());

    }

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
    public void onGetRfidInfo(RfidPointInfo rfidPointInfo) {

    }

    @Override
    public void onSubmitInfo(BaseBean baseBean) {

    }
}
