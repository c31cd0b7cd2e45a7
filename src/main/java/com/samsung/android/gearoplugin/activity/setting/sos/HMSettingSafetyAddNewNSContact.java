/*
 * Lets the user create a new contact, or edit an existing one, using a name field and a phone
 * number field. onCreateView reads the contact from the hosting activity's intent extras: a
 * missing SOSID selects add mode, and otherwise the fields are prefilled for editing. Text
 * watchers keep the save button enabled only while the number field is non-empty, and the save
 * click runs a duplicate check through SOSUtil before calling Save. Save writes the contact
 * through SOSUtil, then finishes the activity and opens the HMSettingSafetyNSContact screen.
 * onCreate must run before onCreateView because it sets the layout direction that the number
 * watcher reads.
 */
package com.samsung.android.gearoplugin.activity.setting.sos;

import android.app.Activity;
import android.content.ContentProviderResult;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.setting.items.LargeSizeTextView;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.utils.SOSUtil;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.Locale;

public class HMSettingSafetyAddNewNSContact extends BaseFragment {
    private static final String TAG = "HMSettingSafetyAddNewNSContact";
    /**
     * These two fields are static, so every instance of this fragment shares them, and each run of
     * onCreateView reassigns them; the listeners and Save reach the fields through the class.
     */
    private static EditText mNameField = null;
    private static EditText mNumberField = null;
    /**
     * This field is public and is filled from getActivity only while it is still null, so a value
     * set before onCreateView is kept; colours, finishing and navigation all use it.
     */
    public Activity mContext = null;
    public ArrayList<String> sContactName = new ArrayList();
    public ArrayList<String> sContactNumber = new ArrayList();
    private LargeSizeTextView mCancelButton;
    private int mLayoutDirection;
    /**
     * mID being null means add mode; in edit mode, mname and mnumber keep the original values that
     * the save logic compares against.
     */
    private String mRAWID = null;
    private LargeSizeTextView mSaveButton;
    private String mname = null;
    private String mnumber = null;
    private String mID = null;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView()");
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.activity_hmsetting_safety_add_new_nscontact, container, false);
        setBottomButton(0);
        // The cancel button always uses the enabled text colour, while setDoneButtonEnabled sets
        // the save button's colour.
        this.mCancelButton = getCancelButton();
        this.mCancelButton.setTextColor(ContextCompat.getColor(getContext(), R.color.save_button_enable_text_color));
        this.mSaveButton = getSaveButton();
        if (this.mContext == null) {
            this.mContext = getActivity();
        }
        initActionBar(getString(R.string.crate_contact));
        getActivity().getIntent().getExtras();
        mNameField = (EditText) view.findViewById(R.id.name_field);
        mNumberField = (EditText) view.findViewById(R.id.number_field);
        // The extras bundle must be present, because getString is called on it directly; any of
        // the four keys may be absent and then gives null.
        this.mname = getActivity().getIntent().getExtras().getString("SOSNAME");
        this.mnumber = getActivity().getIntent().getExtras().getString("SOSNUMBER");
        this.mID = getActivity().getIntent().getExtras().getString("SOSID");
        this.mRAWID = getActivity().getIntent().getExtras().getString("SOSRAWID");
        // The text is set before the watchers are attached, so no watcher fires here, and the
        // cursor is placed at the end; the setDoneButtonEnabled call near the end sets the first
        // button state.
        if (this.mname != null) {
            mNameField.setText(this.mname);
            mNameField.setSelection(this.mname.length());
        }
        if (this.mnumber != null) {
            mNumberField.setText(this.mnumber);
            mNumberField.setSelection(this.mnumber.length());
        }
        Log.i(TAG, "onCreateView : mNameField setPrivateImeOptions ");
        mNameField.setPrivateImeOptions("inputType=PredictionOff;disableEmoticonInput=false;disableImage=true;disableSticker=true;disableGifKeyboard=true");
        mNameField.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Editing the name reruns the enable check, even though its result depends only on the
            // number field.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                HMSettingSafetyAddNewNSContact.this.setDoneButtonEnabled();
            }

            public void afterTextChanged(Editable s) {
            }
        });
        mNumberField.addTextChangedListener(new PhoneNumberFormattingTextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                HMSettingSafetyAddNewNSContact.this.setDoneButtonEnabled();
            }

            public void afterTextChanged(Editable s) {
                // super runs first so the formatting watcher still formats the number; after that,
                // when mLayoutDirection equals 1, the text direction changes with whether the
                // field is empty.
                super.afterTextChanged(s);
                if (HMSettingSafetyAddNewNSContact.this.mLayoutDirection == 1) {
                    if (TextUtils.isEmpty(s.toString())) {
                        HMSettingSafetyAddNewNSContact.mNumberField.setTextDirection(4);
                    } else {
                        HMSettingSafetyAddNewNSContact.mNumberField.setTextDirection(3);
                    }
                }
            }
        });
        // Rejects a lone '-' typed into the number field
        InputFilter inputFilter = (CharSequence source, int start, int end, Spanned dest, int dstart, int dend) -> {
            // Only an insertion of exactly one '-' is dropped, by returning an empty replacement;
            // null keeps the input as typed. Pasting "-5" has length 2 and is accepted, and
            // deletions pass through.
            if (source.length() != 1 || source.charAt(0) != '-') {
                return null;
            }
            return "";
        };
        // Where isHuaweiDevice returns true, the filter is not installed and a lone '-' can be
        // typed. setFilters replaces the field's existing filter array.
        if (!isHuaweiDevice()) {
            mNumberField.setFilters(new InputFilter[]{inputFilter});
        }
        mNameField.requestFocus();
        this.mContext.getWindow().setSoftInputMode(5);
        this.mSaveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.i(HMSettingSafetyAddNewNSContact.TAG, "onPrepareOptionsMenu() onClick Save ");
                // A new contact is checked for duplicates against the typed number. In edit mode,
                // a number that equals the original once formatting characters are stripped skips
                // the duplicate check, so re-saving an unchanged contact does not report it as
                // existing.
                if (HMSettingSafetyAddNewNSContact.this.mID == null) {
                    if (SOSUtil.isContactExist(HMSettingSafetyAddNewNSContact.this.getActivity(), HMSettingSafetyAddNewNSContact.mNumberField.getText().toString())) {
                        // The button is enabled again so the user can change the number and retry.
                        HMSettingSafetyAddNewNSContact.this.mSaveButton.setEnabled(true);
                        HMSettingSafetyAddNewNSContact.this.showSnackbarAndToast(HMSettingSafetyAddNewNSContact.this.getString(R.string.contact_already_exist));
                    } else {
                        // The button is disabled before Save so that further taps do nothing while
                        // the screen closes.
                        HMSettingSafetyAddNewNSContact.this.mSaveButton.setEnabled(false);
                        HMSettingSafetyAddNewNSContact.this.Save();
                    }
                } else if (HMSettingSafetyAddNewNSContact.mNumberField.getText().toString().replaceAll("[^a-zA-Z0-9\\\\u00b0]+", "").equals(HMSettingSafetyAddNewNSContact.this.mnumber.replaceAll("[^a-zA-Z0-9\\\\u00b0]+", ""))) {
                    HMSettingSafetyAddNewNSContact.this.mSaveButton.setEnabled(false);
                    HMSettingSafetyAddNewNSContact.this.Save();
                } else if (SOSUtil.isContactExist(HMSettingSafetyAddNewNSContact.this.getActivity(), HMSettingSafetyAddNewNSContact.mNumberField.getText().toString())) {
                    HMSettingSafetyAddNewNSContact.this.mSaveButton.setEnabled(true);
                    HMSettingSafetyAddNewNSContact.this.showSnackbarAndToast(HMSettingSafetyAddNewNSContact.this.getString(R.string.contact_already_exist));
                } else {
                    HMSettingSafetyAddNewNSContact.this.mSaveButton.setEnabled(false);
                    HMSettingSafetyAddNewNSContact.this.Save();
                }
            }
        });
        this.mCancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both buttons are disabled before finish, so a tap during the close runs neither
                // handler again.
                HMSettingSafetyAddNewNSContact.this.mCancelButton.setEnabled(false);
                HMSettingSafetyAddNewNSContact.this.mSaveButton.setEnabled(false);
                HMSettingSafetyAddNewNSContact.this.getActivity().finish();
            }
        });
        // Sets the first enabled state and colour from the prefilled number.
        setDoneButtonEnabled();
        return view;
    }

    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The window flag changes are applied only on API level 21 and above.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getActivity().getWindow();
            window.addFlags(Integer.MIN_VALUE);
            window.clearFlags(67108864);
        }
        // The direction comes from the default locale, and it is read when the number field's
        // afterTextChanged runs.
        this.mLayoutDirection = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
    }

    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
    }

    public void onStart() {
        Log.i(TAG, "onStart");
        super.onStart();
    }

    /**
     * Does nothing if the save button is still unassigned. Otherwise enabled state and colour
     * follow only the number field's length, so an empty name never blocks saving.
     */
    private void setDoneButtonEnabled() {
        if (this.mSaveButton != null) {
            if (mNumberField.getText().length() > 0) {
                this.mSaveButton.setEnabled(true);
                this.mSaveButton.setTextColor(ContextCompat.getColor(this.mContext, R.color.save_button_enable_text_color));
                return;
            }
            this.mSaveButton.setEnabled(false);
            this.mSaveButton.setTextColor(ContextCompat.getColor(this.mContext, R.color.save_button_disabled_text_color));
        }
    }

    public void Save() {
        Log.i(TAG, "Save");
        // The save button is normally disabled while the number is empty, so this guard matters
        // only when Save is called directly; it returns without leaving the screen.
        if (mNumberField.getText().toString().length() == 0) {
            mNumberField.setError("Number required");
            return;
        }
        String newname = mNameField.getText().toString();
        // A name made only of whitespace, such as "  ", is replaced with the number, so the
        // contact is stored under its number. The calls below read the fields again and get the
        // replaced name.
        if (newname.replaceAll("\\s+", "").length() == 0) {
            mNameField.setText(mNumberField.getText().toString());
        }
        String rid = "";
        Uri uri;
        if (this.mID == null) {
            Log.i(TAG, "add new contact for SOS");
            ContentProviderResult[] results = SOSUtil.addNewContactForSoS(getActivity(), mNameField.getText().toString(), mNumberField.getText().toString());
            // If there are no results or the first has no uri, nothing is registered and no
            // message is shown, but the screen still finishes below.
            if (!(results == null || results.length <= 0 || results[0].uri == null)) {
                uri = results[0].uri;
                Log.i(TAG, "URI added contact:" + uri);
                // For a uri whose last segment is "42", split gives ["42"] and rid becomes "42".
                String[] segments = uri.getLastPathSegment().split("/");
                if (segments != null && segments.length > 0) {
                    rid = segments[segments.length - 1];
                }
                // A rid of "0" is reported as an existing contact; the activity still finishes and
                // navigates afterwards.
                if (rid.equals("0")) {
                    showSnackbarAndToast(getString(R.string.contact_already_exist));
                } else {
                    String lastId = SOSUtil.findLastIdFromNewRawContact(getActivity(), rid);
                    SOSUtil.addSOSContact(getActivity(), lastId);
                }
            }
        } else {
            Log.i(TAG, "update case");
            // This uses exact string equality, unlike the click handler, so reformatting alone,
            // such as an added space, counts as a change and triggers the update.
            if (!this.mname.equals(mNameField.getText().toString()) || !this.mnumber.equals(mNumberField.getText().toString())) {
                Log.i(TAG, "name or number has been changed, hence changing the contact details in contacts app" + this.mRAWID);
                SOSUtil.updateContactInPhone(getActivity(), this.mID, this.mRAWID, mNameField.getText().toString(), mNumberField.getText().toString());
            }
        }
        // This is reached on every path that gets past the empty-number check, in both add and
        // edit mode.
        this.mContext.finish();
        Navigator.startSecondLvlFragment(this.mContext, HMSettingSafetyNSContact.class);
    }

    public static boolean isHuaweiDevice() {
        // Build.MANUFACTURER is compared to a fixed string, ignoring case.
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
