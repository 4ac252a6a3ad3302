/*
 * Shows a two-column grid of camera entries passed in through the Intent. onCreate reads the
 * camera list, app key and access token extras and calls finish when any of them is absent. It
 * then builds the grid adapter over the list. Tapping an entry starts CameraDetailActivity. The
 * screen supplies no presenter and its init hook is empty.
 */
package com.velravex.smartsitegov.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.base.util.baseui.base.BaseActivity;
import com.base.util.baseui.base.BasePresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.CameraBean;

import java.util.List;

public class CameraListActivity extends BaseActivity {
    /**
     * The adapter is built directly over this list, so the grid shows the items in the order the
     * caller sent them.
     */
    private List<CameraBean> mList;
    private String mAppKey;
    private String mAccessToken;
    private RecyclerView mRecyclerView;

    private BaseQuickAdapter<CameraBean, BaseViewHolder> mAdapter;

    /**
     * Extra keys the launcher must use; onCreate checks all three values for null.
     */
    public final static String KEY_APP_KEY = "key_app_key";
    public final static String KEY_ACCESS_TOKEN = "key_access_token";
    public final static String KEY_LIST = "key_list";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_list);
        mList = (List<CameraBean>) getIntent().getSerializableExtra(KEY_LIST);
        mAppKey = getIntent().getStringExtra(KEY_APP_KEY);
        mAccessToken = getIntent().getStringExtra(KEY_ACCESS_TOKEN);
        if (mList == null || mAppKey == null || mAccessToken == null) {
            finish();
        }
        initRecyclerView();
    }

    @Override
    protected void findViews() {
        mRecyclerView = findViewById(R.id.recycler_view);
    }

    /**
     * Returns null because this screen makes no presenter requests.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void init() {

    }

    private void initRecyclerView() {
        // Grid with two columns per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // convert runs each time a row is bound: it sets the camera title and attaches a click
        // listener to the row's layout.
        mAdapter = new BaseQuickAdapter<CameraBean, BaseViewHolder>(R.layout.recycler_view_camera, mList) {
            @Override
            protected void convert(BaseViewHolder helper, CameraBean item) {
                helper.setText(R.id.title_txt, item.getTitle());
                helper.getView(R.id.layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The detail screen is started with no extras.
                        Intent it = new Intent(CameraListActivity.this, CameraDetailActivity.class);
                        startActivity(it);
                    }
                });
            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Builds a full-screen black RelativeLayout with an indeterminate ProgressBar centred in it,
     * using the progress drawable as its animation.
     */
    private View initProgressBar() {

        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setBackgroundColor(Color.parseColor("#000000"));
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rp.addRule(RelativeLayout.CENTER_IN_PARENT);

        ProgressBar progressBar = new ProgressBar(this);

        Drawable drawable = getResources().getDrawable(R.drawable.progress);

        progressBar.setIndeterminateDrawable(drawable);

        relativeLayout.addView(progressBar, rp);
        return relativeLayout;

    }
}
