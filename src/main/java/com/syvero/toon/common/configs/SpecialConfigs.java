package com.syvero.toon.common.configs;

import android.util.Log;

public class SpecialConfigs {

    /**
     * This build has no special style beyond what ToonConfigs loads, so there is nothing to
     * register; the call is logged.
     */
    public static void initCustomStyleConfigs() {
        Log.i("SpecialConfigs", "default style");
    }
}
