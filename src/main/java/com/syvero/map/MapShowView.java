package com.syvero.map;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;

/**
 * An AMap 2D map that shows one point. The owning screen passes its saved state and its
 * resume, pause and destroy on to the map.
 */
public class MapShowView extends FrameLayout {

    private final MapView mMapView;

    public MapShowView(Context context) {
        super(context);
        mMapView = new MapView(context);
        addView(mMapView);
    }

    public void setSavedInstanceState(Bundle savedInstanceState) {
        mMapView.onCreate(savedInstanceState);
    }

    /**
     * Centres the map on the point and marks it; with no point the map stays where it is.
     */
    public void showMap(Double lat, Double lon) {
        if (lat == null || lon == null) {
            return;
        }
        LatLng point = new LatLng(lat, lon);
        mMapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(point, 16));
        mMapView.getMap().addMarker(new MarkerOptions().position(point));
    }

    public void onMapResume() {
        mMapView.onResume();
    }

    public void onMapPause() {
        mMapView.onPause();
    }

    public void onMapDestroy() {
        mMapView.onDestroy();
    }
}
