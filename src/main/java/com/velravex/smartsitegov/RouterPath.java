/*
 * Holds the string paths that ARouter uses to find screens: an activity declares its path with
 * @Route, as AboutActivity does with ROUTER_ABOUT. The values are compile-time constants so they
 * can be annotation arguments, which also means they are inlined into every class that reads them.
 * ARouter groups routes by the first path segment, so most of these fall under "gov" while some
 * sit under "route" or "stay".
 */
package com.velravex.smartsitegov;

public class RouterPath {

    /**
     * Every path here must be unique, because two constants holding the same string would name the
     * same route target.
     */
    public static final String ROUTER_SETTING = "/gov/route/setting";
    public static final String ROUTER_ABOUT = "/gov/route/about";
    public static final String ROUTER_EDIT_PHOTO = "/gov/route/edit/photo";
    public static final String ROUTER_RECOMMEND = "/gov/route/recommend";


    public static final String ROUTE_LAUNCH = "/gov/route/launch";
    public static final String ROUTE_LOGIN = "/gov/route/login";

    public static final String ROUTE_MAIN = "/gov/route/main";
    public static final String ROUTE_CHECK_CONTENT = "/gov/route/check/content";
    /**
     * Differs from ROUTE_PROJECT_CHOOSE_COMPANY only by the extra "login" segment, which keeps the
     * two routes apart.
     */
    public static final String ROUTE_CHOOSE_COMPANY = "/gov/route/login/choose/company";
    /**
     * The path ends in "/info", which the constant name leaves out, so use the constant rather
     * than a path rebuilt from the name.
     */
    public static final String ROUTE_DEVICE_LIST = "/gov/route/device/list/info";

    public static final String ROUTE_PROJECT_CHOOSE_COMPANY = "/gov/route/choose/company";
    public static final String ROUTE_CHOOSE_PROJECT = "/gov/route/choose/project";
    public static final String ROUTE_PROJECT_PROCESS = "/gov/route/project/process";
    public static final String ROUTE_PROJECT_PROCESS_DETAIL = "/gov/route/project/process/detail";
    public static final String ROUTE_MATERIAL_CONTROL = "/gov/route/material/control";
    public static final String ROUTE_PROJECT_DETAIL = "/gov/route/project/detail";

    public static final String ROUTE_MANAGEMENT = "/gov/route/management";
    public static final String ROUTE_SECURITY_CHECK = "/gov/route/security/check";
    public static final String ROUTE_RISK_WARN = "/gov/route/risk/warn";
    public static final String ROUTE_TOWER_MONITOR = "/gov/route/tower/monitor";
    public static final String ROUTE_GREEN_MONITOR = "/gov/route/green/monitor";
    public static final String ROUTE_LIFT_MONITOR = "/gov/route/lift/monitor";
    public static final String ROUTE_MANAGEMENT_PDF_LIST = "/gov/route/management/pdf/list";
    /**
     * The path has a "quality" segment that the constant name does not show.
     */
    public static final String ROUTE_MANAGEMENT_DETAIL = "/gov/route/quality/management/detail";
    public static final String ROUTE_SECURITY_CHECK_DETAIL = "/gov/route/security/check/detail";
    public static final String ROUTE_SECURITY_CHECK_DETAIL_ADD = "/gov/route/security/check/detail/add";
    public static final String ROUTE_JOB_REMINDER = "/gov/route/job/reminder";


    public static final String ROUTE_ADD_MANAGEMENT = "/gov/route/add/management";
    public static final String ROUTE_ADD_COMMON_CHECK = "/gov/route/add/common/check";
    public static final String ROUTE_ADD_SPECIAL_CHECK = "/gov/route/add/special/check";
    public static final String ROUTE_ADD_PROJECT_PROCESS = "/gov/route/add/project/process";
    /**
     * This path has no "/gov/route" prefix, so its first segment puts it in a separate "stay"
     * group.
     */
    public static final String ROUTE_STAY_DEVICES_LIST = "/stay/devices/lists";
    public static final String ROUTE_PROPERTY_USE = "/gov/route/property/use";
    public static final String ROUTE_PROPERTY_BACK = "/gov/route/property/back";
    public static final String ROUTE_PROPERTY_BACK_POINT = "/gov/route/property/back/point";

    //通知
    public static final String ROUTE_NOTICE_LIST = "/gov/route/notice/list";
    public static final String ROUTE_NOTICE_DETAIL = "/gov/route/notice/detail";

    //质量问题整改单
    public static final String ROUTE_ADD_RECTIFY = "/gov/route/add/rectify";
    public static final String ROUTE_ADD_REVIEW = "/gov/route/add/review";
    /**
     * Bare "/gov/route/check" path. Its RFID counterpart below uses "/route/rfid/check" instead.
     */
    public static final String ROUTE_CHECK_DETAIL = "/gov/route/check";
    public static final String ROUTE_RECTIFY_DETAIL_RECORD = "/gov/route/rectify/detail/record";
    public static final String ROUTE_REVIEW_DETAIL_RECORD = "/gov/route/review/detail/record";

    //rfid二维码
    public static final String ROUTE_RFID_CHOOSE = "/gov/route/rfid/choose";
    public static final String ROUTE_RFID_INSPECTION = "/gov/route/rfid/inspection";
    public static final String ROUTE_RFID_CHECK = "/gov/route/rfid/check";
    /**
     * From here most RFID paths start with "/route", putting them in the "route" group. The
     * choose, inspection, check and record-detail routes above keep "/gov".
     */
    public static final String ROUTE_RFID_CHECK_DETAIL = "/route/rfid/check";
    public static final String ROUTE_RFID_ADD_MANAGEMENT = "/route/rfid/add/management";
    public static final String ROUTE_RFID_MANAGEMENT_DETAIL = "/route/rfid/management/detail";
    public static final String ROUTE_RFID_CHECK_RECORD_DETAIL = "/gov/route/rfid/record/detail";
    public static final String ROUTE_RFID_REVIEW_DETAIL_RECORD = "/route/rfid/review/detail/record";
    public static final String ROUTE_RFID_RECTIFY_DETAIL_RECORD = "/route/rfid/rectify/detail/record";
    public static final String ROUTE_ADD_RFID_RECTIFY = "/route/add/rfid/rectify";
    public static final String ROUTE_ADD_RFID_REVIEW = "/route/add/rfid/review";

    //实测实量
    public static final String ROUTE_REAL_MEASURE = "/route/real/measure";
    public static final String ROUTE_BEGIN_MEASURE = "/route/begin/measure";
    public static final String ROUTE_ADD_MEASURE = "/route/add/measure";
    public static final String ROUTE_ADD_CHOOSE_CONSTRUCT = "/route/add/choose/construct";
    /**
     * Same path as ROUTE_ADD_CHOOSE_CONSTRUCT plus an "/offline" segment, which gives it its own
     * route target.
     */
    public static final String ROUTE_ADD_CHOOSE_CONSTRUCT_OFFLINE = "/route/add/choose/construct/offline";
    public static final String ROUTE_REAL_MEASURE_DETAIL = "/route/real/measure/detail";
    public static final String ROUTE_REAL_MEASURE_INSPECT_DETAIL = "/route/real/measure/inspect/detail";
    public static final String ROUTE_REAL_MEASURE_DETAIL_REVIEW = "/route/real/measure/detail/review";
    public static final String ROUTE_MEASURE_PUSH = "/route/measure/push";
    public static final String ROUTE_MEASURE_DOWNED = "/route/measure/downed";
    public static final String ROUTE_LOCAL_CACHE_MEASURE = "/route/local/cache/measure";
}
