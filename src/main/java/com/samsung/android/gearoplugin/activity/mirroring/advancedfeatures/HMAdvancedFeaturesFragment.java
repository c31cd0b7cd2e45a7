/*
 * Shows and edits the connected watch's advanced feature settings: button shortcuts, wake-up
 * options, water lock, touch sensitivity, do not disturb, theater mode, good night mode, touch
 * bezel and the safety requests entry. Data flows one way in and one way out: updateSettingValue
 * pulls an AdvancedFeatures snapshot from HostManagerInterface, setMenuVisibility hides rows whose
 * field is null, updateUI copies the values into the rows, and user actions push changes back
 * through settingSync calls. A message 9900 on the handler registered in onStart triggers that
 * refresh while the inherited FROM_WHERE flag is 1, and every switch listener syncs or logs only
 * when the flag is 0, so programmatic setChecked calls are not echoed back to the watch. The ultra
 * power saving listener, subscribed in onCreateView and dropped in onDestroy, enables or disables
 * the rows, and two dialogs share one CommonDialog field to pick a do-not-disturb end time or an
 * old-style theater mode duration.
 */
package com.samsung.android.gearoplugin.activity.mirroring.advancedfeatures;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.samsung.android.gearoplugin.ConnectionManager;
import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.ActivityStackManager;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.get_more_info.GetMoreInfoFragment;
import com.samsung.android.gearoplugin.activity.mirroring.common.HMRadioButtonListFragment;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextWithSwitchItem;
import com.samsung.android.gearoplugin.activity.setting.items.SettingSingleTextItem;
import com.samsung.android.gearoplugin.activity.setting.items.SettingSingleTextWithSwitchItem;
import com.samsung.android.gearoplugin.activity.setting.sos.HMSettingFallDetectFragment;
import com.samsung.android.gearoplugin.activity.setting.sos.HMSettingSendSOSesFragment;
import com.samsung.android.gearoplugin.activity.setting.sos.HMSettingSosFragment;
import com.samsung.android.gearoplugin.activity.setting.sos.repository.HMSettingSosRepository;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.cards.CardUtils;
import com.samsung.android.gearoplugin.cards.home.setting.SettingsCard4;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.searchable.util.SearchUtil;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.hostmanager.aidl.DoublePressItem;
import com.samsung.android.hostmanager.aidl.QuickSettingItem;
import com.samsung.android.hostmanager.provider.Settings;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.utils.SOSUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * FROM_WHERE, mSettingHandler, mCategory, initActionBar, setUpButtonListener and
 * showDuringCallToast are inherited, because this class does not declare them; FROM_WHERE is the
 * guard that tells user changes apart from refreshes.
 */
public class HMAdvancedFeaturesFragment extends AdvancedFragment implements View.OnClickListener {
    private static final String TAG = HMAdvancedFeaturesFragment.class.getSimpleName();
    /**
     * One hour in milliseconds (60 * 60 * 1000); getTime multiplies the chosen radio index by it
     * to build an end time.
     */
    private static final long TIME_ONE_HOUR = 3600000;
    /**
     * One day in milliseconds, 24 * TIME_ONE_HOUR.
     */
    private static final long ONE_DAY = 86400000;
    /**
     * Radio labels for the do-not-disturb dialog; the array index becomes the radio id and the
     * number of hours passed to getTime. From index 2 on, the label is used as a format string
     * filled with the index, so the entries at 2 and 3 share a resource but read with 2 and 3.
     */
    private static final int[] TURN_ON_NOW_SELECT_ITEM = {R.string.turn_on_now_title_dialog_radio_item_1,
        R.string.turn_on_now_title_dialog_radio_item_2,
        R.string.turn_on_now_title_dialog_radio_item_3,
        R.string.turn_on_now_title_dialog_radio_item_3
    };
    /**
     * Radio labels for the old-version theater mode dialog; from index 1 on, each label is
     * formatted with index + 1, so the four buttons show the plain first label and then 2, 3 and
     * 4. The OK handler sends the checked index plus one.
     */
    private static final int[] THEATER_MODE_SELECT_ITEM = {R.string.turn_on_now_title_dialog_radio_item_2,
        R.string.turn_on_now_title_dialog_radio_item_3,
        R.string.turn_on_now_title_dialog_radio_item_3,
        R.string.turn_on_now_title_dialog_radio_item_3
    };

    /**
     * Last snapshot read in updateSettingValue; null until the first load. Local setters
     * (turn-on-now, end time, press-and-hold index) mirror what was just synced, so the UI
     * reflects a change before the next refresh replaces the object.
     */
    private AdvancedFeatures mAdvancedFeatures;
    /**
     * Fetched together with mAdvancedFeatures on every updateSettingValue call.
     */
    private List<QuickSettingItem> mQuickSettingList;
    /**
     * Row views are looked up from the activity in onStart, so they are null before the first
     * onStart; the layout picked in onCreateView decides which of them exist.
     */
    private SettingDoubleTextItem mDoublePress;
    private SettingDoubleTextItem mPressAndHold;
    private SettingSingleTextItem mGestures;
    private SettingDoubleTextItem mSoSRequestsMode;

    private SettingSingleTextWithSwitchItem mWakeupGesture;
    private SettingSingleTextWithSwitchItem mTouchWakeUp;
    private SettingSingleTextWithSwitchItem mBezelWakeup;
    private SettingDoubleTextItem mWaterLockMode;
    private SettingDoubleTextWithSwitchItem mTouchSensitivity;
    private SettingDoubleTextWithSwitchItem mDnDMode;
    private SettingDoubleTextWithSwitchItem mTheaterMode;
    private SettingDoubleTextWithSwitchItem mGoodNightMode;
    private SettingDoubleTextWithSwitchItem mTouchBezel;
    /**
     * One dialog slot shared by showDialog and showDnDDialog; a new dialog is built only when the
     * slot is empty or not showing, and each dismiss listener empties it again.
     */
    private CommonDialog mCommonDialog;
    /**
     * Press-and-hold choice popup and its adapter; the item click listener refreshes the adapter
     * and dismisses the popup after a choice.
     */
    private PopupWindow mPopupWindow;
    private ArrayAdapter<String> mPopupWindowAdapter;
    /**
     * Recomputed at the start of each updateUI from settingSync query codes 301 and 300; they
     * choose the do-not-disturb subtext and whether turning the switch on skips the duration
     * dialog.
     */
    private boolean mIsSupportSyncDND;
    private boolean mIsSyncDNDOn;
    /**
     * Screen id handed to setUpButtonListener; stays "226" unless the launching intent carries a
     * "screenId" extra.
     */
    private String mScreenId = "226";
    /**
     * Selects which help string showToast(TOASTTYPE) displays.
     */
    private enum TOASTTYPE{
        TYPE1, TYPE2, TYPE3
    }

