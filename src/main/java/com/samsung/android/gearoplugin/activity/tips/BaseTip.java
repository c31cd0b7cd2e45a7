/*
 * Base for a chain of tips in which each tip decides whether it can be shown and otherwise hands
 * control to the next one. show(flag) asks canShow(); when true it displays the content with a
 * delay from getDelay, and when false doNextTip calls show() on the next link. When the chain runs
 * out, onTipsCompletion is called.
 */
package com.samsung.android.gearoplugin.activity.tips;

import com.samsung.android.gearoplugin.util.Log;

/**
 * A Base class to handle multiple tips
 */
public abstract class BaseTip implements TipInterface {

    private static final String TAG = BaseTip.class.getSimpleName();

    // Next tip
    private TipInterface next;

    public void setNextTip(TipInterface nextTip) {
        next = nextTip;
    }

    protected void doNextTip() {
        Log.d(TAG, "doNextTip starts");
        if (next != null) {
            next.show();
        } else {
            Log.e(TAG, "doNextTip, finished. Calling onTipsCompletion");
            onTipsCompletion();
        }
        Log.d(TAG, "doNextTip ends");
    }

    protected abstract void onTipsCompletion();

    /**
     * Defaults to false, so a subclass that does not override this is always skipped.
     */
    protected boolean canShow() {
        return false;
    }

    @Override
    public boolean show(int flag) {
        Log.d(TAG, "show starts");
        boolean result = canShow();
        if (result) {
            showTipContent(getDelay(flag));
        } else {
            doNextTip();
        }
        Log.d(TAG, "show ends [" + result + "]");
        return result;
    }

    @Override
    public boolean show() {
        return show(IFlags.SHOW_LONG_DELAY);
    }

    @Override
    public TipInterface getNext() {
        return next;
    }

    @Override
    public void setNext(TipInterface nextTip) {
        next = nextTip;
    }

    /**
     * show tips content
     */
    protected void showTipContent(int delay) {
        Log.d(TAG, "showTipContent");
    }

    protected int getDelay(int flag) {
        // Flag 4 has the SHOW_LONG_DELAY bit set and gives 0 ms; flag 2 gives 2 & 4 = 0, so 500
        // ms. The no-argument show() therefore shows without delay.
        int delay = ((flag & IFlags.SHOW_LONG_DELAY) == IFlags.SHOW_LONG_DELAY) ? 0 : 500;
        Log.d(TAG, "get Delay for flags [" + flag + "] is "+delay+" ms");
        return delay;
    }
}
