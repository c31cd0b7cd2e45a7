/*
 * Shows a settings screen that lists the device's email accounts, each with an on/off switch,
 * followed by an add-account row, a quick responses entry and a signature editor.
 * LoadAccountListTask queries the email account provider in the background, reconciles the rows
 * with SAEmailAccountInfoXml, and then builds AccountListAdapter on the UI thread. Turning a
 * switch on updates the XML and broadcasts at once. Turning one off, where supported, stores the
 * target in the static mSyncOffDatas, shows AccountSyncOffDialogFragment, and finishes through
 * SyncOffHandler when onSyncOffStart and then the SyncOffReceiver broadcast arrive. onAttach must
 * supply mContext before onCreate and onCreateView run, and onDestroy undoes the receiver
 * registration made in onCreate.
 */
package com.samsung.accessory.saproviders.saemail.setting.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.samsung.accessory.saproviders.R;
import com.samsung.accessory.saproviders.saemail.SAEmailAsyncTask;
import com.samsung.accessory.saproviders.saemail.SAEmailConfig;
import com.samsung.accessory.saproviders.saemail.SAEmailResourceHelper;
import com.samsung.accessory.saproviders.saemail.backend.SAEmailNotiLogs;
import com.samsung.accessory.saproviders.saemail.backend.SAEmailPreferences;
import com.samsung.accessory.saproviders.saemail.backend.SAEmailProviderImpl;
import com.samsung.accessory.saproviders.saemail.backend.SAEmailUtils;
import com.samsung.accessory.saproviders.saemail.datamodel.SAEmailJsonDM_DeviceToGear;
import com.samsung.accessory.saproviders.saemail.setting.SAEmailAccountInfoXml;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Serves as both the preference listener and the callback for the sync-off dialog, so that dialog
 * reports back here through onSyncOffStart.
 */
public class SAEmailSettingFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener, AccountSyncOffDialogFragment.Callback {
    private static final String TAG = "SAEmailSettingFragment";

    /**
     * Set in onAttach and used by nearly every method, including the background load, so it must
     * be set before any of them run.
     */
    private Context mContext;

    /**
     * View type codes stored in AccountListItem.mViewType and returned by getItemViewType; they
     * must stay below the adapter's VIEW_TYPE_CNT.
     */
    private static final int LIST_VIEW_TYPE_ACCOUNT = 0;
    private static final int LIST_VIEW_TYPE_ADD_BUTTON = 1;

    /**
     * Position of the list row last selected by key navigation, or -1 for none; onSuccess restores
     * this selection after the list is rebuilt.
     */
    private int mFocusedIdx = -1;
    private ListView mListView;

    /**
     * LoadAccountListTask registers with this tracker through its constructor; updateAccounts and
     * onDestroy call cancellAllInterrupt on it before starting a new load or on teardown.
     */
    private final SAEmailAsyncTask.Tracker mTaskTracker = new SAEmailAsyncTask.Tracker();

    private ArrayList<AccountListItem> mGeneratedAccounts;
    /**
     * Two account-setup actions; the add-account click picks one based on
     * SAEmailConfig.isNewEmail(mContext).
     */
    private final String CREATE_ACCOUNT = "com.android.email.CREATE_ACCOUNT";
    private final String NEW_EMAIL_ACCOUNT_SETUP = "com.samsung.android.email.ui.CREATE_ACCOUNT";
    private LinearLayout mQuickResponsesLayout;
    private LinearLayout mSettingSignatureLayout;
    private SharedPreferences mPreference;

    private TextView mSignature;
    private EditText mSignatureEditText;
    private TextView mSignLengthTextView;
    /**
     * Held so that onResume, onPause and onDestroy can tell whether the signature dialog is open
     * and manage its keyboard and dismissal.
     */
    private AlertDialog mSignatureDialog;
    private TextView mSignatureWarning;
    private SyncOffReceiver mSyncOffReceiver;
    private AccountSyncOffDialogFragment mAccountSyncOffDialog = null;
    private ProgressDialog mProgressDlg;
    /**
     * Message codes for mHandler: START comes from the dialog callback and END from the broadcast
     * that SyncOffReceiver handles.
     */
    private static final int SYNC_OFF_START = 0;
    private static final int SYNC_OFF_END = 1;
    private Handler mHandler = new SyncOffHandler(this);

    /**
     * Completes the deferred sync-off flow on the handler's looper, holding the fragment only
     * weakly so that queued messages do not keep it alive. Every message first dismisses any
     * progress dialog that is showing. START then opens a new non-cancelable progress dialog and
     * broadcasts sync off for the stored account. END applies the off state through
     * updateSyncChangeResult. Both read the static mSyncOffDatas, which AccountCheckListener fills
     * before it shows the dialog.
     */
    static class SyncOffHandler extends Handler {
        WeakReference<SAEmailSettingFragment> viewHelper;

        public SyncOffHandler(SAEmailSettingFragment viewHelper) {
            super();
            this.viewHelper = new WeakReference<>(viewHelper);
        }

