/*
 * Shows a ranked list of company or project statistics and filters it by a search text that is
 * typed or dictated. findViews binds the views, builds the adapter over mList, reads the KEY_TYPE
 * and TAB_TYPE extras and makes the first request. The presenter answers through setList, which
 * refills mList in place. Every edit of the search box makes a new request. Pressing the voice
 * image asks for permissions and starts a speech recognizer, releasing it stops listening, and the
 * final recognized text is written into the search box, which triggers a request in turn.
 */
package com.velravex.smartsitegov.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.base.util.baseui.base.BaseActivity;
import com.base.util.util.FileUtils;
import com.base.util.util.LogUtils;
import com.base.util.util.SDCardUtils;
import com.base.util.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.util.msc.MscUtil;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.velravex.smartsitegov.Const;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.StatisicsRankBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.presenter.IStatisticsRankPresenter;
import com.velravex.smartsitegov.presenterimpl.StatisicsRankPresenter;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class StatisticsActivity extends BaseActivity<StatisicsRankPresenter> implements
        IStatisticsRankPresenter.IStatisticsRankView {
    private EditText mSearchEdit;
    private ImageView mVoiceImg;
    private RecyclerView mRecyclerView;
    /**
     * Backing list owned by the adapter; setList clears and refills this same instance so the
     * adapter keeps seeing it.
     */
    private List<StatisicsRankBean> mList = new ArrayList<>();
    private BaseQuickAdapter mAdapter;
    private RelativeLayout mDialogLayout;
    private SpeechRecognizer mSpeechRecognizer;
    private ImageView mDialogImg;
    private AnimationDrawable mRecordAnimation;
    /**
     * Holds the start timestamp from onBeginOfSpeech until the last result, then is overwritten
     * with the elapsed milliseconds.
     */
    private long mRecordTime;//录音时长
    private String mLastRecordPath;//上一次录音路径
    private String mRecordPath;//此次录音路径
    /**
     * Collects the partial texts of one recognition session; onResult may deliver several pieces
     * before isLast.
     */
    private StringBuilder mStringBuilder = new StringBuilder();
    private int mKeyType;
    /**
     * Both extras default to 0. requestData only acts on StatisticsRankActivity.TAB_COMPANY (1) or
     * TAB_PROJECT (2), so a missing TAB_TYPE means nothing is ever requested.
     */
    private int mTabType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics);
    }

    @Override
    protected StatisicsRankPresenter createPresenter() {
        return new StatisicsRankPresenter(this);
    }

    @Override
    protected void findViews() {
        mSearchEdit = (EditText) findViewById(R.id.search_edit);
        mVoiceImg = (ImageView) findViewById(R.id.voice_img);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        mDialogLayout = (RelativeLayout) findViewById(R.id.review_voice_rl);
        mDialogImg = (ImageView) findViewById(R.id.review_voice_icon);
        // The cast requires the icon's drawable to be an AnimationDrawable; any other drawable
        // throws ClassCastException here.
        mRecordAnimation = (AnimationDrawable) mDialogImg.getDrawable();
        initRecyclerView();
        // The extras are read before requestData so that the first request already carries the key
        // and tab type.
        mKeyType = getIntent().getIntExtra("KEY_TYPE", 0);
        mTabType = getIntent().getIntExtra("TAB_TYPE", 0);
        requestData();
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false));
        mAdapter = new BaseQuickAdapter<StatisicsRankBean, BaseViewHolder>(R.layout
                .item_statistice_rank, mList) {
            @Override
            protected void convert(BaseViewHolder helper, StatisicsRankBean item) {
                // Rank is the position plus one, zero-padded to two digits: position 0 gives "01",
                // position 9 gives "10", position 99 gives "100".
                String index = String.valueOf(helper.getAdapterPosition() + 1);
                String intRank = (index.length() == 1) ? "0" + index : index;
                helper.setText(R.id.tv_name, intRank + " " + item.getRankName());
                // The rate is a fraction shown as a percentage with two decimals, e.g. 0.8567
                // becomes "85.67%"; null shows "~".
                helper.setText(R.id.tv_time_rate, ((item.getRectifyRate() == null) ? "~"
                        : String.format("%.2f", item.getRectifyRate().doubleValue() * 100) + "%"));
                helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.color_409dfe));
                helper.setTextColor(R.id.tv_time_rate, getResources().getColor(R.color
                        .color_666666));
                if (item.getCompareRate() != null) {
                    // The comparison rate arrives as a string, and a "-" anywhere marks it as a
                    // drop, shown in red, e.g. "-0.125" gives "-12.50%". Otherwise a "+" is
                    // prefixed and it is shown in green, e.g. "0.03" gives "+3.00%". A non-numeric
                    // string throws NumberFormatException in Double.valueOf.
                    if (item.getCompareRate().contains("-")) {
                        helper.setTextColor(R.id.tv_last_mouth, getResources().getColor(R.color
                                .color_e95354));
                        helper.setText(R.id.tv_last_mouth, String.format("%.2f", Double.valueOf
                                (item.getCompareRate()) * 100) + "%");
                    } else {
                        helper.setText(R.id.tv_last_mouth, "+" + String.format("%.2f",
                                Double.valueOf(item.getCompareRate()) * 100) + "%");
                        helper.setTextColor(R.id.tv_last_mouth, getResources().getColor(R.color
                                .color_13d2aa));
                    }
                } else {
                    helper.setText(R.id.tv_last_mouth, "~");
                }
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        // Shown by the adapter while mList is empty, including before the first response.
        mAdapter.setEmptyView(R.layout.view_empty, mRecyclerView);
    }


    @Override
    protected void init() {
        mVoiceImg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Press starts dictation, release or cancel stops it. Returning false leaves the
                // event unconsumed.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startVoice();
                        break;
                    case MotionEvent.ACTION_UP:
                        stopVoice();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        stopVoice();
                        break;
                }
                return false;
            }
        });
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every change, including the setText done after voice recognition, so
                // each keystroke sends a new request.
                requestData();

            }
        });
        mVoiceImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void requestData() {
        // Tab types other than the two known ones fall through without a request.
        switch (mTabType) {
            case StatisticsRankActivity.TAB_COMPANY:
                presenter.getCompanyBalance(UserInfoBean.getSpUserId(), mSearchEdit.getText()
                        .toString(), mKeyType);
                break;
            case StatisticsRankActivity.TAB_PROJECT:
                presenter.getProjectBalance(UserInfoBean.getSpUserId(), mSearchEdit.getText()
                        .toString(), mKeyType);
                break;
        }
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void showError(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void setList(List<StatisicsRankBean> list) {
        // Refilled rather than reassigned, because the adapter was built with this list reference.
        mList.clear();
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 开始语音转文字
     */
    @SuppressLint("CheckResult")
    private void startVoice() {
        // Storage and microphone permissions are requested on every press. The consumer receives
        // true only when all three are granted, and only then does recording start.
        RxPermissions rxPermission = new RxPermissions(this);
        String[] list = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO};
        rxPermission
                .request(list).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    dsAudio();
                } else {
                    ToastUtils.showShort("请开启相关录音权限！");
                }
            }
        });
    }

    private void dsAudio() {
        // Without external storage nothing is recorded, since the audio is saved to a file under
        // AUDIO_PATH.
        if (!SDCardUtils.isSDCardEnableByEnvironment()) {
            ToastUtils.showShort("没有SD卡");
            return;
        }
        /**
         * 语音转文字，最多录制30s
         */
        voice2Text();
    }

    /**
     * 语音转文字
     */
    public void voice2Text() {
        mStringBuilder.setLength(0);//清空上次识别结果
        // 1.创建SpeechRecognizer对象
        mSpeechRecognizer = SpeechRecognizer.createRecognizer(this, new InitListener() {
            @Override
            public void onInit(int code) {
                if (code == 0) {
                    LogUtils.d("语音转文字初始化成功！ ");
                }
            }
        });
        // 2.设置听写参数
        mSpeechRecognizer.setParameter("params", null);
        // 设置听写引擎
        mSpeechRecognizer.setParameter("language", "zh_cn");
        mSpeechRecognizer.setParameter("engine_type", "cloud");
        mSpeechRecognizer.setParameter("domain", "iat");
        mSpeechRecognizer.setParameter("accent", "mandarin");
        mSpeechRecognizer.setParameter("vad_eos", "5000");
        mSpeechRecognizer.setParameter("result_type", "json");
        mSpeechRecognizer.setParameter("audio_format", "wav");
        // A current-millis file name gives each session its own wav file.
        mRecordPath = Const.ConstantPath.AUDIO_PATH + System.currentTimeMillis() + ".wav";
        // 设置音频保存路径
        mSpeechRecognizer.setParameter("asr_audio_path", mRecordPath);

        // 3.开始听写
        mSpeechRecognizer.startListening(new RecognizerListener() {
            @Override
            public void onVolumeChanged(int i, byte[] bytes) {
                LogUtils.d("返回音频数据：" + bytes.length);
            }

            @Override
            public void onBeginOfSpeech() {
                // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
                mRecordTime = System.currentTimeMillis();
                // The listening dialog and its animation are shown only once the recorder is
                // ready, not at the press itself.
                mDialogLayout.setVisibility(View.VISIBLE);
                if (mRecordAnimation != null) {
                    mRecordAnimation.start();
                }
            }

            @Override
            public void onEndOfSpeech() {
                // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
                mDialogLayout.setVisibility(View.GONE);
                if (mRecordAnimation != null)
                    mRecordAnimation.stop();
            }

            @Override
            public void onResult(RecognizerResult results, boolean isLast) {
                if (null != results) {
                    // Each JSON piece is parsed to text and appended, and the search box is
                    // updated only when the last piece arrives.
                    String text = MscUtil.parseVoice(results.getResultString());
                    mStringBuilder.append(text);
                    if (isLast) {
                        mDialogLayout.setVisibility(View.GONE);
                        mRecordAnimation.stop();
                        // The duration is truncated to whole seconds before comparing, e.g. 30999
                        // ms gives 30 and is accepted while 31500 ms gives 31 and is rejected. A
                        // rejected session leaves the search box untouched and restores the
                        // previous path.
                        mRecordTime = System.currentTimeMillis() - mRecordTime;
                        if ((int) (mRecordTime / 1000) > 30) {
                            ToastUtils.showShort("语音时间不得超过30s！");
                            mRecordPath = mLastRecordPath;
                        } else {
                            // The text is applied only if the recording file exists, and that path
                            // is then remembered as the last good one.
                            if (FileUtils.isFile(mRecordPath)) {
                                mLastRecordPath = mRecordPath;
                                // Full-width Chinese period and comma are removed so the
                                // recognized sentence can be used as a search key.
                                String result = mStringBuilder.toString().replace("。",
                                        "").replace("，", "");
                                if (mStringBuilder.toString() != null) {
                                    // setText triggers the TextWatcher and so requestData, and the
                                    // cursor is moved to the end of the new text.
                                    mSearchEdit.setText(result);
                                    mSearchEdit.setSelection(result.length());
                                }
                            }
                        }
                    }
                } else {
                    LogUtils.d("recognizer result : null");
                }
            }

            @Override
            public void onError(SpeechError speechError) {
                // Errors only hide the dialog; whatever text was gathered is not applied.
                mDialogLayout.setVisibility(View.GONE);
                if (mRecordAnimation != null) {
                    mRecordAnimation.stop();
                }
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
                // 获取与云端的会话id
                if (20001 == eventType) {
                    String sid = obj.getString("session_id");
                    LogUtils.d("session id =" + sid);
                }
            }
        });

    }

    /**
     * 结束语音转文字
     */
    private void stopVoice() {
        // Stops capturing audio; the recognizer can still deliver the final onResult afterwards.
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.stopListening();
        }
    }

    @Override
    protected void onDestroy() {
        // The recognizer is cancelled and released before the activity goes away, and the field is
        // nulled so a late stopVoice does nothing.
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.cancel();
            mSpeechRecognizer.destroy();
            mSpeechRecognizer = null;
        }
        super.onDestroy();
    }


}
