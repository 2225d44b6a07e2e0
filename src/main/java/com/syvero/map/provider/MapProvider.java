package com.syvero.map.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.syvero.map.MapShowActivity;

/**
 * The map module's router provider (route mapProvider).
 */
public class MapProvider {

    /**
     * Route /openLocationMap: opens MapShowActivity for a result at the device's last known
     * location and returns that location, or null (and opens nothing) when there is none.
     * enterType names the caller's way in; the map screen has only one, so it changes nothing.
     */
    public Location openLocationMap(String enterType, Activity activity, int requestCode) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location != null) {
            Intent intent = new Intent(activity, MapShowActivity.class);
            intent.putExtra(MapShowActivity.LAT, location.getLatitude());
            intent.putExtra(MapShowActivity.LON, location.getLongitude());
            activity.startActivityForResult(intent, requestCode);
        }
        return location;
    }
}
