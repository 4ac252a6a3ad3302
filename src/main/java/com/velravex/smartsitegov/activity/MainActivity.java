/*
 * Main dashboard of the government-side app, which shows worker counts, device cards, a notice
 * banner, a paged function menu and the weather for the current project. onCreate sets the layout
 * and asks for storage, camera and audio permissions. findViews binds the views and click
 * listeners, and init builds the card pager, banner and menu pages from the login info and starts
 * location. refreshData runs on every resume and on pull-to-refresh, and sends presenter requests
 * that come back through the IMainView callbacks. Those callbacks write to the views or to the
 * shared UserInfoBean state, which also drives the launcher badge. QR scan results return through
 * onActivityResult.
 */
package com.velravex.smartsitegov.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.base.util.baseui.adapter.MyFragmentPagerAdapter;
import com.base.util.baseui.base.BaseActivity;
import com.base.util.baseui.listener.OnPositiveClickListener;
import com.base.util.baseui.widget.view.RTextView;
import com.base.util.baseui.widget.view.TextBannerView;
import com.base.util.util.AppUtils;
import com.base.util.util.EventBusUtils;
import com.base.util.util.GsonUtils;
import com.base.util.util.LogUtils;
import com.base.util.util.SPUtils;
import com.base.util.util.ToastUtils;
import com.common.util.location.LocationUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.velravex.smartsitegov.Const;
import com.velravex.smartsitegov.MyApplication;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.adapter.MainCardAdapter;
import com.velravex.smartsitegov.bean.CompanyChildBean;
import com.velravex.smartsitegov.bean.DeviceBean;
import com.velravex.smartsitegov.bean.DeviceInfoBean;
import com.velravex.smartsitegov.bean.JobRemindNumBean;
import com.velravex.smartsitegov.bean.LoginInfoBean;
import com.velravex.smartsitegov.bean.NotificationBean;
import com.velravex.smartsitegov.bean.NotificationListBean;
import com.velravex.smartsitegov.bean.RiskWarnListBean;
import com.velravex.smartsitegov.bean.UpdateVersionBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.bean.WorkTypePersonNumberBean;
import com.velravex.smartsitegov.fragment.MenuFragment;
import com.velravex.smartsitegov.message.MJobRemindNumDelete;
import com.velravex.smartsitegov.message.MRiskNumDelete;
import com.velravex.smartsitegov.presenter.IMainPresenter;
import com.velravex.smartsitegov.presenterimpl.MainPresenter;
import com.velravex.smartsitegov.view.CustomHeightViewPager;
import com.velravex.smartsitegov.view.UpdateVersionDialogFragment;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * "政府端主页"
 */
