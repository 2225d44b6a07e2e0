package com.syvero.toon.common.configs;

public class CommonConfigs {

    /**
     * The channel's own domain; empty for the app's own build, which reports its crashes.
     */
    public static String CHANNEL_DOMAIN = "";
}
