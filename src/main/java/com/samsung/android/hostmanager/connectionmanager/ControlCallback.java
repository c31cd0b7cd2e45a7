/*
 * Callback that receives an event id together with its bundle and intent.
 */
package com.samsung.android.hostmanager.connectionmanager;

import android.content.Intent;
import android.os.Bundle;

public interface ControlCallback {
	public void onReceivedEvent(int eventId, Bundle data, Intent intent);
}
