/*
 * Callback run on up-navigation that returns a boolean.
 */
package com.samsung.accessory.goproviders.samusictransfer;

public interface OnNavigateUpListener {
	boolean onNavigateUp();
}
