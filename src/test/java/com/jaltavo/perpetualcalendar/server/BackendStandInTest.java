package com.jaltavo.perpetualcalendar.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jaltavo.perpetualcalendar.bean.AddCoinRet;
import com.jaltavo.perpetualcalendar.bean.GetGoldIsRet;
import com.jaltavo.perpetualcalendar.bean.GetToKenRet;
import com.jaltavo.perpetualcalendar.bean.LunarCalendarRet;
import com.jaltavo.perpetualcalendar.bean.MyCityRet;
import com.jaltavo.perpetualcalendar.bean.SearChCityRet;
import com.jaltavo.perpetualcalendar.bean.StartRet;
import com.jaltavo.perpetualcalendar.bean.UserInfoRet;
import com.jaltavo.perpetualcalendar.bean.WeatherRet;
import com.jaltavo.perpetualcalendar.bean.addCityRet;
import com.jaltavo.perpetualcalendar.bean.mine.BaseBean;
import com.jaltavo.perpetualcalendar.bean.mine.GoldDetailsBean;
import com.jaltavo.perpetualcalendar.bean.mine.GoldInfoBean;
import com.jaltavo.perpetualcalendar.network.ApiService;
import com.jaltavo.perpetualcalendar.network.AuthInterceptor;
import com.jaltavo.perpetualcalendar.network.HeaderInterceptor;
import com.jaltavo.perpetualcalendar.network.LogInterceptor;
import com.jaltavo.perpetualcalendar.network.Response;
import com.jaltavo.perpetualcalendar.network.TokenInterceptor;
import com.jaltavo.perpetualcalendar.network.XtmLoginService;
import com.jaltavo.perpetualcalendar.network.XtmLunarWeathService;
import com.jaltavo.perpetualcalendar.util.ToastUtil;
import com.jaltavo.perpetualcalendar.util.UserInfoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;

