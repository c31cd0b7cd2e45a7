/*
 * Static data-binding adapters that layouts apply through attributes. An int progress state shows
 * or hides a progress bar, a boolean picks the agree or disagree text, and a boolean sets a
 * switch.
 */
package com.samsung.android.weather.app.setting.binder;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;

import com.samsung.android.weather.ui.common.content.resource.WXTextProvider;

@SuppressWarnings("unused")
public class WXACEulaBindings {

    /**
     * Only 1 and 0 are handled, and any other value leaves the visibility unchanged. INVISIBLE
     * keeps the bar's space in the layout.
     */
    @BindingAdapter(value = "progressBarVisibilityEnabled")
    public static void setProgressVisibility(ProgressBar v, int progressState) {
        switch (progressState) {
            case 1:
                v.setVisibility(View.VISIBLE);
                break;
            case 0:
                v.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * The string ids come from WXTextProvider, the same pair the fragment sets on its switch bar.
     */
    @BindingAdapter(value = "stateText")
    public static void setStateText(TextView v, boolean checked) {
        int allowSwitchId = WXTextProvider.getAgreeBtnResId();
        int disAllowSwitchId = WXTextProvider.getDisagreeBtnResId();
        v.setText(checked ? allowSwitchId : disAllowSwitchId);
    }

    @BindingAdapter(value = "checked")
    public static void setSwitch(Switch v, boolean checked) {
        v.setChecked(checked);
    }
}
