/*
 * Shows a single inline cue card in a RecyclerView and keeps it in step with the watch's
 * connection state. The card's view is captured in onCreateViewHolder, which calls show() to
 * create an InlineCueCardManager or, on a connection change, swap the cue. The view reports
 * visibility through inlineCueVisibilityListener, which drives an animated expand or collapse and
 * the list's bottom margin. The adapter's one-entry list is emptied when a collapse finishes and
 * refilled on expand, so the RecyclerView drops and re-adds the card.
 */
package com.samsung.android.gearoplugin.maininfo.inlinecue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.inlinecue.setting.InlineCueCardManager;
import com.samsung.android.gearoplugin.activity.setting.items.InlineCueView;

import java.util.ArrayList;

public class InlineCueCardAdapter extends RecyclerView.Adapter<ViewHolder> {

    private static String TAG = "InlineCueCardAdapter";

    private InlineCueCardManager mInlineCueCardManager;
    private String mDeviceId;
    private RecyclerView mRecyclerView;

    private InlineCueView mInlineCueView;
    private Boolean isBTConnected;
    private Boolean isConnectingProcessShouldShow;
    private Context mContext;
    private Boolean isCueShowing;
    /**
     * Holds zero or one entries and is the item count. The entry's value is never read; only
     * whether it exists matters.
     */
    private ArrayList<Integer> mInlineCueCardList;

    public InlineCueCardAdapter(AppCompatActivity context, RecyclerView recyclerView, String deviceId) {
        mContext = context;
        mInlineCueCardList = new ArrayList<>();
        // Starting with one entry makes the RecyclerView create the card's view holder, which is
        // where mInlineCueView and the manager first come from.
        mInlineCueCardList.add(0);
        isBTConnected = true;
        mDeviceId = deviceId;
        isConnectingProcessShouldShow = false;
        isCueShowing = true; // 처음에는 무조건 true 로 고정
        mRecyclerView = recyclerView;
    }

    /**
     * Callbacks from InlineCueView. Visibility changes and completion of all cards both animate
     * the card and adjust the margin, and completion always hides it.
     */
    public InlineCueVisibilityListener inlineCueVisibilityListener = new InlineCueVisibilityListener() {
        @Override
        public void onVisibilityChanged(Boolean isVisible) {
            Log.i(TAG, "onVisibilityChanged()");
            setVisibility(isVisible);
            updateMargin(isVisible);
        }

        @Override
        public void onAllCardsDisplayingCompleted() {
            Log.i(TAG, "onCompleted: Destroying Tips Card since all the tips have been displayed.");
            setVisibility(false);
            updateMargin(false);
        }
    };

    private void updateMargin(boolean isCueShown) {
        Log.i(TAG, "mMarginUpdater() starts... " + isCueShown);
        if (mContext != null) {
            // The bottom margin is the cue_main_info_bottom_margin dimension while the cue is
            // shown and 0 when hidden. Nothing happens once mContext is null.
            setMargin(isCueShown ? mContext.getResources().getDimensionPixelOffset(R.dimen.cue_main_info_bottom_margin) : 0);
        }
    }

