/*
 * Places one page of icon views evenly around a circle, leaving one empty slot at the top, and
 * turns touch points into slot numbers for a drag-to-reorder screen. Icons and positions come from
 * the shared ReorderManager, which maps page and slot to a global item index and holds the index
 * being dragged. setActivity must run before layout, since it sets the slot angle. A drag finds
 * its slot with getCurrentItemOnDrag, then switchItems animates neighbours one slot along,
 * reorders childIndex and asks the manager to move the item.
 */
package com.samsung.android.gearoplugin.activity.reorder;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.util.SALogUtil;

public class CircleViewGroup extends ViewGroup {

    private static final String TAG = "Reorder:CircleViewGroup";
    private int itemsPerPage;
    private ReorderActivity reorderActivity;
    private ReorderManager mDraggableManager;
    private int pageNumber;
    /**
     * Maps each slot to the child view now shown there; it starts as identity and is rotated after
     * each switch, so views move without being re-added. It is sized from the child count at the
     * first updateView.
     */
    private int[] childIndex;
    /**
     * The circle is split into itemsPerPage + 1 parts and slot i sits (i + 1) parts clockwise from
     * the top. With 7 items per page this is π/4, putting slot 0 at 45° and slot 6 at 315°. It
     * stays 0 until setActivity runs.
     */
    private double sweepAngle;
    private int cirleRadius;
    private int iconSize;
    /**
     * Child positions are recomputed only while this is true; it is set when the size differs from
     * the last layout and cleared once the last child is placed.
     */
    boolean layoutChanged = true;
    private int savedWidth;
    private int savedHeight;
    /**
     * True while a switch animation runs; new switches are refused, and cancelDrag and updateMode
     * leave their work to the animation's last frame.
     */
    private boolean isSwitching = false;

    private boolean editMode = false;
    /**
     * Records a cancel that arrived during a switch, so the animation end clears the drag index
     * instead of moving it.
     */
    private boolean isCanceled = false;

    public CircleViewGroup(Context context) {
        super(context);
        init();
    }

    public CircleViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setActivity(ReorderActivity activity) {
        this.reorderActivity = activity;
        mDraggableManager = ReorderManager.getInstance(getContext());
        itemsPerPage = mDraggableManager.getItemsPerPage();
        sweepAngle = 2 * Math.PI / (itemsPerPage + 1);
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    private void init() {
        mDraggableManager = ReorderManager.getInstance(getContext());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getWidth() != savedWidth || getHeight() != savedHeight) {
            layoutChanged = true;
        }
        savedWidth = getWidth();
        savedHeight = getHeight();

        // Icon size and radius are design dimensions scaled by the view's width relative to the
        // design circle, keeping proportions at any size.
        float scale = (float) getWidth() / getResources().getDimensionPixelSize(R.dimen.reorder_cicle_app_size);
        iconSize = (int) (getResources().getDimensionPixelSize(R.dimen.reorder_icon_app_size_edit_mode) * scale);
        Log.d(TAG, "iconSize " + iconSize);
        cirleRadius = (int) (getResources().getDimensionPixelSize(R.dimen.reorder_radius_edit_mode) * scale);
        updateView();
        invalidate();
    }

    public void dimView(boolean isDim) {
        if (childIndex == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(childIndex[i]);
            child.setAlpha(isDim ? 0.3f : 1f);
        }
    }

    public void updateView() {
        Log.i(TAG, "updateView " + pageNumber);
        if (childIndex == null) {
            childIndex = new int[getChildCount()];
            for (int i = 0; i < getChildCount(); i++) {
                childIndex[i] = i;
            }
        }

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(childIndex[i]);

            // setAccessibilityTraversalBefore exists from API 22. Each child is set to be
            // traversed before the child in the previous slot; slot 0 has its link cleared.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                Log.i(TAG,"child id " + child.getId());
                if (i > 0) {
                    child.setAccessibilityTraversalBefore(getChildAt(childIndex[i-1]).getId());
                }else {
                    child.setAccessibilityTraversalBefore(View.NO_ID);
                }
            }

            ImageView imv = (ImageView) child;
            // The dragged item's slot shows the placeholder; only move-left and move-right items
            // get click handlers, which change page by one.
            if (mDraggableManager.getCurrentDragIndexAll() == mDraggableManager.getIndexInAllFromPage(pageNumber, i)) {
                imv.setImageResource(R.drawable.bg_reorder_placeholder);
            } else {
                ReorderDataItem item = ReorderManager.getInstance(getContext()).getReorderItemAt(pageNumber, i);
                Log.i(TAG, "drawable " + item.getDrawable(getContext()));
                imv.setImageDrawable(item.getDrawable(getContext()));
                if (item.getType() == ReorderDataItem.ReorderDataType.MOVE_LEFT) {
                    child.setOnClickListener(view -> reorderActivity.moveTab(-1));
                } else if (item.getType() == ReorderDataItem.ReorderDataType.MOVE_RIGHT) {
                    child.setOnClickListener(view -> reorderActivity.moveTab(1));
                } else {
                    child.setOnClickListener(null);
                    child.setClickable(false);

                }
            }
            if (layoutChanged) {
                Log.i(TAG, "onLayout updateMode view " + i);
                int x = getX(i);
                int y = getY(i);
                child.layout(x, y, x + iconSize, y + iconSize);
                child.setX(x);
                child.setY(y);
            }

