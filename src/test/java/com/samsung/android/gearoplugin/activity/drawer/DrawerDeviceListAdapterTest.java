package com.samsung.android.gearoplugin.activity.drawer;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import com.samsung.android.gearoplugin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The drawer's device list, built by its model as the drawer builds it. */
@RunWith(RobolectricTestRunner.class)
public class DrawerDeviceListAdapterTest {

    @Test
    public void withNoWatchRegisteredTheAddNewDeviceEntryHasNoConnectButton() {
        Application app = RuntimeEnvironment.getApplication();
        DrawerDeviceListModel.INSTANCE.updateDeviceListItems(null, app);
        DrawerDeviceListAdapter adapter = new DrawerDeviceListAdapter(DrawerDeviceListModel.INSTANCE.getMDeviceItems());
        assertEquals(1, adapter.getCount());

        View row = adapter.getView(0, null, new FrameLayout(app));

        assertEquals(View.GONE, row.findViewById(R.id.connection_button_layout).getVisibility());
    }
}
