/*
 * Keeps the device id, token, last version code, user id, mobile and skin in one private
 * preferences file, reached through a lazily created singleton. Every call fetches the preferences
 * from the app context, so AppContextUtils.initApp must have run first. Missing strings read as
 * "", and writes use apply, so they are queued rather than finished when the method returns.
 */
package com.syvero.toon.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values. The token passes through the listener when one is set: put stores
 * what listener.putToken returns, get returns what listener.getToken makes of the stored text.
 */
public class SharedPreferencesUtil {

    private static final String NAME = "toon_shared";
    private static final String DEVICE_ID = "device_id";
    private static final String TOKEN = "token";
    private static final String LAST_VERSION_CODE = "last_version_code";
    private static final String USER_ID = "user_id";
    private static final String MOBILE = "mobile";
    private static final String SKIN = "skin";

    /**
     * Created on the first getInstance call; the method is synchronized so two threads can't each
     * create one.
     */
    private static SharedPreferencesUtil sInstance;
    /**
     * Held on the singleton, so one listener covers every caller at a time, and setting a new one
     * replaces the old.
     */
    private SharePreferenceChangeListener listener;

    public interface SharePreferenceChangeListener {
        String putToken(String newValue);

        String getToken(String newValue);
    }

    public static synchronized SharedPreferencesUtil getInstance() {
        if (sInstance == null) {
            sInstance = new SharedPreferencesUtil();
        }
        return sInstance;
    }

    public SharedPreferences getPreferences() {
        return AppContextUtils.getAppContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private String get(String key) {
        // A missing key reads as "", never null, so callers can't tell an unset value from a
        // stored empty one.
        return getPreferences().getString(key, "");
    }

    private void put(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public void setListener(SharePreferenceChangeListener listener) {
        this.listener = listener;
    }

    public String getDeviceId() {
        return get(DEVICE_ID);
    }

    public void putDeviceId(String deviceId) {
        put(DEVICE_ID, deviceId);
    }

    public String getToken() {
        String token = get(TOKEN);
        return listener != null ? listener.getToken(token) : token;
    }

    public void putToken(String token) {
        // A null from the listener is passed on too; SharedPreferences treats putString with null
        // as removing the key, which then reads back as "".
        put(TOKEN, listener != null ? listener.putToken(token) : token);
    }

    public String getLastVersionCode() {
        return get(LAST_VERSION_CODE);
    }

    public void putLastVersionCode(String versionCode) {
        put(LAST_VERSION_CODE, versionCode);
    }

    public String getUserId() {
        return get(USER_ID);
    }

    public void putUserId(String userId) {
        put(USER_ID, userId);
    }

    public void removeUserid() {
        getPreferences().edit().remove(USER_ID).apply();
    }

    public String getMobile() {
        return get(MOBILE);
    }

    public void putMobile(String mobile) {
        put(MOBILE, mobile);
    }

    /** The chosen skin's place in ThemeUtil's list; 0, the default, until one is chosen. */
    public int getSkin() {
        return getPreferences().getInt(SKIN, 0);
    }

    public void putSkin(int skin) {
        getPreferences().edit().putInt(SKIN, skin).apply();
    }
}
