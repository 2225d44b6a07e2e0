/*
 * Holds one iBeacon sighting: its identity (uuid, major, minor), signal strength, sender address
 * and measured power, all fixed at construction, plus a timestamp that can be set afterwards.
 */
package com.lorlafen.beaconscan.sdk.bean;

/**
 * An iBeacon heard in a scan.
 */
public class Beacon {

    private final String uuid;
    private final int major;
    private final int minor;
    /**
     * Received signal strength of this sighting; RecordUtils.BEACON_RSSI_COMPARATOR sorts on it,
     * higher first.
     */
    private final int rssi;
    private final String macAddress;
    private final int measuredPower;
    /**
     * Not set by the constructor, so it stays 0 until setMillsTime is called.
     */
    private long millsTime;

    public Beacon(String uuid, int major, int minor, int rssi, String macAddress, int measuredPower) {
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
        this.rssi = rssi;
        this.macAddress = macAddress;
        this.measuredPower = measuredPower;
    }

    public String getUuid() {
        return uuid;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public int getRssi() {
        return rssi;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public int getMeasuredPower() {
        return measuredPower;
    }

    public long getMillsTime() {
        return millsTime;
    }

    public void setMillsTime(long millsTime) {
        this.millsTime = millsTime;
    }
}
