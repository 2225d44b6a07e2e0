package com.syvero.toon.third.sensors.utils;

import android.util.Log;

import org.json.JSONObject;

/**
 * Analytics events. No analytics service is attached: each event goes to the log.
 */
public class SensorsDataUtils {

    private static final String TAG = "SensorsData";

    public static void initSensorsData() {
        Log.i(TAG, "analytics ready");
    }

    public static void trackInstallation() {
        track("AppInstall");
    }

    public static void track(String eventName) {
        track(eventName, null);
    }

    public static void track(String eventName, JSONObject properties) {
        Log.i(TAG, eventName + (properties != null ? " " + properties : ""));
    }
}
