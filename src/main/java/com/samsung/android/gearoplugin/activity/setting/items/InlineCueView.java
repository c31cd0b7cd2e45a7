/*
 * Builds an inline cue banner from an inflated layout with message text, an optional icon and
 * image, an action button, a secondary "not now" button and an optional tappable background image.
 * Clicks on the containers go to one registered IHandler. A private visible flag, not the view's
 * own visibility, records whether the cue counts as shown. show() and close() flip that flag and
 * notify both listener types, the card one first. Handlers should be set before the user can
 * click, since clicks with no IHandler do nothing.
 */
package com.samsung.android.gearoplugin.activity.setting.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.cards.home.InlineCueCard;
import com.samsung.android.gearoplugin.maininfo.inlinecue.InlineCueCardAdapter;

/**
 * The containers around the two buttons and the background image are the click and accessibility
 * targets. The inner TextViews are made non-clickable so taps fall through to them.
 */
public class InlineCueView extends RelativeLayout implements View.OnClickListener {
    private ImageView backgroundImage;
    private FrameLayout backgroundImageContainer;
    private ImageView imageView;
    private RelativeLayout imageViewContainer;
    private InlineCueCard.InlineCueVisibilityListener inlineCueVisibilityListener;
    private LinearLayout mAllButtonContainer;
    private TextView mButton;
    private RelativeLayout mButtonContainer;
    private TextView mContent;
    private ImageView mIcon;
    private InlineCueCardAdapter.InlineCueVisibilityListener mInlineCueVisibilityListener;
    private IHandler mListener;
    private TextView mNotNowButton;
    private RelativeLayout mNotNowButtonContainer;
    /**
     * Starts false and is changed only by show(), close() and forceClose(). isShown() returns it.
     */
    private boolean visible;

    public interface IHandler {
        void onButtonClick();

        void onClick();

        void onClose();
    }

    /**
     * Builds only the bare layout. init is not run, so no child views are inflated or looked up.
     */
    public InlineCueView(Context context) {
        super(context);
    }

    public InlineCueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public InlineCueView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * The action container and the background image both report onButtonClick. The not-now
     * container closes and then reports onClose. Any other view wired to this listener reports
     * onClick. With no IHandler set, nothing happens, not even close().
     */
    public void onClick(View v) {
        if (this.mListener != null) {
            if (v.getId() == R.id.button_container || v.getId() == R.id.background_image_container) {
                this.mListener.onButtonClick();
            } else if (v.getId() == R.id.not_now_button_container) {
                // A help button leaves the cue open
                if (!getNotNowButtonText().equals(getContext().getString(R.string.menu_help))) {
                    close();
                }
                this.mListener.onClose();
            } else {
                this.mListener.onClick();
            }
        }
    }

    /**
     * Compares the not-now label with the help string. The CharSequence from getText is cast
     * straight to String.
     */
    private String getNotNowButtonText() {
        return (String) this.mNotNowButton.getText();
    }