        @Override
        public void handleMessage(Message m) {
            SAEmailSettingFragment helper = null;
            if (viewHelper != null) {
                helper = viewHelper.get();
            }
            if (helper == null) {
                return;
            }
            // Fragment.getResources throws IllegalStateException when the fragment is no longer
            // attached, so a message that arrives after detach is logged instead of crashing.
            try {
                if (helper.mProgressDlg != null && helper.mProgressDlg.isShowing()) {
                    helper.mProgressDlg.dismiss();
                    helper.mProgressDlg = null;
                }
                switch (m.what) {
                case SYNC_OFF_START:
                    String message = helper.getResources().getString(R.string.email_setting_sync_off_processing);

                    helper.mProgressDlg = ProgressDialog.show(helper.mContext, (String) null, (CharSequence) message, true, false);
                    // The value 0 here means off; AccountCheckListener sends 1 when a switch is
                    // turned on.
                    sendSyncOnOffResultToGear(mSyncOffDatas.imCtx, mSyncOffDatas.imAccId, 0);
                    break;
                case SYNC_OFF_END:
                    updateSyncChangeResult(mSyncOffDatas.imSwitch, false, mSyncOffDatas.imAccId, mSyncOffDatas.imInfoXml, mSyncOffDatas.imCtx);
                    break;
                }
            } catch (IllegalStateException e) {
                SAEmailNotiLogs.LogE(TAG, "handleMessage : " + e.toString());
            }
        }
    };

    /**
     * Static, so the values outlive any single fragment instance. The only writer is
     * AccountCheckListener, just before it shows the sync-off dialog, and SyncOffHandler reads the
     * values when the dialog flow moves forward.
     */
    private static SyncOffDatas mSyncOffDatas;

    /**
     * Snapshot of one pending switch-off: the context, the XML to update, the account id and the
     * switch widget to flip once the off request completes.
     */
    private static class SyncOffDatas
    {
        public Context imCtx;
        public SAEmailAccountInfoXml imInfoXml;
        public int imAccId;
        public SwitchCompat imSwitch;

        SyncOffDatas(Context ctx, SAEmailAccountInfoXml infoXml, int accId, SwitchCompat chekbox)
        {
            imCtx = ctx;
            imInfoXml =infoXml;
            imAccId = accId;
            imSwitch = chekbox;
        }
    }

