/*
 * Bottom dialog that lists Bluetooth devices by name and address for choosing a printer. The
 * chosen device is passed to OnItemClickListener and the dialog cancels. Device names containing
 * either of two fixed markers are shown under a fixed printer label instead of the raw name.
 * Window styling and full-width sizing follow the same pattern as the other bottom list dialogs.
 */
package com.velravex.smartsitegov.view.dialog;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velravex.smartsitegov.R;

import java.util.List;

public class PrintConnectDialog extends Dialog {
    private List<BluetoothDevice> mList;
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter<BluetoothDevice, BaseViewHolder> mAdapter;
    private Context mContext;
    private OnItemClickListener mListener;

    public void setListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    public PrintConnectDialog(@NonNull Context context, List<BluetoothDevice> mList) {
        super(context);
        this.mContext = context;
        // Shared with the adapter. Click positions index straight back into this list, so it must
        // change only together with an adapter notification.
        this.mList = mList;
        setDialogTheme();
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.dialog_bottom);
        initDialog();
    }

    private void setDialogTheme() {
        // The window feature must be requested before initDialog calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().addFlags(2);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Stretches the window to the full display width once it is attached.
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = dm.widthPixels;
        win.setAttributes(lp);
    }

    private void initDialog() {
        setContentView(R.layout.dialog_print_connect);
        mRecyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setLayoutManager(layoutManager);
        // Each row shows a label in name_txt and the device address in ip_txt.
        mAdapter = new BaseQuickAdapter<BluetoothDevice, BaseViewHolder>(R.layout.dialog_print_connect_item, mList) {
            @Override
            protected void convert(BaseViewHolder holder, BluetoothDevice bluetoothDevice) {
                //标签打印机
                if (bluetoothDevice.getName() != null && bluetoothDevice.getName().contains("QR380A")) {
                    holder.setText(R.id.name_txt, "标签打印机（GP-Q80）").setText(R.id.ip_txt, bluetoothDevice.getAddress());
                } else if (bluetoothDevice.getName() != null && bluetoothDevice.getName().contains("Printer_5C1F")) {//标签打印机
                    holder.setText(R.id.name_txt, "标签打印机（GP-M332）").setText(R.id.ip_txt, bluetoothDevice.getAddress());
                } else {
                    holder.setText(R.id.name_txt, bluetoothDevice.getName()).setText(R.id.ip_txt, bluetoothDevice.getAddress());
                }
            }

        };

        // Uses the adapter's item click rather than a per-row view listener, so the position comes
        // from the adapter.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (mListener != null) {
                    // Passes the device object from the shared list, not the displayed label.
                    mListener.onItemClick(mList.get(position));
                }
                // Cancels even when no listener is set.
                cancel();
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }


    public interface OnItemClickListener {
        void onItemClick(BluetoothDevice device);
    }
}
