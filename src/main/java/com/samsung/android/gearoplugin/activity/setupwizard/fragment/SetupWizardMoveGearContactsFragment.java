/*
 * Shows a setup-wizard step that lets the user pick a destination for moving contacts: each
 * account from HostManagerUtils.getAccountList plus an appended "cancel" entry. onCreate reads the
 * device id, device name and contact count, and onCreateView inflates the layout and fills
 * mAccountList and the list adapter in the same order, with row 0 checked by default. The next
 * button reads the ListView's checked position, logs and broadcasts the chosen account's type,
 * name and label, then setNextActivity decides the following screen. Multi-window styling is
 * applied at view creation and reapplied or undone on each configuration change.
 */
package com.samsung.android.gearoplugin.activity.setupwizard.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.samsung.accessory.goproviders.sacontact.utils.SAContactB2Utils;
import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.HMLaunchActivity;
import com.samsung.android.gearoplugin.activity.setupwizard.util.SetupWizardLaunchUtils;
import com.samsung.android.gearoplugin.commonui.UIUtils;
import com.samsung.android.gearoplugin.esim.android.ActivityLauncher;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Needs a hosting activity that is an HMLaunchActivity, because setNextActivity casts mActivity to
 * it. It also needs fragment arguments, because onCreate reads the contact count from them.
 */
public class SetupWizardMoveGearContactsFragment extends Fragment {
    private static final String TAG = SetupWizardMoveGearContactsFragment.class.getSimpleName();

    /**
     * Account type of the phone's own contact store; a row whose account name equals it gets the
     * single-line layout, and choosing it logs "DEVICE" and SA detail "a".
     */
    private static final String DEVICE_ACCOUNT_TYPE = "vnd.sec.contact.phone";
    private static final String ACTION_START_MOVE_CONTACTS = "com.samsung.accessory.goproviders.action.START_MOVE_CONTACTS";
    /**
     * Sentinel stored as type, name and label of the appended entry; the adapter, the log branches
     * and getSALoggingDetailByType all test for it.
     */
    private static final String CANCEL = "cancel";

    /**
     * Holds the host activity from onCreate and is passed to logging, broadcasts, the adapter and
     * the power service lookup.
     */
    private Activity mContext;
    private String mDeviceId;
    private String mDeviceName = null;
    private Intent mLaunchIntent = null;

    protected Activity mActivity;
    private ListView mListView;
    private TextView mMainDesciption;
    private TextView mNextButton;
    /**
     * Read from the arguments in onCreate and used only to pick the plural form of the
     * description; being static, every instance sees the value last stored.
     */
    private static int mNumberOfContacts;

    /**
     * Account list with the cancel entry last; index i matches list row i because the adapter is
     * filled from it in order, which sendMoveContactsBroadcast relies on.
     */
    private List<SAContactB2Utils.AccountItem> mAccountList = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initializes the shared host manager interface with the application context when it is
        // not ready, since logging below goes through it.
        if (!HostManagerInterface.getInstance().IsAvailable()) {
            HostManagerInterface.getInstance().init(HostManagerApplication.getAppContext());
        }
        mContext = getActivity();

        mLaunchIntent = getActivity().getIntent();
        // Intent extras take priority; absent values fall back in the steps below.
        if (mLaunchIntent != null && mLaunchIntent.hasExtra("deviceId")) {
            mDeviceId = mLaunchIntent.getStringExtra("deviceId");
        }

        if (mLaunchIntent != null && mLaunchIntent.hasExtra("device_name")) {
            mDeviceName = mLaunchIntent.getStringExtra("device_name");
        }

        // Without a name extra, the name comes from SharedCommonUtils.getBTName for the id read so
        // far.
        if (mDeviceName == null) {
            mDeviceName = SharedCommonUtils.getBTName(mDeviceId);
        }

        // A null or empty id is replaced with HostManagerUtils.getCurrentDeviceID, and
        // setNextActivity later passes it to ActivityLauncher.
        if (TextUtils.isEmpty(mDeviceId)) {
            mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        }

        // getArguments() must not be null here; a missing key yields 0.
        mNumberOfContacts = getArguments().getInt("number_of_contacts", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.activity_setupwizard_move_gear_contacts_fragment, container, false);

        mMainDesciption = view.findViewById(R.id.textView_message_sub);
        mNextButton = view.findViewById(R.id.end_text_button);

