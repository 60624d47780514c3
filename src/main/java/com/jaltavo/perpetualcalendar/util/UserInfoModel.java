package com.jaltavo.perpetualcalendar.util;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltavo.perpetualcalendar.bean.AdInfoRet;
import com.jaltavo.perpetualcalendar.bean.StartRet;
import com.jaltavo.perpetualcalendar.bean.UserInfoRet;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The user's state and what the start config hands down, kept in SharedPreferences (the file of
 * PrefsManager). Each value is written and read under one key; objects are stored as JSON.
 */
public class UserInfoModel {

    private static final String KEY_TOKEN = "access_token";
    private static final String KEY_LOGIN = "is_login";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_NICK_NAME = "nick_name";
    private static final String KEY_HEAD_URL = "head_url";
    private static final String KEY_JPUSH_TOKEN = "jpush_token";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_CALENDAR_TITLE = "calendar_title";
    private static final String KEY_CALENDAR_CONTENT = "calendar_content";
    private static final String KEY_AD_PARAMETER = "ad_parameter";
    private static final String KEY_VER_CODE = "ver_code";
    private static final String KEY_WEIXIN = "weixin";
    private static final String KEY_APP_SCREEN = "app_screen";
    private static final String KEY_SERVER_TIME = "server_time";
    private static final String KEY_AD_HISTORY = "ad_history";
    private static final String KEY_NEWCOMER_DIALOG = "newcomer_red_envelope_dialog";
    private static final String KEY_PROTOCOL_SHOWN = "protocol_shown";
    private static final String KEY_FIRST_LAUNCH = "first_launch";
    /** The same key as PrefsManager's "city", read by AddCityUI. */
    private static final String KEY_CITY = "city";
    private static final String KEY_EXCHANGE_GUIDE = "exchange_guide";
    private static final String KEY_TIMED_BOOT = "timed_boot";

    private static final Gson GSON = new Gson();

    private static SharedPreferences prefs() {
        return PrefsManager.getInstance().prefs();
    }

    private static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    private static String getString(String key) {
        return prefs().getString(key, "");
    }

    private static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    // ----- login -----

    /**
     * True once a token is stored and the user info that came with it was saved as logged in.
     */
    public static boolean isLogin() {
        return prefs().getBoolean(KEY_LOGIN, false) && !TextUtils.isEmpty(getToken());
    }

    public static void setAccessToken(String token) {
        putString(KEY_TOKEN, token);
    }

    /**
     * The access token stored by setAccessToken ("" when there is none).
     */
    public static String getToken() {
        return getString(KEY_TOKEN);
    }

    public static void saveUserInfo(UserInfoRet info, boolean login) {
        SharedPreferences.Editor editor = prefs().edit();
        if (info != null) {
            editor.putString(KEY_USER_ID, info.getUserId());
            editor.putString(KEY_NICK_NAME, info.getNickName());
            editor.putString(KEY_HEAD_URL, info.getHeadUrl());
        }
        editor.putBoolean(KEY_LOGIN, login);
        editor.apply();
    }

    public static String getNickName() {
        return getString(KEY_NICK_NAME);
    }

    public static String getHeadUrl() {
        return getString(KEY_HEAD_URL);
    }

    // ----- device -----

    /**
     * The device token that DeviceUtils.fetchDeviceToken stores ("" until it has one).
     */
    public static String getJpushToken() {
        return getString(KEY_JPUSH_TOKEN);
    }

    public static void setJpushToken(String token) {
        putString(KEY_JPUSH_TOKEN, token);
    }

    /**
     * The device id the server assigns in the start config.
     */
    public static void setDeviceId(String deviceId) {
        putString(KEY_DEVICE_ID, deviceId);
    }

    public static String getDeviceId() {
        return getString(KEY_DEVICE_ID);
    }

    // ----- start config -----

    /**
     * Title and text of the daily reminder that HomeUI puts in the calendar.
     */
    public static void setCalendarTitle(String title) {
        putString(KEY_CALENDAR_TITLE, title);
    }

    public static String getCalendarTitle() {
        return getString(KEY_CALENDAR_TITLE);
    }

    public static void setCalendarContent(String content) {
        putString(KEY_CALENDAR_CONTENT, content);
    }

    public static String getCalendarContent() {
        return getString(KEY_CALENDAR_CONTENT);
    }

