/*
 * Hosts four measurement-record tabs in a ViewPager, and each tab title carries a count. Those
 * counts come from two sources. Each fragment reports its own total through
 * FragmentTotalSizeListener, and setTabTotal then rebuilds the titles. onResume and a
 * refresh-flagged MRefreshTopNumDelete event instead ask the presenter, and
 * onGetMeasureCategoryNum writes the returned numbers into the same titles, so whichever arrives
 * last is what is displayed. The toolbar opens a camera scan whose result routes to a component
 * detail screen, plus a local cache screen and an add screen. A badge shows how many cached
 * entries are stored.
 */
package com.velravex.smartsitegov.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.base.util.baseui.adapter.MyFragmentPagerAdapter;
import com.base.util.baseui.base.BaseActivity;
import com.base.util.baseui.widget.view.RTextView;
import com.base.util.util.EventBusUtils;
import com.base.util.util.SPUtils;
import com.base.util.util.ToastUtils;
import com.velravex.smartsitegov.Const;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.bean.realmeasure.MeasureCategoryNumBean;
import com.velravex.smartsitegov.fragment.RealCheckMeasureFragment;
import com.velravex.smartsitegov.fragment.RealMeasureFragment;
import com.velravex.smartsitegov.message.MRefreshTopNumDelete;
import com.velravex.smartsitegov.presenter.IRealMeasurePresenter;
import com.velravex.smartsitegov.presenterimpl.RealMeasurePresenter;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/route/real/measure")
public class RealMeasureActivity extends BaseActivity<RealMeasurePresenter>
    implements IRealMeasurePresenter.IRealMeasureView, View.OnClickListener {

  private TabLayout tabLayout;
  private ViewPager viewpager;
  /**
   * Title list shared with mMyFragmentPagerAdapter. It is cleared and refilled in place, never
   * replaced after loadData.
   */
  private List<String> mStringList;
  private RealCheckMeasureFragment mRealCheckMeasureFragment;
  private MyFragmentPagerAdapter mMyFragmentPagerAdapter;
  /**
   * Last totals reported by the fragments for tabs one to four. They start at 0, so a tab that has
   * not reported yet shows 0 in setTabTotal.
   */
  private int total1;
  private int total2;
  private int total3;
  private int total4;
  private RTextView rtNum;
  private ImageView mFirstIv;
  private ImageView mSecondIv;
  private RelativeLayout mRtMenu;
  private TextView mRightText;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registered here and unregistered in onDestroy, so refresh events reach this activity only
    // while it exists.
    EventBusUtils.register(this);
    setContentView(R.layout.activity_real_measure);
  }

  @Override
  protected RealMeasurePresenter createPresenter() {
    return new RealMeasurePresenter(this);
  }

  @Override protected void findViews() {
    findViewById(R.id.left_image).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        RealMeasureActivity.this.finish();
      }
    });
    rtNum = (RTextView)findViewById(R.id.rt_num);
    tabLayout = (TabLayout) findViewById(R.id.quality_tabLayout);
    viewpager = (ViewPager) findViewById(R.id.quality_viewpager);

    mFirstIv = (ImageView) findViewById(R.id.first_image);
    mFirstIv.setOnClickListener(this);
    mSecondIv = (ImageView) findViewById(R.id.second_image);
    mSecondIv.setOnClickListener(this);
    mRightText = (TextView) findViewById(R.id.right_text);
    mRightText.setOnClickListener(this);
    mRtMenu = (RelativeLayout) findViewById(R.id.rt_menu);
    // The add menu is visible only when the user's operation list contains "insert".
    if (UserInfoBean.getSpOperations().contains("insert")){
      mRtMenu.setVisibility(View.VISIBLE);
    } else {
      mRtMenu.setVisibility(View.GONE);
    }
  }

  /**
   * Callback through which a tab fragment reports its record count back to this activity.
   */
  public interface FragmentTotalSizeListener {
    void onTotal(int total);
  }

  @Override public void onClick(View v) {
    switch (v.getId()){
      case R.id.first_image :
        // The scanner starts only after camera permission is granted. Its request code 200 is the
        // one onActivityResult checks for.
        AndPermission.with(this).runtime().permission("android.permission.CAMERA")
                .onGranted(new Action<List<String>>() {
                  @Override public void onAction(List<String> data) {
                    ARouter.getInstance().build("/commonutil/router/scan").navigation(RealMeasureActivity.this, 200);
                  }
                }).onDenied(new Action<List<String>>() {
          @Override public void onAction(List<String> data) {
            ToastUtils.showShort("请确定打开相机权限！");
          }
        }).start();
        break;
      case R.id.second_image :
        ARouter.getInstance().build("/route/local/cache/measure").navigation();
        break;
      case R.id.right_text :
        ARouter.getInstance().build("/route/add/measure").navigation();
        break;
    }
  }

  @Override
  protected void init() {
    loadData();
  }

  /**
   * Only successful results for request 200 are handled. The text after "componentCode=" becomes
   * the component code. For example, "a?componentCode=X1" splits into two parts and opens detail
   * for X1 with check type 5. "acomponentCode=" splits into one part, because trailing empty
   * strings are dropped, so it shows the failure toast, as does a marker that appears twice.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (resultCode == RESULT_OK) {
      if (requestCode == 200) {
        String code = data.getStringExtra("SCAN_DATA");
        if (code == null) {
          ToastUtils.showShort("获取失败");
          return;
        }
        if (code.contains("componentCode=")) {
          String[] codeStr = code.split("componentCode=");
          if (codeStr.length == 2) {
            ARouter.getInstance()
                .build("/route/real/measure/inspect/detail")
                .withString("COMPONENTCODE", codeStr[1])
                .withInt("CHECK_TYPE", 5)
                .navigation();
          } else {
            ToastUtils.showShort("获取失败");
          }
        } else {
          ToastUtils.showShort("获取失败");
        }
      }
    }
  }

  /**
   * Rebuilds all four titles from the stored totals rather than only the one that changed.
   */
  private void setTabTotal() {
    mStringList.clear();
    mStringList.add("巡检履历\n" + total1);
    mStringList.add("已检测待推送\n" + total2);
    mStringList.add("已推送待回复\n" + total3);
    mStringList.add("已回复待复查\n" + total4);
    mMyFragmentPagerAdapter.notifyDataSetChanged();
  }

  private void loadData() {
    // Created apart from the other three and kept in a field. Its listener feeds total2 and, so,
    // tab two.
    mRealCheckMeasureFragment = RealCheckMeasureFragment.getInstance(new FragmentTotalSizeListener() {
      @Override public void onTotal(int total) {
        total2 = total;
        setTabTotal();
      }
    });
    mStringList = new ArrayList<>();
    mStringList.add("巡检履历");
    mStringList.add("已检测待推送");
    mStringList.add("已推送待回复");
    mStringList.add("已回复待复查");

    List tabList = new ArrayList<>();
    // Tabs one, three and four share RealMeasureFragment and differ by the int type passed in.
    // Each listener stores into the matching total field.
    tabList.add(RealMeasureFragment.getInstance(1, new FragmentTotalSizeListener() {
      @Override public void onTotal(int total) {
        total1 = total;
        setTabTotal();
      }
    }));
    tabList.add(mRealCheckMeasureFragment);
    tabList.add(RealMeasureFragment.getInstance(3, new FragmentTotalSizeListener() {
      @Override public void onTotal(int total) {
        total3 = total;
        setTabTotal();
      }
    }));
    tabList.add(RealMeasureFragment.getInstance(4, new FragmentTotalSizeListener() {
      @Override public void onTotal(int total) {
        total4 = total;
        setTabTotal();
      }
    }));
    mMyFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(),tabList, mStringList);
    viewpager.setAdapter(mMyFragmentPagerAdapter);
    // A limit of 4 exceeds the three off-screen pages, so every tab fragment stays alive while the
    // user switches tabs.
    viewpager.setOffscreenPageLimit(4);
    tabLayout.setupWithViewPager(viewpager);
  }

  @Override protected void onResume() {
    super.onResume();
    // The badge counts entries in a preferences file named by the user id plus a suffix. It is
    // hidden when that file is empty or null.
    Map<String, ?> all = SPUtils.getInstance(UserInfoBean.getSpUserId() + "sp_sz_cache_measure_name").getAll();
    if (all == null || all.size() == 0) {
      rtNum.setVisibility(View.GONE);
    }else {
      rtNum.setText(String.valueOf(all.size()));
      rtNum.setVisibility(View.VISIBLE);
    }
    //刷新fragment的数量
    presenter.getMeasureCategoryNum(Const.SafeOrQuality.PROJECT_ID,
            String.valueOf(UserInfoBean.getSpUserId()));
  }

  /**
   * A null response leaves the titles alone. Otherwise the server counts replace all four titles
   * until a fragment next reports a total.
   */
  @Override public void onGetMeasureCategoryNum(MeasureCategoryNumBean measureCategoryNumBean) {
    if (measureCategoryNumBean == null){
      return;
    }
    mStringList.clear();
    mStringList.add("巡检履历\n" + measureCategoryNumBean.getCheckTimes());
    mStringList.add("已检测待推送\n" +measureCategoryNumBean.getNotPush());
    mStringList.add("已推送待回复\n" +measureCategoryNumBean.getNotReply());
    mStringList.add("已回复待复查\n" +measureCategoryNumBean.getNotReview());
    mMyFragmentPagerAdapter.notifyDataSetChanged();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onNumRefreshDeleteEvent(MRefreshTopNumDelete event){
    // Only events whose refresh flag is set trigger a new count request.
    if (event.isRefresh()){
      //刷新fragment的数量
      presenter.getMeasureCategoryNum(Const.SafeOrQuality.PROJECT_ID,
              String.valueOf(UserInfoBean.getSpUserId()));
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    EventBusUtils.unregister(this);
  }

  @Override public void showProgress() {

  }

  /**
   * Errors and progress callbacks are ignored on this screen.
   */
  @Override public void showError(String e) {

  }

  @Override public void hideProgress() {

  }
}
