package com.jaltavo.perpetualcalendar.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jaltavo.perpetualcalendar.bean.AdInfoRet;
import com.jaltavo.perpetualcalendar.bean.WeatherRet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Server JSON goes through Retrofit and Gson into the envelope and the beans the screens read.
 */
public class ResponseDecodingTest {

    private MockWebServer server;
    private Retrofit retrofit;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        retrofit = new Retrofit.Builder()
                .baseUrl(server.url("/v1.2.4/"))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void adInfoEnvelopeIsDecoded() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"Status\":200,\"ServerTime\":1700000000,\"ErrorMsg\":\"\","
                + "\"Result\":{\"list\":[{\"name\":\"活动\",\"imgUrl\":\"http://img/1.png\",\"jumpUrl\":\"calendar://app/task\","
                + "\"advType\":\"normal\",\"showStartTime\":1690000000,\"showEndTime\":1710000000,\"lTime\":5}]}}"));

        Response<AdInfoRet> response = retrofit.create(ApiService.class)
                .fetchAdInfoByTag("IndexNewerPopup").toBlocking().single();

        assertEquals(200, response.Status);
        assertEquals(1700000000L, response.ServerTime);
        AdInfoRet.BannerAdItem item = response.Result.getList().get(0);
        assertEquals("http://img/1.png", item.getImgUrl());
        assertEquals("calendar://app/task", item.getJumpUrl());
        assertEquals("normal", item.getAdvType());
        assertEquals(1710000000L, item.getShowEndTime());
        assertEquals(5, (int) item.getLTime());

        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/v1.2.4/App/Adv/getInfoByCateTag", request.getPath());
        assertEquals("cateTag=IndexNewerPopup", request.getBody().readUtf8());
    }

    @Test
    public void failedEnvelopeCarriesTheMessage() throws Exception {
        server.enqueue(new MockResponse().setBody(
                "{\"Status\":500,\"Result\":null,\"ServerTime\":1700000000,\"ErrorMsg\":\"城市不存在\"}"));

        Response<WeatherRet> response = retrofit.create(XtmLunarWeathService.class)
                .weatherNow("北京").toBlocking().single();

        assertEquals(500, response.Status);
        assertEquals("城市不存在", response.ErrorMsg);
        assertNull(response.Result);
        assertEquals("/v1.2.4/weather/now?city=%E5%8C%97%E4%BA%AC", server.takeRequest().getPath());
    }
}
