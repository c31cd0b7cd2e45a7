/*
 * Builds the info-tab card that shows a watch's battery, storage and RAM as three circles with
 * text, and keeps it in step with the connection state. onCreateView uses a stored flag and the
 * presenter to decide whether the card exists at all. It then inflates the layout, binds views in
 * init, and refreshes either at once or when the host manager becomes available. refreshUI picks
 * the connected or disconnected look from the presenter's connection type. When connected, it
 * either repaints from cached JSON (data under five minutes old) or starts the presenter on a new
 * thread and shows ripple animations. A static timestamp shared by every instance allows value
 * animations at most once per three seconds, and clicking a section opens its detail screen.
 */
package com.samsung.android.gearoplugin.cards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.HMTabsSubscriber;
import com.samsung.android.gearoplugin.activity.ITabs;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.SmartManager;
import com.samsung.android.gearoplugin.activity.SmartManagerPresenter;
import com.samsung.android.gearoplugin.activity.infocards.model.GearCard;
import com.samsung.android.gearoplugin.activity.infocards.model.GearCardCollection;
import com.samsung.android.gearoplugin.activity.setting.HMAboutDeviceActivity;
import com.samsung.android.gearoplugin.activity.setting.HMSmartManagerBattery;
import com.samsung.android.gearoplugin.activity.setting.HMSmartManagerRAM;
import com.samsung.android.gearoplugin.activity.setting.HMSmartManagerStorage;
import com.samsung.android.gearoplugin.activity.setting.circle.CircleContainer;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.utils.CommonUtils;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the SmartManager view that the presenter drives, and as the single click listener for
 * all three clickable sections, which onClick tells apart by view id.
 */
public class SmartManagerCard extends GearCardCollection implements SmartManager.View, View.OnClickListener {

    private static final String CLASS_TAG = SmartManagerCard.class.getSimpleName();
    private static final String TAG_CARD = "::GearCard";
    private static final String TAG = CLASS_TAG + TAG_CARD;

    private Context mContext;
    /**
     * Static, so it is shared across card instances and survives recreation of the card; -1 means
     * no animated refresh has happened yet in this process.
     */
    private static long lastRefresh = -1;

    /**
     * Never assigned in onCreateView itself; onCreateView discards the SmartManagerPresenter it
     * constructs and then reads this field, so it depends on setPresenter being called during that
     * construction.
     */
    private SmartManager.Presenter mPresenter;

    private String mBTAddress;

    private View smartManagerView;
    private CircleContainer mBatteryCircle;
    private CircleContainer mStorageCircle;
    private CircleContainer mRamCircle;

    private TextView batteryChargePerc;
    private RelativeLayout batteryClick;
    private RelativeLayout batteryLayout;
    private TextView batteryDescValue;
    private ImageView batteryImage;
    private TextView batteryDescName;

    private TextView storageUsedValue;
    private TextView storageTotalValue;
    private TextView storageDescValue;
    private TextView storageDescName;
    private RelativeLayout storageClick;
    private ImageView storageImage;

    private TextView ramUsed;
    private TextView ramTotal;
    private TextView ramDescValue;
    private TextView ramDescName;
    private RelativeLayout ramClick;
    private ImageView ramImage;
    private HorizontalScrollView smcScrollView;

    /**
     * Default colour state passed to the circles; the set*Information methods pass 3 instead when
     * usage is above 95% or battery is below 15.
     */
    private int COLORSTATE = 1;
    SharedPreferences smcSP;
    private boolean isFirstConnect = false;
    /**
     * True between onCreateView and the first selection of tab 1; while true, selecting tab 2 or 3
     * does not trigger refreshUI.
     */
    private boolean isCallFromOncreate = false;

