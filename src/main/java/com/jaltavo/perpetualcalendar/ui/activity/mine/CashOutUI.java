/*
 * Runs a withdrawal screen where a logged-in user picks one of up to three amounts supplied by the
 * server and requests a cash-out. onCreate reads the launch type and subscribes to EventBus. It
 * then starts three requests: the price options, which build the horizontal amount list and the
 * unpaid-notice tip; the gold info, which fills in the withdrawable cash text; and, for type 0
 * only, a popup ad. Tapping an amount stores its key in selectedPrice, which requestCashOut sends
 * to withdrawCash. A LOGIN event refreshes the avatar and nickname, and a successful withdrawal
 * posts events and closes the screen.
 */
package com.jaltavo.perpetualcalendar.ui.activity.mine;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.calculate.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jaeger.library.StatusBarUtil;
import com.jaltavo.perpetualcalendar.App;
import com.jaltavo.perpetualcalendar.BaseActivity;
import com.jaltavo.perpetualcalendar.bean.AdInfoRet;
import com.jaltavo.perpetualcalendar.bean.event.CmdEvent;
import com.jaltavo.perpetualcalendar.bean.mine.BaseBean;
import com.jaltavo.perpetualcalendar.bean.mine.DicInfoByKeyBean;
import com.jaltavo.perpetualcalendar.bean.mine.GoldInfoBean;
import com.jaltavo.perpetualcalendar.network.RequestHelper;
import com.jaltavo.perpetualcalendar.network.Response;
import com.jaltavo.perpetualcalendar.network.ResponseSubscriber;
import com.jaltavo.perpetualcalendar.ui.activity.LoginDialog;
import com.jaltavo.perpetualcalendar.util.ActivityLauncher;
import com.jaltavo.perpetualcalendar.util.CommonDialog;
import com.jaltavo.perpetualcalendar.util.DialogUtils;
import com.jaltavo.perpetualcalendar.util.Logger;
import com.jaltavo.perpetualcalendar.util.ToastUtil;
import com.jaltavo.perpetualcalendar.util.UserInfoModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CashOutUI extends BaseActivity implements View.OnClickListener {

    private Button btnCashOut;
    private SimpleDraweeView ivUserHead;
    private TextView tvUserName;
    private RecyclerView rcGold;
    private CashOutAdapter goldAdapter;
    /**
     * Amount options from the server, cut to at most the first three entries once they are loaded.
     */
    private List<DicInfoByKeyBean.ListBean> goldList;
    private LinearLayoutManager layoutManager;
    /**
     * Key of the amount the user last tapped. It stays null until a tap, and while it is null or
     * empty the withdrawal is blocked with a prompt.
     */
    private String selectedPrice;
    private TextView tvPrice;
    /**
     * Launch type from the intent extras. Only the value 0 makes loadPopupAd request an ad.
     */
    private int type;
    private TextView tvTips;

    private void initView() {
        ivUserHead = findViewById(R.id.iv_user_head);
        ivUserHead.setImageURI(UserInfoModel.getHeadUrl());
        tvUserName = findViewById(R.id.tv_user_name);
        tvUserName.setText(UserInfoModel.getNickName());
        btnCashOut = findViewById(R.id.btn_cash_out);
        btnCashOut.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cash_out:
                requestCashOut();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() is not null-checked here, so the screen must be opened through start, which
        // always puts a bundle holding the type key.
        type=getIntent().getExtras().getInt("type");
        setContentView(R.layout.activity_cash_out_ui);
        // Registered here and unregistered in onDestroy, so LOGIN events reach onEvent only while
        // this screen exists.
        EventBus.getDefault().register(this);
        // tvPrice and tvTips are found before any request starts, because the gold-info and
        // price-option callbacks write to them.
        tvPrice = findViewById(R.id.tv_price);
        tvTips = findViewById(R.id.tv_cash_out_tips);
        //状态栏颜色
        StatusBarUtil.setColor(this, getResources().getColor(R.color.f9f9f9));
        //字体颜色
        StatusBarUtil.setLightMode(this);
        //标题文字颜色
        setTitleBarColor(R.color.f9f9f9);
        //标题文字
        setTitle("提现");
        setRightTitleImg(R.mipmap.icon_care);
        setRightTitle("注意事项", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNoticeDialog();
            }
        }, R.color.black);

        loadPriceOptions();
        initView();
        loadGoldInfo();
        loadPopupAd();
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CmdEvent cmdEvent) {
        // Only the LOGIN command is handled. The avatar and nickname are read again from
        // UserInfoModel, so a login made elsewhere shows up on this screen.
        if (cmdEvent == CmdEvent.LOGIN) {
            ivUserHead.setImageURI(UserInfoModel.getHeadUrl());
            tvUserName.setText(UserInfoModel.getNickName());
        }
    }
    /**
     * 请求 提现
     *
     */
    private void requestCashOut() {
        // TextUtils.isEmpty covers both the untouched null value and an empty key, so no request
        // is sent until an amount has been tapped.
        if (TextUtils.isEmpty(selectedPrice)){
            ToastUtil.show("请选择需要兑换的金额");
        }else {
            // The loading dialog cannot be dismissed while the withdrawal runs. onCompleted or
            // onError makes it cancelable again.
            setLoadingDialogCanCancel(false);
            RequestHelper.INSTANCE.request(App.xtmService.withdrawCash(selectedPrice), new ResponseSubscriber<BaseBean>(CashOutUI.this, true, true, false) {
                @Override
                public void onCompleted() {
                    super.onCompleted();
                    setLoadingDialogCanCancel(true);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    setLoadingDialogCanCancel(true);
                }

                @Override
                public void onNext(Response<BaseBean> baseBeanResponse) {
                    super.onNext(baseBeanResponse);
                    // A non-200 status keeps the screen open and shows the server's message taken
                    // from the result body.
                    if (baseBeanResponse.Status != 200) {
                        Toast.makeText(CashOutUI.this,baseBeanResponse.Result.getErrorMsg(),Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // On success, a coin-refresh event and a dialog event are posted to other
                    // subscribers before this screen finishes.
                    EventBus.getDefault().post(CmdEvent.REFRESH_COIN);
                    EventBus.getDefault().post(CmdEvent.IS_SHOWDIALOG);
                    CashOutUI.this.finish();
                    // The same errorMsg field carries the success text shown in this toast.
                    Toast.makeText(CashOutUI.this,baseBeanResponse.Result.getErrorMsg(),Toast.LENGTH_SHORT).show();
                    loadGoldInfo();
                }
            },0);
        }

    }


    private void loadPriceOptions() {
        RequestHelper.INSTANCE.request(App.xtmService.fetchDicInfoByKey("withdrawalPriceChoice"), new ResponseSubscriber<DicInfoByKeyBean>(this, true, true, false) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(Response<DicInfoByKeyBean> beanResponse) {
                super.onNext(beanResponse);
                if (beanResponse.Status != 200)
                    return;
                goldList = beanResponse.Result.getList();
                //初始化
                rcGold = findViewById(R.id.rc_gold);
                // subList keeps a view of the first three entries, so at most three amounts are
                // offered. For example, with five options only items 0, 1 and 2 remain.
                if (goldList.size() > 3) {
                    goldList = goldList.subList(0, 3);
                }
                goldAdapter = new CashOutAdapter(goldList, CashOutUI.this);
                layoutManager = new LinearLayoutManager(CashOutUI.this);
                //设置为横向排列
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                rcGold.setLayoutManager(layoutManager);
                rcGold.setAdapter(goldAdapter);
                // The adapter reports the tapped item's key price. It is only stored here; the
                // request waits until the cash-out button is pressed.
                goldAdapter.setOnItemClickListener(new CashOutAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(String keyPrice) {
                        selectedPrice=keyPrice;
                        Log.e("keyPrice", "onItemClick: "+keyPrice );
                    }
                });

                // An unPayment value of exactly "1" shows the server's description in the tip. Any
                // other value, null included, hides the tip.
                if (TextUtils.equals(beanResponse.Result.getUnPayment(),"1")){
                    tvTips.setVisibility(View.VISIBLE);
                    tvTips.setText(beanResponse.Result.getUnPaymentDesc());
                }else {
                    tvTips.setVisibility(View.GONE);

                }

            }
        },0);
    }
    private void loadPopupAd() {
        // Only launch type 0 requests the popup ad; any other type skips the request entirely.
        if (type==0){
            RequestHelper.INSTANCE.request(App.xtmService.fetchAdInfoByTag("MyPopup"), new ResponseSubscriber<AdInfoRet>(this, false, false, false) {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
                @Override
                public void onNext(Response<AdInfoRet> adResponse) {
                    super.onNext(adResponse);
                    if (adResponse.Status != 200)
                        return;
                    // The first ad's image and jump URL are shown on the home activity, not on
                    // this screen. A null or empty list shows nothing.
                    if (adResponse.Result.getList()!=null&&adResponse.Result.getList().size()>0){
                        DialogUtils.instance.showAdDialog(App.instance.getHomeActivity(),adResponse.Result.getList().get(0).getImgUrl(),adResponse.Result.getList().get(0).getJumpUrl());
                    }
                }
            }, 0);
        }
    }

    /**
     * 注意事项
     */
    private void showNoticeDialog() {
        View view = getLayoutInflater().inflate(R.layout.cash_out_dialog, null);
        final CommonDialog dialog= new CommonDialog(this,0, 0, view, R.style.DialogCommonStyle);
        TextView textView= dialog.findViewById(R.id.tv_btn);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Back presses and outside taps cannot close the notice, so only the tv_btn text dismisses
        // it.
        dialog.setCancelable(false);
        dialog.show();
    }

    /** 金币详情 */
    public void loadGoldInfo() {
        RequestHelper.INSTANCE.request(App.xtmService.fetchGoldInfoRecord(), new ResponseSubscriber<GoldInfoBean>(CashOutUI.this, true, true, false) {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
            @Override
            public void onNext(Response<GoldInfoBean> goldInfoResponse) {
                super.onNext(goldInfoResponse);
                if (goldInfoResponse.Status == 200) {
                    // Concatenating with an empty string turns the withdrawable cash value into
                    // text, whatever its type.
                    tvPrice.setText(""+goldInfoResponse.Result.getInfo().getWithdrawCash());

                }
                // Logged for every response, including non-200 ones, which leave the price text
                // unchanged.
                Logger.debug(goldInfoResponse.toString());

            }
        }, 0);
    }

    /**
     * Without a login, only the login dialog appears and this screen is not opened. Otherwise the
     * type goes into the bundle that onCreate reads.
     */
    public static void start(Context context,int type) {
        if (!UserInfoModel.isLogin()) {
            LoginDialog.showLoginDialog();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        ActivityLauncher.startActivity(context, CashOutUI.class, false, bundle);
    }

}
