/*
 * Base for cues chained in a singly linked list: show() asks canShow() and either displays content
 * after a delay derived from the flags or passes control to the next cue, and the last cue in the
 * chain runs onCompleted().
 */
package com.samsung.android.gearoplugin.activity.inlinecue;

import com.samsung.android.gearoplugin.util.Log;

public abstract class BaseInlineCue implements InlineCueInterface {
    private static final String TAG = BaseInlineCue.class.getSimpleName();

    private InlineCueInterface next;

    protected abstract void onCompleted();

    /**
     * Called when this cue is done or cannot show, so a run of cues that cannot show passes
     * straight down the chain on the same call stack.
     */
    protected void doNext() {
        Log.d(TAG, "doNext starts");
        if (next != null) {
            next.show();
        } else {
            Log.e(TAG, "doNext, finished. Calling " + "onCompleted");
            onCompleted();
        }
        Log.d(TAG, "doNext ends");
    }

    @Override
    public boolean show(int delayFlags) {
        Log.d(TAG, "show starts");
        boolean capability = canShow();
        if (capability) {
            showContent(getDelay(delayFlags));
        } else {
            doNext();
        }
        Log.d(TAG, "show ends [" + capability + "]");
        return capability;
    }

    @Override
    public boolean show() {
        return show(IFlags.SHOW_LONG_DELAY);
    }

    @Override
    public InlineCueInterface getNext() {
        return next;
    }

    @Override
    public void setNext(InlineCueInterface next) {
        this.next = next;
    }

    protected void showContent(int delay) {
        Log.d(TAG, "showContent");
    }

    protected int getDelay(int flag) {
        // Flag 4 gives 4 & 4 == 4, so 0 ms; flag 2 gives 2 & 4 == 0, so 500 ms.
        int result = ((flag & IFlags.SHOW_LONG_DELAY) == IFlags.SHOW_LONG_DELAY) ? 0 : 500;
        Log.d(TAG, "get Delay for flags [" + flag + "] is " + result + " ms");
        return result;
    }

    @Override
    public boolean canShow() {
        return false;
    }
}
