package com.samsung.android.gearoplugin.activity.setupwizard.tnc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.Start;
import com.samsung.android.gearoplugin.activity.HMLaunchActivity;
import com.samsung.android.gearoplugin.activity.setupwizard.util.SetupWizardLaunchUtils;
import com.samsung.android.hostmanager.jsoncontroller.ConnectionExchangeJSONReceiver;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The setup wizard's terms page in Korea links to the permission details, which list each permission it asks for. */
@RunWith(RobolectricTestRunner.class)
public class PermissionDetailsAdapterTest {
    private static final String WATCH = "00:11:22:33:44:55";

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void thePermissionsLinkOfTheTermsPageListsThePermissions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso("kr");
        Start.bindHostManager(app);
        ConnectionExchangeJSONReceiver.getInstance().setIsEulaPassed(false);
        HMLaunchActivity launch = Robolectric.buildActivity(HMLaunchActivity.class,
                new Intent("com.samsung.uhm.action.STEALTH_MODE").putExtra("deviceid", WATCH)).setup().get();
        SetupWizardLaunchUtils.launchOOBETermsAndCondition(launch, WATCH);
        shadowOf(Looper.getMainLooper()).idle();

        TextView link = launch.findViewById(R.id.tnc_description_permissions);
        Spanned text = (Spanned) link.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(link);
        shadowOf(Looper.getMainLooper()).idle();

        Fragment details = launch.getSupportFragmentManager().findFragmentById(R.id.launch_fragment_container);
        RecyclerView required = details.requireView().findViewById(R.id.required_permissions_recycler_view);
        required.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        required.layout(0, 0, 1080, required.getMeasuredHeight());
        List<String> rows = texts(required);
        assertTrue(rows.toString(), rows.contains(app.getString(R.string.oobe_permission_phone_title)));
        assertTrue(rows.toString(), rows.contains(app.getString(R.string.oobe_permission_contacts_desc)));
        assertEquals(required.getAdapter().getItemCount(), required.getChildCount());
    }
}
