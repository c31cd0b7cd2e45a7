/*
 * A switch that can only be made clickable while it is enabled: a request to make a disabled
 * switch clickable becomes not clickable.
 */
package com.samsung.accessory.goproviders.commonui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

public class CustomSwitch extends SwitchCompat {

	@Override
	public void setClickable(boolean clickable) {
		super.setClickable(clickable && isEnabled());
	}

	public CustomSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomSwitch(Context context) {
		super(context);
	}

	public CustomSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
