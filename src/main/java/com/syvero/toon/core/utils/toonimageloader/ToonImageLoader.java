/*
 * A singleton front for Universal Image Loader; init hands the built configuration to the
 * library's global loader, which the library needs before it loads images.
 */
package com.syvero.toon.core.utils.toonimageloader;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The app's image loader, Universal Image Loader underneath.
 */
public class ToonImageLoader {

    private static final ToonImageLoader INSTANCE = new ToonImageLoader();

    public static ToonImageLoader getInstance() {
        return INSTANCE;
    }

    public void init(ToonImageConfig config) {
        ImageLoader.getInstance().init(config.getConfiguration());
    }
}
