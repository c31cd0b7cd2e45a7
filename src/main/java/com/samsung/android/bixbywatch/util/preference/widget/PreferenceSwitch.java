/*
 * A Switch that sends each checked-state change to SaLogUtil's status preference under a key the
 * caller supplies. The constructors register the switch as its own listener, so every toggle
 * reaches onCheckedChanged, but nothing is reported until setKey gives a non-empty key.
 */
package com.samsung.android.bixbywatch.util.preference.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.samsung.android.bixbywatch.util.PLog;
import com.samsung.android.bixbywatch.util.SaLogUtil;

public class PreferenceSwitch extends Switch implements CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "PreferenceSwitch";

    private String key;

    public PreferenceSwitch(Context context) {
        super(context);
        init();
    }

    public PreferenceSwitch(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    public PreferenceSwitch(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        init();
    }

    private void init() {
        setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (!TextUtils.isEmpty(key)) {
            PLog.v(TAG, "onCheckedChanged", "isChecked: " + isChecked);
            // The state is written as "1" when checked and "0" when unchecked.
            SaLogUtil.getInstance().updateStatusPref(getContext(), key, isChecked ? "1" : "0");
        }
    }

    public void setKey(String key) {
        this.key = key;
    }
}
