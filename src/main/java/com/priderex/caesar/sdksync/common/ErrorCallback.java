package com.priderex.caesar.sdksync.common;

/**
 * Hands a failed request's exception to the task that sent it.
 */
public class ErrorCallback {
    private final DeviceIdTask task;

    public ErrorCallback(DeviceIdTask task) {
        this.task = task;
    }

    public void onError(Throwable error) {
        task.handleError(error);
    }
}
