/*
 * Shows short toasts; the overloads without a Context use the app context, so
 * AppContextUtils.initApp must run first, and the resource id overload resolves the string before
 * showing it.
 */
package com.syvero.toon.common.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showTextViewPrompt(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showTextViewPrompt(String text) {
        showTextViewPrompt(AppContextUtils.getAppContext(), text);
    }

    public static void showTextViewPrompt(int resId) {
        showTextViewPrompt(AppContextUtils.getAppContext().getString(resId));
    }

    public static void showErrorToast(String text) {
        showTextViewPrompt(text);
    }
}
