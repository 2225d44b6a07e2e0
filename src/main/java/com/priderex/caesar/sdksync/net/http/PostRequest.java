package com.priderex.caesar.sdksync.net.http;

import com.priderex.caesar.sdksync.common.ErrorCallback;
import com.priderex.caesar.sdksync.common.ResponseCallback;

import org.apache.http.HttpHost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Posts URL-encoded form params and hands the JSON answer, or the failure, to the callbacks. It
 * reports a refused or timed-out connection with Apache HttpClient's exceptions, as the callers map
 * them; HttpClient itself does not run beside the Android platform's own org.apache.http classes.
 */
public class PostRequest implements Runnable {
    private static final int TIMEOUT_MS = 15000;
    private final String appId;
    private final String appKey;
    private final String url;
    private final Map<String, String> params;
    private final ResponseCallback responseCallback;
    private final ErrorCallback errorCallback;
    private String body;

    public PostRequest(String appId, String appKey, String url, Map params,
                       ResponseCallback responseCallback, ErrorCallback errorCallback) {
        this.appId = appId;
        this.appKey = appKey;
        this.url = url;
        this.params = params;
        this.responseCallback = responseCallback;
        this.errorCallback = errorCallback;
    }

    /** Builds the body: the params with appId and timestamp in key order, then "&sign=" and their signature. */
    public void prepare() throws GeneralSecurityException {
        Map<String, String> fields = new TreeMap<>(params);
        fields.put("appId", appId);
        fields.put("timestamp", String.valueOf(System.currentTimeMillis()));
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            text.append(text.length() == 0 ? "" : "&").append(field.getKey()).append('=').append(field.getValue());
        }
        body = text + "&sign=" + sign(appKey, text.toString());
    }

    /** The hex HMAC-SHA256 of the text under the app key. */
    public static String sign(String appKey, String text) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(appKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    @Override
    public void run() {
        HttpHost host = null;
        try {
            URL address = new URL(url);
            host = new HttpHost(address.getHost(), address.getPort(), address.getProtocol());
            HttpURLConnection connection = (HttpURLConnection) address.openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try {
                connection.connect();
            } catch (SocketTimeoutException e) {
                throw new ConnectTimeoutException("Connect to " + address.getAuthority() + " timed out");
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // The answer's text is read whatever the HTTP status, as the server's error pages are answers too.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                text.write(buffer, 0, n);
            }
            in.close();
            responseCallback.onResponse(new JSONObject(text.toString("UTF-8")));
        } catch (ConnectException e) {
            // A kept-alive connection lets connect() pass, so a refusal can come from any step of the exchange.
            errorCallback.onError(new HttpHostConnectException(e, host));
        } catch (Exception e) {
            errorCallback.onError(e);
        }
    }
}
