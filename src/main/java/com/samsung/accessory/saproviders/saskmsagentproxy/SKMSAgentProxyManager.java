/*
 * Binder entry point of the service. Each call is checked for null data, the caller's package is
 * recorded for progress broadcasts, and the command code is dispatched to the matching SKMSProxy
 * method. That method's blocking round trip to the remote agent yields the returned string.
 * Failures are turned into fixed code strings rather than thrown across the binder. stop releases
 * the proxy and nulls the field, so no dispatch should follow it.
 */
package com.samsung.accessory.saproviders.saskmsagentproxy;

import android.content.Context;
import android.os.Binder;
import android.util.Log;

import com.skms.android.agent.SKMSAgentProxy;
import com.skms.android.agent.SKMSProxyData;

public class SKMSAgentProxyManager extends SKMSAgentProxy.Stub {

    private final static String ERROR_UNKNOWN = "10000000";
    private final static String ERROR_NOT_IMPLEMENTED = "10000001";
    private final static String ERROR_SKMS_DATA_NULL = "10300000";

    private SKMSProxy proxy = null;
    private Context appContext = null;

    SKMSAgentProxyManager(Context context) {
        proxy = new SKMSProxy(context);
        appContext = context;
    }

    @Override
    public String jobExecutorManager(SKMSProxyData skmsProxyData) {
        String result;

        Log.i(SKMSAgentProxyService.APP_TAG, "Entering jobExecutorManager");

        if (skmsProxyData == null) {
            Log.e(SKMSAgentProxyService.APP_TAG, "SKMSProxyData is null");
            return ERROR_SKMS_DATA_NULL;
        }

        // The name is resolved from the binder calling uid, so this must run on the incoming
        // binder thread before any work. SKMSProxy keeps it in a static field that progress
        // broadcasts are addressed to.
        proxy.setCallerPkg(appContext.getPackageManager().getNameForUid(Binder.getCallingUid()));

        Log.i(SKMSAgentProxyService.APP_TAG, "Executing command");
        try {
            // Only SET_JOB_EXECUTOR forwards the caller's data. Unknown codes return
            // ERROR_NOT_IMPLEMENTED without contacting the remote agent. For the known codes, the
            // decoded remote return code is passed back unchanged.
            switch (skmsProxyData.mCmd) {
                case SKMSCommand.SET_JOB_EXECUTOR:
                    result = proxy.execute(skmsProxyData);
                    break;
                case SKMSCommand.GET_CPLC:
                    result = proxy.getCPLC();
                    break;
                case SKMSCommand.GET_MEMORY:
                    result = proxy.getMemory();
                    break;
                case SKMSCommand.CHECK_ELIGIBILITY:
                    result = proxy.isEligible();
                    break;
                default:
                    result = ERROR_NOT_IMPLEMENTED;
                    break;
            }
            Log.i(SKMSAgentProxyService.APP_TAG, "jobExecutorManager result: " + result);

        } catch (SKMSException exception) {
            Log.e(SKMSAgentProxyService.APP_TAG, "Error acquired during execution command: " + exception.getMessage());
            result = ERROR_UNKNOWN;
        }

        return result;
    }

    void stop() {
        Log.i(SKMSAgentProxyService.APP_TAG, "Stopping AgentProxyManager");
        if (proxy != null) {
            proxy.destroy();
            proxy = null;
        }
    }
}
