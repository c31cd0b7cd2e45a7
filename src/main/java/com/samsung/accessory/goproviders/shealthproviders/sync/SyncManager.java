/*
 * Takes byte messages from a wearable connection, turns them into text and routes each one by its
 * shape to data adapters and connectors. In the other direction it turns Android intents into
 * outgoing messages on the same connection. Incoming bytes enter through incomingMessage. That
 * method either forwards compressed data unchanged to the mobile side or decodes it, then
 * parseIncomingMessage tries each known message shape in turn. The chosen adapter is kept in a
 * field, so incoming parsing and parseShealthCoachResponse share it. Every outgoing path ends in
 * one of the sendHealthResponseData overloads, which need the connection given to the constructor.
 */
package com.samsung.accessory.goproviders.shealthproviders.sync;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.ActionMessage;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.SACapability;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.SADeviceInfo;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.SADeviceInfoBody;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.WearableRequestData;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.WearableResponseData;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.gear1data.Gear1Message;
import com.samsung.accessory.goproviders.shealthproviders.dataparser.DataParserAdapter;
import com.samsung.accessory.goproviders.shealthproviders.mobileconnection.MobileConnectionManager;
import com.samsung.accessory.goproviders.shealthproviders.util.DataCompressor;
import com.samsung.accessory.goproviders.shealthproviders.util.GearTypeFinder;
import com.samsung.accessory.goproviders.shealthproviders.util.PerformanceLogUtil;
import com.samsung.accessory.goproviders.shealthproviders.util.ShealthProvidersSettingVariables;
import com.samsung.accessory.goproviders.shealthproviders.util.TypeTokenizer;
import com.samsung.accessory.goproviders.shealthproviders.util.WLOG;
import com.samsung.accessory.goproviders.shealthproviders.view.ShealthProvidersApplication;
import com.samsung.accessory.goproviders.shealthproviders.wearableconnection.WearableSAPDataConnection;
import com.samsung.accessory.goproviders.shealthproviders.wearableconnection.WearableSAPDataListener;
import com.samsung.accessory.goproviders.shealthproviders.wearablemessage.WearableMessageHeader;
import com.samsung.accessory.goproviders.shealthproviders.wearablemessage.WearableMessageManager;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Serves as the data listener of the wearable connection, so incomingMessage receives each payload
 * that arrives.
 */
public class SyncManager implements WearableSAPDataListener {

    private static final String TAG = "SHealth_Provider - SyncManager";

    /**
     * Holds the adapter picked most recently by parseIncomingMessage or parseShealthCoachResponse.
     * Nothing resets it between messages, so a step that does not reassign it uses the adapter
     * left by an earlier step or call.
     */
    private IDataAdapter mDataAdapter;
    private WearableSAPDataConnection mWearableSAPDataConnection;

    /**
     * Created on the first incoming message and reused for every later one.
     */
    private DataCompressor mDataCompressor;
    
    /**
     * Created on the first barometer status request and then reused, so any state it holds carries
     * over from one such request to the next.
     */
    BarometerStatusSyncConnector mBarometerStatusSyncConnector = null;

    /**
     * The connection receives failSyncData and every send; nothing reassigns it after
     * construction.
     */
    public SyncManager(WearableSAPDataConnection wearableSAPDataConnection) {
        mWearableSAPDataConnection = wearableSAPDataConnection;
    }

