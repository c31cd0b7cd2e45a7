/*
 * Callbacks that switch rows use to report a toggle, or a missing network connection, to the
 * screen hosting them.
 */
package com.samsung.android.bixbywatch.presentation.services.detail.manage.privacy;

public interface CapsuleDetailPrivacyContract {
    void setPermissionsDetailData(int index, boolean isThisDeviceDevice, boolean bChecked);

    void showNetworkUnAvailable();
}
