package com.samsung.accessory.saproviders.sacalendar.vcalendar;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.samsung.accessory.saproviders.sacalendar.model.GearEventModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The calendar text of an event as the watch is sent it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VCalComposerTest {

    @Test
    public void aTitleAndPlaceOfTwoLinesStayOneFoldedLineEach() {
        GearEventModel event = new GearEventModel();
        event.mId = 7;
        event.mTitle = "Team lunch\nBring salads";
        event.mLocation = "Cafe\nSecond floor";

        String vcal = VCalComposer.createVCal(event, 0);

        assertTrue(vcal, vcal.contains("\r\nSUMMARY:Team lunch\r\n Bring salads\r\n"));
        assertTrue(vcal, vcal.contains("\r\nLOCATION:Cafe\r\n Second floor\r\n"));
    }
}
