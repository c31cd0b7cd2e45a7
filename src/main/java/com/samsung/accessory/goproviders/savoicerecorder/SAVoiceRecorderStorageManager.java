package com.samsung.accessory.goproviders.savoicerecorder;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.widget.Toast;

import com.samsung.accessory.goproviders.GoProviderApplication;
import com.samsung.accessory.goproviders.R;

/**
 * Where received recordings are saved on the phone and how much room is left for them.
 */
public class SAVoiceRecorderStorageManager {
    /** Save folder under the external storage root. */
    public static final String SAVE_ROOT = "/Recordings/Voice Recorder";

    private SAVoiceRecorderStorageManager() {
    }

    /**
     * The save folder as a MediaStore relative path.
     */
    public static String getSaveRootPath() {
        return SAVE_ROOT.substring(1);
    }

    /**
     * Free bytes of the external storage left after a file of fileSize bytes; negative when it
     * does not fit.
     */
    public static long getAvailableStorage(long fileSize) {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return statFs.getAvailableBytes() - fileSize;
    }

    /**
     * Free bytes of the external storage; negative never, 0 when full.
     */
    public static long getAvailableStorage() {
        return getAvailableStorage(0);
    }

    public static void showMemoryFullToast() {
        final Context context = GoProviderApplication.getAppContext();
        if (context == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, R.string.voicerecorder_not_enough_space, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
