/*
 * Requests a device ID on a background thread and hands the server reply back to a caller-supplied
 * DidCallback on the thread that called fetchDeviceId. fetchDeviceId stores the callback, builds a
 * Handler bound to this object and starts a DeviceIdTask, which posts a JSON string under the key
 * responseStr. handleMessage then parses that string and calls either obtainSucceed or
 * obtainFailed.
 */
package com.priderex.caesar.sdksync.common;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public final class DeviceIdFetcher extends ResponseCallback implements Handler.Callback
{
    public static String serverUrl = "https://did-service.example/did";
    /**
     * Read by handleMessage, so replies go to whichever callback the most recent fetchDeviceId
     * call set.
     */
    private DidCallback callback;

    public final void fetchDeviceId(String appid, String appkey, String tag, Context context, DidCallback callback)
    {
        this.callback = callback;
        // new Handler(this) binds to the calling thread's Looper, so that thread must have one,
        // and handleMessage runs there.
        Handler handler = new Handler(this);
        Map map = new HashMap();
        map.put("applicationId", "app");
        map.put("sessionId", String.valueOf(System.currentTimeMillis()));
        DeviceInfo.forceRefresh = true;
        DeviceIdTask task = new DeviceIdTask(appid, appkey, context, serverUrl + "/rest/device/deviceId/syn/flatten", map, handler, "responseStr", tag);
        new Thread(task).start();
    }

    @Override
    public final boolean handleMessage(Message msg)
    {

        // Starts at 0, so a reply whose code cannot be read is reported as obtainFailed(0, parse
        // error).
        int code = 0;
        try{
            JSONObject object = NBSJSONObjectInstrumentation.init(String.valueOf(msg.getData().get("responseStr")));
            code = object.getInt("code");
            String message = object.getString("message");
            if(20000 == code){
                JSONObject data = NBSJSONObjectInstrumentation.init(object.getString("data"));
                // Success needs code 20000 and a data status of "1"; data arrives as JSON text and
                // is parsed a second time.
                if("1".equals(data.getString("status"))){
                    String deviceId = data.getString("deviceId");
                    String repScore = "";
                    if(data.has("repScore")){
                        repScore = data.getString("repScore");
                    }
                    callback.obtainSucceed(deviceId, repScore, message);
                }else{
                    callback.obtainFailed(code, message);
                }
            }else{
                callback.obtainFailed(code, message);
            }
        }catch(JSONException e){
            callback.obtainFailed(code, e.getMessage());
        }
        // Returning false lets the Handler also run its own handleMessage after this one.
        return false;
    }
}
