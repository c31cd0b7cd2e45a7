/*
 * A RelativeLayout that inflates one checkbox and one text view into itself and exposes that text,
 * its link handling, the checked state and the change listener of the checkbox. Each constructor
 * inflates the children first and only then reads the styleable attributes, because setTypeArray
 * writes straight into the child views that initView looked up.
 */
package com.samsung.android.gearoplugin.commonui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.util.Log;

public class CheckboxWithSingleTextLayout extends RelativeLayout {
    public static final String TAG = "CheckboxWithSingleTextLayout";

    private CheckBox mCheckbox;

    private TextView mText;

    public CheckboxWithSingleTextLayout(Context context) {
        super(context);
        Log.i(TAG, "CheckboxWithSingleTextLayout() - context");
        initView(context);
    }

    public CheckboxWithSingleTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.i(TAG, "CheckboxWithSingleTextLayout() - context, attrs");
        initView(context);
        getAttrs(attrs);
    }

    /**
     * Only context and attrs reach super, so defStyle affects just the attribute lookup in
     * getAttrs and not the styling of the base layout itself.
     */
    public CheckboxWithSingleTextLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        Log.i(TAG, "CheckboxWithSingleTextLayout() - context, attrs, defstyle");
        initView(context);
        getAttrs(attrs, defStyle);
    }

    /**
     * A null text keeps the current label instead of clearing it; after a real change the view is
     * redrawn and re-measured so a label of a different length lays out again.
     */
    public void setText(CharSequence text) {
        if (mText == null || text == null) {
            Log.i(TAG, "setText() - Text is null : " + text);
            return;
        }
        Log.i(TAG, "setText() - text : " + text);
        mText.setText(text);
        invalidate();
        requestLayout();
    }

    public void setMovementMethod(MovementMethod movement) {
        if (mText == null) {
            Log.i(TAG, "setMovementMethod() - mText is null");
            return;
        }
        mText.setMovementMethod(movement);
    }

    public void setOnCheckedChangedListener(CompoundButton.OnCheckedChangeListener listener) {
        if (mCheckbox == null) {
            Log.i(TAG, "setOnCheckedChangedListener() - mCheckbox is null");
            return;
        }
        Log.i(TAG, "setOnCheckedChangedListener() - listener : " + listener);
        mCheckbox.setOnCheckedChangeListener(listener);
    }

    /**
     * Unlike the setters there is no null guard here; it depends on initView having found
     * item_checkbox, which every constructor runs first.
     */
    public boolean isChecked() {
        return mCheckbox.isChecked();
    }

    private void initView(Context context) {
        Log.i(TAG, "initView()");

        // With this layout as root the inflated children are attached directly to it and the
        // returned view is this layout, so the lookups below search its own children.
        View rootView = inflate(context, R.layout.checkbox_with_single_text_layout, this);

        mCheckbox = rootView.findViewById(R.id.item_checkbox);
        mText = rootView.findViewById(R.id.item_text);
    }

    private void getAttrs(AttributeSet attrs) {
        TypedArray typeArray = getContext().obtainStyledAttributes(attrs, R.styleable.CheckboxWithSingleTextLayout);
        setTypeArray(typeArray);
    }

    private void getAttrs(AttributeSet attrs, int defStyle) {
        // defStyle is passed as the default style attribute; the trailing 0 means no fallback
        // style resource is applied.
        TypedArray typeArray = getContext().obtainStyledAttributes(attrs, R.styleable.CheckboxWithSingleTextLayout
                , defStyle, 0);
        setTypeArray(typeArray);
    }

    /**
     * The two values are read by their raw indices in the styleable array, and the finally block
     * returns the TypedArray to the pool even if a setter throws, since it must not be used after
     * recycle.
     */
    private void setTypeArray(TypedArray typeArray) {
        Log.i(TAG, "setTypedArray()");
        try {
            // index 1: text, index 0: checked state
            mText.setText(typeArray.getString(1));
            // An absent attribute yields false, so the box starts unchecked unless the XML says
            // otherwise.
            mCheckbox.setChecked(typeArray.getBoolean(0, false));
        } finally {
            typeArray.recycle();
        }
    }
}
