/*
 * Broadcasts the unread count along with the package name and the launcher activity's class name,
 * which the receiving launcher uses to find the icon; resetBadgeCount sends a count of 0.
 */
package com.syvero.toon.common.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * The unread count on the launcher icon, sent as the launchers' badge broadcast.
 */
public class BadgeUtil {

    public static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    public static void setBadgeCount(Context context, int count) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // When the package has no launch intent, the class name extra is sent as an empty string
        // instead of failing.
        ComponentName launcher = launch != null ? launch.getComponent() : null;
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launcher != null ? launcher.getClassName() : "");
        context.sendBroadcast(intent);
    }

    public static void resetBadgeCount(Context context) {
        setBadgeCount(context, 0);
    }
}
