/*
 * Sets up app-wide state at startup: shared common setup, the HTTP base address, the video SDK
 * libraries, and local copies of bundled documents. onCreate runs these steps in order.
 * copyDataToSD streams each bundled asset into the external cache directory, so later code can
 * open it as an ordinary file.
 */
package com.velravex.smartsitegov;

import android.content.Context;
import android.os.StrictMode;

import com.base.util.baseui.base.BaseApplication;
import com.base.util.net.retrofit.HttpUtil;
import com.base.util.util.Utils;
import com.common.util.CommonApplication;
import com.hik.mcrsdk.MCRSDK;
import com.hik.mcrsdk.rtsp.RtspClient;
import com.hik.mcrsdk.talk.TalkClientSDK;
import com.hikvision.sdk.VMSNetSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MyApplication extends BaseApplication {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        CommonApplication commonApplication = new CommonApplication();
        commonApplication.onCreate(this);

        // Relative request paths given to HttpUtil resolve against this address. The trailing
        // slash is needed because Retrofit requires base URLs to end in "/".
        HttpUtil.getInstance().setBaseUrl("http://203.0.113.1:8081/");
        initBugly();
        initEZOpenSDK();
        initIVMS();
        // Each asset is copied only when its target file is missing, so copies are kept across
        // launches. The first IOException skips every copy after it, and those missing files are
        // tried again on the next start.
        try {
            File file = new File(Utils.getApp().getExternalCacheDir() + "/jcjl.pdf");
            if (!file.exists()) {
                copyDataToSD("jcjl.pdf", Utils.getApp().getExternalCacheDir() + "/jcjl.pdf");
            }
            file = new File(Utils.getApp().getExternalCacheDir() + "/zgtzd.pdf");
            if (!file.exists()) {
                copyDataToSD("zgtzd.pdf", Utils.getApp().getExternalCacheDir() + "/zgtzd.pdf");
            }
            file = new File(Utils.getApp().getExternalCacheDir() + "/zgqkhfd.pdf");
            if (!file.exists()) {
                copyDataToSD("zgqkhfd.pdf", Utils.getApp().getExternalCacheDir() + "/zgqkhfd.pdf");
            }

            file = new File(Utils.getApp().getExternalCacheDir() + "/moren.png");
            if (!file.exists()) {
                copyDataToSD("moren.png", Utils.getApp().getExternalCacheDir() + "/moren.png");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    private void initBugly() {

    }

    private void initEZOpenSDK() {

    }

    //初始化海康
    private void initIVMS() {
        MCRSDK.init();
        RtspClient.initLib();
        MCRSDK.setPrint(1, null);
        TalkClientSDK.initLib();
        VMSNetSDK.init(this);
    }

    //将assets中的文件复制到指定路径
    private void copyDataToSD(String srcPath, String videoPath) throws IOException {
        // Try-with-resources closes both streams before the catch block runs, so the partial
        // target file is no longer held open when it is deleted there.
        try (InputStream open = getAssets().open(srcPath);
             OutputStream jcjldf = new FileOutputStream(videoPath)) {
            int len = -1;
            byte[] buffer = new byte[1024];
            // read returns -1 at end of stream, which ends the loop. For example, a 2500-byte
            // asset is written as 1024, 1024 and 452 bytes.
            while ((len = open.read(buffer)) > 0) {
                jcjldf.write(buffer, 0, len);
            }
            jcjldf.flush();
        } catch (IOException e) {
            // Deleting the truncated file stops the exists check in onCreate from treating it as a
            // finished copy. The error is then rethrown to onCreate.
            new File(videoPath).delete();
            throw e;
        }
    }

}
