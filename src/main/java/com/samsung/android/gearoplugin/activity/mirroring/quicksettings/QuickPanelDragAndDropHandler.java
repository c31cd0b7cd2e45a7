/*
 * Drives dragging of quick settings from the available list into the panel's paged grid, handling
 * events from both the available RecyclerView and the view pager by checking the view's id.
 * setDraggingQuickSettings must be called before a drag starts, because the start and end steps
 * read that item. Starting from the available list swaps the item for a placeholder. Location
 * events move a gap in the pager and record dropPosition. The end event inserts the item into the
 * pager or restores it in the list, using isDroppedInPanel carried over from the drop.
 */
package com.samsung.android.gearoplugin.activity.mirroring.quicksettings;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.DragEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;

public class QuickPanelDragAndDropHandler implements View.OnDragListener {
    private static final String TAG = QuickPanelDragAndDropHandler.class.getSimpleName();
    /**
     * Cleared after each page swipe and set again 400 ms later, so a drag held at an edge swipes
     * at most once per 400 ms.
     */
    private boolean canScrollable = true;
    private QuickSetting draggedItem;
    private int dragDroppedPositionQP = -1;
    private int dragEndedPositionQP = -1;
    /**
     * Index of the dragged item in the available list, or -1 when no valid start has been
     * recorded.
     */
    private int dragStartPositionQP = -1;
    /**
     * Last pager slot from a location event. A value of -1 means no slot was under the pointer, so
     * the item is appended after the pager's children.
     */
    private int dropPosition = 0;
    private QuickPanelFragment fragment;
    private QuickSetting mDraggingQuickSettings;
    private final DragCallbacks listener;
    /**
     * Set by a drop on the pager and read by the end event to tell a drop in the panel from a
     * cancelled drag.
     */
    private boolean isDroppedInPanel = false;
    /**
     * Placeholder shown in the available list where the dragged item sat. The available adapter
     * draws it with the placeholder icon and no long click.
     */
    private QuickSetting fakeItem;
    NestedScrollView scrollView = null;
    private QuickPanelAvailableListAdapter availableListAdapter;
    private QuickPanelGridViewPager viewPager;
    private QuickPanelViewPagerAdapter viewPagerAdapter;

    interface DragCallbacks {
        void onAdded();

        void onCancel();

        void onFinishDrag();

        void onRemoveOnAddList(QuickSetting quickSetting);

        void startDrag(View view);
    }

    public QuickPanelDragAndDropHandler(QuickPanelFragment fragment, QuickPanelGridViewPager viewPager, QuickPanelViewPagerAdapter viewPagerAdapter, QuickPanelAvailableListAdapter availableListAdapter, DragCallbacks listener) {
        this.fragment = fragment;
        this.viewPager = viewPager;
        this.viewPagerAdapter = viewPagerAdapter;
        this.availableListAdapter = availableListAdapter;
        this.listener = listener;
        this.fakeItem = new QuickSetting(QuickSetting.Type.Placeholder, "", null, "", "", true);
        this.scrollView = scrollView;
    }

    private QuickPanelAvailableListAdapter getAvailableListAdapter(View v, DragEvent event) {
        return (QuickPanelAvailableListAdapter) ((RecyclerView) v).getAdapter();
    }

