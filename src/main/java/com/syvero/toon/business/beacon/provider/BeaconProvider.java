package com.syvero.toon.business.beacon.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.syvero.toon.jump.view.CommonWebActivity;

/**
 * The beacon module's routes (toon://beacon).
 */
public class BeaconProvider {

    /**
     * Opens the web screen at the url; from outside an activity (the beacon service) in a new task.
     */
    public void openBrowser(Context context, String url) {
        Intent intent = CommonWebActivity.intent(context, null, url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
