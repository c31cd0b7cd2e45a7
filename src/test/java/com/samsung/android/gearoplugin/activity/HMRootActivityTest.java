package com.samsung.android.gearoplugin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.Start;
import com.samsung.android.gearoplugin.activity.setting.HMAccountAndBackupFragment;
import com.samsung.android.gearoplugin.activity.setting.items.CardSettingDoubleTextItem;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The plug-in's tabbed root for a set-up watch: its info tab lays out every settings card, whose rows show the titles of the pages they open; its discover tab lays out its cards. */
@RunWith(RobolectricTestRunner.class)
public class HMRootActivityTest {
    private static final String WATCH = "00:11:22:33:44:55";

    @Test
    public void theInfoTabShowsEachSettingsCardWithItsRowsTitles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice watch = adapter.getRemoteDevice(WATCH);
        shadowOf(watch).setName("Galaxy Watch Active2 (E01)");
        shadowOf(watch).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(watch));
        Start.bindHostManager(app);
        HostManagerInterface.getInstance().init(app);
        shadowOf(Looper.getMainLooper()).idle();
        HostManagerInterface.getInstance().updatePreference(WATCH, "isSetupWizardComplete", "true");

        HMRootActivity root = Robolectric.buildActivity(HMRootActivity.class,
                new Intent().putExtra("deviceid", WATCH)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(root.findViewById(R.id.pager).isShown());
        RecyclerView cards = root.findViewById(R.id.listView);
        assertEquals(cards.getAdapter().getItemCount(), cards.getChildCount());
        assertEquals(app.getString(R.string.menu_notification), ((TextView) root.findViewById(R.id.menu_notifications_name)).getText().toString());
        TextView account = ((CardSettingDoubleTextItem) root.findViewById(R.id.menu_account_and_backup_name)).getText();
        assertEquals(app.getString(R.string.setting_account_and_backup), account.getText().toString());
        assertTrue(account.isShown() && account.getHeight() > 0);

        root.findViewById(R.id.menu_account_and_backup).performClick();
        assertEquals(HMAccountAndBackupFragment.class.getName(), shadowOf(root).getNextStartedActivity().getStringExtra("class"));

        ((TabLayout) root.findViewById(R.id.tabLayout)).getTabAt(2).view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View discoverCards = root.findViewById(R.id.nested_scroll_view).findViewById(R.id.listView);
        assertTrue(discoverCards.isShown() && discoverCards.getHeight() > 0);
    }
}
