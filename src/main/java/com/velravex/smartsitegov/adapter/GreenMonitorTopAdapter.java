/*
 * Builds ViewPager pages, one per environment monitoring device, each showing the device number
 * and status text. After notifyDataSetChanged, getItemPosition reports pages as removed for as
 * many calls as the list has items. ViewPager then rebuilds those pages from the current data
 * instead of keeping old views.
 */
package com.velravex.smartsitegov.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.GreenMonitorListBean;

import java.util.List;

/**
 * 绿色施工监测top viewPager的adapter
 */

public class GreenMonitorTopAdapter extends PagerAdapter {

    private Context mContext;
    private List<GreenMonitorListBean.EnvironmentListBean> mList;
    /**
     * Countdown of POSITION_NONE answers still to give. notifyDataSetChanged resets it.
     */
    private int mChildCount = 0;

    public GreenMonitorTopAdapter(Context context, List<GreenMonitorListBean.EnvironmentListBean> strings) {
        this.mContext = context;
        this.mList = strings;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.item_green_monitor_top, null);
        ((TextView) root.findViewById(R.id.tv_top)).setText(mList.get(position).getDeviceNo());
        ((TextView) root.findViewById(R.id.tv_state)).setText(mList.get(position).getStatus());
        container.addView(root);
        return root;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public void notifyDataSetChanged() {
        // This is set before calling super, because super's notification is what leads ViewPager
        // to call getItemPosition, and those calls use up the count.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Example: with 3 devices, the next 3 calls return POSITION_NONE, so those pages are
        // destroyed and recreated. Later calls fall back to super, which keeps pages unchanged.
        if ( mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

}
