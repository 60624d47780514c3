/*
 * Shows an about screen with the app's version name and two rows that open web pages for the user
 * agreement and the privacy agreement. onCreate sets the layout and title bar, then initView binds
 * the views and listeners, and showVersion fills in the version text.
 */
package com.jaltavo.perpetualcalendar.ui.activity.mine;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cs.calculate.R;
import com.jaeger.library.StatusBarUtil;
import com.jaltavo.perpetualcalendar.App;
import com.jaltavo.perpetualcalendar.BaseActivity;
import com.jaltavo.perpetualcalendar.ui.activity.calendar.WebViewHtmlUI;
import com.jaltavo.perpetualcalendar.util.ActivityLauncher;
import com.jaltavo.perpetualcalendar.util.ClickGuard;

public class AboutMineUI extends BaseActivity implements View.OnClickListener {

    private TextView tvVersion;
    private RelativeLayout rlPolicy;
    private RelativeLayout rlAgreement;

    /**
     * Takes no extras, so the bundle passed to ActivityLauncher is null.
     */
    public static void start(Context context) {
        ActivityLauncher.startActivity(context, AboutMineUI.class, false, null);
    }

    private void showVersion() {
        tvVersion.setText( App.instance.getVersionName(this));
    }

    private void initView() {
        tvVersion = findViewById(R.id.tv_version);
        rlPolicy = findViewById(R.id.rl_policy);
        rlAgreement = findViewById(R.id.rl_agreement);
        rlAgreement.setOnClickListener(this);
        rlPolicy.setOnClickListener(this);
    }

    /**
     * Each row passes a page title and a page key to WebViewHtmlUI. ClickGuard.isFastClick drops a
     * tap that follows the previous one too quickly, so rapid taps open one page rather than
     * several.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_agreement:
                if (!ClickGuard.isFastClick()) {
                    WebViewHtmlUI.start(this, "用户协议", "userProtocol");
                }
                break;
            case R.id.rl_policy:
                if (!ClickGuard.isFastClick()) {
                    WebViewHtmlUI.start(this, "隐私协议", "userPrivate");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_mine_ui);
        //状态栏颜色
        StatusBarUtil.setColor(this, getResources().getColor(R.color.f9f9f9));
        //字体颜色
        StatusBarUtil.setLightMode(this);
        //标题文字颜色
        setTitleBarColor(R.color.f9f9f9);
        //标题文字
        setTitle("关于嘟嘟万年历");
        // initView must run before showVersion, because showVersion writes to tvVersion, which
        // would still be null otherwise.
        initView();
        showVersion();
    }
}
