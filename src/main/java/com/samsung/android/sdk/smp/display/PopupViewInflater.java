/*
 * Fills an inflated popup view from a Bundle of display data, using the template type given at
 * construction: 1 text only, 2 image only, 3 image and text, 4 web page. inflateView sets the
 * background, the top and bottom spacers, the close button and the bottom buttons, then the
 * content. For the first three types it turns the background on and reports success right away.
 * The web type hides the popup and reports success or failure later from WebViewClient callbacks.
 * Missing required data throws InvalidArgumentException before any result is reported, and
 * onConfigurationChnaged relies on the spacer views stored by inflateView.
 */
package com.samsung.android.sdk.smp.display;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.samsung.android.sdk.smp.R;
import com.samsung.android.sdk.smp.common.DeviceInfo;
import com.samsung.android.sdk.smp.common.SmpLog;
import com.samsung.android.sdk.smp.exception.InternalException;
import com.samsung.android.sdk.smp.feedback.FeedbackEvent;

import java.util.ArrayList;

public class PopupViewInflater {

    private static final String TAG = PopupViewInflater.class.getSimpleName();
	
	/**
	 * Alignment codes read from the "btn_align" key; when the key is absent, initBottomLayout
	 * falls back to 1, which is RIGHT_ALIGN.
	 */
	private static final int RIGHT_ALIGN = 1;
	private static final int CENTER_ALIGN = 2;
	private static final int LEFT_ALIGN = 3;
	private static final int VERTICAL_ALIGN = 4;
	
    /**
     * Template code that picks the content branch in inflateView and the spacer height in
     * getPopupHorizontalMarginByType.
     */
    private final int mType;
    private final String mMid;
    private WindowManager mWindowManager;
    private OnClickButtonListener mButtonListener;
    private OnResultHandler mResultHandler;
	private BackgroundBlurHandler mBackgroundHandler;
	private FrameLayout mPopupLayout;
	private View mPopupMarginTop;
	private View mPopupMarginBottom;

    public PopupViewInflater(int type, String mid, WindowManager windowManager, OnClickButtonListener buttonListener,
            OnResultHandler resultHandler, BackgroundBlurHandler backgroundHandler) {
        mType = type;
        mMid = mid;
        mWindowManager = windowManager;
        mButtonListener = buttonListener;
        mResultHandler = resultHandler;
		mBackgroundHandler = backgroundHandler;
    }
	
	/**
	 * Returns the pixel height given to both spacer rows. Type 1 always uses 15% of the display
	 * height. Type 3 uses 15% in portrait and 0 in landscape. Every other type gets 0. The
	 * multiplication runs before the integer division, so a height of 1920 gives 288 and 1001
	 * gives 15015 / 100 = 150.
	 */
	private int getPopupHorizontalMarginByType(int templateType) {
		int margin = 0;
		
		switch (templateType) {
			case 1: {	// text only
				DisplayMetrics displayMetrics = new DisplayMetrics();
				mWindowManager.getDefaultDisplay().getMetrics(displayMetrics);
				margin = displayMetrics.heightPixels * 15 / 100;
			} break;
			case 3: {	// image and text
				// Orientation is read from the system resources, while the height comes from the
				// window manager's default display.
				Configuration configuration = Resources.getSystem().getConfiguration();
				
				if (Configuration.ORIENTATION_LANDSCAPE == configuration.orientation) {
					margin = 0;
				} else {
					DisplayMetrics displayMetrics = new DisplayMetrics();
					mWindowManager.getDefaultDisplay().getMetrics(displayMetrics);
					margin = displayMetrics.heightPixels * 15 / 100;
				}
			} break;
		}
		
		return margin;
	}

