/*
 * Runs a privacy settings screen with a switch for user-data access, an optional switch for
 * audio-recording review, and a list of per-service privacy entries. onCreate builds the views in
 * initUi, then getPrivacyData subscribes to the view model's live data, and onResume asks the view
 * model to reload, so observers push current state into the switches and list. Each setter takes
 * an isEnabledByUser flag: taps pass true and forward the value to the view model, while observer
 * and activity-result updates pass false and only refresh the UI. launchNextActivity opens a
 * detail screen for result, and onActivityResult merges what it returns back into the list.
 */
package com.samsung.android.bixbywatch.presentation.settings.settingdetail.privacy;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.bixbywatch.BaseAppBarDefaultActivity;
import com.samsung.android.bixbywatch.R;
import com.samsung.android.bixbywatch.entity.AudioDataDetails;
import com.samsung.android.bixbywatch.entity.PermissionsDetail;
import com.samsung.android.bixbywatch.presentation.services.detail.accountlinking.AccountLinkingUtil;
import com.samsung.android.bixbywatch.presentation.services.detail.accountlinking.customtabs.BrowserMatcher;
import com.samsung.android.bixbywatch.presentation.services.detail.accountlinking.customtabs.CustomTabsHelper;
import com.samsung.android.bixbywatch.presentation.services.detail.manage.privacy.CapsuleDetailPrivacyActivity;
import com.samsung.android.bixbywatch.util.PLog;
import com.samsung.android.bixbywatch.util.SaLogUtil;
import com.samsung.android.bixbywatch.util.SimpleUtil;
import com.samsung.android.bixbywatch.util.widget.DividerRecyclerViewItemDecorator;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ServicePrivacyContract so the adapter, which is constructed with this activity, can
 * call back into setServicePrivacyState, showNetworkUnAvailable and launchNextActivity.
 */
