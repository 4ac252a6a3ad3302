/*
 * One property result: id, score and itemResult strings plus an int result, all set only in the
 * constructor.
 */
package com.velravex.smartsitegov.bean.realmeasurepost;

public class PropertyBean {
    private String id;
    private String score;
    private String itemResult;
    private int result;

    public PropertyBean(String id, String score, String itemResult, int result) {
        this.id = id;
        this.score = score;
        this.itemResult = itemResult;
        this.result = result;
    }
}
