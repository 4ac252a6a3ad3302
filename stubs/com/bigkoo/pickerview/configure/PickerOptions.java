// Stand-in for Android-PickerView 4.x: com.bigkoo.pickerview.configure.PickerOptions (what the builder collects).
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

/**
 * Unlike the library's class, it has no wheel-look fields and no constructor taking the picker
 * kind.
 */
public class PickerOptions {
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public boolean[] type = new boolean[]{true, true, true, false, false, false};
    public String textContentTitle = "";
    public String textContentCancel = "取消";
    public String textContentConfirm = "确定";
    public int textColorTitle = Color.BLACK;
    public int textColorCancel = 0xFF057DFF;
    public int textColorConfirm = 0xFF057DFF;
    public int bgColorWheel = Color.WHITE;
    public int bgColorTitle = 0xFFF5F5F5;
}
