/*
 * Builds one home-screen card that promotes the health app and lets the user open it or dismiss
 * the card. onCreateView inflates the layout, wires the click listeners, fills in the text and
 * wraps the view in a single GearCard. A click on the exit container stores a hide preference and
 * reports the card as gone; a click on any other wired view launches the health app. A
 * ContentObserver registered during setup keeps the button's spoken description in step with the
 * speak-role accessibility setting, and onDestroy unregisters it. onCreateView must run first,
 * because it sets the context and views the other methods read.
 */
package com.samsung.android.gearoplugin.cards.home;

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
import com.samsung.android.gearoplugin.cards.CardUtils;
import com.samsung.android.gearoplugin.util.AccessibilityUtils;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;

import java.util.HashSet;
import java.util.Set;

public class ShealthCard extends GearCardCollection implements View.OnClickListener {
    private static final String TAG = ShealthCard.class.getSimpleName();
    private TextView shealthMainText;
    private TextView shealthHeading;
    private Context mContext;
    private View shealthView;
    private GearCard card;
    private FrameLayout exitContainer;
    private LargeSizeTextView btnText;
    private String textButton;

    @Override
    public Set<GearCard> onCreateView(Context context) {
        Log.i(TAG, " inside onCreateView");
        this.mContext = context;
        shealthView = LayoutInflater.from(context).inflate(R.layout.card_shealth, null);
        init();
        // The card is kept in a field so handleCloseClick can later report a visibility change for
        // this same instance.
        card = new GearCard("Shealth Card", 300);
        card.cardView = shealthView;
        // Double-brace initialisation makes an anonymous HashSet subclass holding just this one
        // card.
        return new HashSet<GearCard>() {{
            add(card);
        }};
    }

    private void init() {
        // Both views are cast to LargeSizeTextView, so the layout must declare those ids with that
        // type or the cast throws.
        shealthMainText = (LargeSizeTextView) shealthView.findViewById(R.id.shealth_text_main);
        shealthHeading = (LargeSizeTextView) shealthView.findViewById(R.id.tv_shealth_heading);
        exitContainer = shealthView.findViewById(R.id.exit_container);
        exitContainer.setOnClickListener(this);
        // The exit control's description joins the app name with the exit text, so a screen reader
        // says which card it closes.
        exitContainer.setContentDescription(mContext.getString(R.string.menu_samsung_health)
                + mContext.getString(R.string.tips_exit_button_description));
        btnText = shealthView.findViewById(R.id.shealth_action);
        // The clickable area and the button share this listener, and onClick sends both to the
        // launch branch.
        shealthView.findViewById(R.id.clickable_area).setOnClickListener(this);
        btnText.setOnClickListener(this);
        // In accessibility show mode the button gets a drawn shape background so it reads as a
        // button.
        if (Utilities.isAccessibilityShowMode(mContext)) {
            btnText.setBackgroundResource(R.drawable.bg_button_shape_view);
        }
        // This runs last because it writes into the views looked up above.
        updateShealthCardUI();
    }

    @Override
    public void onClick(View v) {
        // The analytics event is chosen before the action: the clickable area logs 1007, and every
        // other view, the exit container included, logs 1008.
        if (v.getId() == R.id.clickable_area) {
            SALogUtil.insertSALog("102", 1007, "INFO_Health");
        } else {
            SALogUtil.insertSALog("102", 1008, "INFO_Health_Link");
        }
        if (v.getId() == R.id.exit_container) {
            Log.i(TAG, "onClick: close button clicked!");
            handleCloseClick();
        } else {
            Log.i(TAG, "onClick() not installed so starting app store");
            LoggerUtil.insertLog(mContext, "M103", "INSTALL");
            String packageName = mContext.getPackageName();
            String deviceId = HostManagerUtils.getCurrentDeviceID(mContext);
            String info = " componentName: ShealthCard deviceId: " + deviceId;
            Log.i(TAG, "packageName: " + packageName + info);
            // Launch failures are caught and logged, so a click never crashes the card.
            try {
                FunctionUtil.launchShealth(mContext, packageName,
                        "ShealthCard",
                        "app.main",
                        deviceId,
                        "view",
                        "dashboard");
            } catch (Exception e) {
                Log.e(TAG, "exception while launching the SHealth application", e);
            }
        }
    }

    private void updateShealthCardUI() {
        Log.i(TAG, " updateShealthCardUI");
        String appname = mContext.getResources().getString(R.string.menu_samsung_health);
        String textMain = mContext.getResources().getString(R.string.shealth_card_main_desc);
        // The formatted label is kept in a field because the observer rebuilds the description
        // from it later.
        textButton = String.format(mContext.getResources().getString(R.string.shealth_card_install_shealth), appname);
        shealthMainText.setText(textMain);
        shealthHeading.setContentDescription(mContext.getResources().getString(R.string.settings_title_health) + " " + textMain);
        btnText.setText(textButton);
        int speakRole = AccessibilityUtils.isSpeakElementTypeAvailableAndEnabled(mContext);
        // A speak role of 1 or 2 gives "<label>, <button string>"; any other value, such as 0,
        // leaves just the label.
        String panelSpeakerCardContentDescription = (speakRole == 2 ||
                speakRole == 1) ?
                textButton + ", " + mContext.getResources().getString(R.string.button) : textButton;
        btnText.setContentDescription(panelSpeakerCardContentDescription);
        try {
            // A failed registration is only logged, so the text set above still stands.
            AccessibilityUtils.registerObserver(mContext, "pref_speak_roles_key", mObserver);
        } catch (Exception e) {
            Log.e(TAG, "updateShealthCardUI: error while reg observer. Error: " + e);
        }
    }

    private void handleCloseClick() {
        Log.i(TAG, "handleCloseClick: hiding card and setting pref");
        // The hide preference is saved before the visibility change is reported to the card
        // manager.
        CardUtils.setSHealthCardHidePref(mContext, true);
        card.visibility = View.GONE;
        getCardManager().changedVisibility(new HashSet<GearCard>() {{
            add(card);
        }});
    }

    /**
     * The Handler is created when the field is initialised, so callbacks run on the looper of the
     * thread that constructs the card.
     */
    private final ContentObserver mObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            Log.i(TAG, "onChange: selfChange: " + selfChange);
            // The speak role is read again to decide whether the ", button" suffix is added.
            int speakRole = AccessibilityUtils.isSpeakElementTypeAvailableAndEnabled(mContext);
            if (speakRole == 2 || speakRole == 1) {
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
            // Unregistering is wrapped in a try block because registration may have failed or
            // never happened.
            AccessibilityUtils.unregisterObserver(mContext, mObserver);
        } catch (Exception e) {
            Log.e(TAG, "onDestroy: error while unreg observer. Error: " + e);
        }
    }

}
