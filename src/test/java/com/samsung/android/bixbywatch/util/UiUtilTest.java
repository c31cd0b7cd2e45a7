package com.samsung.android.bixbywatch.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The alert dialog handler, showing and dismissing a dialog on a screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UiUtilTest {

    @Test
    public void theHandlerShowsItsDialogAndDismissesItWhenTheLastFlagGoes() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        AlertDialog dialog = new AlertDialog.Builder(screen).setMessage("Loading").create();

        UiUtil.AlertDialogHandler handler = new UiUtil.AlertDialogHandler().setDialog(dialog);
        handler.addFlag("loading").show();
        assertTrue(handler.isDialogShowing());

        handler.removeFlag("loading");
        assertFalse(dialog.isShowing());
    }
}
