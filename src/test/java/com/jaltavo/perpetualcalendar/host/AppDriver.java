package com.jaltavo.perpetualcalendar.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives the app the way Android and a user would: starts the manifest's launcher activity,
 * lets time pass (main looper and the request threads), starts each activity the app asks for,
 * answers the permission dialog, taps views by id name, and reads what a screen shows.
 */
public class AppDriver {

    public final Application app = RuntimeEnvironment.getApplication();
    public Activity current;

    /**
     * Robolectric starts each test's clock and folders anew while statics stay: the tap guard
     * forgets the taps of earlier tests, as a device's clock never runs back, and FileProvider
     * the folders of earlier tests, as a device's folders never move.
     */
    public AppDriver() {
        try {
            java.lang.reflect.Field last = com.jaltavo.perpetualcalendar.util.ClickGuard.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, Long.MIN_VALUE / 2);
            java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the MAIN/LAUNCHER activity of the manifest. */
    public Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    /**
     * A user who gave consent before: launches the app, which goes through the splash (start
     * config, guest login) to the home screen, and returns the home screen.
     */
    public Activity home() {
        com.jaltavo.perpetualcalendar.util.UserInfoModel.setProtocolShown(false);
        launch();
        Activity a = current;
        while (a != null && !(a instanceof com.jaltavo.perpetualcalendar.ui.activity.HomeUI)) {
            a = awaitNext(8000);
        }
        settle(1000);
        return a;
    }

    public Activity start(Intent intent) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass(intent), intent);
        current = controller.setup().get();
        return current;
    }

    /**
     * Lets the given virtual time pass in steps; before each step the app's requests that are on
     * the wire are let finish (up to 10 s of real time), so that slow machines see the same screens.
     */
    public void settle(long millis) {
        for (long t = 0; t < millis; t += 100) {
            long end = System.currentTimeMillis() + 10000;
            do {
                try {
                    Thread.sleep(15);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            } while (requestsRunning() && System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private boolean requestsRunning() {
        for (String name : new String[] {"xtmClient", "loginClient", "lunarWeathClient"}) {
            try {
                java.lang.reflect.Field f = app.getClass().getDeclaredField(name);
                f.setAccessible(true);
                okhttp3.OkHttpClient client = (okhttp3.OkHttpClient) f.get(app);
                if (client != null && client.dispatcher().runningCallsCount() > 0) {
                    return true;
                }
            } catch (ReflectiveOperationException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * The next activity of this app that the app started, started in turn; null when there is
     * none. Intents that no activity of this app answers (browser, installer) are passed over.
     */
    public Activity follow() {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                ResolveInfo info = app.getPackageManager().resolveActivity(next, 0);
                if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
                    continue;
                }
                next.setClassName(app, info.activityInfo.name);
            }
            return start(next);
        }
        return null;
    }

    /** Settles until the app starts another activity (at most the given time), then starts it. */
    public Activity awaitNext(long millis) {
        for (long t = 0; t < millis; t += 500) {
            settle(500);
            Activity next = follow();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    /** Settles until the app asks for any activity (at most the given time): its intent, not started; or null. */
    public Intent nextIntent(long millis) {
        Intent next = null;
        for (long t = 0; t < millis && next == null; t += 500) {
            settle(500);
            next = shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    /** Returns to a screen the way Android does when the one above it finishes. */
    public void back(Activity a) {
        current = a;
        new android.app.Instrumentation().callActivityOnResume(a);
        settle(1500);
    }

    /** Grants what the current screen asked for and hands the answer to it. */
    public void grantRequestedPermissions() {
        String[] asked = shadowOf(current).getLastRequestedPermission().requestedPermissions;
        int code = shadowOf(current).getLastRequestedPermission().requestCode;
        shadowOf(app).grantPermissions(asked);
        int[] results = new int[asked.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = PackageManager.PERMISSION_GRANTED;
        }
        current.onRequestPermissionsResult(code, asked, results);
    }

    public View view(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        return id == 0 ? null : current.findViewById(id);
    }

    public void tap(String idName) {
        view(idName).performClick();
        settle(300);
    }

    /** The texts of the visible TextViews of the current screen, in layout order. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        collect(current.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence s = ((TextView) v).getText();
            if (s != null && s.toString().trim().length() > 0) {
                out.add(s.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** The text of a web page the app opens (a page of the stand-in); fails unless it answers 200. */
    public static String page(String url) throws java.io.IOException {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        if (c.getResponseCode() != 200) {
            throw new java.io.IOException(url + " answered " + c.getResponseCode());
        }
        try (java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
