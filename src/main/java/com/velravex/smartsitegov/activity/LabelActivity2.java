/*
 * Connects to a label printer over Bluetooth and prints one fixed label made of text lines and a
 * QR code. The select button builds a connection manager for slot id and opens its port on a pool
 * thread. The print button builds a label command and sends it to the manager found in that same
 * slot, so select has to run before print sends anything. A broadcast receiver registered in
 * onCreate turns connection-state broadcasts into short toasts, and onDestroy unregisters it and
 * closes the port.
 */
package com.velravex.smartsitegov.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.util.baseui.base.BaseActivity;
import com.base.util.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.util.scan.encoding.EncodingHandler;
import com.google.zxing.WriterException;
import com.gprinter.command.EscCommand;
import com.gprinter.command.LabelCommand;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.PrintBean;
import com.velravex.smartsitegov.presenter.ILabelPresenter;
import com.velravex.smartsitegov.presenterimpl.LabelPresenter;
import com.velravex.smartsitegov.util.printer.DeviceConnFactoryManager;
import com.velravex.smartsitegov.util.printer.ThreadPool;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class LabelActivity2 extends BaseActivity<LabelPresenter> implements ILabelPresenter.ILabelView {
    /**
     * title
     */
    private ImageView mBackImg;
    /**
     * select
     */
    private TextView mSelectTxt;
    /**
     * print
     */
    private TextView mPrintTxt;
    /**
     * search
     */
    private RelativeLayout mSearchLayout;
    /**
     * edit
     */
    private EditText mSearchEdit;
    private ImageView mVoiceImg;
    /**
     * recycler
     */
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * from others
     */
    private ArrayList<PrintBean> mComeList;
    public static final String KEY_PRINT_LIST = "key_print_bean";
    public static final String KEY_PROJECT_ID = "key_project_id";
    /**
     * params
     */
    private BaseQuickAdapter mAdapter;
    private String mProjectIdSz;
    private List<PrintBean> mList = new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label);
        // The project id passed by the caller is kept here; it stays null if the starting intent
        // lacks the extra.
        mProjectIdSz = getIntent().getStringExtra(KEY_PROJECT_ID);

        // Only the "action_connect_state" action is listened for, which is the single action the
        // receiver handles.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_connect_state");
        registerReceiver(mReceiver, filter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver must be unregistered to match the registration in onCreate, or Android
        // reports it as leaked; closeport then releases the printer connection.
        unregisterReceiver(mReceiver);
        closeport();
    }

    @Override
    protected LabelPresenter createPresenter() {
        return new LabelPresenter(this);
    }

    @Override
    protected void init() {
    }

    /**
     * Slot index into the shared manager array; the select, print and close code all read slot 0,
     * so they act on one printer connection.
     */
    private int id=0;
    @Override
    protected void findViews() {
        // Builds a manager for slot id with Bluetooth as the connection method and a fixed device
        // address; the built object is not kept here, and the port is opened by looking the slot
        // up again in the shared array.
        findViewById(R.id.select_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceConnFactoryManager deviceConnFactoryManager = new DeviceConnFactoryManager.Build()
                        .setId(id)
                        //设置连接方式
                        .setConnMethod(DeviceConnFactoryManager.CONN_METHOD.BLUETOOTH)
                        .setMacAddress("DC:1D:30:4D:5C:1F")
                        .build();
                //打开端口
                ThreadPool.getInstantiation().addTask(new Runnable() {
                    @Override
                    public void run() {
                        // Opening the port runs as a pool task, so the click handler returns at
                        // once; connection progress shows up only through the broadcast receiver's
                        // toasts.
                        DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id].openPort();
                    }
                });
            }
        });
        findViewById(R.id.print_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commands are queued in order: page setup (70 by 60 size, gap 5, direction,
                // origin 0,0, tear mode, status response), then a buffer clear, then the content,
                // then addPrint after all drawing so the drawn items are in the buffer it prints.
                LabelCommand tsc = new LabelCommand();
                tsc.addSize(70, 60); // 设置标签尺寸，按照实际尺寸设置
                tsc.addGap(5); // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
                tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);// 设置打印方向
                tsc.addReference(0, 0);// 设置原点坐标
                tsc.addTear(EscCommand.ENABLE.ON); // 撕纸模式开启
                tsc.addQueryPrinterStatus(LabelCommand.RESPONSE_MODE.ON);// 开启带Response的打印，用于连续打印
                tsc.addCls();// 清除打印缓冲区
                // 绘制简体中文
                tsc.addText(2, 70, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "公司名称");
                // The five text lines share x = 2 and step down 60 units each, from y = 70 to y =
                // 310.
                tsc.addText(2, 130, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "实测实量记录：1");
                tsc.addText(2, 190, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "构件编号：TX-SDKCJKJLCXJLXLKJXJ");
                tsc.addText(2, 250, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "施工班组：木工");
                tsc.addText(2, 310, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "检测日期：2.19-10-10");
                // 绘制二维码
                try {
                    // The QR bitmap is generated 230 pixels wide and drawn at (350, 125), right of
                    // the text column; if encoding throws WriterException the trace is printed and
                    // the label goes out without the code.
                    Bitmap qrCode = EncodingHandler.createQRCode("http://203.0.113.10/dist/#/example/inspection/detail?componentCode=jdk", 230);
                    tsc.addBitmap(350, 125, LabelCommand.BITMAP_MODE.OVERWRITE, qrCode.getWidth(), qrCode);
                } catch (WriterException e) {
                    e.printStackTrace();
                }

                tsc.addPrint(1, 1); // 打印标签
                Vector<Byte> datas = tsc.getCommand(); // 获取打印数据
                // If no manager exists in slot id, for example when select was never pressed, the
                // click returns without sending or setting a result; the command is already built
                // by this point.
                if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id]==null){
                    return;
                }
                DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id].sendDataImmediately(datas);
                // RESULT_OK is set as soon as the data is handed to the manager, not when the
                // printer confirms a print.
                setResult(RESULT_OK);
            }
        });
    }

    /**
     * cancel the connect
     */
    private void closeport() {
        // Both the slot and its port must be non-null; the reader is cancelled before the port is
        // closed, and clearing mPort afterwards makes any later call skip this block.
        if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id] != null && DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id].mPort != null) {
            DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id].reader.cancel();
            DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id].mPort.closePort();
            DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id].mPort = null;
        }
    }


    /**
     * The presenter callbacks in this class have empty bodies, so nothing on screen changes when
     * LabelPresenter calls them.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void finishRefresh() {
    }

    @Override
    public void finishLoadMore() {
    }

    @Override
    public void setList(List<PrintBean> list) {
    }

    @Override
    public void appendList(List<PrintBean> list) {
    }


    /**
     * 蓝牙连接监听
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "action_connect_state":
                    // A missing state extra gives -1, which matches no case and shows nothing;
                    // only the four listed codes produce a toast.
                    int state = intent.getIntExtra("state", -1);
                    intent.getIntExtra("id", -1);
                    switch (state) {
                        case 144:
                            //未连接
                            ToastUtils.showShort("未连接");
                            break;
                        case 288:
                            //连接中
                            ToastUtils.showShort("连接中");
                            break;
                        case 1152:
                            //连接成功
                            ToastUtils.showShort("连接成功");
                            break;
                        case 576:
                            //连接失败
                            ToastUtils.showShort("链接失败");
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
