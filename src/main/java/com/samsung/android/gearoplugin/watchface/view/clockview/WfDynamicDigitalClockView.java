/*
 * Hosts one clock preview at a time inside a frame that fills its parent, and can save what the
 * frame draws as a PNG. setSettingsClockPreviewInfo clears the frame and picks one child kind from
 * the preview info. It then creates that child on first use, caches it, passes it the info and
 * attaches it. captureDynamicDigitalClockToFile invalidates every cached child and, after a short
 * delay on the main thread, reads the frame's drawing cache, scales it to 360 by 360 and writes it
 * to the given path. A runnable stored through setCapturedAction is shared by all instances and is
 * posted only after writes to paths that contain the package-name literal.
 */
package com.samsung.android.gearoplugin.watchface.view.clockview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.hostmanager.aidl.SettingsClockPreviewInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class WfDynamicDigitalClockView extends FrameLayout {
    private static final String TAG = "WfDynamicDigitalClockView";
    private Context mContext;
    private String mDeviceId;

    /**
     * Cached children, one field per preview kind. Each is built on first use and kept after
     * removal, so later selections reuse the same instance instead of building a new one.
     */
    private WfU1ClockView mU1ClcokView;
    private WfU3ClockView mU3ClockView;
    private WfU7ClockView mU7ClockView;
    private WfB2ClockView mB2ClockView;
    private WfB3ClockView mB3ClockView;
    private WfF1ClockView mF1ClockView;
    private WfF2ClockView mF2ClockView;
    private WfStaticClockView mStaticClockView;
    private WfStaticClockView2 mStaticClockView2;

    /**
     * Static, so every instance of this class shares one callback. Setting it through any frame
     * replaces it for all frames, and it stays until another runnable or null is stored.
     */
    private static Runnable mScreenCapturedAction = null;

    /**
     * The context is kept for building children later and for the null check inside the capture
     * runnable.
     */
    public WfDynamicDigitalClockView(Context context) {
        super(context);
        WFLog.i(TAG, "DynamicDigitalClockView constructor starts");
        this.mContext = context;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        setLayoutParams(params);
    }

    /**
     * Only read when the F1 child is first created. It must therefore be called before the first
     * preview that selects that child, because later calls never reach an existing F1 child.
     */
    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    public void setSettingsClockPreviewInfo(SettingsClockPreviewInfo settingsInfo) {
        WFLog.i(TAG, "setSettingsClockPreviewInfo");
        // Detaching first keeps at most one child in the frame, so a change of kind never leaves
        // two previews stacked.
        removeAllClockViews();
        // The photo-group background is tested before any clock type and wins over it. For
        // example, a photo-group info whose clock type also passes isU3Clock still gets the U1
        // child.
        if (settingsInfo.getBGInfo().isPhotoGroup()) {
            addU1ClockView(settingsInfo);
        } else if (WatchfaceUtils.isU3Clock(settingsInfo.getSelectedClockType())) {
            addU3ClockView(settingsInfo);
        } else if (WatchfaceUtils.isU7Clock(settingsInfo.getSelectedClockType())) {
            addU7ClockView(settingsInfo);
        } else if (WatchfaceUtils.isB2Clock(settingsInfo.getSelectedClockType())) {
            addB2ClockView(settingsInfo);
        } else if (WatchfaceUtils.isB3Clock(settingsInfo.getSelectedClockType())) {
            addB3ClockView(settingsInfo);
        } else if (WatchfaceUtils.isF1Clock(settingsInfo.getSelectedClockType())) {
            addF1ClockView(settingsInfo);
        } else if (WatchfaceUtils.isActivityRacerClock(settingsInfo.getSelectedClockType())) {
            addF2ClockView(settingsInfo);
        } else if ("static".equalsIgnoreCase(settingsInfo.getClockPreviewType())) {
            addStaticClockView(settingsInfo);
        } else if ("static2".equalsIgnoreCase(settingsInfo.getClockPreviewType())) {
            addStaticClockView2(settingsInfo);
        }
    }

    private void addStaticClockView2(SettingsClockPreviewInfo settingsInfo) {
        if (mStaticClockView2 == null) {
            mStaticClockView2 = new WfStaticClockView2(mContext);
        }
        mStaticClockView2.setSettingsClockPreviewInfo(settingsInfo);
        addView(mStaticClockView2);
    }

    private void addStaticClockView(SettingsClockPreviewInfo settingsInfo) {
        if (mStaticClockView == null) {
            mStaticClockView = new WfStaticClockView(mContext);
        }
        // Unlike the other children, this one receives the selected clock type as a separate
        // argument alongside the info.
        mStaticClockView.setSettingsClockPreviewInfo(settingsInfo, settingsInfo.getSelectedClockType());
        addView(mStaticClockView);
    }

    private void addF2ClockView(SettingsClockPreviewInfo settingsInfo) {
        if (mF2ClockView == null) {
            mF2ClockView = new WfF2ClockView(mContext);
        }
        mF2ClockView.setSettingsClockPreviewInfo(settingsInfo);
        addView(mF2ClockView);
    }

    private void addF1ClockView(SettingsClockPreviewInfo settingsInfo) {
        if (mF1ClockView == null) {
            mF1ClockView = new WfF1ClockView(mContext);
            // The device id is handed over once, at creation, from whatever setDeviceId stored by
            // then.
            mF1ClockView.setDeviceId(mDeviceId);
        }
        mF1ClockView.setSettingsClockPreviewInfo(settingsInfo);
        addView(mF1ClockView);
    }

    private void addB3ClockView(SettingsClockPreviewInfo settingsInfo) {
        if (mB3ClockView == null) {
            mB3ClockView = new WfB3ClockView(mContext);
        }
        mB3ClockView.setSettingsClockPreviewInfo(settingsInfo);
        addView(mB3ClockView);
    }

    private void addB2ClockView(SettingsClockPreviewInfo settingsInfo) {
        if (mB2ClockView == null) {
            mB2ClockView = new WfB2ClockView(mContext);
        }
        mB2ClockView.setSettingsClockPreviewInfo(settingsInfo);
        addView(mB2ClockView);
    }

    private void addU7ClockView(SettingsClockPreviewInfo settingsInfo) {
        if (mU7ClockView == null) {
            mU7ClockView = new WfU7ClockView(mContext);
        }
        mU7ClockView.setSettingsClockPreviewInfo(settingsInfo);
        addView(mU7ClockView);
    }

    private void addU3ClockView(SettingsClockPreviewInfo settingsInfo) {
        if (mU3ClockView == null) {
            // The preview type is fixed at construction from the first info that selects U3. Later
            // infos with a different preview type reuse this instance with its original
            // constructor value.
            mU3ClockView = new WfU3ClockView(mContext,settingsInfo.getClockPreviewType());
        }
        mU3ClockView.setSettingsClockPreviewInfo(settingsInfo);
        addView(mU3ClockView);
    }

    private void addU1ClockView(SettingsClockPreviewInfo settingsInfo) {
        if (mU1ClcokView == null) {
            // As with U3, the constructor's preview type comes only from the first info that
            // selects this child.
            mU1ClcokView = new WfU1ClockView(mContext,settingsInfo.getClockPreviewType());
        }
        mU1ClcokView.setSettingsClockPreviewInfo(settingsInfo);
        addView(mU1ClcokView);
    }

    /**
     * Fields are not cleared, so the next add reuses the same instance. Removing a cached child
     * that is not currently attached has no effect.
     */
    private void removeAllClockViews() {
        if (mU3ClockView != null) {
            removeView(mU3ClockView);
        }
        if (mU1ClcokView != null) {
            removeView(mU1ClcokView);
        }
        if (mU7ClockView != null) {
            removeView(mU7ClockView);
        }
        if (mB2ClockView != null) {
            removeView(mB2ClockView);
        }
        if (mB3ClockView != null) {
            removeView(mB3ClockView);
        }
        if (mF1ClockView != null) {
            removeView(mF1ClockView);
        }
        if (mF2ClockView != null) {
            removeView(mF2ClockView);
        }
        if (mStaticClockView != null) {
            removeView(mStaticClockView);
        }
        if (mStaticClockView2 != null) {
            removeView(mStaticClockView2);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // GONE on this view or on an ancestor (changedView) empties the frame, while INVISIBLE
        // keeps the child attached. The next setSettingsClockPreviewInfo call attaches a child
        // again.
        if (visibility == View.GONE) {
            removeAllClockViews();
        }
    }

    /**
     * Every cached instance is invalidated, attached or not. Only the child currently in the frame
     * affects what the capture reads.
     */
    public void invalidateView() {
        WFLog.d(TAG, "invalidateView()");

        if (mU3ClockView != null) {
            WFLog.i(TAG, "mU3ClockView != null");
            mU3ClockView.invalidate();
        }

        if (mU1ClcokView != null) {
            WFLog.i(TAG, "mU1ClcokView != null");
            mU1ClcokView.invalidate();
        }

        if (mU7ClockView != null) {
            WFLog.i(TAG, "mU7ClockView != null");
            mU7ClockView.invalidate();
        }

        if (mB2ClockView != null) {
            WFLog.i(TAG, "mB2ClockView != null");
            mB2ClockView.invalidate();
        }

        if (mB3ClockView != null) {
            WFLog.i(TAG, "mB3ClockView != null");
            mB3ClockView.invalidate();
        }

        if (mF1ClockView != null) {
            WFLog.i(TAG, "mF1ClockView != null");
            mF1ClockView.invalidate();
        }

        if (mF2ClockView != null) {
            WFLog.i(TAG, "mF2ClockView != null");
            mF2ClockView.invalidate();
        }

        if (mStaticClockView != null) {
            WFLog.i(TAG, "mStaticClockView != null");
            mStaticClockView.invalidate();
        }

        if (mStaticClockView2 != null) {
            WFLog.i(TAG, "mStaticClockView2 != null");
            mStaticClockView2.invalidate();
        }
    }

    public void captureDynamicDigitalClockToFile(final String fileName) {
        WFLog.i(TAG, "captureDynamicDigitalClockToFile()" +fileName);
        // Invalidating first and then waiting 50 ms on the main looper lets the queued redraws run
        // before the drawing cache is read.
        invalidateView();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

            @Override
            public void run() {
                // Returning here writes nothing and posts no callback.
                if (mContext == null) {
                    return;
                }
                setDrawingCacheEnabled(true);
                // Can be null, for example when the frame has zero width or height. In that case
                // no file is written and no callback is posted.
                Bitmap bitmap = getDrawingCache();
                if (null == bitmap) {
                    return;
                }
                // The result is always exactly 360 by 360 whatever the frame's shape, so a 400 by
                // 300 frame is squeezed horizontally and stretched vertically.
                bitmap = Bitmap.createScaledBitmap(bitmap, 360, 360, true);

                // Paths without the literal take this branch: the file is created ahead of time
                // and given owner-only access, and no callback follows.
                if (fileName.contains("com.samsung.android.gearrplugin") == false) {
                    File candidate = new File(fileName);
                    WFLog.w(TAG, "candidate :: " + candidate);
                    try {
                        // Returns false when the file already exists, and the stream below then
                        // overwrites it. A creation failure is only logged, and the write is still
                        // attempted.
                        if (candidate.createNewFile()) {
                            WFLog.w(TAG, "candidate file created successfully");
                        }
                    } catch (IOException ex) {
                        WFLog.e(TAG, "fail to create new file: " + candidate.getAbsolutePath() + "\n" + WatchfaceUtils.getStackTrace(ex));
                    }
                    // The second argument true limits both permissions to the owner. A refusal is
                    // logged, and writing continues anyway.
                    boolean permissionReadable = candidate.setReadable(true, true);
                    boolean permissionWritable = candidate.setWritable(true, true);
                    if (permissionReadable == false || permissionWritable == false) {
                        WFLog.e(TAG, "permission denied - setReadable : " + permissionReadable + " / setWritable : " + permissionWritable);
                    }
                    FileOutputStream outStream = null;
                    try {
                        WFLog.d(TAG, "saving bitmap to file " + candidate);
                        outStream = new FileOutputStream(candidate);
                        // PNG is lossless, so the quality value 100 does not change the output.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                        outStream.flush();
                    } catch (FileNotFoundException ex) {
                        ex.printStackTrace();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    } finally {
                        WFLog.d(TAG, "saving image return true");
                        if (bitmap != null) {
                            // Recycling happens in finally whether or not the write worked, so the
                            // bitmap is unusable after this block.
                            bitmap.recycle();
                        }
                        if (outStream != null) {
                            try {
                                outStream.close();
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                } else {
                    FileOutputStream outStream = null;
                    boolean saved = false;
                    try {
                        WFLog.d(TAG, "captureDynamicDigitalClockToFile() Else case:");
                        // This branch opens the path directly, without creating the file first or
                        // changing its permissions.
                        outStream = new FileOutputStream(fileName);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                        outStream.flush();
                        // Set only once compress and flush return without throwing; the final log
                        // and the error line below depend on it.
                        saved = true;
                    } catch (FileNotFoundException ex) {
                        ex.printStackTrace();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    } finally {
                        WFLog.d(TAG, "saving image return " + saved);
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                        if (outStream != null) {
                            try {
                                outStream.close();
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                        }
                        // Only the branch taken when the path contains the plugin package name
                        // posts the capture callback; the other branch writes the file without
                        // notifying anyone. The callback is posted even when the write failed.
                        if (!saved) {
                            WFLog.e(TAG, "fail to save image: " + fileName);
                        }
                        if (mScreenCapturedAction != null) {
                            WFLog.d(TAG, "Sending the Screen capture Callback");
                            // A Handler built without a looper binds to the current thread, which
                            // is the main thread because this runnable was posted to the main
                            // looper. The callback therefore runs after this message finishes, not
                            // inline.
                            Handler mHandler = new Handler();
                            mHandler.post(mScreenCapturedAction);
                        } else {
                            WFLog.d(TAG, "handler is null");
                        }
                    }
                }
            }
        }, 50);
    }


    /**
     * Stores into the static field, so the runnable applies to every instance. Passing null turns
     * the callback off, and a later capture then logs that none is set.
     */
    public void setCapturedAction(Runnable runningAction) {

        WFLog.d(TAG, "setCapturedAction");
        mScreenCapturedAction = runningAction;
    }
}
