/*
 * Stand-in for the large-image library's view (com.shizhefei:LargeImageView), which no registry
 * here serves: it decodes the whole image off the main thread, as the library does, and draws it
 * fitted to the view. No zooming; the scale hook is only kept.
 */
package com.shizhefei.view.largeimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.shizhefei.view.largeimage.factory.BitmapDecoderFactory;

import java.util.ArrayList;
import java.util.List;

public class LargeImageView extends View {

    private final List<DrawData> drawDatas = new ArrayList<>();
    private CriticalScaleValueHook criticalScaleValueHook;

    public LargeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface CriticalScaleValueHook {
        float getMinScale(LargeImageView largeImageView, int imageWidth, int imageHeight, float suggestMinScale);

        float getMaxScale(LargeImageView largeImageView, int imageWidth, int imageHeight, float suggestMaxScale);
    }

    /**
     * The hook is stored but never read, so it has no effect here, whereas the library uses it to
     * set the minimum and maximum zoom scale.
     */
    public void setCriticalScaleValueHook(CriticalScaleValueHook hook) {
        criticalScaleValueHook = hook;
    }

    public void setImage(final BitmapDecoderFactory factory) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap decoded = null;
                try {
                    decoded = factory.decode();
                } catch (Exception e) {
                    Log.w("LargeImageView", "image not decoded", e);
                }
                final Bitmap bitmap = decoded;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        drawDatas.clear();
                        if (bitmap != null) {
                            drawDatas.add(new DrawData(bitmap));
                        }
                        invalidate();
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (DrawData data : drawDatas) {
            float scale = Math.min(getWidth() / (float) data.bitmap.getWidth(), getHeight() / (float) data.bitmap.getHeight());
            float w = data.bitmap.getWidth() * scale;
            float h = data.bitmap.getHeight() * scale;
            float left = (getWidth() - w) / 2;
            float top = (getHeight() - h) / 2;
            canvas.drawBitmap(data.bitmap, null, new RectF(left, top, left + w, top + h), null);
        }
    }

    private static class DrawData {
        private final Bitmap bitmap;

        DrawData(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }
}
