/*
 * Each method takes the calling Activity and most take a flagId, which only handlePhone passes on.
 * Device features go through system services, screens open by intent, and a few results return
 * straight to the caller: handleGps, handleNetwork, handleCheckoutPayCash, reload and
 * openWithParams. Intent-based methods return before the user acts. openUri and openWithParams
 * turn toon URLs or module and path pairs into router calls, adding the activity to the params.
 */
package com.syvero.toon.jump.provider;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.CalendarContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Resolve;
import com.syvero.map.MapShowActivity;
import com.syvero.pay.Cashier;
import com.syvero.toon.R;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.jump.view.CommonWebActivity;
import com.syvero.toon.main.HomeActivity;
import com.syvero.toon.router.provider.app.OpenAppInfo;

import java.util.HashMap;

/**
 * What web pages and modules reach through the router (toon://mwapProvider): the device, the
 * app's screens and the web screen. A method's return value goes to the caller's Resolve.
 */
public class MwapProvider {

    private static final String TAG = "MwapProvider";

    /** handlePhone's functionType for the camera; any other opens the album. */
    public static final int PHONE_CAMERA = 1;
    /**
     * Request code for the camera or album picker; its answer returns to the activity's
     * onActivityResult with this code.
     */
    public static final int REQUEST_PHONE = 0x7A01;
    /** handleWindow's functionType that closes the window. */
    public static final int WINDOW_CLOSE = 1;
    private static final long VIBRATE_MILLIS = 400;

    public void handlePhone(Activity activity, String flagId, int functionType, String nameSpace, int aspectX,
                            int aspectY, int xLength, int yLength, int type, float ratio, int maxCount,
                            String filterMimeType) {
        Intent intent;
        if (functionType == PHONE_CAMERA) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            // A null or empty filter falls back to any image type.
            intent.setType(TextUtils.isEmpty(filterMimeType) ? "image/*" : filterMimeType);
            // Multiple selection is offered only when more than one item may be picked; a maxCount
            // of 1 or 0 allows one.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        }
        // The same extras are added for camera and album, each remaining argument under its own
        // key; outputX and outputY carry xLength and yLength.
        intent.putExtra("flagId", flagId).putExtra("nameSpace", nameSpace)
                .putExtra("aspectX", aspectX).putExtra("aspectY", aspectY)
                .putExtra("outputX", xLength).putExtra("outputY", yLength)
                .putExtra("type", type).putExtra("ratio", ratio).putExtra("maxCount", maxCount);
        activity.startActivityForResult(intent, REQUEST_PHONE);
    }

    public void handleWindow(Activity activity, int functionType, String flagId) {
        // Any other functionType does nothing.
        if (functionType == WINDOW_CLOSE) {
            activity.finish();
        }
    }

    /**
     * Vibrates once for VIBRATE_MILLIS, 400 ms; the system needs the VIBRATE permission for this.
     */
    public void handleVibrate(Activity activity, String flagId) {
        ((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(VIBRATE_MILLIS);
    }

    /**
     * The last known location, from GPS or else the network; null when there is none.
     */
    public Location handleGps(Activity activity, String flagId, int functionType) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        try {
            // GPS is tried first, and the network fix is used only when GPS has none stored.
            Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return location != null ? location : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            Log.w(TAG, "no location permission", e);
            return null;
        }
    }

    /**
     * The connection's type: "wifi", "mobile", "other" or "none".
     */
    public String handleNetwork(Activity activity, String flagId) {
        NetworkInfo info = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // A network that exists but isn't connected, such as one still connecting, reports "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi"
                : info.getType() == ConnectivityManager.TYPE_MOBILE ? "mobile" : "other";
    }

    public void handleRoot(Activity activity) {
        handleRoot(activity, 0);
    }

    /**
     * Back to the home host, on tab index.
     */
    public void handleRoot(Activity activity, int index) {
        Intent intent = new Intent(activity, HomeActivity.class);
        // CLEAR_TOP clears activities above a HomeActivity already in the task, so back doesn't
        // return to them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent.putExtra(HomeActivity.INDEX, index));
    }

    public void handleClipboard(Activity activity, String flagId, String content) {
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText(null, content));
    }

    public void copyTextToClipboard(Activity activity, String text, String toast) {
        // flagId is null here because handleClipboard doesn't read it.
        handleClipboard(activity, null, text);
        // No toast for a null or empty message.
        if (!TextUtils.isEmpty(toast)) {
            ToastUtil.showTextViewPrompt(activity, toast);
        }
    }

    /**
     * Pays through the billing SDK and returns its answer.
     */
    public String handleCheckoutPayCash(Activity activity, String flagId, String merNo, int txAmount,
                                        String outOrderNo, String body, String subject, String txTime,
                                        String userVcard) {
        // The answer goes back unchanged; txAmount is an int passed straight through, with no unit
        // conversion here.
        return Cashier.pay(activity, merNo, txAmount, outOrderNo, body, subject, txTime, userVcard);
    }

