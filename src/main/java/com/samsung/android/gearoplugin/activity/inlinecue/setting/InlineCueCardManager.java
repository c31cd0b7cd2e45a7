/*
 * Builds a fixed list of cues, links them in order, gives each its list index as priority, and
 * wraps each in an InlineCueWrapper so that showing any cue records it as the current one. Showing
 * starts at the current wrapper, and a cue that cannot show passes control to the next wrapper,
 * and so on down the chain. The shared firstShown flag makes cues use the long-delay flag until
 * one has shown and the short-delay flag after that. reset() hides the current cue and rewinds to
 * the head of the chain.
 */
package com.samsung.android.gearoplugin.activity.inlinecue.setting;

import android.content.Context;

import com.samsung.android.gearoplugin.activity.inlinecue.BaseInlineCue;
import com.samsung.android.gearoplugin.activity.inlinecue.InlineCueInterface;
import com.samsung.android.gearoplugin.activity.inlinecue.ui.AppUpdateInlineCue;
import com.samsung.android.gearoplugin.activity.inlinecue.ui.BixbyInlineCue;
import com.samsung.android.gearoplugin.activity.inlinecue.ui.CMCInlineCue;
import com.samsung.android.gearoplugin.activity.inlinecue.ui.DisconnectInlineCue;
import com.samsung.android.gearoplugin.activity.inlinecue.ui.HomeStructureInlineCue;
import com.samsung.android.gearoplugin.activity.inlinecue.ui.NetworkNotAvailableInlineCue;
import com.samsung.android.gearoplugin.activity.inlinecue.ui.NoeSIMInlineCue;
import com.samsung.android.gearoplugin.activity.inlinecue.ui.NoticesInlineCue;
import com.samsung.android.gearoplugin.activity.inlinecue.ui.RecommendationInlineCue;
import com.samsung.android.gearoplugin.activity.inlinecue.ui.SamsungHealthInlineCue;
import com.samsung.android.gearoplugin.activity.inlinecue.ui.SamsungPayInlineCue;
import com.samsung.android.gearoplugin.activity.inlinecue.ui.SimChangeDetectedInlineCue;
import com.samsung.android.gearoplugin.activity.inlinecue.ui.SmartThingsInlineCue;
import com.samsung.android.gearoplugin.activity.inlinecue.ui.WatchFOTAInlineCue;
import com.samsung.android.gearoplugin.activity.setting.items.InlineCueView;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;

import java.util.ArrayList;

public class InlineCueCardManager {
    private static final String TAG = InlineCueCardManager.class.getSimpleName();

    /**
     * Set by inlineCueListener, so after a pass through the chain it points at the last wrapper
     * whose show() ran: the one that displayed, or the final one tried.
     */
    private InlineCueInterface CurrentInlineCue;
    private ArrayList<InlineCueInterface> mInlineCueList = new ArrayList<>();
    private InlineCueInterface mInlineCue = null;
    private InlineCueView mInlineCueView;
    private Context mContext;
    private DisconnectInlineCue mDisconnectInlineCue;
    private WatchFOTAInlineCue mWatchFOTAInlineCue;
    private NoticesInlineCue mNoticesInlineCue;
    private SimChangeDetectedInlineCue mSimChangeDetectedInlineCue;
    private NoeSIMInlineCue mNoeSIMInlineCue;
    private NetworkNotAvailableInlineCue mNetworkNotAvailableInlineCue;
    private HomeStructureInlineCue mHomeStructureInlineCue;
    private SmartThingsInlineCue mSmartThingsInlineCue;
    private SamsungHealthInlineCue mSamsungHealthInlineCue;
    private SamsungPayInlineCue mSamsungPayInlineCue;
    private BixbyInlineCue mBixbyInlineCue;
    private CMCInlineCue mCMCInlineCue;
    private AppUpdateInlineCue mAppUpdateInlineCue;
    private RecommendationInlineCue mRecommendationInlineCue;
    private String mDeviceId;
    /**
     * False until some wrapped cue reports it was shown; hide() and reset() clear it so the next
     * round starts with the long-delay flag.
     */
    private boolean firstShown;
    private InlineCueListener inlineCueListener = new InlineCueListener() {

        @Override
        public void onChanged(InlineCueInterface inlineCue) {
            Log.d(TAG, "onChanged, [" + inlineCue + "]");
            CurrentInlineCue = inlineCue;
        }
    };


    /**
     * Head wrapper of the chain; null when no cue could be obtained.
     */
    private InlineCueInterface mRoot;

