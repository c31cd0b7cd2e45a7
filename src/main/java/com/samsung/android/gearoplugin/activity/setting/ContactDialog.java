/*
 * Shows a dialog with two ways to add a contact to the list kept in the "bnr_EMERGENCY_CONTACT_ID"
 * preferences: open a screen for entering a new contact, or pick from the phone's contacts.
 * Picking starts a contact picker with PICK_CONTACT, and onActivityResult handles either a single
 * data URI or a multi-pick string list of data ids. Each chosen row is checked by contactExists
 * against the stored numbers, and a new row is saved as a key of its data _id with a value of its
 * raw_contact_id, then synced through SOSUtil. The static mSize counts recipients across
 * instances, and closeDialog dismisses only while it is positive.
 */
package com.samsung.android.gearoplugin.activity.setting;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.util.ArrayList;
import java.util.Map;

public class ContactDialog extends DialogFragment implements AdapterView.OnItemClickListener {
    /**
     * API level 28 (Android 9); from this level onItemClick uses the standard phone picker instead
     * of the multi-pick action.
     */
    public static final int ANDROID_P_OS = 28;
    /**
     * Request code passed to startActivityForResult and matched in onActivityResult; any other
     * code only closes the dialog.
     */
    public static final int PICK_CONTACT = 0;
    private static String TAG = ContactDialog.class.getSimpleName();
    private ListView mContactDialogList;
    /**
     * Static, so it is shared by every instance and kept across dialog recreation. onCreate resets
     * it from the arguments, addNewContact and closeDialog raise it, and the multi picker is
     * limited to 4 - mSize picks.
     */
    public static int mSize = 0;
    public OnDismissListener onDismissListener;
    /**
     * Data-row ids parsed from a multi-pick result; stays null unless getDatatFromString ran, and
     * closeDialog adds its size to mSize.
     */
    private ArrayList<String> conlist;
    public HostManagerInterface mHostManagerInterface  = null;
    public String mLaunchedFrom = null;
    /**
     * Becomes true once the picker returns RESULT_OK and is passed to the listener by closeDialog.
     */
    private boolean isSelectedContact = false;

