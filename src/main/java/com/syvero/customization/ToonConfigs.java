package com.syvero.customization;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;

/**
 * The app's style values by key. No customization is loaded, so every key gives the default that
 * its caller passes.
 */
public class ToonConfigs {

    private static final ToonConfigs INSTANCE = new ToonConfigs();
    private Context context;

    public static ToonConfigs getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public int getColor(String key, int defaultColorRes) {
        return ContextCompat.getColor(context, defaultColorRes);
    }

    public int getColor(String key, String defaultColor) {
        return Color.parseColor(defaultColor);
    }

    public float getFloat(String key, float defaultValue) {
        return defaultValue;
    }

    public Drawable getDrawable(String key, int defaultDrawableRes) {
        return ContextCompat.getDrawable(context, defaultDrawableRes);
    }

    /**
     * The size in dp for the key, or the default dp, as pixels.
     */
    public float getPxFromDp(String key, float defaultDp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, getFloat(key, defaultDp),
                context.getResources().getDisplayMetrics());
    }
}
