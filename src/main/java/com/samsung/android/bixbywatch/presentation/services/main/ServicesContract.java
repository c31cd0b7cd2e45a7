/*
 * Callbacks that capsule and login card holders use to ask their host screen to open a detail
 * screen, report no network, or remove a card.
 */
package com.samsung.android.bixbywatch.presentation.services.main;

public interface ServicesContract {
    interface ViewHolder {
        void launchCapsuleDetailActivity(String capsuleId, String capsuleName, boolean isLogin);
        void showNetworkUnAvailable();
        void removedLoginCard(int position, String capsuleId);
    }
}
