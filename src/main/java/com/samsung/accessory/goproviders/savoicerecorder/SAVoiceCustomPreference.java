/*
 * A preference that applies a stored enabled flag to its bound background view, both on each bind
 * and on each setEnabled call. Unlike the list variant, it also passes the flag to the superclass
 * and sets no summary text.
 */
package com.samsung.accessory.goproviders.savoicerecorder;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import com.samsung.accessory.goproviders.R;

public class SAVoiceCustomPreference extends Preference {

    private View bindedView;
    private boolean enabled;

    public SAVoiceCustomPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SAVoiceCustomPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SAVoiceCustomPreference(Context context) {
        super(context);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        bindedView = view.findViewById(R.id.background);
        changeClickAble();
    }

    /**
     * A true flag leaves the view enabled but non-focusable and non-clickable. While no view is
     * bound yet, nothing is applied.
     */
    private void changeClickAble(){
        if(bindedView!= null){

            bindedView.setEnabled(enabled);
            bindedView.setFocusable(!enabled);
            bindedView.setClickable(!enabled);
        }
    }
    @Override
    public void setEnabled(boolean isEnabled) {
        // The superclass keeps its own enabled state, and the local copy lets the next onBindView
        // reapply the flag to the new view.
        super.setEnabled(isEnabled);
        enabled = isEnabled;
        changeClickAble();
    }
}
