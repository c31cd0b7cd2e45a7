/*
 * Drives drag-and-drop reordering of the watch face list for an ItemTouchHelper and draws a circle
 * outline where the dragged item would land. onMove passes each step to the adapter while
 * remembering the first source and the latest target position. clearView reports that pair once
 * through drop and then resets it. chooseDropTarget picks the target by how far the dragged view
 * has passed its neighbours in its direction of travel, and moves the shared circle rectangle onto
 * the winner, which onChildDraw then paints. The movement flags carry no swipe directions, so
 * dragging is the only gesture in effect.
 */
package com.samsung.android.gearoplugin.watchface.view.mywflist;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.watchface.common.WFLog;

import java.util.List;

/**
 * ItemTouchHelper Callback class
 */
@SuppressWarnings({"JavaDoc", "SameParameterValue"})
public class MyWfListItemTouchHelperCallback extends ItemTouchHelper.Callback {
    private static final String TAG = MyWfListItemTouchHelperCallback.class.getSimpleName();

    public static final int DRAG_CIRCLE_COLOR = 0xff404040;
    private static final float DRAG_CIRCLE_RADIUS = 60;
    private static final float DRAG_CIRCLE_STROKE = 2;

    private final ItemTouchHelperAdapter mAdapter;
    // Static, so every instance shares the circle rectangle and paint, and each constructor call
    // reconfigures the same paint. An empty rectangle means no circle position has been chosen
    // yet.
    private static final RectF mRectF = new RectF();
    private static final Paint mPaint = new Paint();
    private boolean longPressAble = true;
    // Turns circle drawing on; set whenever the helper queries movement flags and cleared in
    // clearView.
    private boolean isAnimation = false;
    // -1 means no move has been seen in the current drag.
    private int dragFrom = -1;
    private int dragTo = -1;

    public MyWfListItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        WFLog.d(TAG, "MyWfListItemTouchHelperCallback" + ((adapter == null) ? "adapter not exist" : "adapter exist"));

        mAdapter = adapter;

        mPaint.setColor(DRAG_CIRCLE_COLOR);
        // A 2 dp stroke converted with the system display density; at density 3.0 it is 6 px.
        mPaint.setStrokeWidth(convertDpToPixel(DRAG_CIRCLE_STROKE));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // The adapter decides when a long press starts a drag.
        return mAdapter.getLongPressAble();
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return longPressAble;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        isAnimation = true;
        // allow drag in all directions and disable swipe
        final int dragFlags = ItemTouchHelper.DOWN | ItemTouchHelper.UP | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        final int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Items of different view types never swap.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        int fromPos = source.getAdapterPosition();
        int toPos = target.getAdapterPosition();

        // Only the first move of a drag sets the start. Example: for moves reported as (1, 2) and
        // then (2, 3), dragFrom stays 1 and dragTo ends at 3, so clearView calls drop(1, 3).
        if (dragFrom == -1) dragFrom = fromPos;
        dragTo = toPos;

