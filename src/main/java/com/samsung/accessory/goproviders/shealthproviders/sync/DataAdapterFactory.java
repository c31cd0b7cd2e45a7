/*
 * Picks the adapter that will handle an incoming health-sync message. Callers first store the
 * latest parsed message parts with the setters. They then ask for an adapter either by
 * TypeTokenizer, which selects the stored part to inspect, or by Intent, whose action is matched.
 * Adapters are created lazily in a three-slot array and reused across calls: slot 0 holds the
 * DataParserAdapter, slot 2 the WearableMessageAdapter, and slot 1 is never filled here. An
 * unmatched key is logged and still returns the slot's current contents, which may be null.
 */
package com.samsung.accessory.goproviders.shealthproviders.sync;

import android.content.Intent;
import android.text.TextUtils;

import com.samsung.accessory.goproviders.shealthproviders.datainfo.SADeviceInfo;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.WearableRequestData;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.WearableResponseDataHeader;
import com.samsung.accessory.goproviders.shealthproviders.dataparser.DataParserAdapter;
import com.samsung.accessory.goproviders.shealthproviders.util.TypeTokenizer;
import com.samsung.accessory.goproviders.shealthproviders.util.WLOG;
import com.samsung.accessory.goproviders.shealthproviders.wearablemessage.WearableMessageAdapter;
import com.samsung.accessory.goproviders.shealthproviders.wearablemessage.WearableMessageHeader;

import java.util.ArrayList;

public class DataAdapterFactory {

    private static final String TAG = "SHealth_Provider - DataAdapterFactory";
    /**
     * Created on the first getInstance call; only getInstance is synchronized, while the setters
     * and lookups are not.
     */
    private static DataAdapterFactory sInstance;

    /**
     * Index 0 caches the parser adapter and index 2 the wearable-message adapter; once created,
     * each instance is shared by every caller.
     */
    private IDataAdapter[] mDataAdapters = new IDataAdapter[3];
    /**
     * Each setter just replaces the stored value; a null value makes its TypeTokenizer case fall
     * back to slot 0.
     */
    private WearableResponseDataHeader mResponseDataHeader;
    private WearableRequestData mRequestData;
    private WearableMessageHeader mMessageHeader;
    private ArrayList<SADeviceInfo> mSADeviceInfoList;

    /**
     * Private so that instances come only from getInstance.
     */
    private DataAdapterFactory(){}

    public static synchronized DataAdapterFactory getInstance(){
        if(sInstance == null){
            sInstance = new DataAdapterFactory();
        }
        return sInstance;
    }

    public void setWearableResponseDataHeader(WearableResponseDataHeader header){
        mResponseDataHeader = header;
    }

    public void setWearableRequestData(WearableRequestData requestData){
        mRequestData = requestData;
    }

    public void setWearableMessageHeader(WearableMessageHeader header){
        mMessageHeader = header;
    }

    public void setSADeviceInfoList(ArrayList<SADeviceInfo> list){
        mSADeviceInfoList = list;
    }

    /**
     * Any exception, such as a device info list with no entries, is logged, and slot 0 is
     * returned, which is null until a parser adapter has been created.
     */
    public IDataAdapter getDataAdapter(TypeTokenizer typeTokenizer){
        try{
            // When the stored part for a case is null, the switch breaks and slot 0 is returned,
            // even for WERABLEMESSAGE, whose own adapter lives in slot 2.
            switch(typeTokenizer){
                case RESPONSE:
                    if(mResponseDataHeader != null) {
                        return getDataAdapter(mResponseDataHeader);
                    }
                    break;
                case REQUEST:
                    if(mRequestData != null) {
                        return getDataAdapter(mRequestData);
                    }
                    break;
                case WERABLEMESSAGE:
                    if(mMessageHeader != null){
                        return getDataAdapter(mMessageHeader);
                    }
                    break;
                case GEAR_A_MESSAGE:
                    // Only the first device's first device_info element is consulted; any further
                    // entries are ignored.
                    if(mSADeviceInfoList != null && mSADeviceInfoList.size() != 0){
                        return getDataAdapter(mSADeviceInfoList.get(0).getDevice_info().get(0));
                    }
                    break;
                default:
                    WLOG.e(TAG, "getDataAdapter() : Unknown TypeTokenizer");
                    break;
            }
        } catch(Exception e){
            WLOG.e(TAG, "getDataAdapter() : Exception = " + e);
        }
        return mDataAdapters[0];
    }

