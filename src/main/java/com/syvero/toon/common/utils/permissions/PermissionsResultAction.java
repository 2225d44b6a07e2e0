package com.syvero.toon.common.utils.permissions;

import java.util.List;

/**
 * Told once how a permission request ended.
 */
public abstract class PermissionsResultAction {

    public abstract void onGranted(List<String> permissions);

    public abstract void onDenied(List<String> permissions);
}
