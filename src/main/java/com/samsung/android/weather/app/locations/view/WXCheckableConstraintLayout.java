/*
 * A ConstraintLayout that keeps its own checked flag, exposes it as the drawable state_checked,
 * and mirrors it onto one child named by a layout attribute.
 */
package com.samsung.android.weather.app.locations.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import androidx.constraintlayout.widget.ConstraintLayout;

public class WXCheckableConstraintLayout extends ConstraintLayout implements Checkable {
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    private static final String NAME_SPACE = "http://schemas.android.com/apk/res-auto";
    private static final String ATTR_NAME = "checkable";

    private boolean mChecked;

    Checkable checkable;
    int checkableId;

    public WXCheckableConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Reads the id from the res-auto namespace attribute "checkable" and defaults to 0; attrs
        // must be non-null or this call throws.
        checkableId = attrs.getAttributeResourceValue(NAME_SPACE, ATTR_NAME, 0);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested so mergeDrawableStates has room to add state_checked without
        // overflowing the array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            View.mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Acts only on a real change, so repeated calls cost nothing. The child is looked up on
        // every change and must implement Checkable; if no view with that id is found, only this
        // layout's own state is refreshed.
        if (mChecked != checked) {
            mChecked = checked;
            checkable = (Checkable) findViewById(checkableId);
            if (checkable != null) {
                checkable.setChecked(mChecked);
            }
            refreshDrawableState();
        }
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }
}
