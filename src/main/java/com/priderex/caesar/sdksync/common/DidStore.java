/*
 * Reads and writes string values in a private SharedPreferences file, one entry per key, to
 * remember what the device-id server returned.
 */
package com.priderex.caesar.sdksync.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the device-id server told this device, kept in SharedPreferences.
 */
public final class DidStore {
    public static final String UUID_KEY = "uuid";
    public static final String DEVICE_ID_KEY = "device_id";
    public static final String TIMESTAMP_KEY = "timestamp";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("priderex_did", Context.MODE_PRIVATE);
    }

    /** The stored values of the keys; needs DeviceInfo.getInstance to have been called. */
    public static Map getValues(List keys) {
        // This reads through DeviceInfo's stored context rather than a passed one, hence the
        // getInstance precondition.
        SharedPreferences prefs = prefs(DeviceInfo.appContext);
        Map<String, String> values = new HashMap<>();
        for (Object key : keys) {
            // A key that was never saved maps to null rather than being left out.
            values.put((String) key, prefs.getString((String) key, null));
        }
        return values;
    }

    public static Map getDefaultValues(Context context) {
        Map<String, String> values = new HashMap<>();
        values.put("app_type", context.getPackageName());
        return values;
    }

    public static void saveValues(Context context, Map map) {
        SharedPreferences.Editor editor = prefs(context).edit();
        for (Object key : map.keySet()) {
            // Every key and value is cast to String, so the map must hold strings; a null value
            // removes the key.
            editor.putString((String) key, (String) map.get(key));
        }
        // apply writes asynchronously, so a failure to persist is not reported here.
        editor.apply();
    }
}
