/*
 * Lists the device categories carried by a DeviceManagerBean passed in the intent as expandable
 * rows. init reads the bean, builds the list adapter, then copies the bean's categories into mList
 * and refreshes. Tapping a category toggles its isShow flag and redraws the list. Each expanded
 * row inflates one entry per document, and tapping an entry opens it in a web page or a PDF
 * viewer. Tapping the project header opens a DeviceProjectPopupWindow below it.
 */
package com.velravex.smartsitegov.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.util.baseui.base.BaseActivity;
import com.base.util.baseui.widget.recycleview.SpacesItemDecoration;
import com.base.util.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.DeviceManagerBean;
import com.velravex.smartsitegov.bean.DeviceProjectBean;
import com.velravex.smartsitegov.presenter.IDataListPresenter;
import com.velravex.smartsitegov.presenterimpl.DataListPresenter;
import com.velravex.smartsitegov.view.popup.DeviceProjectPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class DataListActivity extends BaseActivity<DataListPresenter> implements IDataListPresenter.IDataListView {

	public static final String KEY_BEAN = "key_bean";

	private RecyclerView mRecyclerView;
	/**
	 * Adapter backed by mList; it is created in initListView and must exist before init adds data
	 * and calls notifyDataSetChanged.
	 */
	BaseQuickAdapter<DeviceManagerBean.TypeBean, BaseViewHolder> mAdapter;
	private TextView mProjectTxt;
	private RelativeLayout mProjectLayout;

	private List<DeviceManagerBean.TypeBean> mList = new ArrayList<>();
	/**
	 * The category data received through the KEY_BEAN intent extra; init copies its list into
	 * mList.
	 */
	private DeviceManagerBean mBean;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_data_list);
	}

	@Override
	protected DataListPresenter createPresenter() {
		return new DataListPresenter(this);
	}

	@Override
	protected void findViews() {
		mProjectTxt = findViewById(R.id.project_txt);
		mRecyclerView = findViewById(R.id.recycler_view);
		mProjectLayout = findViewById(R.id.project_layout);

		DataListActivity activity = this;
		// The popup is anchored under the header it was opened from.
		mProjectLayout.setOnClickListener(v -> {
			//项目列表
			List<DeviceProjectBean> list = new ArrayList<>();
			DeviceProjectBean bean = new DeviceProjectBean();
			bean.setProjectId("123");
			bean.setProjectName("name");
			list.add(bean);
			list.add(bean);
			list.add(bean);
			list.add(bean);
			list.add(bean);
			new DeviceProjectPopupWindow(activity, list).showAsDropDown(mProjectLayout);
		});
	}

	@Override
	protected void init() {
		mBean = (DeviceManagerBean) getIntent().getSerializableExtra(KEY_BEAN);
		// The adapter is built before the data is added so that notifyDataSetChanged has an
		// adapter to refresh.
		initListView();
		// When the bean has no data, the list stays empty and no refresh is made.
		if (mBean.getData() != null) {
			mList.addAll(mBean.getData());
			mAdapter.notifyDataSetChanged();
		}
	}

	private void initListView() {
		mRecyclerView.setNestedScrollingEnabled(false);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		mRecyclerView.addItemDecoration(new SpacesItemDecoration((int) getResources().getDimension(R.dimen.x2)));
		mAdapter = new BaseQuickAdapter<DeviceManagerBean.TypeBean, BaseViewHolder>(R.layout.item_device, mList) {
			@Override
			protected void convert(BaseViewHolder helper, DeviceManagerBean.TypeBean item) {
				helper.setText(R.id.type_txt, item.getTypeName());
				View noView = helper.getView(R.id.no_view);
				// The "no data" view shows when typeData is null or empty, and is hidden when
				// typeData has at least one entry.
				if (item.getTypeData() == null || (item.getTypeData() !=null && item.getTypeData().size()<=0)) {
					noView.setVisibility(View.VISIBLE);
				}else {
					noView.setVisibility(View.GONE);
				}
				helper.getView(R.id.type_layout).setOnClickListener(v -> {
					// The open/closed state lives on the item, so it survives rebinding; the full
					// refresh makes convert redraw the row with the new state.
					item.setShow(!item.isShow());
					mAdapter.notifyDataSetChanged();
				});
				ImageView arrImg = helper.getView(R.id.arrow_img);
				LinearLayout dataLayout = helper.getView(R.id.add_layout);
				// An expanded row shows its document list with a downward arrow; a collapsed one
				// hides it and shows a right arrow.
				if (item.isShow()) {
					dataLayout.setVisibility(View.VISIBLE);
					arrImg.setImageResource(R.mipmap.arr_bottom);
				} else {
					dataLayout.setVisibility(View.GONE);
					arrImg.setImageResource(R.mipmap.arr_right);
				}
				// Rows are recycled and convert runs again on every refresh, so old document views
				// are removed first; otherwise each toggle would add another copy of the entries.
				dataLayout.removeAllViews();
				if (item.getTypeData() != null) {
					for (DeviceManagerBean.DataBean data : item.getTypeData()) {
						View dataView = LayoutInflater.from(DataListActivity.this).inflate(R.layout.item_device_data, null);
						dataLayout.addView(dataView);
						TextView nameTxt = dataView.findViewById(R.id.name_txt_txt);
						nameTxt.setText(data.getInformationName());
						View child = dataView.findViewById(R.id.data_layout);
						child.setOnClickListener(v -> {
							// A URL containing ".jpg" is treated as an image and shown in a web
							// page; any other URL goes to PdfViewActivity, which gets the path,
							// the name and show_share set to false.
							if (data.getInformationUrl().contains(".jpg")) {
								//图片
								WebActivity.startWebActivity(DataListActivity.this, data.getInformationName(), data.getInformationUrl());
							} else {
								Intent intent = new Intent(DataListActivity.this, PdfViewActivity.class);
								intent.putExtra("path", data.getInformationUrl());
								intent.putExtra("name", data.getInformationName());
								intent.putExtra("show_share", false);
								startActivity(intent);
							}
						});
					}
				}
			}
		};
		mRecyclerView.setAdapter(mAdapter);
	}

	@Override
	public void showProgress() {
		// mLoadingDialog comes from the base activity; the checks prevent showing a dialog twice
		// or dismissing one that is not shown.
		if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
	}

	@Override
	public void hideProgress() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}


	@Override
	public void showError(String msg) {
		ToastUtils.showShort(msg);
		// Also closes any loading dialog so it is not left open after a failure.
		hideProgress();
	}
}
