/*
 * Forwards error and warning messages to the Android log under the caller's tag.
 */
package com.lorlafen.blelocate;

import android.util.Log;

public class LogDebug {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
