package com.samsung.android.esimmanager.subscription.rest.sgc.model;

import static org.junit.Assert.assertEquals;

import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.util.List;

/**
 * The operator list that the watch relays from the operator lookup, parsed as SgcManager does.
 */
public class SgcGetOperatorInfoResponseTest {

    @Test
    public void anOperatorEntryWithAHeaderIsStillRead() {
        String operators = "[{\"header\":{\"version\":\"1\"},\"name\":\"Carrier\",\"id\":1,\"entiltmentServer\":1,"
            + "\"entitlementSupported\":true,\"supportedNetworkInfo\":[{\"mcc\":\"310\",\"mnc\":\"260\"}]}]";

        List<SgcGetOperatorInfoResponse> parsed = SgcGetOperatorInfoResponse.createGson().fromJson(operators,
            new TypeToken<List<SgcGetOperatorInfoResponse>>() { }.getType());

        assertEquals("Carrier", parsed.get(0).getName());
    }
}
