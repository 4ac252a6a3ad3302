/*
 * Connects to a paired Bluetooth label printer through the bound GpPrintService and prints a label
 * made of text lines and a QR code. onCreate checks Bluetooth, asks the user to switch it on if
 * needed, then binds the service, and PrinterServiceConnection stores the GpService proxy. Picking
 * a device opens a port, and the result comes back as a broadcast that sets isConnect, which gates
 * printing. printLabel builds label commands, Base64-encodes them and sends them through the
 * service. onDestroy unregisters the receiver, closes the port and unbinds.
 */
package com.velravex.smartsitegov.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.base.util.baseui.base.BaseActivity;
import com.base.util.util.GsonUtils;
import com.base.util.util.LogUtils;
import com.base.util.util.ToastUtils;
import com.common.util.scan.encoding.EncodingHandler;
import com.google.zxing.WriterException;
import com.gprinter.aidl.GpService;
import com.gprinter.command.EscCommand;
import com.gprinter.command.GpCom;
import com.gprinter.command.GpUtils;
import com.gprinter.command.LabelCommand;
import com.gprinter.service.GpPrintService;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.CameraBean;
import com.velravex.smartsitegov.presenter.IPrintPresenter;
import com.velravex.smartsitegov.presenterimpl.PrintPresenter;
import com.velravex.smartsitegov.view.PrinterDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * 蓝牙标签打印
 */
public class PrintActivity extends BaseActivity<PrintPresenter> implements IPrintPresenter.IPrintView {

    /**
     * This request code lets onActivityResult pick out the answer to the enable-Bluetooth prompt.
     */
    private static final int REQUEST_CODE_BLUETOOTH_ON = 1313;

    private Button mConnectButton;
    private Button mPrintButton;
    private ImageView mQrImg;

