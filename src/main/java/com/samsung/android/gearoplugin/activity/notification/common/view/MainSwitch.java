/*
 * Provides a header row that pairs a label with a CustomSwitch. Checking the switch recolours the
 * text and the row background, and every change rebuilds the row's accessibility description.
 * Callers set the state through setChecked, which also writes the on_text or off_text string into
 * the label, or through setCheckedWithOutText, which keeps a custom label. setMenuName and setText
 * feed the menu name and the label into the same description.
 */
package com.samsung.android.gearoplugin.activity.notification.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.notification.util.NotificationUtil;
import com.samsung.accessory.goproviders.commonui.CustomSwitch;

public class MainSwitch extends LinearLayout {
    private View container;
    private TextView textView;
    private CustomSwitch mainSwitch;
    /**
     * Prefix of the content description; a null value is read as empty.
     */
    private String menuName;

    public MainSwitch(Context context) {
        super(context);
    }

    public MainSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MainSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public View getContainer() {
        return container;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
        setDescription();
    }

    public void setText(String txt) {
        textView.setText(txt);
        setDescription();
    }

    public CustomSwitch getSwitch() {
        return mainSwitch;
    }

    public boolean isChecked() {
        return mainSwitch.isChecked();
    }

    /**
     * Inflates the row layout into this view and caches its children; if no inflater service is
     * available, nothing is inflated and the child fields stay unset.
     */
    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            return;
        }
        inflater.inflate(R.layout.notification_item_main_switch, this, true);

        container = findViewById(R.id.main_switch_container);
        textView = findViewById(R.id.main_switch_text_view);

        mainSwitch = findViewById(R.id.main_switch_button);
    }

    public void setChecked(boolean isChecked) {
        textView.setText(isChecked ? R.string.on_text : R.string.off_text);

        setCheckedWithOutText(isChecked);
    }

    /**
     * Updates the switch state, text colour and container background without touching the label,
     * then refreshes the description so it reports the new state.
     */
    public void setCheckedWithOutText(boolean isChecked) {
        mainSwitch.setChecked(isChecked);

        textView.setTextColor(
                isChecked ? getResources().getColor(R.color.notifications_main_switch_enable_text) :
                        getResources().getColor(R.color.notifications_main_switch_disable_text));

        container.setBackgroundColor(
                isChecked ? getResources().getColor(R.color.notifications_main_switch_enable) :
                        getResources().getColor(R.color.notifications_main_switch_disable));

        setDescription();
    }

    /**
     * Builds "menuName,label" and, when the label is neither the on_text nor the off_text string,
     * appends the switch state; e.g. menu "Sound" with label "Custom" and a checked switch gives
     * "Sound,Custom, " followed by the on_text string.
     */
    private void setDescription() {
        String descriptions = NotificationUtil.emptyIfNull(menuName)
                + "," + NotificationUtil.emptyIfNull(textView.getText().toString());
        String offText = getResources().getString(R.string.off_text);
        String onText = getResources().getString(R.string.on_text);

        if (!textView.getText().equals(offText) && !textView.getText().equals(onText)) {
            descriptions += ", " + (mainSwitch != null && mainSwitch.isChecked() ? onText : offText);
        }

        setContentDescription(NotificationUtil.emptyIfNull(descriptions));
    }
}
