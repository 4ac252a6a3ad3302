/*
 * Builds a rectification notice from the inspection items passed in the "data" extra, then uploads
 * it and records the rectification. Items are split per type and shown twice in a two-group
 * expandable list, and taps toggle item ids into mListOne or mListTwo depending on the group. The
 * user picks a rectifier (presenter.getPersonInfo answered by onGetPersonInfo) and a deadline.
 * Submit then fetches PDF titles once through setPdfList, shows a title dialog and hands
 * everything to ZgtzdActivity. When that returns RESULT_OK the cached PDF is uploaded, onUploadPdf
 * posts the joined item ids, and addAddress opens the PDF in PdfViewActivity and closes this
 * screen.
 */
package com.velravex.smartsitegov.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.base.util.baseui.base.BaseActivity;
import com.base.util.baseui.widget.view.RTextView;
import com.base.util.util.TimeUtils;
import com.base.util.util.ToastUtils;
import com.base.util.util.Utils;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.velravex.smartsitegov.Const;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.adapter.ExpandableListViewAdapter;
import com.velravex.smartsitegov.bean.CreateCheckBean;
import com.velravex.smartsitegov.bean.PersonInfoBean;
import com.velravex.smartsitegov.bean.base.BaseKVBean;
import com.velravex.smartsitegov.presenter.ICreateCheckListPresenter;
import com.velravex.smartsitegov.presenterimpl.CreateCheckListPresenter;
import com.velravex.smartsitegov.util.StringUtil;
import com.velravex.smartsitegov.view.CommonSimpleBottomDialog;
import com.velravex.smartsitegov.view.CustomExpandableListView;
import com.velravex.smartsitegov.view.dialog.RadioDialog;
import com.velravex.smartsitegov.view.dialog.interfaces.OnPositiveClickListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PdfRectifyActivity extends BaseActivity<CreateCheckListPresenter> implements ICreateCheckListPresenter.ICreateCheckListView, View.OnClickListener {

    private CustomExpandableListView mListView;

    /**
     * Items exactly as received in the "data" extra; their ids, not the split copies, are what
     * onUploadPdf joins and submits.
     */
    private ArrayList<CreateCheckBean.Checklist> mSelectList = new ArrayList<>();

    /**
     * One entry per comma-separated type of each received item, with items lacking a type name
     * kept as is; this list backs both list groups and is sent to ZgtzdActivity.
     */
    private ArrayList<CreateCheckBean.Checklist> mSelectListHasSplit = new ArrayList<>();

    /**
     * Adapter group data: index 0 and index 1 both hold the same mSelectListHasSplit object.
     */
    private List<List<CreateCheckBean.Checklist>> mList = new ArrayList<>();

    private Button mButton;

    /**
     * Ids toggled on in group 0, sent to ZgtzdActivity as key_one.
     */
    private ArrayList<Integer> mListOne = new ArrayList<>();

    /**
     * Ids toggled on in group 1, sent as key_two.
     */
    private ArrayList<Integer> mListTwo = new ArrayList<>();


    private ExpandableListViewAdapter adapter;

    private RTextView rtchoosechangepeople;

    private RTextView rtchooselimittime;


    /**
     * Id of the chosen rectifier, taken from the same list position as the name shown in
     * rtchoosechangepeople; null until a choice is made.
     */
    private String mChangeManId;

    /**
     * Null until setPdfList receives titles; createPdf uses null to decide between fetching and
     * showing the dialog. Each title serves as both key and value.
     */
    private List<BaseKVBean<String>> mPdfTitleList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_rectify);

    }

    @Override
    protected CreateCheckListPresenter createPresenter() {
        return new CreateCheckListPresenter(this);
    }

    @Override
    protected void findViews() {
        mListView = findViewById(R.id.expandable_listview);
        mButton = findViewById(R.id.button_submit);
        mButton.setOnClickListener(this);

        mListView.setGroupIndicator(null);


        rtchoosechangepeople = findViewById(R.id.rt_choose_change_people);
        rtchoosechangepeople.setOnClickListener(this);
        rtchooselimittime = findViewById(R.id.rt_choose_limit_time);
        rtchooselimittime.setOnClickListener(this);

    }

    @Override
    protected void init() {
        // Requires the caller to put an ArrayList of Checklist under "data"; the loop below
        // dereferences it without a null check.
        mSelectList = (ArrayList<CreateCheckBean.Checklist>) getIntent().getSerializableExtra("data");
        for (CreateCheckBean.Checklist bean : mSelectList) {
            if (bean.getTypeName() != null) {
                // Example: a type name "A,B" yields two clones carrying the formatted "A" and "B";
                // split drops trailing empty parts, so "A," yields only one clone.
                String[] name = bean.getTypeName().split(",");
                if (name != null && name.length > 0) {
                    for (String s : name) {
                        CreateCheckBean.Checklist clone = bean.cloneBean(bean, StringUtil.formatTypeName(s));
                        mSelectListHasSplit.add(clone);
                    }
                }
            } else {
                // Items without a type name are added as the same instance, not cloned.
                mSelectListHasSplit.add(bean);
            }
        }
        if (mSelectListHasSplit != null && mSelectListHasSplit.size() > 0) {
            for (int i = 0; i < mSelectListHasSplit.size(); i++) {
                // Clears the selection flag on every split entry so the list opens with nothing
                // selected.
                mSelectListHasSplit.get(i).setSelect(false);
            }
            // Adding the same list twice gives two groups with identical rows; only the groupid in
            // the callback below tells the two selections apart.
            mList.add(mSelectListHasSplit);
            mList.add(mSelectListHasSplit);

        }


        adapter = new ExpandableListViewAdapter(this, mList);
        mListView.setAdapter(adapter);
        //二级默认展开
        for (int i = 0; i < mList.size(); i++) {
            mListView.expandGroup(i);
        }


        adapter.registerDataSetObserver(new ExpandableListViewAdapter.ClickAddItemLisenner() {
            @Override
            public void callBack(int id, int groupid) {
                // Toggle: an id already in the group's list is removed, otherwise it is appended.
                // Example: tapping id 7 in group 0 twice leaves mListOne without 7. Any groupid
                // other than 0 counts as group 1.
                if (groupid == 0) {
                    Boolean exist = false;
                    for (int i = 0; i < mListOne.size(); i++) {
                        if (id == mListOne.get(i)) {
                            exist = true;
                        }
                    }
                    if (exist) {
                        for (int i = 0; i < mListOne.size(); i++) {
                            if (id == mListOne.get(i)) {
                                // Removing inside the index loop shifts later elements down;
                                // because add never appends an id that is already present, there
                                // is at most one match.
                                mListOne.remove(i);
                            }
                        }
                    } else {
                        mListOne.add(id);
                    }
                } else {
                    Boolean exist = false;
                    for (int i = 0; i < mListTwo.size(); i++) {
                        if (id == mListTwo.get(i)) {
                            exist = true;
                        }
                    }
                    if (exist) {
                        for (int i = 0; i < mListTwo.size(); i++) {
                            if (id == mListTwo.get(i)) {
                                mListTwo.remove(i);
                            }
                        }
                    } else {
                        mListTwo.add(id);
                    }
                }
            }
        });
    }

    @Override
    public void setList(CreateCheckBean checkBeans) {

    }

    @Override
    public void setPdfList(List<String> pdfTitleList) {
        // If mPdfTitleList is still null, a null response ends here and the next submit asks the
        // presenter again.
        if (pdfTitleList != null) {
            mPdfTitleList = new ArrayList<>();
            for (String s : pdfTitleList) {
                BaseKVBean item = new BaseKVBean(s, s);
                mPdfTitleList.add(item);
            }
        }


        if (mPdfTitleList != null) {
            // Re-enters createPdf now that titles exist, so the title dialog opens right after the
            // first fetch without another tap.
            createPdf();
        }
    }

    @Override
    public void addAddress(CreateCheckBean results) {
        // Opens the same cache PDF that onActivityResult uploaded, titled with the returned record
        // code; finish() removes this screen from the back stack.
        Intent intent = new Intent(PdfRectifyActivity.this, PdfViewActivity.class);
        intent.putExtra("path", Utils.getApp().getExternalCacheDir() + "/new_zgtzd.pdf");
        intent.putExtra("name", results.getCode());
        startActivity(intent);
        finish();
    }

    @Override
    public void onGetPersonInfo(PersonInfoBean bean, int what) {
        // Only what == 1, the rectifier lookup started from onClick, is handled; a null bean or
        // list is ignored.
        if (bean != null && bean.getList() != null) {
            if (what == 1) {
                //整改人
                chooseChangePerson(bean.getList());
            }
        }
    }


    private void chooseChangePerson(List<PersonInfoBean.ListBean> changePeopleList) {

        List<String> list = new ArrayList<>();

        for (PersonInfoBean.ListBean bean : changePeopleList) {
            list.add(bean.getName());
        }


        new CommonSimpleBottomDialog("选择整改人", list, new CommonSimpleBottomDialog.OnCommonClick() {
            @Override
            public void onCommonClickPosition(int position) {
                // list was built from changePeopleList in the same order, so one position indexes
                // both the shown name and its id.
                rtchoosechangepeople.setText(list.get(position));
                mChangeManId = changePeopleList.get(position).getId();
            }
        }).show(fragmentManager, "");
    }

    @Override
    public void showProgress() {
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
        // Errors only dismiss the loading dialog; no message is shown.
        hideProgress();
    }




    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The first argument 1 is the what value that onGetPersonInfo checks before opening the
        // rectifier dialog.
        if (id == R.id.rt_choose_change_people) {
            //选择整改人
            presenter.getPersonInfo(1, Const.SafeOrQuality.PROJECT_ID,
                    533);
        } else if (id == R.id.rt_choose_limit_time) {
            chooseTime();
        }else if (id == R.id.button_submit) {
            // Validation reads the visible labels, so both pickers must have filled them before
            // the PDF flow starts.
            if (TextUtils.isEmpty(rtchoosechangepeople.getText().toString())) {
                ToastUtils.showShort("请指定整改人");
                return;
            }
            if (TextUtils.isEmpty(rtchooselimittime.getText().toString())) {
                ToastUtils.showShort("请选择期限时间");
                return;
            }

            //网络请求获取标题
            createPdf();
        }
    }

    /**
     * Two-step: the first call only requests titles, answered by setPdfList, which calls back
     * here; later calls reuse the cached titles and show the single-choice dialog.
     */
    private void createPdf() {
        if (mPdfTitleList == null) {
            presenter.getPdfList();
        } else {

            // 1. 建立构造器
            RadioDialog.Builder<BaseKVBean<String>> radioBuilder = new RadioDialog.Builder<>(this);
            // 2. 设置标题、内容、确定文案、取消文案
            radioBuilder.setTitle("选择PDF标题头")
                    .setContent(mPdfTitleList)
                    .setConfirmClick("确定", new OnPositiveClickListener<BaseKVBean<String>>() {
                        @Override
                        public void onPositiveClick(View view, BaseKVBean<String> item) {
                            // A missing or empty choice closes the dialog without generating a
                            // PDF.
                            if (item != null && !TextUtils.isEmpty(item.getValue())) {
                                toPdf(item.getValue());
                            }

                        }
                    }).setCancelClick("取消", null);
            // 3. 创建
            RadioDialog retakeDialog = radioBuilder.create();
            //显示
            retakeDialog.show();
        }

    }

    /**
     * Sends the split items, both selection id lists, the chosen title, the deadline and the
     * rectifier name; request code 2 is matched in onActivityResult.
     */
    private void toPdf(String title) {
        Intent intent = new Intent(this, ZgtzdActivity.class);
        intent.putExtra("key_list", mSelectListHasSplit);
        intent.putExtra("key_title", title);
        intent.putExtra("key_one", mListOne);
        intent.putExtra("key_two", mListTwo);
        intent.putExtra("key_time", rtchooselimittime.getText().toString());
        intent.putExtra("key_person", rtchoosechangepeople.getText().toString());
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from ZgtzdActivity triggers the upload; the path is the same cache
        // file that addAddress later shows.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            showProgress();
            presenter.uploadPdf(Utils.getApp().getExternalCacheDir() + "/new_zgtzd.pdf");
        }
    }

    @Override
    public void onUploadPdf(String path) {
        StringBuilder builder = new StringBuilder();

        // Joins the ids of the originally received items with commas. Example: ids 5 and 8 give
        // "5,8,", and the substring below cuts this to "5,8".
        for (int i = 0; i < mSelectList.size(); i++) {
            builder.append(mSelectList.get(i).getId());
            builder.append(",");
        }

        // Type 2 posts to the quality endpoint; any other value uses the safety endpoint, which
        // also takes the project id. Both need mSelectList to be non-empty, since substring(0, -1)
        // on an empty builder throws.
        if (Const.SafeOrQuality.SAFE_OR_QUALITY_TYPE == 2) {
            presenter.addQualityZgAddress(builder.substring(0, builder.length() - 1), mChangeManId, rtchooselimittime.getText().toString(), path);
        } else {
            presenter.addZgAddress(builder.substring(0, builder.length() - 1), mChangeManId, rtchooselimittime.getText().toString(), path, Const.SafeOrQuality.PROJECT_ID);
        }


    }

    private void chooseTime() {
        // All six setType flags are enabled, so the picker asks for the date and the time down to
        // seconds.
        new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The formatted string is shown here and later sent as the deadline by toPdf and
                // onUploadPdf.
                rtchooselimittime.setText(TimeUtils.date2String(date));
            }
        }).setType(new boolean[]{true, true, true, true, true, true}).build().show();

    }


    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    hideProgress();
                    presenter.uploadPdf(Const.ConstantPath.PDF_PATH + "zgtzd.pdf");
                    break;
            }
        }
    };
}
