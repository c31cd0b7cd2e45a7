/*
 * Shows a watch-battery card on a host screen and keeps it in step with a presenter that reports
 * the battery level, charging state, power-saving (UPS) mode and connection changes. onCreateView
 * decides whether the card is built at all, inflates and wires its views, creates the presenter
 * and starts it once the host manager is available. The presenter then calls back into
 * deviceConnected, deviceDisconnected, setBatteryIconImage and showConnectedUPSStatus. Tab events
 * and refreshBatteryStatus put the card into a loading state and ask the presenter for fresh data.
 * Tapping the card opens a settings screen chosen from the watch's feature flags.
 */
package com.samsung.android.gearoplugin.cards;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.BatteryStatus;
import com.samsung.android.gearoplugin.activity.BatteryStatusPresenter;
import com.samsung.android.gearoplugin.activity.HMTabsSubscriber;
import com.samsung.android.gearoplugin.activity.ITabs;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.infocards.model.GearCard;
import com.samsung.android.gearoplugin.activity.infocards.model.GearCardCollection;
import com.samsung.android.gearoplugin.activity.setting.HMAboutDeviceActivity;
import com.samsung.android.gearoplugin.activity.setting.HMSmartManagerBattery;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.commonui.UIUtils;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;

import java.text.NumberFormat;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class BatteryCard extends GearCardCollection implements BatteryStatus.View, View.OnClickListener {
    private static final String CLASS_TAG = BatteryCard.class.getSimpleName();
    private static final String TAG_CARD = "::GearCard";
    private static final String TAG = CLASS_TAG + TAG_CARD;

    private View batteryView;
    private TextView batteryTextview, batteryTextview_sub, batteryHeading;
    private ImageView batteryFillImage, batteryChargingImage, batteryImage, batteryLowImage, batteryFillImagetop;
    private LinearLayout batteryPercentageLayout, batteryLoadingLayout;
    private RelativeLayout batteryImageLayout;
    private Context mContext;
    private TextView batteryDescription;
    private BatteryStatus.Presenter mBatteryPresenter;
    private RelativeLayout headingLayout;
    private String mBTAddress;
    private boolean mUPSMode = false;
    /**
     * Holds -1 until the first report reaches setBatteryIconImage; after that it keeps the most
     * recent level.
     */
    private int level = -1;
    private int isCharging = -1;
    private ProgressBar mProgressBar;
    private FrameLayout clickableLayout;
    private RelativeLayout disconnectArea;

    /**
     * Runs when the tab subscriber reports a connection for a tab id; only tab id 1 triggers a
     * refresh, and every other id is logged and ignored.
     */
    private final ITabs.IConnectTabListener mConnectedTabListener = new ITabs.IConnectTabListener() {
        @Override
        public void action(int tabId) {
            Log.d(TAG, "mConnectedTabListener :: action tabId [" + tabId + "]");
            if (tabId == 1) {
                refreshBatteryStatus();
            }
        }
    };

    /**
     * Does the same as the connection listener, but for tab selection, so a refresh happens each
     * time tab 1 is selected again.
     */
    private final ITabs.ISelectTabListener mSelectedTabListener = new ITabs.ISelectTabListener() {
        @Override
        public void action(int tabId) {
            Log.d(TAG, "mSelectedTabListener :: action tabId [" + tabId + "]");
            if (tabId == 1) {
                refreshBatteryStatus();
            }
        }
    };

    @Override
    public Set<GearCard> onCreateView(Context context) {
        Log.d(TAG, "onCreateView() starts");
        mContext = context;
        // Every later feature check and Bluetooth connection check uses the device id cached here.
        mBTAddress = HostManagerUtils.getCurrentDeviceID(mContext);
        SharedPreferences mSharedPreference = mContext.getSharedPreferences("smart_manager_card_pref", Context.MODE_PRIVATE);
        boolean smcCreated = mSharedPreference.getBoolean("smc_created", false);

        // Returns an empty set, so no card is shown, when the host manager is unavailable or the
        // "smc_created" preference is true. It also returns empty when the wearable supports
        // "support.battery.cardinfo". A card is built only when none of these holds.
        if (!HostManagerInterface.getInstance().IsAvailable()) {
            if (smcCreated) {
                com.samsung.android.hostmanager.log.Log.d(TAG, "smcCreated is true");
                return new HashSet<>();
            }
            com.samsung.android.hostmanager.log.Log.d(TAG, "not going to make Battery Card");
            return new HashSet<>();
        } else if (smcCreated) {
            com.samsung.android.hostmanager.log.Log.d(TAG, "smcCreated is true");
            return new HashSet<>();
        } else {
            if (Utilities.isSupportFeatureWearable(mBTAddress, "support.battery.cardinfo")) {
                com.samsung.android.hostmanager.log.Log.d(TAG, "not going to make Battery Card");
                return new HashSet<>();
            }
            com.samsung.android.hostmanager.log.Log.d(TAG, "going to make Battery Card");
        }
        // mBatteryPresenter is assigned only in setPresenter, so the start() call below depends on
        // this constructor having passed the presenter back through setPresenter.
        new BatteryStatusPresenter(this, mContext);
        HMTabsSubscriber.getInstance().subscribe(mSelectedTabListener);
        HMTabsSubscriber.getInstance().subscribe(mConnectedTabListener);
        // The layout is inflated with no parent; the GearCard built below takes it as its
        // cardView.
        batteryView = LayoutInflater.from(context).inflate(R.layout.card_battery, null);
        // Must run after inflation, because init looks up every child view inside batteryView.
        init();
        String descString = String.format(mContext.getResources().
                        getString(R.string.old_gear_battery_card_time_desc),
                mContext.getResources().getString(R.string.about_watch_battery1),
                mContext.getResources().getString(R.string.about_gear_bettery2),
                mContext.getResources().getString(R.string.about_gear_bettery3),
                mContext.getResources().getString(R.string.about_gear_bettery4));
        Log.d(TAG, "inside setOldBatteryRemainTime() descString " + descString);
        batteryDescription.setText(descString);
        // Keeps the battery graphic hidden until setBatteryIconImage receives a first level and
        // shows it.
        batteryImageLayout.setVisibility(View.GONE);
        final GearCard card1 = new GearCard("Battery Card", 100);
        card1.cardView = batteryView;

        // If the host manager is not ready yet, starting the presenter is queued as a connection
        // callback instead of being skipped.
        if (HostManagerInterface.getInstance().IsAvailable()) {
            mBatteryPresenter.start();
        } else {
            HostManagerInterface.getInstance().addConnCallbackToQ(() -> {
                mBatteryPresenter.start();
            }, 0);
        }
        Log.d(TAG, "onCreateView() ends");

        // Returns a set holding only the one battery card.
        return new HashSet<GearCard>() {
            {
                add(card1);
            }
        };
    }


    /**
     * Caches each child view of the inflated layout into a field. The clickable area is brought to
     * the front so that it receives taps over the other views.
     */
    private void init() {
        Log.d(TAG, " inside init()");
        this.batteryPercentageLayout = (LinearLayout) batteryView.findViewById(R.id.ll_battery_percentage_layout);
        this.batteryLoadingLayout = (LinearLayout) batteryView.findViewById(R.id.ll_battery_loading_layout);
        this.batteryTextview = (TextView) batteryView.findViewById(R.id.tv_battery);
        this.batteryTextview_sub = (TextView) batteryView.findViewById(R.id.tv_sub_battery);
        this.batteryHeading = (TextView) batteryView.findViewById(R.id.tv_battery_heading);
        this.batteryFillImagetop = (ImageView) batteryView.findViewById(R.id.bg2);
        this.batteryFillImage = (ImageView) batteryView.findViewById(R.id.bg1);
        this.batteryChargingImage = (ImageView) batteryView.findViewById(R.id.bolt);
        this.batteryImage = (ImageView) batteryView.findViewById(R.id.name);
        this.batteryImageLayout = (RelativeLayout) batteryView.findViewById(R.id.rl_battery_image_layout);
        this.batteryDescription = (TextView) batteryView.findViewById(R.id.tv_time_remaining);
        this.headingLayout = (RelativeLayout) batteryView.findViewById(R.id.rl_top_heading_layout);
        this.batteryLowImage = (ImageView) batteryView.findViewById(R.id.low_battery_image);
        this.mProgressBar = (ProgressBar) batteryView.findViewById(R.id.battery_status_loading);
        this.clickableLayout = (FrameLayout) batteryView.findViewById(R.id.clickable_area);
        this.clickableLayout.setOnClickListener(this);
        this.clickableLayout.bringToFront();
        this.disconnectArea = (RelativeLayout) batteryView.findViewById(R.id.disconnect_area);
        // Tints the loading spinner's indeterminate drawable with the card's time-remaining color.
        UIUtils.setColorFilter(mContext.getResources().getColor(R.color.battery_card_time_remaing),
                mProgressBar.getIndeterminateDrawable());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy()");
        if (mBatteryPresenter != null) {
            mBatteryPresenter.onDestroy();
        }
        // batteryView stays null when onCreateView returned early, and the null check keeps
        // clickableLayout from being touched in that case.
        if (null != batteryView) {
            clickableLayout.setEnabled(false);
        }
        // Unsubscribes both listeners on every call, including when onCreateView returned before
        // subscribing them.
        HMTabsSubscriber.getInstance().unsubscribe(mSelectedTabListener);
        HMTabsSubscriber.getInstance().unsubscribe(mConnectedTabListener);

    }


    @Override
    public void setPresenter(BatteryStatus.Presenter presenter) {
        Log.d(TAG, "inside setPresenter() +" + presenter);
        mBatteryPresenter = presenter;
    }

    @Override
    public void deviceConnected() {
        Log.d(TAG, "deviceConnected");
        changeUI(true);
        refreshBatteryStatus();
    }

    @Override
    public void deviceDisconnected() {
        Log.d(TAG, "deviceDisconnected");
        // The guard skips all UI changes when the card was never inflated.
        if (null != batteryView) {
            clickableLayout.setEnabled(false);
            changeUI(false);
        }
    }

    /**
     * Switches between the tappable battery area and the disconnected notice. The heading is
     * dimmed to 0.4 alpha while disconnected and returned to full opacity when connected.
     */
    private void changeUI(boolean isConnected) {
        Log.d(TAG, " inside Change UI isCOnnected: " + isConnected);
        if (isConnected) {
            clickableLayout.setVisibility(View.VISIBLE);
            disconnectArea.setVisibility(View.GONE);
            headingLayout.setAlpha(1.0f);
        } else {
            clickableLayout.setVisibility(View.GONE);
            disconnectArea.setVisibility(View.VISIBLE);
            headingLayout.setAlpha(0.4f);
        }
        batteryHeading.setEnabled(isConnected);
    }

    @Override
    public void setBatteryIconImage(int level, int isCharging) {
        Log.d(TAG, "inside setBatteryIconImage");
        this.level = level;
        this.isCharging = isCharging;
        clickableLayout.setEnabled(true);
        try {
            Locale current = mContext.getResources().getConfiguration().locale;
            // Formats the level with the number format of the current locale, so the digits follow
            // that locale.
            NumberFormat nf = NumberFormat.getNumberInstance(current);
            String batLev = nf.format(level);
            batteryTextview.setText(batLev);
            batteryImageLayout.setVisibility(View.VISIBLE);
            headingLayout.setAlpha(1.0f);
            batteryLoadingLayout.setVisibility(View.GONE);
            batteryPercentageLayout.setVisibility(View.VISIBLE);
            batteryTextview.setVisibility(View.VISIBLE);
            batteryTextview_sub.setVisibility(View.VISIBLE);
            // Fill height grows by 0.33 dp per percent. For example, level 50 gives 16.5, which
            // the int cast truncates to 16 dp; at a display density of 2.0 that becomes 32 px.
            // Level 100 gives 33 dp.
            double fillHeightDp = 0.33 * level;
            float scale = mContext.getResources().getDisplayMetrics().density;
            // Convert the fill height from dp to pixels
            int height = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, (int) fillHeightDp, mContext.getResources().getDisplayMetrics());
            Log.d(TAG, "height" + height + "scale" + scale + " isCharging " + isCharging);
            ViewGroup.LayoutParams layoutParams = batteryFillImage.getLayoutParams();
            layoutParams.height = height;
            batteryFillImage.setLayoutParams(layoutParams);
            batteryFillImage.setVisibility(View.VISIBLE);
            // Any nonzero isCharging value shows the charging bolt; only 0 counts as not charging.
            if (isCharging != 0) {
                batteryChargingImage.setVisibility(View.VISIBLE);
            } else {
                batteryChargingImage.setVisibility(View.INVISIBLE);
            }
            // The UPS mode is read again from the presenter on every report rather than kept from
            // an earlier one.
            mUPSMode = mBatteryPresenter.getUPSMode();
            Log.d(TAG, " mUPSMode value: " + mUPSMode);
            // The low-battery image replaces the fill only at 15 percent or below and only while
            // not charging. A level of 15 while charging takes the normal branch.
            if (level <= 15 && isCharging == 0) {
                batteryLowImage.setVisibility(View.VISIBLE);
                batteryFillImage.setVisibility(View.INVISIBLE);
                batteryImage.setImageDrawable(mContext.getResources()
                        .getDrawable(R.drawable.gm_settings_gear_battery_bg));
                batteryFillImagetop.setVisibility(View.VISIBLE);
                batteryFillImagetop.setBackgroundColor(Color.parseColor("#eec1a9"));
            } else {
                batteryLowImage.setVisibility(View.INVISIBLE);
                batteryFillImage.setVisibility(View.VISIBLE);
                batteryFillImagetop.setVisibility(View.VISIBLE);
                batteryFillImagetop.setBackgroundColor(Color.parseColor("#CCCCCC"));
                batteryImage.setImageDrawable(mContext.getResources()
                        .getDrawable(R.drawable.gm_settings_gear_battery_bg));

            }

            // Runs after the low/normal branch and overrides it. In UPS mode every fill, bolt and
            // low-battery image is hidden and the power-saving drawable is shown, whatever the
            // level.
            if (mUPSMode) {
                batteryFillImagetop.setVisibility(View.INVISIBLE);
                batteryFillImage.setVisibility(View.INVISIBLE);
                batteryChargingImage.setVisibility(View.INVISIBLE);
                batteryImage.setImageDrawable(mContext.getResources()
                        .getDrawable(R.drawable.gm_settings_gear_battery_powersaving));
                batteryLowImage.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception e = " + e);
        }
    }


    @Override
    public void refreshBatteryStatus() {
        Log.d(TAG, " inside refreshBatteryStatus()");
        if (null != batteryView) {
            // Disables the tap until a new level arrives, because setBatteryIconImage is what
            // re-enables it.
            clickableLayout.setEnabled(false);
        }
        // The connection is checked against the device id cached in onCreateView.
        if (HostManagerInterface.getInstance().isConnectedWithBT(mBTAddress)) {
            Log.d(TAG, " is connected with BT ");
            clickableLayout.setVisibility(View.VISIBLE);
            disconnectArea.setVisibility(View.GONE);
            batteryImageLayout.setVisibility(View.GONE);
            batteryLoadingLayout.setVisibility(View.VISIBLE);
            batteryPercentageLayout.setVisibility(View.GONE);
            // Shows the spinner in place of the image and percentage before asking the presenter
            // for the status.
            mBatteryPresenter.getBatteryStatus();
        } else {
            Log.d(TAG, " is not connected with BT ");
            clickableLayout.setVisibility(View.GONE);
            disconnectArea.setVisibility(View.VISIBLE);
            // When disconnected, no status is requested, and the card keeps whatever image and
            // percentage state it had.
            headingLayout.setAlpha(0.4f);
        }
    }


    @Override
    public void showConnectedUPSStatus() {
        Log.d(TAG, " showConnectedUPSStatus() ");
        refreshBatteryStatus();

    }

    @Override
    public void onClick(View v) {
        Log.d(TAG, "onclick() ");
        // Logs the tap to both logging utilities before navigating.
        LoggerUtil.insertLog(mContext, "M101");
        SALogUtil.insertSALog("102", 1006L,
                "INFO_Battery");
        int connectedType = HostManagerUtils.getConnectedType(mBTAddress);
        Log.d(TAG, " connectedType while on clicking on the battery card: " + connectedType);
        boolean isSmartManager = Utilities.isSupportFeatureWearable(
                mBTAddress, "support.smartmanager");
        boolean isBatteryUsage = Utilities.isSupportFeatureWearable(
                mBTAddress, "support.battery.usage");
        Log.d(TAG, "isSmartManager: " + isSmartManager
                + " isBatteryUsage: " + isBatteryUsage);
        // Opens the about-device screen only when neither "support.smartmanager" nor
        // "support.battery.usage" is supported. Otherwise the smart-manager check wins if both are
        // set.
        if (!isSmartManager && !isBatteryUsage) {
            Log.d(TAG, " opening HMAboutDeviceActivity class normal");
            Navigator.startSecondLvlFragment(mContext, HMAboutDeviceActivity.class);
        } else if (isSmartManager) {
            Log.d(TAG, " opening HMSmartManagerBattery");
            Navigator.startSecondLvlFragment(mContext, HMSmartManagerBattery.class, new Navigator.IntentHandler() {
                @Override
                public void addDataToIntent(Intent intent) {
                    intent.putExtra("isFromBatteryCard", true);
                }
            });
        } else {
            Log.d(TAG, " opening HMGearBatteryUsage");
            // Opens the same activity with the same extra as the smart-manager branch; only the
            // log text differs.
            Navigator.startSecondLvlFragment(mContext, HMSmartManagerBattery.class, new Navigator.IntentHandler() {
                @Override
                public void addDataToIntent(Intent intent) {
                    intent.putExtra("isFromBatteryCard", true);
                }
            });
        }
    }
}
