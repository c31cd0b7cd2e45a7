package com.samsung.android.gearoplugin.maininfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.Start;
import com.samsung.android.gearoplugin.commonui.CustomDialog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.hostmanager.jsoncontroller.ConnectionExchangeJSONReceiver;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** From the start, a US SIM's changed privacy notice is offered in CustomDialog's OK/Cancel dialog: its title, its message and Agree, nothing else. */
@RunWith(RobolectricTestRunner.class)
public class AgreementPopupTest {
    private static final String WATCH = "00:11:22:33:44:55";

    @Test
    public void theUsAgreementPopupShowsOnlyItsTitleMessageAndAgree() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso("us");
        // agreed earlier to the global notice; the US SIM now gets the US one
        HostManagerUtils.saveAgreedLegalDocumentVersion(app, "1.0.0.0", "P01.01.00");
        Start.bindHostManager(app);
        // the wizard's earlier pages passed the EULA (a setup wizard test run before may have reset it)
        ConnectionExchangeJSONReceiver.getInstance().setIsEulaPassed(true);
        Start.completeSetup(app, WATCH);
        Activity screen = Start.follow(app, new Intent("com.samsung.uhm.action.STEALTH_MODE").setPackage(app.getPackageName())
                .putExtra("deviceid", WATCH).putExtra("bt_addr", WATCH).putExtra("launch_mode", 1007));
        assertTrue(screen instanceof MainInfoActivity);

        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup instanceof CustomDialog && popup.isShowing());
        List<View> shown = new ArrayList<>();
        collectShown(popup.findViewById(R.id.textView_popuptitle).getRootView(), shown);
        List<Integer> ids = new ArrayList<>();
        for (View view : shown) {
            if (view instanceof TextView) {
                ids.add(view.getId());
                assertTrue(((TextView) view).getText().length() > 0);
            }
        }
        assertEquals(List.of(R.id.textView_popuptitle, R.id.textView_message, R.id.btn_ok), ids);
        assertEquals(app.getString(R.string.privacypolicy_agree), ((TextView) popup.findViewById(R.id.btn_ok)).getText().toString());
    }

    private static void collectShown(View view, List<View> shown) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (!(view instanceof ViewGroup)) {
            shown.add(view);
            return;
        }
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            collectShown(((ViewGroup) view).getChildAt(i), shown);
        }
    }
}
