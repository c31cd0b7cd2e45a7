/*
 * Models one slot in the reorder grid: either a linked app entry, which holds an index into an app
 * list and its own icon, or a left or right page-turn arrow. The static factories set the type,
 * and getDrawable picks the icon by that type.
 */
package com.samsung.android.gearoplugin.activity.reorder;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.samsung.android.gearoplugin.R;

public class ReorderDataItem {

    public enum ReorderDataType {
        MOVE_LEFT,
        MOVE_RIGHT,
        LINKED
    }
    private ReorderDataType type = ReorderDataType.LINKED;
    /**
     * Stays -1 for arrow items, since only getLinkedWith sets an index.
     */
    private int linkId = -1;
    private Drawable drawable;

    public static ReorderDataItem getMoveLeft() {
        ReorderDataItem moveLeft = new ReorderDataItem();
        moveLeft.type = ReorderDataType.MOVE_LEFT;
        return moveLeft;
    }

    public static ReorderDataItem getMoveRight() {
        ReorderDataItem moveRight = new ReorderDataItem();
        moveRight.type = ReorderDataType.MOVE_RIGHT;
        return moveRight;
    }

    public static ReorderDataItem getLinkedWith(int listIndex) {
        ReorderDataItem linked = new ReorderDataItem();
        linked.linkId = listIndex;
        linked.type = ReorderDataType.LINKED;
        return linked;
    }

    public ReorderDataType getType() {
        return type;
    }

    public int getLinkId() {
        return linkId;
    }

    /**
     * Linked items return whatever setDrawable stored, which is null until it is called. Arrow
     * items load their fixed resource on every call.
     */
    public Drawable getDrawable(Context context) {
        if (type == ReorderDataType.LINKED) {
            return drawable;
        } else if (type == ReorderDataType.MOVE_LEFT) {
            return context.getResources().getDrawable(R.drawable.b_home_screen_icon_left);
        } else {
            return context.getResources().getDrawable(R.drawable.b_home_screen_icon_right);
        }
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }
}
