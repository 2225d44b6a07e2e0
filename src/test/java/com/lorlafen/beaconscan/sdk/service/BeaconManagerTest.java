/*
 * Drives BeaconManager against a Robolectric Bluetooth adapter and the bound BeaconService.
 * Advertisements are fed through BluetoothGatt.advertise. The main looper's clock is moved to let
 * the reporting cycle run. Each test starts from a fresh singleton and a listener that records
 * reports and error codes. The tests check three things: ordering and expiry of reported beacons,
 * restarting of the cycle, and the error codes for use before binding and with Bluetooth off.
 */
package com.lorlafen.beaconscan.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.broadcom.bt.gatt.BluetoothGatt;
import com.lorlafen.beaconscan.interfaces.BeaconManagerListener;
import com.lorlafen.beaconscan.sdk.bean.Beacon;
import com.lorlafen.beaconscan.sdk.bean.StatusThrowable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BeaconManagerTest {

    private final List<String> heard = new ArrayList<>();
    private final List<Integer> errors = new ArrayList<>();
    private BeaconManager manager;

    @Before
    public void setUp() throws Exception {
        // Clearing the private static field forces getInstance below to build a manager on this
        // test's application.
        Field instance = BeaconManager.class.getDeclaredField("beaconManager");
        instance.setAccessible(true);
        instance.set(null, null);   // the singleton keeps its first Context
        BeaconManager.BLE_SUPPORTED_STATUS = 1;
        Application app = RuntimeEnvironment.getApplication();
        // Reporting the Bluetooth LE feature as present lets the manager's support check pass on
        // the Robolectric package manager.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        manager = BeaconManager.getInstance(app);
        manager.setBeaconManagerListener(new BeaconManagerListener() {
            @Override
            public void onUpdateBeacon(List<Beacon> beacons) {
                // Each report becomes one string of "major/rssi" pairs joined by spaces, e.g.
                // "2/-50 1/-80".
                StringBuilder sb = new StringBuilder();
                for (Beacon b : beacons) {
                    sb.append(b.getMajor()).append('/').append(b.getRssi()).append(' ');
                }
                heard.add(sb.toString().trim());
            }

            @Override
            public void onError(StatusThrowable throwable) {
                errors.add(throwable.getCode());
            }
        });
    }

    @After
    public void tearDown() {
        // Restores the 5000 ms expiration that the ranging test lowers to 300 ms.
        manager.setExpirationTime(5000);
    }

    /**
     * The Bluetooth state is set before startService, so that call sees it; the result is the
     * status code startService returns. Registering the service's binder lets bindService connect
     * within Robolectric. The idle then runs the connection callback.
     */
    private int bind(boolean bluetoothOn) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(bluetoothOn);
        Application app = RuntimeEnvironment.getApplication();
        BeaconService service = Robolectric.setupService(BeaconService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BeaconService.class), service.onBind(null));
        int status = manager.startService().getCode();
        idle(Duration.ZERO);
        return status;
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * Builds an advertisement frame around the given major and minor, each written as two bytes,
     * high byte first.
     */
    private static byte[] iBeacon(int major, int minor) {
        byte[] r = {2, 1, 6, 0x1a, (byte) 0xff, 0x4c, 0, 2, 0x15,
                (byte) 0xfd, (byte) 0xa5, 0x06, (byte) 0x93, (byte) 0xa4, (byte) 0xe2, 0x4f, (byte) 0xb1,
                (byte) 0xaf, (byte) 0xcf, (byte) 0xc6, (byte) 0xeb, 0x07, 0x64, 0x78, 0x25,
                (byte) (major >> 8), (byte) major, (byte) (minor >> 8), (byte) minor, (byte) 0xc5, 0};
        return r;
    }

    @Test
    public void rangingHearsBeaconsStrongestFirstOncePerPeriod() throws Exception {
        bind(true);
        manager.startRanging();
        BluetoothGatt.advertise("00:11:22:33:44:01", -80, iBeacon(1, 1));
        BluetoothGatt.advertise("00:11:22:33:44:02", -50, iBeacon(2, 1));
        // This shorter frame carries no major or minor, and it never shows up in a report.
        BluetoothGatt.advertise("00:11:22:33:44:03", -40, new byte[] {2, 1, 6, 3, (byte) 0xff, 0x4c, 0});
        idle(Duration.ZERO);
        // No report comes before the one-second cycle ends, even with three advertisements in.
        assertEquals(0, heard.size());
        idle(Duration.ofSeconds(1));
        assertEquals("[2/-50 1/-80]", heard.toString());

        // From here a sighting older than 300 ms is dropped. The 400 ms wall-clock sleep ages
        // beacon 1 past that before beacon 2 is heard, so the next report holds only beacon 2.
        manager.setExpirationTime(300);
        BluetoothGatt.advertise("00:11:22:33:44:01", -80, iBeacon(1, 1));
        idle(Duration.ZERO);
        Thread.sleep(400);
        BluetoothGatt.advertise("00:11:22:33:44:02", -50, iBeacon(2, 1));
        idle(Duration.ofSeconds(1));
        assertEquals("2/-50", heard.get(1));

        manager.stopRanging();
        BluetoothGatt.advertise("00:11:22:33:44:02", -50, iBeacon(2, 1));
        idle(Duration.ofSeconds(3));
        // After stopRanging, three seconds of looper time and a new advertisement add no third
        // report.
        assertEquals(2, heard.size());
        assertEquals(0, errors.size());
    }

    @Test
    public void restartKeepsOneCycleAndStopServiceUnbinds() {
        bind(true);
        manager.startRanging();
        // Half a cycle passes before the restart. If the first cycle were still scheduled, it
        // would report at 1000 ms, which is 100 ms into the next 600 ms wait. That is why nothing
        // may be heard there.
        idle(Duration.ofMillis(500));
        manager.stopRanging();
        manager.startRanging();
        BluetoothGatt.advertise("00:11:22:33:44:01", -80, iBeacon(1, 1));
        idle(Duration.ofMillis(600));
        assertEquals(0, heard.size());   // the first start's cycle is gone
        // The cycle counts from the second start: 600 + 400 = 1000 ms.
        idle(Duration.ofMillis(400));
        assertEquals("[1/-80]", heard.toString());

        manager.stopService();
        // The service connection is gone right after stopService, without running the looper.
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
    }

    @Test
    public void errorCodes() {
        manager.stopService();
        manager.startRanging();
        idle(Duration.ofMillis(500));
        assertEquals("[-3, -3]", errors.toString());   // stopped and started before binding

        errors.clear();
        // With Bluetooth off, startService still binds but reports -2.
        assertEquals(-2, bind(false));
        manager.startRanging();
        idle(Duration.ofSeconds(1));
        assertEquals("[-2, -2]", errors.toString());   // at start, then the empty cycle
        assertEquals(0, heard.size());
        manager.stopRanging();
    }
}
