/*
 * Shows the inspection check records of one component as swipeable pages, with a "current/total"
 * counter. init reads the component code and check type from the launching intent, sets the header
 * title, and asks the presenter for the details. It relies on headview having been set by
 * findViews. The result arrives in onGetMeasureInspectDetail, which fills the ViewPager, keeps the
 * first record in mMeasureBean and keeps mTvNum in step with paging. The header's right button
 * sends mMeasureBean to the review route, and example taps in a page go through
 * presenter.getSimple to onGetSimple, which opens an image dialog.
 */
package com.velravex.smartsitegov.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.base.util.baseui.base.BaseActivity;
import com.base.util.util.ToastUtils;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.adapter.MeasureInspectDetailAdapter;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.bean.realmeasure.ExampleBean;
import com.velravex.smartsitegov.bean.realmeasure.MeasureInspectCheckDetailBean;
import com.velravex.smartsitegov.presenter.IRealMeasureDetailPresenter;
import com.velravex.smartsitegov.presenterimpl.RealMeasureDetailPresenter;
import com.velravex.smartsitegov.view.MyHeadView;
import com.velravex.smartsitegov.view.dialog.ImageDialogFragment;

@Route(path = "/route/real/measure/inspect/detail")
public class RealMeasureInspectDetailActivity extends BaseActivity<RealMeasureDetailPresenter> implements IRealMeasureDetailPresenter.IRealMeasureDetailView, View.OnClickListener {

    /**
     * Intent extra keys read by init: the component whose records are requested, and the check
     * type that picks the title and the right-side button.
     */
    public static final String COMPONENTCODE = "COMPONENTCODE";
    public static final String CHECK_TYPE = "CHECK_TYPE";
    private MyHeadView headview;
    private TextView mTvNum;
    private ViewPager mViewPager;
    private int mCheckType;
    private String componentCode;

    private MeasureInspectDetailAdapter measureInspectDetailAdapter;

    /**
     * Record handed to the review route by the right header button. It is set only from the first
     * list entry and is not changed by paging.
     */
    private MeasureInspectCheckDetailBean.ListBean mMeasureBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_measure_inspect_detail);
    }

    @Override
    protected RealMeasureDetailPresenter createPresenter() {
        return new RealMeasureDetailPresenter(this);
    }

    @Override
    protected void findViews() {
        headview = findViewById(R.id.head_view);
        mViewPager = findViewById(R.id.view_page);
        mTvNum = findViewById(R.id.tv_num);
        // Placeholder counter shown until the detail response arrives.
        mTvNum.setText("0/0");

        headview.setRightTextClickListerner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Still null when no response has arrived or the response list was empty, so the
                // user gets a "no records yet" toast instead of an empty review screen.
                if (mMeasureBean == null) {
                    ToastUtils.showShort("暂无检测记录");
                    return;
                }
                // Only type 5 passes CHECK_TYPE on to the review screen; every other type sends
                // just the record.
                if (mCheckType == 5) {
                    ARouter.getInstance()
                            .build("/route/real/measure/detail/review")
                            .withSerializable("CHECK_INFO", mMeasureBean)
                            .withInt("CHECK_TYPE", mCheckType)
                            .navigation();
                } else {
                    ARouter.getInstance()
                            .build("/route/real/measure/detail/review")
                            .withSerializable("CHECK_INFO", mMeasureBean)
                            .navigation();
                }

            }
        });
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        if (intent != null) {
            componentCode = intent.getStringExtra(COMPONENTCODE);
            // A missing extra gives -1, which matches no case below, so the title and right button
            // stay as in the layout while the detail request still runs.
            mCheckType = intent.getIntExtra(CHECK_TYPE, -1);

            // 根据检测类型设置标题和右侧按钮
            switch (mCheckType) {
                case 1:
                    headview.setTitle("巡检详情");
                    break;
                case 2:
                    headview.setTitle("待推送");
                    break;
                case 3:
                    headview.setTitle("待回复");

                    break;
                case 4:
                    headview.setTitle("待复查");
                    // The right-side label is set only when the stored operations contain
                    // "insert"; types 1 to 3 never set it.
                    if (UserInfoBean.getSpOperations().contains("insert")) {
                        headview.setRightString("复查");
                    }

                    break;
                case 5:
                    headview.setTitle("检测详情");
                    if (UserInfoBean.getSpOperations().contains("insert")) {
                        headview.setRightString("检查");
                    }

                    break;
            }
            // Sent only when an intent exists; the answer comes back through
            // onGetMeasureInspectDetail.
            presenter.getMeasureInspectDetail(componentCode);
        }


    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void onGetMeasureInspectDetail(final MeasureInspectCheckDetailBean bean) {
        if (bean == null) {
            return;
        }
        // An empty list leaves mMeasureBean unchanged, null on the first load.
        if (bean.getList().size() > 0) {
            mMeasureBean = bean.getList().get(0);
        }

        // With 3 records this shows "1/3"; with none it shows "0/0".
        mTvNum.setText((bean.getList().size() > 0 ? 1 : 0) + "/" + bean.getList().size());


        // Each response builds a fresh adapter over the response list. An example tap forwards its
        // id to the presenter, whose reply reaches onGetSimple.
        measureInspectDetailAdapter = new MeasureInspectDetailAdapter(new MeasureInspectDetailAdapter.ExampleClick() {
            @Override
            public void onExampleClick(String id) {

                presenter.getSimple(id);
            }
        }, this, bean.getList());
        mViewPager.setAdapter(measureInspectDetailAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so selecting the third of 5 pages (position 2) shows
                // "3/5". The total comes from the bean captured by this listener.
                mTvNum.setText((position + 1) + "/" + bean.getList().size());


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onGetMeasureCheckDetail(MeasureInspectCheckDetailBean.ListBean listBean) {

    }

    @Override
    public void onGetSimple(ExampleBean bean) {
        // A null sample is ignored; otherwise the dialog loads the sample image URL.
        if (bean != null) {
            ImageDialogFragment dialogFragment = new ImageDialogFragment();
            dialogFragment.setImageUrl(bean.getSample()).show(getSupportFragmentManager(), "");
        }
    }
}
