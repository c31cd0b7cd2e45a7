/*
 * Runs the onboarding handover screen, whose title comes from two flags in the fragment arguments
 * or, when neither is set, from a profile observed on the activity's view model. The layout starts
 * with the loading layout showing, and setViewVisibility swaps in the main layout once initUi has
 * set a title. Each branch of initUi sets the view model's onboarding status to false and posts
 * ProvisionActivity.onNext after 5 or 7 seconds. onDestroyView removes that pending post. On API
 * 24 and above the message view slides and fades in, but only the first time a view is created for
 * this fragment instance.
 */
package com.samsung.android.bixbywatch.presentation.onboarding.handover;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.samsung.android.bixbywatch.R;
import com.samsung.android.bixbywatch.entity.sainfo.SaProfile;
import com.samsung.android.bixbywatch.presentation.onboarding.ProvisionActivity;
import com.samsung.android.bixbywatch.presentation.onboarding.ProvisionBaseFragment;
import com.samsung.android.bixbywatch.util.PLog;

public class HandOverFragment extends ProvisionBaseFragment {
    private static final String TAG = "HandOverFragment";

    /**
     * Exactly one of these two layouts is visible at a time, as set by setViewVisibility.
     */
    private LinearLayout mainViewLayout;
    private LinearLayout loadingLayout;

    private TextView messageView;
    /**
     * Set in onCreate and cleared after the first animation, so a new view on the same fragment
     * instance does not replay it.
     */
    private boolean isEnterAnimationNeeded; // flag for show animation
    /**
     * Holds the delayed onNext post so onDestroyView can cancel it; it stays null until initUi
     * runs.
     */
    private Handler handler;

    /**
     * Read from the arguments in onCreateView; when both are true, the mandatory update branch
     * wins in initUi.
     */
    boolean isRequiredReAgreement = false;
    boolean isRequiredMandatoryUpdate = false;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isEnterAnimationNeeded = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_onboarding_handover_page, container, false);
        if (view == null) {
            PLog.e(TAG, "onCreateView()", "view is null.");
            return null;
        }
        
        // getArguments() must be non-null here; a missing key reads as false, which leads to the
        // profile greeting branch.
        isRequiredMandatoryUpdate = getArguments().getBoolean("MANDATORY_UPDATE_STATUS");
        isRequiredReAgreement = getArguments().getBoolean("REAGREEMENT_STATUS");

        mainViewLayout = view.findViewById(R.id.main_view_layout);
        loadingLayout = view.findViewById(R.id.loading_layout);

        // Starts in the loading state; the main layout is shown only after initUi sets a title.
        setViewVisibility(false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PLog.i(TAG, "onViewCreated", ">> Enter");

        initUi();

        if (isEnterAnimationNeeded){
            startEnterAnimation();
            isEnterAnimationNeeded = false;
        }
    }

    private void setViewVisibility(boolean value) {
        PLog.d(TAG, "setViewVisibility", "value: " + value);

        // Does nothing until both layouts have been looked up in onCreateView.
        if (mainViewLayout != null && loadingLayout != null) {
            if (value) {
                mainViewLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
            } else {
                mainViewLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initUi() {
        // Must be assigned before startEnterAnimation, which onViewCreated calls after initUi and
        // which skips a null messageView.
        messageView = activity.findViewById(R.id.message_view);

        TextView titleView = activity.findViewById(R.id.onboarding_handover_title);
        if(isRequiredMandatoryUpdate) {
            titleView.setText(getString(R.string.bixby_onboarding_update_on_your_watch_first));
            setViewVisibility(true);
            ((ProvisionActivity) activity).getViewModel().setOnBoardingStatus(false);
            // The Handler binds to the calling thread's looper, here the main thread. The posted
            // runnable is canceled when the view is destroyed.
            handler = new Handler();
            // After 5000 ms the activity advances to the next onboarding step.
            handler.postDelayed(new Runnable() {
                public void run() {
                ((ProvisionActivity) activity).onNext();
                }
            }, 5000);


        } else if (isRequiredReAgreement){
            // Re-agreement is checked only when no mandatory update is needed.
            titleView.setText(getString(R.string.bixby_onboarding_terms_and_conditions_have_been_updated));
            setViewVisibility(true);
            ((ProvisionActivity) activity).getViewModel().setOnBoardingStatus(false);
            handler = new Handler();
            // The re-agreement screen stays up longer, for 7000 ms, before onNext.
            handler.postDelayed(new Runnable() {
                public void run() {
                ((ProvisionActivity) activity).onNext();
                }
            }, 7000);

        } else {
         ((ProvisionActivity) activity).getViewModel().getName().observe(this, new Observer<SaProfile>() {
            @Override
            public void onChanged(SaProfile profile) {
                titleView.setVisibility(View.VISIBLE);
                // Choice order: no profile gives the generic greeting, then a non-empty nickname,
                // then a non-empty first name, else the generic greeting; for example, an empty
                // nickname with a set first name greets by first name. When the nickname is empty,
                // getName() must be non-null.
                if (profile == null){
                    titleView.setText(getString(R.string.bixby_onboarding_welcome_message_hi_there) +
                            "\n" + getString(R.string.bixby_onboarding_handover_message));

                } else if (!TextUtils.isEmpty(profile.getNickname())) {
                    titleView.setText(getString(R.string.bixby_onboarding_handover_hi_message, profile.getNickname()) +
                            "\n" + getString(R.string.bixby_onboarding_handover_message));

                } else if (!TextUtils.isEmpty(profile.getName().getFirst())) {
                    titleView.setText(getString(R.string.bixby_onboarding_handover_hi_message, profile.getName().getFirst()) +
                            "\n" + getString(R.string.bixby_onboarding_handover_message));
                } else {
                    titleView.setText(getString(R.string.bixby_onboarding_welcome_message_hi_there) +
                            "\n" + getString(R.string.bixby_onboarding_handover_message));
                }

                // The main layout appears only after the first profile emission; until then the
                // loading layout stays visible.
                setViewVisibility(true);
            }
        });

        ((ProvisionActivity) activity).getViewModel().setOnBoardingStatus(false);

        // The 5000 ms timer starts right away, whether or not a profile has arrived.
        handler = new Handler();

        handler.postDelayed(new Runnable() {
            public void run() {
                ((ProvisionActivity) activity).onNext();
            }
        }, 5000);
        }
    }

    @Override
    public void onDestroyView() {
        if (handler != null) {
            // Passing null removes every pending callback and message, so onNext never runs after
            // the view is gone.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    private void startEnterAnimation() {
        // Below API 24 the message view keeps its normal alpha and position, with no animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (messageView != null) {
                // Animate message
                messageView.setAlpha(0);
                // Slides from the dimension offset back to 0 over 833 ms, while alpha stays 0 from
                // setAlpha(0) until the fade starts.
                final ObjectAnimator animSlideUp = ObjectAnimator.ofFloat(messageView, "translationY", getResources().getDimension(R.dimen.bixby_onboarding_message_animation_offsetY), 0);
                animSlideUp.setDuration(833);

                final ObjectAnimator animFade = ObjectAnimator.ofFloat(messageView, "alpha", 0, 1);
                // The fade runs from 500 ms to 917 ms, so it ends after the 833 ms slide.
                animFade.setDuration(417).setStartDelay(500);

                final AnimatorSet animSetMessage = new AnimatorSet();
                animSetMessage.playTogether(animSlideUp, animFade);
                animSetMessage.start();
            }
        }
    }
}
