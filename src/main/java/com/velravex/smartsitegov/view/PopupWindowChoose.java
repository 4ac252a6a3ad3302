package com.velravex.smartsitegov.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down list of strings under an anchor view; the current choice is highlighted and a tap
 * reports the position to SetGetTextChoose, then closes the window.
 */
public class PopupWindowChoose extends PopupWindow {
    private final Context mContext;
    private final ChooseAdapter mAdapter = new ChooseAdapter();
    private List<String> mData = new ArrayList<>();
    private String mText;
    private SetGetTextChoose mListener;

    public interface SetGetTextChoose {
        void onSetTextChoose(int position) throws ParseException;
    }

    public PopupWindowChoose(Context context) {
        super(context);
        mContext = context;
        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (mListener != null) {
                    try {
                        mListener.onSetTextChoose(position);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /**
     * Shows the given list; the list is kept, so later changes to it appear on the next show.
     */
    public void setDataNotify(List<String> data) {
        mData = data;
        mAdapter.notifyDataSetChanged();
    }

    public void setText(String text) {
        mText = text;
        mAdapter.notifyDataSetChanged();
    }

    public void setGetTextChooseListener(SetGetTextChoose listener) {
        mListener = listener;
    }

    public void showAsDropDownNew(View anchor, int xoff, int yoff) {
        mAdapter.notifyDataSetChanged();
        showAsDropDown(anchor, xoff, yoff);
    }

    private class ChooseAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = new TextView(mContext);
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, mContext.getResources().getDisplayMetrics());
                textView.setPadding(padding, padding, padding, padding);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            }
            String item = mData.get(position);
            textView.setText(item);
            textView.setTextColor(item != null && item.equals(mText) ? Color.parseColor("#1E88E5") : Color.DKGRAY);
            return textView;
        }
    }
}
