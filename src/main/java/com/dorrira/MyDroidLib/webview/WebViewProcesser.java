/*
 * Shows a web page in a full-screen activity under a header bar that holds a centred title and a
 * right-aligned back label, using request details taken from a listener held in a static field.
 * startMe stores that listener and launches the activity. onCreate builds the layout, reads the
 * URL and parameters from the listener, and encodes the parameters into a key=value&... string.
 * setUpWebView then configures the WebView and sends the request as a GET with a query string or
 * as a POST with a body. The WebViewClient shows a progress dialog when a page starts and hides it
 * when the page finishes or fails; once a page URL begins with the listener's return URL, the
 * activity finishes and passes that URL back. Fullscreen video goes onto the window's decor view,
 * and the back key leaves fullscreen first, then steps back through web history, then closes the
 * activity.
 */
package com.dorrira.MyDroidLib.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvarel.IProtocol.log.UniversalLogHolder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

/**
 * Relies on startMe having set processListener before the system creates it; without a listener,
 * onCreate shows a toast and finishes.
 */
public class WebViewProcesser extends Activity{
	
	/**
	 * Modal loading dialog that cannot be cancelled. It is created in initAndAddView and set to
	 * null in onDestroy, after which showDialog and hideDialog do nothing.
	 */
	private ProgressDialog progress;
	/**
	 * Static so that startMe can pass it to the instance the system creates. It supplies the URL,
	 * parameters, headers, method and return URL, and receives the final URL; it stays set after
	 * the activity ends until the next startMe replaces it.
	 */
	private static WebViewProcessListener processListener;
	/** webview's url **/
	private String loadingUrl;
	/** http request data connect by key-value **/
	private String httpRequestData;
	private WebView commWebView;
	private static final String CHARSET = "UTF-8";
	/**
	 * Set to true when the user picks Continue on the SSL error dialog.
	 */
	private boolean ssl_warning_flag;

