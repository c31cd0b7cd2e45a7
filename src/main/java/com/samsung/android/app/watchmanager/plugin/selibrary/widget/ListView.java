/*
 * Turns the go-to-top control of a given ListView on or off by forwarding the flag to the
 * platform's semSetGoToTopEnabled method.
 */
package com.samsung.android.app.watchmanager.plugin.selibrary.widget;

import com.samsung.android.app.watchmanager.plugin.libinterface.widget.ListViewInterface;

public class ListView implements ListViewInterface {

    public void setGoToTopEnabled(android.widget.ListView listView, boolean goToTopEnabled) throws NoSuchMethodException {
        listView.semSetGoToTopEnabled(goToTopEnabled);
    }

}
