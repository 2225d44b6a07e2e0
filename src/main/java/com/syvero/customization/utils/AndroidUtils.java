/*
 * Converts pixels to dp by the system density: 300px at 2.0 gives 150.
 */
package com.syvero.customization.utils;

import android.content.res.Resources;

public class AndroidUtils {

    /**
     * Pixels to dp.
     */
    public static float px2dpf2(float px) {
        return px / Resources.getSystem().getDisplayMetrics().density;
    }
}
