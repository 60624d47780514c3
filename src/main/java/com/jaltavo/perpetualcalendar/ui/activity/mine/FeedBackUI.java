/*
 * Collects feedback text and a phone number and submits them to the server. onCreate sets up the
 * title bar and binds the submit button. submit reads both fields, checks that neither is empty
 * and sends them with submitFeedback, then closes the screen after a 200 reply.
 */
package com.jaltavo.perpetualcalendar.ui.activity.mine;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cs.calculate.R;
import com.jaeger.library.StatusBarUtil;
import com.jaltavo.perpetualcalendar.App;
import com.jaltavo.perpetualcalendar.BaseActivity;
import com.jaltavo.perpetualcalendar.bean.mine.BaseBean;
import com.jaltavo.perpetualcalendar.network.RequestHelper;
import com.jaltavo.perpetualcalendar.network.Response;
import com.jaltavo.perpetualcalendar.network.ResponseSubscriber;
import com.jaltavo.perpetualcalendar.util.ActivityLauncher;
import com.jaltavo.perpetualcalendar.util.ToastUtil;

public class FeedBackUI extends BaseActivity implements View.OnClickListener {

    private EditText etContent;
    private EditText etPhone;
    private Button btnSubmit;
    /**
     * phone and content hold the field text from the latest submit tap and are read again on every
     * tap.
     */
    private String phone;
    private String content;

    public static void start(Context context) {
        ActivityLauncher.startActivity(context, FeedBackUI.class, false, null);
    }

    private void submit() {
        phone = etPhone.getText().toString();
        content = etContent.getText().toString();
        // The phone is checked first, so when both fields are empty only the phone prompt shows.
        // Neither value gets a format check, only an emptiness check.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("手机号不能为空");
        }else if (TextUtils.isEmpty(content)){
            ToastUtil.show("内容不能为空");
        }else {
            RequestHelper.INSTANCE.request(App.xtmService.submitFeedback(content, phone), new ResponseSubscriber<BaseBean>(FeedBackUI.this, false, false, false) {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }

                @Override
                public void onNext(Response<BaseBean> baseBeanResponse) {
                    super.onNext(baseBeanResponse);
                    // On a non-200 status nothing is shown, and the screen stays open with the
                    // typed text kept in place.
                    if (baseBeanResponse.Status != 200)
                        return;
                    // The server's errorMsg field supplies the success message shown just before
                    // the screen closes.
                    ToastUtil.show(baseBeanResponse.Result.getErrorMsg());
                    FeedBackUI.this.finish();
                }
            }, 0);
        }

    }

    private void initView() {
        etContent = findViewById(R.id.et_content);
        etPhone = findViewById(R.id.et_phone);
        btnSubmit = findViewById(R.id.btn_submit);

        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                submit();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back_ui);
        //状态栏颜色
        StatusBarUtil.setColor(this, getResources().getColor(R.color.f9f9f9));
        //字体颜色
        StatusBarUtil.setLightMode(this);
        //标题文字颜色
        setTitleBarColor(R.color.f9f9f9);
        //标题文字
        setTitle("意见反馈");
        loadNothing();
        // initView runs after setContentView because findViewById needs the inflated layout to
        // find the fields and the button.
        initView();
    }

    private void loadNothing() {

    }
}
