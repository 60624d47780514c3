/*
 * Shows weather for the user's saved cities, one swipeable page per city, with a title and
 * full-screen background that follow the selected city. Each onResume calls loadWeather. Its
 * response callback clamps the shared static currentPosition, sets the title and first background,
 * and then initPager builds the pages. After that, swiping updates currentPosition, title and
 * background through the page listener. nightWeather and dayWeather hold the selected city's
 * weather text so EventBus commands can redraw the background as a colour or an image, and the
 * EventBus subscription lasts from onCreate to onDestroy.
 */
package com.jaltavo.perpetualcalendar.ui.activity.calendar;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.calculate.R;
import com.jaltavo.perpetualcalendar.App;
import com.jaltavo.perpetualcalendar.BaseActivity;
import com.jaltavo.perpetualcalendar.bean.MyCityRet;
import com.jaltavo.perpetualcalendar.bean.event.CmdEvent;
import com.jaltavo.perpetualcalendar.customview.ResizableImageView;
import com.jaltavo.perpetualcalendar.customview.ViewPagerIndicator;
import com.jaltavo.perpetualcalendar.adapter.CityPagerAdapter;
import com.jaltavo.perpetualcalendar.fragment.WeatherFragment;
import com.jaltavo.perpetualcalendar.network.RequestHelper;
import com.jaltavo.perpetualcalendar.network.Response;
import com.jaltavo.perpetualcalendar.network.ResponseSubscriber;
import com.jaltavo.perpetualcalendar.util.ActivityLauncher;
import com.jaltavo.perpetualcalendar.util.WeatherIcons;

import com.jaltavo.perpetualcalendar.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:天气
 */
public class WeatherUI extends BaseActivity implements View.OnClickListener {

