/*
 * Holds a list of review records, each with two int status codes, a reviewer name and time, an
 * illustrate text, photo strings, a radioPath with an int radioTime, and one nested rectify
 * object. RectifyBean carries a subset of RectifyRecordBean.ListBean's fields with the same names
 * and types. It lacks the two ids, status and rectifyUserName, and the two remain separate types
 * that cannot be assigned to one another.
 */
package com.velravex.smartsitegov.bean;

import java.util.List;

public class ReviewRecordBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        /**
         * status and reviewStatus are separate ints that both read 0 when unset, so 0 cannot be
         * told apart from a missing value.
         */
        private int status;
        private int reviewStatus;
        private String reviewUser;
        private String reviewTime;
        private String illustrate;
        private List<String> photo;
        private String radioPath;
        private int radioTime;
        /**
         * Null when the record carries no nested object, so a caller must check it before reading
         * its fields.
         */
        private RectifyBean rectify;

        public int getStatus() {
            return status;
        }

        public int getReviewStatus() {
            return reviewStatus;
        }

        public String getReviewUser() {
            return reviewUser;
        }

        public String getReviewTime() {
            return reviewTime;
        }

        public String getIllustrate() {
            return illustrate;
        }

        public List<String> getPhoto() {
            return photo;
        }

        public String getRadioPath() {
            return radioPath;
        }

        public int getRadioTime() {
            return radioTime;
        }

        public RectifyBean getRectify() {
            return rectify;
        }

        /**
         * Static nested, so it can be created without an outer ListBean.
         */
        public static class RectifyBean {
            private String userName;
            private String time;
            private String rectifyStrategy;
            private List<String> resultPhotos;
            private String radioPath;
            private int radioTime;

            public String getUserName() {
                return userName;
            }

            public String getTime() {
                return time;
            }

            public String getRectifyStrategy() {
                return rectifyStrategy;
            }

            public List<String> getResultPhotos() {
                return resultPhotos;
            }

            public String getRadioPath() {
                return radioPath;
            }

            public int getRadioTime() {
                return radioTime;
            }
        }
    }
}
