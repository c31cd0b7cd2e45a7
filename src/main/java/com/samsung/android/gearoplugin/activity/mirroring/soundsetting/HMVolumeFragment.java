/*
 * Shows the volume screen for the connected wearable, with six sliders (ringtone, accessibility,
 * media, notifications, system, Bixby) filled from the host manager's SoundSetting snapshot.
 * onStart binds every view and listener and then registers a "sound" setting handler.
 * updateSettingValue reloads the snapshot and either redraws through setMenuVisibility and
 * updateUI or asks for a full sync when no snapshot exists. updateUI sets the sliders and then
 * enables or dims rows from the sound mode, the watch DND flag and, when allowed, the phone's
 * notification policy. Moving a slider only swaps icons; releasing it sends the new level through
 * settingSync, and onStop sends a finish sync.
 */
package com.samsung.android.gearoplugin.activity.mirroring.soundsetting;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SeslSeekBar;
import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.commonui.UIUtils;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.hostmanager.aidl.SoundSetting;
import com.samsung.android.hostmanager.constant.SettingConstant;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

/**
 * Acts as the listener for all six seek bars and tells them apart by view id in both
 * onProgressChanged and onStopTrackingTouch.
 */
public class HMVolumeFragment extends SoundFragment implements SeslSeekBar.OnSeekBarChangeListener {
    private static final String TAG = "HMVolumeFragment";
    /**
     * The seek bars, container and splash views below are looked up in onStart and stay null until
     * then; the later methods use them without null checks, so they must run after onStart.
     */
    private SeslSeekBar mRingtoneSeekBar = null;
    private SeslSeekBar mAccessibilitySeekBar = null;
    private SeslSeekBar mMediaSeekBar = null;
    private SeslSeekBar mNotificationsSeekBar = null;
    private SeslSeekBar mSystemSeekBar = null;
    private SeslSeekBar mBixbySeekBar = null;
    private LinearLayout mMediaContainer = null;
    private ImageView mMediaMuteSplash = null;
    private ImageView mSystemMuteSplash = null;
    /**
     * Overlay images made visible when their row sits at zero; startSplashAnimation springs them
     * in, and several branches simply hide them again.
     */
    private ImageView mNotifcationSplash = null;
    /**
     * Analytics event id chosen in onStopTrackingTouch for the released slider and passed to
     * SALogUtil.insertSALog; it stays -1 until a slider is first released.
     */
    private long mEventId = -1;
    /**
     * Latest snapshot from HostManagerInterface; it may be null, and updateUI and
     * setMenuVisibility assume it is not.
     */
    private SoundSetting mSoundSetting;
    /**
     * Used for the "sync_do_not_disturb_value" preference lookup and the "support.dnd.sync"
     * feature check.
     */
    private String mDeviceId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is not kept; every view is later found through getActivity(), so
        // lookups only succeed once this layout is attached to the activity.
        return inflater.inflate(R.layout.sound_volume, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only stored here; it is refreshed and checked for null in updateSettingValue before any
        // UI is drawn from it.
        mSoundSetting = HostManagerInterface.getInstance().getSoundSetting();
        mRingtoneSeekBar = getActivity().findViewById(R.id.ringtone_seekbar);
        mAccessibilitySeekBar = getActivity().findViewById(R.id.accessibility_seekbar);
        mMediaSeekBar = getActivity().findViewById(R.id.media_seekbar);
        mNotificationsSeekBar = getActivity().findViewById(R.id.notifications_seekbar);
        mSystemSeekBar = getActivity().findViewById(R.id.system_seekbar);
        mBixbySeekBar = getActivity().findViewById(R.id.bixby_seekbar);
        mMediaContainer = getActivity().findViewById(R.id.media_note_icon_container);

        mMediaMuteSplash = getActivity().findViewById(R.id.media_mute_drawable);
        mSystemMuteSplash = getActivity().findViewById(R.id.system_mute_drawable);
        mNotifcationSplash = getActivity().findViewById(R.id.notification_mute_drawable);

        mRingtoneSeekBar.setOnSeekBarChangeListener(this);
        mAccessibilitySeekBar.setOnSeekBarChangeListener(this);
        mMediaSeekBar.setOnSeekBarChangeListener(this);
        mBixbySeekBar.setOnSeekBarChangeListener(this);
        mNotificationsSeekBar.setOnSeekBarChangeListener(this);
        mSystemSeekBar.setOnSeekBarChangeListener(this);

        mRingtoneSeekBar.setSeamless(true);
        mAccessibilitySeekBar.setSeamless(true);
        mMediaSeekBar.setSeamless(true);
        mBixbySeekBar.setSeamless(true);
        mNotificationsSeekBar.setSeamless(true);
        mSystemSeekBar.setSeamless(true);

        // Read once per start; the DND checks in updateUI and isNeedCheckingDNDStatus depend on
        // it.
        mDeviceId = HostManagerUtils.getCurrentDeviceID(getActivity());

        initActionBar(getString(R.string.volume));
        // "216" is the same screen key passed to SALogUtil.insertSALog when a slider is released.
        setUpButtonListener("216");

        // Registered last, after every view field is bound, because the refresh path through
        // updateUI uses those fields directly.
        addSettingHandler("sound");
    }

