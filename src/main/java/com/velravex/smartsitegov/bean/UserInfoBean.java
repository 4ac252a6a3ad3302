/*
 * Keeps the signed-in user's session and app settings in the key-value store named "sp_name"
 * through static getter and setter pairs, so any screen can read or write them without holding an
 * instance. Each pair shares one key string, and a getter sees only what its matching setter last
 * wrote, so renaming a key on one side loses stored data. Plain values go in directly. The floor
 * list and the Bluetooth object are turned into JSON text with GsonUtils on write and parsed back
 * on read, and getFloorInfo searches the list that getFloor returns.
 */
package com.velravex.smartsitegov.bean;

import com.base.util.util.GsonUtils;
import com.base.util.util.SPUtils;
import com.google.gson.reflect.TypeToken;
import com.velravex.smartsitegov.activity.LabelActivity3;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable is declared, yet every member is static and works on the store, so an instance
 * carries no state of its own.
 */
public class UserInfoBean implements Serializable {
    /**
     * Getters written without a default argument leave the missing-key result to SPUtils; those
     * with one, such as getJobRemindNum or getUuid, fix it explicitly.
     */
    public static String getLoginName() {
        return SPUtils.getInstance("sp_name").getString("SP_KEY_LOGIN_NAME");
    }

    public static void setLoginName(String string) {
        SPUtils.getInstance("sp_name").put("SP_KEY_LOGIN_NAME", string);
    }

    public static String getPwd() {
        return SPUtils.getInstance("sp_name").getString("SP_KEY_LOGIN_PWD");
    }

    public static void setPwd(String string) {
        SPUtils.getInstance("sp_name").put("SP_KEY_LOGIN_PWD", string);
    }

    public static String getPushId() {
        return SPUtils.getInstance("sp_name").getString("sp_key_push_id");
    }

    public static void setPushId(String pushId) {
        SPUtils.getInstance("sp_name").put("sp_key_push_id", pushId);
    }

    public static String getSpUserName() {
        return SPUtils.getInstance("sp_name").getString("SP_KEY_NAME");
    }

    public static void setSpUserName(String spUserName) {
        SPUtils.getInstance("sp_name").put("SP_KEY_NAME", spUserName);
    }

    public static String getSpUserId() {
        return SPUtils.getInstance("sp_name").getString("SP_KEY_UID");
    }

    public static void setSpUserId(String spUserId) {
        SPUtils.getInstance("sp_name").put("SP_KEY_UID", spUserId);
    }

    public static String getSpDeviceId() {
        return SPUtils.getInstance("sp_name").getString("SP_KEY_DEVICEID");
    }

    public static void setSpDeviceId(String deviceId) {
        SPUtils.getInstance("sp_name").put("SP_KEY_DEVICEID", deviceId);
    }

    public static String getSpProjectId() {
        return SPUtils.getInstance("sp_name").getString("SP_KEY_PROJECT_ID");
    }

    public static void setSpProjectId(String spProjectId) {
        SPUtils.getInstance("sp_name").put("SP_KEY_PROJECT_ID", spProjectId);
    }

    public static String getSpProjectName() {
        return SPUtils.getInstance("sp_name").getString("SP_KEY_PROJECT_NAME");
    }

    public static void setSpProjectName(String spProjectName) {
        SPUtils.getInstance("sp_name").put("SP_KEY_PROJECT_NAME", spProjectName);
    }

    public static int getSpSecurityOrQualityId() {
        return SPUtils.getInstance("sp_name").getInt("SP_KEY_SECURITY_ID");
    }

    /**
     * The parameter name differs from the getter, but both use the key SP_KEY_SECURITY_ID.
     */
    public static void setSpSecurityOrQualityId(int spManagerId) {
        SPUtils.getInstance("sp_name").put("SP_KEY_SECURITY_ID", spManagerId);
    }

    public static int getSpModuleId() {
        return SPUtils.getInstance("sp_name").getInt("SP_KEY_MODULE_ID");
    }

    public static void setSpModuleId(int spModuleId) {
        SPUtils.getInstance("sp_name").put("SP_KEY_MODULE_ID", spModuleId);
    }

    public static String getSpOperations() {
        return SPUtils.getInstance("sp_name").getString("SP_KEY_OPERATIONS");
    }

    public static void setSpOperations(String operations) {
        SPUtils.getInstance("sp_name").put("SP_KEY_OPERATIONS", operations);
    }

    public static int getSpManagementType() {
        return SPUtils.getInstance("sp_name").getInt("SP_TYPE_MANAGEMENT");
    }

    public static void setSpManagementType(int type) {
        SPUtils.getInstance("sp_name").put("SP_TYPE_MANAGEMENT", type);
    }

    public static int getJobRemindNum() {
        // Reminder and risk counts default to 0 when never written, so a fresh install reads them
        // as zero.
        return SPUtils.getInstance("sp_name").getInt("SP_KEY_JOB_REMINDER_NUM", 0);
    }

    public static void setJobRemindNum(int num) {
        SPUtils.getInstance("sp_name").put("SP_KEY_JOB_REMINDER_NUM", num);
    }

    public static int getRiskNum() {
        return SPUtils.getInstance("sp_name").getInt("SP_KEY_RISK_NUM", 0);
    }

