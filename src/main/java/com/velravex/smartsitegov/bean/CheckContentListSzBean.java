/*
 * Holds a tree of checkable content nodes. Each node has an id, text, an image list and url, a
 * checked flag and its own child nodes, to any depth. The nodes are Serializable, but the list
 * wrapper is not.
 */
package com.velravex.smartsitegov.bean;

import android.widget.CheckBox;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CheckContentListSzBean {
    private List<ChildrenBeanSz> list;

    public List<ChildrenBeanSz> getList() {
        return list;
    }

    public static class ChildrenBeanSz implements Serializable {
        // the row's view, set by TreeViewActivity; kept out of JSON and Serializable copies
        private transient CheckBox checkBox;
        private boolean checked;
        private List<ChildrenBeanSz> children;
        private String content;
        private int id;
        /**
         * ArrayList is Serializable, so this field does not stop a node from being serialized as
         * long as its items are Strings.
         */
        private ArrayList<String> imageList;
        private String imageUrl;

        public CheckBox getCheckBox() {
            return checkBox;
        }

        public void setCheckBox(CheckBox checkBox) {
            this.checkBox = checkBox;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public List<ChildrenBeanSz> getChildren() {
            return children;
        }

        public String getContent() {
            return content;
        }

        public int getId() {
            return id;
        }

        public ArrayList<String> getImageList() {
            return imageList;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
