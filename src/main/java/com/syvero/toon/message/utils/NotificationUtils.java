/*
 * Removes every notification the app has posted, through the system notification service reached
 * from the application context; one shared instance serves all callers.
 */
package com.syvero.toon.message.utils;

import android.app.NotificationManager;
import android.content.Context;

import com.syvero.toon.common.utils.AppContextUtils;

public class NotificationUtils {

    private static final NotificationUtils INSTANCE = new NotificationUtils();

    public static NotificationUtils getInstance() {
        return INSTANCE;
    }

    public void cancelAll() {
        NotificationManager manager = (NotificationManager) AppContextUtils.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // getSystemService can return null, and then nothing is cancelled.
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
