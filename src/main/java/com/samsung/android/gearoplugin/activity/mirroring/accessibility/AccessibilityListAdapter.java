/*
 * Backs a single-choice radio list for one accessibility setting, chosen by the tag string given
 * to the constructor. getView inflates or reuses a row and checks the row whose position equals
 * the stored index. It also builds a spoken description from the row text plus selected and
 * disabled wording. Tapping an enabled row calls dataRefresh, which sends the index through the
 * host manager, mirrors it into the Accessibility object when present, logs it, stores it as the
 * new selection and then redraws the list.
 */
package com.samsung.android.gearoplugin.activity.mirroring.accessibility;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.Accessibility;

import java.util.ArrayList;

public class AccessibilityListAdapter extends ArrayAdapter<String> {
    private static String TAG = "AccessibilityListAdapter";
    private LayoutInflater mInflater;
    private ArrayList<String> mList;
    private Context mContext;
    /**
     * Position drawn as checked; starts at 0, so the first row is checked until setIndex or a tap
     * changes it.
     */
    private int mIndex = 0;
    /**
     * Holder of the row getView is binding right now; setCheckButton and setText act on it, so
     * they are only valid inside getView after it is assigned.
     */
    private ViewHolder mView;
    /**
     * When false, taps are ignored, text takes the disabled colour and the radio button is drawn
     * at 0.4 alpha.
     */
    boolean mEnabled = true;
    /**
     * Picks the row layout and which setting dataRefresh writes; equals is called on it, so it
     * must not be null.
     */
    private String mTAG;
    private Accessibility mAccessibility;

    /**
     * Caches a row's child views and is stored as the row's tag, so recycled rows skip the
     * findViewById lookups.
     */
    public static class ViewHolder {
        public RelativeLayout layout;
        public RadioButton button;
        public TextView text;
        public View divider;
    }

    @Override
    public boolean isEnabled(int pos) {
        return super.isEnabled(pos);
    }

    public AccessibilityListAdapter(Context context, Accessibility accessibility, int textViewResourceId, ArrayList<String> objects, String TAG) {
        super(context, textViewResourceId, objects);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = objects;
        mAccessibility = accessibility;
        mTAG = TAG;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
        View v = convertView;

        int setEnabledColor = mEnabled ? mContext.getResources().getColor(R.color.daynight_dark_theme_text_color) : mContext.getResources().getColor(R.color.list_text_disabled);

        if (convertView == null) {
            // A recycled row keeps the layout it was inflated with, which stays consistent because
            // the tag is fixed for the adapter's lifetime.
            if (mTAG.equals("quickControlType")) {
                v = mInflater.inflate(R.layout.setting_right_radiobutton_itemlist, null);
            } else {
                v = mInflater.inflate(R.layout.setting_radiobutton_itemlist, null);
            }
            mView = new ViewHolder();
            mView.layout = (RelativeLayout) v.findViewById(R.id.layout_radiobutton);
            mView.button = (RadioButton) v.findViewById(R.id.setting_radiobutton);
            mView.text = (TextView) v.findViewById(R.id.text_setting);
            mView.divider = v.findViewById(R.id.setting_divider);
            v.setTag(mView);
        } else {
            mView = (ViewHolder) v.getTag();
        }

        // The listener is replaced on every bind so it captures this position; a recycled row
        // would otherwise keep the position it was first bound to.
        mView.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEnabled) {
                    dataRefresh(position);
                    notifyDataSetChanged();
                }
            }
        });

        setCheckButton(position);
        setText(position);
        StringBuilder sb = new StringBuilder();
        // The disabled suffix follows the parent list's enabled state, not mEnabled.
        String disabled = (!parent.isEnabled()) ? "\n," + mContext.getResources().getString(R.string.tts_disabled) : "";
        if (mView.button.isChecked()) {
            mView.button.setContentDescription("\n" + mContext.getString(R.string.accs_opt_selected_tts) + disabled);
        } else {
            mView.button.setContentDescription("\n" + mContext.getString(R.string.accs_opt_not_selected_tts) + disabled);
        }
        // The row reads as its text followed by the button description, e.g. the label, a newline,
        // then the selected wording.
        sb.append(mView.text.getText()).append(mView.button.getContentDescription());
        mView.layout.setContentDescription(sb.toString());
        mView.layout.setEnabled(mEnabled);

        // Only the last row hides its divider; position 0 is tested first, so a one-row list still
        // shows it.
        if (position == 0) {
            mView.divider.setVisibility(View.VISIBLE);
        } else if (position == mList.size() - 1) {
            mView.divider.setVisibility(View.GONE);
        } else {
            mView.divider.setVisibility(View.VISIBLE);
        }

        mView.text.setTextColor(setEnabledColor);
        return v;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    private void setCheckButton(int position) {
        if (position == mIndex) {
            mView.button.setChecked(true);
        } else {
            mView.button.setChecked(false);
        }
        mView.button.setAlpha(mEnabled ? 1f : 0.4f);
    }

    /**
     * Sends the position as a string, e.g. tapping the third row sends "2", and logs the list
     * entry at that position. For vibrationWatchType it logs "Digits" for 0 and "Terse" otherwise.
     * An unmatched tag syncs nothing but still moves the selection.
     */
    private void dataRefresh(int position) {
        if (mTAG.equals("notificationReminderInterval")) {
            HostManagerInterface.getInstance().settingSyncWithAttribute(44, "notificationReminderInterval", "accessibilitySetting", "index", String.valueOf(position));
            if (mAccessibility != null) {
                mAccessibility.setNotificationReminderIntervalIndex(position);
                SALogUtil.insertSALog("858", 8548L, mAccessibility.getNotificationReminderIntervalList().get(position));
            }
        } else if (mTAG.equals("quickControlType")) {
            HostManagerInterface.getInstance().settingSyncWithAttribute(44, "quickControlType", "accessibilitySetting", "index", String.valueOf(position));
            if (mAccessibility != null) {
                mAccessibility.getSwipeUpOrDown().setSelectedIndex(position);
                SALogUtil.insertSALog("853", 8520L, mAccessibility.getSwipeUpOrDown().getList().get(position));
            }
        } else if (mTAG.equals("colorLensColorType")) {
            HostManagerInterface.getInstance().settingSyncWithAttribute(44, "colorLensColorType", "accessibilitySetting", "index", String.valueOf(position));
            if (mAccessibility != null) {
                mAccessibility.getColorLens().setSelectedIndex(position);
                SALogUtil.insertSALog("853", 8531L, mAccessibility.getColorLens().getList().get(position));
            }
        } else if (mTAG.equals("vibrationWatchType")){
            HostManagerInterface.getInstance().settingSyncWithAttribute(44, "vibrationWatchType", "accessibilitySetting", "index", String.valueOf(position));
            if (mAccessibility != null) {
                mAccessibility.setVibrationWatchTypeIndex(position);
                SALogUtil.insertSALog("860", 8564L, (position==0)?"Digits":"Terse");
            }
        }
        // Set after syncing so the redraw triggered by the click listener checks the tapped row.
        mIndex = position;
    }

    private void setText(int position) {
        mView.text.setText(mList.get(position));
    }

    /**
     * getCount and setText read this list from the next redraw on; mIndex is not reset, so it may
     * exceed the new size and leave no row checked.
     */
    public void setList(ArrayList<String> list) {
        mList = list;
    }

    /**
     * Sets which row is checked on the next redraw without syncing anything.
     */
    public void setIndex(int index) {
        mIndex = index;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }
}
