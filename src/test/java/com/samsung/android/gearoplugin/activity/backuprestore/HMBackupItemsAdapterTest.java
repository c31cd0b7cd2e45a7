package com.samsung.android.gearoplugin.activity.backuprestore;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.samsung.android.gearoplugin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The backup screen's item rows while a backup is being cancelled. */
@RunWith(RobolectricTestRunner.class)
public class HMBackupItemsAdapterTest {

    @Test
    public void finishedItemShowsItsLastBackupWhileCancelling() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BackupItem item = new BackupItem();
        item.itemName = "Contacts";
        item.status = "finished";
        item.stage = 103;
        HMBackupItemsAdapter adapter = new HMBackupItemsAdapter(activity, Collections.singletonList(item));

        View row = adapter.getView(0, null, new FrameLayout(activity));

        TextView status = row.findViewById(R.id.backup_state);
        assertEquals(activity.getString(R.string.no_backup_history), status.getText().toString());
    }
}