    public void setDissmissListener(OnDismissListener dissmissListener) {
        onDismissListener = dissmissListener;
    }
    /**
     * Runs whenever the dialog is dismissed, including by getDialog().dismiss() in closeDialog, so
     * after closeDialog the listener first gets isSelectedContact and then false here.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(false);
        }
    }
    /**
     * Returns true as soon as a stored entry's phone number matches ContactNumber after both are
     * reduced to letters and digits. For example, "+1 (555) 010-2000" and "15550102000" compare
     * equal. No stored entries means false.
     */
    public static boolean contactExists(Activity context, String ContactNumber) {
        String _id = null;
        Cursor cursor = null;
        String SavedContactNumber = "";
        boolean isExists = false;

        // Mode 0 is Context.MODE_PRIVATE; the same file name is used by both add methods, so all
        // three share one store.
        SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences("bnr_EMERGENCY_CONTACT_ID", 0);

        if (pref == null || pref.getAll() == null) {
            return false;
        }

        Map<String, ?> keys = pref.getAll();

        if (keys == null) {
            return false;
        }

        // Keys are the Data row _id values written by addNewContact and addSingleContact; only the
        // key is used for the lookup.
        for (Map.Entry<String, ?> entry : keys.entrySet()) {
            Log.d(TAG, "_id : " + entry.getKey() + " contactID: " + entry.getValue().toString());
            _id = entry.getKey();

            try {
                // Looks up the stored row only if it is still a phone-number row; when several
                // rows come back, the last row's number is kept.
                cursor = context.getContentResolver().query(Data.CONTENT_URI, null, "_id = ? AND mimetype=?", new String[]{_id, Phone.CONTENT_ITEM_TYPE}, null);
                if (cursor != null) {
                    Log.d(TAG, "cursor size : " + cursor.getCount());
                    while (cursor.moveToNext()) {
                        Log.d(TAG, "cursor.moveToNext()");
                        SavedContactNumber = cursor.getString(cursor
                                .getColumnIndex(Phone.NUMBER));
                    }
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            // Replacing again on each pass is harmless, because an already reduced number stays
            // the same.
            ContactNumber = ContactNumber.replaceAll("[^a-zA-Z0-9\\\\u00b0]+", "");
            SavedContactNumber = SavedContactNumber.replaceAll("[^a-zA-Z0-9\\\\u00b0]+", "");

            if (SavedContactNumber.equals(ContactNumber)) {
                isExists = true;
                break;
            }

        }
        return isExists;
    }

    public interface OnDismissListener {
        public void onDismiss(boolean isSelectedContact);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent because the view becomes the whole dialog content in
        // setContentView below.
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_contact_dialog, null, false);
        mContactDialogList = (ListView) view.findViewById(R.id.list);
        // Row order from the nscontactmenu array matters: onItemClick treats position 0 as "new
        // contact" and position 1 as "pick from contacts".
        ArrayAdapter<String> adap = new ArrayAdapter<String>(getActivity(), R.layout.sos_list_item,
                getActivity().getApplicationContext().getResources().getStringArray(R.array.nscontactmenu));
        mContactDialogList.setAdapter(adap);
        mContactDialogList.setOnItemClickListener(this);
        ((TextView) view.findViewById(R.id.title)).setTextColor(getActivity().getResources().getColor(R.color.daynight_dark_theme_text_color));
        ((TextView) view.findViewById(R.id.title)).setText(R.string.sos_add_recipient);
        Dialog mdialog = new Dialog(getActivity(),R.style.DialogTheme);
        // Must come before setContentView, since window features cannot be requested after content
        // is set.
        mdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mdialog.setContentView(view);
        // Set after setContentView so the dialog spans the screen width and its height wraps the
        // list.
        mdialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return mdialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the same adapter and click listener again once the activity exists;
        // mContactDialogList was assigned in onCreateDialog, which runs before this.
        ArrayAdapter<String> adap = new ArrayAdapter<String>(getActivity(), R.layout.sos_list_item,
                getActivity().getApplicationContext().getResources().getStringArray(R.array.nscontactmenu));
        mContactDialogList.setAdapter(adap);
        mContactDialogList.setOnItemClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments to be set; a missing "size_available" gives 0, and then closeDialog
        // will not dismiss until a contact is added.
        mSize = getArguments().getInt("size_available");
        mLaunchedFrom = getArguments().getString("launchedFrom");
        Log.i(TAG,"mSize= "+mSize+" launchedFrom "+mLaunchedFrom );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case PICK_CONTACT:
            if (resultCode == Activity.RESULT_OK) {
                boolean isSamsungDevice = SharedCommonUtils.isSamsungDevice();
                Log.d(TAG, "isSamsungDevice" + isSamsungDevice);
                // On this path the result is either a "result" string list from the multi picker
                // or a single data URI; every other device or version reads only the URI.
                if (isSamsungDevice && Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    String content = "content://com.android.contacts/data/";
                    if (data != null) {
                        if (data.getExtras() != null) {
                            ArrayList<String> bundle = data.getExtras().getStringArrayList("result");
                            if (bundle != null) {
                                Log.i(TAG,"launchMultiplePhonePicker bundle " );
                                // ArrayList.toString gives "[x, y]", the form that
                                // getDatatFromString expects.
                                String allNumbers = bundle.toString();
                                getDatatFromString(allNumbers);
                            } else {
                                addNewContact(data);
                            }
                        } else {
                            addNewContact(data);
                        }
                    }
                    if (conlist != null) {
                        for (int i = 0; i < conlist.size(); i++) {
                            String tempURI = (content + conlist.get(i)).replaceAll("\\s", "");
                            Log.i(TAG,"printing value to send : " + tempURI);
                            addSingleContact(tempURI);
                        }
                    }
                } else {
                    Log.d(TAG, "Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT");
                    addNewContact(data);
                }
                isSelectedContact = true;
            }
            // Called even when the picker was cancelled, so a dialog with mSize already above zero
            // closes either way.
            closeDialog();
            break;
        default:
            closeDialog();
            break;
        }
    }

