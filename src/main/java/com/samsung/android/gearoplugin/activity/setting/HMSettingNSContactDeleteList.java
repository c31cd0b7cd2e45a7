/*
 * Shows the emergency (SOS) contacts handed over in the hosting activity's intent as a checkable
 * list, and deletes the checked ones. Three parallel lists from the intent (names, numbers, lookup
 * keys) share one index, and the adapter's SparseBooleanArray holds each row's checked state under
 * that same index. A row tap or the select-all box changes that state, then updateSelectionMenu
 * refreshes the count text, the delete button and the select-all box. Delete removes each checked
 * contact's key from the encrypted "bnr_EMERGENCY_CONTACT_ID" preferences and turns SOS off when
 * none remain. It then prunes stale entries and finishes the activity.
 */
package com.samsung.android.gearoplugin.activity.setting;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.setting.items.LargeSizeTextView;
import com.samsung.android.gearoplugin.activity.setting.textinput.NormalDividerItemDecorator;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.provider.Settings;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;
import com.samsung.android.uhm.framework.ui.base.GeneralActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

public class HMSettingNSContactDeleteList extends BaseFragment {

    private static String TAG = HMSettingNSContactDeleteList.class.getSimpleName();
    public Activity mContext = null;
    /**
     * Phone numbers of the stored contacts that still exist; queryEmergencyContactSize clears and
     * refills it on every call.
     */
    public ArrayList<String> sContactNumber = new ArrayList<String>();
    /**
     * listname1, listphno1 and listlookup are replaced in onCreateView by the intent extras "key",
     * "key1" and "key2"; index i in each refers to the same contact.
     */
    ArrayList<String> listname1 = new ArrayList<String>();
    ArrayList<String> listphno1 = new ArrayList<String>();
    ArrayList<String> listlookup = new ArrayList<String>();
    /**
     * Names of deleted contacts, each followed by a newline, appended by Delete.
     */
    StringBuilder checkedcontacts = new StringBuilder();
    private View mSelectAllView;
    private CheckBox mSelectAllCheckBox;
    private LargeSizeTextView mSelectedCountView;
    private TextView mDeleteContact, mDeleteCounter;
    private RecyclerView mContactListView;
    private SOSDeleteListAdapter mSOSDeleteListAdapter;
    /**
     * Position string from getExtra(); it is cleared whenever the user changes the selection, and
     * positonLongPressed keeps its parsed int form (0 if parsing fails).
     */
    private String posLongPressed = null;
    /**
     * When true, onBindViewHolder skips the contact-ID lookup and photo loading, so rebinding
     * after a tap only refreshes names and checkboxes; any user selection sets it, and Delete
     * resets it.
     */
    private boolean dontAllowContactOperations = false;
    private int positonLongPressed = 0;
    private int max_contacts = 4;
    /**
     * Chooses which placeholder-avatar routine a row uses when the contact has no photo.
     */
    private boolean isSamsungDevice = SharedCommonUtils.isSamsungDevice();
    /**
     * Settings key set to 1 once the last emergency contact is deleted.
     */
    private static final String SHOW_POPUP_SOS_WILL_NOT_BE_SENT = "show_popup_sos_will_not_be_sent";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.d(TAG, "onCreateView ");

        View v = inflater.inflate(R.layout.activity_hmsetting_nscontact_delete_list, container, false);

        // An already assigned context is kept; otherwise the hosting activity is used.
        if( mContext == null) {
            mContext = getActivity();
        }

        // All three extras must be present and of equal length, because an index into the name
        // list is also used on the lookup list.
        listname1 = mContext.getIntent().getStringArrayListExtra("key");
        listphno1 = mContext.getIntent().getStringArrayListExtra("key1");
        listlookup = mContext.getIntent().getStringArrayListExtra("key2");

