/*
 * Shared string keys. The nested interface's values are implicitly public static final, but the
 * four outer fields are public static and not final, so they can be reassigned at runtime.
 */
package com.velravex.smartsitegov.util.IVMSUtil;

public final class Constants {

    private Constants() {
    }

    public interface IntentKey {
        String CAMERA = "Camera";
        String GET_ROOT_NODE = "getRootNode";
        String GET_SUB_NODE = "getChildNode";
        String PARENT_ID = "parentId";
        String PARENT_NODE_TYPE = "parentNodeType";
        String CAMERA_LIST = "camera_list";
    }

    public static String ADDRESS_NET = "address_net";
    public static String USER_NAME = "user_name";
    public static String PASSWORD = "password";
    public static String APP_DATA = "app_data";
}