/**
 * The backend stand-in, running on a loopback port, answers the app's own three service
 * interfaces, built the way App builds them (same interceptors, Gson and RxJava adapters).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackendStandInTest {

    private BackendStandIn standIn;
    private ApiService api;
    private XtmLoginService login;
    private XtmLunarWeathService lunarWeather;

    @Before
    public void setUp() throws Exception {
        ToastUtil.init(RuntimeEnvironment.getApplication());
        standIn = new BackendStandIn().start(0);
        String host = "http://127.0.0.1:" + standIn.port();
        api = service(host + "/v1.2.4/", 20, 20, 30, TokenInterceptor.INSTANCE).create(ApiService.class);
        login = service(host + "/v1/", 10, 10, 30, HeaderInterceptor.INSTANCE).create(XtmLoginService.class);
        lunarWeather = service(host + "/v1.2.4/", 20, 20, 30, LogInterceptor.INSTANCE).create(XtmLunarWeathService.class);
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    private static Retrofit service(String baseUrl, int connect, int read, int write, Interceptor second) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(connect, TimeUnit.SECONDS)
                .readTimeout(read, TimeUnit.SECONDS)
                .writeTimeout(write, TimeUnit.SECONDS)
                .addInterceptor(new AuthInterceptor())
                .addInterceptor(second)
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    private static <T> Response<T> get(Observable<Response<T>> call) {
        return call.toBlocking().single();
    }

    /** The splash path: start config hands out a device id, the device signs in with it. */
    private String signIn() {
        Response<StartRet> start = get(api.fetchStartConfig("1080", "1920"));
        assertEquals(200, start.Status);
        assertEquals(0, start.Result.getStopServer().getCode());
        String deviceId = start.Result.getDeviceId();
        assertFalse(deviceId.isEmpty());
        UserInfoModel.setDeviceId(deviceId);

        Response<GetToKenRet> token = get(login.getToken(deviceId, "calendar"));
        assertEquals(200, token.Status);
        UserInfoModel.setAccessToken(token.Result.getAccess_token());

        Response<UserInfoRet> info = get(login.getUserInfo());
        assertEquals(200, info.Status);
        assertFalse(info.Result.getUserId().isEmpty());
        return info.Result.getUserId();
    }

    @Test
    public void loginThenCoinsAreAddedCountedAndAWithdrawalBeyondTheCashIsRefused() {
        Response<UserInfoRet> anonymous = get(login.getUserInfo());
        assertNotEquals(200, anonymous.Status);
        assertFalse(anonymous.ErrorMsg.isEmpty());

        String userId = signIn();
        String deviceId = UserInfoModel.getDeviceId();
        Response<GetToKenRet> again = get(login.getToken(deviceId, "calendar"));
        UserInfoModel.setAccessToken(again.Result.getAccess_token());
        assertEquals("same device, same user", userId, get(login.getUserInfo()).Result.getUserId());

        Response<GetGoldIsRet> before = get(api.fetchGoldInfo());
        assertEquals(200, before.Status);
        assertEquals("0", before.Result.getInfo().getBalanceCoin());

        Response<AddCoinRet> added = get(api.addCoin(8, 0, 0, ""));
        assertEquals(200, added.Status);
        int coins = Integer.parseInt(added.Result.getCoinCount());
        assertTrue(coins > 0);
        assertTrue(added.Result.getSeconds() > 0);
        assertEquals(String.valueOf(coins), get(api.fetchGoldInfo()).Result.getInfo().getBalanceCoin());

        Response<AddCoinRet> tooSoon = get(api.addCoin(8, 0, 0, ""));
        assertEquals(202, tooSoon.Status);
        assertTrue(tooSoon.Result.getSeconds() > 0);
        assertEquals(String.valueOf(coins), get(api.fetchGoldInfo()).Result.getInfo().getBalanceCoin());

        Response<GoldDetailsBean> records = get(api.fetchGoldDetails(1, 20));
        assertEquals(1, records.Result.getList().size());
        assertEquals("+" + coins, records.Result.getList().get(0).getCount());

        Response<BaseBean> withdraw = get(api.withdrawCash("1"));
        assertNotEquals(200, withdraw.Status);
        assertFalse(withdraw.Result.getErrorMsg().isEmpty());
        Response<GoldInfoBean> after = get(api.fetchGoldInfoRecord());
        assertEquals("0.00", after.Result.getInfo().getWithdrawCash());
        assertEquals(String.valueOf(coins), after.Result.getInfo().getBalanceCoin());
    }

    @Test
    public void citiesAreFoundAddedListedAndDeletedButTheLastOneStays() {
        signIn();
        Response<SearChCityRet> found = get(lunarWeather.searchCity("广州市"));
        assertEquals(200, found.Status);
        SearChCityRet.CityListBean guangzhou = found.Result.getCity_list().get(0);
        assertEquals("广州", guangzhou.getCity_name());
        assertEquals("440100", guangzhou.getArea_list().get(0).getId());
        boolean hasTianhe = false;
        for (SearChCityRet.CityListBean.AreaListBean a : guangzhou.getArea_list()) {
            hasTianhe |= a.getId().equals("440106");
        }
        assertTrue(hasTianhe);
        assertTrue(get(lunarWeather.searchCity("没有这个地方")).Result.getCity_list().isEmpty());

        assertEquals(200, get(lunarWeather.addCity("440106", "")).Status);
        Response<addCityRet> located = get(lunarWeather.addCity("440100", "1"));
        assertEquals(200, located.Status);
        assertFalse(located.Result.getMsg().isEmpty());
        assertNotEquals(200, get(lunarWeather.addCity("440106", "")).Status);

        List<MyCityRet.ListInfoBean> mine = get(lunarWeather.getMyCityList()).Result.getList_info();
        assertEquals(2, mine.size());
        assertEquals("440100", mine.get(0).getCity_info().getId());
        assertEquals("广州", mine.get(0).getCity_info().getName_cn());
        assertEquals("广州", mine.get(0).getCity_info().getDistrict_cn());
        assertEquals("天河", mine.get(1).getCity_info().getName_cn());
        assertEquals("广州", mine.get(1).getCity_info().getDistrict_cn());
        assertNotNull(mine.get(1).getArea_weather().getIndex().getClothes().getTitle());
        int high = Integer.parseInt(mine.get(0).getArea_weather().getDay_air_temperature());
        int low = Integer.parseInt(mine.get(0).getArea_weather().getNight_air_temperature());
        assertTrue(high > low);

        Response<WeatherRet> now = get(lunarWeather.weatherNow("天河"));
        assertEquals(200, now.Status);
        assertFalse(now.Result.getNow().getWeather().isEmpty());

        Response<addCityRet> deleted = get(lunarWeather.deleteCity("440106"));
        assertEquals(200, deleted.Status);
        assertEquals(1, get(lunarWeather.getMyCityList()).Result.getList_info().size());
        Response<addCityRet> last = get(lunarWeather.deleteCity("440100"));
        assertNotEquals(200, last.Status);
        assertFalse(last.ErrorMsg.isEmpty());
        assertEquals(1, get(lunarWeather.getMyCityList()).Result.getList_info().size());
    }

    @Test
    public void almanacOfTwoDates() {
        LunarCalendarRet.AlmanacInfoBean may1 = get(lunarWeather.getLunarCalendar("2020-5-1")).Result.getAlmanacInfo();
        assertEquals("四月初九", may1.getLunar());
        assertEquals("星期五", may1.getWeek2());
        assertEquals("庚子", may1.getFourPillarsYear());
        assertEquals("庚辰", may1.getFourPillarsMonth());
        assertEquals("甲辰", may1.getFourPillarsDay());
        assertTrue(may1.getDaySuitable().contains("出行"));
        assertEquals("诸事不宜", may1.getDayAvoid());
        assertEquals("2020-4-30", may1.getBeforeDay());
        assertEquals("2020-5-2", may1.getAfterDay());
        assertEquals("2020-5-1", may1.getSolar());
        List<LunarCalendarRet.AlmanacInfoBean.TimeArrBean> periods = may1.getTimeArr();
        assertEquals(12, periods.size());
        assertEquals("子", periods.get(0).getLunarStr());
        assertEquals("甲子", periods.get(0).getFourPillarsTimeStr());
        assertEquals("亥", periods.get(11).getLunarStr());
        int now = 0;
        for (LunarCalendarRet.AlmanacInfoBean.TimeArrBean p : periods) {
            now += p.getIsnow();
            assertTrue(p.getGoodOrBadStatus().equals("吉") || p.getGoodOrBadStatus().equals("凶"));
        }
        assertEquals(1, now);

        LunarCalendarRet.AlmanacInfoBean newYear = get(lunarWeather.getLunarCalendar("2024-2-10")).Result.getAlmanacInfo();
        assertEquals("正月初一", newYear.getLunar());
        assertEquals("星期六", newYear.getWeek2());
        assertEquals("甲辰", newYear.getFourPillarsYear());
        assertEquals("丙寅", newYear.getFourPillarsMonth());
        assertEquals("甲辰", newYear.getFourPillarsDay());
        assertNotEquals(may1.getDaySuitable(), newYear.getDaySuitable());
    }
}
