/*
 * Wraps one POST to the back end's user service. The constructor builds a JSON body from
 * alternating keys and values, and start hands the call to the thread pool. run does the blocking
 * post there and then posts the outcome to the main thread. Subclasses implement onSuccess and may
 * override onFailure, which by default does nothing.
 */
package com.syvero.user.login.presenter;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.syvero.network.common.RouterManager;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.ThreadPool;

import org.json.JSONException;
import org.json.JSONObject;

import syvero.com.user.R;

/**
 * One call to the back end's user service: posted on the thread pool, answered on the main
 * thread with the answer's data, or with its message when the back end refuses or can't be
 * reached.
 */
abstract class UserCall implements Runnable {

    private final String path;
    private final JSONObject body;

    UserCall(String path, String... keysAndValues) {
        this.path = path;
        body = new JSONObject();
        try {
            // Even indices are keys and odd ones values: ("a","1","b","2") gives
            // {"a":"1","b":"2"}. An odd count throws ArrayIndexOutOfBoundsException at the last
            // key.
            for (int i = 0; i < keysAndValues.length; i += 2) {
                body.put(keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            // put rejects a null key with a checked JSONException, which is rethrown unchecked
            // here.
            throw new IllegalArgumentException(e);
        }
    }

    void start() {
        ThreadPool.execute(this);
    }

    @Override
    public void run() {
        JSONObject answer = null;
        try {
            // Any exception leaves answer null, which the main thread reports with the
            // network-error text.
            answer = RouterManager.post("user", path, body);
        } catch (Exception e) {
            Log.w("UserCall", path + " failed", e);
        }
        final JSONObject result = answer;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result == null) {
                    onFailure(AppContextUtils.getAppContext().getString(R.string.user_net_error));
                } else if (result.optInt("code", -1) != 0) {
                    onFailure(result.optString("message"));
                } else {
                    JSONObject data = result.optJSONObject("data");
                    // A success without a data object passes an empty one, so handlers' opt calls
                    // get defaults instead of a null object.
                    onSuccess(data != null ? data : new JSONObject());
                }
            }
        });
    }

    abstract void onSuccess(JSONObject data);

    void onFailure(String message) {
    }
}
