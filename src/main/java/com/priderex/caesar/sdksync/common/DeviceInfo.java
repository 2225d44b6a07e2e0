/*
 * Gathers the device facts sent to the device-id server and merges them with the app type and uuid
 * the SDK holds. A single process-wide instance caches the facts after the first collectParams
 * call, and forceRefresh makes the next call read them again. getInstance must run first because
 * it stores the application context that collectParams and DidStore.getValues read. buildParams
 * then merges a collected map with request params and URL-encodes the values.
 */
package com.priderex.caesar.sdksync.common;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * The device's facts that the device-id server derives the id from, and what the SDK has learned.
 */
public final class DeviceInfo {
    /** When set, the next collectParams reads the facts afresh instead of reusing them. */
    public static boolean forceRefresh;
    private static DeviceInfo instance;
    static Context appContext;
    private Map<String, String> facts;
    private String appType;
    private String uuid;

    public static synchronized DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        // This is reassigned on every call, so the latest caller's application context wins;
        // storing the application context means the static field holds no Activity.
        appContext = context.getApplicationContext();
        return instance;
    }

    public synchronized Map collectParams() {
        if (facts == null || forceRefresh) {
            // The flag is cleared before reading, so one set of forceRefresh causes exactly one
            // re-read.
            forceRefresh = false;
            facts = new HashMap<>();
            facts.put("androidId", Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID));
            facts.put("brand", Build.BRAND);
            facts.put("model", Build.MODEL);
            facts.put("manufacturer", Build.MANUFACTURER);
            facts.put("osVersion", Build.VERSION.RELEASE);
            DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();
            facts.put("screen", metrics.widthPixels + "x" + metrics.heightPixels);
            facts.put("packageName", appContext.getPackageName());
        }
        // Copying the cache keeps the per-call app_type and uuid out of the cached facts; either
        // may be null if its setter was never called.
        Map<String, String> params = new HashMap<>(facts);
        params.put("app_type", appType);
        params.put(DidStore.UUID_KEY, uuid);
        return params;
    }

    /** The request's form fields: the collected facts and the params, URL-encoded, unknown ones left out. */
    public Map buildParams(Map collected, Map params) throws UnsupportedEncodingException {
        Map<String, Object> all = new HashMap<>(collected);
        // Request params override collected entries that have the same key.
        all.putAll(params);
        // The TreeMap keeps fields in key order; null values are dropped, for example an unset
        // uuid.
        Map<String, String> built = new TreeMap<>();
        for (Map.Entry<String, Object> entry : all.entrySet()) {
            if (entry.getValue() != null) {
                built.put(entry.getKey(), URLEncoder.encode(entry.getValue().toString(), "UTF-8"));
            }
        }
        return built;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
