/*
 * Shows the user's saved cities and the weather for the current location, and lets the user delete
 * a city or open the add-city screen. The city list is fetched with getMyCityList on create and
 * again on every resume, and a delete reloads it once the server confirms. Location updates come
 * from the shared AppHelper, which is registered in onStart and released in onStop. A usable fix
 * calls loadWeather for its city and showLocation, which goes through a background thread and
 * View.post to set the header text on the main thread. Showing a fix also stops the helper.
 */
package com.jaltavo.perpetualcalendar.ui.activity.calendar;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.cs.calculate.R;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.jaeger.library.StatusBarUtil;
import com.jaltavo.perpetualcalendar.App;
import com.jaltavo.perpetualcalendar.BaseActivity;
import com.jaltavo.perpetualcalendar.bean.MyCityRet;
import com.jaltavo.perpetualcalendar.bean.WeatherRet;
import com.jaltavo.perpetualcalendar.bean.addCityRet;
import com.jaltavo.perpetualcalendar.adapter.MyCityAdapter;
import com.jaltavo.perpetualcalendar.location.AppHelper;
import com.jaltavo.perpetualcalendar.network.RequestHelper;
import com.jaltavo.perpetualcalendar.network.Response;
import com.jaltavo.perpetualcalendar.network.ResponseSubscriber;
import com.jaltavo.perpetualcalendar.util.ActivityLauncher;
import com.jaltavo.perpetualcalendar.util.ToastUtil;
import com.jaltavo.perpetualcalendar.util.WeatherIcons;

import java.util.ArrayList;
import java.util.List;

public class CityManagementUI extends BaseActivity implements View.OnClickListener {

    private RelativeLayout weatherLayout;
    TextView cityText;
    private TextView temperatureText;
    private ImageView weatherIcon;
    private ImageView backButton;
    private EditText searchInput;
    TextView roadText;
    private RelativeLayout addCityLayout;
    private LRecyclerView cityList;
    private MyCityAdapter cityAdapter;
    private LRecyclerViewAdapter recyclerAdapter;
    /**
     * Replaced by a new empty list at the start of each loadCityList and by the server's list on
     * success, so it can be empty between a request and its response.
     */
    private List<MyCityRet.ListInfoBean> cities = new ArrayList<>();

    /**
     * Shared location helper taken from App in onStart; LocationUpdateRunnable reaches it through
     * the activity to stop locating once a city is shown.
     */
    AppHelper helper;

    /**
     * Must run after setContentView; until it has bound cityText, showLocation does nothing.
     */
    private void initView() {
        backButton = findViewById(R.id.toolbar_back);
        backButton.setOnClickListener(this);

        weatherLayout = findViewById(R.id.rl_address_weather);
        weatherLayout.setOnClickListener(this);
        cityText = findViewById(R.id.tv_city_shiqu);
        temperatureText = findViewById(R.id.tv_wendu);
        roadText = findViewById(R.id.tv_luduan);
        weatherIcon = findViewById(R.id.iv_tianqi);

        searchInput = findViewById(R.id.ed_search);
        searchInput.setOnClickListener(this);

        addCityLayout = findViewById(R.id.rl_add_city);
        addCityLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The search box and the add-city row both open AddCityUI; tapping the weather header or
        // the back arrow closes this screen.
        switch (v.getId()) {
            case R.id.ed_search:
                AddCityUI.Companion.start(this);
                break;
            case R.id.rl_add_city:
                AddCityUI.Companion.start(this);
                break;
            case R.id.rl_address_weather:
                finish();
                break;
            case R.id.toolbar_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_management_ui);
        // Keeps the soft keyboard hidden on entry; a tap on the search field opens another screen
        // instead of taking input here.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.white));
        StatusBarUtil.setLightMode(this);
        setTitleBarColor(R.color.white);
        setTitle("城市管理");
        setTitleTextColor(R.color.txt_333);
        setBackSrc(R.mipmap.icon_city_management_back);
        initView();
        // The onNext of loadCityList writes into cityAdapter, which setupCityList creates on the
        // next line.
        loadCityList();
        setupCityList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the foreground so the list matches the server after other
        // screens have run; on first launch this is a second request after the one from onCreate.
        loadCityList();
    }


    @Override
    protected void onStart() {
        super.onStart();

        //百度定位
        helper = App.instance.getHelper();
        // Registered here and unregistered in onStop, so location callbacks reach this activity
        // only between onStart and onStop.
        helper.registerListener(locationListener);

        // The "from" extra defaults to 0 when absent, as with launch; 0 resets the helper to its
        // default option, and every value then reaches the start call below.
        int from = getIntent().getIntExtra("from", 0);
        if (from == 0) {
            helper.setOption(helper.getDefaultOption());
        } else if (from == 1) {
            helper.start();
        }
        helper.start();
    }

