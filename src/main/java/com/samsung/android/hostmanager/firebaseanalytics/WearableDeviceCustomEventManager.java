/*
 * Reports each watch once to Firebase Analytics as a custom event describing the watch model and
 * the phone's maker and model. The constructor obtains the FirebaseAnalytics instance.
 * performWearableDeviceCustomEventOperation builds the event from the watch's Bluetooth name and
 * the Build constants. It then checks a list of already-reported names stored in preferences under
 * "WatchBTListKey". Only when the name is new and every property is valid does it send the event
 * through logWearableDeviceEvent and append the name to the stored list. Because the list
 * persists, each watch name is reported at most once across runs.
 */
package com.samsung.android.hostmanager.firebaseanalytics;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.samsung.android.hostmanager.firebaseanalytics.entity.WearableDeviceCustomEvent;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;

import java.util.ArrayList;

public class WearableDeviceCustomEventManager {

    private FirebaseAnalytics   mFirebaseAnalytics;
    /**
     * Holds the fully qualified class name and is used for every debug log line.
     */
    private String              TAG = WearableDeviceCustomEventManager.class.getName();

    public WearableDeviceCustomEventManager(Context context)
    {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public void performWearableDeviceCustomEventOperation(String watchBtName)
    {
        // This reduced name serves both as the de-duplication key and as the input to
        // getSimpleBTName. The device type, by contrast, is looked up from the raw name.
        final String simpleBTName = SharedCommonUtils.getOriginalBTName(watchBtName);
        WearableDeviceCustomEvent wearableDeviceCustomEvent = new WearableDeviceCustomEvent();
        wearableDeviceCustomEvent.setWatchModelName(SharedCommonUtils.getSimpleBTName(simpleBTName));
        wearableDeviceCustomEvent.setWatchModelNumber(StatusUtils.getDeviceType(watchBtName));

        wearableDeviceCustomEvent.setPhoneManufacturerName(Build.MANUFACTURER);
        wearableDeviceCustomEvent.setPhoneModel(Build.MODEL);

        // The comparison ignores case, so "SAMSUNG" gives "Samsung", while "Google" or a null
        // manufacturer gives "Non-Samsung".
        if(wearableDeviceCustomEvent.getPhoneManufacturerName() != null
                && wearableDeviceCustomEvent.getPhoneManufacturerName().toLowerCase().equals("Samsung".toLowerCase()))
            wearableDeviceCustomEvent.setPhoneManufacturerCategory("Samsung");
        else
            wearableDeviceCustomEvent.setPhoneManufacturerCategory("Non-Samsung");

        Log.d(TAG, "Custom Event watchModelName: "+wearableDeviceCustomEvent.getWatchModelName());
        Log.d(TAG, "Custom Event watchModelNumber: "+wearableDeviceCustomEvent.getWatchModelNumber());
        Log.d(TAG, "Custom Event phoneManufacturerCategory: "+wearableDeviceCustomEvent.getPhoneManufacturerCategory());
        Log.d(TAG, "Custom Event phoneManufacturerName: "+wearableDeviceCustomEvent.getPhoneManufacturerName());
        Log.d(TAG, "Custom Event phoneModel: "+wearableDeviceCustomEvent.getPhoneModel());

        //Following check is required to avoid logging of duplicate devices. BT Name has to be stored and checked to avoid dup.
        ArrayList<String> watchBTList = PrefUtils.getArrayList("WatchBTListKey");

        // A null list means nothing has been stored yet. Returning here leaves the stored list
        // unchanged.
        if(watchBTList != null && watchBTList.contains(simpleBTName)){
            Log.d(TAG, "Custom Event Not Logged and BT Name has not been saved [Previously logged]");
            return;
        }

        //Check if all properties have been set
        if(wearableDeviceCustomEvent.isValidProperties()){
            // The event is sent before the name is recorded. When isValidProperties fails, nothing
            // is saved, so a later call for the same watch tries again.
            logWearableDeviceEvent(wearableDeviceCustomEvent);
            if(watchBTList == null){
                watchBTList = new ArrayList<>();
            }
            watchBTList.add(simpleBTName);
            // Rewrites the whole list under the same key that was read above.
            PrefUtils.saveArrayList(watchBTList, "WatchBTListKey");
            Log.d(TAG, "Custom Event Logged and BT Name has been saved");
        }
        else
            Log.d(TAG, "Custom Event Not Logged and BT Name has not been saved [All properties not set]");
    }

    /**
     * Packs the five properties into a fresh Bundle under fixed snake_case keys and logs them as a
     * single event.
     */
    private void logWearableDeviceEvent(WearableDeviceCustomEvent wearableDeviceCustomEvent)
    {
        /**
         *  watch_model_name
         *  watch_model_number
         *  phone_manufacturer_category
         *  phone_manufacturer_name
         *  phone_model
         */
        final String eventName = "wearable_device_custom_event";
        Bundle params = new Bundle();
        params.putString("watch_model_name", wearableDeviceCustomEvent.getWatchModelName());
        params.putString("watch_model_number", wearableDeviceCustomEvent.getWatchModelNumber());
        params.putString("phone_manufacturer_category", wearableDeviceCustomEvent.getPhoneManufacturerCategory());
        params.putString("phone_manufacturer_name", wearableDeviceCustomEvent.getPhoneManufacturerName());
        params.putString("phone_model", wearableDeviceCustomEvent.getPhoneModel());
        // Every call uses the event name "wearable_device_custom_event".
        mFirebaseAnalytics.logEvent(eventName, params);
    }
}
