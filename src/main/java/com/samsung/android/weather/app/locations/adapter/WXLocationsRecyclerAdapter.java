/*
 * Concrete locations adapter that adds drag-and-drop reordering, multi-selection and action-mode
 * display on top of the base class's row layout. An ItemTouchHelper built on WXLocationsDndHelper
 * calls back into mDndListener. Each accepted move swaps entries in mDataSet and sets needRefresh,
 * and the drop then hands the new order to the view model once. Selection state lives on the
 * entities themselves, so counts and selected lists are rebuilt by scanning mDataSet. Headers and
 * sub-headers get their own view holders, and only location rows are bound here or accept a drop.
 */
package com.samsung.android.weather.app.locations.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.weather.app.common.R;
import com.samsung.android.weather.app.common.databinding.WxLocationsCurrentLocationBinding;
import com.samsung.android.weather.app.common.databinding.WxLocationsListItemBinding;
import com.samsung.android.weather.app.common.databinding.WxLocationsSubHeaderBinding;
import com.samsung.android.weather.app.locations.WXLocationsConstants;
import com.samsung.android.weather.app.locations.WXLocationsConstants.ViewType;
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

public class WXLocationsRecyclerAdapter extends AbsWXLocationsRecyclerAdapter {
    private WXLocationsDndHelper mDndHelper;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Pixel offsets for the action-mode animations. The constructor reduces each one by the
     * theme's list end padding.
     */
    private int mAnimationAOffset;
    private int mAnimationAEndOffset;
    /**
     * Read once at construction. A larger font scale lowers the row at which a downward drag
     * collapses the app bar.
     */
    private float mFontScale;

    private boolean needRefresh = false; // locations 순서가 변경되었다.
    /**
     * Set when a move involves list index 0, the favorite slot. onDrop passes it to updateOrder
     * and then resets it.
     */
    private boolean updateLastSelectLocation = false;

    public WXLocationsRecyclerAdapter(Context context, List<WXLocationsEntity> dataSet,
                                      WXLocationsViewModel viewModel, WXLocationsListListener listener) {
        super(context, viewModel, dataSet, listener);

        mAnimationAOffset = context.getResources().getDimensionPixelSize(R.dimen.locations_animation_a_offset);
        mAnimationAEndOffset = context.getResources().getDimensionPixelSize(R.dimen.locations_animation_a_end_offset);

        // Both animation offsets lose the theme's listPreferredItemPaddingEnd. The styled array is
        // recycled once the value has been read.
        TypedArray textSizeTypedArray = context.obtainStyledAttributes(new int[] { android.R.attr.listPreferredItemPaddingEnd });
        mAnimationAOffset -= textSizeTypedArray.getDimension(0, 0);
        mAnimationAEndOffset -= textSizeTypedArray.getDimension(0, 0);
        textSizeTypedArray.recycle();

        // mDndListener is a field initializer, so it is already assigned when the constructor body
        // reaches this line.
        mDndHelper = new WXLocationsDndHelper(mDndListener);
        mItemTouchHelper = new ItemTouchHelper(mDndHelper);

        mFontScale = context.getResources().getConfiguration().fontScale;
    }

    @Override
    public ItemTouchHelper getItemTouchHelper() {
        return mItemTouchHelper;
    }

    private WXLocationsDndHelper.DndListener mDndListener = new WXLocationsDndHelper.DndListener() {
         @Override
        public boolean onItemMoved(int sourcePosition, int targetPosition) {
            return onItemMovedListener(sourcePosition, targetPosition);
        }

        // Moves only swap entries in memory. The order is saved through the view model once per
        // drag, and only if at least one move was accepted since the last drop.
        @Override
        public void onDrop() {
            SLog.d(LOG_TAG, "onDrop] needRefresh=" + needRefresh + ", updateLastSelectLocation=" + updateLastSelectLocation);
            if (needRefresh) {
                needRefresh = false;
                mViewModel.updateOrder(mDataSet, updateLastSelectLocation, false);
                mViewModel.updateActionItemStatus(getSelectedItemsCount(), isOnlySelectFavoriteLocation(), isOnlyDeleteLocation());
                updateLastSelectLocation = false;
            }
        }

         // Only location rows accept a drop, because headers and sub-headers use other holder
         // types.
         @Override
        public boolean checkCanDrop(RecyclerView.ViewHolder viewHolder) {
            return viewHolder instanceof WXLocationsViewHolder;
        }

        @Override
        public void onClearView(RecyclerView.ViewHolder viewHolder) {
            if (viewHolder != null && viewHolder instanceof WXLocationsViewHolder) {
                ((WXLocationsViewHolder) viewHolder).onDnDClearView();
            }
        }
    };