    @Override
    protected void updateSettingValue() {
        mSoundSetting = HostManagerInterface.getInstance().getSoundSetting();
        if (mSoundSetting != null && getActivity() != null) {
            setMenuVisibility();
            updateUI();
        } else if (mSoundSetting == null) {
            HostManagerInterface.getInstance().settingSync(6, null, null, "fullsync");
        }
    }

    /**
     * Each row's label and container are hidden when its value is null; updateUI also skips null
     * values, so hidden rows are never given a progress.
     */
    private void setMenuVisibility() {
        getActivity().findViewById(R.id.ringtone_text).setVisibility((mSoundSetting.getRingtone() == null) ? View.GONE : View.VISIBLE);
        getActivity().findViewById(R.id.ringtone_layout_container).setVisibility(mSoundSetting.getRingtone() == null ? View.GONE : View.VISIBLE);
        getActivity().findViewById(R.id.accessibility_text).setVisibility((mSoundSetting.getAccessibility() == null) ? View.GONE : View.VISIBLE);
        getActivity().findViewById(R.id.accessibility_layout_container).setVisibility(mSoundSetting.getAccessibility() == null ? View.GONE : View.VISIBLE);
        getActivity().findViewById(R.id.media_text).setVisibility((mSoundSetting.getMedia() == null) ? View.GONE : View.VISIBLE);
        getActivity().findViewById(R.id.media_layout_container).setVisibility((mSoundSetting.getMedia() == null) ? View.GONE : View.VISIBLE);
        getActivity().findViewById(R.id.notifications_text).setVisibility((mSoundSetting.getNotification() == null) ? View.GONE : View.VISIBLE);
        getActivity().findViewById(R.id.notifications_layout_container).setVisibility((mSoundSetting.getNotification() == null) ? View.GONE : View.VISIBLE);
        getActivity().findViewById(R.id.system_text).setVisibility((mSoundSetting.getSystem() == null) ? View.GONE : View.VISIBLE);
        getActivity().findViewById(R.id.system_layout_container).setVisibility((mSoundSetting.getSystem() == null) ? View.GONE : View.VISIBLE);
        getActivity().findViewById(R.id.bixby_text).setVisibility((mSoundSetting.getBixbyVoice() == null) ? View.GONE : View.VISIBLE);
        getActivity().findViewById(R.id.bixby_layout_container).setVisibility(mSoundSetting.getBixbyVoice() == null ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void updateUI() {
        Log.d(TAG,"updateUI()");
        // True only when the sound mode equals SOUNDMODE[0]. With a null mode this is false, so
        // ringtone, notification and system start at 0, yet the branch further down treats null
        // like SOUNDMODE[0] and updateSystemStatus(true)/updateNotificationStatus(true) restore
        // the stored system and notification levels; the ringtone stays 0.
        boolean isSoundMode = (mSoundSetting.getSoundMode() != null && mSoundSetting.getSoundMode().equals(SettingConstant.SOUNDMODE[0]));
        Log.d(TAG,"isSoundMode : "+isSoundMode);
        // There is no else branch, so a tint applied here is never cleared by this method.
        if (UIUtils.isDarkMode(getActivity())) {
            int color = getActivity().getResources().getColor(R.color.volume_icon_color);
            ((ImageView) getActivity().findViewById(R.id.ringtone_layout_icon)).setColorFilter(color);
            ((ImageView) getActivity().findViewById(R.id.accessibility_layout_icon)).setColorFilter(color);
            ((ImageView) getActivity().findViewById(R.id.media_layout_icon)).setColorFilter(color);
            ((ImageView) getActivity().findViewById(R.id.notifications_layout_icon)).setColorFilter(color);
            ((ImageView) getActivity().findViewById(R.id.system_layout_icon)).setColorFilter(color);
            ((ImageView) getActivity().findViewById(R.id.bixby_layout_icon)).setColorFilter(color);
        }
        if (mSoundSetting.getRingtone() != null) {
            // parseInt throws NumberFormatException on a non-numeric value, and nothing here
            // catches it, so such a value ends updateUI early.
            int ringtone = Integer.parseInt(mSoundSetting.getRingtone());
            // Outside SOUNDMODE[0] the ringtone bar shows 0 whatever is stored; for example, a
            // stored "7" in another mode gives progress 0 and the vibration icon.
            mRingtoneSeekBar.setProgress(isSoundMode ? ringtone : 0);
            // The icon follows the bar's progress as read back after setProgress, so it matches
            // what the bar shows.
            if (mRingtoneSeekBar.getProgress() == 0) {
                ((ImageView) getActivity().findViewById(R.id.ringtone_layout_icon)).setImageResource(R.drawable.feature_sound_mode_vibration);
            } else {
                ((ImageView) getActivity().findViewById(R.id.ringtone_layout_icon)).setImageResource(R.drawable.feature_sound_mode_sound);
            }
            SALogUtil.registerPrefDetailSALog(getActivity(),"2132",mRingtoneSeekBar.getProgress());
        }
        if (mSoundSetting.getAccessibility() != null) {
            int vol = Integer.parseInt(mSoundSetting.getAccessibility());
            mAccessibilitySeekBar.setProgress(vol);
            ((ImageView) getActivity().findViewById(R.id.accessibility_layout_icon)).setImageResource(R.drawable.ic_accessibility);
            SALogUtil.registerPrefDetailSALog(getActivity(),"2133",mAccessibilitySeekBar.getProgress());
        }

        // Media is never zeroed for sound mode; only DND, through updateMediaStatus, can force it
        // to 0.
        if (mSoundSetting.getMedia() != null) {
            int media = Integer.parseInt(mSoundSetting.getMedia());
            mMediaSeekBar.setProgress(media);
            // At 0, the note and wave container is hidden and the mute icon and splash are shown
            // without animation. Above 0, the mute icon is hidden and setMediaIconImage picks the
            // wave images from the level.
            if (mMediaSeekBar.getProgress() == 0) {
                getActivity().findViewById(R.id.media_layout_icon).setVisibility(View.VISIBLE);
                mMediaContainer.setVisibility(View.GONE);
                ((ImageView) getActivity().findViewById(R.id.media_layout_icon)).setImageResource(R.drawable.ic_media_mute);
                mMediaMuteSplash.setVisibility(View.VISIBLE);
            } else {
                mMediaMuteSplash.setVisibility(View.GONE);
                getActivity().findViewById(R.id.media_layout_icon).setVisibility(View.GONE);
                setMediaIconImage(media);
            }
            SALogUtil.registerPrefDetailSALog(getActivity(),"2134",mMediaSeekBar.getProgress());
        }

        if (mSoundSetting.getNotification() != null) {
            int noti = Integer.parseInt(mSoundSetting.getNotification());
            // Same sound-mode rule as the ringtone: the stored level shows only in SOUNDMODE[0].
            mNotificationsSeekBar.setProgress(isSoundMode ? noti : 0);
            if (mNotificationsSeekBar.getProgress() == 0) {
                mNotifcationSplash.setVisibility(View.VISIBLE);
            } else {
                mNotifcationSplash.setVisibility(View.GONE);
            }
            ((ImageView) getActivity().findViewById(R.id.notifications_layout_icon)).setImageResource(R.drawable.ic_noti);
            SALogUtil.registerPrefDetailSALog(getActivity(),"2135",mNotificationsSeekBar.getProgress());
        }
        if (mSoundSetting.getSystem() != null) {
            int system = Integer.parseInt(mSoundSetting.getSystem());
            mSystemSeekBar.setProgress(isSoundMode ? system : 0);
            if (mSystemSeekBar.getProgress() == 0) {
                mSystemMuteSplash.setVisibility(View.VISIBLE);
            } else {
                mSystemMuteSplash.setVisibility(View.GONE);
            }
            ((ImageView) getActivity().findViewById(R.id.system_layout_icon)).setImageResource(R.drawable.ic_system);
            SALogUtil.registerPrefDetailSALog(getActivity(),"2136",mSystemSeekBar.getProgress());
        }

        if (mSoundSetting.getBixbyVoice() != null) {
            int bixby = Integer.parseInt(mSoundSetting.getBixbyVoice());
            mBixbySeekBar.setProgress(bixby);
            ((ImageView) getActivity().findViewById(R.id.bixby_layout_icon)).setImageResource(R.drawable.ic_bixby);
            SALogUtil.registerPrefDetailSALog(getActivity(),"2137",mBixbySeekBar.getProgress());
        }
        // First pass at enabling. The DND branch below may repeat or override it, for example
        // dimming system while the sound mode allows it.
        if (mSoundSetting.getSoundMode() != null && !mSoundSetting.getSoundMode().equals(SettingConstant.SOUNDMODE[0])) {
            updateSystemStatus(false);
            updateNotificationStatus(false);
        } else {
            updateSystemStatus(true);
            updateNotificationStatus(true);
        }
        // Each bar's accessibility description is copied from its row label, so screen readers
        // announce the row name.
        mRingtoneSeekBar.setContentDescription(((TextView) getActivity().findViewById(R.id.ringtone_text)).getText());
        mAccessibilitySeekBar.setContentDescription(((TextView) getActivity().findViewById(R.id.accessibility_text)).getText());
        mNotificationsSeekBar.setContentDescription(((TextView) getActivity().findViewById(R.id.notifications_text)).getText());
        mMediaSeekBar.setContentDescription(((TextView) getActivity().findViewById(R.id.media_text)).getText());
        mBixbySeekBar.setContentDescription(((TextView) getActivity().findViewById(R.id.bixby_text)).getText());
        mSystemSeekBar.setContentDescription(((TextView) getActivity().findViewById(R.id.system_text)).getText());

        // The phone's notification policy is consulted only when isNeedCheckingDNDStatus passes
        // (which already needs watch DND on) and the device's DND sync preference, defaulting to
        // true, is set.
        if(isNeedCheckingDNDStatus() && HostManagerInterface.getInstance().getHMPrefBoolean(mDeviceId, "sync_do_not_disturb_value", true)) {//first check sync value
            String policy = null;
            NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            // isNeedCheckingDNDStatus already requires API 28, so inside this branch this check
            // always passes and policy is filled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                policy = notificationManager.getNotificationPolicy().toString();
            }
            Log.d(TAG,"policy :"+policy);

            // These raw sender values are kept unless their category is missing from the policy
            // text, in which case they are forced to 3 below.
            int priorityCallSenders = notificationManager.getNotificationPolicy().priorityCallSenders;
            int priorityMessageSenders = notificationManager.getNotificationPolicy().priorityMessageSenders;

            if (policy != null) {
                // Categories are found by substring search on the policy's toString() text, not by
                // reading its bit fields.
                boolean mediaTurnOn = policy.contains("PRIORITY_CATEGORY_MEDIA");
                boolean systemTurnOn =  policy.contains("PRIORITY_CATEGORY_SYSTEM");
                boolean repeatCallerTurnOn = policy.contains("PRIORITY_CATEGORY_REPEAT_CALLERS");
                boolean alarmTurnOn = policy.contains("PRIORITY_CATEGORY_EVENTS");
                boolean reminderTurnOn = policy.contains("PRIORITY_CATEGORY_REMINDERS");
                boolean isCallOn = policy.contains("PRIORITY_CATEGORY_CALLS");
                boolean isMessageOn = policy.contains("PRIORITY_CATEGORY_MESSAGES");

                // A missing calls or messages category is treated the same as a sender value of 3
                // in the notification test below.
                if (!isCallOn)
                    priorityCallSenders = 3;
                if (!isMessageOn)
                    priorityMessageSenders = 3;

                // These are the only calls to updateMediaStatus and updateBixbyStatus. Both rows
                // follow the media category alone, and outside this branch they keep whatever
                // state an earlier call left.
                updateMediaStatus(mediaTurnOn);
                updateBixbyStatus(mediaTurnOn);

                // When the sound mode already dimmed system and notification at the first pass,
                // the policy is not allowed to enable them again.
                if (mSoundSetting.getSoundMode() != null && !mSoundSetting.getSoundMode().equals(SettingConstant.SOUNDMODE[0])) {
                    Log.d(TAG,"System, Notification are already dimed.");
                } else {
                    updateSystemStatus(systemTurnOn);
                    // The notification row is enabled if repeat callers, events or reminders are
                    // allowed, or if either sender value is not 3. For example, with calls allowed
                    // and priorityCallSenders 0 it is enabled; with calls and messages missing
                    // (both become 3) and none of the other three present, it is dimmed.
                    boolean isTurnOn = repeatCallerTurnOn || alarmTurnOn || reminderTurnOn;
                    isTurnOn = isTurnOn || (priorityCallSenders != 3 || priorityMessageSenders != 3);
                    updateNotificationStatus(isTurnOn);
                }
            }

        } else if (isGearDNDTunOn()) {
            // Reached when watch DND is on but the phone-policy check does not apply, such as no
            // policy access, no "support.dnd.sync" feature or the sync preference off. System and
            // notification are then dimmed whatever the sound mode.
            updateSystemStatus(false);
            updateNotificationStatus(false);
        } else {
            // With no DND on either side, the sound-mode result from the first pass is applied
            // again.
            if (mSoundSetting.getSoundMode() != null && !mSoundSetting.getSoundMode().equals(SettingConstant.SOUNDMODE[0])) {
                Log.d(TAG,"System, Notification are already dimed.");
            } else {
                updateSystemStatus(true);
                updateNotificationStatus(true);
            }
        }
    }

    /**
     * Sets the media row to full alpha and enabled, or to alpha 0.4 and disabled. Its progress
     * becomes the stored level when enabled and 0 when disabled, and a value that fails to parse
     * also gives 0.
     */
    private void updateMediaStatus(boolean enable) {
        float alpha = enable ? 1.0f : 0.4f;
        getActivity().findViewById(R.id.media_text).setAlpha(alpha);
        getActivity().findViewById(R.id.media_icon_container).setAlpha(alpha);
        mMediaSeekBar.setEnabled(enable);

        if (mSoundSetting != null && mSoundSetting.getMedia() != null) {
            try {
                int media = Integer.parseInt(mSoundSetting.getMedia());
                mMediaSeekBar.setProgress(enable ? media : 0);
            } catch (Exception e) {
                mMediaSeekBar.setProgress(0);
            }
        }
        // A new listener replaces the old one on each call. Returning true consumes every touch,
        // so a disabled bar also swallows touch events, not only relying on setEnabled.
        mMediaSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return !enable;
            }
        });
        // Enabled at 0 animates the mute splash and shows the mute icon in place of the note
        // container. Disabled shows the mute icon and splash whatever the stored level, and leaves
        // the container's visibility as it was.
        if (enable) {
            if (mMediaSeekBar.getProgress() == 0) {
                startSplashAnimation(mMediaMuteSplash);
                mMediaContainer.setVisibility(View.GONE);
                getActivity().findViewById(R.id.media_layout_icon).setVisibility(View.VISIBLE);
                ((ImageView) getActivity().findViewById(R.id.media_layout_icon)).setImageResource(R.drawable.ic_media_mute);
            } else {
                mMediaMuteSplash.setVisibility(View.GONE);
                setMediaIconImage(mMediaSeekBar.getProgress());
            }
        } else {
            ((ImageView) getActivity().findViewById(R.id.media_layout_icon)).setImageResource(R.drawable.ic_media_mute);
            startSplashAnimation(mMediaMuteSplash);
        }
    }

    /**
     * Same enable, alpha, progress and touch pattern as the media row, but Bixby has no splash
     * overlay and only swaps between its normal and mute icons.
     */
    private void updateBixbyStatus(boolean enable) {
        float alpha = enable ? 1.0f : 0.4f;
        getActivity().findViewById(R.id.bixby_text).setAlpha(alpha);
        getActivity().findViewById(R.id.bixby_layout).setAlpha(alpha);
        mBixbySeekBar.setEnabled(enable);

        if (mSoundSetting != null && mSoundSetting.getBixbyVoice() != null) {
            try {
                int bixby = Integer.parseInt(mSoundSetting.getBixbyVoice());
                mBixbySeekBar.setProgress(enable ? bixby : 0);
            } catch (Exception e) {
                mBixbySeekBar.setProgress(0);
            }
        }
        mBixbySeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return !enable;
            }
        });
        if (enable) {
            if (mBixbySeekBar.getProgress() == 0) {
                ((ImageView) getActivity().findViewById(R.id.bixby_layout_icon)).setImageResource(R.drawable.ic_bixby_mute);
            } else {
                ((ImageView) getActivity().findViewById(R.id.bixby_layout_icon)).setImageResource(R.drawable.ic_bixby);
            }
        } else {
            ((ImageView) getActivity().findViewById(R.id.bixby_layout_icon)).setImageResource(R.drawable.ic_bixby_mute);
        }
    }

    /**
     * Same pattern for the system row. Both a disabled row and an enabled row at 0 get the mute
     * icon and the spring splash.
     */
    private void updateSystemStatus(boolean enable) {
        float alpha = enable ? 1.0f : 0.4f;
        getActivity().findViewById(R.id.system_text).setAlpha(alpha);
        getActivity().findViewById(R.id.system_icon_container).setAlpha(alpha);
        mSystemSeekBar.setEnabled(enable);

        if (mSoundSetting != null && mSoundSetting.getSystem() != null) {
            try {
                int system = Integer.parseInt(mSoundSetting.getSystem());
                mSystemSeekBar.setProgress(enable ? system : 0);
            } catch (Exception e) {
                mSystemSeekBar.setProgress(0);
            }
        }
        mSystemSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return !enable;
            }
        });
        if (enable) {
            if (mSystemSeekBar.getProgress() == 0) {
                ((ImageView) getActivity().findViewById(R.id.system_layout_icon)).setImageResource(R.drawable.ic_system_mute);
                startSplashAnimation(mSystemMuteSplash);
            } else {
                mSystemMuteSplash.setVisibility(View.GONE);
                ((ImageView) getActivity().findViewById(R.id.system_layout_icon)).setImageResource(R.drawable.ic_system);
            }
        } else {
            startSplashAnimation(mSystemMuteSplash);
           ((ImageView) getActivity().findViewById(R.id.system_layout_icon)).setImageResource(R.drawable.ic_system_mute);
        }
    }

    /**
     * Same pattern for notifications, except that a disabled row hides the splash and shows the
     * vibrate icon instead of the mute one.
     */
    private void updateNotificationStatus(boolean enable) {
        float alpha = enable ? 1.0f : 0.4f;
        getActivity().findViewById(R.id.notifications_text).setAlpha(alpha);
        getActivity().findViewById(R.id.notification_icon_container).setAlpha(alpha);
        mNotificationsSeekBar.setEnabled(enable);

        if (mSoundSetting != null && mSoundSetting.getNotification() != null) {
            try {
                int noti = Integer.parseInt(mSoundSetting.getNotification());
                mNotificationsSeekBar.setProgress(enable ? noti : 0);
            } catch (Exception e) {
                mNotificationsSeekBar.setProgress(0);
            }
        }
        mNotificationsSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return !enable;
            }
        });
        if (enable) {
            if (mNotificationsSeekBar.getProgress() == 0) {
                ((ImageView) getActivity().findViewById(R.id.notifications_layout_icon)).setImageResource(R.drawable.ic_noti_mute);
                startSplashAnimation(mNotifcationSplash);
            } else {
                mNotifcationSplash.setVisibility(View.GONE);
                ((ImageView) getActivity().findViewById(R.id.notifications_layout_icon)).setImageResource(R.drawable.ic_noti);
            }
        } else {
            mNotifcationSplash.setVisibility(View.GONE);
            ((ImageView) getActivity().findViewById(R.id.notifications_layout_icon)).setImageResource(R.drawable.ic_noti_vibrate);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Sync type 5 with "finish" is sent on every stop, whether or not any slider was changed.
        HostManagerInterface.getInstance().settingSync(5, "volume", "soundSetting", "finish");
    }

    @Override
    public void onStartTrackingTouch(SeslSeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeslSeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == R.id.ringtone_seekbar) {
            if (progress == 0) {
                ((ImageView) getActivity().findViewById(R.id.ringtone_layout_icon)).setImageResource(R.drawable.feature_sound_mode_vibration);
            } else {
                ((ImageView) getActivity().findViewById(R.id.ringtone_layout_icon)).setImageResource(R.drawable.feature_sound_mode_sound);
            }
        } else if (seekBar.getId() == R.id.accessibility_seekbar) {
            ((ImageView) getActivity().findViewById(R.id.accessibility_layout_icon)).setImageResource(R.drawable.ic_accessibility);
        } else if (seekBar.getId() == R.id.media_seekbar) {
            // Mirrors the zero and non-zero media handling in updateUI, except that here the
            // splash is animated instead of simply shown.
            if (progress == 0) {
                mMediaContainer.setVisibility(View.GONE);
                getActivity().findViewById(R.id.media_layout_icon).setVisibility(View.VISIBLE);
                ((ImageView) getActivity().findViewById(R.id.media_layout_icon)).setImageResource(R.drawable.ic_media_mute);
                startSplashAnimation(mMediaMuteSplash);
            } else {
                getActivity().findViewById(R.id.media_layout_icon).setVisibility(View.GONE);
                mMediaMuteSplash.setVisibility(View.GONE);
                setMediaIconImage(progress);
            }
        } else if (seekBar.getId() == R.id.notifications_seekbar) {
            if (progress == 0) {
                ((ImageView) getActivity().findViewById(R.id.notifications_layout_icon)).setImageResource(R.drawable.ic_noti_mute);
                startSplashAnimation(mNotifcationSplash);
            } else {
                mNotifcationSplash.setVisibility(View.GONE);
                ((ImageView) getActivity().findViewById(R.id.notifications_layout_icon)).setImageResource(R.drawable.ic_noti);
            }
        } else if (seekBar.getId() == R.id.system_seekbar) {
            if (progress == 0) {
                ((ImageView) getActivity().findViewById(R.id.system_layout_icon)).setImageResource(R.drawable.ic_system_mute);
                startSplashAnimation(mSystemMuteSplash);
            } else {
                mSystemMuteSplash.setVisibility(View.GONE);
                ((ImageView) getActivity().findViewById(R.id.system_layout_icon)).setImageResource(R.drawable.ic_system);
            }
        } else if (seekBar.getId() == R.id.bixby_seekbar) {
            if (progress == 0) {
                ((ImageView) getActivity().findViewById(R.id.bixby_layout_icon)).setImageResource(R.drawable.ic_bixby_mute);
            } else {
                ((ImageView) getActivity().findViewById(R.id.bixby_layout_icon)).setImageResource(R.drawable.ic_bixby);
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeslSeekBar seekBar) {
        // type stays null for an unknown bar id, and then nothing is synced or logged.
        String type = null;
        String keyName = "";

        if (seekBar.getId() == R.id.ringtone_seekbar) {
            // Each bar maps to one event id in the range 2127 to 2132, one setting type and one
            // log label.
            mEventId = 2127L;
            type = "ringtone";
            keyName = "Ringtone volume";
        } else if (seekBar.getId() == R.id.accessibility_seekbar) {
            mEventId = 2128L;
            type = "voice";
            keyName = "Accessibility volume";
        } else if (seekBar.getId() == R.id.media_seekbar) {
            mEventId = 2129L;
            type = "media";
            keyName = "Media volume";
        } else if (seekBar.getId() == R.id.notifications_seekbar) {
            mEventId = 2130L;
            type = "notification";
            keyName = "Notifications volume";
        } else if (seekBar.getId() == R.id.system_seekbar) {
            mEventId = 2131L;
            type = "system";
            keyName = "System volume";
        } else if (seekBar.getId() == R.id.bixby_seekbar) {
            mEventId = 2132L;
            type = "bixby";
            keyName = "Bixby volume";
        }

        if (type != null) {
            // The level is sent as a decimal string; for example, media released at 5 sends
            // settingSync(1, "media", "volume", "5").
            String value = String.valueOf(seekBar.getProgress());
            HostManagerInterface.getInstance().settingSync(1, type, "volume", value);
            SALogUtil.insertSALog("216", mEventId, keyName);
        }
    }

    public boolean isNeedCheckingDNDStatus() {
        // Short-circuit order means the feature lookup and the watch DND read run only on Samsung
        // phones at API 28 or above that have notification-policy access.
        return SharedCommonUtils.isSamsungDevice() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                && isNotificationPolicyAccessGranted()
                && Utilities.isSupportFeatureWearable(mDeviceId, "support.dnd.sync")
                && isGearDNDTunOn();
    }

    public boolean isNotificationPolicyAccessGranted() {
        // Asked fresh on each call, so policy access granted or revoked while the screen is open
        // is seen on the next updateUI.
        NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        return notificationManager.isNotificationPolicyAccessGranted();
    }

    public boolean isGearDNDTunOn() {
        boolean bAdvanceFeatureDnd = false;
        // Returns false when there is no AdvancedFeatures object or when reading or converting its
        // value throws.
        AdvancedFeatures advancedFeatures = HostManagerInterface.getInstance().getAdvancedFeatures();
        if (advancedFeatures != null) {
            try {
                bAdvanceFeatureDnd = Boolean.valueOf(advancedFeatures.getIsTurnOnNowEnabled());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bAdvanceFeatureDnd;
    }

    private void startSplashAnimation(final ImageView splash) {
        Log.i(TAG,"startSplashAnimation");
        // Starts only when the splash is GONE; an already visible splash returns at once, so
        // repeated zero updates do not restart the animation.
        if (splash.getVisibility() == View.GONE) {
            splash.setVisibility(View.VISIBLE);
        } else {
            return;
        }
        // Scale X is reset to 0 before the spring runs, so the overlay grows horizontally from
        // nothing to full width.
        splash.setScaleX(0.0f);
        final SpringAnimation anim = new SpringAnimation(splash, DynamicAnimation.SCALE_X);
        anim.cancel();
        anim.setStartVelocity(0.0f);
        anim.addUpdateListener(new DynamicAnimation.OnAnimationUpdateListener() {

            @Override
            public void onAnimationUpdate(DynamicAnimation dynamicAnimation, float value, float velocity) {
                // A velocity of 0 reported by an update moves the pivot to the view's top-left
                // corner.
                if (velocity == 0.0f) {
                    splash.setPivotX(0.0f);
                    splash.setPivotY(0.0f);
                }

            }
        });
        SpringForce springForce = new SpringForce();
        // A damping ratio of 0.5 is below 1, so the spring overshoots a scale of 1.0 before
        // settling there.
        springForce.setStiffness(300.0f);
        springForce.setDampingRatio(0.5f);
        anim.setSpring(springForce);
        anim.setStartValue(0.0f);
        anim.animateToFinalPosition(1.0f);
    }

    /**
     * Picks the note and wave images from the media level and does nothing except log when the
     * activity is gone.
     */
    private void setMediaIconImage(int media) {
        if(getActivity() != null){
            mMediaContainer.setVisibility(View.VISIBLE);
            ImageView mediaNote = getActivity().findViewById(R.id.media_note);
            ImageView mediaWaveS = getActivity().findViewById(R.id.media_wave_s);
            ImageView mediaWaveL = getActivity().findViewById(R.id.media_wave_l);
            // Levels 0 to 3 show only the note; 4 to 7 add both waves with the large one faint
            // (alpha 0.1); anything else, including negatives, shows both waves at alpha 0.5. For
            // example, media 5 gives the faint large wave.
            if (0 <= media && media <= 3) {
                mediaNote.setVisibility(View.VISIBLE);
                mediaWaveS.setVisibility(View.GONE);
                mediaWaveL.setVisibility(View.GONE);
            } else if (4 <= media && media <= 7) {
                mediaNote.setVisibility(View.VISIBLE);
                mediaWaveS.setVisibility(View.VISIBLE);
                mediaWaveL.setVisibility(View.VISIBLE);
                mediaWaveS.setAlpha(0.5f);
                mediaWaveL.setAlpha(0.1f);
            } else {
                mediaNote.setVisibility(View.VISIBLE);
                mediaWaveS.setVisibility(View.VISIBLE);
                mediaWaveL.setVisibility(View.VISIBLE);
                mediaWaveS.setAlpha(0.5f);
                mediaWaveL.setAlpha(0.5f);
            }
        } else {
            Log.d(TAG, "setMediaIconImage():: activity is null");
        }

    }
}