    /**
     * Reads the XML attributes first, then inflates the layout into this view and wires the
     * containers. Setting content or button text needs the inflated children, so this order
     * matters.
     */
    protected void init(Context context, AttributeSet attrs) {
        CharSequence title;
        CharSequence content;
        CharSequence text;
        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PluginCustomsAttributes, 0, 0);
        try {
            // The values are copied out before recycle() in the finally block. The TypedArray must
            // not be read after it is recycled.
            title = styledAttributes.getString(26);
            content = styledAttributes.getString(19);
            text = styledAttributes.getString(1);
        } finally {
            styledAttributes.recycle();
        }
        ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.inlinecue_view, this, true);
        this.mAllButtonContainer = (LinearLayout) findViewById(R.id.all_button_container);
        this.mButtonContainer = (RelativeLayout) findViewById(R.id.button_container);
        this.mNotNowButtonContainer = (RelativeLayout) findViewById(R.id.not_now_button_container);
        this.imageViewContainer = (RelativeLayout) findViewById(R.id.imageView_container);
        this.imageView = (ImageView) findViewById(R.id.cue_image_view);
        this.mIcon = (ImageView) findViewById(R.id.content_icon);
        this.mContent = (TextView) findViewById(R.id.content);
        this.mButton = (TextView) findViewById(R.id.button);
        this.mNotNowButton = (TextView) findViewById(R.id.not_now_button);
        this.backgroundImageContainer = (FrameLayout) findViewById(R.id.background_image_container);
        this.backgroundImage = (ImageView) findViewById(R.id.background_image);
        this.mButtonContainer.setOnClickListener(this);
        // The container is what gets focus, so it carries the button's content description. Every
        // text setter below copies it again.
        this.mButtonContainer.setContentDescription(this.mButton.getContentDescription());
        this.mNotNowButtonContainer.setOnClickListener(this);
        this.mNotNowButtonContainer.setContentDescription(this.mNotNowButton.getContentDescription());
        this.mButton.setClickable(false);
        this.mNotNowButton.setClickable(false);
        // Layout direction 1 is right-to-left. The content text is then aligned with gravity 5.
        if (getResources().getConfiguration().getLayoutDirection() == 1) {
            this.mContent.setGravity(5);
        }
        if (!TextUtils.isEmpty(content)) {
            setContent(content.toString());
        }
        if (!TextUtils.isEmpty(text)) {
            setButtonText(text.toString());
        }
        // The view hides itself only when both title and content are empty. A title with no
        // content keeps it visible.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
            setVisibility(View.GONE);
        }
        setFocusable(true);
        setGravity(16);
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.manager_winset_2_line_list_item_height));
    }

    public void setListener(IHandler handler) {
        this.mListener = handler;
    }

    public void setContent(int resId) {
        this.mContent.setText(resId);
    }

    public void setContent(String text) {
        this.mContent.setText(text);
    }

    public void setContentIcon(int resId) {
        setContentIconDrawable(getContext().getDrawable(resId));
    }

    /**
     * The container's visibility follows shouldSetListener before the null check. For example, a
     * null fileName with true leaves the container visible with no new image and no listener
     * change. The click listener is set only when the file decodes into a Drawable.
     */
    public void setBackground(String fileName, boolean shouldSetListener) {
        if (this.backgroundImageContainer != null) {
            this.backgroundImageContainer.setVisibility(shouldSetListener ? 0 : 8);
            if (fileName == null) {
                return;
            }
            Drawable linecueBackgroundImage = Drawable.createFromPath(fileName);
            if (linecueBackgroundImage != null) {
                this.backgroundImage.setImageDrawable(linecueBackgroundImage);
                this.backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
                setBackgroundClickListener(shouldSetListener);
            }
        }
    }

    /**
     * Passing false removes the listener, so background taps stop reaching onClick.
     */
    public void setBackgroundClickListener(boolean listener) {
        if (this.backgroundImageContainer != null) {
            this.backgroundImageContainer.setOnClickListener(listener ? this : null);
        }
    }

    public void setContentVisibility(int visibility) {
        if (this.mContent != null) {
            this.mContent.setVisibility(visibility);
        }
    }

    /**
     * A null drawable also hides the icon, so its space is freed.
     */
    public void setContentIconDrawable(Drawable drawable) {
        this.mIcon.setImageDrawable(drawable);
        this.mIcon.setVisibility(drawable != null ? 0 : 8);
    }

    public void setButtonText(int resId) {
        this.mButton.setText(resId);
        this.mButtonContainer.setContentDescription(this.mButton.getContentDescription());
    }

    public void setButtonText(String text) {
        this.mButton.setText(text);
        this.mButtonContainer.setContentDescription(this.mButton.getContentDescription());
    }

    public void setNotNowButtonText(int Id) {
        this.mNotNowButton.setText(Id);
        this.mNotNowButtonContainer.setContentDescription(this.mNotNowButton.getContentDescription());
    }

    public void setNotNowButtonText(String notNowText) {
        this.mNotNowButton.setText(notNowText);
        this.mNotNowButtonContainer.setContentDescription(this.mNotNowButton.getContentDescription());
    }

    public void setImageVisibility(int visibility) {
        this.imageViewContainer.setVisibility(visibility);
    }

    public void setImage(Drawable drawable) {
        this.imageView.setImageDrawable(drawable);
    }

    /**
     * Only sets the flag and notifies listeners. It does not change the view's own visibility.
     */
    public void show() {
        this.visible = true;
        if (this.inlineCueVisibilityListener != null) {
            this.inlineCueVisibilityListener.onVisibilityChanged(true);
        }
        if (this.mInlineCueVisibilityListener != null) {
            this.mInlineCueVisibilityListener.onVisibilityChanged(true);
        }
    }

    public void setInlineCueVisibilityListener(InlineCueCard.InlineCueVisibilityListener listener) {
        this.inlineCueVisibilityListener = listener;
    }

    /**
     * Kept separately from the card listener, and both are notified on show and close.
     */
    public void setInlineCueVisibilityListener(InlineCueCardAdapter.InlineCueVisibilityListener listener) {
        this.mInlineCueVisibilityListener = listener;
    }

    public InlineCueCard.InlineCueVisibilityListener getInlineCueVisibilityListener() {
        return this.inlineCueVisibilityListener;
    }

    public InlineCueCardAdapter.InlineCueVisibilityListener getNewInlineCueVisibilityListener() {
        return this.mInlineCueVisibilityListener;
    }

    /**
     * Notifies both listeners with false but leaves the view's visibility alone. Hiding it is left
     * to the listeners.
     */
    public void close() {
        this.visible = false;
        if (this.inlineCueVisibilityListener != null) {
            this.inlineCueVisibilityListener.onVisibilityChanged(false);
        }
        if (this.mInlineCueVisibilityListener != null) {
            this.mInlineCueVisibilityListener.onVisibilityChanged(false);
        }
    }

    /**
     * Unlike setButtonText, this leaves the container's content description as it was.
     */
    public void setActionButtonText(int resId) {
        this.mButton.setText(resId);
    }

    /**
     * When enabled is false and the background container is gone, the whole view fades to alpha
     * 0.4. With a visible background, the view stays at full alpha and only the image gets the
     * overlay. Enabling sets a fully transparent color 0, which clears the overlay.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        float alpha = enabled ? 1.0f : 0.4f;
        this.mButtonContainer.setClickable(enabled);
        this.mNotNowButtonContainer.setClickable(enabled);
        // Calls the container's own setClickable, not this class's override, so the background
        // container's clickability follows enabled here too.
        this.backgroundImageContainer.setClickable(enabled);
        if (this.backgroundImageContainer.getVisibility() == 8) {
            setAlpha(alpha);
            return;
        }
        // Translucent dark overlay over the background image when disabled
        int color = enabled ? 0 : 1711276032;
        setAlpha(1.0f);
        this.backgroundImageContainer.setForeground(new ColorDrawable(color));
    }

    public boolean getEnabled() {
        return isEnabled();
    }

    /**
     * Hides the view without notifying any listener. It does nothing unless show() has set the
     * flag.
     */
    public void forceClose() {
        if (this.visible) {
            this.visible = false;
            setVisibility(View.GONE);
        }
    }

    /**
     * Affects only the two button containers. The background container keeps its clickability.
     */
    public void setClickable(boolean clickable) {
        this.mButtonContainer.setClickable(clickable);
        this.mNotNowButtonContainer.setClickable(clickable);
    }

    public void setButtonVisibility(int visibility) {
        this.mButtonContainer.setVisibility(visibility);
    }

    /**
     * A buttonName equal to the not-now string targets the not-now container. For example,
     * INVISIBLE makes that container GONE and non-clickable, while VISIBLE shows it and makes it
     * clickable. Any other name changes the action TextView's visibility and its container's
     * clickability, but the container itself stays in place.
     */
    public void setButtonVisibility(int visibility, String buttonName) {
        boolean clickable = true;
        int notNowVisibility = visibility == View.INVISIBLE ? View.GONE : View.VISIBLE;
        if (buttonName.equals(getContext().getString(R.string.not_now))) {
            this.mNotNowButtonContainer.setVisibility(notNowVisibility);
            RelativeLayout notNowContainer = this.mNotNowButtonContainer;
            if (visibility != View.VISIBLE) {
                clickable = false;
            }
            notNowContainer.setClickable(clickable);
            return;
        }
        this.mButton.setVisibility(visibility);
        RelativeLayout buttonContainer = this.mButtonContainer;
        if (visibility != View.VISIBLE) {
            clickable = false;
        }
        buttonContainer.setClickable(clickable);
    }

    public void setProgressBarVisibility(int visibility) {
        findViewById(R.id.circle_progress).setVisibility(visibility);
    }

    /**
     * Reports the show/close flag, not whether the view is actually drawn. It stays false after
     * inflation until show() is called.
     */
    public boolean isShown() {
        return this.visible;
    }
}
