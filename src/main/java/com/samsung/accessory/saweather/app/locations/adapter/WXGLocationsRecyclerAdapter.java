/*
 * Adapts a list of saved weather locations to a RecyclerView, with an optional current-location
 * header row at position 0 ahead of the location rows. Adapter positions are turned into indices
 * into mDataSet by subtracting fixedCount and, when the header is present, one more. Drag-and-drop
 * runs through an ItemTouchHelper whose callback swaps entries in mDataSet while dragging and
 * hands the new order to the view model only when the item is dropped. Selection state lives on
 * the entities themselves, so the counting, collecting, clearing and favourite methods all scan
 * mDataSet. Each row's checkbox, drag icon and drag handle are shown or hidden by
 * updateStatusByActionMode.
 */
package com.samsung.accessory.saweather.app.locations.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.accessory.saweather.R;
import com.samsung.android.weather.app.common.databinding.WxLocationsCurrentLocationBinding;
import com.samsung.android.weather.app.common.databinding.WxLocationsListItemBinding;
import com.samsung.android.weather.app.common.databinding.WxLocationsSubHeaderBinding;
import com.samsung.android.weather.app.locations.adapter.AbsWXLocationsRecyclerAdapter;
import com.samsung.android.weather.app.locations.adapter.WXLocationsDndHelper;
import com.samsung.android.weather.app.locations.adapter.viewHolder.WXLocationsCurrentHeaderViewHolder;
import com.samsung.android.weather.app.locations.adapter.viewHolder.WXLocationsSubHeaderViewHolder;
import com.samsung.android.weather.app.locations.adapter.viewHolder.WXLocationsViewHolder;
import com.samsung.android.weather.app.locations.binder.WXLocationsListListener;
import com.samsung.android.weather.app.locations.entity.WXLocationsEntity;
import com.samsung.android.weather.app.locations.view.WXCheckableConstraintLayout;
import com.samsung.android.weather.app.locations.viewmodel.WXLocationsViewModel;
import com.samsung.android.weather.infrastructure.debug.SLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WXGLocationsRecyclerAdapter extends AbsWXLocationsRecyclerAdapter {
    /**
     * Set by any accepted move and cleared on drop, so a drag that never moved anything does not
     * save the order again.
     */
    private boolean needRefresh = false;
    /**
     * Set when a move touched data index 0, the first location, and passed to updateOrder on drop.
     */
    private boolean updateLastSelectLocation = false;
    private WXLocationsDndHelper mDndHelper;
    private ItemTouchHelper mItemTouchHelper;

    private static final String LOG_TAG = "LOCATIONS";
    /**
     * Pixel offsets for the row action-mode animations, already reduced by the theme's end padding
     * in the constructor.
     */
    private int mAnimationAOffset, mAnimationAEndOffset;

    @Override
    public ItemTouchHelper getItemTouchHelper() {
        return mItemTouchHelper;
    }

    public WXGLocationsRecyclerAdapter(
            Context context,
            List<WXLocationsEntity> datas,
            WXLocationsViewModel viewModel,
            WXLocationsListListener listener) {
        super(context, viewModel, datas, listener);
        // No fixed rows come before the locations here, so only the optional header shifts
        // positions.
        this.fixedCount = 0;

        Resources resources = context.getResources();
        mAnimationAOffset = resources.getDimensionPixelSize(R.dimen.locations_animation_a_offset);
        mAnimationAEndOffset = resources.getDimensionPixelSize(R.dimen.locations_animation_a_end_offset);

        // Reads the theme's listPreferredItemPaddingEnd so both offsets are measured from inside
        // the row's end padding.
        TypedArray ta = context.obtainStyledAttributes(new int[] {android.R.attr.listPreferredItemPaddingEnd});
        // getDimension returns a float and the compound assignment narrows back to int, so a 40px
        // offset minus 16.5px padding becomes 23.
        mAnimationAOffset -=  ta.getDimension(0, 0);
        mAnimationAEndOffset -=  ta.getDimension(0, 0);
        // The TypedArray must be recycled once read.
        ta.recycle();

        // mDndListener is already set here, because field initializers run before the constructor
        // body even though the field is written below.
        mDndHelper = new WXLocationsDndHelper(mDndListener);
        mItemTouchHelper = new ItemTouchHelper(mDndHelper);
    }

    private WXLocationsDndHelper.DndListener mDndListener = new WXLocationsDndHelper.DndListener() {
        @Override
        public boolean onItemMoved(int fromPos, int toPos) {
            return onItemMovedListener(fromPos, toPos);
        }

        @Override
        public void onDrop() {
            SLog.d(LOG_TAG, "onDrop] needRefresh=" + needRefresh +
                    ", updateLastSelectLocation=" + updateLastSelectLocation);
            if (needRefresh) {
                needRefresh = false;
                // Persists the whole current order in one call, after all swaps from the drag are
                // done.
                mViewModel.updateOrder(mDataSet, updateLastSelectLocation, false);

                // Refreshes the action-mode buttons, since the entity at index 0, which
                // isOnlySelectFavoriteLocation checks, may have changed during the drag.
                mViewModel.updateActionItemStatus(getSelectedItemsCount(), isOnlySelectFavoriteLocation(),isOnlyDeleteLocation());
                updateLastSelectLocation = false;
            }
        }

        @Override
        public boolean checkCanDrop(RecyclerView.ViewHolder viewHolder) {
            // Only location rows can be drop targets, so nothing can be dropped onto the header.
            return viewHolder instanceof WXLocationsViewHolder;
        }

        @Override
        public void onClearView(RecyclerView.ViewHolder viewHolder) {
            // Guards the callback against a null holder before the type check.
            if (viewHolder == null) {
                return;
            }

            if (viewHolder instanceof WXLocationsViewHolder) {
                ((WXLocationsViewHolder)viewHolder).onDnDClearView();
            }

        }
    };

    /**
     * Swaps two data entries while a row is dragged and reports whether the move was accepted;
     * false leaves the list and the view untouched.
     */
    private boolean onItemMovedListener(int fromPosition, int toPosition) {
        // 선택된 아이템의 위치를 뷰의 위치값에 따라 조정해줍니다.

        int fPosition = hasCurrentHeader ? fromPosition - fixedCount - 1 : fromPosition - fixedCount;
        // With the header present and fixedCount 0, adapter positions 1 and 3 become data indices
        // 0 and 2.
        int tPosition = hasCurrentHeader ? toPosition - fixedCount - 1 : toPosition - fixedCount;

        // Rejects moves that would start on or land above the first location row, such as onto the
        // header.
        if (fromPosition < 0 || fPosition < 0 || tPosition >= getItemCount() || tPosition < 0) {
            return false;
        }

        needRefresh = true;
        // A swap involving index 0 changes the first location, which onDrop must report to
        // updateOrder.
        if (tPosition == 0 || fPosition == 0) {
            updateLastSelectLocation = true;
        }
        Collections.swap(mDataSet, fPosition, tPosition);
        // Uses the adapter positions, not the data indices, so the animation moves the rows
        // actually shown.
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // 1002 inflates the current-location header, 1006 a sub-header, and any other type a
        // location row.
        if (viewType == 1002) {
            WxLocationsCurrentLocationBinding binding = WxLocationsCurrentLocationBinding.inflate(LayoutInflater.from(context), parent, false);
            return new WXLocationsCurrentHeaderViewHolder(binding, mViewModel, mListListener);
        } else if (viewType == 1006) {
            WxLocationsSubHeaderBinding binding = WxLocationsSubHeaderBinding.inflate(LayoutInflater.from(context), parent, false);
            return new WXLocationsSubHeaderViewHolder(binding, context, viewType, mListListener);
        }
        WxLocationsListItemBinding binding = WxLocationsListItemBinding.inflate(LayoutInflater.from(context), parent, false);
        return new WXLocationsViewHolder(binding, mLocationViewHolderEventListener, mViewModel, mListListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only location rows bind entity data; header holders are not bound here.
        if (holder instanceof WXLocationsViewHolder) {
            WXLocationsEntity entity = getLocationItem(position);
            ((WXLocationsViewHolder) holder).bind(holder, entity, position, mItemTouchHelper);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 with the header present is the header; every other position is a
        // location row.
        if (hasCurrentHeader && position == 0) {
            return 1002;
        } else {
            return 1001;
        }
    }

    @NonNull
    @Override
    public WXLocationsEntity getLocationItem(int position) {
        // A negative position, as from a holder no longer attached, yields an empty entity.
        if (position < 0) {
            return new WXLocationsEntity();
        }
        if (hasCurrentHeader && position == 0) { // currentHeader position 0
            // The header has no entry in mDataSet, so a marker entity is built for it on each
            // call.
            return new WXLocationsEntity("CURRENT_LOCATION_HEADER");
        }
        if (mDataSet != null && mDataSet.size() > 0) {
            // Same position-to-index shift as onItemMovedListener.
            WXLocationsEntity entity = mDataSet.get(position - fixedCount - (hasCurrentHeader ? 1 : 0));
            // The tag is set again on every call, so an entity that moves off the last row has its
            // "LAST_LOCATION" tag cleared when it is next fetched.
            if (position ==  getItemCount() - 1) {
                entity.setTag("LAST_LOCATION");
            } else {
                entity.setTag("");
            }
            return entity;
        }
        // An empty or null data set also yields an empty entity.
        return new WXLocationsEntity();
    }


    @Override
    public void toggleSelected(int position, @Nullable RecyclerView.ViewHolder holder) {
        WXLocationsEntity entity = getLocationItem(position);
        if (entity != null) {
            // Flips the flag on the entity first, so the counts and lists read from mDataSet match
            // the row.
            entity.toggleSelected();
            if (holder != null) {
                ((WXLocationsViewHolder) holder).toggleSelected();
            }
        }

    }

    @Override
    public void updateSelected(int position, @Nullable RecyclerView.ViewHolder holder, boolean isSelected) {
        WXLocationsEntity entity = getLocationItem(position);
        if (entity != null) {
            entity.setSelected(isSelected);
            // The holder is only told to update its view when it is a location row; the entity is
            // updated either way.
            if (holder != null && holder instanceof WXLocationsViewHolder) {
                ((WXLocationsViewHolder) holder).updateSelectedStatus(isSelected);
            }
        }
    }

    @Override
    public int getSelectedItemsCount() {
        // Counts straight from the entity flags, so selections on rows that are off screen count
        // too.
        int count = 0;
        if (mDataSet != null) {
            for (WXLocationsEntity entity : mDataSet) {
                if (entity.isSelected()) {
                    count++;
                }
            }
        }
        return count;
    }

    @Override
    public List<WXLocationsEntity> getSelectedItems() {
        List<WXLocationsEntity> returnList = new ArrayList<>();
        if (mDataSet != null) {
            for (WXLocationsEntity entity : mDataSet) {
                if (entity.isSelected()) {
                    returnList.add(entity);
                }
            }
        }

        return returnList;
    }

    @Override
    public void clearSelected() {
        SLog.d(LOG_TAG, "clearSelected]");

        if (mDataSet != null) {
            for (WXLocationsEntity entity : mDataSet) {
                entity.setSelected(false);
            }
            // Rebinds every row so that visible checkboxes match the cleared flags.
            notifyDataSetChanged();
        }
    }

    @Override
    public boolean isOnlyDeleteLocation() {
        return true;
    }

    @Override
    public boolean isOnlySelectFavoriteLocation() {
        // True when the entity at index 0, the spot updateFavoriteLocation moves a selection to,
        // is selected; false for a null or empty list.
        return (mDataSet != null &&
                mDataSet.size() > 0) && mDataSet.get(0).isSelected();
    }

    /**
     * Moves the first selected entity to the front and persists the order. An entity without a key
     * is left where it is in the list.
     */
    @Override
    public void updateFavoriteLocation() {
        if (mDataSet != null && mDataSet.size() > 0) {
            WXLocationsEntity selectEntity = null;
            for (WXLocationsEntity entity : mDataSet) {
                if (entity.isSelected()) {
                    // Only the first selected entity in list order is moved, even if several are
                    // selected.
                    selectEntity = entity;
                    SLog.d(LOG_TAG, "updateFavoriteLocation] selectEntity=" + selectEntity +
                            ", entity=" + entity);
                    break;
                }
            }

            if (selectEntity != null && !TextUtils.isEmpty(selectEntity.getKey())) {
                mDataSet.remove(selectEntity);
                mDataSet.add(0, selectEntity);
                // Saves the new order with the second argument true, as onDrop does when index 0
                // changed, and the third argument true, unlike onDrop.
                mViewModel.updateOrder(mDataSet, true, true);
                notifyDataSetChanged();
            }
        }
    }

    private WXLocationsViewHolder.LocationViewHolderListener mLocationViewHolderEventListener = new WXLocationsViewHolder.LocationViewHolderListener() {
        @Override
        public void refreshList() {
            // Lets a row ask for a full rebind of the list.
            notifyDataSetChanged();
        }

        @Override
        public void createContextMenu(ContextMenu menu, View v, int position) {
            if (mViewModel == null || mListListener == null) {
                SLog.d(LOG_TAG, "onCreateContextMenu] check null");
                return;
            }

            // No context menu is offered while rows are in action mode.
            if (mViewModel.isInActionMode()) {
                SLog.d(LOG_TAG, "onCreateContextMenu] in ActionMode");
                return;
            }

            WXLocationsEntity entity = getLocationItem(position);
            if (entity == null) {
                SLog.d(LOG_TAG, "onCreateContextMenu] entity is null");
                return;
            }

            Context context = v.getContext();
            // add "Delete" item on ContextMenu
            String menuItem = context.getString(R.string.menu_delete_title);
            // The menu gets one delete item, and the entity read above is captured by the click
            // lambda below.
            MenuItem myActionItem = menu.add(menuItem);
            // 서브 메뉴 클릭시 이벤트를 달아줍니다.
            myActionItem.setOnMenuItemClickListener(item -> {
                // Deletion itself is left to the list listener; returning true marks the click as
                // handled.
                mListListener.onDeleteContextMenuClick(entity);
                return true;
            });
        }

        @Override
        public void actionModeOff(Context context) {
            mViewModel.setActionModeOff(context);
        }
    };

    /**
     * Sets which row controls are shown: mode 0 shows the checkbox and drag icon and hides the
     * handle layout, and any other mode shows only the handle layout with the row unchecked.
     */
    public static void updateStatusByActionMode(WXCheckableConstraintLayout container, CheckBox checkBox, ViewGroup dragHandleLayout, ImageView dragIcon, int mode, WXLocationsEntity entity) {
        if (mode == 0) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setAlpha(1f);
            // With only one location in total the icon is INVISIBLE rather than GONE, so it keeps
            // its space but shows nothing to drag.
            dragIcon.setVisibility(entity.getTotalCount() == 1 ? View.INVISIBLE : View.VISIBLE);
            dragIcon.setAlpha(1f);
            dragHandleLayout.setVisibility(View.GONE);

            container.setChecked(entity.isSelected());
            // The spoken description follows the checked state, so accessibility reads the same
            // state the checkbox shows.
            if(entity.isSelected()){
                container.setContentDescription(entity.getTtsActionModeCheckOn());
            } else{
                container.setContentDescription(entity.getTtsActionModeCheckOff());
            }
        } else {
            checkBox.setVisibility(View.GONE);
            dragIcon.setVisibility(View.GONE);
            dragHandleLayout.setVisibility(View.VISIBLE);

            container.setChecked(false);
            // Outside mode 0 the row uses the entity's plain spoken description.
            container.setContentDescription(entity.getTts());
        }
    }

    @Override
    public void startActionModeAnimation(RecyclerView.ViewHolder holder, boolean RTL, boolean showAnimation, boolean lastTextBlock) {
        if (holder instanceof WXLocationsViewHolder) {
            // Showing uses the start offset and the location count, and hiding uses the end offset
            // with the view model and lastTextBlock; other holder types are not animated.
            if (showAnimation) {
                ((WXLocationsViewHolder)holder).startAnimation(RTL, mAnimationAOffset, getLocationItemCount());
            } else {
                ((WXLocationsViewHolder)holder).endActionModeAnimation(mViewModel, RTL, lastTextBlock, mAnimationAEndOffset);
            }
        }
    }
}
