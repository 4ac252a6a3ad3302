/*
 * Shows the details of a scanned RFID point and submits a security check record for it. init reads
 * the label number from the launching Intent and asks the presenter for the point. onGetRfidInfo
 * caches the returned RfidPointInfo and fills the text views, including the current time. The
 * submit button sends the cached point's fields, the stored user id and the stored coordinates
 * back through the presenter. onSubmitInfo then shows the server message, opens the security check
 * route and finishes this screen.
 */
package com.velravex.smartsitegov.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.base.util.baseui.base.BaseActivity;
import com.base.util.baseui.widget.view.HeadView;
import com.base.util.util.TimeUtils;
import com.base.util.util.ToastUtils;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.RfidPointInfo;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.presenter.ISecurityCheckDetailPresenter;
import com.velravex.smartsitegov.presenterimpl.SecurityCheckDetailPresenter;

/**
 * 描述：确认信息页面
 */
@Route(path = "/gov/route/security/check/detail/add")
public class AddSecurityCheckDetailActivity extends BaseActivity<SecurityCheckDetailPresenter>
        implements ISecurityCheckDetailPresenter.ISecurityCheckDetailView{
    private HeadView mHeadView;
    private TextView tvtag,tvplace,tvprojectname,tvcheckname,tvtime;
    private Button bsubmit;
    /**
     * Intent extra key under which the launcher passes the RFID label number that init reads.
     */
    public static final String LABEL_NO = "LABEL_NO";
    private String labelNo;
    /**
     * Set only by onGetRfidInfo, so it stays null until the presenter returns a point; the submit
     * handler checks this before sending anything.
     */
    private RfidPointInfo mRfidPointInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_security_check);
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
        bsubmit = findViewById(R.id.b_submit);
        bsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps made before the point lookup returns are ignored, because most submitted
                // fields come from this object.
                if (mRfidPointInfo == null) {
                    return;
                }
                // The check time sent is the text shown in tvtime. It is therefore the moment
                // onGetRfidInfo ran, not the moment of the tap.
                presenter.submitInfo(mRfidPointInfo.getProjectId(),
                        mRfidPointInfo.getName(),
                        tvtime.getText().toString().trim(),
                        UserInfoBean.getSpUserId(),
                        mRfidPointInfo.getLabelNo(),
                        mRfidPointInfo.getUseId(),
                        UserInfoBean.getLongitude(),
                        UserInfoBean.getLatitude());
            }
        });
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        if (intent==null) {
            return;
        }
        // getStringExtra returns null when the extra is absent, and that null is still passed to
        // the presenter.
        labelNo = intent.getStringExtra(LABEL_NO);
        presenter.getRfidInfo(labelNo);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showError(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void onGetRfidInfo(RfidPointInfo rfidPointInfo) {
        // A null result leaves the labels empty and mRfidPointInfo null, so the submit button does
        // nothing.
        if (rfidPointInfo == null) {
            return;
        }
        mRfidPointInfo = rfidPointInfo;
        tvtag.setText(mRfidPointInfo.getLabelNo());
        tvplace.setText(mRfidPointInfo.getName());
        tvprojectname.setText(mRfidPointInfo.getProjectName());
        tvcheckname.setText(UserInfoBean.getSpUserName());
        // Captured once here; the submit handler later reads it back as the check time.
        tvtime.setText(TimeUtils.getNowString());
    }

    @Override
    public void onSubmitInfo(BaseBean p) {
        ToastUtils.showShort(p.getMessage());
        // The security check route is opened before finish(), so this confirmation screen is
        // closed after the user lands on that list.
        ARouter.getInstance()
                .build("/gov/route/security/check")
                .navigation();
        finish();
    }

}
