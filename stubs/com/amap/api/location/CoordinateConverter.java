/*
 * Stand-in for the AMap location SDK's CoordinateConverter, which is not served: it hands the
 * conversion to the served 2D map SDK's com.amap.api.maps2d.CoordinateConverter (offline).
 */
package com.amap.api.location;

import android.content.Context;

import com.amap.api.maps2d.model.LatLng;

public class CoordinateConverter {

    public enum CoordType {
        GPS
    }

    private final com.amap.api.maps2d.CoordinateConverter converter = new com.amap.api.maps2d.CoordinateConverter();

    public CoordinateConverter(Context context) {
    }

    public CoordinateConverter from(CoordType type) {
        converter.from(com.amap.api.maps2d.CoordinateConverter.CoordType.valueOf(type.name()));
        return this;
    }

    public CoordinateConverter coord(DPoint point) throws Exception {
        converter.coord(new LatLng(point.getLatitude(), point.getLongitude()));
        return this;
    }

    public DPoint convert() throws Exception {
        LatLng latLng = converter.convert();
        return latLng != null ? new DPoint(latLng.latitude, latLng.longitude) : null;
    }
}