    /**
     * Any broadcast carrying the registered action ends the pending sync-off by posting
     * SYNC_OFF_END; the intent's extras are not read.
     */
    private class SyncOffReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            final Message m = new Message();
            m.what = SYNC_OFF_END;
            mHandler.sendMessage(m);
        }
    }

    private SAEmailAccountInfoXml mAccInfoXml;;
    /**
     * Keeps the signature length counter current and hides the over-limit warning once the text
     * drops below 160 characters. For example, deleting one character from a 160-character
     * signature leaves 159, which hides the warning and shows "159".
     */
    TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() < 160) {
                mSignatureWarning.setVisibility(View.GONE);
            }
            mSignLengthTextView.setText("" + s.length());
        }
    };

    /**
     * Registers the sync-off result receiver, which stays registered until onDestroy, and opens
     * the analytics status preferences. The keys "2074" and "2075" registered here are filled with
     * account counts in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        mSyncOffReceiver = new SyncOffReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.samsung.android.email.intent.action.ACTION_EMAIL_SYNC_OFF_RES_FROM_GEAR");
        // The permission argument limits delivery to senders that hold the email provider
        // permission, and the email app variant decides which permission that is.
        mContext.registerReceiver(mSyncOffReceiver, filter,
                SAEmailConfig.isNewEmail()?"com.samsung.android.email.permission.ACCESS_PROVIDER"
                        : "com.android.email.permission.ACCESS_PROVIDER"
                ,null);

        mPreference = mContext.getSharedPreferences(SAEmailUtils.EmailAnalytics.PREFERENCE_STATUS_LOG, Context.MODE_PRIVATE);

        SAEmailUtils.EmailAnalytics.registerPrefValueSALog(SAEmailUtils.EmailAnalytics.PREFERENCE_STATUS_LOG, "2074");
        SAEmailUtils.EmailAnalytics.registerPrefValueSALog(SAEmailUtils.EmailAnalytics.PREFERENCE_STATUS_LOG, "2075");
    }

    /**
     * Inflates the phone or tablet layout, tracks list selection, and wires the signature and
     * quick responses rows. The account rows themselves are filled later by
     * LoadAccountListTask.onSuccess.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId;

        if (SAEmailUtils.isTablet()) {
            layoutId = R.layout.saemail_account_settings_edit_fragment_tablet;
        } else {
            layoutId = R.layout.saemail_account_settings_edit_fragment;
        }

        View fragmentView = inflater.inflate(layoutId, container, false);

        mListView = (ListView) fragmentView.findViewById(R.id.account_settings_list);
        mListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mFocusedIdx = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // With three accounts plus the add row, the count is 4: a lost selection at index
                // 3 is kept, while one at index 1 is reset to -1.
                if (mFocusedIdx != (mListView.getAdapter().getCount() - 1)) { // Selector can be only on 'add action' item.
                    mFocusedIdx = -1;
                }
            }

        });

        mSettingSignatureLayout = (LinearLayout) fragmentView.findViewById(R.id.account_settings_setting_signature_layout);
        if (mSettingSignatureLayout != null) {
            mSettingSignatureLayout.setBackground(mContext.getResources().getDrawable(R.drawable.bottom_rounded_corner_ripple_effect));
        }
        mQuickResponsesLayout = (LinearLayout) fragmentView.findViewById(R.id.account_settings_quick_responses_layout);
        if (mQuickResponsesLayout != null) {
            mQuickResponsesLayout.setBackground(mContext.getResources().getDrawable(R.drawable.top_round_corner_ripple_effect));
        }

        // Both the signature and quick responses rows are optional in the layout, so each is wired
        // only when found.
        if (mSettingSignatureLayout != null) {
            mSignature = (TextView) fragmentView.findViewById(R.id.account_settings_signature);
            mSettingSignatureLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSignatureDialog();
                }
            });
        }

        if (mQuickResponsesLayout != null) {
            mQuickResponsesLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // GEAR manager
                    String GEAR_DP = "com.samsung.android.gearoplugin";
                    // The action is built from the companion app's package prefix and sent with
                    // the host manager permission, so only holders of that permission receive it.
                    String EXTRA_MESSAGE = GEAR_DP + ".ACTION_LAUNCH_QUICK_RESPONSE";
                    BroadcastHelper.sendBroadcast(mContext, new Intent(EXTRA_MESSAGE), "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
                }
            });
        }

        // The signature row is hidden when SAEmailProviderImpl.checkEmailVersion reports false for
        // the installed email app.
        if (!SAEmailProviderImpl.checkEmailVersion(mContext)) {
            if (mSettingSignatureLayout != null) {
                mSettingSignatureLayout.setVisibility(View.GONE);
            }
        }

        // On Lollipop and later, both system bars take the screen's background color, and their
        // light-icon flags follow the dark mode setting.
        final Window window = getActivity().getWindow();
        if (window != null) {
            final View decorView = window.getDecorView();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setNavigationBarColor(getResources().getColor(R.color.daynight_dark_theme_background));
                window.setStatusBarColor(getResources().getColor(R.color.daynight_dark_theme_background));
                if (SAEmailUtils.isDarkMode(mContext)) {
                    // Unset the light navigation and status bar flags in dark mode.
                    decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                    decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    // In light mode the whole system UI visibility is set to just these two flags,
                    // while the dark branch above clears only those two bits.
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                }
            }
        }

        return fragmentView;
    }

    /**
     * The host activity becomes mContext. When it is an SAEmailSettingActivity, it is also told
     * about this fragment.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        if (activity instanceof SAEmailSettingActivity) {
            ((SAEmailSettingActivity) activity).onAttach(this);
        }
    }

    /**
     * Reloads the accounts on every resume, so accounts added through the setup activity show up
     * on return. When no signature is stored yet, the default signature is shown and saved.
     */
    @Override
    public void onResume() {
        super.onResume();

        updateAccounts();
        String signature = SAEmailPreferences.getPreferences(mContext).getSignturePref();
        if (signature == null) {
            mSignature.setText(SAEmailUtils.getDefaultSignature(mContext));
            SAEmailPreferences.getPreferences(mContext).setSignturePref(SAEmailUtils.getDefaultSignature(mContext));
        } else {
            mSignature.setText(signature);
        }
        // If the signature dialog survived a pause, focus goes back to its editor and the keyboard
        // is shown again, because onPause hid it.
        if (mSignatureDialog != null && mSignatureDialog.isShowing()) {
            //Show keyboard If dialog is open and focus was on EditText before fragment pause.
            mSignatureEditText.requestFocus();
            if (mSignatureEditText.isFocused()) {
                showSoftKeyboard(true, mSignatureEditText);
            }
        }
    }

    /**
     * Hides the keyboard for an open signature dialog so that it does not stay up while the
     * fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mSignatureDialog != null && mSignatureDialog.isShowing()) {
            showSoftKeyboard(false, mSignatureEditText);
        }
    }

    /**
     * Reports the two account counts from getAccountCount under keys "2074" and "2075", cancels
     * pending loads, and unregisters the receiver added in onCreate. It then dismisses any
     * progress or signature dialog so that neither outlives the fragment.
     */
    @Override
    public void onDestroy() {
        if (mAccInfoXml != null) {
            Pair<Integer, Integer> cntInfos = mAccInfoXml.getAccountCount();
            SAEmailUtils.EmailAnalytics.updatePreferenceSALog(mContext, "2074", cntInfos.first);
            SAEmailUtils.EmailAnalytics.updatePreferenceSALog(mContext, "2075", cntInfos.second);
        }

        mTaskTracker.cancellAllInterrupt();
        mContext.unregisterReceiver(mSyncOffReceiver);

        super.onDestroy();
        if (mProgressDlg != null && mProgressDlg.isShowing()) {
            mProgressDlg.dismiss();
        }
        mProgressDlg = null;
        if (mSignatureDialog != null && mSignatureDialog.isShowing()) {
            mSignatureDialog.dismiss();
            mSignatureDialog = null;
        }

    }

    /**
     * Parses the new value as an integer only for logging, so a non-numeric value throws
     * NumberFormatException. It sets the value and summary itself and returns false, which tells
     * the framework not to apply the change again.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        ListPreference listPref = (ListPreference) preference;
        int selection = Integer.parseInt(newValue.toString());
        Log.i(TAG, "onPreferenceChange value = " + selection);
        listPref.setValue((String) newValue);
        listPref.setSummary(listPref.getEntry());
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returning false leaves every preference click to default handling.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        return false;
    }

    /**
     * Cancels any running load before a new one starts, so only the latest load feeds the list.
     * doInBackground does not read the -1 argument.
     */
    private void updateAccounts() {
        mTaskTracker.cancellAllInterrupt();
        new LoadAccountListTask().executeParallel(new Long[] { -1L });
    }

    /**
     * Account list item class. All account list item is defined by this class
     *
     */
    private static class AccountListItem {
        /**
         * mAccountId holds the provider's account id for account rows, -1 for the "add account"
         * row shown when accounts exist, and -2 for the "set up email" row shown when none exist.
         */
        public int mViewType;
        public String mTitle;
        public String mSummary;
        public int mAccountId;

        AccountListItem(int accountId, String title, String summary, int type) {
            mAccountId = accountId;
            mTitle = title;
            mSummary = summary;
            mViewType = type;
        }
    }

    /**
     * The int values of this enum are the style codes that setBackgroundWithRoundedCorner compares
     * against.
     */
    public enum SAEmailRoundedCornerStyle {
        NONE(0), TOP(1), BOTTOM(2), ALL(3);
        private final int type;
        SAEmailRoundedCornerStyle(int type) {
            this.type = type;
        }
        public int getValue() {
            return type;
        }
    }

    /**
     * Picks a ripple background by corner style. A style code outside 0 to 3 leaves the view's
     * background unchanged.
     */
    public void setBackgroundWithRoundedCorner(Context context, View view, int style) {
        if (style == SAEmailRoundedCornerStyle.NONE.getValue()) {
            view.setBackground(context.getResources().getDrawable(R.drawable.list_ripple_effect));
        } else if (style == SAEmailRoundedCornerStyle.TOP.getValue()) {
            view.setBackground(context.getResources().getDrawable(R.drawable.top_round_corner_ripple_effect));
        } else if (style == SAEmailRoundedCornerStyle.BOTTOM.getValue()) {
            view.setBackground(context.getResources().getDrawable(R.drawable.bottom_rounded_corner_ripple_effect));
        } else if (style == SAEmailRoundedCornerStyle.ALL.getValue()) {
            view.setBackground(context.getResources().getDrawable(R.drawable.rounded_corner_ripple_effect));
        }
    }

    /**
     * Loads the email accounts and syncs them with the account info xml.
     *
     */
    private class LoadAccountListTask extends SAEmailAsyncTask<Long, Void, Object[]>
    {
        /**
         * Passing mTaskTracker lets updateAccounts and onDestroy cancel this task.
         */
        public LoadAccountListTask() {
            super(mTaskTracker);
        }

        /**
         * Runs off the UI thread. It returns null when the XML cannot be loaded or created, or when
         * reading the accounts fails, and onSuccess then leaves the list untouched.
         */
        @Override
        protected Object[] doInBackground(Long... params) {
            // Naming the worker thread makes this load identifiable in thread dumps; the name is
            // reset just before the result is returned.
            Thread.currentThread().setName("AST:MAIL:LoadAccountListTask");
            AccountListItem[] accountList = null;
            // The XML object is created once and reused by later loads; the adapter and the switch
            // handlers on the UI thread read and change the same instance.
            if (mAccInfoXml == null) {
                mAccInfoXml = new SAEmailAccountInfoXml();
            }
            boolean isLoaded = mAccInfoXml.loadOrCreateXml(mContext);
            if (!isLoaded) {
                return null;
            }

            Uri CONTENT_URI = SAEmailConfig.getAccountUri();
            Cursor accountCursor = null;
            String[] projection;
            try {
                projection = SAEmailSettingActivity.EMAIL_ACCOUNT_CONTENT_PROJECTION;
                // The provider-side selection drops the dummy address, and the loop below repeats
                // the check on the split address.
                String selection = "emailAddress!='snc@snc.snc'";

                accountCursor = mContext.getContentResolver()
                        .query(CONTENT_URI,
                                projection,
                                selection, null, null);
                if (accountCursor != null) {
                    final int headerNum = accountCursor.getCount();
                    Log.i(TAG, "LoadAccountListTask : Accounts cnt : " + accountCursor.getCount());
                    // The array is sized to the cursor count and cut to the kept accounts after
                    // the loop.
                    accountList = new AccountListItem[headerNum];
                    // On an empty cursor moveToFirst fails, but the do-while body still runs once:
                    // headerNum is 0, so the index check breaks before any column is read, which
                    // leaves an empty array.
                    accountCursor.moveToFirst();

                    // The index only advances for accounts that are kept.
                    int index = 0;
                    do {
                        Log.i(TAG, "LoadAccountListTask : Accounts index : " + index + " headerCount  " + headerNum + "" );
                        // Stops filling once the array is full, so writes never go past headerNum.
                        if (index >= headerNum) {
                            break;
                        }

                        int itemId = accountCursor.getInt(0);
                        String description = accountCursor.getString(2);
                        String emailAddress = accountCursor.getString(1);
                        // Column 2 (the email address) must contain an '@'. If it does not,
                        // emailParts[1] throws and the catch below ends the load without changing
                        // the list.
                        String[] emailParts = accountCursor.getString(2).split("@");
                        String local = emailParts[0];
                        String domain = emailParts[1].trim();
                        if (!local.equals("snc") || !domain.equals("snc.snc")) {
                            AccountListItem item = new AccountListItem(itemId, description, emailAddress, LIST_VIEW_TYPE_ACCOUNT);
                            accountList[index++] = item; //Data Config for GearManager.
                            // Dummy account is ignored.

                            int color = SAEmailResourceHelper.getInstance(mContext).getAccountColorbyId(itemId);
                            // When getAccountColorbyId returns -1 (no color for this id), the
                            // color comes from getAccountColor instead.
                            if (color == -1) {
                                color = SAEmailResourceHelper.getInstance(mContext).getAccountColor(itemId);
                            }
                            // Accounts new to the XML are added with "true"; accounts already
                            // present keep their stored switch state.
                            if (!mAccInfoXml.hasAccount(itemId)) {
                                mAccInfoXml.addAccount(itemId, emailAddress, "true", color);
                            }
                        }
                    } while (accountCursor.moveToNext());
                    // For example, 3 cursor rows with one dummy give index 2, so the array shrinks
                    // from 3 slots to 2.
                    accountList = Arrays.copyOf(accountList, index);
                }

            } catch (Exception e) {
                SAEmailNotiLogs.LogE(TAG, "LoadAccountListTask : "+e.toString());
                return null;
            } finally {
                if (accountCursor != null) {
                    accountCursor.close();
                }
            }

            // Removes every XML entry whose id is not among the loaded accounts. When the query
            // returned no cursor, accountList stays null, so every entry is removed.
            List<SAEmailJsonDM_DeviceToGear.AccountInfo> infoList = mAccInfoXml.getAccountInfoList();
            boolean exist;
            for (SAEmailJsonDM_DeviceToGear.AccountInfo info : infoList) {
                exist = false;
                if (accountList != null) {
                    for (AccountListItem accountitem : accountList) {
                        if (info.getAccountId() == accountitem.mAccountId) {
                            exist = true;
                            break;
                        }
                    }
                }
                if (!exist) {
                    mAccInfoXml.removeAccount(info.getAccountId());
                }
            }

            Thread.currentThread().setName("AST:MAIL");
            // The array is wrapped so that onSuccess can read it back as element 0.
            return new Object[] { accountList };
        }

        @Override
        protected void onSuccess(Object[] results) {
            if (results == null) {
                return;
            }

            AccountListItem[] accountList = (AccountListItem[]) results[0];

            ArrayList<Object> buildListTempArrayList = new ArrayList<Object>(); //Adapter list for listview data
            if (accountList != null) {
                for (AccountListItem item : accountList) {
                    buildListTempArrayList.add(item);
                }
            }

            if (buildListTempArrayList.size() > 0) {
                buildListTempArrayList.add(new AccountListItem(-1,
                        getResources().getString(R.string.add_account_action), null,
                        LIST_VIEW_TYPE_ADD_BUTTON));
            } else {
                buildListTempArrayList.add(new AccountListItem(-2,
                        getResources().getString(R.string.setting_set_up_email), null,
                        LIST_VIEW_TYPE_ADD_BUTTON));
            }

            if (buildListTempArrayList.size() > 0) {
                // The list holds only AccountListItem objects, so the shallow copy can be cast and
                // handed to a fresh adapter on every load.
                mGeneratedAccounts = (ArrayList<AccountListItem>) buildListTempArrayList.clone();
                mListView.setAdapter(new AccountListAdapter(mContext, mGeneratedAccounts));
                mListView.setItemsCanFocus(true);
                mListView.setOnItemClickListener(new ListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        AccountListItem listItem = (AccountListItem) view.getTag();
                    }
                });

                mListView.invalidateViews();
                // Restores the key-navigation selection from before the reload, when there was
                // one.
                if (mFocusedIdx > -1) {
                    mListView.requestFocus();
                    mListView.setSelection(mFocusedIdx);
                }
            }
        }

        /**
         * Adapter for the account list
         *
         */
        private class AccountListAdapter extends ArrayAdapter<AccountListItem> {
            private LayoutInflater mInflater;
            /**
             * Must exceed every type getItemViewType returns; the two types in use are 0 and 1.
             */
            private static final int VIEW_TYPE_CNT = 3;

            @Override
            public int getItemViewType(int index) {
                AccountListItem item = getItem(index);
                return item.mViewType;
            }

            @Override
            public int getViewTypeCount() {
                return VIEW_TYPE_CNT;
            }

            @Override
            public boolean hasStableIds() {
                return true;
            }

            @Override
            public boolean areAllItemsEnabled() {
                return false; //Because this list has two different items, header and contents. So separator is not enabled
            }

            public AccountListAdapter(Context context, List<AccountListItem> listDrawerItem) {
                super(context, 0, listDrawerItem);
                mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }

            /**
             * Inflates a new view for every call instead of reusing convertView, and picks the
             * layout from the row type and tablet mode. The corner style then follows the row
             * position.
             */
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                AccountListItem item = getItem(position);
                View listItemView = null;
                if (item != null) {
                    AccountListHolder accountHolder = new AccountListHolder();
                    switch (item.mViewType) {
                        case LIST_VIEW_TYPE_ACCOUNT: //Account section item
                        	if (SAEmailUtils.isTablet()) {
								listItemView = mInflater.inflate(R.layout.saemail_setting_sync_account_tab, parent, false);
                        	} else {
                            listItemView = mInflater.inflate(R.layout.saemail_setting_sync_account, parent, false);
                        	}

                            accountHolder.title = (TextView) listItemView.findViewById(R.id.account_address);
                            accountHolder.checkbox = (SwitchCompat) listItemView.findViewById(R.id.check_box);
                            listItemView.setTag(item);

                            // The switch shows the check state stored in the XML, so the list
                            // mirrors the XML each time a row is drawn.
                            if (mAccInfoXml != null) {
                                if (mAccInfoXml.getCheck(item.mAccountId)) {
                                    accountHolder.checkbox.setChecked(true);
                                } else {
                                    accountHolder.checkbox.setChecked(false);
                                }
                            }
                            accountHolder.title.setText(item.mSummary);
                            accountHolder.checkbox.setContentDescription(item.mTitle + " ");

                            accountHolder.title.setText(item.mSummary);
                            accountHolder.checkbox.setContentDescription(item.mTitle + " ");
                            View accountCheckLayout = listItemView.findViewById(R.id.account_settings_item_layout);
                            // Taps on the whole row layout go to AccountCheckListener, which
                            // receives this row's position.
                            accountCheckLayout.setOnClickListener(new AccountCheckListener(position));
                            break;

                        case LIST_VIEW_TYPE_ADD_BUTTON: //Add item
                        	if (SAEmailUtils.isTablet()) {
                                listItemView = mInflater.inflate(R.layout.saemail_setting_add_account_tab, parent, false);
                        	} else {
                            listItemView = mInflater.inflate(R.layout.saemail_setting_add_account, parent, false);
                        	}
                            LinearLayout addButtonColor = (LinearLayout) listItemView.findViewById(R.id.account_settings_add_item_layout);
                            if (addButtonColor != null) {
                                RelativeLayout mAddAccLayout = (RelativeLayout) addButtonColor.findViewById(R.id.add_account);
                                TextView addButtonText = (TextView) addButtonColor.findViewById(R.id.add_account_text);
                                addButtonText.setText(item.mTitle);
                                // The -2 setup row hides the add-account layout and shows only its
                                // text.
                                if (item.mAccountId == -2) {
                                    mAddAccLayout.setVisibility(View.GONE);
                                } else {
                                    mAddAccLayout.setVisibility(View.VISIBLE);
                                }
                                addButtonColor.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // The analytics detail code tells a tap on the setup row
                                        // (-2) apart from a tap on the add row.
                                        if (item.mAccountId == -2) {
                                            SAEmailUtils.EmailAnalytics.insertSALog("204", "2068");
                                        } else {
                                            SAEmailUtils.EmailAnalytics.insertSALog("204", "2070");
                                        }
                                        SAEmailNotiLogs.appLoggingAddAccount(mContext);
                                        String action;
                                        if (SAEmailConfig.isNewEmail(mContext)) {
                                            action = NEW_EMAIL_ACCOUNT_SETUP;
                                        } else {
                                            action = CREATE_ACCOUNT;
                                        }
                                        Intent intent = new Intent(action);
                                        // CLEAR_TOP together with SINGLE_TOP reuses an existing
                                        // setup activity instead of stacking a new one. A missing
                                        // setup activity is only logged.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        try {
                                            mContext.startActivity(intent);
                                        } catch (ActivityNotFoundException e) {
                                            SAEmailNotiLogs.LogE(TAG, "LIST_VIEW_TYPE_ADD_BUTTON, "+e.toString());
                                        }
                                    }
                                });
                            }
                            break;
                        default:
                            break;
                    }
                }

                // A lone row gets all four corners rounded. Otherwise, for example with three
                // rows, position 0 gets TOP, position 1 NONE and position 2 BOTTOM.
                if (getCount() == 1) {
                    setBackgroundWithRoundedCorner(mContext, listItemView, SAEmailRoundedCornerStyle.ALL.getValue());
                } else {
                    if (position == 0) {
                        setBackgroundWithRoundedCorner(mContext, listItemView, SAEmailRoundedCornerStyle.TOP.getValue());
                    } else if (position == getCount() - 1) {
                        setBackgroundWithRoundedCorner(mContext, listItemView, SAEmailRoundedCornerStyle.BOTTOM.getValue());
                    } else {
                        setBackgroundWithRoundedCorner(mContext, listItemView, SAEmailRoundedCornerStyle.NONE.getValue());
                    }
                }

                return listItemView;
            }

            /**
             * Toggles the account switch of one row. Turning it on updates the XML and the switch
             * at once and broadcasts sync on. Turning it off, where sync-off is supported, defers
             * the change to the confirmation dialog and SyncOffHandler. Without that support, both
             * directions update immediately and nothing is broadcast.
             */
            class AccountCheckListener implements View.OnClickListener {
                private int mPosition;

                private AccountCheckListener(int position) {
                    mPosition = position;
                }

                @Override
                public void onClick(View v) {
                    // The position was captured when the view was built, so it is checked against
                    // the current count before use.
                    if (mPosition < getCount() && mPosition >= 0) {
                        try {
                            AccountListItem item = getItem(mPosition);
                            int accountId = item.mAccountId;
                            mListView.setItemsCanFocus(true);

                            SwitchCompat checkBox;
                            // Only clicks on the row layout toggle the switch, and the switch is
                            // looked up inside the clicked view.
                            if (v.getId() == R.id.account_settings_item_layout) {
                                checkBox = ((SwitchCompat) v.findViewById(R.id.check_box));
                                final boolean isCheck = !checkBox.isChecked();
                                // The analytics status is "b" when the switch is turning on and
                                // "a" when it is turning off.
                                String status = isCheck ? "b" : "a";
                                SAEmailUtils.EmailAnalytics.insertSALog("204", "2069", status);
                                if (SAEmailProviderImpl.isSyncOffSupport()) {
                                    if (isCheck == true) {
                                        updateSyncChangeResult(checkBox, isCheck, accountId, mAccInfoXml, mContext);
                                        sendSyncOnOffResultToGear(mContext, accountId, 1);
                                    } else {
                                        // The pending target must be stored before the dialog
                                        // shows, because SyncOffHandler reads it later.
                                        mSyncOffDatas = new SyncOffDatas(mContext, mAccInfoXml, accountId, checkBox);
                                        showAccountSyncOffDialog();
                                    }
                                } else {
                                    updateSyncChangeResult(checkBox, isCheck, accountId, mAccInfoXml, mContext);
                                }
                            }
                            // Rebuilds the activity's options menu after any click on a row in
                            // range.
                            getActivity().invalidateOptionsMenu();
                        } catch (IndexOutOfBoundsException e) {
                            //can't handle exception
                        }
                    }
                }
            }

            private class AccountListHolder {
                TextView title;
                SwitchCompat checkbox;
            }
        }
    }

    /**
     * Does nothing while a sync-off dialog is already visible. Otherwise it creates a new dialog
     * with this fragment as its callback and adds it with commitAllowingStateLoss, so adding it
     * after the state is saved does not throw.
     */
    private void showAccountSyncOffDialog() {
        if (mAccountSyncOffDialog != null && mAccountSyncOffDialog.isVisible()) {
            return;
        }
        mAccountSyncOffDialog = AccountSyncOffDialogFragment.newInstance(this);
        if (!mAccountSyncOffDialog.isResumed()) {
            mAccountSyncOffDialog.setCallback(this);
            getFragmentManager().beginTransaction()
                    .add(mAccountSyncOffDialog, "AccountSyncOffDialogFragment")
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Called by the sync-off dialog; it posts START to mHandler, which shows the progress dialog
     * and broadcasts the off request.
     */
    @Override
    public void onSyncOffStart()
    {
        final Message m = new Message();
        m.what = SYNC_OFF_START;
        mHandler.sendMessage(m);
    }

    /**
     * Static so that SyncOffHandler can call it with the stored values. It sets the switch and the
     * XML check state, then logs "On" if at least one XML account is still checked according to
     * isXmlAccountChecked, and "Off" otherwise. For example, turning off one of two accounts while
     * the other stays checked logs "On".
     */
    private static void updateSyncChangeResult(SwitchCompat checkBox, boolean isCheck, int accountId, SAEmailAccountInfoXml accInfoXml, Context context) {
        checkBox.setChecked(isCheck);
        accInfoXml.setCheck(accountId, isCheck);
        if (isCheck) {
            SAEmailNotiLogs.appLoggingAccountChange(context, "On");
        } else {
            boolean deactiveAll = false;
            SAEmailAccountInfoXml infoXml = accInfoXml;
            List<SAEmailJsonDM_DeviceToGear.AccountInfo> infoList = infoXml.getAccountInfoList();
            // An empty or missing account list means nothing is checked, so "Off" is logged right
            // away.
            if (infoList == null || infoList.size() == 0) {
                SAEmailNotiLogs.appLoggingAccountChange(context, "Off");
                return;
            }
            for (SAEmailJsonDM_DeviceToGear.AccountInfo info : infoList) {
                if (SAEmailAccountInfoXml.isXmlAccountChecked(info.getAccountId(), context)) {
                    deactiveAll = true;
                    break;
                }
            }
            if (deactiveAll) {
                SAEmailNotiLogs.appLoggingAccountChange(context, "On");
            } else {
                SAEmailNotiLogs.appLoggingAccountChange(context, "Off");
            }
        }
    }

    /**
     * Broadcasts the account id together with sync_on_off, which is 1 for on and 0 for off.
     */
    private static void sendSyncOnOffResultToGear(Context context, int accountId, int on) {
        Intent intent = new Intent("com.samsung.android.email.intent.action.ACTION_ACCOUNT_SYNC_ON_OFF_CHANGED", null);
        intent.putExtra("accountId", accountId);
        intent.putExtra("sync_on_off", on);
        BroadcastHelper.sendBroadcast(context, intent);
    }

    /**
     * Showing is delayed by 200 ms and happens only if the view has focus when this is called.
     * Hiding happens at once, and also only for a focused view.
     */
    private void showSoftKeyboard(boolean show, final View focusedView) {
        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (show) {
            Handler handler = new Handler();
            if (focusedView != null && focusedView.isFocused()) {
                handler.postDelayed(new Runnable() {
                    public void run() {
                        imm.showSoftInput(focusedView, 0);
                    }
                }, 200);
            }
        } else {
            if (focusedView != null && focusedView.isFocused()) {
                imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            }
        }
    }

    /**
     * Builds a new signature dialog on every call and rebinds the editor, counter and warning
     * fields to that dialog. Done saves the text to preferences and to the summary row, while
     * Cancel just dismisses the dialog.
     */
    private void showSignatureDialog() {
        SAEmailUtils.EmailAnalytics.insertSALog("204", "2071");
        ViewGroup viewGroup = (ViewGroup) getView().findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.saemail_signature_dialog, viewGroup, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.signature_dialog_theme);
        builder.setView(dialogView);
        mSignatureDialog = builder.create();
        // Touches outside the dialog do not dismiss it, so an edit ends only through Done or
        // Cancel.
        mSignatureDialog.setCanceledOnTouchOutside(false);
        mSignatureDialog.show();

        TextView doneButton = (TextView) dialogView.findViewById(R.id.done_btn);
        TextView cancelButton = (TextView) dialogView.findViewById(R.id.cancel_btn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SAEmailUtils.EmailAnalytics.insertSALog("205", "2072");
                mSignatureDialog.dismiss();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SAEmailUtils.EmailAnalytics.insertSALog("205", "2073");
                if (mSignatureEditText != null) {
                    SAEmailPreferences.getPreferences(mContext).setSignturePref(mSignatureEditText.getText().toString());
                    mSignature.setText(mSignatureEditText.getText().toString());
                }
                mSignatureDialog.dismiss();
            }
        });

        // The warning starts hidden, and MaxLengthFilter shows it when input would pass 160
        // characters.
        mSignatureWarning = (TextView) dialogView.findViewById(R.id.signature_warning);
        mSignatureWarning.setVisibility(View.GONE);
        String signature = SAEmailPreferences.getPreferences(mContext).getSignturePref();
        if (signature == null) {
            signature = SAEmailUtils.getDefaultSignature(mContext);
        }

        mSignatureEditText = (EditText) dialogView.findViewById(R.id.signature_editText);
        mSignatureEditText.setText(signature);
        mSignatureEditText.addTextChangedListener(watcher);
        // setFilters replaces any existing filters with MaxLengthFilter alone. The filter is set
        // after setText, so the stored signature is loaded without being trimmed.
        mSignatureEditText.setFilters(new InputFilter[] { new MaxLengthFilter() });
        mSignatureEditText.setPrivateImeOptions("inputType=PredictionOff;disableEmoticonInput=false;disableImage=true;disableSticker=true;disableGifKeyboard=true");
        mSignatureEditText.requestFocus();
        mSignatureEditText.setFocusableInTouchMode(true);
        // Puts the cursor at the end of the text before the counter is set.
        mSignatureEditText.setSelection(mSignatureEditText.getText().length());
        showSoftKeyboard(true, mSignatureEditText);
        mSignLengthTextView = (TextView) dialogView.findViewById(R.id.signature_length_textview);
        if (signature == null || signature.length() == 0) {
            mSignLengthTextView.setText("0");
        } else {
            // Places the cursor at the end of the text, capped at position 2000.
            int end = Math.min(signature.length(), 2000);
            mSignatureEditText.setSelection(end, end);
            mSignLengthTextView.setText("" + signature.length());
        }
        // set scrollbar also can be moved
        mSignatureEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                if (v.getId() == R.id.signature_editText) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Caps the signature at 160 characters by trimming the inserted range and showing the warning.
     * Its scratch buffer is reused across calls.
     */
    public class MaxLengthFilter implements InputFilter {

        private StringBuffer mSb = new StringBuffer();

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                Spanned dest, int dstart, int dend) {

            CharSequence text = null;
            // Empty source covers deletions and is returned unchanged, so deleting text is never
            // blocked.
            if ((source == null) || (source.length() == 0)) {
                return source;
            }

            // True when source holds more than the range being inserted. After the recursive call
            // below shrinks end, this is what causes a subsequence to be returned.
            boolean isTruncated = (source.length() > end - start ? true : false);
            text = buildText(source, start, end, dest, dstart, dend);

            // Example: dest has 150 characters and a 20-character paste arrives with start 0 and
            // end 20. The built text has 170 characters, so finalEnd = 20 - (170 - 160) = 10. The
            // recursive call then builds exactly 160 characters and returns the first 10
            // characters of the paste.
            if (isExceedMaxLength(text)) {
                String warning;

                mSignatureWarning.setVisibility(View.VISIBLE);
                getResources();
                // The warning view's current text is used as the format pattern and filled with
                // the limit, 160.
                warning = String.format(String.valueOf(mSignatureWarning.getText()),
                            160);

                mSignatureWarning.setText(warning);

                int finalEnd = end - (text.length() - 160);
                return filter(source, start, finalEnd, dest, dstart, dend);
            }

            // When source is longer than the range being inserted, as after the trim above, only
            // that range of source is returned.
            if (isTruncated) {
                return source.subSequence(start, end);
            }

            // Per the InputFilter contract, null accepts the source unchanged.
            return null;
        }

        private boolean isExceedMaxLength(CharSequence text) {
            return (text.length() > 160) ? true : false;
        }

        /**
         * Returns what the field would hold after the edit: dest with the range dstart to dend
         * replaced by source from start to end.
         */
        private CharSequence buildText(CharSequence source, int start, int end,
                Spanned dest, int dstart, int dend) {

            mSb.setLength(0);

            mSb.append(dest.toString());
            mSb.replace(dstart, dend, source.toString().substring(start, end));

            return mSb.toString();
        }
    }
}
