/*
 * Shows and edits display settings for the current wearable: brightness, auto low brightness,
 * charging info, screen timeout, last app and background style. onStart looks up the rows in the
 * activity's views and registers a main-looper handler with HostManagerInterface.
 * updateSettingValue takes a DisplaySetting snapshot, hides rows whose values are null, fills in
 * the rest and attaches the switch listeners. User changes are sent out through settingSync and
 * logged with SALogUtil, and the list-style rows open their own screens. The handler reacts to
 * sync and refresh messages, and FROM_WHERE stops a handler-driven refresh from sending values
 * back out.
 */
package com.samsung.android.gearoplugin.activity.mirroring.displaysetting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SeslSeekBar;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.ActivityStackManager;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.mirroring.advancedfeatures.HMWaterLockFragment;
import com.samsung.android.gearoplugin.activity.mirroring.common.HMRadioButtonListFragment;
import com.samsung.android.gearoplugin.activity.setting.items.HintButtonInfo;
import com.samsung.android.gearoplugin.activity.setting.items.HintView;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextWithSwitchItem;
import com.samsung.android.gearoplugin.activity.setting.items.SettingSingleTextItem;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.searchable.util.SearchUtil;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.gearoplugin.watchface.view.WfWatchfacesSettingsFragment;
import com.samsung.android.hostmanager.aidl.DisplaySetting;

import java.util.ArrayList;

