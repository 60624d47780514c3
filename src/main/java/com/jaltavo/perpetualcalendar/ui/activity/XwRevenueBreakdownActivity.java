/*
 * Shows a paged list fetched from fetchGameList, with the screen title and two filter values taken
 * from the intent extras "title", "adtype" and "type". Pull-to-refresh and load-more both call
 * loadData, which asks for the page at the layout's current page index with 20 rows, sending the
 * device id and the SDK level as a string. Each 200 reply hands that page to the layout's
 * setResultData, and failures go to its error state. RevenueAdapter fills each row, and tapping a
 * row only passes its ad id to NoOpLogger.log.
 */
package com.jaltavo.perpetualcalendar.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cs.calculate.R;
import com.jaeger.library.StatusBarUtil;
import com.jaltavo.perpetualcalendar.App;
import com.jaltavo.perpetualcalendar.BaseActivity;
import com.jaltavo.perpetualcalendar.bean.ShowNewCoinBean;
import com.jaltavo.perpetualcalendar.bean.xwDataBean;
import com.jaltavo.perpetualcalendar.customview.LoadingLayout;
import com.jaltavo.perpetualcalendar.customview.refreshLayout.PullToRefreshLayout;
import com.jaltavo.perpetualcalendar.network.RequestHelper;
import com.jaltavo.perpetualcalendar.network.Response;
import com.jaltavo.perpetualcalendar.network.ResponseSubscriber;
import com.jaltavo.perpetualcalendar.util.DeviceUtils;
import com.jaltavo.perpetualcalendar.util.NoOpLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 挣钱列表
 */
public class XwRevenueBreakdownActivity extends BaseActivity {
    private PullToRefreshLayout refreshLayout;
    private RevenueAdapter adapter;
    /**
     * Initial adapter data; in this class loaded pages go to refreshLayout.setResultData, not
     * straight into this list.
     */
    private List<xwDataBean> items = new ArrayList<>();
    private String title;
    private String adType;
    private String type;
    private String deviceId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xw_revenue_breakdown);
        // Missing extras come back as null; title is shown as is, and adType and type are sent
        // with every request.
        title = getIntent().getStringExtra("title");
        adType = getIntent().getStringExtra("adtype");
        type = getIntent().getStringExtra("type");


        StatusBarUtil.setColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setLightMode(this);
        setTitleBarColor(R.color.white);
        setTitle(title);
        // Read once here, so every page request sends the same id.
        deviceId = DeviceUtils.instance.getDeviceId(App.instance);

        initView();
        loadData();
    }

    private void loadData() {
        // Set on every load; the coin button's action is to finish this activity.
        refreshLayout.setCoinBtClickListener(new LoadingLayout.OnCoinBtClickListener() {
            @Override
            public void onCoinBtClick(View v) {
                finish();
            }
        });

        // The page requested comes from the layout's page index, not from loadData itself, with 20
        // rows per page; SDK_INT + "" turns the API level into a string, for example 28 becomes
        // "28".
        RequestHelper.INSTANCE.request(App.xtmService.fetchGameList(refreshLayout.getPageIndex(), 20, adType, type, (deviceId), Build.VERSION.SDK_INT + ""), new ResponseSubscriber<ShowNewCoinBean>(this, false, false, false) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failure of the request itself shows a fixed network message with code 404.
                refreshLayout.setError("咦？网络开小差了？\n快去检查一下网络设置吧", 404);
            }

            @Override
            public void onNext(Response<ShowNewCoinBean> response) {
                super.onNext(response);
                if (response.Status == 200) {

                    List<xwDataBean> list = response.Result.getList();
                    // setResultData receives only this page's list; how pages are combined is left
                    // to the layout.
                    refreshLayout.setResultData(XwRevenueBreakdownActivity.this, list, 99999999);
                } else {
                    refreshLayout.setError(response.ErrorMsg, response.Status);
                }
            }


        }, 0);
    }

    private void initView() {
        refreshLayout = findViewById(R.id.ptrLayout);
        adapter = new RevenueAdapter(R.layout.adapter_xw_info_item, items);
        refreshLayout.setAdapter(this, adapter);
        refreshLayout.setLoadMoreEndViewGone(true);
        // Refresh and load-more run the same loadData, so the page fetched depends only on the
        // layout's page index in either case.
        refreshLayout.setPtrListener(new PullToRefreshLayout.OnPtrListener() {
            @Override
            public void onLoadMore() {
                loadData();
            }

            @Override
            public void onRefresh() {
                loadData();
            }
        });
    }


    private class RevenueAdapter extends BaseQuickAdapter<xwDataBean, BaseViewHolder> {
        public RevenueAdapter(int layoutResId, List<xwDataBean> data) {
            super(layoutResId, data);
        }


        @Override
        protected void convert(BaseViewHolder helper,final  xwDataBean item) {
            TextView txtName = helper.itemView.findViewById(R.id.txtName);
            TextView txtIntro = helper.itemView.findViewById(R.id.txtIntro);
            TextView txtIssue = helper.itemView.findViewById(R.id.txtIssue);
            TextView txtMoney = helper.itemView.findViewById(R.id.txtMoney);
            TextView txtZq = helper.itemView.findViewById(R.id.txtZq);
            TextView txtTria = helper.itemView.findViewById(R.id.txtTria);
            ImageView imgView = helper.itemView.findViewById(R.id.imgView);
            LinearLayout linlay = helper.itemView.findViewById(R.id.linlay);

            // The issue label is hidden when the value is null, empty or "0": "0" hides it, "3"
            // shows it. Its text is still set further down.
            if (TextUtils.isEmpty(item.getIssue()) || item.getIssue().equals("0") || item.getIssue().equals("")) {
                txtIssue.setVisibility(View.GONE);

            }  else {
                txtIssue.setVisibility(View.VISIBLE);
            }

            // Glide loads the image URL into imgView, showing the same icon while loading and when
            // loading fails.
            com.bumptech.glide.DrawableTypeRequest<String> request = com.bumptech.glide.Glide.with(XwRevenueBreakdownActivity.this).load(item.getImgurl());
            request.placeholder(R.mipmap.icon_youxizhongxin_unclick);
            request.error(R.mipmap.icon_youxizhongxin_unclick);
            request.into(imgView);

            txtName.setText(item.getAdname());
            txtIntro.setText(item.getFirstinfo());
            txtIssue.setText(item.getIssue());
            txtZq.setText(item.getBtntext()); //按钮
            txtMoney.setText(item.getShowmoney());
            // thridinfo is parsed as HTML, so markup in it renders as styled text.
            txtTria.setText(Html.fromHtml(item.getThridinfo()));


            // Tapping the row area only logs the ad id; no screen opens.
            linlay.setOnClickListener(v -> {
                NoOpLogger.log(item.getAdid());
            });


        }
    }

}
