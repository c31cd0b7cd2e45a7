package com.att.halox.common.pluginBoss;

import android.content.Context;

import com.att.halox.common.beans.AuthsvcResponse;
import com.dorrira.MyDroidLib.orm.dao.DaoBoss;
import com.dalvarel.MyConveyor.core.Tasker;
import com.dalvarel.MyConveyor.util.HeavyTaskRunner;

/**
 * This is the default response handler for saving the AuthsvcResponse into embedded database.
 *
 */
class ResponsePersistentHandler implements ResponseHandler{

	@Override
	public void processResponse(final Context cntxt, final AuthsvcResponse response) {
		final Context context = cntxt; 
		HeavyTaskRunner.runTask(new Tasker(){
			@Override
			public void onTask() {   
				DaoBoss.getSqliteSession(context).save(response);
			}});
	}

}