    public void inflateView(View rootView, final Bundle data)
            throws InternalException.InvalidArgumentException, InternalException.ImageDecodingException {
		mPopupLayout = (FrameLayout) rootView.findViewById(R.id.ppmt_pop_layout);
		// If "color_bg" is absent, the given constant is used as the fallback background color.
		mPopupLayout.setBackgroundColor(data.getInt("color_bg", 0xFFFAFAFA));
		int popupHorizontalMargin = getPopupHorizontalMarginByType(mType);	
		mPopupMarginTop = rootView.findViewById(R.id.ppmt_pop_layout_margin_top);
		mPopupMarginBottom = rootView.findViewById(R.id.ppmt_pop_layout_margin_bottom);
		// The computed value becomes the height of each spacer row, with the width matching its
		// parent.
		TableRow.LayoutParams topLayoutParam = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, popupHorizontalMargin);
		TableRow.LayoutParams bottomLayoutParam = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, popupHorizontalMargin);
		mPopupMarginTop.setLayoutParams(topLayoutParam);
		mPopupMarginBottom.setLayoutParams(bottomLayoutParam);
		
		ImageButton closeButton = (ImageButton) rootView.findViewById(R.id.ppmt_pop_close_btn);
        // getBoolean yields false when the key is absent, so the close button is hidden unless it
        // is enabled explicitly.
        boolean closeVisible = data.getBoolean("close_visible");
        if (closeVisible) {
			// For Arabic-style languages the button's gravity is changed to top-left. The modified
			// params are set back on the view so the new gravity takes effect.
			if (DeviceInfo.isArabicStyleLanguage()) {
				FrameLayout.LayoutParams closeButtonParams = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
				closeButtonParams.gravity = Gravity.LEFT | Gravity.TOP;
				closeButton.setLayoutParams(closeButtonParams);
			}
			closeButton.setVisibility(View.VISIBLE);
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mButtonListener.onClickCloseButton();
				}
			});
		} else {
			closeButton.setVisibility(View.GONE);
		}

        // Buttons are validated before any content is loaded, so bad button data throws before an
        // image is decoded.
        initBottomLayout(rootView, data);
        // A type outside 1 to 4 loads no content but still falls through to bgOn and
        // displaySuccess.
        switch (mType) {
			case 2: {	// image only
				initializeMainImage(rootView, data);
			} break;
			case 1: {	// text only
				initializeBodyText(rootView, data);
			} break;
			case 3: {	// image and text
				initializeBodyText(rootView, data);
				initializeMainImage(rootView, data);
			} break;
			case 4: {	// web view reports its result once the page is loaded
				initializeWebView(rootView, data);
				// The return skips the synchronous success report. For a web page, onPageFinished
				// calls bgOn and displaySuccess only if no error was seen.
				return;
			}
		}
		
		mBackgroundHandler.bgOn();
        mResultHandler.displaySuccess(data);
    }

    private void initializeMainImage(View rootView, Bundle data)
            throws InternalException.InvalidArgumentException, InternalException.ImageDecodingException {
        // An empty or absent path throws. A present path is passed to DisplayManager.decodeFile,
        // which may throw ImageDecodingException.
        String mainImage = data.getString("img_main");
        if (TextUtils.isEmpty(mainImage)) {
            SmpLog.e(TAG, mMid, "fail to display. main image not found");
            throw new InternalException.InvalidArgumentException();
        }
        Bitmap bitmap = DisplayManager.decodeFile(mainImage);
        ImageView mainImageView = (ImageView) rootView.findViewById(R.id.ppmt_pop_main_image);
        mainImageView.setImageBitmap(bitmap);
    }

    private void initializeBodyText(View rootView, Bundle data) throws InternalException.InvalidArgumentException {
        CharSequence bodyText = data.getCharSequence("body_text");
        if (TextUtils.isEmpty(bodyText)) {
            SmpLog.e(TAG, mMid, "fail to display. body text not found");
            throw new InternalException.InvalidArgumentException();
        }
        // If "color_body" is absent, this constant is used as the text color.
        int bodyColor = data.getInt("color_body", 0xDE000000);
		TextView bodyTextView;
		// Right-to-left languages use a separate TextView, and the other body view is left
		// untouched.
		if (DeviceInfo.isArabicStyleLanguage()) {
			bodyTextView = (TextView) rootView.findViewById(R.id.ppmt_pop_body_message_for_rtl);
		} else {
			bodyTextView = (TextView) rootView.findViewById(R.id.ppmt_pop_body_message);
		}
        bodyTextView.setText(bodyText);
        bodyTextView.setTextColor(bodyColor);
    }

    private void initializeWebView(final View rootView, final Bundle data) throws InternalException.InvalidArgumentException {
		// The background is turned off and the popup hidden before the URL check, so an empty URL
		// throws with the popup already hidden.
		mBackgroundHandler.bgOff();
		mPopupLayout.setVisibility(View.GONE);
        String url = data.getString("web");
        if (TextUtils.isEmpty(url)) {
            SmpLog.e(TAG, mMid, "fail to display. url not found");
            throw new InternalException.InvalidArgumentException();
        }

        WebView webView = (WebView) rootView.findViewById(R.id.ppmt_pop_webview);
        webView.setWebViewClient(new WebViewClient() {
            // Once this is set, handleError reports nothing more and onPageFinished shows nothing.
            // A single client instance therefore reports at most one failure.
            private boolean mErrorReceived = false;
            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                    String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // This older callback receives every load error and passes it on without
                // filtering.
                handleError(errorCode, description);
            }
            @SuppressLint("NewApi")
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                    WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures count, so a failed image or script inside the page does
                // not fail the popup.
                if (request.isForMainFrame()) {
                    handleError(error.getErrorCode(), error.getDescription());
                }
            }
            private void handleError(int errorCode, CharSequence description) {
                // Every error is logged, even one that arrives after the first has already been
                // reported.
                SmpLog.w(TAG, mMid, "fail to display. error code:" + errorCode + " " + description);
                if (mErrorReceived)
                    return;
                // These codes count as permanent and are reported as CONSUME_FAIL with the detail
                // "C" plus the code, so a code of -12 gives "C-12".
                switch (errorCode) {
                    case ERROR_BAD_URL:
                    case ERROR_UNSUPPORTED_SCHEME:
                    case ERROR_FILE_NOT_FOUND:
                    case ERROR_UNSUPPORTED_AUTH_SCHEME:
                    case ERROR_FAILED_SSL_HANDSHAKE:
                    case ERROR_REDIRECT_LOOP:
                        mResultHandler.displayFail(FeedbackEvent.CONSUME_FAIL, "C" + errorCode);
                        break;
                    // Every other error code is reported through displayFailButRetry instead of a
                    // consume failure.
                    default:
                        mResultHandler.displayFailButRetry();
                        break;
                }
                mErrorReceived = true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mErrorReceived)
                    return;

				// The background and popup are shown only here, after a page load finished without
				// a recorded error.
				mBackgroundHandler.bgOn();
				mPopupLayout.setVisibility(View.VISIBLE);
                mResultHandler.displaySuccess(data);
            }
        });

        webView.loadUrl(url);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
    }

    /**
     * Button 1 needs both text and at least one link. Button 2 is optional, but text without links
     * throws. If "bottom_visible" is false or absent, nothing is validated or shown.
     */
    private void initBottomLayout(View rootView, Bundle data) throws InternalException.InvalidArgumentException {
        boolean bottomVisible = data.getBoolean("bottom_visible");
        if (!bottomVisible) {
            return;
        }
		
        String btnText1 = data.getString("btn1_text");
        ArrayList<Bundle> btnLinks1 = DisplayManager.getLinkList(data, "btn1_link");
        String btnText2 = data.getString("btn2_text");
        ArrayList<Bundle> btnLinks2 = DisplayManager.getLinkList(data, "btn2_link");
        int btnAlign = data.getInt("btn_align", 1);

        if (TextUtils.isEmpty(btnText1) || btnLinks1.size() <= 0) {
            SmpLog.e(TAG, "fail to display. invalid links");
            throw new InternalException.InvalidArgumentException();
        }
        if (!TextUtils.isEmpty(btnText2) && btnLinks2.size() <= 0) {
            SmpLog.e(TAG, "fail to display. invalid links");
            throw new InternalException.InvalidArgumentException();
        }

        LinearLayout bottom1 = (LinearLayout) rootView.findViewById(R.id.ppmt_pop_bottom1);

		// Vertical alignment with two buttons gives each button its own bottom row. A null second
		// text is passed so each row shows one button.
		if (btnAlign == VERTICAL_ALIGN && !TextUtils.isEmpty(btnText2)) {
			LinearLayout bottom2 = (LinearLayout) rootView.findViewById(R.id.ppmt_pop_bottom2);
			initBottomLayout(bottom1, data, btnText1, btnLinks1, null, null, btnAlign);
			initBottomLayout(bottom2, data, btnText2, btnLinks2, null, null, btnAlign);
		} else {
			// CENTER_ALIGN if there is no second button text
			if (TextUtils.isEmpty(btnText2)) {
				btnAlign = CENTER_ALIGN;
			}

			initBottomLayout(bottom1, data, btnText1, btnLinks1, btnText2, btnLinks2, btnAlign);
		}
    }

    /**
     * Fills one bottom row. In Arabic-style languages the two view slots are swapped, so the first
     * button's text and links go into the button2 views and the second's into the button1 views.
     */
    private void initBottomLayout(LinearLayout bottomLayout,
									Bundle data, 
									final String btnText1, final ArrayList<Bundle> leftBtnLinks,
									final String btnText2, final ArrayList<Bundle> rightBtnLinks,
									int btnAlign) {
        final int bottomColor = data.getInt("color_bottom", 0xFFF5F5F5);
        final int lineColor = data.getInt("color_line", 0xFFE6E6E6);
        final int btnTextColor = data.getInt("color_btn_text", 0xDE000000);
        final LinearLayout bottom = bottomLayout;
        TextView button1Text = null;
        LinearLayout button1 = null;

        bottom.setVisibility(View.VISIBLE);
        bottom.setBackgroundColor(bottomColor);
        
		bottom.findViewById(R.id.ppmt_pop_line).setBackgroundColor(lineColor);
		
		if (DeviceInfo.isArabicStyleLanguage()) {
			button1Text = (TextView) bottom.findViewById(R.id.ppmt_pop_button2_text);
			button1 = (LinearLayout) bottom.findViewById(R.id.ppmt_pop_button2);
		} else {
			button1Text = (TextView) bottom.findViewById(R.id.ppmt_pop_button1_text);
			button1 = (LinearLayout) bottom.findViewById(R.id.ppmt_pop_button1);
		}
		
		button1Text.setText(btnText1);
		button1Text.setTextColor(btnTextColor);
		button1.setVisibility(View.VISIBLE);
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mButtonListener.onClickButton(leftBtnLinks);
			}
		});
		// In center and vertical modes the first button gets weight 1 with MATCH_PARENT size, so
		// it stretches. In center mode with two buttons, both get weight 1 and split the row
		// evenly.
		if (btnAlign == CENTER_ALIGN || btnAlign == VERTICAL_ALIGN) {
			button1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		}
        if (!TextUtils.isEmpty(btnText2)) {
            TextView button2Text = null;
            LinearLayout button2 = null;
			if (DeviceInfo.isArabicStyleLanguage()) {
				button2Text = (TextView) bottom.findViewById(R.id.ppmt_pop_button1_text);
				button2 = (LinearLayout) bottom.findViewById(R.id.ppmt_pop_button1);
			} else {
				button2Text = (TextView) bottom.findViewById(R.id.ppmt_pop_button2_text);
				button2 = (LinearLayout) bottom.findViewById(R.id.ppmt_pop_button2);
			}

			// The text is re-read from the "btn2_text" key instead of using btnText2. This block
			// runs only when btnText2 is non-empty, which happens only on the non-vertical path,
			// where both come from that key.
			button2Text.setText(data.getString("btn2_text"));
			button2Text.setTextColor(btnTextColor);
			button2.setVisibility(View.VISIBLE);
			button2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mButtonListener.onClickButton(rightBtnLinks);
				}
			});

            LinearLayout buttonLayout = (LinearLayout) bottom.findViewById(R.id.ppmt_pop_button_layout);
            // VERTICAL_ALIGN never reaches this switch, since its rows get a null second text.
            // Without a second button, the alignment is forced to CENTER_ALIGN. Left and right
            // alignment set gravity and show the three margin views. Center alignment shows a
            // colored divider between the weighted buttons. Any other value changes nothing.
            switch (btnAlign) {
                case RIGHT_ALIGN: {
                    buttonLayout.setGravity(Gravity.RIGHT);
                    bottom.findViewById(R.id.ppmt_pop_button_margin1).setVisibility(View.VISIBLE);
                    bottom.findViewById(R.id.ppmt_pop_button_margin2).setVisibility(View.VISIBLE);
                    bottom.findViewById(R.id.ppmt_pop_button_margin3).setVisibility(View.VISIBLE);
                } break;
                case LEFT_ALIGN: {
                    buttonLayout.setGravity(Gravity.LEFT);
                    bottom.findViewById(R.id.ppmt_pop_button_margin1).setVisibility(View.VISIBLE);
                    bottom.findViewById(R.id.ppmt_pop_button_margin2).setVisibility(View.VISIBLE);
                    bottom.findViewById(R.id.ppmt_pop_button_margin3).setVisibility(View.VISIBLE);
                } break;
                case CENTER_ALIGN: {
					button2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
					View centerAlignLine = bottom.findViewById(R.id.ppmt_pop_line_for_centeralign);
					centerAlignLine.setVisibility(View.VISIBLE);
					centerAlignLine.setBackgroundColor(lineColor);
                } break;
            }
        }
    }
	
	/**
	 * Recomputes the spacer height for the current orientation, so rotating a type 3 popup to
	 * landscape drops the spacers to 0. It must run after inflateView, which stores the spacer
	 * views it uses.
	 */
	public void onConfigurationChnaged() {
		int popupHorizontalMargin = getPopupHorizontalMarginByType(mType);
		TableRow.LayoutParams topLayoutParam = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, popupHorizontalMargin);
		TableRow.LayoutParams bottomLayoutParam = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, popupHorizontalMargin);
		mPopupMarginTop.setLayoutParams(topLayoutParam);
		mPopupMarginBottom.setLayoutParams(bottomLayoutParam);
	}
	
    /**
     * The click callbacks pass the link list validated for the pressed button. The close callback
     * is attached only when the close button is visible.
     */
    public interface OnClickButtonListener {
        public void onClickButton(ArrayList<Bundle> links);
        public void onClickCloseButton();
    }

    /**
     * displaySuccess receives the same Bundle given to inflateView. The two failure callbacks are
     * invoked only for web page load errors.
     */
    public interface OnResultHandler {
        public void displaySuccess(Bundle data);
        public void displayFail(FeedbackEvent feedbackEvent, String feedbackDetail);
        public void displayFailButRetry();
    }
	
	/**
	 * bgOff runs when a web popup is hidden before its page has loaded. bgOn runs when any popup
	 * is shown.
	 */
	public interface BackgroundBlurHandler {
		public void bgOn();
		public void bgOff();
	}
}
