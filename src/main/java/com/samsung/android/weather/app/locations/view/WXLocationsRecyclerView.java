/*
 * Hosts the list of saved weather locations and runs its selection "action mode": picking,
 * selecting all, deleting and marking a favorite location. onCreateView must run first: it stores
 * the view model, listener and type model, builds the adapter and decorations, and subscribes to
 * view-model events. After that, touch, key and view-model callbacks turn into adapter selection
 * changes, followed by updateSelectCountNActionMenu pushing counts back to the view model.
 * onDetachedFromWindow drops every reference, so most entry points check mAdapter before use.
 */
package com.samsung.android.weather.app.locations.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.util.SeslRoundedCorner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.weather.app.locations.activity.WXLocationsActivity;
import com.samsung.android.weather.app.locations.adapter.AbsWXLocationsRecyclerAdapter;
import com.samsung.android.weather.app.locations.binder.WXLocationsListListener;
import com.samsung.android.weather.app.locations.entity.WXLocationsEntity;
import com.samsung.android.weather.app.locations.model.WXLocationsTypeModel;
import com.samsung.android.weather.app.locations.viewmodel.WXLocationsViewModel;
import com.samsung.android.weather.infrastructure.analytics.Tracking.WXLocationsTracking;
import com.samsung.android.weather.infrastructure.debug.SLog;

import java.util.List;

public class WXLocationsRecyclerView extends RecyclerView {
    private static final String LOG_TAG = "LOCATIONS";
    private WXLocationsTypeModel mTypeModel;
    private WXLocationsDividerItemDeco mDividerDecoration;
    private AbsWXLocationsRecyclerAdapter mAdapter;
    private WXLocationsViewModel mViewModel;
    private WXLocationsListListener mListListener;
    /**
     * Created in onCreateView and read by the decoration's draw pass, so it must exist before the
     * first draw after the decoration is added.
     */
    private SeslRoundedCorner mWholeOutLineStrokeCorner;
    /**
     * Built with the view, unlike the other decoration, and set to null on detach after it has
     * been removed from the list.
     */
    private WholeOutLineStrokeCornerDecoration mWholeOutLineStrokeCornerDecoration = new WholeOutLineStrokeCornerDecoration();
    /**
     * Refreshed by checkRTLMode from the context configuration and passed to each action-mode
     * animation.
     */
    private boolean isRTL = false;