    /**
     * Decodes one payload and hands it to parseIncomingMessage. A compressed payload is forwarded
     * as raw bytes to the mobile side and is not parsed here, unless GearTypeFinder reports
     * wearable type 1002, in which case it is decompressed first. An uncompressed payload is read
     * as UTF-8 text. Any exception from decoding or parsing is caught and only printed, so one bad
     * message does not stop later ones.
     */
    @Override
    public void incomingMessage(byte[] byteMessage) {
        if (byteMessage == null) {
            WLOG.i(TAG, "incomingMessage() : data is null");
            return;
        }

        Object incomingMessage;
        try {
            // When the performance test flag is on, the payload length is logged for flow timing
            // before any decoding.
            if(ShealthProvidersSettingVariables.Performtest)PerformanceLogUtil.ManageFlowTimeDuration(1, byteMessage.length,false);
            if (mDataCompressor == null) {
            	mDataCompressor = new DataCompressor();
            }
            // checkCompress is given only the payload bytes, and its answer alone decides between
            // the compressed and plain paths.
            if (mDataCompressor.checkCompress(byteMessage)) { // if compressed data
            	int wearableType = GearTypeFinder.getInstance().getWearableType();
            	WLOG.i(TAG, "incomingMessage() : WearableType = " + wearableType);
            	// For any wearable type other than 1002 the bytes go out unchanged and the method
            	// returns, so none of the parsing below runs for them.
            	if(wearableType != 1002)
            	{
            		WLOG.i(TAG, "[WEARABLE_FLOW] incomingMessage() : [7] Receive compressed data");
                    MobileConnectionManager.getInstance().sendDataToShealth(byteMessage);
                    return;
            	}
            	incomingMessage = mDataCompressor.getCompressedMessage(byteMessage);
            } else {
            	incomingMessage = new String(byteMessage, "UTF-8");
            }
        
            // Catches a decompression that yields null; the UTF-8 branch always produces a string.
            if (incomingMessage == null) {
                WLOG.e(TAG, "incomingMessage() : IncomingMessage is Null");
                return;
            }

            // The full message text is logged only in test mode.
            if (ShealthProvidersSettingVariables.isIsTest()) {
                WLOG.i(TAG, "incomingMessage() : IncomingMessage = " + incomingMessage);
            }
            parseIncomingMessage(incomingMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tries the text against every message shape it knows. A top-level JSON array goes only to the
     * device info list path. Anything else runs six independent blocks in a fixed order; each
     * parses the same text with Gson into a different type and acts only when that type's key
     * field came out set. Each block has its own try, so a failure in one does not skip the rest.
     * The argument is cast to String throughout, so the caller must pass a String.
     */
    private void parseIncomingMessage(Object incomingMessage) {
        WLOG.i(TAG, "parseIncomingMessage()");

        Context appContext = ShealthProvidersApplication.getAppContext();

        // Starts true, so the object path runs for a JSON object, for any other JSON value and for
        // text that fails to tokenize. Only a top-level array switches to the list path.
        boolean isJson = true;
        try {
            Object jsonMessage = new JSONTokener((String)incomingMessage).nextValue();

            if (jsonMessage instanceof JSONObject) {
                WLOG.i(TAG, "parseIncomingMessage() : JSONObject type = " );
            } else if (jsonMessage instanceof JSONArray) {
                WLOG.i(TAG, "parseIncomingMessage() : JSONArray");
                isJson = false;
            } else {
                WLOG.e(TAG, "parseIncomingMessage() : Not JSONObject/JSONArray");
                // Reports the failed sync to the connection, but isJson stays true, so the object
                // blocks below still run on the same text.
                mWearableSAPDataConnection.failSyncData();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (isJson) {
            try {
                Type type = TypeTokenizer.WERABLEMESSAGE.getType();
                WearableMessageHeader wearableMessage = (WearableMessageHeader) new Gson().fromJson((String) incomingMessage, type);
                // The parsed header is stored on the factory singleton before the adapter is
                // fetched, and it is stored even when its message is null.
                DataAdapterFactory.getInstance().setWearableMessageHeader(wearableMessage);

                String msg = null;

                if (wearableMessage != null) {
                    msg = wearableMessage.getMessage();
                }
                // The adapter is fetched only when a message field is present. Otherwise
                // mDataAdapter keeps its earlier value, and that adapter still receives the header
                // whenever the header is non-null.
                if (type != null && msg != null) {
                    mDataAdapter = DataAdapterFactory.getInstance().getDataAdapter(TypeTokenizer.WERABLEMESSAGE);
                }
                if (mDataAdapter != null && wearableMessage != null) {
                    WLOG.i(TAG, "parseIncomingMessage() : [WEARABLE_MESSAGE] Message = " + msg);
                    mDataAdapter.adaptMessage(wearableMessage);
                }
            } catch (Exception e) {
                WLOG.e(TAG, "parseIncomingMessage() : [WEARABLE_MESSAGE] Exception = " + e.getMessage());
                e.printStackTrace();
            }

            try {
                // The same text is parsed again as a response. Gson fills only the fields whose
                // names match, so absent fields stay null.
                Type type = TypeTokenizer.RESPONSE.getType();
                WearableResponseData wearableResponseData = (WearableResponseData) new Gson().fromJson((String) incomingMessage, type);
                DataAdapterFactory.getInstance().setWearableResponseDataHeader(wearableResponseData);
                // This guard checks only that Gson returned an object, not that a response field
                // is set. The RESPONSE adapter is therefore fetched and called for any JSON object
                // text, and it replaces the adapter chosen by the block above.
                if (type != null) {
                    if (wearableResponseData != null) {
                        mDataAdapter = DataAdapterFactory.getInstance().getDataAdapter(TypeTokenizer.RESPONSE);
                    }
                }
                if (mDataAdapter != null && wearableResponseData != null) {

                    WLOG.i(TAG, "parseIncomingMessage() : [RESPONSE] ResponseMessage = " + wearableResponseData.getResponseMessage());
                    mDataAdapter.adaptMessage(wearableResponseData, this);
                }
            } catch (Exception e) {
                WLOG.e(TAG, "parseIncomingMessage() : [RESPONSE] Exception = " + e.getMessage());
                e.printStackTrace();
            }

            try {
                Type type = TypeTokenizer.REQUEST.getType();
                WearableRequestData wearableRequestData = (WearableRequestData) new Gson().fromJson((String) incomingMessage, type);
                if(wearableRequestData == null) {
                    WLOG.i(TAG, "parseIncomingMessage() wearableRequestData is null");
                } else {
                    DataAdapterFactory.getInstance().setWearableRequestData(wearableRequestData);

                    String requestMessage = null;
                    if (wearableRequestData != null) {
                        requestMessage = wearableRequestData.getRequestMessage();
                    }
                    // Barometer status requests bypass the factory and go to the reused connector.
                    // Every other request goes to the REQUEST adapter, with this manager passed
                    // along.
                    if("DATA_TYPE_GEAR2_TO_HOST_BAROMETER_STATUS_REQUEST".equals(requestMessage))
                    {
                        WLOG.i(TAG, "parseIncomingMessage() : [REQUEST] RequestMessage = " + requestMessage);

                        if(mBarometerStatusSyncConnector == null)
                        {
                            mBarometerStatusSyncConnector = new BarometerStatusSyncConnector();
                        }

                        mBarometerStatusSyncConnector.parseIncomingMessage(wearableRequestData);
                    } else {
                        if (type != null) {
                            if (wearableRequestData != null) {
                                mDataAdapter = DataAdapterFactory.getInstance().getDataAdapter(TypeTokenizer.REQUEST);
                            }
                        }
                        if (mDataAdapter != null && wearableRequestData != null) {
                            WLOG.i(TAG, "parseIncomingMessage() : [REQUEST] RequestMessage = " + requestMessage);
                            mDataAdapter.adaptMessage(wearableRequestData, this);
                        }
                    }
                }
            } catch (Exception e) {
                WLOG.e(TAG, "parseIncomingMessage() : [REQUEST] Exception = " + e.getMessage());
                e.printStackTrace();
            }

            try {
                Type type = TypeTokenizer.CAPABILITY.getType();
                SACapability saCapability = (SACapability) new Gson().fromJson((String) incomingMessage, type);
                if(saCapability == null) {
                    WLOG.i(TAG, "parseIncomingMessage() saCapability is null");
                } else {
                    String capability_type = null;
                    String message_type = null;
                    if (saCapability != null) {
                        capability_type = saCapability.getCapability_type();
                        message_type = saCapability.getMessage_type();
                    }
                    // A capability message needs at least one of capability type or message type
                    // to be non-empty. A new connector is built for each such message and gets
                    // both the parsed object and the raw text.
                    if (TextUtils.isEmpty(capability_type) && TextUtils.isEmpty(message_type)) {
                    } else {
                        CapabilitySyncConnector capabilitySyncConnector = new CapabilitySyncConnector();
                        capabilitySyncConnector.parseIncomingMessage(saCapability, (String) incomingMessage);
                    }
                }
            } catch (Exception e) {
                WLOG.e(TAG, "[CAPA_FLOW] parseIncomingMessage() : [CAPABILITY] Exception = " + e.getMessage());
                e.printStackTrace();
            }

            try {
                Type type = TypeTokenizer.ACTIONMESSAGE.getType();
                ActionMessage actionMessage = (ActionMessage) new Gson().fromJson((String) incomingMessage, type);
                String actionMessageType = null;

                if (actionMessage != null) {
                    actionMessageType = actionMessage.getAction_message_type();
                }
                // Only a non-null action message type marks the text as an action message; a new
                // connector handles each one.
                if (actionMessageType != null) {
                    WLOG.i(TAG, "parseIncomingMessage() : [ACTION_MESSAGE] ActionMessageType = " + actionMessageType);
                    ActionMessageConnector actionMessageConnector = new ActionMessageConnector();
                    actionMessageConnector.parseIncomingMessage(actionMessage);
                }
            } catch (Exception e) {
                WLOG.e(TAG, "parseIncomingMessage() : [ACTION_MESSAGE] Exception = " + e.getMessage());
                e.printStackTrace();
            }

            try {
                Type type = TypeTokenizer.GEAR1ANDROIDMESSAGE.getType();
                Gear1Message gear1AndroidMessage = (Gear1Message) new Gson().fromJson((String) incomingMessage, type);
                String requestMessage = null;
                String responseMessage = null;

                if (gear1AndroidMessage != null) {
                    requestMessage = gear1AndroidMessage.getRequestMessage();
                }
                if (gear1AndroidMessage != null) {
                    responseMessage = gear1AndroidMessage.getResponseMessage();
                }
                // Either a request or a response field is enough to treat the text as a Gear1
                // message. The connector is built with the application context and also gets the
                // raw text.
                if (requestMessage != null || responseMessage != null) {
                    WLOG.i(TAG, "parseIncomingMessage() : [GEAR1_ANDROID_MESSAGE] RequestMessage = " + requestMessage);
                    WLOG.i(TAG, "parseIncomingMessage() : [GEAR1_ANDROID_MESSAGE] ResponseMessage = " + responseMessage);
                    Gear1AndroidDataSyncConnector gear1AndroidDataSyncConnector =
                                new Gear1AndroidDataSyncConnector(appContext);
                    gear1AndroidDataSyncConnector.parseIncomingMessage(gear1AndroidMessage, incomingMessage);
                }
            } catch (Exception e) {
                WLOG.e(TAG, "parseIncomingMessage() : [GEAR1_ANDROID_MESSAGE] Exception = " + e.getMessage());
                e.printStackTrace();
            }
        } else {
            WLOG.i(TAG, "parseIncomingMessage() : JSONArray");
            try {
                Type type = TypeTokenizer.GEAR_A_MESSAGE.getType();
                // Parses the array as a list of device infos and stores it on the factory. The
                // GEAR_A_MESSAGE adapter is then fetched whether or not the list parsed.
                ArrayList<SADeviceInfo> saDeviceInfoList = (ArrayList<SADeviceInfo>) new Gson().fromJson((String) incomingMessage, type);
                DataAdapterFactory.getInstance().setSADeviceInfoList(saDeviceInfoList);

                mDataAdapter = DataAdapterFactory.getInstance().getDataAdapter(TypeTokenizer.GEAR_A_MESSAGE);
                // Only the first device info entry of the first list element is used, and the
                // whole raw text is set on it as its gear data. An empty list or an empty device
                // info list makes get(0) throw, and the catch below logs that.
                if (saDeviceInfoList != null && saDeviceInfoList.get(0) != null) {
                    WLOG.i(TAG, "parseIncomingMessage() : [GEAR_A_MESSAGE] DeviceInfo List");
                    SADeviceInfoBody deviceInfo = saDeviceInfoList.get(0).getDevice_info().get(0);
                    deviceInfo.setGearData((String) incomingMessage);
                    WLOG.i(TAG, "parseIncomingMessage() : [GEAR_A_MESSAGE] Response = " + deviceInfo.getResponseMessage());
                    if (mDataAdapter != null) {
                        mDataAdapter.adaptMessage(deviceInfo, this);
                    }
                }
            } catch (Exception e) {
                WLOG.e(TAG, "parseIncomingMessage() : [GEAR_A_MESSAGE] Exception = " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes a coach response intent to the current adapter. The adapter kept from earlier parsing
     * is reused only if it is a DataParserAdapter. Otherwise the factory picks one from the
     * intent, and that adapter replaces the stored one for later calls.
     */
    public void parseShealthCoachResponse(Intent actionIntent) {
        WLOG.i(TAG, "parseShealthCoachResponse()");

        if ((mDataAdapter == null) || !(mDataAdapter instanceof DataParserAdapter)) {
            WLOG.w(TAG, "parseShealthCoachResponse() : mDataAdapter is invalid");
            mDataAdapter = DataAdapterFactory.getInstance().getDataAdapter(actionIntent);
        }

        mDataAdapter.adaptMessage(actionIntent, this);
    }

    /**
     * Turns an intent into an outgoing message. The intent must be non-null and carry a non-empty
     * action and non-null extras. The action then decides how the payload is built, and an action
     * that matches none of the branches sends nothing.
     */
    public void parseSyncIntent(Intent intent) {
        if (intent == null) {
            WLOG.e(TAG, "parseSyncIntent() : Intent is Null");
            return;
        }

        String action = intent.getAction();
        if(TextUtils.isEmpty(action)) {
            WLOG.e(TAG, "parseSyncIntent() : Action is Invalid");
            return;
        } else {
            WLOG.i(TAG, "parseSyncIntent() : Action = " + action);
        }

        if (intent.getExtras() == null) {
            WLOG.e(TAG, "parseSyncIntent() : Extra is Null");
            return;
        }

        // WearableMessageManager serializes all of these request, response and error actions from
        // the intent. A null result is logged and nothing is sent.
        if ("com.samsung.android.shealth.REMOTE_REQUEST".equals(action) || "com.samsung.android.shealth.REMOTE_RESPONSE".equals(action)
                || "REQUEST".equals(action) || "RESPONSE".equals(action) || "ERROR".equals(action)
                || "com.samsung.android.shealth.REMOTE_ERROR".equals(action)|| "com.samsung.android.shealth.ERROR".equals(action)) {
        	WLOG.i(TAG, "parseSyncIntent() : [WEARABLE_MESSAGE]" );
            WearableMessageManager wearableMessageManager = WearableMessageManager.getInstance();
            String requestWearableMessage = wearableMessageManager.serializeRequestWearableMessage(intent);
            if(requestWearableMessage != null) {
                sendHealthResponseData(requestWearableMessage);
            } else {
                WLOG.e(TAG, "parseSyncIntent() : [WEARABLE_MESSAGE] RequestWearableMessage is Null");
            }
        } else if("com.samsung.shealth.REQUEST_CAPABILITY".equals(action) || "com.samsung.shealth.RESPONSE_CAPABILITY".equals(action)) {
            // The capability info extra is forwarded as it is, with no parsing and no null check.
            String capabilityInfo = intent.getExtras().getString("CAPABILITY_INFO");
            WLOG.i(TAG, "[CAPA_FLOW] parseSyncIntent() : CapabilityInfo = " + capabilityInfo);
            sendHealthResponseData(capabilityInfo);
        } else if("com.samsung.android.app.shealth.RESPONSE_CAPABILITY".equals(action) || "com.samsung.android.app.shealth.REQUEST_CAPABILITY".equals(action)) {
            WLOG.i(TAG, "[CAPA_FLOW] parseSyncIntent() : [CAPABILITY_BACKWARD]" );
            // For these actions the capability info is parsed only to check it. It must be
            // present, must parse to an object and must have a message type, and any failed check
            // returns without sending. The unchanged original text is what gets sent, not a
            // re-serialized copy.
            String capabilityInfo = intent.getExtras().getString("CAPABILITY_INFO");
            if(capabilityInfo == null) {
                WLOG.e(TAG, "[CAPA_FLOW] parseSyncIntent() : [CAPABILITY_BACKWARD] Capability Info is Null");
                return;
            }
            Type type = new TypeToken<SACapability>() {
            }.getType();
            SACapability saCapability = (SACapability)new Gson().fromJson(capabilityInfo, type);
            if (saCapability == null) {
                WLOG.e(TAG, "[CAPA_FLOW] parseSyncIntent() : [CAPABILITY_BACKWARD] SACapability is Null");
                return;
            }
            if (saCapability.getMessage_type() == null) {
                WLOG.e(TAG, "[CAPA_FLOW] parseSyncIntent() : [CAPABILITY_BACKWARD] MessageType is Null");
                return;
            }
            sendHealthResponseData(capabilityInfo);
        } else if("com.samsung.health.REQ_ACTION_MESSAGE".equals(action)) {
            // The serializable data extra is wrapped in a new action message. Its type is the
            // intent action itself and its feature is fixed to tileViewer, and it is sent as Gson
            // JSON.
            ActionMessage.ActionMessageData data = (ActionMessage.ActionMessageData) intent.getExtras().getSerializable("data");
            ActionMessage actionMessage = new ActionMessage();
            actionMessage.setAction_message_type(action);
            actionMessage.setAction_message_feature("tileViewer");
            actionMessage.setData(data);
            String requestData = new Gson().toJson(actionMessage);
            WLOG.i(TAG, "parseSyncIntent() : [REQ_ACTION_MESSAGE] requestData = " + requestData);
            sendHealthResponseData(requestData);
        } else if("com.samsung.health.RES_ACTION_MESSAGE".equals(action)) {
            // The response is expected already serialized in the RES_ACTION_DATA extra and is
            // forwarded unchanged.
            String responseData = intent.getExtras().getString("RES_ACTION_DATA");
            WLOG.i(TAG, "parseSyncIntent() : [RES_ACTION_MESSAGE] responseData = " + responseData);
            sendHealthResponseData(responseData);
        } else if("DATA_TYPE_HOST_TO_GEAR2_BAROMETER_STATUS_INTERNAL".equals(action))
        {
            WLOG.i(TAG, "parseSyncIntent() : [BAROMETER_STATUS_INTERNAL]");
            // Barometer status replies arrive as a serializable response object. They go out
            // through the object overload rather than as text.
            WearableResponseData wearableResponseData = (WearableResponseData) intent.getExtras().getSerializable("DATA_TYPE_HOST_TO_GEAR2_BAROMETER_EXTRA_DATA");
            if(wearableResponseData == null) {
                WLOG.e(TAG, "parseSyncIntent() : [BAROMETER_STATUS_INTERNAL] WearableResponseData is Null");
                return;
            }
            
            sendHealthResponseData(wearableResponseData);
        } else if("com.samsung.android.shealth.DATA_TYPE_HOST_TO_GEAR_GPS_MSG_INTERNAL".equals(action)) {
            // GPS messages also carry a response object, under their own extra key. A missing
            // object ends the call without sending.
            WearableResponseData wearableResponseData = (WearableResponseData) intent.getExtras().getSerializable("DATA_TYPE_HOST_TO_GEAR_GPS_EXTRA_DATA");
            if(wearableResponseData == null) {
                WLOG.e(TAG, "parseSyncIntent() : [GPS_MSG_INTERNAL] WearableResponseData is Null");
                return;
            }

            WLOG.i(TAG, "parseSyncIntent() : [GPS_MSG_INTERNAL] ResponseMessage = " + wearableResponseData.getResponseMessage());
            WLOG.i(TAG, "parseSyncIntent() : [GPS_MSG_INTERNAL] ResponseCmd = " + wearableResponseData.getResponseCmd());
            sendHealthResponseData(wearableResponseData);
        }
    }

    /**
     * The three overloads share the same guard and differ only in which sendMsg overload of the
     * connection they call: raw bytes, text or a response object. The connection is null only if
     * the constructor got null, and then each send is logged and dropped.
     */
    public void sendHealthResponseData(byte[] byteData) {
        if (mWearableSAPDataConnection == null) {
            WLOG.e(TAG, "sendHealthResponseData() : WearableSAPDataConnection is Null");
            return;
        }

        mWearableSAPDataConnection.sendMsg(byteData);
    }

    /**
     * The text overload, used by the wearable message, capability and action message paths of
     * parseSyncIntent.
     */
    public void sendHealthResponseData(String healthResponseData) {
        if (mWearableSAPDataConnection == null) {
            WLOG.e(TAG, "sendHealthResponseData() : WearableSAPDataConnection is Null");
            return;
        }

        mWearableSAPDataConnection.sendMsg(healthResponseData);
    }

    /**
     * The object overload, used by the barometer and GPS paths, which hand over the deserialized
     * response without turning it into text here.
     */
    public void sendHealthResponseData(WearableResponseData wearableResponseData) {
        if (mWearableSAPDataConnection == null) {
            WLOG.e(TAG, "sendHealthResponseData() : WearableSAPDataConnection is Null");
            return;
        }
        mWearableSAPDataConnection.sendMsg(wearableResponseData);
    }
}
