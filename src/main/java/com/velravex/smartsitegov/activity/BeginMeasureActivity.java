/*
 * Pages through one measurement fragment per construction item so the user can record and submit
 * measurements, then moves on to label printing or to the real-measure route. init builds a
 * BeginMeasureFragment for each ConstructBean in the Intent's list and puts them in a ViewPager.
 * The field mBeginMeasureFragment tracks the visible page, which receives submit clicks and
 * forwarded activity results. Leaving through the head icon or the Back key asks showLimit for
 * items not yet measured; if there are any, a dialog lists them. The activity registers with
 * EventBus in onCreate and unregisters in onDestroy. When an MNotifyUpdateNumDelete event has
 * refresh set and nothing is left unmeasured, it starts the label print screen for unprinted items
 * with request code 25, or it routes straight to the real-measure route.
 */
package com.velravex.smartsitegov.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.base.util.baseui.adapter.MyFragmentPagerAdapter;
import com.base.util.baseui.base.BaseActivity;
import com.base.util.util.EventBusUtils;
import com.base.util.util.TimeUtils;
import com.base.util.util.ToastUtils;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.PrintBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.bean.realmeasure.ConstructBean;
import com.velravex.smartsitegov.fragment.BeginMeasureFragment;
import com.velravex.smartsitegov.message.MNotifyUpdateNumDelete;
import com.velravex.smartsitegov.message.MRefreshMeasureCheckDelete;
import com.velravex.smartsitegov.message.MRefreshMeasurePushDelete;
import com.velravex.smartsitegov.presenter.IBeginMeasurePresenter;
import com.velravex.smartsitegov.presenterimpl.BeginMeasurePresenter;
import com.velravex.smartsitegov.view.MyHeadView;
import com.velravex.smartsitegov.view.NoMeasureBottomDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：实测实量-检测列表
 */
