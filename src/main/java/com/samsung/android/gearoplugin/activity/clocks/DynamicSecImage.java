/*
 * Draws the second hand of a digital clock preview as the view's background and turns it once per
 * second with a one-second RotateAnimation. setSecImage records in static fields which image file
 * the selected clock hand uses and raises a flag. start launches a worker thread that posts
 * doRotate to the activity's UI thread every second, and there the flag causes the file to be
 * decoded into the shared hand drawable. The image, file name and flags are static, so every
 * instance shares them, while the thread, activity and lock belong to each instance. start must
 * receive a non-null activity before the first tick, and stop ends the loop by interrupting the
 * thread.
 */
package com.samsung.android.gearoplugin.activity.clocks;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsParser;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ClockHand;

import java.util.Calendar;

public class DynamicSecImage extends ImageView {
    private static String mFileName;
    /**
     * Shared by all instances and replaced on the UI thread in doRotate; init resets it to the
     * default seconds resource on each construction.
     */
    private static Drawable hand;
    /**
     * Set by setSecImage and cleared by doRotate after one decode, so the file is read only once
     * per selection.
     */
    private static boolean mHandchangeflag;
    private static final String TAG = "DynamicSecImage";
    /**
     * True when the last reloaded path contains "digital_sec_04"; such a hand is redrawn every
     * tick with the current second as text.
     */
    private static boolean isDateSec;
    private Activity mActivity = null;
    private Context mContext = null;
    private volatile Calendar dt = null;
    private Thread myThread = null;
    /**
     * Guards the posting of doRotate; the drawing itself runs later on the UI thread, outside this
     * lock.
     */
    private Object mLock = new Object();
    /**
     * Offsets added to the text position on the seconds bitmap; nothing here changes them from 0.
     */
    private int mPosX = 0;
    private int mPosY = 0;

