// Stand-in for the ToastUtils library (com.hjq.toast), written for this project: no registry
// serves that library. One app-wide Toast whose view is a TextView drawn in the IToastStyle;
// show sets its text and shows it (on the main thread).
package com.hjq.toast;

import android.app.Application;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtils {

    private static Application application;
    private static Toast toast;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /** Call on the main thread, e.g. in Application.onCreate. */
    public static void init(Application app) {
        application = app;
        initStyle(new IToastStyle() {
        });
    }

    /** Rebuilds the toast in this style. init must have run. */
    @SuppressWarnings("deprecation")
    public static void initStyle(IToastStyle style) {
        float density = application.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(style.getBackgroundColor());
        background.setCornerRadius(style.getCornerRadius() * density);

        TextView textView = new TextView(application);
        textView.setBackground(background);
        textView.setTextColor(style.getTextColor());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.getTextSize());
        int h = (int) (style.getPaddingHorizontal() * density);
        int v = (int) (style.getPaddingVertical() * density);
        textView.setPadding(h, v, h, v);

        if (toast != null) {
            toast.cancel();
        }
        toast = new Toast(application);
        toast.setGravity(style.getGravity(), style.getXOffset(), style.getYOffset());
        toast.setView(textView);
    }

    public static Toast getToast() {
        return toast;
    }

    /** Shows the text; a long text stays longer. Nothing for empty text or before init. */
    @SuppressWarnings("deprecation")
    public static void show(final CharSequence text) {
        if (toast == null || text == null || text.length() == 0) {
            return;
        }
        Runnable showIt = new Runnable() {
            @Override
            public void run() {
                ((TextView) toast.getView()).setText(text);
                toast.setDuration(text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                toast.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showIt.run();
        } else {
            handler.post(showIt);
        }
    }
}
