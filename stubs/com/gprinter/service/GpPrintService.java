// Stand-in for the gprinter Bluetooth printer SDK (com.gprinter), a vendor device SDK not served here.
// No printer can be reached: a port opened on an address counts as open, and label data sent to an
// open port is accepted and dropped.
package com.gprinter.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;

import com.gprinter.aidl.GpService;
import com.gprinter.command.GpCom;

public class GpPrintService extends Service {
    private final SparseArray<String> ports = new SparseArray<>();

    private final GpService.Stub binder = new GpService.Stub() {
        @Override
        public int openPort(int printerId, int portType, String address, int portNumber) {
            ports.put(printerId, address);
            return GpCom.ERROR_CODE.SUCCESS.ordinal();
        }

        @Override
        public void closePort(int printerId) {
            ports.remove(printerId);
        }

        @Override
        public int sendLabelCommand(int printerId, String base64) {
            if (ports.get(printerId) == null) {
                return GpCom.ERROR_CODE.PORT_IS_NOT_OPEN.ordinal();
            }
            Log.i("GpPrintService", "label to " + ports.get(printerId) + ": " + Base64.decode(base64, 0).length + " bytes");
            return GpCom.ERROR_CODE.SUCCESS.ordinal();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
