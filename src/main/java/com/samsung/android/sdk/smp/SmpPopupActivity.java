/*
 * Displays a marketing popup as an activity: onCreate reads the popup bundle and display extras
 * from the launching intent and validates them. It then sets the template layout and hands
 * rendering to a PopupViewInflater, which calls back into this activity for button clicks, render
 * results and background dimming. Each explicit outcome (button, close, back, failure) broadcasts
 * its own feedback and clears mSendFeedbackWhenDestroy, so onDestroy reports a no-action result
 * only when the popup was closed some other way, such as by a clear intent. Only a first display
 * records the current display ID and reports success or failure, and onDestroy releases that ID if
 * it still belongs to this popup.
 */
package com.samsung.android.sdk.smp;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.samsung.android.sdk.smp.common.BroadcastUtil;
import com.samsung.android.sdk.smp.common.SmpLog;
import com.samsung.android.sdk.smp.display.DisplayManager;
import com.samsung.android.sdk.smp.display.PopupDisplayManager;
import com.samsung.android.sdk.smp.display.PopupViewInflater;
import com.samsung.android.sdk.smp.exception.InternalException;
import com.samsung.android.sdk.smp.feedback.FeedbackEvent;

import java.util.ArrayList;

public class SmpPopupActivity extends Activity implements PopupViewInflater.OnClickButtonListener,
        PopupViewInflater.OnResultHandler, PopupViewInflater.BackgroundBlurHandler {
    public static final String TAG = SmpPopupActivity.class.getSimpleName();

    private PopupViewInflater mPopupInflater;

    /**
     * True when this launch is the first time the popup is shown; repeat displays skip the success
     * and fail results and the current display ID bookkeeping.
     */
    private boolean mIsFirstDisplay;
    /**
     * Read from extra_ttlto; it is -1 when absent, which onCreate rejects, and it is passed on
     * with the success result.
     */
    private long mTtlto;
    private String mMid;
    private int mDisplayId;
    /**
     * Starts equal to mIsFirstDisplay and is cleared by every explicit outcome; while it is still
     * true, onDestroy broadcasts a no-action result and onBackPressed a delete intent.
     */
    private boolean mSendFeedbackWhenDestroy;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // A relaunch carrying extra_clear just finishes; onDestroy then sends the no-action
            // result if no other outcome was reported.
            if (intent.getBooleanExtra("extra_clear", false)) {
                SmpLog.d(TAG, "the activity is started to clear popup");
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, which the platform requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        SmpLog.d(TAG, "onCreate");

        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getBooleanExtra("extra_clear", false)) {
                SmpLog.d(TAG, "activity is started to clear popup");
                finish();
            } else {
                Bundle data = getIntent().getBundleExtra("extra_popup");
                if (data == null) {
                    SmpLog.e(TAG, "fail to display popup. data not found");
                    finish();
                    return;
                }

                // Defaults to true when the extra is missing, so a launch without it is treated as
                // a first display.
                mSendFeedbackWhenDestroy = mIsFirstDisplay = getIntent().getBooleanExtra("extra_is_first_display", true);
                mTtlto = getIntent().getLongExtra("extra_ttlto", -1);
                mMid = data.getString("mid");
                mDisplayId = data.getInt("displayid", -1);
                int templatID = data.getInt("template_type");

                // Missing extras fall back to null, -1 and -1, so a message ID, a ttlto of at
                // least 0 and a display ID of at least 1 are all required.
                if (mMid == null || mTtlto < 0 || mDisplayId <= 0) {
                    SmpLog.e(TAG, "fail to display popup. invalid params");
                    displayFail(FeedbackEvent.CLIENT_INTERNAL_ERROR, null);
                    return;
                }

                try {
                    // The layout must contain pop_wrapper, which the inflater fills from the
                    // bundle; any exception here ends in displayFail and finish, with an image
                    // decode failure tagged img_decode_fail.
                    setContentView(PopupDisplayManager.getLayoutResID(templatID));
                    mPopupInflater = new PopupViewInflater(templatID, mMid,
                            getWindowManager(), this, this, this);
                    mPopupInflater.inflateView(findViewById(R.id.pop_wrapper), data);

                } catch (InternalException.NotSupportedTypeException | InternalException.InvalidArgumentException e) {
                    displayFail(FeedbackEvent.CLIENT_INTERNAL_ERROR, null);
                } catch (InternalException.ImageDecodingException e) {
                    SmpLog.e(TAG, e.toString());
                    displayFail(FeedbackEvent.CLIENT_INTERNAL_ERROR, "img_decode_fail");
                } catch (Exception e) {
                    SmpLog.e(TAG, e.toString());
                    displayFail(FeedbackEvent.CLIENT_INTERNAL_ERROR, null);
                }
            }
        } else {
            SmpLog.e(TAG, "fail to display poup. intent null");
            finish();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches whose point lies outside the decor view's hit rectangle are reported as
        // unhandled and never reach the popup's views.
        Rect contentRect = new Rect();
        getWindow().getDecorView().getHitRect(contentRect);
        if (!contentRect.contains((int) ev.getX(), (int) ev.getY()))
            return false;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // Sends the delete broadcast only while no outcome has been reported, and clears the flag
        // so onDestroy does not also send a no-action result.
        if (mSendFeedbackWhenDestroy) {
            mSendFeedbackWhenDestroy = false;
            sendBroadcast(PopupDisplayManager.getDeleteIntent(this, mMid, "popup"));
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The inflater is null before inflation and after onDestroy, so the change is only
        // forwarded while a popup is shown.
        if (mPopupInflater != null) {
            mPopupInflater.onConfigurationChnaged();
        }
    }

    @Override
    protected void onDestroy() {
        SmpLog.d(TAG, "onDestroy");

        mPopupInflater = null;
        if (mSendFeedbackWhenDestroy) {
            PopupDisplayManager.broadcastNoActionResult(this, mMid);
        }

        // Resets the shared current display ID only if it still holds this popup's ID, so a popup
        // shown later is not cleared.
        if (mDisplayId == PopupDisplayManager.getCurrentDisplayID()) {
            PopupDisplayManager.setCurrentDisplayID(-1);
        }

        super.onDestroy();
    }

    @Override
    public void onClickButton(ArrayList<Bundle> actions) {

        // Cleared before finish so onDestroy does not add a no-action result to the click
        // broadcast.
        mSendFeedbackWhenDestroy = false;

        sendBroadcast(DisplayManager.getClickIntent(this, mMid, "popup", actions));

        finish();
    }

    @Override
    public void onClickCloseButton() {

        mSendFeedbackWhenDestroy = false;

        // Unlike onBackPressed, this sends the delete broadcast even for repeat displays.
        sendBroadcast(PopupDisplayManager.getDeleteIntent(this, mMid, "popup"));
        finish();
    }

    @Override
    public void displaySuccess(Bundle body) {
        // Only a first display claims the current display ID and reports success along with its
        // ttlto.
        if (mIsFirstDisplay) {
            PopupDisplayManager.setCurrentDisplayID(mDisplayId);
            PopupDisplayManager.broadcastSuccessResult(getApplicationContext(), mMid, mTtlto, mIsFirstDisplay);
        }

        String[] linkUris = null;
        CharSequence bodyText = null;

        if (body != null) {
            linkUris = body.getStringArray("link_uris");
            bodyText = body.getCharSequence("body_text");
        }

        // Sent on every display, with the first-display flag and any body text and link URIs the
        // inflater supplied.
        BroadcastUtil.broadcastMarketingDisplay(getApplicationContext(), "display", "popup",
                mMid, mIsFirstDisplay, null, bodyText, linkUris);
    }

    @Override
    public void displayFail(FeedbackEvent type, String failReason) {
        if (mIsFirstDisplay) {
            PopupDisplayManager.broadcastFailResult(getApplicationContext(), mMid, type, failReason);
        }

        // Cleared so the finish below does not also report a no-action result.
        mSendFeedbackWhenDestroy = false;

        finish();
    }

    @Override
    public void displayFailButRetry() {
        // Sent even for repeat displays; the first-display flag travels with it.
        PopupDisplayManager.broadcastFailButRetryResult(getApplicationContext(), mMid, mIsFirstDisplay);

        mSendFeedbackWhenDestroy = false;

        finish();
    }

    @Override
    public void bgOn() {
        // Dims the content behind the popup window; bgOff clears the same flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void bgOff() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
