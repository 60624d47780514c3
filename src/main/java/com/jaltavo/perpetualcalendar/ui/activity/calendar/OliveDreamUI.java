/*
 * Entry screen of the dream section: it applies the shared D70A23 title-bar styling, and tapping
 * the tv_jiemeng text opens OliveDreamSerachUI, which leads on to OliveDreamDetailsUI.
 */
package com.jaltavo.perpetualcalendar.ui.activity.calendar;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cs.calculate.R;
import com.jaeger.library.StatusBarUtil;
import com.jaltavo.perpetualcalendar.BaseActivity;
import com.jaltavo.perpetualcalendar.util.ActivityLauncher;

public class OliveDreamUI extends BaseActivity {

    private TextView dreamText;

    public static void launch(Context context) {
        ActivityLauncher.startActivity(context, OliveDreamUI.class, false, null);
    }

    private void initView() {
        // initView runs after setContentView in onCreate, so findViewById finds the text view.
        dreamText = findViewById(R.id.tv_jiemeng);
        dreamText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OliveDreamSerachUI.launch(OliveDreamUI.this);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_olive_dream_ui);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.D70A23));
        StatusBarUtil.setLightMode(this);
        setTitleBarColor(R.color.D70A23);
        setTitle("周公解梦");
        setTitleTextColor(R.color.white);
        setBackSrc(R.mipmap.icon_jiemeng_back);
        initView();
    }
}
