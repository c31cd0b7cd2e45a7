package com.samsung.android.gearoplugin.activity.get_more_info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.Start;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Get more info, the watch's tutorial pages: the screen brought back after its process was ended still shows its pages. */
@RunWith(RobolectricTestRunner.class)
public class GetMoreInfoFragmentTest {
    private static final String WATCH = "00:11:22:33:44:55";

    @Test
    public void theScreenRestoredInANewProcessShowsItsPages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice watch = adapter.getRemoteDevice(WATCH);
        shadowOf(watch).setName("Galaxy Watch Active2 (E01)");
        shadowOf(watch).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(watch));
        Start.bindHostManager(app);
        HostManagerInterface.getInstance().updatePreference(WATCH, "isSetupWizardComplete", "true");
        Intent intent = Navigator.getSecondLvlIntent(app, GetMoreInfoFragment.class, null);
        ActivityController<HMSecondFragmentActivity> first = Robolectric.buildActivity(HMSecondFragmentActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Bundle saved = new Bundle();
        first.pause().saveInstanceState(saved).stop().destroy();

        // a new process: nothing is bound yet and no page was counted
        ReflectionHelpers.setStaticField(BaseHostManagerInterface.class, "mHostManagerInterface", null);
        ReflectionHelpers.setStaticField(GetMoreInfoFragment.class, "NUM_OF_PAGES", 0);
        HMSecondFragmentActivity restored = Robolectric.buildActivity(HMSecondFragmentActivity.class, intent).setup(saved).get();
        ViewPager pager = restored.findViewById(R.id.autoscrollviewpager_get_more_info_scroller);
        TextView count = restored.findViewById(R.id.textview_get_more_info_page_count);
        int pages = pager.getAdapter().getCount();
        assertEquals("1 / " + pages, count.getText().toString());
        assertTrue(pages > 0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
