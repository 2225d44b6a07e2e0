/*
 * A single shared manager holds at most one pending action: requestPermissionsIfNecessaryForResult
 * stores it and asks the fragment, and notifyPermissionsChange takes and clears it when given the
 * answer. A second request before the answer replaces the first action, so the earlier one is
 * never told.
 */
package com.syvero.toon.common.utils.permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions and hands the answer to the action that waits for it.
 */
public class PermissionsMgr {

    /**
     * Every request uses code 1, so answers can't be told apart by their code.
     */
    private static final int REQUEST_CODE = 1;
    private static final PermissionsMgr INSTANCE = new PermissionsMgr();
    private PermissionsResultAction pendingAction;

    public static PermissionsMgr getInstance() {
        return INSTANCE;
    }

    public boolean hasAllPermissions(Context context, String... permissions) {
        // With no permissions given the loop doesn't run and the result is true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public synchronized void requestPermissionsIfNecessaryForResult(Fragment fragment, String[] permissions,
                                                                    PermissionsResultAction action) {
        // The request goes out whether or not the permissions are already granted;
        // hasAllPermissions is the separate check.
        pendingAction = action;
        fragment.requestPermissions(permissions, REQUEST_CODE);
    }

    /**
     * Splits the answer into the granted and the denied permissions and tells the waiting action
     * once; each non-empty list is reported.
     */
    public synchronized void notifyPermissionsChange(String[] permissions, int[] grantResults) {
        PermissionsResultAction action = pendingAction;
        // Cleared before calling out, so a repeated or late answer finds no action and returns.
        pendingAction = null;
        if (action == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission without a matching result counts as denied; e.g. two permissions with
            // results {GRANTED} put the first in granted and the second in denied.
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (!granted.isEmpty()) {
            action.onGranted(granted);
        }
        if (!denied.isEmpty()) {
            action.onDenied(denied);
        }
    }
}
