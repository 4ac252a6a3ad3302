/*
 * Shows a swipeable pager of photos. onCreate reads the array of photo paths passed under
 * PHOTOS_PATH, hands it to a PhotosPreviewAdapter and attaches that adapter to the ViewPager.
 */
package com.velravex.smartsitegov.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.adapter.PhotosPreviewAdapter;

/*
图片查看列表
 */
public class PhotosPreviewActivity extends AppCompatActivity {
    private ViewPager mVpContent;
    private PhotosPreviewAdapter mAdapter;
    //图片资源
    public static final String PHOTOS_PATH = "photos_path";
    private String[] mPhotosPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photos_preview);
        //获取传递过来的图片资源
        mPhotosPath = getIntent().getStringArrayExtra(PHOTOS_PATH);
        mVpContent = (ViewPager) findViewById(R.id.vp_content);
        mAdapter = new PhotosPreviewAdapter();
        //布置数据
        mAdapter.setPhotosPath(mPhotosPath);
        mVpContent.setAdapter(mAdapter);
    }
}
