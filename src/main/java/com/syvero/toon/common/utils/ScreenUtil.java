package com.syvero.toon.common.utils;

import android.util.DisplayMetrics;

public class ScreenUtil {

    /**
     * The screen width in pixels, read when this class loads.
     */
    public static int widthPixels = getScreenInfo()[0];

    /**
     * The screen's width and height in pixels.
     */
    public static int[] getScreenInfo() {
        DisplayMetrics metrics = AppContextUtils.getAppContext().getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
