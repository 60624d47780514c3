/*
 * Shows a day's almanac and lets the user move between days. A day string from the picker, the
 * previous, next or today buttons, or any String posted on the default EventBus goes through
 * loadAlmanac to the lunar-calendar service. Each successful answer fills the text views and the
 * hour list, and stores the neighbouring days and the solar date that later clicks use. The page
 * also fills a four-column ad grid, a bottom ad and an embedded web page. A scroll listener swaps
 * the day header for a compact title bar, and a back-to-top click swaps it back. initViews must
 * run before initWebView, loadBottomAd and any ad or almanac callback, because those use the views
 * it looks up.
 */
package com.jaltavo.perpetualcalendar.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cs.calculate.R;
import com.jaltavo.perpetualcalendar.App;
import com.jaltavo.perpetualcalendar.BaseActivity;
import com.jaltavo.perpetualcalendar.BaseFragment;
import com.jaltavo.perpetualcalendar.WebSchemeRedirect;
import com.jaltavo.perpetualcalendar.ad.view.AdBannerLayout;
import com.jaltavo.perpetualcalendar.bean.AdInfoRet;
import com.jaltavo.perpetualcalendar.bean.LunarCalendarRet;
import com.jaltavo.perpetualcalendar.customview.embeddedwebview.TestScrollView;
import com.jaltavo.perpetualcalendar.customview.embeddedwebview.TestWebView;
import com.jaltavo.perpetualcalendar.adapter.AlmanacTimeAdapter;
import com.jaltavo.perpetualcalendar.adapter.BannerAdAdapter;
import com.jaltavo.perpetualcalendar.network.RequestHelper;
import com.jaltavo.perpetualcalendar.network.Response;
import com.jaltavo.perpetualcalendar.network.ResponseSubscriber;
import com.jaltavo.perpetualcalendar.ui.activity.calendar.OliveDreamUI;
import com.jaltavo.perpetualcalendar.ui.activity.calendar.TimeGoodBadUI;
import com.jaltavo.perpetualcalendar.ui.activity.calendar.WebViewUI;
import com.jaltavo.perpetualcalendar.util.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One onClick handles every view registered with this fragment as its listener, and it dispatches
 * on the view id.
 */
