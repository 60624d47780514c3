/*
 * Static file helpers with no shared state: a check that a path holds a parsable package archive,
 * emptying a directory tree, creating directories, and turning a file or content URI into a file
 * path.
 */
package com.jaltavo.perpetualcalendar.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;

public class FileUtil {

    public static boolean isValidApk(Context ctx, String apkPath) {
        boolean valid = false;
        // Any exception from the package manager is passed to Logger.warn and the result stays
        // false; only a non-null PackageInfo gives true.
        try {
            PackageInfo info = ctx.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
            if (info != null) {
                valid = true;
            }
        } catch (Exception e) {
            Logger.warn(e.getMessage());
        }

        return valid;
    }

    /**
     * Removes everything under path but leaves the directory at path itself; a path that does not
     * exist or is not a directory lists as null, so nothing happens.
     */
    public static void deleteRecursively(String path) {
        File dir = new File(path);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteRecursively(file.getPath());
                    try {
                        file.delete();
                    } catch (Exception e) {

                    }
                } else if (file.exists()) {
                    // For a plain file this recursive call gets no listing and returns at once, so
                    // only the delete below acts on it.
                    deleteRecursively(file.getPath());
                    try {
                        file.delete();
                    } catch (Exception e) {

                    }
                }
            }
        }
    }

    public static boolean makeDirs(String path) {
        File file = new File(path);
        // Unlike the File overload, a path that already exists returns false here, whether or not
        // it is a directory.
        if (!file.exists()) {
            return file.mkdirs();
        }
        return false;
    }

    public static boolean makeDirs(File file) {
        if (file == null) {
            return false;
        }
        // mkdirs returns false for a directory that already exists, so the isDirectory check turns
        // that case into true; false comes only when the path is still not a directory afterwards.
        if (!file.mkdirs() && !file.isDirectory()) {
            Log.e("FileUtil", "FileUtil cannot make dirs: " + file);
            return false;
        } else {
            return true;
        }
    }

    public static String getPathFromUri(Context ctx, Uri uri) {
        if (uri == null) {
            return null;
        }
        String path = null;

        String scheme = uri.getScheme();
        if (scheme == null) {
            path = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            path = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Content URIs are resolved by asking the provider for its data column; a scheme other
            // than none, file or content, such as http, leaves the result null.
            Cursor cursor = ctx.getContentResolver().query(uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        path = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return path;
    }
}
