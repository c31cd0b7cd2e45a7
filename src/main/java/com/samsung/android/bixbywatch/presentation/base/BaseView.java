/*
 * Contract for a view bound to its presenter type that may handle back presses.
 */
package com.samsung.android.bixbywatch.presentation.base;

public interface BaseView<T extends BasePresenter> {
    void setPresenter(T presenter);

    boolean onBackPressed();
}