    /**
     * Draws the rounded outline over the whole list during seslOnDispatchDraw, after the default
     * dispatch draw has run.
     */
    private class WholeOutLineStrokeCornerDecoration extends RecyclerView.ItemDecoration {
        private WholeOutLineStrokeCornerDecoration() {
        }
        @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
        public void seslOnDispatchDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            super.seslOnDispatchDraw(canvas, parent, state);
            // Depends on onCreateView having created the corner; onDetachedFromWindow removes this
            // decoration before nulling the corner, so no draw reaches a null field.
            WXLocationsRecyclerView.this.mWholeOutLineStrokeCorner.drawRoundedCorner(canvas);
        }
    }

    public WXLocationsRecyclerView(Context context) {
        super(context);
    }

    public WXLocationsRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WXLocationsRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Must be called once before the list is used, and again after each detach, because detaching
     * clears the adapter and both decorations.
     */
    public void onCreateView(WXLocationsActivity activity, WXLocationsViewModel viewModel, WXLocationsListListener listener, WXLocationsTypeModel typeModel) {
        SLog.d(LOG_TAG, "onCreateView]");
        this.mViewModel = viewModel;
        this.mListListener = listener;
        this.mTypeModel = typeModel;
        Context context = getContext();
        setLayoutManager(new LinearLayoutManager(context));
        seslSetLastRoundedCorner(false);
        setHasFixedSize(false);
        this.mWholeOutLineStrokeCorner = new SeslRoundedCorner(context, true);
        this.mWholeOutLineStrokeCorner.setRoundedCorners(0);
        // The activity supplies the adapter for this type model; the same listener is handed to it
        // so item callbacks reach the caller.
        this.mAdapter = activity.getRecyclerAdapter(mTypeModel, listener);

        // The explicit indices fix the decoration order: the outline decoration sits at index 0
        // and the divider at index 1.
        addItemDecoration(mWholeOutLineStrokeCornerDecoration, 0);

        this.mDividerDecoration = new WXLocationsDividerItemDeco(context, 1, 0, 0);
        addItemDecoration(this.mDividerDecoration, 1);
        // Stable ids are set before setAdapter because RecyclerView rejects a change to stable ids
        // once the adapter has registered observers.
        this.mAdapter.setHasStableIds(true);
        setAdapter(this.mAdapter);
        WXLocationsTypeModel currentTypeModel = this.mTypeModel;
        // Drag-and-drop is wired only when the type model allows it, by attaching the adapter's
        // ItemTouchHelper to this list.
        if (currentTypeModel != null && currentTypeModel.isSupportDragNDrop()) {
            this.mAdapter.getItemTouchHelper().attachToRecyclerView(this);
        }
        checkRTLMode(context);
        subscribeEventObserver(activity, context);
        // Both selection listeners are registered only for type models that support
        // multi-selection; otherwise drag-select and long-press selection never reach this view.
        if (this.mTypeModel.isSupportMultiSelection()) {
            registerMultiSelectionListener(context);
            registerLongPressMultiSelectionListener();
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView, android.view.View
    protected void onDetachedFromWindow() {
        SLog.d(LOG_TAG, "onDetachedFromWindow]");
        super.onDetachedFromWindow();
        if (this.mWholeOutLineStrokeCornerDecoration != null) {
            removeItemDecoration(this.mWholeOutLineStrokeCornerDecoration);
            this.mWholeOutLineStrokeCorner = null;
            this.mWholeOutLineStrokeCornerDecoration = null;
        }
        if (this.mDividerDecoration != null) {
            removeItemDecoration(this.mDividerDecoration);
            this.mDividerDecoration = null;
        }
        this.mAdapter = null;
        this.mViewModel = null;
        this.mTypeModel = null;
        this.mListListener = null;
    }

    /**
     * Does nothing once the adapter is gone, for example after detach.
     */
    public void setHeaderView(boolean needShow) {
        AbsWXLocationsRecyclerAdapter absWXLocationsRecyclerAdapter = this.mAdapter;
        if (absWXLocationsRecyclerAdapter != null) {
            absWXLocationsRecyclerAdapter.setHeader(needShow);
        }
    }

    /**
     * Maps event codes to actions: 1 enters action mode, 2 leaves it, 3 deletes the selection, 4
     * selects all and 5 clears all. Any other code is ignored.
     */
    public void onActionModeEventListener(int onEvent) {
        boolean needSelectAll = true;
        if (onEvent == 1) {
            createActionMode();
        } else if (onEvent == 2) {
            setActionMode(false);
        } else if (onEvent == 3) {
            deleteSelectedItems();
        } else if (onEvent == 4 || onEvent == 5) {
            if (onEvent != 4) {
                needSelectAll = false;
            }
            selectAllItems(needSelectAll);
        }
    }

    /**
     * With exactly one location in the list, that location is selected before action mode starts,
     * so the mode never opens with nothing selected.
     */
    private void createActionMode() {
        AbsWXLocationsRecyclerAdapter absWXLocationsRecyclerAdapter = this.mAdapter;
        if (absWXLocationsRecyclerAdapter != null && absWXLocationsRecyclerAdapter.getLocationItemCount() == 1) {
            selectAllItems(true);
        }
        setActionMode(true);
    }

    /**
     * Runs the enter or exit animation on every adapter position. findViewHolderForAdapterPosition
     * can return null for rows that are not laid out, and that null is passed to the adapter as
     * is.
     */
    private void setActionMode(boolean shouldBeOn) {
        SLog.d(LOG_TAG, "setActionMode] actionModeOn=" + shouldBeOn);
        if (this.mAdapter != null) {
            Context context = getContext();
            if (shouldBeOn) {
                // Re-reads layout direction on entry so the animation direction follows the
                // current configuration.
                checkRTLMode(context);
                int count = this.mAdapter.getItemCount();
                for (int i = 0; i < count; i++) {
                    RecyclerView.ViewHolder vh = findViewHolderForAdapterPosition(i);
                    this.mAdapter.startActionModeAnimation(vh, this.isRTL, true, false);
                }
                // Entering also enables long-press drag selection and publishes the starting
                // count, so the action menu matches the selection.
                seslStartLongPressMultiSelection();
                updateSelectCountNActionMenu();
                return;
            }
            int count = this.mAdapter.getItemCount();
            int selectedItemCount = this.mAdapter.getLocationItemCount();
            LinearLayoutManager lm = (LinearLayoutManager) getLayoutManager();
            int lastVisiblePos = lm.findLastVisibleItemPosition();
            for (int i = 0; i < count; i++) {
                RecyclerView.ViewHolder vh = findViewHolderForAdapterPosition(i);
                this.mAdapter.startActionModeAnimation(vh, this.isRTL, false, true);
            }
            // Leaving action mode clears the adapter's selection after the exit animations have
            // been started.
            this.mAdapter.clearSelected();
        }
    }

    /**
     * Returns false only when no adapter is attached. Otherwise it marks the pressed item
     * selected, snaps drawables to their new state so no press animation lingers, and gives haptic
     * feedback if enabled.
     */
    public boolean checkItemLongClick(WXLocationsEntity item) {
        AbsWXLocationsRecyclerAdapter absWXLocationsRecyclerAdapter = this.mAdapter;
        if (absWXLocationsRecyclerAdapter == null) {
            return false;
        }
        int pos = item.getPosition();
        jumpDrawablesToCurrentState();
        updateSelectedStatus(pos, true);
        if (isHapticFeedbackEnabled()) {
            performHapticFeedback(0);
        }
        return true;
    }

    /**
     * Sends the selected items to the view model for deletion and then ends action mode once the
     * list animations settle.
     */
    private void deleteSelectedItems() {
        List<WXLocationsEntity> removeItemList = this.mAdapter.getSelectedItems();
        if (removeItemList != null) {
            SLog.d(LOG_TAG, "deleteSelectedItems] " + removeItemList.size());
            WXLocationsTracking.sendDeleteEvent(removeItemList.size());
            this.mViewModel.deleteLocations(getContext(), removeItemList);
            // ItemAnimator.isRunning with a listener calls it at once if idle or when running
            // animations end. The extra delay of move plus remove duration covers the removal
            // animations the deletion starts. The view model is checked again because the view may
            // have been detached in the meantime.
            getItemAnimator().isRunning(() -> postDelayed(() -> {
                if (this.mViewModel != null) {
                    this.mViewModel.getFinishActionModeEvent().call();
                }
            }, getItemAnimator().getMoveDuration() + getItemAnimator().getRemoveDuration()));
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView, android.view.ViewGroup, android.view.View
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Tells the adapter to update the favorite, scrolls to the top, and finishes action mode after
     * a delay of move plus change duration, so the change animation can play first.
     */
    private void updateFavoriteLocation() {
        AbsWXLocationsRecyclerAdapter absWXLocationsRecyclerAdapter = this.mAdapter;
        if (absWXLocationsRecyclerAdapter != null) {
            absWXLocationsRecyclerAdapter.updateFavoriteLocation();
            smoothScrollToPosition(0);
            getItemAnimator().isRunning(() -> postDelayed(() -> {
                if (this.mViewModel != null) {
                    this.mViewModel.getFinishActionModeEvent().call();
                }
            }, getItemAnimator().getMoveDuration() + getItemAnimator().getChangeDuration()));
            WXLocationsTracking.sendSetFavoriteClickEvent();
        }
    }

    /**
     * Posts the first selected city name to the help-dialog LiveData, or an empty string when
     * nothing is selected.
     */
    private void showFavoriteLocationHelpPopup() {
        List<WXLocationsEntity> locationItems = this.mAdapter.getSelectedItems();
        String tag = (locationItems == null || locationItems.isEmpty()) ? "" : this.mAdapter.getSelectedItems().get(0).getCityName();
        this.mViewModel.showFavoriteHelpDialog().setValue(tag);
    }

    private void launchFavoriteChangeUI() {
        SLog.d(LOG_TAG, "setFavoriteLocation] ");
        showFavoriteLocationHelpPopup();
    }

    /**
     * Sends the selected count, the adapter's favorite-only and delete-only flags, and the
     * selected-versus-total location counts to the view model, which drives the action menu and
     * the count display.
     */
    private void updateSelectCountNActionMenu() {
        if (this.mAdapter != null) {
            int selectedItemCount = this.mAdapter.getSelectedItemsCount();
            this.mViewModel.updateActionItemStatus(selectedItemCount, this.mAdapter.isOnlySelectFavoriteLocation(), this.mAdapter.isOnlyDeleteLocation());
            this.mViewModel.updateSelectedCount(selectedItemCount, this.mAdapter.getLocationItemCount());
        }
    }

    /**
     * Passes the on-screen holder, which may be null, so the adapter can update the visible row as
     * well as the item state.
     */
    public void toggleSelected(int adapterPosition) {
        RecyclerView.ViewHolder vh = findViewHolderForAdapterPosition(adapterPosition);
        this.mAdapter.toggleSelected(adapterPosition, vh);
    }

    public void updateSelectedStatus(int adapterPosition, boolean isSelected) {
        RecyclerView.ViewHolder vh = findViewHolderForAdapterPosition(adapterPosition);
        this.mAdapter.updateSelected(adapterPosition, vh, isSelected);
    }

    /**
     * Sets every position, then calls notifyDataSetChanged so rows without a bound holder are
     * redrawn too, and logs 1 for select-all or 0 for clear-all.
     */
    private void selectAllItems(boolean isSelectAll) {
        if (this.mAdapter == null) {
            SLog.e(LOG_TAG, "Adapter is null");
            return;
        }
        int itemCount = this.mAdapter.getItemCount();
        for (int i = 0; i < itemCount; i++) {
            RecyclerView.ViewHolder vh = findViewHolderForAdapterPosition(i);
            this.mAdapter.updateSelected(i, vh, isSelectAll);
        }
        this.mAdapter.notifyDataSetChanged();
        updateSelectCountNActionMenu();
        WXLocationsTracking.sendSelectAllClickEvent(isSelectAll ? 1 : 0);
    }

    /**
     * Header and sub-header rows are recognised by their view tag; these rows are never toggled by
     * selection gestures.
     */
    private boolean isHeaderView(View view) {
        Object tag = view.getTag();
        return "CURRENT_LOCATION_HEADER".equals(tag) || "SUB_HEADER_FAVORITE_LOCATION".equals(tag) || "SUB_HEADER_OTHER_LOCATIONS".equals(tag);
    }

    /**
     * Leaves isRTL unchanged when the context or configuration is null. A layout direction equal
     * to 1 sets it to true.
     */
    private void checkRTLMode(Context context) {
        if (context != null) {
            Configuration config = context.getResources().getConfiguration();
            if (config != null) {
                this.isRTL = config.getLayoutDirection() == 1;
            }
        }
    }

    /**
     * The activity is the lifecycle owner, so these observers stop when it is destroyed. The
     * list-click event refreshes counts only when it carries true.
     */
    private void subscribeEventObserver(WXLocationsActivity activity, Context context) {
        this.mViewModel.getListItemClickEvent().observe(activity, isOn -> {
            if (isOn) {
                updateSelectCountNActionMenu();
            }
        });
        this.mViewModel.getShiftClickEntityEvent().observe(activity, entity -> updateSelectItemsByShiftKey(context, entity));
        this.mViewModel.callFavoriteChangeUI().observe(activity, isOn -> launchFavoriteChangeUI());
        this.mViewModel.setFavoriteLocation().observe(activity, isOn -> updateFavoriteLocation());
    }

    /**
     * Shift-click selection. Outside action mode it selects the clicked item, records it as the
     * anchor and starts action mode. In action mode with no anchor (below 0), it clears everything
     * and anchors at the click. With an anchor it keeps only the range between anchor and click:
     * anchor 3 and click 7 select 3 through 7 and clear the rest, and a click at 1 then selects 1
     * through 3.
     */
    private void updateSelectItemsByShiftKey(Context context, WXLocationsEntity item) {
        int pos = item.getPosition();
        if (this.mViewModel.isInActionMode()) {
            if (this.mViewModel.getShiftStartPosition() < 0) {
                int count = this.mAdapter.getItemCount();
                for (int i = 0; i < count; i++) {
                    updateSelectedStatus(i, false);
                }
                this.mViewModel.setShiftStartPosition(pos);
                updateSelectedStatus(pos, true);
                this.mAdapter.notifyDataSetChanged();
                updateSelectCountNActionMenu();
                return;
            }
            int start = Math.min(pos, this.mViewModel.getShiftStartPosition());
            int end = Math.max(pos, this.mViewModel.getShiftStartPosition());
            int count = this.mAdapter.getItemCount();
            for (int i = 0; i < count; i++) {
                if (i < start || i > end) {
                    updateSelectedStatus(i, false);
                } else {
                    updateSelectedStatus(i, true);
                }
            }
            this.mAdapter.notifyDataSetChanged();
            updateSelectCountNActionMenu();
            return;
        }
        jumpDrawablesToCurrentState();
        updateSelectedStatus(pos, true);
        if (isHapticFeedbackEnabled()) {
            performHapticFeedback(0);
        }
        this.mViewModel.setShiftStartPosition(pos);
        this.mViewModel.startActionMode(context);
    }

    /**
     * Drag-select over a rectangle. The start and end rows are resolved from touch points, falling
     * back to the nearest child when no row lies directly under the point.
     */
    private void registerMultiSelectionListener(Context context) {
        seslSetOnMultiSelectedListener(new RecyclerView.SeslOnMultiSelectedListener() {
            private int mSelectionStartPosition = -1;
            private int mSelectionEndPosition = -1;

            @Override // androidx.recyclerview.widget.RecyclerView.SeslOnMultiSelectedListener
            public void onMultiSelected(RecyclerView parent, View view, int type, long id) {
            }

            @Override // androidx.recyclerview.widget.RecyclerView.SeslOnMultiSelectedListener
            public void onMultiSelectStart(int x, int y) {
                this.mSelectionStartPosition = WXLocationsRecyclerView.this.getChildLayoutPosition(WXLocationsRecyclerView.this.findChildViewUnder(x, y));
                // getChildLayoutPosition returns -1 (RecyclerView.NO_POSITION) when no child view
                // was found, which triggers the nearest-child lookup.
                if (this.mSelectionStartPosition == -1) {
                    this.mSelectionStartPosition = WXLocationsRecyclerView.this.getChildLayoutPosition(WXLocationsRecyclerView.this.seslFindNearChildViewUnder(x, y));
                }
            }

            @Override // androidx.recyclerview.widget.RecyclerView.SeslOnMultiSelectedListener
            public void onMultiSelectStop(int x, int y) {
                this.mSelectionEndPosition = WXLocationsRecyclerView.this.getChildLayoutPosition(WXLocationsRecyclerView.this.findChildViewUnder(x, y));
                if (this.mSelectionEndPosition == -1) {
                    this.mSelectionEndPosition = WXLocationsRecyclerView.this.getChildLayoutPosition(WXLocationsRecyclerView.this.seslFindNearChildViewUnder(x, y));
                }
                // The ends are ordered so dragging upward works too: start 5 and end 2 give the
                // range 2 through 5. If either end is still -1, the min is negative and nothing
                // happens.
                int startPos = Math.min(this.mSelectionStartPosition, this.mSelectionEndPosition);
                int endPos = Math.max(this.mSelectionStartPosition, this.mSelectionEndPosition);
                SLog.d(WXLocationsRecyclerView.LOG_TAG, "MultiSelection_onMultiSelectStop] start pos : " + startPos + ", endPos :" + endPos);
                if (startPos < 0) {
                    return;
                }
                // In action mode, each non-header item in the range flips its own state, so a drag
                // over a mix of selected and unselected items inverts each one. The view model
                // then reloads the data and the counts are refreshed.
                if (WXLocationsRecyclerView.this.mViewModel.isInActionMode()) {
                    for (int i = startPos; i <= endPos; i++) {
                        WXLocationsEntity item = WXLocationsRecyclerView.this.mAdapter.getLocationItem(i);
                        if (!item.getTag().equals("SUB_HEADER_FAVORITE_LOCATION") && !item.getTag().equals("SUB_HEADER_OTHER_LOCATIONS") && !item.getTag().equals("CURRENT_LOCATION_HEADER")) {
                            item.toggleSelected();
                        }
                    }
                    WXLocationsRecyclerView.this.mViewModel.loadData(context);
                    WXLocationsRecyclerView.this.updateSelectCountNActionMenu();
                } else {
                    // Outside action mode, a single location is simply selected whole. Otherwise
                    // each non-header row in the range is set selected, never toggled, before
                    // action mode starts.
                    if (WXLocationsRecyclerView.this.mAdapter.getLocationItemCount() == 1) {
                        WXLocationsRecyclerView.this.selectAllItems(true);
                    } else {
                        for (int i = startPos; i <= endPos; i++) {
                            WXLocationsEntity item = WXLocationsRecyclerView.this.mAdapter.getLocationItem(i);
                            if (!item.getTag().equals("SUB_HEADER_FAVORITE_LOCATION") && !item.getTag().equals("SUB_HEADER_OTHER_LOCATIONS") && !item.getTag().equals("CURRENT_LOCATION_HEADER")) {
                                WXLocationsRecyclerView.this.mAdapter.getLocationItem(i).setSelected(true);
                            }
                            WXLocationsRecyclerView.this.jumpDrawablesToCurrentState();
                        }
                    }
                    WXLocationsRecyclerView.this.mViewModel.startActionMode(context);
                }
            }
        });
    }

    /**
     * During a long-press drag, each row passed over toggles only when it is not a header and
     * action mode is on. The start and end callbacks switch the view model's multi-select mode
     * between 0 and 1.
     */
    private void registerLongPressMultiSelectionListener() {
        seslSetLongPressMultiSelectionListener(new RecyclerView.SeslLongPressMultiSelectionListener() {
            @Override // androidx.recyclerview.widget.RecyclerView.SeslLongPressMultiSelectionListener
            public void onItemSelected(RecyclerView view, View item, int position, long id) {
                if (!WXLocationsRecyclerView.this.isHeaderView(item) && WXLocationsRecyclerView.this.mViewModel.isInActionMode()) {
                    WXLocationsRecyclerView.this.toggleSelected(position);
                    WXLocationsRecyclerView.this.updateSelectCountNActionMenu();
                }
            }

            @Override // androidx.recyclerview.widget.RecyclerView.SeslLongPressMultiSelectionListener
            public void onLongPressMultiSelectionStarted(int x, int y) {
                WXLocationsRecyclerView.this.mViewModel.setMultiSelectMode(0);
            }

            @Override // androidx.recyclerview.widget.RecyclerView.SeslLongPressMultiSelectionListener
            public void onLongPressMultiSelectionEnded(int x, int y) {
                WXLocationsRecyclerView.this.mViewModel.setMultiSelectMode(1);
            }
        });
    }

    /**
     * Every branch returns false, so the caller never treats the key as consumed here. Deletion
     * and select-all fire only on action value 1 and only in action mode. Codes 113 and 114
     * forward the pressed state to seslSetCtrlkeyPressed, and codes 59 and 60 track shift state.
     */
    public boolean onKeyListener(int keyCode, int action, KeyEvent keyEvent) {
        if (keyCode != 29) {
            if (keyCode != 32) {
                if (keyCode != 67) {
                    if (keyCode != 113 && keyCode != 114) {
                        if (keyCode != 59 && keyCode != 60) {
                            if (keyCode != 112) {
                                return false;
                            }
                            if (this.mViewModel.isInActionMode() && action == 1) {
                                deleteSelectedItems();
                            }
                            return false;
                        } else {
                            if (action == 0) {
                                this.mViewModel.setShiftPressed(true);
                                return false;
                            } else if (action == 1) {
                                this.mViewModel.setShiftPressed(false);
                                // Reporting the shift release also resets the anchor to -1, so the
                                // next shift-click in action mode starts a new range.
                                this.mViewModel.setShiftStartPosition(-1);
                                return false;
                            } else {
                                return false;
                            }
                        }
                    } else {
                        if (action == 0) {
                            seslSetCtrlkeyPressed(true);
                            return false;
                        } else if (action == 1) {
                            seslSetCtrlkeyPressed(false);
                            return false;
                        } else {
                            return false;
                        }
                    }
                } else {
                    if (this.mViewModel.isInActionMode() && action == 1) {
                        deleteSelectedItems();
                    }
                    return false;
                }
            } else {
                // This deletion also requires the event's Ctrl modifier, unlike codes 67 and 112,
                // which delete on action 1 alone.
                if (this.mViewModel.isInActionMode() && keyEvent.isCtrlPressed() && action == 1) {
                    deleteSelectedItems();
                }
                return false;
            }
        }
        // Code 29 selects all only with Ctrl held, in action mode, on action 1.
        if (this.mViewModel.isInActionMode()) {
            if (keyEvent.isCtrlPressed() && action == 1) {
                selectAllItems(true);
            }
            return false;
        }
        return false;
    }
}
