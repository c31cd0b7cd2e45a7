/*
 * Provides a fragment screen for entering an emergency contact's name and phone number, either
 * adding a new contact or editing one whose details arrive as extras on the host activity's
 * intent. Text watchers keep each field's alpha and the Save button's enabled state in step with
 * what is typed. On Save, the number is checked against numbers already registered in the
 * encrypted preferences file "bnr_EMERGENCY_CONTACT_ID", whose keys are contact data row IDs and
 * whose values are raw contact IDs. The contact is then written through SOSUtil, and the activity
 * finishes. onCreate must run before onCreateView, because it sets the layout direction that the
 * number watcher reads.
 */
package com.samsung.android.gearoplugin.activity.setting;

import android.app.Activity;
import android.content.ContentProviderResult;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.setting.items.LargeSizeTextView;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class HMSettingSafetyAddNewNSContact extends BaseFragment {
    private static final String TAG = HMSettingSafetyAddNewNSContact.class.getSimpleName();
    public Activity mContext = null;

    /**
     * sContactName and sContactNumber are public and start empty.
     */
    public  ArrayList<String> sContactName = new ArrayList<String>();
    public ArrayList<String> sContactNumber = new ArrayList<String>();
    /**
     * These fields are static, so every instance of this fragment shares the same pair of EditText
     * references, and each onCreateView replaces them.
     */
    private static EditText mNameField;
    private static EditText mNumberField;
    private LargeSizeTextView mCancelButton;
    private LargeSizeTextView mSaveButton;

    private  String mLaunchedFrom =  null;

    /**
     * These hold the extras the screen was opened with. A non-null mID puts the screen in edit
     * mode, and mname and mnumber keep the original values that the edits are compared against.
     */
    private String mname = null;
    private String mnumber = null;
    private String mID = null;
    private String mRAWID = null;
    /**
     * Set from the default locale in onCreate and read by the number watcher to choose a text
     * direction.
     */
    private int mLayoutDirection;

    /**
     * Walks every key in the preferences file, treats it as a ContactsContract.Data _ID, and looks
     * up that row's phone number in DATA1. It returns true as soon as one stored number, with
     * formatting stripped, equals the given number stripped the same way. It returns false if the
     * file is empty or nothing matches.
     */
    public static boolean contactExists(Activity context, String ContactNumber) {
        String SavedContactNumber = "";
        Cursor phoneCur = null;
        SharedPreferences sharedPreferences = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences("bnr_EMERGENCY_CONTACT_ID", Context.MODE_PRIVATE);
        boolean contact_exist = false;
        if (sharedPreferences != null && sharedPreferences.getAll() != null) {
            // get keyvalue pair
            Iterator it;
            Map<String, ?> getall = sharedPreferences.getAll();
            if (getall != null) {
                it = getall.entrySet().iterator();
            } else {
                return contact_exist;
            }

            // get keys and contact id
            while (it.hasNext()) {
                Map.Entry pair = (Map.Entry) it.next();
                Log.d(TAG, "_id : " + pair.getKey().toString() + " contactID: " + pair.getValue().toString());

                // using key to get phone numbers
                String _id = (String) pair.getKey();

                try {
                    // Filtering on both _ID and the phone MIME type means a key that points at a
                    // non-phone data row yields no rows. When the cursor has several rows, the
                    // last one read wins.
                    phoneCur = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null,
                            ContactsContract.Data._ID + " = ? AND " + ContactsContract.CommonDataKinds.Phone.MIMETYPE + "=?"
                            , new String[]{_id, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE}, null);

                    if (phoneCur != null) {

                        while (phoneCur.moveToNext()) {
                            Log.d(TAG, "cursor.moveToNext()");

                            SavedContactNumber = phoneCur.getString(phoneCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
                        }
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } finally {
                    if (phoneCur != null) {
                        phoneCur.close();
                    }
                }

                // The character class keeps ASCII letters, digits and a few literal characters,
                // and removes spaces, dashes, parentheses and '+'. For example, "(010) 123-4567"
                // becomes "0101234567", so numbers that differ only in formatting compare equal.
                String regex = "[^a-zA-Z0-9\\\\u00b0]+";

                SavedContactNumber = SavedContactNumber.replaceAll(regex, "");

                ContactNumber = ContactNumber.replaceAll(regex, "");

                // compare exist number
                if (SavedContactNumber.equals(ContactNumber)) {
                    return true;
                } else {
                    contact_exist = false;
                }
            }
        }
        return contact_exist;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Log.i(TAG, "onCreateView()");
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.activity_hmsetting_safety_add_new_nscontact, container, false);
        // mContext is only filled when still null, so a value set earlier by other code is kept.
        if(mContext == null)
        {
            mContext = this.getActivity();
        }
        initActionBar("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

            // The "launchedfrom" extra decides, after saving, whether to open the contact list
            // fragment. It defaults to an empty string, so the later equals call has a non-null
            // receiver.
            Intent mIntent = getActivity().getIntent();
            Bundle mExtras = mIntent.getExtras();
            mLaunchedFrom = mExtras.getString("launchedfrom","");
        Log.d(TAG, "mLaunchedFrom : "+mLaunchedFrom);
        mNameField = (EditText)rootView.findViewById(R.id.name_field);
        mNumberField = (EditText)rootView.findViewById(R.id.number_field);
        mCancelButton = (LargeSizeTextView)rootView.findViewById(R.id.actionbar_button_cancel);
        mSaveButton   = (LargeSizeTextView)rootView.findViewById(R.id.actionbar_button_save);
        mname = getActivity().getIntent().getExtras().getString("SOSNAME");
         mnumber = getActivity().getIntent().getExtras().getString("SOSNUMBER");
        mID = getActivity().getIntent().getExtras().getString("SOSID");
        mRAWID = getActivity().getIntent().getExtras().getString("SOSRAWID");
        // Extras absent in add mode leave the fields empty. When text is prefilled, the cursor is
        // placed at its end.
        if(mname != null)
        {
            mNameField.setText(mname);
            mNameField.setSelection(mname.length());
        }
        if(mnumber != null)
        {
            mNumberField.setText(mnumber);
            mNumberField.setSelection(mnumber.length());
        }
        // Runs once before the watchers are attached, because setText above fires no listener yet.
        setTextButton();

        Log.d(TAG, "onCreateView : mNameField setPrivateImeOptions ");
        mNameField.setPrivateImeOptions("inputType=PredictionOff;disableEmoticonInput=false;disableImage=true" +
                (";disableSticker=true;disableGifKeyboard=true"));
        // beforeTextChanged sees the text before the edit, and onTextChanged sees it after.
        // Calling setTextButton in onTextChanged therefore makes the alpha match the new content.
        mNameField.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                setTextButton();

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setDoneButtonEnabled();
                setTextButton();

            }
            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        // Extending PhoneNumberFormattingTextWatcher, and calling super in afterTextChanged, keeps
        // its locale-based formatting of the number as it is typed.
        mNumberField.addTextChangedListener(new PhoneNumberFormattingTextWatcher() {



            @Override

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                setTextButton();


            }

            @Override

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                setDoneButtonEnabled();
                setTextButton();


            }

            @Override

            public void afterTextChanged(Editable s) {

                super.afterTextChanged(s);

                // In right-to-left locales an empty field stays RTL so its hint aligns with the
                // layout. Once digits are present, the text is forced LTR so the number reads in
                // its normal order.
                if (mLayoutDirection == View.LAYOUT_DIRECTION_RTL) {

                    if (TextUtils.isEmpty(s.toString())) {

                        mNumberField.setTextDirection(View.TEXT_DIRECTION_RTL);

                    } else {

                        mNumberField.setTextDirection(View.TEXT_DIRECTION_LTR);

                    }

                }

            }

        });
        // Returning "" drops an insertion that is exactly one '-' character, and returning null
        // accepts the source unchanged. Text of more than one character, such as a pasted
        // "010-1234", passes through. setFilters replaces any filters the field already had.
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            if (source.length() == 1 && source.charAt(0) == '-') {
                return "";
            }
            return null;
        };
        mNumberField.setFilters(new InputFilter[]{filter});


        mNameField.requestFocus();
        // Opens the soft keyboard on the name field as soon as the screen appears.
        mContext.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

            mSaveButton.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    Log.d(TAG,"onPrepareOptionsMenu() onClick Save ");
                    // In add mode any number already registered is rejected. Disabling Save before
                    // calling Save() stops a second tap from submitting the contact again.
                    if(mID == null)
                    {
                        if (!contactExists(getActivity(), mNumberField.getText().toString())) {
                            mSaveButton.setEnabled(false);
                            Save();
                        } else {
                            mSaveButton.setEnabled(true);
                            Toast.makeText(getActivity(), R.string.contact_already_exist, Toast.LENGTH_LONG).show();
                        }
                    }
                    else
                    {
                        // In edit mode, a number whose digits are unchanged skips the duplicate
                        // check. For example, "010-1234-5678" changed to "01012345678" strips to
                        // the same value on both sides. Without this, editing only the name would
                        // find the contact's own number in the preferences and be refused.
                        String prev_no = mnumber;
                        // Formatting characters are stripped before comparing so that reformatting
                        // by the watcher alone does not count as a change.
                        String new_no = mNumberField.getText().toString().replaceAll("[^a-zA-Z0-9\\\\u00b0]+","");
                        prev_no = prev_no.replaceAll("[^a-zA-Z0-9\\\\u00b0]+","");
                        if(!new_no.equals(prev_no))
                        {
                            if (!contactExists(getActivity(), mNumberField.getText().toString())) {
                                mSaveButton.setEnabled(false);
                                Save();
                            } else {
                                mSaveButton.setEnabled(true);
                                Toast.makeText(getActivity(), R.string.contact_already_exist, Toast.LENGTH_LONG).show();
                            }
                        }
                        else {

                            mSaveButton.setEnabled(false);
                            Save();
                        }
                    }

                }
            });
        // Cancel disables both buttons so no save can start while the activity finishes, and
        // nothing is written.
        mCancelButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                mCancelButton.setEnabled(false);
                mSaveButton.setEnabled(false);
                getActivity().finish();
            }
        });

        // Sets the initial Save state from any prefilled number: enabled in edit mode with a
        // number, disabled in an empty add form.
        setDoneButtonEnabled();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate()");
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // Lets the window draw the status bar background itself instead of keeping it translucent,
        // on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            // let the window draw the system bar background
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // clear FLAG_TRANSLUCENT_STATUS flag
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // Must be computed here, before onCreateView attaches the number watcher that reads it.
        mLayoutDirection = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");

    }

    @Override
    public void onStart() {
        Log.i(TAG, "onStart");
        super.onStart();
    }


     /**
      * Save is enabled only when the number field has text, since the name is optional. The colour
      * switches between the primary and disabled-text colours. The null check covers calls made
      * before mSaveButton is found.
      */
     private void setDoneButtonEnabled() {
        if (mSaveButton != null) {

            if (mNumberField.getText().length() > 0 ) {
                mSaveButton.setEnabled(true);

                mSaveButton.setTextColor(ContextCompat.getColor(mContext, R.color.gm_color_primary));
            } else {

                mSaveButton.setEnabled(false);
                mSaveButton.setTextColor(ContextCompat.getColor(mContext, R.color.save_button_disabled_text));

            }
        }

    }

    /**
     * Each field is drawn fully opaque when it holds text and at 0.33 alpha when empty,
     * independently of the other field.
     */
    private void setTextButton() {
            if(mNameField.getText().length() > 0 ){
                mNameField.setAlpha((float)1.0);
            }
            else
            {
                mNameField.setAlpha((float)0.33);

            }
            if(mNumberField.getText().length() > 0 )
            {
                mNumberField.setAlpha((float)1.0);
            }
            else
            {
                mNumberField.setAlpha((float)0.33);
            }

            }

    public void Save(){
        Log.d(TAG, "Save");

        // An empty number sets an error on the field and returns without writing anything or
        // finishing the activity.
        if(mNumberField.getText().toString().length() == 0)
        {
            mNumberField.setError("Number required");

            return;
        }
        else
        {
            // A name made only of whitespace, such as "   ", is replaced by the number text, so
            // the stored contact always has a visible name.
            if(mNameField.getText().toString().replaceAll("\\s+","").length() == 0)
            {
                mNameField.setText(mNumberField.getText().toString());
            }


            SharedPreferences prefs = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences(
                    "bnr_EMERGENCY_CONTACT_ID", Context.MODE_PRIVATE);
            SharedPreferences.Editor sosContactEdit = prefs.edit();

            if(mID == null)
            {
                Log.i(TAG, "add new contact for SOS");
                // The first ContentProviderResult's URI identifies the new raw contact. If the
                // call returns null, no results or no URI, nothing is stored, but the activity
                // still finishes below.
                ContentProviderResult[] res = SOSUtil.addNewContactForSoS(mContext, mNameField.getText().toString(), mNumberField.getText().toString());
                if (res != null && res.length > 0 && res[0].uri != null) {
                    String strRawContactID = "";
                    Uri myContactUri = res[0].uri;
                    Log.d(TAG, "URI added contact:" + myContactUri);

                    // The last path segment contains no '/', so the split yields a single element,
                    // and the raw ID is that segment. For example, ".../raw_contacts/42" gives
                    // "42".
                    String strAr[] = (myContactUri.getLastPathSegment()).split("/");
                    if (strAr != null && strAr.length > 0) {
                        strRawContactID = strAr[strAr.length - 1];
                    }

                    Log.i(TAG, "  strRawContactID : " + strRawContactID);

                    String displayName = "";
                    if (TextUtils.isEmpty(mNameField.getText().toString())) {
                        Log.i(TAG, "  UnitTesting  onSave Contact name field empty!");
                        displayName = mNumberField.getText().toString();
                    } else {
                        displayName = mNameField.getText().toString();
                    }


                    // A raw ID of "0" is taken as a duplicate: the user sees the already-exists
                    // toast, and nothing is stored or synced.
                    if (strRawContactID.equals("0")) {

                        Toast.makeText(getActivity(), R.string.contact_already_exist, Toast.LENGTH_LONG).show();
                    } else {

                        // The preferences entry is keyed by the new contact's data row ID and maps
                        // to its raw contact ID. contactExists depends on exactly this layout.
                        // apply() writes asynchronously before the sync to the host manager.
                        String n_ID = SOSUtil.findLastIdFromNewRawContact(strRawContactID, mContext);
                        Log.i(TAG, " n_ID " + n_ID + " strRawContactID = " + strRawContactID);

                        sosContactEdit.putString(n_ID, strRawContactID);
                        sosContactEdit.apply();

                        SOSUtil.syncSOSContactsToHostManager(getActivity());
                    }
                }
            }
            else
            {
                Log.i(TAG, "update case");
                // Edit mode compares the raw, unstripped text with the originals. Any change to
                // name or number formatting triggers an update of the phone contact. The
                // preferences entry is left as it was.
                if(!mname.equals(mNameField.getText().toString()) || !mnumber.equals(mNumberField.getText().toString()))
                {

                    Log.i(TAG, "name or number has been changed, hence changing the contact details in contacts app"+mRAWID);
                    SOSUtil.updateContactInPhone(mContext,mID,mRAWID,mNameField.getText().toString(),mNumberField.getText().toString());
                }

            }
            // The activity finishes on every path past the empty-number check, including after a
            // duplicate toast. Only a launch from "HMSettingSendHelpMessage_Solis" then opens the
            // contact list fragment.
            mContext.finish();
            if(mLaunchedFrom.equals("HMSettingSendHelpMessage_Solis")) {
                Navigator.startSecondLvlFragment(mContext, HMSettingSafetyNSContact.class);
            }
        }
    }
}