    /**
     * Set to true only by the delayed task after a status-3 broadcast. Set back to false on status
     * 0, on service disconnect, and before picking a new device.
     */
    private boolean isConnect = false;
    private BluetoothDevice mBlueDevice;
    /**
     * Stays null until onServiceConnected runs and again after onServiceDisconnected. Port calls
     * check it for null, and printLabel is reached only while isConnect is true.
     */
    private GpService mGpService = null;
    private PrinterServiceConnection conn = null;
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action.connect.status".equals(action)) {
                // A missing status extra defaults to 0 and so falls into the disconnect branch.
                int type = intent.getIntExtra("connect.status", 0);
                int id = intent.getIntExtra("printer.id", 0);
                LogUtils.e("BroadcastReceiver ********* " + "type == " + type);
                switch (type) {
                    case 0://断开连接
                        isConnect = false;
                        ToastUtils.showShort("打印机连接失败");
                        hideProgress();
                        break;
                    //连接成功
                    case 3:
                        // The connection counts as made only 2000 ms after the status broadcast,
                        // so a print tap within that window still gets the "connect first" toast.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showShort("连接成功");
                                isConnect = true;
                                hideProgress();
                            }
                        }, 2000L);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print);

        // checkBluetooth may call finish, but onCreate still goes on to register the receiver, so
        // the unregisterReceiver call in onDestroy always has a matching registration.
        checkBluetooth();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.connect.status");
        registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
        // The port is closed before unbinding, because closing goes through mGpService.
        disConnectPrinter();
        // conn stays null when the phone has no Bluetooth or the user refuses to enable it, and
        // then there is nothing to unbind.
        if (conn != null) {
            unbindService(conn);
        }
    }

    @Override
    protected PrintPresenter createPresenter() {
        return new PrintPresenter(this);
    }

    @Override
    protected void findViews() {
        mConnectButton = (Button) findViewById(R.id.connect_btn);
        mPrintButton = (Button) findViewById(R.id.print_btn);
        mQrImg = (ImageView) findViewById(R.id.qr_img);
    }

    @Override
    protected void init() {
        //连接打印机
        mConnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设备选择 蓝牙打印机
                if (mBlueDevice != null && isConnect) {
                    disConnectPrinter();
                    isConnect = false;
                }
                List<BluetoothDevice> list = getDevice();
                // getDevice returns null only when the adapter is missing or disabled. An empty
                // list of paired devices still opens the dialog.
                if (list == null) {
                    return;
                }
                PrinterDialog dialog = new PrinterDialog(PrintActivity.this, list);
                dialog.setListener(new PrinterDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(BluetoothDevice device) {
                        // The progress dialog stays up until the status broadcast or showError
                        // hides it.
                        showProgress();
                        mBlueDevice = device;
                        connectPrinter(device);
                    }
                });
                dialog.show();
            }
        });

        //打印
        mPrintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isConnect) {
                    // The same bean is added ten times, and the JSON of that list becomes the QR
                    // payload.
                    List<CameraBean> list = new ArrayList<>();
                    CameraBean bean = new CameraBean();
                    bean.setUrl("www.baidu.com");
                    bean.setTitle("中文标题");
                    list.add(bean);
                    list.add(bean);
                    list.add(bean);
                    list.add(bean);
                    list.add(bean);
                    list.add(bean);
                    list.add(bean);
                    list.add(bean);
                    list.add(bean);
                    list.add(bean);
                    String json = GsonUtils.toJson(list);
                    LogUtils.e(json);
                    printLabel(12, "F001-TQ-001", "张三", "2018-08-08", json);
                } else
                    ToastUtils.showShort("请先连接打印机");
            }
        });
    }

    @Override
    public void showProgress() {
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void showError(String msg) {
        ToastUtils.showShort(msg);
        hideProgress();
    }

    class PrinterServiceConnection implements ServiceConnection {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.e("onServiceDisconnected() called");
            mGpService = null;
            isConnect = false;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtils.e("onServiceConnected() called");
            // asInterface wraps the binder so that the GpService calls go to the service.
            mGpService = GpService.Stub.asInterface(service);
        }
    }

    private void checkBluetooth() {
        if (BluetoothAdapter.getDefaultAdapter() == null) {
            ToastUtils.showShort("您的手机不支持蓝牙");
            finish();
            return;
        }
        if (BluetoothAdapter.getDefaultAdapter() == null || !BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            //请求打开BT
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // The user's answer returns in onActivityResult, which binds the service or finishes
            // the activity.
            startActivityForResult(enableIntent, REQUEST_CODE_BLUETOOTH_ON);
        } else {
            conn = new PrinterServiceConnection();
            Intent intent = new Intent(this, GpPrintService.class);
            bindService(intent, conn, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_BLUETOOTH_ON) {
            // If the user refuses to enable Bluetooth the screen closes, since every later step
            // needs the adapter.
            if (resultCode != RESULT_OK) {
                finish();
            } else {
                conn = new PrinterServiceConnection();
                Intent intent = new Intent(this, GpPrintService.class);
                bindService(intent, conn, Context.BIND_AUTO_CREATE);
            }
        }
    }

    private List<BluetoothDevice> getDevice() {
        BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
        // The same enabled check as checkBluetooth, repeated here because Bluetooth can be
        // switched off after the screen opens.
        if (ba == null || !ba.isEnabled()) return null;
        Set<BluetoothDevice> pairedDevices = ba.getBondedDevices();
        List<BluetoothDevice> list = new ArrayList<>();
        for (BluetoothDevice device : pairedDevices) {
            LogUtils.e("name == " + device.getName());
            LogUtils.e("addr == " + device.getAddress());
            list.add(device);
        }
        return list;
    }

    private void connectPrinter(BluetoothDevice device) {
        try {
            // Before onServiceConnected has set mGpService, this only reports an error.
            if (mGpService != null) {
                // Index 0 here is the same printer index used by closePort(0) and held in
                // mPrinterIndex for sendLabelCommand.
                mGpService.openPort(0, 4, device.getAddress(), 0);
            } else {
                // showError also hides the progress dialog opened by the device picker.
                showError("打印服务未连接");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭打印机端口
     */
    private void disConnectPrinter() {
        try {
            // No exception is thrown when the service is not bound, so onDestroy and reconnects
            // can call this at any time.
            if (mGpService != null) mGpService.closePort(0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Never reassigned, so every label goes to printer index 0, the same index the port is opened
     * on.
     */
    private int mPrinterIndex = 0;

    /**
     * 打印标签
     *
     * @param count       实测实量记录
     * @param code        构件编号
     * @param nameOfGroup 施工班组
     * @param date        检测日期
     * @param qrContent   二维码内容
     */
    private void printLabel(int count, String code, String nameOfGroup, String date, String qrContent) {
        // Setup commands come first: size, gap, direction, origin, tear mode and status query,
        // then addCls clears the buffer before anything is drawn.
        LabelCommand tsc = new LabelCommand();
        tsc.addSize(70, 60); // 设置标签尺寸，按照实际尺寸设置
        tsc.addGap(5); // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
        tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);// 设置打印方向
        tsc.addReference(0, 0);// 设置原点坐标
        tsc.addTear(EscCommand.ENABLE.ON); // 撕纸模式开启
        tsc.addQueryPrinterStatus(LabelCommand.RESPONSE_MODE.ON);
        tsc.addCls();// 清除打印缓冲区

        // The five text rows sit at x 5 and y 120, 180, 240, 300 and 360, each 60 units below the
        // one before.
        tsc.addText(5, 120, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                "示例施工单位");
        tsc.addText(5, 180, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                "实测实量记录：" + count);
        tsc.addText(5, 240, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                "构件编号：" + code);
        tsc.addText(5, 300, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                "施工班组：" + nameOfGroup);
        tsc.addText(5, 360, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                "检测日期：" + date);

        Bitmap bitmap;
        try {
            // The QR code is 280 pixels square and drawn at x 275, y 160, to the right of the text
            // rows. If encoding throws, the label still prints without it. The same bitmap also
            // appears in mQrImg as an on-screen preview.
            bitmap = EncodingHandler.createQRCode(qrContent, 280);
            tsc.addBitmap(275, 160, LabelCommand.BITMAP_MODE.OVERWRITE, bitmap.getWidth(), bitmap);
            mQrImg.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        tsc.addPrint(1, 1); // 打印标签
        Vector<Byte> datas = tsc.getCommand(); // 获取指令数据
        // Flag 0 is Base64.DEFAULT. The service takes the command bytes as a Base64 string.
        String str = Base64.encodeToString(GpUtils.ByteTo_byte(datas), 0);
        int rel;
        try {
            rel = mGpService.sendLabelCommand(mPrinterIndex, str);
            // The return value is used as an ordinal into ERROR_CODE, so it must lie within that
            // enum's range. Any code other than SUCCESS is shown as a toast.
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rel];
            if (r != GpCom.ERROR_CODE.SUCCESS) {
                Toast.makeText(getApplicationContext(), GpCom.getErrorText(r),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void print2() {
    }
}
