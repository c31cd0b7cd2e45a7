package com.samsung.accessory.goproviders.sacallhandler;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The missed-call message the provider exchanges with the watch. */
@RunWith(RobolectricTestRunner.class)
public class SACallHandlerCallModelImplTest {

    @Test
    public void aMissedCallMessageParsesIntoAFreshObject() throws Exception {
        String message = "{\"identifier\":\"missed_call_request\",\"missed_call_list_size\":1,"
                + "\"missed_call_list\":[\"0101234567\"],\"missed_call_namelist\":[\"Kim\"],"
                + "\"missed_call_time\":1000}";

        SACallHandlerCallModelImpl.MissedCallJson json = new SACallHandlerCallModelImpl.MissedCallJson();
        json.fromJSON(message);

        JSONObject out = (JSONObject) json.toJSON();
        assertEquals("0101234567", out.getJSONArray("missed_call_list").getString(0));
        assertEquals("Kim", out.getJSONArray("missed_call_namelist").getString(0));
    }
}
