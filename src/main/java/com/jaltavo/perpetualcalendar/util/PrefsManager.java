package com.jaltavo.perpetualcalendar.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value settings kept in the app's SharedPreferences file. UserInfoModel keeps its values in
 * the same file, so a key written through either is read back through the other (e.g. "city").
 */
public class PrefsManager {

    static final String FILE_NAME = "perpetual_calendar";

    private static final PrefsManager INSTANCE = new PrefsManager();

    private PrefsManager() {
    }

    public static PrefsManager getInstance() {
        return INSTANCE;
    }

    public void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * @return the stored text, or "" when nothing is stored under key.
     */
    public String getString(String key) {
        return prefs().getString(key, "");
    }

    SharedPreferences prefs() {
        return ToastUtil.context().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
