/*
 * Lists past PK periods and opens the detail screen for the one tapped. onCreate sets the fixed
 * title and status bar look, creates the row list, wires the adapter, refresh listener, row clicks
 * and an ad banner in initView, then calls loadData. A 200 reply replaces the rows with the server
 * list and passes them to the layout; other statuses and failures go to its error state. A tapped
 * row's date string is handed to ToPhaseOutDetailUI.start.
 */
package com.jaltavo.perpetualcalendar.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cs.calculate.R;
import com.jaeger.library.StatusBarUtil;
import com.jaltavo.perpetualcalendar.App;
import com.jaltavo.perpetualcalendar.BaseActivity;
import com.jaltavo.perpetualcalendar.ad.view.AdBannerLayout;
import com.jaltavo.perpetualcalendar.bean.ToPhaseOutBean;
import com.jaltavo.perpetualcalendar.customview.refreshLayout.PullToRefreshLayout;
import com.jaltavo.perpetualcalendar.network.RequestHelper;
import com.jaltavo.perpetualcalendar.network.Response;
import com.jaltavo.perpetualcalendar.network.ResponseSubscriber;
import com.jaltavo.perpetualcalendar.util.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;

public class ToPhaseOutUI extends BaseActivity {
    private PullToRefreshLayout refreshLayout;
    /**
     * The same list object ToPhaseOutAdapter holds, so it is created before initView and changed
     * in place, never reassigned.
     */
    private List<ToPhaseOutBean.ListBean> items;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_phase_out);

        setTitle("往期PK排行榜");
        StatusBarUtil.setColor(this, getResources().getColor(R.color.cf8f8f8));
        StatusBarUtil.setLightMode(this);
        setTitleBarColor(R.color.cf8f8f8);

        items = new ArrayList<>();

        initView();
        loadData();
    }


    /**
     * Launches with no extras, since this screen needs no input.
     */
    public static void start(final Context context) {
        ActivityLauncher.startActivity(context, ToPhaseOutUI.class, false, null);
    }


    private void loadData() {
        RequestHelper.INSTANCE.request(App.xtmService.fetchAllActivities(), new ResponseSubscriber<ToPhaseOutBean>(this, false, true, false) {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failure of the request itself shows a fixed network message with code 404.
                refreshLayout.setError("咦？网络开小差了？\n快去检查一下网络设置吧", 404);
            }

            @Override
            public void onNext(Response<ToPhaseOutBean> response) {
                super.onNext(response);
                if (response.Status == 200) {

                    List<ToPhaseOutBean.ListBean> list = response.Result.getList();
                    // A reload replaces the rows.
                    items.clear();
                    items.addAll(list);
                    refreshLayout.setResultData(ToPhaseOutUI.this, items, 10);
                } else {
                    refreshLayout.setError(response.ErrorMsg, response.Status);
                }
            }


        }, 0);
    }


    private void initView() {
        refreshLayout = findViewById(R.id.ptrLayout);
        BaseQuickAdapter<ToPhaseOutBean.ListBean, BaseViewHolder> adapter = new ToPhaseOutAdapter(R.layout.item_to_phase_out, items);
        refreshLayout.setAdapter(this, adapter);
        refreshLayout.setLoadMoreEndViewGone(true);
        refreshLayout.setEnabled(false);
        refreshLayout.getReloadButton();
        // onRefresh calls loadData again; repeated loads do not duplicate rows, since each 200
        // reply clears items first.
        refreshLayout.setPtrListener(new PullToRefreshLayout.OnPtrListener() {
            @Override
            public void onRefresh() {
                loadData();
            }

            @Override
            public void onLoadMore() {
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the row at the tapped position from the adapter's data, which is items,
                // and passes its date to the detail screen.
                String activitieDate = ((ToPhaseOutBean.ListBean) adapter.getData().get(position)).getDate();
                ToPhaseOutDetailUI.start(ToPhaseOutUI.this,activitieDate);
            }
        });

        AdBannerLayout adBanner = findViewById(R.id.express_container);
        // Loads the banner registered under "GoldPkBanner" into the express_container view, with
        // the size arguments passed unchanged.
        adBanner.loadLocalAd(this, "GoldPkBanner", 330, 220, null);
    }
}