    public void handleMap(Activity activity, String flagId, double latitude, double longitude) {
        Intent intent = new Intent(activity, MapShowActivity.class);
        activity.startActivity(intent.putExtra(MapShowActivity.LAT, latitude).putExtra(MapShowActivity.LON, longitude));
    }

    public boolean isToonProtocal(Activity activity, String url) {
        return url != null && "toon".equalsIgnoreCase(Uri.parse(url).getScheme());
    }

    public HashMap<String, Object> getProtocalParames(String url) {
        HashMap<String, Object> params = new HashMap<>();
        Uri uri = Uri.parse(url);
        // Each query name maps to its first decoded value as a String; e.g. ?a=1&a=2 gives a=1.
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }

    /**
     * A toon:// URL goes to its route (host = module, path, query = params), http and https to
     * the web screen.
     */
    public void openUri(Activity activity, String url) {
        if (isToonProtocal(activity, url)) {
            Uri uri = Uri.parse(url);
            HashMap<String, Object> params = getProtocalParames(url);
            // Added after the query params, so it overwrites a query parameter that is also named
            // "activity".
            params.put("activity", activity);
            AndroidRouter.open("toon", uri.getHost(), uri.getPath(), params).call();
        } else if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            activity.startActivity(CommonWebActivity.intent(activity, null, url));
        }
    }

    public void openAppDisplayForApp(Activity activity, OpenAppInfo info) {
        activity.startActivity(CommonWebActivity.intent(activity, info.getAppName(), info.getAppUrl()));
    }

    public void openCommonWeb(Activity activity, String cardFeedId, String title, String url, String backLeft,
                              boolean isHideClose, boolean isHideShare, int requestCode) {
        // Only title and url reach the web screen; the card, back and hide arguments aren't passed
        // on. The result returns under the caller's requestCode.
        activity.startActivityForResult(CommonWebActivity.intent(activity, title, url), requestCode);
    }

    public void openCommonWebFragment(Activity activity, Bundle bundle) {
        // The bundle's keys reach CommonWebActivity as intent extras, so they must match the keys
        // that screen reads.
        activity.startActivity(new Intent(activity, CommonWebActivity.class).putExtras(bundle));
    }

    /**
     * Reloads the web screen that is showing; false when none is.
     */
    public boolean reload() {
        return CommonWebActivity.reloadShowing();
    }

    /**
     * Calls toon://module/path with the activity among the params and returns what it answers.
     */
    public Object openWithParams(Activity activity, String module, String path, HashMap<String, Object> params) {
        // Copying leaves the caller's map untouched when "activity" is added.
        HashMap<String, Object> all = params != null ? new HashMap<>(params) : new HashMap<String, Object>();
        all.put("activity", activity);
        // A one-element array lets the anonymous callback store a result that the method can
        // return.
        final Object[] answer = new Object[1];
        AndroidRouter.open("toon", module, path, all).call(new Resolve<Object>() {
            @Override
            public void call(Object obj) {
                answer[0] = obj;
            }
        });
        // Read right after call returns, so only an answer given synchronously is seen; an
        // asynchronous one leaves null.
        return answer[0];
    }

    public void changeScreenOrientation(Activity activity, int orientation, String flagId) {
        activity.setRequestedOrientation(orientation);
    }

    public String[] getBlacklist() {
        return AppContextUtils.getAppContext().getResources().getStringArray(R.array.mwap_blacklist);
    }

    /**
     * Adds ("add"), changes ("update") or deletes ("delete") a calendar event through the
     * calendar's own screens; times are milliseconds, alarms minutes before the start.
     */
    public void updateCalendar(String flagId, Activity activity, String type, String eventIdentifier, String title,
                               String notes, String location, String[] alarmTimes, String startDate,
                               String endDate) {
        // A delete needs only the id; the other arguments are ignored.
        if ("delete".equals(type)) {
            activity.startActivity(new Intent(Intent.ACTION_DELETE, event(eventIdentifier)));
            return;
        }
        Intent intent;
        if ("add".equals(type)) {
            intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI);
        } else if ("update".equals(type)) {
            intent = new Intent(Intent.ACTION_EDIT, event(eventIdentifier));
        } else {
            // Any other type, null included, does nothing.
            return;
        }
        // startDate and endDate must parse as long milliseconds, or NumberFormatException is
        // thrown before any screen opens; HAS_ALARM is 1 only for a non-empty alarm list, whose
        // minutes go on as the raw string array.
        intent.putExtra(CalendarContract.Events.TITLE, title)
                .putExtra(CalendarContract.Events.DESCRIPTION, notes)
                .putExtra(CalendarContract.Events.EVENT_LOCATION, location)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, Long.parseLong(startDate))
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, Long.parseLong(endDate))
                .putExtra(CalendarContract.Events.HAS_ALARM, alarmTimes != null && alarmTimes.length > 0 ? 1 : 0)
                .putExtra(CalendarContract.Reminders.MINUTES, alarmTimes);
        activity.startActivity(intent);
    }

    private static Uri event(String eventIdentifier) {
        // The id must parse as a long, e.g. "42" gives .../events/42; anything else throws
        // NumberFormatException.
        return ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, Long.parseLong(eventIdentifier));
    }
}
