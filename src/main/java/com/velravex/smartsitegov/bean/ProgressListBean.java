/*
 * Holds a list of entries, each with an int id, a description, a time, a position name and its own
 * nested list of photo entries. A caller therefore walks two levels of lists to reach every photo.
 */
package com.velravex.smartsitegov.bean;

import java.util.List;

public class ProgressListBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int id;
        private String photoDescribe;
        private String photoTime;
        private String positionName;
        /**
         * Null when unset, and each element wraps one photo string.
         */
        private List<PhotoListBean> photoList;

        public int getId() {
            return id;
        }

        public String getPhotoDescribe() {
            return photoDescribe;
        }

        public String getPhotoTime() {
            return photoTime;
        }

        public String getPositionName() {
            return positionName;
        }

        public List<PhotoListBean> getPhotoList() {
            return photoList;
        }

        /**
         * Nested inside ListBean, so it is referenced as ProgressListBean.ListBean.PhotoListBean.
         */
        public static class PhotoListBean {
            private String photo;

            public String getPhoto() {
                return photo;
            }
        }
    }
}
