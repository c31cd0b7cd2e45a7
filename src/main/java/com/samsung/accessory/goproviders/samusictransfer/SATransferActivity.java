/*
 * Hosts the watch content-transfer screen: it sets up the toolbar and puts the music MainFragment
 * and the gallery transfer fragment into their containers. It also registers a receiver that
 * closes the activity when the wearable disconnects. An intent extra can name an R.id field, and
 * that view then gets a replayed press. onCreate reads the name only on a fresh launch, onResume
 * posts the press after one second, and onPause cancels it. The press sends ACTION_DOWN at once
 * and ACTION_CANCEL 250 ms later through a static handler, which onDestroy clears along with the
 * receiver.
 */
package com.samsung.accessory.goproviders.samusictransfer;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.sagallery.fragment.SAGalleryTransferMainFragment;
import com.samsung.accessory.goproviders.sagallery.utils.SAGalleryAppFeatures;
import com.samsung.accessory.goproviders.samusictransfer.device.DeviceConnectionReceiver;
import com.samsung.accessory.goproviders.samusictransfer.ui.MainFragment;
import com.samsung.accessory.goproviders.samusictransfer.ui.AppBar;
import com.samsung.accessory.goproviders.samusictransfer.utils.UiUtils;
import com.samsung.accessory.goproviders.samusictransfer.utils.log.SAMTransferLogUtil;
import com.samsung.accessory.goproviders.samusictransfer.utils.log.iLog;

import java.lang.reflect.Field;

/**
 * Transfer Activity
 * 
 * It shows the music MainFragment and the gallery transfer fragment
 */
public class SATransferActivity extends BaseActivity {
	private static final String TAG = SATransferActivity.class.getSimpleName();
	private static final String CONDITIONAL_CLICK_ID = "click_id";
	/**
	 * Name of an R.id field to press; null means no press is pending.
	 */
	private String mConditionalClickId = null;
	/**
	 * Static so the static removeButtonHandler can cancel sButtonPressRunnable, which is posted on
	 * this same handler.
	 */
	private static final Handler mHandler = new Handler();
	private final DeviceConnectionReceiver mDeviceConnectionReceiver = new DeviceConnectionReceiver();
	private static ButtonPressRunnable sButtonPressRunnable;
	private final Runnable mConditionalClickRunnable = new Runnable() {
		public void run() {
			simulateButtonPress(mConditionalClickId);
			// Cleared after the press so a later onResume does not post it again.
			mConditionalClickId = null;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.transfer_activity_main);

		String gearName = UiUtils.getGearName(this);

		iLog.d(TAG, "onCreate gearName: " + gearName + "displayed");

		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

		// set Up
		final AppBar appBar = new AppBar(this);
		appBar.setTitle(getString(R.string.add_content_to_your_watch));
		appBar.setDisplayHomeAsUpEnabled(true);

		getSupportFragmentManager().beginTransaction().replace(R.id.music_fragment, new MainFragment(), MainFragment.TAG).commit();

		SAGalleryAppFeatures.brandGlowEffect(this);

		mDeviceConnectionReceiver.setOnDeviceDisconnectListener(new DeviceConnectionReceiver.OnDeviceDisconnectListener() {

			@Override
			public void onDisconnected() {
				// Skips finish when the activity is already closing or destroyed.
				if (!isFinishing() && !isDestroyed()) {
					finish();
				}
			}
		});

		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// The gallery fragment is added only if the fragment manager does not already hold one
		// under this tag, so a recreated activity does not get a second copy.
		Fragment galleryFragment = fm.findFragmentByTag(SAGalleryTransferMainFragment.TAG);
		if (galleryFragment == null) {
			ft.replace(R.id.gallery_fragment, new SAGalleryTransferMainFragment(), SAGalleryTransferMainFragment.TAG);
		}
		ft.commit();

		// register receiver
		IntentFilter actionFilters = new IntentFilter();
		actionFilters.addAction("com.samsung.android.uhm.db.CONNECTION_UPDATED");
		actionFilters.addAction("com.samsung.android.wearable.action.WEARABLE_DEVICE_DISCONNECTED");
		registerReceiver(mDeviceConnectionReceiver, actionFilters);

		// After recreation the launching intent still carries the extra, so it is ignored to avoid
		// repeating the press.
		if (savedInstanceState == null) {
			final Intent intent = getIntent();
			mConditionalClickId = intent.getStringExtra(CONDITIONAL_CLICK_ID);
		} else {
			mConditionalClickId = null;
		}
		Log.d(TAG, "mConditionalClickId " + mConditionalClickId);
	}

