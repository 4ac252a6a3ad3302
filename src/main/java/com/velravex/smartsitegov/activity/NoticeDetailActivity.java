/*
 * Shows one notification and reports it as read. init takes the NotificationBean from the intent
 * under NOTICE_INFO and sends its id, with the stored user id, to the presenter's
 * readNotification. It then fills the title, content and time. The view callbacks leave progress,
 * errors and the read result unshown.
 */
package com.velravex.smartsitegov.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.base.util.baseui.base.BaseActivity;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.NotificationBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.bean.request.NoticeReadBean;
import com.velravex.smartsitegov.presenter.INoticeDetailPresenter;
import com.velravex.smartsitegov.presenterimpl.NoticeDetailPresenter;
import com.velravex.smartsitegov.view.MyHeadView;

/**
 * Registered under this ARouter path; NoticeListActivity opens it by that path.
 */
@Route(path = "/gov/route/notice/detail")
public class NoticeDetailActivity extends BaseActivity<NoticeDetailPresenter> implements INoticeDetailPresenter.INoticeDetailView {

    private MyHeadView mMyHeadView;
    private TextView mTime;
    private TextView mContent;
    /**
     * Extra key the list screen uses when it passes the Serializable bean.
     */
    public static final String NOTICE_INFO = "NOTICE_INFO";
    private NotificationBean mNotificationBean;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail);
    }

    @Override
    protected NoticeDetailPresenter createPresenter() {
        return new NoticeDetailPresenter(this);
    }

    @Override
    protected void findViews() {
        mMyHeadView = findViewById(R.id.head_view);

        mTime = findViewById(R.id.tv_time);
        mContent = findViewById(R.id.tv_content);
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        if (intent != null) {
            mNotificationBean = (NotificationBean) intent.getSerializableExtra(NOTICE_INFO);
            // The read report goes out before the fields are filled; its result returns in
            // onReadNotification.
            NoticeReadBean noticeReadBean = new NoticeReadBean(mNotificationBean.getId(), UserInfoBean.getSpUserId());
            presenter.readNotification(noticeReadBean);
        }
        // Each field is set only when it is non-empty, so an empty value leaves the layout's
        // default text in place.
        if (!TextUtils.isEmpty(mNotificationBean.getTitle())) {
            mMyHeadView.setTitle(mNotificationBean.getTitle());
        }
        if (!TextUtils.isEmpty(mNotificationBean.getContent())) {
            mContent.setText(mNotificationBean.getContent());
        }
        if (!TextUtils.isEmpty(mNotificationBean.getCreateTime())) {
            mTime.setText(mNotificationBean.getCreateTime());
        }
    }

    /**
     * Progress and errors are not shown on this screen.
     */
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
    public void onReadNotification(BaseBean bean) {
        // The result is not used beyond this null check.
        if (bean == null) {
            return;
        }
    }
}
