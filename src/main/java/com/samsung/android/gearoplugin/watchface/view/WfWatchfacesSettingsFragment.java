/*
 * Shows and edits the watch-face settings: always-on display, notification indicator, status
 * icons, and ongoing icons with their placement. onCreateView inflates the layout, binds the views
 * in initLayout and registers the fragment with ControlRemote; it also schedules a highlight of
 * the always-on row when the activity was opened for it. Settings arrive later through
 * setDataView(WatchfaceSetting), which must come after onCreateView because every handler uses the
 * views bound there. Each handler syncs a switch, logs its value, and installs click listeners
 * that forward changes to the WfSettingsFragmentListener from setListener and show or hide the
 * matching preview image. setHintView then adds related-link buttons that are dimmed while
 * Bluetooth is disconnected.
 */
package com.samsung.android.gearoplugin.watchface.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentActivity;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.mirroring.displaysetting.HMBackgroundStyleFragment;
import com.samsung.android.gearoplugin.activity.mirroring.soundsetting.HMSystemSounds;
import com.samsung.android.gearoplugin.activity.setting.items.HintButtonInfo;
import com.samsung.android.gearoplugin.activity.setting.items.HintView;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextWithSwitchItem;
import com.samsung.android.gearoplugin.activity.setting.items.SettingSingleTextWithSwitchItem;
import com.samsung.accessory.goproviders.commonui.CustomSwitch;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.control.ui.MainUiControl;
import com.samsung.android.gearoplugin.watchface.controlremote.ControlRemote;
import com.samsung.android.hostmanager.aidl.SoundSetting;
import com.samsung.android.hostmanager.aidl.WatchfaceSetting;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.ArrayList;

public class WfWatchfacesSettingsFragment extends BaseFragment {

    private static final String TAG = WfWatchfacesSettingsFragment.class.getSimpleName();

    /**
     * Optional receiver of every user change; each callback is null-checked, so changes made
     * before setListener are shown on screen but not forwarded.
     */
    WfSettingsFragmentListener mWfSettingsFragmentListener;

    private View rootView;
    private ImageView idleClockImageView;
    private ImageView notifIndicatorImageView;
    private ImageView ongoingIconImageView;
    private ImageView showStatusIconImageView;
    HintView mHintView;

