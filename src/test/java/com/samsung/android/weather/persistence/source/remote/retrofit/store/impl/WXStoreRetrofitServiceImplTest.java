/*
 * Runs WXStoreRetrofitServiceImpl's update check against an OkHttp client whose interceptor
 * records each request and answers with the XML held in reply, so each test sets reply before
 * calling check. setUp puts this client into the provider's private static field by reflection,
 * and tearDown sets that field back to null. The tests read the query parameters from the request
 * URL and the fields parsed from the XML and from the JSON in extraValue.
 */
package com.samsung.android.weather.persistence.source.remote.retrofit.store.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.samsung.android.weather.domain.entity.sub.WXUpdateCheckInfo;
import com.samsung.android.weather.persistence.source.remote.retrofit.store.WXStoreRetrofitServiceProvider;
import com.samsung.android.weather.persistence.source.remote.service.store.impl.WXStoreMapperImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The weather app's store update check: the request sent to the app store and its XML reply
 * (with the optional JSON extraValue) turned into WXUpdateCheckInfo. The store is a canned
 * OkHttp reply in place of the shared client; there is no network.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WXStoreRetrofitServiceImplTest {

    private final List<Request> sent = new ArrayList<>();
    /**
     * Read each time the interceptor runs, not when the client is built, so a test can set it just
     * before check.
     */
    private String reply;
    private Field clientField;

    @Before
    public void setUp() throws Exception {
        clientField = WXStoreRetrofitServiceProvider.class.getDeclaredField("smOkHttpClient");
        clientField.setAccessible(true);
        // The field is static, hence the null target. The interceptor never calls chain.proceed,
        // so no connection is made and the canned 200 reply is the whole response.
        clientField.set(null, new OkHttpClient.Builder().addInterceptor(chain -> {
            sent.add(chain.request());
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                .code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("text/xml"), reply)).build();
        }).build());
    }

    @After
    public void tearDown() throws Exception {
        clientField.set(null, null);
    }

    /**
     * Only the sales code varies between tests; blockingGet waits on this thread for the single
     * result.
     */
    private WXUpdateCheckInfo check(String salesCode) {
        return new WXStoreRetrofitServiceImpl(new WXStoreMapperImpl())
            .checkAppsUpdate("com.sec.android.daemonapp", "SAMSUNG - sm-r800", "1.6.01", 160101,
                "260", "310", salesCode, "e1", "e2", 10001)
            .blockingGet();
    }

    @Test
    public void updateReplyWithExtraValueGivesVersionForcedFlagAndCsc() {
        // Holds a tag the parser does not know, which must not stop the parse, and JSON in
        // extraValue with update and setting objects.
        reply = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><result>"
            + "<appId>com.sec.android.daemonapp</appId><resultCode>2</resultCode>"
            + "<resultMsg>update available</resultMsg><versionCode>170000</versionCode>"
            + "<versionName>1.7.00</versionName><contentSize>1234567</contentSize>"
            + "<extraValue>{\"update\":{\"version\":\"1.7.00\",\"forced\":true},\"setting\":{\"csc\":\"XAA\"}}</extraValue>"
            + "<unknownTag>x</unknownTag></result>";

        WXUpdateCheckInfo info = check("XAA");

        assertEquals(1, sent.size());
        String url = sent.get(0).url().toString();
        assertTrue(url, url.contains("appId=com.sec.android.daemonapp"));
        // deviceId begins with the upper-cased model from the device string: "SAMSUNG - sm-r800"
        // gives SM-R800.
        assertTrue(url, url.contains("deviceId=SM-R800"));
        assertEquals("2", info.getResultCode());
        assertEquals("170000", info.getVersionCode());
        assertEquals("1.7.00", info.getVersionName());
        assertEquals("1234567", info.getContentSize());
        assertEquals("1.7.00", info.getUpdateInfo().getVersion());
        assertTrue(info.getUpdateInfo().isForced());
        assertEquals("XAA", info.getSettingInfo().getCsc());
    }

    @Test
    public void brokenExtraValueKeepsTheBaseFieldsAndNoUpdateInfo() {
        // Malformed JSON in extraValue: the XML fields still parse, and the update and setting
        // parts stay null instead of failing the check.
        reply = "<result><resultCode>0</resultCode><versionCode>160101</versionCode>"
            + "<extraValue>{not json</extraValue></result>";

        WXUpdateCheckInfo info = check(null);

        assertEquals("0", info.getResultCode());
        assertEquals("160101", info.getVersionCode());
        assertNull(info.getUpdateInfo());
        assertNull(info.getSettingInfo());
    }

    @Test
    public void emptySalesCodeIsSentAsNone() {
        reply = "<result><resultCode>0</resultCode></result>";

        check("");

        String url = sent.get(0).url().toString();
        // An empty sales code goes out as NONE rather than as an empty csc value.
        assertTrue(url, url.contains("csc=NONE"));
    }
}
