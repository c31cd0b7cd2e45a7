package com.samsung.android.gearoplugin.activity.setupwizard.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.Start;
import com.samsung.android.gearoplugin.activity.HMLaunchActivity;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.jsoncontroller.ConnectionExchangeJSONReceiver;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The setup wizard's connect page as a new watch syncs: HostManager's MGR_APPS_ICON_RES moves it on. */
@RunWith(RobolectricTestRunner.class)
public class SetupWizardConnectFragmentTest {
    private static final String WATCH = "00:11:22:33:44:55";

    @Test
    public void appsIconSyncMovesTheConnectPageOnToTheTerms() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Start.bindHostManager(app);
        // a new watch: its terms are not agreed yet
        ConnectionExchangeJSONReceiver.getInstance().setIsEulaPassed(false);
        HMLaunchActivity launch = Robolectric.buildActivity(HMLaunchActivity.class,
                new Intent("com.samsung.uhm.action.STEALTH_MODE").putExtra("deviceid", WATCH)).setup().get();
        Fragment connect = launch.getSupportFragmentManager().findFragmentByTag("2002");
        assertNotNull(connect);

        // as ConnectionExchangeJSONReceiver.handleAfterAppsIconReceived sends it once the watch's icons are in
        BroadcastHelper.sendBroadcast(app, new Intent("MGR_APPS_ICON_RES"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // the waiting video ends its loop, and the next page opens
        VideoView video = connect.requireView().findViewById(R.id.sync_waiting_video_view);
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        shadowOf(Looper.getMainLooper()).idle();

        Fragment terms = launch.getSupportFragmentManager().findFragmentById(R.id.launch_fragment_container);
        assertEquals("2003", terms.getTag());
        assertTrue(terms.requireView().findViewById(R.id.tnc_continue_button).isShown());
    }
}
