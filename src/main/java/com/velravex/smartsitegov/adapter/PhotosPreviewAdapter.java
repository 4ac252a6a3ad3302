/*
 * A ViewPager adapter that shows each image path from an array in a zoomable image view, one page
 * per path. Its notifyDataSetChanged override makes every existing page rebuild when a new array
 * is set.
 */
package com.velravex.smartsitegov.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.weight.ZoomImageView;

/**图片预览 ViewPager 的适配器
 * */

public class PhotosPreviewAdapter extends PagerAdapter {
    // 图片预览集合
    private String[] photosPath;
    /**
     * The new array takes effect only after notifyDataSetChanged is called.
     */
    public void setPhotosPath(String[] photosPath) {
        this.photosPath = photosPath;
    }
    /**
     * How many getItemPosition calls are still left to answer with POSITION_NONE.
     */
    private int mChildCount = 0;

    @Override
    public int getCount() {
        // A null array gives zero pages.
        return photosPath==null?0:photosPath.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_photo_preview, null);
        ZoomImageView imageview = view.findViewById(R.id.ziv_content);
        imageview.setImageBitmap(container.getContext(), photosPath[position]);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**刷新图片
     * */
    @Override
    public void notifyDataSetChanged() {
        // With 3 photos, the next 3 getItemPosition calls return POSITION_NONE, so the ViewPager
        // destroys those pages and builds them again with the new paths.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        // Once the counter reaches zero, the default answer from the base class is used.
        return super.getItemPosition(object);
    }
}
