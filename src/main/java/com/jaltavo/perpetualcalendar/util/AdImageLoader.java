package com.jaltavo.perpetualcalendar.util;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * Preloads an ad image into Fresco's disk cache, so the splash can show it at once.
 */
public class AdImageLoader {

    public interface Listener {
        /** true when the image is in the cache. */
        void onLoaded(boolean success);
    }

    public static final AdImageLoader instance = new AdImageLoader();

    private AdImageLoader() {
    }

    /**
     * @param listener may be null; told on a pipeline thread whether the image is cached.
     */
    public void loadImage(String url, final Listener listener) {
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onLoaded(false);
            }
            return;
        }
        DataSource<Void> source = Fresco.getImagePipeline()
                .prefetchToDiskCache(ImageRequest.fromUri(Uri.parse(url)), null);
        if (listener == null) {
            return;
        }
        source.subscribe(new BaseDataSubscriber<Void>() {
            @Override
            protected void onNewResultImpl(DataSource<Void> dataSource) {
                if (dataSource.isFinished()) {
                    listener.onLoaded(true);
                }
            }

            @Override
            protected void onFailureImpl(DataSource<Void> dataSource) {
                listener.onLoaded(false);
            }
        }, CallerThreadExecutor.getInstance());
    }
}
