/*
 * Maps a flat list of location entities onto RecyclerView rows in a fixed layout: a favorite
 * sub-header, the favorite location, an other-locations sub-header, an optional current-location
 * header, and then the remaining locations. getItemCount and getLocationItem both read fixedCount
 * and hasCurrentHeader, so adapter positions and list indices are converted the same way in both.
 * The selection and action-mode hooks are empty defaults for subclasses to override. replaceData
 * calls those hooks to push selection counts to the view model.
 */
package com.samsung.android.weather.app.locations.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.weather.app.locations.WXLocationsConstants.ListItemTag;
import com.samsung.android.weather.app.locations.binder.WXLocationsListListener;
import com.samsung.android.weather.app.locations.entity.WXLocationsEntity;
import com.samsung.android.weather.app.locations.viewmodel.WXLocationsViewModel;
import com.samsung.android.weather.infrastructure.debug.SLog;

import java.util.List;

public abstract class AbsWXLocationsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    protected static final String LOG_TAG = "LOCATIONS";
    /**
     * The caller's list is kept as is, not copied. replaceData, clearData and clear change it in
     * place. Index 0 is always shown as the favorite location.
     */
    protected List<WXLocationsEntity> mDataSet;
    protected WXLocationsViewModel mViewModel;
    protected WXLocationsListListener mListListener;
    protected boolean hasCurrentHeader = false;
    /**
     * Counts the two sub-header rows that sit outside mDataSet. The current-location header adds
     * one more row when hasCurrentHeader is set.
     */
    protected int fixedCount = 2;

    public void updateFavoriteLocation() {
    }

    public boolean isOnlySelectFavoriteLocation() {
        return false;
    }

    public int getSelectedItemsCount() {
        return 0;
    }

    public List<WXLocationsEntity> getSelectedItems() {
        return null;
    }

    public void clearSelected() {
    }

    public void toggleSelected(int position, RecyclerView.ViewHolder holder) {
    }

    public void updateSelected(int position, RecyclerView.ViewHolder holder, boolean selected) {
    }

    public void startActionModeAnimation(RecyclerView.ViewHolder holder, boolean isRTL, boolean forDelete, boolean isLastItem) {
    }

    public ItemTouchHelper getItemTouchHelper() {
        return null;
    }

    public AbsWXLocationsRecyclerAdapter(Context context, WXLocationsViewModel viewModel, List<WXLocationsEntity> dataSet, WXLocationsListListener listener) {

        mViewModel = viewModel;
        mDataSet = dataSet;
        mListListener = listener;
    }

    /**
     * Stable ids come from the entity key. Header and sub-header marker entities have no key, so
     * the hash of their tag is used instead. An entity with neither a key nor a tag gets 0.
     */
    @Override
    public long getItemId(int position) {
        WXLocationsEntity item = getLocationItem(position);
        String key = item.getKey();
        String tag = item.getTag();
        if(TextUtils.isEmpty(key) && !TextUtils.isEmpty(tag)){
            return tag.hashCode();
        }
        return TextUtils.isEmpty(key) ? 0 : key.hashCode();
    }

    @Override
    public int getItemCount() {
        if (mDataSet == null || mDataSet.isEmpty()) {
            return 0;
        }
        return mDataSet.size() + fixedCount + (hasCurrentHeader ? 1 : 0);
    }

    /**
     * Positions 0 and 2, and position 3 when the header is on, return new marker entities.
     * Position 1 is mDataSet[0]. Later rows subtract 2, and 1 more with the header, so position 4
     * with the header maps to index 1. The returned list entries are the shared ones, so this call
     * overwrites their tag each time.
     */
    public WXLocationsEntity getLocationItem(int position) {
        if(position < 0 ){
            return new WXLocationsEntity();
        }

        if (position == 0) {
            return new WXLocationsEntity(ListItemTag.SUB_HEADER_FAVORITE_LOCATION);
        } else if (position == 2) {
            return new WXLocationsEntity(ListItemTag.SUB_HEADER_OTHER_LOCATIONS);
        } else if (hasCurrentHeader && position == 3) {
            return new WXLocationsEntity(ListItemTag.CURRENT_LOCATION_HEADER);
        }

        if (mDataSet == null || mDataSet.isEmpty()) {
            return new WXLocationsEntity();
        }

        if (position == 1) {
            WXLocationsEntity item = mDataSet.get(0);
            item.setTag(ListItemTag.FAVORITE_LOCATION);
            return item;
        }

        int actualPosition = position - 2;
        if ((actualPosition - (hasCurrentHeader ? 1 : 0)) >= mDataSet.size()) {
            return new WXLocationsEntity();
        }
        WXLocationsEntity item = mDataSet.get(actualPosition - (hasCurrentHeader ? 1 : 0));
        // Only the final adapter row is tagged as the last location. Every other list row has its
        // tag reset to an empty string, so a LAST_LOCATION tag set under an earlier row count does
        // not linger.
        if (position == getItemCount() - 1) {
            item.setTag(ListItemTag.LAST_LOCATION);
        } else {
            item.setTag("");
        }

        return item;
    }

    public int getLocationItemCount() {
        return mDataSet != null ? mDataSet.size() : 0;
    }

    /**
     * Turning the header on or off shifts every later row by one, so the whole list is refreshed
     * instead of one row being inserted or removed.
     */
    public void setHeader(boolean add){
        SLog.d(LOG_TAG, "setHeader] add=" + add);
        hasCurrentHeader = add;
        notifyDataSetChanged();
    }

    public boolean isHasCurrentHeader() {
        return hasCurrentHeader;
    }

    public boolean isOnlyDeleteLocation(){
        return false;
    }

    /**
     * Copies the entries into the existing list so the shared reference is kept. If at least one
     * incoming entity is selected, the view model's action items and selected count are updated
     * once, using the subclass selection hooks.
     */
    public void replaceData(List<WXLocationsEntity> entityList) {
        SLog.d(LOG_TAG, "replaceData] " + entityList.size());
        mDataSet.clear();
        mDataSet.addAll(entityList);
        notifyDataSetChanged();

        for(WXLocationsEntity item : entityList){
            if(item != null && item.isSelected()){
                final int selectedCount = getSelectedItemsCount();
                mViewModel.updateActionItemStatus(selectedCount, isOnlySelectFavoriteLocation(), isOnlyDeleteLocation());
                mViewModel.updateSelectedCount(selectedCount, getLocationItemCount());
                break;
            }
        }
    }

    public void clearData(){
        SLog.d(LOG_TAG, "clearData] ");
        mDataSet.clear();
        notifyDataSetChanged();
    }

    /**
     * Unlike clearData, this drops the list reference and sends no change notification. Afterwards
     * getItemCount and getLocationItemCount both report 0.
     */
    public void clear() {
        if (mDataSet != null) {
            mDataSet.clear();
            mDataSet = null;
        }
    }
}
