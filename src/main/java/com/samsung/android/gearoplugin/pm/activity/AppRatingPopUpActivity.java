/*
 * Shows a prompt asking the user to rate the app and records the answer. onCreate picks one of two
 * flows from the stored remind-me count. The first flow asks an opening question and then animates
 * into a positive or negative follow-up; the other is a single reminder popup. Both flows share
 * one static CommonDialog, and its dialog type (init, positive, negative) decides which branch
 * each button handler runs. Handlers log the choice, update AppRatingSettings counts and flags,
 * may open the store or Samsung Members, and then dismiss; the dismiss listener finishes the
 * activity.
 */
package com.samsung.android.gearoplugin.pm.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.BadTokenException;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;

public class AppRatingPopUpActivity extends Activity {

    private static final String TAG = AppRatingPopUpActivity.class.getSimpleName();
    /**
     * Set to this activity in onCreate; onResume casts it back to Activity to check isFinishing.
     */
    private Context mContext = null;
    /**
     * onResume shows the dialog again if it is hidden; each onDismiss clears it back to null, and
     * onDestroy dismisses and releases it.
     */
    private static CommonDialog mCommonDialog = null;
    /**
     * True from the start of the out-animation until FlowAnimationListener.onAnimationEnd. The ok
     * and cancel handlers return early while it is set, so a second tap cannot run another branch
     * before the dialog type and texts have switched.
     */
    private boolean mFlowAnimating = false;
    /**
     * Values stored in the dialog with setDialogType: INIT for the opening question, POSITIVE
     * after "Yes", NEGATIVE after "Not really". Only the two-step flow sets them.
     */
    private static final int DIALOG_TYPE_INIT = 0;
    private static final int DIALOG_TYPE_POSITIVE_ANSWER = 1;
    private static final int DIALOG_TYPE_NEGATIVE_ANSWER = 2;

    /**
     * Extras sent with each LoggerUtil event to name the button or key the user pressed.
     */
    private static final String GSIM_YES = "Yes";
    private static final String GSIM_NO_THANKS = "No, Thanks";
    private static final String GSIM_NOT_REALLY = "Not Really";
    private static final String GSIM_LATER = "Later";
    private static final String GSIM_RATE_NOW = "Rate now";
    private static final String GSIM_BACK_KEY = "Back key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HostManagerUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Log.d(TAG, "onCreate()");
        mContext = this;
        // A count of one or more shows the reminder popup, and anything lower shows the two-step
        // flow. setRemindMeCount is called on the Later and back-key paths that keep the prompt
        // for another time.
        int count = AppRatingSettings.getRemindMeCount(mContext);

