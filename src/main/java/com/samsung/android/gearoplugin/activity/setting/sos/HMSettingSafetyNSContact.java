/*
 * Shows the list of emergency message recipients for the connected watch and rebuilds it from the
 * stored SOS contact ids on every resume. updateSOSList resolves each stored id against the
 * phone's contacts and drops any that no longer exist. It fills the parallel name, number, id and
 * raw-id lists, sorts them through sortByName, then refreshes the views in the order initialize,
 * display, setVisibility, setVisibleButton. The bottom Add button opens a ContactDialog, while
 * Delete or a long press opens the delete list, and tapping a row opens the edit screen for that
 * contact. Two Handlers registered in onStart answer watch messages through HMSettingSosRepository
 * and store the SOS or fall detection state. When no contacts are left, resume turns both features
 * off, clears the stored emergency name and number, and opens the add dialog.
 */
package com.samsung.android.gearoplugin.activity.setting.sos;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.setting.items.LargeSizeTextView;
import com.samsung.android.gearoplugin.activity.setting.sos.repository.HMSettingSosRepository;
import com.samsung.android.gearoplugin.activity.setting.textinput.NormalDividerItemDecorator;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.cards.home.setting.SettingsCard4;
import com.samsung.android.gearoplugin.commonui.UIUtils;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.provider.Settings;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.utils.SOSUtil;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class HMSettingSafetyNSContact extends BaseFragment {
    private static final String TAG = HMSettingSafetyNSContact.class.getSimpleName();
    /**
     * Setting key that sortByName writes as 0 whenever at least one contact is in the rebuilt
     * list.
     */
    private static final String SHOW_POPUP_SOS_WILL_NOT_BE_SENT = "show_popup_sos_will_not_be_sent";
    /**
     * Static and set to the current Activity in onStart; cleared again when this fragment is
     * destroyed.
     */
    public static Activity mContext = null;
    /**
     * Made visible by display whenever size is zero, and hidden once at least one contact exists.
     */
    private TextView noContactsTxtView;
    /**
     * Looked up by the tag "dialog" in the activity's framework FragmentManager, both before
     * showing and in onDestroyView, so a dialog that survived recreation is found again.
     */
    private ContactDialog mDialog;
    private RecyclerView mContactListView;
    private SOSListAdapter mSOSListAdapter;
    private RelativeLayout createPrimaryContact = null;
    /**
     * Count of contacts that resolved in the last updateSOSList; it drives the buttons, list
     * visibility, the empty text and the array length in sortByName, and matches sContactName's
     * size after a rebuild.
     */
    private int size = 0;
    /**
     * setVisibleButton hides Add once size reaches this value; showDialog checks size against the
     * literal 4 on its own.
     */
    private int max_contacts = 4;
    private LargeSizeTextView mAddButton;
    private LargeSizeTextView mDeleteButton;
    /**
     * Debounce flag: showDialog sets it when it proceeds and delayed runnables clear it after 200
     * ms, so a second request within that window only logs.
     */
    private boolean isClickedAddButton = false;
    private MenuItem mMenuItem;
    private boolean isSamsungDevice = SharedCommonUtils.isSamsungDevice();
    /**
     * Static, so it is shared by every instance; set when the delete list is opened and reset in
     * onDestroy. display reaches the same visible empty text whether it is set or not, only
     * logging it in the second case.
     */
    private static boolean mItemDeleted = false;

    boolean isSupportFallDetection;
    /**
     * Parallel lists: index i in each one refers to the same contact, and sortByName reorders all
     * four that updateSOSList fills together so the indexes stay aligned.
     */
    ArrayList<String> sContactName = new ArrayList<>();
    ArrayList<String> sContactNumber = new ArrayList<>();
    ArrayList<String> sContactId = new ArrayList<>();
    ArrayList<String> rawContactId = new ArrayList<>();
    ArrayList<String> sContactToken = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView()");
        View view = inflater.inflate(R.layout.activity_hmsetting_safety_nscontact, container, false);

        setBottomButton(View.VISIBLE);

        // The base fragment's cancel slot is reused as Add and its save slot as Delete.
        mAddButton = getCancelButton();
        mAddButton.setText(R.string.bnr_add);
        mAddButton.setTextColor(ContextCompat.getColor(getContext(), R.color.save_button_enable_text_color));
        mAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
                // showDialog also posts this reset; either runnable clears the flag 200 ms after
                // the tap.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        isClickedAddButton = false;
                    }
                }, 200);
            }
        });
        mDeleteButton = getSaveButton();

        mDeleteButton.setText(R.string.delete);
        mDeleteButton.setTextColor(ContextCompat.getColor(getContext(), R.color.save_button_enable_text_color));
        mDeleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View mview) {
                // The delete screen receives the name, number, id and token lists under the extras
                // "key" through "key3"; these are the same list objects the adapter reads.
                Navigator.startSecondLvlFragment(HMSettingSafetyNSContact.this.getActivity(), HMSettingNSContactDeleteList.class, new Navigator.IntentHandler() {
                    @Override
                    public void addDataToIntent(Intent intent) {
                        intent.putStringArrayListExtra("key", sContactName);
                        intent.putStringArrayListExtra("key1", sContactNumber);
                        intent.putStringArrayListExtra("key2", sContactId);
                        intent.putStringArrayListExtra("key3", sContactToken);
                    }
                });
                mItemDeleted = true;
            }

        });

        // On first creation size is still 0, so Add shows and Delete hides until onResume rebuilds
        // the list.
        setVisibleButton();

        return view;
    }

    /**
     * Example: size 4 with max_contacts 4 hides Add and shows Delete; size 0 shows Add and hides
     * Delete; size 2 shows both.
     */
    private void setVisibleButton() {
        if (size < max_contacts) {
            mAddButton.setVisibility(View.VISIBLE);
        } else {
            mAddButton.setVisibility(View.GONE);
        }

        if (size > 0) {
            mDeleteButton.setVisibility(View.VISIBLE);
        } else {
            mDeleteButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        Log.i(TAG, "onStart()");
        super.onStart();
        // Keeps the static reference on the hosting activity; the adapter, both handlers and the
        // settings writes in sortByName read it.
        if (mContext != getActivity()) {
            mContext = getActivity();
        }
        initActionBar(getString(R.string.send_messages_to));
        // From here on watch messages for SOS and fall detection arrive at the two Handler fields
        // below.
        HostManagerInterface.getInstance().setSOSRquestUpdatedListener(mSOSRquestUpdatedHandler);
        HostManagerInterface.getInstance().setFallDetectionUpdatedListener(mFallDetectionUpdatedHandler);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads whether the current device supports fall detection once per fragment creation,
        // keyed by the current device id.
        isSupportFallDetection = SettingsCard4.isSupportFallDetectionFeature(HostManagerUtils.getCurrentDeviceID(mContext));
        Log.i(TAG, "onCreate() isSupportFallDetection:" + isSupportFallDetection);
    }

    /**
     * Returns without showing anything when a "dialog" fragment is already added or the debounce
     * flag is set. Otherwise it passes the current size as "size_available" and TAG as
     * "launchedFrom". When size is 4 or more no dialog is shown, but the flag stays set until a
     * caller's delayed reset runs.
     */
    public void showDialog() {
        try {
            // The lookup can throw if the activity is gone; the exception is only logged and
            // mDialog keeps whatever it held before.
            mDialog = (ContactDialog) getActivity().getFragmentManager().findFragmentByTag("dialog");
        } catch (Exception ex) {
            Log.w(TAG, "not found mDialog");
        }

        if (mDialog != null && mDialog.isAdded()) {
            Log.i(TAG, "showDialog mDialog.isAdded");
        } else {
            if (!isClickedAddButton) {
                isClickedAddButton = true;
                int size_available = 0; //default value
                if (size < 4) {
                    size_available = size;
                    Bundle mBundle = new Bundle();
                    Log.i(TAG, "size_available " + size_available);
                    mBundle.putInt("size_available", size_available);
                    mBundle.putString("launchedFrom", TAG);
                    // A previous instance that is not currently added is reused and given fresh
                    // arguments instead of creating a new one.
                    if (mDialog == null) {
                        Log.i(TAG, "CreateDialog is null");
                        mDialog = new ContactDialog();
                    }
                    mDialog.setArguments(mBundle);
                    mDialog.show(getActivity().getFragmentManager(), "dialog");
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            isClickedAddButton = false;
                        }
                    }, 200);
                }
            } else {
                Log.i(TAG, " Coming for second time");
            }
        }
    }

    /**
     * Looks the views up through the activity rather than the fragment's own view, and installs a
     * fresh adapter and layout manager on every call.
     */
    public void initialize() {
        noContactsTxtView = (TextView) getActivity().findViewById(R.id.noContactsTextView);
        mContactListView = (RecyclerView) getActivity().findViewById(R.id.list_view1);
        // updateSOSList calls this on every resume; the divider decoration is added only once per
        // list view.
        NormalDividerItemDecorator decorator = new NormalDividerItemDecorator(getActivity().getApplicationContext().getResources().getDrawable(R.drawable.list_divider_contactsos));
        if (mContactListView.getItemDecorationCount() == 0) {
            mContactListView.addItemDecoration(decorator);
        }
        mContactListView.setHasFixedSize(true);
        mSOSListAdapter = new SOSListAdapter();
        mContactListView.setAdapter(mSOSListAdapter);
        mContactListView.setLayoutManager(new LinearLayoutManager(mContext));
        // Asks the activity to rebuild its options menu after the list is reset.
        mContext.invalidateOptionsMenu();
    }

    /**
     * With contacts present it swaps in yet another fresh adapter so rows rebind to the rebuilt,
     * sorted lists; with none, both remaining branches show the empty text.
     */
    public void display() {
        Log.i(TAG, "display()");
        if (size != 0) {
            noContactsTxtView.setVisibility(View.GONE);
            mSOSListAdapter = new SOSListAdapter();
            mContactListView.setAdapter(mSOSListAdapter);
        } else if (size == 0 && !mItemDeleted) {
            noContactsTxtView.setVisibility(View.VISIBLE);
        } else if (size == 0 && mItemDeleted) {
            Log.i(TAG, "mItemDeleted" + mItemDeleted);
            noContactsTxtView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume()");
        super.onResume();
        if (mContext == null) {
            mContext = getActivity();
        }
        // The list is rebuilt before the emptiness check, so stored ids whose phone contacts were
        // deleted no longer count.
        updateSOSList();
        // Example: two stored ids whose phone contacts were both deleted leave sContactName empty,
        // so SOS and fall detection are switched off, the emergency prefs are cleared and the add
        // dialog opens.
        if (0 == sContactName.size()) {
            //Send SOS off response to watch
            SOSUtil.setSOSOnOff(getActivity(), false);
            HMSettingSosRepository.synchronizedSafetyRequest(mContext, HostManagerInterface.getInstance(), 0, false, true);
            //Send Fall detection off reponse to watch
            SOSUtil.setFallDetectOnOff(getActivity(), false);
            HMSettingSosRepository.synchronizedSafetyRequest(mContext, HostManagerInterface.getInstance(), 1, false, true);
            // Writing null for both keys clears the stored emergency contact number and name.
            HostManagerUtils.putDBString(mContext, "bnr_hm_shared_preference", "send_help_emergency_contact_number_pref", null);
            HostManagerUtils.putDBString(mContext, "bnr_hm_shared_preference", "send_help_emergency_contact_name_pref", null);
            showDialog();
            // Clears the debounce flag 200 ms later so the user can open the dialog again with the
            // Add button.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    isClickedAddButton = false;
                }
            }, 200);
        }
        setVisibleButton();
        // Sends JSON message 5044 with the payload "0" to the current device on every resume.
        HostManagerInterface.getInstance().sendJSONDataFromApp(HostManagerUtils.getCurrentDeviceID(mContext), 5044, "0");
    }

    /**
     * Rebuild runs in a fixed order: clear the lists and size, resolve each stored id, sort, then
     * refresh views and buttons.
     */
    private void updateSOSList() {
        Log.i(TAG, "updateSOSList()");
        sContactNumber.clear();
        sContactName.clear();
        sContactId.clear();
        rawContactId.clear();
        size = 0;
        for (String contactId : SOSUtil.getSOSContact_Ids(getActivity())) {
            SOSUtil.SoSRawContact rawContact = new SOSUtil.SoSRawContact();
            // getUpdatedDataFromContact fills rawContact with the contact's current name and
            // number; only on success are the four lists appended and size increased, so all four
            // stay the same length.
            if (SOSUtil.getUpdatedDataFromContact(getActivity(), contactId, rawContact)) {
                //read contact again from phone contact database to reflect latest change in contact list
                Log.i(TAG, "Contact exists, add to SOS list : " + contactId + " , " + rawContact._name + ", " + rawContact._number);
                sContactName.add(rawContact._name);
                sContactNumber.add(rawContact._number);
                sContactId.add(contactId);
                rawContactId.add(SOSUtil.getRawContactID(getActivity(), contactId));
                size++;
            } else {
                //contact has been deleted on phone app, hence remove it from SOS contact list
                SOSUtil.removeSOSContact(getActivity(), contactId);
            }
        }
        // Sorting has to finish before initialize installs the adapter, because the adapter reads
        // the lists by index.
        sortByName();

        initialize();
        display();
        setVisibility();
        setVisibleButton();

    }

    /**
     * Hides the list while it is empty so only the empty text is visible; the null checks guard
     * against the view not having been looked up.
     */
    private void setVisibility() {
        if (0 == size) {
            if (mContactListView != null) {
                mContactListView.setVisibility(View.GONE);
            }
        } else {
            if (mContactListView != null) {
                mContactListView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        Log.i(TAG, "onDestroyView()");
        try {
            // A showing dialog is dismissed with state loss allowed, since this view can be torn
            // down after the activity has saved its state.
            mDialog = (ContactDialog) getActivity().getFragmentManager().findFragmentByTag("dialog");
            if (mDialog != null && mDialog.getDialog() != null && mDialog.getDialog().isShowing()) {
                Log.i(TAG, "mDialog.dismiss()");
                mDialog.dismissAllowingStateLoss();
            }
        } catch (Exception ex) {
            Log.w(TAG, "not found mDialog");
        }
        super.onDestroyView();
    }

    /**
     * If no contacts remain when the fragment is destroyed, SOS is switched off once more. The
     * static delete flag is reset, and when an activity is available the listeners, dialog and
     * handler fields are released.
     */
    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy()");
        if (mContext == null) {
            mContext = getActivity();
        }
        if (0 == size && mContext != null) {
            //Send SOS off response to watch
            SOSUtil.setSOSOnOff(getActivity(), false);
        }
        mItemDeleted = false;
        if (mContext == null) {
            return;
        }
        if (createPrimaryContact != null) {
            createPrimaryContact.setOnClickListener(null);
            createPrimaryContact = null;
        }
        mDialog = null;
        mFallDetectionUpdatedHandler = null;
        mSOSRquestUpdatedHandler = null;
        // The static reference is cleared only while it still points at this fragment's activity,
        // so a reference set by another instance is left alone.
        if (mContext == getActivity()) {
            mContext = null;
        }
        super.onDestroy();
    }

    /**
     * Builds an array of size SOSContact objects from the first size entries of the four lists,
     * sorts it with ALPHABETICAL_ORDER and writes it back in the new order. It needs every list to
     * hold at least size entries. Example: if the comparator puts "Adam" before "Zoe", index 0 of
     * all four lists becomes Adam's data. With size 0 the array is empty and no setting is
     * written.
     */
    public void sortByName() {

        Log.i(TAG, " sortByName() , size =" + size);
        SOSContact contact[] = new SOSContact[size];
        for (int i = 0; i < size; i++) {
            contact[i] = new SOSContact(sContactName.get(i), sContactNumber.get(i), sContactId.get(i), rawContactId.get(i));
        }
        Arrays.sort(contact, SOSContact.ALPHABETICAL_ORDER);
        //Clear arraylist
        sContactNumber.clear();
        sContactName.clear();
        sContactId.clear();
        rawContactId.clear();

        for (int j = 0; j < size; j++) {
            sContactName.add(contact[j].getContactName());
            sContactNumber.add(contact[j].getContactNumber());
            sContactId.add(contact[j].getContactID());
            rawContactId.add(contact[j].getRAWcontactID());

        }

        Log.i(TAG, " sorted list is: ");

        if (size > 0) {
            // From Android M the app's Settings provider wrapper is used with the context; on
            // older versions the platform Settings.System is written through the ContentResolver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Settings.System.putInt(mContext, SHOW_POPUP_SOS_WILL_NOT_BE_SENT, 0);
            } else {
                ContentResolver cResolver = mContext.getContentResolver();
                android.provider.Settings.System.putInt(cResolver, SHOW_POPUP_SOS_WILL_NOT_BE_SENT, 0);
            }

        }
    }

    /**
     * Message 5070 replies through synchronizedResponsetoWatch with code 0, passing false when no
     * activity is held and true otherwise; the true case also opens HMSettingSendSOSesFragment as
     * a new task. Message 5071 replies with code 1, stores the received SOS state and mirrors it
     * into two database ints.
     */
    private Handler mSOSRquestUpdatedHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.i(TAG, "HMSettingSafetyNSContact  StartHandler");
            switch (msg.what) {
                case 5070:
                    Log.i(TAG, "HMSettingSafetyNSContact mSafetyHandler JSON_MESSAGE_INITIALIZE_SOS_FROM_WATCH_RES");
                    msg.getData();
                    if (mContext == null) {
                        Log.i(TAG, "HMSettingSafetyNSContact mSafetyHandler mContext null");
                        HMSettingSosRepository.synchronizedResponsetoWatch(HostManagerApplication.getAppContext(), HostManagerInterface.getInstance(), 0, false);
                    } else {
                        HMSettingSosRepository.synchronizedResponsetoWatch(HostManagerApplication.getAppContext(), HostManagerInterface.getInstance(), 0, true);
                        Navigator.startSecondLvlFragment(mContext, HMSettingSendSOSesFragment.class, new Navigator.IntentHandler() {
                            @Override
                            public void addDataToIntent(Intent intent) {
                                intent.putExtra("INITIALIZE_SOS_FROM_WATCH", true);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                        });
                    }
                    break;
                case 5071:
                    Log.i(TAG, "HMSettingSafetyNSContact mSafetyHandler JSON_MESSAGE_SOS_REQUEST_SYNC_IND");
                    // Bundle.getBoolean returns false when "value" is absent, so a message without
                    // it is treated as off.
                    boolean onoff = msg.getData().getBoolean("value");
                    HMSettingSosRepository.synchronizedResponsetoWatch(HostManagerApplication.getAppContext(), HostManagerInterface.getInstance(), 1, true);
                    SOSUtil.setSOSOnOff(getActivity(), onoff);

                    // Example: value true writes 1 to both "user_agree_to_use_location_service"
                    // and "send_b_emergency_message"; false writes 0 to both.
                    if (onoff) {
                        HostManagerUtils.putDBInt(HostManagerApplication.getAppContext(), "user_agree_to_use_location_service", 1);
                        HostManagerUtils.putDBInt(HostManagerApplication.getAppContext(), "send_b_emergency_message", 1);
                    } else {
                        HostManagerUtils.putDBInt(HostManagerApplication.getAppContext(), "user_agree_to_use_location_service", 0);
                        HostManagerUtils.putDBInt(HostManagerApplication.getAppContext(), "send_b_emergency_message", 0);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Works the same way as the SOS handler for fall detection: message 5072 replies with code 2
     * and may open HMSettingFallDetectFragment, and message 5073 replies with code 3 and stores
     * the received state.
     */
    private Handler mFallDetectionUpdatedHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.i(TAG, "HMSettingSafetyNSContact StartHandler");
            switch (msg.what) {
                case 5072:
                    Log.i(TAG, "HMSettingSafetyNSContact mSafetyHandler JSON_MESSAGE_INITIALIZE_FALL_DETECTION_FROM_WATCH_RES");
                    msg.getData();
                    if (mContext == null) {
                        Log.i(TAG, "HMSettingSafetyNSContact mSafetyHandler mContext null");
                        HMSettingSosRepository.synchronizedResponsetoWatch(HostManagerApplication.getAppContext(), HostManagerInterface.getInstance(), 2, false);
                    } else {
                        HMSettingSosRepository.synchronizedResponsetoWatch(HostManagerApplication.getAppContext(), HostManagerInterface.getInstance(), 2, true);
                        Navigator.startSecondLvlFragment(mContext, HMSettingFallDetectFragment.class, new Navigator.IntentHandler() {
                            @Override
                            public void addDataToIntent(Intent intent) {
                                intent.putExtra("INITIALIZE_FALL_DETECTION_FROM_WATCH", true);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                        });
                    }
                    break;
                case 5073:
                    Log.i(TAG, "HMSettingSafetyNSContact mSafetyHandler JSON_MESSAGE_FALL_DETECTION_SYNC_IND");
                    boolean fallDetectionOnOff = msg.getData().getBoolean("value");
                    HMSettingSosRepository.synchronizedResponsetoWatch(HostManagerApplication.getAppContext(), HostManagerInterface.getInstance(), 3, true);
                    SOSUtil.setFallDetectOnOff(getActivity(), fallDetectionOnOff);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Reads the fragment's parallel lists directly by position, so its item count and every row
     * follow whatever the last rebuild and sort produced.
     */
    class SOSListAdapter extends RecyclerView.Adapter<SOSListAdapter.ViewHolder> {
        private LayoutInflater mInflater;

        SOSListAdapter() {
            // Uses the static activity reference, which onStart or onResume has set before
            // updateSOSList constructs an adapter.
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView mTextContactName;
            private ImageView mContactIcon;
            private LinearLayout mItemLayout;

            public ViewHolder(View view) {
                super(view);
                mTextContactName = (TextView) view.findViewById(R.id.contact_name);
                mContactIcon = (ImageView) view.findViewById(R.id.img_contact);
                mItemLayout = (LinearLayout) view.findViewById(R.id.list_entry_base);
            }
        }

        @Override
        public SOSListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.simplerow, parent, false);
            return new SOSListAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(SOSListAdapter.ViewHolder holder, final int position) {
            Bitmap temp = null;
            long contact_id = 0;
            holder.mTextContactName.setText(sContactName.get(position));
            try {
                String contactId = SOSUtil.getContactID(getActivity(), sContactId.get(position));
                temp = retrieveContactPhoto(contactId);
                contact_id = Long.parseLong(contactId);
                Log.i(TAG, "contact_id : " + contact_id);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (temp != null) {
                Log.i(TAG, "temp!=null");
                RoundedBitmapDrawable roundedTemp = RoundedBitmapDrawableFactory.create(getResources(), temp);
                if (roundedTemp != null) {
                    Log.i(TAG, "roundedTemp!=null");
                    // Example: a 96×80 photo gets a corner radius of 48, half its larger side, and
                    // is then made circular.
                    roundedTemp.setCornerRadius(Math.max(temp.getWidth(), temp.getHeight()) / 2.0f);
                    roundedTemp.setCircular(true);
                    // The rounded photo is shown as the background and the foreground image is
                    // cleared so it does not cover it.
                    holder.mContactIcon.setBackground(roundedTemp);
                    holder.mContactIcon.setImageDrawable(null);
                } else {
                    //Clear contact background and set contact image to null
                    holder.mContactIcon.setBackground(null);
                    holder.mContactIcon.setImageDrawable(null);
                    if (isSamsungDevice) {
                        updateProfilePic(position, holder.mContactIcon, contact_id, sContactName.get(position));
                    } else {
                        updateProfilePicForNonSamsung(position, holder.mContactIcon, contact_id, sContactName.get(position));
                    }
                }
            } else {
                holder.mContactIcon.setBackground(null);
                holder.mContactIcon.setImageDrawable(null);
                if (isSamsungDevice) {
                    updateProfilePic(position, holder.mContactIcon, contact_id, sContactName.get(position));
                } else {
                    updateProfilePicForNonSamsung(position, holder.mContactIcon, contact_id, sContactName.get(position));
                }
            }

            holder.mItemLayout.setClickable(true);
            holder.mItemLayout.setFocusable(true);
            // Long press opens the delete list with the same four list extras plus "fagmentExtra",
            // the row position as a string captured at bind time.
            holder.mItemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    Log.i(TAG, "setOnItemLongClickListener: pos " + position);
                    Navigator.startSecondLvlFragment(getActivity(), HMSettingNSContactDeleteList.class, new Navigator.IntentHandler() {
                        @Override
                        public void addDataToIntent(Intent intent) {
                            intent.putStringArrayListExtra("key", sContactName);
                            intent.putStringArrayListExtra("key1", sContactNumber);
                            intent.putStringArrayListExtra("key2", sContactId);
                            intent.putStringArrayListExtra("key3", sContactToken);
                            intent.putExtra("fagmentExtra", Integer.toString(position));
                        }
                    });
                    mItemDeleted = true;
                    return true;
                }
            });

            holder.mItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.i(TAG, "setOnItemLongClickListener: pos " + position);
                    // The click listener is removed before navigating so a repeated tap cannot
                    // open the edit screen twice; the next bind sets it again.
                    holder.mItemLayout.setOnClickListener(null);
                    Navigator.startSecondLvlFragment(getActivity(), HMSettingSafetyAddNewNSContact.class, new Navigator.IntentHandler() {
                        @Override
                        public void addDataToIntent(Intent intent) {
                            intent.putExtra("SOSNAME", sContactName.get(position));
                            intent.putExtra("SOSNUMBER", sContactNumber.get(position));
                            intent.putExtra("SOSID", sContactId.get(position));
                            intent.putExtra("SOSRAWID", rawContactId.get(position));
                            intent.putExtra("fromItemClick", "temp");
                        }
                    });
                }
            });
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return sContactName.size();
        }

        /**
         * From Android M it uses the newer default avatar and a color preset chosen from contact
         * id and name. Before M it clears the background when the name starts with a letter, uses
         * the preset otherwise, and leaves the background alone for an empty name. In both cases
         * the avatar bitmap is drawn from the display name.
         */
        private void updateProfilePic(int position, ImageView img, long contact_id, String name) {
            int avatarResId = R.drawable.contacts_default_caller_id_list;
            String Displayname = sContactName.get(position);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Log.i(TAG, "updateProfilePic samsung device VERSION_CODES > M");
                avatarResId = R.drawable.contacts_default_caller_id_list_new;
                /* add background color for contact icon */
                img.setBackgroundResource(Utilities.getCirclePresetImage(contact_id, name));
            } else {
                //in lower versions the preset background is cleared if the display name begins with a letter.
                if (!TextUtils.isEmpty(Displayname)) {
                    char n = Displayname.charAt(0);
                    n = Character.toUpperCase(n);
                    if (Character.isLetter(n)) {
                        img.setBackgroundResource(0);
                    } else {
                        img.setBackgroundResource(Utilities.getCirclePresetImage(contact_id, name));
                    }
                }
            }

            final Bitmap bitmap = Utilities.getCircleProfileImageBitmapForOnePerson(mContext, avatarResId, Displayname, 1);

            img.setImageBitmap(bitmap);

        }

        /**
         * Used when isSamsungDevice is false: the preset background is set only for a non-empty
         * name, over the older default avatar.
         */
        private void updateProfilePicForNonSamsung(int position, ImageView img, long contact_id, String name) {
            Log.i("PROFILE_IMAGE", "This is non-samsung device");
            String Displayname = sContactName.get(position);

            if (!TextUtils.isEmpty(Displayname)) {
                img.setBackgroundResource(Utilities.getCirclePresetImage(contact_id, name));
            }

            final Bitmap bitmap = Utilities.getCircleProfileImageBitmapForOnePerson(mContext, R.drawable.contacts_default_caller_id_list, Displayname, 1);
            img.setImageBitmap(bitmap);

            // Dark mode leaves the generated avatar without a color filter.
            if (!UIUtils.isDarkMode(mContext)) {
                // The filter is given the resolved color value and is applied only outside dark
                // mode.
                img.setColorFilter(ContextCompat.getColor(mContext, R.color.contact_circle_bg), PorterDuff.Mode.SRC_ATOP);
            }
        }

        /**
         * Returns null when the contact has no photo stream; a non-numeric id throws
         * NumberFormatException from new Long, which is not caught here but by the catch in
         * onBindViewHolder.
         */
        private Bitmap retrieveContactPhoto(String contactId) {
            Bitmap photo = null;
            try {
                InputStream inputStream = ContactsContract.Contacts.openContactPhotoInputStream(mContext.getContentResolver(), ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, new Long(contactId)));
                if (inputStream != null) {
                    photo = BitmapFactory.decodeStream(inputStream);
                    // The stream is closed only after decodeStream returns normally; an
                    // IOException is printed and the result stays null.
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return photo;
        }
    }

    /**
     * Forwards an action bar button click to onOptionsItemSelected with the stored mMenuItem.
     */
    View.OnClickListener actionBarButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onOptionsItemSelected(mMenuItem);
        }
    };

}
