package com.jaltavo.perpetualcalendar.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * App-wide settings: values the start config hands down (instance), the task page settings
 * (LogConfig) and the runtime permissions the app asks for (PermissionType).
 */
public class AppConfig {

    public static final AppConfig instance = new AppConfig();

    /** Payment page URL from the start config. */
    public String jzzbPayUrl = "";
    /** Shopping pass phrase from the start config. */
    public String taoPassword = "";

    public static class LogConfig {

        public static final LogConfig instance = new LogConfig();

        /** Host of the H5 pages (the task page is apiUrl + "/task/"); the system property api.base.url replaces it. */
        public static final String apiUrl = System.getProperty("api.base.url", "https://service.example");
        /** Distribution channel reported to the H5 pages. */
        public static final String channel = "official";
        /** This app's versionName ("" when it can't be read). */
        public static final String version = readVersionName();
        public static final AppLogger logger = new AppLogger();

        /** Task page URL from the start config. */
        public String taskUrl = "";

        /**
         * Most spirit (体力) a user can hold; one point comes back every 30 minutes below it.
         */
        public static int maxSpirit() {
            return 10;
        }

        /**
         * Spirit points a reward video gives.
         */
        public static int spiritReward() {
            return 5;
        }

        private static String readVersionName() {
            Context context = ToastUtil.context();
            if (context == null) {
                return "";
            }
            try {
                String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                return name == null ? "" : name;
            } catch (PackageManager.NameNotFoundException e) {
                return "";
            }
        }

        public static class AppLogger {
            public void debug(String msg) {
                Logger.debug(msg);
            }
        }
    }

    public enum PermissionType {
        WRITE_CALENDAR(Manifest.permission.WRITE_CALENDAR, "写入日历：添加每日提醒"),
        READ_CALENDAR(Manifest.permission.READ_CALENDAR, "读取日历：查找每日提醒"),
        ACCESS_FINE_LOCATION(Manifest.permission.ACCESS_FINE_LOCATION, "定位：显示所在城市的天气"),
        EXTRA_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储：保存下载的文件和图片"),
        READ_EXTERNAL_STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE, "存储：读取保存的文件和图片"),
        READ_PHONE_STATE(Manifest.permission.READ_PHONE_STATE, "电话状态：识别设备");

        private final String permissionName;
        private final String description;

        PermissionType(String permissionName, String description) {
            this.permissionName = permissionName;
            this.description = description;
        }

        /** The manifest permission, e.g. android.permission.WRITE_CALENDAR. */
        public String getPermissionName() {
            return permissionName;
        }

        /** What the permission is used for, shown to the user. */
        public String getDescription() {
            return description;
        }
    }
}
