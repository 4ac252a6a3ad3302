package com.velravex.smartsitegov.view;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists paired Bluetooth devices (name and address); choosing one reports it and closes the dialog.
 */
public class PrinterDialog extends Dialog {
    private final List<BluetoothDevice> mDevices;
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(BluetoothDevice device);
    }

    public PrinterDialog(Context context, List<BluetoothDevice> devices) {
        super(context);
        mDevices = devices;
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择打印机");
        List<String> names = new ArrayList<>();
        for (BluetoothDevice device : mDevices) {
            names.add(device.getName() + "\n" + device.getAddress());
        }
        ListView listView = new ListView(getContext());
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (mListener != null) {
                    mListener.onItemClick(mDevices.get(position));
                }
            }
        });
        setContentView(listView);
    }
}