    @Override
    protected void onStop() {
        // Unregisters before stopping, so no later callback touches this activity's views.
        helper.unregisterListener(locationListener);
        helper.stop();
        super.onStop();
    }

    private void setupCityList() {
        cityList = findViewById(R.id.list);
        cityAdapter = new MyCityAdapter(this);
        cityAdapter.setListener(new MyCityAdapter.CityActionListener() {
            @Override
            public void onDeleteClick(int position) {
                Log.e("----------", "onDel: ");
                // At least one city must remain; with one city, or none before the list has
                // loaded, the delete is refused with a toast.
                if(cities.size() > 1){
                    // Deletes by the city_info id of the row at this position in cities; the list
                    // is refreshed only after the server replies with status 200.
                    deleteCity(cities.get(position).getCity_info().getId());
                }else{
                    ToastUtil.show("至少保留一个城市!");
                }
            }

            @Override
            public void onItemClick(int position) {
                Log.e("----------", "onTop: ");
                // Stores the tapped position through WeatherUI's static setter, then closes this
                // screen.
                WeatherUI.setCurrentPosition(position);
                finish();
            }
        });
        recyclerAdapter = new LRecyclerViewAdapter(cityAdapter);
        cityList.setAdapter(recyclerAdapter);
        cityList.setLayoutManager(new LinearLayoutManager(this));
        // Pull-to-refresh and load-more are off; the list changes only through loadCityList.
        cityList.setPullRefreshEnabled(false);
        cityList.setLoadMoreEnabled(false);
    }

