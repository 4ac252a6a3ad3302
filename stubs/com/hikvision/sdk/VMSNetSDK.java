// Stand-in for the Hikvision VMS net SDK (video platform client), a vendor device SDK not served here.
// Log-in and resource queries answer through the caller's OnVMSNetSDKBusiness on the main thread,
// from what the caller passes (no devices); the live view, talk, record and PTZ report no stream.
package com.hikvision.sdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import com.hikvision.sdk.net.bean.CustomRect;
import com.hikvision.sdk.net.bean.LoginData;
import com.hikvision.sdk.net.bean.RootCtrlCenter;
import com.hikvision.sdk.net.bean.SubResourceNodeBean;
import com.hikvision.sdk.net.bean.SubResourceParam;
import com.hikvision.sdk.net.business.OnVMSNetSDKBusiness;

import java.util.ArrayList;

public class VMSNetSDK {
    // captureLiveOpt / startLiveRecordOpt results
    private static final int CAPTURE_FAIL = 1006;
    private static final int RECORD_FAIL = 1008;

    private static final VMSNetSDK INSTANCE = new VMSNetSDK();
    private static Application application;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static void init(Application app) {
        application = app;
    }

    public static VMSNetSDK getInstance() {
        return INSTANCE;
    }

    /**
     * Ignores url, password and mac address and reports success with the given user name and an
     * empty version, whereas the real SDK signs in to the platform at url.
     */
    public void Login(String url, String userName, String password, String macAddress, OnVMSNetSDKBusiness callback) {
        success(callback, new LoginData(userName, ""));
    }

    public void getRootCtrlCenterInfo(int curPage, int sysType, int numPerPage, OnVMSNetSDKBusiness callback) {
        success(callback, new RootCtrlCenter(0, String.valueOf(sysType)));
    }

    public void getSubResourceList(int curPage, int numPerPage, int sysType, int parentNodeType, String pId,
                                   OnVMSNetSDKBusiness callback) {
        success(callback, new SubResourceParam(new ArrayList<SubResourceNodeBean>()));
    }

    /**
     * Always posts onFailure and draws nothing on the surface, whereas the real SDK plays the
     * camera's live stream.
     */
    public void startLiveOpt(int window, String sysCode, SurfaceView surfaceView, int streamType,
                             OnVMSNetSDKBusiness callback) {
        failure(callback);
    }

    public Object getLiveCameraInfo(int window) {
        return null;
    }

    public boolean stopLiveOpt(int window) {
        return false;
    }

    public int captureLiveOpt(int window, String dir, String fileName) {
        return CAPTURE_FAIL;
    }

    public int startLiveRecordOpt(int window, String dir, String fileName) {
        return RECORD_FAIL;
    }

    public void stopLiveRecordOpt(int window) {
    }

    public boolean startLiveAudioOpt(int window) {
        return false;
    }

    public boolean stopLiveAudioOpt(int window) {
        return false;
    }

    public int getTalkChannelsOpt(int window) {
        return 0;
    }

    public void openLiveTalkOpt(int window, int channelNo, OnVMSNetSDKBusiness callback) {
        failure(callback);
    }

    public void closeLiveTalkOpt(int window) {
    }

    public void zoomLiveOpt(int window, boolean zoom, CustomRect oldRect, CustomRect newRect) {
    }

    public boolean checkPtzPermission(SubResourceNodeBean camera) {
        return false;
    }

    public void sendPTZCtrlCommand(int window, boolean isStart, String action, int command, int speed,
                                   OnVMSNetSDKBusiness callback) {
        failure(callback);
    }

    private void success(final OnVMSNetSDKBusiness callback, final Object data) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(data);
            }
        });
    }

    private void failure(final OnVMSNetSDKBusiness callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure();
            }
        });
    }
}
