/*
 * Lets the user pick a district to add as a city. It runs in two modes, set by the launch extras.
 * In type 1 the name is a city and its districts load at once. In any other type the name is a
 * province: its cities load, and tapping one marks it checked, reveals the district panel and
 * loads that city's districts. Tapping a district sends addCity with the district id. On status
 * 200 it shows the server message and closes both AddCityUI's current activity and this one. Each
 * response replaces areaList or cityList, and click handlers index into them by position.
 */
package com.jaltavo.perpetualcalendar.ui.activity.calendar;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cs.calculate.R;
import com.jaeger.library.StatusBarUtil;
import com.jaltavo.perpetualcalendar.App;
import com.jaltavo.perpetualcalendar.BaseActivity;
import com.jaltavo.perpetualcalendar.adapter.AreaCityAdapter;
import com.jaltavo.perpetualcalendar.adapter.ProvCityAdapter;
import com.jaltavo.perpetualcalendar.bean.ProvRet;
import com.jaltavo.perpetualcalendar.bean.SearChCityRet;
import com.jaltavo.perpetualcalendar.bean.addCityRet;
import com.jaltavo.perpetualcalendar.network.RequestHelper;
import com.jaltavo.perpetualcalendar.network.Response;
import com.jaltavo.perpetualcalendar.network.ResponseSubscriber;
import com.jaltavo.perpetualcalendar.util.ActivityLauncher;
import com.jaltavo.perpetualcalendar.util.ToastUtil;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加城市界面
 */
public class AddCityNextUI extends BaseActivity {

    private LinearLayout cityLayout;
    private LinearLayout provLayout;
    private TextView cityNameText;
    private TextView provNameText;
    private RecyclerView cityRecycler;
    private RecyclerView provRecycler;

    /**
     * 1 selects city mode and any other value province mode. Read from the extras before
     * initView() runs.
     */
    private int pageType;
    /**
     * Holds a city name in city mode and a province name otherwise.
     */
    private String cityName;

    private AreaCityAdapter cityAdapter;
    private ProvCityAdapter provAdapter;

    /**
     * Starts empty. loadAreaList() replaces it and hands the same list to cityAdapter, so a click
     * position maps to the same entry in both.
     */
    private List<SearChCityRet.CityListBean.AreaListBean> areaList = new ArrayList<>();
    /**
     * Replaced by loadCityList(). Its checke flags drive which city cell appears selected.
     */
    private List<ProvRet.ProvListBean.CityListBean> cityList = new ArrayList<>();

