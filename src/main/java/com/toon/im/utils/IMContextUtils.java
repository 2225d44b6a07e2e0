/*
 * Holds one process-wide application context. initApp sets it and getAppContext reads it,
 * returning null until initApp has run.
 */
package com.toon.im.utils;

import android.app.Application;
import android.content.Context;

/**
 * The application context for the messaging module.
 */
public class IMContextUtils {

    private static Context sAppContext;

    public static void initApp(Application application) {
        sAppContext = application.getApplicationContext();
    }

    public static Context getAppContext() {
        return sAppContext;
    }
}
