/*
 * Lists the activities or services that resolve an intent for a given user. It calls the
 * sem-prefixed package manager methods by name through ReflectUtil.callMethod.
 */
package com.samsung.android.app.watchmanager.plugin.selibrary.pm;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.samsung.android.app.watchmanager.plugin.libinterface.pm.PackageManagerInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.ReflectUtil;

import java.util.List;

public class PackageManager implements PackageManagerInterface {
    public List<ResolveInfo> queryIntentActivitiesAsUser(android.content.pm.PackageManager pm, Intent intent, int flags, int userId) {
        // The result is cast unchecked to List<ResolveInfo>. If callMethod returns null, the
        // caller receives null rather than an empty list.
        return (List<ResolveInfo>)ReflectUtil.callMethod(pm, "semQueryIntentActivitiesAsUser", intent, flags, userId);
    }

    public List<ResolveInfo> queryIntentServicesAsUser(android.content.pm.PackageManager pm, Intent intent, int flags, int userId){
        return (List<ResolveInfo>)ReflectUtil.callMethod(pm, "semQueryIntentServicesAsUser", intent, flags, userId);
    }

}
