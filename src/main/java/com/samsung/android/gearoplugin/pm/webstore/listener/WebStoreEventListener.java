package com.samsung.android.gearoplugin.pm.webstore.listener;

/**
 * 
 *  Interface to implement the event listener
 *
 */
public interface WebStoreEventListener {

	/**
	 * Called with the main store URL; the argument may be whatever the caller obtained, including
	 * null.
	 */
	void getMainURLEvent(String mainURL);

}
