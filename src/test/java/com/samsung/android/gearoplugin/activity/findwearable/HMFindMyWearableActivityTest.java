package com.samsung.android.gearoplugin.activity.findwearable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.Start;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.activity.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Find my watch, opened as the settings open it: its "turn on remote connection" text links the keyword. */
@RunWith(RobolectricTestRunner.class)
public class HMFindMyWearableActivityTest {

    @Test
    public void remoteConnectionTextLinksItsKeyword() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Start.bindHostManager(app);
        Navigator.startSecondLvlFragmentFromOutside(app, HMFindMyWearableActivity.class);
        Intent page = shadowOf(app).getNextStartedActivity();
        HMSecondFragmentActivity activity = Robolectric.buildActivity(HMSecondFragmentActivity.class, page).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TextView text = activity.findViewById(R.id.remote_turn_on_text);
        String keyword = app.getString(R.string.bnr_except_remoteconnection);
        Spanned shown = (Spanned) text.getText();
        ClickableSpan[] links = shown.getSpans(0, shown.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals(keyword, shown.subSequence(shown.getSpanStart(links[0]), shown.getSpanEnd(links[0])).toString());
    }
}
