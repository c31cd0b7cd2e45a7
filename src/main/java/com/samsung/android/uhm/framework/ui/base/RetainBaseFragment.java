/*
 * Base fragment that keeps its instance across activity recreation by calling
 * setRetainInstance(true) in onCreate.
 */
package com.samsung.android.uhm.framework.ui.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

public abstract class RetainBaseFragment extends BaseFragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }
}
