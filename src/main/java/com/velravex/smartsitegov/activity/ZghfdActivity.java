/*
 * Turns a list of rectification records passed in the launching intent into a multi-page report,
 * builds each page as a view, and writes those views to a PDF in the app's external cache.
 * initData expands each record into one entry per comma-separated type name and splits the entries
 * into a first group of up to three and later groups of up to six. initView inflates one page view
 * per group, fills the header fields only on the first page, and keeps the views in mViewList in
 * page order. After a fixed delay, onCreate calls createPDF, which draws every kept view onto its
 * own PDF page and then finishes the activity.
 */
package com.velravex.smartsitegov.activity;

import android.Manifest;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.util.baseui.base.BaseActivity;
import com.base.util.util.GlideUtils;
import com.base.util.util.LogUtils;
import com.base.util.util.ToastUtils;
import com.base.util.util.Utils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.velravex.smartsitegov.Const;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.AreaRectifyBean;
import com.velravex.smartsitegov.bean.FloorInfoBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.presenter.IZghfdPresenter;
import com.velravex.smartsitegov.presenterimpl.ZghfdPresenter;
import com.velravex.smartsitegov.util.StringUtil;
import com.velravex.smartsitegov.util.TimeUtils;
import com.velravex.smartsitegov.view.MyHeadView;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Uses ZghfdPresenter as its presenter and reports progress and errors through the inherited
 * loading dialog and toasts.
 */
public class ZghfdActivity extends BaseActivity<ZghfdPresenter> implements IZghfdPresenter.IZghfdView {
    private MyHeadView myHeadView;
    private LinearLayout mBaseLayout;
    /**
     * Entries grouped by report page: index 0 holds at most three entries and every later group at
     * most six, which matches the slot counts of the two page layouts.
     */
    private List<List<AreaRectifyBean>> mList = new ArrayList<>();
    /**
     * Inflated page views in the order they were added to mBaseLayout; createPDF turns element i
     * into PDF page i + 1, so the page count comes from this list rather than from mList.
     */
    private List<View> mViewList = new ArrayList<>();
    /**
     * Optional heading from KEY_TITLE; when it is empty, the first page falls back to one of two
     * fixed headings chosen by Const.SafeOrQuality.SAFE_OR_QUALITY_TYPE.
     */
    private String title;

