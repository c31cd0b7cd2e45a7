/*
 * An image toggle that holds one boolean and shows preference_on or preference_off to match it.
 * setPreference ignores a value equal to the current one, so the listener fires only on a real
 * change, and it fires before the image is swapped.
 */
package com.samsung.android.bixbywatch.util.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.samsung.android.bixbywatch.R;

public class HeartSelector extends AppCompatImageView {

    public interface OnValueChangeListener {
        void onValueChanged(Context context, boolean value);
    }

    /**
     * Starts false, which matches the preference_off image set in the constructor.
     */
    private boolean mValue = false;
    private OnValueChangeListener mListener = null;

    public HeartSelector(Context context) {
        this(context, null);
    }

    public HeartSelector(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public HeartSelector(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        setImageResource(R.drawable.preference_off);
    }

    public void setListener(OnValueChangeListener listener) {
        mListener = listener;
    }

    public boolean getValue() {
        return mValue;
    }

    public void setPreference(boolean value) {
        if (mValue == value) {
            return;
        }

        mValue = value;

        if (mListener != null) {
            mListener.onValueChanged(getContext(), value);
        }

        if (value) {
            setImageResource(R.drawable.preference_on);
        } else {
            setImageResource(R.drawable.preference_off);
        }
    }
}
