/*
 * Shows a settings menu of five rows: update check, feedback, help, about and a further settings
 * screen. onCreate binds the rows in initView, and onClick routes each tap by view id. Four of the
 * rows pass through ClickGuard.isFastClick, so a quick repeat tap is dropped.
 */
package com.jaltavo.perpetualcalendar.ui.activity.mine;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.cs.calculate.R;
import com.jaeger.library.StatusBarUtil;
import com.jaltavo.perpetualcalendar.BaseActivity;
import com.jaltavo.perpetualcalendar.util.ActivityLauncher;
import com.jaltavo.perpetualcalendar.util.ClickGuard;
import com.jaltavo.perpetualcalendar.util.UpdateChecker;

public class SetUI extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rlUpdate;
    private RelativeLayout rlFeedback;
    private RelativeLayout rlHelp;
    private RelativeLayout rlAbout;
    private RelativeLayout rlSet;

    public static void start(Context context) {
        ActivityLauncher.startActivity(context, SetUI.class, false, null);
    }

    /**
     * Any exception thrown while building the UpdateChecker or starting the check is caught and
     * printed, so the activity keeps running.
     */
    private void checkUpdate() {
        try {
            UpdateChecker updateChecker = new UpdateChecker(this, SetUI.this);
            // The callback's dismiss does nothing, so this screen takes no further step when the
            // update flow closes.
            updateChecker.checkUpdate(false, true, new UpdateChecker.UpdateCallback() {
                @Override
                public void dismiss() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every row uses this activity as its listener, so onClick needs a case for each id. A click
     * whose id has no case is ignored.
     */
    private void initView() {
        rlUpdate = findViewById(R.id.rl_update);
        rlFeedback = findViewById(R.id.rl_feedback);
        rlHelp = findViewById(R.id.rl_help);
        rlAbout = findViewById(R.id.rl_about);
        rlSet = findViewById(R.id.rl_set);
        rlUpdate.setOnClickListener(this);
        rlFeedback.setOnClickListener(this);
        rlHelp.setOnClickListener(this);
        rlAbout.setOnClickListener(this);
        rlSet.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_update:
                if (!ClickGuard.isFastClick()) {
                    checkUpdate();
                }
                break;
            case R.id.rl_feedback:
                if (!ClickGuard.isFastClick()) {
                    FeedBackUI.start(this);
                }
                break;
            case R.id.rl_help:
                if (!ClickGuard.isFastClick()) {
                    HelpCenterUI.start(this);
                }
                break;
            case R.id.rl_about:
                if (!ClickGuard.isFastClick()) {
                    AboutMineUI.start(this);
                }
                break;
            // The rl_set row opens through SettingsLauncher.instance and, unlike the other four
            // rows, skips the fast-click check.
            case R.id.rl_set:
                SettingsLauncher.instance.start(this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_ui);
        //状态栏颜色
        StatusBarUtil.setColor(this, getResources().getColor(R.color.f9f9f9));
        //字体颜色
        StatusBarUtil.setLightMode(this);
        //标题文字颜色
        setTitleBarColor(R.color.f9f9f9);
        //标题文字
        setTitle("设置");
        initHooks();
        // initView runs after setContentView because findViewById needs the inflated layout to
        // find the rows.
        initView();
        initExtras();
    }

    private void initHooks() {

    }

    private void initExtras() {

    }

}