    private void initView() {
        cityLayout = findViewById(R.id.ll_city);
        provLayout = findViewById(R.id.ll_prov);
        cityNameText = findViewById(R.id.tv_name);
        provNameText = findViewById(R.id.tv_prov_name);
        //城市下的区列表
        cityRecycler = findViewById(R.id.rc_city);
        GridLayoutManager cityLayoutManager = new GridLayoutManager(this, 4);
        cityRecycler.setLayoutManager(cityLayoutManager);
        // Starts with no data. In province mode cityName is still the province name until a city
        // tap calls setCityName().
        cityAdapter = new AreaCityAdapter(this, R.layout.city_item_layout,null,cityName);
        cityRecycler.setAdapter(cityAdapter);
        cityAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes areaList, which is correct only while areaList is the list the
                // adapter is showing.
                addCity(areaList.get(position).getId());
            }
        });

        //省份下的城市列表
        provRecycler = findViewById(R.id.rc_prov);
        GridLayoutManager provLayoutManager = new GridLayoutManager(this, 4);
        provRecycler.setLayoutManager(provLayoutManager);
        provAdapter = new ProvCityAdapter(this, R.layout.city_item_layout, null);
        provRecycler.setAdapter(provAdapter);
        provAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                cityLayout.setVisibility(View.VISIBLE);
                // The district panel title is the tapped city name with "市" appended.
                cityNameText.setText(""+cityList.get(position).getCity_name()+"市");
                cityAdapter.setCityName(cityList.get(position).getCity_name());

                // Leaves exactly one city checked. For example, tapping position 2 of 5 sets
                // checke to 1 on index 2 and 0 on the other four.
                for (int i = 0; i < cityList.size(); i++) {
                    if(position == i){
                        //选中
                        cityList.get(i).setChecke(1);
                    }else{
                        //未选中
                        cityList.get(i).setChecke(0);
                    }
                }

                // Re-binds the list so the changed check marks are drawn.
                provAdapter.setNewData(cityList);
                // Districts of the tapped city replace the district grid when the response
                // arrives.
                loadAreaList(cityList.get(position).getCity_name());
            }
        });

        // City mode hides the province panel and loads districts directly. Province mode hides the
        // district panel until a city is tapped.
        if(pageType == 1){
            cityNameText.setText(cityName+"市");
            cityLayout.setVisibility(View.VISIBLE);
            provLayout.setVisibility(View.GONE);
            loadAreaList(cityName);
        }else{
            provNameText.setText(cityName);
            cityLayout.setVisibility(View.GONE);
            provLayout.setVisibility(View.VISIBLE);
            loadCityList(cityName);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_city_proper_ui);

        // getExtras() is non-null when started through launch(), which always puts both keys. A
        // missing "type" reads as 0, which means province mode.
        Bundle extras = getIntent().getExtras();
        cityName = extras.getString("city");
        pageType = extras.getInt("type");

        StatusBarUtil.setColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setLightMode(this);
        setTitleBarColor(R.color.white);
        setTitle("添加城市");
        setTitleTextColor(R.color.txt_333);
        setBackSrc(R.mipmap.icon_city_management_back);
        // Must run after the extras are read, because it branches on pageType and uses cityName.
        initView();
    }


    /**
     * 查询城市下面的区
     * @param city
     */

    public void loadAreaList(String city){
        // Loads the districts of the first matching city. Any status other than 200, or an empty
        // city_list, keeps the current list.
        RequestHelper.INSTANCE.request(App.xtmLunarWeathService.searchCity(city),
                new ResponseSubscriber<SearChCityRet>(this, false, false, false) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                    }

                    @Override
                    public void onNext(Response<SearChCityRet> value) {
                        super.onNext(value);
                        if (value.Status != HttpURLConnection.HTTP_OK || value.Result.getCity_list().isEmpty()) {
                            return;
                        }
                        // Only the first matching city is used, and its area list becomes both
                        // areaList and the adapter data.
                        areaList  = value.Result.getCity_list().get(0).getArea_list();
                        cityAdapter.setNewData(areaList);

                    }
                }, 0);
    }

    /**
     * Packs the name under "city" and the mode under "type", the keys onCreate() reads back.
     */
    public static void launch(Context context, String cityName, int pageType){
        Bundle data = new Bundle();
        data.putInt("type",pageType);
        data.putString("city",cityName);
        ActivityLauncher.startActivity(context, AddCityNextUI.class, false, data);
    }

    /**
     * 获取城市的接口
     * @param provName
     */
    public void loadCityList(String provName){
        // Loads the cities of the first matching province. Any status other than 200, or an empty
        // prov_list, is ignored.
        RequestHelper.INSTANCE.request(App.xtmLunarWeathService.searchProv(provName),
                new ResponseSubscriber<ProvRet>(this, false, false, false) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                    }

                    @Override
                    public void onNext(Response<ProvRet> value) {
                        super.onNext(value);
                        if (value.Status != HttpURLConnection.HTTP_OK || value.Result.getProv_list().isEmpty()) {
                            return;
                        }

                        // Only the first matching province is used, and its city list becomes both
                        // cityList and the adapter data.
                        cityList = value.Result.getProv_list().get(0).getCity_list();
                        //重置选中状态并更新数据
                        for (int i = 0; i < cityList.size(); i++) {
                           cityList.get(i).setChecke(0);
                        }
                        provAdapter.setNewData(cityList);
                    }
                }, 0);
    }


    /**
     * 添加城市接口
     */
    public void addCity(String areaId){
        RequestHelper.INSTANCE.request(App.xtmLunarWeathService.addCity(""+areaId,""),
                new ResponseSubscriber<addCityRet>(this, false, false, false) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                    }

                    @Override
                    public void onNext(Response<addCityRet> value) {
                        super.onNext(value);
                        // Success closes AddCityUI's current activity through App and then this
                        // screen, returning past both pages.
                        if (value.Status == HttpURLConnection.HTTP_OK) {
                            ToastUtil.show(value.Result.getMsg());
                            App.instance.finishActivity(AddCityUI.Companion.getCurrentActivity());
                            AddCityNextUI.this.finish();
                        }else{
                            // Any other status shows the server's error text and keeps the screen
                            // open.
                            ToastUtil.show(value.ErrorMsg);
                        }
                    }
                }, 0);
    }

}
