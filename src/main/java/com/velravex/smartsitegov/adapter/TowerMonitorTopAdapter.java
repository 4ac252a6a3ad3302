/*
 * Supplies a pager with one page per crane entry in the list, each page showing the entry's device
 * number and status text. instantiateItem inflates and attaches a page and returns that view as
 * the page key, which isViewFromObject matches by identity and destroyItem removes.
 * notifyDataSetChanged stores the current count before calling the base class, and getItemPosition
 * uses up that count so that pages already built are rebuilt from the list.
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
import com.velravex.smartsitegov.bean.TowerListBean;

import java.util.List;

public class TowerMonitorTopAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * Holds the caller's list reference as passed in, so the caller's later changes to that list
     * show up after notifyDataSetChanged.
     */
    private List<TowerListBean.CraneListBean> mList;
    /**
     * Number of getItemPosition calls still due to answer POSITION_NONE; it stays 0 until the
     * first notifyDataSetChanged.
     */
    private int mChildCount = 0;

    public TowerMonitorTopAdapter(Context context, List<TowerListBean.CraneListBean> list) {
        this.mContext = context;
        this.mList = list;
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with no parent, so the page is attached by hand further down.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_tower_monitor_top, null);
        TextView tv_top=view.findViewById(R.id.tv_top);
        TextView tv_state=view.findViewById(R.id.tv_state);
        tv_top.setText(mList.get(position).getDeviceNo());
        tv_state.setText(mList.get(position).getStatus());
        // The pager expects instantiateItem to attach the page itself; without this call the page
        // is never displayed.
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void notifyDataSetChanged() {
        // Set before the base call, because the base call makes the pager ask getItemPosition
        // about each page; with 3 entries the next 3 answers are POSITION_NONE.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    // Forces existing pages to be recreated once after notifyDataSetChanged
    @Override
    public int getItemPosition(Object object) {
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        // Once the counter reaches 0, the default answer keeps pages as they are.
        return super.getItemPosition(object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }


}
