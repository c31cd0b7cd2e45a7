/*
 * Turns calls from the app into action Intents for TransferService. getInstance lazily creates one
 * shared instance that holds the application context. Each command builds an Intent with an action
 * from ServiceCommandAction, adds id arrays where needed, and passes it straight to onStartCommand
 * on the TransferService from AgentUtils. The callback methods forward to that service instance,
 * either at once or when the agent becomes available.
 */
package com.samsung.accessory.goproviders.samusictransfer.service;

import android.content.Context;
import android.content.Intent;

import com.samsung.accessory.goproviders.samusictransfer.utils.log.iLog;
import com.samsung.android.sdk.accessory.SAAgentV2;

public final class ServiceCommand {

    private final Context mContext;

    private ServiceCommand(Context context) {
        // Only the application context is kept, so the shared instance does not hold on to the
        // caller's context.
        mContext = context.getApplicationContext();
    }

    private static ServiceCommand mServiceCommand;

    /**
     * The first caller's context is used; later calls ignore their argument.
     */
    public static ServiceCommand getInstance(Context context) {
        if (mServiceCommand == null) {
            mServiceCommand = new ServiceCommand(context);
        }

        return mServiceCommand;
    }

    private static final String TAG = ServiceCommand.class.getSimpleName();

    private Intent getServiceIntent(String action) {
        return new Intent(action);
    }

    public void sendFilesManual(long[] trackArray) {
        iLog.d(TAG, "sendFilesManual - trackIds:" + (trackArray == null ? 0 : trackArray.length));
        Intent intent = getServiceIntent(ServiceCommandAction.ACTION_SEND_MANUAL);
        // The array goes into the extra as is, even when null; the log above then reports 0.
        intent.putExtra(ServiceCommandAction.Extra.TRACK_IDS, trackArray);
        AgentUtils.getInstance(mContext).onStartCommand(intent);
    }

    public void sendFilesDirect(long[] trackArray) {
        iLog.d(TAG, "sendFilesDirect - trackIds:" + (trackArray == null ? 0 : trackArray.length));
        Intent intent = getServiceIntent(ServiceCommandAction.ACTION_SEND_DIRECT);
        intent.putExtra(ServiceCommandAction.Extra.TRACK_IDS, trackArray);
        AgentUtils.getInstance(mContext).onStartCommand(intent);
    }

    public void saveAuto(long[] ids) {
        iLog.d(TAG, "saveAuto - ids:" + (ids == null ? 0 : ids.length));
        Intent intent = getServiceIntent(ServiceCommandAction.ACTION_SAVE_AUTO);
        intent.putExtra(ServiceCommandAction.Extra.PLAYLIST_IDS, ids);
        AgentUtils.getInstance(mContext).onStartCommand(intent);
    }

    public void cancel() {
        TransferService transferService = AgentUtils.getInstance(mContext);
        iLog.d(TAG, "cancel transferService: " + transferService);
        // cancel and checkFreeSpace dispatch only when an instance exists; the other commands call
        // getInstance without this check.
        if (transferService != null) {
            Intent intent = getServiceIntent(ServiceCommandAction.ACTION_CANCEL);
            AgentUtils.getInstance(mContext).onStartCommand(intent);
        }
    }

    public void retry() {
        iLog.d(TAG, "retry");
        Intent intent = getServiceIntent(ServiceCommandAction.ACTION_RETRY);
        AgentUtils.getInstance(mContext).onStartCommand(intent);
    }

    public void checkFreeSpace() {
        TransferService transferService = AgentUtils.getInstance(mContext);
        iLog.d(TAG, "checkFreeSpace");
        if (transferService != null) {
            Intent intent = getServiceIntent(ServiceCommandAction.ACTION_CHECK_FREE_SPACE);
            AgentUtils.getInstance(mContext).onStartCommand(intent);
        }
    }

    public void registerSendFilesCallback(ICoreTransferService.IServiceSendFilesCallback sendFilesCallback) {
        // Registration happens in onAgentAvailable once the agent is available, and also at once
        // when a non-null instance is returned; onError ignores failures of the request.
        TransferService transferService = AgentUtils.getInstanceCallback(mContext, new SAAgentV2.RequestAgentCallback() {
            @Override
            public void onAgentAvailable(SAAgentV2 agent) {
                ((TransferService) agent).registerSendFilesCallback(sendFilesCallback);
            }

            @Override
            public void onError(int i, String s) {
                // No-op
            }
        });
        iLog.d(TAG, "registerSendFilesCallback transferService: " + transferService);
        if (transferService != null) {
            transferService.registerSendFilesCallback(sendFilesCallback);
        }
    }

    public void unregisterSendFilesCallback(ICoreTransferService.IServiceSendFilesCallback sendManualFilesCallback) {
        // Mirrors registerSendFilesCallback: it unregisters through the agent callback and, when
        // an instance is returned, directly as well.
        TransferService transferService = AgentUtils.getInstanceCallback(mContext, new SAAgentV2.RequestAgentCallback() {
            @Override
            public void onAgentAvailable(SAAgentV2 agent) {
                ((TransferService) agent).unregisterSendFilesCallback(sendManualFilesCallback);
            }

            @Override
            public void onError(int i, String s) {
                // No-op
            }
        });
        iLog.d(TAG, "unregisterSendFilesCallback transferService: " + transferService);
        if (transferService != null) {
            transferService.unregisterSendFilesCallback(sendManualFilesCallback);
        }
    }
}