        // Plural form follows the locale's rules for the count; in English, 1 selects the singular
        // text and 0 or 5 the plural.
        String movingDesciption = getResources().getQuantityString(R.plurals.oobe_move_contact_desc_plurals, mNumberOfContacts);
        mMainDesciption.setText(movingDesciption);

        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the ListView's single-choice state, not the radio buttons; it is row 0
                // unless the list's choice changed, from setItemChecked in
                // setContactSyncAccountList.
                int pos = mListView.getCheckedItemPosition();
                HostManagerInterface.getInstance().HMlogging(TAG, "CM::Click OK...pos = " + pos);
                sendMoveContactsBroadcast(pos);
                setNextActivity();
            }
        });

        /* MULTI WINDOW FEATURE */
        if (Build.VERSION.SDK_INT >= 24) {
            // On API 24 and above in multi-window mode, the in-layout action bar is shown through
            // HostManagerUtils and the large main title is hidden.
            if (getActivity().isInMultiWindowMode()) {
                Log.i(TAG, "MULTI::isInMultiWindowMode() = " + getActivity().isInMultiWindowMode());
                // Clears only the light status bar flag and keeps the other system UI flags.
                getActivity().getWindow().getDecorView().setSystemUiVisibility(getActivity().getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                HostManagerUtils.setMultiViewActionbar(getActivity(), (ScrollView) view.findViewById(R.id.content_scrollview));
                view.findViewById(com.samsung.android.gearrplugin.R.id.actionbar_layout).setVisibility(View.VISIBLE);
                TextView mainTitle = view.findViewById(R.id.main_title_view);
                mainTitle.setVisibility(View.GONE);
            }
        }
        /* MULTI WINDOW FEATURE */

        setContactSyncAccountList(mContext, view);
        return view;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfiguration) {
        super.onConfigurationChanged(newConfiguration);
        com.samsung.android.gearoplugin.util.Log.i(TAG, "onConfigurationChanged");

        /* MULTI WINDOW FEATURE */
        if (Build.VERSION.SDK_INT >= 24) {
            // Runs on every configuration change so the layout follows entering or leaving
            // multi-window; the else branch reverses what onCreateView applied.
            if (getActivity().isInMultiWindowMode()) {
                Log.i(TAG, "MULTI::isInMultiWindowMode() = " + getActivity().isInMultiWindowMode());
                getActivity().getWindow().getDecorView().setSystemUiVisibility(getActivity().getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                HostManagerUtils.setMultiViewActionbar(getActivity(), (ScrollView) getView().findViewById(R.id.content_scrollview));
                getView().findViewById(com.samsung.android.gearrplugin.R.id.actionbar_layout).setVisibility(View.VISIBLE);
                TextView mainTitle = getView().findViewById(R.id.main_title_view);
                mainTitle.setVisibility(View.GONE);
            } else {
                Log.i(TAG, "MULTI::isInMultiWindowMode() = " + getActivity().isInMultiWindowMode());
                // Replaces all system UI flags with the stable fullscreen layout flags instead of
                // only toggling the light status bar bit.
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                HostManagerUtils.setMultiViewActionbar(getActivity(), (ScrollView) getView().findViewById(R.id.content_scrollview), 0);
                getView().findViewById(com.samsung.android.gearrplugin.R.id.actionbar_layout).setVisibility(View.GONE);
                TextView mainTitle = getView().findViewById(R.id.main_title_view);
                mainTitle.setVisibility(View.VISIBLE);
            }
        }
        /* MULTI WINDOW FEATURE */
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mActivity is set here, before onCreate, and is the reference setNextActivity casts to
        // HMLaunchActivity.
        mActivity = activity;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "inside onPause()");
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestory() starts");
        super.onDestroy();
    }

    /**
     * Reads the account at list position pos, logs the kind of choice and broadcasts
     * ACTION_START_MOVE_CONTACTS with its type, name and label. Example: with a device account and
     * a Google account the list is [device, google, cancel]; pos 2 logs H012 "DONT MOVE", sends SA
     * detail "e" and puts "cancel" in all three extras.
     */
    private void sendMoveContactsBroadcast(int pos) {
        if (mAccountList.get(pos) == null) {
            return;
        }

        String accountType = mAccountList.get(pos).accountType;
        // H008 is logged only for a real account; H012 below records which of the three kinds was
        // picked.
        if (!CANCEL.equals(accountType)) {
            LoggerUtil.insertLog(mContext, "H008");
        }

        if (CANCEL.equals(accountType)) {
            LoggerUtil.insertLog(mContext, "H012", "DONT MOVE");
        } else if (DEVICE_ACCOUNT_TYPE.equals(accountType)) {
            LoggerUtil.insertLog(mContext, "H012", "DEVICE");
        } else {
            LoggerUtil.insertLog(mContext, "H012", "ACCOUNT");
        }

        Intent intent = new Intent();
        intent.setAction(ACTION_START_MOVE_CONTACTS);
        intent.putExtra("account_type", mAccountList.get(pos).accountType);
        intent.putExtra("account_name", mAccountList.get(pos).accountName);
        intent.putExtra("account_label", mAccountList.get(pos).accountLabel);
        HostManagerInterface.getInstance().HMlogging(TAG, "sendMoveContactsBroadcast()::accountLabel = " + mAccountList.get(pos).accountLabel +
                ", accountName = " + mAccountList.get(pos).accountName + ", accountType = " + mAccountList.get(pos).accountType);
        // Detail letter comes from getSALoggingDetailByType, e.g. "com.google" gives "b".
        SALogUtil.insertSALog("520", 5133L, "MGC_Next", getSALoggingDetailByType(mAccountList.get(pos).accountType));
        BroadcastHelper.sendBroadcast(mContext, intent);
    }

    /**
     * Holds one title and description per row; setContactSyncAccountList fills it with each
     * account's label as title and account name as description.
     */
    private static class MoveGearContactAdapter extends BaseAdapter {
        private ArrayList<ListViewItem> listViewItemList = new ArrayList<>();
        public Context mContext;

        public MoveGearContactAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public int getCount() {
            return listViewItemList.size();
        }

        @Override
        public Object getItem(int position) {
            return listViewItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void addItem(String title, String desc) {
            ListViewItem item = new ListViewItem();

            item.setTitle(title);
            item.setDesc(desc);

            listViewItemList.add(item);
        }

        /**
         * Reassigned on every getView call, so they hold views of the row bound most recently.
         */
        public TextView titleTextView;
        public TextView descTextView;
        public RadioButton radioButton;
        protected LayoutInflater mInflater;

        /**
         * Layout is chosen from the description, which is the account name: null or the device
         * account type gives the one-line layout with the title, the cancel sentinel gives fixed
         * "do not move" texts, and any other value shows label and name. Views are inflated and
         * filled only when convertView is null; a recycled view keeps its previous content.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Context context = parent.getContext();
            final ListViewItem listViewItem = listViewItemList.get(position);

            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if (listViewItem.getDesc() != null && !DEVICE_ACCOUNT_TYPE.equals(listViewItem.getDesc())) {
                    if (listViewItem.getDesc().equals(CANCEL)) {
                        convertView = inflater.inflate(R.layout.item_move_gear_contact, parent, false);
                        titleTextView = convertView.findViewById(R.id.textView1);
                        descTextView = convertView.findViewById(R.id.textView2);
                        titleTextView.setText(context.getResources().getString(R.string.do_not_move));
                        descTextView.setText(context.getResources().getString(R.string.contacts_on_gear_will_be_deleted));
                    } else {
                        convertView = inflater.inflate(R.layout.item_move_gear_contact, parent, false);
                        titleTextView = convertView.findViewById(R.id.textView1);
                        descTextView = convertView.findViewById(R.id.textView2);
                        titleTextView.setText(listViewItem.getTitle());
                        descTextView.setText(listViewItem.getDesc());
                    }
                } else {
                    convertView = inflater.inflate(R.layout.item_move_gear_contact_single, parent, false);
                    titleTextView = convertView.findViewById(R.id.textView1);
                    titleTextView.setText(listViewItem.getTitle());
                }
            }

            // Row 0 is checked on each bind, matching the ListView default; the radio button is
            // neither focusable nor clickable so taps reach the row and the item click listener.
            radioButton = convertView.findViewById(R.id.radio_button_1);
            if (position == 0) {
                radioButton.setChecked(true);
                radioButton.setSelected(true);
            }
            radioButton.setFocusable(false);
            radioButton.setClickable(false);

            return convertView;
        }

        /**
         * Plain holder for one row's title and description, either of which may be null.
         */
        public class ListViewItem {
            private String titleStr;
            private String descStr;

            public String getTitle() {
                return titleStr;
            }

            public void setTitle(String title) {
                titleStr = title;
            }

            public String getDesc() {
                return descStr;
            }

            public void setDesc(String desc) {
                descStr = desc;
            }
        }
    }

    /**
     * Builds the adapter, loads the accounts and adds rows in matching order, then wires row
     * clicks and a one-time height adjustment. When getAccountList returns null, mAccountList
     * stays null and the list has no rows.
     */
    private void setContactSyncAccountList(Context context, View view) {
        MoveGearContactAdapter adapter = new MoveGearContactAdapter(context);

        mListView = view.findViewById(R.id.listview1);
        mListView.setAdapter(adapter);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        mAccountList = HostManagerUtils.getAccountList(context);
        if (mAccountList != null) {
            // extra "don't move" entry at the end of the list
            SAContactB2Utils.AccountItem cancelItem = new SAContactB2Utils.AccountItem();
            cancelItem.accountLabel = CANCEL;
            cancelItem.accountType = CANCEL;
            cancelItem.accountName = CANCEL;

            mAccountList.add(cancelItem);

            com.samsung.android.gearoplugin.util.Log.i(TAG, "AccountList::" + mAccountList.size());
            for (int i = 0; i < mAccountList.size(); i++) {
                HostManagerInterface.getInstance().HMlogging(TAG, "setContactSyncAccountList()::accountLabel = " + mAccountList.get(i).accountLabel +
                        ", accountName = " + mAccountList.get(i).accountName + ", accountType = " + mAccountList.get(i).accountType);

                // The label becomes the row title and the account name its description, which
                // getView uses to choose the layout.
                adapter.addItem(mAccountList.get(i).accountLabel, mAccountList.get(i).accountName);
            }
        }

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View v, int position, long id) {
                // Clears the radio buttons of the list's child rows, then toggles the clicked
                // row's button; an exception while walking the children is printed and the toggle
                // still runs.
                RadioButton radioButton = v.findViewById(R.id.radio_button_1);
                try {
                    for (int i = 0; i < mAccountList.size(); i++) {
                        RadioButton childRadioButton = parent.getChildAt(i).findViewById(R.id.radio_button_1);
                        childRadioButton.setChecked(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!radioButton.isChecked()) {
                    radioButton.setChecked(true);
                    radioButton.setSelected(true);
                } else {
                    radioButton.setChecked(false);
                    radioButton.setSelected(false);
                }
            }
        });

        // First row is the default choice, so the next button has a checked position before any
        // tap.
        mListView.setItemChecked(0, true);
        // After the first layout pass, UIUtils.setListViewHeightBasedOnChildren adjusts the list;
        // the listener then removes itself so this runs once.
        mListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                com.samsung.android.gearoplugin.util.Log.i(TAG, "onGlobalLayout() starts");
                UIUtils.setListViewHeightBasedOnChildren(mListView);
                mListView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * On API 23 and above, if battery optimizations are not ignored for com.samsung.accessory, the
     * host activity gets updateFragment(2007, null). Otherwise, and always below API 23, the
     * activity finishes when ActivityLauncher.isLaunchMobilePlanInOOBE is true for the device,
     * else the completion activity is launched.
     */
    private void setNextActivity() {
        // Throws ClassCastException if the host activity is not an HMLaunchActivity.
        HMLaunchActivity mHMActivity = (HMLaunchActivity) mActivity;
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            if (!powerManager.isIgnoringBatteryOptimizations("com.samsung.accessory")) {
                mHMActivity.updateFragment(2007, null);
            } else {
                if (ActivityLauncher.isLaunchMobilePlanInOOBE(mContext, mDeviceId)) {
                    getActivity().finish();
                } else {
                    com.samsung.android.gearoplugin.util.Log.i(TAG, "launch activity - Gear Manager");
                    SetupWizardLaunchUtils.launchCompleteActivity(mHMActivity);
                }
            }
        } else {
            if (ActivityLauncher.isLaunchMobilePlanInOOBE(mContext, mDeviceId)) {
                getActivity().finish();
            } else {
                com.samsung.android.gearoplugin.util.Log.i(TAG, "launch activity - Gear Manager");
                SetupWizardLaunchUtils.launchCompleteActivity(mHMActivity);
            }
        }
    }

    /**
     * Maps an account type to a one-letter SA log detail: device type "a", "com.google" "b",
     * "com.osp.app.signin" "c", cancel "e"; null, empty or any other type falls through to "d".
     */
    public String getSALoggingDetailByType(String accountType) {
        if (!TextUtils.isEmpty(accountType)) {
            switch (accountType) {
                case DEVICE_ACCOUNT_TYPE:
                    return "a";
                case "com.google":
                    return "b";
                case "com.osp.app.signin":
                    return "c";
                case SetupWizardMoveGearContactsFragment.CANCEL:
                    return "e";
            }
        }
        return "d";
    }
}