    /**
     * This method returns a set of GearCard to impose a card view.
     *
     * @param aContext context
     * @return the value of a set of GearCard or it could be empty
     */
    @Override
    public Set<GearCard> onCreateView(Context aContext) {
        com.samsung.android.gearoplugin.util.Log.d(TAG, "onCreateView starts");

        mContext = aContext;
        final GearCard card = new GearCard("Smart Manager Card", 200);

        // Must run before the flag checks below, because the branch for an available host with the
        // flag false calls mPresenter.
        new SmartManagerPresenter(this, mContext);
        smcSP = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences("smart_manager_card_pref", Context.MODE_PRIVATE);
        // A missing key reads as true, so on a fresh install the card is built. With the flag
        // false, the card is built only when the host is available and the presenter reports
        // battery-usage support; otherwise an empty set is returned and no listeners are
        // subscribed.
        boolean smcCreated = smcSP.getBoolean("smc_created", true);
        if (HostManagerInterface.getInstance().IsAvailable()) {
            if (!smcCreated) {
                if (!mPresenter.getIsSupportBatteryUsage()) {
                    com.samsung.android.gearoplugin.util.Log.d(TAG, "not going to make Smart Manager Card");
                    return new HashSet<GearCard>();
                }
            } else {
                com.samsung.android.gearoplugin.util.Log.d(TAG, "smc created is true");
            }
        } else {
            if (!smcCreated) {
                com.samsung.android.gearoplugin.util.Log.d(TAG, "not going to make Smart Manager Card");
                return new HashSet<GearCard>();
            } else {
                com.samsung.android.gearoplugin.util.Log.d(TAG, "smc created is true");
            }
        }

        // Once the card is built, the flag is written as true, so later calls skip the support
        // check. commit writes synchronously before the method continues.
        smcSP.edit().putBoolean("smc_created", true).commit();
        com.samsung.android.gearoplugin.util.Log.d(TAG, "going to make Smart Manager Card");

        // Subscribed only on the path that builds a card; onDestroy unsubscribes the same two
        // instances.
        HMTabsSubscriber.getInstance().subscribe(mSelectedTabListener);
        HMTabsSubscriber.getInstance().subscribe(mConnectedTabListener);

        // Inflated with no parent, so the layout's root parameters are not applied here; the view
        // is handed to the card below.
        smartManagerView = LayoutInflater.from(mContext).inflate(R.layout.card_smart_manager, null);
        mBTAddress = HostManagerUtils.getCurrentDeviceID(mContext);

        isFirstConnect = HostManagerInterface.getInstance().getIsfirstConnection();
        com.samsung.android.gearoplugin.util.Log.d(TAG, " SmartManagerCard isFirstConnect: " + isFirstConnect);

        // Has to follow the inflation, since init looks up every view inside smartManagerView; the
        // flag is set afterwards so the tab listener ignores tabs 2 and 3 until tab 1 is chosen.
        init();
        isCallFromOncreate = true;

        card.cardView = smartManagerView;

        // isInMultiWindowMode exists only from API level 24, so the touch interception is
        // installed only there. mContext is cast to Activity on every touch, so the context passed
        // to onCreateView must be an Activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            smcScrollView = smartManagerView.findViewById(R.id.smc_scrollview);
            smcScrollView.setOnTouchListener(new View.OnTouchListener() {
                                                 @Override
                                                 public boolean onTouch(View v, MotionEvent event) {
                                                     com.samsung.android.gearoplugin.util.Log.d(TAG, "((Activity)mContext).isInMultiWindowMode()" + ((Activity) mContext).isInMultiWindowMode());
                                                     // Returning true consumes the event, so the
                                                     // horizontal scroll view does not scroll in normal
                                                     // mode and scrolls only in multi-window mode.
                                                     return !((Activity) mContext).isInMultiWindowMode();
                                                 }
                                             }
            );
        }

