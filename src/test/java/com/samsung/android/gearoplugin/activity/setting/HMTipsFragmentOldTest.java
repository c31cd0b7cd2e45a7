package com.samsung.android.gearoplugin.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.Start;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.activity.get_more_info.GetMoreInfoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older tips screen: it opens, and its "get more info" row opens the tips. */
@RunWith(RobolectricTestRunner.class)
public class HMTipsFragmentOldTest {
    @Test
    public void theTipsOpenAndGetMoreInfoOpensItsPage() throws Exception {
        Start.bindHostManager(RuntimeEnvironment.getApplication());
        HMSecondFragmentActivity tips = Robolectric.buildActivity(HMSecondFragmentActivity.class, new Intent()
                .putExtra("class", HMTipsFragmentOld.class.getName()).putExtra("deviceid", "00:11:22:33:44:55")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        tips.findViewById(R.id.get_more_info).performClick();
        assertEquals(GetMoreInfoFragment.class.getName(), shadowOf(tips).getNextStartedActivity().getStringExtra("class"));
    }
}