public class LunarCalendarFragment extends CoinHomeFragment implements View.OnClickListener {
    private TextView daySunView, dayWuxingView, dayGuaxiangView, dayLiuyaoView, dayJianchuView, dayTireView, dayMagha;
    //广告
    private AdBannerLayout adBanner;
    private RecyclerView posterRecyclerView;
    private BannerAdAdapter posterAdapter;
    private List<AdInfoRet.BannerAdItem> adItems;
    private RelativeLayout answerTopLayout, topTitleLayout;
    private LinearLayout contentLayout;
    private TestWebView webView;
    private TextView backTopView, topTimeView;
    private TestScrollView scrollView;
    /**
     * Starts true, so link loads made before the first progress callback are left to the WebView.
     * It turns false only once a page reports 100% progress.
     */
    private boolean webLoading = true;
    private String selectedDate; //选中的时间
    private com.bigkoo.pickerview.view.TimePickerView timePicker;
    private TextView oliveView;
    private RecyclerView goodBadRecyclerView;
    private AlmanacTimeAdapter goodBadAdapter;
    private List<LunarCalendarRet.AlmanacInfoBean.TimeArrBean> timeList = new ArrayList<>();
    private LinearLayout selectTimeLayout;
    private ImageView openIcon;
    /**
     * All three stay null until the first almanac answer with status 200, and they keep their last
     * values when a later request fails.
     */
    private String solarDate, beforeDay, afterDay;
    private TextView selectTimeText, lunarTimeView, timeContentView, fourPillarsMonthView, fourPillarsDayView, fourPillarsTimeView, yiContentView,
            jiContentView, cView, xView, fView;
    private ImageView todayButton, nextButton, lastButton, yijiButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lunar_calendar, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration happens in onViewCreated but is only undone here. The subscription
        // therefore outlives a destroyed view until the fragment itself is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroyView() {
        // The WebView is released when its view hierarchy goes away; the field keeps pointing at
        // it until initViews looks up the new one.
        webView.destroy();
        super.onDestroyView();
    }

    /**
     * Any String event posted on the default bus, delivered on the main thread, becomes the
     * selected day and triggers a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String time) {
        selectedDate = time;
        loadAlmanac(time);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The isRegistered check stops a second register call when the view is recreated while the
        // fragment is still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1. Month and day are not zero-padded, so March
        // gives "3", not "03".
        selectedDate = String.valueOf(now.get(Calendar.YEAR)) + "-" + String.valueOf(now.get(Calendar.MONTH) + 1) + "-" + String.valueOf(now.get(Calendar.DATE));
        loadAlmanac(selectedDate);
        initViews(view);
        loadBottomAd();
        loadAdList();
        onEmptySetup();
        initWebView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before the fragment is attached, so the reloads run only when an
        // activity exists. Each time the page becomes visible, the almanac and both ads are
        // fetched again.
        if (isVisibleToUser && getActivity() != null) {
            loadAlmanac(selectedDate);
            loadAdList();
            loadBottomAd();
        }
    }

    private void initTimePicker() {
        Calendar startDate = Calendar.getInstance();
        //设置时间起始点，月份为[0-11]
        Calendar startDateMin = Calendar.getInstance();
        // Calendar months are zero-based here, so the 1 in this line and the 2 on the next line
        // are the second and third months. Only the date fields are set; the time of day stays the
        // current one.
        startDateMin.set(2000, 1, 23);
        Calendar startDateMax = Calendar.getInstance();
        startDateMax.set(2200, 2, 28);
        com.bigkoo.pickerview.builder.TimePickerBuilder pickerBuilder = new com.bigkoo.pickerview.builder.TimePickerBuilder(getActivity(), new com.bigkoo.pickerview.listener.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The chosen date is turned into the same unpadded year-month-day string used
                // everywhere else and becomes the new selected day.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                String datestr = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE);
                // Puts the arrow back to its open state, undoing the closed icon set when the
                // picker was shown.
                openIcon.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.icon_luaner_open));
                selectedDate = datestr;
                loadAlmanac(datestr);
            }
        });
        pickerBuilder.setDate(startDate);
        pickerBuilder.setRangDate(startDateMin, startDateMax);
        pickerBuilder.setLayoutRes(R.layout.pickerview_custom_lunar, new com.bigkoo.pickerview.listener.CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView glButton = v.findViewById(R.id.tv_gl);
                TextView hlButton = v.findViewById(R.id.tv_hl);
                glButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The two buttons toggle the picker between Gregorian (tv_gl) and lunar
                        // (tv_hl) mode and swap their backgrounds. After the switch, both reapply
                        // the same column weights.
                        glButton.setBackground(getActivity().getResources().getDrawable(R.drawable.one));
                        hlButton.setBackground(getActivity().getResources().getDrawable(R.drawable.two));
                        timePicker.setLunarCalendar(false);
                        setPickerWeights(v, 1.0f, 1.1f);
                    }
                });
                hlButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hlButton.setBackground(getActivity().getResources().getDrawable(R.drawable.one));
                        glButton.setBackground(getActivity().getResources().getDrawable(R.drawable.two));
                        timePicker.setLunarCalendar(true);
                        setPickerWeights(v, 1.0f, 1.1f);
                    }
                });
                final TextView cancelButton = v.findViewById(R.id.tv_diss);
                final TextView confirmButton = v.findViewById(R.id.tv_comit);
                cancelButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openIcon.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.icon_luaner_open));
                        timePicker.dismiss();
                    }
                });
                confirmButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openIcon.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.icon_luaner_open));
                        // returnData hands the wheels' current value to the OnTimeSelectListener
                        // above, which loads that day. Then the picker is closed.
                        timePicker.returnData();
                        timePicker.dismiss();
                    }
                });
            }
        });
        pickerBuilder.setBgColor(getActivity().getResources().getColor(R.color.f5f5f8));
        pickerBuilder.setTextColorCenter(getActivity().getResources().getColor(R.color.asd));
        pickerBuilder.setTextColorOut(getActivity().getResources().getColor(R.color.BDBDBE));
        // Only the year, month and day wheels are shown; hour, minute and second are hidden.
        pickerBuilder.setType(new boolean[]{true, true, true, false, false, false});
        // The wheels wrap around, so scrolling past the last item continues at the first.
        pickerBuilder.isCyclic(true);
        pickerBuilder.isCenterLabel(false);
        pickerBuilder.isDialog(false);
        pickerBuilder.setDividerColor(getActivity().getResources().getColor(R.color.D8D8D8));
        timePicker = pickerBuilder.build();
    }

    private void loadAdList() {
        // Fetches the ads tagged "AlmanacBanner" for the grid. The ad list is fetched again each
        // time the page becomes visible.
        RequestHelper.INSTANCE.request(App.xtmService.fetchAdInfoByTag("AlmanacBanner"), new ResponseSubscriber<AdInfoRet>(LunarCalendarFragment.this, false, false, false) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(Response<AdInfoRet> response) {
                super.onNext(response);
                // On any status other than 200, the grid keeps whatever it showed before.
                if (response.Status != 200) {
                    return;
                }
                // The same list is kept in adItems and given to the adapter, so a grid position
                // indexes adItems directly in the click handler.
                adItems = response.Result.getList();
                posterAdapter.setNewData(adItems);
            }
        }, 0L);

    }

    private void initWebView() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // While a page is still loading, navigation is left to the WebView's default
                // handling. After it reaches 100%, every link is handed to WebSchemeRedirect, and
                // returning true stops the WebView from loading it itself.
                if (webLoading) {
                    Logger.error("webview 拦截！！！11");
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    WebSchemeRedirect.Companion.openScheme(getActivity(), url, true, R.color.transparent);
                    Logger.error("webview 拦截！！！22");
                    return true;
                }
            }
        });
        //设置加载进度
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress below 100 marks the page as loading again. Reaching 100 also lifts any
                // block on network images.
                if (newProgress == 100) {
                    webLoading = false;
                    webView.getSettings().setBlockNetworkImage(false);
                } else {
                    webLoading = true;
                }
            }
        });
        //设置是否支持javascript
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAppCacheEnabled(true);
        // A cached copy is used whenever one exists, even if it is stale; the network is used only
        // when nothing is cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setSupportZoom(true); //是否可以缩放，默认true
        settings.setUseWideViewPort(true);  //设置此属性，可任意比例缩放
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDisplayZoomControls(true);  //显示原生的缩放控件
        settings.setDefaultFontSize(12);
        settings.setDomStorageEnabled(true); // 打开localStorage
        // The page loads once per view creation; there is no reload when the selected day changes.
        webView.loadUrl("https://cpu.baidu.com/1032/YOUR_APP_ID?scid=YOUR_SCID");
    }

    private void loadBottomAd() {
        // The hosting activity is cast to BaseActivity, so this fragment must live in one or the
        // cast throws.
        adBanner.loadLocalAd((BaseActivity) getActivity(), "ChBottomAd", 360, 240, null);
    }

    private void initViews(View view) {
        // The picker is built first. Its click handlers read openIcon and timePicker only when
        // clicked, after both fields are set.
        initTimePicker();
        adBanner = view.findViewById(R.id.express_container);
        oliveView = view.findViewById(R.id.tv_olive);
        oliveView.setOnClickListener(this);
        goodBadRecyclerView = view.findViewById(R.id.rc_good_bad);
        LinearLayoutManager goodBadLayoutManager = new LinearLayoutManager(getActivity());
        goodBadLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        goodBadRecyclerView.setLayoutManager(goodBadLayoutManager);
        // Both adapters start with no data and are filled by setNewData when their requests
        // return.
        goodBadAdapter = new AlmanacTimeAdapter(getActivity(), R.layout.god_bad_layout, null);
        goodBadRecyclerView.setAdapter(goodBadAdapter);
        goodBadAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is ignored; every hour item opens the same screen for the solar
                // date of the last answer.
                TimeGoodBadUI.launch(getActivity(), solarDate);
            }
        });
        selectTimeLayout = view.findViewById(R.id.ll_select_time);
        selectTimeLayout.setOnClickListener(this);
        openIcon = view.findViewById(R.id.iv_open);
        yijiButton = view.findViewById(R.id.iv_yiji);
        yijiButton.setOnClickListener(this);
        selectTimeText = view.findViewById(R.id.tv_select_time);
        lunarTimeView = view.findViewById(R.id.tv_time);
        timeContentView = view.findViewById(R.id.tv_time_content);
        fourPillarsMonthView = view.findViewById(R.id.tv_fourPillarsMonth);
        fourPillarsDayView = view.findViewById(R.id.tv_fourPillarsDay);
        fourPillarsTimeView = view.findViewById(R.id.tv_fourPillarsTime);
        yiContentView = view.findViewById(R.id.tv_yicontent);
        jiContentView = view.findViewById(R.id.tv_jicontent);
        cView = view.findViewById(R.id.tv_c);
        xView = view.findViewById(R.id.tv_x);
        fView = view.findViewById(R.id.tv_f);
        daySunView = view.findViewById(R.id.tv_y);
        dayWuxingView = view.findViewById(R.id.tv_w);
        dayGuaxiangView = view.findViewById(R.id.tv_gx);
        dayLiuyaoView = view.findViewById(R.id.tv_l);
        dayJianchuView = view.findViewById(R.id.tv_se);
        dayTireView = view.findViewById(R.id.tv_tx);
        dayMagha = view.findViewById(R.id.tv_eb);
        todayButton = view.findViewById(R.id.iv_today);
        nextButton = view.findViewById(R.id.iv_next);
        lastButton = view.findViewById(R.id.iv_last);
        todayButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        lastButton.setOnClickListener(this);
        posterRecyclerView = view.findViewById(R.id.rc_guangg);
        // The ad grid shows four columns; a fifth ad starts a second row.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        posterRecyclerView.setLayoutManager(manager);
        posterAdapter = new BannerAdAdapter(getActivity(), R.layout.poster_layout, null);
        posterRecyclerView.setAdapter(posterAdapter);
        posterAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View baseView, int position) {
                // Name and jump URL come from adItems at the clicked position, which matches the
                // adapter's list.
                WebViewUI.start(getActivity(), adItems.get(position).getName(), adItems.get(position).getJumpUrl());
            }
        });
        contentLayout = view.findViewById(R.id.content);
        webView = view.findViewById(R.id.webview);
        answerTopLayout = view.findViewById(R.id.answer_top_layout);
        topTitleLayout = view.findViewById(R.id.top_title);
        backTopView = view.findViewById(R.id.tv_back_top);
        topTimeView = view.findViewById(R.id.top_time);
        backTopView.setOnClickListener(this);
        scrollView = view.findViewById(R.id.scroll);
        scrollView.setScrollViewListener(new TestScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(TestScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Once the scroll offset reaches the height of the day content, the content and
                // its header are hidden and the compact title bar is shown. Only the tv_back_top
                // click reverses this.
                if (y >= contentLayout.getHeight()) {
                    topTitleLayout.setVisibility(View.VISIBLE);
                    answerTopLayout.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    public void loadAlmanac(String day) {
        RequestHelper.INSTANCE.request(App.xtmLunarWeathService.getLunarCalendar(day), new ResponseSubscriber<LunarCalendarRet>(LunarCalendarFragment.this, false, false, false) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(Response<LunarCalendarRet> response) {
                super.onNext(response);
                // A status other than 200 leaves every view and the stored neighbour days
                // unchanged.
                if (response.Status != 200) {
                    return;
                }
                // The neighbour days and the solar date are stored for the previous/next buttons
                // and for the hour screen.
                beforeDay = response.Result.getAlmanacInfo().getBeforeDay();
                afterDay = response.Result.getAlmanacInfo().getAfterDay();
                solarDate = response.Result.getAlmanacInfo().getSolar();
                selectTimeText.setText(response.Result.getAlmanacInfo().getSolar2());
                // Joins the year pillar, the 年 suffix, two spaces and the lunar date for the
                // compact title bar.
                topTimeView.setText(response.Result.getAlmanacInfo().getFourPillarsYear() + "年" + "  "
                        + response.Result.getAlmanacInfo().getLunar());
                lunarTimeView.setText(response.Result.getAlmanacInfo().getLunar());
                timeContentView.setText(response.Result.getAlmanacInfo().getFourPillarsYear() + "年");
                fourPillarsMonthView.setText(response.Result.getAlmanacInfo().getFourPillarsMonth() + "月");
                fourPillarsDayView.setText(response.Result.getAlmanacInfo().getFourPillarsDay() + "日");
                fourPillarsTimeView.setText(response.Result.getAlmanacInfo().getFourPillarsTime() + "时");
                yiContentView.setText(response.Result.getAlmanacInfo().getDaySuitable());
                jiContentView.setText(response.Result.getAlmanacInfo().getDayAvoid());
                cView.setText(response.Result.getAlmanacInfo().getDayWealth());
                xView.setText(response.Result.getAlmanacInfo().getDayLike());
                fView.setText(response.Result.getAlmanacInfo().getDayBilliken());
                daySunView.setText(response.Result.getAlmanacInfo().getDaySun());
                dayWuxingView.setText(response.Result.getAlmanacInfo().getDayWuxing());
                dayGuaxiangView.setText(response.Result.getAlmanacInfo().getDayGuaxiang());
                dayLiuyaoView.setText(response.Result.getAlmanacInfo().getDayLiuyao());
                dayJianchuView.setText(response.Result.getAlmanacInfo().getDayJianchu());
                dayTireView.setText(response.Result.getAlmanacInfo().getDayTire());
                dayMagha.setText(response.Result.getAlmanacInfo().getDayMagha());
                // The hour list is replaced rather than merged, so only the latest answer's hours
                // are shown.
                timeList = response.Result.getAlmanacInfo().getTimeArr();
                goodBadAdapter.setNewData(timeList);
            }
        }, 0L);
    }

    /**
     * The child at index 0 gets yearWeight and every later child gets otherWeight. Each child must carry
     * LinearLayout.LayoutParams or the cast throws.
     */
    private void setPickerWeights(View view, float yearWeight, float otherWeight) { //设置年月日时分秒的显示比例
        // Reads the wheel row from the picker's custom layout. With three wheels at 1.0, 1.1 and
        // 1.1, the total weight is 3.2, so the year gets about 31% of the width and month and day
        // about 34% each.
        final ViewGroup timePickView = view.findViewById(R.id.timepicker);
        View yearView = timePickView.getChildAt(0);
        LinearLayout.LayoutParams yearParams = (LinearLayout.LayoutParams) yearView.getLayoutParams();
        yearParams.weight = yearWeight;
        yearView.setLayoutParams(yearParams);
        // The loop starts at 1 because the first child was already given the year weight.
        for (int i = 1; i < timePickView.getChildCount(); i++) {
            View wheelView = timePickView.getChildAt(i);
            LinearLayout.LayoutParams wheelParams = (LinearLayout.LayoutParams) wheelView.getLayoutParams();
            wheelParams.weight = otherWeight;
            wheelView.setLayoutParams(wheelParams);
        }
    }

    private void onEmptySetup() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back_top:
                topTitleLayout.setVisibility(View.GONE);
                answerTopLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.VISIBLE);
                // The scroll view returns to the top after the content is shown again, so the
                // scroll listener's hide threshold is not met at once.
                scrollView.smoothScrollTo(0, 0);
                break;
            case R.id.ll_select_time:
                // The arrow shows the closed icon while the picker is open. Cancel, confirm and a
                // selection all set it back.
                openIcon.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.icon_luaner_close));
                timePicker.show();
                break;
            case R.id.iv_yiji:
                TimeGoodBadUI.launch(getActivity(), solarDate);
                break;
            case R.id.iv_last:
                // Before the first answer there is no neighbour day to go to.
                if (beforeDay == null) break;
                // The neighbour day comes from the last answer, so repeated taps walk one day at a
                // time only as each answer arrives. Until then, a second tap reuses the same
                // neighbour.
                loadAlmanac(beforeDay);
                // selectedDate is what setUserVisibleHint reloads, so the page reopens on the day
                // last navigated to.
                selectedDate = beforeDay;
                break;
            case R.id.iv_next:
                // Same guard as the previous button: with no answer yet, there is no next day to
                // load.
                if (afterDay == null) break;
                loadAlmanac(afterDay);
                selectedDate = afterDay;
                break;
            case R.id.iv_today:
                Calendar now = Calendar.getInstance();
                // Rebuilds today's date in the same unpadded format as onViewCreated before
                // reloading.
                selectedDate = String.valueOf(now.get(Calendar.YEAR)) + "-" + String.valueOf(now.get(Calendar.MONTH) + 1) + "-" + String.valueOf(now.get(Calendar.DATE));
                loadAlmanac(selectedDate);
                break;
            case R.id.tv_olive:
                OliveDreamUI.launch(getActivity());
                break;
            default:
                break;
        }
    }
}