    SettingSingleTextWithSwitchItem watchAlwaysOnSwitch;
    SettingDoubleTextWithSwitchItem onGoingIconsSwitch;
    SettingDoubleTextWithSwitchItem showStatusSwitch;
    SettingDoubleTextWithSwitchItem notificationIndicatorSwitch;
    RadioGroup ongoingIconLocation;
    /**
     * Host activity, captured in onCreateView and later used for strings, SA logging and the
     * Bluetooth check.
     */
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        WFLog.d(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        // Gives the MainUiControl singleton the application context before any view or data
        // handling starts.
        MainUiControl.getInstance().setContext(HostManagerApplication.getAppContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WFLog.i(TAG, "onCreateView()");
        mContext = getActivity();
        rootView = inflater.inflate(R.layout.fragment_watchfaces_settings, container, false);
        initActionBar(mContext.getString(R.string.menu_settings));
        initLayout();
        // May be null; only the value "watch_always_on" leads to a highlight.
        String open = getActivity().getIntent().getStringExtra("open");

        // A Handler built without a looper uses the calling thread's looper, here the main thread.
        // With the second 500 ms delay in getHighlightEffect, the row is pressed about one second
        // after the view is created.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                getHighlightEffect(open);
            }
        }, 500);

        // Registers this fragment with the ControlRemote singleton, passing 1 as the first
        // argument.
        ControlRemote.getInstance().remoteSetUi(1, this);

        SALogUtil.insertSALog("170");
        return rootView;
    }

    /**
     * Acts only when openId is "watch_always_on". It flashes the always-on row and then clears the
     * request from the activity intent.
     */
    private void getHighlightEffect(String openId) {
        WFLog.i(TAG, "getHighlightEffect - " + openId);
        if ("watch_always_on".equals(openId)) {
            if (watchAlwaysOnSwitch != null) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Turning the pressed state on and off in the same run gives the row its
                        // pressed feedback without toggling the switch.
                        watchAlwaysOnSwitch.setPressed(true);
                        watchAlwaysOnSwitch.setPressed(false);
                    }
                }, 500);
            }
            FragmentActivity fragmentActivity = getActivity();
            if (fragmentActivity != null) {
                Intent intent = fragmentActivity.getIntent();
                if (intent != null) {
                    // Removing the extra stops a later onCreateView on the same intent from
                    // highlighting the row again.
                    intent.removeExtra("open");
                }
            }
        }
    }

    @Override
    public void setUpButtonListener() {
        setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SALogUtil.insertSALog("170", 1000L, "Up button");
                WFLog.i(TAG, "setUpButtonListener()");
                getActivity().finish();
            }
        });
    }

    /**
     * Must run before setDataView or setHintView, which dereference these fields without null
     * checks.
     */
    private void initLayout() {
        idleClockImageView = (ImageView) rootView.findViewById(R.id.current_wf);
        notifIndicatorImageView = (ImageView) rootView.findViewById(R.id.notification_indicator);
        ongoingIconImageView = (ImageView) rootView.findViewById(R.id.ongoing_icons_image);
        showStatusIconImageView = (ImageView) rootView.findViewById(R.id.status_icons_image);
        onGoingIconsSwitch = (SettingDoubleTextWithSwitchItem) rootView.findViewById(R.id.ongoing_icons_switch);
        ongoingIconLocation = (RadioGroup) rootView.findViewById(R.id.ongoing_icon_placement);
        showStatusSwitch = (SettingDoubleTextWithSwitchItem) rootView.findViewById(R.id.show_status_switch);
        notificationIndicatorSwitch = (SettingDoubleTextWithSwitchItem) rootView.findViewById(R.id.notification_indicator_switch);
        watchAlwaysOnSwitch = (SettingSingleTextWithSwitchItem) rootView.findViewById(R.id.WatchalwaysOn);
        mHintView = (HintView) rootView.findViewById(R.id.wf_hint_view);
    }

    /**
     * A null setting is ignored and leaves the views as they were. Otherwise the four switches are
     * synced in a fixed order, and the hint buttons are rebuilt after them.
     */
    public void setDataView(WatchfaceSetting watchfaceSettingData) {
        if (watchfaceSettingData != null) {
            handleAODswitch(watchfaceSettingData);
            handleNotiIndicatorSwitch(watchfaceSettingData);
            handleShowStatusSwitch(watchfaceSettingData);
            handleOngoingSwitch(watchfaceSettingData);
            setHintView();
        }
    }

    /**
     * Syncs the ongoing-icons switch, the placement radio group and the preview icon's margins. It
     * then wires listeners that report toggles and position changes.
     */
    private void handleOngoingSwitch(final WatchfaceSetting wfSettingData) {
        onGoingIconsSwitch.setSwitchClickable(true);
        WFLog.i(TAG, "handleOngoingSwitch():" + wfSettingData.isOngoingIcon());
        onGoingIconsSwitch.setChecked(wfSettingData.isOngoingIcon());
        SALogUtil.registerPrefDetailSALog(mContext, "1703", wfSettingData.isOngoingIcon() ? 1L : 0L);
        final CustomSwitch aSwitch = onGoingIconsSwitch.getSwitch();

        // A tap on the row flips the inner switch and then runs the switch's own click listener. A
        // tap on the row and a tap on the switch therefore go through the same handler.
        onGoingIconsSwitch.setOnClickListener(view -> {
            aSwitch.setChecked(!aSwitch.isChecked());
            aSwitch.callOnClick();
        });

        aSwitch.setOnClickListener(view -> {
            boolean checked = aSwitch.isChecked();

            if (mWfSettingsFragmentListener != null) {
                mWfSettingsFragmentListener.onCheckedChangeOnGoingSwitch(checked);
            }

            // When the switch is on, the placement group appears under the row and the row gets
            // rounded-corner style 0. When it is off, the group is hidden and style 2 is used.
            if (checked) {
                ongoingIconLocation.setVisibility(View.VISIBLE);
                ongoingIconImageView.setVisibility(View.VISIBLE);
                onGoingIconsSwitch.setBackgroundWithRoundedCorner(0);
            } else {
                ongoingIconLocation.setVisibility(View.GONE);
                ongoingIconImageView.setVisibility(View.GONE);
                onGoingIconsSwitch.setBackgroundWithRoundedCorner(2);
            }
        });

        // Needed because setChecked above does not go through the click listener, so the initial
        // visibility must be applied here.
        if (onGoingIconsSwitch.isChecked()) {
            ongoingIconLocation.setVisibility(View.VISIBLE);
            ongoingIconImageView.setVisibility(View.VISIBLE);
            onGoingIconsSwitch.setBackgroundWithRoundedCorner(0);
        } else {
            ongoingIconLocation.setVisibility(View.GONE);
            ongoingIconImageView.setVisibility(View.GONE);
            onGoingIconsSwitch.setBackgroundWithRoundedCorner(2);
        }

        // Converts dp offsets to pixels for this screen. At density 3.0, 37 dp gives 111 px, 145
        // dp gives 435 px and 6 dp gives 18 px; the int cast truncates any fraction.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int ongoingIconsWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 37, metrics);
        int ongoingIconsHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 29, metrics);
        int ongoingIconsCenterHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, metrics);
        int ongoingIconsCenterWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 91, metrics);
        int ongoingIconsRightWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 145, metrics);
        // The same params object is changed in the switch below and inside the radio listener,
        // which captures it.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ongoingIconImageView.getLayoutParams();

        // Position values: 0 = bottom center, 1 = bottom right, 2 = bottom left
        switch (wfSettingData.getOngoingIconPosition()) {
            case 1:
                ongoingIconLocation.check(R.id.bottom_right_btn);
                layoutParams.setMargins(ongoingIconsRightWidth, layoutParams.topMargin, layoutParams.rightMargin, ongoingIconsHeight);
                SALogUtil.registerPrefDetailSALog(mContext, "1704", "Bottom right");
                break;
            case 0:
                ongoingIconLocation.check(R.id.bottom_center_btn);
                layoutParams.setMargins(ongoingIconsCenterWidth, layoutParams.topMargin, layoutParams.rightMargin, ongoingIconsCenterHeight);
                SALogUtil.registerPrefDetailSALog(mContext, "1704", "Bottom center");
                break;
            case 2:
                ongoingIconLocation.check(R.id.bottom_left_btn);
                layoutParams.setMargins(ongoingIconsWidth, layoutParams.topMargin, layoutParams.rightMargin, ongoingIconsHeight);
                SALogUtil.registerPrefDetailSALog(mContext, "1704", "Bottom left");
                break;
        }
        // For a position other than 0, 1 or 2, no radio button is checked and the margins stay as
        // the layout defined them.
        ongoingIconImageView.setLayoutParams(layoutParams);

        // The listener is attached after the initial check() call, so restoring the stored
        // position does not send onChangeOngoingPos back to the listener.
        ongoingIconLocation.setOnCheckedChangeListener((group, checkedId) -> {
            // Any other checkedId, such as -1 when the group is cleared, leaves the margins
            // unchanged and reports position 0.
            int pos = 0;
            switch (checkedId) {
                case R.id.bottom_center_btn:
                    pos = 0;
                    layoutParams.setMargins(ongoingIconsCenterWidth, layoutParams.topMargin, layoutParams.rightMargin, ongoingIconsCenterHeight);
                    break;
                case R.id.bottom_right_btn:
                    pos = 1;
                    layoutParams.setMargins(ongoingIconsRightWidth, layoutParams.topMargin, layoutParams.rightMargin, ongoingIconsHeight);
                    break;
                case R.id.bottom_left_btn:
                    pos = 2;
                    layoutParams.setMargins(ongoingIconsWidth, layoutParams.topMargin, layoutParams.rightMargin, ongoingIconsHeight);
                    break;
            }
            ongoingIconImageView.setLayoutParams(layoutParams);
            if (mWfSettingsFragmentListener != null) {
                mWfSettingsFragmentListener.onChangeOngoingPos(pos);
            }
        });
    }

    /**
     * Same row-and-switch wiring as the ongoing icons, but the only preview is the status icon
     * image, which follows the switch state.
     */
    private void handleShowStatusSwitch(final WatchfaceSetting wfSettingData) {
        showStatusSwitch.setSwitchClickable(true);
        showStatusSwitch.setChecked(wfSettingData.isShowStatus());
        SALogUtil.registerPrefDetailSALog(mContext, "1702", wfSettingData.isShowStatus() ? 1L : 0L);

        final CustomSwitch aSwitch = showStatusSwitch.getSwitch();
        showStatusSwitch.setOnClickListener(view -> {
            aSwitch.setChecked(!aSwitch.isChecked());
            aSwitch.callOnClick();
        });

        aSwitch.setOnClickListener(view -> {
            boolean checked = aSwitch.isChecked();
            if (mWfSettingsFragmentListener != null) {
                mWfSettingsFragmentListener.onCheckedChangeShowStatus(checked);
            }

            if (checked) {
                showStatusIconImageView.setVisibility(View.VISIBLE);
            } else {
                showStatusIconImageView.setVisibility(View.GONE);
            }
        });

        // Applies the initial preview visibility, because setChecked does not trigger the click
        // listener.
        if (showStatusSwitch.isChecked()) {
            showStatusIconImageView.setVisibility(View.VISIBLE);
        } else {
            showStatusIconImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Syncs the notification-indicator switch and its preview dot, and forwards toggles to the
     * listener.
     */
    private void handleNotiIndicatorSwitch(final WatchfaceSetting wfSettingData) {
        notificationIndicatorSwitch.setSwitchClickable(true);
        WFLog.i(TAG, "isNotiIndicator():" + wfSettingData.isNotiIndicator());
        notificationIndicatorSwitch.setChecked(wfSettingData.isNotiIndicator());
        final CustomSwitch aSwitch = notificationIndicatorSwitch.getSwitch();
        SALogUtil.registerPrefDetailSALog(mContext, "1701", wfSettingData.isNotiIndicator() ? 1L : 0L);

        notificationIndicatorSwitch.setOnClickListener(view -> {
            aSwitch.setChecked(!aSwitch.isChecked());
            aSwitch.callOnClick();
        });

        aSwitch.setOnClickListener(view -> {
            // Logs the value captured when the view was bound, not the switch's current state.
            WFLog.i(TAG, "aSwitch() onclick:" + wfSettingData.isNotiIndicator());
            boolean checked = aSwitch.isChecked();
            if (mWfSettingsFragmentListener != null) {
                mWfSettingsFragmentListener.onCheckedChangeNotiIndicator(checked);
            }
            if (checked) {
                notifIndicatorImageView.setVisibility(View.VISIBLE);
            } else {
                notifIndicatorImageView.setVisibility(View.GONE);
            }
        });

        // Initial preview visibility, matching the switch state set above.
        if (notificationIndicatorSwitch.isChecked()) {
            notifIndicatorImageView.setVisibility(View.VISIBLE);
        } else {
            notifIndicatorImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the other handlers, this one has no preview image; toggles are only forwarded to
     * onCheckedChangeAODSwitch. Clickability is set on the inner switch rather than through
     * setSwitchClickable on the row.
     */
    private void handleAODswitch(final WatchfaceSetting wfSettingData) {
        watchAlwaysOnSwitch.setChecked(wfSettingData.isWatchAlwaysOn());
        WFLog.i(TAG, "handleAODswitch():" + wfSettingData.isWatchAlwaysOn());
        final CustomSwitch aSwitch = watchAlwaysOnSwitch.getSwitch();
        SALogUtil.registerPrefDetailSALog(mContext, "1700", wfSettingData.isWatchAlwaysOn() ? 1L : 0L);

        // A tap on the row flips the switch and reuses the switch's click listener, as the other
        // rows do.
        watchAlwaysOnSwitch.setOnClickListener(view -> {
            aSwitch.setChecked(!aSwitch.isChecked());
            aSwitch.callOnClick();
        });

        aSwitch.setClickable(true);
        aSwitch.setOnClickListener(view -> {
            boolean checked = aSwitch.isChecked();
            if (mWfSettingsFragmentListener != null) {
                mWfSettingsFragmentListener.onCheckedChangeAODSwitch(checked);
            }
        });
    }

    /**
     * Replaces the watch-face preview image; the image view must already be bound by initLayout.
     */
    public void setDataView(Drawable drawable) {
        idleClockImageView.setImageDrawable(drawable);
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public void setListener(WfSettingsFragmentListener wfSettingsFragmentListener) {
        WFLog.i(TAG, "setListener()");
        mWfSettingsFragmentListener = wfSettingsFragmentListener;
    }

    @Override
    public void onDestroy() {
        // The listener is told first, while the fragment has not yet finished destroying.
        if (mWfSettingsFragmentListener != null) {
            mWfSettingsFragmentListener.onDestroy();
        }

        super.onDestroy();
    }

    /**
     * Always offers the background-style link. The hourly-chime link is added only when the host
     * reports a sound setting with a non-null hourly chime. Each button's IntentHandler puts an
     * "open" extra on its target intent, the same way this fragment reads "open" to pick a row to
     * highlight.
     */
    public void setHintView() {
        ArrayList<HintButtonInfo> hintButtonInfos = new ArrayList<>();
        HintButtonInfo wallpapersData = new HintButtonInfo(getString(R.string.background_style_title),
                HMBackgroundStyleFragment.class,
                "225",
                2146L,
                "RelativeLink_Background_Style",
                new Navigator.IntentHandler() {
                    @Override
                    public void addDataToIntent(Intent intent) {
                        String type = "display";
                        intent.putExtra("open", type);
                    }
                });

        hintButtonInfos.add(wallpapersData);
        // Read from the HostManagerInterface singleton; a null result just omits the hourly-chime
        // button.
        SoundSetting soundSetting = HostManagerInterface.getInstance().getSoundSetting();
        if (soundSetting != null && soundSetting.getHourlyChime() != null) {
            WFLog.i(TAG, "hourly chime is supported");
            HintButtonInfo hourlyChimeData = new HintButtonInfo(getString(R.string.hourly_chime),
                    HMSystemSounds.class,
                    "214",
                    -1L,
                    "RelativeLink_SoundnVibration_Hourly_Chime",
                    new Navigator.IntentHandler() {
                        @Override
                        public void addDataToIntent(Intent intent) {
                            String type = "hourly_chime";
                            intent.putExtra("open", type);
                        }
                    });
            hintButtonInfos.add(hourlyChimeData);
        }
        mHintView.setButtons(hintButtonInfos);
        // The enabled state reflects the Bluetooth connection only when the hints are built;
        // nothing here refreshes it when the connection changes.
        setMenuEnableStatus(HostManagerUtils.isBTConnected(mContext));
    }

    private void setMenuEnableStatus(boolean isEnable) {
        // A disconnected state dims the hint area to 40% opacity and also disables its buttons.
        float alpha = isEnable ? 1.0F : 0.4F;
        mHintView.setEnabled(isEnable);
        mHintView.setAlpha(alpha);
        mHintView.setButtonEnabled(isEnable);
    }

    /**
     * Receives the user's changes from this fragment. Position values are 0 for bottom center, 1
     * for bottom right and 2 for bottom left, and onDestroy is called from the fragment's own
     * onDestroy.
     */
    public interface WfSettingsFragmentListener {
        void onCheckedChangeNotiIndicator(boolean isChecked);
        void onCheckedChangeAODSwitch(boolean isChecked);
        void onCheckedChangeShowStatus(boolean isChecked);
        void onCheckedChangeOnGoingSwitch(boolean isChecked);
        void onChangeOngoingPos(int pos);
        void onDestroy();
    }
}
