/*
 * A setup-wizard screen that asks where the contacts held on the connected device should be moved,
 * then moves the wizard to its next step. onCreate works out the device id and name from the host
 * activity's intent and reads the contact count from the fragment arguments. onCreateView fills a
 * single-choice list with the accounts from HostManagerUtils plus an appended "cancel" entry. The
 * OK button reads the checked row, broadcasts ACTION_START_MOVE_CONTACTS with that account's type,
 * name and label, and then asks the parent HMLaunchActivity to show the next screen. The list must
 * be built in onCreateView before OK is pressed, because the click handler reads mListView and
 * mAccountList, which are set there. In multi-window mode the custom action bar is shown in place
 * of the title, both when the view is created and on configuration changes.
 */
package com.samsung.android.gearoplugin.activity.setupwizard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.samsung.accessory.goproviders.sacontact.utils.SAContactB2Utils;
import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.HMLaunchActivity;
import com.samsung.android.gearoplugin.activity.setting.CallforwardingUtil;
import com.samsung.android.gearoplugin.commonui.SetupwizardBottomLayout;
import com.samsung.android.gearoplugin.commonui.UIUtils;
import com.samsung.android.gearoplugin.esim.android.eSIMUtil;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Expects to be hosted by an HMLaunchActivity, because setNextActivity and launchCompleteActivity
 * cast the attached activity to that type.
 */
public class SetupWizardMoveGearContactsFragment extends Fragment {
    private static final String TAG = SetupWizardMoveGearContactsFragment.class.getSimpleName();
    /**
     * Taken from the "device_name" intent extra, or looked up by Bluetooth name when that extra is
     * absent.
     */
    private String mDeviceName = null;
    /**
     * Taken from the "deviceId" intent extra, or from HostManagerUtils.getCurrentDeviceID when the
     * extra is missing or empty; the next-step checks in setNextActivity use it.
     */
    private String mDeviceId;

    private Activity mContext;
    private Intent mLaunchIntent = null;
    /**
     * Row positions in the list view match indices here, because setContactSyncAccountList adds
     * one adapter row per entry in list order; the last entry is the synthetic cancel item.
     */
    private List<SAContactB2Utils.AccountItem> mAccountList = null;

    private SetupwizardBottomLayout mBottomLayout;
    private TextView mMainDesciption;
    private ListView mListView;
    /**
     * Static, so it is shared by every instance of this fragment; onCreate overwrites it from the
     * arguments before onCreateView formats it into the description.
     */
    private static int mNumberOfContacts = 0;

    /**
     * Action of the broadcast sent when OK is pressed; the chosen account travels in the
     * account_type, account_name and account_label extras.
     */
    private static final String ACTION_START_MOVE_CONTACTS = "com.samsung.accessory.goproviders.action.START_MOVE_CONTACTS";
    /**
     * Used as the label, type and name of the synthetic "do not move" entry; the adapter
     * recognises that row by a description equal to this value.
     */
    private static final String CANCEL = "cancel";
    /**
     * Account type whose rows are logged as "DEVICE" and mapped to SA log code "a".
     */
    private static final String DEVICE_ACCOUNT_TYPE = "vnd.sec.contact.phone";

    /**
     * Set in onAttach; both next-step methods cast it to HMLaunchActivity.
     */
    protected Activity mActivity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Initialises the HostManagerInterface singleton when it is not yet available, since the
        // click handlers log through it.
        super.onCreate(savedInstanceState);
        if (!HostManagerInterface.getInstance().IsAvailable()) {
            HostManagerInterface.getInstance().init(HostManagerApplication.getAppContext());
        }
        mContext = getActivity();
        mLaunchIntent = getActivity().getIntent();
        if (mLaunchIntent != null && mLaunchIntent.hasExtra("deviceId")) {
            mDeviceId = mLaunchIntent.getStringExtra("deviceId");
        }
        if (mLaunchIntent != null && mLaunchIntent.hasExtra("device_name")) {
            mDeviceName = mLaunchIntent.getStringExtra("device_name");
        }
        // This lookup runs before the device-id fallback below, so it uses the id exactly as read
        // from the intent.
        if (mDeviceName == null) {
            mDeviceName = SharedCommonUtils.getBTName(mDeviceId);
        }

