package com.syvero.toon.common.utils;

import android.graphics.Color;

/**
 * The colours of the current skin.
 */
public class ThemeUtil {

    public static int getTitleBgColor() {
        return Color.parseColor("#FFFFFF");
    }

    public static int getTitleTxtColor() {
        return Color.parseColor("#383838");
    }

    public static int getTitleBarLeftTxtColor() {
        return Color.parseColor("#DF3031");
    }
}
