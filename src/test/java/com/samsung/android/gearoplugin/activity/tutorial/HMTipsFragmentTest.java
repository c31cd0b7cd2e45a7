package com.samsung.android.gearoplugin.activity.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.Start;
import com.samsung.android.gearoplugin.activity.HMRootActivity;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.hostmanager.setting.SettingManager;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Tips and user manual, opened from the settings card of the info tab: the tips show and "get more info" opens its tips. */
@RunWith(RobolectricTestRunner.class)
public class HMTipsFragmentTest {
    private static final String WATCH = "00:11:22:33:44:55";

    @Test
    public void theTipsShowAndGetMoreInfoOpensTheNextTip() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(WATCH);
        shadowOf(device).setName("Galaxy Watch Active2 (E01)");
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        Start.bindHostManager(app);
        HostManagerInterface.getInstance().updatePreference(WATCH, "isSetupWizardComplete", "true");
        // a watch that sent no advanced features (an earlier test's theater mode would come first in the tips); run
        // alone, no watch has stored settings yet and reset finds no settings folder
        try {
            SettingManager.getInstance().reset();
        } catch (NullPointerException noSettingsYet) {
        }
        HMRootActivity root = Robolectric.buildActivity(HMRootActivity.class,
                new Intent().putExtra("deviceid", WATCH)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the settings card with the tips row is the last card: scroll down to it
        RecyclerView cards = root.findViewById(R.id.listView);
        cards.scrollBy(0, 5000);
        shadowOf(Looper.getMainLooper()).idle();

        TextView row = root.findViewById(R.id.menu_tips_name);
        assertEquals(app.getString(R.string.tips_title), row.getText().toString());
        assertTrue(row.isShown() && row.getHeight() > 0);

        root.findViewById(R.id.menu_tips).performClick();
        Intent page = shadowOf(root).getNextStartedActivity();
        assertEquals(HMTipsFragment.class.getName(), page.getStringExtra("class"));
        HMSecondFragmentActivity tips = Robolectric.buildActivity(HMSecondFragmentActivity.class, page).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Rect rect = new Rect();
        ViewPager tutorial = tips.findViewById(R.id.viewpager);
        assertTrue(tutorial.getAdapter().getCount() > 0);
        assertTrue(tutorial.getGlobalVisibleRect(rect));
        TextView getMoreInfo = tips.findViewById(R.id.settingsingletextitem_get_more_info);
        assertTrue(getMoreInfo.getGlobalVisibleRect(rect));

        getMoreInfo.performClick();
        Intent more = shadowOf(tips).getNextStartedActivity();
        HMSecondFragmentActivity info = Robolectric.buildActivity(HMSecondFragmentActivity.class, more).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pages = info.findViewById(R.id.autoscrollviewpager_get_more_info_scroller);
        TextView count = info.findViewById(R.id.textview_get_more_info_page_count);
        assertEquals("1 / " + pages.getAdapter().getCount(), count.getText().toString());
        TextView title = pages.getChildAt(0).findViewById(R.id.largesizetextview_get_more_info_popup_title);
        assertEquals(app.getString(R.string.get_more_info_title_watchface), title.getText().toString());

        info.findViewById(R.id.imagebutton_get_more_info_next_arrow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pages.getCurrentItem());
        assertEquals("2 / " + pages.getAdapter().getCount(), count.getText().toString());
        assertTrue(count.getGlobalVisibleRect(rect));
    }
}
