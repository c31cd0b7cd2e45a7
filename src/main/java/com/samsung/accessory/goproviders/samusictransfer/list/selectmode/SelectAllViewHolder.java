/*
 * View holder for the select-all header. Disabling blocks clicks on the checkbox area, disables
 * the row and dims it to 60% opacity; enabling restores clicks and full opacity.
 */
package com.samsung.accessory.goproviders.samusictransfer.list.selectmode;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

public class SelectAllViewHolder implements ViewEnabler{
    public CheckBox checkBox;
    public TextView checkedItemCountText;
    public TextView checkBoxBelowText;
    public View itemView;
    public View clickArea;

    @Override
    public void setViewEnabled(boolean enabled) {
        if (enabled) {
            clickArea.setClickable(true);
            itemView.setEnabled(true);
            itemView.setAlpha(1.0f);
        } else {
            clickArea.setClickable(false);
            itemView.setEnabled(false);
            itemView.setAlpha(0.6f);
        }
    }
}
