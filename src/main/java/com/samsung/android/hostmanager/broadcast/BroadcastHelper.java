/*
 * Sends broadcasts so that, on API level 26 and above, an implicit intent also reaches each
 * receiver the package manager resolves for it. It does this by sending one explicit copy per
 * receiver before the intent itself. Both sendBroadcast overloads check the same implicit-intent
 * condition and build the copies with convertImplicitToExplicitForBroadCast. The permission
 * overload builds copies only for permissions whose protectionLevel value is below 2, and passes
 * the permission with every send.
 */
package com.samsung.android.hostmanager.broadcast;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BroadcastHelper {

    public static void sendBroadcast(Context context, Intent intent) {
        if (context != null) {
            ArrayList<Intent> array_intent = new ArrayList();
            // Only an intent with neither a component nor a package is implicit. One with either
            // set, a null intent or an older platform skips the copies and is sent once below.
            if (Build.VERSION.SDK_INT >= 26 && intent != null && (intent.getComponent() == null && TextUtils.isEmpty(intent.getPackage()))) {
                array_intent = convertImplicitToExplicitForBroadCast(context, intent);
                if (array_intent != null) {
                    Iterator<Intent> iterator = array_intent.iterator();
                    while (iterator.hasNext()) {
                        Intent temp_intent = iterator.next();
                        Log.i("BroadcastHelper", "sendBroadcast - " + temp_intent.getAction());
                        context.sendBroadcast(temp_intent);
                    }
                    // The original is still sent after the copies, so receivers not returned by
                    // the query can get it as well.
                    context.sendBroadcast(intent);
                    return;
                }
                context.sendBroadcast(intent);
                return;
            }
            context.sendBroadcast(intent);
            return;
        }
        // With a null context nothing is sent; only this error is logged.
        Log.e("BroadcastHelper", "sendBroadcast - Context is null");
    }

    public static void sendBroadcast(Context context, Intent intent, String permission) {
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            try {
                // The original intent is always sent once from the finally block
                if (pm.getPermissionInfo(permission, 128).protectionLevel >= 2) {
                    // A protectionLevel value of 2 or more gets no explicit copies. The lookup
                    // passes flag 128, which is PackageManager.GET_META_DATA.
                    return;
                }
                ArrayList<Intent> array_intent = new ArrayList();
                if (Build.VERSION.SDK_INT >= 26 && intent != null && (intent.getComponent() == null && TextUtils.isEmpty(intent.getPackage()))) {
                    array_intent = convertImplicitToExplicitForBroadCast(context, intent);
                    if (array_intent != null) {
                        Iterator<Intent> iterator = array_intent.iterator();
                        while (iterator.hasNext()) {
                            context.sendBroadcast(iterator.next(), permission);
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException ex) {
                // An unknown permission name also skips the copies, and the finally send still
                // runs.
                ex.printStackTrace();
            } finally {
                context.sendBroadcast(intent, permission);
            }
        }
    }

    // Builds one explicit copy of the intent for every receiver that matches it
    public static ArrayList<Intent> convertImplicitToExplicitForBroadCast(Context context, Intent implicitIntent) {
        // Flags 0 asks for every matching receiver with no extra data. For broadcast receivers,
        // each match is described in activityInfo.
        List<ResolveInfo> resolvedInfos = context.getPackageManager().queryBroadcastReceivers(implicitIntent, 0);
        ArrayList<Intent> array_intent = new ArrayList();
        if (resolvedInfos != null) {
            for (int i = 0; i < resolvedInfos.size(); i++) {
                ResolveInfo serviceInfo = resolvedInfos.get(i);
                String packageName = serviceInfo.activityInfo.packageName;
                ComponentName component = new ComponentName(packageName, serviceInfo.activityInfo.name);
                // The copy keeps the action, data, categories and extras, and only the component
                // differs. Example: two matching receivers give a list of two intents, each aimed
                // at one of them.
                Intent explicitIntent = new Intent(implicitIntent);
                explicitIntent.setComponent(component);
                array_intent.add(explicitIntent);
            }
        }
        // Never null: a null or empty query result yields an empty list, so callers then send only
        // the original.
        return array_intent;
    }
}
