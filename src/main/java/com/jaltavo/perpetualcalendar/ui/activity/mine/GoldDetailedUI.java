/*
 * Shows a paged list of coin records in a pull-to-refresh layout. initView builds the adapter over
 * goldList and wires both refresh and load-more to loadDetails. loadDetails asks the server for
 * the page index the layout currently holds, 20 records per page, and hands either the result or
 * an error back to the layout. It also sets the layout's coin-button listener.
 */
package com.jaltavo.perpetualcalendar.ui.activity.mine;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cs.calculate.R;
import com.jaeger.library.StatusBarUtil;
import com.jaltavo.perpetualcalendar.App;
import com.jaltavo.perpetualcalendar.BaseActivity;
import com.jaltavo.perpetualcalendar.bean.mine.GoldDetailsBean;
import com.jaltavo.perpetualcalendar.customview.LoadingLayout;
import com.jaltavo.perpetualcalendar.customview.refreshLayout.PullToRefreshLayout;
import com.jaltavo.perpetualcalendar.network.RequestHelper;
import com.jaltavo.perpetualcalendar.network.Response;
import com.jaltavo.perpetualcalendar.network.ResponseSubscriber;
import com.jaltavo.perpetualcalendar.util.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;

public class GoldDetailedUI extends BaseActivity implements View.OnClickListener {

    private PullToRefreshLayout refreshLayout;
    /**
     * Starts as an empty list so the adapter has data before the first reply. loadDetails later
     * points this field at each reply's list.
     */
    private List<GoldDetailsBean.ListBean> goldList = new ArrayList<>();
    private GoldAdapter goldAdapter;

    private void initView() {
        refreshLayout = findViewById(R.id.ptrLayout);
        goldAdapter = new GoldAdapter(R.layout.gold_detailed_item, goldList);
        refreshLayout.setAdapter(this, goldAdapter);
        refreshLayout.setLoadMoreEndViewGone(true);
        // Refresh and load-more run the same request. Which page is fetched depends only on
        // refreshLayout.getPageIndex().
        refreshLayout.setPtrListener(new PullToRefreshLayout.OnPtrListener() {
            @Override
            public void onRefresh() {
                loadDetails();
            }

            @Override
            public void onLoadMore() {
                loadDetails();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pull_to_refresh);
        //状态栏颜色
        StatusBarUtil.setColor(this, getResources().getColor(R.color.f9f9f9));
        //字体颜色
        StatusBarUtil.setLightMode(this);
        //标题文字颜色
        setTitleBarColor(R.color.f9f9f9);
        //标题文字
        setTitle("金币明细");
        // initView must come first, because loadDetails calls methods on refreshLayout, which
        // initView assigns.
        initView();
        loadDetails();
        initExtras();
    }

    private void loadDetails() {
        // The coin-button listener is set again on every load. The button closes this screen and
        // shows the task page (where coins are earned) on the home screen.
        refreshLayout.setCoinBtClickListener(new LoadingLayout.OnCoinBtClickListener() {
            @Override
            public void onCoinBtClick(View v) {
                GoldDetailedUI.this.finish();
                App.instance.getHomeActivity().refreshMineFragment();
            }
        });
        // The page size is fixed at 20. The page number comes from the layout, so paging state
        // lives in PullToRefreshLayout, not in this class.
        RequestHelper.INSTANCE.request(App.xtmService.fetchGoldDetails(refreshLayout.getPageIndex(), 20), new ResponseSubscriber<GoldDetailsBean>(this, false, false, false) {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Every failed request shows the same network message with code 404, whatever
                // caused the failure.
                refreshLayout.setError("咦？网络开小差了？\n快去检查一下网络设置吧", 404);
            }

            @Override
            public void onNext(Response<GoldDetailsBean> goldDetailsBeanResponse) {
                super.onNext(goldDetailsBeanResponse);
                if (goldDetailsBeanResponse.Status != 200) {
                    // A non-200 reply passes the server's own message and status to the layout's
                    // error view.
                    refreshLayout.setError(goldDetailsBeanResponse.ErrorMsg, goldDetailsBeanResponse.Status);
                    return;
                }
                goldList = goldDetailsBeanResponse.Result.getList();
                refreshLayout.setResultData(GoldDetailedUI.this, goldList, 100);

            }
        }, 0);
    }

    private class GoldAdapter extends BaseQuickAdapter<GoldDetailsBean.ListBean, BaseViewHolder> {

        public GoldAdapter(int layoutResId, List<GoldDetailsBean.ListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GoldDetailsBean.ListBean item) {
            // Views are looked up by id on every bind instead of being cached in the holder.
            TextView tvName = helper.itemView.findViewById(R.id.tv_name);
            TextView tvTime = helper.itemView.findViewById(R.id.tv_time);
            TextView tvPrice = helper.itemView.findViewById(R.id.tv_price);
            ImageView ivPrice = helper.itemView.findViewById(R.id.iv_price);
            // The coin icon is made visible on every bind, so a recycled row always shows it.
            ivPrice.setVisibility(View.VISIBLE);

            tvName.setText(item.getTypeName());

            // Shows updateTime, and falls back to createTime when updateTime is null or empty.
            tvTime.setText(TextUtils.isEmpty(item.getUpdateTime()) ? item.getCreateTime() : item.getUpdateTime());

            tvPrice.setText(item.getCount());
        }

    }

    public static void start(Context context) {
        ActivityLauncher.startActivity(context, GoldDetailedUI.class, false, null);
    }

    private void initExtras() {

    }

    @Override
    public void onClick(View view) {
    }
}
