package com.syvero.network.common;

import android.util.Log;

import com.syvero.toon.common.utils.ThreadPool;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Where the app's requests go. The back end's address is the one setting, the system property
 * toon.server (http://localhost:8090 when unset); the back end then names the address of each of
 * its services, which getBasicRouterIps keeps.
 */
public class RouterManager {

    private static final String TAG = "RouterManager";
    private static final Map<String, String> sRouterIps = new ConcurrentHashMap<>();

    public static String getServerUrl() {
        return System.getProperty("toon.server", "http://localhost:8090");
    }

    /**
     * Asks the back end for its service addresses off the main thread and keeps them.
     */
    public static void getBasicRouterIps() {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    loadRouterIps();
                } catch (IOException | JSONException e) {
                    Log.w(TAG, "service addresses not loaded", e);
                }
            }
        });
    }

    /**
     * Asks the back end for its service addresses, keeps them and returns them.
     */
    public static JSONObject loadRouterIps() throws IOException, JSONException {
        JSONObject ips = request(getServerUrl() + "/router/ips", null).getJSONObject("data");
        Iterator<String> names = ips.keys();
        while (names.hasNext()) {
            String name = names.next();
            sRouterIps.put(name, ips.getString(name));
        }
        return ips;
    }

    /**
     * The address of a back-end service; the back end's own address until the list is loaded.
     */
    public static String getServiceUrl(String service) {
        String url = sRouterIps.get(service);
        return url != null ? url : getServerUrl();
    }

    /**
     * Posts the body to a service's path and returns the back end's answer:
     * {"code": 0 or an error code, "message": ..., "data": ...}.
     */
    public static JSONObject post(String service, String path, JSONObject body) throws IOException, JSONException {
        return request(getServiceUrl(service) + path, body != null ? body : new JSONObject());
    }

    private static JSONObject request(String url, JSONObject body) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(15000);
        try {
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes("UTF-8"));
                }
            }
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            return new JSONObject(bytes.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }
}
