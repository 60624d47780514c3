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
 * The coin balance in a page's top right corner: a coin icon and the number. Tapping it runs the
 * listener given with the balance.
 */
public class RightTopCoinLayout extends LinearLayout {

    private final TextView coinText;

    public RightTopCoinLayout(Context context) {
        this(context, null);
    }

    public RightTopCoinLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;

        ImageView icon = new ImageView(context);
        icon.setImageResource(R.mipmap.home_top_coin_icon);
        int size = (int) (18 * density);
        addView(icon, new LayoutParams(size, size));

        coinText = new TextView(context);
        coinText.setTextColor(Color.parseColor("#FF5D00"));
        coinText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        coinText.setText("0");
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) (4 * density);
        addView(coinText, params);
    }

    /**
     * Shows coin (the balance as the server sends it) and makes a tap run listener.
     */
    public void setCoin(Object coin, OnClickListener listener) {
        coinText.setText(coin == null ? "0" : String.valueOf(coin));
        setOnClickListener(listener);
    }
}
