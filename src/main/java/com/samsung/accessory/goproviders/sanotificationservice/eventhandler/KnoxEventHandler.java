/*
 * Tracks a per-user notification sanitize policy from a policy-changed broadcast, and at startup
 * asks matching user profiles for their settings. Construction walks the device's user profiles
 * and broadcasts one plugin-change Intent for each profile whose id passes PersonaManagerFactory's
 * isKnoxUser check. Later, onReceivedEvent reads the policy and user id from the Intent and stores
 * the flag in DeviceStatus. When the policy is "true", it also posts a REMOVE_USER_ID event on the
 * default EventBus.
 */
package com.samsung.accessory.goproviders.sanotificationservice.eventhandler;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.os.UserHandle;
import android.os.UserManager;
import android.text.TextUtils;

import com.samsung.accessory.goproviders.sanotificationservice.data.DeviceStatus;
import com.samsung.accessory.goproviders.sanotificationservice.define.constant.Constants;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.event.ScheduleEvent;
import com.samsung.accessory.goproviders.sanotificationservice.log.NSLog;
import com.samsung.android.app.watchmanager.plugin.libfactory.knox.PersonaManagerFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.userhandle.UserHandleFactory;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class KnoxEventHandler implements EventCallback {
    private static final String TAG = "KnoxEventHandler";

    private final String STR_PERSONAL_ID = "personaId";
    private final String STR_POLICY = "policy";

    /**
     * Broadcasting happens in the constructor, so it runs each time an instance is created, before
     * any event is handled.
     */
    KnoxEventHandler(Context context) {
        sendNotiForKnoxContainer(context);
    }

    @Override
    public void onReceivedEvent(Message msg) {
        Intent intent = (Intent)msg.obj;
        String action = intent.getAction();

        // Comparing from the constant side keeps a null action from throwing; null and other
        // actions are only logged.
        if("samsung.knox.intent.action.NOTIFICATION_POLICY_CHANGED".equals(intent.getAction())){
            processNotiPolicyChanged(intent);
        }
        else{
            NSLog.w(TAG, "onReceivedEvent", "not defined action. action: " + action);
        }
    }

    private void processNotiPolicyChanged(Intent intent) {
        String policy = intent.getStringExtra(STR_POLICY);
        int userId = intent.getIntExtra(STR_PERSONAL_ID, -1);

        // A missing user id extra defaults to -1, and handling stops with nothing stored.
        if(userId == -1){
            NSLog.e(TAG, "processNotiPolicyChanged", "Invalid uid");
            return;
        }

        NSLog.d(TAG, "processNotiPolicyChanged", "userId: "+ userId +", policy: " + policy);

        // An empty or absent policy leaves the stored flag unchanged.
        if(!TextUtils.isEmpty(policy)) {
            checkPolicyAndPushFwdScheduler(policy, userId);
        }
    }

    private void checkPolicyAndPushFwdScheduler(String policy, int userId) {
        // Exact, case-sensitive match: only "true" sets the flag and posts REMOVE_USER_ID with the
        // user id; "TRUE" or "false" clear the flag and post nothing.
        if(policy.equals("true")){
            DeviceStatus.getInstance().setKnoxSanitizePolicy(userId, true);

            ScheduleEvent scheduleEvent = new ScheduleEvent(Constants.SchedulerEventType.REMOVE_USER_ID, userId);
            EventBus.getDefault().post(scheduleEvent);
        }else{
            DeviceStatus.getInstance().setKnoxSanitizePolicy(userId, false);
        }
    }

    private void sendNotiForKnoxContainer(Context context){
        // UserManager.getUserProfiles exists from API 21, so older devices skip the request
        // entirely.
        if (Build.VERSION.SDK_INT >= 21) {
            UserManager um = (UserManager)context.getSystemService(Context.USER_SERVICE);
            List<UserHandle> userList = um.getUserProfiles();
            if(userList != null){
                for (UserHandle user : userList) {
                    int userId = UserHandleFactory.get().getIdentifier(user);
                    if (PersonaManagerFactory.get().isKnoxUser(userId)) {
                        Intent knoxNotiIntent = new Intent("com.samsung.android.plugin.ACTION_PLUGIN_CHANGE_NOTI");
                        // One broadcast per matching profile; two matching profiles send the same
                        // Intent twice, since it carries no user id.
                        BroadcastHelper.sendBroadcast(context, knoxNotiIntent);
                        NSLog.i(TAG, "sendNotiForKnoxContainer", "request Knox setting values: " + userId);
                    }
                }
            }
        }
    }
}
