/*
 * Keeps inserted rows in memory, grouped by URI path, so a test can read back what the app wrote
 * to the calendar. query answers one row per value inserted under that path, with ids 1 to n, and
 * ignores projection, selection and order; delete and update change nothing.
 */
package com.jaltavo.perpetualcalendar.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The device's calendar provider, as the host gives it: keeps what is inserted and lists the calendars. */
public class DeviceCalendar extends ContentProvider {
    /**
     * A path has no entry until rows(path) first creates its empty list.
     */
    public final Map<String, List<ContentValues>> rows = new HashMap<>();

    public List<ContentValues> rows(String path) {
        return rows.computeIfAbsent(path, k -> new ArrayList<>());
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        rows(uri.getPath()).add(values);
        // The appended id is the path's row count after the insert, so the first insert returns
        // /1, matching the ids query lists.
        return ContentUris.withAppendedId(uri, rows(uri.getPath()).size());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor c = new MatrixCursor(new String[]{"_id"});
        for (int i = 1; i <= rows(uri.getPath()).size(); i++) {
            c.addRow(new Object[]{i});
        }
        return c;
    }

    @Override public boolean onCreate() { return true; }
    @Override public String getType(Uri uri) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
}
