/* Stand-in for the large-image library's decoder factory: gives the view its whole bitmap. */
package com.shizhefei.view.largeimage.factory;

import android.graphics.Bitmap;

import java.io.IOException;

public interface BitmapDecoderFactory {
    Bitmap decode() throws IOException;
}
