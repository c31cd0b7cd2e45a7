/*
 * Builds a fixed chain of three inline cues (recommendation, app update, account) and tracks which
 * one is current while showing it in a shared InlineCueView. Each cue is wrapped in an
 * InlineCueWrapper that reports itself to a listener when shown, so currentInlineCue follows the
 * chain, and that records whether any cue has already shown through the shared firstShown flag.
 * The constructor must run first, since it builds the list, links the cues and sets the root. The
 * manager also expands the host view at once or collapses it with a height animation.
 */
package com.samsung.android.gearoplugin.activity.watchapps;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.samsung.android.gearoplugin.activity.inlinecue.BaseInlineCue;
import com.samsung.android.gearoplugin.activity.inlinecue.InlineCueInterface;
import com.samsung.android.gearoplugin.activity.inlinecue.ui.AppUpdateInlineCue;
import com.samsung.android.gearoplugin.activity.inlinecue.ui.RecommendationInlineCue;
import com.samsung.android.gearoplugin.activity.inlinecue.ui.SamsungAccountCue;
import com.samsung.android.gearoplugin.activity.setting.items.InlineCueView;
import com.samsung.android.gearoplugin.util.Log;

import java.util.ArrayList;

public class CardInlineCueManager {
    private static final String TAG = CardInlineCueManager.class.getSimpleName();
    private HMWatchAppsFragment fragment = null;
    private RecommendationInlineCue recommendationInlineCue = null;
    private AppUpdateInlineCue appUpdateInlineCue = null;
    private SamsungAccountCue samsungAccountCue = null;
    private InlineCueView mInlineCueView = null;
    private Context mContext = null;
    private InlineCueInterface mRoot;
    /**
     * Used only while building the chain: it starts at the first raw cue and walks to null through
     * getNext.
     */
    private InlineCueInterface mInlineCue = null;
    private ArrayList<InlineCueInterface> mInlineCueList = new ArrayList<>();
    private InlineCueInterface currentInlineCue;
    /**
     * Set once a wrapper's show succeeds; hide and reset clear it, so the next show is treated as
     * the first again.
     */
    private boolean firstShown = false;

    interface InlineCueListener {
        void onChanged(InlineCueInterface inlineCueInterface);
    }

    public CardInlineCueManager(Context context, InlineCueView inlineCueView) {
        this.mInlineCue = null;
        this.currentInlineCue = null;
        this.firstShown = false;
        // Wrappers call this whenever their show runs, which makes that wrapper the current cue.
        InlineCueListener inlineCueListener = new InlineCueListener() {
            public void onChanged(InlineCueInterface inlineCue) {
                Log.d(CardInlineCueManager.TAG, "onChanged, [" + inlineCue + "]");
                CardInlineCueManager.this.currentInlineCue = inlineCue;
            }
        };
        Log.d(TAG, "init CardInlineCueManager");
        this.mInlineCueView = inlineCueView;
        this.mContext = context;
        setInlineCue();
        InlineCueWrapper inLineCue = null;
        // setInlineCue has just filled the list, so getInlineCue takes its first entry instead of
        // building the list again.
        if (this.mInlineCue == null) {
            this.mInlineCue = getInlineCue();
        }
        // Wrap every cue of the chain so the current cue is tracked when it is shown
        int count = 0;
        while (this.mInlineCue != null) {
            InlineCueWrapper wrapper = new InlineCueWrapper(this.mInlineCue, inlineCueListener);
            if (inLineCue == null) {
                this.mRoot = wrapper;
            } else {
                inLineCue.setNext(wrapper);
            }
            this.mInlineCue = this.mInlineCue.getNext();
            count++;
            inLineCue = wrapper;
        }
        Log.d(TAG, "No of tips: " + count);
        this.currentInlineCue = this.mRoot;
    }

    /**
     * Returns the first cue in the list, building the list if it is empty; with no context it
     * returns whatever mInlineCue already holds.
     */
    private InlineCueInterface getInlineCue() {
        if (this.mContext != null) {
            if (this.mInlineCueList.size() == 0) {
                setInlineCue();
            }
            this.mInlineCue = this.mInlineCueList.get(0);
        }
        return this.mInlineCue;
    }

    /**
     * Relies on the constructor having created samsungAccountCue through setInlineCue.
     */
    public void loginSuccess() {
        Log.d(TAG, "loginSuccess");
        this.samsungAccountCue.navigateToGalaxyApps();
    }

    private void setInlineCue() {
        Log.d(TAG, "setInlineCue");
        this.recommendationInlineCue = new RecommendationInlineCue(this.mInlineCueView);
        this.appUpdateInlineCue = new AppUpdateInlineCue(this.mInlineCueView);
        this.samsungAccountCue = new SamsungAccountCue(this.mInlineCueView);
        this.mInlineCueList.add(this.recommendationInlineCue);
        this.mInlineCueList.add(this.appUpdateInlineCue);
        this.mInlineCueList.add(this.samsungAccountCue);
        // Priorities follow list order, so recommendation is 0, app update is 1 and account is 2.
        int i = 0;
        for (InlineCueInterface inlineCue : this.mInlineCueList) {
            inlineCue.setPriority(this.mInlineCueList.indexOf(inlineCue));
        }
        // Links each cue to the one after it, so the last cue keeps no next.
        while (i < this.mInlineCueList.size()) {
            if (i != this.mInlineCueList.size() - 1) {
                InlineCueInterface inlineCueInterface = this.mInlineCueList.get(i);
                InlineCueInterface inlineCueInterface2 = this.mInlineCueList.get(i + 1);
                inlineCueInterface.setNext(inlineCueInterface2);
            }
            i++;
        }
    }