    /**
     * Picks the v1_0 layout when the watch reports advancedFeatures version "1.0", otherwise v1_1;
     * the ultra power saving subscription made here is paired with the unsubscribe in onDestroy.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutResId = R.layout.adfeature_setting_v1_1;
        if (getActivity() != null && isOldVersion()) {
            layoutResId = R.layout.adfeature_setting_v1_0;
        }
        // Subscribing before onStart means the callback can arrive while the row fields are still
        // null, which is why updateMenuStatus null-checks each row.
        ConnectionManager.getInstance().subscribeupslistener(mUPSEvents);
        return inflater.inflate(layoutResId, container, false);
    }

    /**
     * The menu is cleared before inflating so only the settings menu remains; it is shown only
     * because onStart calls setHasOptionsMenu with the search support flag.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        Log.i(TAG, "onCreateOptionsMenu");
        menu.clear();
        inflater.inflate(R.menu.menu_settings, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The search action opens the search screen and still falls through to the superclass for
        // default handling.
        if (item.getItemId() == R.id.action_search) {
            Navigator.startSearchActivity(requireContext());
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds the rows, wires listeners, reads launch extras, applies the power saving state,
     * schedules the highlight and registers the message handlers; it runs on each start, so views
     * and listeners are rebound every time.
     */
    @Override
    public void onStart() {
        super.onStart();
        mDoublePress = getActivity().findViewById(R.id.double_press_home_key);
        mPressAndHold = getActivity().findViewById(R.id.press_and_hold);
        mWakeupGesture = getActivity().findViewById(R.id.wake_up_gesture);
        mTouchWakeUp = getActivity().findViewById(R.id.touch_wakeup);
        mBezelWakeup = getActivity().findViewById(R.id.bezel_wakeup);
        mGestures = getActivity().findViewById(R.id.gestures);
        mWaterLockMode = getActivity().findViewById(R.id.waterlock_mode);
        mTouchSensitivity = getActivity().findViewById(R.id.touch_sensitivity);
        mDnDMode = getActivity().findViewById(R.id.do_not_disturb);
        mTheaterMode = getActivity().findViewById(R.id.theater_mode);
        mGoodNightMode = getActivity().findViewById(R.id.goodnight_mode);
        mTouchBezel = getActivity().findViewById(R.id.touch_bezel);
        mSoSRequestsMode = getActivity().findViewById(R.id.SOS_requests_mode);
        // Switch parts are made clickable on their own so they toggle without opening the detail
        // screen; in the old version the theater row has no clickable switch and the whole row
        // toggles through onClick instead.
        mDnDMode.setSwitchClickable(true);
        mGoodNightMode.setSwitchClickable(true);
        if (!isOldVersion()) {
            mTheaterMode.setSwitchClickable(true);
        }
        // Every row routes to the single onClick below, which branches on the view id.
        mDoublePress.setOnClickListener(this);
        mPressAndHold.setOnClickListener(this);
        mWakeupGesture.setOnClickListener(this);
        mTouchWakeUp.setOnClickListener(this);
        mBezelWakeup.setOnClickListener(this);
        mWaterLockMode.setOnClickListener(this);
        mTouchSensitivity.setOnClickListener(this);
        mDnDMode.setOnClickListener(this);
        mTheaterMode.setOnClickListener(this);
        mGoodNightMode.setOnClickListener(this);
        mTouchBezel.setOnClickListener(this);
        mSoSRequestsMode.setOnClickListener(this);
        mGestures.setOnClickListener(this);

        // Each step guards against a missing intent, extras bundle or value, so without a
        // "screenId" extra the default stays.
        if(getActivity() != null && getActivity().getIntent() != null &&
                getActivity().getIntent().getExtras() != null &&
                getActivity().getIntent().getExtras().getString("screenId") != null) {
            mScreenId = getActivity().getIntent().getExtras().getString("screenId");

        }
        // Runs after binding because it only touches rows that are non-null.
        updateMenuStatus();
        initActionBar(getString(R.string.advanced_title));

        setHasOptionsMenu(SearchUtil.isSearchSupport());
        // Read now because onStop removes the "open" extra; a null value makes getHighlightEffect
        // do nothing.
        final String open = getActivity().getIntent().getStringExtra("open");
        // A Handler created without a looper uses the current thread's looper, here the main
        // thread; the 500 ms delay gives the layout time before the highlight scrolls to a row.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getHighlightEffect(open);
            }
        }, 500);
        setUpButtonListener(open, mScreenId);
        // The category string is what message 9903 compares against to decide whether to close the
        // activity stack.
        addSettingHandler("advancedfeatures");
    }

    /**
     * Rows that disable themselves in onClick before opening another screen are made clickable
     * again here, when the user comes back, which blocks double launches while a screen opens.
     */
    @Override
    public void onResume() {
        super.onResume();
        setClickable(mDoublePress, true);
        setClickable(mWaterLockMode,true);
        setClickable(mDnDMode,true);
        setClickable(mTheaterMode,true);
        setClickable(mGoodNightMode,true);
        setClickable(mGestures,true);
    }

    /**
     * Re-evaluates which rows are enabled whenever the ultra power saving state changes.
     */
    private ConnectionManager.IUPSEvents mUPSEvents = new ConnectionManager.IUPSEvents() {
        @Override
        public void onStateCanged(boolean bUPSMode) {
            Log.i(TAG, "onStateCanged: bUPSMode: " + bUPSMode);
            updateMenuStatus();
        }
    };

    /**
     * Reads the "ups_status" system setting and reports true only when it parses as an integer
     * above zero: "1" gives true, "0" gives false, and null or a non-numeric value such as "on"
     * gives false.
     */
    public boolean getUPSMode() {
        Log.i(TAG, "getUPSMode");
        String UPS_STATUS_SETTINGS = null;

        // On M and later the value comes through the host manager Settings helper with the
        // application context; older releases read the platform setting with the activity's
        // resolver, or the application's when the fragment is detached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            UPS_STATUS_SETTINGS = Settings.System.getString(HostManagerApplication.getAppContext(), "ups_status", null);
        } else {
            if (getActivity() != null) {
                UPS_STATUS_SETTINGS = android.provider.Settings.System.getString(getActivity().getContentResolver(), "ups_status");
            } else {
                Log.i(TAG, "mView getViewContext is null using application context");
                UPS_STATUS_SETTINGS = android.provider.Settings.System.getString(HostManagerApplication.getAppContext().getContentResolver(), "ups_status");
            }
        }
        if (UPS_STATUS_SETTINGS != null) {
            boolean result = false;
            try {
                // Any parse failure lands in the catch and yields false instead of throwing.
                result = (Integer.parseInt(UPS_STATUS_SETTINGS) > 0);
                Log.i(TAG, "getUPSMode result : " + result);
                return (Integer.parseInt(UPS_STATUS_SETTINGS) > 0);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * With ultra power saving on, every listed row is disabled and the double-press and
     * press-and-hold subtexts turn grey; with it off they are enabled and use the primary colour.
     */
    private void updateMenuStatus() {
        boolean isUltraPowerSavingModeOn = getUPSMode();
        // Only the two rows with a value subtext get the colour change; the other rows only change
        // their enabled state.
        int subTextColor = isUltraPowerSavingModeOn ? R.color.settings_card_subtext_color : R.color.gm_color_primary;

        if (mDoublePress != null) {
            mDoublePress.setSubTextColor(getActivity().getResources().getColor(subTextColor));
            mDoublePress.setEnabled(!isUltraPowerSavingModeOn);
        }
        if (mPressAndHold != null) {
            mPressAndHold.setSubTextColor(getActivity().getResources().getColor(subTextColor));
            mPressAndHold.setEnabled(!isUltraPowerSavingModeOn);
        }
        if (mWakeupGesture != null) {
            mWakeupGesture.setEnabled(!isUltraPowerSavingModeOn);
        }
        if (mTouchWakeUp != null) {
            mTouchWakeUp.setEnabled(!isUltraPowerSavingModeOn);
        }
        if (mBezelWakeup != null) {
            mBezelWakeup.setEnabled(!isUltraPowerSavingModeOn);
        }
        if (mGestures != null) {
            mGestures.setEnabled(!isUltraPowerSavingModeOn);
        }
        if (mWaterLockMode != null) {
            mWaterLockMode.setEnabled(!isUltraPowerSavingModeOn);
        }
        if (mTouchSensitivity != null) {
            mTouchSensitivity.setEnabled(!isUltraPowerSavingModeOn);
        }
        if (mDnDMode != null) {
            mDnDMode.setEnabled(!isUltraPowerSavingModeOn);
        }
        if (mTheaterMode != null) {
            mTheaterMode.setEnabled(!isUltraPowerSavingModeOn);
        }
        if (mGoodNightMode != null) {
            mGoodNightMode.setEnabled(!isUltraPowerSavingModeOn);
        }
        if (mTouchBezel != null) {
            mTouchBezel.setEnabled(!isUltraPowerSavingModeOn);
        }
    }

    /**
     * Handles three "open" values: "theater_mode" and "touch_sensitivity" scroll to and highlight
     * their row, while "touch bezel", with a space, flashes the row's pressed state after another
     * 500 ms and removes the extra so it does not repeat. Any other value, including null, does
     * nothing.
     */
    private void getHighlightEffect(String hightLightMenu) {
        Log.d(TAG, "getHighlightEffect - " + hightLightMenu);
        if ("theater_mode".equals(hightLightMenu)) {
            HostManagerUtils.highlight(getActivity(), (NestedScrollView) getActivity().findViewById(R.id.bmanagerScrollView), mTheaterMode);
        } else if ("touch_sensitivity".equals(hightLightMenu)) {
            HostManagerUtils.highlight(getActivity(), (NestedScrollView) getActivity().findViewById(R.id.bmanagerScrollView), mTouchSensitivity);
        } else if ("touch bezel".equals(hightLightMenu)) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mTouchBezel.setPressed(true);
                    mTouchBezel.setPressed(false);
                }
            }, 500);
            // The extra is removed at once while the pressed flash is still pending, about one
            // second after onStart in total.
            getActivity().getIntent().removeExtra("open");
        }
    }

    /**
     * Registers three handlers with HostManagerInterface: one for setting refresh, call and close
     * messages, one for SOS messages and one for fall detection messages.
     */
    @Override
    protected void addSettingHandler(final String category) {
        mSettingHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // FROM_WHERE is raised to 1 only around the refresh, so switch listeners fired
                    // by setChecked inside updateUI neither sync back nor log; resetting it to 0
                    // afterwards re-arms them for user taps.
                    case 9900:
                        FROM_WHERE = 1;
                        updateSettingValue();
                        FROM_WHERE = 0;
                        break;
                    // 9902 only shows the during-call toast.
                    case 9902:
                        showDuringCallToast();
                        break;

                    // 9903 carries a "result" category; "all" or this screen's category
                    // ("advancedfeatures") makes ActivityStackManager finish activities, passing
                    // "MainInfoActivity".
                    case 9903:
                        Bundle b = msg.getData();
                        mCategory = b.getString("result");
                        if (mCategory != null && (mCategory.equals("all") || mCategory.equals(category))) {
                            ActivityStackManager.getInstance().finishAllActivity("MainInfoActivity");
                        }
                        break;
                }
            }
        };
        HostManagerInterface.getInstance().setSettingHandler(mSettingHandler);

        // Created without a looper, so it uses the main looper of onStart; the log labels name
        // message 5070 as the SOS initialize response and 5071 as the SOS request sync indication.
        Handler homeHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                Log.d(TAG, "HMAdvancedFeaturesFragment StartHandler");
                switch (msg.what) {
                    case 5070:
                        com.samsung.android.gearoplugin.util.Log.d(TAG, "HMAdvancedFeaturesFragment" + "  JSON_MESSAGE_INITIALIZE_SOS_FROM_WATCH_RES");
                        Bundle b = msg.getData();
                        // Replies to the watch with code 0 before opening the SOS contacts screen;
                        // the application context is used, so the intent carries
                        // FLAG_ACTIVITY_NEW_TASK as Android needs for starts outside an activity.
                        HMSettingSosRepository.synchronizedResponsetoWatch(HostManagerApplication.getAppContext(), HostManagerInterface.getInstance(), 0, true);
                        Navigator.startSecondLvlFragment(HostManagerApplication.getAppContext(), HMSettingSendSOSesFragment.class, new Navigator.IntentHandler() {
                            @Override
                            public void addDataToIntent(Intent intent) {
                                intent.putExtra("INITIALIZE_SOS_FROM_WATCH", true);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                        });
                        break;
                    case 5071:
                        com.samsung.android.gearoplugin.util.Log.d(TAG, "HMAdvancedFeaturesFragment" + "  JSON_MESSAGE_SOS_REQUEST_SYNC_IND");
                        // Replies with code 1, stores the watch's value as the SOS on/off state
                        // and in the database, then sends safety request 0; the local state is
                        // written before the request goes out.
                        boolean userAgreedLocationService = msg.getData().getBoolean("value");
                        HMSettingSosRepository.synchronizedResponsetoWatch(HostManagerApplication.getAppContext(), HostManagerInterface.getInstance(), 1, true);
                        SOSUtil.setSOSOnOff(HostManagerApplication.getAppContext(), userAgreedLocationService);
                        HMSettingSosRepository.saveUserAgreeLocationServiceDataBase(HostManagerApplication.getAppContext(), userAgreedLocationService);
                        HMSettingSosRepository.synchronizedSafetyRequest(HostManagerApplication.getAppContext(), HostManagerInterface.getInstance(), 0, false, true);
                        break;
                }
                super.handleMessage(msg);
            }
        };
        HostManagerInterface.getInstance().setSOSRquestUpdatedListener(homeHandler);

        // Mirrors the SOS handler with codes 2 and 3 and safety request 1; unlike the SOS branch,
        // the sync indication does not write the database.
        Handler fallDetectionHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                com.samsung.android.gearoplugin.util.Log.d(TAG, "HMAdvancedFeaturesFragment"+"  StartHandler");
                switch(msg.what){
                    case 5072:
                        com.samsung.android.gearoplugin.util.Log.d(TAG, "HMAdvancedFeaturesFragment"+" JSON_MESSAGE_INITIALIZE_FALL_DETECTION_FROM_WATCH_RES");
                        Bundle b = msg.getData();
                        HMSettingSosRepository.synchronizedResponsetoWatch(HostManagerApplication.getAppContext(), HostManagerInterface.getInstance(), 2, true);
                        // The extra flags the fall detection screen as opened from a watch
                        // request, with the same new-task flag as the SOS branch.
                        Navigator.startSecondLvlFragment(HostManagerApplication.getAppContext(), HMSettingFallDetectFragment.class, new Navigator.IntentHandler(){
                            @Override
                            public void addDataToIntent(Intent intent){
                                intent.putExtra("INITIALIZE_FALL_DETECTION_FROM_WATCH",true);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                        });
                        break;
                    case 5073:
                        Log.d(TAG, "HMAdvancedFeaturesFragment"+"  JSON_MESSAGE_FALL_DETECTION_SYNC_IND");
                        // Fall detection update/sync to mobile.
                        boolean userAgreedLocationService = msg.getData().getBoolean("value");
                        HMSettingSosRepository.synchronizedResponsetoWatch(HostManagerApplication.getAppContext(), HostManagerInterface.getInstance(), 3, true);
                        SOSUtil.setFallDetectOnOff(HostManagerApplication.getAppContext(), userAgreedLocationService);
                        HMSettingSosRepository.synchronizedSafetyRequest(HostManagerApplication.getAppContext(), HostManagerInterface.getInstance(), 1, false, true);
                        break;
                }
                super.handleMessage(msg);
            }
        };
        HostManagerInterface.getInstance().setFallDetectionUpdatedListener(fallDetectionHandler);
    }

    /**
     * Removing "open" stops the highlight from repeating on the next start; detaching the switch
     * listeners means state changes while stopped do not sync, and setSwitchOnClick reattaches
     * them on the next refresh.
     */
    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "onStop()");

        if(getActivity().getIntent().getStringExtra("open") != null){
            getActivity().getIntent().removeExtra("open");
        }
        if (mDnDMode != null) {
            mDnDMode.setSwitchCheckedChangeListener(null);
        }
        if (mGoodNightMode != null) {
            mGoodNightMode.setSwitchCheckedChangeListener(null);
        }
        if (mTheaterMode != null) { 
            // Only the new version ever attaches a theater switch listener, so only then is there
            // one to detach.
            if (!isOldVersion()) {
                mTheaterMode.setSwitchCheckedChangeListener(null);
            }
        }
    }

    /**
     * Attaches the switch listeners for do not disturb, good night mode and, in the new version,
     * theater mode. It runs at the end of every updateSettingValue, so from the second refresh on
     * the listeners are already attached while updateUI calls setChecked, and the FROM_WHERE check
     * is what keeps those calls local.
     */
    private void setSwitchOnClick() {
        // In the listener isChecked is the new state. Turning on either enables directly or opens
        // the duration dialog; turning off syncs the current state and mirrors it into the
        // snapshot before refreshing.
        mDnDMode.setSwitchCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (FROM_WHERE == 0) {
                        // Turn on directly when a duration is already set and DND sync is on, otherwise ask for one
                        if (getDuration(getActivity()) > 0 && mIsSyncDNDOn) {
                            // Enables turn-on-now on the watch and mirrors it locally, so the
                            // refresh right after shows the switch as on without waiting for the
                            // watch.
                            HostManagerInterface.getInstance()
                                    .settingSync(21, "enabled", "dndTurnOnNow", String.valueOf(true));
                            mAdvancedFeatures.setIsTurnOnNowEnabled(String.valueOf(true));
                            updateSettingValue();
                            // When a do-not-disturb schedule is also enabled, a toast explains the
                            // end time.
                            if (Boolean.parseBoolean(mAdvancedFeatures.getIsDndScheduledEnabled())) {
                                showToast(TOASTTYPE.TYPE3);
                            }
                        } else {
                            // The dialog's dismiss listener puts the switch back to the snapshot
                            // value if the user cancels.
                            showDnDDialog();
                        }
                    }
                } else {
                    if (FROM_WHERE == 0) {
                        HostManagerInterface.getInstance()
                                .settingSync(21, "enabled", "dndTurnOnNow", String.valueOf(mDnDMode.isChecked()));
                        mAdvancedFeatures.setIsTurnOnNowEnabled(String.valueOf(mDnDMode.isChecked()));

                    }
                    updateSettingValue();
                }
                if (FROM_WHERE == 0) {
                    // The label is derived from the new state: checked now means the change was
                    // "Off->On", unchecked means "On->Off".
                    SALogUtil.insertSALog("226", 2165L, "Do not disturb_Switch", !mDnDMode.isChecked() ? "On->Off" : "Off->On");
                }
            }
        });


        // User toggles sync the good night state; the refresh runs in both cases so the subtext
        // follows the switch.
        mGoodNightMode.setSwitchCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (FROM_WHERE == 0) {
                    HostManagerInterface.getInstance()
                            .settingSync(21, "goodNightMode", "advancedFeatures", String.valueOf(mGoodNightMode.isChecked()));
                    SALogUtil.insertSALog("226", 2171L, "Good night mode_Switch", !mGoodNightMode.isChecked() ? "On->Off" : "Off->On");
                }
                updateSettingValue();
            }
        });

        if (!isOldVersion()) {
            // Same pattern as good night mode; in the old version theater mode is toggled through
            // the row click instead.
            mTheaterMode.setSwitchCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (FROM_WHERE == 0) {
                        HostManagerInterface.getInstance()
                                .settingSync(21, "theaterMode", "advancedFeatures", String.valueOf(mTheaterMode.isChecked()));

                        SALogUtil.insertSALog("226", 2167L, "Theater_mode_Switch", !mTheaterMode.isChecked() ? "On->Off" : "Off->On");
                    }
                    updateSettingValue();
                }
            });
        }
    }

    /**
     * Shows the same end-time help text as TOASTTYPE.TYPE3.
     */
    private void showToast() {
        String text = getString(R.string.turn_on_now_help_text_end_time);
        SharedCommonUtils.showToast(getActivity(), text);
    }

    /**
     * Detail rows disable themselves before opening their screen so a second tap cannot start it
     * twice; toggle rows flip their check first and then sync the new value as "true" or "false"
     * under "advancedFeatures".
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.double_press_home_key) {
            v.setClickable(false);
            SALogUtil.insertSALog("226", 2155L, "Double press Home key");
            // Opens the radio list screen with id 20 and menu 9 as extras; the values are passed
            // through unchanged.
            Navigator.startActivityFromResult(getActivity(), HMRadioButtonListFragment.class, new Navigator.IntentHandler() {
                public void addDataToIntent(Intent intent) {
                    intent.putExtra("id", 20);
                    intent.putExtra("menu", 9);
                }
            });
        } else if (v.getId() == R.id.press_and_hold) {
            SALogUtil.insertSALog("226", 2314L, "PressAndHold");
            // The popup is built fresh on each tap and lists the press-and-hold options with the
            // current one checked.
            mPopupWindowAdapter = PopupWindowAdapter(v.getId());
            // Horizontal offset is 10 dp, or -10 dp for right-to-left layouts, converted to
            // pixels.
            int xOff = 10;
            if (HostManagerUtils.isRTL(getActivity())) {
                xOff = HostManagerUtils.convertDpToPx(getActivity(), -10);
            } else {
                xOff = HostManagerUtils.convertDpToPx(getActivity(), xOff);
            }
            mPopupWindow = HostManagerUtils.createPopupWindow(getActivity(), mPopupWindowAdapter, new PopupWindowItemClickListener(v.getId()));
            // A y offset of minus the row height moves the drop-down up over the row, so a 56 px
            // row opens the popup at -56, level with the row's top.
            mPopupWindow.showAsDropDown(v, xOff, -v.getHeight());

        } else if (v.getId() == R.id.wake_up_gesture) {
            // The check is flipped before reading it back, so the sync and the log both use the
            // new state.
            mWakeupGesture.setChecked(!mWakeupGesture.isChecked());
            HostManagerInterface.getInstance().settingSync(21, "wakeUpGesture", "advancedFeatures", String.valueOf(mWakeupGesture.isChecked()));
            SALogUtil.insertSALog("226", 2157L, "Wake-up gesture_Switch", mWakeupGesture.isChecked() ? "Off->On" : "On->Off");
        } else if (v.getId() == R.id.touch_wakeup) {
            mTouchWakeUp.setChecked(!mTouchWakeUp.isChecked());
            HostManagerInterface.getInstance().settingSync(21, "touchWakeUp", "advancedFeatures", String.valueOf(mTouchWakeUp.isChecked()));
            SALogUtil.insertSALog("226", 2251L, "Touch wake-up_Switch", mTouchWakeUp.isChecked() ? "Off->On" : "On->Off");
        } else if (v.getId() == R.id.bezel_wakeup) {
            mBezelWakeup.setChecked(!mBezelWakeup.isChecked());
            HostManagerInterface.getInstance().settingSync(21, "bezelWakeUp", "advancedFeatures", String.valueOf(mBezelWakeup.isChecked()));
            SALogUtil.insertSALog("226", 2159L, "Bezel wake-up_Switch", mBezelWakeup.isChecked() ? "Off->On" : "On->Off");
        } else if (v.getId() == R.id.waterlock_mode) {
            v.setClickable(false);
            SALogUtil.insertSALog("226", 2160L, "Water lock mode_Detail");
            Navigator.startActivityFromResult(getActivity(), HMWaterLockFragment.class, null);
        } else if (v.getId() == R.id.touch_sensitivity) {
            mTouchSensitivity.setChecked(!mTouchSensitivity.isChecked());
            HostManagerInterface.getInstance().settingSync(21, "touchSensitivity", "advancedFeatures", String.valueOf(mTouchSensitivity.isChecked()));
            SALogUtil.insertSALog("226", 2163L, "Touch sensitivity_Switch", mTouchSensitivity.isChecked() ? "Off->On" : "On->Off");
        } else if (v.getId() == R.id.do_not_disturb) {
            v.setClickable(false);
            SALogUtil.insertSALog("226", 2164L, "Do not disturb_Detail");
            Navigator.startActivityFromResult(getActivity(), HMDnDModeFragment.class, null);
        } else if (v.getId() == R.id.theater_mode) {
            // In the old version an unchecked row either opens the duration dialog, when the watch
            // reports a theater index, or turns on at once; a checked row turns off. The new
            // version opens the theater mode screen.
            if (isOldVersion()) {
                if (!mTheaterMode.isChecked()) {
                    if (hasTheaterModeAttribute()) {
                        showDialog();
                    } else {
                        //old version
                        mTheaterMode.setChecked(true);
                        if (FROM_WHERE == 0) {
                            HostManagerInterface.getInstance()
                                    .settingSync(21, "theaterMode", "advancedFeatures", String.valueOf(mTheaterMode.isChecked()));
                        }
                    }
                } else {
                    //old version
                    mTheaterMode.setChecked(false);
                    if (FROM_WHERE == 0) {
                        HostManagerInterface.getInstance()
                                .settingSync(21, "theaterMode", "advancedFeatures", String.valueOf(mTheaterMode.isChecked()));
                    }
                }
            } else {
                v.setClickable(false);
                SALogUtil.insertSALog("226", 2166L, "Theater mode_Detail");
                Navigator.startActivityFromResult(getActivity(), HMTheaterMode.class, null);
            }
        } else if (v.getId() == R.id.goodnight_mode) {
            v.setClickable(false);
            SALogUtil.insertSALog("226", 2170L, "Good night mode_Detail");
            Navigator.startActivityFromResult(getActivity(), HMGoodnightMode.class, null);
        } else if (v.getId() == R.id.touch_bezel) {
            mTouchBezel.setChecked(!mTouchBezel.isChecked());
            HostManagerInterface.getInstance().settingSync(21, "touchBezel", "advancedFeatures", String.valueOf(mTouchBezel.isChecked()));
        } else if (v.getId() == R.id.learn_more) {
            v.setClickable(false);
            Navigator.startActivityFromResult(getActivity(), GetMoreInfoFragment.class, new Navigator.IntentHandler() {
                public void addDataToIntent(Intent intent) {
                    intent.putExtra("open", "advanced");
                }
            });
            getActivity().overridePendingTransition(R.anim.activity_right_to_left_in,R.anim.activity_right_to_left_out);
        } else if (v.getId() == R.id.SOS_requests_mode) {
            v.setClickable(false);
            Navigator.startActivityFromResult(getActivity(), HMSettingSosFragment.class, null);
        } else if (v.getId() == R.id.gestures) {
            v.setClickable(false);
            Navigator.startActivityFromResult(getActivity(), HMGestures.class, null);
        }
    }

    /**
     * With no snapshot yet it asks the watch for a full sync (code 25) and leaves the rows as they
     * are; with one and an attached activity it runs visibility, values and listeners, in that
     * order, so listeners attach after the first values are set.
     */
    @Override
    protected void updateSettingValue() {
        mAdvancedFeatures = HostManagerInterface.getInstance().getAdvancedFeatures();
        mQuickSettingList = HostManagerInterface.getInstance().getQuickSetting();
        if (mAdvancedFeatures == null) {
            HostManagerInterface.getInstance().settingSync(25, null, null, "fullsync");
        } else if (getActivity() != null) {
            setMenuVisibility();
            updateUI();
            setSwitchOnClick();
        }
    }

    /**
     * Refreshes the DND sync flags first, since the do-not-disturb branch depends on them, then
     * updates each row only when its field is non-null. String fields go through
     * Boolean.parseBoolean, which gives true only for "true" in any case.
     */
    @Override
    protected void updateUI() {
        Log.d(TAG, "updateUI()");

        mIsSupportSyncDND = HostManagerInterface.getInstance().settingSync
                (301, null, null, "check");
        mIsSyncDNDOn = HostManagerInterface.getInstance().settingSync
                (300, null, null, "check");

        // The stored index is used directly, so it has to lie within the double-press list.
        if (mAdvancedFeatures.getDoublePressList() != null && mAdvancedFeatures.getDoublePressList().size() != 0) {
            int index = mAdvancedFeatures.getDoublePressFeaturesIndex();
            DoublePressItem item = mAdvancedFeatures.getDoublePressList().get(index);
            mDoublePress.setSubText(item.getName());
        }

        // Shows the selected press-and-hold option as the row's subtext and records it as a
        // preference detail.
        if (mAdvancedFeatures.getPressAndHold() != null) {
            if (mAdvancedFeatures.getPressAndHold().getList().size() > 0) {
                String items = mAdvancedFeatures.getPressAndHold().getList().get(mAdvancedFeatures.getPressAndHold().getSelectedIndex());
                mPressAndHold.setSubText(items);
                SALogUtil.registerPrefDetailSALog(getActivity(), "2315", mPressAndHold.getSubText());
            }
        }

        if (mAdvancedFeatures.getIsWakeupGesture() != null) {
            mWakeupGesture.setChecked(Boolean.parseBoolean(mAdvancedFeatures.getIsWakeupGesture()));
            SALogUtil.registerPrefDetailSALog(getActivity(), "2172", mWakeupGesture.isChecked()? 1L: 0L);
        }

        if (mAdvancedFeatures.isTouchWakeUp() != null) {
            mTouchWakeUp.setChecked(Boolean.parseBoolean(mAdvancedFeatures.isTouchWakeUp()));
        }

        // A missing bezel wake-up value hides the row here as well as in setMenuVisibility.
        if (mAdvancedFeatures.getIsBezelWakup() != null) {
            mBezelWakeup.setChecked(Boolean.parseBoolean(mAdvancedFeatures.getIsBezelWakup()));
            SALogUtil.registerPrefDetailSALog(getActivity(), "2173", mBezelWakeup.isChecked() ? 1L : 0L);
        } else {
            mBezelWakeup.setVisibility(View.GONE);
        }

        // Water lock has no switch here; its state is only recorded for logging.
        if (mAdvancedFeatures.isWaterLockMode() != null) {
            SALogUtil.registerPrefDetailSALog(getActivity(), "2174", Boolean.parseBoolean(mAdvancedFeatures.isWaterLockMode()) ? 1L : 0L);
        }

        if (mAdvancedFeatures.isTouchSensitivity() != null) {
            mTouchSensitivity.setChecked(Boolean.parseBoolean(mAdvancedFeatures.isTouchSensitivity()));
            SALogUtil.registerPrefDetailSALog(getActivity(), "2175", mTouchSensitivity.isChecked()? 1L: 0L);
        }

        // Both turn-on-now and schedule fields must be present before the do-not-disturb row is
        // updated.
        if (mAdvancedFeatures.getIsTurnOnNowEnabled() != null && mAdvancedFeatures.getIsDndScheduledEnabled() != null) {
            mDnDMode.setChecked(Boolean.parseBoolean(mAdvancedFeatures.getIsTurnOnNowEnabled()));
            mDnDMode.setDividerVisibility(View.VISIBLE);
            // On Q and later, with DND sync supported and on, the subtext is a plain "on" or the
            // default text; otherwise an active mode shows its end time, or hides the subtext when
            // none is set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && mIsSupportSyncDND && mIsSyncDNDOn) {
                if (mDnDMode.isChecked()) {
                    mDnDMode.setSubText(R.string.on_text);
                    // This getColor overload with a theme argument exists from API 23, which the Q
                    // check above already ensures.
                    mDnDMode.setSubTextColor(getActivity().getResources().getColor(R.color.gm_color_primary, null));
                } else {
                    mDnDMode.setSubText(R.string.dnd_subtext);
                    mDnDMode.setSubTextColor(getActivity().getResources().getColor(R.color.settings_card_subtext_color, null));
                }
            } else {
                if (mDnDMode.isChecked()) {
                    if (!TextUtils.isEmpty(mAdvancedFeatures.getEndTimeDisplay())) {
                        mDnDMode.setSubTextVisibility(View.VISIBLE);
                        mDnDMode.setSubText(mAdvancedFeatures.getEndTimeDisplay());
                        mDnDMode.setSubTextColor(getActivity().getResources().getColor(R.color.gm_color_primary));
                    } else {
                        mDnDMode.setSubTextVisibility(View.GONE);
                    }
                } else {
                    mDnDMode.setSubText(R.string.dnd_subtext);
                    mDnDMode.setSubTextColor(getActivity().getResources().getColor(R.color.settings_card_subtext_color));
                }
            }
            SALogUtil.registerPrefDetailSALog(getActivity(), "2176", mDnDMode.isChecked()?1L: 0L);
        }

        // Only the new version changes the theater subtext: the end time when one is set, plain
        // "on" otherwise, or the default text when off.
        if (mAdvancedFeatures.getIsTheaterMode() != null) {
            mTheaterMode.setChecked(Boolean.parseBoolean(mAdvancedFeatures.getIsTheaterMode()));
            if (!isOldVersion()) {
                //new version
                mTheaterMode.setDividerVisibility(View.VISIBLE);
                if (mTheaterMode.isChecked()) {
                    if (!TextUtils.isEmpty(mAdvancedFeatures.getTheaterModeEndTime())) {
                        mTheaterMode.setSubTextVisibility(View.VISIBLE);
                        mTheaterMode.setSubText(mAdvancedFeatures.getTheaterModeEndTime());
                        mTheaterMode.setSubTextColor(getActivity().getResources().getColor(R.color.gm_color_primary));
                    } else {
                        mTheaterMode.setSubText(R.string.on_text);
                        mTheaterMode.setSubTextColor(getActivity().getResources().getColor(R.color.gm_color_primary));
                    }
                } else {
                    mTheaterMode.setSubText(R.string.theater_mode_subtext);
                    mTheaterMode.setSubTextColor(getActivity().getResources().getColor(R.color.settings_card_subtext_color));
                }
            }
            SALogUtil.registerPrefDetailSALog(getActivity(), "2178", mTheaterMode.isChecked()?1L:0L);
        }

        if (mAdvancedFeatures.getIsGoodNightMode() != null) {
            mGoodNightMode.setChecked(Boolean.parseBoolean(mAdvancedFeatures.getIsGoodNightMode()));
            SALogUtil.registerPrefDetailSALog(getActivity(), "2180", mGoodNightMode.isChecked() ? 1L : 0L);
            mGoodNightMode.setDividerVisibility(View.VISIBLE);
            if (mGoodNightMode.isChecked()) {
                // Good night mode reads "until wake up detected" only when all three inherited
                // checks hold for the current device; otherwise it reads "on".
                if (isRunesToneAvailable()
                        && isTurnOnCustomizationService()
                        && isGoodnightModeTurnOnInCustomizationService(HostManagerUtils.getCurrentDeviceID(getActivity()))) {
                    mGoodNightMode.setSubText(R.string.until_wake_up_detected);
                } else {
                    mGoodNightMode.setSubText(R.string.on_text);
                }
                mGoodNightMode.setSubTextColor(getActivity().getResources().getColor(R.color.gm_color_primary));
            } else {
                mGoodNightMode.setSubText(R.string.goodnight_mode_subtext);
                mGoodNightMode.setSubTextColor(getActivity().getResources().getColor(R.color.settings_card_subtext_color));
            }
        }

        if (mAdvancedFeatures.getTouchBezel() != null) {
            mTouchBezel.setChecked(Boolean.parseBoolean(mAdvancedFeatures.getTouchBezel()));
        }

        // The safety row text changes only while the row is visible, switching to the requests
        // subtitle when the device supports fall detection.
        if (mSoSRequestsMode.getVisibility() == View.VISIBLE) {
            String subText = getContext().getResources().getString(R.string.menu_safety_sub);
            String deviceId = HostManagerUtils.getCurrentDeviceID(getActivity());
            if (SettingsCard4.isSupportFallDetectionFeature(deviceId) == true) {
                subText = getContext().getResources().getString(R.string.setting_safety_requests_subtitle);
            }
            mSoSRequestsMode.setSubText(subText);
        }

    }

    /**
     * True only when the watch reports advancedFeatures version exactly "1.0"; any other string,
     * such as "1.1", counts as new.
     */
    private boolean isOldVersion() {
        if (CardUtils.getSettingVersion("advancedFeatures").equals("1.0")) {
            return true;
        }
        return false;
    }

    /**
     * Hides rows whose field is null and sets rounded-corner codes and divider visibility so each
     * group looks continuous. Rows hidden here are never made visible again by this method, though
     * the press-and-hold row and several dividers can be.
     */
    private void setMenuVisibility() {
        Log.d(TAG, "setMenuVisibility()");
        if (mAdvancedFeatures.getDoublePressList() == null || mAdvancedFeatures.getDoublePressList().size() == 0) {
            mDoublePress.setVisibility(View.GONE);
        }

        // With press-and-hold present the double-press row gets corner code 1 and the divider
        // shows; without it the row gets code 3 alone. The codes are passed to the item view
        // unchanged.
        if(mAdvancedFeatures.getPressAndHold() != null && mAdvancedFeatures.getPressAndHold().getList().size() >0) {
            mPressAndHold.setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.press_and_hold_divider).setVisibility(View.VISIBLE);
            mDoublePress.setBackgroundWithRoundedCorner(1);
        } else {
            mPressAndHold.setVisibility(View.GONE);
            getActivity().findViewById(R.id.press_and_hold_divider).setVisibility(View.GONE);
            mDoublePress.setBackgroundWithRoundedCorner(3);
        }

        if (mAdvancedFeatures.getIsWakeupGesture() == null) {
            mWakeupGesture.setVisibility(View.GONE);
            getActivity().findViewById(R.id.wake_up_gesture_divider).setVisibility(View.GONE);
        }

        if (mAdvancedFeatures.isTouchWakeUp() == null) {
            mTouchWakeUp.setVisibility(View.GONE);
        }

        if (mAdvancedFeatures.getIsBezelWakup() == null) {
            mBezelWakeup.setVisibility(View.GONE);
            getActivity().findViewById(R.id.bezel_wakeup_divider).setVisibility(View.GONE);
        }

        // Corner and divider of touch wake-up depend on its neighbours: for example, with no
        // wake-up gesture but a bezel wake-up value it gets code 1 and keeps its divider.
        if (mAdvancedFeatures.getIsWakeupGesture() == null && mAdvancedFeatures.getIsBezelWakup() != null) {
            mTouchWakeUp.setBackgroundWithRoundedCorner(1);
            getActivity().findViewById(R.id.touch_wakeup_divider).setVisibility(View.VISIBLE);
        } else if (mAdvancedFeatures.getIsWakeupGesture() != null && mAdvancedFeatures.getIsBezelWakup() != null) {
            mTouchWakeUp.setBackgroundWithRoundedCorner(0);
            getActivity().findViewById(R.id.touch_wakeup_divider).setVisibility(View.VISIBLE);
        } else if (mAdvancedFeatures.getIsWakeupGesture() != null && mAdvancedFeatures.getIsBezelWakup() == null) {
            mTouchWakeUp.setBackgroundWithRoundedCorner(2);
            getActivity().findViewById(R.id.touch_wakeup_divider).setVisibility(View.GONE);
        }

        if (mAdvancedFeatures.getIsWakeupGesture() == null && mAdvancedFeatures.isTouchWakeUp() == null) {
            mBezelWakeup.setBackgroundWithRoundedCorner(3);
        } else {
            mBezelWakeup.setBackgroundWithRoundedCorner(2);
        }

        if (mAdvancedFeatures.isTouchWakeUp() == null && mAdvancedFeatures.getIsBezelWakup() == null) {
            mWakeupGesture.setBackgroundWithRoundedCorner(3);
            getActivity().findViewById(R.id.wake_up_gesture_divider).setVisibility(View.GONE);
        }

        if (mAdvancedFeatures.isTouchWakeUp() == null && mAdvancedFeatures.getIsWakeupGesture() == null && mAdvancedFeatures.getIsBezelWakup() == null) {
            getActivity().findViewById(R.id.bezel_wakeup_divider).setVisibility(View.GONE);
        } else {
            getActivity().findViewById(R.id.bezel_wakeup_divider).setVisibility(View.VISIBLE);
        }

        // When touch wake-up is the only wake-up row, this later check overrides the earlier
        // branches with code 3 and removes its divider.
        if (mAdvancedFeatures.isTouchWakeUp() != null && mAdvancedFeatures.getIsWakeupGesture() == null && mAdvancedFeatures.getIsBezelWakup() == null) {
            mTouchWakeUp.setBackgroundWithRoundedCorner(3);
            getActivity().findViewById(R.id.touch_wakeup_divider).setVisibility(View.GONE);
        }

        if (mAdvancedFeatures.isWaterLockMode() == null) {
            mWaterLockMode.setVisibility(View.GONE);
            getActivity().findViewById(R.id.waterlock_mode_divider).setVisibility(View.GONE);
            mTouchSensitivity.setBackgroundWithRoundedCorner(3);
        }

        if (mAdvancedFeatures.isTouchSensitivity() == null) {
            mTouchSensitivity.setVisibility(View.GONE);
        }

        if (mAdvancedFeatures.getIsTurnOnNowEnabled() == null && mAdvancedFeatures.getIsDndScheduledEnabled() == null) {
            mDnDMode.setVisibility(View.GONE);
            getActivity().findViewById(R.id.do_not_disturb_divider).setVisibility(View.GONE);
        }

        if (mAdvancedFeatures.getIsTheaterMode() == null) {
            mTheaterMode.setVisibility(View.GONE);
            getActivity().findViewById(R.id.theater_mode_divider).setVisibility(View.GONE);
        }

        if (mAdvancedFeatures.getIsGoodNightMode() == null) {
            mGoodNightMode.setVisibility(View.GONE);
            getActivity().findViewById(R.id.goodnight_mode_divider).setVisibility(View.GONE);
        }

        // The version decides which divider closes the do-not-disturb, theater and good night
        // group: the good night divider in "1.0", the theater divider otherwise; it is hidden when
        // all three fields are null.
        if (CardUtils.getSettingVersion("advancedFeatures").equals("1.0")) {
            if (mAdvancedFeatures.getIsTurnOnNowEnabled() == null && mAdvancedFeatures.getIsTheaterMode() == null &&
                    mAdvancedFeatures.getIsGoodNightMode() == null) {
                getActivity().findViewById(R.id.goodnight_mode_divider).setVisibility(View.GONE);
            } else {
                getActivity().findViewById(R.id.goodnight_mode_divider).setVisibility(View.VISIBLE);
            }

        } else {
            if (mAdvancedFeatures.getIsTurnOnNowEnabled() == null && mAdvancedFeatures.getIsTheaterMode() == null &&
                    mAdvancedFeatures.getIsGoodNightMode() == null) {
                getActivity().findViewById(R.id.theater_mode_divider).setVisibility(View.GONE);
            } else {
                getActivity().findViewById(R.id.theater_mode_divider).setVisibility(View.VISIBLE);
            }
        }


        if (mAdvancedFeatures.getTouchBezel() == null) {
            mTouchBezel.setVisibility(View.GONE);
            getActivity().findViewById(R.id.touch_bezel_divider).setVisibility(View.GONE);
        }

        if (mAdvancedFeatures.getSmartGestureEasyMute() == null && mAdvancedFeatures.getSmartGesturePhone() == null &&
                mAdvancedFeatures.getSmartGestureCamera() == null) {
            getActivity().findViewById(R.id.gestures_divider).setVisibility(View.GONE);
            mGestures.setVisibility(View.GONE);
        } else {
            getActivity().findViewById(R.id.gestures_divider).setVisibility(View.GONE);
            mGestures.setVisibility(View.GONE);
        }
    }


    /**
     * Pairs with the subscription in onCreateView so the listener does not outlive the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ConnectionManager.getInstance().unsubscribeupslistener(mUPSEvents);
    }

    /**
     * Builds the old-version theater duration dialog only when no dialog is showing; the message
     * omits the speaker lines when the device lacks the "speaker" feature.
     */
    private void showDialog() {

        if (mCommonDialog == null || !mCommonDialog.isShowing()) {
            mCommonDialog = new CommonDialog(getActivity(), 1, 11, 3);
            mCommonDialog.createDialog();
            mCommonDialog.setTitle(getString(R.string.theater_mode_title_text));
            StringBuilder strBuilder = new StringBuilder();
            if(Utilities.isSupportFeatureWearable(HostManagerUtils.getCurrentDeviceID(getActivity()), "speaker") == true) {
                strBuilder.append(getString(R.string.theater_mode_description_text_1));
                strBuilder.append("\n");
                strBuilder.append(getString(R.string.theater_mode_description_text_2));
                strBuilder.append("\n");
                strBuilder.append(getString(R.string.theater_mode_description_text_3));
            } else {
                strBuilder.append(getString(R.string.theater_mode_description_nospeaker_text_1));
                strBuilder.append("\n");
                strBuilder.append(getString(R.string.theater_mode_description_text_3));
            }
            mCommonDialog.setMessage(strBuilder.toString());
            // Each radio id is its array index and the first starts checked; margins are 24 dp at
            // the sides and 8 dp between rows, widening to 16 dp above the first and below the
            // last.
            for (int i = 0; i < THEATER_MODE_SELECT_ITEM.length; i++) {
                RadioButton radioButton = (RadioButton) getActivity().getLayoutInflater()
                        .inflate(R.layout.custom_radiobutton, null);
                String text = i >= 1? String.format(getString(THEATER_MODE_SELECT_ITEM[i]), (i + 1)) : getString(THEATER_MODE_SELECT_ITEM[i]);
                radioButton.setId(i);
                if (i == 0) {
                    radioButton.setChecked(true);
                }
                radioButton.setText(text);
                radioButton.setTextColor(getResources().getColor(R.color.daynight_dark_theme_text_color));

                if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    radioButton.setGravity(Gravity.RIGHT);
                }
                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(HostManagerUtils.convertDpToPx(getActivity(), 24)
                        , HostManagerUtils.convertDpToPx(getActivity(), (i == 0 ? 16 : 8))
                        , HostManagerUtils.convertDpToPx(getActivity(), 24)
                        , HostManagerUtils.convertDpToPx(getActivity(), (i == THEATER_MODE_SELECT_ITEM.length - 1 ? 16 : 8)));
                radioButton.setLayoutParams(layoutParams);
                radioButton.setHighlightColor(getResources().getColor(R.color.card_daynight_dark_ripple_effect));
                mCommonDialog.addRadioBtn(radioButton);
            }

            mCommonDialog.setCancelable(true);
            // Back dismisses the dialog but returns false, so the key event still reaches default
            // handling.
            mCommonDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        mCommonDialog.dismiss();
                    }
                    return false;
                }
            });

            mCommonDialog.setOkBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // OK turns the switch on first; the watch is told only for user actions where
                    // a theater index exists, e.g. the third button (id 2) sends code 27 and then
                    // index "3".
                    mTheaterMode.setChecked(true);
                    if (FROM_WHERE == 0) {
                        if (hasTheaterModeAttribute()) {
                            int selectRadio = mCommonDialog.getRadioGroup().getCheckedRadioButtonId();
                            if (selectRadio != -1) {
                                HostManagerInterface.getInstance()
                                        .settingSync(27, "theaterMode", "advancedFeatures", String.valueOf(true));
                                HostManagerInterface.getInstance()
                                        .settingSyncWithAttribute(24, "theaterMode", "advancedFeatures",
                                                "index", String.valueOf(selectRadio + 1));
                            }
                        }
                    }
                    mCommonDialog.dismiss();
                }
            });
            mCommonDialog.setCancelBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SALogUtil.insertSALog("232", 2187L, "Popup_cancel");
                    mCommonDialog.dismiss();
                }
            });
            // Emptying the shared field lets the next call build a new dialog.
            mCommonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mCommonDialog = null;
                }
            });
        }
    }

    /**
     * False when no snapshot has loaded yet; otherwise true unless the snapshot's theater index is
     * -1.
     */
    private boolean hasTheaterModeAttribute() {
        if (mAdvancedFeatures != null) {
            return mAdvancedFeatures.getTheaterModeIndex() != -1;
        }
        return false;
    }

    /**
     * Builds the do-not-disturb duration dialog; option 0 turns the mode on with no end time, and
     * options 1 to 3 also send an end time that many hours ahead.
     */
    private void showDnDDialog() {

        if (mCommonDialog == null || !mCommonDialog.isShowing()) {
            mCommonDialog = new CommonDialog(getActivity(), 1, 11, 3);
            mCommonDialog.createDialog();
            mCommonDialog.setTitle(getString(R.string.do_not_disturb_title_text));
            mCommonDialog.setMessage(getString(R.string.turn_on_now_dialog_message));
            for (int i = 0; i < TURN_ON_NOW_SELECT_ITEM.length; i++) {
                RadioButton radioButton = (RadioButton) getActivity().getLayoutInflater().inflate(R.layout.custom_radiobutton, null);
                String text = i > 1 ? String.format(getString(TURN_ON_NOW_SELECT_ITEM[i]), (i)) : getString(TURN_ON_NOW_SELECT_ITEM[i]);
                radioButton.setId(i);
                if (i == 0) {
                    radioButton.setChecked(true);
                }
                radioButton.setText(text);
                radioButton.setTextColor(getResources().getColor(R.color.daynight_dark_theme_text_color));
                if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    radioButton.setGravity(Gravity.RIGHT);
                }
                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(HostManagerUtils.convertDpToPx(getActivity(), 24)
                        , HostManagerUtils.convertDpToPx(getActivity(), (i == 0 ? 16 : 8))
                        , HostManagerUtils.convertDpToPx(getActivity(), 24)
                        , HostManagerUtils.convertDpToPx(getActivity(), (i == TURN_ON_NOW_SELECT_ITEM.length - 1 ? 16 : 8)));
                radioButton.setLayoutParams(layoutParams);
                radioButton.setHighlightColor(getResources().getColor(R.color.card_daynight_dark_ripple_effect));
                mCommonDialog.addRadioBtn(radioButton);
            }

            mCommonDialog.setCancelable(true);
            mCommonDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        mCommonDialog.dismiss();
                    }
                    return false;
                }
            });

            mCommonDialog.setOkBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With option 2 at 21:30, getTime returns "23:30", which is synced as the end
                    // time before the enable; option 0 skips the end time.
                    int select = mCommonDialog.getRadioGroup().getCheckedRadioButtonId();
                    Log.d(TAG, "onClick : " + select);
                    String time = getTime(select);
                    if (select != -1) {
                        if (select != 0) {
                            HostManagerInterface.getInstance()
                                    .settingSync(21, "endTime", "dndTurnOnNow", time);
                            mAdvancedFeatures.setEndTime(time);
                        }
                        HostManagerInterface.getInstance()
                                .settingSync(21, "enabled", "dndTurnOnNow", String.valueOf(true));
                        mAdvancedFeatures.setIsTurnOnNowEnabled(String.valueOf(true));
                        // The log value is one-based: the first option logs "1".
                        SALogUtil.insertSALog("226", 2188L, "Popup_OK", String.valueOf(select + 1));
                        // Refreshing after the local updates shows the new end time and state at
                        // once.
                        updateSettingValue();
                        if (Boolean.parseBoolean(mAdvancedFeatures.getIsDndScheduledEnabled())) {
                            showToast(TOASTTYPE.TYPE3);
                        }
                    }
                    mCommonDialog.dismiss();
                }
            });
            mCommonDialog.setCancelBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SALogUtil.insertSALog("226", 2187L, "Popup_cancel");
                    mCommonDialog.dismiss();
                }
            });
            mCommonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // If the user cancelled, the snapshot still says off, so the switch, turned on
                    // by the tap, is set back to match it.
                    if (Boolean.valueOf(mAdvancedFeatures.getIsTurnOnNowEnabled()) != mDnDMode.isChecked()) {
                        mDnDMode.setChecked(Boolean.valueOf(mAdvancedFeatures.getIsTurnOnNowEnabled()));
                    }
                    mCommonDialog = null;
                }
            });
        }
    }

    /**
     * Each toast type maps to one help string, shown through the shared toast helper.
     */
    private void showToast(TOASTTYPE type) {
        String text;
        if (type == TOASTTYPE.TYPE1) {
            text = getString(R.string.turn_on_as_scheduled_text_start_time);
        } else if (type == TOASTTYPE.TYPE2) {
            text = getString(R.string.turn_on_as_scheduled_help_text_end_time);
        } else if (type == TOASTTYPE.TYPE3) {
            text = getString(R.string.turn_on_now_help_text_end_time);
        } else {
            text = null;
        }
        SharedCommonUtils.showToast(getActivity(), text);
    }

    // End time "select" hours from now as HH:mm, empty for index 0
    private String getTime(int select) {
        // The hour count is added to the current time and formatted in the default time zone,
        // wrapping past midnight: 23:10 plus 2 hours gives "01:10".
        long timeMillis = select * TIME_ONE_HOUR;
        String time = "";
        if (select != 0) {
            timeMillis += System.currentTimeMillis();
            Date date = new Date(timeMillis);
            SimpleDateFormat ft = new SimpleDateFormat("HH:mm");
            time = ft.format(date);
        }
        return time;
    }

    /**
     * Remembers which row opened the popup; a press-and-hold pick sends the zero-based position as
     * "index" (unlike the theater dialog's one-based value), stores it in the snapshot and shows
     * it as the subtext.
     */
    private class PopupWindowItemClickListener implements AdapterView.OnItemClickListener {

        private int mResId;


        public PopupWindowItemClickListener(int resId) {
            mResId = resId;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            int newIndex = position;
            Log.d(TAG, "newIndex :" + newIndex);
            if (mResId == R.id.press_and_hold) {
                HostManagerInterface.getInstance().settingSyncWithAttribute
                        (24, "pressAndHold", "advancedFeatures", "index", String.valueOf(newIndex));
                mAdvancedFeatures.getPressAndHold().setSelectedIndex(newIndex);
                mPressAndHold.setSubText(mAdvancedFeatures.getPressAndHold().getList().get(newIndex));
            }

            // notifyDataSetChanged redraws the rows so the check moves to the new choice before
            // the popup closes.
            if (mPopupWindowAdapter != null) {
                mPopupWindowAdapter.notifyDataSetChanged();
            }
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
            }
        }
    }

    /**
     * Lists the press-and-hold options for that row id; any other id yields an empty list. The
     * adapter shows the item and its check mark from the snapshot's selected index.
     */
    private ArrayAdapter<String> PopupWindowAdapter(final int resId) {
        ArrayList<String> list = new ArrayList<>();
        if (resId == R.id.press_and_hold) {
            list = mAdvancedFeatures.getPressAndHold().getList();
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, list) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // A new row view is inflated on every getView call, so the selected styling never
                // carries over between positions.
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.drop_down_list_item, null);
                TextView textView = view.findViewById(R.id.title);
                ImageView imageView = view.findViewById(R.id.check_image);

                textView.setText(this.getItem(position));


                // The selected index is read from the snapshot on each draw, so after the click
                // listener updates it the check mark follows; for other ids position 0 is treated
                // as selected.
                int selectedIndex = 0;
                if(resId == R.id.press_and_hold) {
                    selectedIndex = mAdvancedFeatures.getPressAndHold().getSelectedIndex();
                }

                if (position == selectedIndex) {
                    textView.setTextColor(getResources().getColor(R.color.popup_selected_text_color));
                    textView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    textView.setTextColor(getResources().getColor(R.color.popup_unselected_text_color));
                    textView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
                    imageView.setVisibility(View.INVISIBLE);
                }
                return view;
            }
        };

        return adapter;
    }

    /** The phone's do-not-disturb duration in minutes (zen_duration); 0 when none is set. */
    private int getDuration(Context context) {
        // Reads the secure "zen_duration" setting; null or empty becomes 0, "60" becomes 60, and a
        // positive value lets the switch turn on without the dialog when DND sync is on. A
        // non-numeric value makes parseInt throw NumberFormatException.
        String duration = android.provider.Settings.Secure.getString(context.getContentResolver(), "zen_duration");
        if (TextUtils.isEmpty(duration)) {
            duration = String.valueOf(0);
        }
        return Integer.parseInt(duration);
    }
}
