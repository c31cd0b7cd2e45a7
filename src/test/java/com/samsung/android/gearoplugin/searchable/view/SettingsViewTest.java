package com.samsung.android.gearoplugin.searchable.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.hostmanager.searchable.model.SearchItem;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings card of the search results. */
@RunWith(RobolectricTestRunner.class)
public class SettingsViewTest {

    @Test
    public void aSettingWhoseIconThisAppLacksIsListedWithoutIt() {
        Application app = RuntimeEnvironment.getApplication();
        SearchItem item = new SearchItem();
        item.setTitle("Zebrafish pairing");
        item.setIcon("res/drawable/no_such_icon.png");
        item.setClickId("none");
        SettingsView view = new SettingsView(app, null, new Handler(Looper.getMainLooper()));
        view.setData(List.of(item));

        view.createData("zebrafish");

        TextView count = view.createView().findViewById(R.id.title_setting_number);
        assertEquals("1", count.getText().toString());
    }
}
