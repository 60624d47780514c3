package com.jaltavo.perpetualcalendar.util.download;

/**
 * What DownloadManager reports, always on the main thread. Override the callbacks you need.
 */
public abstract class DownloadListener {

    /** The download has begun. */
    public void onStart() {
    }

    /** The whole file is at its destination. */
    public void onSuccess() {
    }

    /** The download failed; nothing is left at the destination. */
    public void onFailure(Exception e) {
    }
}
