/*
 * Exposes native methods to JavaScript in a WebView through dsbridge. The synchronous methods
 * return strings, and the asynchronous one answers through a CompletionHandler.
 * getUserInfoFromNative assembles a JSON string with the stored token, current project, project
 * list and operation flags. finishPage closes the hosting activity only after setWebViewActivity
 * has supplied it.
 */
package com.velravex.smartsitegov.util;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.base.util.TokenSp;
import com.base.util.util.GsonUtils;
import com.velravex.smartsitegov.Const;
import com.velravex.smartsitegov.activity.WebViewActivity;
import com.velravex.smartsitegov.bean.LoginInfoBean;
import com.velravex.smartsitegov.bean.UserInfoBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

/**
 * 用于 Js 调用 Native 方法
 */
public class JsApi {

    /**
     * Set by setWebViewActivity; finishPage does nothing while it is null.
     */
    private WebViewActivity webViewActivity;

    public void setWebViewActivity(WebViewActivity webViewActivity) {
        this.webViewActivity = webViewActivity;
    }

    @JavascriptInterface
    public String testSyn(Object msg) {
        // Echoes the argument with a suffix; string concatenation turns a null msg into the text
        // null.
        return msg + "［syn call］";
    }


    @JavascriptInterface
    public void testAsyn(Object msg, CompletionHandler<String> handler) {
        handler.complete(msg + " [ asyn call]");
    }

    /**
     * js调用java获取用户登录信息
     *
     * @param msg 无参
     * @return 0　代表全部项目
     * @throws JSONException 捕获Json 异常
     */

    @JavascriptInterface
    public String getUserInfoFromNative(Object msg) throws JSONException {

        String token = TokenSp.getSpToken();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("token", token);
        List<LoginInfoBean.ProjectListBean> projectList = Const.getLoginInfo().getProjectList();
        // Only the first entry named 所有项目 is removed before serializing. break stops the loop
        // right after the removal, so later indices are not read after they shift.
        for (int i = 0; i < projectList.size(); i++) {
            if ("所有项目".equals(projectList.get(i).getName())) {
                projectList.remove(i);
                break;
            }
        }
        String project_list_json = GsonUtils.toJson(projectList);

        Log.e("getUserInfo", "projectId   :   " + UserInfoBean.getSpProjectId());
        Log.e("getUserInfo", "projectName   :   " + UserInfoBean.getSpProjectName());
        Log.e("getUserInfo", "project_list_json   :   " + project_list_json);

        // A stored project id of "0" yields an empty projectId and projectName, so the page sees
        // no single selected project.
        jsonObject.put("projectId", "0".equals(UserInfoBean.getSpProjectId()) ? "" : UserInfoBean.getSpProjectId());
        jsonObject.put("projectName", "0".equals(UserInfoBean.getSpProjectId()) ? "" : UserInfoBean.getSpProjectName());
        jsonObject.put("projectListJson", project_list_json);
        // Each flag is 1 when the stored operations contain that word and 0 otherwise; for
        // example, operations holding insert and delete give 1, 0, 1.
        jsonObject.put("teach_insert", UserInfoBean.getSpOperations().contains("insert") ? 1 : 0);
        jsonObject.put("teach_update", UserInfoBean.getSpOperations().contains("update") ? 1 : 0);
        jsonObject.put("teach_delete", UserInfoBean.getSpOperations().contains("delete") ? 1 : 0);
        return jsonObject.toString();

    }

    /**
     * js 调用　关闭 H5 页面
     *
     * @param msg String
     * @return 空字符串
     */

    //js调用关闭h5“关闭”按钮
    @JavascriptInterface
    public String finishPage(Object msg) {
        Log.e("finishPage", "finishPagefinishPagefinishPagefinishPage");
        if (webViewActivity != null) {
            Log.e("finishPage", "finish");
            // Closing is delegated to the activity, and the empty string is returned either way,
            // so the JS call always gets a result.
            webViewActivity.finishPage();
        }
        return "";
    }


    /**
     * 申明为JavascriptInterface的方法，JS端才可以调用
     *
     * @param msg
     * @return String
     */
    @JavascriptInterface
    public String testNoArgSyn(Object msg) throws JSONException {
        // Ignores msg and always returns the same fixed text.
        return "testNoArgSyn called [ syn call]";

    }
}
