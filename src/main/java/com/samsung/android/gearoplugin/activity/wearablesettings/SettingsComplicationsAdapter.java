/*
 * Supplies the grid cells for choosing a complication at one watch-face location. The constructor
 * copies the complication list, and setLocation must run before any cell is drawn. It removes
 * entries hidden at that location and builds a parallel list of each remaining row's former index.
 * getView uses that index to fetch the row's preview bitmap from the shared storage and to report
 * clicks to the grid. It also highlights the row whose ID matches the complication currently set
 * at the location.
 */
package com.samsung.android.gearoplugin.activity.wearablesettings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.clocks.ExpandableGridView;
import com.samsung.android.gearoplugin.activity.clocks.WFLog;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ClockExtraInfo;

import java.util.ArrayList;

public class SettingsComplicationsAdapter extends BaseAdapter {
    private static final String TAG = SettingsComplicationsAdapter.class.getSimpleName();
    private Context mContext = null;
    private LayoutInflater mLayoutInflater = null;
    private ArrayList<ClockExtraInfo> mClockExtraInfoList = null;
    /**
     * Parallel to mClockExtraInfoList: entry i is the index row i had before the last setLocation
     * filtered the list. It stays null until setLocation runs.
     */
    private ArrayList<Integer> mGlobalPositionList = null;
    /**
     * Bitmaps are looked up by the pre-filter index taken from mGlobalPositionList, not by the
     * adapter position.
     */
    private SettingsClockBitmapStorage mCompliBitmapList = null;
    private String mLocation = "";

    public SettingsComplicationsAdapter(Context context, ArrayList<ClockExtraInfo> clockExtraInfoList,
                                        SettingsClockBitmapStorage compliBitmapList) {
        WFLog.i(TAG, "SettingsComplicationsAdapter() - Constructor");
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService((Context.LAYOUT_INFLATER_SERVICE));
        // ArrayList.clone makes a shallow copy, so the rows removed in setLocation leave the
        // caller's list intact while the element objects stay shared.
        mClockExtraInfoList = (ArrayList<ClockExtraInfo>) clockExtraInfoList.clone();
        mCompliBitmapList = compliBitmapList;
    }

    @Override
    public int getCount() {
        return mClockExtraInfoList == null ? 0 : mClockExtraInfoList.size();
    }

    @Override
    public ClockExtraInfo getItem(int position) {
        WFLog.i(TAG, "getItem(" + position + ") : " + String.valueOf(mClockExtraInfoList.get(position)));
        return mClockExtraInfoList.get(position);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // World-time rows get their own type so that a recycled convertView always comes from the
        // matching layout; the two layouts hold different child views.
        return mClockExtraInfoList.get(position).getID().contains("world_time") ? 1 : 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private static class ViewHolder {
        private ImageView mComplicationItemImage;
        private ImageView mComplicaitionItemSelected;
        private TextView mComplicationItemName;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        final ClockExtraInfo clockExtraInfo = mClockExtraInfoList.get(position);
        // Throws if setLocation has not been called yet, because the position list is still null.
        final int globalPosition = mGlobalPositionList.get(position);

        if (convertView == null) {
            if (!clockExtraInfo.getID().contains("world_time")) {
                convertView = mLayoutInflater.inflate(R.layout.item_clock_dial_style_complication, null);

                holder = new ViewHolder();
                holder.mComplicationItemImage = convertView.findViewById(R.id.dial_style_complication);
                holder.mComplicaitionItemSelected = convertView.findViewById(R.id.dial_style_complication_overlay);
                holder.mComplicationItemName = convertView.findViewById(R.id.complication_grid_item_textview);

            } else {
                convertView = mLayoutInflater.inflate(R.layout.item_clock_worldtime_style_complication, null);

                holder = new ViewHolder();
                holder.mComplicationItemImage = convertView.findViewById(R.id.clock_worldtime_style_complication_imageview);
                // The world-time layout has no name text, so mComplicationItemName stays null
                // here; later steps touch it only for rows that are not world-time.
                holder.mComplicaitionItemSelected = convertView.findViewById(R.id.clock_worldtime_style_complication_imageview_overlay);

            }

            // The click listener is attached only on first inflation; it looks up the view's
            // current position when clicked, so a recycled view reports its current row.
            convertView.setTag(holder);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final ExpandableGridView gv = (ExpandableGridView) v.getParent();
                    final int currentPosition = gv.getPositionForView(v);
                    final int currentGlobalPosition = mGlobalPositionList.get(currentPosition);
                    WFLog.d(TAG, "convertView setOnClickListener position: " + currentPosition + " / Global position : " + currentGlobalPosition);
                    // The grid's item-click listener receives the pre-filter index as the position
                    // and the view's ID as the ID, not the visible row.
                    gv.performItemClick(v, currentGlobalPosition, v.getId());
                }
            });
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A recycled view may still show another row's selection, so the overlay is hidden first
        // and shown again only for the current complication.
        holder.mComplicaitionItemSelected.setVisibility(View.INVISIBLE);
        WFLog.i(TAG, "clockExtraInfo.getDisplayName()): " + clockExtraInfo.getDisplayName());

        holder.mComplicationItemImage.setImageBitmap(mCompliBitmapList.getCompliBitmap((globalPosition)));
        if (!clockExtraInfo.getID().contains("world_time")) {
            holder.mComplicationItemName.setText(clockExtraInfo.getDisplayName());
            // The colour is reset on every bind for the same reason; the selected colour below
            // overrides it.
            holder.mComplicationItemName.setTextColor(ContextCompat.getColor(mContext, R.color.popup_title_text));
        }

        if (!(mLocation == null || mLocation.isEmpty())) {
            final com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.Complication complication = SettingsParser.getInstance().getSettingsClockPreviewInfo().getCurrentComplication(mLocation);
            // Only a row whose ID equals that of the complication now set at this location is
            // marked and given focus.
            if (complication.getID().equals(mClockExtraInfoList.get(position).getID())) {
                holder.mComplicaitionItemSelected.setVisibility(View.VISIBLE);
                convertView.requestFocus();
                if (!clockExtraInfo.getID().contains("world_time")) {
                    holder.mComplicationItemName.setTextColor(ContextCompat.getColor(mContext, R.color.dialog_cursor_color));
                }
            }
        }

        return convertView;
    }

    public void setLocation(String location) {
        mLocation = location;
        // A call always filters the list as it stands, and each row's index is numbered within
        // that list.
        int count = mClockExtraInfoList.size();
        mGlobalPositionList = new ArrayList<>();
        for (int index = 0; index < count; index++) {
            mGlobalPositionList.add(index);
        }
        // Example: with rows A, B, C where B is hidden here, the index list starts as [0,1,2].
        // Removing index 1 from both lists leaves A, C with [0,2], so C still finds bitmap 2. The
        // i-- step re-checks the slot that C has moved into.
        for (int i = 0; i < count; i++) {
            boolean isCompliAvailable = true;
            ArrayList<String> hideLocations = mClockExtraInfoList.get(i).getHideLocations();
            if (null != hideLocations) {
                for (String hide : hideLocations) {
                    // Null entries are skipped; a null mLocation matches no entry, so nothing is
                    // hidden.
                    if (null != hide && hide.equals(mLocation)) {
                        isCompliAvailable = false;
                        break;
                    }
                }
            }
            if (!isCompliAvailable) {
                mClockExtraInfoList.remove(i);
                // Here i is an int, so the index overload of remove runs on this Integer list,
                // keeping both lists aligned.
                mGlobalPositionList.remove(i);
                count--;
                i--;
            }
        }
    }
}
