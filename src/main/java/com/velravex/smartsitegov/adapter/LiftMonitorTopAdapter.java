/*
 * Builds one ViewPager page per lift device, showing its device number and status. Refreshing
 * works as a countdown. notifyDataSetChanged loads mChildCount with the item count, and each
 * getItemPosition call spends one unit by returning POSITION_NONE, so the current pages are
 * dropped and rebuilt from the list.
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
import com.velravex.smartsitegov.bean.LiftListBean;

import java.util.List;

/**
 * 升降机监测top viewPager的adapter
 */

public class LiftMonitorTopAdapter extends PagerAdapter {


    private Context mContext;
    private List<LiftListBean.LiftListChildBean> mList;

    /**
     * Number of upcoming getItemPosition calls that will still answer POSITION_NONE.
     */
    private int mChildCount = 0;

    public LiftMonitorTopAdapter(Context context, List<LiftListBean.LiftListChildBean> strings) {
        this.mContext = context;
        this.mList = strings;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.item_lift_monitor_top, null);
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
        // The count is stored first, because super's notification is what makes ViewPager ask
        // getItemPosition.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // With 2 lifts, two calls return POSITION_NONE and the count reaches 0. A third call gets
        // super's POSITION_UNCHANGED.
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