        if (TextUtils.isEmpty(mDeviceId)) {
            mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        }
        // getArguments() must be non-null here; a missing "number_of_contacts" key gives 0.
        mNumberOfContacts = getArguments().getInt("number_of_contacts", 0);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.activity_setupwizard_move_gear_contacts_fragment, container, false);
        mMainDesciption = (TextView) view.findViewById(R.id.textView_message_sub);
        mBottomLayout = (SetupwizardBottomLayout) view.findViewById(R.id.layout_bottom_button);
        // The description is the first string formatted with the contact count, then a blank line,
        // then the second string.
        String text = getResources().getString(R.string.move_gear_contacts_to_description_first, mNumberOfContacts) + "\n\n" + getResources().getString(R.string.move_gear_contacts_to_description);
        mMainDesciption.setText(text);
        mBottomLayout = (SetupwizardBottomLayout) view.findViewById(R.id.layout_bottom_button);
        // Handler for bottom button index 1: it reads the checked row, sends the move broadcast
        // for that row and then moves to the next step, in that order.
        mBottomLayout.setOnClickButtonListener(1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = mListView.getCheckedItemPosition();
                HostManagerInterface hmi = HostManagerInterface.getInstance();
                hmi.HMlogging(TAG, "CM::Click OK...pos = " + pos);
                sendMoveContactsBroadcast(pos);
                setNextActivity();
            }
        });
        // On API 24 and above in multi-window mode, clears the light-status-bar flag, applies the
        // multi-window action bar to the scroll view, shows the action bar layout and hides the
        // plain title.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (getActivity().isInMultiWindowMode()) {
                Log.d(TAG, "MULTI::isInMultiWindowMode() = " + getActivity().isInMultiWindowMode());
                getActivity().getWindow().getDecorView().setSystemUiVisibility(getActivity().getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                HostManagerUtils.setMultiViewActionbar(getActivity(), (ScrollView) view.findViewById(R.id.content_scrollview));
                ((LinearLayout) view.findViewById(R.id.actionbar_layout)).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.main_title_view)).setVisibility(View.GONE);
            }
        }
        setContactSyncAccountList(mContext, view);
        return view;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        com.samsung.android.gearoplugin.util.Log.d(TAG, "onConfigurationChanged");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (getActivity().isInMultiWindowMode()) {
                Log.d(TAG, "MULTI::isInMultiWindowMode() = " + getActivity().isInMultiWindowMode());
                getActivity().getWindow().getDecorView().setSystemUiVisibility(getActivity().getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                HostManagerUtils.setMultiViewActionbar(getActivity(), (ScrollView) getView().findViewById(R.id.content_scrollview));
                ((LinearLayout) getView().findViewById(R.id.actionbar_layout)).setVisibility(View.VISIBLE);
                ((TextView) getView().findViewById(R.id.main_title_view)).setVisibility(View.GONE);
            } else {
                Log.d(TAG, "MULTI::isInMultiWindowMode() = " + getActivity().isInMultiWindowMode());
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                HostManagerUtils.setMultiViewActionbar(getActivity(), (ScrollView) getView().findViewById(R.id.content_scrollview), 0);
                ((LinearLayout) getView().findViewById(R.id.actionbar_layout)).setVisibility(View.GONE);
                ((TextView) getView().findViewById(R.id.main_title_view)).setVisibility(View.VISIBLE);
            }
        }
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
    }



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "inside onPause()");
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestory() starts");
        super.onDestroy();
    }

    /**
     * Sends nothing when the account list is null. Otherwise it logs H008 for any row other than
     * cancel, and logs H012 with "DONT MOVE", "DEVICE" or "ACCOUNT" according to the row's type.
     */
    private void sendMoveContactsBroadcast(int pos) {
        if (mAccountList != null && mAccountList.get(pos) != null) {
            String accountType = mAccountList.get(pos).accountType;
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

            HostManagerInterface.getInstance().HMlogging(TAG, "sendMoveContactsBroadcast()::accountLabel = " + mAccountList.get(pos).accountLabel + ", accountName = " + mAccountList.get(pos).accountName + ", accountType = " + mAccountList.get(pos).accountType);
            // The type is reduced to a one-letter SA log detail; for example, DEVICE_ACCOUNT_TYPE
            // gives "a" and the cancel row gives "e".
            String logType = getSALoggingDetailByType(mAccountList.get(pos).accountType);
            SALogUtil.insertSALog("520", 5133L, "MGC_Next", logType);
            BroadcastHelper.sendBroadcast(mContext, intent);
        }
    }

    /**
     * The adapter is attached first and filled afterwards in the same call, using each account's
     * label as the title and its name as the description. This keeps adapter rows and mAccountList
     * indices aligned.
     */
    private void setContactSyncAccountList(Context context, View view) {
        MoveGearContactAdapter adapter = new MoveGearContactAdapter(context);
        mListView = (ListView) view.findViewById(R.id.listview1);
        mListView.setAdapter(adapter);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        mAccountList = HostManagerUtils.getAccountList(context);
        if (mAccountList != null) {
            // Extra "do not move" entry at the end of the list
            SAContactB2Utils.AccountItem cancelItem = new SAContactB2Utils.AccountItem();
            cancelItem.accountLabel = CANCEL;
            cancelItem.accountType = CANCEL;
            cancelItem.accountName = CANCEL;
            // Appends to the list returned by getAccountList itself, so the cancel row is always
            // the last position.
            mAccountList.add(cancelItem);
            com.samsung.android.gearoplugin.util.Log.d(TAG, "AccountList::" + mAccountList.size());
            for (int i = 0; i < mAccountList.size(); i++) {
                HostManagerInterface.getInstance().HMlogging(TAG, "setContactSyncAccountList()::accountLabel = " + mAccountList.get(i).accountLabel + ", accountName = " + mAccountList.get(i).accountName + ", accountType = " + mAccountList.get(i).accountType);
                adapter.addItem(mAccountList.get(i).accountLabel, mAccountList.get(i).accountName);
            }
        }
        // Single choice is kept by hand: the handler unchecks the radio button in each child view,
        // then checks the tapped row's button.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView arg0, View v, int position, long arg3) {
                RadioButton seletedRadioButton = (RadioButton) v.findViewById(R.id.radio_button_1);
                try {
                    // getChildAt counts only the child views currently laid out. If an index has
                    // no child, the exception is caught and printed, and the tapped button is
                    // still checked below.
                    int j = 0;
                    for (; j < mAccountList.size(); j++) {
                        RadioButton unSelectedRadioButton = (RadioButton) arg0
                                .getChildAt(j).findViewById(R.id.radio_button_1);
                        unSelectedRadioButton.setChecked(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Both branches do the same thing, so the tapped row always ends up checked and
                // selected.
                if (!seletedRadioButton.isChecked()) {
                    seletedRadioButton.setChecked(true);
                    seletedRadioButton.setSelected(true);
                } else {
                    seletedRadioButton.setChecked(true);
                    seletedRadioButton.setSelected(true);
                }
            }

        });
        // Preselects the first row, matching the adapter, which checks the radio button at
        // position 0.
        mListView.setItemChecked(0, true);
        // Runs once after the first layout. It sizes the list to the full height of its children
        // so that it lays out inside the scroll view, then removes itself so later layouts do not
        // repeat it.
        mListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                com.samsung.android.gearoplugin.util.Log.d(TAG, "onGlobalLayout() starts");
                UIUtils.setListViewHeightBasedOnChildren(mListView);
                mListView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * The checks are ordered. On API 23 and above, if the "com.samsung.accessory" package is not
     * exempt from battery optimisation, fragment 2007 is shown and nothing else runs. Otherwise
     * the eSIM activity launch finishes this activity, number sync shows 2009, hidden or disabled
     * auto call forwarding opens the completion screen, and any other case shows 2008.
     */
    private void setNextActivity() {
        HMLaunchActivity parentActivity = (HMLaunchActivity) mActivity;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            boolean isWhiteListing = pm.isIgnoringBatteryOptimizations("com.samsung.accessory");
            if (!isWhiteListing) {
                parentActivity.updateFragment(2007, null);
                return;
            }
        }

        if (eSIMUtil.launchOOBEEsimActivity(mContext, mDeviceId)) {
            getActivity().finish();
        } else if (CallforwardingUtil.isNextNumberSync(mDeviceId)) {
            com.samsung.android.gearoplugin.util.Log.d(TAG, "support Numbersync");
            parentActivity.updateFragment(2009, null);
        } else if (CallforwardingUtil.isHiddenCallforwarding(mDeviceId) || !CallforwardingUtil.isNextAutoCallforwarding(mContext, mDeviceId)) {
            com.samsung.android.gearoplugin.util.Log.d(TAG, "launch activity - Gear Manager");
            launchCompleteActivity();
        } else {
            com.samsung.android.gearoplugin.util.Log.d(TAG, "launch activity - SetupWizardAutoCallforwarding");
            parentActivity.updateFragment(2008, null);
        }
    }

    private void launchCompleteActivity() {
        HMLaunchActivity parentActivity = (HMLaunchActivity) mActivity;
        parentActivity.launchCompleteActivity();
    }

    /**
     * Null, empty or unrecognised types give "d"; each known type in the switch maps to its own
     * letter, for example "com.google" gives "b".
     */
    public String getSALoggingDetailByType(String type) {
        String logTypeString = "d";
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case DEVICE_ACCOUNT_TYPE:
                    logTypeString = "a";
                    break;
                case "com.google":
                    logTypeString = "b";
                    break;
                case "com.osp.app.signin":
                    logTypeString = "c";
                    break;
                case "cancel":
                    logTypeString = "e";
                    break;
            }
        }
        return logTypeString;
    }

    /**
     * Holds one title/description pair per row. The view fields are shared and are overwritten on
     * each getView call, so they only refer to the most recently bound row.
     */
    private static class MoveGearContactAdapter extends BaseAdapter {

        private ArrayList<ListViewItem> listViewItemList = new ArrayList<ListViewItem>();
        public Context mContext;
        protected LayoutInflater mInflater;
        public TextView titleTextView;
        public TextView descTextView;
        public RadioButton radioButton;

        public MoveGearContactAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return listViewItemList.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final int pos = position;
            final Context context = parent.getContext();
            ListViewItem listViewItem = listViewItemList.get(position);
            LayoutInflater inflater;
            if (convertView == null) {
                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // There are three row kinds. A description equal to CANCEL gives a two-line row
                // with the fixed do-not-move texts. A null description, or one equal to
                // DEVICE_ACCOUNT_TYPE, gives a single-line row showing only the title. Any other
                // description gives a two-line row with the title and description.
                if (listViewItem.getDesc() != null && !DEVICE_ACCOUNT_TYPE.equals(listViewItem.getDesc())) {
                    if (listViewItem.getDesc().equals(CANCEL)) {
                        convertView = inflater.inflate(R.layout.item_move_gear_contact, parent, false);
                        titleTextView = (TextView) convertView.findViewById(R.id.textView1);
                        descTextView = (TextView) convertView.findViewById(R.id.textView2);
                        titleTextView.setText(context.getResources().getString(R.string.do_not_move));
                        descTextView.setText(context.getResources().getString(R.string.contacts_on_gear_will_be_deleted));
                    } else {
                        convertView = inflater.inflate(R.layout.item_move_gear_contact, parent, false);
                        titleTextView = (TextView) convertView.findViewById(R.id.textView1);
                        descTextView = (TextView) convertView.findViewById(R.id.textView2);
                        titleTextView.setText(listViewItem.getTitle());
                        descTextView.setText(listViewItem.getDesc());
                    }
                } else {
                    convertView = inflater.inflate(R.layout.item_move_gear_contact_single, parent, false);
                    titleTextView = (TextView) convertView.findViewById(R.id.textView1);
                    titleTextView.setText(listViewItem.getTitle());
                }
            }
            radioButton = (RadioButton) convertView.findViewById(R.id.radio_button_1);
            // Only position 0 is checked here; other positions are never unchecked by the adapter,
            // since the list's click handler does that.
            if (pos == 0) {
                radioButton.setChecked(true);
                radioButton.setSelected(true);
            }
            // With the radio button neither focusable nor clickable, taps reach the list's item
            // click listener instead of being consumed by the button.
            radioButton.setFocusable(false);
            radioButton.setClickable(false);
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            // Row ids are the positions themselves, with no stable ids.
            return position;
        }

        @Override
        public Object getItem(int position) {
            return listViewItemList.get(position);
        }


        /**
         * Rows are appended in call order, which is what keeps adapter positions aligned with the
         * fragment's account list.
         */
        public void addItem(String title, String desc) {
            ListViewItem item = new ListViewItem();
            item.setTitle(title);
            item.setDesc(desc);
            listViewItemList.add(item);
        }

        /**
         * Plain mutable holder for one row's title and description; either may be null.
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
}
