package com.syvero.toon.router.provider.app;

/**
 * An app shown in the web screen: its name, the screen's title, and its address.
 */
public class OpenAppInfo {

    private final String appName;
    private final String appUrl;

    public OpenAppInfo(String appName, String appUrl) {
        this.appName = appName;
        this.appUrl = appUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppUrl() {
        return appUrl;
    }
}
