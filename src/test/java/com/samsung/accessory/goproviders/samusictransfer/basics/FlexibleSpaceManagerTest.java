package com.samsung.accessory.goproviders.samusictransfer.basics;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "xxhdpi")
public class FlexibleSpaceManagerTest {
    @Test
    public void aWidthBetween479And480DpKeepsTheFullWidth() {
        // At density 3, 479dp is 1437px and 480dp is 1440px.
        assertEquals(0, FlexibleSpaceManager.Companion.calHorizontalSpaceOuter(1438, 2000));
    }
}