@Route(path = "/gov/route/main")
public class MainActivity extends BaseActivity<MainPresenter>
        implements IMainPresenter.IMainView, ViewPager.OnPageChangeListener ,View.OnClickListener{

    private static final String TAG = "MainActivity";
    public static final String LOGIN_DATA = "LOGIN_DATA";
    private  TextView firstNum;
    private TextView secondNum;
    private TextView thirdNum;
    private TextView forthNum;
    private ImageView mIvChooseCompany;
    private ImageView mIvScan;
    private ImageView ivSetting;
    private RefreshLayout mRefreshLayout;
    private RTextView orgName,rtweather;
    private CustomHeightViewPager vpMenu;
    private LinearLayout llpoint,homelayoutcontent;
    private LoginInfoBean mLoginInfoBean;
    private TextBannerView mTextBannerView;
    private ViewPager mVpCard;
    private TextView mNoticeMore;
    private MainCardAdapter mMainCardAdapter;
    /**
     * Backing list shared with MainCardAdapter, and onGetBigDevices refills this same instance so
     * the adapter never needs a new list.
     */
    private List<DeviceBean> mCardList;
    /**
     * Kept in the same order as the titles handed to the banner, so a banner click position
     * indexes straight into this list.
     */
    private List<NotificationBean> mNoticeList;
    /**
     * Time of the last accepted back press, in milliseconds; starting at 0 means the first press
     * is always outside the 2000 ms window.
     */
    private long firstTime = 0;

    // 布局
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // The request is asynchronous and both result handlers are empty, so screen setup goes
        // ahead whether the permissions are granted or not.
        showPermission();
    }

    public void showPermission(){
        AndPermission.with(this)
                .runtime()
                .permission("android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.CAMERA",
                        "android.permission.RECORD_AUDIO")
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // 获取权限成功
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // 获取权限失败

                    }
                })
                .start();
    }

    // 初始化控件
    @Override
    protected void findViews() {

        mRefreshLayout = (RefreshLayout) this.findViewById(R.id.smart_refresh_layout);
        // Pull-to-refresh only stops the header after a fixed 2000 ms delay; it does not wait for
        // the requests fired by refreshData to answer.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(2000);
                refreshData();
            }
        });
        mIvScan = findViewById(R.id.iv_white_scan);
        mIvScan.setOnClickListener(this);

        mIvChooseCompany = findViewById(R.id.iv_choose_company);
        mIvChooseCompany.setOnClickListener(this);

        rtweather=findViewById(R.id.rt_weather);
        ivSetting=findViewById(R.id.iv_setting);
        ivSetting.setOnClickListener(this);
        orgName=findViewById(R.id.rt_org_name);
        orgName.setOnClickListener(this);

        firstNum=findViewById(R.id.tv_first_count);
        secondNum=findViewById(R.id.tv_second_count);
        thirdNum=findViewById(R.id.tv_third_count);
        forthNum=findViewById(R.id.tv_forth_count);

        homelayoutcontent=findViewById(R.id.home_layout_content);
        mVpCard = findViewById(R.id.vp_card);
        vpMenu=findViewById(R.id.vp_fun);
        vpMenu.addOnPageChangeListener(this);
        mTextBannerView = findViewById(R.id.text_banner);
        mNoticeMore = findViewById(R.id.tv_more);
        mNoticeMore.setOnClickListener(this);
        llpoint=findViewById(R.id.ll_point);
    }

    // 初始化数据
    @Override
    protected void init() {

        // Read before initVPAndPoint, which appends to this object's menu list, and later checked
        // by the organisation-name click before opening project selection.
        mLoginInfoBean= Const.getLoginInfo();
        presenter.updateVersion();
        //获取*dimen里[x35]尺寸值转为像素值
        LinearLayout.LayoutParams lainLayoutPar=(LinearLayout.LayoutParams) homelayoutcontent.getLayoutParams();
        // A negative top margin equal to the x35 dimension pulls the content block up so it
        // overlaps the header above it by that amount.
        lainLayoutPar.setMargins(0, (int) (getResources().getDimension(R.dimen.x35))*-1, 0, 0);
        initLocation();
        initVpCard();
        initTextBanner();
        initVPAndPoint();
        registAliyunTag();
    }

    /**
     * Reads the project id and user id from UserInfoBean on each call, so a project changed by
     * scanning or by selection is picked up on the next resume. Each request answers through its
     * matching onGet callback.
     */
    private void refreshData(){
        //刷新 orgName
        orgName.setText(UserInfoBean.getSpProjectName());
        presenter.getProjectWorksInfo(UserInfoBean.getSpProjectId());
        presenter.getJobRemindNum(String.valueOf(UserInfoBean.getSpProjectId()), UserInfoBean.getSpUserId());
        presenter.getBigDevices(UserInfoBean.getSpProjectId());
        // Page 1 with size 10 is enough because onGetRiskNum only uses the total from the
        // response.
        presenter.getRiskNum(UserInfoBean.getSpProjectId(), 1, 10);
        presenter.getNotificationList(1, 10, UserInfoBean.getSpUserId());
        presenter.requestUuid(UserInfoBean.getSpProjectId());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rt_org_name:
                if (mLoginInfoBean != null) {
                    ARouter.getInstance().build("/gov/route/choose/project")
                            .withBoolean("SHOW_SKIP", false)
                            .navigation();
                }
                break;
            case R.id.iv_setting:
                ARouter.getInstance().build("/gov/route/setting")
                        .navigation();
                break;
            case R.id.tv_more:
                ARouter.getInstance().build("/gov/route/notice/list")
                        .navigation();
                break;
            case R.id.iv_choose_company:
                List<CompanyChildBean> companyList = new ArrayList<>();
                // The company data is stored as one JSON object, not an array; when parsing yields
                // null the selection screen gets an empty list.
                String companyJson = SPUtils.getInstance("sp_name").getString("SP_COMPANY_LIST_JSON", "");
                CompanyChildBean companyChildBean = GsonUtils.fromJson(companyJson, CompanyChildBean.class);
                if (companyChildBean != null) {
                    companyList.add(companyChildBean);
                }
                ARouter.getInstance().build("/gov/route/login/choose/company")
                        .withBoolean("SHOW_SKIP", false)
                        .withSerializable("CHOOSE_COMPANY_DATA", (Serializable) companyList)
                        .navigation();

                break;
            case R.id.iv_white_scan:
                // The activity is captured so the scan screen starts with it as caller, which lets
                // request code 200 come back to onActivityResult here.
                final MainActivity activity = this;
                AndPermission.with(this)
                        .runtime()
                        .permission(
                                "android.permission.CAMERA")
                        .onGranted(permissions -> {
                            ARouter.getInstance().build("/commonutil/router/scan").navigation(activity, 200);
                        })
                        .onDenied(permissions -> {
                            ToastUtils.showShort("请确定打开相机权限！");
                        })
                        .start();
                break;
            default:
                break;
        }
    }

    private void initTextBanner() {
        mNoticeList = new ArrayList<>();
        // A click is ignored when the list is empty or when the clicked title is the placeholder
        // added by onGetNotificationList, since that entry has no real notice behind it.
        mTextBannerView.setItemOnClickListener(new TextBannerView.ITextBannerItemClickListener() {
            @Override
            public void onItemClick(String item, int position) {
                if (mNoticeList.size() > 0) {
                    if (!item.equals("暂无公告")) {
                        ARouter.getInstance().build("/gov/route/notice/detail")
                                .withSerializable("NOTICE_INFO", (Serializable) mNoticeList.get(position))
                                .navigation();
                    }

                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. Code 200 is a project QR code from the scan button.
        // Code 400 carries a device number that opens NFCDeviceDetailActivity under the key_no
        // extra.
        if (resultCode == RESULT_OK) {
            if (requestCode == 200) {
                // 扫描二维码回传
                String projectId = data.getStringExtra("SCAN_DATA");
                if (TextUtils.isEmpty(projectId)) {
                    ToastUtils.showShort("获取失败");
                    return;
                }
                // An empty name from the ChooseProjectActivity lookup means the scanned id is not
                // a known project, so nothing is stored and a toast is shown.
                if (TextUtils.isEmpty(ChooseProjectActivity.projectName(projectId))) {
                    ToastUtils.showShort("暂无该项目!");
                    return;
                }
                // 重新设置项目信息
                UserInfoBean.setSpProjectId(projectId);
                // The id and name are stored before navigating, so the main screen that opens next
                // loads the new project in refreshData.
                UserInfoBean.setSpProjectName(ChooseProjectActivity.projectName(projectId));
                //重新加载主页
                ARouter.getInstance().build("/gov/route/main")
                        .navigation();
            } else if (requestCode == 400){
                String deiceno = data.getStringExtra("SCAN_DATA");
                Intent intent1 = new Intent(this, NFCDeviceDetailActivity.class);
                intent1.putExtra("key_no", deiceno);
                startActivity(intent1);
            }
        }
    }

    private void initVpCard() {
        mCardList = new ArrayList<>();
        mMainCardAdapter = new MainCardAdapter(this, mCardList);
        mVpCard.setOffscreenPageLimit(mMainCardAdapter.getCount());
        mVpCard.setPageMargin((int) getResources().getDimension(R.dimen.x20));
        mVpCard.setAdapter(mMainCardAdapter);
    }

    @Override
    public void onGetBigDevices(DeviceInfoBean data, String projectId) {
        if (data == null) {
            return;
        }
        List<DeviceBean> deviceBeans = new ArrayList<>();
        // Builds exactly three cards in a fixed order, crane, lift and environment, each holding
        // that category's amount, on count and off count.
        deviceBeans.add(new DeviceBean(data.getCraneInfo().getAmount(), data.getCraneInfo().getIsOn(), data.getCraneInfo().getIsOff()));
        deviceBeans.add(new DeviceBean(data.getLiftInfo().getAmount(), data.getLiftInfo().getIsOn(), data.getLiftInfo().getIsOff()));
        deviceBeans.add(new DeviceBean(data.getEnvironmentInfo().getAmount(), data.getEnvironmentInfo().getIsOn(), data.getEnvironmentInfo().getIsOff()));
        // Clear and addAll keep the list instance the adapter was built with, and
        // notifyDataSetChanged then redraws the pages.
        mCardList.clear();
        mCardList.addAll(deviceBeans);
        mMainCardAdapter.notifyDataSetChanged();

        // The adapter keeps the project id that these device counts belong to.
        mMainCardAdapter.setProjectId(projectId);
    }

    @Override
    public void onGetProjectWorksInfo(WorkTypePersonNumberBean data) {
        if (data == null) {
            return;
        }
        // The four values from the response fill the four counters in order, each converted to
        // text with String.valueOf.
        firstNum.setText(String.valueOf(data.getNlbzsl()));
        secondNum.setText(String.valueOf(data.getWlbzsl()));
        thirdNum.setText(String.valueOf(data.getGzsl()));
        forthNum.setText(String.valueOf(data.getRysl()));
    }


    @Override
    public void onGetNotificationList(NotificationListBean data) {
        if (data == null || data.getList() == null) {
            return;
        }
        mNoticeList.clear();
        // An empty result becomes one placeholder notice, so the banner still shows a line and the
        // click handler can recognise it by its title.
        if (data.getList().size() == 0) {
            mNoticeList.add(new NotificationBean("暂无公告"));
        } else {
            mNoticeList.addAll(data.getList());
        }

        List<String> strings = new ArrayList<>();
        for (NotificationBean notice : mNoticeList) {
            strings.add(notice.getTitle());
        }

        mTextBannerView.setDatas(strings);
    }

    /**
     * 更新安全提醒，风险预警数量
     *
     * @param data
     */
    @Override
    public void onGetJobRemindNum(JobRemindNumBean data) {
        if (data == null) {
            return;
        }
        // 角标
        UserInfoBean.setJobRemindNum(data.getTotal());
        ShortcutBadger.removeCount(this);
        ShortcutBadger.applyCount(this, UserInfoBean.getJobRemindNum() + UserInfoBean.getRiskNum());

        // Posts the new total so other screens listening on the event bus can update their own
        // counts.
        EventBusUtils.post(new MJobRemindNumDelete(data.getTotal()));
    }

    /**
     * 更新安全提醒，风险预警数量
     *
     * @param data
     */
    @Override
    public void onGetRiskNum(RiskWarnListBean data) {
        if (data == null) {
            return;
        }
        // 角标
        UserInfoBean.setRiskNum(data.getTotal());
        ShortcutBadger.removeCount(this);
        ShortcutBadger.applyCount(this, UserInfoBean.getJobRemindNum() + UserInfoBean.getRiskNum());

        // Same as the reminder path: the risk total is stored first, so the badge sum and the
        // posted event both use the fresh value.
        EventBusUtils.post(new MRiskNumDelete(data.getTotal()));
    }

    /**
     * Appends three fixed menu entries with ids 999, 1999 and 2999 to the login menu list, then
     * splits the list into pages of nine, one MenuFragment per page.
     */
    private void initVPAndPoint() {
        //record the fragment
        List<Fragment> fragments = new ArrayList<>();
        //设备管理
        LoginInfoBean.MenuListBean deviceBean = new LoginInfoBean.MenuListBean();
        deviceBean.setId(999);
        deviceBean.setName("设备管理");
        deviceBean.setOperations("sbgl");
        mLoginInfoBean.getMenuList().add(deviceBean);
        //物料统计
        LoginInfoBean.MenuListBean materielBean = new LoginInfoBean.MenuListBean();
        materielBean.setId(1999);
        materielBean.setName("物料统计");
        materielBean.setOperations("wltj");
        mLoginInfoBean.getMenuList().add(materielBean);
        //临边防护
        LoginInfoBean.MenuListBean borderBean = new LoginInfoBean.MenuListBean();
        borderBean.setId(2999);
        borderBean.setName("临边防护");
        borderBean.setOperations("lbfh");
        mLoginInfoBean.getMenuList().add(borderBean);

        int listSize = mLoginInfoBean.getMenuList().size();
        // Rounds up to whole pages. For example 13 items give 13 % 9 = 4, so pageNum is 13 / 9 + 1
        // = 2.
        int pageNum = (listSize % 9 == 0) ? (listSize / 9) : (listSize / 9 + 1);

        for (int i = 0; i < pageNum; i++) {
            List<LoginInfoBean.MenuListBean> pageData = new ArrayList<>();
            for (int j = i * 9; j < (i + 1) * 9; j++) {
                // Stops the last page at the end of the list; with 13 items, page 1 takes indices
                // 9 to 12 and skips 13 to 17.
                if (listSize - 1 >= j) {//未超过最后一项
                    pageData.add(mLoginInfoBean.getMenuList().get(j));
                }
            }
            Fragment fragment = MenuFragment.getInstance(pageData);
            fragments.add(fragment);
        }

        MyFragmentPagerAdapter pagerAdapter = new MyFragmentPagerAdapter(fragmentManager, fragments);

        vpMenu.setAdapter(pagerAdapter);

        //create the point,the number should be match the fragment number
        int pointNum = fragments.size();
        int margin = (int) getResources().getDimension(R.dimen.x10);
        ViewGroup.LayoutParams pointParams = new ViewGroup.LayoutParams(
                (int) getResources().getDimension(R.dimen.x20),
                (int) getResources().getDimension(R.dimen.x20));

        // One params object sized x20 with x10 side margins is shared by every dot, so all dots
        // get the same size and spacing.
        ViewGroup.MarginLayoutParams paramsPoint = new ViewGroup.MarginLayoutParams(pointParams);
        for (int i = 0; i < pointNum; i++) {
            ImageView point = new ImageView(this);
            paramsPoint.setMargins(margin, 0, margin, 0);
            point.setLayoutParams(paramsPoint);
            if (i == 0) {
                point.setBackgroundResource(R.drawable.green_dark_point);
            } else {
                point.setBackgroundResource(R.drawable.green_light_point);
            }
            llpoint.addView(point);
        }
    }

    @Override
    public void onUpdateVersion(final UpdateVersionBean data) {
        if (data == null) {
            return;
        }
        // Any difference between the server version string and the installed version name shows
        // the dialog. It is not cancelable, so the user has to answer it.
        if (!data.getVersion().equals(AppUtils.getAppVersionName())) {
            UpdateVersionDialogFragment updateVersionDialogFragment = new UpdateVersionDialogFragment();
            updateVersionDialogFragment.setCancelable(false);
            updateVersionDialogFragment.setTitle("发现新版本" + data.getVersion() + "，是否更新？")
                    .setContent(data.getComments())
                    .setConfirmClick("是", new OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick(View v, String inputStr) {
                            // With an empty URL the confirm button does nothing. Otherwise the URL
                            // is opened with ACTION_VIEW, so the system handler does the download,
                            // and then every activity is finished and the process exits.
                            String url = data.getDownloadUrl();
                            if (!TextUtils.isEmpty(url)) {
                                Uri uri = Uri.parse(url);
                                //由系统接管下载任务
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                                //清除工作栈并关闭应用
                                MyApplication.application.finishAllActivities();
                                System.exit(0);
                            }
                        }
                    })
                    .show(getSupportFragmentManager(), "");
        }
    }


    @Override
    public void onGetWeatherByCityName(String weather, String cityName) {
        // The city name becomes the label text, while the weather string only chooses the icon.
        if(!TextUtils.isEmpty(cityName)){
            rtweather.setText(cityName);
        }
        // 先判断晴转多云/多云转晴，否则会被“晴”的判断先匹配
        if (weather.contains("晴转多云") || weather.contains("多云转晴")) {
            rtweather.setIconNormal(getResources().getDrawable(R.mipmap.cloudy_to_sunny));
        } else if (weather.contains("晴")) {
            rtweather.setIconNormal(getResources().getDrawable(R.mipmap.serenity));
        } else if (weather.contains("雨")) {
            rtweather.setIconNormal(getResources().getDrawable(R.mipmap.rain));
        } else if (weather.contains("雪")) {
            rtweather.setIconNormal(getResources().getDrawable(R.mipmap.snow));
        } else if (weather.contains("雷")) {
            rtweather.setIconNormal(getResources().getDrawable(R.mipmap.thunder));
        } else {
            rtweather.setIconNormal(getResources().getDrawable(R.mipmap.cloudy));
        }
    }


    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void showError(String errorStr) {
        // Each presenter error is shown to the user as a short toast.
        ToastUtils.showShort(errorStr);
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Every dot is set dark first and every dot except the selected one is reset to light. For
        // example position 1 of 3 leaves dot 1 dark and dots 0 and 2 light.
        int childCount = llpoint.getChildCount();
        for (int i = 0; i < childCount; i++) {
            llpoint.getChildAt(i).setBackgroundResource(R.drawable.green_dark_point);
            if (position != i) {
                llpoint.getChildAt(i).setBackgroundResource(R.drawable.green_light_point);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void initLocation() {
        // After the location permissions are granted, LocationUtil reports latitude, longitude and
        // city through the lambda, and an empty city means no weather request is sent.
        AndPermission.with(this)
                .runtime()
                .permission("android.permission.ACCESS_COARSE_LOCATION",
                        "android.permission.ACCESS_FINE_LOCATION")
                .onGranted(permissions -> {
                    new LocationUtil(this.getApplicationContext(), (lat, lon, city) -> {

                        // A zero coordinate is treated as no fix, so the value stored earlier in
                        // UserInfoBean is kept.
                        if (lat != 0) {
                            UserInfoBean.setLatitude(lat);
                        }

                        if (lon != 0) {
                            UserInfoBean.setLongitude(lon);
                        }
                        LogUtils.e("++++++++++++++++++++++++ == initLocation 1");
                        if (!TextUtils.isEmpty(city)) {
                            LogUtils.e("++++++++++++++++++++++++ == initLocation 2 == " + city);
                            // The answer comes back through onGetWeatherByCityName, which sets the
                            // city label and the weather icon.
                            presenter.getWeatherByCityName(city);
                        }
                    });
                })
                .onDenied(permissions -> {
                    // 获取定位权限失败
                    ToastUtils.showShort("请确定获取了定位相关的权限！");
                })
                .start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume refreshes the dashboard whenever the screen comes back, for
        // example after a project has been chosen elsewhere.
        refreshData();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }



    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Two back presses within 2000 ms close the app. A press at t and another at t+1500 exit;
        // at t+2500 the toast shows again and the timer restarts. Returning true uses up the first
        // press, and other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();
            if (secondTime - firstTime > 2000) {
                ToastUtils.showShort("再按一次退出程序");
                firstTime = secondTime;
                return true;
            } else {
                MyApplication.application.finishAllActivities();
                System.exit(0);
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    private void registAliyunTag() {
    }
}
