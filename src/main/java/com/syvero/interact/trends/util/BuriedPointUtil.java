/*
 * Passes each interact-page analytics event, named only, straight on to SensorsDataUtils.track.
 */
package com.syvero.interact.trends.util;

import com.syvero.toon.third.sensors.utils.SensorsDataUtils;

/**
 * The interact pages' analytics events.
 */
public class BuriedPointUtil {

    public static void track(String eventName) {
        SensorsDataUtils.track(eventName);
    }
}
