package com.syvero.toon.common.utils;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapUtils {

    /**
     * Writes the bitmap as a JPEG named name in the folder dir, making the folder, and returns the
     * path written, or "" when writing failed.
     */
    public static String saveBitmap(String dir, String name, Bitmap bitmap) {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return file.getAbsolutePath();
            }
        } catch (IOException e) {
            Log.w("BitmapUtils", "bitmap not saved", e);
        }
        return "";
    }
}
