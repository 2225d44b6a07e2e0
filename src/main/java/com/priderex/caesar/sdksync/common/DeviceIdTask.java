/*
 * Runs on a worker thread to send a device-ID POST request and turns each outcome it handles into
 * a Message for the Handler it was given. run gathers device parameters, builds a PostRequest and
 * queues it. handleResponse reports a parsed reply and handleError a failure. Both use
 * buildMessage, so the receiver reads a JSON string with code, message and data under responseKey.
 * On success, handleResponse also decrypts fields in place and saves changed values through
 * DidStore after the message is sent.
 */
package com.priderex.caesar.sdksync.common;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.priderex.caesar.sdksync.PriderexDidSdk;
import com.priderex.caesar.sdksync.net.RequestQueue;
import com.priderex.caesar.sdksync.net.http.HttpQueues;
import com.priderex.caesar.sdksync.net.http.PostRequest;

import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public final class DeviceIdTask implements Runnable {
    private Handler handler;
    private String appId;
    private String appKey;
    private String url;
    private Map params;
    /**
     * Bundle key used by buildMessage; the receiver must read the same key, which DeviceIdFetcher
     * passes as responseStr.
     */
    private String responseKey;
    private Context context;
    /**
     * Looked up lazily in run from HttpQueues and kept for later runs of this task.
     */
    private RequestQueue requestQueue;
    private String tag;
    public DeviceIdTask(String appid, String appkey, Context context, String url, Map params, Handler handler, String responseKey, String tag)
    {
        this.handler = handler;
        this.appId = appid;
        this.appKey = appkey;
        this.url = url;
        this.params = params;
        this.responseKey = responseKey;
        this.context = context;
        this.tag = tag;
    }

    /**
     * Wraps code, msg and data into one JSON object and stores its string form under key. data is
     * a string, so a JSON payload arrives as nested text that the receiver parses again. A
     * JSONException here is only printed, leaving a partial object.
     */
    private static Message buildMessage(String key, int code, String msg, String data)
    {
        Message message = new Message();
        Bundle bundle = new Bundle();
        JSONObject object = new JSONObject();
        try
        {
            object.put("code", code);
            object.put("message", msg);
            object.put("data", data);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        bundle.putString(key, NBSJSONObjectInstrumentation.toString(object));
        message.setData(bundle);
        return message;
    }

    // Maps the failure type to an SDK error code and reports it to the handler
    void handleError(Throwable e)
    {
        // 21002 is the fallback for any failure type not listed below, including a
        // NumberFormatException from handleResponse.
        int errorCode = 21002;
        String errorMsg = e.getMessage();
        if ((e instanceof HttpHostConnectException) || (e instanceof UnknownHostException))
        {
            errorCode = 21000;
        }
        else if (e instanceof SocketTimeoutException)
        {
            errorCode = 21005;
        }
        else if (e instanceof ConnectTimeoutException)
        {
            errorCode = 21006;
        }
        else if (e instanceof JSONException)
        {
            errorCode = 21001;
        }
        // If the exception has no message, org.json drops the message key. DeviceIdFetcher then
        // fails at getString after it has already read the code, and reports this code with its
        // own parse error.
        handler.sendMessage(buildMessage(responseKey, errorCode, errorMsg, ""));
    }

    public final void handleResponse(JSONObject resJsonObj)
    {
        try
        {
            boolean isAppTypeChangedFlag = false;
            // Only status "1" counts as success; a missing status reads as an empty string and
            // takes the else branch.
            if ("1".equals(resJsonObj.optString("status")))
            {
                Map map = new HashMap();
                ArrayList arrayList = new ArrayList();
                arrayList.add("app_type");
                arrayList.add(DidStore.UUID_KEY);
                arrayList.add(DidStore.DEVICE_ID_KEY);
                Map storedValues = DidStore.getValues(arrayList);
                String appType = (String)storedValues.get("app_type");
                // An empty stored app type restarts the saved values from the DidStore defaults
                // and forces uuid and deviceId to be rewritten even when unchanged.
                if ((appType == null) || ("".equals(appType))){
                    isAppTypeChangedFlag = true;
                    map = DidStore.getDefaultValues(context);
                    DeviceInfo.getInstance(context).setAppType((String) map.get("app_type"));
                }
                if (resJsonObj.has("uuid"))
                {
                    String uuid = resJsonObj.getString("uuid");
                    String decrypted = PriderexDidSdk.getInstance().decrypted(uuid);
                    // Replaces the encrypted value in the reply itself, so the forwarded JSON
                    // carries the decrypted text.
                    resJsonObj.put("uuid", decrypted);
                    String oldUuid = (String) storedValues.get(DidStore.UUID_KEY);
                    if ((oldUuid == null) || (!oldUuid.equals(decrypted)) || isAppTypeChangedFlag)
                    {
                        map.put(DidStore.UUID_KEY, decrypted);
                        DeviceInfo.getInstance(context).setUuid(decrypted);
                    }
                }
                if (resJsonObj.has("repScore"))
                {
                    String repScore = resJsonObj.getString("repScore");
                    String decrypted = PriderexDidSdk.getInstance().decrypted(repScore);
                    resJsonObj.put("repScore", decrypted);
                    // repScore is saved on every success that contains it, without comparing it to
                    // a stored value.
                    map.put("repScore", decrypted);
                }
                if (resJsonObj.has("deviceId"))
                {
                    String deviceId = resJsonObj.getString("deviceId");
                    String decrypted = PriderexDidSdk.getInstance().decrypted(deviceId);
                    resJsonObj.put("deviceId", decrypted);
                    String oldDeviceId = (String) storedValues.get(DidStore.DEVICE_ID_KEY);
                    if ((oldDeviceId == null) || (!oldDeviceId.equals(decrypted)) || isAppTypeChangedFlag)
                    {
                        map.put(DidStore.DEVICE_ID_KEY, decrypted);
                    }
                    // Refreshed whenever a deviceId is returned, changed or not, so map is never
                    // empty in that case.
                    map.put(DidStore.TIMESTAMP_KEY, "" + System.currentTimeMillis());
                }
                // The message goes out before the save, so the receiver may act before DidStore
                // holds the new values.
                handler.sendMessage(buildMessage(responseKey, 20000, "Success", NBSJSONObjectInstrumentation.toString(resJsonObj)));
                if (!map.isEmpty())
                {
                    DidStore.saveValues(context, map);
                }
            }
            else
            {
                // Uses the numeric status as the code; status "abc" or "" makes parseInt throw,
                // and the catch below turns that into error 21002.
                handler.sendMessage(buildMessage(responseKey, Integer.parseInt(resJsonObj.optString("status")), resJsonObj.optString("errorMessage"), ""));
            }

        }
        catch (Exception e)
        {
            handleError(e);
        }
    }

    @Override
    public final void run()
    {
        DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
        try{

            Map collectParams = deviceInfo.collectParams();
            // A null or empty tag is sent as UNKNOW.
            collectParams.put("tag", TextUtils.isEmpty(tag) ? "UNKNOW" : tag);
            try
            {
                // If encoding fails, the exception is swallowed and params keeps the map passed to
                // the constructor.
                params = deviceInfo.buildParams(collectParams, params);
            }
            catch (UnsupportedEncodingException e)
            {
            }
            PostRequest postRequest = new PostRequest(appId, appKey,
                    url, params, new ResponseCallback(this), new ErrorCallback(this));
            if (requestQueue == null)
            {
                requestQueue = HttpQueues.getQueue(context);
            }
            postRequest.prepare();
            requestQueue.add(postRequest);
        }catch(Throwable e){
            // Any Throwable while preparing or queuing becomes code 21007, with "unknow error"
            // when the exception has no message.
            String errorMsg = (TextUtils.isEmpty(e.getMessage())) ? "unknow error" : e.getMessage();
            handler.sendMessage(buildMessage(responseKey, 21007, errorMsg, ""));
        }
    }
}