    /**
     * Actions 1 to 6 match DragEvent's started, location, drop, ended, entered and exited
     * constants. Returning true keeps the view receiving the rest of the drag, including the ended
     * event.
     */
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            case 1:
                handleDragStarted(v, event);
                break;
            case 2:
                handleDragLocation(v, event);
                break;
            case 3:
                handleDragDropped(v, event);
                break;
            case 4:
                handleDragEnded(v, event);
                break;
            case 5:
                handleDragEntered(v, event);
                break;
            case 6:
                handleDragExited(v, event);
                break;
        }
        return true;
    }

    /**
     * Resetting isDroppedInPanel here keeps an earlier drag's drop from affecting this one.
     */
    private void handleDragStarted(View v, DragEvent event) {
        Log.i(TAG, "handleDragStarted");
        this.isDroppedInPanel = false;
        if (v.getId() == R.id.viewPager) {
            Log.i(TAG, "qp2 drag started from viewPager ");
        } else if (v.getId() == R.id.rv_available_items) {
            Log.i(TAG, "drag started from Available item");
            QuickPanelAvailableListAdapter adapter = (QuickPanelAvailableListAdapter) ((RecyclerView) v).getAdapter();
            // The start position is found by name, so the item passed to setDraggingQuickSettings
            // must be in this list. A result of -1 returns before any placeholder is inserted.
            this.dragStartPositionQP = adapter.getItemPositionByName(this.mDraggingQuickSettings.getName());
            if (this.dragStartPositionQP == -1) {
                Log.e(TAG, "invalid position for drag");
                return;
            }
            this.draggedItem = adapter.getItem(this.dragStartPositionQP);
            // Replace the dragged item with a placeholder while it is being dragged
            adapter.removeItem(this.dragStartPositionQP);
            adapter.notifyItemRemoved(this.dragStartPositionQP);
            adapter.addItem(this.dragStartPositionQP, this.fakeItem);
            adapter.notifyItemInserted(this.dragStartPositionQP);
            adapter.notifyDataSetChanged();
            this.listener.startDrag(v);
        }
        this.listener.startDrag(v);
    }

    private void handleDragAvail2Curr(View v, DragEvent event) {
    }

    private void handleDragCurr2Curr(View v, DragEvent event) {
    }

    private void handleDragEntered(View v, DragEvent event) {
        Log.i(TAG, "handleDragEntered");
        this.viewPager.refreshAnimation();
    }

    private void handleDragExited(View v, DragEvent event) {
        Log.i(TAG, "handleDragExited");
        this.viewPager.removePlaceHolder();
        this.viewPager.refreshAnimation();
    }

    /**
     * Only where the drop landed is recorded here; the insertion itself waits for the ended event.
     */
    private void handleDragDropped(View v, DragEvent event) {
        Log.i(TAG, "handleDragDropped");
        if (v.getId() == R.id.viewPager) {
            this.isDroppedInPanel = true;
        }
        if (v.getId() == R.id.rv_available_items) {
            RecyclerView recyclerView = (RecyclerView) v;
            this.dragDroppedPositionQP = recyclerView.getChildAdapterPosition(recyclerView.findChildViewUnder(event.getX(), event.getY()));
        }
    }

    private void handleDragEnded(View v, DragEvent event) {
        Log.i(TAG, "handleDragEnded - " + this.isDroppedInPanel);
        this.viewPager.removePlaceHolder();
        // Pager branch: a -1 drop position appends after the pager's current children, and any
        // other value inserts at the recorded slot. The added item is then reported for removal
        // from the available list, and the dragging item is cleared.
        if (v.getId() == R.id.viewPager && this.isDroppedInPanel) {
            Log.i(TAG, "dropPosition  :" + this.dropPosition);
            if (this.dropPosition != -1) {
                Log.i(TAG, "insert position  :" + this.dropPosition);
                this.viewPagerAdapter.handleAddItem(this.dropPosition, this.mDraggingQuickSettings);
            } else {
                Log.i(TAG, "insert position  :" + this.viewPager.getChildCount());
                this.viewPagerAdapter.handleAddItem(this.viewPager.getChildCount(), this.mDraggingQuickSettings);
            }
            this.viewPager.refreshAnimation();
            this.viewPager.setMoveDescription(this.dropPosition);
            this.viewPager.setChanged(true);
            QuickSetting quickSetting = this.mDraggingQuickSettings;
            if (quickSetting != null) {
                this.listener.onRemoveOnAddList(quickSetting);
            }
            this.mDraggingQuickSettings = null;
        } else if (v.getId() == R.id.rv_available_items) {
            Log.i(TAG, "qp2 Available item onCancel() - ");
            QuickPanelAvailableListAdapter adapter = getAvailableListAdapter(v, event);
            int i = this.dragStartPositionQP;
            if (i >= 0 && i < adapter.getItemCount()) {
                adapter.removeItem(this.dragStartPositionQP);
                adapter.notifyItemRemoved(this.dragStartPositionQP);
                if (!this.isDroppedInPanel) {
                    adapter.addItem(this.dragStartPositionQP, this.draggedItem);
                    this.listener.onCancel();
                }
                adapter.notifyDataSetChanged();
            }
        }
        this.listener.onFinishDrag();
    }

    private void handleDragLocation(View v, DragEvent event) {
        Log.i(TAG, "handleDragLocation");
        // The fragment gets every location event first so it can scroll, whichever view sent it.
        this.fragment.scrollIfNeeded(v, event);
        if (v.getId() == R.id.viewPager) {
            Log.i(TAG, "in viewPager");
            int targetPosition = this.viewPager.getActualTargetByXY((int) event.getX(), (int) event.getY());
            this.dropPosition = targetPosition;
            int edge = this.viewPager.getEdgeByXY((int) event.getX(), (int) event.getY());
            Log.i(TAG, "edge : " + edge);
            // A valid target opens a gap at that slot. With no target, the placeholder moves to
            // the last child, and on the last page the old placeholder is removed first.
            if (targetPosition != -1) {
                this.viewPager.animateGapForAdd(targetPosition);
            } else if (this.viewPager.getCurrentItem() + 1 == this.viewPager.getPageCount()) {
                this.viewPager.removePlaceHolder();
                this.viewPager.refreshAnimation();
            }
            if (targetPosition == -1) {
                QuickPanelGridViewPager quickPanelGridViewPager = this.viewPager;
                quickPanelGridViewPager.movePlaceHolder(quickPanelGridViewPager.getChildCount() - 1, true);
                this.viewPager.refreshAnimation();
            }
            if (this.canScrollable) {
                this.viewPager.triggerSwipe(edge);
                this.canScrollable = false;
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    public void run() {
                        QuickPanelDragAndDropHandler.this.canScrollable = true;
                    }
                }, 400);
            }
            Log.i(TAG, "position  :" + targetPosition);
        }
    }

    /**
     * Returns the adapter position of the child under the event's coordinates.
     */
    private int getDragItemAdapterPositionInRecyclerView(View v, DragEvent event) {
        RecyclerView recyclerView = (RecyclerView) v;
        return recyclerView.getChildAdapterPosition(recyclerView.findChildViewUnder(event.getX(), event.getY()));
    }

    public void setDraggingQuickSettings(QuickSetting setting) {
        this.mDraggingQuickSettings = setting;
    }
}
