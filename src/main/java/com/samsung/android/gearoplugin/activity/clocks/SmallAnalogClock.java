/*
 * Builds a small, unchanging preview of an analog clock face. The constructor inflates the layout
 * and loads a background and three hand images from the clock resource folder, each only if its
 * file exists. It then turns each hand to a fixed angle that does not depend on the current time.
 * Nothing redraws after construction, and callers place the result on screen through getView.
 */
package com.samsung.android.gearoplugin.activity.clocks;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.util.HostManagerUtils;

import java.io.File;
import java.util.Calendar;

public class SmallAnalogClock {
    private static String TAG = "SmallAnalogClock";
    private Context mContext;
    private View analogueInflateView;

    private DynamicSecImage mIV = null;
    private String mDeviceId = null;
    private ImageView analogClock_bg;
    private ImageView largeSecAnalog = null;
    private ImageView largeMinAnalog = null;
    private ImageView largeHrAnalog = null;
    private volatile Calendar dt = null;
    private Object mLock = new Object();

    public SmallAnalogClock(Context context) {
        WFLog.i(TAG, "SmallDigitalClock constructor starts");
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(mContext);

        // mDeviceId is still null at this point, so the device id lookup always runs here.
        if (mDeviceId == null) {
            mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        }

        analogueInflateView = inflater.inflate(R.layout.activity_small_analog_clock, null, false);

        analogClock_bg = (ImageView) analogueInflateView.findViewById(R.id.analog_imageview_bg);
        largeSecAnalog = (ImageView) analogueInflateView.findViewById(R.id.largeSecAnalog);
        largeMinAnalog = (ImageView) analogueInflateView.findViewById(R.id.largeMinAnalog);
        largeHrAnalog = (ImageView) analogueInflateView.findViewById(R.id.largeHrAnalog);

        // Each of the four images is optional: when a file is missing, that ImageView keeps
        // whatever it already shows.
        String analogClockBgFullPath = ClockUtils.getClockRscFolderFullPath(mContext)
                + "Digital/My photo/gallery_analog_clock_bg.png";
        File analogClockBgFile = new File(analogClockBgFullPath);
        if (analogClockBgFile.exists()) {
            analogClock_bg.setImageURI(Uri.fromFile(analogClockBgFile));
        }

        String secFullPath = ClockUtils.getClockRscFolderFullPath(mContext)
                + "Digital/My photo/hands_gallery_sec.png";
        File secFile = new File(secFullPath);
        if (secFile.exists()) {
            largeSecAnalog.setImageURI(Uri.fromFile(secFile));
        }

        String minFullPath = ClockUtils.getClockRscFolderFullPath(mContext)
                + "Digital/My photo/hands_gallery_min.png";
        File minFile = new File(minFullPath);
        if (minFile.exists()) {
            largeMinAnalog.setImageURI(Uri.fromFile(minFile));
        }

        String hrFullPath = ClockUtils.getClockRscFolderFullPath(mContext)
                + "Digital/My photo/hands_gallery_hr.png";
        File hrFile = new File(hrFullPath);
        if (hrFile.exists()) {
            largeHrAnalog.setImageURI(Uri.fromFile(hrFile));
        }

        // This runs after the images are set, so the rotation applies to the loaded hand bitmaps.
        doRotateSec();
        doRotateMin();
        doRotateHr();

        WFLog.i(TAG, "SmallDigitalClock constructor ends");
    }

    public View getView() {
        return analogueInflateView;
    }

    /**
     * Stops mIV only when it is non-null.
     */
    public void pauseView() {
        WFLog.d(TAG, "pauseView");
        if (mIV != null) {
            mIV.stop();
        }
    }

    /**
     * setRotation turns the view clockwise by this many degrees around its pivot, which by default
     * is the view's centre.
     */
    private void doRotateSec() {
        float degree = 192;

        WFLog.d(TAG, "second degree in doRotateSec: " + degree);
        largeSecAnalog.setRotation(degree);

    }

    /**
     * This is a fixed minute-hand angle, applied in the same way as the second hand.
     */
    private void doRotateMin() {
        float degree = 60;

        WFLog.d(TAG, "minute degree in doRotateMin: " + degree);
        largeMinAnalog.setRotation(degree);

    }

    /**
     * This is a fixed hour-hand angle and, like the other two, it never changes after
     * construction.
     */
    private void doRotateHr() {
        float degree = 300;

        WFLog.d(TAG, "hour degree in doRotateHr: " + degree);
        largeHrAnalog.setRotation(degree);

    }
}