	/**
	 * The fullscreen view handed over by onShowCustomView; it is non-null exactly while fullscreen
	 * is showing, and both key handlers check it to decide what back does.
	 */
	private View customView;
	private FullscreenHolder fullscreenContainer;
	/**
	 * Kept so hideCustomView can tell the WebView that fullscreen has ended.
	 */
	private WebChromeClient.CustomViewCallback customViewCallback;
	/**
	 * Fills the parent in both directions; used both for the video inside the holder and for the
	 * holder inside the decor view.
	 */
	protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
	
	
	private TextView app_webViewTitle;
	private TextView  goBackTitle;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initAndAddView calls setContentView, because window features cannot be
		// requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		initAndAddView();
	}

	
	@SuppressWarnings("deprecation")
	private void initAndAddView() {
		LinearLayout linearLayout = new LinearLayout(this);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		
		
		RelativeLayout relativeLayout = new  RelativeLayout(this);
		app_webViewTitle = new TextView(this);
		goBackTitle = new TextView(this);
		// A missing listener here only falls back to the "Back" label; the later null check is
		// what closes the activity.
		String backTitleText = processListener == null ? null : processListener.getBrowserTitle();
		if(backTitleText==null){
			backTitleText = "Back";
		}
		SpannableString ss = new SpannableString(backTitleText);
        // Draws the back label at 88% of the default text size across its whole length.
        ss.setSpan(new RelativeSizeSpan(0.88f), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        goBackTitle.setText(ss);
		goBackTitle.setTextColor(Color.parseColor("#ffffff"));
		app_webViewTitle.setTextColor(Color.parseColor("#ffffffff"));
		relativeLayout.setBackgroundColor(Color.parseColor("#0577b2"));
		app_webViewTitle.setPadding(0, 3, 0, 3);
		app_webViewTitle.setText("");
		
		RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		textViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
		textViewParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		
		RelativeLayout.LayoutParams goBackParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		goBackParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		goBackParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		goBackParams.rightMargin  = 10;
		
		relativeLayout.addView(app_webViewTitle, textViewParams);
		relativeLayout.addView(goBackTitle,goBackParams);
		
		
		// Tapping the label closes the activity straight away, whatever web history exists.
		goBackTitle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				WebViewProcesser.this.finish();
			}
		});
		
		LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		commWebView = new WebView(this);
		LinearLayout.LayoutParams relatTempParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		linearLayout.addView(relativeLayout,relatTempParams);
		// Added after the header, so the WebView fills the space below it.
		linearLayout.addView(commWebView, webViewParams);
		
		
		setContentView(linearLayout, params);
		
		// Created before the listener and URL checks, so the dialog helpers always have a dialog
		// to work with while the activity is alive.
		progress = new ProgressDialog(this);
		progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progress.setMessage("Loading...");
		progress.setCancelable(false);
		progress.setCanceledOnTouchOutside(false);
		
		if (processListener == null) {
			Toast.makeText(this, "url or postdata is null....",
					Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		loadingUrl = processListener.getUrl();
		StringBuilder strBuilder = null;
		// Each key and value is URL-encoded as UTF-8 and joined as key=value&, in the map's key
		// iteration order; for example {a:"1 2", b:"x"} gives "a=1+2&b=x&". A pair whose encoding
		// throws is logged and skipped.
		Map<String, String> requestData = processListener.getParameters();
		if (requestData != null && !requestData.isEmpty()) {
			strBuilder = new StringBuilder();
			Set<String> keys = requestData.keySet();
			for (String key : keys) {
				try {
					strBuilder.append(URLEncoder.encode(key,
							WebViewProcesser.CHARSET))
							.append("=")
							.append(URLEncoder.encode(
									requestData.get(key),
									WebViewProcesser.CHARSET))
									.append("&");
				} catch (UnsupportedEncodingException e) {
					UniversalLogHolder
					.d("WebViewProcesser", "the post data in  UnsupportedEncodingException:"+e.getMessage());
				}

			}
			// Drops the trailing "&" left by the loop, so the example above becomes "a=1+2&b=x".
			strBuilder.deleteCharAt(strBuilder.length() - 1);
			UniversalLogHolder
					.d("WebViewProcesser", "the post data in  StringRequest is:"+strBuilder.toString());
		}
		if (strBuilder != null) {
			// Stays null when there are no parameters; setUpWebView reads null as no query string
			// for GET and an empty body for POST.
			this.httpRequestData = strBuilder.toString().trim();
		}
		UniversalLogHolder
		.d("WebViewProcesser", "detail for the request url:"+loadingUrl);
		// A null or empty URL closes the activity before the dialog is shown or the WebView is
		// configured.
		if("".equals(loadingUrl) || loadingUrl ==null){
			Toast.makeText(this, "url  is null....",
					Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		// The dialog is shown before loading starts; onPageFinished or onReceivedError hides it.
		showDialog();
		setUpWebView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setUpWebView() {
		// Turns on JavaScript, automatic window opening and DOM storage, and stops the WebView
		// from saving form data or passwords.
		WebSettings settings = commWebView.getSettings();
		settings.setLoadsImagesAutomatically(true);
		settings.setSaveFormData(false);
		settings.setLightTouchEnabled(true);
		settings.setSavePassword(false);
		settings.setSupportZoom(false);
		settings.setCacheMode(WebSettings.LOAD_NORMAL);
		settings.setTextSize(WebSettings.TextSize.NORMAL);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setAllowFileAccess(true);
		settings.setBuiltInZoomControls(true);
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setDomStorageEnabled(true);
		// Consumes a back key-down only when the WebView has history, by going back one page; it
		// returns false otherwise, so the activity's own key handling runs.
		commWebView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_BACK
						&& commWebView.canGoBack()) {
					UniversalLogHolder.d("WebViewProcesser", "webview goback");
					if (commWebView.canGoBack()) {
						commWebView.goBack();
					} else {
						finish();
					}
					return true;
				}
				return false;
			}
		});
		commWebView.setWebViewClient(new WebViewClient() {

			@SuppressWarnings("deprecation")
			@Override
			public void onReceivedSslError(WebView view, final SslErrorHandler handler,
					SslError error) {
				// Pauses the load on a certificate error and asks the user. Continue resumes the
				// load and sets ssl_warning_flag; Cancel closes the activity and cancels the load.
				AlertDialog.Builder dialog = new AlertDialog.Builder(
						WebViewProcesser.this);
				dialog.setMessage("Invalid SSLCert From Server!");
				dialog.setPositiveButton("Continue",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								handler.proceed();
								ssl_warning_flag = true;
							}
						});
				dialog.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								WebViewProcesser.this.finish();
								handler.cancel();
							}
						});
				dialog.create().show();
				UniversalLogHolder.d("WebViewProcesser", "-test onReceivedSslError:" + error);
			}

			@Override
			@Deprecated
			public WebResourceResponse shouldInterceptRequest(WebView view,
					String url) {
				return super.shouldInterceptRequest(view, url);
			}

			// Returning true means this method handled the URL itself; returning false lets the
			// WebView load it as usual.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// A "tel:" link opens the dialer instead of loading. If no app can dial, this is
				// only logged, and the link is still reported as handled.
				if (url.startsWith("tel:")) {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent("android.intent.action.DIAL", uri);
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						UniversalLogHolder.d("WebViewProcesser", "no activity to handle:" + url);
					}
					return true;
				} else if (url.contains(".apk")) {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent("android.intent.action.VIEW", uri);
					startActivity(intent);
				}
				UniversalLogHolder.d("WebViewProcesser", "shouldOverrideUrlLoading url:" + url);
				// "about:blank" is left to the WebView, which leads onPageStarted to close the
				// activity. Any other URL containing "http" anywhere is loaded into the same view,
				// and everything else falls through to the default.
				if (url.contains("about:blank")) {
					return false;
				} else if (url.contains("http")) {
					view.loadUrl(url);
					return true;
				}
				// 不处理
				return false;
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
				UniversalLogHolder.d("WebViewProcesser", "-test onLoadResource url is:" + url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				UniversalLogHolder.d("WebViewProcesser", "-test onPageStarted url is:" + url);
				UniversalLogHolder.d("WebViewProcesser", "url length:" + url.length());
				// Reaching about:blank closes the activity with a toast, before the dialog is
				// shown or the return URL is checked.
				if ("about:blank".equals(url)) {

					Toast.makeText(WebViewProcesser.this,
							"unrecognized url destination:" + url,
							Toast.LENGTH_LONG).show();
					WebViewProcesser.this.finish();
					return;
				}
				super.onPageStarted(view, url, favicon);
				showDialog();
				// Prefix match: with return URL ".../done", the page ".../done?status=ok" stops
				// loading, the activity finishes, and the listener receives the full URL. finish()
				// runs first, so the listener gets an activity that is already finishing.
				String returnUrl = processListener.getReturnUrl();
				if(returnUrl!=null){
					if (url.startsWith(returnUrl)) {
						view.stopLoading();
						if (processListener != null) {
							WebViewProcesser.this.finish();
							processListener.onWebViewProcess(
									WebViewProcesser.this, url);
						}
					}
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {

				UniversalLogHolder.d("WebViewProcesser", "-test onPageFinished:");
				super.onPageFinished(view, url);
				// Hides the dialog shown by onPageStarted, once for each page that finishes.
				hideDialog();
			}


			@SuppressWarnings("deprecation")
			@Override
			public void onReceivedError(WebView view, int errorCode,
					final String description, final String failingUrl) {
				UniversalLogHolder.d("WebViewProcesser", "webview error,errorCode:"
						+ errorCode + ",description:" + description
						+ ",failingUrl:" + failingUrl);
				// Stops the failed load and hides the dialog, so the user is not left behind the
				// loading dialog, which cannot be cancelled.
				view.stopLoading();
				hideDialog();
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

		});
		commWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
				UniversalLogHolder.d("WebViewProcesser",
						"javascript console message by tguard sdk:"
								+ consoleMessage.message() + " -- From line "
								+ consoleMessage.lineNumber() + " of "
								+ consoleMessage.sourceId());
				return true;
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				UniversalLogHolder.d("WebViewProcesser", "in MyChromeClient and newProgress is:" + newProgress);
			}

			@Override
			public void onReceivedIcon(WebView view, Bitmap icon) {
				super.onReceivedIcon(view, icon);
			}

			@SuppressWarnings("unused")
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				if ("".equals(title)) {
				}
			}

			@Override
			public View getVideoLoadingProgressView() {
				FrameLayout frameLayout = new FrameLayout(
						WebViewProcesser.this);
				frameLayout.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				return frameLayout;
			}

			@Override
			public void onShowCustomView(View view, CustomViewCallback callback) {
				showCustomView(view, callback);
			}

			@Override
			public void onHideCustomView() {
				hideCustomView();
			}

		});

		// setUpWebview runs after both clients are installed, so the listener can adjust the
		// WebView before the first load. Only GET and POST start a load; any other method type
		// loads nothing.
		if (processListener != null) {

			processListener.setUpWebview(commWebView);
			HttpRequestMethodType requestMethodType = processListener
					.getRequestMethod();
			if (requestMethodType == HttpRequestMethodType.HTTP_GET) {
				String send_url = null;
				if (httpRequestData == null) {
					send_url = loadingUrl;
				} else {
					// For example, URL "u" and data "a=1" give "u?a=1".
					send_url = loadingUrl + "?" + httpRequestData;
				}
				UniversalLogHolder.d("WebViewProcesser", "the request was send by get:" + send_url);
				Map<String, String> headerMap = processListener
						.getHttpHeaders();
				UniversalLogHolder.d("WebViewProcesser", "the header in webview:" + headerMap);
				// The extra headers are sent only when the listener returns a map.
				if (headerMap == null) {
					commWebView.loadUrl(send_url);
				} else {
					UniversalLogHolder.d("WebViewProcesser", "apply the header in webview request!");
					commWebView.loadUrl(send_url, headerMap);
				}
			} else if (requestMethodType == HttpRequestMethodType.HTTP_POST) {
				UniversalLogHolder.d("WebViewProcesser", "the request was send by post , post data is:" + httpRequestData + ",url is:" + loadingUrl);
				try {
					// The POST body is the encoded parameter string as UTF-8 bytes, or an empty
					// array when there are no parameters.
					commWebView.postUrl(loadingUrl,
							httpRequestData == null ? new byte[0] : httpRequestData.getBytes(WebViewProcesser.CHARSET));
				} catch (UnsupportedEncodingException e) {
					UniversalLogHolder.d("WebViewProcesser", e.getMessage());
				}
			}
		}
	}

	/**
	 * A null listener is logged and ignored, leaving any earlier listener in place. A null context
	 * stores the listener but launches nothing. NEW_TASK lets contexts that are not activities
	 * start this activity.
	 */
	public static void startMe(Context context,
			WebViewProcessListener processListener) {

		if (processListener == null) {
			UniversalLogHolder
					.e("WebViewProcesser",
							"webViewProcessListener is null ,could not start web-flow as well ,just stop.............");
			return;
		}
		WebViewProcesser.processListener = processListener;
		if (context != null) {
			Intent intent = new Intent();
			intent.setClass(context, WebViewProcesser.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {
			UniversalLogHolder
					.d("WebViewProcesser",
							"context is null ,could not start web-flow as well ,just stop.............");
		}
	}
	

	/**
	 * Posted to the UI thread so WebView callbacks can call it; the isShowing check stops repeated
	 * page starts from showing the dialog twice.
	 */
	private void showDialog(){
		if(progress!=null){
			
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					
					if(!progress.isShowing()){
						progress.show();
					}
					
				}
			});
		}
	}
	
	
	   @Override    
	    public boolean onKeyDown(int keyCode, KeyEvent event) {    
	        // Takes over back only when no fullscreen view is showing and history exists.
	        // Consuming the key-down this way means it is not tracked, so onKeyUp returns early
	        // and does not step back a second time.
	        if ((keyCode == KeyEvent.KEYCODE_BACK) && customView == null && commWebView.canGoBack())    
	        {    
	            commWebView.goBack();   //goBack()表示返回WebView的上一页面    
	            return true;    
	         }    
	        return super.onKeyDown(keyCode, event); 
	    }
	   
	   
	/**
	 * Posted to the UI thread like showDialog; it dismisses the dialog whether or not it is
	 * showing.
	 */
	private void hideDialog(){
		if(progress!=null){
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					progress.dismiss();
				}
			});
		}
		
	}
	
	@Override
	public void onLowMemory() {
		// Passing true also deletes the WebView's cache files on disk, not just the in-memory
		// cache.
		commWebView.clearCache(true);
		super.onLowMemory();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if(progress!=null){
			progress.dismiss();
			progress = null;
		}
		
		if(commWebView!=null){
			commWebView.clearCache(true);
			commWebView.clearFormData();
			commWebView.removeAllViews();
			// Detaches the WebView from its parent before destroy() is called. The fields are set
			// to null so the activity no longer holds the WebView, the URL or the request data.
			if (commWebView.getParent() != null) {
				((ViewGroup) commWebView.getParent()).removeView(commWebView);
			}
			commWebView.destroy();
			commWebView = null;
		}
		loadingUrl = null;
		httpRequestData = null;
		 
	}
	
	
	/**
	 * 视频播放全屏
	 **/
	private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
		// if a view already exists then immediately terminate the new one
		if (customView != null) {
			// Only one fullscreen view is supported; a second request is told at once that it has
			// been hidden.
			callback.onCustomViewHidden();
			return;
		}

		WebViewProcesser.this.getWindow().getDecorView();

		// The holder goes on the decor view, above the header and the WebView, and covers the
		// whole window.
		FrameLayout decor = (FrameLayout) getWindow().getDecorView();
		fullscreenContainer = new FullscreenHolder(WebViewProcesser.this);
		fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
		decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
		customView = view;
		setStatusBarVisibility(false);
		customViewCallback = callback;
	}

	/** 视频播放全屏 **/
	private void hideCustomView() {
		if (customView == null) {
			return;
		}

		// Order: restore the status bar, remove the holder, clear the fields, then tell the
		// WebView through the saved callback that fullscreen is over.
		setStatusBarVisibility(true);
		FrameLayout decor = (FrameLayout) getWindow().getDecorView();
		decor.removeView(fullscreenContainer);
		fullscreenContainer = null;
		customView = null;
		customViewCallback.onCustomViewHidden();
		commWebView.setVisibility(View.VISIBLE);
	}

	@SuppressWarnings("deprecation")
	private void setStatusBarVisibility(boolean visible) {
		// The mask limits the change to the FULLSCREEN bit: 0 clears it and shows the status bar,
		// and the flag hides it.
		int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
		WebViewProcesser.this.getWindow().setFlags(flag,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * A black full-window container that consumes every touch, so touches during fullscreen video
	 * never reach the views underneath.
	 */
	static class FullscreenHolder extends FrameLayout {

		public FullscreenHolder(Context ctx) {
			super(ctx);
			setBackgroundColor(ctx.getResources().getColor(
					android.R.color.black));
		}

		@Override
		public boolean onTouchEvent(MotionEvent evt) {
			return true;
		}
	}

	// android 按键监听
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is handled in priority order: leave fullscreen, then go back in web history, then
		// finish. A key-up whose key-down was not tracked is consumed and does nothing.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (!event.isTracking()) {
				// the key down was already handled
				return true;
			}
			if (customView != null) {
				hideCustomView();
			} else if (commWebView.canGoBack()) {
				commWebView.goBack();
			} else {
				finish();
			}
			return true;
		default:
			return super.onKeyUp(keyCode, event);
		}
	}
	
}
