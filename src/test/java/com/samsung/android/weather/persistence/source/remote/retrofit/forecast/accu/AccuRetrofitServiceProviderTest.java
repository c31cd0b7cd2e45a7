package com.samsung.android.weather.persistence.source.remote.retrofit.forecast.accu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The key given to setApiKey goes out on a search under the query name the service reads. The
 * shared client is the one the provider builds, with a canned reply after its own interceptors;
 * there is no network.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccuRetrofitServiceProviderTest {

    private final List<Request> sent = new ArrayList<>();
    private Field clientField;

    @Before
    public void setUp() throws Exception {
        clientField = AccuRetrofitServiceProvider.class.getDeclaredField("smOkHttpClient");
        clientField.setAccessible(true);
        clientField.set(null, null);
    }

    @After
    public void tearDown() throws Exception {
        clientField.set(null, null);
    }

    @Test
    public void searchSendsTheSetKeyAsApikey() throws Exception {
        AccuRetrofitServiceProvider.setApiKey("key-1");
        AccuRetrofitServiceProvider.getService();
        OkHttpClient built = (OkHttpClient) clientField.get(null);
        clientField.set(null, built.newBuilder().addInterceptor(chain -> {
            sent.add(chain.request());
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                .code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), "[]")).build();
        }).build());

        AccuRetrofitServiceProvider.getService().search("Seoul", "en-us").blockingGet();

        HttpUrl url = sent.get(0).url();
        assertEquals(url.toString(), "key-1", url.queryParameter("apikey"));
        assertNull(url.toString(), url.queryParameter("apiKey"));
    }
}
