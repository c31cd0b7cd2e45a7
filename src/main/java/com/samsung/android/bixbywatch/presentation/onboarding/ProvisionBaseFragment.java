/*
 * Base class for onboarding pages that links each page to its host activity's PageStateListener.
 * onAttach keeps the hosting Activity and, when the host implements PageStateListener, keeps it as
 * the listener; onDetach clears the listener. Subclasses call showProgress to toggle the host's
 * progress overlay on the UI thread. They call goToNext to advance, optionally after fading their
 * view out.
 */
package com.samsung.android.bixbywatch.presentation.onboarding;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.samsung.android.bixbywatch.presentation.onboarding.util.BaseAnimatorListener;
import com.samsung.android.bixbywatch.presentation.onboarding.util.page.PageStateListener;
import com.samsung.android.bixbywatch.util.PLog;

public class ProvisionBaseFragment extends Fragment {

    private static final String TAG = "ProvisionBaseFragment";

    protected Activity activity;

    protected PageStateListener pageStateListener;

    public ProvisionBaseFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        PLog.v(TAG, "onAttach(activity)", ">> Hit <<");

        // Before API 23 the Activity is stored here; onAttach(Context) below stores it on every
        // version.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            this.activity = activity;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        PLog.v(TAG, "onAttach(context)", ">> Hit <<");

        if (context instanceof Activity) {
            this.activity = (Activity) context;
        } else {
            PLog.e(TAG, "onAttach()", "It's NOT a kind of Activity!!");
            // Falls back to the fragment's host activity when the context is not an Activity.
            this.activity = getActivity();
        }

        // A host that does not implement PageStateListener leaves the listener null, and then
        // showProgress and goToNext do nothing.
        if (context instanceof PageStateListener) {
            pageStateListener = (PageStateListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so callbacks arriving after detach, such as a pending UI-thread runnable or an
        // animation end, find null and skip the call.
        pageStateListener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void showProgress(final boolean shouldShow) {
        if (pageStateListener == null) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        // Posted to the UI thread so background callers can toggle the overlay; the listener is
        // checked again because the fragment may detach before the runnable runs.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (pageStateListener != null) {
                    pageStateListener.onProgress(shouldShow);
                }
            }
        });
    }

    public void goToNext(boolean shouldAnimate) {
        PLog.d(TAG, "goToNext", "animation: " + shouldAnimate);

        if (pageStateListener == null) {
            PLog.e(TAG, "goToNext", "pageStateListener is null");
            return;
        }

        if (shouldAnimate && getView() != null) {
            BaseAnimatorListener listener = new BaseAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (pageStateListener != null) {
                        pageStateListener.onNext();
                    }
                }
            };

            // Fades the view to fully transparent over 500 ms, and onNext fires only when the
            // animation ends.
            ViewPropertyAnimator animator = getView().animate().alpha(0f).setDuration(500);
            animator.setListener(listener);
            animator.start();
        } else {
            // Advances at once when no animation is requested or the fragment has no view.
            pageStateListener.onNext();
        }
    }
}
