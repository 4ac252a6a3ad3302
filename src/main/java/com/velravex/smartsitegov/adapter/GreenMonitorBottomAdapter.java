/*
 * Builds ViewPager pages, each a three-column grid of nine monitoring tiles. mList only decides
 * how many pages exist. Every page is filled from the same fixed list of nine values created in
 * instantiateItem, and convert picks each tile's label and icon from its adapter position. A page
 * view is added to the container when created and removed when destroyed. isViewFromObject
 * compares by identity because the page view is also the key object.
 */
package com.velravex.smartsitegov.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.util.baseui.widget.recycleview.SpacesItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velravex.smartsitegov.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 绿色施工监测 底部 viewPage的adapter
 */

public class GreenMonitorBottomAdapter extends PagerAdapter {

    private Context mContext;
    private List<String> mList;


    public GreenMonitorBottomAdapter(Context context, List<String> strings) {
        this.mContext = context;
        this.mList = strings;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.view_recycle_view, null);
        RecyclerView mRecyclerView = root.findViewById(R.id.recyclerview);
        // Nine entries over three columns make three rows of three tiles.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        // The gap is the x1 dimension resource, cut to whole pixels by the int cast.
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration((int) mContext.getResources().getDimension(R.dimen.x1));
        mRecyclerView.addItemDecoration(itemDecoration);
        // These nine values depend on neither position nor mList, so every page shows the same
        // numbers.
        List<String> list = new ArrayList<>();
        list.add("171");
        list.add("171");
        list.add("32℃");
        list.add("北风");
        list.add("7.2m/s");
        list.add("83分贝");
        list.add("100%rh");
        list.add("");
        list.add("");
        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_green_monitor_bottom, list) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.tv_item_green_num, item);
                // Position picks the label and icon, paired by index with the list above. For
                // example, position 0 shows "171" labeled PM2.5, position 2 shows "32℃" labeled
                // temperature, and position 5 shows "83分贝" labeled noise.
                switch (helper.getAdapterPosition()) {
                    case 0:
                        helper.setText(R.id.tv_item_green_intro, "PM2.5");
                        helper.setImageResource(R.id.iv_item_green, R.mipmap.construction_icon_1);
                        break;
                    case 1:
                        helper.setText(R.id.tv_item_green_intro, "PM10");
                        helper.setImageResource(R.id.iv_item_green, R.mipmap.construction_icon_2);
                        break;
                    case 2:
                        helper.setText(R.id.tv_item_green_intro, "温度");
                        helper.setImageResource(R.id.iv_item_green, R.mipmap.construction_icon_3);
                        break;
                    case 3:
                        helper.setText(R.id.tv_item_green_intro, "风向");
                        helper.setImageResource(R.id.iv_item_green, R.mipmap.construction_icon_4);
                        break;
                    case 4:
                        helper.setText(R.id.tv_item_green_intro, "风速");
                        helper.setImageResource(R.id.iv_item_green, R.mipmap.construction_icon_5);
                        break;
                    case 5:
                        helper.setText(R.id.tv_item_green_intro, "噪声");
                        helper.setImageResource(R.id.iv_item_green, R.mipmap.construction_icon_6);
                        break;
                    case 6:
                        helper.setText(R.id.tv_item_green_intro, "湿度");
                        helper.setImageResource(R.id.iv_item_green, R.mipmap.construction_icon_7);
                        break;
                    // Positions 7 and 8 hold empty values. setGone with false hides their number
                    // view as GONE, and they get no label or icon.
                    case 7:
                        helper.setGone(R.id.tv_item_green_num, false);
                        break;
                    case 8:
                        helper.setGone(R.id.tv_item_green_num, false);
                        break;
                }

            }
        };
        mRecyclerView.setAdapter(adapter);
        // ViewPager expects instantiateItem to attach its page to the container itself.
        container.addView(root);
        return root;
    }

    @Override
    public int getCount() {
        // The page count comes from the list size alone, and the strings in the list are never
        // read.
        return mList.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // This works because instantiateItem returned the root view itself as the key object.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
