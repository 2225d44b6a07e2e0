/*
 * Contract for a BLE scanner: start, stop and an adapter-enabled check.
 */
package com.lorlafen.beaconscan.interfaces;

/**
 * A BLE scanner.
 */
public interface IBle {

    void startScan();

    void stopScan();

    boolean adapterEnabled();
}
