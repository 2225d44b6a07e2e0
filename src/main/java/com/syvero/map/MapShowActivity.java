/*
 * Shows a map at a coordinate passed in through the launching intent, under an optional title.
 * initDataFromFront reads lat, lon and title and converts the point from GPS to the map library's
 * coordinate system. onCreateHeader and onCreateContentView then read those fields to build the
 * header and the MapShowView. Resume, pause and destroy are forwarded to the view. The start, stop
 * and post-create hooks report to the tracing agent before delegating to super.
 */
package com.syvero.map;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;

/**
 * description:显示高德地图
 */
@NBSInstrumented
public class MapShowActivity extends BaseTitleActivity implements TraceFieldInterface {
    /**
     * Extra keys under which the caller passes latitude and longitude as doubles.
     */
    public static final String LAT = "lat";
    public static final String LON = "lon";
    public NBSTraceUnit _nbs_trace;
    private MapShowView mMapShowView;

    /**
     * These stay null when the intent carries no extras; otherwise they hold the converted
     * coordinate, or the raw one if conversion fails.
     */
    private Double lat;
    private Double lon;
    private String title;

    @Override
    public void initDataFromFront() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // getDouble yields 0.0 for a missing key, so an absent coordinate becomes 0,0 rather
            // than null.
            lat = getIntent().getExtras().getDouble(LAT);
            lon = getIntent().getExtras().getDouble(LON);
            title = getIntent().getExtras().getString("title");

            //把传入的GPS坐标转换为高德坐标再显示在地图上
            final CoordinateConverter converter = new CoordinateConverter(this);
            converter.from(CoordinateConverter.CoordType.GPS);
            DPoint desLatLng = new DPoint(lat, lon);
            try {
                // If this throws or returns null, the fields keep the unconverted GPS values and
                // the map still opens with them.
                DPoint convertDPoint = converter.coord(desLatLng).convert();
                if (convertDPoint!=null){
                    lat = convertDPoint.getLatitude();
                    lon = convertDPoint.getLongitude();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public Header onCreateHeader(RelativeLayout relativeLayout) {
        Header.Builder builder = new Header.Builder(this, relativeLayout);
        // Falls back to the map_show string resource when the title extra is absent or empty.
        builder.setTitle(TextUtils.isEmpty(title) ? getString(R.string.map_show) : title);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        mMapShowView = new MapShowView(this);
        // The activity's saved bundle is handed to the view before showMap centres it on lat and
        // lon.
        mMapShowView.setSavedInstanceState(getSavedInstanceState());
        mMapShowView.showMap(lat, lon);
        return mMapShowView;
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapShowView.onMapResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapShowView.onMapPause();
    }

    @Override
    protected void onDestroy() {
        // The map is released before super.onDestroy, and the field is cleared so the destroyed
        // view is no longer referenced.
        mMapShowView.onMapDestroy();
        mMapShowView = null;
        super.onDestroy();
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
