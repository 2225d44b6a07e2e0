/* Stand-in for umeng social sharing (com.umeng.socialize), which no registry serves: it keeps each platform's keys. */
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
    private static final Map<String, String[]> KEYS = new HashMap<>();

    public static void setWeixin(String appId, String secret) {
        KEYS.put("weixin", new String[]{appId, secret});
    }

    public static void setQQZone(String appId, String appKey) {
        KEYS.put("qzone", new String[]{appId, appKey});
    }

    public static void setSinaWeibo(String appKey, String secret, String callbackUrl) {
        KEYS.put("sina", new String[]{appKey, secret, callbackUrl});
    }
}
