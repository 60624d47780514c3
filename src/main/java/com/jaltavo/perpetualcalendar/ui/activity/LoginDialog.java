/*
 * Shows a login reminder to guest users over the top activity, offering WeChat login and links to
 * two text pages. show() registers the dialog with EventBus and onStop() unregisters it, so login
 * results only reach it while it is displayed. onCreate() builds a LoginPresenter with this dialog
 * as its listener, then binds the views. A confirm click calls login(). A WeixinLoginReturnEvent
 * then hands its code to exchange() after a delay, and onLoginSuccess() closes the dialog.
 */
package com.jaltavo.perpetualcalendar.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.calculate.R;
import com.jaltavo.perpetualcalendar.App;
import com.jaltavo.perpetualcalendar.bean.event.WeixinLoginReturnEvent;
import com.jaltavo.perpetualcalendar.login.LoginPresenter;
import com.jaltavo.perpetualcalendar.ui.activity.mine.WebTextUI;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 游客登录提醒对话框
 */
public class LoginDialog extends Dialog implements View.OnClickListener, LoginPresenter.LoginListener {
    private LoginPresenter loginPresenter;
    public LoginDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private void initViews() {
        // This layout replaces the content view set earlier in onCreate, so every id below is
        // looked up in qbb_dialog_login.
        setContentView(R.layout.qbb_dialog_login);
        // With cancelling off, the back key and outside touches do nothing, so only the close icon
        // or a successful login dismisses the dialog.
        setCancelable(false);
        TextView txtTitle = findViewById(R.id.confirm_title);
        TextView txtMsg = findViewById(R.id.confirm_msg);
        ImageView ivClose = findViewById(R.id.iv_close);
        Button btnSubmit = findViewById(R.id.btnConfirm);

        txtTitle.setText("登录提醒");
        txtMsg.setText("您正在使用游客身份使用APP\n登录后将开启更多玩法哦~");
        btnSubmit.setText("微信登录");
        btnSubmit.setTextColor(App.instance.getResources().getColor(R.color.white));
        btnSubmit.setBackgroundResource(R.drawable.shape_button_green);
        btnSubmit.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        findViewById(R.id.tvUserProduce).setOnClickListener(this);
        findViewById(R.id.tvUserPrivate).setOnClickListener(this);
    }
    public static void showLoginDialog() {
        // App.instance.getTopActivity() must be a live activity, because a dialog needs a window
        // to attach to.
        new LoginDialog(App.instance.getTopActivity(), R.style.CustomConfirmDialog).show();
    }


    @Override
    public void onClick(final View v) {
        // Clicks from any other view id fall through and are ignored.
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.btnConfirm:
                loginPresenter.login();
                break;
            case R.id.tvUserPrivate:
                // The integer argument picks the page WebTextUI shows: 2 for this link and 1 for
                // tvUserProduce.
                WebTextUI.launch(App.instance, 2);
                break;
            case R.id.tvUserProduce:
                WebTextUI.launch(App.instance, 1);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_by_wechat);
        // The presenter gets the top activity and this dialog as its LoginListener.
        loginPresenter = new LoginPresenter(App.instance.getTopActivity(), this);
        // Runs after the presenter is created, so any click handled later already has a presenter
        // to call.
        initViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final WeixinLoginReturnEvent event) {
        // The event arrives on the main thread, so this Handler posts back to the main looper;
        // exchange() runs 500 ms later with the code from the event.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loginPresenter.exchange(event.code);
            }

        }, 500);

    }

    @Override
    public void onLoginSuccess() {
        dismiss();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The check pairs with the one in show(), so repeated stops never unregister twice.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void show() {
        super.show();
        // EventBus throws if the same subscriber registers twice, so showing the dialog again
        // skips registration.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }


}
