/*
 * Turns Runestone settings messages from the wearable into local state. onDataAvailable opens the
 * encrypted "runestone_pref" preferences into the shared pref field and, for the settings response
 * only, hands the JSON to parseJSONdata. That parser takes one of three paths. A single appItem or
 * psItem toggle updates one row through RunestoneProvider and broadcasts it. Otherwise the message
 * is treated as a full snapshot: it stores the on/off and menu flags, rebuilds the provider table
 * from the supportedServices and personalInformation arrays, and broadcasts the overall status.
 * onDataAvailable must set pref before parsing, because parseJSONdata only writes the flags when
 * pref is non-null.
 */
package com.samsung.android.hostmanager.jsoncontroller;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.SupportedApp;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.runestone.datamodel.RunestoneProvider;
import com.samsung.android.hostmanager.service.IUHostManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 * This class handles all communication messages regarding the Runestone.
 * </pre>
 */
public class RunestoneJSONReceiver extends JSONReceiver2{
    private static final String TAG = "RunestoneJSONReceiver";
    private static final String RUNESTONE_DATAMANAGEMENT_ONOFF = "runestone_datamanagement_onoff";
    private static final String RUNESTONE_SUPPORTED_APP_ONOFF = "runestone_supported_app_onoff";
    private static final String RUNESTONE_GET_ALL_DATA = "mgr_runestone_setting_res";
    private static final String RUNESTONE_ONOFF_CHANGED = "runestone_onoff_change";


    private static final String SUPPORTED_SERVICES = "supportedServices";
    private static final String LABEL = "label";
    private static final String PERSONAL_INFORMATION = "personalInformation";
    private static final String ITEM = "item";
    private static final String APP_ITEM = "appItem";
    private static final String DATA_MANAGEMENT_ITEM = "psItem";
    /**
     * Type codes stored with each provider row, telling supported-app entries (1) apart from
     * data-management entries (2).
     */
    private static final int TYPE_SUPPORTED_APP = 1;
    private static final int TYPE_DATA_MANAGEMENT = 2;

    /**
     * Reassigned on every onDataAvailable call; parseJSONdata skips the flag writes while it is
     * still null.
     */
    public SharedPreferences pref;

    private static volatile JSONReceiver2 instance = null;

    private RunestoneJSONReceiver() {
        //Avoid instantiation
    }

