package com.priderex.caesar.sdksync.common;

/**
 * Hears the result of DeviceIdFetcher.fetchDeviceId on the caller's thread.
 */
public interface DidCallback {
    void obtainSucceed(String deviceId, String repScore, String message);

    void obtainFailed(int code, String message);
}
