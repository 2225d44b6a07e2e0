/* Stand-in for the city platform's SDK (com.icity.mybeijingsdk), which no registry serves: it keeps the app id and key it is given and does no more. */
package com.icity.mybeijingsdk.engine;

import android.content.Context;

public class MBJGlobalManager {
    private static String appId;
    private static String appKey;

    public static void initSDK(Context context, String id, String key) {
        appId = id;
        appKey = key;
    }
}
