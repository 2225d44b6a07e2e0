package com.syvero.toon.common.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Holds the application context for code that has no Context of its own.
 */
public class AppContextUtils {

    private static Context sAppContext;

    public static void initApp(Application application) {
        sAppContext = application.getApplicationContext();
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * The name of the process this code runs in, or null when the system doesn't list it.
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
