/*
 * Routes a contact-related broadcast to the contact provider agent. onReceive points the intent at
 * SAContactB2ContactProviderImpl and requests that agent from SAAgentV2. In the callback it picks
 * a branch from the intent's "URI" extra, its "buddy_data" extra or its action, and each matched
 * branch hands the intent to the agent's onStartCommand. Raw contact changes take an extra step:
 * the last sync timestamps are read from preferences, and a worker thread asks CheckNeedToSync
 * whether a sync is due before forwarding.
 */
package com.samsung.accessory.goproviders.sacontact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.samsung.accessory.goproviders.sacontact.db.SAContactDBContract;
import com.samsung.accessory.goproviders.sacontact.sdk.SAProfileLoader;
import com.samsung.accessory.goproviders.sacontact.utils.SAContactB2Constants;
import com.samsung.accessory.goproviders.sacontact.utils.SAContactB2LogUtil;
import com.samsung.accessory.goproviders.sacontact.utils.SAContactB2PermissionsNoti;
import com.samsung.accessory.goproviders.sacontact.utils.SAContactB2Utils;
import com.samsung.android.sdk.accessory.SAAgentV2;

public class SAContactB2DataChangeReceiver extends BroadcastReceiver {
    private static final String TAG = "SAContactDataChange";

    @Override
    public void onReceive(final Context context, final Intent intent) {


        // The class is set before the asynchronous agent request, so the intent the callback later
        // forwards already names the provider implementation.
        intent.setClass(context, SAContactB2ContactProviderImpl.class);

        // The agent is requested with the application context, and all routing happens in the
        // callback. If the request fails, only onError runs and the intent is never forwarded.
        SAAgentV2.requestAgent(context.getApplicationContext(), SAContactB2ContactProviderImpl.class.getName(), new SAAgentV2.RequestAgentCallback() {
            @Override
            public void onAgentAvailable(SAAgentV2 agent) {
                SAContactB2ContactProviderImpl SAContactProviderImpl = (SAContactB2ContactProviderImpl) agent;
                // The intent is routed by its content only when the permission check returns true.
                // Otherwise it goes unchanged to onStartCommand in the else branch below.
                if (null != intent && SAContactB2PermissionsNoti.startNotificationForPermissionCheck(context)) {
                    if (intent.hasExtra("URI")) {
                        Uri uri = (Uri) intent.getParcelableExtra("URI");
                        if (uri != null) {
                            SAContactB2LogUtil.secF(TAG, "----onReceive----" + uri.toString());
                            // The URI branches are tested in order using contains on the string
                            // form, so the first constant found inside the URI wins. A URI that
                            // matches none of them falls through, and nothing is forwarded or
                            // logged.
                            if (uri.toString().contains(SAContactB2Constants.LOGS_URI.toString())) {
                                try {
                                    SAContactProviderImpl.onStartCommand(intent);
                                } catch (SecurityException e) {
                                    // A SecurityException from the agent is logged and swallowed,
                                    // so the receiver still returns normally. The guarded calls
                                    // below follow the same pattern.
                                    SAContactB2LogUtil.secE(TAG, "Security Exception can be occured while update GearManager.");
                                }
                            } else if (uri.toString().contains(SAContactB2Constants.URI_EMERGENCY_CONTACTS.toString())) {
                                try {
                                    SAContactProviderImpl.onStartCommand(intent);
                                } catch (SecurityException e) {
                                    SAContactB2LogUtil.secE(TAG, "Security Exception can be occured while update GearManager.");
                                }
                            } else if (uri.toString().contains(SAContactB2Constants.URI_RAW_CONTACTS.toString())) {
                                // When a cache DB is supported, a clone of the intent with its URI
                                // replaced by the cache DB contacts URI is forwarded first. The
                                // original intent keeps the raw contacts URI for the sync path
                                // below.
                                if (SAContactB2Utils.isSupportCacheDB()) {
                                    Intent cacheDBIntent = (Intent) intent.clone();
                                    cacheDBIntent.putExtra("URI", SAContactB2Constants.URI_CACHE_DB_CONTACTS);
                                    SAContactProviderImpl.onStartCommand(cacheDBIntent);
                                }
                                SharedPreferences preferences = context.getSharedPreferences("skipped_contacts_preference", Context.MODE_PRIVATE);
                                // Both timestamps default to 0 when never stored. They are read
                                // here on the receiver thread and captured as finals by the
                                // worker.
                                final long gearSyncTimeStamp = preferences.getLong("lastUpdatedTime", 0);
                                final long gearSyncTimeStampProfile = preferences.getLong("lastUpdatedTime_profile", 0);
                                // getInstance is given the context here on this thread, before the
                                // worker thread fetches the instance through
                                // getInstanceWithNoContext.
                                CheckNeedToSync.getInstance(context);
                                // The sync decision runs off the receiver thread. The original
                                // intent is forwarded only when startServiceIfNeeded returns true.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (CheckNeedToSync.getInstanceWithNoContext().startServiceIfNeeded(gearSyncTimeStamp, gearSyncTimeStampProfile)) {
                                            SAContactB2LogUtil.secF(TAG, "Start Contacts Sync");
                                            try {
                                                SAContactProviderImpl.onStartCommand(intent);
                                            } catch (SecurityException e) {
                                                SAContactB2LogUtil.secE(TAG, "Security Exception can be occured while update GearManager.");
                                            }
                                        } else {
                                            SAContactB2LogUtil.secF(TAG, "Do Not Contacts Sync");
                                        }
                                    }
                                }, "THR:SAContactB1Sync").start();
                            } else if ((uri.toString().contains(SAContactB2Constants.SHOW_MESSAGE_LOGS_URI.toString()))) {
                                try {
                                    SAContactProviderImpl.onStartCommand(intent);
                                } catch (SecurityException e) {
                                    SAContactB2LogUtil.secE(TAG, "Security Exception can be occured while update GearManager.");
                                }
                            } else if ((uri.toString().contains(SAContactDBContract.RawContacts.CONTENT_URI.toString()))) {
                                try {
                                    SAContactProviderImpl.onStartCommand(intent);
                                } catch (SecurityException e) {
                                    SAContactB2LogUtil.secE(TAG, "Security Exception can be occured while update GearManager.");
                                }
                            } else if ((uri.toString().contains(SAProfileLoader.PROFILE_SINGLE_URI.toString()))) {
                                try {
                                    SAContactProviderImpl.onStartCommand(intent);
                                } catch (SecurityException e) {
                                    SAContactB2LogUtil.secE(TAG, "Security Exception can be occured while update GearManager.");
                                }
                            }
                        } else {
                            // An intent whose "URI" extra is present but null is logged and not
                            // forwarded.
                            SAContactB2LogUtil.secF(TAG, "----uri is null----");
                        }
                    } else if (intent.hasExtra("buddy_data")) {
                        SAContactB2LogUtil.secF(TAG, "----onReceive buddy data---- " + intent.getStringExtra("buddy_data"));
                        try {
                            SAContactProviderImpl.onStartCommand(intent);
                        } catch (SecurityException e) {
                            SAContactB2LogUtil.secE(TAG, "Security Exception can be occured while update GearManager.");
                        }
                    } else if ("com.samsung.accessory.goproviders.action.START_MOVE_CONTACTS".equals(intent.getAction())) {
                        String account_name = intent.getStringExtra("account_name");
                        String account_type = intent.getStringExtra("account_type");
                        SAContactB2LogUtil.secF(TAG, "----onReceive ACTION_START_MOVE_CONTACTS ----");
                        intent.putExtra("account_name", account_name);
                        intent.putExtra("account_type", account_type);
                        try {
                            SAContactProviderImpl.onStartCommand(intent);
                        } catch (SecurityException e) {
                            SAContactB2LogUtil.secE(TAG, "Security Exception can be occured while update GearManager.");
                        }
                    } else {
                        // An intent matching none of the cases is logged and not passed to the
                        // agent.
                        SAContactB2LogUtil.secF(TAG, "----no extra found----");
                        return;
                    }
                } else {
                    // Without the permissions the agent's onStartCommand releases it.
                    SAContactProviderImpl.onStartCommand(intent);
                }
            }

            @Override
            public void onError(int i, String s) {
                // A failed agent request is only logged; the broadcast is not retried.
                SAContactB2LogUtil.secF(TAG, "ERROR _____" + s);
            }
        });


    }
}