    public InlineCueCardManager(Context context, InlineCueView inlineCueView, String deviceId) {
        firstShown = false;
        this.mInlineCueView = inlineCueView;
        this.mContext = context;
        this.mDeviceId = deviceId;

        Log.d(TAG,
                "current Device Id : " + HostManagerUtils.getBTName(mContext) + ", " +
                        HostManagerUtils.getCurrentDeviceID(mContext));

        setInlineCue();

        // setInlineCue() always fills the list, so this takes its first entry, the disconnect cue;
        // with a null context it stays null and no wrappers are built.
        if (mInlineCue == null) {
            mInlineCue = getInlineCue();
        }

        // Wrap every cue of the chain so that the manager tracks the current one.
        int noOfTips = 0;
        InlineCueWrapper last = null;
        // Walks the raw chain built by setInlineCue(). Each setNext() on the previous wrapper also
        // repoints the previous raw cue to the new wrapper, so a raw cue's doNext() goes through a
        // wrapper; the current raw cue's next is still the raw cue, and it is read before that cue
        // is repointed on the next pass.
        while (mInlineCue != null) {
            InlineCueWrapper wrapper = new InlineCueWrapper(mInlineCue, inlineCueListener);
            if (mRoot == null) {
                mRoot = wrapper;
            } else {
                last.setNext(wrapper);
            }
            last = wrapper;
            mInlineCue = mInlineCue.getNext();
            noOfTips++;
        }
        Log.d(TAG, "No of tips: " + noOfTips);
        CurrentInlineCue = mRoot;
    }

    private InlineCueInterface getInlineCue() {
        if (mContext != null) {
            if (mInlineCueList == null) {
                setInlineCue();
            }
            mInlineCue = mInlineCueList.get(0);
        }
        return mInlineCue;
    }

    private void setInlineCue() {
        mInlineCueList = new ArrayList<>();
        mDisconnectInlineCue = new DisconnectInlineCue(mInlineCueView, mDeviceId);
        mWatchFOTAInlineCue = new WatchFOTAInlineCue(mInlineCueView);
        mNoticesInlineCue = new NoticesInlineCue(mInlineCueView);
        mSimChangeDetectedInlineCue = new SimChangeDetectedInlineCue(mInlineCueView, mContext);
        mNoeSIMInlineCue = new NoeSIMInlineCue(mInlineCueView, mContext);
        mNetworkNotAvailableInlineCue = new NetworkNotAvailableInlineCue(mInlineCueView, mContext);
        mHomeStructureInlineCue = new HomeStructureInlineCue(mInlineCueView);
        mSmartThingsInlineCue = new SmartThingsInlineCue(mInlineCueView);
        mSamsungHealthInlineCue = new SamsungHealthInlineCue(mInlineCueView);
        mSamsungPayInlineCue = new SamsungPayInlineCue(mInlineCueView);
        mBixbyInlineCue = new BixbyInlineCue(mInlineCueView);
        mCMCInlineCue = new CMCInlineCue(mInlineCueView, mDeviceId);

        mInlineCueList.add(mDisconnectInlineCue);
        mInlineCueList.add(mWatchFOTAInlineCue);
        mInlineCueList.add(mNoticesInlineCue);
        mInlineCueList.add(mSimChangeDetectedInlineCue);
        mInlineCueList.add(mNoeSIMInlineCue);
        mInlineCueList.add(mCMCInlineCue);
        mInlineCueList.add(mNetworkNotAvailableInlineCue);
        mInlineCueList.add(mHomeStructureInlineCue);
        mInlineCueList.add(mSmartThingsInlineCue);
        mInlineCueList.add(mSamsungHealthInlineCue);
        mInlineCueList.add(mSamsungPayInlineCue);
        mInlineCueList.add(mBixbyInlineCue);

        // The extra cue is appended only when InlineCueUtils returns one; the object added comes
        // from the second call.
        if (InlineCueUtils.setS1orADT(mInlineCueView, mContext) != null) {
            mInlineCueList.add(InlineCueUtils.setS1orADT(mInlineCueView, mContext));
        }
        // Priority is the list position, from 0 for the disconnect cue upward, so a lower number
        // means earlier in the chain.
        for (InlineCueInterface inlineCueInterface : mInlineCueList) {
            inlineCueInterface.setPriority(mInlineCueList.indexOf(inlineCueInterface));
        }

        // Links each entry to the following one; the last entry gets no next, so its doNext() ends
        // the chain.
        for (int i = 0; i < mInlineCueList.size(); i++) {
            if (i != mInlineCueList.size() - 1) {
                mInlineCueList.get(i).setNext(mInlineCueList.get(i + 1));
            }
        }
    }