    public void closeDialog() {
        Log.d(TAG, "closeDialog called mSize = " + mSize);
        if (conlist != null) {
            // Adds the multi-picked count here, because addSingleContact does not change mSize.
            mSize = mSize + conlist.size();
            Log.d(TAG, "closeDialog called mSize + conlist.size = " + mSize);
        }

        // With no recipients counted, for example cancelling the picker from an empty list, the
        // dialog stays open and the listener is not called.
        if (mSize > 0) {
            Log.d(TAG, "closeDialog dismiss");
                if (onDismissListener != null) {
                        onDismissListener.onDismiss(isSelectedContact);
                }
            getDialog().dismiss();
        }
    }

    /**
     * Reads the first row of the URI returned by the picker, rejects it if its number is already
     * stored, and otherwise saves and syncs it.
     */
    public void addNewContact(Intent data) {
        Log.d(TAG, "addNewContact");
        SharedPreferences.Editor editor = null;
        Cursor c = null;
        Uri contactData = data.getData();
        try {
            c = getActivity().getContentResolver().query(contactData, null, null, null, null);
            if (c != null) {
                Log.d(TAG, "addNewContact called mSize = " + mSize + " c.getCount = " + c.getCount());
                // The row count is added before the duplicate check, so a rejected duplicate still
                // raises mSize and lets closeDialog dismiss.
                mSize = mSize + c.getCount();
                if (c.moveToFirst())
                {
                    String contactId = c.getString(c.getColumnIndex("raw_contact_id"));
                    String _id = c.getString(c.getColumnIndex("_id"));
                    int phoneNumIdx = c.getColumnIndex(Phone.NUMBER);
                    String PhoneNumber = c.getString(phoneNumIdx);
                    if (contactExists(getActivity(), PhoneNumber)) {
                        Toast.makeText(getActivity().getApplicationContext(), R.string.contact_already_exist, Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(getActivity()).getSharedPreferences("bnr_EMERGENCY_CONTACT_ID", 0);
                        editor = pref.edit();
                        Log.d(TAG, " Data from Contact app: _id " + _id);
                        // Saving an existing key again overwrites its value and does not add a
                        // second entry.
                        editor.putString(_id, contactId);
                        editor.apply();
                        // Sync runs only after a new contact is saved; the duplicate branch
                        // returns before it.
                        SOSUtil.syncSOSContactsToHostManager(getActivity());
                    }
                }
            }
        } catch (
                IllegalArgumentException e)

        {
            e.printStackTrace();
        } finally

        {
            if (c != null) {
                c.close();
            }
        }

    }

    /**
     * Splits the list string on commas, keeps the text after the last ';' in each item, and
     * removes the final ']' from the last item. For example, "[a;12, b;34]" gives "12" and " 34";
     * the caller strips the space.
     */
    private void getDatatFromString(String allNumbers) {
        String[] stringArray = allNumbers.split(",");
        conlist = new ArrayList<String>();
        for (int i = 0; i < stringArray.length; i++) {
            String[] tempStr = stringArray[i].split(";");
            String tempID;

            if (i == stringArray.length - 1) {
                // Drop the closing bracket of the list's string form
                int value = tempStr[tempStr.length-1].length();
                tempID = tempStr[tempStr.length-1].substring(0,value-1);
            } else {
                tempID = tempStr[tempStr.length-1];
            }
            Log.d(TAG, "tempID: " + tempID);
            conlist.add(tempID);
        }
    }

    /**
     * Same lookup, duplicate check and save as addNewContact, but for a URI built from a parsed
     * id, and without touching mSize.
     */
    private void addSingleContact(String s) {
        Log.d(TAG, "addSingleContact : ");
        SharedPreferences.Editor editor = null;
        Cursor c = null;
        Uri contactData = Uri.parse(s);
        try {
            c = getActivity().getContentResolver().query(contactData, null, null, null, null);
            if (c != null) {
                if (c.moveToFirst())
                {
                    String contactId = c.getString(c.getColumnIndex("raw_contact_id"));
                    Log.d(TAG, "contactId to check : " + contactId);
                    String _id = c.getString(c.getColumnIndex("_id"));
                    int phoneNumIdx = c.getColumnIndex(Phone.NUMBER);
                    String PhoneNumber = c.getString(phoneNumIdx);
                    if (contactExists(getActivity(), PhoneNumber)) {
                        Toast.makeText(getActivity().getApplicationContext(), R.string.contact_already_exist, Toast.LENGTH_LONG).show();
                        // This return also skips the sync at the end; the finally block still
                        // closes the cursor.
                        return;
                    } else {
                        SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(getActivity()).getSharedPreferences("bnr_EMERGENCY_CONTACT_ID", 0);
                        editor = pref.edit();
                        Log.d(TAG, " _id " + _id);
                        editor.putString(_id,contactId);
                        editor.apply();
                    }
                }
            }
        } catch (
                IllegalArgumentException e)

        {
            e.printStackTrace();
        } finally

        {
            if (c != null) {
                c.close();
            }
        }

        // Runs after the cursor is closed, whether a row was saved, none was found, or the query
        // threw IllegalArgumentException.
        SOSUtil.syncSOSContactsToHostManager(getActivity());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0)
        {
            // The new-contact screen receives mLaunchedFrom under the lower-case key
            // "launchedfrom"; this dismissal reports false to the listener through onDismiss.
            Navigator.startSecondLvlFragment(getActivity(), HMSettingSafetyAddNewNSContact.class, new Navigator.IntentHandler() {
                @Override
                public void addDataToIntent(Intent intent) {
                    intent.putExtra("launchedfrom", mLaunchedFrom);
                }
            });
            getDialog().dismiss();
        } else if (position == 1) {
            boolean isSamsungDevice = SharedCommonUtils.isSamsungDevice();
            Log.d(TAG, "isSamsungDevice" + isSamsungDevice);
            if (isSamsungDevice && Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                // From API 28 the single-item standard picker is used even on Samsung devices.
                if (Build.VERSION.SDK_INT >= ContactDialog.ANDROID_P_OS) {
                    Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                    i.setType(Phone.CONTENT_TYPE);
                    startActivityForResult(i, PICK_CONTACT);
                } else {
                    Intent phonebookIntent = new Intent("intent.action.INTERACTION_TOPMENU");
                    phonebookIntent.putExtra("additional", "remote-share-phone-multi");
                    phonebookIntent.putExtra("has_additional", true);
                    phonebookIntent.putExtra("existingRecipientCount", 0);
                    // Limits how many more contacts can be picked. For example, with mSize of 1,
                    // up to 3 more can be picked.
                    phonebookIntent.putExtra("maxRecipientCount", 4 - mSize);
                    phonebookIntent.putExtra("excludeProfile", true);

                    try {
                        startActivityForResult(phonebookIntent, PICK_CONTACT);
                    } catch (ActivityNotFoundException error) {
                        Log.e(TAG, phonebookIntent.getAction() + " doesn't exist.");
                    }

                }
            } else {
                Log.d(TAG, "Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT");
                // Non-Samsung devices and KitKat or older use the standard picker, whose single
                // result is handled by addNewContact.
                Intent i = new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI);
                i.setType(Phone.CONTENT_TYPE);
                startActivityForResult(i, PICK_CONTACT);
            }
        }

    }
}
