package com.att.halox.common.pluginBoss.brv;

import android.content.Context;
import android.content.Intent;

/**
 * General entry point for handling BroadCast event.
 *
 */
public interface BroadcastHandler {
	public void onHandle(Context cntxt, Intent intent);
}
