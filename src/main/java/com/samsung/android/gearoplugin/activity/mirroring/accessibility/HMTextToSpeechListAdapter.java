/*
 * Backs a single-choice list of text rows for the notification reminder interval, drawing each row
 * as a radio button that is checked only when its position equals mIndex. While mEnabled is true,
 * tapping a row sends that position to the host with settingSyncWithAttribute, logs it, stores it
 * on the Accessibility object and in mIndex, then redraws the list 300 ms later so the new choice
 * shows. setEnabled switches rows between ripple and plain backgrounds, dims the radio buttons and
 * greys the text. setIndex, setList and setEnabled only change fields and do not notify, so a
 * redraw is needed before the change shows.
 */
package com.samsung.android.gearoplugin.activity.mirroring.accessibility;

import android.content.Context;
import android.os.Handler;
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

public class HMTextToSpeechListAdapter extends ArrayAdapter<String> {
    private static String TAG = HMTextToSpeechListAdapter.class.getSimpleName();
    private Context mContext;
    private ArrayList<String> mList;
    /**
     * Holds only the holder of the row being bound right now; setCheckButton and setText act on
     * it, so they must run after getView has set it.
     */
    private ViewHolder mView;
    private LayoutInflater mInflater;
    private Accessibility mAccessibility;

    /**
     * Position of the checked row; the default of 0 checks the first row until setIndex or a tap
     * changes it.
     */
    private int mIndex = 0;
    /**
     * Gates both click handling and the enabled or disabled styling in getView and setCheckButton.
     */
    boolean mEnabled = true;

    public static class ViewHolder {
        public RelativeLayout layout;
        public RadioButton button;
        public TextView text;
        public View divider;
    }

    @Override
    public boolean isEnabled(int position) {
        return super.isEnabled(position);
    }

    /**
     * getCount, setText and the corner styling read mList, not the adapter's own item storage.
     */
    public HMTextToSpeechListAdapter(Context context, Accessibility accessibility, int textViewResourceId, ArrayList<String> list) {
        super(context, textViewResourceId, list);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = list;
        mAccessibility = accessibility;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A recycled row reuses the holder stored in its tag, so findViewById runs only when a row
        // is first inflated.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.setting_radiobutton_itemlist, null);
            mView = new ViewHolder();
            mView.layout = (RelativeLayout) convertView.findViewById(R.id.layout_radiobutton);
            mView.button = (RadioButton) convertView.findViewById(R.id.setting_radiobutton);
            mView.text = (TextView) convertView.findViewById(R.id.text_setting);
            mView.divider = convertView.findViewById(R.id.setting_divider);
            convertView.setTag(mView);
        } else {
            mView = (ViewHolder) convertView.getTag();
        }

        // A new listener is set on every bind so the captured position matches the row being
        // shown. Taps are ignored while mEnabled is false.
        mView.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mEnabled == true) {
                    dataRefresh(position);
                    // The Handler is created on the thread running onClick, so the delayed
                    // notifyDataSetChanged runs on that same thread 300 ms after the tap.
                    Handler mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                        }
                    }, 300);
                }
            }
        });

        // Must run before the content description is built, because the description depends on
        // isChecked.
        setCheckButton(position);
        setText(position);

        StringBuilder buffer = new StringBuilder();
        String tmpState = "";

        // The spoken disabled suffix follows the parent view's enabled state, not mEnabled.
        if (!parent.isEnabled()) {
            tmpState = "\n," + mContext.getResources().getString(R.string.tts_disabled);
        }

        if (mView.button.isChecked()) {
            mView.button.setContentDescription("\n" + mContext.getString(R.string.accs_opt_selected_tts) + tmpState);
        } else {
            mView.button.setContentDescription("\n" + mContext.getString(R.string.accs_opt_not_selected_tts) + tmpState);
        }

        // The row is read as its text followed by the button description, e.g. text + "\n" +
        // selected string, plus "\n," + disabled string when the parent is disabled.
        buffer.append(mView.text.getText()).append((mView.button).getContentDescription());
        mView.layout.setContentDescription(buffer.toString());

        // layout
        if (position == 0) {
            mView.layout.setBackground(mEnabled ? (mContext.getDrawable(R.drawable.top_round_corner_ripple_effect)) : (mContext.getDrawable(R.drawable.top_rounded_corner)));
            mView.divider.setVisibility(View.VISIBLE);
        } else if (position == mList.size() - 1) {
            mView.layout.setBackground(mEnabled ? (mContext.getDrawable(R.drawable.bottom_rounded_corner_ripple_effect)) : (mContext.getDrawable(R.drawable.bottom_rounded_corner)));
            mView.divider.setVisibility(View.GONE);
        } else {
            mView.layout.setBackground(mEnabled ? (mContext.getDrawable(R.drawable.list_ripple_effect)) : (mContext.getDrawable(R.drawable.list_shape)));
            mView.divider.setVisibility(View.VISIBLE);
        }
        // text
        mView.text.setTextColor(mEnabled ? (mContext.getResources().getColor(R.color.daynight_dark_theme_text_color)) : (mContext.getResources().getColor(R.color.list_text_disabled)));
        return convertView;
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
        // Alpha 0.4 dims the radio button while the adapter is disabled.
        mView.button.setAlpha(mEnabled ? 1.0f : 0.4f);
    }

    /**
     * Sends the position as the "index" attribute under "notificationReminderInterval", then logs
     * event 8530 + position + 1 with a label, e.g. position 2 logs 8533 with "5 minutes".
     * Positions above 3 keep the "1 minute" label.
     */
    private void dataRefresh(int position) {

        HostManagerInterface.getInstance().settingSyncWithAttribute(44,
                "notificationReminderInterval", "accessibilitySetting", "index", String.valueOf(position));

        String reminderValue = "1 minute";
        if (position == 0) {
            reminderValue = "1 minute";
        } else if (position == 1) {
            reminderValue = "3 minutes";
        } else if (position == 2) {
            reminderValue = "5 minutes";
        } else if (position == 3) {
            reminderValue = "10 minutes";
        }
        SALogUtil.insertSALog("857",
                8530L + (position + 1),
                reminderValue);

        // Skipped when the adapter was built without an Accessibility object.
        if (mAccessibility != null) {
            mAccessibility.setNotificationReminderIntervalIndex(position);
        }

        if (mAccessibility != null) {
            mAccessibility.setNotificationReminderIntervalIndex(position);
        }
        // Updated last, so the redraw posted by the click handler checks this row.
        mIndex = position;
    }

    private void setText(int position) {
        mView.text.setText(mList.get(position));
    }

    /**
     * Only replaces mList; the new rows and count show on the next redraw.
     */
    public void setList(ArrayList<String> list) {
        mList = list;
    }

    public void setIndex(int index) {
        mIndex = index;
    }


    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

}
