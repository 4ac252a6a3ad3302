/*
 * Builds the settings screen. It shows a greeting with the stored user name, a push-notification
 * switch backed by UserInfoBean and a cache size readout, plus entries for recommend, about,
 * clearing the cache and signing out. Clearing deletes the picture, audio, PDF and external cache
 * folders and asks the media scanner to rescan each picture removed. It then clears WebView
 * cookies and recomputes the readout with calcu. Signing out clears the launcher badge and
 * cookies, finishes the activities tracked by the application and opens the login route. No
 * presenter is used, since createPresenter returns null.
 */
package com.velravex.smartsitegov.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.base.util.baseui.base.BaseActivity;
import com.base.util.baseui.base.BasePresenter;
import com.base.util.baseui.dialog.ConfirmDialogFragment;
import com.base.util.baseui.listener.OnPositiveClickListener;
import com.base.util.util.FileUtils;
import com.base.util.util.ToastUtils;
import com.base.util.util.Utils;
import com.velravex.smartsitegov.Const;
import com.velravex.smartsitegov.MyApplication;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.view.MyHeadView;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

@Route(path = "/gov/route/setting")
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llsignout;
    private LinearLayout llclear;
    private LinearLayout llabout;
    private LinearLayout llrecommend;
    private TextView mTvCache;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
    }


    private TextView mTvName;
    private Switch mSwitch;


    @Override
    protected void findViews() {
        MyHeadView myHeadView = findViewById(R.id.head_view);
        myHeadView.setLeftIconClickListerner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        llsignout = findViewById(R.id.ll_sign_out);
        llsignout.setOnClickListener(this);
        llclear = findViewById(R.id.ll_clear);
        llclear.setOnClickListener(this);
        llabout = findViewById(R.id.ll_about);
        llabout.setOnClickListener(this);
        llrecommend = findViewById(R.id.ll_recommend);
        llrecommend.setOnClickListener(this);
        mTvCache = findViewById(R.id.tv_cache);
        mTvName = findViewById(R.id.tv_name);

        mSwitch = findViewById(R.id.switch_notify);
        // The listener saves every change of the switch. setChecked in init also fires it when the
        // stored state differs from the switch's current state, which writes back the same value.
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserInfoBean.setPushState(isChecked);
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void init() {
        // An empty or missing stored user name leaves just the greeting, with no colon.
        if (getIntent() != null) {
            StringBuilder builder = new StringBuilder();
            builder.append("欢迎您");
            if (!TextUtils.isEmpty(UserInfoBean.getSpUserName())) {
                builder.append(": ");
                builder.append(UserInfoBean.getSpUserName());
            }
            mTvName.setText(builder.toString());
        }
        // The switch is synced from the stored push state each time init runs.
        if(UserInfoBean.getPushState()){
            mSwitch.setChecked(true);
        }else{
            mSwitch.setChecked(false);
        }
        calcu();
    }


    @Override
    public void onClick(View v) {

        int i = v.getId();
        // Rows are told apart by view ID. In both confirmation dialogs only the confirm button
        // acts, because cancel is given no listener.
        if (i == R.id.ll_recommend) {
            ARouter.getInstance()
                    .build("/gov/route/recommend")
                    .navigation();

        } else if (i == R.id.ll_about) {
            ARouter.getInstance()
                    .build("/gov/route/about")
                    .navigation();

        } else if (i == R.id.ll_clear) {

            new ConfirmDialogFragment()
                    .setTitle("是否删除缓存")
                    .setCancelClick("取消", null)
                    .setConfirmClick("确定", new OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick(View button, String tag) {
                            clearCache();
                            // calcu runs after clearCache so the readout reflects the emptied
                            // folders.
                            calcu();
                        }
                    }).show(getSupportFragmentManager(), "");

        } else if (i == R.id.ll_sign_out) {
            new ConfirmDialogFragment()
                    .setTitle("退出")
                    .setCancelClick("取消", null)
                    .setConfirmClick("确定", new OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick(View button, String tag) {
                            // Sign-out runs in this order: the badge count is removed, cookies are
                            // cleared, tracked activities are finished, and then the login screen
                            // is opened with both flags false.
                            ShortcutBadger.removeCount(SettingActivity.this);
                            clearCookies(SettingActivity.this);
                            MyApplication.application.finishAllActivities();
                            ARouter.getInstance()
                                    .build("/gov/route/login")
                                    .withBoolean("SHOW_DIALOG", false)
                                    .withBoolean("key_need_auto_login", false)
                                    .navigation();
                        }
                    }).show(getSupportFragmentManager(), "");


        }

    }

    /**
     * Sums the sizes of the picture and audio folders only. A total of zero or less, as when both
     * folders are empty, shows "0" with no unit instead of going through convertFileSize.
     */
    private void calcu() {
        long size = 0;
        long dirLength = FileUtils.getDirLength(Const.ConstantPath.PIC_PATH);
        long dirLength2 = FileUtils.getDirLength(Const.ConstantPath.AUDIO_PATH);
        size = dirLength + dirLength2;
        if (size <= 0) {
            mTvCache.setText("0");
            return;
        }
        String s = FileUtils.convertFileSize(size);
        mTvCache.setText(s);

    }

    private void clearCache() {
        // The picture file list is taken before deletion, so the removed paths can still be sent
        // to the media scanner afterwards.
        List<File> files = FileUtils.listFilesInDir(Const.ConstantPath.PIC_PATH);
        boolean b = FileUtils.deleteAllInDir(Const.ConstantPath.PIC_PATH);
        boolean b1 = FileUtils.deleteAllInDir(Const.ConstantPath.AUDIO_PATH);
        boolean b2 = FileUtils.deleteAllInDir(Const.ConstantPath.PDF_PATH);
        boolean b3 = FileUtils.deleteAllInDir(Utils.getApp().getExternalCacheDir());
        if (files != null) {
            Iterator<File> iterator = files.iterator();
            while (iterator.hasNext()) {
                File next = iterator.next();
                scanFileAsync(this, next.getAbsolutePath());
            }
        }

        clearCookies(SettingActivity.this);
        // The success toast appears only when all four folder deletions return true. If any one
        // fails, nothing is shown, but the other folders are still cleared and cookies still
        // removed.
        if (b && b1 && b2 && b3) {
            ToastUtils.showShort("删除成功");
        }
    }

    /**
     * @param context 上下文
     *                通知系统相册刷新
     */
    public void scanFileAsync(Context context, String filePath) {
        // Broadcasts a scan request for this one path so the system media store can update its
        // entry. The call does not wait for the scan to finish.
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(Uri.fromFile(new File(filePath)));
        context.sendBroadcast(scanIntent);
    }

    /**
     * 清除Cookie
     */
    public void clearCookies(Context ctx) {
        // On API 22 and later, cookies are removed through CookieManager and then flushed to
        // storage. Older releases wrap the removal of all cookies and session cookies in a
        // CookieSyncManager start and stop, followed by a forced sync.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(ctx);
            cookieSyncMngr.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }
}
