/*
 * A ViewPager adapter whose page count comes from mList. Every page shows the same four monitor
 * rows, whatever string is at its index. Each row gets a progress level and bar colour from its
 * row index. After layout, each row moves a guideline so the percentage label lines up with the
 * bar's fill, or sits at the label's own width when the fill is too short.
 */
package com.velravex.smartsitegov.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.Guideline;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.base.util.baseui.widget.recycleview.CommonItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velravex.smartsitegov.R;

import java.util.ArrayList;
import java.util.List;

public class TowerMonitorBottomAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * Only its size is used, as the page count.
     */
    private List<String> mList;

    public TowerMonitorBottomAdapter(Context mContext, List<String> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_recycle_view, null);

        // Four empty strings give exactly four rows; the strings themselves are never read.
        List<String> totalList = new ArrayList<>();
        totalList.add("");
        totalList.add("");
        totalList.add("");
        totalList.add("");

        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new CommonItemDecoration(mContext, 1, mContext.getResources().getDrawable(R.drawable.divider_gray_1_margin)));
        recyclerView.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_tower_monitor_bottom, totalList) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                // Every row shows the same fixed label and value.
                helper.setText(R.id.tv_margin, "幅度").setText(R.id.tv_margin_num, "40.28m");
                final ProgressBar progress = helper.getView(R.id.tv_process_progress);
                // The row index picks the level and colour: 0 gives 10 light blue, 1 gives 20 dark
                // blue, 2 gives 50 orange, and 3 gives 100 red. Any other index falls back to 50
                // light blue.
                switch (helper.getAdapterPosition()) {
                    case 0:
                        progress.setProgress(10);
                        progress.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.progress_drawable_light_blue));
                        break;
                    case 1:
                        progress.setProgress(20);
                        progress.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.progress_drawable_dark_blue));
                        break;
                    case 2:
                        progress.setProgress(50);
                        progress.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.progress_drawable_orange));
                        break;
                    case 3:
                        progress.setProgress(100);
                        progress.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.progress_drawable_red));
                        break;
                    default:
                        progress.setProgress(50);
                        progress.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.progress_drawable_light_blue));
                        break;
                }

                final TextView tvValue = helper.getView(R.id.tv_process_value);
                final Guideline guideLine = helper.getView(R.id.guide_line);
                // Posting defers the work until after layout, when the label and bar widths are
                // known.
                tvValue.post(new Runnable() {
                    @Override
                    public void run() {
                        float width = tvValue.getWidth();
                        float progressWidth = progress.getWidth();
                        // mRate is the share of the bar's width that the label takes up.
                        float mRate = width / progressWidth;
                        int progressVaule = progress.getProgress();

                        // The label shows the real progress before the variable is reused for the
                        // label's width in percent.
                        tvValue.setText(progressVaule + "%");
                        progressVaule = (int) (100 * mRate);
                        float progressPercent = progress.getProgress() / 100f;
                        // For example, a 60px label on a 300px bar gives mRate 0.2, which is 20.
                        // With progress 10, 20 is larger, so the guideline goes to 0.2. With
                        // progress 50, it goes to 0.5, the end of the fill.
                        if (progressVaule > progress.getProgress()) {
                            guideLine.setGuidelinePercent(mRate);
                        } else {
                            guideLine.setGuidelinePercent(progressPercent);
                        }
                    }
                });
            }
        });

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page view is also the key object, so it is removed directly.
        container.removeView((View) object);
    }
}
