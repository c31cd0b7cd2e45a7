/*
 * Shows an app-rating prompt as a CommonDialog inside a title-less, portrait-locked activity.
 * onCreate chooses between a two-step flow, which asks a first question and then a follow-up, and
 * a single rate prompt, based on the stored remind-me count. In the two-step flow the dialog type
 * (INIT, POSITIVE_ANSWER, NEGATIVE_ANSWER) is the shared state that decides what the OK, Cancel,
 * Mid and Back actions do. The first answer plays an out animation and switches the type, and
 * FlowAnimationListener then swaps in the follow-up texts. Each handled choice logs an event,
 * updates AppRatingSettings and dismisses the dialog, and the dismiss listener finishes the
 * activity.
 */
package com.samsung.android.gearoplugin.activity.pm.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;

public class AppRatingPopUpActivity extends Activity {
    private final static String TAG = AppRatingPopUpActivity.class.getSimpleName();

    /**
     * Dialog types that serve as the step of the two-step flow: INIT is the opening question, and
     * the other two are the follow-ups reached after Yes or after Not Really.
     */
    private static final int DIALOG_TYPE_INIT = 0;
    private static final int DIALOG_TYPE_POSITIVE_ANSWER = 1;
    private static final int DIALOG_TYPE_NEGATIVE_ANSWER = 2;

    /**
     * Extras attached to LoggerUtil events that record which button or key produced the event.
     */
    private static final String GSIM_YES = "Yes";
    private static final String GSIM_RATE_NOW = "Rate now";
    private static final String GSIM_NO_THANKS = "No, Thanks";
    private static final String GSIM_LATER = "Later";
    private static final String GSIM_NOT_REALLY = "Not Really";
    private static final String GSIM_BACK_KEY = "Back key";

    /**
     * Set to this activity in onCreate; onResume casts it back to Activity to check isFinishing
     * before re-showing the dialog.
     */
    private Context mContext = null;
    /**
     * onResume shows the dialog again if it is hidden; every dismiss path nulls it and finishes
     * the activity, and onDestroy dismisses and releases it.
     */
    private static CommonDialog mCommonDialog = null;
    /**
     * True while the first step's out animation runs. The OK and Cancel handlers ignore taps
     * during that time, so a second tap cannot act on the new type before FlowAnimationListener
     * has replaced the texts.
     */
    private boolean mFlowAnimating = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        HostManagerUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // remove action_bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Log.i(TAG, "onCreate()");
        mContext = this;

