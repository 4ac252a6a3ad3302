/*
 * A form that pushes a batch of measurement check items for rectification with a deadline. The
 * items arrive as a serializable list under MEASURE_KEY, and the first item's team name and phone
 * fill the form. Submit requires team, phone and deadline to be non-empty. It then builds one
 * MeasurePushBean per item from the constant project id, the current user id, the deadline text,
 * and each item's own team, phone and component code. On success it shows the server message,
 * posts two refresh events and closes.
 */
package com.velravex.smartsitegov.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.base.util.baseui.base.BaseActivity;
import com.base.util.util.EventBusUtils;
import com.base.util.util.TimeUtils;
import com.base.util.util.ToastUtils;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.velravex.smartsitegov.Const;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.bean.realmeasure.MeasureInspectCheckBean;
import com.velravex.smartsitegov.bean.realmeasurepost.MeasurePushBean;
import com.velravex.smartsitegov.message.MRefreshMeasureCheckDelete;
import com.velravex.smartsitegov.message.MRefreshMeasurePushDelete;
import com.velravex.smartsitegov.presenter.IMeasurePushPresenter;
import com.velravex.smartsitegov.presenterimpl.MeasurePushPresenter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Route(path = "/route/measure/push")
public class MeasurePushActivity extends BaseActivity<MeasurePushPresenter> implements IMeasurePushPresenter.IMeasurePushView, View.OnClickListener {
    /**
     * Intent extra key under which the caller passes the List of MeasureInspectCheckBean.ListBean.
     */
    public static final String MEASURE_KEY = "MEASURE_KEY";

    /**
     * tvteam and tvphone are filled from the first item; tvchoosetime holds the deadline text that
     * is sent with every item.
     */
    private TextView tvteam, tvphone, tvchoosetime;

    private Button buttonsubmit;
    //获取到的数据源
    private List<MeasureInspectCheckBean.ListBean> mListBeans;
    //保存提交对象
    private List<MeasurePushBean> mMeasurePushBeanList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measure_push);
    }

    @Override
    protected MeasurePushPresenter createPresenter() {
        return new MeasurePushPresenter(this);
    }

    @Override
    protected void findViews() {
        tvteam = (TextView) findViewById(R.id.tv_team);
        tvphone = (TextView) findViewById(R.id.tv_phone);
        tvchoosetime = (TextView) findViewById(R.id.tv_choose_time);
        buttonsubmit = (Button) findViewById(R.id.button_submit);
        // Listeners are set here instead of in init; onClick sends these two views to chooseTime
        // and to the submit checks.
        tvchoosetime.setOnClickListener(this);
        buttonsubmit.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_choose_time:
                chooseTime();
                break;
            case R.id.button_submit:
                // The fields are checked in order (team, phone, deadline); the first empty one
                // shows a toast and stops the submit.
                if (TextUtils.isEmpty(tvteam.getText().toString().trim())) {
                    ToastUtils.showShort("班组不能为空");
                    return;
                }
                if (TextUtils.isEmpty(tvphone.getText().toString().trim())) {
                    ToastUtils.showShort("手机号不能为空");
                    return;
                }
                if (TextUtils.isEmpty(tvchoosetime.getText().toString().trim())) {
                    ToastUtils.showShort("整改期限不能为空");
                    return;
                }
                submit();
                break;
        }
    }

    /**
     * If no list arrived, nothing is sent and no message appears; an empty list still reaches the
     * presenter as an empty batch.
     */
    private void submit() {
        if (mListBeans != null) {
            // Cleared first so a second submit tap resends the batch instead of adding duplicate
            // entries.
            mMeasurePushBeanList.clear();
            for (MeasureInspectCheckBean.ListBean listBean : mListBeans) {
                // Team and phone come from each item (getTeam and getPhone) rather than from the
                // form fields, so only the deadline typed here affects the payload.
                MeasurePushBean measurePushBean = new MeasurePushBean(Const.SafeOrQuality.PROJECT_ID, listBean.getPositionId(),
                        UserInfoBean.getSpUserId(), listBean.getId(), listBean.getTeam(), listBean.getPhone(), tvchoosetime.getText().toString().trim(), listBean.getComponentCode());
                mMeasurePushBeanList.add(measurePushBean);
            }

            presenter.submitMeasurePush(mMeasurePushBeanList);
        }

    }


    @Override
    public void onSubmitMeasurePush(BaseBean data) {
        ToastUtils.showShort(data.getMessage());
        // Tells other screens to refresh before this one closes; the values passed are part of
        // each event's payload.
        EventBusUtils.post(new MRefreshMeasureCheckDelete(3, true));
        EventBusUtils.post(new MRefreshMeasurePushDelete(true));
        finish();
    }

    private void chooseTime() {
        // A new picker is built on each tap with all six fields shown; the chosen time is written
        // to the deadline field using TimeUtils.date2String's format.
        TimePickerView time = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tvchoosetime.setText(TimeUtils.date2String(date));
            }
        }).setType(new boolean[]{true, true, true, true, true, true})// 全部显示
                .build();
        time.show();
    }

    @Override
    protected void init() {
        // Created here so submit always has a list to clear and fill, even when the intent carried
        // no items.
        mMeasurePushBeanList = new ArrayList<>();
        Intent intent = getIntent();
        if (intent != null) {
            // The extra is cast without a check, so it must be a List of ListBean; when the list
            // is empty the team and phone stay blank and the checks block submit.
            mListBeans = (List<MeasureInspectCheckBean.ListBean>) intent.getSerializableExtra(MEASURE_KEY);
            if (mListBeans != null && mListBeans.size() > 0) {
                tvteam.setText(mListBeans.get(0).getTeamName());
                tvphone.setText(mListBeans.get(0).getPhone());
            }

        }


    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showError(String msg) {
        ToastUtils.showShort(msg);
    }

}
