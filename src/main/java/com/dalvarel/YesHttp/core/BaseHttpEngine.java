/*
 * Keeps the Request and its log; call initVars first, otherwise Log prints nothing.
 */
package com.dalvarel.YesHttp.core;

public abstract class BaseHttpEngine implements HttpEngine {

	protected Request.YesLog yesLog;
	protected Request mRequest;
	
	protected void initVars(Request r){
		yesLog = r.getLog();
		mRequest = r;
	}
	
	protected void Log(String log){
		if (yesLog == null)
			return;
		yesLog.d(log);
	}
}
