/*
 * launch puts the page type into the intent extras. onCreate reads the type back, sets the
 * matching title and picks the matching request. It then renders the returned HTML content into
 * the TextView. Both requests share the same callback; only the endpoint and the title differ.
 */
package com.jaltavo.perpetualcalendar.ui.activity.mine;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.cs.calculate.R;
import com.jaltavo.perpetualcalendar.App;
import com.jaltavo.perpetualcalendar.BaseActivity;
import com.jaltavo.perpetualcalendar.bean.mine.BaseBean;
import com.jaltavo.perpetualcalendar.network.RequestHelper;
import com.jaltavo.perpetualcalendar.network.Response;
import com.jaltavo.perpetualcalendar.network.ResponseSubscriber;
import com.jaltavo.perpetualcalendar.util.ActivityLauncher;
import com.jaltavo.perpetualcalendar.util.ToastUtil;

import rx.Observable;

/**
 * Text page of the login dialog's links: type 1 the user agreement (fetchCurrencyProtocol),
 * type 2 the privacy policy (fetchCurrencySecret).
 */
public class WebTextUI extends BaseActivity {

    /**
     * Assigned in onCreate before the request starts, so the callback always has a view to write
     * into.
     */
    private TextView contentView;

    public static void launch(Context context, int type) {
        Bundle b = new Bundle();
        b.putInt("type", type);
        ActivityLauncher.startActivity(context, WebTextUI.class, false, b);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_text);
        contentView = findViewById(R.id.tv_content);
        // A missing extra, or any value other than 2, opens the user agreement.
        int type = getIntent().getIntExtra("type", 1);
        setTitle(type == 2 ? "隐私协议" : "用户协议");
        Observable<Response<BaseBean>> request = type == 2
                ? App.xtmService.fetchCurrencySecret()
                : App.xtmService.fetchCurrencyProtocol();
        RequestHelper.INSTANCE.request(request, new ResponseSubscriber<BaseBean>(this, true, true) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtil.show("咦？网络开小差了？\n快去检查一下网络设置吧");
            }

            @Override
            public void onNext(Response<BaseBean> response) {
                super.onNext(response);
                // Html.fromHtml turns the markup into styled text instead of showing the tags as
                // they are.
                if (response.Status == 200 && response.Result != null && response.Result.getContent() != null) {
                    contentView.setText(Html.fromHtml(response.Result.getContent()));
                } else if (response.Status != 200) {
                    ToastUtil.show(response.ErrorMsg);
                }
            }
        }, 0);
    }
}
