/*
 * Wraps Universal Image Loader's configuration builder: each Builder method forwards to the
 * library's builder and returns itself for chaining. build wraps the finished configuration in a
 * holder whose field can't be reassigned, and ToonImageLoader.init passes it to the library. The
 * package-private getter keeps the library type inside this package.
 */
package com.syvero.toon.core.utils.toonimageloader;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * The image loader's settings, built over Universal Image Loader's configuration.
 */
public class ToonImageConfig {

    /**
     * The only value, matching the FIFO order that tasksProcessingOrder sets.
     */
    public enum TQueueProcessingType {
        FIFO
    }

    private final ImageLoaderConfiguration configuration;

    private ToonImageConfig(ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }

    ImageLoaderConfiguration getConfiguration() {
        return configuration;
    }

    public static class Builder {
        private final ImageLoaderConfiguration.Builder builder;

        public Builder(Context context) {
            builder = new ImageLoaderConfiguration.Builder(context);
        }

        public Builder threadPoolSize(int size) {
            builder.threadPoolSize(size);
            return this;
        }

        public Builder threadPriority(int priority) {
            builder.threadPriority(priority);
            return this;
        }

        /**
         * Accepts only the app's cache subclasses, so callers can't pass other library caches.
         */
        public Builder memoryCache(ToonUsingFreqLimitedMemoryCache cache) {
            builder.memoryCache(cache);
            return this;
        }

        public Builder memoryCacheExtraOptions(int maxWidth, int maxHeight) {
            builder.memoryCacheExtraOptions(maxWidth, maxHeight);
            return this;
        }

        public Builder tasksProcessingOrder(TQueueProcessingType type) {
            // The argument isn't read; FIFO is set every time, which is the enum's only value.
            builder.tasksProcessingOrder(QueueProcessingType.FIFO);
            return this;
        }

        public Builder diskCache(ToonUnlimitedDiskCache cache) {
            builder.diskCache(cache);
            return this;
        }

        public ToonImageConfig build() {
            return new ToonImageConfig(builder.build());
        }
    }
}