    /**
     * Looked up again and rebound to the pager on every initPager call.
     */
    private ViewPagerIndicator indicator;
    /**
     * Replaced with an empty list at the start of each loadWeather and with the server's list on a
     * 200 response; page positions index into it.
     */
    private List<MyCityRet.ListInfoBean> cityList = new ArrayList<>();
    private ResizableImageView backgroundImage;
    /**
     * Shared by all instances. Set from the "position" extra in onCreate, by setCurrentPosition or
     * by a swipe, and used as the page index when data arrives (past the list's end: the last
     * city, as ViewPager does).
     */
    private static int currentPosition;
    /**
     * Weather text of the city now shown, reused whenever onEvent redraws the background.
     */
    private String nightWeather, dayWeather;
    private ViewPager viewPager;
    private CityPagerAdapter pagerAdapter;
    /**
     * One WeatherFragment per city, in cityList order, rebuilt on each initPager call.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private TextView titleView;
    private ImageView backButton;

    //    创建ViewPager，每个城市对应一个fragment
    private void initPager() {
        // Drops the pager's current child views without forcing a layout pass; a new adapter
        // replaces the old one below.
        viewPager.removeAllViewsInLayout();
        fragments.clear();
        for (int i = 0; i < cityList.size(); i++) {
            // Each page gets the city's name under "cityname" and its index data, which
            // putSerializable requires to be Serializable, under "bean".
            Fragment fragment = new WeatherFragment();
            Bundle bundle = new Bundle();
            bundle.putString("cityname", cityList.get(i).getCity_info().getName_cn());
            bundle.putSerializable("bean", cityList.get(i).getArea_weather().getIndex());
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }


        pagerAdapter = new CityPagerAdapter(this, getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // Must come after setAdapter, since ViewPager ignores the index while it has no adapter.
        // The listener is added afterwards and so isn't told of this jump; onNext has already set
        // the first title and background.
        viewPager.setCurrentItem(currentPosition);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stored so the next reload reopens on the page the user last swiped to.
                currentPosition = position;
//              随着viewpager切换，天气背景切换
                nightWeather = cityList.get(position).getArea_weather().getNight_weather();
                dayWeather = cityList.get(position).getArea_weather().getDay_weather();
                // Same title rule as in onNext: name_cn "X" with district_cn "X" gives "X市", while
                // name_cn "X" with district_cn "Y" gives "Y市X区".
                if (TextUtils.equals(cityList.get(position).getCity_info().getName_cn(), cityList.get(position).getCity_info().getDistrict_cn())) {
                    titleView.setText(cityList.get(position).getCity_info().getName_cn() + "市");
                } else {
                    titleView.setText(cityList.get(position).getCity_info().getDistrict_cn() + "市" + cityList.get(position).getCity_info().getName_cn() + "区");
                }
                WeatherIcons.setWeatherBackground(WeatherUI.this, nightWeather, dayWeather, backgroundImage);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        indicator = findViewById(R.id.indicator_default);
        // Binds the indicator to the pager just built so it follows its pages and position.
        indicator.setViewPager(viewPager);

    }

    private void initView() {
        backgroundImage = findViewById(R.id.weather_bg);
        // Default background, shown until loaded weather replaces it.
        backgroundImage.setBackground(getResources().getDrawable(R.mipmap.icon_qing_bg));
        viewPager = findViewById(R.id.viewpager);
        titleView = findViewById(R.id.tv_title);
        backButton = findViewById(R.id.iv_back);
        titleView.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title:
                // When this activity returns to the front, onResume reloads the city list.
                CityManagementUI.launch(this);
                break;
            case R.id.iv_back:
                finish();
                break;

        }
    }

    /**
     * 判断当前是否为夜间（用于日间、夜间天气切换）
     */
    public static boolean isNight() {

        // Hour of day 00–23 in the device's default time zone. Night covers 18:00–05:59, so hour 5
        // gives true, 6 false, 17 false and 18 true.
        String hour = new SimpleDateFormat("HH").format(new Date());
        int time = Integer.parseInt(hour);
        if (time >= 18 && time < 24) {

            return true;
        } else if (time >= 0 && time < 6) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 监听事件总线
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CmdEvent event) {
//        切换为天气背景颜色
        if (event == CmdEvent.BG_COLOR) {
            // Runs on the main thread because of ThreadMode.MAIN, so views may be touched here;
            // both weather fields stay null until a non-empty list has loaded.
            WeatherIcons.setWeatherBackgroundColor(this, nightWeather, dayWeather, backgroundImage);
//          切换为天气背景图片
        } else if (event == CmdEvent.BG_IMG) {
            WeatherIcons.setWeatherBackground(this, nightWeather, dayWeather, backgroundImage);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
//     实现接收数据事件总线
        if (!EventBus.getDefault().isRegistered(this)) {
            // The isRegistered check avoids registering twice, which EventBus rejects with an
            // exception.
            EventBus.getDefault().register(this);
        }
        setContentView(R.layout.activity_weather_ui);
        // Read before the first loadWeather in onResume, so the launch position picks the opening
        // page; a missing key reads as 0.
        currentPosition = getIntent().getExtras().getInt("position");

        hideTitleBar();
        // The layout must already be set so initView can find its views.
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
//取消事件总线
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the foreground, so the pages follow the latest server list
        // and any position set through setCurrentPosition in the meantime.
        loadWeather();
    }

    //  请求网络获取所有城市天气数据
    public void loadWeather() {
        cityList = new ArrayList<>();

        RequestHelper.INSTANCE.request(App.xtmLunarWeathService.getMyCityList(), new ResponseSubscriber<MyCityRet>(this, true, false, false) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(Response<MyCityRet> myCityRetResponse) {
                super.onNext(myCityRetResponse);
                // On a non-200 status the pages, title and background stay as they were.
                if (myCityRetResponse.Status != 200) {
                    return;
                }
                cityList = myCityRetResponse.Result.getList_info();
                if (cityList.size() > 0) {
                    // Clamps a stale position to the new list: position 4 with 3 cities becomes 2.
                    currentPosition = Math.min(currentPosition, cityList.size() - 1);
//                根据天气真实情况定义背景
                    nightWeather = cityList.get(currentPosition).getArea_weather().getNight_weather();
                    dayWeather = cityList.get(currentPosition).getArea_weather().getDay_weather();
                    if (TextUtils.equals(cityList.get(currentPosition).getCity_info().getName_cn(), cityList.get(currentPosition).getCity_info().getDistrict_cn())) {
                        titleView.setText(cityList.get(currentPosition).getCity_info().getName_cn() + "市");
                    } else {
                        titleView.setText(cityList.get(currentPosition).getCity_info().getDistrict_cn() + "市" + cityList.get(currentPosition).getCity_info().getName_cn() + "区");
                    }
                    // The first background comes from the night text when isNight() is true and
                    // from the day text otherwise. The first of the four keywords found, in the
                    // order tested, picks the image, and no match falls back to the same image
                    // initView sets.
                    String night_weather = cityList.get(currentPosition).getArea_weather().getNight_weather();
                    String day_weather = cityList.get(currentPosition).getArea_weather().getDay_weather();
                    if (isNight()) {
                        if (night_weather.indexOf("雨") != -1) {
                            backgroundImage.setBackground(getResources().getDrawable(R.mipmap.icon_yu_bg));
                        } else if (night_weather.indexOf("晴") != -1) {
                            backgroundImage.setBackground(getResources().getDrawable(R.mipmap.icon_qing_bg));
                        } else if (night_weather.indexOf("阴") != -1) {
                            backgroundImage.setBackground(getResources().getDrawable(R.mipmap.icon_yin_bg));
                        } else if (night_weather.indexOf("雪") != -1) {
                            backgroundImage.setBackground(getResources().getDrawable(R.mipmap.icon_xue_bg));
                        } else {
                            backgroundImage.setBackground(getResources().getDrawable(R.mipmap.icon_qing_bg));
                        }

                    } else {

                        if (day_weather.indexOf("雨") != -1) {
                            backgroundImage.setBackground(getResources().getDrawable(R.mipmap.icon_yu_bg));
                        } else if (day_weather.indexOf("晴") != -1) {
                            backgroundImage.setBackground(getResources().getDrawable(R.mipmap.icon_qing_bg));
                        } else if (day_weather.indexOf("阴") != -1) {
                            backgroundImage.setBackground(getResources().getDrawable(R.mipmap.icon_yin_bg));
                        } else if (day_weather.indexOf("雪") != -1) {
                            backgroundImage.setBackground(getResources().getDrawable(R.mipmap.icon_xue_bg));
                        } else {
                            backgroundImage.setBackground(getResources().getDrawable(R.mipmap.icon_qing_bg));
                        }


                    }

                    // Pages are built only after title and background are set, and only for a
                    // non-empty list.
                    initPager();
                } else {
                    // With no cities, a placeholder title and a toast take the place of the pages.
                    titleView.setText("添加城市");
                    viewPager.removeAllViews();
                    ToastUtil.show("暂无数据");

                }
            }
        }, 0);
    }

    /**
     * 给出默认启动的位置
     */
    public static void start(Context context, int position) {
        // onCreate reads this index back from the "position" extra.
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        ActivityLauncher.startActivity(context, WeatherUI.class, false, bundle);
    }

    /**
     * Static, so callers need no instance. onCreate overwrites it from the launch extra, so it
     * steers the page only when called while the activity already exists, and it takes effect on
     * the next onResume reload.
     */
    public static void setCurrentPosition(int position) {
        currentPosition = position;
    }


}
