/*
 * Tests MapShowActivity with the 2D map SDK running inside Robolectric. A shadow records which
 * lifecycle calls reach MapView. The activity is started from an intent with LAT, LON and "title".
 * Its title text and the map's camera target are read by walking a fixed view tree: the content's
 * first child is the root. In the root, child 0 holds the title TextView and child 1 is the
 * MapShowView wrapping the MapView. The first point is shown shifted and the second as given. The
 * lifecycle calls must reach the map in step with the activity.
 */
package com.syvero.map;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.MapsInitializer;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * instrumentedPackages lets Robolectric put the shadow onto the SDK's MapView.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapShowActivityTest.ShadowMapView.class, instrumentedPackages = "com.amap.api.maps2d")
public class MapShowActivityTest {

    /** Records the lifecycle calls that reach the map. */
    @Implements(MapView.class)
    public static class ShadowMapView extends ShadowViewGroup {
        /**
         * Static, so it collects calls from every MapView created during the test.
         */
        static final List<String> CALLS = new ArrayList<>();

        @Implementation
        public void onResume() {
            CALLS.add("resume");
        }

        @Implementation
        public void onPause() {
            CALLS.add("pause");
        }

        @Implementation
        public void onDestroy() {
            CALLS.add("destroy");
        }
    }

    @Test
    public void showsTitleAndConvertedPointAndPassesLifecycleToMap() {
        // Keeps the map SDK from calling its servers.
        MapsInitializer.setNetworkEnable(false);
        // Comes back after setup(), so the map has already been resumed.
        ActivityController<MapShowActivity> beijing = start(39.9, 116.4, "天安门");
        assertEquals("天安门", title(beijing.get()));
        LatLng shown = target(beijing.get());
        // The input 39.9, 116.4 shows as 39.901396, 116.40625, a shift of about 0.0014 in latitude
        // and 0.006 in longitude.
        assertEquals(39.901396, shown.latitude, 1e-5);
        assertEquals(116.40625, shown.longitude, 1e-5);
        // Drawn, the marker takes its icon from the map jar's assets, merged into the app's.
        ViewGroup shownRoot = root(beijing.get());
        // Drawing the root once is what loads the marker's icon before the markers are read.
        shownRoot.draw(new Canvas(Bitmap.createBitmap(shownRoot.getWidth(), shownRoot.getHeight(), Bitmap.Config.ARGB_8888)));
        List<Marker> markers = map(beijing.get()).getMapScreenMarkers();
        assertEquals(1, markers.size());
        // The icon's 54-pixel width is that of the bitmap the SDK loaded.
        assertEquals(54, markers.get(0).getIcons().get(0).getWidth());
        assertEquals("[resume]", ShadowMapView.CALLS.toString());
        beijing.pause().stop().destroy();
        // The map sees no stop call: stop() in the activity does not reach MapView.
        assertEquals("[resume, pause, destroy]", ShadowMapView.CALLS.toString());

        ActivityController<MapShowActivity> paris = start(48.85, 2.35, null);
        // With a null title, the map_show string is shown.
        assertEquals(paris.get().getString(R.string.map_show), title(paris.get()));
        shown = target(paris.get());
        assertEquals(48.85, shown.latitude, 1e-5);
        // 48.85, 2.35 comes back unchanged, within 1e-5.
        assertEquals(2.35, shown.longitude, 1e-5);
    }

    private static ActivityController<MapShowActivity> start(double lat, double lon, String title) {
        Intent intent = new Intent().putExtra(MapShowActivity.LAT, lat).putExtra(MapShowActivity.LON, lon)
                .putExtra("title", title);
        return Robolectric.buildActivity(MapShowActivity.class, intent).setup();
    }

    private static ViewGroup root(MapShowActivity activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static String title(MapShowActivity activity) {
        // The title is the first child of the root's first child.
        return ((TextView) ((ViewGroup) root(activity).getChildAt(0)).getChildAt(0)).getText().toString();
    }

    private static AMap map(MapShowActivity activity) {
        MapShowView view = (MapShowView) root(activity).getChildAt(1);
        // The MapView is the first child of MapShowView, and getMap gives the AMap that holds the
        // camera and markers.
        return ((MapView) view.getChildAt(0)).getMap();
    }

    private static LatLng target(MapShowActivity activity) {
        return map(activity).getCameraPosition().target;
    }
}
