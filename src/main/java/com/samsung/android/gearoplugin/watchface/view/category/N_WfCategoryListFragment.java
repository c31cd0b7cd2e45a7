/*
 * A category list fragment that keeps the behaviour of WfCategoryListFragment but inflates its own
 * layout, fragment_n_wf_category_view.
 */
package com.samsung.android.gearoplugin.watchface.view.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.watchface.common.WFLog;

public class N_WfCategoryListFragment extends WfCategoryListFragment {
    public static final String TAG = N_WfCategoryListFragment.class.getSimpleName();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        WFLog.i(TAG, "onCreateView()");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        WFLog.i(TAG, "initView()");

        // Stored in the inherited rootView field and returned, so the base class works on this
        // layout instead of its own.
        rootView = inflater.inflate(R.layout.fragment_n_wf_category_view, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
}
