/*
 * Sets up the Fresco image library for the application: picks and creates a disk cache folder,
 * builds the disk cache and image pipeline settings, and initializes Fresco with them. It has to
 * run before any Fresco image view or pipeline call.
 */
package com.jaltavo.perpetualcalendar.util;

import android.app.Application;
import android.os.Environment;
import android.text.TextUtils;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.NoOpMemoryTrimmableRegistry;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.decoder.SimpleProgressiveJpegConfig;

import java.io.File;

public class FrescoInitializer {

    public static void initFresco(Application application, String folderPath) {
        File cacheFolder;
        // An empty or null folderPath falls back to a folder named after the package at the root
        // of external storage.
        if (TextUtils.isEmpty(folderPath)) {
            cacheFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + application.getPackageName());
        } else {
            cacheFolder = new File(folderPath);
        }
        if (!cacheFolder.exists()) {
            cacheFolder.mkdirs();
        }

        // set fresco config
        DiskCacheConfig.Builder configBuilder = DiskCacheConfig.newBuilder(application);
        configBuilder.setBaseDirectoryPath(cacheFolder);
        DiskCacheConfig diskCacheConfig = configBuilder.build();

        // The trim callback clears Fresco's memory caches; it looks up the pipeline only when it
        // runs, so Fresco must be initialized by then. The same registry instance is handed to the
        // pipeline builder below.
        NoOpMemoryTrimmableRegistry.getInstance().registerMemoryTrimmable(new MemoryTrimmable() {
            @Override public void trim(MemoryTrimType trimType) { Fresco.getImagePipeline().clearMemoryCaches(); }
        });

        // build fresco config
        ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(application);
        builder.setProgressiveJpegConfig(new SimpleProgressiveJpegConfig());
        builder.setDownsampleEnabled(true);
        builder.setMainDiskCacheConfig(diskCacheConfig);
        builder.setMemoryTrimmableRegistry(NoOpMemoryTrimmableRegistry.getInstance());
        builder.setResizeAndRotateEnabledForNetwork(false);
        Fresco.initialize(application, builder.build());
    }
}
