package com.samsung.android.bixbywatch.presentation.settings.settingdetail.voiceresponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.bixbywatch.R;
import com.samsung.android.bixbywatch.data.repository.Repositories.RepositoryHolder;
import com.samsung.android.bixbywatch.sap.PlayedWatch;
import com.samsung.android.bixbywatch.sap.SAPConnectionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The voice response screen, with a watch that answers over the accessory SDK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {PlayedWatch.Found.class, PlayedWatch.Messages.class},
        instrumentedPackages = "com.samsung.android.sdk.accessory")
public class VoiceResponseActivityTest {

    @After
    public void disconnect() {
        SAPConnectionManager.getInstance().removeConnection();
        RepositoryHolder.getInstance().removeInstance();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void itStaysOpenWhenTheWatchsSettingsHaveNoVoiceResponse() throws Exception {
        PlayedWatch.reset();
        SAPConnectionManager.getInstance().setContext(RuntimeEnvironment.getApplication());

        VoiceResponseActivity screen = Robolectric.buildActivity(VoiceResponseActivity.class).setup().get();
        PlayedWatch.answers("/bixby/bixbyvoice/settings",
                "{\"x.com.samsung.language\":\"en-US\",\"x.com.samsung.speakingStyle\":\"Stephanie\"}");

        assertFalse(screen.isFinishing());
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.voice_response_recycler_view)).getChildCount());
        assertEquals("", ((TextView) screen.findViewById(R.id.summary_text_view)).getText().toString());
    }
}