    public static void setRiskNum(int num) {
        SPUtils.getInstance("sp_name").put("SP_KEY_RISK_NUM", num);
    }


    public static String getTagListJson() {
        return SPUtils.getInstance("sp_name").getString("SP_KEY_TAG_JSON");
    }

    public static void setTagListJson(String json) {
        SPUtils.getInstance("sp_name").put("SP_KEY_TAG_JSON", json);
    }

    public static boolean getPushState() {
        return SPUtils.getInstance("sp_name").getBoolean("SP_KEY_PUSH_STATE", false);
    }

    public static void setPushState(boolean state) {
        SPUtils.getInstance("sp_name").put("SP_KEY_PUSH_STATE", state);
    }

    public static boolean getFirstLogin() {
        // Defaults to true, so every read reports a first login until setFirstLogin(false) is
        // called.
        return SPUtils.getInstance("sp_name").getBoolean("SP_KEY_FIRST_LOGIN", true);
    }

    public static void setFirstLogin(boolean islogin) {
        SPUtils.getInstance("sp_name").put("SP_KEY_FIRST_LOGIN", islogin);
    }


    public static double getLatitude() {
        // An unset coordinate reads as 0.
        return SPUtils.getInstance("sp_name").getFloat("SP_latitude", 0f);
    }

    public static void setLatitude(double latitude) {
        // Stored as a float and widened back to double on read, so only about seven significant
        // digits survive: 121.4737021 comes back close to 121.47370.
        SPUtils.getInstance("sp_name").put("SP_latitude", (float) latitude);
    }

    public static double getLongitude() {
        return SPUtils.getInstance("sp_name").getFloat("SP_longitude", 0f);
    }

    public static void setLongitude(double longitude) {
        SPUtils.getInstance("sp_name").put("SP_longitude", (float) longitude);
    }



    /**
     * 身份
     */

    public static int getRole() {
        // The role is an int code that defaults to 0 when unset.
        return SPUtils.getInstance("sp_name").getInt("SP_PROJECT_ROLE", 0);
    }

    public static void setRole(int role) {
        SPUtils.getInstance("sp_name").put("SP_PROJECT_ROLE", role);
    }


    /**
     * 楼层定位信息
     */
    public static List<FloorInfoBean.ListBean> getFloor() {
        String json = SPUtils.getInstance("sp_name").getString("sp_floor");
        // Only text shaped like a JSON array reaches Gson; null or a non-array value such as "{}"
        // falls to the empty-list branch.
        if (json != null && json.startsWith("[") && json.endsWith("]")) {
            List<FloorInfoBean.ListBean> listBeans = GsonUtils.fromJson(json, new TypeToken<List<FloorInfoBean.ListBean>>() {
            }.getType());
            return listBeans;
        } else {
            // A new mutable list is returned rather than null, so callers can iterate on this path
            // without a null check.
            List<FloorInfoBean.ListBean> list = new ArrayList<>();
            return list;
        }
    }

    public static void setFloor(List<FloorInfoBean.ListBean> list) {
        // A null list leaves the previously stored value untouched instead of clearing it.
        if (list == null) {
            return;
        }
        SPUtils.getInstance("sp_name").put("sp_floor", GsonUtils.toJson(list));
    }

    /**
     * Finds the floor entry whose own name followed directly by one of its position names equals
     * str.
     */
    public static FloorInfoBean.ListBean getFloorInfo(String str) {

        List<FloorInfoBean.ListBean> listBeans = getFloor();
        // The else branch of getFloor never yields null, so this guard matters only when parsing
        // returns null.
        if (listBeans == null) {
            return null;
        }

        for (FloorInfoBean.ListBean bean : listBeans) {
            String floor = bean.getName();
            for (FloorInfoBean.ListBean positionsBean : bean.getPositions()) {
                String name = positionsBean.getName();
                if (floor != null && name != null) {
                    // Names are joined without a separator: floor "3F" with position "B2" matches
                    // str "3FB2", and so would floor "3FB" with position "2". str must be non-null
                    // whenever both names are present.
                    if (str.equals(floor + name)) {
                        // The enclosing floor bean is returned, not the matching position entry,
                        // and the first match in list order wins.
                        return bean;
                    }
                }

            }
        }
        // Null also results when no pair matches, including when every position has a null name.
        return null;
    }


    public static void setUuid(String uuid) {
        SPUtils.getInstance("sp_name").put("SP_PROJECT_UUID", uuid);
    }

    public static String getUuid() {
        // Defaults to an empty string when no UUID has been stored.
        return SPUtils.getInstance("sp_name").getString("SP_PROJECT_UUID", "");
    }


    public static void setBluetooth(LabelActivity3.BluetoothBean bluetooth) {

        // The Bluetooth object is saved as its Gson JSON text under sp_bluetooth.
        String json = GsonUtils.toJson(bluetooth);
        SPUtils.getInstance("sp_name").put("sp_bluetooth", json);

    }

    public static LabelActivity3.BluetoothBean getBluetooth() {

        // The null default means an absent key skips parsing and returns null, so callers must
        // handle a device that was never saved.
        String json = SPUtils.getInstance("sp_name").getString("sp_bluetooth", null);
        if (json != null) {
            return GsonUtils.fromJson(json, LabelActivity3.BluetoothBean.class);
        }
        return null;
    }
}
