/*
 * Shared configuration holder: server endpoints, paging and status codes, preference key names,
 * storage paths and numeric codes, plus static helpers that turn those codes into display text.
 * The helpers that touch storage read JSON saved under the SP.SP_NAME preference file through
 * SPUtils and parse it with GsonUtils, so they only return data after other code has written those
 * keys. ButtonClick, SafeOrQuality and Constant keep mutable static state that lives for the whole
 * process and is shared by every caller. PreferenceManager uses its own separate preference file.
 */
package com.velravex.smartsitegov;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.base.util.util.FileUtils;
import com.base.util.util.GsonUtils;
import com.base.util.util.LogUtils;
import com.base.util.util.SDCardUtils;
import com.base.util.util.SPUtils;
import com.base.util.util.Utils;
import com.google.gson.reflect.TypeToken;
import com.velravex.smartsitegov.bean.CompanyChildBean;
import com.velravex.smartsitegov.bean.LoginInfoBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 项目常量配置
 */
public class Const {

    //环境配置
    public static final boolean DEBUG = false;


    //debug环境的接口地址
    public static final String BASE_URL_DEBUG = "http://203.0.113.10:8081/";
    //debug环境的显示地址
    public static final String WEB_URL_DEBUG = "http://203.0.113.10/preach/#/";
    //release环境的接口地址
    public static final String BASE_URL_RELEASE = "http://203.0.113.10:8081/";
    //release环境的显示地址
    public static final String WEB_URL_RELEASE = "http://203.0.113.10/preach/#/";
    public static final String BASE_URL2 = "http://device-api.example/ssdevice/";

    public static final String BASE_URL ="http://203.0.113.10:8081/" ;
    public static final String BASE_URL_MEASURE = "http://203.0.113.20:50666/";
    public static final String WEB_URL ="http://203.0.113.10/preach/#/" ;


    public static final String IMAGE_BASE_URL = "http://203.0.113.10/";
    public static final String WEB_BOUNDARY_PROTECT = "http://203.0.113.10/lingbian/index.html";
    //WebSocket服务接口
    public static final String WEB_SOCKET = "http://device-api.example/";

    /**
     * Number of items asked for per page by list requests that use paging.
     */
    public static final int PAGE_SIZE = 10;
    /**
     * Status code compared against server responses to decide whether a request succeeded.
     */
    public static final int SUCCESS = 200;//请求成功


    /**
     * Mutable process-wide values; shareUrl starts as a placeholder and the other three stay null
     * until some caller assigns them.
     */
    public static class Constant{
        public static String shareUrl="www";
        public static String weather;
        public static String tem;
        public static String fl;
    }


    public static class ConstantCode {
        public static final int SELECT_MODEL_INTENT_CODE=7;//选择模板
        public static final int EDIT_PHOTO_REQUEST_CODE = 111;//相册编辑

    }

    /**
     * Debounces taps with two independent timers, one with a 1 s window for general buttons and
     * one with a 6 s window for taking pictures. The state is static, so every button that calls
     * the same method shares one window.
     */
    public static class ButtonClick {
        //间隔1s内点击响应一次
        private static final long TIME_INTERVAL = 1000L;
        /**
         * Starts at 0, so the first call after launch is always far past the window and is
         * accepted.
         */
        private static long lastClickTime = 0;
        private static final long TIME_INTERVAL_PICTURE = 6000L;
        private static long lastClickTimePicture = 0;

        /**
         * Returns true when the tap should be ignored. Rejected taps do not move lastClickTime, so
         * the window counts from the last accepted tap: accepted at 5000 ms, a tap at 5600 ms
         * gives 600 < 1000 and is ignored, a tap at 6100 ms gives 1100 and is accepted and becomes
         * the new reference.
         */
        public static boolean isOverClick() {

            long currentTime = System.currentTimeMillis();
            if ((currentTime - lastClickTime) < TIME_INTERVAL) {
                //不响应
                LogUtils.e("按钮重复点击");
                return true;
            } else {
                //响应
                lastClickTime = System.currentTimeMillis();
                // False means the caller should go ahead with the action; the timestamp has
                // already been refreshed so the next second is blocked.
                return false;
            }
        }

        //拍照
        public static boolean isOverClickPicture() {

            long currentTime = System.currentTimeMillis();
            // Same rule as isOverClick with a 6000 ms window, for example accepted at 10000 ms, a
            // tap at 14000 ms is ignored and one at 16000 ms passes.
            if ((currentTime - lastClickTimePicture) < TIME_INTERVAL_PICTURE) {
                //不响应
                LogUtils.e("按钮重复点击");
                return true;
            } else {
                //响应
                lastClickTimePicture = System.currentTimeMillis();
                return false;
            }
        }



    }