    private void setMargin(int bottomMargin){
        // The cast requires the RecyclerView's parent to give it MarginLayoutParams. Only the
        // bottom margin changes, and setLayoutParams is called again so the change is laid out.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)mRecyclerView.getLayoutParams();
        params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, bottomMargin);
        mRecyclerView.setLayoutParams(params);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.i(TAG, "onCreateViewHolder");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inlinecue_card, parent, false);
        // Each new holder replaces the stored mInlineCueView, so the adapter always works on the
        // view created last.
        mInlineCueView = view.findViewById(R.id.inlinecue);
        mInlineCueView.setInlineCueVisibilityListener(inlineCueVisibilityListener);
        mInlineCueView.setClickable(true);
        Log.d(TAG, "Connection status : "+HostManagerInterface.getInstance().isConnected(mDeviceId));
        // Uses the last stored connection state, which is true until setBTConnectStatus says
        // otherwise.
        show(isBTConnected);
        return new ViewHolder(view);
    }

    public void setStatus(boolean isEnable) {
        if(mInlineCueView != null) {
            mInlineCueView.setEnabled(isEnable);
        }
    }

    public void setBTConnectStatus(boolean state) {
        Log.d(TAG, "connection status changed : "+state);
        // show() receives the new state before the field is updated, so a view holder created
        // later also sees it.
        show(state);
        isBTConnected = state;
    }

    private void setVisibility(Boolean visible) {
        Log.d(TAG, "setVisibility)");
        if (mInlineCueView != null) {
            Log.i(TAG, "setVisibility : " + visible + " // cue is Shown ? " + mInlineCueView.isShown());
            if (visible) {
                expand(mInlineCueView);
            } else {
                collapse(mInlineCueView);
            }
        }
    }

    /**
     * Does nothing unless the view is GONE. This keeps a repeated visible callback from re-adding
     * the list entry.
     */
    private void expand(View view) {
        Log.i(TAG, "expand :");
        if (view.getVisibility() == View.GONE) {
            mInlineCueView.setEnabled(mInlineCueView.isEnabled());
            view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            view.setVisibility(View.VISIBLE);
            // A finished collapse removed the entry, so it is added back as an insertion.
            // Otherwise the existing entry is refreshed. Both notifications are posted to the
            // current thread's looper rather than run during the callback.
            if (mInlineCueCardList.size() == 0) {
                mInlineCueCardList.add(0);
                Handler handler = new Handler();
                handler.post(() -> {
                    Log.d(TAG, "notifyItemInserted");
                    notifyItemInserted(0);
                });
            } else {
                Log.d(TAG, "size is not 0");
                Handler handler = new Handler();
                handler.post(() -> {
                    Log.d(TAG, " notifyDataSetChanged()");
                    notifyDataSetChanged();
                });
            }
        }
    }

    private void collapse(View view) {
        // The collapse starts from the current measured height and shrinks it linearly to 0.
        final int initialHeight = view.getMeasuredHeight();
        Log.i(TAG, "collapse - $initialHeight v.getVisibility() : + ${v.visibility}");
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the view becomes GONE and the list entry is removed, so the
                // RecyclerView drops the card. The size check stops a second removal.
                if (interpolatedTime == 1){
                    view.setVisibility(View.GONE);
                    if (mInlineCueCardList.size() > 0) {
                        mInlineCueCardList.remove(0);
                        notifyItemRemoved(0);
                    }
                } else {
                    view.getLayoutParams().height = (int) (initialHeight - initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        try {
            // Runs about 1 ms per dp of height. For example, 300 px at density 3 gives 100 ms. If
            // this throws, 200 ms is used instead.
            a.setDuration((long)(initialHeight / view.getContext().getResources().getDisplayMetrics().density));
        } catch (Exception e) {

            a.setDuration(200);
        } finally {
            // Focus is requested and the animation started whether or not the duration came from
            // the height.
            view.requestFocus();
            view.startAnimation(a);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Binding does nothing. The cue's content is handled by InlineCueCardManager through
        // mInlineCueView.
        Log.i(TAG, "onBindViewHolder");
    }

    @Override
    public int getItemCount() {
        Log.d(TAG, "getItemCount : " + mInlineCueCardList.size());
        return mInlineCueCardList.size();
    }

    public interface InlineCueVisibilityListener {
        void onVisibilityChanged(Boolean isVisible);
        void onAllCardsDisplayingCompleted();
    }

    public void setConnectingProcessShouldShow(Boolean cond) {
        Log.d(TAG, "setConnectingProcessShouldShow : "+cond);
        // Only records the flag. The switch happens later, in transCueContentToConnectingProcess.
        isConnectingProcessShouldShow = cond;
    }

    public void transCueContentToConnectingProcess() {
        // A null flag is only logged. When true, the manager switches content once and the flag is
        // cleared, so it does not repeat until set again. This needs mInlineCueCardManager to
        // exist when the flag is true.
        if (isConnectingProcessShouldShow == null) {
            Log.d(TAG, "connecting Process null");
        } else if (isConnectingProcessShouldShow) {
            Log.d(TAG, "trans Process Showing");
            mInlineCueCardManager.transCueContentToConnectingProcess();
            isConnectingProcessShouldShow = false;
        }
    }

    /**
     * Needs a manager before it can swap cues. The first branch's null check covers both of its
     * alternatives: a connected watch while the disconnected cue is current, or a disconnected
     * watch while some other cue is showing.
     */
    void show(Boolean isConnected) {
        Log.d(TAG, "is Watch Connected? : "+isConnected);
        if ( mInlineCueCardManager != null &&
                (isConnected && (mInlineCueCardManager.getCurrentInlineCuePriority() == mInlineCueCardManager.getDisconnectedInlineCue().getPriority())
                || !isConnected && mInlineCueCardManager.isShowingInlineCue() && (mInlineCueCardManager.getCurrentInlineCuePriority() != mInlineCueCardManager.getDisconnectedInlineCue().getPriority()))
        ) {
            Log.d(TAG, "InlineCue reset and re-show");
            // In either mismatch case the card collapses first. After 2000 ms the disconnected
            // cue's handler is removed, the manager is reset and shown again, and any pending
            // switch to the connecting process is applied.
            setVisibility(false);
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> {
                mInlineCueCardManager.getDisconnectedInlineCue().removeHandler();
                mInlineCueCardManager.reset();
                mInlineCueCardManager.show();
                transCueContentToConnectingProcess();
            },2000);
        } else if (mInlineCueCardManager != null && !isConnected && mInlineCueCardManager.isShowingInlineCue()
                && (mInlineCueCardManager.getCurrentInlineCuePriority() == mInlineCueCardManager.getDisconnectedInlineCue().getPriority())) {
            // Disconnected while the disconnected cue is already showing, so the cue is left as it
            // is.
            Log.d(TAG, "Disconnect inlinecue in connecting process");
        } else if (mInlineCueCardManager == null && mContext != null && mInlineCueView != null) {
            // First call with a view available creates the manager. A pending connecting-process
            // switch is applied just before the first show().
            Log.d(TAG, "InlineCue First Show");
            mInlineCueCardManager = new InlineCueCardManager(mContext, mInlineCueView, mDeviceId);
            transCueContentToConnectingProcess();
            mInlineCueCardManager.show();
        } else {
            Log.i(TAG, "mContext is null || inlineCueView is null");
        }

        if (mInlineCueView != null) {
            // The card view is re-enabled after every show() call, whatever branch ran.
            mInlineCueView.setEnabled(true);
        }
    }
}
