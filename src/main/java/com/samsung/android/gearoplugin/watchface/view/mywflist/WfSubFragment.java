/*
 * Keeps a grid column count for subclasses to read, and returns false from onBackPressed.
 */
package com.samsung.android.gearoplugin.watchface.view.mywflist;

import com.samsung.android.gearoplugin.activity.IBackPressListener;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class WfSubFragment extends BaseFragment implements IBackPressListener{
    private static final String TAG = WfSubFragment.class.getSimpleName();
    /**
     * Starts at one until setWidthMaxItemCount replaces it; the setter accepts any value without
     * checking.
     */
    private int mWidthMaxItemCount = 1;

    public void setWidthMaxItemCount(int mWidthMaxItemCount) {
        this.mWidthMaxItemCount = mWidthMaxItemCount;
    }

    protected int getWidthMaxItemCount() {
        WFLog.i(TAG, "getWidthMaxItemCount " + mWidthMaxItemCount);
        return mWidthMaxItemCount;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
