/*
 * Base for the customize fragments. It holds the shared argument keys and a flag that tells
 * subclasses to scroll to the selected item after their next completed layout.
 */
package com.samsung.android.gearoplugin.watchface.view.customize;

import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public abstract class WfCustomizeBaseFragment extends BaseFragment {
    protected static final String EXTRA_CONTROL_INTERFACE = "extra_control_interface";
    protected static final String EXTRA_PARAM0 = "extra_param0";
    protected static final String EXTRA_PARAM1 = "extra_param1";
    protected static final String EXTRA_PARAM2 = "extra_param2";
    protected boolean isScrollToselectedPositionNeeded = true;
    /**
     * Re-arms the scroll flag; subclasses clear it again after scrolling once.
     */
    public void scrollToSelectedItemInFragment() {
        isScrollToselectedPositionNeeded = true;
    }
    @Override
    public void setUpButtonListener() {

    }
}
