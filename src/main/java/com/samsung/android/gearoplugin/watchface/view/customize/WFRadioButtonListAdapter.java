/*
 * RecyclerView adapter that lists the choices of a SettingsItemInfo's Selections as radio rows,
 * with the checked row taken from Selections.getSelectedIndex. onBindViewHolder sets each row's
 * name text, check state, divider and progress visuals. A tap checks the adapter position, selects
 * that index in Selections, passes the SettingsItemInfo to OnClickListener, and rebinds all rows.
 * The selectionProgress flag, set through setSelectionProgress, disables and dims every row and
 * shows a spinner on the selected one at the next bind.
 */
package com.samsung.android.gearoplugin.watchface.view.customize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.util.ProgressCircle;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.hostmanager.aidl.DisplayContent;
import com.samsung.android.hostmanager.aidl.Selections;
import com.samsung.android.hostmanager.aidl.SettingsItemInfo;

public class WFRadioButtonListAdapter extends RecyclerView.Adapter<WFRadioButtonListAdapter.ViewHolder>{

    public interface OnClickListener {
        public void onClick(WFRadioButtonListAdapter adapter, SettingsItemInfo settingsItemInfo, int pos);
    }

    private static final String TAG = WFRadioButtonListAdapter.class.getSimpleName();
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    private final OnClickListener mOnClickListener;
    private SettingsItemInfo mSettingsItemInfo;
    /**
     * Selection state lives here rather than in the adapter: binding reads getSelectedIndex and
     * taps call select.
     */
    private Selections mSelections;
    /**
     * Read only during binding; while true every row is disabled and dimmed, and the selected row
     * shows the progress circle.
     */
    public boolean selectionProgress = false;

    public WFRadioButtonListAdapter(Context context, SettingsItemInfo settingsItemInfo, OnClickListener l) {
        this.mContext = context;
        this.mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mSettingsItemInfo = settingsItemInfo;
        this.mSelections = settingsItemInfo.getSelections();
        this.mOnClickListener = l;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private View mRadioView;
        private RelativeLayout mRadioContentsLayout;
        private RadioButton mRadio;
        private TextView mRadioText;
        private ProgressCircle radioProgress;
        private View mDivider;

        public ViewHolder(View view) {
            super(view);

            mRadioView = view;

            mRadioContentsLayout = (RelativeLayout)view.findViewById(R.id.customize_radiobutton);
            mRadio = (RadioButton) view.findViewById(R.id.radiobutton);
            mRadioText = (TextView) view.findViewById(R.id.radio_text);
            radioProgress = (ProgressCircle) view.findViewById(R.id.radio_progressbar);
            mDivider = view.findViewById(R.id.customize_divider);

            mRadioView.setOnClickListener(new RadioButtonClickListener());
        }

        private class RadioButtonClickListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                WFLog.d(TAG, "convertView::OnClick() - position: " + getAdapterPosition());
                int pos = getAdapterPosition();
                WFLog.d(TAG, "onClick - " + pos);

                // getAdapterPosition gives RecyclerView.NO_POSITION (-1) when the holder has no
                // current position, such as during a pending update; returning early avoids
                // select(-1) and a callback with a bad index.
                if(pos < 0) {
                    return;
                }

                // Updated before the listener call and the rebind, so the rebind checks only this
                // row.
                mSelections.select(pos);

                mOnClickListener.onClick(WFRadioButtonListAdapter.this, mSettingsItemInfo, getAdapterPosition());

                notifyDataSetChanged();
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With no parent passed, the layout root's layout_ attributes are not turned into
        // LayoutParams here.
        View view = mLayoutInflater.inflate(R.layout.wf_item_clock_radio_button, null);
        ViewHolder vh = new ViewHolder(view);

        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        WFLog.d(TAG, "onBindViewHolder ");

        // Row label is the NAME display content of the i-th selection.
        String text = mSelections.get(i).getDisplayContent(DisplayContent.Type.NAME).getContent();
        holder.mRadioText.setText(text);

        int selectedIndex = mSelections.getSelectedIndex();
        // Both branches are set explicitly because a recycled holder may still be checked from an
        // earlier row.
        if (i == selectedIndex) {
            holder.mRadio.setChecked(true);
        } else {
            holder.mRadio.setChecked(false);
        }

        // The first row's divider is removed from layout; every later row shows its divider.
        if(i == 0) {
            holder.mDivider.setVisibility(View.GONE);
        } else {
            holder.mDivider.setVisibility(View.VISIBLE);
        }
        boolean isSelected = i == mSelections.getSelectedIndex();
        setVisibilityForItem(holder, isSelected);

        // Applied to every row; on the selected row during progress the contents layout gets its
        // own 0.7 as well.
        holder.mRadioView.setEnabled(!selectionProgress);
        holder.mRadioView.setAlpha(selectionProgress ? 0.7f : 1f);
    }

    /**
     * The selected row in progress gets a visible spinner brought in front of contents dimmed to
     * 0.7; every other case hides the spinner and restores full alpha. Both properties are set in
     * each branch because holders are recycled.
     */
    private void setVisibilityForItem(ViewHolder holder, boolean isSelected) {
        if (isSelected) {
            if (selectionProgress) {
                holder.radioProgress.setVisibility(View.VISIBLE);
                holder.mRadioContentsLayout.setAlpha(0.7f);
                holder.radioProgress.bringToFront();
            } else {
                holder.radioProgress.setVisibility(View.INVISIBLE);
                holder.mRadioContentsLayout.setAlpha(1f);
            }
        } else {
            holder.radioProgress.setVisibility(View.INVISIBLE);
            holder.mRadioContentsLayout.setAlpha(1f);
        }
    }

    @Override
    public int getItemCount() {
        // One row per choice in Selections; an empty Selections gives an empty list.
        return mSelections.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Does not notify the adapter; call notifyDataSetChanged afterwards so bound rows pick up the
     * new state.
     */
    public void setSelectionProgress(boolean selectionProgress) {
        this.selectionProgress = selectionProgress;
    }
}
