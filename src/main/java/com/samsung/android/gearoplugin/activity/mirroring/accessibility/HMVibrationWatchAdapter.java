/*
 * Backs a single-choice radio list for the vibration watch type, checking the row whose position
 * equals mIndex. A tap sends the position to the host, logs it, stores it on the Accessibility
 * object and in mIndex, and redraws the list 300 ms later. Whether a tap does anything depends on
 * the parent view's enabled state when the row was bound. setList and setIndex only change fields
 * and do not notify, so the caller must trigger a redraw.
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

public class HMVibrationWatchAdapter extends ArrayAdapter<String> {
    private static String TAG = HMVibrationWatchAdapter.class.getSimpleName();
    private Context mContext;
    private ArrayList<String> mList;
    /**
     * Holds the holder of the row currently being bound; setCheckButton and setText act on it and
     * must run after getView sets it.
     */
    private ViewHolder mView;
    private LayoutInflater mInflater;
    private Accessibility mAccessibility;

    private int mIndex = 0;

    public static class ViewHolder {
        public RelativeLayout layout;
        public RadioButton button;
        public TextView text;
        public View divider;
    }

    public HMVibrationWatchAdapter(Context context, Accessibility accessibility, int textViewResourceId, ArrayList<String> list) {
        super(context, textViewResourceId, list);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = list;
        mAccessibility = accessibility;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
    		//Using self defined layout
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

        // The parent's enabled state is read at bind time. A row keeps its old listener, or its
        // lack of one, until it is bound again after that state changes.
        if (parent.isEnabled()) {
            mView.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dataRefresh(position);
                    Handler mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                        }
                    }, 300);
                }
            });
        } else {
            mView.layout.setOnClickListener(null);
        }

        // Runs before the content description is built, because the spoken state reads isChecked.
        setCheckButton(position);
        setText(position);

        StringBuilder buffer = new StringBuilder();
        String tmpState = "";

        // Adds the spoken disabled suffix when the parent view is disabled.
        if (!parent.isEnabled()) {
            tmpState = "\n," + mContext.getResources().getString(R.string.tts_disabled);
        }

        if (mView.button.isChecked()) {
            mView.button.setContentDescription("\n" + mContext.getString(R.string.accs_opt_selected_tts) + tmpState);
        } else {
            mView.button.setContentDescription("\n" + mContext.getString(R.string.accs_opt_not_selected_tts) + tmpState);
        }

        // The row is read as its text followed by the button description, e.g. text + "\n" +
        // not-selected string.
        buffer.append(mView.text.getText()).append((mView.button).getContentDescription());
        mView.layout.setContentDescription(buffer.toString());

        // layout
        if (position == mList.size() - 1) {
            mView.layout.setBackground(mContext.getDrawable(R.drawable.bottom_rounded_corner_ripple_effect));
            mView.divider.setVisibility(View.GONE);
        } else {
            mView.layout.setBackground(mContext.getDrawable(R.drawable.list_ripple_effect));
            mView.divider.setVisibility(View.VISIBLE);
        }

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
    }

    /**
     * Sends the position as the "index" attribute under "vibrationWatchType". Position 0 logs 8518
     * with "Digits", and any other position logs 8519 with "Terse", e.g. position 1 logs 8519.
     */
    private void dataRefresh(int position) {

        HostManagerInterface.getInstance().settingSyncWithAttribute(44,
                "vibrationWatchType", "accessibilitySetting", "index", String.valueOf(position));

        SALogUtil.insertSALog("853",
                (position == 0 ? 8518L : 8519L),
                (position == 0 ? "Digits" : "Terse"));

        // Skipped when no Accessibility object was given.
        if (mAccessibility != null) {
            mAccessibility.setVibrationWatchTypeIndex(position);
        }
        // Set after the sync, so the delayed redraw from the click handler checks the tapped row.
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

    /**
     * Does not redraw; rows show the new checked position only when they are bound again.
     */
    public void setIndex(int index) {
        mIndex = index;
    }
}
