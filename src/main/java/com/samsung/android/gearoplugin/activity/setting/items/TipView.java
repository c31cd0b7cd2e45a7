/*
 * Shows a dismissible tip card as a compound view. init inflates the tip layout into this view,
 * finds the child views and fills the title, content and button text from XML attributes; the
 * setters later change text, icons, images and visibility. Clicks on the exit area, the main
 * button or a clickable background image all go through one onClick, which closes the tip and
 * forwards to an IHandler. show, close and forceClose track a visible flag that isShown reports,
 * and show and close also notify a TipsVisibilitylistener.
 */
package com.samsung.android.gearoplugin.activity.setting.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.cards.TipsCard;
import com.samsung.android.gearoplugin.util.HostManagerUtils;

/**
 * The view is its own OnClickListener, so one handler serves every clickable child it registers
 * on.
 */
public class TipView extends RelativeLayout implements View.OnClickListener {
	private TextView mTitle;
	private ImageView mIcon;
	private TextView mContent;
	private Button mButton;

	private RelativeLayout imageViewContainer;
	private ImageView tipsImage;

	private FrameLayout backgroundImageContainer;
	private ImageView backgroundImage;

	private FrameLayout exitContainer;

	private TipsCard.TipsVisibilitylistener tipVisibilitylistener;

	/**
	 * Stays null until setListener is called, and while it is null onClick ignores every click.
	 */
	private IHandler mListener = null;

	/**
	 * Logical shown state, kept apart from the view's own visibility; isShown returns this flag
	 * instead of the framework's check.
	 */
	private boolean visible;

	public TipView(Context context) {
		super(context);
	}

	public TipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public TipView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/**
	 * Common call back listener : regardless its position
	 */
	@Override
	public void onClick(View v) {
		// Without a listener a click does nothing, not even close(), so the visibility listener is
		// not told either.
		if (mListener == null) return;

		// The button and the background image both count as the main action. The tip is closed
		// first, so the visibility listener hears false before onButtonClick runs.
		if (v.getId() == R.id.button || v.getId() == R.id.background_image_container) {
			close();
			mListener.onButtonClick();
		} else if (v.getId() == R.id.exit_container) {
			close();
			mListener.onClose();
		} else {
			// Any other view that has this as its listener only forwards to onClick and leaves the
			// tip open.
			mListener.onClick();
		}
	}

	/**
	 * get Attribute set from XML definition
	 */
	protected void init(Context context, AttributeSet attrs) {
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PluginCustomsAttributes, 0, 0);
		String titleText = null, contentText = null, buttonText = null;

		try {
			// Each value is read by its index in PluginCustomsAttributes and is null when the
			// attribute is absent. recycle runs in finally even if a read throws.
			titleText = a.getString(3);
			contentText = a.getString(4);
			buttonText = a.getString(8);
		} finally {
			a.recycle();
		}

		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaches the tip layout as children of this view, so the findViewById calls below search
		// it.
		inflater.inflate(R.layout.tip_view, this, true);

		exitContainer = (FrameLayout) findViewById(R.id.exit_container);
		imageViewContainer = (RelativeLayout) findViewById(R.id.imageView_container);
		tipsImage = (ImageView) findViewById(R.id.tips_image);
		mTitle = (TextView) findViewById(R.id.title);
		mIcon = (ImageView) findViewById(R.id.content_icon);
		mContent = (TextView) findViewById(R.id.content);
		mButton = (Button) findViewById(R.id.button);

		backgroundImageContainer = (FrameLayout) findViewById(R.id.background_image_container);
		backgroundImage = (ImageView) findViewById(R.id.background_image);

		exitContainer.setOnClickListener(this);

		String tipsTitle = context.getString(R.string.tips_title);
		String exitButtonDescription = context.getString(R.string.tips_exit_button_description);
		// The exit area's accessibility text joins the tip title and the exit-button description
		// with no separator.
		String contentDescripion = tipsTitle + exitButtonDescription;

		exitContainer.setContentDescription(contentDescripion);

		if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
			mTitle.setGravity(Gravity.RIGHT);

		mTitle.setSelected(true);
		mButton.setOnClickListener(this);

		if (!TextUtils.isEmpty(titleText))
			setTitle(titleText);
		if (!TextUtils.isEmpty(contentText))
			setContent(contentText);
		if (!TextUtils.isEmpty(buttonText))
			setButtonText(buttonText);
		// A tip with neither a title nor content from XML starts out GONE. Text set later through
		// the setters does not make it visible again.
		if (TextUtils.isEmpty(titleText) && TextUtils.isEmpty(contentText))
			setVisibility(View.GONE);

		setFocusable(true);