            if (i == getChildCount() - 1) {
                layoutChanged = false;
            }
        }

    }

    private int getX(int index) {
        // Slot centre on the circle minus half an icon gives the left edge; the -π/2 makes angle 0
        // point up.
        int x = (int) (cirleRadius * Math.cos(sweepAngle * (index + 1) - Math.PI / 2)) + getWidth() / 2 - iconSize / 2;
        return x;
    }

    private int getY(int index) {
        int y = (int) (cirleRadius * Math.sin(sweepAngle * (index + 1) - Math.PI / 2)) + getHeight() / 2 - iconSize / 2;
        return y;
    }

    private boolean isViewInBounds(View view, int x, int y) {
        Rect outRect = new Rect();
        int[] location = new int[2];
        // Rectangle and touch point are both in screen coordinates, so callers pass raw screen
        // positions.
        view.getDrawingRect(outRect);
        view.getLocationOnScreen(location);
        outRect.offset(location[0], location[1]);
        return outRect.contains(x, y);
    }

    public int getCurrentItemOnLongPress(float x, float y) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(childIndex[i]);
            // The item at global index 0 cannot be picked up.
            if (mDraggableManager.getIndexInAllFromPage(pageNumber, i) == 0) {
                continue;
            }
            if (isViewInBounds(child, (int) x, (int) y)) {

                return i;
            }
        }
        return -1;
    }

    public int getCurrentItemOnDrag(float x, float y) {
        int location[] = new int[2];
        getLocationOnScreen(location);
        float centerX = location[0] + getWidth() / 2f;
        float centerY = location[1] + getHeight() / 2f;

        float dx = x - centerX;
        float dy = centerY - y;
        double dimen = Math.sqrt(dx * dx + dy * dy);

        Log.i(TAG, "getCurrentItemOnDrag() " + x + " - " + y + ", center: " + centerX + " - " + centerY + ", dimen: " + dimen);

        // Only touches on the ring of icons count: their distance from the centre must be within
        // half an icon of the radius. dy is flipped so up is positive.
        if (dimen > cirleRadius + iconSize / 2d || dimen < cirleRadius - iconSize / 2d) {
            return -1;
        }

        // Turns atan into a clockwise angle from the top in 0..2π; dx == 0 gives atan of ±infinity
        // and falls into the π/2 branch.
        double quadrant = (dx >= 0 ? Math.PI / 2 : 3 * Math.PI / 2);
        double atanValue = Math.atan(dy / dx);
        double alpha = quadrant - atanValue;

        // Touches within half a slot of the top fall in the empty slot.
        if (alpha < sweepAngle / 2 || alpha > 2 * Math.PI - sweepAngle / 2) {
            Log.i(TAG, "getCurrentItemOnDrag() alpha = " + alpha + ", ignored");
            return -1;
        }

        Log.i(TAG, "getCurrentItemOnDrag() after: " + alpha + ", for dx=" + dx + ", dy=" + dy);

        // Slot i covers alpha from (i + 0.5) to (i + 1.5) sweeps. With sweepAngle π/4, a touch
        // straight right has alpha π/2, and (π/2 - π/8) / (π/4) = 1.5 floors to slot 1, drawn at
        // 90°. On a short page this can exceed the child count; getValidDragPosition clamps it.
        int position = (int) Math.floor((alpha - sweepAngle / 2) / sweepAngle);
        return position;
    }

    public int getValidDragPosition(int position) {
        int validPosition = position;
        if (position > getChildCount() - 1) {
            Log.i(TAG, "getValidDragPosition() out of list return: " + (getChildCount() - 1) + ", position = " + position);
            validPosition = getChildCount() - 1;
        }
        Log.i(TAG, "getValidDragPosition() return: " + validPosition + ", position = " + position);
        // Slot 0 of page 0 holds global index 0, which never moves, so it is no drop target. With
        // no children the clamp already gives -1.
        if (pageNumber == 0 && validPosition == 0) {
            validPosition = -1;
        }
        return validPosition >= 0 ? validPosition : -1;
    }

    public boolean isNextBtnAtEndedPage(int position) {
        return mDraggableManager.isAddMoreButtonMode
                && pageNumber == (mDraggableManager.getNumOfPages() - 1)
                && position == itemsPerPage - 1;
    }

    public void dragItem(int position) {
        int index = mDraggableManager.getIndexInAllFromPage(pageNumber, position);
        mDraggableManager.setCurrentDragIndexAll(index);
        ((ImageView) getChildAt(childIndex[position])).setImageResource(R.drawable.bg_reorder_placeholder);

        invalidate();
    }

    public void updateMode(boolean editMode) {
        this.editMode = editMode;
        // Icons are reloaded only when leaving edit mode with no switch running; otherwise the
        // animation end calls this again.
        if(!isSwitching && !editMode){
            for (int i = 0; i < getChildCount(); i++) {
                ImageView child = (ImageView) getChildAt(childIndex[i]);
                child.setImageDrawable(ReorderManager.getInstance(getContext()).getDrawableApp(getContext(), pageNumber, i));
            }
        }
    }

    public void cancelDrag() {
        isCanceled = true;
        if (!isSwitching) {
            mDraggableManager.setCurrentDragIndexAll(-1);
            isCanceled = false;
        }
    }

    public void switchItems(int position) {
        if (mDraggableManager == null || reorderActivity == null || !reorderActivity.isAdded()) {
            Log.i(TAG, "switchItems Not attached with context. ignored!");
            return;
        }
        int index = mDraggableManager.getIndexInAllFromPage(pageNumber, position);

        // A switch starts only with an active drag, no running switch, and a LINKED target other
        // than global index 0.
        if (!isSwitching && mDraggableManager.getCurrentDragIndexAll() >= 0 && index != 0
                && mDraggableManager.getReorderItemAt(index).getType() == ReorderDataItem.ReorderDataType.LINKED) {
            isSwitching = true;
            int dragPageNum = mDraggableManager.getDragPageNum();
            // An item dragged from an earlier page enters at slot 0, one from a later page at the
            // last slot, pushing the items between along.
            if (reorderActivity == null || dragPageNum != pageNumber) {
                boolean isPushLeft = dragPageNum < pageNumber;
                Log.i(TAG, "isPushLeft " + isPushLeft);
                switchChildView(isPushLeft ? 0 : getChildCount() - 1, position);
                SALogUtil.insertSALog("292", 2922L, "Move app to other page");
            } else {
                Log.i(TAG, "switch item in page from " + mDraggableManager.getDragPageIndex() + " to " + position);
                switchChildView(mDraggableManager.getDragPageIndex(), position);
                SALogUtil.insertSALog("292", 2921L, "Move app");
            }
        }
    }

    private void switchChildView(int pageIndexStart, int pageIndexEnd) {
        Log.i(TAG, "pageIndexStart " + pageIndexStart + " pageIndexEnd " + pageIndexEnd);
        // Read before dragItem overwrites the drag index with the start slot's global index; this
        // is the item the manager must move.
        final int currentIndexAll = mDraggableManager.getCurrentDragIndexAll();
        dragItem(pageIndexStart);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                // Each slot after the start, up to the end, slides one sweep back toward the start
                // as value goes from 0 to 1, landing on its neighbour's place; the placeholder
                // jumps straight to the end slot.
                int step = pageIndexStart > pageIndexEnd ? -1 : 1;
                int pageIndex = pageIndexStart;
                while (pageIndex != pageIndexEnd) {
                    pageIndex += step;
                    double alpha = sweepAngle * (pageIndex + 1) - Math.PI / 2 - value * sweepAngle * step;
                    float x = (float) (cirleRadius * Math.cos(alpha) + getWidth() / 2.0 - iconSize / 2.0);
                    float y = (float) (cirleRadius * Math.sin(alpha) + getHeight() / 2.0 - iconSize / 2.0);
                    getChildAt(childIndex[pageIndex]).setX(x);
                    getChildAt(childIndex[pageIndex]).setY(y);
                }

                getChildAt(childIndex[pageIndexStart]).setX(getX(pageIndexEnd));
                getChildAt(childIndex[pageIndexStart]).setY(getY(pageIndexEnd));
                Log.i(TAG, "value " + value);
                // On the last frame the start slot's childIndex entry is swapped along to the end
                // slot, matching the screen: for start 1 and end 3, [a, b, c, d] becomes [a, c, d,
                // b].
                if (value == 1) {
                    int swapIndex = pageIndexStart;
                    while (swapIndex != pageIndexEnd) {
                        int prev = swapIndex;
                        swapIndex = swapIndex + step;
                        int temp = childIndex[swapIndex];
                        childIndex[swapIndex] = childIndex[prev];
                        childIndex[prev] = temp;
                    }

                    int realPid = mDraggableManager.getIndexInAllFromPage(pageNumber, pageIndexEnd);
                    boolean needUpdateDb = mDraggableManager.switchInMyAppSetups(currentIndexAll, realPid);
                    // The drag index follows the item to its new global index so a continued drag
                    // keeps working, unless a cancel arrived meanwhile.
                    mDraggableManager.setCurrentDragIndexAll(isCanceled ? -1 : realPid);
                    isCanceled = false;
                    if (reorderActivity != null) {
                        if (needUpdateDb) {
                            reorderActivity.onReorderChanged();
                        }
                        reorderActivity.updateView();
                    }
                    isSwitching = false;
                    // Applies an exit from edit mode that updateMode skipped during the switch.
                    if(!editMode){
                        updateMode(false);
                    }
                }
            }
        });

        animator.start();
    }

}
