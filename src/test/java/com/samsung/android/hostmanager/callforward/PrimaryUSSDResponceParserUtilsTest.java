/*
 * Calls PrimaryUSSDResponceParserUtils.parseUSSD with a reply text and a carrier name and checks
 * for the success string or null. The cases expect a whole-reply match against that carrier's
 * known replies, ignoring case. Null is expected for a partial match, for a reply known only for
 * another carrier, for an unknown carrier and for a null argument.
 */
package com.samsung.android.hostmanager.callforward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The carrier's USSD reply to "make this the primary SIM" decides whether activation succeeded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrimaryUSSDResponceParserUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aKnownReplyOfTheCarrierIsSuccessWhateverItsCase() {
        // The reply is in lower case yet still matches, so the comparison ignores case.
        assertEquals("activate success",
                PrimaryUSSDResponceParserUtils.parseUSSD(context, "handset is already active.", "Maxis"));
    }

    @Test
    public void aReplyThatOnlyContainsTheKnownTextIsNoSuccess() {
        // The known text followed by extra words gives null, so the match is on the whole reply.
        assertNull(PrimaryUSSDResponceParserUtils.parseUSSD(context, "SET AS PHONE:1 (pending)", "M1"));
    }

    @Test
    public void anotherCarriersReplyIsNoSuccess() {
        // A reply known for one carrier does not count for another.
        assertNull(PrimaryUSSDResponceParserUtils.parseUSSD(context, "Handset activated successfully.", "SingTel"));
    }

    @Test
    public void anUnknownOrMissingCarrierOrReplyGivesNoResult() {
        assertNull(PrimaryUSSDResponceParserUtils.parseUSSD(context, "PRIORITY: 1.", "Vodafone"));
        assertNull(PrimaryUSSDResponceParserUtils.parseUSSD(context, "PRIORITY: 1.", null));
        assertNull(PrimaryUSSDResponceParserUtils.parseUSSD(context, null, "StarHub"));
    }
}
