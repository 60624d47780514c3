/*
 * Search screen in the same D70A23 title-bar style as the other dream screens; its only action is
 * that tapping the tv_name text opens OliveDreamDetailsUI.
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

public class OliveDreamSerachUI extends BaseActivity {

    private TextView nameText;

    public static void launch(Context context) {
        ActivityLauncher.startActivity(context, OliveDreamSerachUI.class, false, null);
    }

    private void initView() {
        // initView runs last in onCreate, after setContentView, so tv_name can be found; the name
        // text is the only link forward from this screen.
        nameText = findViewById(R.id.tv_name);
        nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OliveDreamDetailsUI.launch(OliveDreamSerachUI.this);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_olive_dream_serach_ui);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.D70A23));
        StatusBarUtil.setLightMode(this);
        setTitleBarColor(R.color.D70A23);
        setTitle("人物篇");
        setTitleTextColor(R.color.white);
        setBackSrc(R.mipmap.icon_jiemeng_back);
        initView();
    }
}
