package com.samsung.android.gearoplugin.activity.watchapps;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.FrameLayout;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.hostmanager.aidl.FontsSetup;
import com.samsung.android.hostmanager.aidl.IMESetup;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The apps list of the watch: the watch's apps, then a header and the hidden apps, then a header and the fonts. */
@RunWith(RobolectricTestRunner.class)
public class HMWatchAppsListAdapterTest {
    private int notPreloadCount;

    @Before
    public void saveCount() {
        notPreloadCount = HMWatchAppsListAdapter.mNotPreloadCount;
    }

    @After
    public void restoreCount() {
        HMWatchAppsListAdapter.mNotPreloadCount = notPreloadCount;
    }

    private static MyAppsSetup app(String name) {
        return new MyAppsSetup(name, "com.example." + name, "com.example." + name, name + ".png", "null",
                false, false, false, "1.0", "APP", true, false, false, false, false);
    }

    private static FontsSetup font(String name) {
        return new FontsSetup(name, "com.example." + name, "com.example." + name, name + ".png", "null",
                false, "1.0", true, name, "FONT");
    }

    private static HMWatchAppsListAdapter adapter(List<MyAppsSetup> apps, List<MyAppsSetup> hidden, List<FontsSetup> fonts) {
        Application context = RuntimeEnvironment.getApplication();
        return new HMWatchAppsListAdapter(context, R.layout.item_watchapplist, new ArrayList<>(apps),
                hidden == null ? null : new ArrayList<>(hidden), fonts == null ? null : new ArrayList<>(fonts),
                new ArrayList<IMESetup>());
    }

    @Test
    public void aListWithoutFontsShowsNoFontRowsOfAnEarlierList() {
        // the first list: one app, then the font header and two fonts
        assertEquals(4, adapter(List.of(app("Weather")), List.of(), List.of(font("Serif"), font("Mono"))).getCount());

        // the list again without the font list: the one app alone
        assertEquals(1, adapter(List.of(app("Weather")), List.of(), null).getCount());
    }

    @Test
    public void theListClosesAfterItsLastShownRowWasAHeader() {
        HMWatchAppsListAdapter adapter = adapter(List.of(app("Weather")), List.of(app("Compass")), List.of());
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // the hidden apps' header follows the one app
        assertEquals(1, adapter.getItemViewType(1));
        adapter.getView(1, null, parent);

        adapter.destroyAdapter();
    }
}
