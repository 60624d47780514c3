package com.jaltavo.perpetualcalendar.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * A dialog showing the given view in the given theme. A width or height above 0 (px) sizes the
 * window; 0 keeps the view's own size.
 */
public class CommonDialog extends Dialog {

    public CommonDialog(Context context, int width, int height, View content, int themeResId) {
        super(context, themeResId);
        setContentView(content);
        Window window = getWindow();
        if (window != null && (width > 0 || height > 0)) {
            window.setLayout(width > 0 ? width : android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                    height > 0 ? height : android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