    /**
     * Converts adapter positions to list indices by removing the two sub-headers and, when
     * present, the current-location header. Without the header, position 3 becomes index 1; with
     * it, position 4 becomes index 1. Position 1 is the favorite row and is forced to index 0.
     */
    private boolean onItemMovedListener(int source, int target) {
         // 아래쪽으로 끌어 내리면 앱바를 접는다
        if(source < target && target > (mFontScale >= 1.1f ? 3 : 4)){
            mViewModel.getAppBarExpanded().setValue(false);
        }
        int fromPosition = hasCurrentHeader ? source - fixedCount - 1 : source - fixedCount;
        int toPosition = hasCurrentHeader ? target - fixedCount - 1 : target - fixedCount;
        if (source == 1) {
            fromPosition = 0;
        }
        if (target == 1) {
            toPosition = 0;
        }

        // A negative index, or a target index not below getItemCount(), returns false before any
        // swap or notification happens.
        if (source < 0 || fromPosition < 0 || toPosition >= getItemCount() || toPosition < 0) {
            return false;
        }

        needRefresh = true;

        if (toPosition == 0 || fromPosition == 0) {
            updateLastSelectLocation = true;
        }

        // The swap uses list indices, while the move notification uses the untranslated adapter
        // positions.
        Collections.swap(mDataSet, fromPosition, toPosition);
        notifyItemMoved(source, target);

        return true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();

        if (viewType == ViewType.CURRENT_LOCATION_HEADER) {
            WxLocationsCurrentLocationBinding binding = WxLocationsCurrentLocationBinding
                    .inflate(LayoutInflater.from(context), parent, false);

            return new WXLocationsCurrentHeaderViewHolder(binding, mViewModel, mListListener);
        } else if (viewType == ViewType.SUB_HEADER_FAVORITE_LOCATION || viewType == ViewType.SUB_HEADER_OTHER_LOCATIONS) {
            WxLocationsSubHeaderBinding binding = WxLocationsSubHeaderBinding
                    .inflate(LayoutInflater.from(context), parent, false);

            return new WXLocationsSubHeaderViewHolder(binding, context, viewType, mListListener);
        } else {
            WxLocationsListItemBinding binding = WxLocationsListItemBinding
                    .inflate(LayoutInflater.from(context), parent, false);

            return new WXLocationsViewHolder(binding, mLocationViewHolderEventListener,
                    mViewModel, mListListener);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and sub-header holders are not bound here. A location row gets the entity for its
        // position, whose tag getLocationItem has just set.
        if (!(holder instanceof WXLocationsViewHolder)) {
            return;
        }
        WXLocationsEntity item = getLocationItem(position);
        ((WXLocationsViewHolder) holder).bind(holder, item, position, mItemTouchHelper);
    }

    /**
     * Must match the row layout in getLocationItem. Position 1 and every position from 3 onward,
     * or from 4 onward with the header, are location rows.
     */
    @Override
    public int getItemViewType(int position) {
        int type = ViewType.LOCATION_ITEM;
        if (position == 0) {
            type = ViewType.SUB_HEADER_FAVORITE_LOCATION;
        } else if (position == 2) {
            type = ViewType.SUB_HEADER_OTHER_LOCATIONS;
        } else if (hasCurrentHeader && position == 3) {
            type = ViewType.CURRENT_LOCATION_HEADER;
        }

        return type;
    }

    /**
     * Flips the flag on the entity itself, so getSelectedItemsCount and getSelectedItems see the
     * change without a separate store.
     */
    @Override
    public void toggleSelected(int position, RecyclerView.ViewHolder holder) {
        WXLocationsEntity item = getLocationItem(position);
        if (item != null) {
            item.toggleSelected();
            if (holder != null) {
                ((WXLocationsViewHolder) holder).toggleSelected();
            }
        }
    }

    @Override
    public void updateSelected(int position, RecyclerView.ViewHolder holder, boolean check) {
        WXLocationsEntity item = getLocationItem(position);
        if (item != null) {
            item.setSelected(check);
            if (holder != null && holder instanceof WXLocationsViewHolder) {
                ((WXLocationsViewHolder) holder).updateSelectedStatus(check);
            }
        }
    }

    /**
     * Counts selected entities with a full scan of mDataSet. A null list gives 0.
     */
    @Override
    public int getSelectedItemsCount() {
        int selectedItemsCount = 0;
        if (mDataSet != null) {
            for (WXLocationsEntity item : mDataSet) {
                if (item.isSelected()) {
                    selectedItemsCount++;
                }
            }
        }

        return selectedItemsCount;
    }

    @Override
    public List<WXLocationsEntity> getSelectedItems() {
        List<WXLocationsEntity> selectedItems = new ArrayList<>();
        if (mDataSet != null) {
            for (WXLocationsEntity item : mDataSet) {
                if (item.isSelected()) {
                    selectedItems.add(item);
                }
            }
        }

        return selectedItems;
    }

    /**
     * Resets every entity and redraws all rows. Nothing happens when the list has been set to
     * null.
     */
    @Override
    public void clearSelected() {
        SLog.d(LOG_TAG, "clearSelected]");
        if (mDataSet != null) {
            for (WXLocationsEntity item : mDataSet) {
                item.setSelected(false);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Returns true when the list is non-empty and its first entry, the favorite, is selected.
     * Other selected entries are not checked.
     */
    @Override
    public boolean isOnlySelectFavoriteLocation(){
        return mDataSet != null && mDataSet.size() > 0 && mDataSet.get(0).isSelected();
    }

    /**
     * Makes the first selected entity the new favorite by moving it to index 0, so selecting B in
     * [A, B, C] gives [B, A, C]. The order is saved with true as the second argument, as onDrop
     * does when index 0 took part in a move.
     */
    @Override
    public void updateFavoriteLocation() {
        if (mDataSet != null && mDataSet.size() > 0) {
            WXLocationsEntity selectItem = null;
            // Only the first selected entity is moved, so the loop breaks right away.
            for (WXLocationsEntity entity : mDataSet) {
                if (entity.isSelected()) {
                    SLog.d(LOG_TAG, "updateFavoriteLocation] selectEntity=" + entity + ", entity=" + entity);
                    selectItem = entity;
                    break;
                }
            }

            // An entity with an empty key is left where it is in the list.
            if(selectItem != null && !TextUtils.isEmpty(selectItem.getKey())){
                mDataSet.remove(selectItem);
                mDataSet.add(0, selectItem);
                mViewModel.updateOrder(mDataSet, true, false);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public void startActionModeAnimation(RecyclerView.ViewHolder holder, boolean isChecked,
                                         boolean isChecking, boolean isLastItem) {
        // isChecking chooses between the start animation, which is given the location count, and
        // the end animation. Holders of other types are ignored.
        if (holder instanceof WXLocationsViewHolder) {
            if (isChecking) {
                ((WXLocationsViewHolder) holder).startAnimation(isChecked, mAnimationAOffset, getLocationItemCount());
            } else {
                ((WXLocationsViewHolder) holder).endActionModeAnimation(mViewModel, isChecked, isLastItem, mAnimationAEndOffset);
            }
        }
    }

    /**
     * Static, so a view holder can call it without an adapter. In action mode the check box is
     * shown and the drag icon container is removed. The drag handle keeps its space but is
     * invisible when the entity's total count is 1. The accessibility description follows the
     * checked state. Outside action mode the row is unchecked and uses the plain TTS text.
     */
    public static void updateStatusByActionMode(WXCheckableConstraintLayout checkableContainer, CheckBox checkBox,
                                                ViewGroup dragIconContainer, ImageView dragHandle,
                                                int actionMode, WXLocationsEntity item) {
        if (actionMode == WXLocationsConstants.ActionMode.ON) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setAlpha(1f);
            dragHandle.setVisibility(item.getTotalCount() == 1 ? View.INVISIBLE : View.VISIBLE);
            dragHandle.setAlpha(1f);

            dragIconContainer.setVisibility(View.GONE);
            checkableContainer.setChecked(item.isSelected());
            if(item.isSelected()) {
                checkableContainer.setContentDescription(item.getTtsActionModeCheckOn());
            } else {
                checkableContainer.setContentDescription(item.getTtsActionModeCheckOff());
            }
        } else {
            checkBox.setVisibility(View.GONE);
            dragHandle.setVisibility(View.GONE);
            dragIconContainer.setVisibility(View.VISIBLE);
            checkableContainer.setChecked(false);
            checkableContainer.setContentDescription(item.getTts());
        }
    }

    private WXLocationsViewHolder.LocationViewHolderListener mLocationViewHolderEventListener =
            new WXLocationsViewHolder.LocationViewHolderListener() {
        @Override
        public void refreshList() {
            notifyDataSetChanged();
        }

        @Override
        public void createContextMenu(ContextMenu menu, View view, int position) {
            // No menu is built in action mode. The entity is looked up when the menu is created,
            // so the delete click acts on that captured entity.
            if (mViewModel != null && mListListener != null) {
                if (mViewModel.isInActionMode()) {
                    SLog.d(LOG_TAG, "onCreateContextMenu] in ActionMode");
                    return;
                }

                WXLocationsEntity item = getLocationItem(position);
                menu.add(view.getContext().getString(R.string.menu_delete_title)).setOnMenuItemClickListener(
                        menuItem -> {
                            mListListener.onDeleteContextMenuClick(item);
                            return true;
                        });
            } else {
                SLog.d(LOG_TAG, "onCreateContextMenu] check null");
            }
        }

        @Override
        public void actionModeOff(Context context) {
            // Action mode is turned off through the view model, which receives the holder's
            // context.
            mViewModel.setActionModeOff(context);
        }
    };
}
