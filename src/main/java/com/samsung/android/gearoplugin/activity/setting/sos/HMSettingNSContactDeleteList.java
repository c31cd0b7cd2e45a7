/*
 * Shows a checkable list of emergency (SOS) contacts and deletes the checked ones. The contacts
 * arrive as three parallel intent extras: names, numbers and lookup keys, all indexed by row
 * position. The adapter's mCheckStates holds the only selection state, and the fragment reads it
 * to count, restore and delete rows. The delete button removes each checked contact from the SOS
 * store; if the store becomes empty, it also switches the safety feature off. Checked rows are
 * written back to the intent when the view is destroyed, so a recreated view comes back with the
 * same selection.
 */
package com.samsung.android.gearoplugin.activity.setting.sos;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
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

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.setting.items.LargeSizeTextView;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.commonui.UIUtils;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.utils.SOSUtil;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;
import com.samsung.android.uhm.framework.ui.base.GeneralActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The fragment and its inner adapter share listname1, listlookup and the adapter's private
 * mCheckStates; Java lets the outer class read that private field directly.
 */
public class HMSettingNSContactDeleteList extends BaseFragment {
    private static String TAG = "HMSettingNSContactDeleteList";
    public Activity mContext = null;
    public ArrayList<String> sContactNumber = new ArrayList<String>();
    /**
     * Row names; its size is the adapter's item count, so every row index used elsewhere must be
     * valid for this list.
     */
    ArrayList<String> listname1 = new ArrayList<String>();
    ArrayList<String> listphno1 = new ArrayList<String>();
    /**
     * Contact lookup keys, parallel to listname1; delete and the photo lookup both use the row
     * index to pick the key.
     */
    ArrayList<String> listlookup = new ArrayList<String>();
    /**
     * Row indices that were checked before the view was last destroyed, read back from the
     * intent's "listSelected" extra.
     */
    ArrayList<Integer> listSelected = new ArrayList<Integer>();
    /**
     * Collects the names of deleted contacts, one per line, as the delete button walks the checked
     * rows.
     */
    StringBuilder checkedcontacts = new StringBuilder();
    private String posLongPressed = null;
    /**
     * Set to true by any selection change so that the rebinds that follow skip the contact photo
     * lookup; reset to false only in the delete path.
     */
    private boolean dontAllowContactOperations = false;
    /**
     * Parsed form of posLongPressed; it stays 0 when the extra is not a number.
     */
    private int positonLongPressed = 0;
    private int max_contacts = 4;
    private RecyclerView mContactListView;
    private boolean isSamsungDevice;
    private CheckBox mSelectAllCheckBox;
    private View mSelectAllView;
    private LargeSizeTextView mSelectedCountView;
    private TextView mDeleteContact;
    private SOSDeleteListAdapter mSOSDeleteListAdapter;
    private static final String SHOW_POPUP_SOS_WILL_NOT_BE_SENT
            = "show_popup_sos_will_not_be_sent";
    private TextView mDeleteCounter;

