/*
 * Contract for the per-action work that HaloXBradcastHandler chooses for a parsed broadcast.
 */
package com.att.halox.common.pluginBoss.brv;

import android.content.Context;
import android.content.Intent;

public interface LogicHandler {
	public void onLogic(Context cntxt, Intent intent,BrcvCommunicationParameter communicationParameter);
}
