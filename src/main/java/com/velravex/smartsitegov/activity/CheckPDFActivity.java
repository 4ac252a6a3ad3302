/*
 * Turns a list of inspection records passed in the launching Intent into a paged, on-screen
 * report, and on request draws those pages into a PDF file. initData splits any record whose type
 * name holds several comma-separated names into one copy per name, then subList2 cuts the result
 * into a first page of up to 4 records and further pages of up to 6. initView inflates one layout
 * per page into the base layout and keeps each page view in mViewList, in page order. Tapping the
 * header's right text asks for storage permissions. Once they are granted, createPDF draws each
 * stored view as one PDF page, writes the file to the external cache directory, returns RESULT_OK
 * and finishes.
 */
package com.velravex.smartsitegov.activity;

import android.graphics.Canvas;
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
import com.bumptech.glide.Glide;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.CheckListBean;
import com.velravex.smartsitegov.bean.FloorInfoBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.presenter.ICheckPDFPresenter;
import com.velravex.smartsitegov.presenterimpl.CheckPDFPresenter;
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
 * The presenter callbacks for progress and errors are all empty here; building and exporting the
 * report happen in this activity itself.
 */
public class CheckPDFActivity extends BaseActivity<CheckPDFPresenter> implements ICheckPDFPresenter.ICheckPDFView {
    /**
     * Intent extra key for the Serializable List<CheckListBean.ListBean> that initData casts and
     * reads.
     */
    public static final String KEY_LIST = "key_list";
    /**
     * Intent extra key for the report heading; when it is empty, initView picks a heading from the
     * stored management type.
     */
    public static final String KEY_TITLE = "key_title";
    private MyHeadView myHeadView;

