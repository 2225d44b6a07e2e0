package com.lorlafen.beaconscan.utils;

import android.content.Context;
import android.location.LocationManager;
import android.os.Build;

public class CheckPermissionUtils {

    /** Android M and later, where scanning needs the location switch on. */
    public static boolean IsAndroidM(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** Whether a location provider (GPS or network) is on. */
    public static boolean isOPen(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
