/*
 * Turns scan broadcasts from a bound BeaconService into periodic lists of beacons sorted by RSSI,
 * delivered to a single listener. startService binds the service and registers two receivers, and
 * the binding later supplies an IBle. startRanging then starts the scan and posts a handler
 * runnable that fires once per scan period: it calls processBeacon to drop stale entries and
 * report the rest, then schedules the next cycle. The scan receiver fills a concurrent map keyed
 * by MAC address, and each cycle clears it. A Bluetooth state receiver stops scanning when the
 * adapter turns off and resumes ranging when it turns on, unless stopRanging set isStop.
 */
package com.lorlafen.beaconscan.sdk.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import com.lorlafen.beaconscan.interfaces.BeaconManagerListener;
import com.lorlafen.beaconscan.interfaces.IBle;
import com.lorlafen.beaconscan.sdk.bean.Beacon;
import com.lorlafen.beaconscan.sdk.bean.StatusThrowable;
import com.lorlafen.beaconscan.utils.CheckPermissionUtils;
import com.lorlafen.beaconscan.utils.L;
import com.lorlafen.beaconscan.utils.RecordUtils;
import com.lorlafen.blelocate.LogDebug;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 蓝牙信标管理者
 */
public class BeaconManager {

    public static final String TAG = "BeaconManager";
    /**
     * Single shared instance built from the context passed to the first getInstance call; contexts
     * passed to later calls are ignored.
     */
    private static BeaconManager beaconManager;
    private Handler mHandler;
    /**
     * Milliseconds between reporting cycles; it is static and read when each cycle is posted, so a
     * change applies from the next cycle.
     */
    private static long SCAN_PERIOD = 1 * 1000;                  //信标的扫描周期
    /**
     * processBeacon drops and does not report entries stamped more than this many milliseconds
     * before it runs.
     */
    public static long EXPIRATION_MILLIS = 5000;               //信标文件内信号过期的时间
    /**
     * 1 means usable, -1 is set on ACTION_NOT_SUPPORTED and -2 on ACTION_NO_BT_ADAPTER;
     * startRanging reads it to choose between scanning and reporting an error.
     */
    public static int BLE_SUPPORTED_STATUS = 1;
    private Context mContext;
    private final ServiceConnection mServiceConnection;
    private BeaconService mService;
    /**
     * Filled from the bound service in onServiceConnected; while it is null, scanning methods
     * report error -3.
     */
    private IBle mBle;
    /**
     * True from a successful scan start until a stop; the posted cycle runnable checks it before
     * doing anything.
     */
    private boolean mScanning;
    private final ConcurrentHashMap<String, Beacon> beaconsFoundInScanCycle;
    public BeaconManagerListener mBeaconManagerListener;
    /**
     * Set by stopRanging and cleared when ranging starts, so a Bluetooth STATE_ON broadcast does
     * not restart a scan the caller stopped.
     */
    boolean isStop = false;
    private BroadcastReceiver bluetoothBroadcastReceiver;

    private BeaconManager(Context context) {
        this.mContext = context;
        this.mServiceConnection = new BRTServiceConnection();
        this.beaconsFoundInScanCycle = new ConcurrentHashMap<>();
        // The Handler binds to the looper of the thread that first calls getInstance, and every
        // posted cycle and state change runs on that thread.
        mHandler = new Handler();
        bluetoothBroadcastReceiver = createBluetoothBroadcastReceiver();
    }

    public static synchronized BeaconManager getInstance(Context context){
        if (beaconManager == null) {
            beaconManager = new BeaconManager(context);
        }
        return beaconManager;
    }

