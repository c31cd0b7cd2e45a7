package com.samsung.android.gearoplugin.activity.findwearable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.Start;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.setting.items.SettingSingleTextItem;
import com.samsung.android.hostmanager.service.samsungaccount.RemoteConnSettingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Find my watch, opened as the settings open it: its "turn on remote connection" text links the keyword; its rows are on screen. */
@RunWith(RobolectricTestRunner.class)
public class HMFindMyWearableActivityTest {

    private static HMSecondFragmentActivity open(Application app) throws Exception {
        Start.bindHostManager(app);
        Navigator.startSecondLvlFragmentFromOutside(app, HMFindMyWearableActivity.class);
        Intent page = shadowOf(app).getNextStartedActivity();
        HMSecondFragmentActivity activity = Robolectric.buildActivity(HMSecondFragmentActivity.class, page).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void remoteConnectionTextLinksItsKeyword() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RemoteConnSettingManager.change3GConnectionSettingPrefValue(false);
        HMSecondFragmentActivity activity = open(app);

        TextView text = activity.findViewById(R.id.remote_turn_on_text);
        String keyword = app.getString(R.string.bnr_except_remoteconnection);
        Spanned shown = (Spanned) text.getText();
        ClickableSpan[] links = shown.getSpans(0, shown.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals(keyword, shown.subSequence(shown.getSpanStart(links[0]), shown.getSpanEnd(links[0])).toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void withRemoteConnectionOnTheStartButtonAndTheTitledRowsAreOnScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the user has turned remote connection on
        RemoteConnSettingManager.change3GConnectionSettingPrefValue(true);
        HMSecondFragmentActivity activity = open(app);

        int screen = activity.getWindow().getDecorView().getHeight();
        int shown = 0;
        for (int id : new int[]{R.id.new_start_btn_text, R.id.locate_gear_button, R.id.security_button}) {
            View view = activity.findViewById(id);
            if (!view.isShown()) {
                continue;
            }
            int[] at = new int[2];
            view.getLocationInWindow(at);
            assertTrue(view.getHeight() > 0 && at[1] + view.getHeight() <= screen);
            View title = view instanceof SettingSingleTextItem ? ((SettingSingleTextItem) view).getText() : view;
            assertTrue(title instanceof TextView && ((TextView) title).getText().length() > 0);
            shown++;
        }
        assertTrue(shown >= 2);
        activity.finish();
    }
}
