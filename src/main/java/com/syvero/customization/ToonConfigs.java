package com.syvero.customization;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;

/**
 * The app's style values by key. init loads the customization from the asset customization.json
 * (a JSON object of key to value; colours as hex text, sizes as numbers, drawables as resource
 * names); a key it holds overrides the default that a caller passes.
 */
public class ToonConfigs {

    private static final ToonConfigs INSTANCE = new ToonConfigs();
    private final Map<String, String> values = new HashMap<>();
    private Context context;

    public static ToonConfigs getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        values.clear();
        try (InputStream in = context.getAssets().open("customization.json")) {
            JSONObject json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                values.put(key, json.getString(key));
            }
        } catch (Exception e) {
            // No customization: every key keeps its default.
        }
    }

    public int getColor(String key, int defaultColorRes) {
        String value = values.get(key);
        return value != null ? Color.parseColor(value) : ContextCompat.getColor(context, defaultColorRes);
    }

    public int getColor(String key, String defaultColor) {
        String value = values.get(key);
        return Color.parseColor(value != null ? value : defaultColor);
    }

    public float getFloat(String key, float defaultValue) {
        String value = values.get(key);
        return value != null ? Float.parseFloat(value) : defaultValue;
    }

    public Drawable getDrawable(String key, int defaultDrawableRes) {
        String value = values.get(key);
        int id = value != null ? context.getResources().getIdentifier(value, "drawable", context.getPackageName()) : 0;
        return ContextCompat.getDrawable(context, id != 0 ? id : defaultDrawableRes);
    }

    /**
     * The size in dp for the key, or the default dp, as pixels.
     */
    public float getPxFromDp(String key, float defaultDp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, getFloat(key, defaultDp),
                context.getResources().getDisplayMetrics());
    }
}
