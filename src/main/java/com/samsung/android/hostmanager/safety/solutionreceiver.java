/*
 * Turns broadcasts from an external safety service into the app's own UHM action broadcasts, sent
 * through BroadcastHelper. The notify and response actions carry an integer Parameter1, which
 * picks one of four show or enable, start or stop actions. Each of the three request actions maps
 * to exactly one outgoing action: contact info, setting info, or the SOS page. Action names are
 * compared ignoring case. Unknown actions and a null action produce no broadcast.
 */
package com.samsung.android.hostmanager.safety;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.log.Log;

public class solutionreceiver extends BroadcastReceiver {

    private static String TAG = "SafetyReceiver";

    public static final String SOS_S1_SERVICE_AVAILABLE = "sos_s1_service_available";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "solutionreceiver :: onReceive");
        String action = intent.getAction();
        Log.d(TAG, "action : " + action);
        // getAction may return null, and calling equalsIgnoreCase on null would throw.
        if (action != null) {
            if (action.equalsIgnoreCase("kr.co.s1.safeservice.gearmobile.notify")) {
                // A missing Parameter1 defaults to 0, which means STOP. Values other than 0
                // through 3 send nothing. An intent with no extras is treated the same as a
                // missing Parameter1.
                int data = intent.getIntExtra("Parameter1", 0);
                if (data == 1)
                    BroadcastHelper.sendBroadcast(context, new Intent("UHM.ACTION_SHOW_S1_SERVICE_START"));
                else if (data == 0)
                    BroadcastHelper.sendBroadcast(context, new Intent("UHM.ACTION_SHOW_S1_SERVICE_STOP"));
                else if (data == 2)
                    BroadcastHelper.sendBroadcast(context, new Intent("UHM.ACTION_ENABLE_S1_SERVICE_STOP"));
                else if (data == 3)
                    BroadcastHelper.sendBroadcast(context, new Intent("UHM.ACTION_ENABLE_S1_SERVICE_START"));

            } else if (action.equalsIgnoreCase("kr.co.s1.safeservice.gearmobile.response")) {
                // Same mapping as for notify: 0 shows stop, 1 shows start, 2 enables stop, 3
                // enables start. Any other value sends nothing.
                int data = intent.getIntExtra("Parameter1", 0);
                if (data == 1)
                    BroadcastHelper.sendBroadcast(context, new Intent("UHM.ACTION_SHOW_S1_SERVICE_START"));
                else if (data == 0)
                    BroadcastHelper.sendBroadcast(context, new Intent("UHM.ACTION_SHOW_S1_SERVICE_STOP"));
                else if (data == 2)
                    BroadcastHelper.sendBroadcast(context, new Intent("UHM.ACTION_ENABLE_S1_SERVICE_STOP"));
                else if (data == 3)
                    BroadcastHelper.sendBroadcast(context, new Intent("UHM.ACTION_ENABLE_S1_SERVICE_START"));
            }if (action.equalsIgnoreCase("kr.co.s1.safeservice.sos.contactlist.request")) {
                // This branch belongs to a separate if that is tested after the notify and
                // response chain. Because every action string is different, each intent still
                // triggers at most one broadcast.
                BroadcastHelper.sendBroadcast(context, new Intent("UHM.ACTION_SEND_S1_CONTACT_INFO"));

            } else if (action.equalsIgnoreCase("kr.co.s1.safeservice.sos.settinginfo.request")) {
                // No extras are read from request actions. Each outgoing intent carries only its
                // action name.
                BroadcastHelper.sendBroadcast(context, new Intent("UHM.ACTION_SEND_S1_SETTING_INFO"));
            } else if (action.equalsIgnoreCase("kr.co.s1.safeservice.sos.open.request")) {
                BroadcastHelper.sendBroadcast(context, new Intent("UHM.ACTION_SHOW_SOS_PAGE"));
            }

        }

    }
}