    public void show() {
        Log.d(TAG, "show");
        if (this.currentInlineCue != null) {
            this.currentInlineCue.show();
        }
    }

    /**
     * true grows the view back to wrap its content immediately; false animates it down to GONE.
     */
    public void setVisibility(boolean state) {
        if (this.mInlineCueView != null) {
            Log.i(TAG, " :" + state + "// cue is shown ? " + this.mInlineCueView.isShown());
            if (state) {
                expand(this.mInlineCueView);
            } else {
                collapse(this.mInlineCueView);
            }
        }
    }

    private void expand(View v) {
        Log.i(TAG, "expand : ");
        // -2 is WRAP_CONTENT, so the view takes its natural height again after a collapse left it
        // at a fixed one.
        v.getLayoutParams().height = -2;
        v.setVisibility(0);
        v.requestLayout();
    }

    private void collapse(final View v) {
        // The measured height from before the animation is the starting point for every frame of
        // the shrink.
        final int initialHeight = v.getMeasuredHeight();
        Log.i(TAG, "collapse - " + initialHeight + "v.getVisibility() :" + v.getVisibility());
        Animation a = new Animation() {
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the view is hidden instead of set to height 0.
                if (interpolatedTime == 1.0f) {
                    v.setVisibility(8);
                    return;
                }
                // Height falls linearly; for 300 px at interpolatedTime 0.5 it becomes 300 - 150 =
                // 150.
                v.getLayoutParams().height = initialHeight - ((int) (((float) initialHeight) * interpolatedTime));
                v.requestLayout();
            }

            public boolean willChangeBounds() {
                return true;
            }
        };
        a.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                android.util.Log.i(CardInlineCueManager.TAG, "onAnimationEnd");
                v.setVisibility(8);
            }
        });
        try {
            // The duration in milliseconds equals the height in density-independent pixels, so 300
            // px at density 2.0 gives 150 ms.
            a.setDuration((long) ((int) (((float) initialHeight) / v.getContext().getResources().getDisplayMetrics().density)));
        } catch (Exception e) {
            // The animation still starts after a failure, using this fixed duration.
            a.setDuration(200);
        } finally {
            v.requestFocus();
            v.startAnimation(a);
        }
    }

    public void hide() {
        Log.d(TAG, "hide");
        if (this.currentInlineCue != null) {
            this.currentInlineCue.hide();
        }
        this.firstShown = false;
    }

    /**
     * Hides the current cue and points back at the root, so the next show starts the chain from
     * the first cue.
     */
    public void reset() {
        hide();
        this.currentInlineCue = this.mRoot;
        this.firstShown = false;
    }

    /**
     * Returns -1 when there is no current cue.
     */
    public int getCurrentInlineCuePriority() {
        if (this.currentInlineCue != null) {
            return this.currentInlineCue.getPriority();
        }
        return -1;
    }

    /**
     * Returns the wrapped cue rather than the wrapper, so callers can compare it against the
     * concrete cue types.
     */
    public InlineCueInterface getCurrentInlineCue() {
        if (this.currentInlineCue != null) {
            return this.currentInlineCue.getInstance();
        }
        return null;
    }

    public boolean isShowingInlineCue() {
        if (this.currentInlineCue == null) {
            return false;
        }
        Log.d(TAG, "CurrentTip : " + this.currentInlineCue.toString() + " , isShown : " + this.currentInlineCue.isShown());
        return this.currentInlineCue.isShown();
    }

    /**
     * Delegates to one raw cue while keeping the chain of wrappers in BaseInlineCue and reporting
     * each show to the manager.
     */
    private class InlineCueWrapper extends BaseInlineCue {
        InlineCueInterface mInLineCue;
        InlineCueListener mListener;
        private final String TAG;

        InlineCueWrapper(InlineCueInterface inlineCue, InlineCueListener listener) {
            this.TAG = InlineCueWrapper.class.getSimpleName();
            Log.d(this.TAG, "constructor wrapper ");
            this.mInLineCue = inlineCue;
            this.mListener = listener;
        }

        public void setNext(InlineCueInterface next) {
            Log.d(this.TAG, "set next");
            this.mInLineCue.setNext(next);
            // Both links are set: the raw cue points at the next wrapper, and the base class keeps
            // the same next.
            super.setNext(next);
        }

        public boolean show() {
            Log.d(this.TAG, "wrapper show starts");
            if (this.mListener != null) {
                this.mListener.onChanged(this);
            }
            // The cue receives one argument value until some cue has shown successfully, and the
            // other value afterwards.
            boolean showResult = this.mInLineCue.show(CardInlineCueManager.this.firstShown ? 2 : 4);
            Log.d(this.TAG, "wrapper show result [" + showResult + "] for inlineCue [" + this.mInLineCue + "]");
            // Only a successful show sets firstShown; a failed show leaves it unchanged so a later
            // cue still gets the first-shown value.
            if (showResult && !CardInlineCueManager.this.firstShown) {
                Log.d(this.TAG, "next inlineCue must be non first");
                CardInlineCueManager.this.firstShown = showResult;
            }
            Log.d(this.TAG, "show ends");
            return showResult;
        }

        protected void onCompleted() {
        }

        public void hide() {
            this.mInLineCue.hide();
        }

        public int getPriority() {
            return this.mInLineCue.getPriority();
        }

        public void setPriority(int priority) {
            this.mInLineCue.setPriority(priority);
        }

        public InlineCueInterface getInstance() {
            return this.mInLineCue;
        }

        public boolean isShown() {
            return this.mInLineCue.isShown();
        }
    }
}
