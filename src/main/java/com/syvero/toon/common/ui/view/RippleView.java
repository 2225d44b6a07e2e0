/*
 * While enabled, a tap lays the ripple colour over the content as a foreground drawable and
 * removes it rippleDuration milliseconds later. After removing it, the view calls the completion
 * listener, if one is set. The color, duration and listener setters can be called at any time and
 * only affect later taps.
 */
package com.syvero.toon.common.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A layout that answers a tap, while enabled, with a flash of its ripple colour over its content;
 * when the ripple's duration has passed it tells its OnRippleCompleteListener.
 */
public class RippleView extends FrameLayout {

    /**
     * An ARGB value: alpha 0x33 (51 of 255, about 20%) over black.
     */
    private int rippleColor = 0x33000000;
    /**
     * In milliseconds.
     */
    private int rippleDuration = 400;
    private OnRippleCompleteListener onCompletionListener;

    public interface OnRippleCompleteListener {
        void onComplete(RippleView rippleView);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    /**
     * Takes a colour resource id and resolves it through the context.
     */
    public void setRippleColor(int colorRes) {
        rippleColor = ContextCompat.getColor(getContext(), colorRes);
    }

    public void setRippleDuration(int duration) {
        rippleDuration = duration;
    }

    public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public boolean performClick() {
        if (isEnabled()) {
            setForeground(new ColorDrawable(rippleColor));
            // Each tap posts its own runnable, so quick repeated taps each clear the overlay and
            // each call the listener once.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setForeground(null);
                    if (onCompletionListener != null) {
                        onCompletionListener.onComplete(RippleView.this);
                    }
                }
            }, rippleDuration);
        }
        // The normal click listener runs at once, before the ripple ends; a disabled view shows no
        // flash but still reaches super.performClick.
        return super.performClick();
    }
}
