/*
 * Presents a three-column grid of people as check boxes and hands the checked ones back on
 * confirm. The adapter draws each cell from the constructor's list, and every toggle adds or
 * removes that person in mCheckPersonList. Tapping the confirm text passes that list to
 * OnCheckPerson and closes the dialog.
 */
package com.velravex.smartsitegov.view;

import android.annotation.SuppressLint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.base.util.baseui.dialog.base_dialog.BaseBottomDialogFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.PersonInfoBean;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class ChooseNotifyPeopleBottomDialog extends BaseBottomDialogFragment implements View.OnClickListener {
    private TextView mTvTitle;
    private TextView mSure;
    private RecyclerView mRv;
    private BaseQuickAdapter mAdapter;
    private String mTitle;
    private List<PersonInfoBean.ListBean> mList;
    /**
     * Created with the instance, so choices survive a rebuild of the view for as long as this
     * dialog object lives.
     */
    private List<PersonInfoBean.ListBean> mCheckPersonList = new ArrayList<>();
    private OnCheckPerson mOnCheckPerson;

    public ChooseNotifyPeopleBottomDialog(String title, List<PersonInfoBean.ListBean> list, OnCheckPerson onCheckPerson) {
        mTitle = title;
        mList = list;
        mOnCheckPerson = onCheckPerson;
    }

    @Override
    public void onStart() {
        //内容充冲满1/4至1/2
        setUseSizePerEnabled(true);
        setWidthPer(1f);
        setHeightPer(0.4f);
        super.onStart();
    }

    @SuppressLint("ValidFragment")

    @Override
    public void bindView(View v) {
        mTvTitle = v.findViewById(R.id.tv_title);
        mSure = v.findViewById(R.id.tv_sure);
        mSure.setOnClickListener(this);
        mRv = v.findViewById(R.id.recycle_view);
        mTvTitle.setText(mTitle);
        initView();
    }

    private void initView() {
        mRv.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mAdapter = new BaseQuickAdapter<PersonInfoBean.ListBean, BaseViewHolder>(R.layout.item_notify_people_dialog, mList) {
            @Override
            protected void convert(final BaseViewHolder helper, PersonInfoBean.ListBean item) {
                CheckBox view = helper.getView(R.id.check);
                view.setText(item.getName());
                // The old listener is detached first because recycled check boxes keep it. Without
                // this, setChecked would fire it and change another row's selection.
                view.setOnCheckedChangeListener(null);
                // The checked state comes from membership in the selection list, tested with the
                // bean's equals.
                view.setChecked(mCheckPersonList.contains(item));
                view.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            // The position is read when the box is toggled, not when the cell was
                            // bound, so it refers to the cell currently in that place.
                            mCheckPersonList.add(mList.get(helper.getAdapterPosition()));
                        } else {
                            mCheckPersonList.remove(mList.get(helper.getAdapterPosition()));

                        }
                    }
                });
            }
        };
        mRv.setAdapter(mAdapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure:
                // The callback receives mCheckPersonList itself, the same list the check boxes
                // keep editing.
                mOnCheckPerson.onCheckPerson(mCheckPersonList);
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.view_notify_people_bottom_dialog;
    }

    public interface OnCheckPerson {
        void onCheckPerson(List<PersonInfoBean.ListBean> person);
    }

}
