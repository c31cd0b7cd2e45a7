/*
 * Callback contract for receiving a newly stored access token string.
 */
package com.samsung.android.gearoplugin.activity.connection;

public interface SCSObserver {
	public void onReceivedToken(String token);
}
