// Stand-in for XTabLayout (com.androidkun.xtablayout.XTabLayout): the design library's TabLayout; the app calls
// only setupWithViewPager, which TabLayout already has.
package com.androidkun.xtablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

public class XTabLayout extends TabLayout {

    public XTabLayout(Context context) {
        super(context);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
