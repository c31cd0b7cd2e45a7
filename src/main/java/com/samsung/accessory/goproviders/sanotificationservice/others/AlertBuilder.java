/*
 * Plays a local vibration and sound for a posted status-bar notification, following what the
 * notification asks for within the device's ringer mode. The constructor caches the vibrator and
 * audio services and the notification stream's maximum volume. makeAlert reads the alert-type bits
 * and the ringer mode once, then hands both to makeVibration and makeSound, which each decide on
 * their own. Vibration needs bit 2 and a non-silent ringer, and sound needs bit 1 and normal
 * ringer mode. When the notification gives no pattern or sound, they fall back to a default
 * pattern or the system default notification sound.
 */
package com.samsung.accessory.goproviders.sanotificationservice.others;

import android.app.Notification;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.samsung.accessory.goproviders.sanotificationservice.util.NotiUtil;
import com.samsung.accessory.goproviders.sanotificationservice.util.log.NSLog;

public class AlertBuilder {

    private String TAG = "AlertBuilder";
    private Context mContext = null;
    private Vibrator mVibrator = null;
    private AudioManager mAudioManager = null;
    /**
     * Vibrator pattern of alternating off/on durations in milliseconds, starting with a zero
     * delay: buzz 350, pause 250, buzz 350.
     */
    private static final long[] DEFAULT_PATTERN = new long[] {0, 350, 250, 350};
    /**
     * Overwritten in the constructor with the stream's real maximum, and used as the divisor that
     * maps the current volume into the 0..1 range.
     */
    private float mMaxVolume = 15;


    public AlertBuilder(Context context) {
        mContext = context;
        mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        mAudioManager= (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
    }

    public void makeAlert(StatusBarNotification sbn) {
        Notification notification = sbn.getNotification();
        if (notification != null) {
            // Only bits 1 and 2 of the returned value are read, by makeSound and makeVibration
            // respectively.
            int alertType = NotiUtil.getAlertType(sbn, 0);
            int audioRingerMode = mAudioManager.getRingerMode();
            NSLog.d(TAG, "makeAlert: audioRingerMode " + audioRingerMode);
            // Vibration is tried before sound; each method does its own gating, and neither
            // depends on whether the other succeeded.
            makeVibration(alertType, audioRingerMode, notification);
            makeSound(alertType, audioRingerMode, notification);
        }
    }

    public void makeVibration(int alertType, int audioRingerMode, Notification notification) {
        try {
            boolean hasValidVibrate = (alertType & 2) != 0 ? true : false;
            NSLog.d(TAG, "makeVibration: hasValidVibrate " + hasValidVibrate);
            // Only modes at or below silent return here, so both vibrate mode and normal mode
            // vibrate.
            if (!hasValidVibrate || audioRingerMode <= AudioManager.RINGER_MODE_SILENT) return;
            // A null pattern, or one with a single entry that holds only the initial delay and no
            // buzz, falls back to DEFAULT_PATTERN.
            boolean hasDefaultvibration = notification.vibrate == null || notification.vibrate.length <= 1 ? true : false;
            NSLog.d(TAG, "makeVibration: hasDefaultvibration " + hasDefaultvibration);
            mVibrator.vibrate(
                    hasDefaultvibration ? DEFAULT_PATTERN : notification.vibrate,
                    ((notification.flags & Notification.FLAG_INSISTENT) == 0) ? -1 : 0);
            NSLog.d(TAG, "makeVibration: did it");
        } catch (Exception e) {
            NSLog.d(TAG, "makeVibration: catch  : " + e.getMessage());
        }
    }

    public void makeSound(int alertType, int audioRingerMode, Notification notification) {
        boolean hasValidSound = (alertType & 1) != 0 ? true : false;
        NSLog.d(TAG, "makeSound: hasValidSound : " + hasValidSound);
        // Unlike vibration, sound plays only in normal ringer mode, so vibrate mode gets the buzz
        // but no sound.
        if (hasValidSound && audioRingerMode == AudioManager.RINGER_MODE_NORMAL) {
            boolean hasDefaultSound = (notification.sound == null) ? true : false;
            NSLog.d(TAG, "makeSound: hasDefaultSound : " + hasDefaultSound);
            Uri notiSoundUri = hasDefaultSound ? Settings.System.DEFAULT_NOTIFICATION_URI : notification.sound;
            NSLog.d(TAG, "makeSound: notiSoundUri : " + notiSoundUri);
            final MediaPlayer notiSoundPlayer = new MediaPlayer();
            try {
                int nCurrent = AudioManager.STREAM_NOTIFICATION;
                int nCurrentVolume = mAudioManager.getStreamVolume(nCurrent);
                // Scales the player to the stream's current level; for example, level 7 with a
                // maximum of 15 gives about 0.47 on both channels.
                float fVolume = nCurrentVolume / mMaxVolume;
                notiSoundPlayer.setVolume(fVolume, fVolume);
                notiSoundPlayer.setDataSource(mContext, notiSoundUri);
                // prepare is synchronous, so this call blocks until the URI's data is ready, and
                // it or setDataSource throws for a source that cannot be read.
                notiSoundPlayer.prepare();
                notiSoundPlayer.setLooping(false);
                notiSoundPlayer.start();
                NSLog.d(TAG, "makeSound: notiSoundPlayer.start()");
                // The player is released on completion; if prepare or start throws, it is
                // released in the catch block.
                notiSoundPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        NSLog.d(TAG, "makeSound: onCompletion");
                        notiSoundPlayer.stop();
                        notiSoundPlayer.release();
                    }
                });
            } catch (Exception e) {
                NSLog.d(TAG, "makeSound: Exception " + e.getMessage());
                notiSoundPlayer.release();
            }
        }
    }

    /**
     * Returns the notification's own audio attributes unless they are absent or equal to the
     * platform default; in that case it logs the legacy stream type and returns the default.
     */
    private AudioAttributes audioAttributesForNotification(Notification n) {
        if (n.audioAttributes != null
                && !Notification.AUDIO_ATTRIBUTES_DEFAULT.equals(n.audioAttributes)) {
            // prefer to use the Notification.audioAttributes value
            return n.audioAttributes;
        }
        Log.w(TAG, String.format("Invalid stream type: %d", n.audioStreamType));
        return Notification.AUDIO_ATTRIBUTES_DEFAULT;
    }

}
