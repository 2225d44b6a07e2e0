/*
 * Stand-in for the router library under com.solbeto.router, which can't be had. A route
 * toon://provider/path is served by the mirror class
 * com.solbeto.router.module.Mirror_<scheme>_<provider in lower case>; a route with no mirror is
 * logged and the caller goes on.
 */
package com.solbeto.router;

import android.util.Log;

import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AndroidRouter {
    private static final String TAG = "AndroidRouter";
    private static final Map<String, IMirror> MIRRORS = new HashMap<>();

    public static Route open(String scheme, String provider, String path) {
        return new Route(scheme, provider, path, null);
    }

    public static Route open(String scheme, String provider, String path, HashMap<String, Object> params) {
        return new Route(scheme, provider, path, params);
    }

    private static synchronized IMirror mirror(String scheme, String provider) {
        String name = "com.solbeto.router.module.Mirror_" + scheme + "_" + provider.toLowerCase(Locale.US);
        IMirror mirror = MIRRORS.get(name);
        if (mirror == null) {
            try {
                mirror = (IMirror) Class.forName(name).newInstance();
                MIRRORS.put(name, mirror);
            } catch (ClassNotFoundException e) {
                return null;
            } catch (Exception e) {
                throw new IllegalStateException("route table " + name + " failed to load", e);
            }
        }
        return mirror;
    }

    public static class Route {
        private final String scheme;
        private final String provider;
        private final String path;
        private final HashMap<String, Object> params;

        Route(String scheme, String provider, String path, HashMap<String, Object> params) {
            this.scheme = scheme;
            this.provider = provider;
            this.path = path.toLowerCase(Locale.US);
            this.params = params;
        }

        public void call() {
            call(null);
        }

        public void call(Resolve resolve) {
            IMirror mirror = mirror(scheme, provider);
            if (mirror == null) {
                Log.w(TAG, "no module serves " + scheme + "://" + provider + path);
                return;
            }
            try {
                mirror.invoke(path, new ParamsWrapper(params, resolve));
            } catch (Exception e) {
                Log.w(TAG, "route " + scheme + "://" + provider + path + " failed", e);
            }
        }
    }
}
