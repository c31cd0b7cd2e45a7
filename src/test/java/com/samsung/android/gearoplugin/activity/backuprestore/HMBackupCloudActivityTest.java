package com.samsung.android.gearoplugin.activity.backuprestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.Start;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.activity.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The backup screen, opened as account and backup opens it: its action bar's backup-info item opens the backup information page. */
@RunWith(RobolectricTestRunner.class)
public class HMBackupCloudActivityTest {

    private static Toolbar toolbar(View view) {
        if (view instanceof Toolbar) {
            return (Toolbar) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Toolbar found = toolbar(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void backupInfoItemOpensTheBackupInformationPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Start.bindHostManager(app);
        Navigator.startSecondLvlFragmentFromOutside(app, HMBackupCloudActivity.class);
        HMSecondFragmentActivity backup = Robolectric.buildActivity(HMSecondFragmentActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Toolbar bar = toolbar(backup.getWindow().getDecorView());
        MenuItem info = bar.getMenu().findItem(R.id.backup_info);
        assertEquals(app.getString(R.string.more_information), info.getTitle().toString());
        assertTrue(info.isVisible());
        bar.getMenu().performIdentifierAction(R.id.backup_info, 0);

        Intent page = shadowOf(backup).getNextStartedActivity();
        assertEquals(HMBackuInfoActivity.class.getName(), page.getStringExtra("class"));
        HMSecondFragmentActivity infoPage = Robolectric.buildActivity(HMSecondFragmentActivity.class, page).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView first = infoPage.findViewById(R.id.backup_info_1);
        assertTrue(first.isShown() && first.getText().length() > 2);
    }
}