public class HMDisplaySettingFragment extends DisplayFragment
        implements View.OnClickListener {
    private static final String TAG = HMDisplaySettingFragment.class.getSimpleName();

    /**
     * Snapshot from HostManagerInterface; it stays null until updateSettingValue runs, and the
     * switch listeners write into it directly.
     */
    private DisplaySetting mDisplaySetting = null;
    private HintView mHintView;

    private SettingDoubleTextWithSwitchItem mAutoLowBrightness;
    private SeslSeekBar mBrightnessSeekbar = null;
    private SettingDoubleTextItem mScreenTimeOut;
    private SettingDoubleTextItem mShowLastApp;
    private SettingDoubleTextWithSwitchItem mShowChargingInfo;
    private SettingSingleTextItem mBackgroundStyle;

    /**
     * Called to have the fragment instantiate its user interface view.
     * This will be called between {@link #onCreate(Bundle)} and
     * {@link #onActivityCreated(Bundle)}.
     * @param inflater The LayoutInflater object that can be used to inflate
     * any views in the fragment,
     * @param container If non-null, this is the parent view that the fragment's
     * UI should be attached to.  The fragment should not add the view itself,
     * but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     * from a previous saved state as given here.
     * @return Return the View for the fragment's UI, or null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.display_setting, container, false);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        Log.i(TAG, "onCreateOptionsMenu");
        // Clearing first means the menu_settings items replace anything already in the menu
        // instead of being added after it.
        menu.clear();
        inflater.inflate(R.menu.menu_settings, menu);
    }

    /**
     * This hook is called whenever an item in your options menu is selected.
     * You can use this method to handle menu items that responded to the shortcut key.
     * Return false to allow normal menu processing to proceed, true to consume it here.
     *
     * @param item The menu item that was selected.
     * @return boolean Return false to allow normal menu processing to proceed,
     * true to consume it here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            Navigator.startSearchActivity(requireContext());
        }
        // The search item starts its activity but is not consumed here; the result still comes
        // from the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called when the Fragment is visible to the user.
     * This is generally tied to {@link Activity#onStart() Activity.onStart}
     * of the containing Activity's lifecycle.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Views are looked up on the activity rather than on the view returned from onCreateView,
        // so the layout must already be attached when onStart runs.
        mBrightnessSeekbar = (SeslSeekBar) getActivity().findViewById(R.id.brightness_seekbar);
        mBrightnessSeekbar.setOnSeekBarChangeListener(new SeslSeekBar.OnSeekBarChangeListener() {
            /**
             * Notification that the user has finished a touch gesture.
             *
             * @param seekBar The SeekBar in which the touch gesture began
             */
            @Override
            public void onStopTrackingTouch(SeslSeekBar seekBar) {
                // Progress maps to a 1-based level by whole thousands. For example, progress 3500
                // gives 3500 / 1000 + 1 = 4, and any progress from 3000 to 3999 also sends "4".
                HostManagerInterface.getInstance().
                        settingSync(11, "brightness", "displaySetting"
                                , String.valueOf(seekBar.getProgress() / 1000 + 1));
                SALogUtil.insertSALog("221", 2141L, "Brightness");
            }

            @Override
            public void onProgressChanged(SeslSeekBar seekBar, int progress, boolean fromUser) {}
            /**
             * Notification that the user has started a touch gesture.
             *
             * @param seekBar The SeekBar in which the touch gesture began
             */
            @Override
            public void onStartTrackingTouch(SeslSeekBar seekBar) {}
        });

        // The switch rows get this fragment as their click listener. Their own switch listeners
        // are attached later, in setSwitchOnClick.
        mAutoLowBrightness = (SettingDoubleTextWithSwitchItem) getActivity().findViewById(R.id.auto_low_brightness);
        mAutoLowBrightness.setOnClickListener(this);
        mAutoLowBrightness.setSwitchClickable(true);

        mShowChargingInfo = (SettingDoubleTextWithSwitchItem) getActivity().findViewById(R.id.show_charging_info);
        mShowChargingInfo.setOnClickListener(this);
        mShowChargingInfo.setSwitchClickable(true);

        mScreenTimeOut = (SettingDoubleTextItem) getActivity().findViewById(R.id.screen_timeout);
        mScreenTimeOut.setOnClickListener(this);
        mShowLastApp = (SettingDoubleTextItem) getActivity().findViewById(R.id.show_last_app);
        mShowLastApp.setOnClickListener(this);
        mBackgroundStyle = (SettingSingleTextItem) getActivity().findViewById(R.id.background_style);
        mHintView = (HintView) getActivity().findViewById(R.id.hint_view);
        mBackgroundStyle.setOnClickListener(this);

        // The seekbar borrows the label text so accessibility services announce it by that label.
        mBrightnessSeekbar.setContentDescription(((TextView) getActivity().findViewById(R.id.brightness_text)).getText());

        initActionBar(this.getString(R.string.display_menu_title));
        // The search menu is only created when SearchUtil reports that search is supported.
        setHasOptionsMenu(SearchUtil.isSearchSupport());

        // Passing "display" means a 9903 message whose category is "all" or "display" closes the
        // activity stack.
        setUpButtonListener("221");
        addSettingHandler("display");
        setHintView();
    }

    public void setHintView() {
        // The order of the hint buttons follows the order of the adds: the always-on link, when
        // present, comes before the water lock link.
        ArrayList<HintButtonInfo> items = new ArrayList<>();

        if (getActivity() != null) {
            // This check runs before isNewWatchfaceSupport is read, and the flag decides whether
            // the always-on link is offered. Without an activity the whole block is skipped.
            WatchfaceUtils.checkTizenOSAboveFiveDotFive(getActivity());
            if (WatchfaceUtils.isNewWatchfaceSupport) {
                items.add(new HintButtonInfo(getString(R.string.watch_always_on),
                        WfWatchfacesSettingsFragment.class, "221",  1128L,
                        "RelativeLink_Display_to_WatchAlwaysOn",
                        new Navigator.IntentHandler() {
                            @Override
                            public void addDataToIntent(Intent intent) {
                                // The "open" extra tells the target screen which entry to open,
                                // here the always-on entry.
                                intent.putExtra("open", "watch_always_on");
                            }
                        }));
            }
        }
        // The water lock link is added unconditionally, so the hint view always has at least one
        // button.
        items.add(new HintButtonInfo(getString(R.string.water_lock_mode_title_text),
                HMWaterLockFragment.class, "221", 1122L,
                "RelativeLink_Display_to_WaterLockMode",
                new Navigator.IntentHandler() {
                    @Override
                    public void addDataToIntent(Intent intent) {
                        intent.putExtra("open", "waterlock_mode");
                    }
                }));
        mHintView.setButtons(items);
    }

    /**
     * Called to do initial creation of a fragment.
     *
     * @param savedInstanceState If the fragment is being re-created from
     *                           a previous saved state, this is the state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Called when the fragment is no longer in use.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called when the fragment is visible to the user and actively running. This is generally
     * tied to {@link Activity#onResume() Activity.onResume} of the containing
     * Activity's lifecycle.
     */
    @Override
    public void onResume() {
        super.onResume();
        // onClick makes each tapped row unclickable to block repeat taps while another screen
        // opens. These calls make the three navigation rows tappable again when the user comes
        // back.
        setClickable(mScreenTimeOut, true);
        setClickable(mShowLastApp, true);
        setClickable(mBackgroundStyle, true);
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        // Disabled first so a quick second tap cannot start two screens. The switch branches below
        // turn clicking back on at once because they do not navigate.
        v.setClickable(false);
        if (v.getId() == R.id.auto_low_brightness) {
            v.setClickable(true);
            // Tapping anywhere on the row flips the switch, which goes through the same
            // checked-change listener as tapping the switch itself.
            mAutoLowBrightness.setChecked(!mAutoLowBrightness.isChecked());
        } else if (v.getId() == R.id.screen_timeout) {
            SALogUtil.insertSALog("221", 2144L, "Screen timeout");
            Navigator.startActivityFromResult(getActivity(),
                    HMRadioButtonListFragment.class, new Navigator.IntentHandler() {
                        @Override
                        public void addDataToIntent(Intent intent) {
                            intent.putExtra("id", 10);//FROM_DISPLAY_FRAGMENT
                            intent.putExtra("menu", 6);//MENU_SCREEN_TIMEOUT
                        }
                    });
        } else if (v.getId() == R.id.show_last_app) {
            SALogUtil.insertSALog("221", 2145L, "Show last app");
            Navigator.startActivityFromResult(getActivity(),
                    HMRadioButtonListFragment.class, new Navigator.IntentHandler() {
                        @Override
                        public void addDataToIntent(Intent intent) {
                            intent.putExtra("id", 10);//FROM_DISPLAY_FRAGMENT
                            intent.putExtra("menu", 7);//MENU_LAST_APP
                        }
                    });
        } else if (v.getId() == R.id.background_style) {
            // Only wearables with the resource feature need the resource check. Any other wearable
            // opens the background style screen right away.
            if (Utilities.isSupportFeatureWearable(HostManagerUtils.getCurrentDeviceID(getActivity()),
                    "support.setting.resource.ft")) {
                if (!isResourceExisted()) {
                    // When resources are missing, the screen is opened later by the handler's 9909
                    // case. The progress dialog and the timeout cover the wait for the command 113
                    // sync.
                    startWaitingProgress();
                    startTimeoutHandler();
                    HostManagerInterface.getInstance().
                            settingSync(113, null, null, "fullsync");
                } else {
                    SALogUtil.insertSALog("221", 2146L, "Background style");
                    Navigator.startActivityFromResult(getActivity(), HMBackgroundStyleFragment.class, null);
                }
            } else {
                SALogUtil.insertSALog("221", 2146L, "Background style");
                Navigator.startActivityFromResult(getActivity(), HMBackgroundStyleFragment.class, null);
            }
        } else if (v.getId() == R.id.show_charging_info) {
            v.setClickable(true);
            mShowChargingInfo.setChecked(!mShowChargingInfo.isChecked());
        }
    }

    @Override
    protected void updateSettingValue() {
        // The snapshot is fetched again on every call, so each refresh reflects what
        // HostManagerInterface currently holds.
        mDisplaySetting = HostManagerInterface.getInstance().getDisplaySetting();
        // If there is a snapshot but no activity, nothing happens, because the steps below look up
        // views through getActivity().
        if (mDisplaySetting != null && getActivity() != null) {
            setMenuVisibility();
            updateUI();
            setSwitchOnClick();
        } else if (mDisplaySetting == null) {
            // With no snapshot yet, the fragment asks for a full sync with command 15 instead of
            // drawing anything.
            HostManagerInterface.getInstance().
                    settingSync(15, null, null, "fullsync");
        }
    }

    /**
     * Register check change listener to all switch button
     */
    private void setSwitchOnClick() {
        // The listeners are attached again on every refresh, replacing the previous ones. They
        // read the row's checked state rather than the isChecked argument.
        mAutoLowBrightness.setSwitchCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            /**
             * Called when the checked state of a compound button has changed.
             *
             * @param buttonView The compound button view whose state has changed.
             * @param isChecked  The new checked state of buttonView.
             */
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The local snapshot is updated first, so the updateSettingValue call at the end
                // of this listener redraws from the new value.
                mDisplaySetting.setIsAutoLowBrightness(String.valueOf(mAutoLowBrightness.isChecked()));
                // Values are only sent and logged when FROM_WHERE is 0. During a 9900 refresh
                // FROM_WHERE is 1, so values being redrawn are not pushed back out.
                if (FROM_WHERE == 0) {
                    HostManagerInterface.getInstance().
                            settingSync(11, "autoLowBrightness", "displaySetting"
                                    , String.valueOf(mAutoLowBrightness.isChecked()));
                    SALogUtil.insertSALog("221", 2143L, "Auto low brightness_Switch"
                            , !mAutoLowBrightness.isChecked() ? "On->Off" : "Off->On");
                }
                updateSettingValue();
            }
        });

        mShowChargingInfo.setSwitchCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            /**
             * Called when the checked state of a compound button has changed.
             *
             * @param buttonView The compound button view whose state has changed.
             * @param isChecked  The new checked state of buttonView.
             */
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same pattern as auto low brightness, with the key "showChargingInfo" and its own
                // log event.
                mDisplaySetting.setShowChargingInfo(String.valueOf(mShowChargingInfo.isChecked()));
                if (FROM_WHERE == 0) {
                    HostManagerInterface.getInstance().
                            settingSync(11, "showChargingInfo", "displaySetting"
                                    , String.valueOf(mShowChargingInfo.isChecked()));
                    SALogUtil.insertSALog("221", 2239L, "ShowChargingInfo"
                            , !mShowChargingInfo.isChecked() ? "On->Off" : "Off->On");
                }
                updateSettingValue();
            }
        });
    }

    /**
     * Update UI with setting value.
     */
    @Override
    protected void updateUI() {
        Log.d(TAG, "updateUI()");
        if (mDisplaySetting.getBrightness() != null) {
            int toImcreaseProgress = 0;
            // The progress inside the current thousand is kept so that redrawing the same level
            // does not move the thumb.
            toImcreaseProgress = mBrightnessSeekbar.getProgress() % 1000;

            // For example, brightness "4" with current progress 3500: 3500 % 1000 = 500, then 4 *
            // 1000 + (500 - 1000) = 3500, which sends "4" again. With progress 3000 the remainder
            // is 0, giving 4000 - 1000 = 3000. Level n lands in the range (n - 1) * 1000 to n *
            // 1000 - 1.
            int toSetPrgress = Integer.parseInt(mDisplaySetting.getBrightness()) * 1000 + (toImcreaseProgress - 1000);
            mBrightnessSeekbar.setProgress(toSetPrgress);
            SALogUtil.registerPrefDetailSALog(getActivity(), "2147",
                    Integer.parseInt(mDisplaySetting.getBrightness()));
        }
        // Outdoor mode is applied on every refresh, whether or not a brightness value exists.
        updateMenuStatus(mDisplaySetting.isOutdoorMode());
        if (mDisplaySetting.IsAutoLowBrightness() != null) {
            mAutoLowBrightness.setChecked(Boolean.parseBoolean(mDisplaySetting.IsAutoLowBrightness()));
            SALogUtil.registerPrefDetailSALog(getActivity(), "2148",
                    mAutoLowBrightness.isChecked() ? 1L : 0L);
            // The divider under this row is hidden whenever the value exists. The separate
            // auto_low_brightness_divider view is handled in setMenuVisibility.
            mAutoLowBrightness.setDividerVisibility(View.GONE);
        }

        // Unlike setMenuVisibility, which only hides rows, this block shows or hides the charging
        // row and its divider on every refresh, so the row can reappear.
        if (mDisplaySetting.getShowChargingInfo() != null) {
            getActivity().findViewById(R.id.show_charging_divider).setVisibility(View.VISIBLE);
            mShowChargingInfo.setChecked(Boolean.parseBoolean(mDisplaySetting.getShowChargingInfo()));
            mShowChargingInfo.setVisibility(View.VISIBLE);
        } else {
            getActivity().findViewById(R.id.show_charging_divider).setVisibility(View.GONE);
            mShowChargingInfo.setVisibility(View.GONE);
        }

        // The subtext is set only for a non-empty list. An empty or null list leaves the row
        // hidden by setMenuVisibility.
        if (mDisplaySetting.getScreenTimeoutList() != null
                && mDisplaySetting.getScreenTimeoutList().size() != 0) {
            mScreenTimeOut.setSubText(getScreenTimeoutSubText());
            // The timeout index is logged 1-based.
            SALogUtil.registerPrefDetailSALog(getActivity(), "2149",
                    mDisplaySetting.getTimeoutIndex() + 1);
        }
        if (mDisplaySetting.getShowLastApp() != null) {
            // The stored value is a 0-based index into list 7 from HostManagerUtils. For example,
            // "1" selects the second entry, and the log records 2.
            String lastAppText = HostManagerUtils.getListItem(getActivity(),
                    7).get(Integer.parseInt(mDisplaySetting.getShowLastApp()));
            mShowLastApp.setSubText(lastAppText);
            SALogUtil.registerPrefDetailSALog(getActivity(), "2150",
                    Integer.parseInt(mDisplaySetting.getShowLastApp()) + 1);
        }
    }

    /**
     * Set visibility of setting menus
     */
    private void setMenuVisibility() {
        Log.d(TAG, "setMenuVisibility()");
        // This method only ever hides rows. A row hidden here stays hidden for the life of the
        // view, even if a later snapshot supplies the value.
        if (mDisplaySetting != null) {
            if (mDisplaySetting.getBrightness() == null) {
                getActivity().findViewById(R.id.brightness_container).setVisibility(View.GONE);
                getActivity().findViewById(R.id.brightness_container_divider).setVisibility(View.GONE);
            }
            if (mDisplaySetting.IsAutoLowBrightness() == null) {
                mAutoLowBrightness.setVisibility(View.GONE);
            }
            // The shared divider below the brightness rows is hidden only when both the slider and
            // the auto low brightness row are absent.
            if (mDisplaySetting.getBrightness() == null
                    && mDisplaySetting.IsAutoLowBrightness() == null) {
                getActivity().findViewById(R.id.auto_low_brightness_divider).setVisibility(View.GONE);
            }

            if (mDisplaySetting.getScreenTimeoutList() == null
                    || mDisplaySetting.getScreenTimeoutList().size() == 0) {
                mScreenTimeOut.setVisibility(View.GONE);
                getActivity().findViewById(R.id.screen_timeout_divider).setVisibility(View.GONE);
            }
            if (mDisplaySetting.getShowLastApp() == null) {
                mShowLastApp.setVisibility(View.GONE);
                getActivity().findViewById(R.id.show_last_app_devider).setVisibility(View.GONE);
            }
            if (mDisplaySetting.getBackgroundStyle() == null) {
                mBackgroundStyle.setVisibility(View.GONE);
            }
        }
    }

    private void updateMenuStatus(boolean isOutdoorMode) {
        Log.d(TAG, "outdoorMode :" + isOutdoorMode);
        // Outdoor mode dims the brightness area to 40% opacity and disables it. Otherwise it is
        // fully opaque and enabled.
        final float alpha = isOutdoorMode ? 0.4F : 1.0F;
        final boolean enable = !isOutdoorMode;

        getActivity().findViewById(R.id.brightness_container).setEnabled(enable);
        getActivity().findViewById(R.id.brightness_text).setEnabled(enable);
        getActivity().findViewById(R.id.brightness_container).setAlpha(alpha);
        // Returning true consumes every touch, so the seekbar cannot be dragged while outdoor mode
        // is on. Returning false lets the seekbar handle touches normally. The listener is
        // replaced on each refresh with the current state.
        getActivity().findViewById(R.id.brightness_seekbar).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return !enable;
            }
        });
    }

    @Override
    protected void addSettingHandler(final String action) {
        // The handler runs on the main looper because its cases touch views and start activities.
        // It is registered with HostManagerInterface below, replacing the field's previous
        // handler.
        mSettingHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 9903:
                        mCategory = msg.getData().getString("result");
                        // A missing "result" leaves mCategory null and does nothing. A match on
                        // "all" or on this screen's action finishes the activity stack by way of
                        // ActivityStackManager.
                        if (mCategory != null) {
                            if (mCategory.equals("all") || mCategory.equals(action)) {
                                ActivityStackManager.getInstance().finishAllActivity("MainInfoActivity");
                            }
                        }
                        break;
                    case 9909:
                        // This is the answer to the command 113 sync started from the background
                        // style row. The pending timeout callback is removed so it does not fire
                        // after the reply.
                        closeWaitingProgress();
                        if (mTimeoutHandler != null && mRunnable != null) {
                            mTimeoutHandler.removeCallbacks(mRunnable);
                        }
                        // If the resources are still missing after the sync, the dialog closes and
                        // nothing opens.
                        if (isResourceExisted()) {
                            SALogUtil.insertSALog("221",
                                    2146L, "Background style");
                            Navigator.startActivityFromResult(getActivity(), HMBackgroundStyleFragment.class, null);
                        }
                        break;
                    case 9902:
                        showDuringCallToast();
                        break;

                    case 9900:
                        // FROM_WHERE is raised only for the length of this synchronous refresh.
                        // Any switch callback that runs during it skips settingSync and logging.
                        FROM_WHERE = 1;
                        updateSettingValue();
                        FROM_WHERE = 0;
                    default:
                        break;
                }
            }
        };
        HostManagerInterface.getInstance().setSettingHandler(mSettingHandler);
    }

    // Get screen timeout entry
    private String getScreenTimeoutSubText() {
        // Timeout values are seconds stored as strings. Each one becomes a localized label, and
        // the entry at the stored index is returned.
        ArrayList<String> screenTimeoutList = mDisplaySetting.getScreenTimeoutList();
        int toDefaultValue = mDisplaySetting.getTimeoutIndex();
        ArrayList<String> entries = new ArrayList<String>();

        try {
            for (int i = 0; i < screenTimeoutList.size(); i++) {
                int min = Integer.parseInt(screenTimeoutList.get(i)) / 60;
                int sec = Integer.parseInt(screenTimeoutList.get(i)) % 60;
                // Under a minute, the label is in seconds. For example, "30" gives min 0, sec 30,
                // and a 30-second label.
                if (min == 0 && sec > 0) {
                    entries.add(
                            String.format(
                                    getActivity().getResources().getQuantityString(
                                            R.plurals.screen_timeout_second, sec, sec)
                            )
                    );
                } else if (min == 1 && sec == 0) {
                    entries.add(
                            String.format(
                                    getActivity().getResources().getQuantityString(
                                            R.plurals.screen_timeout_minute, 1, 1)
                            )
                    );
                } else if (min > 1) {
                    entries.add(
                            String.format(
                                    getActivity().getResources().getQuantityString(
                                            R.plurals.screen_timeout_minute, min, min)
                            )
                    );
                } else {
                    entries.add(
                            String.format(
                                    getActivity().getResources().getQuantityString(
                                            R.plurals.screen_timeout_second, min * 60 + sec, min * 60 + sec)
                            )
                    );
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // An index past the end, or an empty label, falls through to the last entry in the
            // list.
            if (!TextUtils.isEmpty(entries.get(toDefaultValue))) {
                return entries.get(toDefaultValue);
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return entries.get(entries.size() - 1);
    }
}
