package com.samsung.android.gearoplugin.activity.tutorial;

import android.content.Context;

import com.samsung.android.uhm.framework.ui.base.BaseFragment;

/** Base of the tips screens: a plug-in screen that keeps the context it is attached to. */
public abstract class TipsBaseFragment extends BaseFragment {
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }
}
