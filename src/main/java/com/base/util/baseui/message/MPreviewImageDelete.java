package com.base.util.baseui.message;

/**
 * Posted by the image preview when it deletes the image at position of the list it was given.
 */
public class MPreviewImageDelete {
    private final int position;

    public MPreviewImageDelete(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