    public InlineCueInterface getAppUpdateInlineCue() {
        return mAppUpdateInlineCue;
    }

    public InlineCueInterface getSmartThingInlineCue() {
        return mSmartThingsInlineCue;
    }

    /**
     * Starts from the current wrapper, not the head; after reset() that is the head.
     */
    public void show() {
        Log.d(TAG, "show");
        if (CurrentInlineCue != null) {
            CurrentInlineCue.show();
        }
    }

    public void hide() {
        Log.d(TAG, "hide");
        if (CurrentInlineCue != null) {
            CurrentInlineCue.hide();
        }
        firstShown = false;
    }

    /**
     * Rewinds so the next show() begins with the first cue again, with no delay.
     */
    public void reset() {
        hide();
        CurrentInlineCue = mRoot;
        firstShown = false;
    }


    /**
     * Returns -1 when there is no current cue, for example when the chain is empty.
     */
    public int getCurrentInlineCuePriority() {
        if (CurrentInlineCue != null) {
            return CurrentInlineCue.getPriority();
        } else {
            return -1;
        }
    }

    /**
     * Only sets the disconnect cue's flag; nothing is redrawn here.
     */
    public void transCueContentToConnectingProcess() {
        if (CurrentInlineCue != null && mDisconnectInlineCue != null) {
            mDisconnectInlineCue.setIsCanShowConnectingProcess(true);
        } else {
            Log.d(TAG, "CurrentInlineCue : " + CurrentInlineCue
                    + ", Disconnect : " + mDisconnectInlineCue);
        }
    }

    public DisconnectInlineCue getDisconnectedInlineCue() {
        return mDisconnectInlineCue;
    }

    /**
     * Returns the wrapped cue rather than the wrapper, so callers can compare it with concrete
     * cues such as getDisconnectedInlineCue().
     */
    public InlineCueInterface getCurrentInlineCue() {
        if (CurrentInlineCue != null) {
            return CurrentInlineCue.getInstance();
        } else {
            return null;
        }
    }

    public boolean isShowingInlineCue() {
        if (CurrentInlineCue != null) {
            Log.d(TAG, "CurrentTip : " + CurrentInlineCue.toString()
                    + " , isShown : " + CurrentInlineCue.isShown());
            return CurrentInlineCue.isShown();
        }
        return false;
    }

    interface InlineCueListener {
        void onChanged(InlineCueInterface inlineCue);
    }

    /**
     * Delegates to one cue while reporting itself to the listener when shown and choosing the
     * delay flag from firstShown; canShow() keeps the base default of false, and show() does not
     * consult it.
     */
    private class InlineCueWrapper extends BaseInlineCue {

        private final String TAG = InlineCueWrapper.class.getSimpleName();
        InlineCueInterface mInLineCue;
        InlineCueListener mListener;

        InlineCueWrapper(InlineCueInterface inLineCue, InlineCueListener listener) {
            this.mInLineCue = inLineCue;
            this.mListener = listener;
        }

        /**
         * Left empty; the wrapped cue at the end of the chain handles completion.
         */
        @Override
        protected void onCompleted() {

        }

        @Override
        public void setNext(InlineCueInterface other) {
            mInLineCue.setNext(other);
            super.setNext(other);
        }

        @Override
        public boolean show() {
            Log.d(TAG, "show starts");
            if (mListener != null) {
                mListener.onChanged(this);
            }
            // While no cue has shown yet, the wrapped cue gets SHOW_LONG_DELAY (0 ms in getDelay),
            // and after that SHOW_SHORT_DELAY (500 ms). A cue that cannot show calls the next
            // wrapper's show() from inside this call, so the return value reflects only this cue.
            boolean cueShown = mInLineCue.show(firstShown ? IFlags.SHOW_SHORT_DELAY
                    : IFlags.SHOW_LONG_DELAY);
            Log.d(TAG, "show result [" + cueShown + "] for inlineCue [" + mInLineCue + "]");
            // Once true, firstShown stays true until hide() or reset() clears it.
            if (cueShown && !firstShown) {
                Log.d(TAG, "next inlineCue must be non first");
                firstShown = cueShown;
            }
            Log.d(TAG, "show ends");
            return cueShown;
        }

        @Override
        public void hide() {
            mInLineCue.hide();
        }

        @Override
        public int getPriority() {
            return mInLineCue.getPriority();
        }

        @Override
        public void setPriority(int priority) {
            mInLineCue.setPriority(priority);
        }

        @Override
        public InlineCueInterface getInstance() {
            return mInLineCue;
        }

        @Override
        public boolean isShown() {
            return mInLineCue.isShown();
        }
    }
}
