package com.priderex.caesar.sdksync.common;

import org.json.JSONObject;

/**
 * Hands the device-id server's JSON answer to the task that sent the request.
 */
public class ResponseCallback {
    private DeviceIdTask task;

    public ResponseCallback() {
    }

    public ResponseCallback(DeviceIdTask task) {
        this.task = task;
    }

    public void onResponse(JSONObject response) {
        task.handleResponse(response);
    }
}
