/*
 * Routes capability messages between the wearable, the wearable manager and the health app, with
 * parseIncomingMessage as the entry point. Messages addressed to the wearable manager get a
 * locally built reply from getWdWmCapability. Request messages arriving while the health app's
 * version code is at or below 3899999 are echoed back to the wearable with that version stamped
 * in. Everything else is forwarded to the health app, either over the session-based connectivity
 * library with the type, sender and receiver fields rewritten, or as an Intent handed to
 * IntentDataConnection. Replies to the wearable go through the strategy that
 * HealthServiceMessageActionContext creates.
 */
package com.samsung.accessory.goproviders.shealthproviders.sync;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.samsung.accessory.goproviders.shealthproviders.capability.ManagerToShealthCapability;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.SACapability;
import com.samsung.accessory.goproviders.shealthproviders.device.DeviceInfo;
import com.samsung.accessory.goproviders.shealthproviders.device.connection.ConnectionMonitorInternal;
import com.samsung.accessory.goproviders.shealthproviders.healthconnectivity.SessionManager;
import com.samsung.accessory.goproviders.shealthproviders.mobileconnection.IntentDataConnection;
import com.samsung.accessory.goproviders.shealthproviders.sync.protocolstrategy.HealthServiceMessageActionContext;
import com.samsung.accessory.goproviders.shealthproviders.util.FunctionUtil;
import com.samsung.accessory.goproviders.shealthproviders.util.GearTypeFinder;
import com.samsung.accessory.goproviders.shealthproviders.util.WLOG;
import com.samsung.accessory.goproviders.shealthproviders.view.ShealthProvidersApplication;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CapabilitySyncConnector 
{
    private final static String TAG = "SHealth_Provider - CapabilitySyncConnector";
    /**
     * Created on the first getWdWmCapability call and shared by every later call, since it is
     * static.
     */
    private static SharedPreferences mSharedPreferences = null;
    /**
     * Main-thread handler, created on first need and then reused by all instances.
     */
    private static Handler mHandler;
    public CapabilitySyncConnector()
    {
    }

    /**
     * capaData is the parsed form of data; the raw data string is what gets forwarded to the
     * health app, while the early reply to the wearable serializes capaData instead.
     */
    public void parseIncomingMessage(SACapability capaData, String data)
    {

        String capabilityType = capaData.getCapability_type();
        String receiver = capaData.getReceiver();
        String sender = capaData.getReceiver();


        WLOG.i(TAG, "[CAPA_FLOW] parseIncomingMessage() : CapabilityType = " + capabilityType);
        WLOG.i(TAG, "[CAPA_FLOW] parseIncomingMessage() : Receiver = " + receiver);

        // Wearable-manager traffic is answered locally and never reaches the health app; a null
        // capability type falls through to the else branch.
        if(capabilityType != null && "wearable_manager".equals(receiver))
        {
            onWmCapabilityReceived(capaData);
        }
        else
        {
            // Some senders carry their type in message_type rather than capability_type; that
            // value then drives both the version check and the Intent action used when forwarding.
            if(TextUtils.isEmpty(capabilityType))
            {
                capabilityType = capaData.getMessage_type();
                WLOG.w(TAG, "[CAPA_FLOW] parseIncomingMessage() : Set MessageType = " + capabilityType);
            }

            // For this wearable type only, an upgrade check is posted to the main thread; it runs
            // later and does not hold up the forwarding below.
            if(GearTypeFinder.getInstance().getWearableType() == 10032)
            {
                if (mHandler == null) mHandler = new Handler(Looper.getMainLooper());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        WLOG.i(TAG, "[CAPA_FLOW] parseIncomingMessage() : Run on Capability flow");
                        IntentDataConnection.checkUpgrade();
                    }
                });
            }

        // SHealth Min Version Check..
        if("com.samsung.shealth.REQUEST_CAPABILITY".equals(capabilityType) || "com.samsung.wearable.app.shealth.REQUEST_CAPABILITY".equals(capabilityType))
        {
            int shealthVersion = FunctionUtil.getSHealthVersionCode();

            // Example: a version code of 3899999 takes this path and the request is bounced back,
            // while 3900000 goes on to sendDataToSHealth; a non-positive code, which
            // getWdWmCapability reports as uninstalled, also lands here.
            if(shealthVersion <=  3899999)
            {
                WLOG.w(TAG, "[CAPA_FLOW] parseIncomingMessage() : SHealth Version under is 4.0. Send data back to Wearable.");

                String responseType = null;
                // The first request type is answered by rewriting capability_type, the second by
                // rewriting message_type under the android.app response name, so the reply changes
                // the same field the request used.
                if("com.samsung.shealth.REQUEST_CAPABILITY".equals(capabilityType))
                {
                    responseType = "com.samsung.shealth.RESPONSE_CAPABILITY";
                    capaData.setCapability_type("com.samsung.shealth.RESPONSE_CAPABILITY");
                }
                else if("com.samsung.wearable.app.shealth.REQUEST_CAPABILITY".equals(capabilityType))
                {
                    responseType = "com.samsung.android.app.shealth.RESPONSE_CAPABILITY";
                    capaData.setMessage_type("com.samsung.android.app.shealth.RESPONSE_CAPABILITY");
                }

                capaData.setShealth_version(shealthVersion);

                Gson gson = new Gson();
                String capability = gson.toJson(capaData);

                sendDataToWearable(responseType, capability);
                // Returning here keeps the request from also being forwarded to the health app.
                return;
            }
        }
            sendDataToSHealth(capabilityType, data);
        }
    }

    /**
     * Builds the wearable-manager capability reply as JSON, with fixed sender, receiver, OS and
     * feature flags plus the health app's install status and version code; as a side effect the
     * status is written synchronously, via commit, under health_status in the default shared
     * preferences.
     */
    public static String getWdWmCapability(String capabilityType)
    {
        WLOG.i(TAG, "[CAPA_FLOW] getWdWmCapability() : CapabilityType = " + capabilityType);
        SACapability wdWmCapability = new SACapability();
        wdWmCapability.setCapability_type(capabilityType);
        wdWmCapability.setSender("wearable_manager");
        wdWmCapability.setReceiver("wearable");
        wdWmCapability.setOs("android");
        JSONObject feature = new JSONObject();
        try{
            feature.put("notification", true);
            feature.put("storeLink", true);
            feature.put("tileViewer", true);
        } catch(JSONException ex)
        {
            WLOG.e(TAG,ex.getMessage());
        }
        wdWmCapability.setMessage_feature(feature.toString());
        if(mSharedPreferences == null)
        {
            mSharedPreferences  = PreferenceManager.getDefaultSharedPreferences(ShealthProvidersApplication.getAppContext());
        }

        int version = FunctionUtil.getSHealthVersionCode();

        // A positive version code counts as installed and zero or below as uninstalled; the raw
        // code is copied into health_version either way.
        if(version > 0)
        {
            wdWmCapability.setStatus("installed");
            mSharedPreferences.edit().putString("health_status", "installed").commit();
        }
        else
        {
            wdWmCapability.setStatus("uninstalled");
            mSharedPreferences.edit().putString("health_status", "uninstalled").commit();
        }

        wdWmCapability.setHealth_version(version);

        GsonBuilder builder = new GsonBuilder();
        // With version 1.2 set, Gson leaves out any field marked @Since with a higher version, so
        // the output shape follows SACapability's annotations.
        Gson gson = builder.setVersion(1.2).create();
        String capability = gson.toJson(wdWmCapability);

        return capability;
    }

    private void onWmCapabilityReceived(SACapability capaData)
    {
        WLOG.i(TAG, "[CAPA_FLOW] onWmCapabilityReceived()");
        // Only a REQUEST_CAPABILITY from the manager is answered; any other manager capability
        // type leaves nothing but the log line above.
        String requestDevice = capaData.getCapability_type();

        if( "com.samsung.shealth.REQUEST_CAPABILITY".equals(requestDevice))
        {
            sendDataToWearable("com.samsung.shealth.RESPONSE_CAPABILITY", getWdWmCapability("com.samsung.shealth.RESPONSE_CAPABILITY"));
        }
    }

    /**
     * type is the capability or message type chosen in parseIncomingMessage, and capabilityInfo is
     * the raw JSON text received.
     */
    private void sendDataToSHealth(String type, String capabilityInfo)
    {
        WLOG.i(TAG, "[CAPA_FLOW] sendDataToSHealth() : CapabilityInfo = ");
        if(FunctionUtil.isSupportHealthConnectivity())
        {
            try
            {
                // If capabilityInfo is not a JSON object, the JSONException handler below aborts
                // the send entirely.
                JSONObject gearData = new JSONObject(capabilityInfo);

                // Both the android.app and wearable.app names are mapped to the shared
                // com.samsung.shealth type, and sender and receiver are set by which side the name
                // belongs to; any other type leaves the fields unchanged.
                switch (type)
                {
                    case "com.samsung.android.app.shealth.REQUEST_CAPABILITY" :
                        gearData.put("capability_type", "com.samsung.shealth.REQUEST_CAPABILITY");
                        gearData.put("sender", "shealth");
                        gearData.put("receiver", "wearable");
                        break;
                    case "com.samsung.android.app.shealth.RESPONSE_CAPABILITY" :
                        gearData.put("capability_type", "com.samsung.shealth.RESPONSE_CAPABILITY");
                        gearData.put("sender", "shealth");
                        gearData.put("receiver", "wearable");
                        break;
                    case "com.samsung.wearable.app.shealth.REQUEST_CAPABILITY" :
                        gearData.put("capability_type", "com.samsung.shealth.REQUEST_CAPABILITY");
                        gearData.put("sender", "wearable");
                        gearData.put("receiver", "shealth");
                        break;
                    case "com.samsung.wearable.app.shealth.RESPONSE_CAPABILITY" :
                        gearData.put("capability_type", "com.samsung.shealth.RESPONSE_CAPABILITY");
                        gearData.put("sender", "wearable");
                        gearData.put("receiver", "shealth");
                    default :
                        break;
                }

                capabilityInfo = gearData.toString();

                WLOG.i(TAG, "[CAPA_FLOW] sendDataToSHealth() : Fixed capabilityInfo = ");

            } catch (JSONException e)
            {
                e.printStackTrace();
                return;
            }

            List<DeviceInfo > deviceInfoList = ConnectionMonitorInternal.getInstance().getConnectedDeviceList();

            // Exactly one connected device is supported; a missing, empty or larger list is
            // rejected here.
            if(deviceInfoList == null || deviceInfoList.size() != 1)
            {
                WLOG.e(TAG, "Invalid device size. This manager support only 1 device");
                return;
            }
            ManagerToShealthCapability.checkAndSendCapability();

            // The rewritten JSON goes to the single connected device's id; result is only logged,
            // so a failed send is not retried.
            boolean result = SessionManager.getInstance().sendCapability(SessionManager.CapabilityPassType.DEVICE_HEALTH, deviceInfoList.get(0).getId(), capabilityInfo);


            WLOG.i(TAG, "[CAPA_FLOW] This device support Connectivity lib. getId() : "
                    + FunctionUtil.getUnidentifiableString(deviceInfoList.get(0).getId()) + ", result : " + result);
        }
        else
        {
            WLOG.i(TAG, "[CAPA_FLOW] Not support health connectivity");
            // Without connectivity support the JSON is sent unmodified, with the original type as
            // the Intent action.
            Intent intent = new Intent(type);
            intent.putExtra("CAPABILITY_INFO", capabilityInfo);
            IntentDataConnection.sendDataToSHealth(intent);
        }
    }

    private void sendDataToWearable(String type, String capabilityInfo)
    {
        WLOG.i(TAG, "[CAPA_FLOW] sendDataToWearable() : CapabilityInfo = " + capabilityInfo);
        // The response type becomes the Intent action, and the payload travels under the same
        // CAPABILITY_INFO extra used toward the health app.
        Intent intent = new Intent(type);
        intent.putExtra("CAPABILITY_INFO", capabilityInfo);

        HealthServiceMessageActionContext healthServiceMessageActionContext=
                new HealthServiceMessageActionContext();
        healthServiceMessageActionContext.createStrategy();

        // If createStrategy leaves no strategy, the message is dropped without any log entry;
        // otherwise the strategy receives the Intent first and sendMessageToProvider is called
        // afterward.
        if(healthServiceMessageActionContext.actionStrategy != null)
        {
            healthServiceMessageActionContext.actionStrategy.execute(intent, ShealthProvidersApplication.getAppContext());
            healthServiceMessageActionContext.actionStrategy.sendMessageToProvider();
        }
    }
}
