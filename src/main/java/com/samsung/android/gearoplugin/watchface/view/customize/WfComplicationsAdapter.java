/*
 * Fills a grid of complication choices for one watch-face location, one cell per ClockExtraInfo.
 * The constructor keeps a copy of the info list and the caller's bitmap list; setLocation then
 * removes entries whose hide-location list names the location and records each remaining entry's
 * original index. getView inflates a dial or world-time layout, shows the bitmap at that original
 * index and highlights the entry that SettingsParser reports as current for the location. Clicks
 * go to the parent ExpandableGridView with the original index, and setLocation must run before
 * getView because it creates mGlobalPositionList.
 */
package com.samsung.android.gearoplugin.watchface.view.customize;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.clocks.ExpandableGridView;
import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsParser;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.hostmanager.aidl.ClockExtraInfo;

import java.util.ArrayList;

public class WfComplicationsAdapter extends BaseAdapter {
    private static final String TAG = WfComplicationsAdapter.class.getSimpleName();
    private Context mContext = null;
    private LayoutInflater mLayoutInflater = null;
    private ArrayList<ClockExtraInfo> mClockExtraInfoList = null;
    /**
     * Original index of each entry left after filtering, kept parallel to mClockExtraInfoList; it
     * indexes mCompliBitmapList and is reported on click.
     */
    private ArrayList<Integer> mGlobalPositionList;
    private ArrayList<Bitmap> mCompliBitmapList = null;
    private String mLocation = "";

    public WfComplicationsAdapter(Context context, ArrayList<ClockExtraInfo> clockExtraInfoList, ArrayList<Bitmap> compliBitmapList) {
        WFLog.i(TAG, "SettingsComplicationsAdapter() - Constructor");
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // ArrayList.clone makes a shallow copy, so the removals in setLocation leave the caller's
        // list unchanged; the bitmap list is kept as passed.
        mClockExtraInfoList = (ArrayList<ClockExtraInfo>) clockExtraInfoList.clone();
        mCompliBitmapList = compliBitmapList;
    }

    @Override
    public int getCount() {
        return mClockExtraInfoList == null ? 0 : mClockExtraInfoList.size();
    }

    @Override
    public ClockExtraInfo getItem(int position) {
        WFLog.i(TAG,"getItem("+position+") : "+String.valueOf(mClockExtraInfoList.get(position)));
        return mClockExtraInfoList.get(position);
    }

    /**
     * Recycles every bitmap in the shared list, including ones still set on cells, so it belongs
     * after the grid stops drawing them.
     */
    public void clear(){
        for(Bitmap bmp : mCompliBitmapList){
            bmp.recycle();
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts, dial and world time, match the 0 and 1 from getItemViewType, so a recycled
        // convertView always has the layout its position needs.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return mClockExtraInfoList.get(position).getID().contains("world_time") ? 1 : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final ClockExtraInfo clockExtraInfo = mClockExtraInfoList.get(position);
        final int globalPosition = mGlobalPositionList.get(position);
        if (convertView == null) {
            if(!clockExtraInfo.getID().contains("world_time")){
                convertView = mLayoutInflater.inflate(R.layout.item_clock_dial_style_complication, null);
                holder = new ViewHolder();
                holder.mComplicationItemImage = (ImageView)convertView.findViewById(R.id.dial_style_complication);
                holder.mComplicaitionItemSelected = (ImageView)convertView.findViewById(R.id.dial_style_complication_overlay);
                holder.mComplicationItemName = (TextView)convertView.findViewById(R.id.complication_grid_item_textview);
            }else{
                convertView = mLayoutInflater.inflate(R.layout.item_clock_worldtime_style_complication, null);
                holder = new ViewHolder();
                holder.mComplicationItemImage = (ImageView)convertView.findViewById(R.id.clock_worldtime_style_complication_imageview);
                holder.mComplicaitionItemSelected = (ImageView)convertView.findViewById(R.id.clock_worldtime_style_complication_imageview_overlay);
            }

            convertView.setTag(holder);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the index from the tag when the click happens, because getView gives a
                    // recycled view's holder a new mGlobalPosition each time.
                    int clickedGlobalPosition = ((ViewHolder) view.getTag()).mGlobalPosition;
                    WFLog.d(TAG, "convertView setOnClickListener Global position : "+clickedGlobalPosition);
                    ((ExpandableGridView)view.getParent()).performItemClick(view, clickedGlobalPosition, view.getId());
                }
            });
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mGlobalPosition = globalPosition;
        // Reset first, because a recycled cell may still show the overlay from the entry it showed
        // before.
        holder.mComplicaitionItemSelected.setVisibility(View.INVISIBLE);
        WFLog.i(TAG, "clockExtraInfo.getDisplayName()): " + clockExtraInfo.getDisplayName());
        // Bitmaps are indexed by the unfiltered position: with entries 0 to 2 and entry 1 removed,
        // global positions are [0, 2], so the second cell shows bitmap 2.
        if(mCompliBitmapList != null && mCompliBitmapList.size() > globalPosition){
            holder.mComplicationItemImage.setImageBitmap(mCompliBitmapList.get(globalPosition));
        }else{
            WFLog.e(TAG,"mCompliBitmapList == null || mCompliBitmapList.size() < globalPosition :"+globalPosition);
        }

        if(!clockExtraInfo.getID().contains("world_time")){
            holder.mComplicationItemName.setText(clockExtraInfo.getDisplayName());
            holder.mComplicationItemName.setTextColor(ContextCompat.getColor(mContext, R.color.popup_title_text));

        }

        if (mLocation != null && !mLocation.isEmpty()) {
            // The entry whose ID equals the location's current complication gets the overlay,
            // focus and the highlight text color.
            if(SettingsParser.getInstance().getSettingsClockPreviewInfo().getCurrentComplication(mLocation).getID().equals(mClockExtraInfoList.get(position).getID())){
                holder.mComplicaitionItemSelected.setVisibility(View.VISIBLE);
                convertView.requestFocus();
                if(!clockExtraInfo.getID().contains("world_time")) {
                    holder.mComplicationItemName.setTextColor(ContextCompat.getColor(mContext, R.color.dialog_cursor_color));
                }
            }
        }
        return convertView;
    }

    public void setLocation(String location) {
        mLocation = location;
        int size = mClockExtraInfoList.size();
        mGlobalPositionList = new ArrayList<Integer>();
        for(int i=0;i<size;i++){
            mGlobalPositionList.add(i);
        }
        // An entry whose getHideLocations list contains the location is removed from both lists
        // together; a null list or no match keeps it.
        for (int i = 0; i < size; i++) {
            ArrayList<String> hideLocations = mClockExtraInfoList.get(i).getHideLocations();
            boolean hide = true;
            if (hideLocations != null) {
                for (String loc : hideLocations) {
                    if (loc != null && loc.equals(mLocation)) {
                        hide = false;
                        break;
                    }
                }
            }

            if (!hide) {
                mClockExtraInfoList.remove(i);
                // remove(int) removes by index, which keeps the two lists parallel; size-- and i--
                // make the loop revisit slot i, now holding the next entry. Three entries with
                // entry 1 removed leave info [e0, e2] and indices [0, 2].
                mGlobalPositionList.remove(i);
                size--;
                i--;
            }
        }
    }

    private static class ViewHolder {
        private ImageView mComplicationItemImage;
        private ImageView mComplicaitionItemSelected;
        private TextView mComplicationItemName;
        /**
         * Rewritten on every getView so the click listener reports the entry the view shows now.
         */
        private int mGlobalPosition;
    }
}
