/*
 * Checks NumberSyncUtil's static helpers. These are a deep link stored in shared preferences under
 * a wearable's number, the exact-match feature check, the capability check for a wearable with
 * nothing stored, and turning a stream of JSON text into a JSONObject.
 */
package com.samsung.android.numbersync.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

/**
 * The number-sync rules the FirstNet (AT&T) flow rests on: the feature value that enables it, the
 * per-wearable deep link and capability stores, and reading a JSON reply from a stream.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NumberSyncUtilTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void deepLinkIsKeptPerWearableNumber() {
        // The link is saved against the number 15550001 only, so a different number finds nothing.
        NumberSyncUtil.saveATTDeepLinkInSharedPreference(app, "https://fn.example/activate?id=1", "15550001");

        assertEquals("https://fn.example/activate?id=1",
            NumberSyncUtil.getATTDeepLinkFromSharedPreference(app, "15550001"));
        // A number with no saved link gives the empty string, not null.
        assertEquals("", NumberSyncUtil.getATTDeepLinkFromSharedPreference(app, "15550002"));
    }

    @Test
    public void onlyTheExactFirstNetFeatureValueEnablesIt() {
        // Only the exact upper-case value passes, while lower case, a blank and null are all
        // refused without throwing.
        assertTrue(NumberSyncUtil.isFirstNetNumberSyncFeatureSupported("HALO"));
        assertFalse(NumberSyncUtil.isFirstNetNumberSyncFeatureSupported("halo"));
        assertFalse(NumberSyncUtil.isFirstNetNumberSyncFeatureSupported(" "));
        assertFalse(NumberSyncUtil.isFirstNetNumberSyncFeatureSupported(null));
    }

    @Test
    public void wearableWithNoStoredCapabilityOrNoContextIsNotCapable() {
        assertFalse(NumberSyncUtil.isFirstNetNumberSyncCapable(app, "15550001"));
        // A null context gives false rather than an exception.
        assertFalse(NumberSyncUtil.isFirstNetNumberSyncCapable(null, "15550001"));
    }

    @Test
    public void jsonReplySpreadOverLinesIsParsedAndBrokenReplyGivesNull() throws Exception {
        // The reply spans several lines and is read whole, so the object parses with its status
        // and numeric id intact.
        JSONObject json = NumberSyncUtil.parseInputStream(new ByteArrayInputStream(
            "{\n \"status\": \"ACTIVE\",\n \"id\": 7\n}\n".getBytes(StandardCharsets.UTF_8)));
        assertEquals("ACTIVE", json.getString("status"));
        assertEquals(7, json.getInt("id"));

        // A truncated object yields null instead of an exception.
        assertNull(NumberSyncUtil.parseInputStream(new ByteArrayInputStream(
            "{\"status\": ".getBytes(StandardCharsets.UTF_8))));
    }
}
