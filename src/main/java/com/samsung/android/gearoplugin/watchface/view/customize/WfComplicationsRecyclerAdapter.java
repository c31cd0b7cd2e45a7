/*
 * Shows complication choices for one watch-face location in a RecyclerView, one item per
 * ClockExtraInfo. The constructor keeps a copy of the info list plus the caller's bitmap list and
 * click listener; setLocation then removes entries whose hide-location list names the location and
 * records each survivor's original index, which selects its bitmap. Binding draws the bitmap and,
 * for non-world-time entries, the name, and highlights the entry SettingsParser reports as the
 * location's current complication. Clicks go to OnClickListener and update selectedItem, and
 * setLocation must run before binding because it creates mGlobalPositionList.
 */
package com.samsung.android.gearoplugin.watchface.view.customize;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsParser;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.Complication;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.hostmanager.aidl.ClockExtraInfo;
import com.samsung.android.hostmanager.aidl.SettingsItemInfo;

import java.util.ArrayList;

public class WfComplicationsRecyclerAdapter extends RecyclerView.Adapter<WfComplicationsRecyclerAdapter.ViewHolder> {
    private static final String TAG = "WfComplicationsAdapter";
    private Context mContext = null;
    private LayoutInflater mLayoutInflater = null;
    private ArrayList<ClockExtraInfo> mClockExtraInfoList = null;
    private ArrayList<Integer> mGlobalPositionList;
    private ArrayList<Bitmap> mCompliBitmapList = null;
    private final OnClickListener mOnClickListener;//ClickListener for handling click on an item
    private SettingsItemInfo mSettingsItemInfo;
    private String mLocation = "";
    /**
     * Position last clicked or last bound as the current complication; starts at 0.
     */
    private int selectedItem = 0;
    public int getSelectedItemIndex() {
        return selectedItem;
    }
    public WfComplicationsRecyclerAdapter(Context context,SettingsItemInfo item, ArrayList<ClockExtraInfo> clockExtraInfoList, ArrayList<Bitmap> compliBitmapList, OnClickListener onClickListener) {
        WFLog.i(TAG, "SettingsComplicationsAdapter() - Constructor");
        mContext = context;
        mSettingsItemInfo = item;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Shallow copy, so the removals in setLocation leave the caller's list unchanged.
        mClockExtraInfoList = (ArrayList) clockExtraInfoList.clone();
        mCompliBitmapList = compliBitmapList;
        mOnClickListener = onClickListener;
    }

    public void setSelectedItemIndex(int index){
        selectedItem = index;
    }
    public ClockExtraInfo getItem(int position) {
        WFLog.i(TAG,"getItem("+position+") : "+String.valueOf(mClockExtraInfoList.get(position)));
        return mClockExtraInfoList.get(position);
    }
    public class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView mComplicationItemImage;
        private ImageView mComplicaitionItemSelected;
        private TextView mComplicationItemName;
        public ViewHolder(View view, ClockExtraInfo clockExtraInfo){
            super(view);
            // World-time layouts have no name view, so mComplicationItemName stays null for them
            // and is only used for other entries.
            if(!clockExtraInfo.getID().contains("world_time")) {
                mComplicationItemImage = (ImageView) view.findViewById(R.id.dial_style_complication);
                mComplicaitionItemSelected = (ImageView) view.findViewById(R.id.dial_style_complication_overlay);
                mComplicationItemName = (TextView) view.findViewById(R.id.complication_grid_item_textview);
            }else{
                mComplicationItemImage = (ImageView) view.findViewById(R.id.clock_worldtime_style_complication_imageview);
                mComplicaitionItemSelected = (ImageView) view.findViewById(R.id.clock_worldtime_style_complication_imageview_overlay);
            }
        }
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder;
        // The view type is used as a position into the filtered lists, so getItemViewType must
        // return the position; it is overridden below to do so.
        final ClockExtraInfo clockExtraInfo = mClockExtraInfoList.get(viewType);
        int globalPosition = mGlobalPositionList.get(viewType);
        // World-time entries get their own layout; all others use the dial layout with a name
        // label.
        if(!clockExtraInfo.getID().contains("world_time")) {
            View view = mLayoutInflater.inflate(R.layout.item_clock_dial_style_complication, null);
            viewHolder = new ViewHolder(view,clockExtraInfo);
        }else{
            View view = mLayoutInflater.inflate(R.layout.item_clock_worldtime_style_complication, null);
            viewHolder = new ViewHolder(view,clockExtraInfo);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ClockExtraInfo clockExtraInfo = mClockExtraInfoList.get(position);
        final int globalPosition = mGlobalPositionList.get(position);
        // The listener is replaced on every bind and captures this bind's position and entry; the
        // callback runs before selectedItem changes, so during it getSelectedItemIndex still
        // returns the previous selection.
        holder.itemView.setOnClickListener(view->{
            WFLog.d(TAG, "convertView setOnClickListener position: " + position);
            mOnClickListener.onClick(this,mSettingsItemInfo,clockExtraInfo,position);
            setSelectedItemIndex(position);
        });
        // Reset first, because a reused holder may still show the overlay from an earlier bind.
        holder.mComplicaitionItemSelected.setVisibility(View.INVISIBLE);
        WFLog.i(TAG, "clockExtraInfo.getDisplayName()): " + clockExtraInfo.getDisplayName());
        // Bitmaps are indexed by the unfiltered position: with entries 0 to 2 and entry 1 removed,
        // the second item shows bitmap 2.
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
            // getCurrentComplication may return null, and then nothing is highlighted; a match
            // also records this position as selectedItem.
            Complication complication = SettingsParser.getInstance().getSettingsClockPreviewInfo().getCurrentComplication(mLocation);
            if(complication != null && complication.getID().equals(mClockExtraInfoList.get(position).getID())){
                holder.mComplicaitionItemSelected.setVisibility(View.VISIBLE);
                holder.itemView.requestFocus();
                setSelectedItemIndex(position);
                if(!clockExtraInfo.getID().contains("world_time")) {
                    holder.mComplicationItemName.setTextColor(ContextCompat.getColor(mContext, R.color.dialog_cursor_color));
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        return mClockExtraInfoList == null ? 0 : mClockExtraInfoList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public void clear(){
        // Recycles every bitmap in the shared list, including ones still shown by items, so it
        // belongs after the list stops drawing them.
        for(Bitmap bmp : mCompliBitmapList){
            bmp.recycle();
        }
    }

    public void setLocation(String location) {
        mLocation = location;
        int size = mClockExtraInfoList.size();
        mGlobalPositionList = new ArrayList<Integer>();
        for(int i=0;i<size;i++){
            mGlobalPositionList.add(i);
        }
        // An entry whose getHideLocations list contains the location is removed; a null list or no
        // match keeps it.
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
                // remove(int) removes by index so both lists stay parallel; size-- and i-- make
                // the loop revisit slot i, which now holds the next entry.
                mGlobalPositionList.remove(i);
                size--;
                i--;
            }
        }
    }


    //define ClickListener for handling click on an item
    public interface OnClickListener {
        /**
         * Receives this adapter, the settings item given to the constructor, the clicked entry and
         * its position in the filtered list.
         */
        void onClick(WfComplicationsRecyclerAdapter adapter,SettingsItemInfo itemInfo, ClockExtraInfo itemDetails, int position);
    }

}
