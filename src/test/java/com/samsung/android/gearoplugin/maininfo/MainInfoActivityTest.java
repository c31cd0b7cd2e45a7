package com.samsung.android.gearoplugin.maininfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.Start;
import com.samsung.android.gearoplugin.activity.setupwizard.util.SetupWizardUtils;
import com.samsung.android.gearoplugin.commonui.CustomDialog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;

/** The main screen for a set-up watch: the watch's name, the customisation tiles and the settings cards show; a changed privacy notice is offered for agreement. */
@RunWith(RobolectricTestRunner.class)
public class MainInfoActivityTest {
    private static final String WATCH = "00:11:22:33:44:55";

    private static MainInfoActivity openMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice watch = adapter.getRemoteDevice(WATCH);
        shadowOf(watch).setName("Galaxy Watch Active2 (E01)");
        shadowOf(watch).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(watch));
        Start.bindHostManager(app);
        HostManagerInterface.getInstance().init(app);
        shadowOf(Looper.getMainLooper()).idle();
        HostManagerInterface.getInstance().updatePreference(WATCH, "isSetupWizardComplete", "true");

        MainInfoActivity screen = Robolectric.buildActivity(MainInfoActivity.class,
                new Intent().putExtra("deviceid", WATCH)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void theMainScreenShowsTheWatchTilesAndCards() throws Exception {
        MainInfoActivity screen = openMainScreen();

        assertTrue(screen.findViewById(R.id.whole_layout).isShown());
        TextView name = screen.findViewById(R.id.main_info_model_name);
        assertTrue(name.isShown());
        assertEquals("Galaxy Watch Active2", name.getText().toString());
        assertTrue(screen.findViewById(R.id.customization_watchface_layout).isShown());
        assertTrue(screen.findViewById(R.id.menu_notifications).isShown());
        // each settings row shows the name of the page it opens
        assertEquals(screen.getString(R.string.setting_account_and_backup), ((TextView) screen
                .findViewById(R.id.menu_account_and_backup).findViewById(R.id.settings_item_title)).getText().toString());
        assertEquals("About watch", ((TextView) screen
                .findViewById(R.id.menu_about_watch).findViewById(R.id.settings_item_title)).getText().toString());
    }

    @Test
    public void aNewPrivacyNoticeOutsideTheGdprCountriesIsOfferedWithALinkThatOpensIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));
        phone.setSimState(TelephonyManager.SIM_STATE_READY);
        phone.setSimCountryIso("jp");
        // agreed earlier to the global notice; a Japanese SIM now gets the Japanese one
        HostManagerUtils.saveAgreedLegalDocumentVersion(app, "1.0.0.0", "P01.01.00");

        MainInfoActivity screen = openMainScreen();

        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement instanceof CustomDialog && agreement.isShowing());
        TextView message = agreement.findViewById(R.id.textView_message);
        Spanned text = (Spanned) message.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals("Privacy Notice", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(message);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertTrue(((TextView) notice.findViewById(android.R.id.message)).getText().toString()
                .contains("This notice applies in Japan."));
        notice.dismiss();
        agreement.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SetupWizardUtils.INSTANCE.getPrivacyNoticeVersion(screen), HostManagerUtils.getPrivacyNoticeVersionSaved(screen));
    }

    @Test
    public void aUsSimWithOlderTermsAgreedIsOfferedTheNewTermsAndConditions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));
        phone.setSimState(TelephonyManager.SIM_STATE_READY);
        phone.setSimCountryIso("us");
        // the current privacy notice agreed, the terms in an older version
        HostManagerUtils.saveAgreedLegalDocumentVersion(app, "0.9.0.0", SetupWizardUtils.INSTANCE.getPrivacyNoticeVersion(app));

        MainInfoActivity screen = openMainScreen();

        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement instanceof CustomDialog && agreement.isShowing());
        assertEquals("Watch plug-in Terms and Conditions updated",
                ((TextView) agreement.findViewById(R.id.textView_popuptitle)).getText().toString());
        Spanned text = (Spanned) ((TextView) agreement.findViewById(R.id.textView_message)).getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals("Terms and Conditions", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        agreement.dismiss();
    }

    @Test
    public void openedWithNoWatchStoredItHandsOverToThePhoneAppAndClosesCleanly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Start.bindHostManager(app);
        shadowOf(Looper.getMainLooper()).idle();

        ActivityController<MainInfoActivity> screen = Robolectric.buildActivity(MainInfoActivity.class, new Intent()).create();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(app).getNextStartedActivity());

        screen.destroy();
        assertTrue(screen.get().isDestroyed());
    }
}
