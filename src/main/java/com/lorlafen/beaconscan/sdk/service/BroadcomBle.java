/*
 * Adapts a Broadcom BluetoothGatt scanner to IBle. Each scan result is forwarded to
 * BeaconService.bleDeviceFound, and a missing default adapter is reported to the service once,
 * during construction. A local mScanning flag turns repeated start or stop calls into no-ops.
 */
package com.lorlafen.beaconscan.sdk.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.broadcom.bt.gatt.BluetoothGatt;
import com.lorlafen.beaconscan.interfaces.IBle;

/**
 * Scanning through a BluetoothGatt, whose scan results go to the service.
 */
public class BroadcomBle implements IBle {

    private BluetoothAdapter mBtAdapter;
    private boolean mScanning;
    private BeaconService mService;
    private BluetoothGatt mBluetoothGatt;

    public BroadcomBle(BeaconService service) {
        mService = service;
        mBluetoothGatt = new BluetoothGatt(new BluetoothGatt.ScanCallback() {
            @Override
            public void onScanResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
                mService.bleDeviceFound(device, rssi, scanRecord);
            }
        });

        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        // A null adapter is reported but does not block construction; adapterEnabled then returns
        // false.
        if (mBtAdapter == null) {
            mService.bleNoBtAdapter();
        }
    }

    @Override
    public void startScan() {
        if (!mScanning) {
            if (mBluetoothGatt == null){
                mScanning = false;
            } else {
                mScanning = true;
                mBluetoothGatt.startScan();
            }
        }
    }

    @Override
    public void stopScan() {
        // Stops only a scan this instance started; calling it when no scan is running does
        // nothing.
        if (mScanning && mBluetoothGatt != null) {
            mScanning = false;
            mBluetoothGatt.stopScan();
        }
    }

    @Override
    public boolean adapterEnabled() {
        return mBtAdapter!=null ? mBtAdapter.isEnabled() : false;
    }

}
