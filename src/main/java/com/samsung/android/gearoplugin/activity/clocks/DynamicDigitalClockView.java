/*
 * Hosts one clock-preview child view at a time, chosen from the preview info given to
 * setSettingsClockPreviewInfo, and can save a 360x360 PNG snapshot of itself. Each clock style has
 * its own cached child field. A settings call detaches every cached child, then reattaches or
 * creates only the one that matches, so instances survive between calls until the view goes GONE;
 * onVisibilityChanged then detaches and drops them all. captureDynamicDigitalClockToFile
 * invalidates the children, waits 50 ms on the main looper, and writes the drawing cache to disk.
 * The static Runnable from setCapturedAction is posted only on the write path for names containing
 * the tested package substring.
 */
package com.samsung.android.gearoplugin.activity.clocks;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsClockPreviewInfo;
import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DynamicDigitalClockView extends FrameLayout {
    private static final String TAG = "DynamicDigitalClockView";
    private Context mContext;
    /**
     * Used whenever the global settings report a photo-group background, whatever clock type is
     * selected.
     */
    private U1ClockView mU1ClcokView;
    private U3ClockView mU3ClockView;
    private U7ClockView mU7ClockView;
    private B2ClockView mB2ClockView;
    private B3ClockView mB3ClockView;
    private F1ClockView mF1ClockView;
    private F2ClockView mF2ClockView;
    /**
     * The two static children are chosen by the preview type string rather than by the selected
     * clock type.
     */
    private StaticClockView mStaticClockView;
    private StaticClockView2 mStaticClockView2;

    public DynamicDigitalClockView(Context context) {
        super(context);
        WFLog.i(TAG,"DynamicDigitalClockView constructor starts");
        mContext = context;
        // Fills its container in both directions; children are added only later, by
        // setSettingsClockPreviewInfo.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Removing every cached child first leaves at most one child attached after the call. It also
     * keeps addView from receiving a view that already has this parent, which would throw
     * IllegalStateException. If no branch below matches, the frame ends up with no children.
     */
    public void setSettingsClockPreviewInfo(SettingsClockPreviewInfo clockPreviewInfo) {
        WFLog.i(TAG,"setSettingsClockPreviewInfo");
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

        // This test reads the parser singleton's current preview info, not the argument, and takes
        // priority over every clock type. For example, a U3 clock type with a photo-group
        // background still shows the U1 child.
        if (SettingsParser.getInstance().getSettingsClockPreviewInfo().getBGInfo().isPhotoGroup()) {
            if (mU1ClcokView != null) {
                mU1ClcokView.setSettingsClockPreviewInfo(clockPreviewInfo);
                addView(mU1ClcokView);
            } else {
                // U1 and U3 are the only children built with the preview type. A reused instance
                // only gets setSettingsClockPreviewInfo, so its constructor argument comes from
                // the first call after the last GONE reset.
                mU1ClcokView = new U1ClockView(mContext, clockPreviewInfo.getClockPreviewType());
                mU1ClcokView.setSettingsClockPreviewInfo(clockPreviewInfo);
                addView(mU1ClcokView);
            }
        } else if (ClockUtils.isU3Clock(clockPreviewInfo.getSelectedClockType())) {
            if (mU3ClockView != null) {
                mU3ClockView.setSettingsClockPreviewInfo(clockPreviewInfo);
                addView(mU3ClockView);
            } else {
                mU3ClockView = new U3ClockView(mContext, clockPreviewInfo.getClockPreviewType());
                mU3ClockView.setSettingsClockPreviewInfo(clockPreviewInfo);
                addView(mU3ClockView);
            }
        } else if (ClockUtils.isU7Clock(clockPreviewInfo.getSelectedClockType())) {
            if (mU7ClockView != null) {
                mU7ClockView.setSettingsClockPreviewInfo(clockPreviewInfo);
                addView(mU7ClockView);
            } else {
                mU7ClockView = new U7ClockView(mContext);
                mU7ClockView.setSettingsClockPreviewInfo(clockPreviewInfo);
                addView(mU7ClockView);
            }
        } else if (ClockUtils.isB2Clock(clockPreviewInfo.getSelectedClockType())) {
            if (mB2ClockView != null) {
                mB2ClockView.setSettingsClockPreviewInfo(clockPreviewInfo);
                addView(mB2ClockView);
            } else {
                mB2ClockView = new B2ClockView(mContext);
                mB2ClockView.setSettingsClockPreviewInfo(clockPreviewInfo);
                addView(mB2ClockView);
            }
        } else if (ClockUtils.isB3Clock(clockPreviewInfo.getSelectedClockType())) {
            if (mB3ClockView != null) {
                mB3ClockView.setSettingsClockPreviewInfo(clockPreviewInfo);
                addView(mB3ClockView);
            } else {
                mB3ClockView = new B3ClockView(mContext);
                mB3ClockView.setSettingsClockPreviewInfo(clockPreviewInfo);
                addView(mB3ClockView);
            }
        } else if (ClockUtils.isF1Clock(clockPreviewInfo.getSelectedClockType())) {
            if (mF1ClockView != null) {
                mF1ClockView.setSettingsClockPreviewInfo(clockPreviewInfo);
                addView(mF1ClockView);
            } else {
                mF1ClockView = new F1ClockView(mContext);
                mF1ClockView.setSettingsClockPreviewInfo(clockPreviewInfo);
                addView(mF1ClockView);
            }
        } else if (ClockUtils.isActivityRacerClock(clockPreviewInfo.getSelectedClockType())) {
            if (mF2ClockView != null) {
                mF2ClockView.setSettingsClockPreviewInfo(clockPreviewInfo);
                addView(mF2ClockView);
            } else {
                mF2ClockView = new F2ClockView(mContext);
                mF2ClockView.setSettingsClockPreviewInfo(clockPreviewInfo);
                addView(mF2ClockView);
            }
        } else if ("static".equalsIgnoreCase(clockPreviewInfo.getClockPreviewType())) {
            // Reached only when no clock-type test above matched. The comparison ignores case, so
            // "Static" also lands here.
            if (mStaticClockView == null) {
                mStaticClockView = new StaticClockView(mContext);
            }
            // StaticClockView alone receives the selected clock type as a separate argument.
            mStaticClockView.setSettingsClockPreviewInfo(clockPreviewInfo, clockPreviewInfo.getSelectedClockType());
            addView(mStaticClockView);
        }

        else if ("static2".equalsIgnoreCase(clockPreviewInfo.getClockPreviewType())) {
            // If the preview type is neither string, nothing is added and the frame stays empty
            // until the next call.
            if (mStaticClockView2 == null) {
                mStaticClockView2 = new StaticClockView2(mContext);
            }
            mStaticClockView2.setSettingsClockPreviewInfo(clockPreviewInfo);
            addView(mStaticClockView2);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Only GONE resets the children; INVISIBLE keeps them attached. changedView is not
        // checked, and this callback also fires when an ancestor's visibility changes, so an
        // ancestor going GONE clears them too. Nulling the fields makes the next settings call
        // build new instances.
        if ((visibility == View.GONE)) {
            if (mU3ClockView != null) {
                removeView(mU3ClockView);
                mU3ClockView = null;
            }

            if (mU1ClcokView != null) {
                removeView(mU1ClcokView);
                mU1ClcokView = null;
            }

            if (mU7ClockView != null) {
                removeView(mU7ClockView);
                mU7ClockView = null;
            }

            if (mB2ClockView != null) {
                removeView(mB2ClockView);
                mB2ClockView = null;
            }

            if (mB3ClockView != null) {
                removeView(mB3ClockView);
                mB3ClockView = null;
            }

            if (mF1ClockView != null) {
                removeView(mF1ClockView);
                mF1ClockView = null;
            }

            if (mF2ClockView != null) {
                removeView(mF2ClockView);
                mF2ClockView = null;
            }

            if (mStaticClockView != null) {
                removeView(mStaticClockView);
                mStaticClockView = null;
            }

            if (mStaticClockView2 != null) {
                removeView(mStaticClockView2);
                mStaticClockView2 = null;
            }
        }
    }

    /**
     * Invalidates every cached child, not just the attached one. The capture method calls this
     * first so that the next draw reflects the current preview info.
     */
    public void invalidateView() {
        WFLog.d(TAG,"invalidateView()");
        if (mU3ClockView != null) {
            WFLog.i(TAG,"mU3ClockView != null");
            mU3ClockView.invalidate();
        }
        if (mU1ClcokView != null) {
            WFLog.i(TAG,"mU1ClcokView != null");
            mU1ClcokView.invalidate();
        }

        if (mU7ClockView != null) {
            WFLog.i(TAG,"mU7ClockView != null");
            mU7ClockView.invalidate();
        }

        if (mB2ClockView != null) {
            WFLog.i(TAG,"mB2ClockView != null");
            mB2ClockView.invalidate();
        }

        if (mB3ClockView != null) {
            WFLog.i(TAG,"mB3ClockView != null");
            mB3ClockView.invalidate();
        }

        if (mF1ClockView != null) {
            WFLog.i(TAG,"mF1ClockView != null");
            mF1ClockView.invalidate();
        }

        if (mF2ClockView != null) {
            WFLog.i(TAG,"mF2ClockView != null");
            mF2ClockView.invalidate();
        }

        if (mStaticClockView != null) {
            WFLog.i(TAG,"mStaticClockView != null");
            mStaticClockView.invalidate();
        }

        if (mStaticClockView2 != null) {
            WFLog.i(TAG,"mStaticClockView2 != null");
            mStaticClockView2.invalidate();
        }
    }

    /**
     * Works asynchronously: the method returns before any file is written. fileName is used as a
     * full path.
     */
    public void captureDynamicDigitalClockToFile(final String fileName) {
        WFLog.i(TAG, "captureDynamicDigitalClockToFile()" +fileName);
        invalidateView();
        // The 50 ms delay lets the invalidation above be processed before the drawing cache is
        // read. The work then runs on the UI thread, where view drawing must happen.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mContext != null) {
                    setDrawingCacheEnabled(true);
                    // The cache bitmap is sized to this view. If the view has zero width or
                    // height, the result is null; then nothing is written and no callback is
                    // posted.
                    Bitmap bitmap = getDrawingCache();
                    if (bitmap != null) {
                        // The bitmap is stretched to a fixed 360x360 regardless of aspect ratio.
                        // For example, a 720x540 view is scaled by 0.5 horizontally and about 0.67
                        // vertically.
                        bitmap = Bitmap.createScaledBitmap(bitmap, 360, 360, true);

                        // The path chooses the branch. Names containing this substring are opened
                        // directly; any other path is first created and given permission flags.
                        // Only this first branch posts the captured-action callback.
                        if( fileName.contains("com.samsung.android.gearrplugin") ) {
                            WFLog.d(TAG,"captureDynamicDigitalClockToFile() Else case:");
                            FileOutputStream fileoutputStream = null;
                            try {
                                fileoutputStream = new FileOutputStream(fileName);
                                // PNG is lossless, so the quality value 100 is a hint that the
                                // encoder ignores.
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileoutputStream);
                                fileoutputStream.flush();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                WFLog.d(TAG,"saving image return true");
                                // Recycles the scaled copy once the write attempt ends, whether it
                                // succeeded or not; the bitmap must not be used after this point.
                                if (bitmap != null) {
                                    bitmap.recycle();
                                }
                                if (fileoutputStream != null) {
                                    try {
                                        fileoutputStream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // The field is static, so the runnable last set through any
                                // instance fires here. It is posted rather than run, so it
                                // executes after this run method returns, on the current thread's
                                // looper, which new Handler() binds to.
                                if (mScreenCapturedAction != null) {
                                    WFLog.d(TAG, "Sending the Screen capture Callback");
                                    Handler mHandler = new Handler();
                                    mHandler.post(mScreenCapturedAction);
                                } else {
                                    WFLog.d(TAG, "handler is null");
                                }
                            }

                        } else {
                            File file = new File(fileName);
                            WFLog.w(TAG, "candidate :: " + file);
                            try {
                                // createNewFile returns false when the file already exists. That
                                // case is only skipped in the log, and the stream opened below
                                // truncates and overwrites the file.
                                boolean fileCreated = file.createNewFile();
                                if (fileCreated) {
                                    WFLog.w(TAG, "candidate file created successfully");
                                }
                            } catch (IOException e) {
                                WFLog.e(TAG, "fail to create new file: " + file.getAbsolutePath());
                                e.printStackTrace();
                            }

                            // owner-only read/write permission on the output file
                            boolean readable = file.setReadable(true, true);
                            boolean writable = file.setWritable(true, true);
                            // A failure to set either flag is only logged; the write still goes
                            // ahead.
                            if (!readable || !writable) {
                                WFLog.e(TAG, "permission denied - setReadable : " + readable + " / setWritable : " + writable);
                            }

                            int quality = 100;
                            FileOutputStream fileoutputStream = null;
                            try {
                                WFLog.d(TAG, "saving bitmap to file " + file);
                                // If this throws FileNotFoundException, for example because the
                                // parent directory is missing and creation also failed, the
                                // exception is only printed. compress is skipped, and finally
                                // still recycles the bitmap.
                                fileoutputStream = new FileOutputStream(file);
                                bitmap.compress(Bitmap.CompressFormat.PNG, quality, fileoutputStream);
                                fileoutputStream.flush();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                // Unlike the first branch, this finally block posts no
                                // captured-action callback, so callers writing to such paths get
                                // no notification.
                                WFLog.d(TAG,"saving image return true");
                                if (bitmap != null) {
                                    bitmap.recycle();
                                }
                                if (fileoutputStream != null) {
                                    try {
                                        fileoutputStream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }, 50);
    }

    /**
     * Static, so it is shared by every instance. Setting it on one view replaces the action for
     * all others, and the runnable stays referenced until it is replaced.
     */
    private static Runnable mScreenCapturedAction = null;

    /**
     * Registers the runnable that is posted after each write attempt on the package-substring
     * path; passing null turns that callback off.
     */
    public void setCapturedAction(Runnable action) {
        WFLog.d(TAG, "setCapturedAction");
        mScreenCapturedAction = action;
    }

}
