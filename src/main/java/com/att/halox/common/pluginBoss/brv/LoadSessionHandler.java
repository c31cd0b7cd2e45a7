/*
 * Answers a LOAD_SESSIONS broadcast on non-PC builds by reading the stored AuthsvcResponse records
 * from the embedded database and broadcasting each one back as its own intent. Each reply carries
 * the token fields as extras and sets LOGIC_ACTION to DELIVERY_SESSIONS_RCVR. A receiver running
 * HaloXBradcastHandler therefore routes the reply to ReceiveDeviceSessions.
 */
package com.att.halox.common.pluginBoss.brv;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.att.halox.common.SdkConfiguration;
import com.att.halox.common.beans.AuthsvcResponse;
import com.att.halox.common.conf.ReleaseID;
import com.att.halox.common.utils.LogUtils;
import com.dorrira.MyDroidLib.orm.dao.DaoBoss;
import com.dorrira.MyDroidLib.orm.dao.MyQueryCondition;
import com.dorrira.MyDroidLib.orm.dao.ResultHelp;
import com.dalvarel.itool.SystemUtil;

import java.util.List;

/**
 * Concrete class for tracking the records from the embedded database
 *
 */
public class LoadSessionHandler implements LogicHandler{
	private final String EAP_AKA_BRC_PERMISSION = "com.att.csoiam.mobilekey.permission.ICCA";
	/**
	 * Used as the intent action of each reply.
	 */
	private final String CUNSUMER_BRC_DELIVERY_SESSION = "com.att.halox.common.DefaultBroadCastReceiver";
	@Override
	public void onLogic(Context cntxt, Intent intent,BrcvCommunicationParameter communicationParameter) {
		// Nothing is read or sent when the build's release is PC.
		if(ReleaseID.PC.equals(SdkConfiguration.make_Release)){
			LogUtils.d(this.getClass().getSimpleName(), "it is PC platform,give up in LoadSessionHandler...");
			//not for PC client
			return;
		}
		
		//it is for Phone client
		if(!BrvAction.LOAD_SESSIONS.getValue().equals(communicationParameter.getTheAction().getValue())){
			// Reached when this handler is called for any action other than LOAD_SESSIONS, and
			// nothing is sent.
			LogUtils.d(this.getClass().getSimpleName(), "invalide BrvAction in LoadSessionHandler...");
			return;
		}
		
		MyQueryCondition queryCondition = new MyQueryCondition(-1L, -1, null, "  ", null, null, null);
		// Loads stored AuthsvcResponse records through the SQLite session obtained for this
		// context.
		ResultHelp resultHelp = DaoBoss.getSqliteSession(cntxt).find(AuthsvcResponse.class, queryCondition);
		LogUtils.d(this.getClass().getSimpleName(), "the resultHelp:"+resultHelp);
		// A null result or a null list ends the call quietly, and an empty list sends nothing.
		if(resultHelp==null){
			LogUtils.d(this.getClass().getSimpleName(), "the resultHelp is null in LoadSessionHandler...");
			return;
		}
		
		LogUtils.d(this.getClass().getSimpleName(), "the resultHelp.getTotalrecord:"+resultHelp.getTotalrecord());
		List<Object>  datas = resultHelp.getResultlist();
		
		if(datas==null){
			LogUtils.d(this.getClass().getSimpleName(), "the resultHelp.datas is null in LoadSessionHandler...");
			return;
		}
		
		// One broadcast is sent per record, and entries of any other type are logged and skipped.
		for(Object data:datas){
			LogUtils.d(this.getClass().getSimpleName(), "the resultHelp.data:"+data);
			if(data instanceof AuthsvcResponse){
				AuthsvcResponse authsvcResponse = (AuthsvcResponse)data;
				sendAuthsvcData(cntxt,authsvcResponse,communicationParameter);
			}else{
				LogUtils.d(this.getClass().getSimpleName(), "the authsvcResponse is not AuthsvcResponse.....");
			}
		}
		
	}	
	private void sendAuthsvcData(Context cntxt, AuthsvcResponse authsvcResponse,BrcvCommunicationParameter communicationParameter) {
		// A null context or response sends nothing.
		if(cntxt==null||authsvcResponse==null){
			return;
		}
		Intent intent = new Intent(CUNSUMER_BRC_DELIVERY_SESSION);
		// Lets the broadcast reach apps that are in the stopped state.
		intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		intent.putExtra("access_token", authsvcResponse.getAccess_token());
		intent.putExtra("state", authsvcResponse.getState());
		intent.putExtra("token_type", authsvcResponse.getToken_type());
		intent.putExtra("id_token", authsvcResponse.getId_token());
		intent.putExtra("data_from", cntxt.getPackageName());
		intent.putExtra("refresh_token", authsvcResponse.getRefresh_token());
		// expires_in is sent as a string, and ReceiveDeviceSessions parses it back with
		// Long.valueOf.
		intent.putExtra("expires_in", ""+authsvcResponse.getExpires_in());
		intent.putExtra("LOGIC_ACTION",BrvAction.DELIVERY_SESSIONS_RCVR.getValue());
		//use the explict intent model when the requester package is known
		if(!SystemUtil.isTxtEmpty(communicationParameter.getRequesterPkgName())){
			// With a requester package the intent becomes explicit and targets that package's
			// HaloXCommonDefaultBrdRcv, otherwise it goes to every receiver that matches the
			// action.
			intent.setComponent(new ComponentName(communicationParameter.getRequesterPkgName(), "com.att.halox.common.core.HaloXCommonDefaultBrdRcv"));
		}
		
		// Only receivers holding EAP_AKA_BRC_PERMISSION get this intent.
		cntxt.sendBroadcast(intent, EAP_AKA_BRC_PERMISSION);
		
	}
}
