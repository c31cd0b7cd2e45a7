package com.samsung.android.gearoplugin.activity.clocks;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsClockPreviewInfo;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ColorItem;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ColorTables;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The color chips of a watch face's color setting, scrolled so a tinted chip's view shows white.
 */
@RunWith(RobolectricTestRunner.class)
public class ClockColorAdapterTest {

    @Test
    public void aRecycledChipShowingWhiteIsNotTintedWithTheEarlierColor() {
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(SettingsClockPreviewInfo.class, "mColorTables", new ColorTables());
        ArrayList<ColorItem> colors = new ArrayList<>();
        colors.add(new ColorItem("255", "0", "0", "255"));
        colors.add(new ColorItem("255", "255", "255", "255"));
        ClockColorAdapter adapter = new ClockColorAdapter(app, colors);
        GridView grid = new GridView(app);

        View red = adapter.getView(0, null, grid);
        assertNotNull(((ImageView) red.findViewById(R.id.clock_color_chip_image)).getColorFilter());
        View white = adapter.getView(1, red, grid);

        assertSame(red, white);
        assertNull(((ImageView) white.findViewById(R.id.clock_color_chip_image)).getColorFilter());
    }
}
