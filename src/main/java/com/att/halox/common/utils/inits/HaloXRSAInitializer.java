/*
 * Adapts RSA engine setup to the initializer interface by handing the init Context to
 * HaloXSecurityAgent.
 */
package com.att.halox.common.utils.inits;

import android.content.Context;

import com.att.halox.common.rsa.HaloXSecurityAgent;
import com.dalvarel.itool.listener.T.TInitializer;

public class HaloXRSAInitializer implements TInitializer<Context> {
	@Override
	public void onInit(Context t) {
		HaloXSecurityAgent.initializeRSAEngine(t);
	}
}
