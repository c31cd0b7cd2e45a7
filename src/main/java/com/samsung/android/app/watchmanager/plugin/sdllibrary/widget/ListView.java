/*
 * Turns the go-to-top feature of a platform ListView on or off by invoking setGoToTopEnabled
 * through reflection; any value the call returns is discarded.
 */
package com.samsung.android.app.watchmanager.plugin.sdllibrary.widget;

import com.samsung.android.app.watchmanager.plugin.libinterface.widget.ListViewInterface;
import com.samsung.android.app.watchmanager.plugin.sdllibrary.reflectwrapper.ReflectUtil;

public class ListView implements ListViewInterface {

    @Override
    public void setGoToTopEnabled(android.widget.ListView listView, boolean enabled) throws NoSuchMethodException {
        ReflectUtil.callMethod(listView, "setGoToTopEnabled", enabled);
    }
}
