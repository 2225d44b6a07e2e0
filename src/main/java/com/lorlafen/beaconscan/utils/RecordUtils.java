package com.lorlafen.beaconscan.utils;

import android.bluetooth.BluetoothDevice;

import com.lorlafen.beaconscan.sdk.bean.Beacon;

import java.nio.ByteBuffer;
import java.util.Comparator;
import java.util.UUID;

public class RecordUtils {

    /** Strongest signal first. */
    public static final Comparator<Beacon> BEACON_RSSI_COMPARATOR = new Comparator<Beacon>() {
        @Override
        public int compare(Beacon lhs, Beacon rhs) {
            return Integer.compare(rhs.getRssi(), lhs.getRssi());
        }
    };

    /**
     * Reads an iBeacon out of a raw advertisement: a manufacturer data structure with Apple's
     * company id 0x004C, type 0x02 and length 0x15, then UUID, major, minor and measured power.
     * Returns null for any other record.
     */
    public static Beacon beaconFromLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        int i = 0;
        while (scanRecord != null && i < scanRecord.length && scanRecord[i] != 0) {
            int len = scanRecord[i] & 0xff;
            if (len >= 26 && i + 26 < scanRecord.length && (scanRecord[i + 1] & 0xff) == 0xff
                    && scanRecord[i + 2] == 0x4c && scanRecord[i + 3] == 0x00
                    && scanRecord[i + 4] == 0x02 && scanRecord[i + 5] == 0x15) {
                ByteBuffer buffer = ByteBuffer.wrap(scanRecord, i + 6, 21);
                String uuid = new UUID(buffer.getLong(), buffer.getLong()).toString();
                int major = buffer.getShort() & 0xffff;
                int minor = buffer.getShort() & 0xffff;
                return new Beacon(uuid, major, minor, rssi, device.getAddress(), buffer.get());
            }
            i += len + 1;
        }
        return null;
    }
}
