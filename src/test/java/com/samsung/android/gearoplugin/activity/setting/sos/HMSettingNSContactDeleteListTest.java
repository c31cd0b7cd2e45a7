package com.samsung.android.gearoplugin.activity.setting.sos;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.Start;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.activity.Navigator;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The emergency contacts' delete list, opened as the contacts page opens it with its contacts. */
@RunWith(RobolectricTestRunner.class)
public class HMSettingNSContactDeleteListTest {

    @Test
    public void aContactNoLongerInThePhoneCanStillBeSelected() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Start.bindHostManager(app);
        // two emergency contacts whose phone data rows the phone's contacts no longer hold
        Navigator.startSecondLvlFragmentFromOutside(app, HMSettingNSContactDeleteList.class);
        Intent page = shadowOf(app).getNextStartedActivity()
                .putStringArrayListExtra("key", new ArrayList<>(Arrays.asList("Ann", "Bob")))
                .putStringArrayListExtra("key1", new ArrayList<>(Arrays.asList("0101", "0102")))
                .putStringArrayListExtra("key2", new ArrayList<>(Arrays.asList("11", "12")));
        HMSecondFragmentActivity activity = Robolectric.buildActivity(HMSecondFragmentActivity.class, page).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.lv);
        assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.cb)).isChecked());
        list.getChildAt(0).findViewById(R.id.listitem_layout_sos).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());

        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.cb)).isChecked());
        assertFalse(((CheckBox) list.getChildAt(1).findViewById(R.id.cb)).isChecked());
    }
}
