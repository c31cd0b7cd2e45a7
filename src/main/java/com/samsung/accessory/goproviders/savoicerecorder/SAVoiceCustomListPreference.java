/*
 * A list preference that, on each bind, puts getSummary() into the summary TextView and applies
 * the stored enabled flag to the background view. setEnabled records the flag and reapplies it to
 * the last bound view; it does not call the superclass.
 */
package com.samsung.accessory.goproviders.savoicerecorder;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.samsung.accessory.goproviders.R;

public class SAVoiceCustomListPreference extends ListPreference {

    private View bindedView;
    private String mSummary;

    private boolean enabled;

    public SAVoiceCustomListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SAVoiceCustomListPreference(Context context) {
        super(context);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        bindedView = view.findViewById(R.id.voicerecorder_transfer_background);

        TextView summaryText= (TextView) view.findViewById(R.id.text_summary);
        summaryText.setText(getSummary());
        changeClickAble();

    }
    /**
     * When the flag is true the view is enabled but made non-focusable and non-clickable. Before
     * the first bind, bindedView is null, so the flag is held until onBindView applies it.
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
        enabled = isEnabled;
        changeClickAble();
    }
}
