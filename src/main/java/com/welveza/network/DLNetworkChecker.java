/*
 * Singleton that turns a stored FUMO status code into the next download or report step.
 * startDLProcessIfNecessary first checks the network block state, then sends statuses 10, 30 and
 * 40 to downloadProcess and status 200 to downloadConfirmProcess. Both helpers ask
 * shouldShowConfirm whether to raise a confirm dialog or go ahead directly.
 * startReportProcessIfNecessary instead refuses, with a toast, while an agent sync is running. It
 * then sends a DL connect, an accessory result report or a DM connect, depending on the status.
 * Statuses not listed in a switch do nothing.
 */
package com.welveza.network;

import android.widget.Toast;

import com.welveza.XDMDmUtils;
import com.welveza.adapter.XDMInitAdapter;
import com.welveza.agent.XDMAgent;
import com.welveza.agent.fota.XFOTADl;
import com.welveza.db.file.XDB;
import com.welveza.db.file.XDBFumoAdp;
import com.welveza.db.file.XDBPostPoneAdp;
import com.welveza.eng.core.XDMEvent;
import com.welveza.eng.core.XDMMsg;
import com.welveza.interfaces.XEventInterface;
import com.welveza.interfaces.XUIEventInterface;
import com.welveza.ui.handler.XDMToastHandler;
import com.samsung.android.fotaprovider.log.Log;
import com.samsung.android.fotaprovider.util.NetworkUtil;
import com.sec.android.fotaprovider.R;

public class DLNetworkChecker extends NetworkChecker {

    private static final DLNetworkChecker INSTANCE = new DLNetworkChecker();

    public static DLNetworkChecker getInstance() {
        return INSTANCE;
    }

    @Override
    public void startReportProcessIfNecessary(int fumoStatus) {
        Log.I("");
        // A non-zero sync mode is taken as a session in progress, so the user gets a "connecting,
        // please wait" toast and no new message is sent.
        if (XDMAgent.xdmAgentGetSyncMode() != 0) {
            String szMsg = String.format("%s%n%s",
                    XDMDmUtils.getContext().getString(R.string.STR_DM_CONNECTING_SERVER),
                    XDMDmUtils.getContext().getString(R.string.STR_COMMON_PLEASE_WAIT));
            XDMToastHandler.xdmShowToast(szMsg, Toast.LENGTH_SHORT);
            return;
        }
        switch (fumoStatus) {
            case 20:
            case 230:
                XDMMsg.xdmSendMessage(XEventInterface.XEVENT.XEVENT_DL_CONNECT, null, null);
                break;

            case 65:
            case 80:
            case 100:
                XDMInitAdapter.xdmAccessoryUpdateResultReport();
                break;

            case 240:
            case 241:
                XDMMsg.xdmSendMessage(XEventInterface.XEVENT.XEVENT_DM_CONNECT, null, null);
                break;

            default:
                break;
        }
    }

    @Override
    public void startDLProcessIfNecessary(int fumoStatus) {
        // A blocked network stops here and shows the general network UI, so no status is acted on
        // until the network is available.
        NetworkBlockedType blockedType = getNetworkBlockType();
        if (blockedType.isBlocked()) {
            Log.I("network isn't available");
            blockedType.networkOperation(ShowUiType.GENERAL_NETWORK_UI_BLOCK);
            return;
        }
        switch (fumoStatus) {
            case 10:
            case 30:
            case 40:
                downloadProcess();
                break;
            case 200:
                downloadConfirmProcess();
                break;

            default:
                break;
        }
    }

