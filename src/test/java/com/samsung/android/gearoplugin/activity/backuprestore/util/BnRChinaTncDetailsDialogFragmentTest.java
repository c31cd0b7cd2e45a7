package com.samsung.android.gearoplugin.activity.backuprestore.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.samsung.android.gearoplugin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A backup terms details dialog open while the screen turns comes back with the same details. */
@RunWith(RobolectricTestRunner.class)
public class BnRChinaTncDetailsDialogFragmentTest {

    @Test
    public void theOpenDetailsComeBackAfterTheScreenTurns() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        new BnRChinaTncDetailsDialogFragment(ChinaSecondaryFunctionType.BNR_COLLECTION_PERSONAL_INFORMATION)
                .show(screen.get().getSupportFragmentManager(), "details");
        shadowOf(Looper.getMainLooper()).idle();

        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        BnRChinaTncDetailsDialogFragment details = (BnRChinaTncDetailsDialogFragment)
                screen.get().getSupportFragmentManager().findFragmentByTag("details");
        TextView message = details.requireDialog().findViewById(R.id.message_text);
        assertEquals(app.getString(R.string.bnr_china_tnc_bnr_collection_details), message.getText().toString());
    }
}