        if (count >= 1) {
            showAppRatingPopup(mContext);
        } else {
            showFirstStepPopup(mContext);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        android.util.Log.d(TAG, "onResume");
        // Shows the dialog again if it exists but is hidden, for example after the user comes back
        // from another screen. If the activity is already finishing, it finishes instead of
        // showing the dialog.
        if (mCommonDialog != null && !mCommonDialog.isShowing()) {
            if (mContext == null || ((Activity)mContext).isFinishing()) {
                finish();
            } else {
                try {
                    mCommonDialog.show();
                } catch (BadTokenException e) {
                    e.printStackTrace();
                    finish();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (mCommonDialog != null) {
            // The listener is removed first so that dismissing here does not run onDismiss, which
            // would call finish() on an activity already being destroyed. The static field is then
            // nulled so the dialog is not held past this instance.
            mCommonDialog.setOnDismissListener(null);
            mCommonDialog.dismiss();
            mCommonDialog = null;
        }
        super.onDestroy();
    }

    public void showFirstStepPopup(final Context context) {
        Log.d(TAG, "showFirstStepPopup()");

        mCommonDialog = new CommonDialog(mContext, 1, 0, 6);
        mCommonDialog.createDialog();
        // The title and message strings are formatted with the samsung_gear string as their
        // argument.
        mCommonDialog.setTitle(mContext.getResources().getString(R.string.step_1_0_app_rating_title, mContext.getResources().getString(R.string.samsung_gear)));
        mCommonDialog.setMessage(mContext.getResources().getString(R.string.step_1_0_app_rating_content, mContext.getResources().getString(R.string.samsung_gear)));
        mCommonDialog.setTextToOkBtn(mContext.getResources().getString(R.string.app_rating_yes_button));
        mCommonDialog.setTextToCancelBtn(mContext.getResources().getString(R.string.step_1_0_not_really_button));
        mCommonDialog.setTextToMidBtn(mContext.getResources().getString(R.string.app_rating_remid_me_later));
        mCommonDialog.setDialogType(DIALOG_TYPE_INIT);
        // Hidden during the opening question; onAnimationEnd makes it visible only for the
        // positive follow-up.
        mCommonDialog.getMidBtn().setVisibility(View.GONE);
        // Touches outside the dialog do not close it, so it ends only through a button or the back
        // key, each of which updates the settings first.
        mCommonDialog.setCanceledOnTouchOutside(false);

        mCommonDialog.setOkBtnListener(new OnClickListener() {
            @Override
            public void onClick(View finishView) {
                if (mFlowAnimating) {
                    return;
                }
                // On "Yes", the type is set to POSITIVE before the animation starts, so that
                // onAnimationEnd knows which follow-up texts to load. The v21 animation resource
                // is used on Lollipop and later.
                if (mCommonDialog.getDialogType() == DIALOG_TYPE_INIT) {
                    new LoggerUtil.Builder(mContext, "PM14").setExtra( GSIM_YES).buildAndSend();
                    SALogUtil.insertSALog("102", 1067L, "AR_ASK_Yes");
                    Animation animation = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        animation = AnimationUtils.loadAnimation(context, R.anim.app_rating_pop_up_animation_out_v21);
                    } else {
                        animation = AnimationUtils.loadAnimation(context, R.anim.app_rating_pop_up_animation_out);
                    }
                    animation.setAnimationListener(new FlowAnimationListener(context));
                    mCommonDialog.setDialogType(DIALOG_TYPE_POSITIVE_ANSWER);
                    mFlowAnimating = true;
                    mCommonDialog.getView().startAnimation(animation);
                } else if (mCommonDialog.getDialogType() == DIALOG_TYPE_POSITIVE_ANSWER) {
                    new LoggerUtil.Builder(mContext, "PM15").setExtra( GSIM_RATE_NOW).buildAndSend();
                    SALogUtil.insertSALog("102", 1070L, "AR_Positive_Rate now");
                    // "Rate now" clears the count and turns the rating flag off, then opens the
                    // store page for the package from getTuhmPackageName. If no app handles the
                    // market URI, the error is only printed and the dialog still closes.
                    AppRatingSettings.clearCount(mContext);
                    AppRatingSettings.setAppRatingFlag(mContext, false);
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + HostManagerApplication.getTuhmPackageName())));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    mCommonDialog.dismiss();
                } else if (mCommonDialog.getDialogType() == DIALOG_TYPE_NEGATIVE_ANSWER) {
                    // In the negative follow-up, "Yes" clears the count and flag the same way,
                    // then opens Samsung Members.
                    new LoggerUtil.Builder(mContext, "PM16").setExtra( GSIM_YES).buildAndSend();
                    SALogUtil.insertSALog("102", 1072L, "AR_Negative_Yes");
                    AppRatingSettings.clearCount(mContext);
                    AppRatingSettings.setAppRatingFlag(mContext, false);
                    AppRatingSettings.startSamsungMembers(context);
                    mCommonDialog.dismiss();
                }
            }
        });

        mCommonDialog.setMidBtnListener(new OnClickListener() {

            @Override
            public void onClick(View finishView) {
                // Acts only in the positive follow-up, because the mid button is visible in no
                // other state.
                if (mCommonDialog.getDialogType() == DIALOG_TYPE_POSITIVE_ANSWER) {
                    new LoggerUtil.Builder(mContext, "PM15").setExtra( GSIM_LATER).buildAndSend();
                    SALogUtil.insertSALog("102", 1069L, "AR_Positive_Later");
                    // "Later" lowers the stored count by 5 and records a remind-me, so the next
                    // launch reads a count through getRemindMeCount in onCreate.
                    AppRatingSettings.subCount(mContext, 5);
                    AppRatingSettings.setRemindMeCount(context);
                    mCommonDialog.dismiss();
                }
            }
        });