    /**
     * Stores the user level in a preference file of its own, not in the SP.SP_NAME file used
     * through SPUtils, so the two stores have to be read through their matching helpers.
     */
    public static class PreferenceManager {
        static final String SHARED_PREFERENE_NAME = "smartsitegov";
        static final String USER_LEVEL = "user_level";

        public static void saveUserLevel(Context context, int level) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(USER_LEVEL, level);
            // commit writes synchronously, so a getUserLevel call made right after this sees the
            // new value.
            editor.commit();
        }

        public static int getUserLevel(Context context) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENE_NAME, Context.MODE_PRIVATE);
            // Returns 0 when no level has ever been saved, which matches none of the UserLevel
            // codes 1 to 4.
            return sharedPreferences.getInt(USER_LEVEL, 0);
        }

    }

    /**
     * Key names used with SPUtils.getInstance(SP_NAME); the helpers further down read the login,
     * project list and company list JSON stored under these keys.
     */
    public static class SP {

        //保存的文件名称
        public static final String SP_NAME = "sp_name";
        //唯一标识
        public static final String SP_KEY_UID = "SP_KEY_UID";
        //唯一标识-质安监管
        public static final String SP_KEY_UID_SZ = "SP_KEY_UID_SZ";
        //唯一标识-质安监管名称
        public static final String SP_KEY_UID_SZ_NAME = "SP_KEY_UID_SZ_NAME";
        //标签的json数组
        public static final String SP_KEY_TAG_JSON = "SP_KEY_TAG_JSON";
        //记录第一次登陆
        public static final String SP_KEY_FIRST_LOGIN = "SP_KEY_FIRST_LOGIN";
        //项目ID
        public static final String SP_KEY_PROJECT_ID = "SP_KEY_PROJECT_ID";

        //记录登陆的json数据
        public static final String SP_LOGIN_INFO_JSON = "SP_LOGIN_INFO_JSON";
        //记录项目列表的数据
        public static final String SP_PROJECT_LIST_INFO = "SP_PROJECT_LIST_INFO";
        public static final String SP_PROJECT_UUID = "SP_PROJECT_UUID";
        public static final String SP_KEY_PROJECT_UUID = "SP_KEY_PROJECT_UUID";
        public static final String SP_PROJECT_ROLE="SP_PROJECT_ROLE";//获取角色
        public static final String SP_KEY_LOGIN_NAME = "SP_KEY_LOGIN_NAME";
        public static final String SP_KEY_PROJECT_NAME = "SP_KEY_PROJECT_NAME";
        //登陆名称对应的登陆密码
        public static final String SP_KEY_LOGIN_PWD = "SP_KEY_LOGIN_PWD";
        //登陆用的token
        public static final String SP_KEY_TOKEN = "SP_KEY_TOKEN";
        //登陆用的name
        public static final String SP_KEY_NAME = "SP_KEY_NAME";
        //登陆获取的模块id
        public static final String SP_KEY_MODULE_ID = "SP_KEY_MODULE_ID";
        //监管保留的上组织的maillist字典
        public static final String SP_COMPANY_LIST_JSON = "SP_COMPANY_LIST_JSON";
        // 多台设备唯一标识
        public static final String SP_KEY_DEVICEID = "SP_KEY_DEVICEID";
        // 点源缓存
        public static final String SP_SZ_CACHE_MEASURE_NAME = "sp_sz_cache_measure_name";
        // 出入考勤缓存
        public static final String SP_SZ_CACHE_NAME = "sp_sz_cache_name";
        //    登录用户的data上需要操作的权限集合
        public static final String SP_KEY_OPERATIONS = "SP_KEY_OPERATIONS";
        //推送ID
        public static final String SP_KEY_PUSH_ID = "sp_key_push_id";
        public static final String SP_KEY_PUSH_STATE = "SP_KEY_PUSH_STATE";

        // 报警设备类型命名
        public static final String SP_TYPE_MANAGEMENT = "SP_TYPE_MANAGEMENT";

        // 定位经纬度
        public static final String SP_latitude = "SP_latitude";
        public static final String SP_longitude = "SP_longitude";

        // 待整改消息条数
        public static final String SP_KEY_JOB_REMINDER_NUM = "SP_KEY_JOB_REMINDER_NUM";
        //安全负责人ID
        public static final String SP_KEY_SECURITY_ID = "SP_KEY_SECURITY_ID";
        //风险隐患模块条数
        public static final String SP_KEY_RISK_NUM = "SP_KEY_RISK_NUM";

    }

    public static class ConstantPath {
        /**
         * Each path is built once, when the class is first loaded, from the SD card root; every
         * entry ends with a slash so a file name can be appended directly.
         */
        public static final String PDF_PATH = SDCardUtils.getSDCardPathByEnvironment() + "/Smartgov/SmartPdfCache/";
        public static final String PIC_PATH = SDCardUtils.getSDCardPathByEnvironment() + "/Smartgov/SmartImageCache/";
        public static final String AUDIO_PATH = SDCardUtils.getSDCardPathByEnvironment() + "/Smartgov/SmartAudioCache/";
        public static final String HIKVISION_PATH = SDCardUtils.getSDCardPathByEnvironment() + "/Smartgov/HikVisionCache/";
    }

    public static class RfidDetailType {
        public static final String TYPE = "RFID_TYPE";
        public static final int TYPE_PROPERTY_BACK = 0;
        public static final int TYPE_RFID_CHECK_DETIAL = 1;
    }

    /**
     * 配置工作台，数据统计的跳转选择页面
     */
    public static class ChooseCompany {

        /**
         * Key under which one of the int codes below is passed; the codes run from 1 to 17 plus
         * 118, and each must stay unique for the choice to be told apart.
         */
        public final static String CHOOSE_COMPANY_TYPE = "CHOOSE_COMPANY_TYPE";

        public static final int PROJECT_DETAIL = 1;

        public static final int PROJECT_TOWER = 2;

        public static final int PROJECT_LIFT = 3;

        public static final int PROJECT_DUST = 4;

        public static final int PROJECT_WATER = 5;

        public static final int PROJECT_ELEC = 6;

        public static final int PROJECT_POUND = 7;

        public static final int PROJECT_HK = 8;

        public final static int PROJECT_WORK_REMIND = 9;

        public final static int PROJECT_PRINT = 10;

        public static final int PROJECT_DATA_ANALYSIS = 11;

        public static final int PROJECT_STATISTICS_RANK = 12;

        public static final int PROJECT_SAFE_AREA = 13;

        public static final int PROJECT_SAFE_MANAGER = 14;

        public static final int PROJECT_QUALITY_MANAGER = 15;

        public static final int PROJECT_MEASURE = 16;

        public static final int PROJECT_SAFE_MANAGER_AREA = 17;
        public final static int PROJECT_QUALITY_MANAGER_AREA = 118;


    }

    public static class SafeAreaCheckList {

        public static final int CHECK_LIST = 1;

        public static final int RECTIFY_LIST = 2;
    }



    public static class NoticeState {
        public static final int STATE_READ = 1;
        public static final int STATE_UN_READ = 0;
    }

    public static class Level {
        public static final int TYPE_LEVEL_1 = 1;
        public static final String TYPE_LEVEL_1_TEXT = "一级";
        public static final int TYPE_LEVEL_2 = 2;
        public static final String TYPE_LEVEL_2_TEXT = "二级";
        public static final int TYPE_LEVEL_3 = 3;
        public static final String TYPE_LEVEL_3_TEXT = "三级";
        public static final int TYPE_LEVEL_4 = 4;
        public static final String TYPE_LEVEL_4_TEXT = "四级";
    }

    public static class Extend {
        public static final int TYPE_EXTEND_1 = 1;
        public static final String TYPE_EXTEND_1_TEXT = "一般";
        public static final int TYPE_EXTEND_2 = 2;
        public static final String TYPE_EXTEND_2_TEXT = "紧要";
        public static final int TYPE_EXTEND_3 = 3;
        public static final String TYPE_EXTEND_3_TEXT = "严重";
    }

    /**
     * Maps 1 to 4 onto the matching Level text; any other value, 0 included, yields an empty
     * string.
     */
    public static String getLevelString(int type) {
        String typeText = "";
        switch (type) {
            case Level.TYPE_LEVEL_1:
                typeText = Level.TYPE_LEVEL_1_TEXT;
                break;
            case Level.TYPE_LEVEL_2:
                typeText = Level.TYPE_LEVEL_2_TEXT;
                break;
            case Level.TYPE_LEVEL_3:
                typeText = Level.TYPE_LEVEL_3_TEXT;
                break;
            case Level.TYPE_LEVEL_4:
                typeText = Level.TYPE_LEVEL_4_TEXT;
                break;
        }
        return typeText;
    }

    public static class InspectType {
        public static final int INSPECT_TYPE_COMMON = 1;
        public static final int INSPECT_TYPE_SPECIAL = 2;
    }

    public static String getInspectTypeName(int type) {
        // Default label, returned for every type other than the two InspectType codes.
        String inspectTypeName = "其他巡检";
        switch (type) {
            case InspectType.INSPECT_TYPE_COMMON:
                inspectTypeName = "日常巡检";
                break;
            case InspectType.INSPECT_TYPE_SPECIAL:
                inspectTypeName = "专项检查";
                break;
        }
        return inspectTypeName;
    }

    public static class CheckState {
        public static final int CHECK_REGULAR = 1;
        public static final int CHECK_UN_REGULAR = 0;
        /**
         * CHECK_STATE_1 shares the value 1 with CHECK_REGULAR, so which meaning applies depends on
         * the field being read, not on the number.
         */
        public static final int CHECK_STATE_1 = 1;
        public static final int CHECK_STATE_2 = 2;
        public static final int CHECK_STATE_3 = 3;
        public static final int CHECK_STATE_4 = 4;
    }

    public static class MeasureState {
        public static final int MEASURE_STATE_1 = 1;
        public static final int MEASURE_STATE_2 = 2;
        public static final int MEASURE_STATE_3 = 3;
        public static final int MEASURE_STATE_4 = 4;
        public static final int MEASURE_STATE_5 = 5;
        /**
         * These check states reuse the numbers 2 to 5 of the MEASURE_STATE_* group, so the two
         * groups are told apart only by where the value comes from.
         */
        public static final int MEASURE_CHECK_STATE_2 = 2;
        public static final int MEASURE_CHECK_STATE_3 = 3;
        public static final int MEASURE_CHECK_STATE_4 = 4;
        public static final int MEASURE_CHECK_STATE_5 = 5;
        public static final int MEASURE_CHECK_STATE_6 = 6;
    }

    public static class PublishState {
        public static final int TYPE_NO_PUBLISH = 0;
        public static final int TYPE_PUBLISH = 1;
    }



    public static class UserLevel {
        public static final int LEVEL_ONE = 1;//一级账号
        public static final int LEVEL_TWO = 2;//二级账号
        public static final int LEVEL_THREE = 3;//三级账号
        public static final int LEVEL_FOUR = 4;//四级帐号
    }

    private static final String SYSTEM_CAMERA_IMAGE_NAME = "_system_camera_img_";

    private static final String DEFINE_CAMERA_IMAGE_NAME = "_define_camera_img_";


    public static String getSystemCameraTakePhotoPath() {
        // Builds a unique-per-millisecond JPEG path in the app picture directory, e.g.
        // picturesDir/_system_camera_img_<millis>.jpg; two calls in the same millisecond give the
        // same name.
        return getPicturePackage() + "/" + SYSTEM_CAMERA_IMAGE_NAME + System.currentTimeMillis() + ".jpg";
    }


    /**
     * Returns the app-specific external pictures directory and makes sure it exists first, so
     * callers can create files in it straight away.
     */
    public static String getPicturePackage() {
        String imgPath = Utils.getApp().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();
        FileUtils.createOrExistsDir(imgPath);
        return imgPath;
    }

    /**
     * Reads the company list JSON cached under SP_COMPANY_LIST_JSON and parses it as a list;
     * unlike getProjectInfo it does no null check, so callers get whatever the parse returns.
     */
    public static List<CompanyChildBean> getCompanyList() {
        Type jsonType = new TypeToken<List<CompanyChildBean>>() {
        }.getType();
        String json = SPUtils.getInstance(SP.SP_NAME).getString(SP.SP_COMPANY_LIST_JSON);
        // The TypeToken subclass above carries the generic List<CompanyChildBean> type, which a
        // plain class literal cannot express, so Gson builds the right element type.
        return GsonUtils.fromJson(json, jsonType);
    }

    public static LoginInfoBean getLoginInfo() {
        String json = SPUtils.getInstance(SP.SP_NAME).getString(SP.SP_LOGIN_INFO_JSON);
        return GsonUtils.fromJson(json, LoginInfoBean.class);
    }


    /**
     * 读取缓存的项目列表
     */
    public static List<LoginInfoBean.ProjectListBean> getProjectInfo() {
        // The stored JSON is parsed again on every call, so each caller gets a fresh list and
        // changes to it never reach the stored copy.
        Type jsonType = new TypeToken<List<LoginInfoBean.ProjectListBean>>() {
        }.getType();
        String json = SPUtils.getInstance(SP.SP_NAME).getString(SP.SP_PROJECT_LIST_INFO);
        List<LoginInfoBean.ProjectListBean> projectInfo = GsonUtils.fromJson(json, jsonType);
        // A missing or unparsable cache gives an empty list instead of null, so callers can
        // iterate without checking.
        if (projectInfo == null) return new ArrayList<>();
        //去掉列表的第一项
        if (projectInfo.size() > 0) {
            // The first stored entry is always dropped: a cache of [A, B, C] yields [B, C], and a
            // single-entry cache yields an empty list.
            projectInfo.remove(0);
        }
        return projectInfo;
    }

    /**
     * 获取单个的项目信息
     */
    public static LoginInfoBean.ProjectListBean getOneProjectInfo(String projectId) {

        // Searches the list from getProjectInfo, so the first stored project is never matched;
        // returns the first bean whose id equals projectId, or null when none does.
        for (LoginInfoBean.ProjectListBean bean : getProjectInfo()) {
            if (bean.getProjectId().equals(projectId)) {
                return bean;
            }
        }
        return null;
    }


    public static String getProjectState(String status) {
        // A switch on a String throws NullPointerException for a null status; codes "003" and
        // "006" both map to the same label, and unknown codes give an empty string.
        switch (status) {
            case "001":
                return "筹备";
            case "002":
                return "立项";
            case "003":
            case "006":
                return "在建";
            case "004":
                return "完工";
            case "005":
                return "停工";
            default:
                return "";
        }
    }

    public static String[] getStringSplit(String result) {
        String split = ",";
        // String.split takes a regex and drops trailing empty strings: "a,,b," gives ["a", "",
        // "b"], and an empty input gives one empty element.
        return result.split(split);
    }


    public static List<String> getImageUrlList(String imageUrlString) {
        List<String> imageUrlList = new ArrayList<>();
        // Null or empty input returns an empty list before getStringSplit runs, so the split never
        // sees null.
        if (TextUtils.isEmpty(imageUrlString)) {
            return imageUrlList;
        }
        String[] split = getStringSplit(imageUrlString);
        for (String url : split) {
            // Each piece is appended right after IMAGE_BASE_URL, which already ends in a slash, so
            // stored paths are expected to be relative: "x.jpg,y/z.png" becomes two URLs ending in
            // x.jpg and y/z.png.
            imageUrlList.add(IMAGE_BASE_URL + url);
        }
        return imageUrlList;
    }

    /**
     * Maps 1 to 3 onto the Extend texts; any other value yields an empty string.
     */
    public static String getExtendString(int type) {
        String typeText = "";
        switch (type) {
            case Extend.TYPE_EXTEND_1:
                typeText = Extend.TYPE_EXTEND_1_TEXT;
                break;
            case Extend.TYPE_EXTEND_2:
                typeText = Extend.TYPE_EXTEND_2_TEXT;
                break;
            case Extend.TYPE_EXTEND_3:
                typeText = Extend.TYPE_EXTEND_3_TEXT;
                break;
        }
        return typeText;
    }


    //项目类型
    public static String getProjectType(int type) {
        // 1, 2 and 3 map to their labels; any other value leaves the empty string.
        String typeText = "";
        switch (type) {
            case 1:
                typeText = "区域";
                break;
            case 2:
                typeText = "项目";
                break;
            case 3:
                typeText = "分包";

                break;
        }
        return typeText;
    }

    public static class SafeOrQuality {
        /**
         * Mutable static selection state shared between screens; ITEM_ID starts at 0 and the
         * strings start empty until a caller fills them.
         */
        public static int ITEM_ID;
        public static String PROJECT_ID = "";
        public static String PROJECT_NAME = "";
        /**
         * TYPE_SAFE is a compile-time constant, so this initializer sees 1 even though it is
         * declared a few lines below.
         */
        public static int SAFE_OR_QUALITY_TYPE = SafeOrQuality.TYPE_SAFE;
        public static final int TYPE_SAFE = 1;
        public static final int TYPE_QUALITY = 2;
        public static Boolean ISLAST = false;
    }

    public static class CheckContentParam {
        public static final int DEPART_GOV = 1;
        public static final int DEPART_COM = 2;
        public static final int DEPART_POJ = 3;
        public static final int DEPART_SUP = 4;
        public static final int TYPE_SECURITY = 1;
        public static final int TYPE_QUALITY = 2;
        public static final int TYPE_RFID = 3;
        public static final int TYPE_Z_SECURITY = 3;
        public static final int TYPE_Z_QUALITY = 4;
        public static final int TYPE_J_SECURITY = 5;
        public static final int TYPE_J_QUALITY = 6;
    }

    public static class PersonInfo {
        public static final int PERSON_CHANGE = 1;
        public static final int PERSON_NOTIFY = 2;
    }


}
