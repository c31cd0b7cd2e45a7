/*
 * Makes a RelativeLayout act as a Checkable by passing isChecked, setChecked and toggle on to one
 * descendant view, whose id comes from a layout attribute read at construction. That descendant is
 * looked up again on every call, so it can be added after inflation. When no view is found, the
 * layout reports unchecked and ignores changes.
 */
package com.samsung.accessory.goproviders.samusictransfer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RelativeLayout;

public class CheckedRelativeLayout extends RelativeLayout implements Checkable {

    private static final String NAME_SPACE = "http://schemas.android.com/apk/res-auto";
    private static final String ATT_CHECKABLE = "checkableId";
    private final int mCheckableId;
    private Checkable mCheckable;

    public CheckedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Resource id of the target view, taken from the custom "checkableId" attribute in the
        // namespace above; it is 0 when the attribute is absent.
        mCheckableId = attrs.getAttributeResourceValue(NAME_SPACE, ATT_CHECKABLE, 0);
    }

    @Override
    public boolean isChecked() {
        // The view found here must implement Checkable, or this cast throws ClassCastException;
        // the same holds in setChecked and toggle.
        mCheckable = (Checkable) findViewById(mCheckableId);
        if (mCheckable != null) {
            return mCheckable.isChecked();
        }
        return false;
    }

    @Override
    public void setChecked(boolean checked) {
        mCheckable = (Checkable) findViewById(mCheckableId);
        if (mCheckable != null) {
            mCheckable.setChecked(checked);
        }
    }

    @Override
    public void toggle() {
        mCheckable = (Checkable) findViewById(mCheckableId);
        if (mCheckable != null) {
            mCheckable.toggle();
        }
    }
}
