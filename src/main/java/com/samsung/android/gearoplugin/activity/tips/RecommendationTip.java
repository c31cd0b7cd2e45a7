/*
 * Base for tips shown inside a TipView card: subclasses fill and show the card through initView
 * and show_, and this class runs both after resetting the card to a default layout. showTipContent
 * either runs that sequence at once or posts it on a Handler, and the inProgress flag keeps a
 * second request from starting meanwhile. hide and doNextTip end in stop, which clears the flag
 * and drops pending posts so the tip can be requested again. The class also keeps boolean tip
 * flags both through the host manager and in a local preference file, and sends usage logs for the
 * card's buttons.
 */
package com.samsung.android.gearoplugin.activity.tips;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.activity.setting.items.TipView;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;

/**
 * class to handle Recommendation Tip
 */
public abstract class RecommendationTip extends BaseTip {
    private static final String TAG = RecommendationTip.class.getSimpleName();
    /**
     * Card that every setter below writes to; most helpers skip their work when it is null.
     */
    protected TipView mTipView;
    /**
     * Built with no Looper, so it binds to the looper of the thread that constructs the tip, and
     * delayed shows run on that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Guards showTipContent; set when a tip starts to show, cleared by stop().
     */
    private boolean inProgress = false;

    public RecommendationTip(TipView tipView) {
        Log.d(TAG, "RecommendationTip, tip [" + tipView + "]");
        mTipView = tipView;
    }

    /**
     * Run by showTipContent after setDefaultView, so a subclass only sets what differs from the
     * default card.
     */
    protected abstract void initView();

    /**
     * Run last, after initView has filled the card.
     */
    protected abstract void show_();

    @Override
    public abstract boolean isShown();

    @Override
    protected void onTipsCompletion() {
        // Completion goes to the view's visibility listener only when both exist; otherwise it is
        // just logged and dropped.
        if (mTipView != null && mTipView.getTipVisibilitylistener() != null) {
            Log.d(TAG, "Visibility listener found!! Calling on tips completion!!");
            mTipView.getTipVisibilitylistener().onTipsCompletion();
        } else {
            Log.d(TAG, "Visibility listener not found!!");
        }
    }

    // Moving on to the next tip ends this one's show, so a later pass of the chain can show it again.
    @Override
    protected void doNextTip() {
        stop();
        super.doNextTip();
    }

