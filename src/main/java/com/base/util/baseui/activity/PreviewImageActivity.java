/*
 * Builds a full-screen black pager in code, fed from a string list in the launching intent, with
 * an indicator and an optional delete button laid over it. onCreate reads the extras, builds the
 * views, then attaches the adapter and selects the start page. updateIndicator runs after every
 * page change and every deletion. The adapter reads mList directly, so deleteCurrent changes the
 * list first and then notifies the adapter, which rebuilds every page.
 */
package com.base.util.baseui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.base.util.baseui.message.MPreviewImageDelete;
import com.base.util.util.EventBusUtils;
import com.base.util.util.GlideUtils;

import java.util.ArrayList;

/**
 * Pages through image URLs or file paths. With CAN_DELETE, "删除" removes the current image from
 * this screen's list and posts MPreviewImageDelete(index); the screen closes when the list is empty.
 * SINGLE hides the "n/total" indicator. Tapping an image closes the screen.
 */
@Route(path = "/baseutil/router/preview/image")
public class PreviewImageActivity extends AppCompatActivity {
    private static final String EXTRA_LIST = "EXTRA_COMMON_PREVIEW_IMAGE_LIST";
    private static final String EXTRA_POSITION = "EXTRA_COMMON_PREVIEW_IMAGE_POSITION";
    private static final String EXTRA_CAN_DELETE = "EXTRA_COMMON_PREVIEW_IMAGE_LIST_CAN_DELETE";
    private static final String EXTRA_SINGLE = "EXTRA_COMMON_PREVIEW_IMAGE_SINGLE";
    private ArrayList<String> mList;
    private ViewPager mViewPager;
    private TextView mTvIndicator;
    private PagerAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra becomes an empty list so that getCount and updateIndicator never see
        // null; the pager then shows nothing and the indicator reads 1/0.
        mList = getIntent().getStringArrayListExtra(EXTRA_LIST);
        if (mList == null) {
            mList = new ArrayList<>();
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        mViewPager = new ViewPager(this);
        // Android saves and restores view state only for views that have an id.
        mViewPager.setId(View.generateViewId());
        root.addView(mViewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Starts empty; updateIndicator at the end of onCreate fills it in.
        mTvIndicator = addText(root, "", Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        if (getIntent().getBooleanExtra(EXTRA_SINGLE, false)) {
            mTvIndicator.setVisibility(View.GONE);
        }
        if (getIntent().getBooleanExtra(EXTRA_CAN_DELETE, false)) {
            addText(root, "删除", Gravity.TOP | Gravity.END).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteCurrent();
                }
            });
        }
        setContentView(root);
        mAdapter = new ImagePagerAdapter();
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
        // Applied without animation; ViewPager clamps an out-of-range position to the last page.
        mViewPager.setCurrentItem(getIntent().getIntExtra(EXTRA_POSITION, 0), false);
        // Called directly because a start position of 0 is already the pager's item, so no
        // onPageSelected fires and the indicator would stay blank.
        updateIndicator();
    }

    private TextView addText(FrameLayout root, String text, int gravity) {
        TextView textView = new TextView(this);
        // 16dp converted to pixels, e.g. 48 px at density 3.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setText(text);
        root.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        return textView;
    }

    private void updateIndicator() {
        mTvIndicator.setText((mViewPager.getCurrentItem() + 1) + "/" + mList.size());
    }

    private void deleteCurrent() {
        int position = mViewPager.getCurrentItem();
        // Covers the empty list, where the pager still reports item 0.
        if (position >= mList.size()) {
            return;
        }
        // The removal comes before the notify, so getCount already returns the new size when the
        // pager asks again.
        mList.remove(position);
        mAdapter.notifyDataSetChanged();
        // The index refers to the list as it stands after earlier deletions here, so deleting the
        // first image twice posts 0 twice; receivers must apply the events in order.
        EventBusUtils.post(new MPreviewImageDelete(position));
        if (mList.isEmpty()) {
            // The event above is still posted before the screen closes.
            finish();
            return;
        }
        // Refreshed here because the index may not change, e.g. deleting page 2 of 3 keeps index 1
        // and must now show 2/2.
        updateIndicator();
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Read live from mList, so the count drops after a deletion.
            return mList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page is keyed by the ImageView that instantiateItem returns.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            GlideUtils.loadImageView(PreviewImageActivity.this, mList.get(position), imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Rebuild every page after a deletion.
            return POSITION_NONE;
        }
    }
}
