/*
 * Sends one request through clients built from the app's interceptors to a MockWebServer and
 * checks the headers the server recorded. send issues the call, checks that the body came back
 * unchanged and returns the recorded request. Each test enqueues exactly one response first,
 * because the server answers in queue order.
 */
package com.jaltavo.perpetualcalendar.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.jaltavo.perpetualcalendar.util.AppConfig;
import com.jaltavo.perpetualcalendar.util.ToastUtil;
import com.jaltavo.perpetualcalendar.util.UserInfoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * What each interceptor adds to a request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InterceptorsTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        // The plain Application set by @Config runs none of the app's own start-up, so ToastUtil
        // is given the application here.
        ToastUtil.init(RuntimeEnvironment.getApplication());
        // start() binds a free local port, and server.url builds request URLs on it.
        server = new MockWebServer();
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private RecordedRequest send(OkHttpClient client) throws Exception {
        okhttp3.Response response = client.newCall(new Request.Builder().url(server.url("/v1/user/info")).build()).execute();
        assertEquals("{\"Status\":200}", response.body().string());
        // takeRequest returns the request as the server received it, after every interceptor has
        // added its headers.
        return server.takeRequest();
    }

    @Test
    public void appServerRequestCarriesTokenAndDeviceId() throws Exception {
        UserInfoModel.setAccessToken("tok-1");
        UserInfoModel.setDeviceId("dev-1");
        server.enqueue(new MockResponse().setBody("{\"Status\":200}"));

        RecordedRequest request = send(new OkHttpClient.Builder()
                .addInterceptor(new AuthInterceptor()).addInterceptor(TokenInterceptor.INSTANCE).build());

        assertEquals("Bearer tok-1", request.getHeader("Authorization"));
        assertEquals("dev-1", request.getHeader("deviceid"));
    }

    @Test
    public void accountServerRequestBeforeLoginCarriesAppHeadersOnly() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"Status\":200}"));

        RecordedRequest request = send(new OkHttpClient.Builder()
                .addInterceptor(new AuthInterceptor()).addInterceptor(HeaderInterceptor.INSTANCE)
                .addInterceptor(LogInterceptor.INSTANCE).build());

        // This chain has no TokenInterceptor, so no Authorization header is expected, while the
        // app headers must be present, channel and appVersion taken from AppConfig.LogConfig.
        assertNull(request.getHeader("Authorization"));
        assertEquals("70", request.getHeader("appid"));
        assertEquals(AppConfig.LogConfig.channel, request.getHeader("channel"));
        assertEquals(AppConfig.LogConfig.version, request.getHeader("appVersion"));
    }
}
