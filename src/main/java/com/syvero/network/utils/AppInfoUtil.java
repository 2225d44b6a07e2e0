package com.syvero.network.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.syvero.toon.common.utils.AppContextUtils;

public class AppInfoUtil {

    /**
     * The distribution channel named by the manifest's meta-data CHANNEL, or "" when it has none.
     */
    public static String getChannel() {
        Context context = AppContextUtils.getAppContext();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("CHANNEL") != null) {
                return String.valueOf(info.metaData.get("CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no channel
        }
        return "";
    }
}
