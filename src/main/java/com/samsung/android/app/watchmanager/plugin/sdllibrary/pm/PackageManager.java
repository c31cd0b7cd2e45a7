/*
 * Calls the per-user intent query methods of a platform PackageManager by name through
 * ReflectUtil. Each call is logged, and the result is returned as a list of ResolveInfo.
 */
package com.samsung.android.app.watchmanager.plugin.sdllibrary.pm;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.samsung.android.app.watchmanager.plugin.libinterface.pm.PackageManagerInterface;
import com.samsung.android.app.watchmanager.plugin.sdllibrary.reflectwrapper.ReflectUtil;

import java.util.List;

public class PackageManager implements PackageManagerInterface {

    public PackageManager() {

    }

    @SuppressWarnings("unchecked")
    @Override
    public List<ResolveInfo> queryIntentActivitiesAsUser(android.content.pm.PackageManager pm, Intent intent, int flags, int userId) {
        Log.i("PackageManager", "libsdl queryIntentActivitiesAsUser");
        // The cast checks only that the result is a List, not the types of its elements, so a
        // wrong element type shows up later when entries are read. A null result passes the cast
        // and is returned as null.
        return (List<ResolveInfo>) ReflectUtil.callMethod(pm, "queryIntentActivitiesAsUser", intent, flags,
                userId);
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<ResolveInfo> queryIntentServicesAsUser(android.content.pm.PackageManager pm, Intent intent, int flags, int userId) {
        Log.i("PackageManager", "libsdl queryIntentServicesAsUser");
        // Same pattern as the activity query, differing only in the method name looked up.
        return (List<ResolveInfo>) ReflectUtil.callMethod(pm, "queryIntentServicesAsUser", intent, flags,
                userId);
    }
    
}
