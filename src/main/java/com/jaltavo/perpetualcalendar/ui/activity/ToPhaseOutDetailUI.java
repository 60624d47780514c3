/*
 * Shows the ranking for one past PK period, picked by the date string that start puts in the
 * extras under "activitieDate". onCreate reads that date, creates the shared row list, binds it to
 * a PkListAdapter inside the refresh layout and makes one detail request. A 200 reply sets the
 * title from the result name and, when the list is not empty, fills the rows: one header row, then
 * the first three entries as top-three rows and the rest as plain rows. Request failures and other
 * statuses go to the layout's error state.
 */
package com.jaltavo.perpetualcalendar.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.cs.calculate.R;
import com.jaeger.library.StatusBarUtil;
import com.jaltavo.perpetualcalendar.App;
import com.jaltavo.perpetualcalendar.BaseActivity;
import com.jaltavo.perpetualcalendar.bean.PKListBean;
import com.jaltavo.perpetualcalendar.bean.PKListBeanHean;
import com.jaltavo.perpetualcalendar.bean.PKListBeanToThree;
import com.jaltavo.perpetualcalendar.bean.ToPhaseOutDetailBean;
import com.jaltavo.perpetualcalendar.bean.ToPhaseOutDetailHeanBean;
import com.jaltavo.perpetualcalendar.customview.refreshLayout.PullToRefreshLayout;
import com.jaltavo.perpetualcalendar.network.RequestHelper;
import com.jaltavo.perpetualcalendar.network.Response;
import com.jaltavo.perpetualcalendar.network.ResponseSubscriber;
import com.jaltavo.perpetualcalendar.util.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;

public class ToPhaseOutDetailUI extends BaseActivity {
    private PullToRefreshLayout refreshLayout;
    /**
     * Holds MultiItemEntity rows of three bean kinds (a header, top-three rows, plain rows), and
     * is the same list object the adapter built in initView is given.
     */
    private List<MultiItemEntity> items;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_phase_out_detail);


        StatusBarUtil.setColor(this, getResources().getColor(R.color.cf8f8f8));
        StatusBarUtil.setLightMode(this);
        setTitleBarColor(R.color.cf8f8f8);

        Bundle extras = getIntent().getExtras();
        // The key must match the one start writes, and onCreate reads the extras without a null
        // check, so start is the way to open this screen.
        String activitieDate = extras.getString("activitieDate");



        // Created before initView because the adapter receives this list object there, and onNext
        // later adds rows to it.
        items = new ArrayList<>();
        initView();
        loadDetail(activitieDate);


    }


    /**
     * Packs the period date into a Bundle and launches this activity through ActivityLauncher; the
     * date later goes unchanged to fetchActivitieDetail.
     */
    public static void start(final Context context, String activitieDate) {
        Bundle extras = new Bundle();
        extras.putString("activitieDate", activitieDate);
        ActivityLauncher.startActivity(context, ToPhaseOutDetailUI.class, false, extras);
    }


    private void initView() {
        refreshLayout = findViewById(R.id.ptrLayout);
        PkListAdapter adapter = new PkListAdapter(items);
        refreshLayout.setAdapter(this, adapter);
        refreshLayout.setLoadMoreEndViewGone(true);
        // The layout is disabled with setEnabled(false) and no refresh listener is set, so the
        // request made in onCreate is the only load.
        refreshLayout.setEnabled(false);
        refreshLayout.getReloadButton();
    }

    private void loadDetail(String date) {
        // Requests the detail for the given date; the callbacks below write into items and
        // refreshLayout.
        RequestHelper.INSTANCE.request(App.xtmService.fetchActivitieDetail(date), new ResponseSubscriber<ToPhaseOutDetailBean>(this, false, true, false) {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failure of the request itself shows a fixed network message with the code 404,
                // whatever the real cause.
                refreshLayout.setError("咦？网络开小差了？\n快去检查一下网络设置吧", 404);
            }

            @Override
            public void onNext(Response<ToPhaseOutDetailBean> response) {
                super.onNext(response);
                // Only status 200 counts as success; any other status shows the server's ErrorMsg
                // with that status.
                if (response.Status == 200) {
                    //列表数据
                    List<ToPhaseOutDetailBean.ListBean> list = response.Result.getList();
                    setTitle(response.Result.getName());

                    // With an empty list no header is added, and setResultData below receives the
                    // still empty items.
                    if(list.size()!=0){

                        ToPhaseOutDetailBean.UserBean userBean = response.Result.getUser();
                        // isEmpty is true for both null and "", so a user without a name gets the
                        // bare ToPhaseOutDetailHeanBean header; otherwise the header carries the
                        // user's name, avatar, coin, rank and reward.
                        if(TextUtils.isEmpty(userBean.getUserName())){

                            ToPhaseOutDetailHeanBean heanBean = new ToPhaseOutDetailHeanBean();
                            items.add(heanBean);
                        }else {
                            PKListBeanHean heanBean =  new PKListBeanHean();
                            heanBean.setName(userBean.getUserName());
                            heanBean.setAvatar(userBean.getAvatar());
                            heanBean.setCoin(userBean.getCoin());
                            heanBean.setRank(userBean.getRank());
                            heanBean.setRewardCoin(userBean.getRewardCoin());

                            items.add(heanBean);
                        }


                        // Position, not the rank value, picks the row type: with 5 entries,
                        // indexes 0 to 2 become PKListBeanToThree and 3 to 4 PKListBean, giving 6
                        // rows together with the header.
                        for (int i = 0; i < list.size(); i++) {
                            ToPhaseOutDetailBean.ListBean listBean = list.get(i);
                            Integer.valueOf(listBean.getRank());
                            if(i<3){
                                PKListBeanToThree bean = new PKListBeanToThree();
                                bean.setUserName(listBean.getUserName());
                                bean.setAvatar(listBean.getAvatar());
                                bean.setCoin(listBean.getCoin());
                                bean.setRank(listBean.getRank());
                                bean.setRewardCoin(listBean.getRewardCoin());
                                items.add(bean);


                            }else {
                                PKListBean bean = new PKListBean();
                                bean.setUserName(listBean.getUserName());
                                bean.setAvatar(listBean.getAvatar());
                                bean.setCoin(listBean.getCoin());
                                bean.setRank(listBean.getRank());
                                bean.setRewardCoin(listBean.getRewardCoin());
                                items.add(bean);
                            }

                        }



                    }

                    // Runs for every 200 reply, an empty list included, after all rows have been
                    // added.
                    refreshLayout.setResultData(ToPhaseOutDetailUI.this, items, 50);
                } else {
                    refreshLayout.setError(response.ErrorMsg, response.Status);
                }
            }


        }, 0);
    }
}
