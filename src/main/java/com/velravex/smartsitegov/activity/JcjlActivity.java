/*
 * Builds a printable inspection record from a serialized list of check items passed in the
 * launching intent, then saves it as a multi-page PDF. initData expands each item into one entry
 * per comma-separated type and splits the entries into pages of at most four, then at most six.
 * initView inflates one layout per page into the base layout and fills its header, entries and
 * footer. mViewList keeps the inflated page views in page order. When the header's right text is
 * tapped and storage permissions are granted, createPDF draws each view onto its own PDF page, and
 * the activity finishes with a result code that says whether the file was written.
 */
package com.velravex.smartsitegov.activity;

import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.velravex.smartsitegov.presenter.IJcjlPresenter;
import com.velravex.smartsitegov.presenterimpl.JcjlPresenter;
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
 * A presenter is created for this screen, but the shown code calls none of its methods, and every
 * IJcjlView callback here is empty.
 */
public class JcjlActivity extends BaseActivity<JcjlPresenter> implements IJcjlPresenter.IJcjlView {

    private MyHeadView myHeadView;
    /**
     * Inflated page views, in the same order as mList; createPDF turns entry i into PDF page i +
     * 1, so the two lists must stay aligned.
     */
    private List<View> mViewList = new ArrayList<>();
    /**
     * Pages of check entries from subList2. The first page holds at most 4 entries and each later
     * page at most 6, matching the slots in item_jcjl and item_jcjl1.
     */
    List<List<CreateCheckBean.Checklist>> mList = new ArrayList<>();
    private LinearLayout mBaseLayout;
    /**
     * Optional heading read from KEY_TITLE; when it is empty, initView uses one of two fixed
     * labels chosen by Const.SafeOrQuality.SAFE_OR_QUALITY_TYPE.
     */
    private String title;

