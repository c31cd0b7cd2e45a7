package com.samsung.android.weather.ui.common.content.resource;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * An alert level with no icon of its own (0, no alert) gets 0, which the gear resource provider
 * reads as "use the default alert icon".
 */
public class WXIndexProviderTest {

    @Test
    public void alertLevelWithoutIconGivesZero() {
        assertEquals(0, new WXIndexProvider().getAlertIcon(0));
    }
}
