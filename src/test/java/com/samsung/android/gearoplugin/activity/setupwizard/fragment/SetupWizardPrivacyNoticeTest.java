package com.samsung.android.gearoplugin.activity.setupwizard.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.Start;
import com.samsung.android.gearoplugin.activity.HMLaunchActivity;
import com.samsung.android.gearoplugin.activity.setupwizard.tnc.chinadelta.SetupWizardTncChinaFragment;
import com.samsung.android.gearoplugin.activity.setupwizard.util.SetupWizardLaunchUtils;
import com.samsung.android.hostmanager.jsoncontroller.ConnectionExchangeJSONReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The privacy notice the setup wizard's terms page links to, read from the app's assets (privacy_notice/). */
@RunWith(RobolectricTestRunner.class)
public class SetupWizardPrivacyNoticeTest {
    private static final String WATCH = "00:11:22:33:44:55";

    /** The terms page, as the connect page opens it for a watch whose terms are not agreed yet. */
    private HMLaunchActivity openTerms() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Start.bindHostManager(app);
        ConnectionExchangeJSONReceiver.getInstance().setIsEulaPassed(false);
        HMLaunchActivity launch = Robolectric.buildActivity(HMLaunchActivity.class,
                new Intent("com.samsung.uhm.action.STEALTH_MODE").putExtra("deviceid", WATCH)).setup().get();
        SetupWizardLaunchUtils.launchOOBETermsAndCondition(launch, WATCH);
        shadowOf(Looper.getMainLooper()).idle();
        return launch;
    }

    private static Fragment page(HMLaunchActivity launch) {
        return launch.getSupportFragmentManager().findFragmentById(R.id.launch_fragment_container);
    }

    /** Taps the last link of a text, as the user does. */
    private static void tapLastLink(TextView text) {
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.getText().length(), ClickableSpan.class);
        links[links.length - 1].onClick(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TextView shownNotice(HMLaunchActivity launch) {
        TextView notice = page(launch).requireView().findViewById(R.id.content_desc);
        View screen = launch.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2220, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 2220);
        assertTrue(notice.isShown() && notice.getHeight() > 0);
        return notice;
    }

    @Test
    public void theTermsPagesPrivacyNoticeShowsTheNotice() throws Exception {
        HMLaunchActivity launch = openTerms();
        assertEquals("2003", page(launch).getTag());

        tapLastLink(page(launch).requireView().findViewById(R.id.tnc_description_phrase1));

        assertTrue(page(launch) instanceof SetupWizardPrivacyDetailFragment);
        String notice = shownNotice(launch).getText().toString();
        assertTrue(notice, notice.startsWith("Privacy Notice\n"));
    }

    @Test
    public void theChinaTermsPageOpensAndItsNoticeLinksThePolicy() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a Chinese SIM: the phone is a China model
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46000");
        HMLaunchActivity launch = openTerms();
        assertTrue(page(launch) instanceof SetupWizardTncChinaFragment);
        assertTrue(page(launch).requireView().findViewById(R.id.tnc_continue_button).isShown());

        tapLastLink(page(launch).requireView().findViewById(R.id.tnc_description_phrase1));
        TextView consent = shownNotice(launch);
        assertTrue(consent.getText().toString(), consent.getText().toString().contains("read the Privacy Policy, which"));

        tapLastLink(consent);
        AlertDialog policy = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(policy.isShowing());
        String text = ((TextView) policy.findViewById(R.id.message_text)).getText().toString();
        assertTrue(text, text.startsWith("Privacy Notice\n\nThis privacy policy applies in mainland China."));
    }
}
