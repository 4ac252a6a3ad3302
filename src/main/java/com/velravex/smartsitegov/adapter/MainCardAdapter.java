/*
 * Builds carousel pages, one per DeviceBean, each showing a device type's total, online and
 * offline counts. Tapping the normal or offline area uses ARouter to open the device list route.
 * It passes the project id, the page position as TYPE_POSITION and ONLINE as 1 or 0. The click
 * handlers read projectId only at tap time, so setProjectId may come before or after the pages are
 * built. Refreshing uses a POSITION_NONE countdown: notifyDataSetChanged loads it and
 * getItemPosition spends it.
 */
package com.velravex.smartsitegov.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.DeviceBean;

import java.util.List;

/**
 * 主菜单轮播 adapter
 */

public class MainCardAdapter extends PagerAdapter {

    private List<DeviceBean> mDeviceBeanList;

    private Context mContext;

    /**
     * This stays null until setProjectId is called, so an earlier tap sends a null PROJECTID.
     */
    private String projectId;

    private int mChildCount = 0;

    public MainCardAdapter(Context context, List<DeviceBean> deviceBeanList) {
        this.mContext = context;
        this.mDeviceBeanList = deviceBeanList;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.item_main_card, null);

        // The normal area sends ONLINE 1 and the offline area below sends 0. Both send the same
        // project id and position.
        root.findViewById(R.id.view_normal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/gov/route/device/list/info")
                        .withString("PROJECTID", projectId)
                        .withInt("TYPE_POSITION", position)
                        .withInt("ONLINE", 1)
                        .navigation();
            }
        });
        root.findViewById(R.id.view_offline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/gov/route/device/list/info")
                        .withString("PROJECTID", projectId)
                        .withInt("TYPE_POSITION", position)
                        .withInt("ONLINE", 0)
                        .navigation();
            }
        });

        TextView tvType = root.findViewById(R.id.tv_type);
        TextView tvTypeNum = root.findViewById(R.id.tv_type_num);
        ImageView ivType = root.findViewById(R.id.iv_type);
        TextView tvNormalNum = root.findViewById(R.id.tv_normal_num);
        TextView tvDownNum = root.findViewById(R.id.tv_down_num);
        // All three counts come from the bean at this position.
        tvTypeNum.setText(String.valueOf(mDeviceBeanList.get(position).getAmount()));
        tvNormalNum.setText(String.valueOf(mDeviceBeanList.get(position).getIsOn()));
        tvDownNum.setText(String.valueOf(mDeviceBeanList.get(position).getIsOff()));
        // The label and icon come from the position, not the bean. Position 0 is tower cranes, 1
        // is lifts, and every later position is labeled dust devices, so the list order must
        // follow this.
        if (position == 0) {
            tvType.setText("塔吊总数");
            ivType.setImageResource(R.mipmap.ic_tadiao);
        } else if (position == 1) {
            tvType.setText("升降机总数");
            ivType.setImageResource(R.mipmap.ic_lifter);
        } else {
            tvType.setText("扬尘机总数");
            ivType.setImageResource(R.mipmap.ic_dust);

        }
        container.addView(root);
        return root;
    }

    @Override
    public int getCount() {
        return mDeviceBeanList.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public void notifyDataSetChanged() {
        // This is set before super's notification, which is what triggers the getItemPosition
        // calls.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Each call spends one unit. With 3 cards, three POSITION_NONE answers force all three
        // pages to rebuild.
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

    /**
     * This also affects pages already built, since the clicks read the field when tapped.
     */
    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