	@Override
	public boolean onSupportNavigateUp() {
		super.onSupportNavigateUp();
		iLog.d(TAG, "onSupportNavigateUp is called");
		SAMTransferLogUtil.insertSALog("403", "1000");
		finish();
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (null != mConditionalClickId) {
			// Removing first keeps at most one pending press even if onResume runs several times.
			mHandler.removeCallbacks(mConditionalClickRunnable);
			mHandler.postDelayed(mConditionalClickRunnable, 1000);
		}
	}

	@Override
	protected void onPause() {
		// mConditionalClickId stays set, so the next onResume posts the press again.
		mHandler.removeCallbacks(mConditionalClickRunnable);
		super.onPause();
	}
	@Override
	protected void setFlexibleWidthMargin() {
		LinearLayout rootLayout = (LinearLayout) findViewById(R.id.transfer_activity_layout);
		if (rootLayout != null) {
			FrameLayout.LayoutParams lLP = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
			if (lLP != null) {
				// A margin of 40 sets both start and end to 40; zero or a negative value leaves
				// the existing margins alone.
				int widthDp = SAGalleryAppFeatures.measureWidthMargin(this);
				if (widthDp > 0) {
					lLP.setMarginStart(widthDp);
					lLP.setMarginEnd(widthDp);
				}
			}
		}
	}

	/**
	 * Static nested class, so it keeps a reference to the view but not to the activity.
	 */
	private static final class ButtonPressRunnable implements Runnable {
		final View view;

		ButtonPressRunnable(final View view) {
			this.view = view;
		}

		@Override
		public void run() {
			if (view != null) {
				final long timestamp = SystemClock.uptimeMillis();
				// Targets the view centre; a 200x100 view gets (100, 50).
				final MotionEvent motionEvent = MotionEvent.obtain(timestamp, timestamp, MotionEvent.ACTION_CANCEL, view.getWidth() / 2f, view.getHeight() / 2f, 0);
				view.dispatchTouchEvent(motionEvent);
				motionEvent.recycle();
			}
		}
	}

	private static void removeButtonHandler() {
		iLog.d(TAG, "inside removeButtonHandler");
		mHandler.removeCallbacks(sButtonPressRunnable);
		sButtonPressRunnable = null;
	}

	private void simulateButtonPress(final String clickId) {
		View view = null;
		if (!TextUtils.isEmpty(clickId)) {
			try {
				// The field named by clickId in R.id is looked up by reflection; getInt reads the
				// static value and ignores its argument. An unknown name is caught, and view stays
				// null.
				Field buttonField = R.id.class.getDeclaredField(clickId);
				int buttonId = buttonField.getInt(buttonField);
				view = findViewById(buttonId);
			} catch (NoSuchFieldException | IllegalAccessException e) {
				Log.d(TAG, "onActivityResult Exception "+ e.getMessage());
				e.printStackTrace();
			}
		}
		Log.d(TAG, "simulateButtonPress view: " + view);
		if (view == null) {
			Log.e(TAG, "simulateButtonPress view is null. clickId "+ clickId);
			return;
		}
		// Asks the parent to give the view focus before the touch is sent.
		view.getParent().requestChildFocus(view, view);
		final long timestamp = SystemClock.uptimeMillis();
		final MotionEvent motionDownEvent = MotionEvent.obtain(timestamp, timestamp, MotionEvent.ACTION_DOWN, view.getWidth() / 2, view.getHeight() / 2, 0);
		view.dispatchTouchEvent(motionDownEvent);

		// Only the field is reset; an earlier runnable already posted to the handler is not
		// removed and still runs.
		if (sButtonPressRunnable != null){
			sButtonPressRunnable = null;
		}

		sButtonPressRunnable = new ButtonPressRunnable(view);

		// After 250 ms the runnable ends the gesture with ACTION_CANCEL rather than ACTION_UP.
		mHandler.postDelayed(sButtonPressRunnable, 250);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mDeviceConnectionReceiver);
		// Drops any pending cancel event so it does not reach a view of this destroyed activity.
		removeButtonHandler();

		super.onDestroy();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Log.d(TAG, "dispatchKeyEvent - event : "+ event);
		int direction = -1;

		// The direction is only used to decide whether the key is consumed. Page up/down and
		// home/end return true without reaching super, and all other keys go on to super.
		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_PAGE_UP:              //92
			case KeyEvent.KEYCODE_MOVE_HOME:            //122
				direction = View.FOCUS_UP;
				break;
			case KeyEvent.KEYCODE_PAGE_DOWN:            //93
			case KeyEvent.KEYCODE_MOVE_END:             //123
				direction = View.FOCUS_DOWN;
				break;
		}
		if (direction != -1) {
			// Page and home/end keys are consumed here
			return true;
		}

		return super.dispatchKeyEvent(event);
	}
}