    /**
     * Intent extra keys: KEY_LIST carries a serializable List of CreateCheckBean.Checklist, and
     * KEY_TITLE carries a String heading.
     */
    public static final String KEY_LIST = "key_list";
    public static final String KEY_TITLE = "key_title";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jcjl);
    }

    @Override
    protected JcjlPresenter createPresenter() {
        return new JcjlPresenter(this);
    }

    @Override
    protected void findViews() {
        myHeadView = (MyHeadView) findViewById(R.id.head_view);
        mBaseLayout = (LinearLayout) findViewById(R.id.base_layout);
    }

    @Override
    protected void init() {
        // initData must run first, because initView reads the mList and title that it fills.
        initData();
        initView();

        // Tapping the right header text exports the PDF. Storage permissions are requested on
        // every tap; createPDF runs only when all requested permissions are granted, otherwise a
        // toast asks the user to enable them.
        myHeadView.setRightTextClickListerner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new RxPermissions(JcjlActivity.this).request("android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE").subscribe(new Consumer<Boolean>() {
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
        // The loop below iterates over this list directly, so it needs the KEY_LIST extra to be
        // present.
        List<CreateCheckBean.Checklist> mData = (List<CreateCheckBean.Checklist>) getIntent().getSerializableExtra(KEY_LIST);
        title = getIntent().getStringExtra(KEY_TITLE);
        List<CreateCheckBean.Checklist> mlist2 = new ArrayList<>();
        for (CreateCheckBean.Checklist bean : mData) {

            // An item with a type name becomes one cloned entry per comma-separated part, each
            // part passed through StringUtil.formatTypeName; for example, "a,b" yields two entries
            // from one item. An item with a null type name is kept as it is.
            if (bean.getTypeName() != null) {
                String[] type = bean.getTypeName().split(",");
                if (type != null && type.length > 0) {
                    for (String typeStr : type) {
                        mlist2.add(bean.cloneBean(bean, StringUtil.formatTypeName(typeStr)));
                    }
                }
            } else {
                mlist2.add(bean);
            }
        }
        mList.clear();
        // Clearing first keeps pages from an earlier call from adding up. With 15 expanded
        // entries, the pages hold 4, 6 and 5 entries.
        mList.addAll(subList2(mlist2, 4, 6));
    }

    /**
     * Inflates one view per page and adds it to mBaseLayout and mViewList before filling it, so
     * even an empty page becomes part of the PDF. Page 0 uses item_jcjl, which has the project
     * header and four entry slots; every other page uses item_jcjl1, which has six slots.
     */
    private void initView() {
        View view;
        for (List<CreateCheckBean.Checklist> mlitem : mList) {
            // indexOf compares lists by content and returns the first match, so page is the
            // position of the first page equal to this one.
            int page = mList.indexOf(mlitem);
            if (page == 0) {
                view = LayoutInflater.from(this).inflate(R.layout.item_jcjl, null);
                mBaseLayout.addView(view);
                mViewList.add(view);
                // A page can only be empty when there were no entries at all. The blank view stays
                // in both lists and building stops.
                if (mlitem.size() <= 0) return;
                TextView pdf_name_txt = (TextView) view.findViewById(R.id.pdf_name_txt);
                if (!TextUtils.isEmpty(title)) {
                    pdf_name_txt.setText(title);
                } else {
                    if (Const.SafeOrQuality.SAFE_OR_QUALITY_TYPE == 2) {
                        pdf_name_txt.setText("质量区域");
                    } else {
                        pdf_name_txt.setText("安全区域");
                    }
                }

                TextView att_txt1 = (TextView) view.findViewById(R.id.att_txt1);
                // Project, builder and checking-unit header fields all come from the first entry
                // of the page; a null or empty value prints as blank.
                att_txt1.setText(TextUtils.isEmpty(mlitem.get(0).getProjectName()) ?
                        "" : mlitem.get(0).getProjectName());//项目名称

                TextView att_txt2 = (TextView) view.findViewById(R.id.att_txt2);//楼层
                // Joins every floor whose above and under values are both non-null as
                // "above/-under" with a full-width comma, then drops the trailing comma; floors
                // (10,2) and (5,1) give "10/-2，5/-1".
                StringBuffer stringBuffer = new StringBuffer();
                for (FloorInfoBean.ListBean bean : UserInfoBean.getFloor()) {
                    if (bean != null && bean.getAbove() != null && bean.getUnder() != null) {
                        stringBuffer.append(bean.getAbove() + "/-" + bean.getUnder() + "，");
                    }
                }
                if (stringBuffer.length() > 0) {
                    stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                }
                att_txt2.setText(stringBuffer.toString());
                // The building area goes on a new line after the floors, and only when it is
                // positive.
                if (mlitem.get(0).getBuildingSize() > 0) {
                    att_txt2.append(TextUtils.isEmpty(String.valueOf(mlitem.get(0).getBuildingSize())) ?
                            "" : "\n/" + String.valueOf(mlitem.get(0).getBuildingSize()) + "平方米");//建筑面积
                }

                TextView att_txt3 = (TextView) view.findViewById(R.id.att_txt3);
                att_txt3.setText(TextUtils.isEmpty(mlitem.get(0).getBuilder()) ?
                        "" : mlitem.get(0).getBuilder());//施工单位

                TextView att_txt4 = (TextView) view.findViewById(R.id.att_txt4);
                att_txt4.setText(TextUtils.isEmpty(mlitem.get(0).getCheckDept()) ?
                        "" : mlitem.get(0).getCheckDept());//检查单位

                TextView att_txt5 = (TextView) view.findViewById(R.id.att_txt5);
                StringBuffer stringBuffer1 = new StringBuffer();
                // Collects distinct inspector names separated by three spaces. A name is skipped
                // when it already appears anywhere in the text built so far.
                for (CreateCheckBean.Checklist checkUserName : mlitem) {
                    if (checkUserName.getCheckUserName() != null && !stringBuffer1.toString().contains(checkUserName.getCheckUserName()))
                        stringBuffer1.append(checkUserName.getCheckUserName() + "   ");
                }
                att_txt5.setText(TextUtils.isEmpty(stringBuffer1.toString()) ? "" : stringBuffer1.toString());

                TextView att_txt5_before = (TextView) view.findViewById(R.id.att_txt5_before);
                att_txt5_before.setText("");

                RelativeLayout bottom_layout = (RelativeLayout) view.findViewById(R.id.bottom_layout);
                // The footer, with the receiver label and the check date, shows on page 0 only
                // when that is the sole page; otherwise only the last page shows it. INVISIBLE
                // keeps the footer's space in the layout.
                if (mList.size() == 1) {
                    bottom_layout.setVisibility(View.VISIBLE);
                    TextView bottom_txt1 = (TextView) view.findViewById(R.id.bottom_txt1);
                    bottom_txt1.setText("接收人：");
                    TextView year = (TextView) view.findViewById(R.id.year);
                    TextView month = (TextView) view.findViewById(R.id.month);
                    TextView day = (TextView) view.findViewById(R.id.day);
                    // Year, month and day come from the first entry's check time. Any exception is
                    // swallowed, and the fields keep their inflated text.
                    try {
                        year.setText(TimeUtils.getYear(mlitem.get(0).getCheckTime()));
                        month.setText(TimeUtils.getMonth(mlitem.get(0).getCheckTime()));
                        day.setText(TimeUtils.getDay(mlitem.get(0).getCheckTime()));
                    } catch (Exception exception) {
                    }
                } else {
                    bottom_layout.setVisibility(View.INVISIBLE);
                }

                // Each filled slot gets the entry's first photo, loaded through GlideUtils from a
                // fixed host prefix plus the stored path. It also gets a three-line text of
                // position, category and description, where commas in the category become line
                // breaks and empty fields print as blank.
                if (mlitem.size() >= 1) {
                    if (mlitem.get(0).getPhotoList() != null && mlitem.get(0).getPhotoList().size() > 0) {
                        ImageView img1 = (ImageView) view.findViewById(R.id.img1);
                        GlideUtils.loadImageView(this, "http://203.0.113.10/" + mlitem.get(0).getPhotoList().get(0), img1);
                    }

                    TextView txt1 = (TextView) view.findViewById(R.id.txt1);
                    txt1.setText("问题位置：" + (TextUtils.isEmpty(mlitem.get(0).getPositionName()) ? "" : mlitem.get(0).getPositionName())
                            + "\n问题分类：" + (TextUtils.isEmpty(mlitem.get(0).getTypeName()) ? "" : mlitem.get(0).getTypeName()).replace(",", "\n")
                            + "\n问题描述：" + (TextUtils.isEmpty(mlitem.get(0).getDescription()) ? "" : mlitem.get(0).getDescription()));
                }

                // Slots beyond the number of entries on the page are left as inflated.
                if (mlitem.size() >= 2) {
                    if (mlitem.get(1).getPhotoList() != null && mlitem.get(1).getPhotoList().size() > 0) {
                        ImageView img2 = (ImageView) view.findViewById(R.id.img2);
                        GlideUtils.loadImageView(this, "http://203.0.113.10/" + mlitem.get(1).getPhotoList().get(0), img2);
                    }

                    TextView txt2 = (TextView) view.findViewById(R.id.txt2);
                    txt2.setText("问题位置：" + (TextUtils.isEmpty(mlitem.get(1).getPositionName()) ? "" : mlitem.get(1).getPositionName())
                            + "\n问题分类：" + (TextUtils.isEmpty(mlitem.get(1).getTypeName()) ? "" : mlitem.get(1).getTypeName()).replace(",", "\n")
                            + "\n问题描述：" + (TextUtils.isEmpty(mlitem.get(1).getDescription()) ? "" : mlitem.get(1).getDescription()));
                }

                if (mlitem.size() >= 3) {
                    if (mlitem.get(2).getPhotoList() != null && mlitem.get(2).getPhotoList().size() > 0) {
                        ImageView img3 = (ImageView) view.findViewById(R.id.img3);
                        GlideUtils.loadImageView(this, "http://203.0.113.10/" + mlitem.get(2).getPhotoList().get(0), img3);
                    }

                    TextView txt3 = (TextView) view.findViewById(R.id.txt3);
                    txt3.setText("问题位置：" + (TextUtils.isEmpty(mlitem.get(2).getPositionName()) ? "" : mlitem.get(2).getPositionName())
                            + "\n问题分类：" + (TextUtils.isEmpty(mlitem.get(2).getTypeName()) ? "" : mlitem.get(2).getTypeName()).replace(",", "\n")
                            + "\n问题描述：" + (TextUtils.isEmpty(mlitem.get(2).getDescription()) ? "" : mlitem.get(2).getDescription()));
                }

                if (mlitem.size() >= 4) {
                    if (mlitem.get(3).getPhotoList() != null && mlitem.get(3).getPhotoList().size() > 0) {
                        ImageView img4 = (ImageView) view.findViewById(R.id.img4);
                        GlideUtils.loadImageView(this, "http://203.0.113.10/" + mlitem.get(3).getPhotoList().get(0), img4);
                    }

                    TextView txt4 = (TextView) view.findViewById(R.id.txt4);
                    txt4.setText("问题位置：" + (TextUtils.isEmpty(mlitem.get(3).getPositionName()) ? "" : mlitem.get(3).getPositionName())
                            + "\n问题分类：" + (TextUtils.isEmpty(mlitem.get(3).getTypeName()) ? "" : mlitem.get(3).getTypeName()).replace(",", "\n")
                            + "\n问题描述：" + (TextUtils.isEmpty(mlitem.get(3).getDescription()) ? "" : mlitem.get(3).getDescription()));
                }
            } else {
                // Later pages have no project header, only entry slots and the footer.
                view = LayoutInflater.from(this).inflate(R.layout.item_jcjl1, null);
                mBaseLayout.addView(view);
                mViewList.add(view);
                if (mlitem.size() <= 0) return;


                RelativeLayout bottom_layout = (RelativeLayout) view.findViewById(R.id.bottom_layout);

                // Only the final page carries the footer, dated from that page's own first entry.
                if (page == mList.size() - 1) {
                    bottom_layout.setVisibility(View.VISIBLE);
                    TextView bottom_txt1 = (TextView) view.findViewById(R.id.bottom_txt1);
                    bottom_txt1.setText("接收人：");
                    TextView year = (TextView) view.findViewById(R.id.year);
                    TextView month = (TextView) view.findViewById(R.id.month);
                    TextView day = (TextView) view.findViewById(R.id.day);
                    try {
                        year.setText(TimeUtils.getYear(mlitem.get(0).getCheckTime()));
                        month.setText(TimeUtils.getMonth(mlitem.get(0).getCheckTime()));
                        day.setText(TimeUtils.getDay(mlitem.get(0).getCheckTime()));
                    } catch (Exception exception) {
                    }
                } else {
                    bottom_layout.setVisibility(View.INVISIBLE);
                }

                if (mlitem.size() >= 1) {
                    if (mlitem.get(0).getPhotoList() != null && mlitem.get(0).getPhotoList().size() > 0) {
                        ImageView img1 = (ImageView) view.findViewById(R.id.img1);
                        GlideUtils.loadImageView(this, "http://203.0.113.10/" + mlitem.get(0).getPhotoList().get(0), img1);
                    }

                    TextView txt1 = (TextView) view.findViewById(R.id.txt1);
                    txt1.setText("问题位置：" + (TextUtils.isEmpty(mlitem.get(0).getPositionName()) ? "" : mlitem.get(0).getPositionName())
                            + "\n问题分类：" + (TextUtils.isEmpty(mlitem.get(0).getTypeName()) ? "" : mlitem.get(0).getTypeName()).replace(",", "\n")
                            + "\n问题描述：" + (TextUtils.isEmpty(mlitem.get(0).getDescription()) ? "" : mlitem.get(0).getDescription()));
                }

                if (mlitem.size() >= 2) {
                    if (mlitem.get(1).getPhotoList() != null && mlitem.get(1).getPhotoList().size() > 0) {
                        ImageView img2 = (ImageView) view.findViewById(R.id.img2);
                        GlideUtils.loadImageView(this, "http://203.0.113.10/" + mlitem.get(1).getPhotoList().get(0), img2);
                    }

                    TextView txt2 = (TextView) view.findViewById(R.id.txt2);
                    txt2.setText("问题位置：" + (TextUtils.isEmpty(mlitem.get(1).getPositionName()) ? "" : mlitem.get(1).getPositionName())
                            + "\n问题分类：" + (TextUtils.isEmpty(mlitem.get(1).getTypeName()) ? "" : mlitem.get(1).getTypeName()).replace(",", "\n")
                            + "\n问题描述：" + (TextUtils.isEmpty(mlitem.get(1).getDescription()) ? "" : mlitem.get(1).getDescription()));
                }

                if (mlitem.size() >= 3) {
                    if (mlitem.get(2).getPhotoList() != null && mlitem.get(2).getPhotoList().size() > 0) {
                        ImageView img3 = (ImageView) view.findViewById(R.id.img3);
                        GlideUtils.loadImageView(this, "http://203.0.113.10/" + mlitem.get(2).getPhotoList().get(0), img3);
                    }

                    TextView txt3 = (TextView) view.findViewById(R.id.txt3);
                    txt3.setText("问题位置：" + (TextUtils.isEmpty(mlitem.get(2).getPositionName()) ? "" : mlitem.get(2).getPositionName())
                            + "\n问题分类：" + (TextUtils.isEmpty(mlitem.get(2).getTypeName()) ? "" : mlitem.get(2).getTypeName()).replace(",", "\n")
                            + "\n问题描述：" + (TextUtils.isEmpty(mlitem.get(2).getDescription()) ? "" : mlitem.get(2).getDescription()));
                }

                if (mlitem.size() >= 4) {
                    if (mlitem.get(3).getPhotoList() != null && mlitem.get(3).getPhotoList().size() > 0) {
                        ImageView img4 = (ImageView) view.findViewById(R.id.img4);
                        GlideUtils.loadImageView(this, "http://203.0.113.10/" + mlitem.get(3).getPhotoList().get(0), img4);
                    }

                    TextView txt4 = (TextView) view.findViewById(R.id.txt4);
                    txt4.setText("问题位置：" + (TextUtils.isEmpty(mlitem.get(3).getPositionName()) ? "" : mlitem.get(3).getPositionName())
                            + "\n问题分类：" + (TextUtils.isEmpty(mlitem.get(3).getTypeName()) ? "" : mlitem.get(3).getTypeName()).replace(",", "\n")
                            + "\n问题描述：" + (TextUtils.isEmpty(mlitem.get(3).getDescription()) ? "" : mlitem.get(3).getDescription()));
                }

                // Slots five and six exist only for these later pages, matching the six-entry page
                // size passed to subList2.
                if (mlitem.size() >= 5) {
                    if (mlitem.get(4).getPhotoList() != null && mlitem.get(4).getPhotoList().size() > 0) {
                        ImageView img5 = (ImageView) view.findViewById(R.id.img5);
                        GlideUtils.loadImageView(this, "http://203.0.113.10/" + mlitem.get(4).getPhotoList().get(0), img5);
                    }

                    TextView txt5 = (TextView) view.findViewById(R.id.txt5);
                    txt5.setText("问题位置：" + (TextUtils.isEmpty(mlitem.get(4).getPositionName()) ? "" : mlitem.get(4).getPositionName())
                            + "\n问题分类：" + (TextUtils.isEmpty(mlitem.get(4).getTypeName()) ? "" : mlitem.get(4).getTypeName()).replace(",", "\n")
                            + "\n问题描述：" + (TextUtils.isEmpty(mlitem.get(4).getDescription()) ? "" : mlitem.get(4).getDescription()));
                }

                if (mlitem.size() >= 6) {
                    if (mlitem.get(5).getPhotoList() != null && mlitem.get(5).getPhotoList().size() > 0) {
                        ImageView img6 = (ImageView) view.findViewById(R.id.img6);
                        GlideUtils.loadImageView(this, "http://203.0.113.10/" + mlitem.get(5).getPhotoList().get(0), img6);
                    }

                    TextView txt6 = (TextView) view.findViewById(R.id.txt6);
                    txt6.setText("问题位置：" + (TextUtils.isEmpty(mlitem.get(5).getPositionName()) ? "" : mlitem.get(5).getPositionName())
                            + "\n问题分类：" + (TextUtils.isEmpty(mlitem.get(5).getTypeName()) ? "" : mlitem.get(5).getTypeName()).replace(",", "\n")
                            + "\n问题描述：" + (TextUtils.isEmpty(mlitem.get(5).getDescription()) ? "" : mlitem.get(5).getDescription()));
                }

            }
        }
    }

    private void createPDF() {
        // Produces one PDF page per view in mViewList, writes them to a fixed cache file, and ends
        // the activity with a result code.
        if (mList.size() <= 0) return;
        PdfDocument pdfDocument = new PdfDocument();
        for (int i = 0; i < mViewList.size(); i++) {
            View view1 = mViewList.get(i);
            // The page size equals the view's measured size, so this relies on the views having
            // been measured in mBaseLayout before the tap.
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(view1.getMeasuredWidth(), view1.getMeasuredHeight(), i + 1).create();
            PdfDocument.Page page = pdfDocument.startPage(pageInfo);
            // draw renders whatever the view shows at this moment, including any images Glide has
            // loaded by then.
            view1.draw(page.getCanvas());
            pdfDocument.finishPage(page);
        }
        try {
            // The output is always the same file in the app's external cache directory. Any
            // existing copy is deleted first, so each export replaces the last.
            File file = new File(Utils.getApp().getExternalCacheDir() + "/new_jcjl.pdf");
            if (file.exists()) {
                file.delete();
            }
            // try-with-resources closes the stream even if writeTo throws.
            try (FileOutputStream fos = new FileOutputStream(file)) {
                pdfDocument.writeTo(fos);
            }
        } catch (IOException e) {
            // On a write failure, the document is still closed and the caller receives
            // RESULT_CANCELED.
            LogUtils.e(e.toString());
            e.printStackTrace();
            pdfDocument.close();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        pdfDocument.close();
        // RESULT_OK is returned only when writing succeeded; an IOException closes with RESULT_CANCELED.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The progress and error callbacks of the view contract do nothing on this screen.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showError(String error) {

    }

    /**
     *  将一个list均分成多个长度为num的list,主要通过偏移量来实现的
     */
    private static List<List<CreateCheckBean.Checklist>> subList(List<CreateCheckBean.Checklist> list,int num) {
        // Splits the list into equal chunks. With 10 items and num 4, number = 10/4 + 1 = 3 chunks
        // of 4, 4 and 2. A list no longer than num is returned as its only chunk, as the same
        // instance.
        List<List<CreateCheckBean.Checklist>> subLists = new ArrayList<>();

        if(list.size() > num){
            int remainder = list.size() % num;
            int number;
            if(remainder > 0){
                number = list.size() / num + 1;
            }else{
                number =  list.size() / num;
            }

            for(int i = 0; i < number; i++){
                List<CreateCheckBean.Checklist> value = new ArrayList<>();
                if(i == number - 1){
                    // The last chunk takes whatever remains, list.size() - i * num items.
                    for(int j = 0; j < (list.size() - i * num); j++){
                        value.add(list.get(num * i + j));
                    }
                }else{
                    for(int j = 0; j < num; j++){
                        value.add(list.get(num * i + j));
                    }
                }
                subLists.add(value);
            }
        }else{
            subLists.add(list);
        }
        return subLists;
    }

    /**
     *  将一个list分成多个list:第一个长度为num,其余每个长度为num1(最后一个为剩余部分),主要通过偏移量来实现的
     */
    private static List<List<CreateCheckBean.Checklist>> subList2(List<CreateCheckBean.Checklist> list,int num,int num1) {
        // Unlike subList, the pages here are subList views backed by the input list, so changes to
        // that list show through the pages.
        List<List<CreateCheckBean.Checklist>> subLists = new ArrayList<>();

        // A list of at most num items, including an empty one, is returned as the single page.
        if(list.size() <= num){
            subLists.add(list);
            return subLists;
        }

        // Counts the pages. The items beyond num split into num1-size pages, plus one page for a
        // partial remainder, plus the first page. For 15 items with 4 and 6: 11 % 6 = 5, so number
        // = 11/6 + 2 = 3. For 10 items: 6 % 6 = 0, so number = 2.
        int remainder = (list.size() - num) % num1;
        int number;
        if(remainder > 0){
            number = (list.size() - num) / num1 + 1 + 1;
        }else{
            number =  (list.size() - num) / num1 + 1;
        }

        int count = 0;
        for(int i = 0; i < number; i++){
            if(i == 0){
                subLists.add(list.subList(0, num));
                count += num;
            }else {
                // The last page takes everything from count to the end, which by the count above
                // is at most num1 items; for 15 items the pages are [0,4), [4,10) and [10,15).
                if(i == number - 1) {
                    subLists.add(list.subList(count, list.size()));
                }else {
                    subLists.add(list.subList(count, count+num1));
                    count += num1;
                }
            }
        }
        return subLists;
    }

}
