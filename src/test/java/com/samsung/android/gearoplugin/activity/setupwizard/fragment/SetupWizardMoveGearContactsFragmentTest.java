package com.samsung.android.gearoplugin.activity.setupwizard.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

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

/** The setup wizard's move contacts page lists the phone's contact accounts to move the watch's contacts to. */
@RunWith(RobolectricTestRunner.class)
public class SetupWizardMoveGearContactsFragmentTest {
    private static final String WATCH = "00:11:22:33:44:55";

    /** The phone's contacts app: its settings table names the phone's own contacts account. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor settings = new MatrixCursor(new String[]{"account_name", "account_type"});
            settings.addRow(new Object[]{"Phone contacts", "com.example.phone"});
            return settings;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The texts the view shows, in order. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    @Test
    public void thePageListsThePhonesAccountsAndNextMovesToTheChosenOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        shadowOf(AccountManager.get(app)).addAuthenticator(new AuthenticatorDescription("com.google", app.getPackageName(), -1, 0, 0, 0));
        shadowOf(AccountManager.get(app)).addAccount(new Account("ann@example.com", "com.google"));
        Start.bindHostManager(app);
        ConnectionExchangeJSONReceiver.getInstance().setIsEulaPassed(false);
        HMLaunchActivity launch = Robolectric.buildActivity(HMLaunchActivity.class,
                new Intent("com.samsung.uhm.action.STEALTH_MODE").putExtra("deviceid", WATCH)).setup().get();
        // the page before it opens the page when the watch holds contacts
        assertTrue(SetupWizardLaunchUtils.launchOOBEMoveGearContacts(launch, WATCH, 3, new Bundle()));
        shadowOf(Looper.getMainLooper()).idle();

        View page = launch.getSupportFragmentManager().findFragmentById(R.id.launch_fragment_container).requireView();
        ListView list = page.findViewById(R.id.listview1);
        assertEquals(List.of(app.getString(R.string.move_contacts_title), app.getResources().getQuantityString(R.plurals.oobe_move_contact_desc_plurals, 3),
                app.getString(R.string.account_phone), "Phone contacts", "com.google", "ann@example.com",
                app.getString(R.string.do_not_move), app.getString(R.string.contacts_on_gear_will_be_deleted), app.getString(R.string.next)), texts(page));
        // the first place is chosen until another is tapped
        assertTrue(list.getChildAt(0).<RadioButton>findViewById(R.id.radio_button_1).isChecked());
        list.performItemClick(list.getChildAt(1), 1, 1);
        page.findViewById(R.id.end_text_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent move = null;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("com.samsung.accessory.goproviders.action.START_MOVE_CONTACTS".equals(sent.getAction())) {
                move = sent;
            }
        }
        assertEquals("ann@example.com", move.getStringExtra("account_name"));
    }
}