    /**
     * Ticks about once per second until the thread is interrupted; exceptions other than an
     * interrupt are logged and the loop carries on.
     */
    class CountDownRunner implements Runnable {
        @Override
        public void run() {
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    synchronized (mLock) {
                        doRotate();
                    }
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // Catching InterruptedException clears the thread's interrupt status, so it is
                    // set again here; the while test then sees it and the loop ends.
                    Thread.currentThread().interrupt();
                } catch (Exception e) {
                    WFLog.e(TAG, "run() Error is " + e.toString());
                }
            }
        }
    }

    /**
     * Reads the selected clock hand from the parsed settings; typeName is only logged. A non-empty
     * texture name becomes the file name and an empty one becomes "", and both branches raise the
     * flag so the next tick reloads. If no hand is selected, the file name and flag keep their old
     * values.
     */
    public static void setSecImage(String typeName) {
        WFLog.i(TAG, "setSecImage type name - " + typeName);
        ClockHand clockHand = SettingsParser.getInstance().getSettingsClockPreviewInfo().getClockHandsInfo().getSelectedClockHand();
        if (clockHand != null) {
            String digitalSecImage = clockHand.getSecTexture().getMainTexture();
            if (!digitalSecImage.isEmpty()) {
                WFLog.w(TAG, "digitalSecImage - " + digitalSecImage);
                mFileName = digitalSecImage;
                mHandchangeflag = true;
            } else {
                WFLog.e(TAG, "digitalSecImage is NULL!");
                mFileName = "";
                mHandchangeflag = true;
            }
        } else {
            WFLog.e(TAG, "SettingsParser.getSettingsClockPreviewInfo().getClockHandsInfo().getSelectedClockHandInfo is NULL!");
        }
    }

    public DynamicSecImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public DynamicSecImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DynamicSecImage(Context context) {
        super(context);
        init(context);
    }

    /**
     * Because hand is static, constructing another instance also swaps the image every instance
     * sets on its next doRotate.
     */
    private void init(Context context) {
        hand = ContextCompat.getDrawable(context, R.drawable.digital_sec_01);
        mContext = context;
    }

    /**
     * Each call starts a new worker thread and keeps only the latest in myThread, which is the one
     * stop interrupts.
     */
    public void start(Activity activity) {
        WFLog.i(TAG, "start");
        mActivity = activity;
        CountDownRunner countDownRunner = new CountDownRunner();
        myThread = new Thread(countDownRunner, "THR:DynamicSecImage");
        myThread.start();
    }

    public void stop() {
        WFLog.i(TAG, "stop");
        if (myThread != null) {
            myThread.interrupt();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        WFLog.d(TAG, "onAttachedToWindow()");
        synchronized (mLock) {
            try {
                dt = Calendar.getInstance();
                int second = dt.get(Calendar.SECOND);

                // Draws the hand right away instead of waiting for the first tick. Each second is
                // 6 degrees, so at second 15 the hand turns from 90 to 96 degrees about its centre
                // over one second.
                RotateAnimation r = new RotateAnimation(second * 6, (second + 1) * 6,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                int color = ClockUtils.rgbtoint("255", "255", "255");

                hand.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                setBackground(hand);

                r.setInterpolator(new LinearInterpolator());
                r.setDuration(1000);
                // Keeping the end state holds the hand at (second + 1) * 6 degrees until the next
                // tick starts a new animation from the new second's angle.
                r.setFillAfter(true);
                startAnimation(r);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the work to the UI thread, where views and animations must be changed; the second is
     * read when the runnable runs, not when it is posted.
     */
    private void doRotate() {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    dt = Calendar.getInstance();
                    int second = dt.get(Calendar.SECOND);
                    RotateAnimation r = new RotateAnimation(second * 6, (second + 1) * 6,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);

                    if (mHandchangeflag) {
                        String filePath = ClockUtils.getClockRscFolderFullPath(mActivity) + mFileName;
                        // Recomputed on each reload, so choosing a different hand clears it.
                        isDateSec = filePath.contains("digital_sec_04");
                        Bitmap bitmap;
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                        bitmap = BitmapFactory.decodeFile(filePath, options);
                        if (bitmap != null) {
                            hand = new BitmapDrawable(bitmap);
                        } else {
                            WFLog.e(TAG, "bitmap does not exist");
                            // When the file is missing or cannot be decoded, the placeholder
                            // resource is used, so the view still gets a drawable.
                            bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.zzz_null);
                            hand = new BitmapDrawable(bitmap);
                        }
                        mHandchangeflag = false;
                    }

                    // This hand shows the current second as text, counter-rotated to stay upright
                    if (isDateSec) {
                        // Decoded again every tick so the digits are drawn on an unmarked image.
                        // decodeFile returns an immutable bitmap by default, so a mutable copy is
                        // made for the Canvas.
                        String filePath = ClockUtils.getClockRscFolderFullPath(mActivity) + mFileName;
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap originBitmap = BitmapFactory.decodeFile(filePath, options);
                        Bitmap bitmap = originBitmap != null ? originBitmap.copy(Bitmap.Config.ARGB_8888, true) : null;
                        if (bitmap != null) {
                            Canvas canvas = new Canvas(bitmap);
                            Paint p = new Paint(Paint.LINEAR_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                            p.setColor(Color.WHITE);
                            p.setTextSize(16);
                            p.setStyle(Paint.Style.FILL);
                            p.setTextAlign(Paint.Align.CENTER);
                            // Rotating by minus the hand's angle cancels the view's rotation. At
                            // second 7 the text "07" is drawn turned -42 degrees about a point
                            // near the top centre, so it reads about level once the view turns by
                            // 42 to 48 degrees.
                            canvas.rotate(-(second * 6), mPosX + bitmap.getWidth() / 2, mPosY + 15);
                            canvas.drawText(String.format("%1$02d", second), mPosX + bitmap.getWidth() / 2, mPosY + 20, p);
                            // If the decode fails, hand keeps the image it already had.
                            hand = new BitmapDrawable(bitmap);
                        }
                    }

                    setBackground(hand);
                    r.setInterpolator(new LinearInterpolator());
                    r.setDuration(1000);
                    r.setFillAfter(true);
                    startAnimation(r);
                } catch (Exception e) {
                    WFLog.e(TAG, "doRotate() Error is " + e.toString());
                }
            }
        });
    }
}