        // Each step is passed on at once so the list reorders while the finger moves; drop later
        // receives the whole span.
        mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());

        return true;
    }

    @Override
    public void clearView (RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        WFLog.d(TAG, "clearView()");
        // Emptying the rectangle makes the next drag start its circle on the dragged item.
        mRectF.setEmpty();
        isAnimation = false;
        // A drag that never moved leaves both values at -1, so no drop is reported.
        if(dragFrom != -1 && dragTo != -1) {
            // dragFrom and dragTo are reset after drop, so each drag reports only its own start
            // and end.
            mAdapter.drop(dragFrom, dragTo);
            dragFrom = -1;
            dragTo = -1;
        }
        super.clearView(recyclerView, viewHolder);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Draws only while a drag is active, and before the default child drawing.
        if (isAnimation && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            if (mRectF.isEmpty()) {
                // get circle place
                mRectF.set(viewHolder.itemView.getLeft(), viewHolder.itemView.getTop(),
                        viewHolder.itemView.getRight(), viewHolder.itemView.getTop() + viewHolder.itemView.getWidth());
            }

            // Half of 60 dp gives a 30 dp radius, about 90 px at density 3.0.
            float circleRadius = convertDpToPixel(DRAG_CIRCLE_RADIUS/2);
            float cx = mRectF.centerX();
            float cy = mRectF.centerY();

            // draw circle in view holder layout
            c.drawCircle(cx, cy, circleRadius, mPaint);
        }

        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public RecyclerView.ViewHolder chooseDropTarget(RecyclerView.ViewHolder dragged, List<RecyclerView.ViewHolder> dropTargets, int curX, int curY) {
        // curX and curY are the dragged view's current left and top, and dx and dy are its offset
        // from its laid-out place, so their signs give the direction of travel.
        int right = curX + dragged.itemView.getWidth();
        int bottom = curY + dragged.itemView.getHeight();
        int dx = curX - dragged.itemView.getLeft();
        int dy = curY - dragged.itemView.getTop();
        RecyclerView.ViewHolder winner = null;
        int winnerScore = -1;

        for (RecyclerView.ViewHolder holder : dropTargets) {
            // select a target by its horizontal relative position
            int distance = 0;

            // Moving right: a neighbour qualifies when its right edge lies right of the dragged
            // view's home right edge but left of its current right edge. The score is how far it
            // has been passed, and the largest score wins. Example: for width-100 items at lefts
            // 0, 100 and 200, dragging the first to curX 150 gives right 250; the item at 100
            // scores 50, and the one at 200 does not qualify.
            if (dx > 0) {
                distance = holder.itemView.getRight() - right;

                if (distance < 0) {
                    if (holder.itemView.getRight() > dragged.itemView.getRight()) {
                        int currentScore = Math.abs(distance);
                        if (currentScore > winnerScore) {
                            winnerScore = currentScore;
                            winner = holder;
                            // Each new leader also moves the circle rectangle to its upper square,
                            // so the circle follows the current best target.
                            mRectF.set(holder.itemView.getLeft(), holder.itemView.getTop(),
                                    holder.itemView.getRight(), holder.itemView.getTop() + (holder.itemView.getRight() - holder.itemView.getLeft()));
                        }
                    }
                }
            }

            // Moving left mirrors this with left edges: a neighbour left of the home position
            // whose left edge lies right of curX, scored by that gap.
            if (dx < 0) {
                distance = holder.itemView.getLeft() - curX;

                if (distance > 0) {
                    if (holder.itemView.getLeft() < dragged.itemView.getLeft()) {
                        int currentScore = Math.abs(distance);
                        if (currentScore > winnerScore) {
                            winnerScore = currentScore;
                            winner = holder;
                            mRectF.set(holder.itemView.getLeft(), holder.itemView.getTop(),
                                    holder.itemView.getRight(), holder.itemView.getTop() + (holder.itemView.getRight() - holder.itemView.getLeft()));
                        }
                    }
                }
            }

            // select a target by its vertical relative position
            if (dy < 0) {
                // The vertical checks run after the horizontal ones against the same winnerScore,
                // so a larger vertical score can replace a horizontal winner.
                distance = holder.itemView.getTop() - curY;

                if (distance > 0) {
                    if (holder.itemView.getTop() < dragged.itemView.getTop()) {
                        int currentScore = Math.abs(distance);
                        if (currentScore > winnerScore) {
                            winnerScore = currentScore;
                            winner = holder;
                            mRectF.set(holder.itemView.getLeft(), holder.itemView.getTop(),
                                    holder.itemView.getRight(), holder.itemView.getTop() + (holder.itemView.getRight() - holder.itemView.getLeft()));
                        }
                    }
                }
            }

            if (dy > 0) {
                distance = holder.itemView.getBottom() - bottom;

                if (distance < 0) {
                    if (holder.itemView.getBottom() > dragged.itemView.getBottom()) {
                        int currentScore = Math.abs(distance);
                        if (currentScore > winnerScore) {
                            winnerScore = currentScore;
                            winner = holder;
                            mRectF.set(holder.itemView.getLeft(), holder.itemView.getTop(),
                                    holder.itemView.getRight(), holder.itemView.getTop() + (holder.itemView.getRight() - holder.itemView.getLeft()));
                        }
                    }
                }
            }
        }

        // Null when no neighbour qualifies, which leaves the order unchanged.
        return winner;
    }

    public float convertDpToPixel(float dp) {
        // Uses the system display metrics rather than a context's, so the result follows the
        // default display density.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    @Override
    public long getAnimationDuration(RecyclerView curRecyclerView, int animationType, float animateDx, float animateDy) {
        // 100 ms for every animation type, such as the settle after a drop.
        return 100L;
    }

    @Override
    public int getBoundingBoxMargin() {
        // With no margin, only views overlapping the dragged view's own bounds are offered as drop
        // targets.
        return 0;
    }

}
