package com.jaltavo.perpetualcalendar.util;

import android.content.Context;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * Readies the pinyin library (pinyin4j): its character tables are read on a background thread at
 * start-up, so the first conversion does not wait for them.
 */
public class PinyinInitializer {

    private static final PinyinInitializer INSTANCE = new PinyinInitializer();

    private volatile boolean started;

    private PinyinInitializer() {
    }

    public static PinyinInitializer getInstance() {
        return INSTANCE;
    }

    /**
     * @param threadName name of the loading thread
     */
    public synchronized void init(Context context, String threadName) {
        if (started) {
            return;
        }
        started = true;
        Thread loader = new Thread(new Runnable() {
            @Override
            public void run() {
                // The first lookup loads the tables.
                PinyinHelper.toHanyuPinyinStringArray('历');
            }
        }, threadName);
        loader.setDaemon(true);
        loader.start();
    }
}
