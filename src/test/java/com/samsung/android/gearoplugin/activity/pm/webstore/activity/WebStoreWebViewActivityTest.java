package com.samsung.android.gearoplugin.activity.pm.webstore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The store page, opened as the watch's store request opens it. */
@RunWith(RobolectricTestRunner.class)
public class WebStoreWebViewActivityTest {

    @Test
    public void intentLinkWithOnlyAPackageIsHandled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Start.bindHostManager(app);
        Intent open = new Intent(app, WebStoreWebViewActivity.class).putExtra("appID", "com.example.face");
        ActivityController<WebStoreWebViewActivity> store = Robolectric.buildActivity(WebStoreWebViewActivity.class, open).setup();
        WebStoreWebViewActivity activity = store.get();
        shadowOf(Looper.getMainLooper()).idle();

        // a store link to an app on the phone: an intent: URI that names the package and carries no data
        WebView view = activity.findViewById(R.id.webView);
        boolean handled = shadowOf(view).getWebViewClient()
                .shouldOverrideUrlLoading(view, "intent:#Intent;package=com.example.app;end");

        assertTrue(handled);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        // the activity keeps itself in a static field until it is destroyed
        store.pause().stop().destroy();
    }
}
