/*
 * Wraps a user info object that carries just an integer role, exposed through getters only.
 */
package com.velravex.smartsitegov.bean;

public class AutoLoginDataBean {
    private UserInfoBean userInfo;

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public static class UserInfoBean {
        private int role;

        public int getRole() {
            return role;
        }
    }
}
