package com.jaltavo.perpetualcalendar.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jaltavo.perpetualcalendar.bean.AdInfoRet;
import com.jaltavo.perpetualcalendar.bean.UserInfoRet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * Each value is read back, under its reader's name, as it was written.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserInfoModelTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ToastUtil.init(app);
    }

    @Test
    public void splashAdsWrittenBySetAppScreenAreReadByGetAppScreen() {
        AdInfoRet.BannerAdItem item = new AdInfoRet.BannerAdItem();
        item.setImgUrl("https://img.example/splash.png");
        ArrayList<AdInfoRet.BannerAdItem> list = new ArrayList<>();
        list.add(item);

        UserInfoModel.setAppScreen(list);
        assertEquals("https://img.example/splash.png", UserInfoModel.getAppScreen().get(0).getImgUrl());

        UserInfoModel.setAppScreen(null);
        assertTrue(UserInfoModel.getAppScreen().isEmpty());
    }

    @Test
    public void accessTokenIsTheTokenReadAndMakesTheUserLoggedIn() {
        assertFalse(UserInfoModel.isLogin());
        UserInfoModel.setAccessToken("token-1");
        assertEquals("token-1", UserInfoModel.getToken());

        UserInfoRet info = new UserInfoRet();
        info.setNickName("游客");
        UserInfoModel.saveUserInfo(info, true);
        assertTrue(UserInfoModel.isLogin());
        assertEquals("游客", UserInfoModel.getNickName());
    }

    @Test
    public void oneTimeFlagsStartTrueAndStayCleared() {
        assertTrue(UserInfoModel.getExchangeGuide());
        UserInfoModel.setExchangeGuide(false);
        assertFalse(UserInfoModel.getExchangeGuide());

        assertTrue(UserInfoModel.isProtocolShown());
        UserInfoModel.setProtocolShown(false);
        assertFalse(UserInfoModel.isProtocolShown());
    }

    @Test
    public void savedCityIsWhatPrefsManagerReadsAsCity() {
        UserInfoModel.saveCity("长沙市");
        assertEquals("长沙市", PrefsManager.getInstance().getString("city"));
    }

    @Test
    public void calendarTextAndServerTimeAreReadBack() {
        UserInfoModel.setCalendarTitle("签到提醒");
        UserInfoModel.setCalendarContent("今天的金币还没领");
        UserInfoModel.saveServerTime(1700000000L);
        assertEquals("签到提醒", UserInfoModel.getCalendarTitle());
        assertEquals("今天的金币还没领", UserInfoModel.getCalendarContent());
        assertEquals(1700000000L, UserInfoModel.getLastServerTime());
    }

    @Test
    public void fetchedDeviceTokenIsThePushTokenRead() {
        assertEquals("", UserInfoModel.getJpushToken());
        DeviceUtils.fetchDeviceToken(app);
        assertEquals(DeviceUtils.instance.getDeviceId(app), UserInfoModel.getJpushToken());
        assertFalse(UserInfoModel.getJpushToken().isEmpty());
    }
}
