package com.samsung.android.esimmanager.subscription.rest.samsung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import com.samsung.android.esimmanager.subscription.rest.MixedConverter;
import com.samsung.android.esimmanager.subscription.rest.samsung.model.EapPayldRequestTs43;
import com.samsung.android.esimmanager.subscription.rest.samsung.model.EapRelayPacket;
import com.samsung.android.esimmanager.subscription.rest.samsung.model.Rcc14Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The eSIM manager's entitlement-server calls: the request each method sends, and the reply
 * parsed by the program's MixedConverter (XML provisioning documents, TS.43 JSON EAP packets).
 * The server is a canned OkHttp reply; there is no network.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SamsungEsServiceTest {

    /**
     * Written by the interceptor on each call and read by the assertions. sentBody stays null for
     * a request without a body.
     */
    private Request sent;
    private String sentBody;
    /**
     * Set by each test before it executes a call. The interceptor reads them only when the call
     * runs.
     */
    private String reply;
    private String replyType;
    private SamsungEsService service;

    @Before
    public void setUp() {
        // An OkHttp application interceptor that returns its own response without calling
        // chain.proceed means no connection is ever opened.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            sent = chain.request();
            if (sent.body() != null) {
                Buffer buffer = new Buffer();
                // The request body is copied into an okio Buffer so it can be read back as UTF-8
                // text.
                sent.body().writeTo(buffer);
                sentBody = buffer.readUtf8();
            }
            // Status 200 makes Retrofit pass the body to the converter. The content type comes
            // from each test's replyType.
            return new okhttp3.Response.Builder().request(sent).protocol(Protocol.HTTP_1_1)
                .code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse(replyType), reply)).build();
        }).build();
        // The base URL only has to be well formed, since the interceptor answers before any host
        // is contacted.
        service = new Retrofit.Builder().baseUrl("https://aes.entitlement.test/")
            .addConverterFactory(MixedConverter.create()).client(client).build()
            .create(SamsungEsService.class);
    }

    /**
     * Returns the first direct child with the given type and fails the test if there is none.
     * Deeper levels are not searched.
     */
    private static Rcc14Response.Characteristic child(Rcc14Response.Characteristic c, String type) {
        for (Rcc14Response.Characteristic k : c.getCharacteristics()) {
            if (type.equals(k.getType())) {
                return k;
            }
        }
        throw new AssertionError("no characteristic " + type);
    }

    @Test
    public void eligibilityReplyXmlIsParsedIntoTheProvisioningTree() throws Exception {
        replyType = "text/vnd.wap.connectivity-xml";
        // VERS and APPLICATION sit at the top level, with CompanionService nested inside
        // APPLICATION. The unknown element inside APPLICATION must not break parsing.
        reply = "<?xml version=\"1.0\"?><wap-provisioningdoc version=\"1.1\">"
            + "<characteristic type=\"VERS\"><parm name=\"version\" value=\"3\"/><parm name=\"validity\" value=\"172800\"/></characteristic>"
            + "<characteristic type=\"APPLICATION\"><parm name=\"AppID\" value=\"ap2006\"/>"
            + "<characteristic type=\"CompanionService\"><parm name=\"CompanionAppEligibility\" value=\"1\"/></characteristic>"
            + "<unknown>ignored</unknown></characteristic></wap-provisioningdoc>";
        Map<String, String> headers = Collections.singletonMap("User-Agent", "PRD-TS43");
        Map<String, Object> params = new HashMap<>();
        params.put("EntitlementVersion", "2.0");
        params.put("app", "ap2006");

        // The path argument holds an already encoded %2F. The encodedPath check below shows it is
        // sent as is, not encoded again.
        Response<Rcc14Response> response =
            service.CheckEligibilityStatus("v1/entitlement%2Fcheck", headers, params).execute();

        assertEquals("/v1/entitlement%2Fcheck", sent.url().encodedPath());
        assertEquals("2.0", sent.url().queryParameter("EntitlementVersion"));
        assertEquals("ap2006", sent.url().queryParameter("app"));
        assertEquals("PRD-TS43", sent.header("User-Agent"));
        List<Rcc14Response.Characteristic> top = response.body().getCharacteristics();
        assertEquals(2, top.size());
        // get(1) is the second parm of VERS, validity, so parms keep document order.
        assertEquals("172800", top.get(0).getParms().get(1).getValue());
        Rcc14Response.Characteristic app = top.get(1);
        assertEquals("ap2006", app.getParms().get(0).getValue());
        Rcc14Response.Parm eligibility = child(app, "CompanionService").getParms().get(0);
        assertEquals("CompanionAppEligibility", eligibility.getName());
        assertEquals("1", eligibility.getValue());
        // A characteristic with no children has a null list, not an empty one.
        assertNull(child(app, "CompanionService").getCharacteristics());
    }

    @Test
    public void ts43InitialReplyJsonGivesTheEapRelayPacket() throws Exception {
        replyType = "application/json";
        // With an application/json reply, the eap-relay-packet key fills EapRelayPacket.
        reply = "{\"eap-relay-packet\":\"AQIAPBcBAAAB\"}";

        // The header map may be empty. The last map's entries become query parameters.
        Response<EapRelayPacket> response = service.initialRequestTs43("ts43", Collections.emptyMap(),
            Collections.singletonMap("EAP_ID", "0310260@nai")).execute();

        assertEquals("AQIAPBcBAAAB", response.body().getEapRelayPacket());
        assertEquals("0310260@nai", sent.url().queryParameter("EAP_ID"));
    }

    @Test
    public void ts43EapAnswerIsPostedAsJsonAndTheReplyLeftRaw() throws Exception {
        // The reply is labelled XML, but this method's result type is ResponseBody, so the text
        // comes back unparsed.
        replyType = "text/xml";
        reply = "<wap-provisioningdoc/>";

        Response<ResponseBody> response = service.eapPayldRequestTs43("ts43", Collections.emptyMap(),
            EapPayldRequestTs43.make("AgIAKBcBAAAD")).execute();

        assertEquals("POST", sent.method());
        // make wraps the given string as the single eap-relay-packet field of the JSON request
        // body.
        assertEquals("{\"eap-relay-packet\":\"AgIAKBcBAAAD\"}", sentBody);
        assertEquals("<wap-provisioningdoc/>", response.body().string());
    }

    @Test
    public void eapAnswerWithoutChallengeResponseIsRefused() {
        // A null packet is refused when the request object is made, before any call exists.
        assertThrows(IllegalArgumentException.class, () -> EapPayldRequestTs43.make(null));
    }
}