		setGravity(Gravity.CENTER_VERTICAL);
		setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.manager_winset_2_line_list_item_height));
	}

	public void setListener(IHandler listener) {
		mListener = listener;
	}

	public void setTitle(int resId) {
		mTitle.setText(resId);
	}

	public void setTitle(String string) {
		mTitle.setText(string);
	}

	public void setContent(int resId) {
		mContent.setText(resId);
	}

	public void setContent(String string) {
		mContent.setText(string);
	}

	public void setContentIcon(int resId) {
		// getDrawable throws for an unknown id. A drawable that resolves also makes the icon
		// visible through setContentIconDrawable.
		setContentIconDrawable(getContext().getDrawable(resId));
	}

	public void setBackground(String image, boolean enableClick) {
		if (backgroundImageContainer != null) {
			// enableClick controls both whether the image container shows and the bottom padding.
			// For example, false hides the container and pads 13 dp converted to pixels, while
			// true shows it with zero padding.
			backgroundImageContainer.setVisibility(enableClick ? VISIBLE : View.GONE);
			setPadding(0, 0, 0,
					HostManagerUtils.convertDpToPx(getContext(), enableClick ? 0 : 13));

			if (image != null) {
				// createFromPath yields null when the file cannot be decoded; in that case the old
				// image and click listener stay as they were.
				Drawable backgroundImageDrawable = Drawable.createFromPath(image);

				if(backgroundImageDrawable!=null) {
					backgroundImage.setImageDrawable(backgroundImageDrawable);
					backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
					setBackgroundClickListener(enableClick);
				}
			}
		}
	}

	public void setBackgroundClickListener(boolean enableClick) {
		if (backgroundImageContainer != null) {
			// Passing null detaches this view as the listener, so taps on the background stop
			// reaching onClick.
			backgroundImageContainer.setOnClickListener(enableClick ? this : null);
		}

	}

	public void setTitleVisibility(int visibility) {
		if (mTitle != null) {
			mTitle.setVisibility(visibility);
		}
	}

	public void setContentVisibility(int visibility) {
		if (mContent != null) {
			mContent.setVisibility(visibility);
		}
	}
	
	public void setContentIconDrawable(Drawable d) {
		mIcon.setImageDrawable(d);
		// A null drawable hides the icon instead of leaving an empty gap.
		mIcon.setVisibility(d != null ? VISIBLE : GONE);
	}

	public void setButtonText(int resId) {
		mButton.setText(resId);
	}

	public void setButtonText(String string) {
		mButton.setText(string);
	}

	public void setImageVisibility(int visibility) {
		imageViewContainer.setVisibility(visibility);
	}

	public void setImage(Drawable drawable) {
		tipsImage.setImageDrawable(drawable);
	}

	public void show() {
		// Only the flag and the listener change here; the view's own visibility is left to the
		// listener.
		visible = true;
		if (null != tipVisibilitylistener) {
			tipVisibilitylistener.onVisibilityChanged(true);
		}
	}

	public void setTipVisibilitylistener(TipsCard.TipsVisibilitylistener tipVisibilitylistener) {
		this.tipVisibilitylistener = tipVisibilitylistener;
	}

	public TipsCard.TipsVisibilitylistener getTipVisibilitylistener() {
		return tipVisibilitylistener;
	}

	public void close() {
		visible = false;
		if (null != tipVisibilitylistener) {
			tipVisibilitylistener.onVisibilityChanged(false);
		}
	}

	public interface IHandler {
		/**
		 * Called when Exit button in the Tip is clicked.
		 */
		void onClose();
		/**
		 * Called when main button in the Tip is clicked.
		 */
		void onButtonClick();
		/**
		 * Called when other area of the Tip is clicked.
		 */
		void onClick();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		float enabledAlpha = enabled ? 1.0f : 0.4f;

		exitContainer.setClickable(enabled);
		mButton.setClickable(enabled);
		backgroundImageContainer.setClickable(enabled);
		// With no visible background image, the whole tip fades to 0.4 alpha when disabled. With
		// one, alpha stays at 1 and a dimming foreground color is laid over the image instead,
		// which is transparent when enabled.
		if (backgroundImageContainer.getVisibility() == View.GONE) {

			setAlpha(enabledAlpha);
		} else {
			int backgroundColor = enabled ? Color.TRANSPARENT : 0x66000000;

			setAlpha(1.0f);
			backgroundImageContainer.setForeground(new ColorDrawable(backgroundColor));
		}
	}

	public boolean getEnabled() {
		return isEnabled();
	}

	/**
	 * Unlike close, this hides the view itself and skips the visibility listener. It does nothing
	 * if the tip is already not shown.
	 */
	public void forceClose() {
		if (visible) {
			visible = false;
			setVisibility(View.GONE);
		}
	}

	@Override
	public void setClickable(boolean clickable) {
		// Only the exit area and the main button change. The background container and this view's
		// own clickable state are left as they are, and super is not called.
		exitContainer.setClickable(clickable);
		mButton.setClickable(clickable);
	}

	public void setButtonVisibility(int visibility) {
		mButton.setVisibility(visibility);
	}

	@Override
	public boolean isShown() {
		return visible;
	}
}
