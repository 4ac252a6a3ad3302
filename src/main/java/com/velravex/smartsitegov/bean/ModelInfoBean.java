/*
 * Wraps two string identifiers one level deep. A reader must go through getNameValuePairs, which
 * returns null when it was never set, before reaching modelId or uuid.
 */
package com.velravex.smartsitegov.bean;

public class ModelInfoBean {
    private NameValuePairsBean nameValuePairs;

    public NameValuePairsBean getNameValuePairs() {
        return nameValuePairs;
    }

    public static class NameValuePairsBean {
        private String modelId;
        private String uuid;

        public String getModelId() {
            return modelId;
        }

        public String getUuid() {
            return uuid;
        }
    }
}