    private IDataAdapter getDataAdapter(WearableResponseDataHeader responseDataHeader){
        // All three sync response names share the parser adapter; the first matching call creates
        // it, and a null message throws, which the public caller turns into the slot 0 fallback.
        switch(responseDataHeader.getResponseMessage()){
            case "DATA_TYPE_GEAR2_TO_HOST_DASHBOARD_SYNC_DATA":
            case "Gear2_SHealth_Sync":
            case "Gear_SHealth_Sync":
                if(mDataAdapters[0] == null){
                    mDataAdapters[0] = new DataParserAdapter();
                }
                break;
            default:
                WLOG.e(TAG, "getDataAdapter() : No match ResponseMessage");
                break;
        }
        return mDataAdapters[0];
    }

    private IDataAdapter getDataAdapter(WearableRequestData requestData){
        // Sync commands and sync-done notifications from either gear generation resolve to the
        // same parser adapter in slot 0.
        switch(requestData.getRequestMessage()){
            case "Gear_Sync_Cmd":
            case "Gear2_Sync_Cmd":
            case "shealth-replacesynceddata-cmd":
            case "DATA_TYPE_GEAR2_TO_HOST_DASHBOARD_SYNC_DONE":
            case "com.samsung.android.shealth.GEAR.SYNC_DONE":
            case "com.samsung.android.shealth.GEAR2.SYNC_DONE":
                if(mDataAdapters[0] == null){
                    mDataAdapters[0] = new DataParserAdapter();
                }
                break;
            default:
                WLOG.e(TAG, "getDataAdapter() : No match RequestMessage");
                break;
        }
        return mDataAdapters[0];
    }

    private IDataAdapter getDataAdapter(WearableMessageHeader messageHeader) {
        // Error, response and request messages, in both short and fully qualified form, all
        // resolve to the same WearableMessageAdapter; the cases are split but do the same thing.
        switch (messageHeader.getMessage()){
            case "com.samsung.android.shealth.ERROR":
            case "ERROR":
                if(mDataAdapters[2] == null){
                    mDataAdapters[2] = new WearableMessageAdapter();
                }
                break;
            case "RESPONSE":
            case "com.samsung.tizengear.shealth.REMOTE_RESPONSE":
                if(mDataAdapters[2] == null){
                    mDataAdapters[2] = new WearableMessageAdapter();
                }
                break;
            case "REQUEST":
            case "com.samsung.tizengear.shealth.REMOTE_REQUEST":
                if(mDataAdapters[2] == null){
                    mDataAdapters[2] = new WearableMessageAdapter();
                }
                break;
            default:
                WLOG.e(TAG, "getDataAdapter() : No Match WearableMessageHeader Message");
                break;
        }
        return mDataAdapters[2];
    }

    /**
     * Null intents and empty actions return slot 0 without creating anything, so the result is
     * null if no parser adapter exists yet.
     */
    public IDataAdapter getDataAdapter(Intent intent){
        if(intent == null){
            WLOG.e(TAG, "getDataAdapter() : Intent is Null");
            return mDataAdapters[0];
        }

        String action = intent.getAction();
        if(TextUtils.isEmpty(action)){
            WLOG.e(TAG, "getDataAdapter() : Action is Invalid");
            return mDataAdapters[0];
        }
        WLOG.i(TAG, "getDataAdapter() : Action = " + action);

        // Only these response actions create the parser adapter; for example, an unknown action
        // before any sync returns null, and after one it returns the existing parser adapter.
        switch (action){
            case "com.samsung.android.shealth.ACTION_SHEALTH_RESPONSE_INTERNAL_SOCKET":
            case "com.samsung.android.shealth.ACTION_SHEALTH_RESPONSE_INTERNAL":
            case "com.samsung.android.shealth.ACTION_GEAR2_COACHING_RESPONSE_INTERNAL":
            case "com.samsung.android.litehealth.GEAR2.DASHBOARD_ACTION_USER_RESPONSE_INTERNAL":
                if(mDataAdapters[0] == null){
                    mDataAdapters[0] = new DataParserAdapter();
                }
                break;
            default:
                WLOG.e(TAG, "getDataAdapter() : No Match Action");
                break;
        }
        return mDataAdapters[0];
    }

}