    /**
     * Pages of records built by subList2: the first holds at most 4, each later one at most 6, and
     * only the last may hold fewer than the limit.
     */
    private List<List<CheckListBean.ListBean>> mList = new ArrayList<>();
    /**
     * One inflated view per page, in the same order as mList; createPDF turns entry i into PDF
     * page i + 1.
     */
    private List<View> mViewList = new ArrayList<>();
    private String title;
    private LinearLayout mBaseLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_check_pdf);
    }

    @Override
    protected CheckPDFPresenter createPresenter() {
        return new CheckPDFPresenter(this);
    }

    @Override
    protected void findViews() {
        myHeadView = findViewById(R.id.head_view);
        mBaseLayout = findViewById(R.id.base_layout);

    }

    @Override
    protected void init() {

        // initData must run first, because initView only iterates over the pages that initData put
        // into mList.
        initData();
        initView();
        myHeadView.setRightTextClickListerner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Consumer gets a single combined result, true only when both storage
                // permissions were granted; in any other case the user sees a toast and no file is
                // written.
                new RxPermissions(CheckPDFActivity.this).request(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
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
        // The caller must put a non-null list under KEY_LIST, because the loop below reads it
        // without a check.
        List<CheckListBean.ListBean> dataList = (List<CheckListBean.ListBean>) getIntent().getSerializableExtra(KEY_LIST);
        title = getIntent().getStringExtra(KEY_TITLE);

        List<CheckListBean.ListBean> list = new ArrayList<>();
        // A record whose type name is "a,b" becomes two clones, each carrying one formatted name.
        // A record with a null type name is kept as it is. An empty type name still splits into
        // one empty element, so it yields one clone.
        for (CheckListBean.ListBean bean : dataList) {
            if (bean.getTypeName() != null) {
                String typeName = bean.getTypeName();
                String[] typeNames = typeName.split(",");
                if (typeNames != null && typeNames.length > 0) {
                    for (String s : typeNames) {
                        list.add(bean.cloneBean(bean, StringUtil.formatTypeName(s)));
                    }
                }
            } else {
                list.add(bean);
            }
        }
        mList.clear();
        // With 13 expanded records the pages hold 4, 6 and 3 records; with 3 records there is a
        // single page of 3.
        mList.addAll(subList2(list, 4, 6));
    }

    private void initView() {
        for (List<CheckListBean.ListBean> list : mList) {
            // The first page uses item_check_pdf, which has the header block and four record
            // slots. Every later page uses item_check_pdf1, which has six slots and no header.
            final int index = mList.indexOf(list);
            if (index == 0) {
                View view = LayoutInflater.from(this).inflate(R.layout.item_check_pdf, null);
                mBaseLayout.addView(view);
                mViewList.add(view);
                // An empty page happens only when no records were passed in. Its blank view is
                // still kept, so the export still produces one page, and returning here skips the
                // rest of the setup.
                if (list.size() <= 0) return;

                TextView typeTxt = view.findViewById(R.id.pdf_name_txt);

                if (!TextUtils.isEmpty(title)) {
                    typeTxt.setText(title);
                } else {
                    // Management type 2 gives the quality heading; any other value gives the
                    // safety heading.
                    if (UserInfoBean.getSpManagementType() == 2) {
                        typeTxt.setText("质量");
                    } else {
                        typeTxt.setText("安全");
                    }
                }

                TextView projectTxt = view.findViewById(R.id.att_txt1);
                // All header fields (project, builder, checking department, inspector, date) come
                // from the first record of the first page only.
                projectTxt.setText(TextUtils.isEmpty(list.get(0).getProjectName()) ? "" : list.get(0).getProjectName());
                TextView buildingTxt = view.findViewById(R.id.att_txt2);
                StringBuffer floorsBuffer = new StringBuffer();
                // Each floor entry that has both values adds "above/-under" plus a full-width
                // comma. For example, entries (12, 2) and (6, 1) give "12/-2，6/-1".
                for (FloorInfoBean.ListBean bean : UserInfoBean.getFloor()) {
                    if (bean != null && bean.getAbove() != null && bean.getUnder() != null) {
                        floorsBuffer
                                .append(bean.getAbove())
                                .append("/-")
                                .append(bean.getUnder())
                                .append("，");
                    }
                }
                // drop the trailing separator
                if (floorsBuffer.length() > 0) {
                    // The separator is a single full-width character, so deleting one char removes
                    // it whole.
                    floorsBuffer.deleteCharAt(floorsBuffer.length() - 1);
                }
                buildingTxt.setText(floorsBuffer.toString());
                // Only a positive building size is shown: it goes on a new line after the floors,
                // with a "/" in front and the square-metre unit after it.
                if (list.get(0).getBuildingSize() > 0) {
                    buildingTxt.append(TextUtils.isEmpty(String.valueOf(list.get(0).getBuildingSize())) ? "" : "\n/" + String.valueOf(list.get(0).getBuildingSize()) + "平方米");
                }
                TextView unit3Txt = view.findViewById(R.id.att_txt3);
                unit3Txt.setText(TextUtils.isEmpty(list.get(0).getBuilder()) ? "" : list.get(0).getBuilder());
                TextView unit4Txt = view.findViewById(R.id.att_txt4);
                unit4Txt.setText(TextUtils.isEmpty(list.get(0).getCheckDept()) ? "" : list.get(0).getCheckDept());
                TextView unit5Txt = view.findViewById(R.id.att_txt5);
                StringBuffer nameBuffer = new StringBuffer();
                for (CheckListBean.ListBean bean : list) {
                    if (bean.getCheckUserName() != null) {
                        if(!nameBuffer.toString().contains(bean.getCheckUserName())){
                            nameBuffer.append(bean.getCheckUserName() + "   ");
                        }
                    }
                }
                // The field shows only the first record's inspector name, even when later records
                // name other inspectors.
                unit5Txt.setText(TextUtils.isEmpty(list.get(0).getCheckUserName()) ? "" : list.get(0).getCheckUserName());
                TextView unit5BeforeTxt = view.findViewById(R.id.att_txt5_before);
                // The label in front of the inspector field is cleared.
                unit5BeforeTxt.setText("");

                RelativeLayout bottomLayout = view.findViewById(R.id.bottom_layout);
                // The receiver and date block goes on the first page only when it is also the last
                // page; otherwise the last continuation page carries it. INVISIBLE, unlike GONE,
                // keeps the block's space, so the page height stays the same in the PDF.
                if (mList.size() == 1) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    TextView bottomTxt1 = view.findViewById(R.id.bottom_txt1);
                    bottomTxt1.setText("接收人：");
                    TextView yearTxt = view.findViewById(R.id.year);
                    TextView monthTxt = view.findViewById(R.id.month);
                    TextView dayTxt = view.findViewById(R.id.day);

                    // The year, month and day come from the first record's check time. If parsing
                    // throws, those three fields keep whatever text the layout already gave them.
                    try {
                        yearTxt.setText(TimeUtils.getYear(list.get(0).getCheckTime()));
                        monthTxt.setText(TimeUtils.getMonth(list.get(0).getCheckTime()));
                        dayTxt.setText(TimeUtils.getDay(list.get(0).getCheckTime()));
                    } catch (Exception e) {
                    }

                } else {
                    bottomLayout.setVisibility(View.INVISIBLE);
                }

                // Slot k is filled from record k-1 on this page. The four slots here match the
                // first-page size passed to subList2, so changing either one needs the other
                // changed to match.
                if (list.size() >= 1) {
                    ImageView imageView1 = view.findViewById(R.id.img1);
                    if (list.get(0).getPhotoList() != null && list.get(0).getPhotoList().size() > 0) {
                        // Only the first photo path of a record is shown, appended to the server
                        // base URL; moren is passed as the placeholder image.
                        String url = "http://203.0.113.10/" + list.get(0).getPhotoList().get(0);
                        GlideUtils.loadImageView(this, url, imageView1, R.mipmap.moren);
                    } else {
                        // A record without photos shows the moren placeholder directly, so the
                        // slot is never left empty.
                        Glide.with(this).load(R.mipmap.moren).into(imageView1);
                    }
                    TextView txt1 = view.findViewById(R.id.txt1);
                    StringBuffer sb = new StringBuffer();
                    // Each slot's text has three lines: problem location, problem description, and
                    // rectification content from getString. Null or empty fields show as blank
                    // after their label.
                    sb.append("问题位置：").append(TextUtils.isEmpty(list.get(0).getPositionName()) ? "" : list.get(0).getPositionName()).append("\n");
                    sb.append("问题描述：").append(TextUtils.isEmpty(list.get(0).getDescription()) ? "" : list.get(0).getDescription()).append("\n");
                    sb.append("整改内容：").append(TextUtils.isEmpty(getString(list, 0)) ? "" : getString(list, 0));
                    txt1.setText(sb.toString());

                }
                if (list.size() >= 2) {
                    ImageView imageView2 = view.findViewById(R.id.img2);
                    if (list.get(1).getPhotoList() != null && list.get(1).getPhotoList().size() > 0) {
                        String url = "http://203.0.113.10/" + list.get(1).getPhotoList().get(0);
                        GlideUtils.loadImageView(this, url, imageView2, R.mipmap.moren);
                    } else {
                        Glide.with(this).load(R.mipmap.moren).into(imageView2);
                    }
                    TextView txt2 = view.findViewById(R.id.txt2);
                    StringBuffer sb = new StringBuffer();
                    sb.append("问题位置：").append(TextUtils.isEmpty(list.get(1).getPositionName()) ? "" : list.get(1).getPositionName()).append("\n");
                    sb.append("问题描述：").append(TextUtils.isEmpty(list.get(1).getDescription()) ? "" : list.get(1).getDescription()).append("\n");
                    sb.append("整改内容：").append(TextUtils.isEmpty(getString(list, 1)) ? "" : getString(list, 1));
                    txt2.setText(sb.toString());
                }
                if (list.size() >= 3) {
                    ImageView imageView3 = view.findViewById(R.id.img3);
                    if (list.get(2).getPhotoList() != null && list.get(2).getPhotoList().size() > 0) {
                        String url = "http://203.0.113.10/" + list.get(2).getPhotoList().get(0);
                        GlideUtils.loadImageView(this, url, imageView3, R.mipmap.moren);
                    } else {
                        Glide.with(this).load(R.mipmap.moren).into(imageView3);
                    }
                    TextView txt3 = view.findViewById(R.id.txt3);
                    StringBuffer sb = new StringBuffer();
                    sb.append("问题位置：").append(TextUtils.isEmpty(list.get(2).getPositionName()) ? "" : list.get(2).getPositionName()).append("\n");
                    sb.append("问题描述：").append(TextUtils.isEmpty(list.get(2).getDescription()) ? "" : list.get(2).getDescription()).append("\n");
                    sb.append("整改内容：").append(TextUtils.isEmpty(getString(list, 2)) ? "" : getString(list, 2));
                    txt3.setText(sb.toString());
                }
                if (list.size() >= 4) {
                    ImageView imageView4 = view.findViewById(R.id.img4);
                    if (list.get(3).getPhotoList() != null && list.get(3).getPhotoList().size() > 0) {
                        String url = "http://203.0.113.10/" + list.get(3).getPhotoList().get(0);
                        GlideUtils.loadImageView(this, url, imageView4, R.mipmap.moren);
                    } else {
                        Glide.with(this).load(R.mipmap.moren).into(imageView4);
                    }
                    TextView txt4 = view.findViewById(R.id.txt4);
                    StringBuffer sb = new StringBuffer();
                    sb.append("问题位置：").append(TextUtils.isEmpty(list.get(3).getPositionName()) ? "" : list.get(3).getPositionName()).append("\n");
                    sb.append("问题描述：").append(TextUtils.isEmpty(list.get(3).getDescription()) ? "" : list.get(3).getDescription()).append("\n");
                    sb.append("整改内容：").append(TextUtils.isEmpty(getString(list, 3)) ? "" : getString(list, 3));
                    txt4.setText(sb.toString());
                }
            } else {
                View view = LayoutInflater.from(this).inflate(R.layout.item_check_pdf1, null);
                mBaseLayout.addView(view);
                mViewList.add(view);
                // This line never returns early in practice, because subList2 only creates
                // non-empty continuation pages.
                if (list.size() <= 0) return;

                RelativeLayout bottomLayout = view.findViewById(R.id.bottom_layout);
                // Only the final page gets the receiver and date block, and its date also comes
                // from that page's first record.
                if (index == mList.size() - 1) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    TextView bottomTxt1 = view.findViewById(R.id.bottom_txt1);
                    bottomTxt1.setText("接收人：");
                    TextView yearTxt = view.findViewById(R.id.year);
                    TextView monthTxt = view.findViewById(R.id.month);
                    TextView dayTxt = view.findViewById(R.id.day);

                    try {
                        yearTxt.setText(TimeUtils.getYear(list.get(0).getCheckTime()));
                        monthTxt.setText(TimeUtils.getMonth(list.get(0).getCheckTime()));
                        dayTxt.setText(TimeUtils.getDay(list.get(0).getCheckTime()));
                    } catch (Exception e) {
                    }

                } else {
                    bottomLayout.setVisibility(View.INVISIBLE);
                }

                // The six slots on a continuation page match the page size 6 used by subList2, and
                // are filled the same way as on the first page.
                if (list.size() >= 1) {
                    ImageView imageView1 = view.findViewById(R.id.img1);
                    if (list.get(0).getPhotoList() != null && list.get(0).getPhotoList().size() > 0) {
                        String url = "http://203.0.113.10/" + list.get(0).getPhotoList().get(0);
                        GlideUtils.loadImageView(this, url, imageView1, R.mipmap.moren);
                    } else {
                        Glide.with(this).load(R.mipmap.moren).into(imageView1);
                    }
                    TextView txt1 = view.findViewById(R.id.txt1);
                    StringBuffer sb = new StringBuffer();
                    sb.append("问题位置：").append(TextUtils.isEmpty(list.get(0).getPositionName()) ? "" : list.get(0).getPositionName()).append("\n");
                    sb.append("问题描述：").append(TextUtils.isEmpty(list.get(0).getDescription()) ? "" : list.get(0).getDescription()).append("\n");
                    sb.append("整改内容：").append(TextUtils.isEmpty(getString(list, 0)) ? "" : getString(list, 0));
                    txt1.setText(sb.toString());
                }
                if (list.size() >= 2) {
                    ImageView imageView2 = view.findViewById(R.id.img2);
                    if (list.get(1).getPhotoList() != null && list.get(1).getPhotoList().size() > 0) {
                        String url = "http://203.0.113.10/" + list.get(1).getPhotoList().get(0);
                        GlideUtils.loadImageView(this, url, imageView2, R.mipmap.moren);
                    } else {
                        Glide.with(this).load(R.mipmap.moren).into(imageView2);
                    }
                    TextView txt2 = view.findViewById(R.id.txt2);
                    StringBuffer sb = new StringBuffer();
                    sb.append("问题位置：").append(TextUtils.isEmpty(list.get(1).getPositionName()) ? "" : list.get(1).getPositionName()).append("\n");
                    sb.append("问题描述：").append(TextUtils.isEmpty(list.get(1).getDescription()) ? "" : list.get(1).getDescription()).append("\n");
                    sb.append("整改内容：").append(TextUtils.isEmpty(getString(list, 1)) ? "" : getString(list, 1));
                    txt2.setText(sb.toString());
                }
                if (list.size() >= 3) {
                    ImageView imageView3 = view.findViewById(R.id.img3);
                    if (list.get(2).getPhotoList() != null && list.get(2).getPhotoList().size() > 0) {
                        String url = "http://203.0.113.10/" + list.get(2).getPhotoList().get(0);
                        GlideUtils.loadImageView(this, url, imageView3, R.mipmap.moren);
                    } else {
                        Glide.with(this).load(R.mipmap.moren).into(imageView3);
                    }
                    TextView txt3 = view.findViewById(R.id.txt3);
                    StringBuffer sb = new StringBuffer();
                    sb.append("问题位置：").append(TextUtils.isEmpty(list.get(2).getPositionName()) ? "" : list.get(2).getPositionName()).append("\n");
                    sb.append("问题描述：").append(TextUtils.isEmpty(list.get(2).getDescription()) ? "" : list.get(2).getDescription()).append("\n");
                    sb.append("整改内容：").append(TextUtils.isEmpty(getString(list, 2)) ? "" : getString(list, 2));
                    txt3.setText(sb.toString());
                }
                if (list.size() >= 4) {
                    ImageView imageView4 = view.findViewById(R.id.img4);
                    if (list.get(3).getPhotoList() != null && list.get(3).getPhotoList().size() > 0) {
                        String url = "http://203.0.113.10/" + list.get(3).getPhotoList().get(0);
                        GlideUtils.loadImageView(this, url, imageView4, R.mipmap.moren);
                    } else {
                        Glide.with(this).load(R.mipmap.moren).into(imageView4);
                    }
                    TextView txt4 = view.findViewById(R.id.txt4);
                    StringBuffer sb = new StringBuffer();
                    sb.append("问题位置：").append(TextUtils.isEmpty(list.get(3).getPositionName()) ? "" : list.get(3).getPositionName()).append("\n");
                    sb.append("问题描述：").append(TextUtils.isEmpty(list.get(3).getDescription()) ? "" : list.get(3).getDescription()).append("\n");
                    sb.append("整改内容：").append(TextUtils.isEmpty(getString(list, 3)) ? "" : getString(list, 3));
                    txt4.setText(sb.toString());
                }
                // Slots 5 and 6 exist only in the continuation layout, so only these pages can
                // show a fifth and sixth record.
                if (list.size() >= 5) {
                    ImageView imageView4 = view.findViewById(R.id.img5);
                    if (list.get(4).getPhotoList() != null && list.get(4).getPhotoList().size() > 0) {
                        String url = "http://203.0.113.10/" + list.get(4).getPhotoList().get(0);
                        GlideUtils.loadImageView(this, url, imageView4, R.mipmap.moren);
                    } else {
                        Glide.with(this).load(R.mipmap.moren).into(imageView4);
                    }
                    TextView txt5 = view.findViewById(R.id.txt5);
                    StringBuffer sb = new StringBuffer();
                    sb.append("问题位置：").append(TextUtils.isEmpty(list.get(4).getPositionName()) ? "" : list.get(4).getPositionName()).append("\n");
                    sb.append("问题描述：").append(TextUtils.isEmpty(list.get(4).getDescription()) ? "" : list.get(4).getDescription()).append("\n");
                    sb.append("整改内容：").append(TextUtils.isEmpty(getString(list, 4)) ? "" : getString(list, 4));
                    txt5.setText(sb.toString());
                }
                if (list.size() >= 6) {
                    ImageView imageView4 = view.findViewById(R.id.img6);
                    if (list.get(5).getPhotoList() != null && list.get(5).getPhotoList().size() > 0) {
                        String url = "http://203.0.113.10/" + list.get(5).getPhotoList().get(0);
                        GlideUtils.loadImageView(this, url, imageView4, R.mipmap.moren);
                    } else {
                        Glide.with(this).load(R.mipmap.moren).into(imageView4);
                    }
                    TextView txt6 = view.findViewById(R.id.txt6);
                    StringBuffer sb = new StringBuffer();
                    sb.append("问题位置：").append(TextUtils.isEmpty(list.get(5).getPositionName()) ? "" : list.get(5).getPositionName()).append("\n");
                    sb.append("问题描述：").append(TextUtils.isEmpty(list.get(5).getDescription()) ? "" : list.get(5).getDescription()).append("\n");
                    sb.append("整改内容：").append(TextUtils.isEmpty(getString(list, 5)) ? "" : getString(list, 5));
                    txt6.setText(sb.toString());
                }
            }
        }
    }

    /**
     * Builds the rectification text for the record at index. Inspect type 1 returns its type name,
     * which after initData holds one formatted name per expanded record. Type 2 joins the pending
     * contents through getContentString. Any other type returns an empty string.
     */
    private static String getString(List<CheckListBean.ListBean> list, int index) {
        String ret = "";
        switch (list.get(index).getInspectType()) {
            case 1:
                ret = list.get(index).getTypeName();
                break;
            case 2:
                List<CheckListBean.ListBean.ContentsBean> contents = list.get(index).getContents();
                ret = getContentString(contents);
                break;
        }
        return ret;
    }

    private static String getContentString(List<CheckListBean.ListBean.ContentsBean> contents) {
        StringBuilder sb = new StringBuilder();
        if (contents == null) return "";
        for (CheckListBean.ListBean.ContentsBean bean : contents) {
            // Only contents with status 0 are listed. For example, A (status 0), B (status 1) and
            // C (status 0) give "A;C;", and the trailing semicolon is kept.
            if (bean.getStatus() == 0) {
                sb.append(bean.getContent()).append(";");
            }
        }
        return sb.toString();
    }

    private void createPDF() {
        // Returns without writing a file when there are no pages.
        if (mList.size() <= 0) return;

        PdfDocument document = new PdfDocument();

        // Each page takes its width and height from the view's measured size. The views must
        // already have gone through a layout pass, which is true once the screen has been shown
        // and the header can be tapped.
        for (int i = 0; i < mViewList.size(); i++) {
            View view = mViewList.get(i);
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(view.getMeasuredWidth(), view.getMeasuredHeight(), i + 1).create();
            PdfDocument.Page page = document.startPage(pageInfo);
            Canvas canvas = page.getCanvas();
            // The view draws its whole content onto the page canvas, whether or not that part is
            // currently scrolled into sight on screen.
            view.draw(canvas);
            document.finishPage(page);
        }

        try {
            // Every export uses the same file name in the app's external cache directory, so the
            // caller can find the result without being told its path.
            String path = Utils.getApp().getExternalCacheDir() + "/" + "new_check_jcjl.pdf";
            File file = new File(path);
            // The old file is deleted first, so a later failure cannot leave an earlier report
            // looking like the new one.
            if (file.exists()) {
                file.delete();
            }
            // On IOException the error is logged and the activity stays open without RESULT_OK.
            try (FileOutputStream fos = new FileOutputStream(file)) {
                document.writeTo(fos);
            }
        } catch (IOException e) {
            LogUtils.e(e.toString());
            e.printStackTrace();
            // The document is closed on the failure path too, because the return skips the close
            // below.
            document.close();
            return;
        }
        document.close();
        // RESULT_OK tells the calling screen that the file at the fixed path has been fully
        // written.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showError(String err) {

    }

    @Override
    public void showProgress() {

    }

    /**
     * 将List按指定个数分成多个子List，最后一个子List包含剩余元素
     * @param list
     * @param size 每个子List的个数
     */
    private static List<List<CheckListBean.ListBean>> subList(List<CheckListBean.ListBean> list, int size) {
        // Cuts the list into chunks of size elements, with the remainder in the last chunk. For
        // example, 10 records with size 4 give chunks of 4, 4 and 2.
        List<List<CheckListBean.ListBean>> ret = new ArrayList<>();
        if (list.size() > size) {
            int num;
            // Rounds the chunk count up when the elements do not divide evenly: 10 % 4 = 2, so num
            // = 10 / 4 + 1 = 3.
            if (list.size() % size > 0) {
                num = list.size() / size + 1;
            } else {
                num = list.size() / size;
            }

            for (int i = 0; i < num; i++) {
                List<CheckListBean.ListBean> childList = new ArrayList<>();
                if (i == num - 1) {
                    // The last chunk takes the remaining list.size() - i * size elements; for 10
                    // records with size 4 that is 10 - 8 = 2.
                    for (int j = 0; j < list.size() - i * size; j++) {
                        childList.add(list.get(i * size + j));
                    }
                } else {
                    for (int j = 0; j < size; j++) {
                        childList.add(list.get(i * size + j));
                    }
                }
                ret.add(childList);
            }
        } else {
            // A list no longer than size is returned as its only element, the same object rather
            // than a copy.
            ret.add(list);
        }

        return ret;
    }

    /**
     * 第一个子List取firstSize个，其余按size个分页，最后一个子List包含剩余元素
     * @param list
     * @param firstSize 第一个列表个数
     * @param size      分页个数
     */
    private static List<List<CheckListBean.ListBean>> subList2(List<CheckListBean.ListBean> list, int firstSize, int size) {
        // Example with firstSize 4 and size 6: for 13 records, 13 - 4 = 9, and 9 % 6 = 3 > 0, so
        // num = 9 / 6 + 2 = 3. The pages are then [0,4), [4,10) and [10,13). For 16 records, 12 %
        // 6 = 0, so num = 12 / 6 + 1 = 3, and the last page is [10,16).
        List<List<CheckListBean.ListBean>> ret = new ArrayList<>();
        // A list of firstSize elements or fewer, including an empty one, becomes a single page
        // that is the input list itself.
        if (list.size() <= firstSize) {
            ret.add(list);
        } else {
            int num;
            if ((list.size() - firstSize) % size > 0) {
                // One +1 counts the first page and the other counts the partly filled last page;
                // in the other branch the last full page is already part of the quotient.
                num = (list.size() - firstSize) / size + 1 + 1;
            } else {
                num = (list.size() - firstSize) / size + 1;
            }

            int startOffSet = 0;
            for (int i = 0; i < num; i++) {
                if (i == 0) {
                    // The pages are views backed by the input through List.subList, so that list
                    // must not be structurally changed afterward; initData never touches it again.
                    ret.add(list.subList(0, firstSize));
                    startOffSet = firstSize;
                } else if (i == num - 1) {
                    // The last page runs from the current offset to the end, so it holds between 1
                    // and size elements.
                    ret.add(list.subList(startOffSet, list.size()));
                } else {
                    ret.add(list.subList(startOffSet, startOffSet + size));
                    startOffSet += size;
                }
            }
        }

        return ret;
    }

}
