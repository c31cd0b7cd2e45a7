/*
 * Declares an empty BaseFragment subclass with no fields, views or overrides.
 */
package com.samsung.android.gearoplugin.activity.numbersync.fragment;

import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class MobilePlanStartFragment extends BaseFragment {
}
