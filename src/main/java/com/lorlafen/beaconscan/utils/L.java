/*
 * Writes info-level messages to the Android log under one fixed tag.
 */
package com.lorlafen.beaconscan.utils;

import android.util.Log;

/**
 * The SDK's log.
 */
public class L {

    private static final String TAG = "BeaconScan";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