@Route(path = "/route/begin/measure")
public class BeginMeasureActivity extends BaseActivity<BeginMeasurePresenter>
        implements IBeginMeasurePresenter.IBeginMeasureView, View.OnClickListener {


    private MyHeadView headView;
    private ViewPager viewPager;

    /**
     * Built once in init in the same order as mConstructList, so a page position is also the index
     * of its ConstructBean.
     */
    private List<Fragment> fragmentList;
    /**
     * Fragment on the current page. It starts as page 0 and is replaced in onPageSelected; submit
     * clicks and onActivityResult are sent to it.
     */
    private BeginMeasureFragment mBeginMeasureFragment;
    private MyFragmentPagerAdapter mMyFragmentPagerAdapter;

    /**
     * Deserialized from the CONSTRUCT_INFO extra. init and showLimit iterate it without a null
     * check, so the launcher must supply it.
     */
    private List<ConstructBean> mConstructList;

    /**
     * Intent extra keys that init reads and passes on to each page's fragment. MODEL_ID and
     * ELEMENT_ID have lower-case values, so callers must use these constants rather than the
     * constant names.
     */
    public static final String PROJECT_ID = "PROJECT_ID";
    public static final String FLOOR_ID = "FLOOR_ID";
    public static final String CONSTRUCT_INFO = "CONSTRUCT_INFO";
    public static final String TYPE_ID = "TYPE_ID";
    public static final String IMAGE_URL = "IMAGE_URL";
    public static final String PROJECT_NAME = "PROJECT_NAME";
    public static final String TEAM = "TEAM";
    public static final String MODEL_ID = "model_id";
    public static final String ELEMENT_ID = "element_Id";
    private String mProjectId;
    private String mFloorId;
    private String mTypeId;
    private String mImageUrl;

    private TextView mTvNum;
    private Button mButtonSubmit;
    private NoMeasureBottomDialog noMeasureBottomDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers before the layout is set so that the @Subscribe handler below can receive
        // events. It is paired with the unregister call in onDestroy.
        EventBusUtils.register(this);
        setContentView(R.layout.activity_begin_measure);
    }

    @Override
    protected BeginMeasurePresenter createPresenter() {
        return new BeginMeasurePresenter(this);
    }

    @Override
    protected void findViews() {
        headView = findViewById(R.id.head_view);
        // The back icon follows the same rule as the Back key: it closes at once when every item
        // is measured and otherwise lists the unmeasured ones.
        headView.setLeftIconClickListerner(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 有没有测量的数据
                List<String> mList = showLimit();
                if (mList.size() == 0) {
                    finish();
                } else {
                    //这里是弹窗的调用处
                    showDialog(showLimit());
                }
            }
        });
        viewPager = findViewById(R.id.view_page);
        mTvNum = findViewById(R.id.tv_num);
    }

    /**
     * Collects the component code of each ConstructBean whose hasMeasure flag is false, in list
     * order, so an empty result means every item is measured. Example: of three items where only
     * the second is measured, the result holds the first and third codes.
     */
    private List<String> showLimit() {//用来在弹窗中显示哪些测量项还没有测量
        List<String> showList = new ArrayList<>();
        for (ConstructBean constructBean : mConstructList) {
            if (!constructBean.isHasMeasure()) {
                showList.add(constructBean.getComponentCode());
            }
        }
        return showList;
    }

    //弹窗
    private void showDialog(List<String> showList) {
        // A null or empty list leaves nothing to warn about, so the screen simply finishes.
        if (showList == null || showList.size() == 0)
        {
            finish();
        } else {
            noMeasureBottomDialog = new NoMeasureBottomDialog(showList);//弹框布局将showList的数据传递给它
            noMeasureBottomDialog.show(getSupportFragmentManager(), "");
            // The dialog button posts two refresh events, the check-delete one built with 1 and
            // true, and then opens the real-measure route. The activity itself is not finished
            // here.
            noMeasureBottomDialog.setOnButtonClick(new NoMeasureBottomDialog.OnButtonClick() {
                @Override
                public void onButtonClick() {
                    //通知刷新测量列表
                    MRefreshMeasureCheckDelete mRefreshMeasureCheckDelete = new MRefreshMeasureCheckDelete(1,true);
                    EventBusUtils.post(mRefreshMeasureCheckDelete);
                    MRefreshMeasurePushDelete mRefreshMeasurePushDelete = new MRefreshMeasurePushDelete(true);
                    EventBusUtils.post(mRefreshMeasurePushDelete);
                    ARouter.getInstance().build("/route/real/measure").navigation();
                }
            });
        }
    }


    @Override
    protected void init() {
        Intent intent = getIntent();
        // Defaults used when the Intent is null; the id fields then stay null.
        String projectName = "";
        String modelId = "";
        String elementId = "";
        if (intent != null) {
            mProjectId = intent.getStringExtra(PROJECT_ID);
            mFloorId = intent.getStringExtra(FLOOR_ID);
            mTypeId = intent.getStringExtra(TYPE_ID);
            mImageUrl = intent.getStringExtra(IMAGE_URL);
            mConstructList = (List<ConstructBean>) intent.getSerializableExtra(CONSTRUCT_INFO);
            projectName = intent.getStringExtra(PROJECT_NAME);
            modelId = intent.getStringExtra(MODEL_ID);
            elementId = intent.getStringExtra(ELEMENT_ID);
        }
        mButtonSubmit = findViewById(R.id.button_submit);
        mButtonSubmit.setOnClickListener(this);

        fragmentList = new ArrayList<>();
        // Page index given to each fragment, counting from 0 in list order.
        int i = 0;
        for (ConstructBean constructBean : mConstructList) {
            BeginMeasureFragment mBeginMeasureFragment = BeginMeasureFragment.getInstance(i++, mProjectId,
                    mFloorId, mTypeId, mImageUrl, constructBean, projectName, modelId, elementId);
            fragmentList.add(mBeginMeasureFragment);
        }
        // Page 0 is shown first, so the counter starts at 1 over the item count. get(0) below
        // needs at least one item.
        mTvNum.setText(1 + "/" + fragmentList.size());
        mBeginMeasureFragment = (BeginMeasureFragment) fragmentList.get(0);
        mMyFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(mMyFragmentPagerAdapter);
        // Setting the offscreen limit to the page count makes the ViewPager keep every fragment
        // instead of rebuilding distant pages.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The position is 0-based. For example, selecting position 2 of 4 pages shows 3/4.
                mTvNum.setText((position + 1) + "/" + fragmentList.size());
                mBeginMeasureFragment = (BeginMeasureFragment) fragmentList.get(position);
                //测量完成标志按钮状态	true：测量完成（置灰）
                setButtonMeasured(mBeginMeasureFragment.getHasMeasured());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });



    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_submit:
                // Submit always acts on whichever fragment is currently visible.
                mBeginMeasureFragment.submit();
                break;
            default:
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
    public void onSubmitMeasureInfo(BaseBean baseBean) {
        ToastUtils.showShort(baseBean.getMessage());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void showError(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back with unmeasured items shows the dialog and returns true, which consumes the key.
        // With none it calls finish and falls through to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                List<String> mList = showLimit();
                if (mList.size() != 0){
                    //这里是弹窗的调用处
                    showDialog(showLimit());
                    return true;
                } else {
                    finish();
                }
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 25 is the request code used when LabelActivity3 is started, so returning from the label
        // screen opens the real-measure route whatever the result code is.
        if (requestCode == 25) {
            ARouter.getInstance().build("/route/real/measure").navigation();
        }
        // This override does not call super, so the visible fragment gets the result only through
        // this explicit call.
        if (mBeginMeasureFragment != null) {
            mBeginMeasureFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 描述  页面底部提交按钮状态
     */
    public void setButtonMeasured(boolean hasMeasured) {
        // A measured page shows the disabled background and blocks submit; an unmeasured page
        // restores the normal style and enables it again.
        if (hasMeasured) {
            mButtonSubmit.setBackground(getResources().getDrawable(R.drawable.login_btn_background_no_enable));
            mButtonSubmit.setEnabled(false);
        } else {
            mButtonSubmit.setBackground(getResources().getDrawable(R.drawable.login_btn_background));
            mButtonSubmit.setEnabled(true);
        }
    }


    /**
     * Builds one PrintBean for each fragment whose data is not marked printed, reading the
     * fragment's public fields directly. The project and company names both take the fragment's
     * project name, and the check time is the current time.
     */
    private ArrayList<PrintBean> getNotPrintItem() {

        ArrayList<PrintBean> printList = new ArrayList<>();
        for (Fragment item : fragmentList) {

            BeginMeasureFragment fragment = (BeginMeasureFragment) item;

            if (!fragment.mData.isHasPrint()) {
                //未打印

                PrintBean bean = new PrintBean();
                bean.setId(fragment.mMeasureIdSz);
                //项目名称（必传）
                bean.setProjectName(fragment.mProjectName);
                //单位工程（必传）
                bean.setCompanyName(fragment.mProjectName);
                //楼栋（必传）
                bean.setComponentCode(fragment.mData.getComponentCode());
                //检查时间（必传）
                bean.setCheckTime(TimeUtils.getNowString());
                //检测次数
                bean.setCheckTimes(fragment.mCheckTimes);
                //施工队（必传）
                bean.setTeamName(fragment.mData.getTeamName());
                bean.setCheckUserName(UserInfoBean.getSpUserName());
                //默认为0 1 为成功打印  (打印过后，必须传，防止中途返回，重复打印)
                bean.setPrintStatus(0);
                printList.add(bean);
            }

        }
        return printList;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMeasureCheckRefreshEvent(MNotifyUpdateNumDelete notifyUpdateNum) {
        // Acts only when the event asks for a refresh and showLimit reports every item measured;
        // otherwise the event is ignored.
        if (notifyUpdateNum.isRefresh() && showLimit().size() == 0) {
            ArrayList<PrintBean> printList = getNotPrintItem();
            // Unprinted items go to the label screen as a serializable list under key_print_bean,
            // and the result returns to onActivityResult with code 25. When every item is already
            // printed, it routes on directly.
            if (printList != null && printList.size() > 0) {
                Intent it = new Intent(this, LabelActivity3.class);
                it.putExtra("key_print_bean", printList);
                startActivityForResult(it, 25);
            } else {
                ARouter.getInstance().build("/route/real/measure").navigation();
            }
        }
    }

}
