package com.syvero.toon.common.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Whether external storage is mounted and writable.
     */
    public static boolean checkSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Copies the file at from to the path to, making its folder; false when the copy failed.
     */
    public static boolean saveFile(String from, String to) {
        File target = new File(to);
        target.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            Log.w("FileUtils", "copy failed", e);
            return false;
        }
    }
}
