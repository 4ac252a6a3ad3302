/*
 * Lists one category of devices for a project, filtered by online state, and opens a device's
 * monitoring screen when it is tapped. init reads the project id, the device type position and the
 * online flag from the intent. It maps the position to a device type string, sets the title and
 * asks the presenter for the devices. The presenter sends the results back through
 * onGetDeviceInfo, which refills mList and refreshes the adapter. initView creates that list and
 * adapter, and its click handler uses mTypePosition again to choose the route for the tapped
 * device.
 */
package com.velravex.smartsitegov.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.base.util.baseui.base.BaseActivity;
import com.base.util.baseui.widget.recycleview.CommonItemDecoration;
import com.base.util.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velravex.smartsitegov.Const;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.LoginInfoBean;
import com.velravex.smartsitegov.bean.websocket.DeviceDetailBean;
import com.velravex.smartsitegov.presenter.IDeviceInfoPresenter;
import com.velravex.smartsitegov.presenterimpl.DeviceInfoPresenter;
import com.velravex.smartsitegov.view.MyHeadView;

import java.util.ArrayList;
import java.util.List;

/**
 * ARouter path under which other screens can start this activity.
 */
@Route(path = "/gov/route/device/list/info")
public class DeviceInfoActivity extends BaseActivity<DeviceInfoPresenter> implements IDeviceInfoPresenter.IDeviceInfoView{

	private MyHeadView mMyHeadView;
	private RecyclerView mRecyclerView;
	private BaseQuickAdapter mAdapter;
	private List<DeviceDetailBean> mList;
	/**
	 * Device category chosen by the caller; read in init and again when an item is clicked, with
	 * -1 when the extra is missing.
	 */
	private int mTypePosition;
	public static final String PROJECTID = "PROJECTID";
	// 1、在线  0、下线
	public static final String ONLINE = "ONLINE";
	/**
	 * Intent extra for the device category: 0 is crane, 1 is lift and 2 is monitor.
	 */
	public static final String TYPE_POSITION = "TYPE_POSITION";
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_info);
	}

	@Override
	protected DeviceInfoPresenter createPresenter() {
		return new DeviceInfoPresenter(this);
	}

	@Override
	protected void findViews() {
		mMyHeadView = findViewById(R.id.head_view);
		mRecyclerView = findViewById(R.id.recycler_view);
	}

	@Override
	public void hideProgress() {

	}

	@Override
	public void showProgress() {

	}

	@Override
	public void onGetDeviceInfo(List<DeviceDetailBean> deviceDetailBeans) {
		// A null result leaves the current list untouched; a non-null one replaces the whole list.
		if (deviceDetailBeans == null) {
			return;
		}

		// Needs mList and mAdapter, both of which are created in initView.
		mList.clear();
		mList.addAll(deviceDetailBeans);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void showError(String msg) {
		ToastUtils.showShort(msg);
	}

	@Override
	protected void init() {
		Intent intent = getIntent();
		if (intent != null) {
			String projectId = intent.getStringExtra(PROJECTID);
			// Missing extras fall back to -1, which matches no title case and no device type.
			mTypePosition = intent.getIntExtra(TYPE_POSITION , -1);
			int online  = intent.getIntExtra(ONLINE, -1);
			// For online 1 the title reads online devices, for 0 it reads offline devices, and any
			// other value keeps the layout's title.
			if (online == 1) {
				mMyHeadView.setTitle("在线设备");
			} else if (online ==0){
				mMyHeadView.setTitle("已下线设备");
			}
			// Stays an empty string for any position other than 0, 1 or 2, and is sent to the
			// presenter in that form.
			String deviceType = "";
			switch (mTypePosition) {
				case 0:
					deviceType  = "crane";
					break;
				case 1:
					deviceType = "lift";
					break;
				case 2:
					deviceType = "monitor";
					break;
				default:
					break;
			}
			//网络请求
			presenter.getDeviceInfo(projectId, deviceType, online);
		}
		initView();
	}

	private void initView() {
		mList = new ArrayList<>();
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.addItemDecoration(new CommonItemDecoration(this, LinearLayoutManager.VERTICAL, getResources().getDrawable(R.drawable.divider_gray_1_margin)));
		mAdapter = new BaseQuickAdapter<DeviceDetailBean, BaseViewHolder>(R.layout.item_device_info, mList) {
			@Override
			protected void convert(BaseViewHolder helper, DeviceDetailBean item) {
				helper.setText(R.id.tv_code, "设备编号 " + item.getDeviceNo())
						.setText(R.id.tv_time, item.getLastOnlineTime() ==null ?"" :item.getLastOnlineTime())
						.setText(R.id.tv_info, "工程名称：" + projectName(item.getProjectId()));
			}
		};
		mRecyclerView.setAdapter(mAdapter);
		mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				String projectId =mList.get(position).getProjectId();
				// Devices without a project id cannot be routed, so the user sees a toast instead.
				if (projectId == null || projectId.equals("")) {
					ToastUtils.showShort("该项目获取失败");
					return;
				}
				// Each category opens its own monitoring route. Every route gets the cached
				// project info under PROJECT_INFO and the device number under DEVICE_NO. For
				// example, position 1 opens "/gov/route/lift/monitor".
				switch (mTypePosition) {
					case 0:
						//塔机
						ARouter.getInstance().build("/gov/route/tower/monitor").withSerializable("PROJECT_INFO", Const.getOneProjectInfo(projectId)).withString("DEVICE_NO", mList.get(position).getDeviceNo()).navigation();
						break;
					case 1:
						//升降机
						ARouter.getInstance().build("/gov/route/lift/monitor").withSerializable("PROJECT_INFO", Const.getOneProjectInfo(projectId)).withString("DEVICE_NO", mList.get(position).getDeviceNo()).navigation();
						break;
					case 2:
						//环境监测
						ARouter.getInstance().build("/gov/route/green/monitor").withSerializable("PROJECT_INFO", Const.getOneProjectInfo(projectId)).withString("DEVICE_NO", mList.get(position).getDeviceNo()).navigation();
						break;
					default:
				}
			}
		});
	}

	/**
	 * Scans Const.getProjectInfo in order and returns the name of the first project whose id
	 * equals projectId. It returns an empty string when there is no match, including when
	 * projectId is null.
	 */
	public static String projectName(String projectId) {
		List<LoginInfoBean.ProjectListBean> projectListBeans = Const.getProjectInfo();
		for (int i = 0; i < projectListBeans.size(); i++) {
			if (projectListBeans.get(i).getProjectId().equals(projectId)) {
				return projectListBeans.get(i).getName();
			}
		}
		return "";
	}
}
