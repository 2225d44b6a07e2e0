/*
 * Fragment base class that turns runtime permission checks into two overridable hooks and reports
 * lifecycle events to the NBS instrumentation. requestPermissions either answers at once through
 * onPermissionGranted or hands a callback to PermissionsMgr. onRequestPermissionsResult forwards
 * the framework's result to that same manager.
 */
package com.syvero.toon.common.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.syvero.toon.common.utils.permissions.PermissionsMgr;
import com.syvero.toon.common.utils.permissions.PermissionsResultAction;

import java.util.Arrays;
import java.util.List;

@NBSInstrumented
public class PermissionFragment extends Fragment {

    private final String TAG = getClass().getSimpleName();

    /**
     * Empty by default; subclasses override this and onPermissionDenied to react to the outcome.
     */
    public void onPermissionGranted(List<String> permissions) {

    }

    public void onPermissionDenied(List<String> permissions) {

    }

    public boolean hasPermission(String... permission) {
        return PermissionsMgr.getInstance().hasAllPermissions(getActivity(), permission);
    }

    /**
     * When every permission is already held, no request is made and onPermissionGranted gets the
     * whole list synchronously; otherwise the manager's callback sends the result to the same two
     * hooks.
     */
    public void requestPermissions(String... permissions) {
        if (!PermissionsMgr.getInstance().hasAllPermissions(getActivity(), permissions)) {
            PermissionsMgr.getInstance().requestPermissionsIfNecessaryForResult(this, permissions, new PermissionsResultAction() {
                @Override
                public void onGranted(List<String> permission) {
                    onPermissionGranted(permission);
                }

                @Override
                public void onDenied(List<String> permission) {
                    onPermissionDenied(permission);
                }
            });
        } else {
            onPermissionGranted(Arrays.asList(permissions));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // requestCode is ignored; only the permission names and grant codes reach the manager.
        PermissionsMgr.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    public NBSTraceUnit _nbs_trace;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onPause() {
        // Reports the stop, with the current visibility, before super.onPause runs.
        NBSFragmentSession.getInstance().fragmentSessionStopped(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName());
        super.onStart();
    }
}
