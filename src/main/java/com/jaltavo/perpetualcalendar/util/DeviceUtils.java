package com.jaltavo.perpetualcalendar.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * This device's id and the device token the app registers with the server (addDeviceToken).
 * The id is the system's ANDROID_ID; where the system gives none, a random id made once and kept.
 */
public class DeviceUtils {

    public static final DeviceUtils instance = new DeviceUtils();

    private static final String KEY_LOCAL_ID = "local_device_id";
    /** The value some old devices return for every device; not an id. */
    private static final String BROKEN_ANDROID_ID = "9774d56d682e549c";

    private DeviceUtils() {
    }

    /**
     * Stores this device's token (UserInfoModel.getJpushToken), which WelcomeUI registers with the
     * server.
     */
    public static void fetchDeviceToken(Context context) {
        UserInfoModel.setJpushToken(instance.getDeviceId(context));
    }

    public String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId) && !BROKEN_ANDROID_ID.equals(androidId)) {
            return androidId;
        }
        SharedPreferences prefs = PrefsManager.getInstance().prefs();
        String localId = prefs.getString(KEY_LOCAL_ID, "");
        if (TextUtils.isEmpty(localId)) {
            localId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_LOCAL_ID, localId).apply();
        }
        return localId;
    }
}
