/*
 * Registers and unregisters, as one group, the app's dynamically registered broadcast receivers on
 * a given Context, keeping each receiver in a static field so the same instances can be
 * unregistered later. A static isregistered flag makes both calls idempotent: a second
 * registerReceivers returns early until unregisterReceivers has run, and vice versa. Two receivers
 * are conditional, the network listener only when Wi-Fi sync is supported and the unlock receiver
 * only on API 24 and above, and unregistering re-checks the same conditions. createIntentFilter
 * builds each filter from a list of action strings.
 */
package com.samsung.android.hostmanager.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.util.Log;

import com.samsung.android.hostmanager.callforward.CallForwardReceiver;
import com.samsung.android.hostmanager.callforward.CallForwardSimChangedReceiver;
import com.samsung.android.hostmanager.pm.receiver.HMPackageBroadcastReceiver;
import com.samsung.android.hostmanager.pm.receiver.PMResultReceiver;
import com.samsung.android.hostmanager.safety.solutionreceiver;
import com.samsung.android.hostmanager.service.wifiapcollector.WifiAPCollectorBase;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.tuhm.PackageReceiver;

public class BroadcastRegister {
    private static final String TAG = "HM:" + BroadcastRegister.class.getSimpleName();
    private static SAPHolder.ExternalDisconnectListener sExternDiscListener;
    private static WifiAPCollectorBase.NetworkListener sNwkListener;
    private static PMResultReceiver mPMResultReceiver;
    private static solutionreceiver sSolReceiver;
    private static HMPackageBroadcastReceiver sPkgReceiver;
    private static PackageReceiver sTuhmReceiver;
    private static CallForwardReceiver sCallFwdReceiver;
    private static CallForwardSimChangedReceiver sCallFwdChngReceiver;
    private static GearConnInfoReceiver sGearConnInfoReceiver;
    private static SystemStateReceiver sSysStateReceiver;
    private static SystemEventReceiver mSysEventReceiver;
    /**
     * Guards both entry points; it is flipped before any receiver is registered or unregistered.
     */
    private static boolean isregistered = false;

    public BroadcastRegister() {
    }

