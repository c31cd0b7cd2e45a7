/*
 * Watches content changes and, when one falls under the EAS policy URI, waits three seconds and
 * then sends every EAS account's policy to the provider. Each new change cancels the pending timer
 * and starts another, so a burst of changes leads to a single send. The send reads each account's
 * policy, stores its JSON in a fresh map keyed by account id, publishes that map to
 * mEasAccountPolicySet and passes the collected message params to SAEmailProviderImpl.
 * isAppliedDeviceEncryption reads the last published map, so it returns false until a send has
 * finished.
 */
package com.samsung.accessory.saproviders.saemail.observer;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.samsung.accessory.saproviders.saemail.SAEmailConfig;
import com.samsung.accessory.saproviders.saemail.backend.SAEmailDataEmail;
import com.samsung.accessory.saproviders.saemail.backend.SAEmailNotiLogs;
import com.samsung.accessory.saproviders.saemail.backend.SAEmailProviderImpl;
import com.samsung.accessory.saproviders.saemail.backend.SAEmailUtils;
import com.samsung.accessory.saproviders.saemail.datamodel.SAEmailJsonDM_DeviceToGear;
import com.samsung.accessory.saproviders.saemail.datamodel.SAEmailJsonDM_GearAndDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SAEmailEASPolicyCheckObserver extends ContentObserver {

    /**
     * mDelayTask and mTimer hold the pending delayed send; both are read and replaced only while
     * holding this observer's monitor.
     */
    private TimerTask mDelayTask = null;
    private Timer mTimer = null;

    private static final String TAG = "SAEmailEASPolicyCheckObserver";
    private Context mContext;
    /**
     * Static, so its value is shared by every instance; it is set when no map has been published
     * yet and cleared once an account has been queued.
     */
    private static boolean initialCheck = false;

    /**
     * Account id to policy JSON string, replaced as a whole by sendPolicy and read by
     * isAppliedDeviceEncryption; volatile so a reader on another thread sees the completed map.
     */
    private volatile Map<Integer, String> mEasAccountPolicySet;

    public SAEmailEASPolicyCheckObserver(Handler handler, Context context) {
        super(handler);
        mContext = context;
    }

    /**
     * Only delegates; the overload taking a Uri does the filtering and scheduling.
     */
    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {

        // contains() also matches URIs that extend the policy URI, such as ones with an appended
        // id; every other URI is ignored.
        if (uri.toString().contains(SAEmailConfig.NEW_EMAIL.POLICY.CONTENT_URI().toString())) {
            SAEmailNotiLogs.LogI(TAG, "changed Uri " + uri);
            // Restart the delay so that bursts of changes result in a single send
            synchronized (this) {
                // A cancelled Timer cannot schedule again, so a new one is created each time; for
                // example, changes at 0 s and 1 s produce one send at about 4 s.
                if(mTimer != null) mTimer.cancel();
                mTimer = new Timer();
                mDelayTask = new TimerTask() {
                    @Override
                    public void run() {
                        synchronized (SAEmailEASPolicyCheckObserver.this) {
                            // A task that started running just as a newer change replaced it sees
                            // it is stale and returns without sending; clearing the fields lets
                            // the next change start cleanly.
                            if (mDelayTask != this) return;
                            mDelayTask = null;
                            mTimer = null;
                        }
                        SAEmailNotiLogs.LogI(TAG, "Timer Expired");
                        // Called outside the lock so the monitor is not held while the work is
                        // handed off.
                        sendPolicy();
                    }
                };
                mTimer.schedule(mDelayTask, 3000);
            }
        }
    }

    /**
     * Returns true at the first account whose stored policy has requireDeviceEncryption set to
     * true. A policy string that fails to parse is logged and skipped, and the loop moves on to
     * the next account.
     */
    public boolean isAppliedDeviceEncryption(){
        boolean isDeviceEncryption = false;

        if(mEasAccountPolicySet == null || mEasAccountPolicySet.size() == 0){
            return false;
        }

        Set<Integer> accountKeySet = mEasAccountPolicySet.keySet();
        if(accountKeySet == null || accountKeySet.size() == 0){
            return false;
        }

        // Iteration order over the keys is unspecified, which does not matter because any single
        // match decides the result.
        for(int accountkey : accountKeySet){
            String policyString = mEasAccountPolicySet.get(accountkey);
            try {
                JSONObject policy = new JSONObject(policyString);
                if (policy.has("requireDeviceEncryption")
                        && policy.getBoolean("requireDeviceEncryption")) {
                    SAEmailNotiLogs.LogI(TAG, "requireDeviceEncryption is true");
                    isDeviceEncryption = true;
                    return isDeviceEncryption;
                }
            } catch (JSONException e) {
                SAEmailNotiLogs.LogE(TAG, "isAppliedDeviceEncryption() : " + e.getMessage());
            }
        }
        SAEmailNotiLogs.LogI(TAG, "requireDeviceEncryption is false");
        return isDeviceEncryption;
    }

    public void sendPolicy() {
        SAEmailUtils.runAsync(new Runnable() {
            @Override
            public void run() {

                // A new map is built on every run and published once it is complete.
                // Because it starts empty, the comparison branch below never finds an
                // earlier entry, so every account with a policy is sent again on each run.
                final Map<Integer, String> policySet = new ConcurrentHashMap<Integer, String>();
                if(mEasAccountPolicySet == null){
                    initialCheck = true;
                }

                SAEmailDataEmail dataEmail = new SAEmailDataEmail(mContext);
                List<Integer> accountList = dataEmail.getEasAccountIds();
                List<SAEmailJsonDM_GearAndDevice.ITPolicyIndMessageParam> messageParamList =
                        new ArrayList<SAEmailJsonDM_GearAndDevice.ITPolicyIndMessageParam>();

                for (int AccountId : accountList) {

                    SAEmailNotiLogs.LogI(TAG, "account list size : " + accountList.size() + " account key " + AccountId);
                    SAEmailJsonDM_DeviceToGear.PolicyDataSet policyDataSet = dataEmail.getAccountEASpolicy(AccountId);
                    // Accounts without a policy are left out of the map, so
                    // isAppliedDeviceEncryption never considers them.
                    if(policyDataSet == null) continue;

                    try{
                        if(!initialCheck && policySet.get(AccountId) != null) {
                            if(!policySet.get(AccountId).equalsIgnoreCase(policyDataSet.toJSON().toString())) {
                                policySet.remove(AccountId);
                                policySet.put(AccountId, policyDataSet.toJSON().toString());

                                SAEmailJsonDM_GearAndDevice.ITPolicyIndMessageParam policyMessageParam =
                                        new SAEmailJsonDM_GearAndDevice.ITPolicyIndMessageParam(
                                                AccountId, policyDataSet, dataEmail.getAccountNamebyId(AccountId));
                                messageParamList.add(policyMessageParam);
                            }
                        }
                        else{
                            // Stores the policy JSON and queues a message carrying the account's
                            // name.
                            policySet.put(AccountId, policyDataSet.toJSON().toString());

                            SAEmailJsonDM_GearAndDevice.ITPolicyIndMessageParam policyMessageParam =
                                    new SAEmailJsonDM_GearAndDevice.ITPolicyIndMessageParam(
                                            AccountId, policyDataSet, dataEmail.getAccountNamebyId(AccountId));
                            messageParamList.add(policyMessageParam);
                            initialCheck = false;
                        }
                    }
                    catch(JSONException e){
                        // A JSON failure drops only this account; the remaining accounts are still
                        // processed.
                        SAEmailNotiLogs.LogE(TAG, e.getMessage());
                    }
                }
                // Published even when empty; if every account has been removed,
                // isAppliedDeviceEncryption then returns false.
                mEasAccountPolicySet = policySet;
                // Nothing is sent when no account has a policy; if the provider instance is null
                // the batch is dropped, but the map above is still updated.
                if(messageParamList.size() > 0){
                    SAEmailProviderImpl emailProviderImpl = SAEmailProviderImpl.getInstance();
                    if (emailProviderImpl != null) {
                        emailProviderImpl.sendEASPolicyData(messageParamList);
                    }
                }
            }
        });
    }

    /**
     * Returning true lets changes this observer reports about itself reach onChange too.
     */
    @Override
    public boolean deliverSelfNotifications() {
        return true;
    }
}