    /**
     * Extra holding a Serializable List<AreaRectifyBean>; initData iterates it directly, so
     * callers must supply it, and every record must have a type name to split.
     */
    public static final String KEY_LIST = "key_list";
    public static final String KEY_TITLE = "key_title";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zghfd);
        showProgress();
        // The pages are captured only after this 1600 ms delay, so createPDF sees the measured
        // sizes from the layout pass and whatever images have been loaded into the views by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgress();
                createPDF();
            }
        }, 1600);
    }


    @Override
    protected ZghfdPresenter createPresenter() {
        return new ZghfdPresenter(this);
    }

    @Override
    protected void findViews() {
        // findViews has to run before init, because initView adds pages to mBaseLayout and init
        // sets listeners on myHeadView.
        myHeadView = (MyHeadView) findViewById(R.id.head_view);
        mBaseLayout = (LinearLayout) findViewById(R.id.base_layout);

    }

    @Override
    protected void init() {
        // initData must run before initView, since initView builds one page per group in mList and
        // mList is empty until initData fills it.
        initData();
        initView();
        myHeadView.setLeftIconClickListerner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The right header text asks for storage read and write permissions; a denial shows a
        // toast, and a grant takes no further step in this handler.
        myHeadView.setRightTextClickListerner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxPermissions rxPermissions = new RxPermissions(ZghfdActivity.this);
                rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (!aBoolean) {
                                    ToastUtils.showShort("请开启相关权限！");
                                }
                            }
                        });
            }
        });
    }

    /**
     * Expands each record into one entry per comma-separated type, each carrying a single type
     * passed through StringUtil.formatTypeName. For example, a record whose type name is "a,b"
     * becomes two entries cloned from the same record. The expanded list is then paginated into
     * mList.
     */
    private void initData() {
        List<AreaRectifyBean> list = (List<AreaRectifyBean>) getIntent().getSerializableExtra(KEY_LIST);
        title = getIntent().getStringExtra(KEY_TITLE);

        List<AreaRectifyBean> beanList = new ArrayList<>();
        for (AreaRectifyBean r : list) {
            String type = r.getTypeName();
            String[] typeArr = type.split(",");
            // String.split never returns null and yields at least one element for a non-null
            // string, so this check only guards the loop shape.
            if (typeArr == null || typeArr.length <= 0) {
                continue;
            }
            //遍历
            for (String str : typeArr) {
                AreaRectifyBean bean = r.cloneBean(r, StringUtil.formatTypeName(str));
                beanList.add(bean);
            }
        }
        // Clearing first keeps a repeated call from stacking a second set of groups onto mList.
        mList.clear();
        // With 10 entries this gives groups [0,3), [3,9) and [9,10), so three pages; with 3 or
        // fewer entries it gives one group.
        List<List<AreaRectifyBean>> all = subList2(beanList, 3, 6);
        mList.addAll(all);
    }

    /**
     * Builds one page view per group, adds it to mBaseLayout and records it in mViewList, so the
     * views appear on screen and are also available for PDF capture.
     */
    private void initView() {
        for (List<AreaRectifyBean> list : mList) {
            // The first group gets layout item_zghfd, which has the header fields and three issue
            // slots; every other group gets item_zghfd1, which has six issue slots and no header.
            if (mList.indexOf(list) == 0) {

                final View inflate = LayoutInflater.from(this).inflate(R.layout.item_zghfd, null);
                mBaseLayout.addView(inflate);
                mViewList.add(inflate);
                // An empty group ends initView entirely: the page view has already been added, but
                // it stays unfilled and no later pages are built. This happens when the intent
                // list is empty, because subList2 then returns a single empty group.
                if (list.size() <= 0) {
                    return;
                }
                TextView nameTxt = inflate.findViewById(R.id.pdf_name_txt);
                if (!TextUtils.isEmpty(title)) {
                    nameTxt.setText(title);
                } else {
                    if (Const.SafeOrQuality.SAFE_OR_QUALITY_TYPE == 2)
                        nameTxt.setText("质量区域");
                    else {
                        nameTxt.setText("安全区域");
                    }
                }
                TextView txt1 = inflate.findViewById(R.id.att_txt1);
                // Header fields are taken from the first entry of the first group only.
                txt1.setText(TextUtils.isEmpty(list.get(0).getProjectName()) ? "" : list.get(0).getProjectName());

                TextView txt2 = inflate.findViewById(R.id.att_txt2);
                StringBuffer sb = new StringBuffer();
                // Each floor with both values present becomes "above/-under", and the floors are
                // joined by a full-width comma. For example, floors (12, 2) and (8, 1) give
                // "12/-2，8/-1"; deleteCharAt then removes the trailing separator.
                List<FloorInfoBean.ListBean> floor = UserInfoBean.getFloor();
                for (FloorInfoBean.ListBean fBean : floor) {
                    if (fBean == null || fBean.getAbove() == null || fBean.getUnder() == null) {
                        continue;
                    }
                    String above = fBean.getAbove();
                    String under = fBean.getUnder();
                    sb.append(above + "/-" + under + "，");
                }
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                txt2.setText(sb.toString());
                // The building size is appended on a new line after a slash, and only when it is
                // positive.
                if (list.get(0).getBuildingSize() > 0) {
                    String total = TextUtils.isEmpty(String.valueOf(list.get(0).getBuildingSize())) ? "" : "\n/" + String.valueOf(list.get(0).getBuildingSize()) + "平方米";
                    txt2.append(total);
                }

                TextView txt3 = inflate.findViewById(R.id.att_txt3);
                txt3.setText(TextUtils.isEmpty(list.get(0).getBuilder()) ? "" : list.get(0).getBuilder());

                TextView txt4 = inflate.findViewById(R.id.att_txt4);
                txt4.setText(TextUtils.isEmpty(list.get(0).getCheckDept()) ? "" : list.get(0).getCheckDept());

                TextView txt5 = inflate.findViewById(R.id.att_txt5);
                StringBuffer sb1 = new StringBuffer();
                // Collects check-user names separated by three spaces. Duplicates are detected
                // with contains on the text built so far, so a name that already appears inside an
                // earlier name, such as "A" after "AB", is also left out.
                for (AreaRectifyBean r : list) {
                    if (r.getCheckUserName() != null && !sb1.toString().contains(r.getCheckUserName())) {
                        sb1.append(r.getCheckUserName() + "   ");
                    }
                }
                txt5.setText(TextUtils.isEmpty(sb1.toString()) ? "" : sb1.toString());

                TextView txt6 = inflate.findViewById(R.id.bottom_txt1);
                // The year, month and day of the first entry's check time, split by TimeUtils, are
                // placed into the fixed report sentence.
                String firstTxt = "         " + "根据公司  " +
                        TimeUtils.getYear(list.get(0).getCheckTime()) +
                        "  年  " +
                        TimeUtils.getMonth(list.get(0).getCheckTime()) +
                        "  月  " +
                        TimeUtils.getDay(list.get(0).getCheckTime()) +
                        "  日的检查整改通知单，我项目已经完成了整改工作，现上报，请公司进行复核。" + " ";
                txt6.setText(firstTxt);

                TextView txt7 = inflate.findViewById(R.id.bottom_txt2);
                txt7.setText(TextUtils.isEmpty(list.get(0).getRectifyDept()) ? "" : list.get(0).getRectifyDept());

                TextView txt8 = inflate.findViewById(R.id.bottom_txt3);
                txt8.setText(TextUtils.isEmpty(list.get(0).getUserRectifyName()) ? "" : list.get(0).getUserRectifyName());

                TextView txt9 = inflate.findViewById(R.id.bottom_txt4);
                // Only the text before the first space is kept, so a "date time" value shows just
                // its date part; an empty check time shows as blank.
                String time = list.get(0).getCheckTime();
                if (TextUtils.isEmpty(list.get(0).getCheckTime())) {
                    time = "";
                } else {
                    String[] timeStr = time.split(" ");
                    if (timeStr != null && timeStr.length > 0) {
                        time = timeStr[0];
                    }
                }
                txt9.setText(time);


                //第1个图标题
                if (list.size() >= 1) {
                    if (list.get(0).getPhotoList() != null &&
                            list.get(0).getPhotoList().size() > 0) {
                        ImageView img1 = inflate.findViewById(R.id.img1);
                        GlideUtils.loadImageView(this, "http://203.0.113.10/" + list.get(0).getPhotoList().get(0), img1);
                    }

                    TextView tv1 = inflate.findViewById(R.id.txt1);
                    String str1 = "问题位置：" + (TextUtils.isEmpty(list.get(0).getPositionName()) ? "" : list.get(0).getPositionName()) +
                            "\n问题分类：" + (TextUtils.isEmpty(list.get(0).getTypeName()) ? "" : list.get(0).getTypeName().replace(",", "\n")) +
                            "\n问题描述：" + (TextUtils.isEmpty(list.get(0).getDescription()) ? "" : list.get(0).getDescription());
                    tv1.setText(str1);
                }
                if (list.size() >= 2) {
                    if (list.get(1).getPhotoList() != null &&
                            list.get(1).getPhotoList().size() > 0) {
                        ImageView img2 = inflate.findViewById(R.id.img2);
                        GlideUtils.loadImageView(this, "http://203.0.113.10/" + list.get(1).getPhotoList().get(0), img2);
                    }
                    TextView tv2 = inflate.findViewById(R.id.txt2);
                    String str2 = "问题位置：" + (TextUtils.isEmpty(list.get(1).getPositionName()) ? "" : list.get(1).getPositionName()) +
                            "\n问题分类：" + (TextUtils.isEmpty(list.get(1).getTypeName()) ? "" : list.get(1).getTypeName().replace(",", "\n")) +
                            "\n问题描述：" + (TextUtils.isEmpty(list.get(1).getDescription()) ? "" : list.get(1).getDescription());
                    tv2.setText(str2);
                }
                if (list.size() >= 3) {
                    if (list.get(2).getPhotoList() != null &&
                            list.get(2).getPhotoList().size() > 0) {
                        ImageView img3 = inflate.findViewById(R.id.img3);
                        GlideUtils.loadImageView(this, "http://203.0.113.10/" + list.get(2).getPhotoList().get(0), img3);
                    }
                    TextView tv3 = inflate.findViewById(R.id.txt3);
                    String str3 = "问题位置：" + (TextUtils.isEmpty(list.get(2).getPositionName()) ? "" : list.get(2).getPositionName()) +
                            "\n问题分类：" + (TextUtils.isEmpty(list.get(2).getTypeName()) ? "" : list.get(2).getTypeName().replace(",", "\n")) +
                            "\n问题描述：" + (TextUtils.isEmpty(list.get(2).getDescription()) ? "" : list.get(2).getDescription());
                    tv3.setText(str3);
                }

            } else {

                final View inflate = LayoutInflater.from(this).inflate(R.layout.item_zghfd1, null);
                mBaseLayout.addView(inflate);
                mViewList.add(inflate);
                if (list.size() <= 0) {
                    return;
                }
                // Fills slots in the same way as the first page, extended to six entries; the
                // header fields are not set on these pages.
                if (list.size() >= 1) {
                    if (list.get(0).getPhotoList() != null &&
                            list.get(0).getPhotoList().size() > 0) {
                        ImageView img1 = inflate.findViewById(R.id.img1);
                        GlideUtils.loadImageView(this, "http://203.0.113.10/" + list.get(0).getPhotoList().get(0), img1);
                    }

                    TextView tv1 = inflate.findViewById(R.id.txt1);
                    String str1 = "问题位置：" + (TextUtils.isEmpty(list.get(0).getPositionName()) ? "" : list.get(0).getPositionName()) +
                            "\n问题分类：" + (TextUtils.isEmpty(list.get(0).getTypeName()) ? "" : list.get(0).getTypeName().replace(",", "\n")) +
                            "\n问题描述：" + (TextUtils.isEmpty(list.get(0).getDescription()) ? "" : list.get(0).getDescription());
                    tv1.setText(str1);
                }
                if (list.size() >= 2) {
                    if (list.get(1).getPhotoList() != null &&
                            list.get(1).getPhotoList().size() > 0) {
                        ImageView img2 = inflate.findViewById(R.id.img2);
                        GlideUtils.loadImageView(this, "http://203.0.113.10/" + list.get(1).getPhotoList().get(0), img2);
                    }
                    TextView tv2 = inflate.findViewById(R.id.txt2);
                    String str2 = "问题位置：" + (TextUtils.isEmpty(list.get(1).getPositionName()) ? "" : list.get(1).getPositionName()) +
                            "\n问题分类：" + (TextUtils.isEmpty(list.get(1).getTypeName()) ? "" : list.get(1).getTypeName().replace(",", "\n")) +
                            "\n问题描述：" + (TextUtils.isEmpty(list.get(1).getDescription()) ? "" : list.get(1).getDescription());
                    tv2.setText(str2);
                }
                if (list.size() >= 3) {
                    if (list.get(2).getPhotoList() != null &&
                            list.get(2).getPhotoList().size() > 0) {
                        ImageView img3 = inflate.findViewById(R.id.img3);
                        GlideUtils.loadImageView(this, "http://203.0.113.10/" + list.get(2).getPhotoList().get(0), img3);
                    }
                    TextView tv3 = inflate.findViewById(R.id.txt3);
                    String str3 = "问题位置：" + (TextUtils.isEmpty(list.get(2).getPositionName()) ? "" : list.get(2).getPositionName()) +
                            "\n问题分类：" + (TextUtils.isEmpty(list.get(2).getTypeName()) ? "" : list.get(2).getTypeName().replace(",", "\n")) +
                            "\n问题描述：" + (TextUtils.isEmpty(list.get(2).getDescription()) ? "" : list.get(2).getDescription());
                    tv3.setText(str3);
                }
                if (list.size() >= 4) {
                    if (list.get(3).getPhotoList() != null &&
                            list.get(3).getPhotoList().size() > 0) {
                        ImageView img4 = inflate.findViewById(R.id.img4);
                        GlideUtils.loadImageView(this, "http://203.0.113.10/" + list.get(3).getPhotoList().get(0), img4);
                    }
                    TextView tv4 = inflate.findViewById(R.id.txt4);
                    String str4 = "问题位置：" + (TextUtils.isEmpty(list.get(3).getPositionName()) ? "" : list.get(3).getPositionName()) +
                            "\n问题分类：" + (TextUtils.isEmpty(list.get(3).getTypeName()) ? "" : list.get(3).getTypeName().replace(",", "\n")) +
                            "\n问题描述：" + (TextUtils.isEmpty(list.get(3).getDescription()) ? "" : list.get(3).getDescription());
                    tv4.setText(str4);
                }
                if (list.size() >= 5) {
                    if (list.get(4).getPhotoList() != null &&
                            list.get(4).getPhotoList().size() > 0) {
                        ImageView img5 = inflate.findViewById(R.id.img5);
                        GlideUtils.loadImageView(this, "http://203.0.113.10/" + list.get(4).getPhotoList().get(0), img5);
                    }
                    TextView tv5 = inflate.findViewById(R.id.txt5);
                    String str5 = "问题位置：" + (TextUtils.isEmpty(list.get(4).getPositionName()) ? "" : list.get(4).getPositionName()) +
                            "\n问题分类：" + (TextUtils.isEmpty(list.get(4).getTypeName()) ? "" : list.get(4).getTypeName().replace(",", "\n")) +
                            "\n问题描述：" + (TextUtils.isEmpty(list.get(4).getDescription()) ? "" : list.get(4).getDescription());
                    tv5.setText(str5);
                }
                if (list.size() >= 6) {
                    if (list.get(5).getPhotoList() != null &&
                            list.get(5).getPhotoList().size() > 0) {
                        ImageView img6 = inflate.findViewById(R.id.img6);
                        GlideUtils.loadImageView(this, "http://203.0.113.10/" + list.get(5).getPhotoList().get(0), img6);
                    }
                    TextView tv6 = inflate.findViewById(R.id.txt6);
                    String str6 = "问题位置：" + (TextUtils.isEmpty(list.get(5).getPositionName()) ? "" : list.get(5).getPositionName()) +
                            "\n问题分类：" + (TextUtils.isEmpty(list.get(5).getTypeName()) ? "" : list.get(5).getTypeName().replace(",", "\n")) +
                            "\n问题描述：" + (TextUtils.isEmpty(list.get(5).getDescription()) ? "" : list.get(5).getDescription());
                    tv6.setText(str6);
                }
            }

        }
    }

    @Override
    public void showProgress() {
        // The null and isShowing guards make repeated show or hide calls harmless and tolerate a
        // dialog that was never created.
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
        // The message is shown before the dialog is dismissed, so any progress shown earlier is
        // always cleared when an error arrives.
        ToastUtils.showShort(msg);
        hideProgress();
    }

    private void createPDF() {
        // With no groups the method returns before any file is written, and the activity stays
        // open with no result set.
        if (mList.size() <= 0) {
            return;
        }
        PdfDocument document = new PdfDocument();
        // Each page view becomes one PDF page, and its measured width and height are used directly
        // as the page size. Views are drawn as they stand at this moment, so content that has not
        // yet loaded is not captured.
        for (int i = 0, n = mViewList.size(); i < n; i++) {
            View view = mViewList.get(i);
            View content = view;
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(
                    content.getMeasuredWidth(),
                    content.getMeasuredHeight(), i + 1).create();
            PdfDocument.Page page = document.startPage(pageInfo);
            content.draw(page.getCanvas());
            document.finishPage(page);
        }

        // An IOException is logged and the activity finishes without RESULT_OK, so only a
        // successful write reports RESULT_OK.
        try {
            // The output uses a fixed name in the external cache directory; the old file is
            // deleted first, so each run replaces the previous report.
            String mFilePath = Utils.getApp().getExternalCacheDir() + "/new_zghfd.pdf";
            File file = new File(mFilePath);
            if (file.exists()) {
                file.delete();
            }
            // Try-with-resources closes the stream once writeTo returns or throws, and the
            // document is closed separately on both paths.
            try (FileOutputStream out = new FileOutputStream(file)) {
                document.writeTo(out);
            }

        } catch (IOException e) {
            LogUtils.e(e.toString());
            e.printStackTrace();
            document.close();
            finish();
            return;
        }
        document.close();
        // Reached only after writeTo has completed, and the activity finishes on this path as
        // well.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 通过for循环将list拆分为分页集合
     */
    private static List<List<AreaRectifyBean>> subList(List<AreaRectifyBean> targe, int size) {
        // Cuts the list into consecutive groups of a fixed size. For example, 7 entries with size
        // 3 give [0,1,2], [3,4,5], [6]. A list no longer than size is returned as the single group
        // itself, not as a copy.
        List<List<AreaRectifyBean>> listArr = new ArrayList<>();
        if (targe.size() > size) {
            //获取被拆分的数组个数
            int arrSize = targe.size() % size == 0 ? targe.size() / size : targe.size() / size + 1;
            //arrSize-1为了应对并不是所有的数据刚好按照你想要的条目数分完，不够分最后的的不足条目数的集合
            for (int i = 0; i < arrSize; i++) {
                List<AreaRectifyBean> sonList = new ArrayList<>();
                // The last group takes whatever remains, which is targe.size() - i * size
                // elements, between 1 and size.
                if (i == arrSize - 1) {
                    for (int j = 0; j < targe.size() - i * size; j++) {
                        sonList.add(targe.get(i * size + j));
                    }
                } else {
                    for (int j = 0; j < size; j++) {
                        sonList.add(targe.get(i * size + j));
                    }
                }
                listArr.add(sonList);
            }
        } else {
            //targe数组本身长度就小于你想要的条目数，剩下需要做的仅仅是把targe添加到集合
            listArr.add(targe);
        }
        return listArr;
    }

    /**
     * Like subList, but the first group has its own length "first" and every later group has
     * "size". Groups are subList views backed by targe, so any later change to targe shows up in
     * them.
     */
    private static List<List<AreaRectifyBean>> subList2(List<AreaRectifyBean> targe, int first, int size) {
        List<List<AreaRectifyBean>> listArr = new ArrayList<>();
        int last = 0;
        if (targe.size() <= first) {
            listArr.add(targe);
        } else {
            // The count is one first group plus the rest divided by size, rounded up. For example,
            // 10 entries with first 3 and size 6 leave 7, and 7 % 6 = 1 gives 7 / 6 + 2 = 3
            // groups, while 9 entries leave 6, giving 2 groups.
            int arrSize = ((targe.size() - first) % size) > 0 ? (targe.size() - first) / size + 1 + 1 : (targe.size() - first) / size + 1;
            for (int i = 0; i < arrSize; i++) {
                if (i == 0) {
                    List<AreaRectifyBean> subList = targe.subList(0, first);
                    listArr.add(subList);
                    // last always holds the start index of the next group: it is 3 after the first
                    // group and grows by size after each middle group.
                    last = last + first;
                } else if (i == arrSize - 1) {
                    //拆分最后一部分
                    List<AreaRectifyBean> subList = targe.subList(last, targe.size());
                    // The final group runs from last to the end, so it holds between 1 and size
                    // entries.
                    listArr.add(subList);
                } else {
                    // Middle groups are exactly size long; the arrSize calculation guarantees last
                    // + size never passes the end here.
                    List<AreaRectifyBean> subList = targe.subList(last, last + size);
                    listArr.add(subList);
                    last = last + size;
                }
            }

        }
        return listArr;
    }


}
