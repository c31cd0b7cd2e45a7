/*
 * Declares empty Presenter and ViewHolder interfaces for this detail screen; Presenter extends
 * BasePresenter.
 */
package com.samsung.android.bixbywatch.presentation.services.detail;

import com.samsung.android.bixbywatch.presentation.base.BasePresenter;

public class CapsuleDetailContract {
    interface Presenter extends BasePresenter {
    }
    public interface ViewHolder {
    }
}
