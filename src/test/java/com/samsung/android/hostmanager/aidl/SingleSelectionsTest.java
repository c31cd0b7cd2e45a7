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

    @Test
    public void aPatternIsDeletedWhileNoneIsSelected() {
        ColorPickingBackgroundSelections patterns = new ColorPickingBackgroundSelections("bg");
        patterns.add(new ColorPickingBackgroundSelection(new int[]{0xFF112233}, null));
        patterns.add(new ColorPickingBackgroundSelection(new int[]{0xFF445566}, null));

        patterns.remove(patterns.get(0));

        assertEquals(1, patterns.size());
        assertEquals("bg0", patterns.get(0).getId());
    }
}
