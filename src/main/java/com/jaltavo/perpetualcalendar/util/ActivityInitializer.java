package com.jaltavo.perpetualcalendar.util;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * Prepares a full-screen activity's window: from Android 9 on, the content is laid out into the
 * display cutout as well, so a full-screen page covers the whole screen.
 */
public class ActivityInitializer {

    public static void initialize(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(params);
        }
    }
}
