/*
 * Shows a fixed card for Samsung Health whose button or card area launches the app and whose close
 * button sets a hide preference and hides the card. onCreateView inflates the layout and runs
 * init, which wires the click handlers and fills the text through updateShealthCardUI. The
 * button's accessibility description follows the speak-roles setting, kept current by a content
 * observer registered during setup and unregistered in onDestroy.
 */
package com.samsung.android.gearoplugin.cards;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.samsung.accessory.goproviders.shealthproviders.util.FunctionUtil;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.infocards.model.GearCard;
import com.samsung.android.gearoplugin.activity.infocards.model.GearCardCollection;
import com.samsung.android.gearoplugin.activity.setting.items.LargeSizeTextView;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.util.AccessibilityUtils;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;

import java.util.HashSet;
import java.util.Set;

public class ShealthCard extends GearCardCollection implements View.OnClickListener {

	private static final String TAG = ShealthCard.class.getSimpleName();
	private View shealthView;
	private GearCard sHealthCard;
	private LargeSizeTextView btnText;
	private TextView shealthHeading;
	private TextView shealthMainText;
	private FrameLayout exitContainer;
	private Context mContext;
	private String textButton;

	@Override
	public Set<GearCard> onCreateView(Context context) {
		Log.d(TAG, " inside onCreateView");
		mContext = context;
		shealthView = LayoutInflater.from(context).inflate(R.layout.card_shealth, null);
		// init runs before sHealthCard exists; it touches only views, and sHealthCard is read only
		// later, from handleCloseClick.
		init();
		sHealthCard = new GearCard("Shealth Card", 300);
		sHealthCard.cardView = shealthView;
		return new HashSet<GearCard>() {{
			add(sHealthCard);
		}};
	}

	private void init() {
		shealthMainText = (LargeSizeTextView) shealthView.findViewById(R.id.shealth_text_main);
		shealthHeading = (LargeSizeTextView) shealthView.findViewById(R.id.tv_shealth_heading);
		exitContainer = (FrameLayout) shealthView.findViewById(R.id.exit_container);
		// The exit container, the clickable area and the action button share this listener;
		// onClick tells them apart by id.
		exitContainer.setOnClickListener(this);
		exitContainer.setContentDescription(mContext.getString(R.string.menu_samsung_health) + mContext.getString(R.string.tips_exit_button_description));
		btnText = (LargeSizeTextView) shealthView.findViewById(R.id.shealth_action);
		shealthView.findViewById(R.id.clickable_area).setOnClickListener(this);
		btnText.setOnClickListener(this);
		// In accessibility show mode the button gets a shaped button background.
		if (Utilities.isAccessibilityShowMode(mContext)) {
			btnText.setBackgroundResource(R.drawable.bg_button_shape_view);
		}
		updateShealthCardUI();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.clickable_area) {
			// The analytics event depends only on whether the clickable area was tapped; the exit
			// and action buttons both log 1008.
			SALogUtil.insertSALog("102", 1007L, "INFO_Health");
		} else {
			SALogUtil.insertSALog("102", 1008L, "INFO_Health_Link");
		}

		// Every id other than the exit container, the clickable area included, goes on to launch
		// the app.
		if (v.getId() == R.id.exit_container) {
			Log.d(TAG, "onClick: close button clicked!");
			handleCloseClick();
		} else {
			Log.d(TAG, "onClick() not installed so starting app store");
			LoggerUtil.insertLog(mContext, "M103", "INSTALL");
			String packageName = mContext.getPackageName();
			String componentName = ShealthCard.class.getSimpleName();
			String serviceControllerId = "app.main";
			String deviceId = HostManagerUtils.getCurrentDeviceID(mContext);
			String action = "view";
			String destinationMenu = "dashboard";

			Log.d(TAG, "packageName: " + packageName + " componentName: " + componentName + " deviceId: " + deviceId);
			try {
				FunctionUtil.launchShealth(mContext, packageName, componentName, serviceControllerId,
						deviceId, action, destinationMenu);
			} catch (Exception e) {
				Log.e(TAG, "exception while launching the SHealth application");
				e.printStackTrace();
			}
		}
	}

	private void updateShealthCardUI() {
		String description = null;
		Log.d(TAG, " updateShealthCardUI");
		String shealthApp = mContext.getResources().getString(
				R.string.menu_samsung_health);
		String mainDesc = mContext.getResources().getString(
				R.string.shealth_card_main_desc);
		description = mContext.getResources().getString(R.string.shealth_card_install_shealth);


		// The install string is formatted with the app name and kept in textButton so the observer
		// can rebuild the description later.
		textButton = String.format(description, shealthApp);
		shealthMainText.setText(mainDesc);
		shealthHeading.setContentDescription(mContext.getResources().getString(R.string.settings_title_health) + " " + mainDesc);
		btnText.setText(textButton);

		int speakElementTypeSetting = AccessibilityUtils.isSpeakElementTypeAvailableAndEnabled(mContext);
		String accessibilityButton = textButton;
		// Setting values 1 and 2 append a comma and the localized role word for a button; any
		// other value leaves the plain text.
		if (speakElementTypeSetting == 2 || speakElementTypeSetting == 1) {
			accessibilityButton += ", " + mContext.getResources().getString(R.string.button);
		}
		btnText.setContentDescription(accessibilityButton);

		try {
			// A registration failure is only logged; the card still works, but the description no
			// longer follows setting changes.
			AccessibilityUtils.registerObserver(mContext, "pref_speak_roles_key", mObserver);
		} catch (Exception e) {
			Log.e(TAG, "updateShealthCardUI: error while reg observer. Error: " + e);
		}
	}

	private void handleCloseClick() {
		Log.d(TAG, "handleCloseClick: hiding card and setting pref");
		// The preference is stored first, then the card's visibility is set to GONE and the card
		// manager is told with a one-card set.
		CardUtils.setSHealthCardHidePref(mContext, true);
		sHealthCard.visibility = View.GONE;
		getCardManager().changedVisibility(new HashSet<GearCard>() {{
			add(sHealthCard);
		}});
	}

	/**
	 * The Handler is bound to the looper of the thread that constructs the card, which is where
	 * onChange runs.
	 */
	private final ContentObserver mObserver = new ContentObserver(new Handler()) {
		@Override
		public void onChange(boolean selfChange, Uri uri) {

			Log.d(TAG, "onChange: selfChange: " + selfChange);
			// The role word is added only when the speak-roles setting is 1 or 2; otherwise only the
			// button text is read.
			int speakElementTypeSetting = AccessibilityUtils.isSpeakElementTypeAvailableAndEnabled(mContext);
			if (speakElementTypeSetting == 2 || speakElementTypeSetting == 1) {
				btnText.setContentDescription(textButton + ", " + mContext.getResources().getString(R.string.button));
			} else {
				btnText.setContentDescription(textButton);
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Unregistering stops onChange from touching btnText after the card is destroyed;
			// errors are only logged.
			AccessibilityUtils.unregisterObserver(mContext, mObserver);
		} catch (Exception e) {
			Log.e(TAG, "onDestroy: error while unreg observer. Error: " + e);
		}
	}

}
