/*
 * Builds a setup-wizard row as a compound LinearLayout holding a title row, a description TextView
 * and an underlined learn-more TextView. Each constructor inflates that layout first and then,
 * when XML attributes are given, applies the title, the description and the visibility flags from
 * them. Callers later change texts, visibility and the link's click listener through the public
 * setters, and setEnabled controls whether the title row and link take clicks and focus. The child
 * fields are assigned only in initView, so it has to run before anything else touches them.
 */
package com.samsung.android.gearoplugin.commonui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.gearoplugin.R;

public class SetupwizardWithoutCheckboxLayout extends LinearLayout {
    public static final String TAG = "SetupwizardWithoutCheckboxLayout";
    private boolean mDescTextVisible;
    private TextView mDescText;
    private boolean mLearnMoreVisible;
    private TextView mLearnMoreButton;
    private RelativeLayout mTitleLayout;
    private TextView mTitleText;

    /**
     * Used from code: no attributes are read, so the children keep the visibility the inflated
     * layout gives them.
     */
    public SetupwizardWithoutCheckboxLayout(Context context) {
        super(context);
        this.mDescTextVisible = false;
        this.mLearnMoreVisible = false;
        initView(context);
    }

    public SetupwizardWithoutCheckboxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mDescTextVisible = false;
        this.mLearnMoreVisible = false;
        initView(context);
        getAttrs(attrs);
    }

    /**
     * defStyleAttr is not passed to the superclass; it is only the default style when this view's
     * own attributes are read.
     */
    public SetupwizardWithoutCheckboxLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        this.mDescTextVisible = false;
        this.mLearnMoreVisible = false;
        initView(context);
        getAttrs(attrs, defStyleAttr);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The description text is left alone; only the title row and the link change clickable and
        // focusable state.
        super.setEnabled(enabled);
        this.mTitleLayout.setClickable(enabled);
        this.mTitleLayout.setFocusable(enabled);
        this.mLearnMoreButton.setClickable(enabled);
        this.mLearnMoreButton.setFocusable(enabled);
    }

    public void setVisible(boolean show) {
        int i;
        if (show) {
            // 0 and 8 are View.VISIBLE and View.GONE, so hiding also frees the space the row took.
            i = 0;
        } else {
            i = 8;
        }
        setVisibility(i);
    }

    public void setTitleText(String text) {
        if (TextUtils.isEmpty(text)) {
            this.mTitleText.setText("");
        } else {
            this.mTitleText.setText(text);
        }
    }

    public void setDescText(String text) {
        if (TextUtils.isEmpty(text)) {
            this.mDescText.setText("");
        } else {
            this.mDescText.setText(text);
        }
    }

    public void setVisibleitem(Boolean Vis) {
        // Unboxing means a null argument throws NullPointerException. Passing true shows all four
        // children, overriding the description and link flags read from XML.
        if (Vis.booleanValue()) {
            this.mTitleLayout.setVisibility(0);
            this.mLearnMoreButton.setVisibility(0);
            this.mTitleText.setVisibility(0);
            this.mDescText.setVisibility(0);
            return;
        }
        this.mTitleLayout.setVisibility(8);
        this.mLearnMoreButton.setVisibility(8);
        this.mTitleText.setVisibility(8);
        this.mDescText.setVisibility(8);
    }

    public void setOnClickLearnMoreButton(View.OnClickListener l) {
        this.mLearnMoreButton.setOnClickListener(l);
    }

    private void initView(Context context) {
        // Inflated with attachToRoot false and then added, so the layout's root sits as one child
        // inside this LinearLayout.
        addView(((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.setupwizard_without_checkbox_layout, this, false));
        this.mTitleLayout = (RelativeLayout) findViewById(R.id.item_title_layout);
        this.mTitleText = (TextView) findViewById(R.id.item_title_text);
        this.mDescText = (TextView) findViewById(R.id.item_desc_text);
        this.mLearnMoreButton = (TextView) findViewById(R.id.item_learnmore_button);
        // Underline the "learn more" link text
        this.mLearnMoreButton.setPaintFlags(this.mLearnMoreButton.getPaintFlags() | 8);
        // The spoken description is the link's current text plus a string resource, built once
        // here, so later changes to the link text do not update it.
        StringBuilder sb = new StringBuilder();
        sb.append(this.mLearnMoreButton.getText());
        sb.append(" ");
        sb.append(context.getResources().getString(R.string.text_link_tts));
        this.mLearnMoreButton.setContentDescription(sb.toString());
    }

    private void getAttrs(AttributeSet attrs) {
        setTypeArray(getContext().obtainStyledAttributes(attrs, R.styleable.setupwizard_checkbox_attr));
    }

    private void getAttrs(AttributeSet attrs, int defStyle) {
        setTypeArray(getContext().obtainStyledAttributes(attrs, R.styleable.setupwizard_checkbox_attr, defStyle, 0));
    }

    private void setTypeArray(TypedArray typedArray) {
        // Attributes are read by index into the styleable array; the row defaults to shown, while
        // the description and link default to hidden.
        setTitleText(typedArray.getString(4));
        setDescText(typedArray.getString(0));
        setVisible(typedArray.getBoolean(5, true));
        this.mDescTextVisible = typedArray.getBoolean(1, false);
        this.mDescText.setVisibility(this.mDescTextVisible ? 0 : 8);
        this.mLearnMoreVisible = typedArray.getBoolean(2, false);
        this.mLearnMoreButton.setVisibility(this.mLearnMoreVisible ? 0 : 8);
        // Recycled last, because the array can't be read after this.
        typedArray.recycle();
    }
}
