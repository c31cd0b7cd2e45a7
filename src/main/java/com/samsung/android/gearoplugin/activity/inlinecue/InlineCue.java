/*
 * Base for one inline cue card, drawn on a shared InlineCueView that it holds. showContent blocks
 * re-entry with the inProgress flag, resets the view to defaults, then lets the subclass fill it
 * through initView and display it through show_, either at once or from a delayed post. hide,
 * close and doNext all reach stop, which clears the flag and drops pending posts so a later
 * showContent can run again. Helpers store boolean flags both on the host and in a local
 * "tips_preference" file that getPref reads, and send click events to two loggers.
 */
package com.samsung.android.gearoplugin.activity.inlinecue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.setting.items.InlineCueView;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;

public abstract class InlineCue extends BaseInlineCue {

    private static final String TAG = InlineCue.class.getSimpleName();
    /**
     * Created with the no-arg Handler constructor, so it is bound to the looper of the thread that
     * builds the cue, and delayed shows run on that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * True from showContent until stop; while true, more showContent calls do nothing.
     */
    private boolean inProgress = false;

    protected InlineCueView inlineCueView;


    public InlineCue(InlineCueView inlineCueView) {
        Log.d(TAG, "InlineCue, [" + inlineCueView + "]");
        this.inlineCueView = inlineCueView;
    }


    @Override
    protected void onCompleted() {
        // With no view or no listener this only logs: close is skipped, so inProgress stays set.
        if (inlineCueView == null || inlineCueView.getNewInlineCueVisibilityListener() == null) {
            Log.d(TAG, "Visibility listener not found!!");
        } else {
            Log.d(TAG, "onCompleted!!");
            if (inlineCueView.getNewInlineCueVisibilityListener() != null) {
                inlineCueView.getNewInlineCueVisibilityListener().onAllCardsDisplayingCompleted();
            } else {
                Log.d(TAG, "onCompleted!! adapter listener is null");
            }
            // Runs after the listener is told that all cards are done, and clears inProgress
            // through stop.
            close();
        }
    }

    // Moving on to the next cue ends this one's show, so a later pass of the chain can show it again.
    @Override
    protected void doNext() {
        stop();
        super.doNext();
    }