    public static void setAdParameter(StartRet.AdParameter adParameter) {
        putString(KEY_AD_PARAMETER, GSON.toJson(adParameter));
    }

    /**
     * @return the stored parameters, or an all-zero set when none is stored yet.
     */
    public static StartRet.AdParameter getAdParameter() {
        StartRet.AdParameter parameter = fromJson(getString(KEY_AD_PARAMETER), StartRet.AdParameter.class);
        return parameter != null ? parameter : new StartRet.AdParameter();
    }

    /**
     * The newest version the server announces.
     */
    public static void setVerCode(String verCode) {
        putString(KEY_VER_CODE, verCode);
    }

    public static void setWeiXin(String weiXin) {
        putString(KEY_WEIXIN, weiXin);
    }

    /**
     * The splash ads; null clears them.
     */
    public static void setAppScreen(ArrayList<AdInfoRet.BannerAdItem> appScreen) {
        if (appScreen == null) {
            prefs().edit().remove(KEY_APP_SCREEN).apply();
        } else {
            putString(KEY_APP_SCREEN, GSON.toJson(appScreen));
        }
    }

    /**
     * @return the splash ads stored by setAppScreen, an empty list when there are none.
     */
    public static ArrayList<AdInfoRet.BannerAdItem> getAppScreen() {
        ArrayList<AdInfoRet.BannerAdItem> list = fromJson(getString(KEY_APP_SCREEN),
                new TypeToken<ArrayList<AdInfoRet.BannerAdItem>>() {
                }.getType());
        return list != null ? list : new ArrayList<AdInfoRet.BannerAdItem>();
    }

    /**
     * Server time in seconds of the last start config; 0 before the first.
     */
    public static void saveServerTime(long serverTime) {
        prefs().edit().putLong(KEY_SERVER_TIME, serverTime).apply();
    }

    public static long getLastServerTime() {
        return prefs().getLong(KEY_SERVER_TIME, 0L);
    }

    // ----- ads -----

    /**
     * How often each ad id was requested (AdLoader.nextPlatform).
     */
    public static HashMap<String, Integer> getAdHistory() {
        HashMap<String, Integer> history = fromJson(getString(KEY_AD_HISTORY),
                new TypeToken<HashMap<String, Integer>>() {
                }.getType());
        return history != null ? history : new HashMap<String, Integer>();
    }

    public static void setAdHistory(HashMap<String, Integer> history) {
        putString(KEY_AD_HISTORY, GSON.toJson(history));
    }

    // ----- one-time flags (true until cleared) -----

    public static boolean getNewcomerRedEnvelopeDialog() {
        return prefs().getBoolean(KEY_NEWCOMER_DIALOG, true);
    }

    public static void setNewcomerRedEnvelopeDialog(boolean show) {
        putBoolean(KEY_NEWCOMER_DIALOG, show);
    }

    /**
     * True while the consent screen is still to be passed; LancherActivity clears it.
     */
    public static boolean isProtocolShown() {
        return prefs().getBoolean(KEY_PROTOCOL_SHOWN, true);
    }

    public static void setProtocolShown(boolean shown) {
        putBoolean(KEY_PROTOCOL_SHOWN, shown);
    }

    public static boolean isFirstLaunch() {
        return prefs().getBoolean(KEY_FIRST_LAUNCH, true);
    }

    public static void setFirstLaunch(boolean firstLaunch) {
        putBoolean(KEY_FIRST_LAUNCH, firstLaunch);
    }

    public static boolean getExchangeGuide() {
        return prefs().getBoolean(KEY_EXCHANGE_GUIDE, true);
    }

    public static void setExchangeGuide(boolean show) {
        putBoolean(KEY_EXCHANGE_GUIDE, show);
    }

    public static boolean getTimedBoot() {
        return prefs().getBoolean(KEY_TIMED_BOOT, true);
    }

    public static void setTimedBoot(boolean show) {
        putBoolean(KEY_TIMED_BOOT, show);
    }

    // ----- location -----

    /**
     * The located city, under the key AddCityUI reads with PrefsManager.getString("city").
     */
    public static void saveCity(String city) {
        putString(KEY_CITY, city);
    }

    private static <T> T fromJson(String json, java.lang.reflect.Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return GSON.fromJson(json, type);
    }
}
