/* Stand-in for the app's push client: the push service is not rebuilt, so register only logs this device's registration. */
package com.syvero.toon.keepush;

import android.content.Context;
import android.util.Log;

public class TNPushManager {
    private static TNPushManager manager;

    public static synchronized TNPushManager getManager(Context context) {
        if (manager == null) {
            manager = new TNPushManager();
        }
        return manager;
    }

    public void register(Context context) {
        Log.i("TNPushManager", "push registration for " + context.getPackageName());
    }
}
