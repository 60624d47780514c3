// Stand-in for the Tencent X5 (TBS) web SDK (com.tencent.smtt.sdk), written for this project: no
// registry serves that SDK. There is no X5 core here: every WebView of this package runs on the
// system WebView, so the init reports the core step done and the X5 view as not loaded (false).
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    public static void initX5Environment(Context context, final PreInitCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCoreInitFinished();
                callback.onViewInitFinished(false);
            }
        });
    }
}
