/*
 * Runs as a bound service that creates the BLE scanner when it is created and turns scanner events
 * into broadcasts. Clients bind, take the service through LocalBinder.getService, and register a
 * receiver with getIntentFilter to hear the three actions. bleDeviceFound packs each scan result
 * into a device-found intent under the extras DEVICE, RSSI and SCAN_RECORD, and bleNoBtAdapter
 * sends a bare no-adapter intent.
 */
package com.lorlafen.beaconscan.sdk.service;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;

/**
 * Bound service that owns the BLE scanner and broadcasts what it finds to BeaconManager.
 */
public class BeaconService extends Service {

    /**
     * These action strings are what receivers registered through getIntentFilter match on.
     */
    public static final String ACTION_DEVICE_FOUND = "com.lorlafen.blesdk.device_found";
    public static final String ACTION_NOT_SUPPORTED = "com.lorlafen.blesdk.not_supported";
    public static final String ACTION_NO_BT_ADAPTER = "com.lorlafen.blesdk.no_bt_adapter";

    private final IBinder mBinder = new LocalBinder();
    private BroadcomBle mBle;

    public class LocalBinder extends Binder {
        public BeaconService getService() {
            return BeaconService.this;
        }
    }

    /**
     * Matches exactly the three actions this service broadcasts, so a receiver registered with it
     * hears every one.
     */
    public static IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_DEVICE_FOUND);
        filter.addAction(ACTION_NOT_SUPPORTED);
        filter.addAction(ACTION_NO_BT_ADAPTER);
        return filter;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This only broadcasts the lack of BLE support; the scanner below is still created either
        // way.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            sendBroadcast(new Intent(ACTION_NOT_SUPPORTED));
        }
        mBle = new BroadcomBle(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public BroadcomBle getBle() {
        return mBle;
    }

    public void bleNoBtAdapter() {
        sendBroadcast(new Intent(ACTION_NO_BT_ADAPTER));
    }

    /** One scan result: the advertising device, its signal strength and its raw record. */
    public void bleDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord) {
        Intent intent = new Intent(ACTION_DEVICE_FOUND);
        // Receivers read these three extra keys back, so renaming one here means renaming it there
        // too.
        intent.putExtra("DEVICE", device);
        intent.putExtra("RSSI", rssi);
        intent.putExtra("SCAN_RECORD", scanRecord);
        sendBroadcast(intent);
    }
}
