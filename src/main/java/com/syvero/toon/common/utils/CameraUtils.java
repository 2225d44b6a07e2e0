package com.syvero.toon.common.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

public class CameraUtils {

    /**
     * Tells the media scanner about a new picture so the gallery lists it.
     */
    public static void refreshingMediaScanner(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