public class PrivacyActivity extends BaseAppBarDefaultActivity
		implements ServicePrivacyContract {
	private static final String TAG = PrivacyActivity.class.getSimpleName();

	/**
	 * allowAudioDataReviewSwitch stays null when no provisioning endpoint URL exists, because
	 * initUi then never looks it up.
	 */
	private Switch accessUserDataSwitch, allowAudioDataReviewSwitch;
	private PrivacyViewModel viewModel;
	/**
	 * Starts as an empty list in initUi and is replaced by each non-empty list passed to
	 * setServicePrivacyItems; replacePermissionText edits it in place.
	 */
	private List<ServicePrivacyItem> servicePrivacyItems;
	private ServicePrivacyAdapter servicePrivacyAdapter;
	private String endPointUrl;
	/**
	 * Set only from a non-empty URL in the audio data, so a later empty URL keeps the earlier
	 * value.
	 */
	private String arrUrl;
	/**
	 * Version sent with audio-review changes; it stays "" until audio data arrives with a version
	 * from the watch or the server.
	 */
	private String audioRecordingReviewVersion = "";
	private CustomTabsHelper mCustomTabsHelper = null;
	/**
	 * Used as both the timer length and its tick interval.
	 */
	private static final Long loadingTimerMilis = 10000L;



	/**
	 * Each callback only logs; connection state is not tracked.
	 */
	private CustomTabsHelper.ConnectionCallback mConnectionCallback = new CustomTabsHelper.ConnectionCallback() {
		@Override
		public void onCustomTabsConnected() {
			PLog.d(TAG, "onCustomTabsConnected", ">> Hit <<");
		}

		@Override
		public void onCustomTabsDisconnected() {
			PLog.d(TAG, "onCustomTabsDisconnected", ">> Hit <<");
		}

		@Override
		public void onBrowserFound() {
			PLog.d(TAG, "onBrowserFound", ">> Hit <<");
		}
	};


	/**
	 * initUi must run before getPrivacyData, because it sets endPointUrl and the switches that the
	 * observers write into.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContents(R.layout.activity_setting_privacy);
		setTitle(getString(R.string.bixby_settings_privacy));
		setAppBarExpended(false);

		mCustomTabsHelper = new CustomTabsHelper();
		mCustomTabsHelper.setConnectionCallback(mConnectionCallback);

		initUi();
		getPrivacyData();
		showLoadingCircle(true);
		setLoadingCircle();
	}

	/**
	 * Reloads on every resume, so state changed in the detail screen or the browser is fetched
	 * again.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getViewModel().loadPrivacy();
	}

	/**
	 * Created lazily and scoped to this activity through ViewModelProviders.
	 */
	private PrivacyViewModel getViewModel() {
		if (viewModel == null) {
			viewModel = ViewModelProviders.of(this).get(PrivacyViewModel.class);
		}

		return viewModel;
	}

	private void initUi() {
		LinearLayout allowUserData = findViewById(R.id.allow_user_data_view);
		accessUserDataSwitch = allowUserData.findViewById(R.id.item_switch);
		allowUserData.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!SimpleUtil.isNetworkAvailable(getApplicationContext())) {
					showNetworkUnAvailable();
				} else {
					// The row, not the switch, was clicked, so the new state is the inverse of the
					// current one; for example, a checked switch yields false.
					boolean isEnabled = !accessUserDataSwitch.isChecked();
					setBixbyAccessUserDataState(isEnabled, true);
				}
			}
		});

		endPointUrl = SimpleUtil.getProvisioningEndPointUrl(getApplicationContext());
		LinearLayout allowAudioReviewData = findViewById(R.id.allow_audio_review_data);
		TextView allowAudioReviewTitle = findViewById(R.id.allow_audio_review_data_title);
		// The audio review row and its title are shown only when a provisioning endpoint URL is
		// configured.
		if (endPointUrl != null && !endPointUrl.isEmpty()) {
			allowAudioDataReviewSwitch = allowAudioReviewData.findViewById(R.id.item_switch);
			allowAudioDataReviewSwitch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!SimpleUtil.isNetworkAvailable(getApplicationContext())) {
						// The switch has already flipped itself before this listener runs, so
						// toggling it back undoes the tap while offline.
						allowAudioDataReviewSwitch.toggle();
						showNetworkUnAvailable();
					} else {
						// isChecked already holds the new value after the switch's own toggle.
						setBixbyAllowAudioReviewDataState(allowAudioDataReviewSwitch.isChecked(), true);
					}
				}
			});
			allowAudioReviewData.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (arrUrl != null && !arrUrl.isEmpty()) launchInAppBrowser(arrUrl);
				}
			});
		} else {
			allowAudioReviewData.setVisibility(View.GONE);
			allowAudioReviewTitle.setVisibility(View.GONE);
		}

		servicePrivacyItems = new ArrayList<>();
		RecyclerView servicePrivacyList = findViewById(R.id.service_privacy_recycler_view);
		servicePrivacyList.setLayoutManager(new LinearLayoutManager(this));
		servicePrivacyList.addItemDecoration(getDecorator());
		servicePrivacyAdapter = new ServicePrivacyAdapter(this);
		servicePrivacyList.setAdapter(servicePrivacyAdapter);
	}

	private void getPrivacyData() {
		// Passes false so that values from the view model update the switch without being sent
		// back to it.
		getViewModel().getSystemPrivacy().observe(this, new Observer<Boolean>() {
			@Override
			public void onChanged(Boolean aBoolean) {
				if (aBoolean != null) {
					PLog.d(TAG, "getSystemPrivacy", "value: " + aBoolean);
					setBixbyAccessUserDataState(aBoolean, false);
				}
			}
		});

		if (endPointUrl != null && !endPointUrl.isEmpty()) {
			getViewModel().getAudioDataState().observe(this, new Observer<AudioDataDetails>() {
				@Override
				public void onChanged(AudioDataDetails audioDataDetails) {
					if (audioDataDetails != null) {
						PLog.d(TAG, "getAudioDataDetails", "ArrUrl: " + audioDataDetails.getARRUrl() + " isAgreed: " + audioDataDetails.isAgreed());
						// The watch version is dereferenced without a null check and wins whenever
						// it is non-empty. Otherwise a non-empty server version is used, and if
						// both are empty the previous value is kept.
						if (!getViewModel().getARRVersionFromWatch().isEmpty()) {
							audioRecordingReviewVersion = getViewModel().getARRVersionFromWatch();
							PLog.d(TAG, "getAudioDataDetails", "Using Arr version from watch: " + audioRecordingReviewVersion);
						} else if (audioDataDetails.getVersion()!= null && !audioDataDetails.getVersion().isEmpty()) {
							audioRecordingReviewVersion = audioDataDetails.getVersion();
							PLog.d(TAG, "getAudioDataDetails", "Using Arr version from server: " + audioRecordingReviewVersion);
						}
						setBixbyAllowAudioReviewDataState(audioDataDetails.isAgreed(), false);
						if (audioDataDetails.getARRUrl() != null && !audioDataDetails.getARRUrl().isEmpty()) {
							arrUrl = audioDataDetails.getARRUrl();
						}
					}
				}
			});
		}

		getViewModel().getServicePrivacyList().observe(this, new Observer<List<ServicePrivacyItem>>() {
			@Override
			public void onChanged(List<ServicePrivacyItem> servicePrivacyItems) {
				// A null or empty list hides the whole service section and stops the loading
				// circle.
				if (servicePrivacyItems == null || servicePrivacyItems.isEmpty()) {
					findViewById(R.id.setting_privacy_service_title).setVisibility(View.GONE);
					findViewById(R.id.service_privacy_card_view).setVisibility(View.GONE);
					showLoadingCircle(false);
				} else {
					setServicePrivacyItems(servicePrivacyItems);
				}
			}
		});
	}

	/**
	 * If the switch is null, nothing happens at all, including the analytics logging.
	 */
	private void setBixbyAccessUserDataState(boolean isAccessUserEnabled, boolean isEnabledByUser) {
		PLog.d(TAG, "setBixbyAccessUserDataState", "enabled: " + isAccessUserEnabled + ", userInteraction: " + isEnabledByUser);
		if (accessUserDataSwitch != null) {
			accessUserDataSwitch.setChecked(isAccessUserEnabled);
			if (isEnabledByUser) {
				// Only user taps reach the view model; observer updates just redraw the switch.
				getViewModel().setSystemPrivacyState(isAccessUserEnabled);
			}
			// Send SamsungAnalytics
			sendSystemPermissionLogging(isAccessUserEnabled, isEnabledByUser);
		}
	}

	private void setBixbyAllowAudioReviewDataState(boolean isAudioDataEnabled, boolean isEnabledByUser) {
		PLog.d(TAG, "setBixbyAllowAudioReviewDataState", "enabled: " + isAudioDataEnabled + ", userInteraction: " + isEnabledByUser);
		if (allowAudioDataReviewSwitch != null) {
			allowAudioDataReviewSwitch.setChecked(isAudioDataEnabled);
		}
		if (isEnabledByUser) {
			// Sends the current audioRecordingReviewVersion, which may still be "" if no version
			// has been received.
			getViewModel().setAudioDataStateToServer(isAudioDataEnabled, audioRecordingReviewVersion);
		}
	}

	/**
	 * Makes the section visible again in case an earlier empty list hid it, and ends the loading
	 * circle.
	 */
	private void setServicePrivacyItems(List<ServicePrivacyItem> items) {
		findViewById(R.id.setting_privacy_service_title).setVisibility(View.VISIBLE);
		findViewById(R.id.service_privacy_card_view).setVisibility(View.VISIBLE);
		servicePrivacyAdapter.replaceItems(items);
		servicePrivacyItems = items;
		showLoadingCircle(false);
	}

	/**
	 * Opens the URL in a custom tab through the helper, using the browser chosen by
	 * AccountLinkingUtil.
	 */
	private void launchInAppBrowser(String url) {
		CustomTabsIntent mCustomTabsIntent = new CustomTabsIntent.Builder().build();
		Uri uri = Uri.parse(url);
		PLog.d(TAG, "launchInAppBrowser", "[uri] " + uri);
		BrowserMatcher appBrowserMatcher = AccountLinkingUtil.getBrowser(getApplicationContext());
		mCustomTabsHelper.openCustomTab(this, mCustomTabsIntent, uri, null,
				appBrowserMatcher, new CustomTabsHelper.CustomTabFallback() {
					@Override
					public void openUri(Activity activity, Uri uri) {
						try {
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							activity.startActivity(intent);
						} catch (ActivityNotFoundException ae) {
							ae.printStackTrace();
						}
					}
				});
	}

	/**
	 * The request code is not checked. A result with permission details updates the list;
	 * otherwise the audio switch is set from AUDIO_DATA_STATUS, so a result carrying neither extra
	 * turns it off.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			PermissionsDetail permissionsDetail = data.getParcelableExtra("CAPSULE_PERMISSION_DETAILS");
			if (permissionsDetail != null) {
				replacePermissionText(permissionsDetail);
			} else {
				boolean isAudioDataStatusChanged = data.getBooleanExtra("AUDIO_DATA_STATUS", false);
				setBixbyAllowAudioReviewDataState(isAudioDataStatusChanged, false);
			}
		}
	}

	/**
	 * Items are matched by comparing their capsule name with the display name, and only the first
	 * match is changed. The whole list is then submitted again so the adapter redraws it.
	 */
	private void replacePermissionText(PermissionsDetail permissionsDetail) {
		String permission = SimpleUtil.stringBuilder(permissionsDetail);
		String capsuleName = permissionsDetail.getDisplayName();
		for (ServicePrivacyItem item : servicePrivacyItems) {
			if (item.getCapsuleName().equals(capsuleName)) {
				item.setCapsulePermissions(permission);
				item.setPermissionsDetail(permissionsDetail);
				break;
			}
		}
		setServicePrivacyItems(servicePrivacyItems);
	}

	@Override
	public void setServicePrivacyState(String capsuleId, boolean isEnabled) {
		PLog.d(TAG, "setServicePrivacyState", "capsuleId: " + capsuleId + ", state: " + isEnabled);
		// Forwards a per-service toggle from the adapter to the view model.
		getViewModel().setServicePrivacyState(capsuleId, isEnabled);
	}

	@Override
	public void showNetworkUnAvailable() {
		Toast.makeText(this, getString(R.string.bixby_common_popup_check_your_network_connection),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void launchNextActivity(PermissionsDetail permissionsDetail) {
		Intent intent = new Intent(PrivacyActivity.this, CapsuleDetailPrivacyActivity.class);
		intent.putExtra("CAPSULE_NAME", permissionsDetail.getDisplayName());
		intent.putExtra("CAPSULE_ID", permissionsDetail.getCapsuleId());
		intent.putExtra("CAPSULE_PERMISSION_DETAILS", permissionsDetail);
		// Request code 1 is the only one this activity starts with.
		startActivityForResult(intent, 1);
	}



	/**
	 * Because the interval equals the length, onTick fires once at start. onFinish then hides the
	 * circle after 10 seconds even if no data has arrived.
	 */
	private void setLoadingCircle() {
		new CountDownTimer(loadingTimerMilis, loadingTimerMilis) {
			@Override
			public void onTick(long millisUntilFinished) {
				showLoadingCircle(true);
			}

			@Override
			public void onFinish() {
				PLog.d(TAG, "LoadingTimerOnFinish", "");
				showLoadingCircle(false);
			}
		}.start();
	}

	/**
	 * Encodes the status as "1" or "0". An event is inserted only for user changes, while the
	 * stored status preference is updated on every call.
	 */
	private void sendSystemPermissionLogging(boolean status, boolean isEnabledByUser) {
		String statusValue = status ? "1" : "0";
		if (isEnabledByUser) {
			SaLogUtil.getInstance().insertSALog("543",
				"5431",
				statusValue);
		}

		SaLogUtil.getInstance().updateStatusPref(getApplicationContext(),
				"5431",
				statusValue);
	}

	/**
	 * Insets each divider at the start by the radio button size plus its end margin, and leaves no
	 * inset at the end.
	 */
	private DividerRecyclerViewItemDecorator getDecorator() {
		DividerRecyclerViewItemDecorator itemDecorator = new DividerRecyclerViewItemDecorator(this);

		int startOffset = getResources().getDimensionPixelSize(R.dimen.list_item_radio_button_size)
			+ getResources().getDimensionPixelSize(R.dimen.list_item_radio_button_margin_end);
		int endOffset = 0;
		itemDecorator.setLayoutMargin(startOffset, endOffset);

		return itemDecorator;
	}
}
