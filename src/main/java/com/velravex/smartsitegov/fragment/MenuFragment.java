/*
 * Shows a three-column grid of menu entries handed in through the fragment arguments, and turns a
 * tap on an entry into navigation to a matching screen, either through an ARouter path or an
 * explicit Intent. getInstance packs the list into a Bundle; onViewCreated builds the adapter in
 * initView and then loadData copies the list from the arguments into the adapter's backing list. A
 * tap stores the entry's id and operations in UserInfoBean and switches on the entry's name; many
 * cases first check the stored project id and divert to a company chooser with a per-case type
 * code. The fragment is on the event bus from onCreate to onDestroy, and two subscribers update
 * badge counts on entries matched by name, which getIcon then draws.
 */
package com.velravex.smartsitegov.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.base.util.baseui.base.BaseFragment;
import com.base.util.baseui.base.BasePresenter;
import com.base.util.baseui.widget.recycleview.SpacesItemDecoration;
import com.base.util.util.EventBusUtils;
import com.base.util.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velravex.smartsitegov.Const;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.activity.DataAnalysisActivity;
import com.velravex.smartsitegov.activity.ElectricManagerActivity;
import com.velravex.smartsitegov.activity.HKListActivity;
import com.velravex.smartsitegov.activity.LabelActivity3;
import com.velravex.smartsitegov.activity.ManagementSafeAreaActivity;
import com.velravex.smartsitegov.activity.MaterialsTotalActivity;
import com.velravex.smartsitegov.activity.NFCSearchActivity;
import com.velravex.smartsitegov.activity.PoundActivity;
import com.velravex.smartsitegov.activity.StatisticsRankActivity;
import com.velravex.smartsitegov.activity.WaterManagerActivity;
import com.velravex.smartsitegov.activity.WebActivity;
import com.velravex.smartsitegov.activity.WebViewActivity;
import com.velravex.smartsitegov.activity.WorkRemindActivity;
import com.velravex.smartsitegov.bean.LoginInfoBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.message.MJobRemindNumDelete;
import com.velravex.smartsitegov.message.MRiskNumDelete;
import com.velravex.smartsitegov.view.dialog.KeyValueDialog;
import com.yanzhenjie.permission.AndPermission;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One list object, mMenuListBeanList, is shared by the adapter, the click listener and both event
 * handlers, so the grid changes by mutating that list and notifying the adapter.
 */
public class MenuFragment extends BaseFragment {

    /**
     * Bundle key under which getInstance stores the menu list and loadData reads it back.
     */
    public static final String MENU_DATA = "MENU_DATA";

    private RecyclerView mRv;
    private BaseQuickAdapter mAdapter;
    /**
     * Created in initView and passed to the adapter by reference. loadData clears and refills it
     * in place rather than replacing it, so the adapter keeps displaying this same object.
     */
    List<LoginInfoBean.MenuListBean> mMenuListBeanList;

    /**
     * The list is cast to Serializable before it goes into the Bundle, so the caller's List
     * implementation must be serializable (an ArrayList is) or the cast throws ClassCastException.
     */
    public static Fragment getInstance(List<LoginInfoBean.MenuListBean> menuBeanList) {
        MenuFragment fragment = new MenuFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(MENU_DATA, (Serializable) menuBeanList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        // Returns null because this fragment loads no data through a presenter; everything it
        // shows comes from its arguments and from bus events.
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps the subscription for the whole
        // fragment lifetime, not just while the view exists.
        EventBusUtils.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_meanu, container, false);
    }

    @Override
    protected void findViews(View view) {
        // initView dereferences mRv, so this lookup has to be done by the time onViewCreated calls
        // initView.
        mRv = view.findViewById(R.id.recyclerview);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initView creates the list and the adapter that loadData fills and
        // notifies, so loadData cannot run before it.
        initView();
        loadData();
    }

