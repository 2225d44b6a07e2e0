package com.lorlafen.beaconscan.sdk.bean;

/**
 * A status with its code: 1 ok, -1 no BLE, -2 Bluetooth off, -3 service not bound, -6 location off.
 */
public class StatusThrowable extends Throwable {

    private final int code;

    public StatusThrowable(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
