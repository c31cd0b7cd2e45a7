package com.samsung.android.gearoplugin.activity.setupwizard.tnc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.FrameLayout;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The optional terms rows: a row scrolled out and reused for another item leaves the first item's choice as it was. */
@RunWith(RobolectricTestRunner.class)
public class TncOptionalItemAdapterTest {

    @Test
    public void aRowReusedForAnotherItemKeepsTheFirstItemsChoice() {
        Application app = RuntimeEnvironment.getApplication();
        TncItemModel.TncOptionalItem unchecked = new TncItemModel.TncOptionalItem(0, "Marketing", false, null, "");
        TncItemModel.TncOptionalItem checked = new TncItemModel.TncOptionalItem(1, "Diagnostics", true, null, "");
        TncOptionalItemAdapter adapter = new TncOptionalItemAdapter(app, List.of(unchecked, checked));

        TncOptionalItemAdapter.ItemViewHolder row = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);

        assertFalse(unchecked.getMIsChecked());
        assertTrue(checked.getMIsChecked());
    }
}