        // refreshUI asks the presenter for the connection type, so before the host is available
        // the refresh is queued as a connection callback instead of running now.
        if (HostManagerInterface.getInstance().IsAvailable()) {
            refreshUI();
        } else {
            HostManagerInterface.getInstance().addConnCallbackToQ(() -> refreshUI(), 0);
        }
        com.samsung.android.gearoplugin.util.Log.d(TAG, "onCreateView ends");
        // Double-brace initialisation creates an anonymous HashSet subclass that holds the one
        // card (and a reference to this instance).
        return new HashSet<GearCard>() {
            {
                add(card);
            }
        };
    }

    /**
     * Tab 1 only clears isCallFromOncreate; tabs 2 and 3 refresh afterwards. For example, after
     * creation, selecting tab 2 does nothing; selecting tab 1 and then tab 3 runs refreshUI. Other
     * ids are ignored.
     */
    private final ITabs.ISelectTabListener mSelectedTabListener = new ITabs.ISelectTabListener() {
        @Override
        public void action(int tabId) {
            android.util.Log.d(TAG, "mSelectedTabListener :: action tabId [" + tabId + "]");
            switch (tabId) {
                case 1:
                    com.samsung.android.gearoplugin.util.Log.d(TAG, "refreshing the UI from TAB SELECTION");
                    isCallFromOncreate = false;
                    break;
                case 2:
                case 3:
                    if (!isCallFromOncreate) {
                        com.samsung.android.gearoplugin.util.Log.d(TAG, "refreshing the UI from TAB SELECTION");
                        refreshUI();
                    }
                    break;

            }
        }
    };

    /**
     * Subscribed alongside the select listener, but it only logs the tab id.
     */
    private final ITabs.IConnectTabListener mConnectedTabListener = new ITabs.IConnectTabListener() {
        @Override
        public void action(int tabId) {
            android.util.Log.d(TAG, "mConnectedTabListener :: action tabId [" + tabId + "]");
        }
    };

    /**
     * Binds every view field and starts a ripple on each circle so the card shows activity before
     * data arrives. The disabled-status content descriptions set here are not changed by the
     * connected views in this class.
     */
    private void init() {
        com.samsung.android.gearoplugin.util.Log.d(TAG, "init");
        mBatteryCircle = smartManagerView.findViewById(R.id.circle_container_battery);
        // Both arguments come from 70 dp, the second being half the first after the int cast; at
        // densityDpi 480 that is 210 and 105.
        mBatteryCircle.setCircle((int) getDpToPixel(mContext, 70), (int) getDpToPixel(mContext, 70) / 2);
        mBatteryCircle.doRippleAnimation(COLORSTATE, true, true);

        mStorageCircle = smartManagerView.findViewById(R.id.circle_container_storage);
        mStorageCircle.setCircle((int) getDpToPixel(mContext, 70), (int) getDpToPixel(mContext, 70) / 2);
        mStorageCircle.doRippleAnimation(COLORSTATE, true, true);

        mRamCircle = smartManagerView.findViewById(R.id.circle_container_ram);
        mRamCircle.setCircle((int) getDpToPixel(mContext, 70), (int) getDpToPixel(mContext, 70) / 2);
        mRamCircle.doRippleAnimation(COLORSTATE, true, true);

        batteryLayout = smartManagerView.findViewById(R.id.battery_layout);
        batteryChargePerc = smartManagerView.findViewById(R.id.battery_value);
        batteryDescValue = smartManagerView.findViewById(R.id.battery_desc_value);
        batteryDescName = smartManagerView.findViewById(R.id.battery_desc_name);
        batteryDescName.setContentDescription(mContext.getString(R.string.battery_text) + " " + mContext.getString(R.string.profile_status_disabled));
        batteryImage = smartManagerView.findViewById(R.id.image_battery);
        batteryClick = smartManagerView.findViewById(R.id.battery_clickable_layout);

        storageUsedValue = smartManagerView.findViewById(R.id.storage_used_tv);
        storageTotalValue = smartManagerView.findViewById(R.id.storage_total_tv);
        storageDescValue = smartManagerView.findViewById(R.id.storage_desc_value);
        storageDescName = smartManagerView.findViewById(R.id.storage_desc_name);
        storageDescName.setContentDescription(mContext.getString(R.string.storage_text) + " " + mContext.getString(R.string.profile_status_disabled));
        storageImage = smartManagerView.findViewById(R.id.image_storage);
        storageClick = smartManagerView.findViewById(R.id.storage_clickable_layout);

        ramUsed = smartManagerView.findViewById(R.id.ram_used_tv);
        ramTotal = smartManagerView.findViewById(R.id.ram_total_tv);
        ramDescValue = smartManagerView.findViewById(R.id.ram_desc_value);
        ramDescName = smartManagerView.findViewById(R.id.ram_desc_name);
        ramDescName.setContentDescription(mContext.getString(R.string.ram_text) + " " + mContext.getString(R.string.profile_status_disabled));
        ramImage = smartManagerView.findViewById(R.id.image_ram);
        ramClick = smartManagerView.findViewById(R.id.ram_clickable_layout);
    }

    /**
     * Each resume re-evaluates connection state and data age through refreshUI.
     */
    @Override
    public void onResume() {
        super.onResume();

        refreshUI();
    }

    @Override
    public void deviceConnected() {
        com.samsung.android.gearoplugin.util.Log.d(TAG, " device Connected");
        refreshUI();
    }

    @Override
    public void deviceDisconnected() {
        com.samsung.android.gearoplugin.util.Log.d(TAG, " device Disconnected");
        refreshUI();
    }

    /**
     * Lets the presenter release its resources and removes both tab listeners that onCreateView
     * subscribed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        com.samsung.android.gearoplugin.util.Log.d(TAG, "onDestroy()");

        if (mPresenter != null) {
            mPresenter.onDestroy();
        }

        HMTabsSubscriber.getInstance().unsubscribe(mSelectedTabListener);
        HMTabsSubscriber.getInstance().unsubscribe(mConnectedTabListener);
    }

    /**
     * Returns whether values should animate, and advances the shared lastRefresh only when it
     * returns true. Example: lastRefresh 10,000 and now 12,500 gives 2,500 ms, which is not over
     * 3,000, so it returns false and keeps 10,000. At 13,001 it returns true and stores 13,001;
     * exactly 3,000 ms still returns false.
     */
    public boolean checkRefreshTimeMoreThanThreeSec() {
        com.samsung.android.gearoplugin.util.Log.d(TAG, "checkRefreshTimeMoreThanThreeSec");
        boolean isAnimationRequired = false;
        if (lastRefresh == -1) { // device connection first time
            com.samsung.android.gearoplugin.util.Log.d(TAG, "lastRefresh == -1");
            lastRefresh = System.currentTimeMillis();
            isAnimationRequired = true;
        } else {
            long currentTime = System.currentTimeMillis();
            com.samsung.android.gearoplugin.util.Log.d(TAG, "lastRefresh " + lastRefresh + "currentTime:" + currentTime);
            if (currentTime - lastRefresh > 3000) {
                com.samsung.android.gearoplugin.util.Log.d(TAG, "refresh after 3 sec");
                lastRefresh = currentTime;
                isAnimationRequired = true;
            } else {
                isAnimationRequired = false;
            }
        }
        return isAnimationRequired;
    }

    @Override
    public boolean checkFiveMinElapseSinceLastDataRecieved() {
        com.samsung.android.gearoplugin.util.Log.d(TAG, "checkFiveMinElapseSinceLastDataRecieved");
        boolean require5minCheck = true;
        try {
            String timeInfo = HostManagerInterface.getInstance().getSmartManagerCardInfoFromSP("time");
            if (timeInfo != null && timeInfo.length() > 0) {
                JSONObject jobj = new JSONObject(timeInfo);
                long lastDatahasbeenrecieved_time = jobj.getLong("time");
                if (lastDatahasbeenrecieved_time == -1) {
                    com.samsung.android.gearoplugin.util.Log.d(TAG, "first time connection is happening");
                    require5minCheck = true;
                } else {
                    long currenttime = System.currentTimeMillis();
                    // Example: last data at 1,000,000 ms and now 1,299,999 gives 299,999, under
                    // five minutes, so the cache is used; at 1,300,000 a fetch is required. A
                    // clock set backwards gives a negative gap and also counts as fresh.
                    if ((currenttime - lastDatahasbeenrecieved_time) < 300000) {
                        com.samsung.android.gearoplugin.util.Log.d(TAG, "value is less than 5 minutes");
                        require5minCheck = false;
                    } else {
                        require5minCheck = true;
                    }
                }
            } else {
                com.samsung.android.gearoplugin.util.Log.d(TAG, "timeInfo is null");
                // Same five-minute rule as the JSON branch, but the timestamp is read from a
                // separate encrypted preference file, with -1 when the key is absent.
                SharedPreferences smPref = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences("smart_manager_pref", Context.MODE_PRIVATE);
                long lastDatahasbeenrecieved_time = smPref.getLong("time", -1);
                if (lastDatahasbeenrecieved_time == -1) {
                    com.samsung.android.gearoplugin.util.Log.d(TAG, "first time connection is happening");
                    require5minCheck = true;
                } else {
                    long currenttime = System.currentTimeMillis();
                    if ((currenttime - lastDatahasbeenrecieved_time) < 300000) {
                        com.samsung.android.gearoplugin.util.Log.d(TAG, "value is less than 5 minutes");
                        require5minCheck = false;
                    } else {
                        require5minCheck = true;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return require5minCheck;
    }

    @Override
    public void setPresenter(SmartManager.Presenter presenter) {
        com.samsung.android.gearoplugin.util.Log.d(TAG, "Setting the Smart Manager presenter");
        mPresenter = presenter;
    }

    /**
     * Scales by densityDpi/160 as a float: 70 dp at 480 dpi gives 70 × 3.0 = 210.0. If reading the
     * display metrics throws, the result stays 0 and is still logged and returned.
     */
    public static float getDpToPixel(Context context, int dp) {
        float pixel = 0;
        try {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            pixel = dp * (metrics.densityDpi / 160f);
        } catch (Exception e) {
        }
        Log.d(TAG, "pixel = " + pixel);
        return pixel;
    }


    /**
     * Repaints all three sections from the cached "smcdata" JSON, sharing one animation decision.
     * Calling the three-second check here also moves lastRefresh forward when it allows animation.
     * With no cached data nothing is repainted.
     */
    @Override
    public void setSmartMangerCardValuesFromSP() {
        com.samsung.android.gearoplugin.util.Log.d(TAG, "setSmartMangerCardValuesFromSP");
        boolean isAnim = false;
        isAnim = checkRefreshTimeMoreThanThreeSec();
        com.samsung.android.gearoplugin.util.Log.d(TAG, "setSmartMangerCardValuesFromSP: isAnim:" + isAnim);
        String smcData = HostManagerInterface.getInstance().getSmartManagerCardInfoFromSP("smcdata");
        if (smcData != null) {
            setBatteryValuesFromSP(smcData, isAnim);
            setStorageValuesFromSP(smcData, isAnim);
            setRAMValuesFromSP(smcData, isAnim);
        } else {
            com.samsung.android.gearoplugin.util.Log.d(TAG, "smcData is null");
        }
    }

    /**
     * "battery" and "charging" are stored as strings and parsed to int, while "remtime" is a JSON
     * int. A missing key abandons the update through the caught JSONException. A non-numeric
     * string throws NumberFormatException, which this method does not catch.
     */
    public void setBatteryValuesFromSP(String SMCData, boolean isAnim) {
        com.samsung.android.gearoplugin.util.Log.d(TAG, "setBatteryValuesFromSP");
        try {
            int batteryLevel;
            int chargingMode;
            int remainingTime;
            JSONObject smcData = new JSONObject(SMCData);
            batteryLevel = Integer.parseInt(smcData.getString("battery"));
            chargingMode = Integer.parseInt(smcData.getString("charging"));
            remainingTime = smcData.getInt("remtime");

            setBatteryInformation(batteryLevel, chargingMode, remainingTime, isAnim);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads "storagetotal" first and stops without changing the view when it is zero or negative,
     * so the percentage below never divides by zero. Only after that check are used, total and
     * free parsed and turned into display value and unit strings by SmartManagerPresenter.
     */
    public void setStorageValuesFromSP(String SMCData, boolean isAnim) {
        com.samsung.android.gearoplugin.util.Log.d(TAG, "setStorageValuesFromSP");

        try {
            String usedStorageValue;
            String totalStorageValue;
            String freeStorageValue;
            String usedStorageUnit;
            String totalStorageUnit;
            String freeStorageUnit;
            Long totalStorageLong;
            Long usedStorageLong;
            Long freeStorageLong;
            int percentUsedStorage;
            JSONObject smcData = new JSONObject(SMCData);
            totalStorageLong = Long.parseLong(smcData.getString("storagetotal"));
            if (0 >= totalStorageLong) {
                com.samsung.android.gearoplugin.util.Log.d(TAG, " STORAGE_TOTAL value is less than or equal to zero");
            } else {
                com.samsung.android.gearoplugin.util.Log.d(TAG, " STORAGE_TOTAL value is fine proceeding further");
                usedStorageLong = Long.parseLong(smcData.getString("storageused"));
                totalStorageLong = Long.parseLong(smcData.getString("storagetotal"));
                freeStorageLong = Long.parseLong(smcData.getString("storagefree"));
                usedStorageValue = SmartManagerPresenter.getStorageValue(usedStorageLong);
                totalStorageValue = SmartManagerPresenter.getStorageValue(totalStorageLong);
                freeStorageValue = SmartManagerPresenter.getStorageValue(freeStorageLong);
                usedStorageUnit = SmartManagerPresenter.getStorageUnit(usedStorageLong);
                totalStorageUnit = SmartManagerPresenter.getStorageUnit(totalStorageLong);
                freeStorageUnit = SmartManagerPresenter.getStorageUnit(freeStorageLong);
                // Divides as float before multiplying and truncates on the cast: used
                // 3,000,000,000 of 4,000,000,000 gives 0.75 × 100 = 75; used 1 of 3 gives 33.
                percentUsedStorage = (int) ((float) usedStorageLong / totalStorageLong.longValue() * 100);

                setStorageInformation(usedStorageValue, usedStorageUnit, totalStorageValue, totalStorageUnit,
                        freeStorageValue, freeStorageUnit, totalStorageLong, usedStorageLong,
                        percentUsedStorage, isAnim);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * RAM figures are plain JSON ints, unlike storage. A total of zero or less leaves the RAM
     * section unchanged, which keeps the percentage below from dividing by zero.
     */
    public void setRAMValuesFromSP(String SMCData, boolean isAnim) {
        com.samsung.android.gearoplugin.util.Log.d(TAG, "setRAMValuesFromSP");

        try {
            int RamTotal;
            int RamUsed;
            int RamRemain;

            String usedRamValue;
            String totalRamValue;
            String freeRamValue;
            String usedRamUnit;
            String totalRamUnit;
            String freeRamUnit;
            int percentUsedRam;
            JSONObject smcData = new JSONObject(SMCData);
            RamTotal = smcData.getInt("ramtotal");
            RamUsed = smcData.getInt("ramused");
            RamRemain = smcData.getInt("ramfree");
            if (0 >= RamTotal) {
                com.samsung.android.gearoplugin.util.Log.d(TAG, "RAMTOTAL is less than or equal to zero");
            } else {
                com.samsung.android.gearoplugin.util.Log.d(TAG, "RAMTOTAL is fine so proceed further");
                usedRamValue = SmartManagerPresenter.getRamValue(RamUsed);
                totalRamValue = SmartManagerPresenter.getRamValue(RamTotal);

                freeRamValue = SmartManagerPresenter.getRamValue(RamRemain);
                usedRamUnit = SmartManagerPresenter.getRamUnit(RamUsed);
                totalRamUnit = SmartManagerPresenter.getRamUnit(RamTotal);
                freeRamUnit = SmartManagerPresenter.getRamUnit(RamRemain);
                // Float division then truncation: 700 used of 1,500 gives 46.67, shown as 46.
                percentUsedRam = (int) ((float) RamUsed / RamTotal * 100);

                setRAMInformation(usedRamValue, usedRamUnit, totalRamValue, totalRamUnit,
                        freeRamValue, freeRamUnit, RamTotal, RamUsed, percentUsedRam, isAnim);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the value views, hides the placeholder image and enables clicks. The click listener
     * set here is the only way onClick is reached for this section.
     */
    public void setBatteryConnectedView() {
        //setting charge view
        batteryImage.setVisibility(View.GONE);
        batteryChargePerc.setVisibility(View.VISIBLE);

        batteryDescValue.setVisibility(View.VISIBLE);
        batteryDescName.setTextColor(mContext.getResources().getColor(R.color.shortcut_icon_good_tint_color));
        batteryClick.setBackgroundResource(R.drawable.xml_listitem_selector_battery_card);
        batteryClick.setOnClickListener(this);
    }

    public void setStorageConnectedView() {
        storageImage.setVisibility(View.GONE);
        storageUsedValue.setVisibility(View.VISIBLE);
        storageTotalValue.setVisibility(View.VISIBLE);
        storageDescValue.setVisibility(View.VISIBLE);
        storageDescName.setTextColor(mContext.getResources().getColor(R.color.shortcut_icon_good_tint_color));
        storageClick.setBackgroundResource(R.drawable.xml_listitem_selector_battery_card);
        storageClick.setOnClickListener(this);
    }

    public void setRAMConnectedView() {
        ramImage.setVisibility(View.GONE);
        ramUsed.setVisibility(View.VISIBLE);
        ramTotal.setVisibility(View.VISIBLE);
        ramDescValue.setVisibility(View.VISIBLE);
        ramDescName.setTextColor(mContext.getResources().getColor(R.color.shortcut_icon_good_tint_color));
        ramClick.setBackgroundResource(R.drawable.xml_listitem_selector_battery_card);
        ramClick.setOnClickListener(this);
    }

    /**
     * Switches all three sections to the connected look; values are filled in separately by the
     * set*Information methods.
     */
    public void setConnectedView() {
        setBatteryConnectedView();
        setStorageConnectedView();
        setRAMConnectedView();
    }

    /**
     * Removes both the click listener and the selector background so the section neither reacts
     * nor highlights. The circle animates back to zero over the duration given as 1000.
     */
    public void setBatteryDisconnected() {
        //setting charge view
        batteryImage.setVisibility(View.VISIBLE);
        batteryChargePerc.setVisibility(View.GONE);

        batteryDescValue.setVisibility(View.GONE);
        batteryDescName.setTextColor(mContext.getResources().getColor(R.color.list_text_disabled));
        batteryClick.setOnClickListener(null);
        batteryClick.setBackground(null);
        mBatteryCircle.setScore(0, COLORSTATE, true, 1000);
    }

    public void setStorageDisconnected() {
        storageImage.setVisibility(View.VISIBLE);
        storageUsedValue.setVisibility(View.GONE);
        storageTotalValue.setVisibility(View.GONE);
        storageDescValue.setVisibility(View.GONE);
        storageDescName.setTextColor(mContext.getResources().getColor(R.color.list_text_disabled));
        storageClick.setOnClickListener(null);
        storageClick.setBackground(null);
        mStorageCircle.setScore(0, COLORSTATE, true, 1000);
    }

    public void setRAMDisconnectedView() {
        ramImage.setVisibility(View.VISIBLE);
        ramUsed.setVisibility(View.GONE);
        ramTotal.setVisibility(View.GONE);
        ramDescValue.setVisibility(View.GONE);
        ramDescName.setTextColor(mContext.getResources().getColor(R.color.list_text_disabled));
        ramClick.setOnClickListener(null);
        ramClick.setBackground(null);
        mRamCircle.setScore(0, COLORSTATE, true, 1000);
    }

    /**
     * Called by refreshUI for every connection type other than 2 and 4.
     */
    public void setDisconnectedView() {
        setBatteryDisconnected();
        setStorageDisconnected();
        setRAMDisconnectedView();
    }

    /**
     * Only connection types 2 and 4 count as connected. When connected, cached data younger than
     * five minutes is painted directly; otherwise a fetch starts unless the presenter reports one
     * already in progress, so repeated refreshes do not stack requests.
     */
    public void refreshUI() {
        com.samsung.android.gearoplugin.util.Log.d(TAG, " inside refreshUI()");
        int getConnectedType = mPresenter.getConnectedType();
        com.samsung.android.gearoplugin.util.Log.d(TAG, " refreshUI getConnectedType: " + getConnectedType);

        if ((getConnectedType != 2)
                && (getConnectedType != 4)) {
            com.samsung.android.gearoplugin.util.Log.d(TAG, "refresh UI NOT Connected with BT");
            setDisconnectedView();
        } else {
            com.samsung.android.gearoplugin.util.Log.d(TAG, "refresh UI Connected with BT");
            setConnectedView();

            if (!checkFiveMinElapseSinceLastDataRecieved()) {
                setSmartMangerCardValuesFromSP();
            } else {
                if (!mPresenter.isSmartManagerCardDataRequestInProgress()) {
                    // presenter.start runs on a new thread, away from the caller; the ripples
                    // below start right away while that fetch runs.
                    new Thread() {
                        public void run() {
                            com.samsung.android.gearoplugin.util.Log.d(TAG, "Refresh UI new Thread for getting the values");
                            mPresenter.start();
                        }
                    }.start();

                    com.samsung.android.gearoplugin.util.Log.d(TAG, "refreshUI - do ripple animation");
                    mBatteryCircle.doRippleAnimation(COLORSTATE, true, true);
                    mStorageCircle.doRippleAnimation(COLORSTATE, true, true);
                    mRamCircle.doRippleAnimation(COLORSTATE, true, true);
                }
            }
        }
    }

    /**
     * Repaints storage only for connection types 2 and 4; any other type resets the section to the
     * disconnected look. The used value is drawn at 19 dp and its unit at 14 dp in one
     * concatenated text.
     */
    @Override
    public void setStorageInformation(final String usedStorageValue, final String usedStorageUnit,
                                      final String totalStorageValue, final String totalStorageUnit,
                                      final String freeStorageValue, final String freeStorageUnit,
                                      final long storageTotalInt, final long storageUsedInt,
                                      final int percentUsedStorage, boolean isAnim) {
        int connectedType = mPresenter.getConnectedType();
        if (connectedType != 2 && connectedType != 4
                || connectedType == 1) {
            setStorageDisconnected();
        } else {
            com.samsung.android.gearoplugin.util.Log.d(TAG, " setStorageInformation " + "usedStorageValue: " + usedStorageValue + " usedStorageUnit: " + usedStorageUnit +
                    " totalStorageValue: " + totalStorageValue + " totalStorageUnit: " + totalStorageUnit +
                    " percentUsedStorage: " + percentUsedStorage);

            setStorageConnectedView();

            SpannableString span1 = new SpannableString(usedStorageValue);
            int len = usedStorageValue.length();
            span1.setSpan(new AbsoluteSizeSpan(19, true), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableString span2 = new SpannableString(usedStorageUnit);
            len = usedStorageUnit.length();
            span2.setSpan(new AbsoluteSizeSpan(14, true), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            CharSequence finalStorageUsedText = TextUtils.concat(span1, span2);

            // No separator is inserted between value and unit after the leading slash.
            String totalStorage = "/" + totalStorageValue + totalStorageUnit;
            storageUsedValue.setText(finalStorageUsedText);
            storageTotalValue.setText(totalStorage);

            String freeValue;
            // Compares the raw byte counts, so "no space" appears only when used equals total
            // exactly; otherwise the free amount is formatted into size_free_text.
            if (storageTotalInt == storageUsedInt) {
                com.samsung.android.gearoplugin.util.Log.d(TAG, "setStorageInformation storageTotal = storageUsed");
                freeValue = mContext.getResources().getString(R.string.no_space_available);
            } else {
                freeValue = String.format(mContext.getResources().getString(R.string.size_free_text), freeStorageValue, freeStorageUnit);
            }

            storageDescValue.setText(freeValue);
            int circleColorState;
            if (percentUsedStorage > 95) {
                circleColorState = 3;
            } else {
                circleColorState = 1;
            }
            // Uses long integer arithmetic, separate from the float percentage: used 3,000,000,000
            // of 4,000,000,000 gives 300,000,000,000 / 4,000,000,000 = 75. This divides by
            // storageTotalInt without a zero check of its own.
            mStorageCircle.setScore((int) (100 * storageUsedInt / storageTotalInt), circleColorState, isAnim, 1000);
        }
    }

    /**
     * Same connection rule as storage. A used value longer than three characters, such as "1024",
     * is drawn smaller (15 dp value, 12 dp unit) than the usual 19 and 14 dp.
     */
    @Override
    public void setRAMInformation(final String usedRamValue, final String usedRamUnit,
                                  final String totalRamValue, final String totalRamUnit,
                                  String freeRamValue, String freeRamUnit,
                                  final int ramTotalInt, final int ramUsedInt,
                                  final int percentUsedRam, boolean isAnim) {
        int connectedType = mPresenter.getConnectedType();
        if (connectedType != 2 && connectedType != 4
                || connectedType == 1) {
            setRAMDisconnectedView();
        } else {
            com.samsung.android.gearoplugin.util.Log.d(TAG, "setRAMInformation " + "usedRamValue: " + usedRamValue + " usedRamUnit: " + usedRamUnit +
                    " totalRamValue: " + totalRamValue + " totalRamUnit: " + totalRamUnit +
                    " percentUsedRam: " + percentUsedRam);

            String freeRamDesc;
            setRAMConnectedView();
            CharSequence finalStorageUsedText;
            int len;
            if (usedRamValue.length() > 3) {
                SpannableString span1agg = new SpannableString(usedRamValue);
                len = usedRamValue.length();
                span1agg.setSpan(new AbsoluteSizeSpan(15, true), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                len = usedRamUnit.length();
                SpannableString span2agg = new SpannableString(usedRamUnit);
                span2agg.setSpan(new AbsoluteSizeSpan(12, true), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                finalStorageUsedText = TextUtils.concat(span1agg, span2agg);
            } else {
                SpannableString span1 = new SpannableString(usedRamValue);
                len = usedRamValue.length();
                span1.setSpan(new AbsoluteSizeSpan(19, true), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableString span2 = new SpannableString(usedRamUnit);
                len = usedRamUnit.length();
                span2.setSpan(new AbsoluteSizeSpan(14, true), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                finalStorageUsedText = TextUtils.concat(span1, span2);
            }
            ramUsed.setText(finalStorageUsedText);
            // Exact equality of the raw totals selects the no-RAM text; otherwise the free value
            // and unit fill size_free_text.
            if (ramTotalInt == ramUsedInt) {
                com.samsung.android.gearoplugin.util.Log.d(TAG, "setRAMInformation ramTotalInt = ramUsedInt");
                freeRamDesc = mContext.getResources().getString(R.string.no_ram_available);
            } else {
                freeRamDesc = String.format(mContext.getResources().getString(R.string.size_free_text), freeRamValue, freeRamUnit);
            }

            int circleColorState;
            if (percentUsedRam > 95) {
                circleColorState = 3;
            } else {
                circleColorState = 1;
            }

            ramDescValue.setText(freeRamDesc);
            ramTotal.setText("/" + totalRamValue + totalRamUnit);

            // Guards the integer division, so a non-positive total leaves the circle as it was and
            // only logs. Example: 700 × 100 / 1,500 = 46.
            if (ramTotalInt > 0) {
                mRamCircle.setScore(ramUsedInt * 100 / ramTotalInt, circleColorState, isAnim, 1000);
            } else {
                com.samsung.android.gearoplugin.util.Log.d(TAG, "setRAMInformation has incorrect value of ramTotalInt: " + ramTotalInt);
            }
        }
    }

    /**
     * With chargingMode 0 the description depends on remainingTime: -1 shows the learning-patterns
     * text, -2 leaves the previous text unchanged, and any other value is formatted as a duration.
     * Any other chargingMode shows the charging text. Below 15% the circle uses colour state 3.
     */
    @Override
    public void setBatteryInformation(final int level, final int chargingMode, final int remainingTime, boolean isAnim) {
        int connectedType = mPresenter.getConnectedType();
        if (connectedType != 2 && connectedType != 4
                || connectedType == 1) {
            setBatteryDisconnected();
        } else {
            com.samsung.android.gearoplugin.util.Log.d(TAG, "setbatteryInformation " + "level: " + level + " chargingMode: " + chargingMode + " remainingTime: " + remainingTime);
            setBatteryConnectedView();

            SpannableString styledString = CommonUtils.getBatteryStyledString(mContext, level, R.style.batteryValue_style1, R.style.batteryPercent_style1);
            batteryChargePerc.setText(styledString);

            if (chargingMode == 0) {
                if (remainingTime == -1) {
                    batteryDescValue.setText(mContext.getResources().getString(R.string.Learning_usage_patterns));
                } else if (remainingTime != -2) {
                    setBatteryRemainingTime(remainingTime);
                }
            } else {
                String batteryView_chargingText = mContext.getResources().getString(R.string.battery_charing_text);
                batteryDescValue.setText(batteryView_chargingText);
            }
            if (level < 15) {
                mBatteryCircle.setScore(level, 3, isAnim, 1000);
            } else {
                mBatteryCircle.setScore(level, 1, isAnim, 1000);
            }
        }
    }

    /**
     * Splits minutes into days, hours and minutes: 1,565 gives 1 day and a remainder of 125, that
     * is 2 hours and 5 minutes, using the day-hour-minute format. 59 gives only minutes.
     * Formatting errors are logged and the description is left as it was.
     */
    private void setBatteryRemainingTime(int remainingTime) {
        int day = remainingTime / 1440;
        int hour = (remainingTime % 1440) / 60;
        int min = (remainingTime % 1440) % 60;

        try {
            String displayTime;
            if (day > 0) { // if day > 0 then we show minute remaining also.
                displayTime = String.format(mContext.getResources().getString(R.string.info_gear_battery_remain_time_dhm), day, hour, min);
            } else if (hour > 0) { // if hour > 0 then we show minute remaining also.
                displayTime = String.format(mContext.getResources().getString(R.string.info_gear_battery_remain_time_hm), hour, min);
            } else {
                displayTime = String.format(mContext.getResources().getString(R.string.info_gear_battery_remain_time_m), min);
            }
            batteryDescValue.setText(displayTime);
            com.samsung.android.gearoplugin.util.Log.d(TAG, "day = " + day + "hour = " + hour + " min = " + min);
        } catch (Exception e) {
            com.samsung.android.gearoplugin.util.Log.e(TAG, "Exception e = " + e);
        }
    }

    /**
     * Connection type 4 sends every section to the about-device screen. Otherwise the clicked view
     * id picks the detail screen, after two analytics events, and the intent carries from_info_tab
     * as true.
     */
    @Override
    public void onClick(View v) {
        com.samsung.android.gearoplugin.util.Log.d(TAG, " inside onClick");
        int connectedType = mPresenter.getConnectedType();
        com.samsung.android.gearoplugin.util.Log.d(TAG, " connectedType while on clicking on the battery card: " + connectedType);

        if (connectedType == 4) {
            Navigator.startSecondLvlFragment(mContext, HMAboutDeviceActivity.class);
        } else {

            switch (v.getId()) {
                case R.id.battery_clickable_layout:
                    LoggerUtil.insertLog(mContext, "M102", "BATTERY");
                    SALogUtil.insertSALog("102", 1003L, "INFO_Battery");
                    // The handler adds the extra to the intent that Navigator builds before the
                    // second-level screen opens.
                    Navigator.startSecondLvlFragment(mContext, HMSmartManagerBattery.class, new Navigator.IntentHandler() {
                        @Override
                        public void addDataToIntent(Intent intent) {
                            intent.putExtra("from_info_tab", true);
                        }
                    });

                    break;
                case R.id.storage_clickable_layout:
                    LoggerUtil.insertLog(mContext, "M102", "STORAGE");
                    SALogUtil.insertSALog("102", 1004L, "INFO_Storage");
                    Navigator.startSecondLvlFragment(mContext, HMSmartManagerStorage.class, new Navigator.IntentHandler() {
                        @Override
                        public void addDataToIntent(Intent intent) {
                            intent.putExtra("from_info_tab", true);
                        }
                    });

                    break;
                case R.id.ram_clickable_layout:
                    LoggerUtil.insertLog(mContext, "M102", "RAM");
                    SALogUtil.insertSALog("102", 1005L, "INFO_RAM");
                    Navigator.startSecondLvlFragment(mContext, HMSmartManagerRAM.class, new Navigator.IntentHandler() {
                        @Override
                        public void addDataToIntent(Intent intent) {
                            intent.putExtra("from_info_tab", true);
                        }
                    });

                    break;
                default:
                    com.samsung.android.gearoplugin.util.Log.d(TAG, "nothing matching with switch statement");
                    break;
            }
        }
    }
}
