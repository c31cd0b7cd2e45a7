package com.samsung.android.gearoplugin.watchface.view.uninstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.activity.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The uninstall watch faces screen, opened in a pane narrower than one watch face.
 */
@RunWith(RobolectricTestRunner.class)
public class WfUninstallFragmentTest {

    @Test
    @Config(qualifiers = "w64dp-h480dp")
    public void aPaneNarrowerThanOneFaceShowsOneColumnWithAVisibleCount() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<HMSecondFragmentActivity> controller = Robolectric.buildActivity(HMSecondFragmentActivity.class,
                Navigator.getSecondLvlIntent(app, WfUninstallFragment.class, null)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        HMSecondFragmentActivity activity = controller.get();

        RecyclerView grid = activity.findViewById(R.id.shown_clock_gridview);
        assertEquals(1, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // the app bar has nothing to scroll, so the selected count stays as expanded
        View count = activity.getSupportActionBar().getCustomView().findViewById(R.id.select_all_textview);
        assertFalse(Float.isNaN(count.getAlpha()));

        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
