package com.syvero.interact.trends.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores a tap coming less than a second after the last one it passed on.
 */
public abstract class OnClickListenerThrottle implements View.OnClickListener {

    private static final long MIN_INTERVAL = 1000;
    private long mLastClickTime = -MIN_INTERVAL;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - mLastClickTime >= MIN_INTERVAL) {
            mLastClickTime = now;
            onClickBack(v);
        }
    }

    public abstract void onClickBack(View v);
}
