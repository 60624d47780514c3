/*
 * Builds an explicit intent for a target activity class, attaches optional extras and starts it
 * from a context or a support fragment, optionally finishing the calling activity first.
 */
package com.jaltavo.perpetualcalendar.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ActivityLauncher {

    public static void startActivity(Context ctx, Class<?> cls, boolean finishCurrent, Bundle extras) {
        startActivity(ctx, null, cls, finishCurrent, extras);
    }

    public static void startActivity(Context ctx, android.support.v4.app.Fragment fragment, Class<?> cls, boolean finishCurrent, Bundle extras) {
        Intent intent = new Intent();
        intent.setClass(ctx, cls);
        boolean isActivity = ctx instanceof Activity;
        if (!isActivity) {
            // Starting an activity from a context that is not an activity needs the new-task flag,
            // since there is no current task for it to join.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (isActivity && finishCurrent) {
            ((Activity) ctx).finish();
        }
        if (fragment != null) {
            fragment.startActivity(intent);
        } else {
            ctx.startActivity(intent);
        }
    }
}
