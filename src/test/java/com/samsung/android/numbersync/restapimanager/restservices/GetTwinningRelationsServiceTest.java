/*
 * Drives GetTwinningRelationsService through a real BaseServiceGenerator. Its OkHttp builder is
 * reached by reflection and given an interceptor that records each request and answers with the
 * code and body the test sets, or throws the set IOException. An inline dispatcher makes each call
 * finish before the service method returns, so the callback's result is already in results when
 * the asserts run. The tests trace a success list, a parsed error body, a 504, an empty error
 * body, a transport failure and a success body without the relation field.
 */
package com.samsung.android.numbersync.restapimanager.restservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.samsung.android.numbersync.restapimanager.commonconstants.RestApiConfig;
import com.samsung.android.numbersync.restapimanager.commonconstants.TwinningRole;
import com.samsung.android.numbersync.restapimanager.commonconstants.TwinningServiceId;
import com.samsung.android.numbersync.restapimanager.commonmodels.CommonHeaders;
import com.samsung.android.numbersync.restapimanager.commonmodels.ErrorResponse;
import com.samsung.android.numbersync.restapimanager.createtwinningrelation.datamodels.TwinningRelation;
import com.samsung.android.numbersync.restapimanager.restapiinterfaces.RestApiCallback;
import com.samsung.android.numbersync.restapimanager.restapiutils.BaseServiceGenerator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The number-sync "synced watches" lookup: the request the twinning server gets and how its reply
 * (success list, error body, transport failure) reaches the caller. The server is a canned OkHttp
 * reply put in front of the program's own generator (its Gson and Retrofit set-up), with no network.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GetTwinningRelationsServiceTest {

    /**
     * Every request the interceptor saw, in order.
     */
    private final List<Request> sent = new ArrayList<>();
    /**
     * Each callback result in arrival order: the list on success, which may be null, or the
     * ErrorResponse on failure.
     */
    private final List<Object> results = new ArrayList<>();
    /**
     * Status code and body of the canned reply, set by each test before the call.
     */
    private int code;
    private String body;
    /**
     * When non-null, the interceptor throws this instead of replying, which stands for a network
     * failure.
     */
    private IOException transportError;

    private final RestApiCallback<List<TwinningRelation>> callback = new RestApiCallback<List<TwinningRelation>>() {
        @Override public void onSuccess(List<TwinningRelation> relations) { results.add(relations); }
        @Override public void onFailure(ErrorResponse errorResponse) { results.add(errorResponse); }
    };

    private GetTwinningRelationsService service;

    @Before
    public void setUp() throws Exception {
        // Static headers the service puts on its requests; the authorization value asserted later
        // comes from here.
        RestApiConfig.COMMON_HEADERS = new CommonHeaders("Bearer tok", 5000, "15551234567", "350000000000001");
        BaseServiceGenerator generator = new BaseServiceGenerator();
        // The generator keeps its OkHttpClient.Builder in the private mHttpClient field. Changing
        // that builder before the service uses the generator puts the dispatcher and interceptor
        // into the client it builds.
        Field f = BaseServiceGenerator.class.getDeclaredField("mHttpClient");
        f.setAccessible(true);
        OkHttpClient.Builder http = (OkHttpClient.Builder) f.get(generator);
        // Calls run on the calling thread, so the callback has fired when the service returns.
        http.dispatcher(new Dispatcher(new InlineExecutor()));
        // This interceptor ends the chain itself, so no network call is made.
        http.addInterceptor(chain -> {
            sent.add(chain.request());
            if (transportError != null) {
                throw transportError;
            }
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                .code(code).message("m")
                .body(ResponseBody.create(MediaType.parse("application/json"), body)).build();
        });
        service = new GetTwinningRelationsService();
        // The generator must be set before any call, since it carries the patched client.
        service.setServiceGenerator(generator);
    }

    @Test
    public void syncedWatchListRequestsPrimaryMssiRelationsAndHandsBackTheParsedList() {
        code = 200;
        body = "{\"twinningRelation\":[{\"id\":\"rel-1\",\"status\":\"ACTIVE\",\"secondaryDeviceICCID\":\"8901\"}]}";

        // MSSI with the PRIMARY role yields a path containing mssi and one parsed
        // TwinningRelation.
        service.getTwinningRelationsByCtn(TwinningServiceId.MSSI, TwinningRole.PRIMARY, callback);

        assertEquals(1, sent.size());
        Request req = sent.get(0);
        assertTrue(req.url().encodedPath(), req.url().encodedPath().contains("mssi"));
        assertEquals("Bearer tok", req.header("authorization"));
        assertEquals(1, results.size());
        @SuppressWarnings("unchecked")
        List<TwinningRelation> list = (List<TwinningRelation>) results.get(0);
        assertEquals(1, list.size());
        assertEquals("rel-1", list.get(0).getId());
        assertEquals("ACTIVE", list.get(0).getStatus());
        assertEquals("8901", list.get(0).getSecondaryDeviceICCID());
    }

    @Test
    public void serverErrorBodyIsParsedIntoErrorResponseWithItsHttpCode() {
        code = 404;
        // A 404 whose body matches the error shape is read into errorId and message, with the HTTP
        // code kept alongside and no timeout flag.
        body = "{\"errorId\":\"SVC4004\",\"message\":\"no relation\"}";

        service.getTwinningRelationsById(TwinningServiceId.MSSI, "rel-9", callback);

        ErrorResponse error = (ErrorResponse) results.get(0);
        assertEquals("SVC4004", error.getErrorId());
        assertEquals("no relation", error.getMessage());
        assertEquals(404, error.getHttpCode());
        assertFalse(error.isConnectionTimeoutError());
    }

    @Test
    public void gatewayTimeoutIsFlaggedAsConnectionTimeout() {
        code = 504;
        body = "{\"errorId\":\"GW\",\"message\":\"timeout\"}";

        service.getAllTwinningRelationsByCtn(callback);

        ErrorResponse error = (ErrorResponse) results.get(0);
        assertEquals(504, error.getHttpCode());
        // Only the code differs from the 404 case, yet this error is flagged as a connection
        // timeout.
        assertTrue(error.isConnectionTimeoutError());
    }

    @Test
    public void unparseableErrorBodyStillFailsWithTheHttpCode() {
        code = 500;
        // An empty body cannot be read as an error object. The failure still carries 500, and
        // errorId holds the simple name of the exception raised while reading it.
        body = "";

        service.getTwinningRelationsByIccid(TwinningServiceId.MSSI, "8901", callback);

        ErrorResponse error = (ErrorResponse) results.get(0);
        assertEquals(500, error.getHttpCode());
        assertEquals("NullPointerException", error.getErrorId());
    }

    @Test
    public void transportFailureIsReportedAsConnectionTimeout() {
        transportError = new IOException("unreachable");

        service.getTwinningRelationsStatusById(TwinningServiceId.CLOUD_EMSI, "rel-1", callback);

        ErrorResponse error = (ErrorResponse) results.get(0);
        // With no response at all, errorId and message come from the exception's simple class name
        // and message, and the failure counts as a connection timeout.
        assertEquals("IOException", error.getErrorId());
        assertEquals("unreachable", error.getMessage());
        assertTrue(error.isConnectionTimeoutError());
    }

    @Test
    public void successWithoutRelationFieldGivesNullList() {
        code = 200;
        body = "{}";

        service.getAllTwinningRelationsByCtn(callback);

        assertEquals(1, results.size());
        // A 200 reply without twinningRelation still goes to onSuccess, with a null list.
        assertNull(results.get(0));
    }

    /**
     * Runs each submitted task at once on the caller's thread. Shutdown only sets a flag, and
     * termination is reported as soon as that flag is set.
     */
    private static final class InlineExecutor extends AbstractExecutorService {
        private boolean shutdown;
        @Override public void execute(Runnable command) { command.run(); }
        @Override public void shutdown() { shutdown = true; }
        @Override public List<Runnable> shutdownNow() { shutdown = true; return new ArrayList<>(); }
        @Override public boolean isShutdown() { return shutdown; }
        @Override public boolean isTerminated() { return shutdown; }
        @Override public boolean awaitTermination(long timeout, TimeUnit unit) { return true; }
    }
}
