/*
 * Shows the safety-assistance settings screen with two rows: one opens the SOS sending settings,
 * the other the emergency contact list. Each time the fragment starts, onStart binds both rows to
 * click handlers. It then recounts the stored emergency contacts through
 * queryEmergencyContactSize, which also prunes entries whose contact data can no longer be read
 * and refills the shared name list in HMSettingSendHelpMessage_Solis. With no contacts left,
 * send-help and SOS are switched off, and the safety row's subtext shows On or Off from the
 * resulting flag. onDestroy detaches the listeners that onStart set.
 */
package com.samsung.android.gearoplugin.activity.setting.sos;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.gearoplugin.activity.setting.items.SettingSingleTextItem;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.utils.SOSUtil;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.List;

public class HMSettingSafetyAssistance extends BaseFragment {
    private static String TAG = HMSettingSafetyAssistance.class.getSimpleName();
    private SettingDoubleTextItem mSafetyLayout = null;
    private SettingSingleTextItem mEmergencyContactLayout = null;
    private Activity mContext = null;
    /**
     * 1 when send-help is on and at least one contact survives the recount in onStart, otherwise
     * 0; setIntValueSubtext treats only 1 as On.
     */
    private int mGetSendHelpMSG = 0;
    private HostManagerInterface mHostManagerInterface;
    private static String phName = null;
    private static String phnumber = null;
    public static final int COMMON_INDEX_ZERO = 0;
    public static final int COMMON_INDEX_ONE = 1;

    //get emergency contact size, removing contacts that can no longer be read
    public static int queryEmergencyContactSize(Context context)
    {
        // The name list is shared static state, so it is emptied first; otherwise each call would
        // append the names again on top of those from an earlier call.
        HMSettingSendHelpMessage_Solis.sContactName.clear();
        List<String> sosContacts = SOSUtil.getSOSContact_Ids(context);
        int sosContactsSize = 0;
        for (String contactId : sosContacts)
        {
            SOSUtil.SoSRawContact rawContact = new SOSUtil.SoSRawContact();
            // Only contacts whose data could be refreshed are counted and named; a failed lookup
            // deletes that ID from the stored SOS list, so this query also changes stored
            // settings. Example: three stored IDs with one unreadable returns 2 and leaves two IDs
            // stored.
            if (SOSUtil.getUpdatedDataFromContact(context, contactId, rawContact))
            {
                HMSettingSendHelpMessage_Solis.sContactName.add(rawContact._name);
                sosContactsSize++;
            } else {
                SOSUtil.removeSOSContact(context, contactId);
            }
        }
        Log.i(TAG, "getSOSContactSize() size" + sosContactsSize);
        return sosContactsSize;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView()");
        return inflater.inflate(R.layout.activity_settings_safety_assistance, container, false);
    }

    @Override
    public void onStart() {
        Log.i(TAG, "onStart()");
        super.onStart();
        // Keeps an Activity captured on an earlier start; onDestroy checks this field to tell
        // whether onStart ever ran.
        if (mContext == null) {
            mContext = getActivity();
        }
        HostManagerUtils.getCurrentDeviceID(mContext);
        mHostManagerInterface = HostManagerInterface.getInstance();
        mSafetyLayout = getActivity().findViewById(R.id.WatchSettingsafetyLayout);
        mEmergencyContactLayout = getActivity().findViewById(R.id.WatchSettingEmergencyContactLayout);
        mSafetyLayout.setFocusable(true);
        mEmergencyContactLayout.setFocusable(true);
        mSafetyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from navigation is logged and swallowed, so a failed click does
                // not crash the screen; the emergency contact row uses the same guard.
                try {
                    onClickSafety(v);
                } catch (Exception e) {
                    Log.e(TAG, "Exception e = " + e);
                }
            }
        });
        mEmergencyContactLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    onClickEmergencyContact(v);
                } catch (Exception e) {
                    Log.e(TAG, "Exception e = " + e);
                }
            }
        });
        // With zero readable contacts, both send-help and SOS are stored as off and the row shows
        // Off, whatever was saved before; otherwise the row mirrors the stored send-help setting.
        if ( 0 == queryEmergencyContactSize(mContext)) {
            SOSUtil.setSendHelpOnOff(getActivity(), false);
            SOSUtil.setSOSOnOff(getActivity(), false);
            mGetSendHelpMSG = 0;
        } else {
            mGetSendHelpMSG = SOSUtil.isSendHelpTurnOn(getActivity())? 1 : 0;
        }
        // Must run after mSafetyLayout is looked up above, since setIntValueSubtext dereferences
        // it.
        setIntValueSubtext(mGetSendHelpMSG);
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume()");
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.i(TAG, "onOptionsItemSelected()");
        if (item.getItemId() == android.R.id.home) {
            Log.d(TAG, "onOptionsItemSelected home");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy()");
        super.onDestroy();
        // A null mContext means onStart never ran, so no listeners were attached and there is
        // nothing to release.
        if (mContext == null) {
            return;
        }
        if (mSafetyLayout != null) {
            mSafetyLayout.setOnClickListener(null);
            mSafetyLayout = null;
        }
        if (mEmergencyContactLayout != null) {
            mEmergencyContactLayout.setOnClickListener(null);
            mEmergencyContactLayout = null;
        }
    }

    public void setIntValueSubtext(int intValue) {
        Log.i(TAG, "setIntValueSubtext()");
        // Any value other than 1, including negatives, shows Off.
        mSafetyLayout.setSubText((intValue == 1) ? R.string.common_on : R.string.common_off);
    }

    public void onClickSafety(View v)
    {
        Navigator.startSecondLvlFragment(mContext, HMSettingSendSOSesFragment.class);
    }
    public void onClickEmergencyContact(View v)
    {
        Navigator.startSecondLvlFragment(mContext, HMSettingSafetyNSContact.class);
    }
}
