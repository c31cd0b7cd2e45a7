/*
 * Shows a dialog that lets the user add emergency contacts, either by opening a separate entry
 * screen or by launching a phone-number picker chosen by device type and API level. The picker
 * result comes back through onActivityResult, which either reads one picked data URI or parses a
 * multi-pick list into data row ids. Each resolved row is checked against the existing SOS
 * contacts before SOSUtil stores it. The static mSize counter is seeded from the fragment
 * arguments and grows as rows are read; it caps the multi picker and decides in closeDialog
 * whether the dialog closes and reports to the OnDismissListener.
 */
package com.samsung.android.gearoplugin.activity.setting.sos;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.utils.SOSUtil;
import com.samsung.android.uhm.framework.ui.base.GeneralActivity;

import java.util.ArrayList;
import java.util.List;

public class ContactDialog extends DialogFragment implements AdapterView.OnItemClickListener {
    private static String TAG = "ContactDialog";
    /**
     * Target package for the picker intent on API 28 and later; findExitContactPackage overwrites
     * it with whichever of two package names it finds installed, and being static the value is
     * shared by all instances.
     */
    private static String SA_CONTACT_PACKAGE_NAME = "com.samsung.android.app.contacts";
    private ListView mContactDialogList;
    /**
     * Static count shared by all instances: seeded from the "size_available" argument, raised by
     * addNewContact and closeDialog, and used both as 4 - mSize for the multi picker limit and as
     * the condition for closing.
     */
    public static int mSize;
    /**
     * Row ids parsed from a multi-pick result; stays null when the single-pick path is taken, so
     * closeDialog then adds nothing to mSize.
     */
    private ArrayList<String> conlist;

    public interface OnDismissListener {
        void onDismiss(boolean isSelected);
    }

    public OnDismissListener onDismissListener;
    public static final int PICK_CONTACT = 0;
    public static final int ANDROID_P_OS = 28;
    public HostManagerInterface mHostManagerInterface = null;
    public String mLaunchedFrom = null;
    /**
     * Becomes true only after a successful pick, so closeDialog can report it to the listener.
     */
    private boolean isSelectedContact = false;

    public void setDissmissListener(OnDismissListener l) {
        this.onDismissListener = l;
    }

    /**
     * Every dismissal passes through here, including those made by closeDialog and onItemClick, so
     * after closeDialog reports isSelectedContact the listener also receives false.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (this.onDismissListener != null) {
            this.onDismissListener.onDismiss(false);
        }
    }

    /**
     * The adapter set here is replaced in onActivityCreated, which runs after the dialog is built,
     * so the add_emergency_contact_menu entries are what the user sees and what onItemClick
     * positions refer to.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View v = inflater.inflate(R.layout.fragment_contact_dialog, null, false);

        mContactDialogList = (ListView) v.findViewById(R.id.list);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.sos_list_item, R.id.text1,
                getActivity().getApplicationContext().getResources().getStringArray(R.array.nscontactmenu));

        mContactDialogList.setAdapter(adapter);
        mContactDialogList.setOnItemClickListener(this);
        TextView title = (TextView) v.findViewById(R.id.title);
        title.setTextColor(getActivity().getResources().getColor(R.color.daynight_dark_theme_text_color));
        ((TextView) v.findViewById(R.id.title)).setText(R.string.add_emergency_contact);
        Dialog dialog =  new Dialog(getActivity(), R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v);
        // The dialog fills the screen width and takes only the height its content needs.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.sos_list_item, R.id.text1,
                getActivity().getApplicationContext().getResources().getStringArray(R.array.add_emergency_contact_menu));

        mContactDialogList.setAdapter(adapter);
        mContactDialogList.setOnItemClickListener(this);
    }

    /**
     * Arguments must be set before the fragment is created; a missing "size_available" reads as 0
     * and a missing "launchedFrom" as null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSize = getArguments().getInt("size_available");
        mLaunchedFrom = getArguments().getString("launchedFrom");
        Log.i(TAG, "mSize= " + mSize + " launchedFrom " + mLaunchedFrom);

    }

    /**
     * Any request code other than PICK_CONTACT goes straight to closeDialog; a cancelled pick does
     * the same and leaves isSelectedContact false.
     */
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(reqCode, resultCode, resultIntent);
        if (reqCode != PICK_CONTACT) {
            closeDialog();
        } else if (resultCode == Activity.RESULT_OK) {
            boolean isSAPhone = SharedCommonUtils.isSamsungDevice();
            Log.i(TAG, "isSamsungDevice" + isSAPhone);

            // When isSamsungDevice is true and the API level is above KitKat, the result may carry
            // a "result" string list from the multi picker or a plain data URI; on other devices
            // it is read as a single data URI.
            if (isSAPhone && android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {

                // Without extras the result carries only the picked data URI, added as one contact.
                if (resultIntent != null && resultIntent.getExtras() != null) {
                    Bundle bundle = resultIntent.getExtras();
                    ArrayList<String> multiListStr = bundle.getStringArrayList("result");
                    if (multiListStr != null) {
                        Log.i(TAG, "launchMultiplePhonePicker bundle ");
                        // The list is flattened with toString and parsed, which fills conlist with
                        // row ids.
                        getDatatFromString(multiListStr.toString());
                    } else {
                        addNewContact(resultIntent);
                    }
                } else if (resultIntent != null) {
                    addNewContact(resultIntent);
                }
                if (conlist != null) {
                    for (int i = 0; i < conlist.size(); i++) {
                        String data = ("content://com.android.contacts/data/" + conlist.get(i)).replaceAll("\\s", "");
                        Log.i(TAG, "printing value to send : " + data);
                        addSingleContact(data);
                    }
                }
            } else {
                Log.i(TAG, "Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT");
                addNewContact(resultIntent);
            }
            // Set even when a picked number was skipped as a duplicate.
            isSelectedContact = true;

            closeDialog();
        } else {
            closeDialog();
        }
    }