    /**
     * Clears before adding, so calling it again does not duplicate entries. With no arguments the
     * grid stays empty; with arguments that lack MENU_DATA, requireNonNull throws
     * NullPointerException. Example: five entries fill one full row of three and a second row of
     * two.
     */
    public void loadData() {
        Bundle arguments = getArguments();
        if (null != arguments) {
            mMenuListBeanList.clear();
            // Unchecked cast: the stored value is assumed to be a list of MenuListBean, as
            // getInstance puts it.
            mMenuListBeanList.addAll((List<LoginInfoBean.MenuListBean>) (Objects.requireNonNull(arguments.getSerializable(MENU_DATA))));
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initView() {
        mMenuListBeanList = new ArrayList<>();

        // With nested scrolling off, the grid does not hand its scroll events to a scrolling
        // parent.
        mRv.setNestedScrollingEnabled(false);
        mRv.setFocusable(true);
        // Span count 3 places the entry at position p in row p / 3, column p % 3; for example,
        // position 7 is in row 2, column 1, counting from zero.
        mRv.setLayoutManager(new GridLayoutManager(activity, 3));
        mRv.addItemDecoration(new SpacesItemDecoration(0));
        // Each row binds the entry's name as its label, then passes the same holder to getIcon to
        // set the icon and badge.
        mAdapter = new BaseQuickAdapter<LoginInfoBean.MenuListBean, BaseViewHolder>(R.layout.item_menu, mMenuListBeanList) {
            @Override
            protected void convert(BaseViewHolder helper, LoginInfoBean.MenuListBean item) {
                helper.setText(R.id.tv_menu, item.getName());
                ImageView imgIcon = helper.getView(R.id.iv_menu);
                // getIcon hides the badge before it decides whether to show it, which matters
                // because holders are recycled between entries.
                getIcon(item.getName(), imgIcon, helper, item);
            }
        };
        mRv.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the same list the adapter displays, so it matches the tapped
                // cell.
                String menuName = mMenuListBeanList.get(position).getName();
                // Both UserInfoBean writes happen before the switch, so they occur on every tap,
                // even when the name matches no case.
                UserInfoBean.setSpModuleId(mMenuListBeanList.get(position).getId());
                UserInfoBean.setSpOperations(mMenuListBeanList.get(position).getOperations());
                // A project id of "0" means no project is selected yet, so the user picks one first
                switch (menuName) {
                    // Matching is exact on the entry name. A name that matches no case does
                    // nothing beyond the two writes above, and a null name would make the string
                    // switch throw NullPointerException.
                    case "\u5de5\u7a0b\u6982\u51b5" :
                        // Each case gated this way sends its own CHOOSE_COMPANY_TYPE value to the
                        // chooser route; this one sends 1.
                        if (UserInfoBean.getSpProjectId().equals("0")) {
                            ARouter.getInstance()
                                    .build("/gov/route/choose/company")
                                    .withInt("CHOOSE_COMPANY_TYPE", 1)
                                    .navigation();
                        } else {
                            // The detail route receives the project id as a string under
                            // PROJECT_INFO, while the tower, lift and dust cases put a
                            // Serializable from Const.getOneProjectInfo under the same key.
                            ARouter.getInstance()
                                    .build("/gov/route/project/detail")
                                    .withString("PROJECT_INFO", UserInfoBean.getSpProjectId())
                                    .navigation();
                        }
                        break;
                    case "\u98ce\u9669\u9884\u8b66" :

                        // Not gated on the project id; the route opens with no extras.
                        ARouter.getInstance()
                                .build("/gov/route/risk/warn")
                                .navigation();
                        break;
                    case "\u5b89\u5168\u7ba1\u7406" :
                        if (UserInfoBean.getSpProjectId().equals("0")) {
                            ARouter.getInstance()
                                    .build("/gov/route/choose/company")
                                    .withInt("CHOOSE_COMPANY_TYPE", 14)
                                    .navigation();
                        } else {
                            // The management route learns which variant to show from the type
                            // stored in UserInfoBean, not from an extra. Across the six cases that
                            // use this route the types are 1 to 6; only types 1 and 2 also pass
                            // PROJECT_ID.
                            UserInfoBean.setSpManagementType(1);
                            ARouter.getInstance()
                                    .build("/gov/route/management")
                                    .withString("PROJECT_ID", UserInfoBean.getSpProjectId())
                                    .navigation();
                        }
                        break;
                    case "\u5b89\u5168\u6574\u6539(\u4f4f\u5efa\u5c40)" :
                        // Types 3 to 6 are not gated on the project id and navigate without a
                        // PROJECT_ID extra.
                        UserInfoBean.setSpManagementType(3);
                        ARouter.getInstance()
                                .build("/gov/route/management")
                                .navigation();
                        break;
                    case "\u5b89\u5168\u6574\u6539(\u76d1\u7406)" :
                        UserInfoBean.setSpManagementType(5);
                        ARouter.getInstance()
                                .build("/gov/route/management")
                                .navigation();
                        break;
                    case "\u8d28\u91cf\u7ba1\u7406" :
                        if (UserInfoBean.getSpProjectId().equals("0")) {
                            ARouter.getInstance()
                                    .build("/gov/route/choose/company")
                                    .withInt("CHOOSE_COMPANY_TYPE", 15)
                                    .navigation();
                        } else {
                            UserInfoBean.setSpManagementType(2);
                            ARouter.getInstance()
                                    .build("/gov/route/management")
                                    .withString("PROJECT_ID", UserInfoBean.getSpProjectId())
                                    .navigation();
                        }
                        break;
                    case "\u8d28\u91cf\u6574\u6539(\u4f4f\u5efa\u5c40)" :
                        UserInfoBean.setSpManagementType(4);
                        ARouter.getInstance()
                                .build("/gov/route/management")
                                .navigation();
                        break;
                    case "\u8d28\u91cf\u6574\u6539(\u76d1\u7406)" :
                        UserInfoBean.setSpManagementType(6);
                        ARouter.getInstance()
                                .build("/gov/route/management")
                                .navigation();
                        break;
                    case "\u5de5\u7a0b\u8fdb\u5c55" :
                        // Opens with no extras and no project check.
                        ARouter.getInstance()
                                .build("/gov/route/project/process")
                                .navigation();
                        break;
                    case "\u5de5\u4f5c\u63d0\u9192" :
                        if (UserInfoBean.getSpProjectId().equals("0")) {
                            ARouter.getInstance()
                                    .build("/gov/route/choose/company")
                                    .withInt("CHOOSE_COMPANY_TYPE", 9)
                                    .navigation();
                        } else {
                            // WorkRemindActivity receives both the project id and the project name
                            // as extras.
                            Intent intent = new Intent(getActivity(), WorkRemindActivity.class);
                            intent.putExtra("key_project_id", UserInfoBean.getSpProjectId());
                            intent.putExtra("key_project_name", UserInfoBean.getSpProjectName());
                            startActivity(intent);
                        }
                        break;
                    case "\u7269\u6599\u76d1\u7ba1" :

                        if (UserInfoBean.getSpProjectId().equals("0")) {
                            ARouter.getInstance()
                                    .build("/gov/route/choose/company")
                                    .withInt("CHOOSE_COMPANY_TYPE", 7)
                                    .navigation();
                        } else {
                            // PoundActivity receives only the project id.
                            Intent pondIntent = new Intent(getActivity(), PoundActivity.class);
                            pondIntent.putExtra("key_project_id", UserInfoBean.getSpProjectId());
                            startActivity(pondIntent);
                        }

                        break;
                    case "\u5854\u540a\u76d1\u7ba1" :

                        if (UserInfoBean.getSpProjectId().equals("0")) {
                            ARouter.getInstance()
                                    .build("/gov/route/choose/company")
                                    .withInt("CHOOSE_COMPANY_TYPE", 2)
                                    .navigation();
                        } else {
                            // Const.getOneProjectInfo turns the stored id into the project object
                            // that is sent under PROJECT_INFO.
                            ARouter.getInstance()
                                    .build("/gov/route/tower/monitor")
                                    .withSerializable("PROJECT_INFO", Const.getOneProjectInfo(UserInfoBean.getSpProjectId()))
                                    .navigation();
                        }

                        break;
                    case "\u5347\u964d\u673a\u76d1\u7ba1" :
                        if (UserInfoBean.getSpProjectId().equals("0")) {
                            ARouter.getInstance()
                                    .build("/gov/route/choose/company")
                                    .withInt("CHOOSE_COMPANY_TYPE", 3)
                                    .navigation();
                        } else {
                            ARouter.getInstance()
                                    .build("/gov/route/lift/monitor")
                                    .withSerializable("PROJECT_INFO", Const.getOneProjectInfo(UserInfoBean.getSpProjectId()))
                                    .navigation();
                        }

                        break;
                    case "\u626c\u5c18\u76d1\u7ba1" :
                        if (UserInfoBean.getSpProjectId().equals("0")) {
                            ARouter.getInstance()
                                    .build("/gov/route/choose/company")
                                    .withInt("CHOOSE_COMPANY_TYPE", 4)
                                    .navigation();
                        } else {
                            ARouter.getInstance()
                                    .build("/gov/route/green/monitor")
                                    .withSerializable("PROJECT_INFO", Const.getOneProjectInfo(UserInfoBean.getSpProjectId()))
                                    .navigation();
                        }

                        break;
                    case "\u5b89\u4fdd\u5de1\u68c0" :
                        // Not gated; the route opens with no extras.
                        ARouter.getInstance()
                                .build("/gov/route/security/check")
                                .navigation();
                        break;
                    case "\u4e34\u8fb9\u9632\u62a4" :

                        // Opens a fixed page with a fixed title; the project id is not passed.
                        WebActivity.startWebActivity(getActivity(),"临边防护","http://203.0.113.10/lingbian/index.html");

                        break;
                    case "RFID\u7ba1\u7406" :
                        // The two RFID routes are not gated and carry no extras.
                        ARouter.getInstance()
                                .build("/gov/route/rfid/choose")
                                .navigation();
                        break;
                    case "RFID\u5de1\u68c0" :
                        ARouter.getInstance()
                                .build("/gov/route/rfid/inspection")
                                .navigation();
                        break;
                    case "\u7269\u6599\u7edf\u8ba1" :
                        // Not gated, so when no project is selected this activity receives "0" as
                        // its project id.
                        Intent materialStatistIntent = new Intent(getActivity(),MaterialsTotalActivity.class);
                        materialStatistIntent.putExtra("key_project_id", UserInfoBean.getSpProjectId());
                        startActivity(materialStatistIntent);
                        break;
                    case "\u8bbe\u5907\u7ba1\u7406" :
                        // Builds a two-option dialog. The listener gets the chosen index: 0
                        // requests camera permission and opens the scan route, and any other index
                        // opens NFC search.
                        List<String> list = new ArrayList<>();
                        list.add("二维码扫描");
                        list.add("NFC扫描");
                        KeyValueDialog keyValueDialog = new KeyValueDialog(getActivity(), list);
                        keyValueDialog.setListener(i -> {
                            if (i == 0) {
                                // 400 is the request code for the scan result
                                AndPermission.with(getActivity()).runtime().permission(Manifest.permission.CAMERA).onGranted(
                                        permissions -> ARouter.getInstance().build("/commonutil/router/scan").navigation(getActivity(), 400)).onDenied(permissions -> {
                                            // If permission is denied, only a toast is shown and
                                            // nothing is opened.
                                            ToastUtils.showShort("请确定打开相机权限！");
                                        }).start();
                            } else {
                                // Reached for every index other than 0, which in this two-item
                                // list means the second option.
                                Intent intent = new Intent(getActivity(), NFCSearchActivity.class);
                                startActivity(intent);
                            }
                        });
                        // The listener is attached before show, so a choice made right away is
                        // still handled.
                        keyValueDialog.show();
                        break;
                    case "\u6c34\u8868\u7ba1\u7406" :

                        if (UserInfoBean.getSpProjectId().equals("0")) {
                            ARouter.getInstance()
                                    .build("/gov/route/choose/company")
                                    .withInt("CHOOSE_COMPANY_TYPE", 5)
                                    .navigation();
                        } else {
                            // WaterManagerActivity, HKListActivity, ElectricManagerActivity,
                            // LabelActivity3 and DataAnalysisActivity in the cases below all
                            // receive the project id under key_project_id.
                            Intent intent = new Intent(getActivity(), WaterManagerActivity.class);
                            intent.putExtra("key_project_id", UserInfoBean.getSpProjectId());
                            startActivity(intent);
                        }


                        break;
                    case "\u89c6\u9891\u76d1\u7ba1" :


                        // Type code 8 for this entry; the chooser receives no other extra.
                        if (UserInfoBean.getSpProjectId().equals("0")) {
                            ARouter.getInstance()
                                    .build("/gov/route/choose/company")
                                    .withInt("CHOOSE_COMPANY_TYPE", 8)
                                    .navigation();
                        } else {
                            Intent intent = new Intent(getActivity(), HKListActivity.class);
                            intent.putExtra("key_project_id", UserInfoBean.getSpProjectId());
                            startActivity(intent);
                        }

                        break;
                    case "\u7535\u8868\u7ba1\u7406":




                        // Type code 6 for this entry.
                        if (UserInfoBean.getSpProjectId().equals("0")) {
                            ARouter.getInstance()
                                    .build("/gov/route/choose/company")
                                    .withInt("CHOOSE_COMPANY_TYPE", 6)
                                    .navigation();
                        } else {
                            Intent intent = new Intent(getActivity(), ElectricManagerActivity.class);
                            intent.putExtra("key_project_id", UserInfoBean.getSpProjectId());
                            startActivity(intent);
                        }
                        break;
                    case "\u6807\u7b7e\u6253\u5370":
                        // Type code 10 for this entry.
                        if (UserInfoBean.getSpProjectId().equals("0")) {
                            ARouter.getInstance()
                                    .build("/gov/route/choose/company")
                                    .withInt("CHOOSE_COMPANY_TYPE", 10)
                                    .navigation();
                        }else {



                            Intent intent = new Intent(getActivity(), LabelActivity3.class);
                            intent.putExtra("key_project_id", UserInfoBean.getSpProjectId());
                            startActivity(intent);
                        }
                        break;
                    case "\u5b9e\u6d4b\u5b9e\u91cf":
                        if (UserInfoBean.getSpProjectId().equals("0")) {
                            ARouter.getInstance()
                                    .build("/gov/route/choose/company")
                                    .withInt("CHOOSE_COMPANY_TYPE", 16)
                                    .navigation();
                        } else {
                            // The project reaches this route through static fields on
                            // Const.SafeOrQuality rather than extras; the fields keep these values
                            // until another case overwrites them.
                            Const.SafeOrQuality.PROJECT_ID = UserInfoBean.getSpProjectId();
                            Const.SafeOrQuality.PROJECT_NAME = UserInfoBean.getSpProjectName();
                            ARouter.getInstance()
                                    .build("/route/real/measure")
                                    .navigation();
                        }
                        break;
                    case "\u8d28\u91cf\u5b89\u5168\u7edf\u8ba1":
                        if (UserInfoBean.getSpProjectId().equals("0")) {
                            ARouter.getInstance()
                                    .build("/gov/route/choose/company")
                                    .withInt("CHOOSE_COMPANY_TYPE", 11)
                                    .navigation();
                        } else {
                            Intent intent = new Intent(getActivity(), DataAnalysisActivity.class);
                            intent.putExtra("key_project_id", UserInfoBean.getSpProjectId());
                            startActivity(intent);
                        }
                        break;
                    case "\u6574\u6539\u7387\u7edf\u8ba1":
                        // Not gated and passes no extras.
                        Intent statisticsRankIntent = new Intent(getActivity(), StatisticsRankActivity.class);
                        startActivity(statisticsRankIntent);
                        break;
                    case "\u5b89\u5168\u7ba1\u7406\uff08\u533a\u57df\uff09":
                        if (UserInfoBean.getSpProjectId().equals("0")) {
                            ARouter.getInstance()
                                    .build("/gov/route/choose/company")
                                    .withInt("CHOOSE_COMPANY_TYPE", 17)
                                    .navigation();
                        } else {
                            // The two area cases open the same activity and differ only in
                            // SAFE_OR_QUALITY_TYPE, 1 here and 2 in the next case. All three
                            // static fields are set before startActivity.
                            Const.SafeOrQuality.SAFE_OR_QUALITY_TYPE = 1;
                            Const.SafeOrQuality.PROJECT_ID = UserInfoBean.getSpProjectId();
                            Const.SafeOrQuality.PROJECT_NAME = UserInfoBean.getSpProjectName();
                            startActivity(new Intent(getActivity(),ManagementSafeAreaActivity.class));
                        }
                        break;
                    case "\u8d28\u91cf\u7ba1\u7406\uff08\u533a\u57df\uff09":
                        if (UserInfoBean.getSpProjectId().equals("0")) {
                            ARouter.getInstance()
                                    .build("/gov/route/choose/company")
                                    .withInt("CHOOSE_COMPANY_TYPE", 118)
                                    .navigation();
                        } else {
                            // Sets 2; otherwise this matches the previous case.
                            Const.SafeOrQuality.SAFE_OR_QUALITY_TYPE = 2;
                            Const.SafeOrQuality.PROJECT_ID = UserInfoBean.getSpProjectId();
                            Const.SafeOrQuality.PROJECT_NAME = UserInfoBean.getSpProjectName();
                            startActivity(new Intent(getActivity(),ManagementSafeAreaActivity.class));
                        }
                        break;
                    case "\u6bcf\u65e5\u5b89\u5168\u5ba3\u8bb2":
                        // Not gated; WebViewActivity receives the page address under key_url.
                        Intent safetyTeachIntent = new Intent(getActivity(), WebViewActivity.class);
                        safetyTeachIntent.putExtra("key_url","http://203.0.113.10/preach/#/teachSafetyList");
                        startActivity(safetyTeachIntent);
                        break;
                }
            }
        });
    }

    /**
     * Delivered on the main thread because it calls notifyDataSetChanged. Every entry whose name
     * matches gets the new count, and the adapter is notified once per match; with no matching
     * entry, nothing is redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJobReminderDeleteEvent(MJobRemindNumDelete mJobRemindNumDelete) {
        int jobRemindNum = mJobRemindNumDelete.getJobNum();
        for (LoginInfoBean.MenuListBean item : mMenuListBeanList) {
            if (item.getName().equals("\u5de5\u4f5c\u63d0\u9192")) {
                item.setJobNum(jobRemindNum);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRiskNumDeleteEvent(MRiskNumDelete mRiskNumDelete) {
        // Same pattern as the job handler, but it sets the risk count on the entries matched by
        // this name.
        int riskNum = mRiskNumDelete.getRiskNum();
        for (LoginInfoBean.MenuListBean item : mMenuListBeanList) {
            if (item.getName().equals("\u98ce\u9669\u9884\u8b66")) {
                item.setRiskNum(riskNum);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Picks the icon resource for the entry name and shows a badge only for the two counted
     * entries. Badge example: a count of 0 or less stays hidden, 42 shows "42", and 100 or 250
     * shows "99+". Several names share one icon; for example, the two area-management cases both
     * use icon_aqglqy.
     */
    public void getIcon(String name, ImageView imgIcon, BaseViewHolder helper, LoginInfoBean.MenuListBean item) {
        // Reset on every bind, so a recycled holder that last showed a badge does not carry it
        // over to an entry without one.
        helper.setVisible(R.id.rt_num, false);
        switch (name) {
            case "\u5de5\u7a0b\u6982\u51b5":
                imgIcon.setImageResource(R.mipmap.project_detail);
                break;
            case "\u98ce\u9669\u9884\u8b66":

                imgIcon.setImageResource(R.mipmap.risk_warning);
                // Badge shows the count, capped at "99+"
                if (item.getRiskNum() > 0 && item.getRiskNum() < 100) {
                    helper.setText(R.id.rt_num, String.valueOf(item.getRiskNum())).setVisible(R.id.rt_num, true);
                } else if (item.getRiskNum() >= 100) {
                    helper.setText(R.id.rt_num, "99+").setVisible(R.id.rt_num, true);
                }

                break;
            case "\u5b89\u5168\u7ba1\u7406":
                imgIcon.setImageResource(R.mipmap.safety_management);
                break;
            case "\u5b89\u5168\u6574\u6539(\u4f4f\u5efa\u5c40)":
                imgIcon.setImageResource(R.mipmap.safety_management_gov);
                break;
            case "\u5b89\u5168\u6574\u6539(\u76d1\u7406)":
                imgIcon.setImageResource(R.mipmap.safety_management_sub);
                break;
            case "\u8d28\u91cf\u7ba1\u7406":
                imgIcon.setImageResource(R.mipmap.quality_control);
                break;
            case "\u8d28\u91cf\u6574\u6539(\u4f4f\u5efa\u5c40)":
                imgIcon.setImageResource(R.mipmap.quality_control_gov);
                break;
            case "\u8d28\u91cf\u6574\u6539(\u76d1\u7406)":
                imgIcon.setImageResource(R.mipmap.quality_control_sub);
                break;
            case "\u5de5\u7a0b\u8fdb\u5c55":
                imgIcon.setImageResource(R.mipmap.project_progress);
                break;
            case "\u5de5\u4f5c\u63d0\u9192":
                imgIcon.setImageResource(R.mipmap.work_remind);
                // Same limits as the risk badge, read from getJobNum: for example, 5 shows "5" and
                // 120 shows "99+".
                if (item.getJobNum() > 0 && item.getJobNum() < 100) {
                    helper.setText(R.id.rt_num, String.valueOf(item.getJobNum())).setVisible(R.id.rt_num, true);
                } else if (item.getJobNum() >= 100) {
                    helper.setText(R.id.rt_num, "99+").setVisible(R.id.rt_num, true);
                }
                break;
            case "\u7269\u6599\u76d1\u7ba1":
                imgIcon.setImageResource(R.mipmap.material_control);
                break;
            case "\u5854\u540a\u76d1\u7ba1":
                imgIcon.setImageResource(R.mipmap.tower_control);
                break;
            case "RFID\u7ba1\u7406":
                imgIcon.setImageResource(R.mipmap.rfid_device);
                break;
            case "\u5b89\u4fdd\u5de1\u68c0":
                imgIcon.setImageResource(R.mipmap.security);
                break;
            // Uses the same icon as the safety-management case above.
            case "\u4e34\u8fb9\u9632\u62a4":
                imgIcon.setImageResource(R.mipmap.safety_management);
                break;
            case "\u5347\u964d\u673a\u76d1\u7ba1":
                imgIcon.setImageResource(R.mipmap.shenjiangji);
                break;
            case "\u89c6\u9891\u76d1\u7ba1":
                imgIcon.setImageResource(R.mipmap.video_icon);
                break;
            case "\u626c\u5c18\u76d1\u7ba1":
                imgIcon.setImageResource(R.mipmap.dust_menu);
                break;
            case "RFID\u5de1\u68c0":
                imgIcon.setImageResource(R.mipmap.rfid);
                break;
            case "\u7269\u6599\u7edf\u8ba1":
                // Shares material_control with the materials case above.
                imgIcon.setImageResource(R.mipmap.material_control);
                break;
            case "\u8bbe\u5907\u7ba1\u7406":
                // Shares rfid_device with the RFID management case.
                imgIcon.setImageResource(R.mipmap.rfid_device);
                break;
            case "\u6c34\u8868\u7ba1\u7406":
                imgIcon.setImageResource(R.mipmap.water_manager);
                break;
            case "\u7535\u8868\u7ba1\u7406":
                imgIcon.setImageResource(R.mipmap.electric_manager);
                break;
            case "\u6807\u7b7e\u6253\u5370":
                imgIcon.setImageResource(R.mipmap.icon_qr);
                break;
            case "\u5b9e\u6d4b\u5b9e\u91cf":
                imgIcon.setImageResource(R.mipmap.icon_scsl);
                break;
            case "\u8d28\u91cf\u5b89\u5168\u7edf\u8ba1":
                imgIcon.setImageResource(R.mipmap.icon_zlaqtj);
                break;
            case "\u6574\u6539\u7387\u7edf\u8ba1":
                imgIcon.setImageResource(R.mipmap.icon_zgltj);
                break;
            case "\u5b89\u5168\u7ba1\u7406\uff08\u533a\u57df\uff09":
                imgIcon.setImageResource(R.mipmap.icon_aqglqy);
                break;
            case "\u8d28\u91cf\u7ba1\u7406\uff08\u533a\u57df\uff09":
                // Same icon as the safety area case just above.
                imgIcon.setImageResource(R.mipmap.icon_aqglqy);
                break;
            case "\u6bcf\u65e5\u5b89\u5168\u5ba3\u8bb2":
                imgIcon.setImageResource(R.mipmap.icon_teach_safety);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate; without it the bus would keep a reference to
        // this fragment and keep delivering events to it after it is destroyed.
        EventBusUtils.unregister(this);
    }

}
