/*
 * Runs the safety-assistance settings screen, which has a safety row and an emergency-contact row.
 * Each time the screen starts, it re-counts the emergency contact ids stored in an encrypted
 * preferences file and keeps only those whose contact can still be read. If none remain, it
 * switches the send-help preference and the "safety_enable" system setting off. Otherwise it reads
 * the watch's "send_help_pref" value and shows it as On or Off under the safety row. Clicking a
 * row opens a second-level fragment, and onDestroy detaches the click listeners that onStart set.
 */
package com.samsung.android.gearoplugin.activity.setting;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.setting.sos.HMSettingSendSOSesFragment;
import com.samsung.android.gearoplugin.activity.setting.sos.HMSettingSendHelpMessage_Solis;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.gearoplugin.activity.setting.items.SettingSingleTextItem;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.provider.Settings;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.Map;

public class HMSettingSafetyAssistance extends BaseFragment {

    private static String TAG = HMSettingSafetyAssistance.class.getSimpleName();
    private static String phName = null;
    private static String phnumber = null;
    public static final int COMMON_INDEX_ZERO = 0;
    public static final int COMMON_INDEX_ONE = 1;

    private SettingDoubleTextItem mSafetyLayout = null;
    private SettingSingleTextItem mEmergencyContactLayout = null;

    private HostManagerInterface mHostManagerInterface;
    /**
     * Cached from getActivity() on the first onStart and reused afterwards for navigation,
     * settings writes and preference lookups.
     */
    private Activity mContext = null;

    /**
     * Holds the send-help state read in onStart; only the value 1 is shown as On.
     */
    private int mGetSendHelpMSG = 0;

    /**
     * Counts stored emergency contacts that still exist in the contacts data, and rebuilds
     * HMSettingSendHelpMessage_Solis.sContactName to match. Stored ids whose contact is gone are removed
     * from the preferences as a side effect.
     */
    public static int queryEmergencyContactSize(Context context){
    Log.i(TAG,"queryEmergencyContactSize()");
    int size = 0;
    // Cleared before the loop so that repeated calls rebuild the name list rather than append to
    // it.
    HMSettingSendHelpMessage_Solis.sContactName.clear();
    Log.i(TAG,"queryEmergencyContactSize()");
    SharedPreferences prefs = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences("bnr_EMERGENCY_CONTACT_ID", Context.MODE_PRIVATE);
        Map<String, ?> keys = prefs.getAll();
        if (keys != null) {
            for (Map.Entry<String, ?> entry : keys.entrySet()) {
                Log.d(TAG, "_id : " + entry.getKey() + " contactID: " + entry.getValue().toString());
                String _id = entry.getKey();
                SOSUtil.SoSRawContact contact = new SOSUtil.SoSRawContact();
                // A true result counts the id and records the name filled into contact; a false
                // result removes the id in the else branch.
                boolean isContactExist = SOSUtil.getUpdatedDataFromContact(_id, context, contact);
                if (isContactExist) {
                    HMSettingSendHelpMessage_Solis.sContactName.add(contact._name);
                    size++;
                } else {
                    // Drop stored ids whose contact no longer exists
                    prefs.edit().remove(entry.getKey()).apply();
                }
            }
        }
        Log.i(TAG,"queryEmergencyContactSize() size"+ size);

    return size;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        Log.i(TAG, "onCreateView()");
        View v = inflater.inflate(R.layout.activity_settings_safety_assistance, container, false);

        return v;
    }

    @Override
    public void onStart(){
        Log.i(TAG, "onStart()");
        super.onStart();

        if (mContext == null) {
            mContext = getActivity();
        }

        String deviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        mHostManagerInterface = HostManagerInterface.getInstance();

        // Both rows are looked up on the activity rather than on the view returned by
        // onCreateView, so the layout must already be attached when onStart runs.
        mSafetyLayout = (SettingDoubleTextItem)getActivity().findViewById(R.id.WatchSettingsafetyLayout);
        mEmergencyContactLayout = (SettingSingleTextItem)getActivity().findViewById(R.id.WatchSettingEmergencyContactLayout);

        mSafetyLayout.setFocusable(true);
        mEmergencyContactLayout.setFocusable(true);

        mSafetyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exceptions raised while navigating are logged and swallowed, so a failed click
                // leaves the screen open.
                try {
                    onClickSafety(view);
                } catch (Exception e) {
                    Log.e(TAG, "Exception e = "+e);
                }
            }
        });

        mEmergencyContactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    onClickEmergencyContact(view);
                } catch (Exception e) {
                    Log.e(TAG, "Exception e = "+e);
                }
            }
        });
        // With zero surviving contacts the feature is forced off on both sides. For example, if
        // every stored contact was deleted, the preference becomes "0", safety_enable becomes 0
        // and the subtext reads Off.
        if(queryEmergencyContactSize(mContext)== 0 ){
            HostManagerInterface.getInstance().updatePreference(HostManagerUtils.getCurrentDeviceID(mContext), "send_help_pref",String.valueOf(0));
            // On M and newer the value is written through the host manager's Settings class; older
            // releases write directly to the platform system settings through the content
            // resolver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Settings.System.putInt(mContext, "safety_enable", 0);
            } else {
                android.provider.Settings.System.putInt(mContext.getContentResolver(), "safety_enable", 0);
            }
            mGetSendHelpMSG = 0;
        } else {
            String mGetSharedString = mHostManagerInterface.getPreference(deviceId, "send_help_pref");
            // An empty preference string counts as 0 (off); otherwise the stored text is parsed,
            // so "1" gives 1 and shows On.
            mGetSendHelpMSG= (mGetSharedString.equals("")) ? 0 : Integer.valueOf(mGetSharedString);
            }
        setIntValueSubtext(mGetSendHelpMSG);
    }
    @Override
    public void onResume(){
        Log.i(TAG, "onResume()");
        super.onResume();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.i(TAG, "onOptionsItemSelected()");
        switch (item.getItemId()) {
            // The home item is only logged here; the actual handling is left to the superclass
            // call below.
            case android.R.id.home:
                Log.d(TAG, "onOptionsItemSelected home");
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy()");
        super.onDestroy();
        // Listeners are cleared only when mContext is set, which happens in onStart, the same
        // place the rows are looked up.
        if (mContext != null) {
            if (mSafetyLayout != null) {
                mSafetyLayout.setOnClickListener(null);
                mSafetyLayout = null;
            }
            if (mEmergencyContactLayout  != null) {
                mEmergencyContactLayout.setOnClickListener(null);
                mEmergencyContactLayout = null;
            }
        }
    }

    public void setIntValueSubtext(int motionValue) {
        Log.i(TAG, "setIntValueSubtext()");
        // Any value other than 1 shows the Off string, so both 0 and an unexpected 2 display Off.
        mSafetyLayout.setSubText(motionValue == 1 ? R.string.common_on : R.string.common_off);
    }

    public void onClickSafety(View view) {
        // Opens the SOS sending settings as a second-level screen hosted by the cached activity.
        Navigator.startSecondLvlFragment(mContext, HMSettingSendSOSesFragment.class);
    }

    public void onClickEmergencyContact(View view) {
        // Opens the emergency contact settings screen in the same way as onClickSafety.
        Navigator.startSecondLvlFragment(mContext, HMSettingSafetyNSContact.class);
    }
}
