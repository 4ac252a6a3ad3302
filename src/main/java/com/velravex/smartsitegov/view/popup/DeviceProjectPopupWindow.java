/*
 * Shows a full-screen popup listing device projects, with a list panel that slides down from above
 * while the backdrop fades in. The constructor copies the given projects into mList, configures
 * the window, then inflates the views and binds an adapter over mList. showAsDropDown plays the
 * open animation after the window is shown; dismiss plays the reverse animation and closes the
 * window only once it ends. Tapping the backdrop or any project row triggers that animated
 * dismiss.
 */
package com.velravex.smartsitegov.view.popup;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.DeviceProjectBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 设备档案选择项目弹框
 */
public class DeviceProjectPopupWindow extends PopupWindow {

    /**
     * Kept as an Activity rather than a plain Context because initPopupWindow reads the display
     * through its window manager.
     */
    private Activity mContext;
    /**
     * The adapter is bound to this list, so the projects shown are the copy made in the
     * constructor, not the caller's list.
     */
    private List<DeviceProjectBean> mList = new ArrayList<>();

    private LinearLayout mBaseLayout, mLayout;
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter<DeviceProjectBean, BaseViewHolder> mAdapter;

    private static final long ANIMATOR_TIME = 400;
    private int mWindowWidth;
    private int mWindowHeight;

    public DeviceProjectPopupWindow(Activity context, List<DeviceProjectBean> data) {
        super(context);
        this.mContext = context;

        mList.clear();
        mList.addAll(data);
        initPopupWindow();
        initView();
    }

    private void initPopupWindow(){
        mWindowWidth = mContext.getWindowManager().getDefaultDisplay().getWidth();
        mWindowHeight = mContext.getWindowManager().getDefaultDisplay().getHeight();
        // Filling the parent makes the backdrop layout cover the screen, so taps outside the list
        // panel land on it and dismiss the popup.
        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // A transparent background keeps the window clear while the backdrop's alpha animation
        // controls what is seen.
        setBackgroundDrawable(new ColorDrawable(0));
        // Turns off the window's own animation so only the AnimatorSet built below runs on show
        // and dismiss.
        setAnimationStyle(0);
    }

    private void initView(){
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_window_project, null, false);
        setContentView(contentView);

        mBaseLayout = contentView.findViewById(R.id.base_layout);
        mLayout = contentView.findViewById(R.id.layout);
        mRecyclerView = contentView.findViewById(R.id.recycler_view);

        mBaseLayout.setOnClickListener(v -> dismiss());

        initRecyclerView();
    }

    private void initRecyclerView(){
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setFocusable(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAdapter = new BaseQuickAdapter<DeviceProjectBean, BaseViewHolder>(R.layout.item_device_project, mList) {
            @Override
            protected void convert(BaseViewHolder helper, DeviceProjectBean item) {
                // The divider line is hidden on the first row only, so separators appear between
                // rows and not above the list.
                helper.setText(R.id.txt, item.getProjectName())
                        .setVisible(R.id.line_view, helper.getAdapterPosition()!=0)
                        .addOnClickListener(R.id.item_layout);
            }
        };
        // A row tap closes the popup and does nothing else; no project is reported back to the
        // caller.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()){
                case R.id.item_layout:
                    dismiss();
                    break;
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        // The panel has not been laid out yet at this point, so its height is measured explicitly;
        // the slide then starts one full list height above its resting place.
        getPopupWindowAnimator(true,unDisplayViewSize(mRecyclerView)[1]).start();
    }

    @Override
    public void dismiss() {
        // Uses the laid-out height, because by dismiss time the list has real dimensions.
        AnimatorSet set = getPopupWindowAnimator(false,mRecyclerView.getHeight());
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Calls the superclass so the window closes only after the slide-up ends; calling
                // this.dismiss() here would start the animation again.
                DeviceProjectPopupWindow.super.dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();

    }



    /**
     * 弹框开关动画
     */
    private AnimatorSet getPopupWindowAnimator(boolean isPopup,float height) {
        //创建AnimatorSet对象
        AnimatorSet set = new AnimatorSet();
        set.setDuration(ANIMATOR_TIME);

        if(isPopup){
            //从隐藏到显示状态
            ObjectAnimator a1 = ObjectAnimator.ofFloat(mLayout, "translationY",
                    -height, 0f);
            ObjectAnimator a2 = ObjectAnimator.ofFloat(mBaseLayout, "alpha",
                    0.0F, 1.0F);
            set.play(a1).with(a2);
        }else{
            //从显示到隐藏状态
            ObjectAnimator a1 = ObjectAnimator.ofFloat(mLayout, "translationY",
                    0f, -height);
            ObjectAnimator a2 = ObjectAnimator.ofFloat(mBaseLayout,"alpha",
                    1.0F, 0.0F);
            set.play(a1).with(a2);
        }

        return set;
    }

    /**
     * 获取未显示的view的大小
     * <p>
     * 思想：构建一个大小测量规格，交给view测量自身大小
     *
     * @param view 传入view的对象
     * @return 大小
     */
    public int[] unDisplayViewSize(View view) {
        int[] size = new int[2];

        // UNSPECIFIED with size 0 lets the view report its natural size with no parent limit, e.g.
        // a list of five 100-pixel rows measures 500 pixels high.
        int width = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);

        view.measure(width, height);

        size[0] = view.getMeasuredWidth();
        size[1] = view.getMeasuredHeight();

        return size;
    }
}
