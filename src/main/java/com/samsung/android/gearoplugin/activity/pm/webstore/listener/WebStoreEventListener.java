/*
 * Declares a single callback that receives a response string for main-URL events.
 */
package com.samsung.android.gearoplugin.activity.pm.webstore.listener;

public interface WebStoreEventListener {

    public void getMainURLEvent(String response);

}
