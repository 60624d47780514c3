/*
 * Builds, in code, a row of seven equal-width day columns, each an image mark above a label, and
 * keeps the marks and labels in two arrays indexed by day. setSignEvent repaints every column:
 * days below the given count get the signed icon and orange text, the rest the unsigned icon and
 * grey text. The constructor calls it with 0, so a new view shows no day signed.
 */
package com.jaltavo.perpetualcalendar.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.calculate.R;

/**
 * The seven days of a sign-in week in a row ("1天" … "7天"); the days already signed are marked.
 */
public class SignInView extends LinearLayout {

    static final int DAYS = 7;

    private final ImageView[] marks = new ImageView[DAYS];
    private final TextView[] labels = new TextView[DAYS];

    public SignInView(Context context) {
        this(context, null);
    }

    public SignInView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        // Sizes are given in dp and turned into pixels by the display density; at density 2, for
        // example, the mark is 52 pixels square and the label margin is 8 pixels.
        int markSize = (int) (26 * density);
        for (int i = 0; i < DAYS; i++) {
            LinearLayout day = new LinearLayout(context);
            day.setOrientation(VERTICAL);
            day.setGravity(Gravity.CENTER_HORIZONTAL);

            marks[i] = new ImageView(context);
            day.addView(marks[i], new LayoutParams(markSize, markSize));

            labels[i] = new TextView(context);
            labels[i].setText((i + 1) + "天");
            labels[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            labelParams.topMargin = (int) (4 * density);
            day.addView(labels[i], labelParams);

            // Width 0 with weight 1 splits the row's width evenly among the seven columns.
            addView(day, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        setSignEvent(0);
    }

    /**
     * Marks the first signCount days as signed (0 to 7; more counts as a full week).
     */
    public void setSignEvent(int signCount) {
        for (int i = 0; i < DAYS; i++) {
            // A count of 0 or below marks no day, and any count from 7 up marks all; a count of 3,
            // for example, marks days 1 to 3.
            boolean signed = i < signCount;
            marks[i].setImageResource(signed ? R.mipmap.ic_index_sign_status1 : R.mipmap.ic_index_sign_status0);
            labels[i].setTextColor(signed ? Color.parseColor("#FF5D00") : Color.parseColor("#999999"));
        }
    }
}