    /**
     * A fix that passes the check fills weather and header; diagnostic callbacks build a text and
     * report it as a failure.
     */
    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    // 167 表示定位服务端出错
                    if (location != null && location.getLocType() != 167 && location.getCity() != null) {
                        // Reached only for a non-null location with a city whose getLocType() is not 167.
                        // Type 1 also stops location once the text is set.
                        String city = location.getCity();
                        String road = location.getStreet();
                        // The two updates are independent: loadWeather fills temperature and icon
                        // when its response returns, and showLocation fills the city and road
                        // text.
                        loadWeather(city);
                        showLocation(city, road, 1);
                    }
                }

                @Override
                public void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState) {
                    super.onConnectHotSpotMessage(connectWifiMac, hotSpotState);
                }

                @Override
                public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
                    super.onLocDiagnosticMessage(locType, diagnosticType, diagnosticMessage);
                    // Starts with a fixed prefix and appends a message only for the locType and
                    // diagnosticType pairs listed below; any other pair leaves just the prefix.
                    StringBuffer sb = new StringBuffer(256);
                    sb.append("诊断结果: ");
                    if (locType == 161) {
                        if (diagnosticType == 1) {
                            sb.append("网络定位成功，没有开启GPS，建议打开GPS会更好");
                            sb.append("\n" + diagnosticMessage);
                        } else if (diagnosticType == 2) {
                            sb.append("网络定位成功，没有开启Wi-Fi，建议打开Wi-Fi会更好");
                            sb.append("\n" + diagnosticMessage);
                        }
                    } else if (locType == 67){
                        if (diagnosticType == 3) {
                            sb.append("定位失败，请您检查您的网络状态");
                            sb.append("\n" + diagnosticMessage);
                        }
                    } else if (locType == 62) {
                        if (diagnosticType == 4) {
                            sb.append("定位失败，无法获取任何有效定位依据");
                            sb.append("\n" + diagnosticMessage);
                        } else if (diagnosticType == 5) {
                            sb.append("定位失败，无法获取有效定位依据，请检查运营商网络或者Wi-Fi网络是否正常开启，尝试重新请求定位");
                            sb.append(diagnosticMessage);
                        } else if (diagnosticType == 6) {
                            sb.append("定位失败，无法获取有效定位依据，请尝试插入一张sim卡或打开Wi-Fi重试");
                            sb.append("\n" + diagnosticMessage);
                        } else if (diagnosticType == 7) {
                            sb.append("定位失败，飞行模式下无法获取有效定位依据，请关闭飞行模式重试");
                            sb.append("\n" + diagnosticMessage);
                        } else if (diagnosticType == 9) {
                            sb.append("定位失败，无法获取任何有效定位依据");
                            sb.append("\n" + diagnosticMessage);
                        }
                    } else if (locType == 167) {
                        if (diagnosticType == 8) {
                            sb.append("定位失败，请确认您定位的开关打开状态，是否赋予APP定位权限");
                            sb.append("\n" + diagnosticMessage);
                        }
                    }
                    // Every diagnostic but 161, which follows a network fix, is passed on as type 2.
                    if (locType != 161) {
                        showLocation(sb.toString(), "", 2);
                    }
                }
            };

    /**
     * Fetches current weather by city name. On status 200 it shows the night and day temperatures
     * as night°/day°, so night 12 and day 20 give "12°/20°", and it picks the icon from the
     * current weather text. Other statuses leave temperature and icon unchanged.
     */
    public void loadWeather(String city) {
        RequestHelper.INSTANCE.request(App.xtmLunarWeathService.weatherNow(city), new ResponseSubscriber<WeatherRet>(this, false, false, false) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(Response<WeatherRet> response) {
                super.onNext(response);
                if (response.Status != 200) {
                    return;
                }
                temperatureText.setText((response.Result.getToday().getNight_air_temperature()) + "°/" + (response.Result.getToday().getDay_air_temperature()) + "°");
                String todayWeather = response.Result.getNow().getWeather();
                WeatherIcons.setWeatherIcon(CityManagementUI.this,todayWeather,weatherIcon);
            }
        }, 0L);
    }


    public void loadCityList() {
        // Clearing the list first means delete clicks are refused until the new list arrives; a
        // non-200 response keeps it empty and leaves the adapter untouched.
        cities = new ArrayList<>();
        RequestHelper.INSTANCE.request(App.xtmLunarWeathService.getMyCityList(), new ResponseSubscriber<MyCityRet>(this, false, false, false) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(Response<MyCityRet> response) {
                super.onNext(response);
                if (response.Status != 200) {
                    return;
                }
                // The delete and item listeners use adapter positions to index cities, so both
                // come from the same response.
                cities = response.Result.getList_info();
                cityAdapter.setDataList(cities);
            }
        }, 0L);
    }

    /**
     * Starts without extras, so onStart reads "from" as 0.
     */
    public static void launch(Context context) {
        ActivityLauncher.startActivity(context, CityManagementUI.class, false, null);
    }

    /**
     * type 1 means text is a city name and road is set. Type 2 means a failure, shown with
     * fixed text.
     */
    public void showLocation(final String text, final String road, final int type) {
        // A failure to start the thread is printed, not rethrown.
        try {
            if (null != cityText) {
                new Thread(new LocationUpdateTask(CityManagementUI.this,type,text,road)).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on its own thread only to post a LocationUpdateRunnable onto cityText, which runs it on
     * the main thread where the views can be changed.
     */
    class LocationUpdateTask implements Runnable {
        private CityManagementUI cityUI;
        private int type;
        private String city;
        private String road;

        public LocationUpdateTask(CityManagementUI cityUI, int type, String city, String road) {
            this.cityUI = cityUI;
            this.type = type;
            this.city = city;
            this.road = road;
        }

        @Override
        public void run() {
            cityText.post(new LocationUpdateRunnable(cityUI,type,city,road));
        }
    }

    /**
     * Applies one location result on the main thread; types other than 1 and 2 change nothing.
     */
    class LocationUpdateRunnable implements  Runnable{

        private CityManagementUI cityUI;
        private int type;
        private String city;
        private String road;

        public LocationUpdateRunnable(CityManagementUI cityUI, int type, String city, String road) {
            this.cityUI = cityUI;
            this.type = type;
            this.city = city;
            this.road = road;
        }

        @Override
        public void run() {
            if (this.type == 1) {
                cityText.setText(this.city);
                roadText.setText(this.road);
                //UI操作完成就停止定位
                this.cityUI.helper.stop();
            } else if(this.type == 2) {
                cityText.setText("获取位置失败");
            }
        }
    }

    /**
     * Asks the server to delete a city by id. On 200 it shows the server's message and reloads the
     * list; otherwise it shows ErrorMsg. The local list is never edited directly.
     */
    public void deleteCity(String id) {
        RequestHelper.INSTANCE.request(App.xtmLunarWeathService.deleteCity(id), new ResponseSubscriber<addCityRet>(this, true, true, false) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(Response<addCityRet> response) {
                super.onNext(response);
                if (response.Status != 200) {
                    ToastUtil.show(response.ErrorMsg);
                } else {
                    ToastUtil.show(response.Result.getMsg());
                    loadCityList();
                }
            }
        }, 0L);
    }

}
