/*
 * Hands each received broadcast's context and intent to the shared HaloXBradcastHandler instance,
 * which picks a logic handler from the intent's extras.
 */
package com.att.halox.common.pluginBoss;

import android.content.Context;
import android.content.Intent;

import com.att.halox.common.core.HaloXCommonDefaultBrdRcv;
import com.att.halox.common.pluginBoss.brv.HaloXBradcastHandler;

public class HaloXCommonBrdRcvAgent {
	public static void processBroadCastEvent(Context cntxt, Intent intent,HaloXCommonDefaultBrdRcv HaloXCommonDefaultBrdRcv) {
		HaloXBradcastHandler.getHaloXBradcastHandlerInstance().onHandle(cntxt,intent);
	}
}
