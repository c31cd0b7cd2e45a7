/*
 * An abstract vertical LinearLayout that rebuilds its children from a list. setList removes every
 * child, then calls the subclass's createViews, passing an empty list in place of null. Registered
 * ItemDecorations draw over the layout in onDraw, in the order they were added. setList turns
 * drawing on only when a decoration is already registered, so decorations added later depend on a
 * following setList or on drawing already being enabled.
 */
package com.samsung.android.bixbywatch.util.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.samsung.android.bixbywatch.util.PLog;

import java.util.ArrayList;
import java.util.List;

public abstract class ListView<T> extends LinearLayout {

    private static final String TAG = "ListView";
    /**
     * Stored and returned by the accessors. This class itself does not change behaviour based on
     * it.
     */
    private boolean isEnable = true;

    List<ItemDecoration> itemDecorations = new ArrayList<>();

    public ListView(Context context) {
        this(context, null);
    }

    public ListView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public ListView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        setOrientation(VERTICAL);
    }

    public void setEnable(boolean enable) {
        this.isEnable = enable;
    }

    public boolean getEnable() {
        return isEnable;
    }

    public void clear() {
        removeAllViews();
    }

    public void setList(List<T> itemList) {
        clear();

        if (itemList != null) {
            createViews(itemList);
        } else {
            createViews(new ArrayList<>());
        }

        if (!itemDecorations.isEmpty()) {
            // Clears the skip-drawing flag so onDraw runs and the decorations are painted.
            setWillNotDraw(false);
            invalidate();
        }
    }

    public void addItemDecoration(ItemDecoration itemDecoration) {
        itemDecorations.add(itemDecoration);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PLog.d(TAG, "onDraw", ">> Enter");
        int count = itemDecorations.size();

        for (int i = 0; i < count; i++) {
            itemDecorations.get(i).onDraw(canvas, this);
        }
    }

    protected abstract void createViews(List<T> itemList);

    public abstract static class ItemDecoration {
        /**
         * The constructor and onDraw are package-private, so ItemDecoration subclasses have to
         * live in this package.
         */
        ItemDecoration() {
        }

        abstract void onDraw(Canvas c, ListView listView);
    }
}