    public HMSettingNSContactDeleteList() {
        // Evaluated once per fragment instance; onBindViewHolder uses it to choose between the two
        // fallback-avatar routines.
        isSamsungDevice = SharedCommonUtils.isSamsungDevice();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        Log.i(TAG, "onCreateView ");
        View view = inflater.inflate(R.layout.activity_hmsetting_nscontact_delete_list, container, false);
        if (mContext == null) {
            mContext = getActivity();
        }
        // All three lists must have the same length and order, because the same row index is used
        // for each of them.
        listname1 = mContext.getIntent().getStringArrayListExtra("key");
        listphno1 = mContext.getIntent().getStringArrayListExtra("key1");
        listlookup = mContext.getIntent().getStringArrayListExtra("key2");
        listSelected = mContext.getIntent().getIntegerArrayListExtra("listSelected");
        if (getExtra() != null) {
            Log.i(TAG, "getExtra() != null");
            posLongPressed = getExtra();
            // A non-numeric extra is logged and ignored here, which leaves positonLongPressed at
            // 0; posLongPressed keeps the raw string.
            try {
                positonLongPressed = Integer.parseInt(posLongPressed);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i(TAG, "posLongPressed:" + posLongPressed + " positonLongPressed :" +
                    positonLongPressed);
        }
        mContactListView = (RecyclerView) view.findViewById(R.id.lv);
        mContactListView.setHasFixedSize(true);
        // The adapter sizes its SparseBooleanArray from listname1, so the intent lists must be
        // loaded before this line.
        mSOSDeleteListAdapter = new SOSDeleteListAdapter(mContext);
        mContactListView.setAdapter(mSOSDeleteListAdapter);
        mContactListView.setLayoutManager(new LinearLayoutManager(mContext));
        setBottomButton(1);
        // mDeleteContact must be assigned before startActionMode runs, because startActionMode
        // calls updateSelectionMenu, which changes this button's text and visibility.
        mDeleteContact = getSaveButton();
        mDeleteContact.setText(R.string.delete);
        mDeleteContact.setTextColor(ContextCompat.getColor(getContext(),
                R.color.save_button_enable_text_color));
        mDeleteContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The lists are never modified in this loop, so row i always maps to
                // listlookup.get(i), even after earlier rows have been deleted.
                mContactListView.setEnabled(false);
                for (int i = 0; i < listname1.size(); i++) {
                    if (mSOSDeleteListAdapter.mCheckStates.get(i)) {
                        checkedcontacts.append(listname1.get(i).toString());
                        checkedcontacts.append("\n");
                        delete(i);
                    } else {
                        if (listname1.get(i) != null) {
                            Log.i(TAG, "Not Checked " + listname1.get(i).toString());
                        }
                    }
                }
                // Re-reads the SOS store after the deletions and drops any ids whose contact no
                // longer resolves.
                queryEmergencyContactSize();
                dontAllowContactOperations = false;
                mContext.finish();
                Navigator.startSecondLvlFragment(mContext, HMSettingSafetyNSContact.class);
            }
        });
        // startActionMode creates mSelectedCountView, mSelectAllCheckBox and mSelectAllView, so
        // every updateSelectionMenu call below must come after it.
        startActionMode();
        if (posLongPressed != null) {
            Log.i(TAG, "position came from last activity: " + posLongPressed);
            // toggle flips the current state. An index that appears both here and in listSelected
            // is flipped twice and ends unchecked.
            mSOSDeleteListAdapter.toggle(Integer.parseInt(posLongPressed));
            updateSelectionMenu();
        }
        if (listSelected != null && listSelected.size() > 0) {
            for (int position = 0; position < listSelected.size(); position++) {
                final int pos = listSelected.get(position);
                Log.i(TAG, "position came last View: " + pos);
                // Stored indices at or beyond the current row count are skipped instead of being
                // toggled.
                if (pos < mSOSDeleteListAdapter.getItemCount())
                    mSOSDeleteListAdapter.toggle(pos);
            }
            updateSelectionMenu();
        }
        // A list with one row is always shown checked. setChecked is used here, not toggle, so any
        // earlier toggle of row 0 is overridden.
        if (listname1.size() == 1) {
            posLongPressed = null;
            mSOSDeleteListAdapter.setChecked(0, true);
            mSOSDeleteListAdapter.notifyDataSetChanged();
            updateSelectionMenu();
        }
        return view;
    }

    @Override
    public void onStart() {
        Log.i(TAG, "onStart");
        super.onStart();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Counts rows from 0 to the item count. SparseBooleanArray.get returns false for absent keys,
     * so rows that were never touched count as unchecked.
     */
    private int getCountChecked() {
        int count = 0;
        for (int i = 0; i < mSOSDeleteListAdapter.getItemCount(); i++) {
            if (mSOSDeleteListAdapter.mCheckStates.get(i))
                count++;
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
        // Without this call, onCreateOptionsMenu would never be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Saves the checked indices into the activity's intent before the view goes away; onCreateView
     * reads them back as "listSelected". Any exception is logged so that super.onDestroyView still
     * runs.
     */
    @Override
    public void onDestroyView() {
        Log.i(TAG, "onDestroyView()");
        try {
            ArrayList<Integer> itemsLisToPass = new ArrayList<Integer>();
            for (int i = 0; i < listname1.size(); i++) {
                if (mSOSDeleteListAdapter.mCheckStates.get(i)) {
                    itemsLisToPass.add(i);
                }
            }
            if (mContext == null) {
                mContext = getActivity();
            }
            mContext.getIntent().putIntegerArrayListExtra("listSelected", itemsLisToPass);
            // Clears the "fagmentExtra" entry from the intent after the selection has been saved.
            mContext.getIntent().removeExtra("fagmentExtra");
        } catch (Exception ee) {
            Log.w(TAG, "Exception " + ee);
        }
        super.onDestroyView();
    }

    /**
     * Removes one contact from the SOS store by its lookup key. The block below runs on every call
     * that leaves the store empty: it turns send-help off, marks safety false in the device's
     * settings setup, sends a JSON message to the current device, and sets the show-popup flag to
     * 1.
     */
    public void delete(int index) {
        SOSUtil.removeSOSContact(getActivity(), listlookup.get(index));
        if (SOSUtil.getSOSContactSize(getActivity()) == 0) {
            try {
                Log.i(TAG, "All contacts deleted");
                HostManagerInterface hostManagerInterface = HostManagerInterface.getInstance();
                String id = HostManagerUtils.getCurrentDeviceID(mContext);
                SOSUtil.setSendHelpOnOff(getActivity(), false);
                hostManagerInterface.getSettingsSetup(id).setSafety(false);
                hostManagerInterface.setSettingsSetup(id, "safety", "false");
                hostManagerInterface.sendJSONDataFromApp(id, 5010, String.valueOf(0));
                // On M and later the flag goes through the host manager's own settings provider;
                // on older versions it is written to the platform System settings.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    com.samsung.android.hostmanager.provider.Settings.System.putInt(mContext, SHOW_POPUP_SOS_WILL_NOT_BE_SENT, 1);
                } else {
                    android.provider.Settings.System.putInt(mContext.getContentResolver(),
                            SHOW_POPUP_SOS_WILL_NOT_BE_SENT, 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    private void setVisibility(boolean isVisible) {
    }

    private void updateSelectAllState(boolean isAllChecked) {
        mSelectAllCheckBox.setChecked(isAllChecked);
    }

    /**
     * Replaces the action bar with a custom view that holds a select-all checkbox and a
     * selected-count label, then wires both up. It must run before any updateSelectionMenu call,
     * because it assigns the views that method uses.
     */
    public void startActionMode() {
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setBackgroundDrawable(
                new ColorDrawable(getResources().
                        getColor(R.color.daynight_dark_theme_background)));
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        View mActionBarCustomView = LayoutInflater.from(mContext).
                inflate(R.layout.actionbar_checkbox_view, null);
        getSupportActionBar().setCustomView(mActionBarCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        ((GeneralActivity) getActivity()).getAppBar().addOnOffsetChangedListener(
                new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        Log.i(TAG, "verticalOffset: " + verticalOffset);
                        Log.i(TAG, "total scroll: " + appBarLayout.getTotalScrollRange());
                        mSelectedCountView.setAlpha(
                                ((float) Math.abs(verticalOffset) / appBarLayout.getTotalScrollRange()));
                    }
                });
        mSelectAllCheckBox = mActionBarCustomView.findViewById(R.id.select_all_checkbox);
        mSelectedCountView = mActionBarCustomView.findViewById(R.id.select_all_textview);
        mSelectAllView = mActionBarCustomView.findViewById(R.id.custom_layout);
        mSelectAllCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the long-press marker so that it is not applied again later.
                posLongPressed = null;
                dontAllowContactOperations = true;
                // If any row is unchecked, everything is selected; otherwise everything is
                // cleared. For example, with 3 rows, 2 checked leads to selectAll, and 3 checked
                // leads to deselectAll.
                if (listname1.size() > getCountChecked()) {
                    selectAll();
                } else {
                    deselectAll();
                }
                updateSelectionMenu();
            }
        });
        updateSelectionMenu();
        initActionBar(mSelectedCountView.getText().toString());
        mSOSDeleteListAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps the header and the delete button in step with mCheckStates. With nothing checked, the
     * label prompts for a selection and the button is hidden; otherwise the label shows the count
     * and the button is visible. It also syncs the select-all checkbox and switches the button
     * between "delete" and "delete all".
     */
    public void updateSelectionMenu() {
        int adapterCount = mSOSDeleteListAdapter.getItemCount();
        int checkedCount = getCountChecked();
        String mDeleteCounterText = String.valueOf(checkedCount);
        if (checkedCount == 0) {
            setVisibility(false);
            mSelectedCountView.setText(R.string.select_contact);
            mDeleteContact.setVisibility(View.GONE);
        } else {
            setVisibility(true);
            // Formats the count into the list_selected string resource; for example, 2 checked
            // rows give that string filled with 2.
            String contactStr = getString(R.string.list_selected, checkedCount);
            mSelectedCountView.setText(contactStr);
            mDeleteContact.setVisibility(View.VISIBLE);
        }
        // The label's current text is passed on as the action bar title, so the title always
        // matches the label.
        initActionBar(mSelectedCountView.getText().toString());

        // With no rows, the select-all controls are disabled and the button text is left
        // unchanged.
        if (adapterCount > 0) {
            mSelectAllView.setEnabled(true);
            mSelectAllCheckBox.setEnabled(true);
            mSelectedCountView.setEnabled(true);
            updateSelectAllState(checkedCount == adapterCount);
            if (checkedCount == adapterCount) {
                mDeleteContact.setText(R.string.action_delete_all);
            } else {
                mDeleteContact.setText(R.string.action_delete);
            }
        } else {
            mSelectAllView.setEnabled(false);
            mSelectAllCheckBox.setEnabled(false);
            mSelectedCountView.setEnabled(false);
        }
    }

    /**
     * Checks every row, rebinds the list and sets the button label to delete-all directly; callers
     * still call updateSelectionMenu to refresh the header.
     */
    public void selectAll() {
        for (int pos = 0; pos < listname1.size(); pos++) {
            mSOSDeleteListAdapter.setChecked(pos, true);
        }
        mSOSDeleteListAdapter.notifyDataSetChanged();
        mDeleteContact.setText(R.string.action_delete_all);
    }

    public void deselectAll() {
        for (int pos = 0; pos < listname1.size(); pos++) {
            mSOSDeleteListAdapter.setChecked(pos, false);
        }
        mSOSDeleteListAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds sContactNumber from the SOS store and returns the number of contacts that still
     * resolve. Ids whose contact data can no longer be read are removed from the store during the
     * same pass.
     */
    public int queryEmergencyContactSize() {
        Log.i(TAG, "getSOSContactSize()");
        int _size = 0;
        sContactNumber.clear();
        for (String _id : SOSUtil.getSOSContact_Ids(getActivity())) {
            SOSUtil.SoSRawContact raw = new SOSUtil.SoSRawContact();
            if (SOSUtil.getUpdatedDataFromContact(getActivity(), _id, raw)) {
                Log.i(TAG, "Contact exists, add to SOS list : " + _id + " , " + raw._name +
                        ", " + raw._number);
                sContactNumber.add(raw._number);
                _size++;
            } else {
                SOSUtil.removeSOSContact(getActivity(), _id);
            }
        }
        Log.i(TAG, "getSOSContactSize " + _size);
        // The intent is given a fixed action, a package and the refreshed number list as its
        // "contactlist" extra.
        Intent intent = new Intent("com.android.samsung.gearmanager.safety.sendto");
        intent.setPackage("kr.co.s1.safeservice.gear");
        intent.putStringArrayListExtra("contactlist", sContactNumber);
        return _size;
    }

    /**
     * Binds each name to a row with a checkbox, a background colour and an avatar. Check state is
     * keyed by row position in mCheckStates, so row indices must stay in line with listname1.
     */
    class SOSDeleteListAdapter extends RecyclerView.Adapter<SOSDeleteListAdapter.ViewHolder> {
        LayoutInflater mInflater;
        Context xContext;
        private SparseBooleanArray mCheckStates;

        SOSDeleteListAdapter(Context context) {
            xContext = context;
            // The capacity is only an initial size hint; entries are added lazily by setChecked.
            mCheckStates = new SparseBooleanArray(listname1.size());
            mInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getItemCount() {
            return listname1.size();
        }

        @Override
        public SOSDeleteListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.action_hmsettingsnscontact_deletelist, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final SOSDeleteListAdapter.ViewHolder viewHolder,
                                     final int position) {
            try {
                viewHolder.mTextContactName.setText(listname1.get(position));
                viewHolder.mCheckBox.setTag(position);
                viewHolder.mItemLayout.setTag(position);
                boolean ischecked = mCheckStates.get(position, false);
                viewHolder.mCheckBox.setChecked(ischecked);
                if (ischecked) {
                    viewHolder.mItemLayout.setBackgroundColor(mContext.getResources()
                            .getColor(R.color.list_contact_item_background_selected));
                } else {
                    viewHolder.mItemLayout.setBackgroundColor(mContext.getResources()
                            .getColor(R.color.daynight_dark_theme_list_item_color));
                }
                // The divider is hidden only on the last row; for example, with 3 rows, positions
                // 0 and 1 show it and position 2 does not.
                if (position != listname1.size() - 1) {
                    viewHolder.mDivider.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.mDivider.setVisibility(View.GONE);
                }

                try {
                    // After the first selection change this is skipped, so rebinds keep whatever
                    // icon the recycled view already holds.
                    if (!dontAllowContactOperations) {
                        String _id = SOSUtil.getContactID(getActivity(), listlookup.get(position));
                        // An id that cannot be parsed throws NumberFormatException. That is caught
                        // after this block, so the photo is skipped but the row stays clickable.
                        long contact_id = Long.parseLong(_id);
                        Log.i(TAG, "contact_id : " + contact_id);
                        Bitmap temp = retrieveContactPhoto(_id);
                        if (temp != null) {
                            Log.i(TAG, "temp!=null");
                            RoundedBitmapDrawable roundedTemp = RoundedBitmapDrawableFactory.
                                    create(getResources(), temp);
                            if (roundedTemp != null) {
                                Log.i(TAG, "roundedTemp!=null");
                                // Radius is half the larger side; a 200x160 photo gets 100, and
                                // setCircular then makes the drawable a circle.
                                roundedTemp.setCornerRadius(Math.max(temp.getWidth(),
                                        temp.getHeight()) / 2.0f);
                                roundedTemp.setCircular(true);
                                viewHolder.mContactIcon.setBackground(roundedTemp);
                                // The photo is drawn as the background, so the image is cleared to
                                // keep a fallback icon from being drawn over it.
                                viewHolder.mContactIcon.setImageDrawable(null);
                            } else {
                                viewHolder.mContactIcon.setBackground(null);
                                viewHolder.mContactIcon.setImageDrawable(null);
                                if (isSamsungDevice) {
                                    updateProfilePic(position, viewHolder.mContactIcon, contact_id,
                                            listname1.get(position));
                                } else {
                                    updateProfilePicForNonSamsung(position, viewHolder.mContactIcon,
                                            contact_id, listname1.get(position));
                                }
                            }
                        } else {
                            // Without a photo, both layers are cleared first so that a recycled
                            // view's old avatar is not shown under the fallback.
                            viewHolder.mContactIcon.setBackground(null);
                            viewHolder.mContactIcon.setImageDrawable(null);
                            if (isSamsungDevice) {
                                updateProfilePic(position, viewHolder.mContactIcon,
                                        contact_id, listname1.get(position));
                            } else {
                                updateProfilePicForNonSamsung(position, viewHolder.mContactIcon,
                                        contact_id, listname1.get(position));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                viewHolder.mItemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        posLongPressed = null;
                        dontAllowContactOperations = true;
                        // position is the value captured when the row was bound, and the toggle is
                        // keyed by that value.
                        mSOSDeleteListAdapter.toggle(position);
                        mSOSDeleteListAdapter.notifyDataSetChanged();
                        updateSelectionMenu();
                    }
                });
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Fallback avatar used when isSamsungDevice is true. From M onward, the _new default icon
         * is used over a preset circle chosen from the id and name. Below M, the preset circle is
         * set only when the name starts with a non-letter; a letter clears the background, and an
         * empty name leaves the background as it is.
         */
        private void updateProfilePic(final int position, ImageView contactIcon,
                                      long contactId, String mContactName) {
            String contactName = listname1.get(position);
            int contactIconId = R.drawable.contacts_default_caller_id_list;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                contactIconId = R.drawable.contacts_default_caller_id_list_new;
                contactIcon.setBackgroundResource(Utilities.
                        getCirclePresetImage(contactId, mContactName));
            } else if (!TextUtils.isEmpty(contactName)) {
                boolean isValidName = Character.isLetter(Character.
                        toUpperCase(contactName.charAt(0)));
                if (!isValidName) {
                    contactIcon.setBackgroundResource(Utilities.
                            getCirclePresetImage(contactId, mContactName));
                } else {
                    contactIcon.setBackgroundResource(0);
                }
            }
            // The final argument is passed as 1, and the image is built from the chosen default
            // icon and the name.
            contactIcon.setImageBitmap(Utilities.getCircleProfileImageBitmapForOnePerson(
                    mContext, contactIconId, contactName, 1));
        }

        /**
         * Fallback avatar used when isSamsungDevice is false. A non-empty name gets a preset
         * circle background, and the image comes from the same utility as in updateProfilePic.
         */
        private void updateProfilePicForNonSamsung(final int pos, ImageView contactIcon,
                                                   long contactId, String mContactName) {
            Log.i("PROFILE_IMAGE", "This is non-samsung device");
            String mName = listname1.get(pos);
            int mContactIconId = R.drawable.contacts_default_caller_id_list;
            if (!TextUtils.isEmpty(mName)) {
                contactIcon.setBackgroundResource(Utilities.
                        getCirclePresetImage(contactId, mContactName));
            }
            contactIcon.setImageBitmap(Utilities.getCircleProfileImageBitmapForOnePerson(
                    mContext, mContactIconId, mName, 1));
            boolean isNonSamsungDarkModeEnabled = UIUtils.isDarkMode(mContext);
            // The icon is tinted with contact_circle_bg (SRC_ATOP) only when dark mode is off; in
            // dark mode no tint is applied.
            if (!isNonSamsungDarkModeEnabled) {
                contactIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.contact_circle_bg),
                        PorterDuff.Mode.SRC_ATOP);
            }
        }

        public boolean isChecked(int position) {
            // An absent key reads as false, so rows that were never touched are unchecked.
            boolean value = mCheckStates.get(position, false);
            Log.i(TAG, "value: " + value);
            return value;
        }

        public void setChecked(int position, boolean isChecked) {
            mCheckStates.put(position, isChecked);
        }

        /**
         * Flips the stored state; calling it twice on the same row restores the original value.
         */
        public void toggle(int position) {
            setChecked(position, !isChecked(position));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Returns the contact's decoded photo, or null when the contact has none. IOException is
         * logged and gives null; the id must be numeric, since new Long throws on anything else.
         */
        private Bitmap retrieveContactPhoto(String _id) {
            Bitmap photo = null;
            try {
                InputStream inputStream = ContactsContract.Contacts.
                        openContactPhotoInputStream(mContext.getContentResolver(),
                                ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
                                        new Long(_id)));
                if (inputStream != null) {
                    photo = BitmapFactory.decodeStream(inputStream);
                    // The stream is closed only after decodeStream has consumed it.
                    inputStream.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
            return photo;
        }

        /**
         * Holds the row views looked up once when the holder is created, so that binding does not
         * search the layout again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView mTextContactName;
            private CheckBox mCheckBox;
            private ImageView mContactIcon;
            private RelativeLayout mItemLayout;
            private View mDivider;

            public ViewHolder(View itemView) {
                super(itemView);
                mTextContactName = (TextView) itemView.findViewById((R.id.contact_name));
                mCheckBox = (CheckBox) itemView.findViewById(R.id.cb);
                mContactIcon = (ImageView) itemView.findViewById(R.id.img_contact);
                mItemLayout = (RelativeLayout) itemView.findViewById(R.id.listitem_layout_sos);
                mDivider = itemView.findViewById(R.id.list_divider);

            }
        }
    }
}