    public static void registerReceivers(Context context) {
        Log.d(TAG, "registerReceivers isregistered : " + isregistered);
        // Only the first call of each registration cycle proceeds, so repeated calls do not
        // register the same receivers twice.
        if (isregistered == false) {
            isregistered = true;
        } else {
            return;
        }
// registering broadcast for packages receiving
        IntentFilter pkgIntFilter = createIntentFilter(Intent.ACTION_PACKAGE_ADDED,
                Intent.ACTION_PACKAGE_REMOVED,
                Intent.ACTION_PACKAGE_REPLACED,
                Intent.ACTION_PACKAGE_DATA_CLEARED);
        // Package broadcasts carry a package: URI as their data, so without this scheme the filter
        // would match none of them.
        pkgIntFilter.addDataScheme("package");
        sPkgReceiver = new HMPackageBroadcastReceiver();
        context.registerReceiver(sPkgReceiver, pkgIntFilter);

        // Registered only when Wi-Fi sync is supported; unregisterReceivers repeats this check, so
        // registration and removal stay paired as long as the check gives the same answer both
        // times.
        if(SharedCommonUtils.isSupportWifiSync()) {
            // registering broadcast for wifi and network change
            final IntentFilter nwkIntFilter = createIntentFilter(WifiAPCollectorBase.NetworkListener.ACTION_CONFIG_WIFI_NETWORKS_CHANGE,
                    WifiAPCollectorBase.NetworkListener.NETWORK_STATE_CHANGED,
                    WifiAPCollectorBase.NetworkListener.WIFI_STATE_CHANGED);
            sNwkListener = new WifiAPCollectorBase.NetworkListener();
            context.registerReceiver(sNwkListener, nwkIntFilter);
        }

        final IntentFilter gearConnStateIntFilter = createIntentFilter("com.samsung.android.hostmanager.action.REQUEST_GEAR_CONNECTION_STATE");
        sGearConnInfoReceiver = new GearConnInfoReceiver();
        // Senders must hold the wearable-state permission; the null scheduler makes onReceive run
        // on the main thread.
        context.registerReceiver(sGearConnInfoReceiver, gearConnStateIntFilter, "com.samsung.android.hostmanager.permission.ACCESS_WEARABLE_STATE", null);

        final IntentFilter pmIntFilter = createIntentFilter("com.samsung.android.hostmanager.UNKNOWN_SOURCE_RESULT",
                "com.samsung.android.gearoplugin.SHOW_UNKNOWN_SOURCE_ALERT",
                "com.samsung.android.hostmanager.FORCE_WIFI_DIRECT_INSTALL_RESULT",
                "com.samsung.android.gearlog_sm_request",
                "com.samsung.android.hostmanager.pm.CLEAR_WEBSTORE_NOTIFICATION");
        mPMResultReceiver = new PMResultReceiver();
        context.registerReceiver(mPMResultReceiver, pmIntFilter);

// registering broadcast for solution
        final IntentFilter solIntFilter = createIntentFilter("kr.co.s1.safeservice.gearmobile.notify",
                "kr.co.s1.safeservice.gearmobile.response",
                "kr.co.s1.safeservice.sos.contactlist.request",
                "kr.co.s1.safeservice.sos.settinginfo.request",
                "kr.co.s1.safeservice.sos.open.request");
        sSolReceiver = new solutionreceiver();
        context.registerReceiver(sSolReceiver, solIntFilter);

// registering broadcast for uninstall receiving
        IntentFilter tuhmIntFilter = createIntentFilter(Intent.ACTION_PACKAGE_REMOVED);
        // Needs the package scheme for the same reason as the first package filter; this receiver
        // gets removals alongside sPkgReceiver.
        tuhmIntFilter.addDataScheme("package");
        sTuhmReceiver = new PackageReceiver();
        context.registerReceiver(sTuhmReceiver, tuhmIntFilter);

        final IntentFilter cfwdIntFilter = createIntentFilter("com.android.gear.tshare.forward.changestate",
                "com.android.gear.tshare.forward.loginstate",
                "android.net.conn.CONNECTIVITY_CHANGE");
        sCallFwdReceiver = new CallForwardReceiver();
        context.registerReceiver(sCallFwdReceiver, cfwdIntFilter);

        final IntentFilter fwdSimChgIntFilter = createIntentFilter("android.intent.action.SIM_STATE_CHANGED",
                "com.samsung.android.hostmanager.action.SIM_STATE_CHANGED");
        sCallFwdChngReceiver = new CallForwardSimChangedReceiver();
        context.registerReceiver(sCallFwdChngReceiver, fwdSimChgIntFilter);

        final IntentFilter aodIntentFilter = createIntentFilter(ConnectivityManager.CONNECTIVITY_ACTION, Intent.ACTION_POWER_CONNECTED, Intent.ACTION_POWER_DISCONNECTED);
        sSysStateReceiver = new SystemStateReceiver();
        context.registerReceiver(sSysStateReceiver, aodIntentFilter);

        // ACTION_USER_UNLOCKED exists only from API 24, hence the version check here and again
        // when unregistering.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
// registering broadcast for system event receiving to know when the device is unlocked
            final IntentFilter sysEventIntentFilter = createIntentFilter(Intent.ACTION_USER_UNLOCKED);
            mSysEventReceiver = new SystemEventReceiver();
            context.registerReceiver(mSysEventReceiver, sysEventIntentFilter);
        }
    }

    public static void unregisterReceivers(Context context) {
        Log.d(TAG, "unregisterReceivers isregistered : " + isregistered);
        // Mirrors the registration guard, so only the first call after a registration does any
        // work.
        if (isregistered) {
            isregistered = false;
        } else {
            return;
        }
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; since all calls share one try block, such a throw skips every unregistration
        // after it.
        try {
            // With a null context nothing is unregistered, yet isregistered is already false, so
            // the next registerReceivers call registers again.
            if (context != null) {
                // Null-checked because, unlike the other receivers, this one is not created in
                // registerReceivers.
                if (sExternDiscListener != null) {
                    context.unregisterReceiver(sExternDiscListener);
                }
                context.unregisterReceiver(mPMResultReceiver);
                context.unregisterReceiver(sSolReceiver);
                context.unregisterReceiver(sPkgReceiver);
                context.unregisterReceiver(sTuhmReceiver);
                context.unregisterReceiver(sCallFwdReceiver);
                context.unregisterReceiver(sCallFwdChngReceiver);
                context.unregisterReceiver(sGearConnInfoReceiver);
                context.unregisterReceiver(sSysStateReceiver);
                if (SharedCommonUtils.isSupportWifiSync()) {
                    context.unregisterReceiver(sNwkListener);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    context.unregisterReceiver(mSysEventReceiver);
                }
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a filter that holds every given action; callers add data schemes afterwards when
     * needed.
     */
    private static IntentFilter createIntentFilter(String... actions) {
        IntentFilter filter = new IntentFilter();

        for (String action : actions) {
            filter.addAction(action);
        }
        return filter;
    }

    /**
     * Each malformed MIME type is logged and skipped, so the remaining types are still added; the
     * same filter is returned for chaining.
     */
    private static IntentFilter addDataTypes(IntentFilter filter, String... dataTypes) {
        for (String type : dataTypes) {
            try {
                filter.addDataType(type);
            } catch (IntentFilter.MalformedMimeTypeException e) {
                Log.d(TAG, e.getMessage());
            }
        }
        return filter;
    }

}