    private BroadcastReceiver createBluetoothBroadcastReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra gives -1, and intermediate states such as turning on match
                // neither branch, so those broadcasts are ignored.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                Log.d(TAG, "BluetoothBroadcastReceiver state:" + state);
                if (state == BluetoothAdapter.STATE_OFF) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            scanLeDevice(false);// 停止扫描
                            beaconsFoundInScanCycle.clear();
                            mScanning = false;
                        }
                    });
                } else if (state == BluetoothAdapter.STATE_ON) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            //自动更新
                            if (!isStop) {
                                startRanging();
                            }
                        }
                    });
                }
            }
        };
    }

    //连接服务实现监听的类
    private class BRTServiceConnection implements ServiceConnection {
        public void onServiceConnected(ComponentName className, IBinder rawBinder) {
            try {
                // If the binder is not a LocalBinder, the cast throws; the error is logged and
                // mService keeps its previous value.
                BeaconService.LocalBinder binder = (BeaconService.LocalBinder) rawBinder;
                mService = binder.getService();
            } catch (Exception e) {
                L.i("onServiceConnected error:" + e);
            }
            if (mService != null) {
                mBle = mService.getBle();
            }
        }
        public void onServiceDisconnected(ComponentName classname) {
            // Only mService is cleared; mBle keeps the IBle it was given, so getIBle still returns
            // it.
            mService = null;
        }
    }


    //接收扫描结果的广播
    private final BroadcastReceiver mBleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            switch(action){
                case BeaconService.ACTION_NOT_SUPPORTED:
                    BLE_SUPPORTED_STATUS = -1;
                    LogDebug.e(TAG, "Ble not support");
                    if (mBeaconManagerListener != null) {
                        mBeaconManagerListener.onError(new StatusThrowable("该设备不支持BLE",-1));
                    }
                    break;
                case BeaconService.ACTION_DEVICE_FOUND:
                    // Any found device also resets the status to 1 after an earlier error status.
                    BLE_SUPPORTED_STATUS = 1;
                    Bundle bundle = intent.getExtras();

                    BluetoothDevice device = bundle.getParcelable("DEVICE");
                    int rssi = bundle.getInt("RSSI");
                    byte[] scanRecord = bundle.getByteArray("SCAN_RECORD");

                    // A null result means the record did not parse as a beacon, and that sighting
                    // is skipped.
                    Beacon beacon = RecordUtils.beaconFromLeScan(device, rssi, scanRecord);
                    if (beacon != null) {
                        LogDebug.w("BroadcastReceiver", "扫描到蓝牙：" + beacon.getUuid() + " " + beacon.getMajor() + " " + beacon.getMinor());
                    }
                    if(beacon != null && !beacon.getUuid().equals("00000000-0000-0000-0000-000000000000")){ //如果设备uuid不为全零
                        beacon.setMillsTime(System.currentTimeMillis());
                        // 如果尚未记录该设备，保存
                        if(!beaconsFoundInScanCycle.containsKey(beacon.getMacAddress()) && mBeaconManagerListener != null){
                            beaconsFoundInScanCycle.put(beacon.getMacAddress(), beacon);
                        }
                    }
                    break;
                case BeaconService.ACTION_NO_BT_ADAPTER:
                    BLE_SUPPORTED_STATUS = -2;
                    Log.e(TAG, "No bluetooth adapter");
                    if (mBeaconManagerListener != null) {
                        mBeaconManagerListener.onError(new StatusThrowable("蓝牙未打开",-2));
                    }
                    break;
            }
        }
    };

    //对过滤出来的蓝牙信标文件进行处理
    protected void processBeacon(){
        // When not scanning, nothing is pruned or reported.
        if(mScanning){
            Set<Map.Entry<String, Beacon>> beacons = beaconsFoundInScanCycle.entrySet();
            ArrayList<Beacon> beaconsUpdate = new ArrayList<>();
            Iterator<Map.Entry<String, Beacon>> iterator = beacons.iterator();
            Long now = System.currentTimeMillis();
            while(iterator.hasNext()){
                Map.Entry<String, Beacon> entry = iterator.next();
                Beacon beacon = entry.getValue();
                Long time = beacon.getMillsTime();
                // Example with EXPIRATION_MILLIS 5000: an entry stamped 6000 ms ago is removed and
                // one stamped 3000 ms ago is kept. The map is cleared every cycle, so entries are
                // at most about one period old.
                if (now - time > EXPIRATION_MILLIS){
                    iterator.remove();
                }else {
                    beaconsUpdate.add(beacon);
                }
            }

            //通过listener更新界面
            if(mBeaconManagerListener != null){
                LogDebug.w(TAG, "beaconsUpdate SIZE:" + beaconsUpdate.size());
                if(beaconsUpdate.size()>0){
                    Collections.sort(beaconsUpdate, RecordUtils.BEACON_RSSI_COMPARATOR);
                    mBeaconManagerListener.onUpdateBeacon(beaconsUpdate);
                }else if(!isBluetoothEnabled()){
                    mBeaconManagerListener.onError(new StatusThrowable("请打开蓝牙",-2));
                }else if (CheckPermissionUtils.IsAndroidM(mContext) && !CheckPermissionUtils.isOPen(mContext)){
                    mBeaconManagerListener.onError(new StatusThrowable("请打开定位服务开关",-6));
                }
                else{
                    mBeaconManagerListener.onUpdateBeacon(beaconsUpdate);
                }
            }
        }
    }

    /**
     * With enable true it schedules the next cycle, clears the map and starts the scan if one is
     * not running; with false it stops the scan and clears the map; with no IBle, either call only
     * reports -3.
     */
    private void scanLeDevice(boolean enable) {
        if (getIBle() == null) {
            L.i("scanLeDevice:BeaconService服务未开启，请先调用startService方法");
            if (mBeaconManagerListener != null) {
                mBeaconManagerListener.onError(new StatusThrowable("BeaconService服务未开启，请先调用startService方法", -3));
            }
        }else if(enable){
            final long scanPeriod = SCAN_PERIOD;
            // One chain at a time: a cycle still pending from an earlier start is dropped.
            mHandler.removeCallbacksAndMessages(this);
            mHandler.postAtTime(new Runnable() {
                public void run() {
                    // This check is what ends the loop after a stop; only a new start removes the
                    // runnable already posted.
                    if (mScanning) {
                        processBeacon();
                        L.i("Restarting scan.  Unique beacons seen last cycle: "+beaconsFoundInScanCycle.size());
                        // mScanning is still true here, so this call does not restart the scanner:
                        // it reschedules and clears the map, and the scan runs on across cycles.
                        scanLeDevice(true);
                    }
                }
            }, this, SystemClock.uptimeMillis() + scanPeriod);
            // The clear follows processBeacon, so each report holds only beacons seen during the
            // last period.
            beaconsFoundInScanCycle.clear();
            if(!mScanning){
                mScanning = true;
                try {
                    mBle.startScan();
                }catch (Exception e1) {
                    // Resetting the flag makes the already posted runnable do nothing, and a later
                    // startRanging tries again.
                    mScanning = false;
                    L.i("Exception starting bluetooth scan.  Perhaps bluetooth is disabled or unavailable?");
                }
            } else {
                L.i("We are already scanning");
            }
        } else {
            mScanning = false;
            if(mBle != null){
                mBle.stopScan();
                beaconsFoundInScanCycle.clear();
            }

        }
    }

    public IBle getIBle() {
        return mBle;
    }

    //判断当前设备是否支持蓝牙扫描
    public boolean hasBluetoothle() {
        return mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    //判断蓝牙是否打开
    public boolean isBluetoothEnabled() {
        // Returns false until the service binding has supplied an IBle.
        return mBle != null ? mBle.adapterEnabled() : false;
    }



    //启动蓝牙服务，初始化 建立绑定关系
    public StatusThrowable startService() {
        // Each later check overwrites the status, so a location-services error (-6) replaces
        // Bluetooth off (-2). An unsupported device returns -1 without binding anything.
        StatusThrowable statusThrowable = new StatusThrowable("蓝牙可用！", 1);
        if (!hasBluetoothle()) {
            statusThrowable = new StatusThrowable("该设备不支持低功耗蓝牙定位", -1);
        } else {
            Intent intent = new Intent(mContext, BeaconService.class);
            // Binding completes asynchronously, so mBle is usually still null right after this
            // call, and startRanging then waits 500 ms before checking again.
            mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
            mContext.registerReceiver(mBleReceiver, BeaconService.getIntentFilter());
            // Registered with the scan receiver, so that stopService releases both and a later
            // startService registers both again.
            mContext.registerReceiver(bluetoothBroadcastReceiver, new  IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));//注册广播

            final BluetoothManager bluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothAdapter btAdapter = bluetoothManager.getAdapter();
            // With no adapter the status is left unchanged by this check.
            if (btAdapter != null && !btAdapter.isEnabled()) {
                statusThrowable = new StatusThrowable("蓝牙未打开", -2);
            }

            if (CheckPermissionUtils.IsAndroidM(mContext)){
                if ((!CheckPermissionUtils.isOPen(mContext))){
                    statusThrowable = new StatusThrowable("请打开定位位置服务开关", -6);
                }
            }
        }
        return statusThrowable;
    }

    //关闭蓝牙服务，释放 解除绑定关系
    public void stopService() {
        // An exception from any call skips the calls after it in this block; stopRanging and
        // stopService still run.
        try{
            mContext.unregisterReceiver(mBleReceiver);
            mContext.unregisterReceiver(bluetoothBroadcastReceiver);
            mContext.unbindService(mServiceConnection);
        }catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the receivers are unregistered; it sets isStop and stops the scan if an IBle
        // is present, otherwise it reports -3.
        stopRanging();
        Intent intent = new Intent(mContext, BeaconService.class);
        mContext.stopService(intent);
    }

    //设置蓝牙信标的扫描周期
    public void setScanPeriodTime(long time){
        // Zero or negative values are ignored, and the previous period is kept.
        if(time > 0){
            SCAN_PERIOD = time;
        }
    }

    //设置信标文件内的信号过期时间
    public void setExpirationTime(long time) {
        // Negative values are clamped to 0; with 0, any entry stamped before the current
        // millisecond is dropped.
        if(time < 0){
            time=0;
        }
        EXPIRATION_MILLIS = time;
    }

    public long getExpirationTime() {
        return EXPIRATION_MILLIS;
    }

    public void startRanging() {
        if (getIBle() == null) {
            // The service is checked again only once, 500 ms later; if it is still not ready, -3
            // is reported and no further retry is made.
            mHandler.postDelayed(new Runnable() {//服务未就绪时延迟再检查
                @Override
                public void run() {
                    if (getIBle() == null) {
                        if (mBeaconManagerListener != null) {
                            mBeaconManagerListener.onError(new StatusThrowable("BeaconService服务未开启，请先调用startService方法", -3));
                        }
                    } else {
                        if (BLE_SUPPORTED_STATUS == 1) {
                            isStop = false;
                            // This path does not check mScanning; if a scan is already running,
                            // scanLeDevice only reschedules the cycle.
                            scanLeDevice(true);
                        } else {
                            if (BLE_SUPPORTED_STATUS == -1) {
                                Log.e("ScanManager", "Ble not support");
                                if (mBeaconManagerListener != null) {
                                    mBeaconManagerListener.onError(new StatusThrowable("该设备不支持BLE", -1));
                                }
                            }
                            if (BLE_SUPPORTED_STATUS == -2) {
                                Log.e("ScanManager", "No bluetooth adapter");
                                if (mBeaconManagerListener != null) {
                                    mBeaconManagerListener.onError(new StatusThrowable("蓝牙未打开", -2));
                                }
                            }
                        }
                    }
                }
            }, 500);
        }else{
            // With the service ready, status -1 only reports the error. Any other status,
            // including -2, tries to scan, and reports Bluetooth-off first if the adapter is
            // disabled.
            if (BLE_SUPPORTED_STATUS == -1) {
                if (mBeaconManagerListener != null) {
                    LogDebug.e("BleScanManager", " startRanging  Ble not support!");
                    mBeaconManagerListener.onError(new StatusThrowable("该设备不支持BLE", -1));
                }
            } else {
                if (!isBluetoothEnabled() && mBeaconManagerListener != null) {
                    mBeaconManagerListener.onError(new StatusThrowable("蓝牙未打开", -2));
                }
                // If a scan is already running, the existing cycle continues unchanged.
                if(!mScanning){
                    isStop = false;
                    scanLeDevice(true);
                }
            }
        }
    }

    public void stopRanging() {
        if (getIBle() == null) {
            if (mBeaconManagerListener != null) {
                mBeaconManagerListener.onError(new StatusThrowable("BeaconService服务未开启，请先调用startService方法", -3));
            }
        }else{
            // The flag is set before stopping, so a later STATE_ON broadcast leaves ranging off.
            isStop = true;
            scanLeDevice(false);
        }
    }

    //设置界面展示的listener接口
    public void setBeaconManagerListener(BeaconManagerListener beaconManagerListener) {
        // Passing null silences reports and errors, and the scan receiver then stores no beacons.
        this.mBeaconManagerListener = beaconManagerListener;
    }
}