    /**
     * Checks its cases in a fixed order. An optional update on DOWNLOAD_CONFIRM always shows the
     * dialog, and no Wi-Fi always shows it. Wi-Fi with the auto-download flag set hides it;
     * otherwise it shows. For example, DOWNLOAD_RETRY_CONFIRM with Wi-Fi and auto-download gives
     * false. Only DOWNLOAD_CONFIRM is compared here; any other type skips the optional-update
     * case.
     */
    private boolean shouldShowConfirm(ShowUiType confirmType) {
        boolean shouldShow = true;

        boolean isWifiConnected = NetworkUtil.isWiFiNetworkConnected(XDMDmUtils.getContext());
        if (confirmType == ShowUiType.DOWNLOAD_CONFIRM && XDBFumoAdp.xdbGetFUMOOptionalUpdate()) {
            // 1-1. Show Optional UpdatePopup
            Log.I("1-1 show Optional Update Download Confirm");
        } else if (!isWifiConnected) {
            // 1-2. If Wi-Fi is not connected, show UI.
            Log.I("1-2 show Confirm");
        } else if (XDB.xdbGetWifiAutoDownloadFlag()) {
            // 1-3.  If Wi-Fi auto download and Wi-Fi Connection, don't show UI.
            Log.I("1-3 Auto download over Wi-Fi ON : do not show");
            shouldShow = false;
        } else {
            // 1-4. default show UI
            Log.I("1-4 show");
        }

        return shouldShow;
    }

    private void downloadConfirmProcess() {
        Log.I("");
        // Status 6 takes an early path: alarm 1 is stopped and the status reset to 0 before
        // returning. The yes/no dialog is raised only on Wi-Fi, and the normal confirm step is
        // skipped in every case.
        if (XDBPostPoneAdp.xdbGetPostponeStatus() == 6) {
            // postponed download: stop the postpone alarm and clear the status
            XDMDmUtils.getInstance().xdmStopAlarm(1);
            XDBPostPoneAdp.xdbSetPostponeStatus(0);
            if (NetworkUtil.isWiFiNetworkConnected(XDMDmUtils.getContext())) {
                XDMEvent.XDMSetEvent(null, XUIEventInterface.DL_UIEVENT.XUI_DL_DOWNLOAD_YES_NO);
            }
            return;
        }

        if (shouldShowConfirm(ShowUiType.DOWNLOAD_CONFIRM)) {
            Log.I("Download Start Confirm");
            XDMEvent.XDMSetEvent(null, XUIEventInterface.DL_UIEVENT.XUI_DL_DOWNLOAD_START_CONFIRM);
        } else {
            Log.I("Download Confirm - Auto Download");
            // With no confirm needed, the download goes straight to the memory check, with
            // argument 1.
            XFOTADl.xfotaDownloadMemoryCheck(1);
        }
    }

    private void downloadProcess() {
        Log.I("");
        // A set drawing-percentage flag wins over all other checks and reopens the in-progress UI
        // instead of starting again.
        if(XFOTADl.xfotaDownloadGetDrawingPercentage()) {
            XDMEvent.XDMSetEvent(null, XUIEventInterface.DL_UIEVENT.XUI_DL_DOWNLOAD_IN_PROGRESS);
        } else if (XDMAgent.xdmAgentGetSyncMode() != 0) {
            String szMsg = String.format("%s%n%s",
                    XDMDmUtils.getContext().getString(R.string.STR_DM_CONNECTING_SERVER),
                    XDMDmUtils.getContext().getString(R.string.STR_COMMON_PLEASE_WAIT));
            XDMToastHandler.xdmShowToast(szMsg, Toast.LENGTH_SHORT);
        } else if (shouldShowConfirm(ShowUiType.DOWNLOAD_RETRY_CONFIRM)) {
            XDMEvent.XDMSetEvent(null, XUIEventInterface.DL_UIEVENT.XUI_DL_DOWNLOAD_RETRY_CONFIRM);
        } else {
            // Reached only when no sync is running and no retry confirm is needed, so the DL
            // connection starts without asking the user.
            XDMMsg.xdmSendMessage(XEventInterface.XEVENT.XEVENT_DL_CONNECT, null, null);
        }
    }

    /**
     * Passed to shouldShowConfirm and networkOperation to pick which UI to show.
     */
    public enum ShowUiType {
        GENERAL_NETWORK_UI_BLOCK,
        DOWNLOAD_NETWORK_UI_BLOCK,
        DOWNLOAD_CONFIRM,
        DOWNLOAD_RETRY_CONFIRM
    }
}