        if(getExtra() != null){
            Log.d(TAG, "getExtra() != null");
            posLongPressed = getExtra();
            // A non-numeric extra is caught here and leaves positonLongPressed at 0.
            try {
                positonLongPressed = Integer.parseInt(posLongPressed);
            } catch(Exception e) {
                e.printStackTrace();
            }
            Log.d(TAG, "posLongPressed:" + posLongPressed + " positonLongPressed :" + positonLongPressed);
        }

        mContactListView = (RecyclerView) v.findViewById(R.id.lv);

        RecyclerView.ItemDecoration dividerItemDecoration = new NormalDividerItemDecorator(getActivity().getApplicationContext().getResources().getDrawable(R.drawable.list_divider_contactsos));
        mContactListView.addItemDecoration(dividerItemDecoration);

        // The adapter reads listname1, so the lists must be filled before it is created.
        mContactListView.setHasFixedSize(true);
        mSOSDeleteListAdapter = new SOSDeleteListAdapter(mContext);
        mContactListView.setAdapter(mSOSDeleteListAdapter);
        mContactListView.setLayoutManager(new LinearLayoutManager(mContext));

        // Adding bottom button
        setBottomButton(1);

        // mDeleteContact must be assigned before startActionMode runs, because startActionMode
        // calls updateSelectionMenu, which shows or hides this button.
        mDeleteContact = getSaveButton();
        mDeleteContact.setText(R.string.delete);
        mDeleteContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is disabled before deletion starts; Delete finishes the activity when
                // done.
                mContactListView.setEnabled(false);
                Delete();
            }
        });

        // This also binds the select-all box and the count view, which every later
        // updateSelectionMenu call needs.
        startActionMode(); // Action bar with the check box selector
        // Pre-checks the row that was long-pressed on the previous screen; for example, an extra
        // of "2" toggles row 2 from unchecked to checked, and the menu then shows one selected.
        if (posLongPressed != null) {
            Log.d(TAG, "position came from last activity: " + posLongPressed);
            mSOSDeleteListAdapter.toggle(Integer.parseInt(posLongPressed));
            updateSelectionMenu();
        }
        // With a single contact, row 0 is forced on with setChecked rather than toggled, so it
        // ends up checked even if the long-press branch above already checked it.
        if (listname1.size() == 1) {
            posLongPressed = null;
            mSOSDeleteListAdapter.setChecked(0, true); // enabling the check box if we have one contact.
            mSOSDeleteListAdapter.notifyDataSetChanged();
            updateSelectionMenu();
        }

        return v;
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart");
        super.onStart();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item falls through to the base class handling.
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Walks every index of the name list; each checked row is recorded and passed to delete(i),
     * which drops its preference entry and syncs. queryEmergencyContactSize then removes entries
     * whose contacts no longer exist before the screen closes.
     */
    private void Delete() {

        for (int i = 0; i < listname1.size(); i++) {
            // SparseBooleanArray.get returns false for positions never set, so rows the user never
            // touched are treated as unchecked.
            if (mSOSDeleteListAdapter.mCheckStates.get(i) == true) {
                checkedcontacts.append(listname1.get(i).toString());
                checkedcontacts.append("\n");
                delete(i);

            } else if (listname1.get(i) != null) {

                Log.d(TAG, "Not Checked " + listname1.get(i).toString());
            }
        }

        queryEmergencyContactSize();
        dontAllowContactOperations = false;
        mContext.finish();
    }

    /**
     * Counts checked rows over the adapter's item count, i.e. the name list size; for example, 4
     * contacts with rows 0 and 2 checked gives 2.
     */
    private int getCountChecked() {
        int count = 0;
        for (int i = 0; i < mSOSDeleteListAdapter.getItemCount(); ++i) {
            if (mSOSDeleteListAdapter.mCheckStates.get(i)) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_hmsetting_nscontact_delete_list, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    /**
     * Looks up the preference entry whose key equals the lookup value at this position and removes
     * it. If that leaves the file empty, it switches SOS off on the device. The host manager is
     * synced at the end whether or not a key matched.
     */
    public void delete(int position) {
        Log.d(TAG, "delete");
        SharedPreferences prefs = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences("bnr_EMERGENCY_CONTACT_ID", Activity.MODE_PRIVATE);
        Map<String, ?> keys = prefs.getAll();
        if (keys != null) {
            Log.d(TAG, "keys != null");
            for (Map.Entry<String, ?> entry : keys.entrySet()) {
                Log.d(TAG, entry.getKey() + ": " + entry.getValue().toString());
                Log.d(TAG, "_id : " + entry.getKey() + " contactID: " + entry.getValue().toString());
                String _id = entry.getKey();

                // A key matches only when it is exactly the lookup string at this position, e.g.
                // the lookup value "abc" matches only the key "abc"; positions with no matching
                // key remove nothing.
                if (_id.equals(listlookup.get(position))) {

                    Log.d(TAG, "Deleting contact and sending pref to hostmanager with _id " + _id);
                    prefs.edit().remove(entry.getKey()).apply();

                    try {
                        // apply() updates the in-memory preferences at once, so this getAll
                        // already reflects the removal when counting what remains.
                        Map<String, ?> newKey = prefs.getAll();

                        // Reached only when the removed contact was the last one; the help
                        // preference is set to 0, safety is set to false in the settings setup and
                        // in the stored setting, and message 5010 is sent with the value "0".
                        if (newKey.size() == 0) {
                            Log.d(TAG, "All contacts deleted");

                            // Since there is no emergency contact, there will be no SOS
                            HostManagerInterface mHostManagerInterface = HostManagerInterface.getInstance();
                            String deviceid = HostManagerUtils.getCurrentDeviceID(mContext);
                            mHostManagerInterface.updatePreference(HostManagerUtils.getCurrentDeviceID(mContext), "send_help_pref", String.valueOf(0));

                            mHostManagerInterface.getSettingsSetup(deviceid).setSafety(false);
                            mHostManagerInterface.setSettingsSetup(deviceid, "safety", "false");
                            mHostManagerInterface.sendJSONDataFromApp(deviceid, 5010, String.valueOf(0));

                            // From API 23 the host manager's own Settings provider stores the
                            // popup flag; on older versions the platform Settings.System is
                            // written directly through the content resolver.
                            if(Build.VERSION.SDK_INT >= 23) {
                                Settings.System.putInt(mContext, SHOW_POPUP_SOS_WILL_NOT_BE_SENT, 1);
                            }else{
                                android.provider.Settings.System.putInt(mContext.getContentResolver(), SHOW_POPUP_SOS_WILL_NOT_BE_SENT, 1);
                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Runs after every call, so deleting three checked rows syncs three times.
        SOSUtil.syncSOSContactsToHostManager(getActivity());
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    private void setVisibility(boolean isvisible) {
    }

    private void updateSelectAllState(boolean checked) {
        mSelectAllCheckBox.setChecked(checked);
    }


    /**
     * Replaces the action bar content with the custom select-all view and wires its checkbox and
     * count text. It must run before any updateSelectionMenu call, since that method uses the
     * views bound here.
     */
    public void startActionMode() {

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.daynight_dark_theme_background)));
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        View customView = LayoutInflater.from(mContext).inflate(R.layout.actionbar_checkbox_view, null);
        getSupportActionBar().setCustomView(customView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        ((GeneralActivity) getActivity()).getAppBar().addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                Log.d(TAG, "verticalOffset: " + verticalOffset);
                Log.d(TAG, "total scroll: " + appBarLayout.getTotalScrollRange());
                // The count text fades in as the app bar collapses: alpha = |offset| / scroll
                // range, e.g. an offset of -120 with a range of 240 gives 0.5.
                mSelectedCountView.setAlpha((float) Math.abs(verticalOffset) / appBarLayout.getTotalScrollRange());

            }
        });

        mSelectAllCheckBox = (CheckBox) customView.findViewById(R.id.select_all_checkbox);
        mSelectedCountView = (LargeSizeTextView) customView.findViewById(R.id.select_all_textview);
        mSelectedCountView.setTypeface(Typeface.create("sec-roboto-condensed", Typeface.BOLD));
        mSelectAllView = customView.findViewById(R.id.custom_layout);
        // If any row is unchecked, every row is checked; otherwise every row is unchecked. For
        // example, 2 of 3 checked selects all, and 3 of 3 clears all.
        mSelectAllCheckBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                posLongPressed = null;
                dontAllowContactOperations = true;
                final int totalCount = listname1.size();
                final int count = getCountChecked();
                if (totalCount > count) {
                    selectAll();
                } else {
                    deselectAll();
                }
                updateSelectionMenu();
            }
        });
        updateSelectionMenu();
        // The count text set by updateSelectionMenu is passed on as the action bar title.
        initActionBar(mSelectedCountView.getText().toString());
        mSOSDeleteListAdapter.notifyDataSetChanged();
    }


    /**
     * With nothing checked it shows the "select contact" prompt and hides the delete button;
     * otherwise it shows "N selected" and the button. The select-all controls are enabled only
     * when the list is non-empty.
     */
    public void updateSelectionMenu() {
        final int totalCount = mSOSDeleteListAdapter.getItemCount();
        final int count = getCountChecked();
        final String countText = String.valueOf(count);
        if (count == 0) {
            setVisibility(false);
            mSelectedCountView.setText(R.string.select_contact);
            mDeleteContact.setVisibility(View.GONE);
        } else {
            setVisibility(true);
            mSelectedCountView.setText(getString(R.string.list_selected, count));
            mDeleteContact.setVisibility(View.VISIBLE);
        }
        initActionBar(mSelectedCountView.getText().toString());
        if (totalCount > 0) {
            mSelectAllView.setEnabled(true);
            mSelectAllCheckBox.setEnabled(true);
            mSelectedCountView.setEnabled(true);
            // The box is checked only when every row is checked: 3 of 3 gives true, 2 of 3 gives
            // false.
            updateSelectAllState(totalCount == 0 || count != totalCount ? false : true);
        } else {
            mSelectAllView.setEnabled(false);
            mSelectAllCheckBox.setEnabled(false);
            mSelectedCountView.setEnabled(false);
        }
    }

    /**
     * Sets every position up to the name list size, then rebinds all rows; deselectAll mirrors
     * this with false.
     */
    public void selectAll() {
        for (int position = 0; position < listname1.size(); position++) {
            mSOSDeleteListAdapter.setChecked(position, true);
        }
        mSOSDeleteListAdapter.notifyDataSetChanged();
    }

    public void deselectAll() {
        for (int position = 0; position < listname1.size(); position++) {
            mSOSDeleteListAdapter.setChecked(position, false);
        }
        mSOSDeleteListAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds sContactNumber from the stored entries, checking each key against the contacts
     * provider through SOSUtil. Entries whose contact still exists add their number and raise the
     * count. Other entries are removed from the preferences. The number list is then placed in an
     * intent addressed to an explicit package.
     */
    public int queryEmergencyContactSize() {

        Log.i(TAG, "queryEmergencyContactSize()");

        int size = 0;
        sContactNumber.clear();
        SharedPreferences prefs = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences("bnr_EMERGENCY_CONTACT_ID", Activity.MODE_PRIVATE);
        Map<String, ?> keys = prefs.getAll();
        if (keys != null) {
            for (Map.Entry<String, ?> entry : keys.entrySet()) {
                Log.d(TAG, "_id : " + entry.getKey() + " contactID: " + entry.getValue().toString());
                String _id = entry.getKey();

                SOSUtil.SoSRawContact contact = new SOSUtil.SoSRawContact();
                boolean isContactExist = false;
                isContactExist = SOSUtil.getUpdatedDataFromContact(_id, mContext, contact);

                if (isContactExist) {
                    // Contact exist so add to SoSContact list
                    Log.d(TAG, "Contact exists, add to SOS list : " + _id + " , " + contact._name + ", " + contact._number);
                    sContactNumber.add(contact._number);
                    size++;
                } else {
                    prefs.edit().remove(entry.getKey()).apply();
                }
            }
        }

        Log.i(TAG, "queryEmergencyContactSize() size" + size);
        Log.d(TAG, "send EmergencyContact to S1");
        Intent intent = new Intent("com.android.samsung.gearmanager.safety.sendto");
        intent.setPackage("kr.co.s1.safeservice.gear");
        intent.putStringArrayListExtra("contactlist", sContactNumber);
        return size;
    }

    /**
     * Binds one row per name, keyed by position, and keeps each row's checked state in
     * mCheckStates.
     */
    class SOSDeleteListAdapter extends RecyclerView.Adapter<SOSDeleteListAdapter.ViewHolder> {
        LayoutInflater mInflater;
        Context xContext;
        private SparseBooleanArray mCheckStates;

        SOSDeleteListAdapter(Context context) {
            xContext = context;
            // The initial capacity is the name count at construction time; entries are added only
            // as rows are set.
            mCheckStates = new SparseBooleanArray(listname1.size());
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return listname1.size();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.action_hmsettingsnscontact_deletelist, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        /**
         * Sets the name and the checkbox from mCheckStates, then, unless contact operations are
         * suppressed, resolves the lookup key to a raw contact ID and then a contact ID. It shows
         * the contact photo as a circle, or a placeholder avatar when there is no photo. Any
         * exception is logged and leaves the row partly bound.
         */
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

            try {
                holder.mTextContactName.setText(listname1.get(position));
                holder.mCheckBox.setTag(position);
                holder.mItemLayout.setTag(position);
                holder.mCheckBox.setChecked(mCheckStates.get(position, false));

                if (!dontAllowContactOperations) {
                    String mRawContactID = SOSUtil.getRawContactID(mContext, listlookup.get(position));
                    String mContactID = SOSUtil.getContactID(mContext, mRawContactID);
                    // A null or non-numeric contact ID throws here and lands in the generic catch,
                    // so the row keeps its name and checkbox but gets no avatar.
                    long contact_id = Long.parseLong(mContactID);
                    Log.d(TAG, "contact_id : " + contact_id);

                    // LOAD CONTACT PHOTO
                    Bitmap temp = retrieveContactPhoto(mContactID);

                    if (temp != null) {
                        Log.d(TAG, "temp!=null");
                        RoundedBitmapDrawable dr = RoundedBitmapDrawableFactory.create(getResources(), temp);
                        if (dr != null) {
                            Log.d(TAG, "roundedTemp!=null");
                            // The corner radius is half the larger side, e.g. a 96x80 photo gets
                            // 48.
                            dr.setCornerRadius(Math.max(temp.getWidth(), temp.getHeight()) / 2.0f);
                            dr.setCircular(true);
                            holder.mContactIcon.setBackground(dr);
                            holder.mContactIcon.setImageDrawable(null);
                        } else {
                            holder.mContactIcon.setBackground(null);
                            holder.mContactIcon.setImageDrawable(null);
                            if (isSamsungDevice) {
                                updateProfilePic(position, holder.mContactIcon, contact_id, listname1.get(position));
                            }else{
                                updateProfilePicForNonSamsung(position, holder.mContactIcon, contact_id, listname1.get(position));
                            }
                        }
                    } else {
                        holder.mContactIcon.setBackground(null);
                        holder.mContactIcon.setImageDrawable(null);
                        if (isSamsungDevice) {
                            updateProfilePic(position, holder.mContactIcon, contact_id, listname1.get(position));
                        }else{
                            updateProfilePicForNonSamsung(position, holder.mContactIcon, contact_id, listname1.get(position));
                        }
                    }

                }

                // The position is captured when the row is bound; a tap clears the long-press
                // origin, suppresses photo reloading and toggles that row before a full rebind and
                // menu refresh.
                holder.mItemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        posLongPressed = null;
                        dontAllowContactOperations = true;
                        toggle(position);
                        notifyDataSetChanged();
                        updateSelectionMenu();
                    }
                });


            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch(NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * From API 23 it always uses the newer default drawable and a preset background chosen
         * from the contact ID and name. Below that, a name starting with a letter clears the
         * background, other names get the preset, and an empty name leaves the background
         * unchanged. The foreground bitmap always comes from the name.
         */
        private void updateProfilePic(int position, ImageView profilePic, long contact_id, String contact_name) {

            String name = listname1.get(position);
            int contactDrawableId = R.drawable.contacts_default_caller_id_list;
            // If OS is Marshmallow or above use new image.
            if (Build.VERSION.SDK_INT >= 23) {
                contactDrawableId = R.drawable.contacts_default_caller_id_list_new;
                profilePic.setBackgroundResource(Utilities.getCirclePresetImage(contact_id, contact_name));
            } else {
                if (!TextUtils.isEmpty(name)) {
                    char c = Character.toUpperCase(name.charAt(0));
                    if (Character.isLetter(c)) {
                        profilePic.setBackgroundResource(0);
                    } else {
                        profilePic.setBackgroundResource(Utilities.getCirclePresetImage(contact_id, contact_name));
                    }
                }
            }
            profilePic.setImageBitmap(Utilities.getCircleProfileImageBitmapForOnePerson(mContext, contactDrawableId, name, 1));
        }

        /**
         * Applies the pre-API-23 rule at every OS version, with the older default drawable.
         */
        private void updateProfilePicForNonSamsung(int position, ImageView profilePic, long contact_id, String contact_name) {

            Log.d("PROFILE_IMAGE", "This is non-samsung device");
            String name = listname1.get(position);
            int contactDrawableId = R.drawable.contacts_default_caller_id_list;
            if (!TextUtils.isEmpty(name)) {
                char c = Character.toUpperCase(name.charAt(0));
                if (Character.isLetter(c)) {
                    profilePic.setBackgroundResource(0);
                } else {
                    profilePic.setBackgroundResource(Utilities.getCirclePresetImage(contact_id, contact_name));
                }
            }
            profilePic.setImageBitmap(Utilities.getCircleProfileImageBitmapForOnePerson(mContext, contactDrawableId, name, 1));
        }


        /**
         * Positions never set read as unchecked.
         */
        public  boolean isChecked(int position) {
            boolean res = mCheckStates.get(position, false);
            Log.d(TAG, "value: " + res);
            return res;
        }

        public void setChecked(int position, boolean isChecked) {
            mCheckStates.put(position, isChecked);
        }

        public void toggle(int position) {
            setChecked(position, !isChecked(position));
        }

        /**
         * Builds the contact's content URI from the numeric ID and decodes its photo stream. It
         * returns null when the contact has no photo or reading fails with an IOException.
         */
        private Bitmap retrieveContactPhoto(String contactID)
        {
            Bitmap photo = null;

            try
            {
                InputStream inputStream = ContactsContract.Contacts.openContactPhotoInputStream(mContext.getContentResolver(), ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, new Long(contactID)));

                if (inputStream != null)
                {
                    photo = BitmapFactory.decodeStream(inputStream);
                    assert inputStream != null;
                    inputStream.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }

            return photo;
        }


        /**
         * Caches the row's name text, checkbox, avatar view and clickable layout so that binding
         * does not look them up again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView mTextContactName;
            private CheckBox mCheckBox;
            private ImageView mContactIcon;
            private RelativeLayout mItemLayout;

            public ViewHolder(@NonNull View view) {
                super(view);
                mTextContactName = view.findViewById(R.id.contact_name);
                mCheckBox = view.findViewById(R.id.cb);
                mContactIcon = view.findViewById(R.id.img_contact);
                mItemLayout = view.findViewById(R.id.listitem_layout_sos);
            }
        }

    }
}
