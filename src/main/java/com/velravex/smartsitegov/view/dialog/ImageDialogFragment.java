/*
 * Shows a single image, loaded from imageUrl through GlideUtils, in a dialog fragment sized to 80%
 * of the screen width and height. Tapping the image closes the dialog.
 */
package com.velravex.smartsitegov.view.dialog;

import android.view.View;
import android.widget.ImageView;

import com.base.util.baseui.dialog.base_dialog.BaseDialogFragment;
import com.base.util.util.GlideUtils;
import com.velravex.smartsitegov.R;

public class ImageDialogFragment extends BaseDialogFragment {
    private String imageUrl;

    @Override
    public void onStart() {
        setUseSizePerEnabled(true);
        setWidthPer(0.8f);
        setHeightPer(0.8f);
        super.onStart();
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Returns this so it can be chained. The URL is read only once, in bindView, so it must be set
     * before the view is bound.
     */
    public ImageDialogFragment setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    @Override
    public void bindView(View view) {
        ImageView ivShow = view.findViewById(R.id.iv_show);
        ivShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        GlideUtils.loadImageView(getContext(), imageUrl, ivShow);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.view_dialog_image;
    }
}
