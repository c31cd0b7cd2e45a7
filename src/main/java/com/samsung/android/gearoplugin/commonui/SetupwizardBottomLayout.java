/*
 * Builds the bottom bar of setup screens, with a previous side and a next side that can show a
 * text label, an arrow, an open icon or a progress spinner. The constructors read button types,
 * labels and paddings from XML attributes. initView then inflates the bar, resolves its child
 * views and applies those values through initButtonVisibility and initButtonGravity. The first
 * onMeasure caps the label widths. Afterwards callers address a side by BOTTOM_PREV_BUTTON (0) or
 * BOTTOM_NEXT_BUTTON (1) to set listeners, text, visibility, enabled state and progress.
 */
package com.samsung.android.gearoplugin.commonui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.util.Log;

public class SetupwizardBottomLayout extends LinearLayout {
    public static final int BOTTOM_NEXT_BUTTON = 1;
    public static final int BOTTOM_PREV_BUTTON = 0;
    /**
     * Types are bit flags that combine: 3 means text plus arrow, 5 means text plus open icon, and
     * 0 hides the side.
     */
    private static final int BUTTON_TYPE_ARROW = 2;
    private static final int BUTTON_TYPE_NONE = 0;
    private static final int BUTTON_TYPE_OPEN = 4;
    private static final int BUTTON_TYPE_TEXT = 1;
    public static final String TAG = SetupwizardBottomLayout.class.getSimpleName();
    /**
     * Guards initValuesInMeasure so its padding and width work runs on the first measure only.
     */
    private boolean initValuesCalled = false;
    private Context mContext;
    private LinearLayout mButtonContainer = null;
    /**
     * Pixel padding from XML; a non-zero value also switches that side's gravity from centred to
     * edge-aligned.
     */
    private int mEndPadding = 0;
    private View mDivider = null;
    private ProgressBar mFullsyncProgress = null;
    private LinearLayout mNextButtonItemsLayout = null;
    private LinearLayout mNextButtonLayout = null;
    private int mNextButtonType = 0;
    private FrameLayout mNextButtonContainer = null;
    private String mNextButtonText = null;
    private TextView mNextTV = null;
    /**
     * Clickable region for the next side. It is null until initButtonVisibility sees a non-zero
     * next type or setTouchLayoutAsItemLayout runs, so methods that use it need one of those
     * first.
     */
    private LinearLayout mNextTouchLayout = null;
    private ImageView mOpenIV = null;
    private LinearLayout mPrevButtonItemsLayout = null;
    private LinearLayout mPrevButtonLayout = null;
    private int mPrevButtonType = 0;
    private String mPrevButtonText = null;
    private ImageView mPrevIV = null;
    private TextView mPrevTV = null;
    private LinearLayout mPrevTouchLayout = null;
    private int mStartPadding = 0;

    /**
     * Without attributes both types stay 0, so initView leaves both sides invisible and both touch
     * layouts null.
     */
    public SetupwizardBottomLayout(Context context) {
        super(context);
        initView(context);
    }

