package com.jaltavo.perpetualcalendar.util;

import android.app.Application;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class FrescoInitializer {

    public static void initFresco(Application application, String folderPath) {
        File cacheFolder;
        // With an empty or null folderPath, the cache folder is named after the package and placed
        // under external storage.
        if (TextUtils.isEmpty(folderPath)) {
            cacheFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + application.getPackageName());
        } else {
            cacheFolder = new File(folderPath);
        }
        // The result of mkdirs is ignored, so a folder that cannot be created is not reported
        // here.
        if (!cacheFolder.exists()) {
            cacheFolder.mkdirs();
        }

        // set fresco config
        d.f.b.b.c_2.b_2 configBuilder = d.f.b.b.c_2.a(application);
        configBuilder.a(cacheFolder);
        d.f.b.b.c_2 diskCacheConfig = configBuilder.a();

        d.f.c.g.d_2.a().a(new d.f.c.g.b_2() {});

        // build fresco config
        d.f.h.d.h_2.b_2 builder = d.f.h.d.h_2.b(application);
        builder.a(new d.f.h.f.g_2());
        builder.a(true);
        builder.a(diskCacheConfig);
        builder.a(d.f.c.g.d_2.a());
        builder.b(false);
        com.facebook.drawee.backends.pipeline.c_2.a(application, builder.a());
    }
}
