package com.lorlafen.beaconscan.interfaces;

import com.lorlafen.beaconscan.sdk.bean.Beacon;
import com.lorlafen.beaconscan.sdk.bean.StatusThrowable;

import java.util.List;

/**
 * Hears the beacons of each scan period, strongest first, or an error.
 */
public interface BeaconManagerListener {

    void onUpdateBeacon(List<Beacon> beacons);

    void onError(StatusThrowable throwable);
}
