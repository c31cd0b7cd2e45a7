package com.samsung.accessory.fotaprovider;

import com.welveza.XDMSecReceiverApiCall;
import com.welveza.db.file.XDBFumoAdp;
import com.welveza.db.file.XDBPollingAdp;
import com.samsung.android.fotaprovider.appstate.FotaProviderState;
import com.samsung.android.fotaprovider.deviceinfo.ProviderInfo;
import com.samsung.android.fotaprovider.util.GeneralUtil;

/**
 * The caller class to access important data of FotaProvider.
 */
public final class FotaProviderCaller {
    /**
     * Created eagerly when the class loads, so every caller shares this one instance with no
     * lazy-init race.
     */
    private static final FotaProviderCaller instance = new FotaProviderCaller();

    /**
     * Private Constructor.
     */
    private FotaProviderCaller() {}

    /**
     * Get singleton instance.
     *
     * @return instance: FotaProviderCaller
     */
    public static FotaProviderCaller getInstance() {
        return instance;
    }

    /**
     * Get DeviceID of the provider.
     *
     * @return deviceID
     */
    public String getProviderDeviceId() {
        // A new ProviderInfo is built on each call; nothing is cached here.
        return new ProviderInfo().getDeviceId();
    }

    /**
     * Get POLLING URL.
     *
     * @return POLLING URL
     */
    public String getPollingUrl() {
        // Reads the polling record fresh from the database on each call, so it reflects the latest
        // stored value.
        return XDBPollingAdp.xdbGetPollingInfo().getPreUrl();
    }

    /**
     * Get version filename of new update package.
     *
     * @return Version filename
     */
    public String getPollingVersionFilename() {
        return XDBPollingAdp.xdbGetPollingInfo().getVersionFileName();
    }

    /**
     * Get MD5 of new update package.
     *
     * @return MD5 hash
     */
    public String getDeltaMD5() {
        return XDBFumoAdp.xdbGetFUMODeltaHash();
    }

    /**
     * Turn the screen on and pull only if the FUMO state allows show-on-phone.
     */
    public void showOnPhoneIfAvailable() {

        // The screen is turned on and a pull started only when the stored FUMO status allows
        // show-on-phone; any other status makes this a no-op.
        if(FotaProviderState.isAvailableShowOnPhone(XDBFumoAdp.xdbGetFUMOStatus())) {

            // The screen is turned on before the pull is started.
            GeneralUtil.turnScreenOn();
            XDMSecReceiverApiCall.getInstance().xdmPull();
        }
    }

    /**
     * Update system scope status.
     *
     * @param request Request code
     * @param scope   System scope status
     */
    public void updateSysScopeStatus(final int request, final int scope) {
        XDMSecReceiverApiCall.getInstance().sysScopeCheckProcess(request, scope);
    }

    /**
     * Report completion of update to DMServer.
     *
     * @param statusCode Code representing the state of the update
     * @param resultCode Code representing error of update
     */
    public void reportUpdateResult(final int statusCode, final int resultCode) {
        XDMSecReceiverApiCall.getInstance().xdmUpdateResults(statusCode, resultCode);
    }
}
