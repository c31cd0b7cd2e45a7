/*
 * Holds a chain of tips and tracks which one is current. The constructor wraps every tip in a
 * TipWrapper and relinks the original tips so that each one's next points at the wrapper of its
 * successor. When a tip hands over through doNextTip, that wrapper's show() runs, reports itself
 * through the listener and becomes mCurrentTip. The shared firstShown flag makes the first tip
 * shown use SHOW_LONG_DELAY and later ones SHOW_SHORT_DELAY, until hide() or reset() clears it.
 */
package com.samsung.android.gearoplugin.activity.tips.setting;

import com.samsung.android.gearoplugin.activity.tips.BaseTip;
import com.samsung.android.gearoplugin.activity.tips.TipInterface;
import com.samsung.android.gearoplugin.util.Log;

/**
 * Class to manage multiple tips
 */
public class TipsManager {
    private static final String TAG = TipsManager.class.getSimpleName();
    /**
     * Called by each wrapper as it starts showing, so mCurrentTip follows the chain as tips are
     * skipped or advanced.
     */
    private TipListener mTipInterface = new TipListener() {
        @Override
        public void onChanged(TipInterface current) {
            Log.d(TAG, "onChanged, tip [" + current + "]");
            mCurrentTip = current;
        }
    };
    private boolean firstShown = false;
    private TipInterface mRootTip;
    private TipInterface mCurrentTip;

    // Wraps each tip of the chain so the current tip is tracked as the chain advances

    public TipsManager(TipInterface tip) {
        TipInterface temp = null;
        TipWrapper tip1, tip2 = null;
        int count = 0;

        // tip.getNext() is read after the previous tip was relinked but before this one is, so the
        // walk still follows the original chain. Example with A→B: A is wrapped as WA, which
        // becomes the root; then B is wrapped as WB, WA.setNext(WB) also sets A's next to WB, and
        // count ends at 2.
        while (tip != null) {

            tip1 = new TipWrapper(tip, mTipInterface);
            if (temp == null) {
                temp = tip1;
                mRootTip = temp;
            } else {
                tip2.setNext(tip1);
                temp = tip1;
            }

            tip2 = tip1;
            tip = tip.getNext();
            count++;
        }
        Log.d(TAG, "No of tips: " + count);
        // Stays null when the constructor got a null tip; show and hide then do nothing and the
        // getters return -1, null or false.
        mCurrentTip = mRootTip;
    }

    public boolean isFirstShown() {
        return firstShown;
    }

    public void setFirstShown(boolean firstShown) {
        this.firstShown = firstShown;
    }

    /**
     * Shows the current tip
     */
    public void show() {
        Log.d(TAG, "show");
        if (mCurrentTip != null) {
            mCurrentTip.show();
        }
    }

    public void hide() {
        Log.d(TAG, "hide");
        if (mCurrentTip != null) {
            mCurrentTip.hide();
        }
        firstShown = false;
    }

    public void reset() {
        hide();
        // Rewinds to the first wrapper so the next show() starts the chain over.
        mCurrentTip = mRootTip;
        firstShown = false;
    }

    /**
     * This returns the currentTips's priority. If the tip is null then returns -1
     *
     * @return mCurrentTips.priority
     */
    public int getCurrentTipsPriority() {
        return (mCurrentTip != null) ? mCurrentTip.getPriority() : -1;
    }

    /**
     * This returns the mCurrentTip instance.
     */
    public TipInterface getCurrentTips() {
        // Returns the wrapped tip itself, not its TipWrapper.
        return (mCurrentTip != null) ? mCurrentTip.getInstance() : null;
    }

    /**
     * checks if the current tip is being shown.
     *
     * @return isShown
     *            False if no tip is being shown. True otherwise.
     */
    public boolean isShowingCurrentTips() {
        boolean isShown = false;
        if (mCurrentTip != null) {
            Log.d(TAG, "CurrentTip : " + mCurrentTip.toString() + " , isShown : " + mCurrentTip.isShown());
            isShown = mCurrentTip.isShown();
        }
        return isShown;
    }

    interface TipListener {
        void onChanged(TipInterface current);
    }

    private class TipWrapper extends BaseTip {
        private final String TAG = TipWrapper.class.getSimpleName();
        TipListener mListener;

        TipInterface mTip;

        TipWrapper(TipInterface tip, TipListener listener) {
            mTip = tip;
            mListener = listener;
        }

        @Override
        public void setNext(TipInterface nextTip) {
            mTip.setNext(nextTip);
            super.setNext(nextTip);
        }

        @Override
        protected void onTipsCompletion() {
        }

        @Override
        public boolean show() {
            Log.d(TAG, "show starts");
            if (mListener != null) {
                mListener.onChanged(this);
            }
            // Until a tip has shown successfully, tips get SHOW_LONG_DELAY (0 ms in
            // BaseTip.getDelay); after that firstShown is true and later tips get SHOW_SHORT_DELAY
            // (500 ms).
            int flag = (firstShown) ? IFlags.SHOW_SHORT_DELAY : IFlags.SHOW_LONG_DELAY;
            boolean result = mTip.show(flag);
            Log.d(TAG, "show result [" + result + "] for tip [" + mTip + "]");
            if (result && !firstShown) {
                Log.d(TAG, "next tips must be non first");
                // Sets the outer manager's flag, which all wrappers share.
                firstShown = result;
            }
            Log.d(TAG, "show ends");
            return result;
        }

        @Override
        public void hide() {
            mTip.hide();
        }

        @Override
        public int getPriority() {
            return mTip.getPriority();
        }

        @Override
        public TipInterface getInstance() {
            return mTip;
        }

        @Override
        public boolean isShown() {
            return mTip.isShown();
        }
    }

}