        mCommonDialog.setCancelBtnListener(new OnClickListener() {
            @Override
            public void onClick(View finishView) {
                if (mFlowAnimating) {
                    return;
                }
                // On "Not really", the type becomes NEGATIVE and the same out-animation plays;
                // onAnimationEnd then loads the negative follow-up texts.
                if (mCommonDialog.getDialogType() == DIALOG_TYPE_INIT) {
                    new LoggerUtil.Builder(mContext, "PM14").setExtra( GSIM_NOT_REALLY).buildAndSend();
                    SALogUtil.insertSALog("102", 1066L, "AR_ASK_Not really");
                    Animation animation  = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        animation = AnimationUtils.loadAnimation(context, R.anim.app_rating_pop_up_animation_out_v21);
                    } else {
                        animation = AnimationUtils.loadAnimation(context, R.anim.app_rating_pop_up_animation_out);
                    }
                    animation.setAnimationListener(new FlowAnimationListener(context));
                    mCommonDialog.setDialogType(DIALOG_TYPE_NEGATIVE_ANSWER);
                    mFlowAnimating = true;
                    mCommonDialog.getView().startAnimation(animation);
                } else if (mCommonDialog.getDialogType() == DIALOG_TYPE_POSITIVE_ANSWER) {
                    new LoggerUtil.Builder(mContext, "PM15").setExtra( GSIM_NO_THANKS).buildAndSend();
                    SALogUtil.insertSALog("102", 1068L, "AR_Positive_No");
                    // "No thanks" clears the count, turns the rating flag off and sets the
                    // no-thanks flag. The negative branch below does the same.
                    AppRatingSettings.clearCount(mContext);
                    AppRatingSettings.setAppRatingFlag(mContext, false);
                    AppRatingSettings.setNoThanksFlag(mContext, true);
                    mCommonDialog.dismiss();
                } else if (mCommonDialog.getDialogType() == DIALOG_TYPE_NEGATIVE_ANSWER){
                    new LoggerUtil.Builder(mContext, "PM16").setExtra( GSIM_NO_THANKS).buildAndSend();
                    SALogUtil.insertSALog("102", 1071L, "AR_Negative_No");
                    AppRatingSettings.clearCount(mContext);
                    AppRatingSettings.setAppRatingFlag(mContext, false);
                    AppRatingSettings.setNoThanksFlag(mContext, true);
                    mCommonDialog.dismiss();
                }
            }
        });

        mCommonDialog.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The back key runs a different branch for each state. INIT only clears the count,
                // POSITIVE acts like "Later", and NEGATIVE acts like "No thanks", but none of them
                // send the SA log.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mCommonDialog.getDialogType() == DIALOG_TYPE_INIT) {
                        new LoggerUtil.Builder(mContext, "PM14").setExtra( GSIM_BACK_KEY).buildAndSend();
                        AppRatingSettings.clearCount(context);
                    } else if (mCommonDialog.getDialogType() == DIALOG_TYPE_POSITIVE_ANSWER) {
                        new LoggerUtil.Builder(mContext, "PM15").setExtra( GSIM_BACK_KEY).buildAndSend();
                        AppRatingSettings.subCount(mContext, 5);
                        AppRatingSettings.setRemindMeCount(context);
                    } else if (mCommonDialog.getDialogType() == DIALOG_TYPE_NEGATIVE_ANSWER) {
                        new LoggerUtil.Builder(mContext, "PM16").setExtra( GSIM_BACK_KEY).buildAndSend();
                        AppRatingSettings.clearCount(mContext);
                        AppRatingSettings.setAppRatingFlag(mContext, false);
                        AppRatingSettings.setNoThanksFlag(mContext, true);
                    }
                    mCommonDialog.dismiss();
                }

                // Returning false leaves the key event unconsumed, so the dialog's own key
                // handling still sees it after the dismiss.
                return false;
            }
        });

        mCommonDialog.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Nulling the shared field stops onResume from showing this dialog again. finish()
                // ends the activity after any answer, including right after the store or Samsung
                // Members is opened.
                mCommonDialog = null;
                finish();
            }
        });
    }

    /**
     * The reminder popup never sets a dialog type, so each listener acts directly. The mid button
     * stays visible here and offers "Later" again.
     */
    public void showAppRatingPopup(final Context context) {
        Log.d(TAG, "showAppRatingPopup()");
        mCommonDialog = new CommonDialog(mContext, 1, 0, 6);
        mCommonDialog.createDialog();
        mCommonDialog.setTitle(mContext.getResources().getString(R.string.step_2_0_app_rating_title));
        mCommonDialog.setMessage(mContext.getResources().getString(R.string.step_2_0_app_rating_content));
        mCommonDialog.setTextToMidBtn(mContext.getResources().getString(R.string.app_rating_remid_me_later));
        mCommonDialog.setTextToCancelBtn(mContext.getResources().getString(R.string.app_rating_no));
        mCommonDialog.setTextToOkBtn(mContext.getResources().getString(R.string.app_rating_rate_now_button));
        mCommonDialog.setCanceledOnTouchOutside(false);

        mCommonDialog.setOkBtnListener(new OnClickListener() {
            @Override
            public void onClick(View finishView) {
                new LoggerUtil.Builder(mContext, "PM17").setExtra( GSIM_RATE_NOW).buildAndSend();
                SALogUtil.insertSALog("102", 1075L, "AR_Later Positive_Rate now");
                // Same effect as "Rate now" in the two-step flow, but logged under PM17 and its
                // own SA event.
                AppRatingSettings.clearCount(mContext);
                AppRatingSettings.setAppRatingFlag(mContext, false);
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + HostManagerApplication.getTuhmPackageName())));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                mCommonDialog.dismiss();
            }
        });

        mCommonDialog.setCancelBtnListener(new OnClickListener() {

            @Override
            public void onClick(View finishView) {
                new LoggerUtil.Builder(mContext, "PM17").setExtra( GSIM_NO_THANKS).buildAndSend();
                SALogUtil.insertSALog("102", 1073L, "AR_Later Positive_No");
                // Clears the count and rating flag, and sets no-thanks so the answer is kept.
                AppRatingSettings.clearCount(mContext);
                AppRatingSettings.setAppRatingFlag(mContext, false);
                AppRatingSettings.setNoThanksFlag(mContext, true);
                mCommonDialog.dismiss();
            }
        });
        mCommonDialog.setMidBtnListener(new OnClickListener() {

            @Override
            public void onClick(View finishView) {
                new LoggerUtil.Builder(mContext, "PM17").setExtra( GSIM_LATER).buildAndSend();
                SALogUtil.insertSALog("102", 1074L, "AR_Later Positive_Later");
                // Lowers the count by 5 and records another remind-me, so a count that still reads
                // one or more brings this popup back.
                AppRatingSettings.subCount(mContext, 5);
                AppRatingSettings.setRemindMeCount(mContext);
                mCommonDialog.dismiss();
            }
        });

        mCommonDialog.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The back key is treated like "Later", but without the SA log.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    new LoggerUtil.Builder(mContext, "PM17").setExtra( GSIM_BACK_KEY).buildAndSend();
                    AppRatingSettings.subCount(mContext, 5);
                    AppRatingSettings.setRemindMeCount(context);
                    mCommonDialog.dismiss();
                }
                return false;
            }
        });

        mCommonDialog.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                mCommonDialog = null;
                finish();
            }
        });
    }

    /**
     * Attached to the out-animation in the two-step flow. When the animation ends, it clears
     * mFlowAnimating, plays the in-animation and replaces the title, message and button texts for
     * the type that the clicked handler already set.
     */
    private class FlowAnimationListener implements AnimationListener {
        /**
         * Holds the context passed in from showFirstStepPopup and hides the outer mContext inside
         * this class.
         */
        private Context mContext;

        public FlowAnimationListener(Context context) {
            mContext = context;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            mFlowAnimating = false;
            // The dialog may have been dismissed, and the field nulled by onDismiss or onDestroy,
            // while the animation ran; in that case nothing is swapped.
            if (mCommonDialog != null) {
                Animation animationin = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    animationin = AnimationUtils.loadAnimation(mContext, R.anim.app_rating_pop_up_animation_in_v21);
                } else {
                    animationin = AnimationUtils.loadAnimation(mContext, R.anim.app_rating_pop_up_animation_in);
                }
                // Positive follow-up: "Rate now" on ok, the mid button shown for "Later", and "No"
                // on cancel.
                if (mCommonDialog.getDialogType() == DIALOG_TYPE_POSITIVE_ANSWER) {
                    mCommonDialog.getView().startAnimation(animationin);
                    mCommonDialog.setTitle(mContext.getResources().getString(R.string.step_1_1_app_rating_title));
                    mCommonDialog.setMessage(mContext.getResources().getString(R.string.step_1_1_app_rating_content));
                    mCommonDialog.setTextToOkBtn(mContext.getResources().getString(R.string.app_rating_rate_now_button));
                    mCommonDialog.getMidBtn().setVisibility(View.VISIBLE);
                    mCommonDialog.setTextToCancelBtn(mContext.getResources().getString(R.string.app_rating_no));
                } else if (mCommonDialog.getDialogType() == DIALOG_TYPE_NEGATIVE_ANSWER) {
                    // Negative follow-up: "Yes" on ok and "No" on cancel. The mid button stays
                    // hidden, so "Later" is not offered here.
                    mCommonDialog.getView().startAnimation(animationin);
                    mCommonDialog.setTitle(mContext.getResources().getString(R.string.step_1_2_app_rating_title));
                    mCommonDialog.setMessage(mContext.getResources().getString(R.string.step_1_2_app_rating_content));
                    mCommonDialog.setTextToOkBtn(mContext.getResources().getString(R.string.app_rating_yes_button));
                    mCommonDialog.setTextToCancelBtn(mContext.getResources().getString(R.string.app_rating_no));
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            Log.d("ddd", "Animation Repeat");
        }

        @Override
        public void onAnimationStart(Animation animation) {
            Log.d("ddd", "Animation Start");
        }

    }
}