    @Override
    protected void showTipContent(int delay) {
        Log.d(TAG, "showTipContent");

        // A repeat call while a show is pending or done returns here, so the steps never run twice
        // before stop.
        if (inProgress) {
            return;
        }
        inProgress = true;
        if (delay == 0) {
            // Reset comes first so an image, background or icon left by an earlier tip does not
            // stay on the card.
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
     * Hides the image, clears the background, shows title and content and removes the content
     * icon.
     */
    public void setDefaultView() {
        setImageVisibility(View.GONE);
        setBackground(null, false);
        setTitleVisibility(View.VISIBLE);
        setContentVisibility(View.VISIBLE);
        setContentIcon(null);
    }

    @Override
    public void hide() {
        Log.d(TAG, "hide");
        // Closing before stop also cancels any delayed show still waiting, so the card cannot
        // reappear after being hidden.
        this.mTipView.forceClose();
        stop();
    }

    /**
     * Drops every pending callback and message on mHandler, delayed shows included.
     */
    private void stop() {
        inProgress = false;
        mHandler.removeCallbacksAndMessages(null);
    }

    private void close() {
        // The view is closed only when present and shown, but stop still runs in every case.
        Log.d(TAG, "close");
        if (mTipView != null && mTipView.isShown())
            mTipView.close();
        else
            Log.e(TAG, "close, mTipView is null");
        stop();
    }

    protected void setPref(String Address, String name, String value) {
        // String values go only to the host manager's file for Address; getPref never reads them.
        HostManagerInterface.getInstance().setPreferenceWithFilename(Address, "bnr_hm_shared_preference", name, value);
    }

    protected void setPref(String Address, String name, boolean value) {
        // Boolean values also go to the local "tips_preference" file, which is the copy getPref
        // reads; apply saves it asynchronously.
        HostManagerInterface.getInstance().setPreferenceBooleanWithFilename(Address, "bnr_hm_shared_preference", name, value);
        SharedPreferences pref = mTipView.getContext().getSharedPreferences("tips_preference", Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.putBoolean(name, value);
        editor.apply();
    }

    protected boolean getPref(String Address, String name) {
        // Reads only the local copy, so a flag never set through the boolean setPref reads as
        // false; Address is not used.
        SharedPreferences pref = mTipView.getContext().getSharedPreferences("tips_preference", Context.MODE_PRIVATE);
        return pref.getBoolean(name, false);
    }

    /**
     * Logs a click on the tip's button
     * 
     * @param urlContent
     *            extra logged with the click
     */
    protected void sendOnButtonClickLog(String urlContent) {
        if (mTipView != null) {
            HostManagerInterface.getInstance().PMlogging(TAG, "sendOnButtonClickLog : " + urlContent);
            // Needs the view's Context, which is why nothing is sent when mTipView is null.
            LoggerUtil.Builder builder = new LoggerUtil.Builder(mTipView.getContext(), "PM18");
            builder.setExtra(urlContent).buildAndSend();
        } else {
            Log.d(TAG, "sendOnButtonClickLog,Tips is null");
        }
    }

    /**
     * Same PM18 log as the one-argument version, plus an SALogUtil event "102" carrying the gear
     * values.
     */
    protected void sendOnButtonClickLog(String urlContent, long gearEID, String gearEN) {
        if (mTipView != null) {
            HostManagerInterface.getInstance().PMlogging(TAG, "sendOnButtonClickLog : " + urlContent);
            LoggerUtil.Builder builder = new LoggerUtil.Builder(mTipView.getContext(), "PM18");
            builder.setExtra(urlContent).buildAndSend();
            SALogUtil.insertSALog("102", gearEID, gearEN);
        } else {
            Log.d(TAG, "sendOnButtonClickLog,Tips is null");
        }
    }

    /**
     * Cancel counterpart: logs event PM19 and the same "102" SALogUtil event.
     */
    protected void sendCancelButtonClickLog(String urlContent, long gearEID, String gearEN) {
        if (mTipView != null) {
            HostManagerInterface.getInstance().PMlogging(TAG, "sendCancelButtonClickLog : " + urlContent);
            LoggerUtil.Builder builder = new LoggerUtil.Builder(mTipView.getContext(), "PM19");
            builder.setExtra(urlContent).buildAndSend();
            SALogUtil.insertSALog("102", gearEID, gearEN);
        } else {
            Log.d(TAG, "sendCancelButtonClickLog,Tips is null");
        }
    }

    /**
     * Cancel counterpart of the one-argument click log, sending only PM19.
     */
    protected void sendCancelButtonClickLog(String urlContent) {
        if (mTipView != null) {
            HostManagerInterface.getInstance().PMlogging(TAG, "sendCancelButtonClickLog : " + urlContent);
            LoggerUtil.Builder builder = new LoggerUtil.Builder(mTipView.getContext(), "PM19");
            builder.setExtra(urlContent).buildAndSend();
        } else {
            Log.d(TAG, "sendCancelButtonClickLog,Tips is null");
        }
    }


    protected void setImageVisibility(int visible) {
        if (mTipView != null)
            mTipView.setImageVisibility(visible);
    }

    protected void setImage(Drawable drawable) {
        if (mTipView != null)
            mTipView.setImage(drawable);
    }

    protected void setContentIcon(Drawable drawable) {
        if (mTipView != null)
            mTipView.setContentIconDrawable(drawable);
    }

    protected void setInLineCardView(String title, String content, String buttonText, int iconRes) {
        // Turns iconRes into a Drawable through the view's Context, then uses the Drawable
        // overload.
        setInLineCardView(title, content, buttonText, mTipView.getContext().getDrawable(iconRes));
    }

    /**
     * Fills title, content, button text and icon, and makes the button visible.
     */
    protected void setInLineCardView(String title, String content, String buttonText, Drawable drawable) {
        if (mTipView != null) {
            mTipView.setTitle(title);
            mTipView.setContent(content);
            mTipView.setButtonText(buttonText);
            mTipView.setButtonVisibility(View.VISIBLE);
            mTipView.setContentIconDrawable(drawable);
        }
    }

    protected void setBackground(String logo, boolean isBigImage) {
        // setDefaultView passes null and false here to clear the background.
        if (mTipView != null) {
            mTipView.setBackground(logo, isBigImage);
        }
    }

    protected void setTitleVisibility(int visible) {
        if (mTipView != null)
            mTipView.setTitleVisibility(visible);
    }

    protected void setContentVisibility(int visible) {
        if (mTipView != null)
            mTipView.setContentVisibility(visible);
    }

    /**
     * Like the Drawable overload but leaves the content icon as it is, which stays null after
     * setDefaultView.
     */
    protected void setInLineCardView(String title, String content, String buttonText) {
        if (mTipView != null) {
            mTipView.setTitle(title);
            mTipView.setContent(content);
            mTipView.setButtonText(buttonText);
            mTipView.setButtonVisibility(View.VISIBLE);
        }
    }
}
