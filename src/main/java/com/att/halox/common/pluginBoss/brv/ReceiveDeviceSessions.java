/*
 * Rebuilds a HaloXSession from the token extras of a DELIVERY_SESSIONS_RCVR broadcast, as sent by
 * LoadSessionHandler, and passes it to the registered global listener.
 */
package com.att.halox.common.pluginBoss.brv;

import android.content.Context;
import android.content.Intent;

import com.att.halox.common.beans.HaloXSession;
import com.att.halox.common.conf.GlobalSessionListener;

public class ReceiveDeviceSessions implements LogicHandler{
	
	/**
	 * Static, so one listener set through setGlobalSessionListener serves every instance, and
	 * while it is null the sessions are built and then dropped.
	 */
	private static GlobalSessionListener globalSessionListener;
	@Override
	public void onLogic(Context cntxt, Intent intent,BrcvCommunicationParameter communicationParameter) {
		HaloXSession aHaloXSession = null;
		
		 String accessToken = intent.getStringExtra("access_token");
		 String state = intent.getStringExtra("state");
		 String tokenType = intent.getStringExtra("token_type");
		 String idToken = intent.getStringExtra("id_token");
		 String data_from = intent.getStringExtra("data_from");
		 String refresh_token = intent.getStringExtra("refresh_token");
		 String expires_in = intent.getStringExtra("expires_in");
					
		 // expires_in must hold a decimal long, since Long.valueOf throws NumberFormatException
		 // otherwise and nothing here catches it.
		 aHaloXSession = new HaloXSession(accessToken, refresh_token, idToken, tokenType, Long.valueOf(expires_in));
		 
		 if(globalSessionListener!=null){
			 globalSessionListener.onSessionComes(aHaloXSession);
		 }
		
	}
	
	public static void setGlobalSessionListener(GlobalSessionListener globalSessionListenerInternal){
		globalSessionListener=globalSessionListenerInternal;
	}
}
