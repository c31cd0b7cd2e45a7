/*
 * Declares the presenter marker and the callback that view holders use to ask the fragment to
 * report a missing network.
 */
package com.samsung.android.bixbywatch.presentation.services.detail.discover;

import com.samsung.android.bixbywatch.presentation.base.BasePresenter;

class DiscoverContract {
    interface Presenter extends BasePresenter{
    }
    public interface ViewHolder {
        void showNetworkUnAvailable();
    }
}
