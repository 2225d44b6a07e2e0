/* Stand-in for the com.lantern.sdk Wi-Fi SDK, which no registry serves: it keeps the app id it is given and does no more. */
package com.lantern.sdk;

import android.app.Application;

public class WkApplication {
    private static String appId;

    public static void createWKAPI(Application application, String id) {
        appId = id;
    }
}
