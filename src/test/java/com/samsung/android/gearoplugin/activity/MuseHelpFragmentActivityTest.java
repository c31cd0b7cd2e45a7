package com.samsung.android.gearoplugin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Help, opened as the drawer opens it: each menu row opens its support page. */
@RunWith(RobolectricTestRunner.class)
public class MuseHelpFragmentActivityTest {

    @Test
    public void faqRowOpensTheFaqPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Start.bindHostManager(app);
        Intent page = Navigator.getSecondLvlIntent(app, MuseHelpFragmentActivity.class, null);
        HMSecondFragmentActivity activity = Robolectric.buildActivity(HMSecondFragmentActivity.class, page).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.menu_faq).performClick();
        Intent faq = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, faq.getAction());
        assertNotNull(faq.getData().getQueryParameter("targetUrl"));
    }
}
