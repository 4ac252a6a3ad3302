/*
 * Handles sign-in: it auto-logs in with stored credentials or validates a manual entry and hands
 * it to the presenter. When the presenter reports success, onLoginResult stores the credentials
 * and user data, has the presenter save project, login and role data, and opens the company
 * chooser. A successful auto-login goes through onAutoLogin to MainActivity instead. Intent extras
 * can turn off auto-login and the version check.
 */
package com.velravex.smartsitegov.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.base.util.baseui.base.BaseActivity;
import com.base.util.baseui.widget.album.CameraUtil;
import com.base.util.baseui.widget.view.LineEditText;
import com.base.util.baseui.widget.view.RTextView;
import com.base.util.util.GsonUtils;
import com.base.util.util.NetworkUtils;
import com.base.util.util.SPUtils;
import com.base.util.util.ToastUtils;
import com.common.util.CommonApplication;
import com.velravex.smartsitegov.Const;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.CompanyChildBean;
import com.velravex.smartsitegov.bean.LoginInfoBean;
import com.velravex.smartsitegov.bean.UpdateVersionBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.presenter.ILoginPresenter;
import com.velravex.smartsitegov.presenterimpl.LoginPresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/gov/route/login")
public class LoginActivity extends BaseActivity<LoginPresenter> implements View.OnClickListener, ILoginPresenter.ILoginView {
    private LineEditText etname, etpass;
    private ImageView ivCamera;
    private RTextView mRTextView;

    /**
     * Intent extra; when it is false, stored credentials are not used to log in automatically. It
     * defaults to true when absent.
     */
    public static final String KEY_NEED_AUTO_LOGIN = "key_need_auto_login";
    private boolean needAutoLogin = true;
    public static final String SHOW_DIALOG = "SHOW_DIALOG";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        needAutoLogin = getIntent().getBooleanExtra(KEY_NEED_AUTO_LOGIN, true);
        if (needAutoLogin) {
            final String name = UserInfoBean.getLoginName();
            final String pwd = UserInfoBean.getPwd();
            final String pushId = UserInfoBean.getPushId();
            // Auto-login needs a stored name, password and push id; if any is empty, the screen
            // waits for manual entry.
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(pushId)) {
                // The handler is created on the main thread in onCreate, so the presenter call
                // runs there 100 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        presenter.autoLogin(name, pwd, pushId);
                    }
                }, 100);
            }
        }
    }

    @Override
    protected void findViews() {
        etname = (LineEditText) findViewById(R.id.et_name);
        etpass = (LineEditText) findViewById(R.id.et_pass);
        ivCamera = (ImageView) findViewById(R.id.iv_camera);
        ivCamera.setOnClickListener(this);
        mRTextView = (RTextView) findViewById(R.id.rt_login);
        mRTextView.setOnClickListener(this);
    }

    @Override
    protected void init() {
        // The version check runs unless the caller passes SHOW_DIALOG as false.
        boolean isShowDialog = true;
        Intent intent = getIntent();
        if (intent != null) {
            isShowDialog = intent.getBooleanExtra(SHOW_DIALOG, true);
        }
        if (isShowDialog){
            presenter.updateVersion();
        }

        // Prefills both fields from the stored credentials.
        etname.setText(UserInfoBean.getLoginName());
        etpass.setText(UserInfoBean.getPwd());
    }

    @Override
    public void onUpdateVersion(UpdateVersionBean bean) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rt_login) {
            // Input is trimmed, so a name or password made only of spaces counts as empty.
            String name = etname.getText().toString().trim();
            String pass = etpass.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtils.showShort("用户名不能为空！");
                return;
            }
            if (TextUtils.isEmpty(pass)) {
                ToastUtils.showShort("密码不能为空！");
                return;
            }
            // Checks connectivity before a push id is even looked up, so offline attempts stop
            // here with a toast.
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showShort("网络不可用！");
                return;
            }

            // fall back to the device id when no push id has been stored yet
            String pushId = UserInfoBean.getPushId();
            if (TextUtils.isEmpty(pushId)) {
                if (TextUtils.isEmpty(CommonApplication.deviceId)) {
                    ToastUtils.showShort("推送未注册，请稍等！");
                    return;
                } else {
                    pushId = CommonApplication.deviceId;
                }

            }

            presenter.login(name, pass, pushId);
        } else if (id == R.id.iv_camera) {
            CameraUtil.startCamera(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A camera result opens the photo editor on the captured file and expects a result
                // with the editor's request code.
                case 3:
                    ARouter.getInstance().build("/gov/route/edit/photo")
                            .withString("PHOTO_PATH", CameraUtil.getImageFile
                                    (CameraUtil.mImageCacheName)
                                    .getAbsolutePath())
                            .navigation(LoginActivity.this, Const.ConstantCode.EDIT_PHOTO_REQUEST_CODE);
                    break;
                case Const.ConstantCode.EDIT_PHOTO_REQUEST_CODE:
                    if (data.getStringExtra("PHOTO_DATA") != null) {
                        data.getStringExtra("PHOTO_DATA");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onLoginResult(LoginInfoBean loginInfoBean) {
        if (loginInfoBean == null) {
            return;
        }
        // Stores the trimmed field values, which become the credentials for the next auto-login.
        UserInfoBean.setLoginName(etname.getText().toString().trim());
        UserInfoBean.setPwd(etpass.getText().toString().trim());
        if (TextUtils.isEmpty(UserInfoBean.getPushId())) {
            UserInfoBean.setPushId(CommonApplication.deviceId);
        }

        // The organization is saved as JSON in the shared "sp_name" store.
        SPUtils.getInstance("sp_name").put("SP_COMPANY_LIST_JSON", GsonUtils.toJson(loginInfoBean.getOrganize()));
        UserInfoBean.setSpUserName(loginInfoBean.getUserInfo().getName());
        // This id is the prefix of per-user stores such as the offline measurement cache.
        UserInfoBean.setSpUserId(loginInfoBean.getUserInfo().getUserId());


        presenter.saveProjectInfo(loginInfoBean.getProjectList());
        presenter.saveLoginInfo(loginInfoBean);
        presenter.saveRole(loginInfoBean.getUserInfo().getRole());

        // The single organization from the response is wrapped in a list, because the chooser
        // takes a list.
        List<CompanyChildBean> companys = new ArrayList<>();
        companys.add(loginInfoBean.getOrganize());
        ARouter.getInstance().build("/gov/route/login/choose/company")
                .withSerializable("CHOOSE_COMPANY_DATA", (Serializable) companys)
                .navigation();

        // The level of the first company, which is the organization itself, is saved right after
        // the chooser is opened.
        if (companys.size() > 0) {//选择公司
            Const.PreferenceManager.saveUserLevel(LoginActivity.this,
                    companys.get(0).getLevel());
        }
    }

    @Override
    public void onAutoLogin() {
        // Auto-login skips the company chooser and opens the main screen directly.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public void showProgress() {
        // The checks keep the dialog from being shown twice or dismissed when it is not showing.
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
        ToastUtils.showShort(msg);
        // Errors also close the progress dialog, so a failed request does not leave it open.
        hideProgress();
    }
}
