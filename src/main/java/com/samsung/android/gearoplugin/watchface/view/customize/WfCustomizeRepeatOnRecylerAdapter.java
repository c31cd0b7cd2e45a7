/*
 * Adapter that lays out the days of a "repeat on" sub item as grid cells, rotated so the first
 * cell is the locale's first day of the week. Whether a cell is checked comes from the result sub
 * items of the radio option that owns the grid. A tap toggles the cell and reports the day's
 * unrotated selection index through `OnEventListener`. When no day is chosen yet, binding the
 * first cell reports that day and shows it checked. Outside the US locale, one weekend day is
 * drawn in a distinct color when unchecked.
 */
package com.samsung.android.gearoplugin.watchface.view.customize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.gearoplugin.watchface.common.WfConst;
import com.samsung.android.hostmanager.aidl.ISelection;
import com.samsung.android.hostmanager.aidl.Selections;
import com.samsung.android.hostmanager.aidl.SettingsItemInfo;
import com.samsung.android.hostmanager.aidl.SubItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class WfCustomizeRepeatOnRecylerAdapter
        extends RecyclerView.Adapter<WfCustomizeRepeatOnRecylerAdapter.ViewHolder> {

    private final Selections mSelections;
    /**
     * The radio option that owns this grid; its result sub items hold the data values of the days
     * currently chosen.
     */
    private ISelection mRadioButtonSelection;
    private static final String TAG  = WfCustomizeRepeatOnRecylerAdapter.class.getSimpleName();
    private SettingsItemInfo mSettingsItemInfo = null;
    private Context mContext = null;
    /**
     * Maps the lowercase English day ids to localized labels; a selection id not in this map
     * yields null text.
     */
    private HashMap<String, String> mDayTranslations = new HashMap<String, String>();

    /**
     * A 1-based position into `WfConst.WEEK_DAYS_LIST`, read as `mWeekendCease - 1` in
     * `isWeekend`.
     */
    private int mWeekendCease;
    private Locale mLocale;

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView textView;

        public ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.clock_grid_item_imageview_overlay);
            textView = view.findViewById(R.id.weekdaytext);
        }
    }

    public interface OnEventListener {
        /**
         * `type` is always 0 from this adapter and `value` is an index into the selections.
         * `isChecked` is the state before the tap: true when a day is being cleared, false when it
         * is being chosen.
         */
        void onClick(WfCustomizeRepeatOnRecylerAdapter adapter, SettingsItemInfo settingsItemInfo, int type, int value, boolean isChecked);
    }

    private OnEventListener mEventListener = null;
    /**
     * `WatchfaceUtils.getFirstDayOfWeek()` minus one, used as the offset that rotates positions
     * into selection indexes.
     */
    private int mFirstDayOfWeek;

    public WfCustomizeRepeatOnRecylerAdapter(Context context,ISelection selection, SettingsItemInfo settingsItemInfo,OnEventListener eventListener) {
        mSettingsItemInfo = settingsItemInfo;
        mContext = context;
        mEventListener = eventListener;
        mSelections = mSettingsItemInfo.getSelections();
        mRadioButtonSelection = selection;
        fillDayTranslationsMap(mContext);

        mLocale = Locale.getDefault();

        mWeekendCease = WatchfaceUtils.getWeekendCease(mLocale);
        mFirstDayOfWeek = WatchfaceUtils.getFirstDayOfWeek()-1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_shuffle_repeat_on_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        if (position < 0) {
            return;
        }
        // With 7 days and an offset of 1, position 0 maps to index 1 and position 6 maps to (1 +
        // 6) % 7 = 0.
        int index = (mFirstDayOfWeek + position) % getItemCount();
        final ISelection selection = mSelections.get(index);
        if (selection == null)
            return;
        final String s = mDayTranslations.get(selection.getId());
        holder.textView.setText(s);

        // The checked state is decided by the radio option's result sub items, which `isSelected`
        // matches against this day's id.
        if (isSelected(mSelections.getSelected(), selection, position)) {
            holder.image.setVisibility(View.VISIBLE);
            holder.textView.setTextColor(mContext.getResources().getColor(R.color.gm_color_primary));
        } else {
            holder.image.setVisibility(View.GONE);
            holder.textView.setTextColor(mContext.getResources().getColor(R.color.status_text));
            if (isWeekend(selection.getId())) {
                holder.textView.setTextColor(mContext.getResources().getColor(R.color.repeaton_list_sunday));
            }
        }
        holder.textView.setOnClickListener(v -> {
            WFLog.w(TAG, "onClick:" + s);
            // A checked day is cleared only while more than one day is chosen, so the last
            // remaining day cannot be unchecked from the grid.
            if (holder.image.getVisibility() == View.VISIBLE) {
                ArrayList<SubItem> items = null;
                if(mRadioButtonSelection != null){
                  items = mRadioButtonSelection.getResultSubItem();
                }
                if(items!=null && items.size()>1) {
                    holder.image.setVisibility(View.GONE);
                    holder.textView.setTextColor(mContext.getResources().getColor(R.color.status_text));
                    if (isWeekend(selection.getId())) {
                        holder.textView.setTextColor(mContext.getResources().getColor(R.color.repeaton_list_sunday));
                    }
                    mEventListener.onClick(WfCustomizeRepeatOnRecylerAdapter.this,
                            mSettingsItemInfo, 0, index, true);
                }
            } else {
                // An unchecked day is marked at once and reported with `isChecked` false.
                holder.image.setVisibility(View.VISIBLE);
                holder.textView.setTextColor(mContext.getResources().getColor(R.color.gm_color_primary));
                mEventListener.onClick(WfCustomizeRepeatOnRecylerAdapter.this,
                        mSettingsItemInfo, 0, index, false);
            }
        });
    }

    /**
     * Returns false for any US locale. Otherwise it returns true only for the single day whose id
     * matches the `WEEK_DAYS_LIST` entry at `mWeekendCease - 1`.
     */
    public boolean isWeekend(String id){

        if (mLocale != null) {
            String name = Locale.US.getCountry();
            String country = mLocale.getCountry();
            if (country.equals(name)) {
                return false;
            }

            }
        if (WfConst.WEEK_DAYS_LIST[mWeekendCease - 1].equals(id)) {
            return true;
        }
        return false;
    }
    /**
     * Returns true when any result sub item's data equals this day's id. When there are no result
     * sub items, it treats position 0 as chosen.
     */
    private boolean isSelected(ArrayList<ISelection> selection,
                               ISelection selection1, int position) {
        ArrayList<SubItem> items = null;
        if(mRadioButtonSelection != null){
            items = mRadioButtonSelection.getResultSubItem();
        }

        if (items != null && items.size()>0) {
            for (SubItem item : items) {
                if (item.getData().equals(selection1.getId())) {
                    return true;
                }
            }
        } else {
            // nothing selected yet: select the first displayed day by default
            if(position == 0) {
                // This is a side effect during binding: each time position 0 is bound while the
                // result is still empty, the listener is told that the first displayed day was
                // chosen.
                int index = (position + mFirstDayOfWeek) % getItemCount();
                mEventListener.onClick(WfCustomizeRepeatOnRecylerAdapter.this,
                        mSettingsItemInfo, 0, index, false);
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        // Zero when the settings item has no selections, so nothing is bound.
        return (mSelections != null) ? mSelections.size() : 0;
    }

    /**
     * Keys must match the selection ids exactly, since `onBindViewHolder` looks labels up by
     * `getId()`.
     */
    public void fillDayTranslationsMap(Context context) {
        mDayTranslations.put("sunday", context.getString(R.string.sunday));
        mDayTranslations.put("monday", context.getString(R.string.monday));
        mDayTranslations.put("tuesday", context.getString(R.string.tuesday));
        mDayTranslations.put("wednesday", context.getString(R.string.wednesday));
        mDayTranslations.put("thursday", context.getString(R.string.thursday));
        mDayTranslations.put("friday", context.getString(R.string.friday));
        mDayTranslations.put("saturday", context.getString(R.string.saturday));
    }
}
