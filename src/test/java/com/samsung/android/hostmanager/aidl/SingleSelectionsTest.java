package com.samsung.android.hostmanager.aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Removing choices from a watch-face setting's list of choices. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SingleSelectionsTest {

    @Test
    public void removingTheSelectedChoiceLeavesNothingSelected() {
        SingleSelections choices = new SingleSelections();
        choices.add(new Selection("red"));
        choices.add(new Selection("blue"));
        choices.select(1);

        choices.remove(1);

        assertTrue(choices.getSelected().isEmpty());
    }
}
