/*
 * SwitchCompat that refuses to become clickable while disabled. setClickable combines the
 * requested value with the current enabled state; the three constructors only pass through to the
 * superclass.
 */
package com.samsung.accessory.goproviders.savoicerecorder;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

public class SAVoiceRecorderCustomSwitch extends SwitchCompat {
    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable && this.isEnabled()); //Add isEnabled() condition as disable swtich not clickable
    }
    public SAVoiceRecorderCustomSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SAVoiceRecorderCustomSwitch(Context context) {
        super(context);
    }

    public SAVoiceRecorderCustomSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
