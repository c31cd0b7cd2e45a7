/*
 * Controls the music stream's volume and mute state through the system audio service, and uses a
 * Bluetooth A2DP profile proxy to report and switch between speaker and A2DP output. The
 * constructor gets the audio service and requests the proxy on a background thread. The listener
 * stores the proxy once it connects, so until then every route check reports no headset. start()
 * must run before the saved volume can be read or written. setMuteAndVolume mutes by storing the
 * current level and setting the stream to 0, and unmutes by restoring that level. close() releases
 * the proxy.
 */
package com.samsung.accessory.goproviders.samusic.util;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.util.Log;

import com.samsung.android.app.watchmanager.plugin.libfactory.audio.AudioManagerFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;

import java.util.List;

public class SAMusicAudioManager {
    private static final String TAG = SAMusicAudioManager.class
            .getSimpleName();

    private AudioManager mAudioManager = null;
    private BluetoothA2dp mBluetoothA2dp;
    private Context mContext;
    private SharedPreferences mSharedPreferences = null;

    /**
     * Its callbacks arrive asynchronously, so mBluetoothA2dp stays null until the proxy connects
     * and is set back to null when the profile service goes away.
     */
    private final BluetoothProfile.ServiceListener mBluetoothHeadsetServiceListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int profileId,
                BluetoothProfile profile) {
            Log.i(SAMusicAudioManager.TAG,
                    "onServiceConnected(BT)");
            mBluetoothA2dp = (BluetoothA2dp) profile;
        }

        @Override
        public void onServiceDisconnected(int profileId) {
            Log.i(SAMusicAudioManager.TAG,
                    "onServiceDisconnected(BT)");
            mBluetoothA2dp = null;
        }
    };

    public SAMusicAudioManager(Context context) {
        mContext = context;
        mAudioManager = (AudioManager) mContext
                .getSystemService(Context.AUDIO_SERVICE);
        initBtA2DP(mContext);
        Log.i(TAG, "SAMusicAudioManager()");
    }

    /**
     * Until this runs, mSharedPreferences is null. getVolume then returns -1 and setVolume does
     * nothing.
     */
    public void start() {
        mSharedPreferences = FileEncryptionUtils.getEncryptionContext(mContext)
                .getSharedPreferences("SAMusicPreference", 0);
        Log.i(TAG, "start(): Done.");
    }

    /**
     * This clears mAudioManager, so the stream and route methods below can't be called after
     * close.
     */
    public void close() {
        if (mAudioManager != null) {
            mAudioManager = null;
        }

        // Profile 2 is A2DP
        if (mBluetoothA2dp != null) {
            BluetoothAdapter.getDefaultAdapter().closeProfileProxy(2,
                    mBluetoothA2dp);
        }
    }

    // Stream 3 is the music stream
    public boolean isStreamMuted() {
        return this.mAudioManager.isStreamMute(3);
    }

    public int getStreamVolume() {
        return this.mAudioManager.getStreamVolume(3);
    }

    public int getStreamMaxVolume() {
        return this.mAudioManager.getStreamMaxVolume(3);
    }

    public int getEarjackWarningVolumeMax() {
        return AudioManagerFactory.get().getEarProtectLimitIndex(mAudioManager);
    }

    /**
     * The second call passes direction 0 (ADJUST_SAME) with flag 1 (FLAG_SHOW_UI), so the volume
     * panel shows the level that was just set.
     */
    public void setAndAdjustStreamVolume(int volume) {
        this.mAudioManager.setStreamVolume(3, volume, 0);
        this.mAudioManager.adjustStreamVolume(3, 0, 1);
    }

    public void adjustStreamVolume(int direction) {
        this.mAudioManager.adjustStreamVolume(3, direction, 1);
    }

    /**
     * Returns true when either a wired headset or A2DP output is active.
     */
    public boolean isAudioEarjack() {
        boolean wiredOn = this.mAudioManager.isWiredHeadsetOn();
        boolean wirelessOn = this.mAudioManager.isBluetoothA2dpOn();
        Log.i(TAG, "isAudioEarjack(): wire = " + wiredOn
                + ", wireless = " + wirelessOn);
        return wiredOn || wirelessOn;
    }

    public boolean isBluetoothScoOn() {
        return this.mAudioManager.isBluetoothScoOn();
    }

    /**
     * Returns "speaker" if no A2DP device is connected, if A2DP output is off, or if a check
     * throws.
     */
    public String getSoundPath() {
        String temp = "speaker";

        try {
            if (isBtConnected() && this.mAudioManager.isBluetoothA2dpOn()) {
                temp = "a2dp";
            }

            return temp;
        } catch (Exception e) {
            Log.e(TAG,
                    "getSoundPath(): Error changing Bluetooth A2DP state",
                    e);
        }

        return temp;
    }

    /**
     * Fails when no A2DP device is connected, including before the proxy arrives. It also fails
     * when any string other than "a2dp" or "speaker" is given, or when a call throws; a null path
     * throws inside the try and returns false.
     */
    public boolean setSoundPath(String soundPath) {
        try {
            boolean connected = isBtConnected();
            if (!connected) {
                Log.i(TAG, "setSoundPath(): bluetooth headset is not connected");
                return false;
            }
        } catch (Exception e) {
            Log.e(TAG,
                    "setSoundPath(): Error changing Bluetooth A2DP state",
                    e);
            return false;
        }

        try {
            if (soundPath.equals("a2dp")) {
                this.mAudioManager.setBluetoothA2dpOn(true);
                return true;
            }
            if (soundPath.equals("speaker")) {
                this.mAudioManager.setBluetoothA2dpOn(false);
                return true;
            }
        } catch (Exception e) {
            Log.e(TAG,
                    "setSoundPath(): Error changing Bluetooth A2DP state",
                    e);
            return false;
        }

        Log.i(TAG, "Invalid sound path");
        return false;
    }

    /**
     * When earjack is false, this returns 0 rather than a limit.
     */
    public int getWarningVolumeMax(boolean earjack) {
        int maxVolume = 0;
        if (earjack) {
            maxVolume = getEarjackWarningVolumeMax();
        }
        return maxVolume;
    }

    /**
     * Mute and volume words are matched case-insensitively, and other values leave the stream
     * unchanged; the method returns true in every case. Example: at volume 7, "on" stores 7 and
     * sets 0. A later "off" at 0 reads 7, resets the stored value to -1 and restores 7.
     */
    public boolean setMuteAndVolume(String mute, String volume) {
        int savedVolume = -1;
        int currentVolume = getStreamVolume();
        Log.i(TAG, "setMuteAndVolume(" + mute
                + ", " + volume + "): current Volume is " + currentVolume);

        if (mute.compareToIgnoreCase("on") == 0) {
            if (currentVolume == 0) {
                Log.i(TAG,
                        "setMuteAndVolume(): current volume is 0, ignore 'mute on'");
            } else {
                // Remember the volume so that 'mute off' can restore it
                setVolume(currentVolume);
                setAndAdjustStreamVolume(0);
            }
        } else if (mute.compareToIgnoreCase("off") == 0) {
            if (currentVolume != 0) {
                Log.i(TAG,
                        "setMuteAndVolume(): current volume is not 0, ignore 'mute off'");
                // savedVolume is still -1 here, so this clears any stored level.
                setVolume(savedVolume);
            } else {
                savedVolume = getVolume();
                if (savedVolume != -1) {
                    setVolume(-1);
                    setAndAdjustStreamVolume(savedVolume);
                } else {
                    // With no stored level, unmuting falls back to volume 1.
                    setVolume(1);
                    setAndAdjustStreamVolume(1);
                }
            }
        }

        // These checks use currentVolume as read on entry, before any mute change above. Example:
        // with a maximum of 15 and a current volume of 15, "up" does nothing.
        if (volume.compareToIgnoreCase("up") == 0) {
            if (this.getStreamMaxVolume() > currentVolume) {
                this.adjustStreamVolume(1);
            }
        } else if ((volume.compareToIgnoreCase("down") == 0) && (currentVolume > 0)) {
            this.adjustStreamVolume(-1);
        }

        return true;
    }

    /**
     * -1 means no level is stored, or start() has not been called.
     */
    public int getVolume() {
        SharedPreferences preferences = mSharedPreferences;
        int volume = -1;
        if (null != preferences) {
            volume = preferences.getInt("Volume", -1);
        }

        return volume;
    }

    public void setVolume(int volume) {
        SharedPreferences preferences = this.mSharedPreferences;
        if (null != preferences) {
            preferences.edit().putInt("Volume", volume)
                    .apply();
        }
    }

    /**
     * getProfileProxy is asked for profile 2 (A2DP). The result comes back through
     * mBluetoothHeadsetServiceListener, not as a return value.
     */
    private void initBtA2DP(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (SAMusicAudioManager.this.mBluetoothA2dp == null) {
                    BluetoothAdapter
                            .getDefaultAdapter()
                            .getProfileProxy(
                                    context,
                                    SAMusicAudioManager.this.mBluetoothHeadsetServiceListener,
                                    2);
                    Log.i(SAMusicAudioManager.TAG,
                            "initBtA2DP(): Thread is made.");
                }
            }
        }, "THR:SAMusicAudioManager").start();
    }

    /**
     * Reports a connection only when the proxy exists and lists at least one connected device. A
     * null or empty list counts as not connected.
     */
    private boolean isBtConnected() {
        boolean connected = false;
        BluetoothA2dp bluetoothA2dp = this.mBluetoothA2dp;
        List<BluetoothDevice> devices;
        if ((bluetoothA2dp != null)
                && ((devices = bluetoothA2dp.getConnectedDevices()) != null)
                && (!devices.isEmpty())) {
            connected = true;
        }
        Log.i(TAG, "isBtConnected(): " + connected);
        return connected;
    }
}
