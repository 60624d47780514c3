// Stand-in for the ToastUtils library (com.hjq.toast), written for this project: no registry
// serves that library. The look of the app's toast; a style overrides what it wants to change.
package com.hjq.toast;

import android.view.Gravity;

public interface IToastStyle {

    default int getGravity() {
        return Gravity.CENTER;
    }

    default int getXOffset() {
        return 0;
    }

    default int getYOffset() {
        return 0;
    }

    /** ARGB colour of the rounded background. */
    default int getBackgroundColor() {
        return 0x88000000;
    }

    default int getTextColor() {
        return 0xEEFFFFFF;
    }

    /** In sp. */
    default float getTextSize() {
        return 14;
    }

    /** Corner radius of the background, in dp. */
    default int getCornerRadius() {
        return 6;
    }

    /** Left and right padding of the text, in dp. */
    default int getPaddingHorizontal() {
        return 24;
    }

    /** Top and bottom padding of the text, in dp. */
    default int getPaddingVertical() {
        return 12;
    }
}
