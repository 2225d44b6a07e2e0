/* Stand-in for Broadcom's BLE stack (com.broadcom.bt.gatt), a device no registry serves: scanning only.
 * While an instance scans, each advertisement a try or test passes to advertise() reaches its callback. */
package com.broadcom.bt.gatt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class BluetoothGatt {

    public interface ScanCallback {
        void onScanResult(BluetoothDevice device, int rssi, byte[] scanRecord);
    }

    private static final Set<BluetoothGatt> SCANNING = new CopyOnWriteArraySet<>();
    private final ScanCallback mCallback;

    public BluetoothGatt(ScanCallback callback) {
        mCallback = callback;
    }

    public void startScan() {
        SCANNING.add(this);
    }

    public void stopScan() {
        SCANNING.remove(this);
    }

    /** One advertisement in the air: every scanning instance hears it. */
    public static void advertise(String address, int rssi, byte[] scanRecord) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        for (BluetoothGatt gatt : SCANNING) {
            gatt.mCallback.onScanResult(device, rssi, scanRecord);
        }
    }
}
