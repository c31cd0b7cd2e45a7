package com.samsung.android.bixbywatch.presentation.settings.settingdetail.privacy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.samsung.android.bixbywatch.Injection;
import com.samsung.android.bixbywatch.data.repository.Repositories.RepositoryHolder;
import com.samsung.android.bixbywatch.sap.PlayedWatch;
import com.samsung.android.bixbywatch.sap.SAPConnectionManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The privacy screen's audio data review state written to a watch that answers over the accessory SDK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {PlayedWatch.Found.class, PlayedWatch.Messages.class},
        instrumentedPackages = "com.samsung.android.sdk.accessory")
public class PrivacyViewModelTest {

    @After
    public void disconnect() {
        SAPConnectionManager.getInstance().removeConnection();
        RepositoryHolder.getInstance().removeInstance();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void turningReviewOnKeepsTheWatchsOtherSettings() throws Exception {
        PlayedWatch.reset();
        // The watch's settings, as the settings screen reads them first.
        SAPConnectionManager.getInstance().setContext(RuntimeEnvironment.getApplication());
        Injection.provideBixbyConfigRepository().getSettingValue(false);
        PlayedWatch.answers("/bixby/bixbyvoice/settings", "{\"x.com.samsung.language\":\"en-US\","
                + "\"x.com.samsung.speakingStyle\":\"Stephanie\",\"x.com.samsung.voiceWakeUp\":\"On\","
                + "\"x.com.samsung.voiceResponse\":\"Always\",\"x.com.samsung.allowVoiceData\":\"false\"}");

        PrivacyViewModel viewModel = new PrivacyViewModel(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
        viewModel.setAudioDataStateToDevice(true);

        JSONObject sent = PlayedWatch.request("/bixby/bixbyvoice/settings").getJSONObject("attributes");
        assertEquals("true", sent.getString("x.com.samsung.allowVoiceData"));
        assertEquals("en-US", sent.getString("x.com.samsung.language"));
        assertEquals("Stephanie", sent.getString("x.com.samsung.speakingStyle"));
        assertEquals("On", sent.getString("x.com.samsung.voiceWakeUp"));
        assertEquals("Always", sent.getString("x.com.samsung.voiceResponse"));
    }
}
