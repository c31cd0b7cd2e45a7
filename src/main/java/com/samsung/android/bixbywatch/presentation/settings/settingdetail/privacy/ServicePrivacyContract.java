/*
 * Callbacks from a service privacy row: toggling a capsule, opening its details, or reporting no
 * network.
 */
package com.samsung.android.bixbywatch.presentation.settings.settingdetail.privacy;

import com.samsung.android.bixbywatch.entity.PermissionsDetail;

public interface ServicePrivacyContract {
    void setServicePrivacyState(String capsuleId, boolean state);
    void launchNextActivity(PermissionsDetail data);
    void showNetworkUnAvailable();
}