    /**
     * Creates the shared receiver on the first call; the field is typed as JSONReceiver2, hence
     * the cast on return.
     */
    public static RunestoneJSONReceiver getInstance() {
        if (null == instance)
            instance = new RunestoneJSONReceiver();

        return (RunestoneJSONReceiver) instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public ConcurrentHashMap<String, JSONController.WorkType> initMessageMap() {
        mMessageMap.put(RUNESTONE_GET_ALL_DATA, JSONController.WorkType.SUB_THREAD);
        mMessageMap.put(RUNESTONE_ONOFF_CHANGED, JSONController.WorkType.SUB_THREAD);
        mMessageMap.put(RUNESTONE_SUPPORTED_APP_ONOFF, JSONController.WorkType.SUB_THREAD);
        mMessageMap.put(RUNESTONE_DATAMANAGEMENT_ONOFF, JSONController.WorkType.SUB_THREAD);
        return mMessageMap;
    }

    @Override
    public void onDataAvailable(String serviceID,String msgId, String from, JSONObject data) {
        Log.d(TAG, "onDataAvailable() starts... msgId : "+msgId);
        // Fetched through the encryption-aware context on each message, so parseJSONdata always
        // has a handle to write the flags into.
        pref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("runestone_pref",Context.MODE_PRIVATE);

        // Any other msgId only produces the log line above.
        if (RUNESTONE_GET_ALL_DATA.equals(msgId)) {
            handleRunestoneGetDataResponse(data,serviceID);
        }
    }

    @Override
    public void onWearableConnected(String serviceId){

    }

    @Override
    public void onWearableDisconnected(String serviceId, int socketId){

    }
    private void handleRunestoneGetDataResponse(JSONObject jsonObject, String serviceID) {
        Log.d(TAG, "handleRunestoneAppListResponse starts...");
        parseJSONdata(jsonObject,serviceID);
    }

    private void parseJSONdata(JSONObject jsonObject,String serviceID){

        Log.d(TAG, "parseJSONdata() - " + jsonObject.toString());
        // An appItem carries one supported-app toggle; when present it is handled alone, and the
        // method returns without touching the full lists.
        JSONObject appItem = (JSONObject)JSONUtil.fromJSON(jsonObject,APP_ITEM);

        if(appItem != null){
            String value = (String)JSONUtil.fromJSON(appItem,"value");
            String packageName = (String)JSONUtil.fromJSON(appItem,"packageName");
            Log.d(TAG, "parseJSONdata() - appItem received - packageName: "+packageName+", value: "+value);
            // Both fields must be present. The value string is parsed as an integer and stored as
            // the row's mark; for example, "1" becomes mark 1 for that package.
            if(packageName != null && value != null){
                RunestoneProvider provider = new RunestoneProvider();
                provider.updateMark(packageName, Integer.parseInt(value));
                sendBroadCastForRunestoneSupportedAppToggle(packageName, value);
            }
            return;
        }

        // A psItem carries one data-management toggle. Its key is read from "item" rather than
        // "packageName", but it goes through the same provider update and the same supported-app
        // broadcast.
        JSONObject dataManagementItem = (JSONObject)JSONUtil.fromJSON(jsonObject,DATA_MANAGEMENT_ITEM);
        if(dataManagementItem != null){

            String value = (String)JSONUtil.fromJSON(dataManagementItem,"value");
            String packageName = (String)JSONUtil.fromJSON(dataManagementItem,"item");
            Log.d(TAG, "parseJSONdata() - dataManagementItem received - packageName: "+packageName+", value: "+value);
            if(packageName != null && value != null){
                RunestoneProvider provider = new RunestoneProvider();
                provider.updateMark(packageName, Integer.parseInt(value));
                sendBroadCastForRunestoneSupportedAppToggle(packageName, value);
            }
            return;
        }

        // Neither single-item key was present, so the message is handled as the full settings
        // snapshot.
        String runestone_status = (String)JSONUtil.fromJSON(jsonObject,"Log_on_off");
        Log.d(TAG, "parseJSONdata: runestone status "+runestone_status);
        String menu_shown_status = (String)JSONUtil.fromJSON(jsonObject,"menu_status");
        Log.d(TAG, "parseJSONdata: menu_shown_status "+menu_shown_status);

        if(pref != null){
            SharedPreferences.Editor editor = pref.edit();
            // Only the exact string "1" stores true; "0", any other text or a missing key (null)
            // stores false.
            if("1".equals(runestone_status)) {
                editor.putBoolean("Log_on_off",true);
            }else
                editor.putBoolean("Log_on_off",false);
            if("1".equals(menu_shown_status)) {
                editor.putBoolean("menu_status",true);
            }else
                editor.putBoolean("menu_status",false);
            editor.apply();
        }

        try{
            // Forwards the raw menu_status string under this key. Any exception from the host
            // manager is swallowed, so the rest of the snapshot is still applied.
            String SA_Logging_key = "2327";
            IUHostManager.getInstance().updateSALoggingStatusPrefString(SA_Logging_key, menu_shown_status);
        }catch (Exception e){}

        JSONArray array = (JSONArray)JSONUtil.fromJSON(jsonObject,SUPPORTED_SERVICES);
        int len;
        // Without supportedServices, the provider is left untouched and only the on/off status is
        // broadcast.
        if(array == null) {
            Log.e(TAG, "array is null!!!");
            sendBroadCastForToggleChanged(runestone_status);
            return;
        }
        len = array.length();
        RunestoneProvider provider = new RunestoneProvider();
        // The table is cleared once before rebuilding, so rows for entries missing from this
        // snapshot disappear; the personalInformation rows are added later without a second
        // delete.
        provider.deleteAll();

        List<SupportedApp> items = new ArrayList<>();
        // Each field is read in its own try, so a missing key leaves only that field null instead
        // of dropping the entry. If get(i) fails, the empty JSONObject makes all three fields
        // null.
        for(int i=0;i<len;++i){
            JSONObject jsontmp = new JSONObject();
            try {
                jsontmp = (JSONObject)array.get(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String packageName=null,value=null,label=null;
            try {
                packageName = jsontmp.getString("packageName");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                value = jsontmp.getString("value");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                label = jsontmp.getString("label");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The mark is true only for value "1"; it is stored below as 1 or 0 in a row of type
            // 1.
            items.add(new SupportedApp(packageName,label,("1".equals(value))? true:false ,TYPE_SUPPORTED_APP));
        }

        for(SupportedApp item:items){
            boolean isMark = item.isMark();
            Log.d(TAG, "adding to DB : "+item.getLabel()+" : "+item.isMark());
            provider.createRow(item.getmPackageName(), item.getLabel(), TYPE_SUPPORTED_APP, isMark ? 1:0);
        }

        // The list is reused for the second array; clearing it keeps supported-app entries from
        // being inserted again as data-management rows.
        items.clear();

        array = (JSONArray)JSONUtil.fromJSON(jsonObject,PERSONAL_INFORMATION);
        // When personalInformation is absent, the supported-app rows already written stay in place
        // and the status broadcast still goes out.
        if(array == null) {
            Log.d(TAG, "array is null!!!");
            sendBroadCastForToggleChanged(runestone_status);
            return;
        }
        len = array.length();
        for(int i=0;i<len;++i){
            JSONObject jsontmp = new JSONObject();
            try {
                jsontmp = (JSONObject)array.get(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String  value=null,label=null;

            String packageName=null;
            try {
                // Data-management entries identify themselves with the "item" key, which fills the
                // same packageName slot of SupportedApp.
                packageName = jsontmp.getString(ITEM);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                value = jsontmp.getString("value");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                label = jsontmp.getString("label");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            items.add(new SupportedApp(packageName,label,("1".equals(value))? true:false,TYPE_DATA_MANAGEMENT));
        }


        for(SupportedApp item:items){
            boolean isMark = item.isMark();
            Log.d(TAG, "adding to DB : "+item.getLabel()+" : "+item.isMark());
            provider.createRow(item.getmPackageName(), item.getLabel(), TYPE_DATA_MANAGEMENT, isMark ? 1:0);
        }

        // Sent only after both arrays are written, so the provider already holds the new rows when
        // the broadcast goes out.
        sendBroadCastForToggleChanged(runestone_status);

    }

    /**
     * Broadcasts the raw Log_on_off string, which may be null, as the "value" extra, using the
     * encryption-aware context.
     */
    private void sendBroadCastForToggleChanged(String runestone_status){
        Log.d(TAG, "sendBroadCastForToggleChanged: "+ runestone_status);
        Intent intent = new Intent("com.samsung.android.runestone.onoff");
        intent.putExtra("value", runestone_status);
        BroadcastHelper.sendBroadcast(FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()), intent);
    }

    /**
     * Broadcasts a single toggle change. It is used for both appItem and psItem updates and keeps
     * the value as the original string.
     */
    private void sendBroadCastForRunestoneSupportedAppToggle(String packageName,String value){
        Log.d(TAG, "sendBroadCastForRunestoneSupportedAppToggle(packageName: "+ packageName +", value: "+value+")");
        Intent intent = new Intent("com.samsung.android.runestone.supportedapp.onoff");
        intent.putExtra("packageName", packageName);
        intent.putExtra("value", value);
        BroadcastHelper.sendBroadcast(FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()), intent);
    }


}
