/*
 * Nested folder paths under the external storage root, fixed at class load; each ends in a slash
 * so a file name can be appended directly.
 */
package com.syvero.toon.configs;

import android.os.Environment;

/**
 * The app's folders on external storage.
 */
public class CommonFilePathConfig {

    public static final String DIR_APP = Environment.getExternalStorageDirectory().getAbsolutePath() + "/toon/";

    public static final String DIR_APP_CACHE = DIR_APP + "cache/";

    public static final String DIR_APP_CACHE_CAMERA = DIR_APP_CACHE + "camera/";
}
