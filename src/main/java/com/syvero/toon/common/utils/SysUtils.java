/*
 * Small device helpers: one hides the soft keyboard for an activity's focused view, the other
 * returns a device identifier.
 */
package com.syvero.toon.common.utils;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.UUID;

public class SysUtils {

    public static void dismissKeyBoard(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (focus != null && manager != null) {
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * The device's Android id, or a random UUID on a device that has none.
     */
    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The random fallback differs on every call, so a stable id has to be stored, as
        // SharedPreferencesUtil.putDeviceId allows.
        return TextUtils.isEmpty(androidId) ? UUID.randomUUID().toString() : androidId;
    }
}