        // A stored remind-me count of 1 or more skips the first question and opens the single rate
        // prompt; a count of 0 starts the two-step flow.
        if (AppRatingSettings.getRemindMeCount(this) >= 1) {
            showAppRatingPopup(mContext);
        } else {
            showFirstStepPopup(mContext);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        android.util.Log.i(TAG, "onResume");

        // The dialog can be hidden while the activity is in the background, so it is shown again
        // on return. If the activity is already finishing, the activity finishes instead.
        if (mCommonDialog != null && !mCommonDialog.isShowing()) {
            if (mContext == null || ((Activity)mContext).isFinishing()) {
                AppRatingPopUpActivity.this.finish();
            } else {
                // show throws BadTokenException when the window token is no longer valid; the
                // activity then finishes rather than remaining open without a dialog.
                try {
                    mCommonDialog.show();
                } catch (WindowManager.BadTokenException e) {
                    e.printStackTrace();
                    AppRatingPopUpActivity.this.finish();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (mCommonDialog != null) {
            // The listener is removed first so that dismissing here does not call finish from
            // inside destruction. The static field is then nulled so it stops holding a dialog
            // built on this destroyed activity.
            mCommonDialog.setOnDismissListener(null);
            mCommonDialog.dismiss();
            mCommonDialog = null;
        }
        super.onDestroy();
    }

    public void showFirstStepPopup(Context context) {
        Log.i(TAG, "showFirstStepPopup()");

        mCommonDialog = new CommonDialog(mContext, 1, 0, 6);
        mCommonDialog.createDialog();

        // Title and message are format strings that take the device name resource as their
        // argument.
        mCommonDialog.setTitle(mContext.getResources().getString(R.string.step_1_0_app_rating_title, mContext.getResources().getString(R.string.samsung_gear)));
        mCommonDialog.setMessage(mContext.getResources().getString(R.string.step_1_0_app_rating_content, mContext.getResources().getString(R.string.samsung_gear)));
        mCommonDialog.setTextToOkBtn(mContext.getResources().getString(R.string.app_rating_yes_button));
        mCommonDialog.setTextToCancelBtn(mContext.getResources().getString(R.string.step_1_0_not_really_button));
        mCommonDialog.setTextToMidBtn(mContext.getResources().getString(R.string.app_rating_remid_me_later));

        // The dialog starts at INIT. The Mid button is hidden because its listener acts only in
        // the POSITIVE_ANSWER type; FlowAnimationListener makes it visible for that step.
        mCommonDialog.setDialogType(DIALOG_TYPE_INIT);
        mCommonDialog.getMidBtn().setVisibility(View.GONE);
        // Outside touches do not close the dialog, so it can only be left through a button or the
        // Back key.
        mCommonDialog.setCanceledOnTouchOutside(false);

        mCommonDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFlowAnimating) {
                    return;
                }
                // The type is set before the animation starts so that onAnimationEnd knows which
                // follow-up to show. For example, tapping Yes sets the type to 1, the out
                // animation plays, and onAnimationEnd then loads the step 1_1 texts.
                if (mCommonDialog.getDialogType() == DIALOG_TYPE_INIT) {
                    new LoggerUtil.Builder(mContext, "PM14").setExtra(GSIM_YES).buildAndSend();
                    SALogUtil.insertSALog("100", 1067L, "AR_ASK_Yes");

                    Animation outAnimation;
                    // Lollipop and later load the v21 variant of the animation; older releases use
                    // the base one.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        outAnimation = AnimationUtils.loadAnimation(context, R.anim.app_rating_pop_up_animation_out_v21);
                    } else {
                        outAnimation = AnimationUtils.loadAnimation(context, R.anim.app_rating_pop_up_animation_out);
                    }
                    outAnimation.setAnimationListener(new FlowAnimationListener(context));
                    mCommonDialog.setDialogType(DIALOG_TYPE_POSITIVE_ANSWER);
                    mFlowAnimating = true;
                    mCommonDialog.getView().startAnimation(outAnimation);
                } else if (mCommonDialog.getDialogType() == DIALOG_TYPE_POSITIVE_ANSWER) {
                    new LoggerUtil.Builder(mContext, "PM15").setExtra(GSIM_RATE_NOW).buildAndSend();
                    SALogUtil.insertSALog("100", 1070L, "AR_Positive_Rate now");
                    // mark rating flag false
                    AppRatingSettings.clearCount(mContext);
                    AppRatingSettings.setAppRatingFlag(mContext, false);
                    try {
                        startActivity(new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + HostManagerApplication.getTuhmPackageName())));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    mCommonDialog.dismiss();
                } else if (mCommonDialog.getDialogType() == DIALOG_TYPE_NEGATIVE_ANSWER) {
                    new LoggerUtil.Builder(mContext, "PM16").setExtra(GSIM_YES).buildAndSend();
                    SALogUtil.insertSALog("100", 1072L, "AR_Negative_Yes");
                    // mark rating flag false
                    AppRatingSettings.clearCount(mContext);
                    AppRatingSettings.setAppRatingFlag(mContext, false);
                    AppRatingSettings.startSamsungMembers(context);
                    mCommonDialog.dismiss();
                }
            }
        });

        mCommonDialog.setMidBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Later is handled only in the POSITIVE_ANSWER type. It subtracts 5 from the
                // count, sets the do-not-show flag and records a remind-me count, and it leaves
                // the rating flag on, unlike the No paths.
                if (mCommonDialog.getDialogType() == DIALOG_TYPE_POSITIVE_ANSWER) {
                    new LoggerUtil.Builder(mContext, "PM15").setExtra(GSIM_LATER).buildAndSend();
                    SALogUtil.insertSALog("100", 1069L, "AR_Positive_Later");
                    AppRatingSettings.subCount(mContext, 5);
                    AppRatingSettings.setDoNotShowAppRatingPopup(true);
                    AppRatingSettings.setRemindMeCount(context);
                    mCommonDialog.dismiss();
                }
            }
        });

        mCommonDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFlowAnimating) {
                    return;
                }
                // Not Really mirrors Yes but moves to NEGATIVE_ANSWER, so the negative follow-up
                // texts appear once the animation ends.
                if (mCommonDialog.getDialogType() == DIALOG_TYPE_INIT) {
                    new LoggerUtil.Builder(mContext, "PM14").setExtra(GSIM_NOT_REALLY).buildAndSend();
                    SALogUtil.insertSALog("100", 1066L, "AR_ASK_Not really");
                    Animation outAnimation;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        outAnimation = AnimationUtils.loadAnimation(context, R.anim.app_rating_pop_up_animation_out_v21);
                    } else {
                        outAnimation = AnimationUtils.loadAnimation(context, R.anim.app_rating_pop_up_animation_out);
                    }

                    outAnimation.setAnimationListener(new FlowAnimationListener(context));
                    mCommonDialog.setDialogType(DIALOG_TYPE_NEGATIVE_ANSWER);
                    mFlowAnimating = true;
                    mCommonDialog.getView().startAnimation(outAnimation);
                } else if (mCommonDialog.getDialogType() == DIALOG_TYPE_POSITIVE_ANSWER) {
                    new LoggerUtil.Builder(mContext, "PM15").setExtra(GSIM_NO_THANKS).buildAndSend();
                    SALogUtil.insertSALog("100", 1068L, "AR_Positive_No");
                    // mark rating flag false
                    AppRatingSettings.clearCount(mContext);
                    AppRatingSettings.setAppRatingFlag(mContext, false);
                    AppRatingSettings.setNoThanksFlag(mContext, true);
                    mCommonDialog.dismiss();
                } else if (mCommonDialog.getDialogType() == DIALOG_TYPE_NEGATIVE_ANSWER) {
                    new LoggerUtil.Builder(mContext, "PM16").setExtra(GSIM_NO_THANKS).buildAndSend();
                    SALogUtil.insertSALog("100", 1071L, "AR_Negative_No");
                    // mark rating flag false
                    AppRatingSettings.clearCount(mContext);
                    AppRatingSettings.setAppRatingFlag(mContext, false);
                    AppRatingSettings.setNoThanksFlag(mContext, true);
                    mCommonDialog.dismiss();
                }
            }
        });

        mCommonDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Back depends on the type. At INIT it only clears the count and leaves the rating
                // flag as it is. In POSITIVE_ANSWER it repeats the Later settings, and in
                // NEGATIVE_ANSWER it repeats the No settings. The listener returns false, so the
                // dialog still receives the key.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mCommonDialog.getDialogType() == DIALOG_TYPE_INIT) {
                        new LoggerUtil.Builder(mContext, "PM14").setExtra(GSIM_BACK_KEY).buildAndSend();
                        AppRatingSettings.clearCount(context);
                    } else if (mCommonDialog.getDialogType() == DIALOG_TYPE_POSITIVE_ANSWER) {
                        new LoggerUtil.Builder(mContext, "PM15").setExtra(GSIM_BACK_KEY).buildAndSend();
                        AppRatingSettings.subCount(mContext, 5);
                        AppRatingSettings.setDoNotShowAppRatingPopup(true);
                        AppRatingSettings.setRemindMeCount(context);
                    } else if (mCommonDialog.getDialogType() == DIALOG_TYPE_NEGATIVE_ANSWER) {
                        new LoggerUtil.Builder(mContext, "PM16").setExtra(GSIM_BACK_KEY).buildAndSend();
                        AppRatingSettings.clearCount(mContext);
                        AppRatingSettings.setAppRatingFlag(mContext, false);
                        AppRatingSettings.setNoThanksFlag(mContext, true);
                    }
                    mCommonDialog.dismiss();
                }
                return false;
            }
        });

        mCommonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // This listener is the common exit for every dismiss. Nulling the static field
                // stops onResume from re-showing a closed dialog, and finish ends the host
                // activity.
                mCommonDialog = null;
                AppRatingPopUpActivity.this.finish();
            }
        });
    }

    /**
     * Single-step prompt used once a remind-me count exists. It sets no dialog type and plays no
     * animation, so each button acts the same every time.
     */
    public void showAppRatingPopup(Context context) {
        Log.i(TAG, "showAppRatingPopup()");

        mCommonDialog = new CommonDialog(mContext, 1, 0, 6);
        mCommonDialog.createDialog();

        mCommonDialog.setTitle(mContext.getResources().getString(R.string.step_2_0_app_rating_title));
        mCommonDialog.setMessage(mContext.getResources().getString(R.string.step_2_0_app_rating_content));
        mCommonDialog.setTextToMidBtn(mContext.getResources().getString(R.string.app_rating_remid_me_later));
        mCommonDialog.setTextToCancelBtn(mContext.getResources().getString(R.string.app_rating_no));
        mCommonDialog.setTextToOkBtn(mContext.getResources().getString(R.string.app_rating_rate_now_button));
        mCommonDialog.setCanceledOnTouchOutside(false);

        mCommonDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same settings as Rate now in the two-step flow, logged under PM17.
                new LoggerUtil.Builder(mContext, "PM17").setExtra(GSIM_RATE_NOW).buildAndSend();
                SALogUtil.insertSALog("100", 1075L, "AR_Later Positive_Rate now");
                // mark rating flag false
                AppRatingSettings.clearCount(mContext);
                AppRatingSettings.setAppRatingFlag(mContext, false);
                try {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + HostManagerApplication.getTuhmPackageName())));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                mCommonDialog.dismiss();

            }
        });

        mCommonDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same settings as the No answers in the two-step flow: the count is cleared, the
                // rating flag goes off and the no-thanks flag is set.
                new LoggerUtil.Builder(mContext, "PM17").setExtra(GSIM_NO_THANKS).buildAndSend();
                SALogUtil.insertSALog("100", 1073L, "AR_Later Positive_No");
                // mark rating flag false
                AppRatingSettings.clearCount(mContext);
                AppRatingSettings.setAppRatingFlag(mContext, false);
                AppRatingSettings.setNoThanksFlag(mContext, true);
                mCommonDialog.dismiss();
            }
        });

        mCommonDialog.setMidBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Later subtracts 5 from the count and sets the do-not-show flag and the remind-me
                // count, leaving the rating flag on.
                new LoggerUtil.Builder(mContext, "PM17").setExtra(GSIM_LATER).buildAndSend();
                SALogUtil.insertSALog("100", 1074L, "AR_Later Positive_Later");
                AppRatingSettings.subCount(mContext, 5);
                AppRatingSettings.setDoNotShowAppRatingPopup(true);
                AppRatingSettings.setRemindMeCount(mContext);
                mCommonDialog.dismiss();
            }
        });

        mCommonDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // With no type to check, Back always applies the Later settings before dismissing.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    new LoggerUtil.Builder(mContext, "PM17").setExtra(GSIM_BACK_KEY).buildAndSend();
                    AppRatingSettings.subCount(mContext, 5);
                    AppRatingSettings.setDoNotShowAppRatingPopup(true);
                    AppRatingSettings.setRemindMeCount(context);
                    mCommonDialog.dismiss();
                }
                return false;
            }
        });

        mCommonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mCommonDialog = null;
                AppRatingPopUpActivity.this.finish();
            }
        });
    }

    /**
     * Runs after the first step's out animation and swaps in the follow-up content for the type
     * chosen by the tapped button.
     */
    private class FlowAnimationListener implements Animation.AnimationListener {
        private Context mContext;
        public FlowAnimationListener(Context context) {
            mContext = context;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The flag is cleared first so that OK and Cancel take taps again, this time under the
            // new type.
            mFlowAnimating = false;
            // The dialog may have been dismissed or released by onDestroy while the animation ran;
            // in that case nothing is swapped in.
            if (mCommonDialog != null) {
                Animation inAnimation;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    inAnimation = AnimationUtils.loadAnimation(mContext, R.anim.app_rating_pop_up_animation_in_v21);
                } else {
                    inAnimation = AnimationUtils.loadAnimation(mContext, R.anim.app_rating_pop_up_animation_in);
                }

                // The positive follow-up offers Rate now on OK and No on Cancel, and makes Mid
                // visible so Later can be chosen.
                if (mCommonDialog.getDialogType() == DIALOG_TYPE_POSITIVE_ANSWER) {
                    mCommonDialog.getView().startAnimation(inAnimation);
                    mCommonDialog.setTitle(mContext.getResources().getString(R.string.step_1_1_app_rating_title));
                    mCommonDialog.setMessage(mContext.getResources().getString(R.string.step_1_1_app_rating_content));
                    mCommonDialog.setTextToOkBtn(mContext.getResources().getString(R.string.app_rating_rate_now_button));
                    mCommonDialog.getMidBtn().setVisibility(View.VISIBLE);
                    mCommonDialog.setTextToCancelBtn(mContext.getResources().getString(R.string.app_rating_no));
                } else if (mCommonDialog.getDialogType() == DIALOG_TYPE_NEGATIVE_ANSWER) {
                    mCommonDialog.getView().startAnimation(inAnimation);
                    mCommonDialog.setTitle(mContext.getResources().getString(R.string.step_1_2_app_rating_title));
                    mCommonDialog.setMessage(mContext.getResources().getString(R.string.step_1_2_app_rating_content));
                    mCommonDialog.setTextToOkBtn(mContext.getResources().getString(R.string.app_rating_yes_button));
                    mCommonDialog.setTextToCancelBtn(mContext.getResources().getString(R.string.app_rating_no));
                }
            }
        }

        @Override
        public void onAnimationStart(Animation animation) {
            // Start and repeat only log; all content changes happen in onAnimationEnd.
            Log.i("ddd", "Animation Start");
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            Log.i("ddd", "Animation Repeat");
        }
    }
}
