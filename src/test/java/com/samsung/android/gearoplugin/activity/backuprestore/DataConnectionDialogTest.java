package com.samsung.android.gearoplugin.activity.backuprestore;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.samsung.android.gearoplugin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The roaming prompt shown before a backup off Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
public class DataConnectionDialogTest {

    private static Dialog roamingPrompt(Activity activity) {
        new DataConnectionDialog(activity).showDataConnectionDialog();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void refusingRoamingWithDoNotAskStopsBackupOverRoaming() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.callInstanceMethod(mobile, "setRoaming", ClassParameter.from(boolean.class, true));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);

        // Allowed once, without "do not ask again": the prompt comes back next time.
        roamingPrompt(activity).findViewById(R.id.ok_btn).performClick();
        // Refused with "do not ask again" ticked.
        Dialog prompt = roamingPrompt(activity);
        prompt.findViewById(R.id.checkbox_textview_layout).performClick();
        prompt.findViewById(com.samsung.android.gearrplugin.R.id.cancel_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(DataConnectionDialog.needToDisplayDataConnectionDialog(activity));
        assertFalse(DataConnectionDialog.canDisplayBNRActivity(activity));
    }
}