    @Override
    protected void showContent(int delay) {
        Log.d(TAG, "showContent");
        if (inProgress) {
            return;
        }
        inProgress = true;

        // Only a delay of exactly zero shows at once; any other value, such as 2000 or -1, waits a
        // fixed 500 ms.
        if (delay == 0) {
            setDefaultView();
            initView();
            show_();
        } else {
            // Posted on mHandler, so stop() cancels this pending post.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setDefaultView();
                    initView();
                    show_();
                }
            }, 500);
        }
    }

    /**
     * Brings the view back to a known state before each show: image hidden, background cleared
     * without animation, content visible, "not now" button shown, progress bar hidden, icon
     * removed. A subclass's initView therefore starts from the same layout each time.
     */
    public void setDefaultView() {
        setImageVisibility(View.GONE);
        setBackground(null, false);
        setContentVisibility(View.VISIBLE);
        setNotNowButtonText(R.string.not_now);
        inlineCueView.setButtonVisibility(View.VISIBLE,
                inlineCueView.getContext().getString(R.string.not_now));
        inlineCueView.setProgressBarVisibility(View.GONE);
        setContentIcon(null);
    }

    @Override
    public void hide() {
        Log.d(TAG, "hide");
        // The view is force-closed before stop, and stop runs even if the view was not shown.
        inlineCueView.forceClose();
        stop();
    }

    private void stop() {
        inProgress = false;
        // A null token removes every pending callback and message on this handler, including a
        // delayed show not yet run.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void close() {
        Log.d(TAG, "close");
        // Only a view that is currently shown is closed; either way stop still resets the state.
        if (inlineCueView != null && inlineCueView.isShown()) {
            inlineCueView.close();
        } else {
            Log.e(TAG, "close, mTipView is null");
        }
        stop();
    }

    /**
     * Writes only to the host's "bnr_hm_shared_preference" store, so getPref, which reads the
     * local file, cannot see values set here.
     */
    protected void setPref(String deviceId, String preference, String value) {
        HostManagerInterface.getInstance().setPreferenceWithFilename(deviceId,
                "bnr_hm_shared_preference", preference, value);
    }

    /**
     * The flag goes to the host store and is also mirrored into the local "tips_preference" file,
     * which is what getPref reads.
     */
    protected void setPref(String deviceId, String preference, boolean value) {
        HostManagerInterface.getInstance().setPreferenceBooleanWithFilename(deviceId,
                "bnr_hm_shared_preference", preference, value);

        SharedPreferences pref = inlineCueView.getContext().getSharedPreferences(
                "tips_preference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(preference, value);
        editor.apply();
    }

    /**
     * deviceId is not used; a key that was never stored reads as false.
     */
    protected boolean getPref(String deviceId, String preference) {
        SharedPreferences tipsPreferences = inlineCueView.getContext().getSharedPreferences(
                "tips_preference", Context.MODE_PRIVATE);
        return tipsPreferences.getBoolean(preference, false);
    }

    /**
     * "PM18" is the event id for the main button; the cancel helpers send "PM19" instead.
     */
    protected void sendOnButtonClickLog(String extra) {
        if (inlineCueView != null) {
            new LoggerUtil.Builder(inlineCueView.getContext(), "PM18").setExtra(extra)
                    .buildAndSend();
        } else {
            Log.d(TAG, "sendOnButtonClickLog,Tips is null");
        }
    }

    /**
     * Also records an SA log entry "102" with the given time and source id; with a null view
     * neither log is sent.
     */
    protected void sendOnButtonClickLog(String extra,
                                            long time, String sorceId) {
        if (inlineCueView != null) {
            new LoggerUtil.Builder(inlineCueView.getContext(), "PM18").setExtra(extra)
                    .buildAndSend();
            SALogUtil.insertSALog("102", time, sorceId);
        } else {
            Log.d(TAG, "sendOnButtonClickLog,Tips is null");
        }
    }

    protected void sendCancelButtonClickLog(String extra,
                                            long time, String sorceId) {
        if (inlineCueView != null) {
            new LoggerUtil.Builder(inlineCueView.getContext(), "PM19").setExtra(extra)
                    .buildAndSend();
            SALogUtil.insertSALog("102", time, sorceId);
        } else {
            Log.d(TAG, "sendCancelButtonClickLog,Tips is null");
        }
    }

    protected void sendCancelButtonClickLog(String extra) {
        if (inlineCueView != null) {
            new LoggerUtil.Builder(inlineCueView.getContext(), "PM19").setExtra(extra)
                    .buildAndSend();
        } else {
            Log.d(TAG, "sendCancelButtonClickLog,Tips is null");
        }
    }

    protected void setImageVisibility(int visibility) {
        if (inlineCueView != null) {
            inlineCueView.setImageVisibility(visibility);
        }
    }

    protected void setImage(Drawable drawable) {
        if (inlineCueView != null) {
            inlineCueView.setImage(drawable);
        }
    }

    protected void setContentIcon(Drawable drawable) {
        if (inlineCueView != null) {
            inlineCueView.setContentIconDrawable(drawable);
        }
    }

    /**
     * resId must name a drawable resource, resolved through the view's context before the Drawable
     * overload is called.
     */
    protected void setInLineCardView(String title, String text, String buttonStr, int resId) {
        Drawable drawable = inlineCueView.getContext().getDrawable(resId);
        setInLineCardView(title, text, buttonStr, drawable);
    }

    // The title is not shown by the card.
    protected void setInLineCardView(String title, String text, String buttonStr,
                                    Drawable drawable) {

        if (inlineCueView != null) {
            inlineCueView.setContent(text);
            inlineCueView.setButtonText(buttonStr);
            inlineCueView.setButtonVisibility(View.VISIBLE);
            inlineCueView.setContentIconDrawable(drawable);
        }
    }

    protected void setBackground(String colorCode, boolean isAnimation) {
        if (inlineCueView != null) {
            inlineCueView.setBackground(colorCode, isAnimation);
        }
    }

    protected void setContentVisibility(int visibility) {
        if (inlineCueView != null) {
            inlineCueView.setContentVisibility(visibility);
        }
    }

    protected void setNotNowButtonText(int resId) {
        if (inlineCueView != null) {
            inlineCueView.setNotNowButtonText(resId);
        }
    }

    /**
     * Same as the Drawable overload except that the content icon is left as it was.
     */
    protected void setInLineCardView(String title, String text, String buttonStr) {
        if (inlineCueView != null) {
            inlineCueView.setContent(text);
            inlineCueView.setButtonText(buttonStr);
            inlineCueView.setButtonVisibility(View.VISIBLE);
        }
    }


    /**
     * Called after setDefaultView and before show_, on the same thread, for both the immediate and
     * the delayed path.
     */
    protected abstract void initView();

    protected abstract void show_();

    @Override
    public abstract boolean isShown();
}
