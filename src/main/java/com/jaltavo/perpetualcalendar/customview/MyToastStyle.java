package com.jaltavo.perpetualcalendar.customview;

import android.view.Gravity;

import com.hjq.toast.IToastStyle;

/**
 * The app's toast: white text on a dark rounded box in the middle of the screen.
 */
public class MyToastStyle implements IToastStyle {

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getBackgroundColor() {
        return 0xCC000000;
    }

    @Override
    public int getTextColor() {
        return 0xFFFFFFFF;
    }

    @Override
    public float getTextSize() {
        return 15;
    }

    @Override
    public int getCornerRadius() {
        return 8;
    }
}
