/*
 * Turns an incoming broadcast intent into a BrcvCommunicationParameter by reading its
 * LOGIC_ACTION, MY_CREDENTIAL and REQUESTER_PKGNAME extras and mapping the first two to enum
 * constants.
 */
package com.att.halox.common.pluginBoss.brv;

import android.content.Context;
import android.content.Intent;

import com.att.halox.common.utils.LogUtils;

/**
 * Template that defines the structure for the BrcvCommunicationParameter.
 *
 */
public abstract class BaseAgent {
	public BrcvCommunicationParameter HandleMe(Context cntxt, Intent intent){
		String theActionStr = intent.getAction();
		String logic_action = intent.getStringExtra("LOGIC_ACTION");
		String my_credential= intent.getStringExtra("MY_CREDENTIAL");
		String requesterPkgName= intent.getStringExtra("REQUESTER_PKGNAME");
		
		LogUtils.d(this.getClass().getSimpleName(), "the action in HaloXBroadCastReceiver:"+theActionStr+",logic_action:"+logic_action+",my_credential:"+my_credential);
		
		// Both lookups return null for a missing, empty or unknown string, but only an unknown
		// action aborts, so a parameter may carry a null credential.
		BrvAction theAction = BrvAction.fromValue(logic_action);
		BrvActionCredential actionCredential = BrvActionCredential.fromValue(my_credential);
		
		if(theAction==null){
			LogUtils.d(this.getClass().getSimpleName(), "invalide logic_action in BaseAgent...");
			return null;
		}
		return new BrcvCommunicationParameter(theAction, actionCredential, requesterPkgName);

	}
}