    /**
     * Adds the multi-pick count to mSize, then closes only when mSize is above zero. Example: the
     * arguments gave 0 and the picker was cancelled, so mSize stays 0 and the dialog remains open
     * without notifying the listener.
     */
    public void closeDialog() {
        Log.i(TAG, "closeDialog called mSize = " + mSize);
        if (conlist != null) {
            mSize += conlist.size();
            Log.i(TAG, "closeDialog called mSize + conlist.size = " + mSize);
        }
        if (mSize > 0) {
            Log.i(TAG, "closeDialog dismiss");
            if (onDismissListener != null) {
                onDismissListener.onDismiss(isSelectedContact);
            }
            this.dismiss();
        }
    }

    /**
     * Reads the first row of the picked data URI and stores its _ID through SOSUtil, unless
     * SOSUtil already holds that phone number, in which case a message is shown instead. mSize
     * grows by the row count before the duplicate check, so a duplicate still counts. An
     * IllegalArgumentException from the query or column reads is printed and dropped, and the
     * cursor is closed in every case.
     */
    public void addNewContact(Intent data) {
        Log.i(TAG, "addNewContact");
        Uri uri = data.getData();
        Cursor c = null;
        try {
            c = getActivity().getContentResolver().query(uri, null, null, null, null);
            if (c != null) {
                Log.i(TAG, "addNewContact called mSize = " + mSize + " c.getCount = " + c.getCount());
                mSize += c.getCount();
                if (c.moveToFirst()) {
                    String id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
                    String number = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    if (SOSUtil.isContactExist(getActivity(), number)) {
                        String text = getString(R.string.contact_already_exist);
                        ((GeneralActivity) getActivity()).showSnackbarAndToast(text);
                        return;
                    }

                    SOSUtil.addSOSContact(getActivity(), id);

                }
            }
        } catch (IllegalArgumentException ie) {
            ie.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Scans installed applications and returns true at the first match of either contacts package,
     * storing that name in SA_CONTACT_PACKAGE_NAME; returns false when detached from an activity
     * or when neither package is installed.
     */
    public boolean findExitContactPackage() {
        if (getActivity() == null)
            return false;

        List<ApplicationInfo> list = getActivity().getPackageManager().getInstalledApplications(
                PackageManager.GET_META_DATA);
        for (ApplicationInfo app : list) {
            if ("com.samsung.android.app.contacts".equals(app.packageName)) {
                Log.i(TAG, "Contact package : com.samsung.android.app.contacts ");
                SA_CONTACT_PACKAGE_NAME = "com.samsung.android.app.contacts";
                return true;
            } else if ("com.samsung.android.contacts".equals(app.packageName)) {
                Log.i(TAG, "Contact package : com.samsung.android.contacts ");
                SA_CONTACT_PACKAGE_NAME = "com.samsung.android.contacts";
                return true;
            }

        }
        return false;
    }

    // Takes the last ';'-separated field of each entry; the last entry also loses the list's closing bracket.
    private void getDatatFromString(String temp) {
        // Input is a list's toString form. Example: "[x;y;12, z;w;34]" splits on commas into
        // "[x;y;12" and " z;w;34]", whose last ';' fields are "12" and "34]", and the final one is
        // trimmed to "34".
        String array[] = temp.split(",");
        conlist = new ArrayList<String>();
        for (int pos = 0; pos < array.length; pos++) {
            String content = array[pos];
            String test[] = content.split(";");
            String tempID;
            if (pos == array.length - 1) {
                tempID = test[test.length - 1].substring(0, test[test.length - 1].length() - 1);
            } else {
                tempID = test[test.length - 1];
            }

            Log.i(TAG, "tempID: " + tempID);
            conlist.add(tempID);
        }

    }

    /**
     * Same lookup and duplicate check as addNewContact for a URI built from a parsed id, but it
     * leaves mSize alone; closeDialog adds the size of conlist instead.
     */
    private void addSingleContact(String contactData) {
        Log.i(TAG, "addSingleContact : ");

        Uri uri = Uri.parse(contactData);
        Cursor c = null;
        try {
            c = getActivity().getContentResolver().query(uri, null, null, null, null);
            if (c != null) {
                if (c.moveToFirst()) {
                    String id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
                    String number = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    if (SOSUtil.isContactExist(getActivity(), number)) {
                        String text = getString(R.string.contact_already_exist);
                        ((GeneralActivity) getActivity()).showSnackbarAndToast(text);
                        return;
                    }

                    SOSUtil.addSOSContact(getActivity(), id);

                }
            }
        } catch (IllegalArgumentException ie) {
            ie.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }


    /**
     * Position 1 opens the separate add-contact screen, passing mLaunchedFrom, and dismisses;
     * position 0 starts a picker whose result arrives in onActivityResult; other positions do
     * nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        if (pos == 1) {
            Navigator.startSecondLvlFragment(getActivity(),
                    HMSettingSafetyAddNewNSContact.class, new Navigator.IntentHandler() {

                        @Override
                        public void addDataToIntent(Intent intent) {
                            intent.putExtra("launchedfrom", mLaunchedFrom);
                        }
                    });
            getDialog().dismiss();
        } else if (pos == 0) {


            boolean isSAPhone = SharedCommonUtils.isSamsungDevice();
            Log.i(TAG, "isSamsungDevice" + isSAPhone);

            if (isSAPhone && android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
                // From API 28 (ANDROID_P_OS) a standard phone picker is used, pinned to an
                // installed contacts package when one is found.
                if (Build.VERSION.SDK_INT >= ANDROID_P_OS) {
                    Log.i(TAG, "Build.VERSION.SDK_INT >= ANDROID_P_OS");
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                    intent.setType("vnd.android.cursor.dir/phone_v2");
                    if (findExitContactPackage()) {
                        intent.setPackage(SA_CONTACT_PACKAGE_NAME);
                    }
                    startActivityForResult(intent, PICK_CONTACT);
                } else {
                    // Below API 28 the multi picker action is used; maxRecipientCount is 4 -
                    // mSize, so with mSize at 1 up to 3 numbers can be picked. If no activity
                    // handles the action, the failure is only logged and the dialog stays open.
                    Intent mIntent = new Intent("intent.action.INTERACTION_TOPMENU");
                    mIntent.putExtra("additional", "remote-share-phone-multi");
                    mIntent.putExtra("has_additional", true);
                    mIntent.putExtra("existingRecipientCount", 0);
                    mIntent.putExtra("maxRecipientCount", 4 - mSize);
                    mIntent.putExtra("excludeProfile", true);
                    try {
                        startActivityForResult(mIntent, PICK_CONTACT);
                    } catch (ActivityNotFoundException e) {
                        Log.e(TAG, mIntent.getAction() + " doesn't exist.");
                    }
                }
            } else {
                Log.i(TAG, "Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT");
                // Other devices get the single phone picker with no package set, and its result is
                // handled by addNewContact.
                Intent in = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                in.setType("vnd.android.cursor.dir/phone_v2");
                startActivityForResult(in, PICK_CONTACT);
            }
        }
    }

}
