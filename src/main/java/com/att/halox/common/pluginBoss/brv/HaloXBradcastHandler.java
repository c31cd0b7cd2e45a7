package com.att.halox.common.pluginBoss.brv;

import android.content.Context;
import android.content.Intent;

import com.att.halox.common.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Defines the processing for the bradcast.
 * 
 * @Note: if you want to add another service in BraodCast,
 * 		  you just follow the way to organize your service.
 *
 */
public class HaloXBradcastHandler extends BaseAgent implements BroadcastHandler{
	
	private static BroadcastHandler bradcastHandler;
	private static Map<String, LogicHandler> processors;
	
	static{
		//Map(k,v)===Map(BrvAction.getValue(),LogicHandler)
		processors = new HashMap<String, LogicHandler>();
	}
	
	private HaloXBradcastHandler(){
		//Map.put(k,v)---Map.put(BrvAction.getValue(),LogicHandler)
		processors.put(BrvAction.LOAD_SESSIONS.getValue(), new LoadSessionHandler());
		processors.put(BrvAction.DELIVERY_SESSIONS_RCVR.getValue(), new ReceiveDeviceSessions());
	}
	
	public static BroadcastHandler getHaloXBradcastHandlerInstance(){
		if(bradcastHandler == null){
			bradcastHandler = new HaloXBradcastHandler();
		}
		return bradcastHandler;
	}
	
	@Override
	public void onHandle(Context cntxt, Intent intent) {
		BrcvCommunicationParameter actionParameter = super.HandleMe(cntxt, intent);
		
		if(actionParameter==null){
			LogUtils.d(this.getClass().getSimpleName(), "BrcvCommunicationParameter is null in HaloXBradcastHandler...");
			return;
		}
		
		//according to different action, do different job
		LogicHandler handler = processors.get(actionParameter.getTheAction().getValue());
		if(handler!=null)
			handler.onLogic(cntxt, intent, actionParameter);
	}
}
