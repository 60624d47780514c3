/*
 * Static details screen: launch starts it with no extras, and onCreate only sets the layout, the
 * D70A23 status and title bar with light status-bar mode, the title and the back icon, reading no
 * data.
 */
package com.jaltavo.perpetualcalendar.ui.activity.calendar;

import android.content.Context;
import android.os.Bundle;

import com.cs.calculate.R;
import com.jaeger.library.StatusBarUtil;
import com.jaltavo.perpetualcalendar.BaseActivity;
import com.jaltavo.perpetualcalendar.util.ActivityLauncher;

public class OliveDreamDetailsUI extends BaseActivity {

    public static void launch(Context context) {
        ActivityLauncher.startActivity(context, OliveDreamDetailsUI.class, false, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_olive_dream_details_ui);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.D70A23));
        StatusBarUtil.setLightMode(this);
        setTitleBarColor(R.color.D70A23);
        setTitle("人物详情");
        setTitleTextColor(R.color.white);
        setBackSrc(R.mipmap.icon_jiemeng_back);
    }
}
