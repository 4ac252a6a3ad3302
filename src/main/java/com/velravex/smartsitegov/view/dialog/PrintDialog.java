/*
 * Bottom dialog that previews a print job with one ViewPager page per PrintBean. Each page shows
 * the company, record count, formatted component code, team and check date, plus a QR code of the
 * component code. All page views are built up front in initPager, and MyAdapter only attaches and
 * detaches those prebuilt views. An index label shows the current page as "n/total". The print
 * button hands the whole list to ClickListener and cancels the dialog.
 */
package com.velravex.smartsitegov.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.scan.encoding.EncodingHandler;
import com.google.zxing.WriterException;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.PrintBean;
import com.velravex.smartsitegov.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PrintDialog extends Dialog {
    private List<PrintBean> mList;
    private TextView mIndexTxt;
    private TextView mPrintTxt;
    private Context mContext;
    private ViewPager mPager;
    private MyAdapter mAdapter;
    /**
     * One view per bean, in list order, so pager position i shows mList entry i.
     */
    private List<View> mViewList = new ArrayList<>();
    private ClickListener mListener;

    public PrintDialog(@NonNull Context context, List<PrintBean> list) {
        super(context);
        this.mContext = context;
        this.mList = list;
        setDialogTheme();
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.dialog_bottom);
        initDialog();
    }

    public void setListener(ClickListener listener) {
        this.mListener = listener;
    }


    private void setDialogTheme() {
        // Runs before setContentView, because the window feature must be requested before content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().addFlags(2);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Makes the window as wide as the display once it is attached.
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = dm.widthPixels;
        win.setAttributes(lp);
    }

    private void initDialog() {
        setContentView(R.layout.dialog_print);
        mIndexTxt = findViewById(R.id.index_txt);
        mPrintTxt = findViewById(R.id.print_txt);
        mPager = findViewById(R.id.view_pager);

        // With a null list, no pages are built, the print button gets no handler and the index
        // label keeps its layout text. With an empty list the label reads "1/0" and the pager has
        // no pages.
        if (mList != null) {
            mIndexTxt.setText("1/" + mList.size());
            initPager();
            mPrintTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // Sends the full list, not just the page on screen.
                        mListener.onPrintClick(mList);
                    }
                    cancel();
                }
            });

        }
    }


    private void initPager() {
        mAdapter = new MyAdapter();
        for (PrintBean bean : mList) {
            // Inflated without a parent. The pager adds the view to its container in
            // instantiateItem.
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_print_item, null);
            TextView companyTxt = view.findViewById(R.id.company_txt);
            TextView recordTxt = view.findViewById(R.id.record_txt);
            TextView snTxt = view.findViewById(R.id.sn_txt);
            TextView nameTxt = view.findViewById(R.id.name_txt);
            TextView timeTxt = view.findViewById(R.id.time_txt);
            ImageView qrImg = view.findViewById(R.id.qr_img);

            companyTxt.setText(bean.getCompanyName());
            recordTxt.setText("实测实量记录：" + bean.getCheckTimes());
            snTxt.setText("构件编号：" + StringUtil.formatRealMeasure(bean.getComponentCode()));
            nameTxt.setText("施工班组：" + bean.getTeamName());
            timeTxt.setText("检测日期：" + bean.getCheckTime());
            // The QR code encodes the raw component code, while snTxt shows it after
            // StringUtil.formatRealMeasure.
            String content = String.valueOf(bean.getComponentCode());
            try {
                // If encoding fails, the stack trace is printed and the page is still added, with
                // no QR image.
                qrImg.setImageBitmap(EncodingHandler.createQRCode(content, 280));
            } catch (WriterException e) {
                e.printStackTrace();
            }

            mViewList.add(view);
        }
        // The adapter is set only after mViewList is filled, so getCount sees every page from the
        // start.
        mPager.setAdapter(mAdapter);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based. For example, the third page of five gives (2 + 1) +
                // "/" + 5, which is "3/5".
                mIndexTxt.setText((position + 1) + "/" + mList.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }


    /**
     * Serves the prebuilt views in mViewList instead of inflating pages on demand.
     */
    class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view stays in mViewList, so instantiateItem can add the same view again when the
            // page comes back.
            container.removeView(mViewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViewList.get(position));
            // Returns the page view itself as the key object, which is what isViewFromObject
            // compares by identity.
            return mViewList.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    public interface ClickListener {
        void onPrintClick(List<PrintBean> list);
    }
}
