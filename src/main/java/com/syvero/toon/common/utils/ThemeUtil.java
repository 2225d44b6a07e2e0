package com.syvero.toon.common.utils;

import android.content.Context;
import android.graphics.Color;

import com.syvero.toon.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The colours of the current skin, the one stored by SharedPreferencesUtil.putSkin.
 */
public class ThemeUtil {

    /** The skins' names; the default first. */
    private static final int[] SKIN_NAMES = {R.string.skin_default, R.string.skin_red, R.string.skin_blue};
    /** Each skin's title background, title text and title bar left text colours, in SKIN_NAMES order. */
    private static final String[][] SKIN_COLORS = {
            {"#FFFFFF", "#383838", "#DF3031"},
            {"#DF3031", "#FFFFFF", "#FFFFFF"},
            {"#2B6FC2", "#FFFFFF", "#FFFFFF"},
    };

    public static List<String> getSkinNames(Context context) {
        List<String> names = new ArrayList<>();
        for (int name : SKIN_NAMES) {
            names.add(context.getString(name));
        }
        return names;
    }

    private static int color(int which) {
        return Color.parseColor(SKIN_COLORS[SharedPreferencesUtil.getInstance().getSkin()][which]);
    }

    public static int getTitleBgColor() {
        return color(0);
    }

    public static int getTitleTxtColor() {
        return color(1);
    }

    public static int getTitleBarLeftTxtColor() {
        return color(2);
    }
}
