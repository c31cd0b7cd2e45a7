package com.samsung.android.bixbywatch.presentation.settings.settingdetail.languagevoicestyle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.bixbywatch.Injection;
import com.samsung.android.bixbywatch.R;
import com.samsung.android.bixbywatch.data.repository.Repositories.RepositoryHolder;
import com.samsung.android.bixbywatch.domain.callback.BaseCallback;
import com.samsung.android.bixbywatch.entity.OnBoarding;
import com.samsung.android.bixbywatch.sap.PlayedWatch;
import com.samsung.android.bixbywatch.sap.SAPConnectionManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The language and speaking style screen, with a watch that answers over the accessory SDK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {PlayedWatch.Found.class, PlayedWatch.Messages.class},
        instrumentedPackages = "com.samsung.android.sdk.accessory")
public class LanguageVoiceActivityTest {

    @After
    public void disconnect() {
        SAPConnectionManager.getInstance().removeConnection();
        RepositoryHolder.getInstance().removeInstance();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void itShowsTheWatchsVoiceStyleAndSendsTheOneChosen() throws Exception {
        PlayedWatch.reset();
        // The watch's languages and speaking styles, as the assistant's entry asks for them.
        SAPConnectionManager.getInstance().setContext(RuntimeEnvironment.getApplication());
        Injection.provideBixbyConfigRepository().getProvisioningOnBoarding("", new BaseCallback.Callback<OnBoarding>() {
            @Override
            public void onSuccess(OnBoarding response) {
            }

            @Override
            public void onError(Exception e) {
            }
        });
        PlayedWatch.answers("/bixby/provisioning/onboarding", "{\"x.com.samsung.language\":\"en-US\","
                + "\"x.com.samsung.languages\":[{\"x.com.samsung.languageCode\":\"en-US\",\"x.com.samsung.languageDisplayName\":\"English\"}],"
                + "\"x.com.samsung.speakingStyles\":[{\"x.com.samsung.name\":\"Stephanie\"},{\"x.com.samsung.name\":\"Julia\"}]}");

        LanguageVoiceActivity screen = Robolectric.buildActivity(LanguageVoiceActivity.class).setup().get();
        PlayedWatch.answers("/bixby/bixbyvoice/settings",
                "{\"x.com.samsung.language\":\"en-US\",\"x.com.samsung.speakingStyle\":\"Stephanie\"}");

        RecyclerView styles = screen.findViewById(R.id.voice_style_recycler_view);
        assertEquals(2, styles.getChildCount());
        View stephanie = styles.getChildAt(0);
        View julia = styles.getChildAt(1);
        assertEquals("Julia", ((TextView) julia.findViewById(R.id.list_general_item_title)).getText().toString());
        assertEquals(View.VISIBLE, stephanie.findViewById(R.id.list_voice_style_check).getVisibility());
        assertEquals(View.GONE, julia.findViewById(R.id.list_voice_style_check).getVisibility());
        assertEquals("en-US", ((TextView) screen.findViewById(R.id.language_view).findViewById(R.id.list_general_item_summary)).getText().toString());

        julia.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        JSONObject sentStyle = PlayedWatch.request("/bixby/bixbyvoice/settings");
        assertEquals("POST", sentStyle.getString("request_type"));
        assertEquals("Julia", sentStyle.getJSONObject("attributes").getString("x.com.samsung.speakingStyle"));
        assertEquals(View.VISIBLE, julia.findViewById(R.id.list_voice_style_check).getVisibility());
    }
}
