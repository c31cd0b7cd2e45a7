package com.samsung.android.gearoplugin.activity.backuprestore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.Start;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.activity.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The delete-backups screen: the watch lists the backed-up devices, the user deletes them and the watch reports progress. */
@RunWith(RobolectricTestRunner.class)
public class HMManageCloudStorageActivityTest {

    private static final String ACTION = "com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR";

    private static void reply(Application app, String json) {
        app.sendBroadcast(new Intent(ACTION).putExtra("what", 8004).putExtra("restore_items", json));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deleteProgressWithNoItemsKeepsTheScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Start.bindHostManager(app);
        Navigator.startSecondLvlFragmentFromOutside(app, HMManageCloudStorageActivity.class);
        HMSecondFragmentActivity screen = Robolectric.buildActivity(HMSecondFragmentActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        reply(app, "[{\"msgId\":\"bnr_restore_get_devices_list_info\",\"error_code\":0,\"items\":["
                + "{\"device_name\":\"Galaxy Watch\",\"device_id\":\"d1\",\"timestamp\":1600000000000,\"backup_item_list\":[]}]}]");
        screen.findViewById(R.id.item_select_all_layout).performClick();
        View delete = screen.findViewById(com.samsung.android.gearrplugin.R.id.save_btn);
        delete.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        reply(app, "[{\"msgId\":\"bnr_delete_progress\",\"error_code\":0,\"items\":[]}]");

        ProgressBar progress = screen.findViewById(R.id.delete_progressbar);
        assertEquals(0, progress.getProgress());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.deleteProgressInfo).getVisibility());
    }
}
