/*
 * Shows the user's emergency contacts, at most four, and lets them be added, edited or deleted. On
 * each resume, updateSOSList reads the stored ids from encrypted shared preferences and resolves
 * each one through SOSUtil against the contacts provider. It drops entries that no longer resolve,
 * sorts the rest by name, then rebuilds the RecyclerView adapter, the empty-list text and the
 * bottom buttons. The index-aligned name, number, id and raw id lists are shared by the adapter
 * and by the intents that open the delete, edit and add screens. On destroy, an empty list turns
 * the safety_enable system setting off.
 */
package com.samsung.android.gearoplugin.activity.setting;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.setting.items.LargeSizeTextView;
import com.samsung.android.gearoplugin.activity.setting.textinput.NormalDividerItemDecorator;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.cards.home.setting.SettingsCard4;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.provider.Settings;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class HMSettingSafetyNSContact extends BaseFragment {
    /**
     * Static, so it is shared by every instance. It is filled from getActivity() in onStart and
     * onResume, read by the adapter and the contact queries, and cleared in onDestroy.
     */
    public static Activity mContext = null;
    private static final String TAG = HMSettingSafetyNSContact.class.getSimpleName();
    private static final String SHOW_POPUP_SOS_WILL_NOT_BE_SENT = "show_popup_sos_will_not_be_sent";
    /**
     * sContactName, sContactNumber, sContactId and rawContactId are kept index-aligned:
     * updateSOSList appends to all four for each contact and sortByName reorders them together, so
     * index i names the same contact in every list.
     */
    ArrayList<String> sContactName = new ArrayList<String>();
    ArrayList<String> sContactNumber = new ArrayList<String>();
    ArrayList<String> sContactId = new ArrayList<String>();
    ArrayList<String> rawContactId = new ArrayList<String>();
    ArrayList<String> sContactToken = new ArrayList<String>();
    private SOSListAdapter mSOSListAdapter;
    private RelativeLayout createPrimaryContact = null;
    private MenuItem mMenuItem;
    /**
     * Count of contacts found by the last updateSOSList. It sizes the sort array and drives button
     * and empty-text visibility, so it must equal the length of the four aligned lists.
     */
    private int size = 0;
    /**
     * Upper limit used by setVisibleButton; showDialog checks the same limit as the literal 4.
     */
    private int max_contacts= 4;
    private TextView noContactsTxtView;
    private ContactDialog mDialog;

    private LargeSizeTextView mAddButton;
    private LargeSizeTextView mDeleteButton;
    private RecyclerView mContactListView;

    /**
     * Static, so it survives across instances. It is set whenever the delete list is opened and
     * reset only in onDestroy.
     */
    private static boolean mItemDeleted = false;
    /**
     * Guard against opening the contact dialog twice from quick repeated taps. It is set in
     * showDialog and cleared by 200 ms delayed runnables.
     */
    private boolean isClickedAddButton = false;

    /**
     * Chooses between updateProfilePic and updateProfilePicForNonSamsung when a contact has no
     * photo.
     */
    private boolean isSamsungDevice = SharedCommonUtils.isSamsungDevice();

    View.OnClickListener actionBarButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onOptionsItemSelected(mMenuItem);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView()");
        View v = inflater.inflate(R.layout.activity_hmsetting_safety_nscontact, container, false);
        // The base fragment's cancel slot is reused as the Add button and its save slot as the
        // Delete button.
        setBottomButton(0);
        mAddButton = this.getCancelButton();
        mAddButton.setText(R.string.menu_add);
        mAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
                // Allow the add action again after a short delay
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isClickedAddButton = false;
                    }
                }, 200);
            }
        });

        mDeleteButton = this.getSaveButton();
        mDeleteButton.setText(R.string.delete);
        mDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The four lists go out under the keys key, key1, key2 and key3. The receiving
                // screen must read them with the same keys.
                Navigator.startSecondLvlFragment(getActivity(), HMSettingNSContactDeleteList.class, new Navigator.IntentHandler() {
                    @Override
                    public void addDataToIntent(Intent intent) {
                        intent.putStringArrayListExtra("key",sContactName);
                        intent.putStringArrayListExtra("key1",sContactNumber);
                        intent.putStringArrayListExtra("key2",sContactId);
                        intent.putStringArrayListExtra("key3",sContactToken);
                    }
                });
                mItemDeleted = true;
            }
        });
        // Runs before any contacts are loaded, so size is still 0: Add is shown and Delete hidden
        // until onResume recomputes them.
        setVisibleButton();
        return v;
    }

    private void setVisibleButton() {
        // Example: size 2 shows both buttons, size 4 hides Add, and size 0 hides Delete.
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
        mContext = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is set only from onStart on, so the Activity is read here directly.
        String deviceId = HostManagerUtils.getCurrentDeviceID(getActivity());
        boolean isSupportFallDetection = SettingsCard4.isSupportFallDetectionFeature(deviceId);
        Log.d(TAG, "onCreate() isSupportFallDetection:" + isSupportFallDetection);
        // The title depends on whether the current device supports fall detection.
        if(isSupportFallDetection) {
            initActionBar(getString(R.string.setting_safety_emergency_contact));
        } else {
            initActionBar(getString(R.string.settings_sos_contact));
        }
    }

    public void showDialog() {
        // Three guards apply in order: no dialog fragment is already added, no tap within the last
        // 200 ms, and fewer than four contacts. When size is 4 or more, the flag is still set here
        // and only a caller's delayed reset clears it.
        if (mDialog == null || !mDialog.isAdded()) {
            if (!isClickedAddButton) {
                isClickedAddButton = true;
                if (size < 4) {
                    try {
                        // An existing fragment tagged dialog is reused when the fragment manager
                        // still holds one. Otherwise findFragmentByTag returns null and a new
                        // ContactDialog is built below.
                        mDialog = (ContactDialog)getActivity().getFragmentManager().findFragmentByTag("dialog");
                    } catch (Exception e1) {
                        Log.e(TAG, "not found mDialog");
                    }
                    Bundle args = new Bundle();
                    Log.i(TAG, "size_available " + size);
                    // The dialog receives the current count and this fragment's tag as the launch
                    // source.
                    args.putInt("size_available", size);
                    args.putString("launchedFrom", TAG);
                    if(mDialog == null){
                        Log.i(TAG, "CreateDialog is null");
                        mDialog = new ContactDialog();
                    }
                    mDialog.setArguments(args);
                    mDialog.show(getActivity().getFragmentManager(), "dialog");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isClickedAddButton = false;
                        }
                    }, 200);
                }
            } else {
                Log.d(TAG, " Coming for second time");
            }
        }
    }

    public void initialize(){
        // Views are looked up through the Activity, so this works only after the fragment's layout
        // is attached. A new adapter is created on every call.
        noContactsTxtView = (TextView) getActivity().findViewById(R.id.noContactsTextView);
        mContactListView = getActivity().findViewById(R.id.list_view1);
        // The divider decoration is added only once per list view.
        if (mContactListView.getItemDecorationCount() == 0) {
            RecyclerView.ItemDecoration dividerItemDecoration = new NormalDividerItemDecorator(getActivity().getApplicationContext().getResources().getDrawable(R.drawable.list_divider_contactsos));
            mContactListView.addItemDecoration(dividerItemDecoration);
        }
        mContactListView.setHasFixedSize(true);
        mSOSListAdapter = new SOSListAdapter();
        mContactListView.setAdapter(mSOSListAdapter);
        // The layout manager uses the static mContext, which onStart or onResume must already have
        // set.
        mContactListView.setLayoutManager(new LinearLayoutManager(mContext));
        // Asks the Activity to rebuild its options menu to match the refreshed list.
        mContext.invalidateOptionsMenu();
    }

    public void display(){
        Log.i(TAG, "display()");
        // With contacts present, the adapter is replaced again so the list binds the freshly
        // sorted data. Both empty branches show the same text; they differ only in logging.
        if (size !=0){
            noContactsTxtView.setVisibility(View.GONE);
            mSOSListAdapter = new SOSListAdapter();
            mContactListView.setAdapter(mSOSListAdapter);
        }
        else if(size ==0 && !mItemDeleted){
            noContactsTxtView.setVisibility(View.VISIBLE);
        }
        else if(size ==0 && mItemDeleted){
            Log.d(TAG, "mItemDeleted"+mItemDeleted);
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
        // The list is rebuilt on every resume, so changes made on the add, edit or delete screens
        // appear on return.
        updateSOSList();

        // With no contacts, the add dialog opens automatically, and the guard flag is cleared
        // again after 200 ms.
        if(sContactName.size() == 0){
            showDialog();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isClickedAddButton = false;
                }
            }, 200);
        }
        setVisibleButton();
    }

    private void updateSOSList() {
        // Each preference key is a contacts data row id and its value is the raw contact id.
        // Example: prefs {12:5, 30:9} where row 30 no longer exists gives one list entry for 12,
        // size 1, and key 30 removed from prefs.
        Log.i(TAG, "updateSOSList()");
        sContactNumber.clear();
        sContactName.clear();
        sContactId.clear();
        rawContactId.clear();
        size = 0;
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences prefs = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences("bnr_EMERGENCY_CONTACT_ID", 0);
        Map<String, ?> keys = prefs.getAll();
        if (keys != null) {
            for (Map.Entry<String, ?> entry : keys.entrySet()) {
                Log.d(TAG, "_id : " + entry.getKey() + " contactID: " + entry.getValue().toString());
                String _id = entry.getKey();
                SOSUtil.SoSRawContact contact = new SOSUtil.SoSRawContact();
                // SOSUtil fills contact with the current name and number and returns false when
                // the row can no longer be resolved.
                boolean isContactExist = SOSUtil.getUpdatedDataFromContact(_id, mContext, contact);
                if (isContactExist) {
                    Log.d(TAG, "Contact exists, add to SOS list : " + _id + " , " + contact._name + ", " + contact._number);
                    sContactName.add(contact._name);
                    sContactNumber.add(contact._number);
                    sContactId.add(_id);
                    rawContactId.add(entry.getValue().toString());
                    size++;
                } else {
                    // Entries that no longer resolve are removed so they are neither shown nor
                    // looked up on the next resume.
                    prefs.edit().remove(entry.getKey()).apply();
                }
            }
        }
        // Map iteration order is not defined, so sorting must come before initialize and display
        // create the adapter, which reads the lists by position.
        sortByName();
        initialize();
        display();
        setVisibility();
        setVisibleButton();
    }

    private void setVisibility(){
        // Hides the RecyclerView entirely when there is nothing to show, leaving only the
        // empty-list text.
        if (size == 0) {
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
    public void onDestroy(){
        Log.i(TAG, "onDestroy()");
        // The static context may already have been cleared, so the current Activity is used for
        // the cleanup below.
        if (mContext == null) {
            mContext = getActivity();
        }
        // With no contacts left, the safety feature is switched off. API 23 and above write
        // through the host manager Settings wrapper; older versions write to the platform system
        // settings.
        if (size == 0 && mContext != null) {
            if(android.os.Build.VERSION.SDK_INT>= android.os.Build.VERSION_CODES.M) {
                Settings.System.putInt(mContext, "safety_enable", 0);
            } else {
                android.provider.Settings.System.putInt(mContext.getContentResolver(), "safety_enable", 0);
            }
        }
        mItemDeleted = false;
        // The dialog is dismissed only if the fragment manager still holds it and its window is
        // showing.
        if (mContext != null && mContext.getFragmentManager().findFragmentByTag("dialog") != null) {
            Log.i(TAG, "mDialog.dismiss()");
            if (mDialog != null && mDialog.getDialog() != null && mDialog.getDialog().isShowing()) {
                mDialog.dismiss();
            }
        }

        if (mContext != null) {
            if (createPrimaryContact != null) {
                createPrimaryContact.setOnClickListener(null);
                createPrimaryContact = null;
            }
            super.onDestroy();
        }
        // The static context is cleared only if it still points at this fragment's Activity, so a
        // value set by another instance is kept.
        if (mContext == getActivity()) {
            mContext = null;
        }
    }

    public void sortByName(){
        // Packs each index into one SOSContact so that a single sort moves name, number, id and
        // raw id together. Example: names [Zoe, Adam] with numbers [1, 2] become [Adam, Zoe] and
        // [2, 1].
        Log.d(TAG, " sortByName() , size ="+size);
        SOSContact sosContact[] = new SOSContact[size];
        for (int i = 0; i < size; i++) {
            sosContact[i] = new SOSContact(sContactName.get(i), sContactNumber.get(i), sContactId.get(i), rawContactId.get(i));
        }
        Arrays.sort(sosContact, SOSContact.ALPHABETICAL_ORDER);

        sContactNumber.clear();
        sContactName.clear();
        sContactId.clear();
        rawContactId.clear();

        for (int i = 0; i < size; i++) {
            sContactName.add(sosContact[i].getContactName());
            sContactNumber.add(sosContact[i].getContactNumber());
            sContactId.add(sosContact[i].getContactID());
            rawContactId.add(sosContact[i].getRAWcontactID());
        }

        Log.d(TAG, " sorted list is: ");

        // Once at least one contact exists, the show_popup_sos_will_not_be_sent setting is reset
        // to 0, using the same version split as onDestroy.
        if (size > 0) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                Settings.System.putInt(mContext, SHOW_POPUP_SOS_WILL_NOT_BE_SENT, 0);
            } else {
                android.provider.Settings.System.putInt(mContext.getContentResolver(), SHOW_POPUP_SOS_WILL_NOT_BE_SENT, 0);
            }
        }
    }


    /**
     * Binds rows straight from the outer fragment's aligned lists. The item count follows
     * sContactName, so the lists must not change without a new adapter or a notify call.
     */
    class SOSListAdapter extends RecyclerView.Adapter<SOSListAdapter.ViewHolder> {
        private LayoutInflater mInflater;

        public SOSListAdapter() {
            // This inflater comes from the static context; onCreateViewHolder instead inflates
            // rows from the parent view's context.
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @NonNull
        @Override
        public SOSListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.simplerow, viewGroup, false);
            SOSListAdapter.ViewHolder viewHolder = new SOSListAdapter.ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull final SOSListAdapter.ViewHolder holder, final int position) {
            holder.mTextContactName.setText(sContactName.get(position));
            Bitmap temp = null;
            long contact_id=0;
            try {
                // The photo lookup chains three ids: data row id, then raw contact id, then
                // contact id. Example: sContactId 12 gives raw id 5, then contact 3, then contact
                // 3's photo. Any exception leaves temp null and contact_id 0, which leads to the
                // placeholder path.
                String contactStr_id = getContactID(getRawContactID(sContactId.get(position)));
                temp = retrieveContactPhoto(contactStr_id);
                contact_id = Long.parseLong(contactStr_id);
                Log.d(TAG, "contact_id : " + contact_id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(temp!=null) {
                Log.d(TAG, "temp!=null");
                RoundedBitmapDrawable dr = RoundedBitmapDrawableFactory.create(getResources(), temp);
                if (dr != null) {
                    Log.d(TAG, "roundedTemp!=null");
                    // A corner radius of half the larger side, together with setCircular, crops
                    // the photo to a circle. Example: 96 by 80 gives radius 48.
                    dr.setCornerRadius(Math.max(temp.getWidth(), temp.getHeight()) / 2.0f);
                    dr.setCircular(true);
                    holder.mContactIcon.setBackground(dr);
                    holder.mContactIcon.setImageDrawable(null);
                } else {
                    holder.mContactIcon.setBackground(null);
                    holder.mContactIcon.setImageDrawable(null);
                    if (isSamsungDevice) {
                        updateProfilePic(position, holder.mContactIcon, contact_id, sContactName.get(position));
                    } else {
                        updateProfilePicForNonSamsung(position, holder.mContactIcon, contact_id, sContactName.get(position));
                    }
                }
            }else{
                // Without a photo, both layers are cleared first so a recycled row cannot keep
                // another contact's picture.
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
            // A long press opens the same delete list as the Delete button, also passing the
            // pressed position as a string extra.
            holder.mItemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    Log.d(TAG, "setOnItemLongClickListener: pos " + position);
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
                    Log.d(TAG, "setOnItemLongClickListener: pos " + position);

                    // The click listener removes itself so repeated taps cannot open the edit
                    // screen twice. It is set again the next time this row is bound.
                    holder.mItemLayout.setOnClickListener(null);
                    Navigator.startSecondLvlFragment(getActivity(), HMSettingSafetyAddNewNSContact.class, new Navigator.IntentHandler() {
                        @Override
                        public void addDataToIntent(Intent intent) {
                            // The edit screen receives the name, number, data id and raw id of the
                            // tapped row, plus a marker extra showing it was opened from an item
                            // click.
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
        public int getItemCount() {
            return sContactName.size();
        }

        @Override
        public long getItemId(int position) {
            // The row's position doubles as its id.
            return position;
        }

        private void updateProfilePic(final int position, final ImageView profilePic, long contact_id, String contact_name) {
            // On API 23 and above, a preset circle background is always set. Below that, the
            // background is cleared when the name starts with a letter and set to a preset circle
            // otherwise. In both cases the foreground comes from Utilities, built from the name
            // and a default drawable.
            String name = sContactName.get(position);
            int contactDrawableId;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Log.d(TAG, "updateProfilePic samsung device VERSION_CODES > M");
                contactDrawableId = R.drawable.contacts_default_caller_id_list_new;
                profilePic.setBackgroundResource(Utilities.getCirclePresetImage(contact_id, contact_name));
            } else {
                contactDrawableId = R.drawable.contacts_default_caller_id_list;
                if (!TextUtils.isEmpty(name)) {
                    char c = Character.toUpperCase(name.charAt(0));
                    if (Character.isLetter(c)) {
                        profilePic.setBackgroundResource(0);
                    } else {
                        profilePic.setBackgroundResource(Utilities.getCirclePresetImage(contact_id, contact_name));
                    }
                }
            }
            profilePic.setImageBitmap(Utilities.getCircleProfileImageBitmapForOnePerson(HMSettingSafetyNSContact.mContext,contactDrawableId, name, 1));
        }

        private void updateProfilePicForNonSamsung(final int position, final ImageView profilePic, long contact_id, String contact_name) {
            Log.d("PROFILE_IMAGE", "This is non-samsung device");
            // Same logic as the pre-API-23 branch of updateProfilePic, used for every API level.
            String name = sContactName.get(position);
            int contactDrawableId = R.drawable.contacts_default_caller_id_list;
            if (!TextUtils.isEmpty(name)) {
                char c = Character.toUpperCase(name.charAt(0));
                if(Character.isLetter(c))
                    profilePic.setBackgroundResource(0);
                else
                    profilePic.setBackgroundResource(Utilities.getCirclePresetImage(contact_id, contact_name));
            }
            profilePic.setImageBitmap(Utilities.getCircleProfileImageBitmapForOnePerson(HMSettingSafetyNSContact.mContext, contactDrawableId, name, 1));
        }

        private Bitmap retrieveContactPhoto(String contactID) {
            Bitmap photo = null;
            try {
                // A non-numeric id throws NumberFormatException, which is not an IOException and
                // is caught by onBindViewHolder instead. Without a stored photo the stream is null
                // and null is returned.
                InputStream inputStream = ContactsContract.Contacts.openContactPhotoInputStream(mContext.getContentResolver(), ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, new Long(contactID)));
                if (inputStream != null) {
                    photo = BitmapFactory.decodeStream(inputStream);
                    assert inputStream != null;
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return photo;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * Caches the name text, icon and clickable container of one simplerow layout so
             * binding does not search the view tree again.
             */
            private TextView mTextContactName;
            private ImageView mContactIcon;
            private LinearLayout mItemLayout;

            public ViewHolder(@NonNull View view) {
                super(view);
                mTextContactName = view.findViewById(R.id.contact_name);
                mContactIcon = view.findViewById(R.id.img_contact);
                mItemLayout = view.findViewById(R.id.list_entry_base);
            }
        }
    }

    /**
     * Matches phone rows of the given raw contact and returns the CONTACT_ID of the last row read,
     * or the initial value when no row matches. Every row of one raw contact carries the same
     * contact id.
     */
    public String getContactID(String rawContact){
        Cursor cursor = null;
        String contactID="";
        try {
            cursor = mContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null,
                    ContactsContract.Data.RAW_CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + "=?",
                    new String[]{rawContact , ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE},
                    null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    contactID = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID));
                    Log.d(TAG, "CONTACT_ID : " + contactID);
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contactID;
    }

    /**
     * Looks up the phone data row with the given _ID and returns its RAW_CONTACT_ID, or null when
     * no row matches or the query fails with IllegalArgumentException.
     */
    public String getRawContactID(String _ID){
        Cursor cursor = null;
        String contactID=null;
        try {
            cursor = mContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null,
                    ContactsContract.Data._ID + " = ? AND " + ContactsContract.Data.MIMETYPE + "=?",
                    new String[]{_ID , ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE},
                    null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    contactID = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID));
                    Log.d(TAG, "RawCONTACT_ID : " + contactID);
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contactID;
    }
}
