/*
 * Builds a printable multi-page form from checklist items passed in the starting Intent, and
 * exports it as a PDF. initData reads the extras and splits the items into pages with subList2.
 * initView then inflates one view per page into mBaseLayout: a single-page layout when there is
 * one page, and separate first, middle and last layouts otherwise. Each inflated page view is also
 * kept in mViewList in page order, which is what createPDF later draws. Tapping the header's right
 * text asks for storage permissions; when they are granted, each page view is drawn onto a PDF
 * page, the file is written to the app's external cache directory, and the screen finishes with
 * RESULT_OK.
 */
package com.velravex.smartsitegov.activity;

import android.Manifest;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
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
import com.velravex.smartsitegov.bean.CreateCheckBean;
import com.velravex.smartsitegov.bean.FloorInfoBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.presenter.IZgtzdPresenter;
import com.velravex.smartsitegov.presenterimpl.ZgtzdPresenter;
import com.velravex.smartsitegov.util.TimeUtils;
import com.velravex.smartsitegov.view.MyHeadView;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 整改通知单
 */
public class ZgtzdActivity extends BaseActivity<ZgtzdPresenter> implements IZgtzdPresenter.IZgtzdView {
    /**
     * Intent extra key for the Serializable list of checklist items that initData splits into
     * pages.
     */
    public static final String KEY_LIST = "key_list";
    /**
     * Intent extra key for an Integer list of zero-based indexes shown one-based in bottom_txt1.
     */
    public static final String KEY_ONE = "key_one";
    /**
     * Intent extra key for a second Integer list of zero-based indexes shown one-based in
     * bottom_txt4.
     */
    public static final String KEY_TWO = "key_two";
    /**
     * Intent extra key for the date string that fills the bottom month/day pairs and the
     * year/month/day row.
     */
    public static final String KEY_TIME = "key_time";
    /**
     * Intent extra key for the person name shown after the receiver label and again in
     * bottom_txt8.
     */
    public static final String KEY_PERSON = "key_person";
    /**
     * Intent extra key for an optional title; when it is empty, a fixed label chosen from
     * Const.SafeOrQuality.SAFE_OR_QUALITY_TYPE is used instead.
     */
    public static final String KEY_TITLE = "key_title";
    private MyHeadView myHeadView;
    private LinearLayout mBaseLayout;
    /**
     * Pages of checklist items produced by subList2. Its size decides between the single-page and
     * multi-page layouts, and subList2 always adds at least one page.
     */
    private List<List<CreateCheckBean.Checklist>> mList = new ArrayList<>();
    /**
     * Page views in the order they were added to mBaseLayout. createPDF turns entry i into PDF
     * page i + 1, so this order is the page order of the file.
     */
    private List<View> mViewList = new ArrayList<>();
    /**
     * Zero-based indexes that are printed one-based and joined with " ,"; null when the Intent has
     * no such extra.
     */
    private ArrayList<Integer> mOneList;
    private ArrayList<Integer> mTwoList;
    /**
     * Date string handed to TimeUtils. When it is empty, both month/day pairs are skipped, but the
     * year/month/day row is still attempted inside its try block.
     */
    private String mTime;
    private String mPerson;
    private String title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The content view must be set here so that the head_view and base_layout lookups in
        // findViews can succeed.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zgtzd);
    }

    @Override
    protected ZgtzdPresenter createPresenter() {
        return new ZgtzdPresenter(this);
    }

    @Override
    protected void findViews() {
        // init uses both views found here, so this lookup has to happen before init runs.
        myHeadView = (MyHeadView) findViewById(R.id.head_view);
        mBaseLayout = (LinearLayout) findViewById(R.id.base_layout);
    }

    @Override
    protected void init() {
        // initData must come first, because initView reads mList, title, both index lists, mTime
        // and mPerson, which initData fills.
        initData();
        initView();
        // Export starts only from the header's right text; nothing is written when the screen
        // opens.
        myHeadView.setRightTextClickListerner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RxPermissions emits a single boolean that is true only when both storage
                // permissions are granted. A denial shows a toast and leaves the screen open with
                // no file written.
                new RxPermissions(ZgtzdActivity.this)
                        .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    createPDF();
                                } else {
                                    ToastUtils.showShort("请开启相关权限！");
                                }

                            }
                        });

            }
        });

    }

    private void initData() {
        // Items keep the order the sender used, so their slot positions on the printed pages
        // follow that order.
        List<CreateCheckBean.Checklist> list = (List<CreateCheckBean.Checklist>) getIntent().getSerializableExtra(KEY_LIST);
        title = getIntent().getStringExtra(KEY_TITLE);
        // Clearing before addAll keeps mList to exactly the pages from the current Intent if
        // initData runs again.
        mList.clear();
        // With these arguments, up to 3 items stay on one page. Otherwise the first page takes 4,
        // middle pages take 5 and the last page takes up to 4. For example, 6 items give pages of
        // 4 and 2, and 9 items give pages of 4, 5 and an empty last page.
        mList.addAll(subList2(list, 3, 4, 5, 4));
        mOneList = getIntent().getIntegerArrayListExtra(KEY_ONE);
        // The second index list feeds bottom_txt4 with the same one-based formatting as the first.
        mTwoList = getIntent().getIntegerArrayListExtra(KEY_TWO);
        mTime = getIntent().getStringExtra(KEY_TIME);
        mPerson = getIntent().getStringExtra(KEY_PERSON);
    }

    private void initView() {
        // subList2 yields exactly one page only when there are at most three items, which matches
        // the three image and text slots of the single-page layout.
        if (mList.size() == 1) {
            //单页
            initOnePage();
        } else {
            //多页
            initMorePage();
        }
    }

    private void initOnePage() {
        // mList holds one page here, so the body runs once and fills the whole form: header, up to
        // three items and the signature section.
        for (List<CreateCheckBean.Checklist> list : mList) {
            // The view is inflated with no parent and then added to mBaseLayout. Its size after
            // layout is what createPDF reads as the page width and height.
            View view = LayoutInflater.from(this).inflate(R.layout.item_zgtzd, null);
            mBaseLayout.addView(view);
            mViewList.add(view);
            // An empty page ends the method right after its blank view is added, so the PDF still
            // gets one page but no fields are filled.
            if (list.size() <= 0) {
                return;
            }

            TextView tv_pdf_name_txt = view.findViewById(R.id.pdf_name_txt);
            // A title passed in the Intent wins. Otherwise the label depends only on whether the
            // static SAFE_OR_QUALITY_TYPE equals 2.
            if (!TextUtils.isEmpty(title)) {
                tv_pdf_name_txt.setText(title);
            } else {
                if (Const.SafeOrQuality.SAFE_OR_QUALITY_TYPE == 2) {
                    tv_pdf_name_txt.setText("质量区域");
                } else {
                    tv_pdf_name_txt.setText("安全区域");
                }
            }

            TextView tv_att_txt1 = view.findViewById(R.id.att_txt1);
            // Project name, and below it builder and checking department, are taken from the first
            // item of the page only; empty values print as blank.
            tv_att_txt1.setText(TextUtils.isEmpty(list.get(0).getProjectName()) ? "" : list.get(0).getProjectName());
            TextView tv_att_txt2 = view.findViewById(R.id.att_txt2);

            StringBuffer floor = new StringBuffer();
            // Floor text is built from every floor entry in UserInfoBean whose above and under
            // values are both non-null. An entry with above 12 and under 2 adds "12/-2" followed
            // by a full-width comma.
            for (FloorInfoBean.ListBean bean : UserInfoBean.getFloor()) {
                if (bean != null && bean.getAbove() != null && bean.getUnder() != null) {
                    floor.append(bean.getAbove() + "/-" + bean.getUnder() + "，");
                }
            }
            // 去掉末尾的逗号
            if (floor.length() > 0) {
                // Removes the final full-width comma; the length check keeps an empty builder from
                // throwing.
                floor.deleteCharAt(floor.length() - 1);
            }
            tv_att_txt2.setText(floor.toString());

            // Building size is added on a new line only when it is positive; for example, 3500
            // gives a second line "/3500平方米".
            if (list.get(0).getBuildingSize() > 0) {
                tv_att_txt2.append(TextUtils.isEmpty(String.valueOf(list.get(0).getBuildingSize())) ? "" : ("\n/" + String.valueOf(list.get(0).getBuildingSize()) + "平方米"));
            }

            TextView tv_att_txt3 = view.findViewById(R.id.att_txt3);
            tv_att_txt3.setText(TextUtils.isEmpty(list.get(0).getBuilder()) ? "" : list.get(0).getBuilder());
            TextView tv_att_txt4 = view.findViewById(R.id.att_txt4);
            tv_att_txt4.setText(TextUtils.isEmpty(list.get(0).getCheckDept()) ? "" : list.get(0).getCheckDept());
            TextView tv_att_txt5 = view.findViewById(R.id.att_txt5);
            StringBuffer sb = new StringBuffer();
            // Collects check user names across all items on the page, separated by three spaces. A
            // name is skipped if it already occurs anywhere in the text built so far, including
            // inside a longer name.
            for (CreateCheckBean.Checklist checklist : list) {
                if (checklist.getCheckUserName() != null && !sb.toString().contains(checklist.getCheckUserName())) {
                    sb.append(checklist.getCheckUserName() + "   ");
                }
            }
            tv_att_txt5.setText(TextUtils.isEmpty(sb.toString()) ? "" : sb.toString());

            TextView tv_att_txt5_before = view.findViewById(R.id.att_txt5_before);
            // The label before the user names is always cleared, whatever text the layout gives
            // it.
            tv_att_txt5_before.setText("");

            // The first item's check date fills year1/month1/day1. Any exception from TimeUtils is
            // caught, so those fields keep their layout text.
            try {
                TextView time = view.findViewById(R.id.year1);
                TextView month = view.findViewById(R.id.month1);
                TextView day = view.findViewById(R.id.day1);
                time.setText(TimeUtils.getYear(list.get(0).getCheckTime()));
                month.setText(TimeUtils.getMonth(list.get(0).getCheckTime()));
                day.setText(TimeUtils.getDay(list.get(0).getCheckTime()));
            } catch (Exception e) {

            }

            // Each index is shown plus one, so [0, 2] becomes "1 ,3". A null or empty list leaves
            // bottom_txt1 as laid out.
            if (mOneList != null && mOneList.size() > 0) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < mOneList.size(); i++) {
                    builder.append(mOneList.get(i) + 1);
                    if (i != mOneList.size() - 1) {
                        builder.append(" ,");
                    }
                }
                if (builder.length() > 0) {
                    TextView bottom_txt1 = view.findViewById(R.id.bottom_txt1);
                    bottom_txt1.setText(builder.toString());
                }
            }

            // The same month and day from mTime go to this pair and to bottom_txt5/bottom_txt6
            // below.
            if (!TextUtils.isEmpty(mTime)) {
                TextView month = view.findViewById(R.id.bottom_txt2);
                TextView day = view.findViewById(R.id.bottom_txt3);
                month.setText(TimeUtils.getMonth(mTime));
                day.setText(TimeUtils.getDay(mTime));
            }
            // Uses the same one-based, " ,"-joined formatting as mOneList, written to bottom_txt4.
            if (mTwoList != null && mTwoList.size() > 0) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < mTwoList.size(); i++) {
                    builder.append(mTwoList.get(i) + 1);
                    if (i != mTwoList.size() - 1) {
                        builder.append(" ,");
                    }
                }
                if (builder.length() > 0) {
                    TextView bottom_txt4 = view.findViewById(R.id.bottom_txt4);
                    bottom_txt4.setText(builder.toString());
                }
            }


            if (!TextUtils.isEmpty(mTime)) {
                TextView month = view.findViewById(R.id.bottom_txt5);
                TextView day = view.findViewById(R.id.bottom_txt6);
                month.setText(TimeUtils.getMonth(mTime));
                day.setText(TimeUtils.getDay(mTime));
            }
            // The receiver label is always set, followed by an empty name when mPerson is empty.
            TextView tv = view.findViewById(R.id.bottom_txt7);
            tv.setText("接收人：" + (TextUtils.isEmpty(mPerson) ? "" : mPerson));

            // The year/month/day row uses mTime rather than an item's check time; exceptions are
            // ignored, as above.
            try {
                TextView time = view.findViewById(R.id.year);
                TextView month = view.findViewById(R.id.month);
                TextView day = view.findViewById(R.id.day);
                time.setText(TimeUtils.getYear(mTime));
                month.setText(TimeUtils.getMonth(mTime));
                day.setText(TimeUtils.getDay(mTime));
            } catch (Exception e) {

            }

            // bottom_txt8 repeats the person name without the label.
            TextView tv_4 = view.findViewById(R.id.bottom_txt8);
            tv_4.setText(TextUtils.isEmpty(mPerson) ? "" : mPerson);

            // year2/month2/day2 repeat the first item's check date.
            try {
                TextView bottom_1 = view.findViewById(R.id.year2);
                TextView bottom_2 = view.findViewById(R.id.month2);
                TextView bottom_3 = view.findViewById(R.id.day2);
                bottom_1.setText(TimeUtils.getYear(list.get(0).getCheckTime()));
                bottom_2.setText(TimeUtils.getMonth(list.get(0).getCheckTime()));
                bottom_3.setText(TimeUtils.getDay(list.get(0).getCheckTime()));
            } catch (Exception e) {

            }


            // Each slot shows only the first photo of its item, loaded by GlideUtils from a fixed
            // base address plus the stored path, followed by a three-line text block. Commas in
            // the type name become line breaks, so "A,B" prints on two lines.
            if (list.size() >= 1) {
                if (list.get(0).getPhotoList() != null && list.get(0).getPhotoList().size() > 0) {
                    final ImageView image1 = view.findViewById(R.id.img1);
                    GlideUtils.loadImageView(ZgtzdActivity.this, "http://203.0.113.10/" + list.get(0).getPhotoList().get(0), image1);
                }
                final TextView tConten1 = view.findViewById(R.id.txt1);
                tConten1.setText("问题位置：" + (TextUtils.isEmpty(list.get(0).getPositionName()) ? "" : list.get(0).getPositionName())
                        + "\n问题分类：" + (TextUtils.isEmpty(list.get(0).getTypeName()) ? "" : list.get(0).getTypeName().replace(",", "\n"))
                        + "\n问题描述：" + (TextUtils.isEmpty(list.get(0).getDescription()) ? "" : list.get(0).getDescription()));
            }

            // Slot checks follow the page's item count, so unused slots keep their layout content.
            if (list.size() >= 2) {
                if (list.get(1).getPhotoList() != null && list.get(1).getPhotoList().size() > 0) {
                    final ImageView image2 = view.findViewById(R.id.img2);
                    GlideUtils.loadImageView(ZgtzdActivity.this, "http://203.0.113.10/" + list.get(1).getPhotoList().get(0), image2);
                }
                final TextView tConten2 = view.findViewById(R.id.txt2);
                tConten2.setText("问题位置：" + (TextUtils.isEmpty(list.get(1).getPositionName()) ? "" : list.get(1).getPositionName())
                        + "\n问题分类：" + (TextUtils.isEmpty(list.get(1).getTypeName()) ? "" : list.get(1).getTypeName().replace(",", "\n"))
                        + "\n问题描述：" + (TextUtils.isEmpty(list.get(1).getDescription()) ? "" : list.get(1).getDescription()));
            }

            if (list.size() >= 3) {
                if (list.get(2).getPhotoList() != null && list.get(2).getPhotoList().size() > 0) {
                    final ImageView image3 = view.findViewById(R.id.img3);
                    GlideUtils.loadImageView(ZgtzdActivity.this, "http://203.0.113.10/" + list.get(2).getPhotoList().get(0), image3);
                }
                final TextView tConten3 = view.findViewById(R.id.txt3);
                tConten3.setText("问题位置：" + (TextUtils.isEmpty(list.get(2).getPositionName()) ? "" : list.get(2).getPositionName())
                        + "\n问题分类：" + (TextUtils.isEmpty(list.get(2).getTypeName()) ? "" : list.get(2).getTypeName().replace(",", "\n"))
                        + "\n问题描述：" + (TextUtils.isEmpty(list.get(2).getDescription()) ? "" : list.get(2).getDescription()));
            }
        }
    }

    /**
     * Builds one view per page and picks the layout from the page's position. The first page holds
     * the header and up to four items, middle pages hold items only (up to five), and the last
     * page holds the signature section plus up to four items.
     */
    private void initMorePage() {
        for (List<CreateCheckBean.Checklist> list : mList) {
            // The position is found with indexOf, which compares lists by their elements and
            // returns the first matching page.
            int index = mList.indexOf(list);
            if (index == 0) {
                //首页
                View view = LayoutInflater.from(this).inflate(R.layout.item_zgtzd1, null);
                mBaseLayout.addView(view);
                mViewList.add(view);
                // Returning here ends the whole method, not just this page. With subList2's output
                // from initData, the first page always has four items.
                if (list.size() <= 0) {
                    return;
                }
                // Header filling matches initOnePage: Intent title first, then the label chosen by
                // SAFE_OR_QUALITY_TYPE.
                TextView tv_pdf_name_txt = view.findViewById(R.id.pdf_name_txt);
                if (!TextUtils.isEmpty(title)) {
                    tv_pdf_name_txt.setText(title);
                } else {
                    if (Const.SafeOrQuality.SAFE_OR_QUALITY_TYPE == 2) {
                        tv_pdf_name_txt.setText("质量区域");
                    } else {
                        tv_pdf_name_txt.setText("安全区域");
                    }
                }

                TextView tv_att_txt1 = view.findViewById(R.id.att_txt1);
                tv_att_txt1.setText(TextUtils.isEmpty(list.get(0).getProjectName()) ? "" : list.get(0).getProjectName());
                TextView tv_att_txt2 = view.findViewById(R.id.att_txt2);

                StringBuffer floor = new StringBuffer();
                // The floor text and building size are assembled exactly as on the single page,
                // from UserInfoBean's floor entries.
                for (FloorInfoBean.ListBean bean : UserInfoBean.getFloor()) {
                    if (bean != null && bean.getAbove() != null && bean.getUnder() != null) {
                        floor.append(bean.getAbove() + "/-" + bean.getUnder() + "，");
                    }
                }
                // 去掉末尾的逗号
                if (floor.length() > 0) {
                    floor.deleteCharAt(floor.length() - 1);
                }
                tv_att_txt2.setText(floor.toString());

                if (list.get(0).getBuildingSize() > 0) {
                    tv_att_txt2.append(TextUtils.isEmpty(String.valueOf(list.get(0).getBuildingSize())) ? "" : ("\n/" + String.valueOf(list.get(0).getBuildingSize()) + "平方米"));
                }

                TextView tv_att_txt3 = view.findViewById(R.id.att_txt3);
                tv_att_txt3.setText(TextUtils.isEmpty(list.get(0).getBuilder()) ? "" : list.get(0).getBuilder());
                TextView tv_att_txt4 = view.findViewById(R.id.att_txt4);
                tv_att_txt4.setText(TextUtils.isEmpty(list.get(0).getCheckDept()) ? "" : list.get(0).getCheckDept());
                TextView tv_att_txt5 = view.findViewById(R.id.att_txt5);
                StringBuffer sb = new StringBuffer();
                // Distinct check user names come only from this first page's items, not from later
                // pages.
                for (CreateCheckBean.Checklist checklist : list) {
                    if (checklist.getCheckUserName() != null && !sb.toString().contains(checklist.getCheckUserName())) {
                        sb.append(checklist.getCheckUserName() + "   ");
                    }
                }
                tv_att_txt5.setText(TextUtils.isEmpty(sb.toString()) ? "" : sb.toString());

                TextView tv_att_txt5_before = view.findViewById(R.id.att_txt5_before);
                tv_att_txt5_before.setText("");


                // The first page has four slots, one more than the single-page layout, matching
                // firstSize 4 in initData.
                if (list.size() >= 1) {
                    if (list.get(0).getPhotoList() != null && list.get(0).getPhotoList().size() > 0) {
                        final ImageView image1 = view.findViewById(R.id.img1);
                        GlideUtils.loadImageView(ZgtzdActivity.this, "http://203.0.113.10/" + list.get(0).getPhotoList().get(0), image1);
                    }
                    final TextView tConten1 = view.findViewById(R.id.txt1);
                    tConten1.setText("问题位置：" + (TextUtils.isEmpty(list.get(0).getPositionName()) ? "" : list.get(0).getPositionName())
                            + "\n问题分类：" + (TextUtils.isEmpty(list.get(0).getTypeName()) ? "" : list.get(0).getTypeName().replace(",", "\n"))
                            + "\n问题描述：" + (TextUtils.isEmpty(list.get(0).getDescription()) ? "" : list.get(0).getDescription()));
                }

                if (list.size() >= 2) {
                    if (list.get(1).getPhotoList() != null && list.get(1).getPhotoList().size() > 0) {
                        final ImageView image2 = view.findViewById(R.id.img2);
                        GlideUtils.loadImageView(ZgtzdActivity.this, "http://203.0.113.10/" + list.get(1).getPhotoList().get(0), image2);
                    }
                    final TextView tConten2 = view.findViewById(R.id.txt2);
                    tConten2.setText("问题位置：" + (TextUtils.isEmpty(list.get(1).getPositionName()) ? "" : list.get(1).getPositionName())
                            + "\n问题分类：" + (TextUtils.isEmpty(list.get(1).getTypeName()) ? "" : list.get(1).getTypeName().replace(",", "\n"))
                            + "\n问题描述：" + (TextUtils.isEmpty(list.get(1).getDescription()) ? "" : list.get(1).getDescription()));
                }

                if (list.size() >= 3) {
                    if (list.get(2).getPhotoList() != null && list.get(2).getPhotoList().size() > 0) {
                        final ImageView image3 = view.findViewById(R.id.img3);
                        GlideUtils.loadImageView(ZgtzdActivity.this, "http://203.0.113.10/" + list.get(2).getPhotoList().get(0), image3);
                    }
                    final TextView tConten3 = view.findViewById(R.id.txt3);
                    tConten3.setText("问题位置：" + (TextUtils.isEmpty(list.get(2).getPositionName()) ? "" : list.get(2).getPositionName())
                            + "\n问题分类：" + (TextUtils.isEmpty(list.get(2).getTypeName()) ? "" : list.get(2).getTypeName().replace(",", "\n"))
                            + "\n问题描述：" + (TextUtils.isEmpty(list.get(2).getDescription()) ? "" : list.get(2).getDescription()));
                }

                if (list.size() >= 4) {
                    if (list.get(3).getPhotoList() != null && list.get(3).getPhotoList().size() > 0) {
                        final ImageView image4 = view.findViewById(R.id.img4);
                        GlideUtils.loadImageView(ZgtzdActivity.this, "http://203.0.113.10/" + list.get(3).getPhotoList().get(0), image4);
                    }
                    final TextView tConten4 = view.findViewById(R.id.txt4);
                    tConten4.setText("问题位置：" + (TextUtils.isEmpty(list.get(3).getPositionName()) ? "" : list.get(3).getPositionName())
                            + "\n问题分类：" + (TextUtils.isEmpty(list.get(3).getTypeName()) ? "" : list.get(3).getTypeName().replace(",", "\n"))
                            + "\n问题描述：" + (TextUtils.isEmpty(list.get(3).getDescription()) ? "" : list.get(3).getDescription()));
                }
            } else if (index > 0 && index < mList.size() - 1) {
                //非首页
                View view = LayoutInflater.from(this).inflate(R.layout.item_zgtzd2, null);
                // Middle pages carry no header or signature fields, only item slots.
                mBaseLayout.addView(view);
                mViewList.add(view);
                if (list.size() <= 0) {
                    return;
                }

                // Five slots here match otherSize 5; with subList2's output from initData, a
                // middle page always has exactly five items.
                if (list.size() >= 1) {
                    if (list.get(0).getPhotoList() != null && list.get(0).getPhotoList().size() > 0) {
                        final ImageView image1 = view.findViewById(R.id.img1);
                        GlideUtils.loadImageView(ZgtzdActivity.this, "http://203.0.113.10/" + list.get(0).getPhotoList().get(0), image1);
                    }
                    final TextView tConten1 = view.findViewById(R.id.txt1);
                    tConten1.setText("问题位置：" + (TextUtils.isEmpty(list.get(0).getPositionName()) ? "" : list.get(0).getPositionName())
                            + "\n问题分类：" + (TextUtils.isEmpty(list.get(0).getTypeName()) ? "" : list.get(0).getTypeName().replace(",", "\n"))
                            + "\n问题描述：" + (TextUtils.isEmpty(list.get(0).getDescription()) ? "" : list.get(0).getDescription()));
                }

                if (list.size() >= 2) {
                    if (list.get(1).getPhotoList() != null && list.get(1).getPhotoList().size() > 0) {
                        final ImageView image2 = view.findViewById(R.id.img2);
                        GlideUtils.loadImageView(ZgtzdActivity.this, "http://203.0.113.10/" + list.get(1).getPhotoList().get(0), image2);
                    }
                    final TextView tConten2 = view.findViewById(R.id.txt2);
                    tConten2.setText("问题位置：" + (TextUtils.isEmpty(list.get(1).getPositionName()) ? "" : list.get(1).getPositionName())
                            + "\n问题分类：" + (TextUtils.isEmpty(list.get(1).getTypeName()) ? "" : list.get(1).getTypeName().replace(",", "\n"))
                            + "\n问题描述：" + (TextUtils.isEmpty(list.get(1).getDescription()) ? "" : list.get(1).getDescription()));
                }

                if (list.size() >= 3) {
                    if (list.get(2).getPhotoList() != null && list.get(2).getPhotoList().size() > 0) {
                        final ImageView image3 = view.findViewById(R.id.img3);
                        GlideUtils.loadImageView(ZgtzdActivity.this, "http://203.0.113.10/" + list.get(2).getPhotoList().get(0), image3);
                    }
                    final TextView tConten3 = view.findViewById(R.id.txt3);
                    tConten3.setText("问题位置：" + (TextUtils.isEmpty(list.get(2).getPositionName()) ? "" : list.get(2).getPositionName())
                            + "\n问题分类：" + (TextUtils.isEmpty(list.get(2).getTypeName()) ? "" : list.get(2).getTypeName().replace(",", "\n"))
                            + "\n问题描述：" + (TextUtils.isEmpty(list.get(2).getDescription()) ? "" : list.get(2).getDescription()));
                }

                if (list.size() >= 4) {
                    if (list.get(3).getPhotoList() != null && list.get(3).getPhotoList().size() > 0) {
                        final ImageView image4 = view.findViewById(R.id.img4);
                        GlideUtils.loadImageView(ZgtzdActivity.this, "http://203.0.113.10/" + list.get(3).getPhotoList().get(0), image4);
                    }
                    final TextView tConten4 = view.findViewById(R.id.txt4);
                    tConten4.setText("问题位置：" + (TextUtils.isEmpty(list.get(3).getPositionName()) ? "" : list.get(3).getPositionName())
                            + "\n问题分类：" + (TextUtils.isEmpty(list.get(3).getTypeName()) ? "" : list.get(3).getTypeName().replace(",", "\n"))
                            + "\n问题描述：" + (TextUtils.isEmpty(list.get(3).getDescription()) ? "" : list.get(3).getDescription()));
                }

                if (list.size() >= 5) {
                    if (list.get(4).getPhotoList() != null && list.get(4).getPhotoList().size() > 0) {
                        final ImageView image5 = view.findViewById(R.id.img5);
                        GlideUtils.loadImageView(ZgtzdActivity.this, "http://203.0.113.10/" + list.get(4).getPhotoList().get(0), image5);
                    }
                    final TextView tConten5 = view.findViewById(R.id.txt5);
                    tConten5.setText("问题位置：" + (TextUtils.isEmpty(list.get(4).getPositionName()) ? "" : list.get(4).getPositionName())
                            + "\n问题分类：" + (TextUtils.isEmpty(list.get(4).getTypeName()) ? "" : list.get(4).getTypeName().replace(",", "\n"))
                            + "\n问题描述：" + (TextUtils.isEmpty(list.get(4).getDescription()) ? "" : list.get(4).getDescription()));
                }
            } else if (index == mList.size() - 1) {
                //尾页
                View view = LayoutInflater.from(this).inflate(R.layout.item_zgtzd3, null);
                // The last page is added to mViewList even when its item list is empty, so the
                // signature section always appears as the final PDF page.
                mBaseLayout.addView(view);
                mViewList.add(view);

                try {
                    TextView time = view.findViewById(R.id.year1);
                    TextView month = view.findViewById(R.id.month1);
                    TextView day = view.findViewById(R.id.day1);
                    // The last page may hold no items, so the check date is read from the first
                    // item of the first page.
                    time.setText(TimeUtils.getYear(mList.get(0).get(0).getCheckTime()));
                    month.setText(TimeUtils.getMonth(mList.get(0).get(0).getCheckTime()));
                    day.setText(TimeUtils.getDay(mList.get(0).get(0).getCheckTime()));
                } catch (Exception e) {

                }


                // The index lists, dates and receiver fields are filled exactly as in initOnePage,
                // using the same formatting.
                if (mOneList != null && mOneList.size() > 0) {
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < mOneList.size(); i++) {
                        builder.append(mOneList.get(i) + 1);
                        if (i != mOneList.size() - 1) {
                            builder.append(" ,");
                        }
                    }
                    if (builder.length() > 0) {
                        TextView bottom_txt1 = view.findViewById(R.id.bottom_txt1);
                        bottom_txt1.setText(builder.toString());
                    }
                }

                if (!TextUtils.isEmpty(mTime)) {
                    TextView month = view.findViewById(R.id.bottom_txt2);
                    TextView day = view.findViewById(R.id.bottom_txt3);
                    month.setText(TimeUtils.getMonth(mTime));
                    day.setText(TimeUtils.getDay(mTime));
                }
                if (mTwoList != null && mTwoList.size() > 0) {
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < mTwoList.size(); i++) {
                        builder.append(mTwoList.get(i) + 1);
                        if (i != mTwoList.size() - 1) {
                            builder.append(" ,");
                        }
                    }
                    if (builder.length() > 0) {
                        TextView bottom_txt4 = view.findViewById(R.id.bottom_txt4);
                        bottom_txt4.setText(builder.toString());
                    }
                }


                if (!TextUtils.isEmpty(mTime)) {
                    TextView month = view.findViewById(R.id.bottom_txt5);
                    TextView day = view.findViewById(R.id.bottom_txt6);
                    month.setText(TimeUtils.getMonth(mTime));
                    day.setText(TimeUtils.getDay(mTime));
                }
                // The receiver label is written whether or not mPerson has a value.
                TextView tv = view.findViewById(R.id.bottom_txt7);
                tv.setText("接收人：" + (TextUtils.isEmpty(mPerson) ? "" : mPerson));

                try {
                    TextView time = view.findViewById(R.id.year);
                    TextView month = view.findViewById(R.id.month);
                    TextView day = view.findViewById(R.id.day);
                    time.setText(TimeUtils.getYear(mTime));
                    month.setText(TimeUtils.getMonth(mTime));
                    day.setText(TimeUtils.getDay(mTime));
                } catch (Exception e) {

                }


                TextView tv_4 = view.findViewById(R.id.bottom_txt8);
                tv_4.setText(TextUtils.isEmpty(mPerson) ? "" : mPerson);

                // year2/month2/day2 also use the first page's first item, as the last page's own
                // list can be empty.
                try {
                    TextView bottom_1 = view.findViewById(R.id.year2);
                    TextView bottom_2 = view.findViewById(R.id.month2);
                    TextView bottom_3 = view.findViewById(R.id.day2);
                    bottom_1.setText(TimeUtils.getYear(mList.get(0).get(0).getCheckTime()));
                    bottom_2.setText(TimeUtils.getMonth(mList.get(0).get(0).getCheckTime()));
                    bottom_3.setText(TimeUtils.getDay(mList.get(0).get(0).getCheckTime()));
                } catch (Exception e) {

                }

                // An empty last page stops only here, after the dates, index lists and names are
                // filled. subList2 produces one when the item count minus four is a multiple of
                // five, for example 4 or 9 items.
                if (list.size() <= 0) {
                    return;
                }

                // Four slots here match lastSize 4, the largest remainder subList2 puts on the
                // last page.
                if (list.size() >= 1) {
                    if (list.get(0).getPhotoList() != null && list.get(0).getPhotoList().size() > 0) {
                        final ImageView image1 = view.findViewById(R.id.img1);
                        GlideUtils.loadImageView(ZgtzdActivity.this, "http://203.0.113.10/" + list.get(0).getPhotoList().get(0), image1);
                    }
                    final TextView tConten1 = view.findViewById(R.id.txt1);
                    tConten1.setText("问题位置：" + (TextUtils.isEmpty(list.get(0).getPositionName()) ? "" : list.get(0).getPositionName())
                            + "\n问题分类：" + (TextUtils.isEmpty(list.get(0).getTypeName()) ? "" : list.get(0).getTypeName().replace(",", "\n"))
                            + "\n问题描述：" + (TextUtils.isEmpty(list.get(0).getDescription()) ? "" : list.get(0).getDescription()));
                }

                if (list.size() >= 2) {
                    if (list.get(1).getPhotoList() != null && list.get(1).getPhotoList().size() > 0) {
                        final ImageView image2 = view.findViewById(R.id.img2);
                        GlideUtils.loadImageView(ZgtzdActivity.this, "http://203.0.113.10/" + list.get(1).getPhotoList().get(0), image2);
                    }
                    final TextView tConten2 = view.findViewById(R.id.txt2);
                    tConten2.setText("问题位置：" + (TextUtils.isEmpty(list.get(1).getPositionName()) ? "" : list.get(1).getPositionName())
                            + "\n问题分类：" + (TextUtils.isEmpty(list.get(1).getTypeName()) ? "" : list.get(1).getTypeName().replace(",", "\n"))
                            + "\n问题描述：" + (TextUtils.isEmpty(list.get(1).getDescription()) ? "" : list.get(1).getDescription()));
                }

                if (list.size() >= 3) {
                    if (list.get(2).getPhotoList() != null && list.get(2).getPhotoList().size() > 0) {
                        final ImageView image3 = view.findViewById(R.id.img3);
                        GlideUtils.loadImageView(ZgtzdActivity.this, "http://203.0.113.10/" + list.get(2).getPhotoList().get(0), image3);
                    }
                    final TextView tConten3 = view.findViewById(R.id.txt3);
                    tConten3.setText("问题位置：" + (TextUtils.isEmpty(list.get(2).getPositionName()) ? "" : list.get(2).getPositionName())
                            + "\n问题分类：" + (TextUtils.isEmpty(list.get(2).getTypeName()) ? "" : list.get(2).getTypeName().replace(",", "\n"))
                            + "\n问题描述：" + (TextUtils.isEmpty(list.get(2).getDescription()) ? "" : list.get(2).getDescription()));
                }

                if (list.size() >= 4) {
                    if (list.get(3).getPhotoList() != null && list.get(3).getPhotoList().size() > 0) {
                        final ImageView image4 = view.findViewById(R.id.img4);
                        GlideUtils.loadImageView(ZgtzdActivity.this, "http://203.0.113.10/" + list.get(3).getPhotoList().get(0), image4);
                    }
                    final TextView tConten4 = view.findViewById(R.id.txt4);
                    tConten4.setText("问题位置：" + (TextUtils.isEmpty(list.get(3).getPositionName()) ? "" : list.get(3).getPositionName())
                            + "\n问题分类：" + (TextUtils.isEmpty(list.get(3).getTypeName()) ? "" : list.get(3).getTypeName().replace(",", "\n"))
                            + "\n问题描述：" + (TextUtils.isEmpty(list.get(3).getDescription()) ? "" : list.get(3).getDescription()));
                }
            }
        }
    }

    /**
     * Each page view is drawn at its measured size, so usable pages come only from views that have
     * already gone through layout on screen.
     */
    private void createPDF() {
        if (mList.size() <= 0) return;

        PdfDocument pdfDocument = new PdfDocument();
        // PDF pages follow mViewList order, with page numbers starting at 1. Each page is started,
        // drawn and finished before the next one is started.
        for (int i = 0; i < mViewList.size(); i++) {
            View view = mViewList.get(i);
            //开始绘制每一个页面
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(view.getMeasuredWidth(), view.getMeasuredHeight(), i + 1).create();
            //开始一个新页面
            PdfDocument.Page page = pdfDocument.startPage(pageInfo);
            //绘制
            view.draw(page.getCanvas());
            //结束并关闭一个页面
            pdfDocument.finishPage(page);
        }
        // try-with-resources closes the output stream even when writeTo throws; the outer catch
        // then handles the IOException.
        try {
            // Output always goes to the same file name in the app's external cache directory, so
            // each export replaces the previous one.
            String path = Utils.getApp().getExternalCacheDir() + "/new_zgtzd.pdf";
            File file = new File(path);
            // Any existing file is removed first; FileOutputStream would also truncate it when
            // opening.
            if (file.exists()) {
                file.delete();
            }
            //写入文件路径中
            try (FileOutputStream fos = new FileOutputStream(file)) {
                //输出到指定的路径中
                pdfDocument.writeTo(fos);
            }

        } catch (IOException e) {
            // On a write failure the error is logged and the document is closed. The method
            // returns early, so no result is set and the screen stays open.
            LogUtils.e(e.toString());
            e.printStackTrace();
            pdfDocument.close();
            return;
        }

        //关闭PdfDocument对象
        pdfDocument.close();
        //通知生成成功
        setResult(RESULT_OK);
        // Success sets RESULT_OK with no data Intent and closes the screen; the file path is
        // fixed, not passed back.
        finish();
    }


    /**
     * 超过每页数量则均分pdf
     *
     * @param pageSize 每页显示数量
     */
    private static List<List<CreateCheckBean.Checklist>> subList(List<CreateCheckBean.Checklist> list, int pageSize) {
        List<List<CreateCheckBean.Checklist>> dataList = new ArrayList<List<CreateCheckBean.Checklist>>();

        // Page count is the ceiling of size / pageSize; for example, 7 items with pageSize 3 give
        // pages of 3, 3 and 1. A list no longer than pageSize is returned as the only page.
        if (list.size() > pageSize) {
            int pageCount;
            if (list.size() % pageSize > 0) {
                pageCount = list.size() / pageSize + 1;
            } else {
                pageCount = list.size() / pageSize;
            }

            for (int i = 0; i < pageCount; i++) {
                List<CreateCheckBean.Checklist> listItem = new ArrayList<CreateCheckBean.Checklist>();
                if (i == pageCount - 1) {
                    // The last page takes whatever remains after the full pages before it.
                    for (int j = 0; j < (list.size() - (i * pageSize)); j++) {
                        listItem.add(list.get(i * pageSize + j));
                    }
                } else {
                    for (int k = 0; k < pageSize; k++) {
                        listItem.add(list.get(i * pageSize + k));
                    }
                }
                dataList.add(listItem);
            }
        } else {
            dataList.add(list);
        }
        return dataList;
    }

    /**
     * Splits items into a first page of firstSize, middle pages of otherSize and a last page of up
     * to lastSize, or keeps lists of at most maxSize items as one page. The pages are subList
     * views of the input list, and the last page can be a new empty list.
     */
    private static List<List<CreateCheckBean.Checklist>> subList2(List<CreateCheckBean.Checklist> list, int maxSize, int firstSize, int otherSize, int lastSize) {
        List<List<CreateCheckBean.Checklist>> dataList = new ArrayList<List<CreateCheckBean.Checklist>>();
        /**
         *  如果小于等于maxSize则直接加入一个列表
         */
        if (list.size() <= maxSize) {
            dataList.add(list);
            return dataList;
        }

        // The page count always includes the first page and a final page, even when the final page
        // ends up empty.
        int pageCount = 0;  //页数

        // mode is the count left after the first page and the full middle pages. This relies on
        // list.size() being at least firstSize, which holds in initData because any list longer
        // than 3 has at least 4 items.
        int mode = (list.size() - firstSize) % otherSize;   //取模
        // With mode 0, the layout is the first page, (size - firstSize) / otherSize middle pages,
        // then an empty last page. With mode 1..lastSize, the remainder becomes the last page; for
        // example, 13 items give mode 4 and pages of 4, 5 and 4.
        if (mode == 0) {
            pageCount = 1 + (list.size() - firstSize) / otherSize + 1;
        } else if ((mode > 0) && (mode <= lastSize)) {
            pageCount = 1 + (list.size() - firstSize) / otherSize + 1;
        } else {
            // A remainder larger than lastSize adds one more page. With otherSize 5 and lastSize
            // 4, as initData passes, mode is at most 4, so this branch is not taken there.
            pageCount = 1 + (list.size() - firstSize) / otherSize + 1 + 1;
        }

        // fromIndex tracks where the next slice starts; each full middle page moves it forward by
        // otherSize.
        int fromIndex = 0;
        int toIndex = 0;
        for (int i = 0; i < pageCount; i++) {
            if (i == 0) {
                dataList.add(list.subList(0, firstSize));
                fromIndex = firstSize;
            } else if ((i > 0) && (i < (pageCount - 1))) {
                // When the remainder fits the last page, every middle page is a full otherSize
                // slice.
                if ((mode > 0) && (mode <= lastSize)) {
                    toIndex = fromIndex + otherSize;
                    dataList.add(list.subList(fromIndex, toIndex));
                    fromIndex = toIndex;
                } else {
                    // Otherwise the second-to-last page takes everything left. For example, with 9
                    // items and mode 0 it gets indexes 4 to 8, leaving the last page empty.
                    if (i == (pageCount - 1 - 1)) {
                        dataList.add(list.subList(fromIndex, list.size()));
                    } else {
                        toIndex = fromIndex + otherSize;
                        dataList.add(list.subList(fromIndex, toIndex));
                        fromIndex = toIndex;
                    }
                }
            } else if (i == (pageCount - 1)) {
                if ((mode > 0) && (mode <= lastSize)) {
                    dataList.add(list.subList(fromIndex, list.size()));
                } else {
                    // The empty page still fills a position in the result, so initMorePage builds
                    // the signature layout for it.
                    dataList.add(new ArrayList<>());
                }
            }
        }
        return dataList;
    }

    /**
     * The presenter view callbacks have empty bodies, so progress and error calls from
     * ZgtzdPresenter change nothing on screen.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showError(String msg) {

    }
}