    public SetupwizardBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAttrs(attrs);
        initView(context);
    }

    public SetupwizardBottomLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        getAttrs(attrs, defStyle);
        initView(context);
    }

    /**
     * true gives both labels the shape background, false the plain one.
     */
    public void initShowButtonBackground(boolean shape) {
        Log.d(TAG, "initShowButtonBackground() showButtonShape:" + shape);
        int id;
        if (shape) {
            id = R.drawable.button_background_vision_show_shape;
        } else {
            id = R.drawable.button_background;
        }
        if (this.mNextTV != null) {
            this.mNextTV.setBackgroundResource(id);
        }
        if (this.mPrevTV != null) {
            this.mPrevTV.setBackgroundResource(id);
        }
    }

    private void initView(Context context) {
        // The view is inflated with attachToRoot false and added at the end, so every child is
        // found and configured before the bar joins this layout.
        View rootView = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.setupwizard_bottom_layout, this, false);
        this.mContext = context;
        this.mDivider = rootView.findViewById(R.id.setupwizard_bottom_divider);
        this.mPrevButtonLayout = (LinearLayout) rootView.findViewById(R.id.prev_button_layout);
        this.mNextButtonLayout = (LinearLayout) rootView.findViewById(R.id.next_button_layout);
        this.mPrevButtonItemsLayout = (LinearLayout) rootView.findViewById(R.id.prev_button_items_layout);
        this.mNextButtonItemsLayout = (LinearLayout) rootView.findViewById(R.id.next_button_items_layout);
        this.mNextButtonContainer = (FrameLayout) rootView.findViewById(R.id.next_button_container);
        this.mPrevIV = (ImageView) rootView.findViewById(R.id.prev_button_iv);
        this.mPrevTV = (TextView) rootView.findViewById(R.id.prev_button_tv);
        this.mNextTV = (TextView) rootView.findViewById(R.id.next_button_tv);
        this.mFullsyncProgress = (ProgressBar) rootView.findViewById(R.id.fullsync_progressbar);
        this.mButtonContainer = (LinearLayout) rootView.findViewById(R.id.button_container_layout);
        this.mPrevTV.setTextColor(getResources().getColor(R.color.setupwizard_button_text_color));
        this.mNextTV.setTextColor(getResources().getColor(R.color.setupwizard_actionbar_text_color));
        this.mOpenIV = (ImageView) rootView.findViewById(R.id.open_button_iv);
        this.mOpenIV.setContentDescription(context.getResources().getString(R.string.text_move_to_bottom_tts) + " " + context.getResources().getString(R.string.button_tts));
        // The types and texts used here must already be in the fields, which the attribute
        // constructors ensure by calling getAttrs before initView.
        initButtonVisibility();
        initButtonGravity();
        addView(rootView);
    }

    /**
     * Makes the item layouts the touch targets whatever the types are, and gives the prev label
     * the ripple background.
     */
    public void setTouchLayoutAsItemLayout() {
        this.mPrevTouchLayout = this.mPrevButtonItemsLayout;
        this.mPrevTV.setBackgroundResource(R.drawable.tips_button_ripple_effect);
        this.mNextTouchLayout = this.mNextButtonItemsLayout;
    }

    private void initButtonVisibility() {
        int prevTextVisible;
        int prevIconVisible;
        int nextTextVisible = 0;
        int nextIconVisible = 8;
        // Type 0 uses INVISIBLE (4), not GONE, so the empty side keeps its layout space.
        if (this.mPrevButtonType == BUTTON_TYPE_NONE) {
            this.mPrevButtonLayout.setVisibility(4);
        } else {
            if ((this.mPrevButtonType & BUTTON_TYPE_TEXT) == BUTTON_TYPE_TEXT) {
                prevTextVisible = 0;
            } else {
                prevTextVisible = 8;
            }
            if ((this.mPrevButtonType & BUTTON_TYPE_ARROW) == BUTTON_TYPE_ARROW) {
                prevIconVisible = 0;
            } else {
                prevIconVisible = 8;
            }
            // The prev item layout becomes the touch target that setPrevButtonEnabled uses. When
            // the type is 0 it stays null.
            this.mPrevTouchLayout = this.mPrevButtonItemsLayout;
            this.mPrevTV.setBackgroundResource(R.drawable.tips_button_ripple_effect);
            this.mPrevIV.setVisibility(prevIconVisible);
            this.mPrevTV.setVisibility(prevTextVisible);
            this.mPrevTV.setText(this.mPrevButtonText);
            this.mPrevTV.setContentDescription(this.mPrevButtonText + "," + this.mContext.getString(R.string.button_tts));
        }
        if (this.mNextButtonType == BUTTON_TYPE_NONE) {
            this.mNextButtonLayout.setVisibility(4);
            return;
        }
        // With the text bit clear, both the label and the item layout become GONE (8). Type 4
        // shows only the open icon, while type 5 shows text and icon.
        if ((this.mNextButtonType & BUTTON_TYPE_TEXT) != BUTTON_TYPE_TEXT) {
            nextTextVisible = 8;
        }
        if ((this.mNextButtonType & BUTTON_TYPE_OPEN) == BUTTON_TYPE_OPEN) {
            nextIconVisible = 0;
        }
        this.mNextTouchLayout = this.mNextButtonItemsLayout;
        this.mOpenIV.setVisibility(nextIconVisible);
        this.mNextTV.setVisibility(nextTextVisible);
        this.mNextButtonItemsLayout.setVisibility(nextTextVisible);
        this.mNextTV.setText(this.mNextButtonText);
        this.mNextTV.setContentDescription(this.mNextButtonText + "," + this.mContext.getString(R.string.button_tts));
        // The spinner starts hidden; setButtonProgressBarVisibility shows it.
        this.mFullsyncProgress.setVisibility(8);
    }

    private void initButtonGravity() {
        int leftGravity;
        int rightGravity;
        // 8388627 is Gravity.START|CENTER_VERTICAL and 8388629 is END|CENTER_VERTICAL, so a padded
        // side hugs its edge; an unpadded side uses CENTER (17).
        if (this.mStartPadding != 0) {
            leftGravity = 8388627;
        } else {
            leftGravity = 17;
        }
        if (this.mEndPadding != 0) {
            rightGravity = 8388629;
        } else {
            rightGravity = 17;
        }
        this.mPrevButtonLayout.setGravity(leftGravity);
        this.mNextButtonLayout.setGravity(rightGravity);
    }

    public void setButtonBackgroundColor(int color) {
        if (this.mButtonContainer != null) {
            this.mButtonContainer.setBackgroundColor(color);
        }
    }

    public void setOnClickButtonListener(int index, OnClickListener onClickListener) {
        switch (index) {
            case BOTTOM_PREV_BUTTON:
                // Clicks on prev go to the TextView, and performButtonClick(0) clicks the same
                // TextView.
                this.mPrevTV.setOnClickListener(onClickListener);
                return;
            case BOTTOM_NEXT_BUTTON:
                // Next clicks land on mNextTouchLayout, which must already be set.
                this.mNextTouchLayout.setOnClickListener(onClickListener);
                return;
            default:
                return;
        }
    }

    /**
     * Clicks the same view that setOnClickButtonListener used for that index, so the listener
     * registered there fires.
     */
    public void performButtonClick(int index) {
        switch (index) {
            case BOTTOM_PREV_BUTTON:
                this.mPrevTV.performClick();
                return;
            case BOTTOM_NEXT_BUTTON:
                this.mNextTouchLayout.performClick();
                return;
            default:
                return;
        }
    }

    public void setBoldForButtonText() {
        // Style 1 is Typeface.BOLD.
        this.mPrevTV.setTypeface(Typeface.create("sec-roboto-condensed", 1));
        this.mNextTV.setTypeface(Typeface.create("sec-roboto-condensed", 1));
    }

    public void setDividerWidthAndHeight(int width, int height) {
        // The new params are plain LinearLayout ones, so any margins or weight set in XML are
        // dropped.
        this.mDivider.setLayoutParams(new LayoutParams(width, height));
    }

    public void setDividerVisibility(int visibility) {
        if (this.mDivider != null) {
            this.mDivider.setVisibility(visibility);
        }
    }

    public void setButtonVisibility(int index, int visibility) {
        switch (index) {
            case BOTTOM_PREV_BUTTON:
                this.mPrevButtonLayout.setVisibility(visibility);
                return;
            case BOTTOM_NEXT_BUTTON:
                this.mNextButtonLayout.setVisibility(visibility);
                return;
            default:
                return;
        }
    }

    public void setButtonText(int index, String text) {
        switch (index) {
            case BOTTOM_PREV_BUTTON:
                this.mPrevButtonText = text;
                this.mPrevTV.setText(text);
                this.mPrevTV.setContentDescription(this.mPrevButtonText + "," + this.mContext.getString(R.string.button_tts));
                return;
            case BOTTOM_NEXT_BUTTON:
                this.mNextButtonText = text;
                this.mNextTV.setText(text);
                this.mNextTV.setContentDescription(this.mNextButtonText + "," + this.mContext.getString(R.string.button_tts));
                // Setting a next label ends the progress state. If the spinner was showing, the
                // label hidden by setButtonProgressBarVisibility becomes visible again, and then
                // the spinner is hidden.
                if (this.mFullsyncProgress.getVisibility() == 0) {
                    this.mNextTV.setVisibility(0);
                }
                this.mFullsyncProgress.setVisibility(8);
                return;
            default:
                return;
        }
    }

    /**
     * Only the next side has a spinner; index 0 does nothing.
     */
    public void setButtonProgressBarVisibility(int index, int visibility) {
        switch (index) {
            case BOTTOM_PREV_BUTTON:
                return;
            case BOTTOM_NEXT_BUTTON:
                // Clears only the stored label, not the TextView text, so the description becomes
                // the connecting string after a comma.
                this.mNextButtonText = "";
                // Showing (0) makes the label INVISIBLE so it keeps its size under the spinner.
                // Hiding restores the label only if the spinner was visible, so a second hide
                // leaves the label as it is.
                if (visibility == 0) {
                    this.mNextTV.setVisibility(4);
                } else if (this.mFullsyncProgress.getVisibility() == 0) {
                    this.mNextTV.setVisibility(0);
                }
                this.mNextTV.setContentDescription(this.mNextButtonText + "," + this.mContext.getString(R.string.connecting_content));
                this.mFullsyncProgress.setVisibility(visibility);
                return;
            default:
                return;
        }
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both return false, and the enable methods branch on
     * this.
     */
    public boolean getOpenButtonVisible() {
        if (this.mOpenIV.getVisibility() == 0) {
            return true;
        }
        return false;
    }

    private void getAttrs(AttributeSet attrs) {
        setTypeArray(getContext().obtainStyledAttributes(attrs, R.styleable.setupwizard_bottom_layout_attr));
    }

    private void getAttrs(AttributeSet attrs, int defStyle) {
        setTypeArray(getContext().obtainStyledAttributes(attrs, R.styleable.setupwizard_bottom_layout_attr, defStyle, 0));
    }

    /**
     * Reads by styleable index: both types default to 0, both paddings to 0 px, and unset texts
     * come back null. The array is recycled here and not used afterwards.
     */
    private void setTypeArray(TypedArray a) {
        this.mPrevButtonType = a.getInt(4, 0);
        this.mNextButtonType = a.getInt(2, 0);
        this.mPrevButtonText = a.getString(3);
        this.mNextButtonText = a.getString(1);
        this.mStartPadding = a.getDimensionPixelSize(5, 0);
        this.mEndPadding = a.getDimensionPixelSize(0, 0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first so the child layouts have measured widths to read.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        initValuesInMeasure();
    }

    private void initValuesInMeasure() {
        if (!this.initValuesCalled) {
            Log.d(TAG, "initValuesInMeasure() is called, should be called once");
            this.initValuesCalled = true;
            boolean prevArrow = false;
            boolean nextArrow = false;
            boolean bOpen = false;
            int maxWidth;
            // Direction 1 is RTL. Start padding then goes on the right of prev and end padding on
            // the left of next, keeping both on the outer edges.
            if (getResources().getConfiguration().getLayoutDirection() == 1) {
                this.mPrevButtonLayout.setPadding(0, 0, this.mStartPadding, 0);
                this.mNextButtonLayout.setPadding(this.mEndPadding, 0, 0, 0);
            } else {
                this.mPrevButtonLayout.setPadding(this.mStartPadding, 0, 0, 0);
                this.mNextButtonLayout.setPadding(0, 0, this.mEndPadding, 0);
            }
            if ((this.mPrevButtonType & BUTTON_TYPE_ARROW) == BUTTON_TYPE_ARROW) {
                prevArrow = true;
            }
            if ((this.mNextButtonType & BUTTON_TYPE_ARROW) == BUTTON_TYPE_ARROW) {
                nextArrow = true;
            }
            if ((this.mNextButtonType & BUTTON_TYPE_OPEN) == BUTTON_TYPE_OPEN) {
                bOpen = true;
            }
            // A label gets the side's measured width minus the pixels UIUtils.convertDpToPx gives
            // for 34 dp, minus that side's padding. For example, a 300 px side with 68 px for the
            // dp value and 20 px padding caps the label at 212 px. This runs once, so later size
            // changes don't update it.
            if (prevArrow) {
                maxWidth = (this.mPrevButtonLayout.getMeasuredWidth() - UIUtils.convertDpToPx(getContext(), 34)) - this.mStartPadding;
                Log.d(TAG, "initValuesInMeasure() prev text max width : " + maxWidth);
                this.mPrevTV.setMaxWidth(maxWidth);
            }
            // An open icon or an arrow on the next side uses the same formula with the end
            // padding.
            if (bOpen || nextArrow) {
                maxWidth = (this.mNextButtonLayout.getMeasuredWidth() - UIUtils.convertDpToPx(getContext(), 34)) - this.mEndPadding;
                Log.d(TAG, "initValuesInMeasure() next text max width : " + maxWidth);
                this.mNextTV.setMaxWidth(maxWidth);
            }
        }
    }

    /**
     * Swaps the next side between icon and text: true shows the open icon and removes the label,
     * false does the reverse.
     */
    public void setOpenButtonVisibleByScroll(boolean isVisible) {
        int arrowVisibility = isVisible ? 0 : 8;
        int textVisibility = isVisible ? 8 : 0;
        this.mOpenIV.setVisibility(arrowVisibility);
        this.mNextTV.setVisibility(textVisibility);
    }

    /**
     * Acts only while the open icon is visible. A disabled icon takes its alpha from the image
     * opacity dimen, and an enabled one is fully opaque.
     */
    public void setOpenButtonEnabled(boolean isEnabled) {
        if (getOpenButtonVisible()) {
            this.mNextTouchLayout.setEnabled(isEnabled);
            TypedValue outValue = new TypedValue();
            getResources().getValue(R.dimen.oobe_bottom_btn_image_opacity, outValue, true);
            float value = outValue.getFloat();
            if (isEnabled) {
                value = 1.0f;
            }
            this.mOpenIV.setAlpha(value);
        }
    }

    /**
     * Acts only while the open icon is hidden. Enabled text alpha is 0.85, and disabled alpha
     * comes from the text opacity dimen. Enabled, clickable and focusable change together so a
     * disabled button neither clicks nor takes focus.
     */
    public void setNextButtonEnabled(boolean isEnabled) {
        if (!getOpenButtonVisible()) {
            TypedValue outValue = new TypedValue();
            getResources().getValue(R.dimen.oobe_bottom_btn_text_opacity, outValue, true);
            float valueText = outValue.getFloat();
            if (isEnabled) {
                valueText = 0.85f;
            }
            getResources().getValue(R.dimen.oobe_bottom_btn_image_opacity, outValue, true);
            if (!isEnabled) {
                outValue.getFloat();
            }
            this.mNextTV.setAlpha(valueText);
            this.mNextTouchLayout.setEnabled(isEnabled);
            this.mNextTouchLayout.setClickable(isEnabled);
            this.mNextTouchLayout.setFocusable(isEnabled);
        }
    }

    /**
     * Needs mPrevTouchLayout set, by a non-zero prev type or setTouchLayoutAsItemLayout. When
     * enabled, text alpha is 0.85 and icon alpha 1.0; otherwise both come from the dimens.
     */
    public void setPrevButtonEnabled(boolean isEnabled) {
        this.mPrevTouchLayout.setEnabled(isEnabled);
        this.mPrevTouchLayout.setClickable(isEnabled);
        this.mPrevTouchLayout.setFocusable(isEnabled);
        this.mPrevTV.setEnabled(isEnabled);
        this.mPrevIV.setEnabled(isEnabled);
        TypedValue outValue = new TypedValue();
        getResources().getValue(R.dimen.oobe_bottom_btn_text_opacity, outValue, true);
        float valueText = outValue.getFloat();
        if (isEnabled) {
            valueText = 0.85f;
        }
        getResources().getValue(R.dimen.oobe_bottom_btn_image_opacity, outValue, true);
        float valueImage = outValue.getFloat();
        if (isEnabled) {
            valueImage = 1.0f;
        }
        this.mPrevIV.setAlpha(valueImage);
        this.mPrevTV.setAlpha(valueText);
    }

    public void setNextButtonVisible(int isVisible) {
        this.mNextTV.setVisibility(isVisible);
        this.mNextButtonItemsLayout.setVisibility(isVisible);
    }

    public void setOpenButtonVisible(int isVisible) {
        this.mOpenIV.setVisibility(isVisible);
    }

    /**
     * Unlike setNextButtonEnabled, this changes only the enabled flags and leaves alpha, clickable
     * and focusable alone, whatever the open icon's state.
     */
    public void setNextButtonEnable(boolean bEnable) {
        this.mNextTV.setEnabled(bEnable);
        this.mNextButtonItemsLayout.setEnabled(bEnable);
        this.mNextTouchLayout.setEnabled(bEnable);
    }

    public void setOpenButtonEnable(boolean bEnable) {
        this.mOpenIV.setEnabled(bEnable);
    }

    public void setNextButtonAlpha(float value) {
        Log.d(TAG, "setNextButtonAlpha()::value = " + value);
        this.mNextTV.setAlpha(value);
    }

    /**
     * The open icon keeps its own listener, separate from the one set with
     * setOnClickButtonListener(1, ...).
     */
    public void setArrowButtonClickListener(OnClickListener onClickListener) {
        this.mOpenIV.setOnClickListener(onClickListener);
    }

    public void setNextButtonColor(int color) {
        this.mNextTV.setTextColor(color);
    }

    /**
     * Clears the item layout and container backgrounds so only the new label drawable shows.
     */
    public void setNextButtonBackgroundColor(Drawable Color) {
        this.mNextTV.setBackground(Color);
        this.mNextButtonItemsLayout.setBackgroundResource(0);
        this.mNextButtonContainer.setBackgroundResource(0);
    }

    public void setPrevButtonBackgroundColor(Drawable Color) {
        this.mPrevTV.setBackground(Color);
    }

    public void setBottomDividerColor(int color) {
        this.mDivider.setBackgroundColor(color);
    }

    public void setBottomButtonStyle() {
        // Unit 2 is sp and style 1 is bold, for both labels.
        this.mNextTV.setTextSize(2, 15.0f);
        this.mNextTV.setTextColor(getResources().getColor(R.color.bnr_oobe_next_button_color));
        this.mNextTV.setTypeface(Typeface.create("Roboto-Medium", 1));
        this.mPrevTV.setTextSize(2, 15.0f);
        this.mPrevTV.setTextColor(getResources().getColor(R.color.bnr_oobe_skip_button_color));
        this.mPrevTV.setTypeface(Typeface.create("Roboto-Medium", 1));
    }
}
