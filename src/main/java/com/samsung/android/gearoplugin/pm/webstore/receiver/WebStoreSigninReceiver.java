package com.samsung.android.gearoplugin.pm.webstore.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.samsung.android.gearoplugin.pm.webstore.activity.WebStoreSamsungAccountLoginActivity;
import com.samsung.android.gearoplugin.pm.webstore.activity.WebStoreWebViewActivity;
import com.samsung.android.gearoplugin.util.Log;

/**
 * Broadcast receiver to listen to Webstore messages from GEAR 
 * 
 *
 */
public class WebStoreSigninReceiver extends BroadcastReceiver {

	/**
	 * TAG 
	 */
	private static final String TAG = "PM:"+WebStoreSigninReceiver.class.getSimpleName();
	
	/**
	 * This method shall be called when the broadcast is recieved
	 * 
	 * @param context
	 * 		current context
	 * @param intent
	 * 		recieved intent
	 */
    @Override
    public void onReceive(final Context context, Intent intent) {
    	
    	// Check for Null input
    	if(intent== null || context == null){
    		// Both checks return early, so a null context or intent never reaches the launch code
    		// below.
    		Log.d(TAG, "Received broadcast with invalid intent (null).");
    		return;
    	}
    	
    	// Check for Null action 
    	String action = intent.getAction();
    	// A broadcast without an action matches neither branch, so it is dropped here instead of
    	// failing in equals.
    	if(action == null){
    		Log.d(TAG, "Action is null.");
    		return;
    	}

        // The two action strings differ in spelling and casing ("gerOPlugin" vs "gearOplugin");
        // senders must use them exactly as written here.
        if (action.equals("com.samsung.android.gerOPlugin.LaunchWebStoreSamsungAccountLoginActivity")) {
        	
        	// intitate log
        	Log.d(TAG, "Launching the WebStroeLogininActivity");
        	
        	// get the deviceID from the intent
        	String deviceId = intent.getStringExtra("deviceId");

            // The application context is used, so the launched activity does not depend on the
            // receiver's context.
            Intent launchIntent = new Intent(context.getApplicationContext(), WebStoreSamsungAccountLoginActivity.class);
            
            // The bundle is forwarded only when present; the login activity sees no "bundle" extra
            // otherwise.
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null) {
                launchIntent.putExtra("bundle", bundle);
            }
			launchIntent.putExtra("deviceId", deviceId);
			
            // NEW_TASK is required because the activity is started from a non-activity context.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.getApplicationContext().startActivity(launchIntent);
            
        } else if (action.equals("com.samsung.android.gearOplugin.Launch_WEBSTORE")) {
        	
        	// initiate log
        	Log.d(TAG, "Launching the Webstore request from gear");
        	
        	// get the device id, appid, category id from the intent
        	String deviceId = intent.getStringExtra("deviceId");
        	// Missing extras arrive as null and are forwarded unchanged; no validation is done
        	// here.
        	String appID = intent.getStringExtra("appID");
        	String categoryID = intent.getStringExtra("categoryID");
        	
        	Log.d(TAG, "appID ="+appID);
        	Log.d(TAG, "categoryID ="+categoryID);
        	
        	// initiate the activity to launch web store
        	Intent activitystartintent = new Intent(context, WebStoreWebViewActivity.class);
        	activitystartintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        	// put all the recieved param to the intent
        	activitystartintent.putExtra("appID", appID);
        	activitystartintent.putExtra("categoryID", categoryID);
        	// The device id is passed on under the key "mBTAddress", which is the key the web view
        	// activity receives.
        	activitystartintent.putExtra("mBTAddress", deviceId);

        	context.startActivity(activitystartintent);
                    	
            
        } else {
        	// Print the invalid action
        	Log.d(TAG, "Invalid action.");
        }
    }
}
