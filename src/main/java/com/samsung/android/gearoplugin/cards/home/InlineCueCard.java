/*
 * Builds one home-screen card that hosts an inline cue (tip) view, shows or hides it with expand
 * and collapse animations, and runs the cue selection again when outside events arrive.
 * onCreateView inflates the card, creates the InlineCueCardManager, picks a device id, and
 * subscribes to connection, ultra power saving, app-update and PepperMint listeners. It then runs
 * init at once if HostManagerInterface is available, or queues init for later. Connection events
 * toggle the view's enabled state, while app-info and watch FOTA messages, the FMM service check
 * started from onResume, and PepperMint messages lead to refresh, which resets the manager and
 * shows a cue again after 3 seconds. onDestroy removes the listeners and handlers registered here,
 * and mCard.visibility mirrors what was last reported to the card manager.
 */
package com.samsung.android.gearoplugin.cards.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.samsung.android.gearoplugin.ConnectionManager;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.infocards.model.GearCard;
import com.samsung.android.gearoplugin.activity.infocards.model.GearCardCollection;
import com.samsung.android.gearoplugin.activity.inlinecue.setting.InlineCueCardManager;
import com.samsung.android.gearoplugin.activity.inlinecue.setting.InlineCueUtils;
import com.samsung.android.gearoplugin.activity.inlinecue.ui.AppUpdateInlineCue;
import com.samsung.android.gearoplugin.activity.inlinecue.ui.SmartThingsInlineCue;
import com.samsung.android.gearoplugin.activity.inlinecue.ui.WatchFOTAInlineCue;
import com.samsung.android.gearoplugin.activity.pm.appupdatecheck.AppUpdateCheckListener;
import com.samsung.android.gearoplugin.activity.pm.appupdatecheck.UpdateCheckListener;
import com.samsung.android.gearoplugin.activity.pm.peppermint.PepperMintManager;
import com.samsung.android.gearoplugin.activity.pm.peppermint.PpmtListener;
import com.samsung.android.gearoplugin.activity.pm.webstore.MobileWebStoreUtils;
import com.samsung.android.gearoplugin.activity.setting.items.InlineCueView;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

/**
 * Holds a single GearCard, mCard, whose cardView wraps the inline cue view;
 * getCardManager().changedVisibility is called with a one-element set each time that card's
 * visibility flips.
 */
public class InlineCueCard extends GearCardCollection {
    private static final String TAG = InlineCueCard.class.getSimpleName();

    private Context mContext;
    /**
     * Set in onCreateView from the current device when Bluetooth is connected, otherwise from the
     * plugin device id; used for feature checks, the connection-type test and the saved
     * lastDeviceId.
     */
    private String mDeviceId;
    /**
     * Found again by id in deviceConnected and in the FOTA handler, so it always refers to the
     * view inside cardView.
     */
    private InlineCueView inlineCueView;
    private InlineCueCardManager inlineCueCardManager;
    private GearCard mCard;
    private View cardView;
    /**
     * Cached HostManagerInterface singleton; it stays null until init or onResume sets it, and
     * onDestroy clears the handlers only when it was set.
     */
    private HostManagerInterface mHostManagerInterface = null;

    private AppInfoChangedHandler mAppInfoChangedHandler;
    private GearFOTAResultHandler mWatchFOTAResultHandler;
    /**
     * Created lazily by refresh; onDestroy drops its pending delayed show calls.
     */
    private Handler mShowHandler;
    /**
     * Reacts only to download changes after onCreateView has set mContext; a refresh is skipped
     * when a cue is already showing and canSkipRefresh accepts the current priority against the
     * app-update cue's priority.
     */
    private UpdateCheckListener listener = new UpdateCheckListener() {
        public void onDataChanged(boolean isDownload) {
            if (mContext != null && isDownload) {
                Log.i(TAG, "onDataChanged()");
                if (inlineCueCardManager != null) {
                    // Falls back to priority 0 when the manager has no app-update cue.
                    int priority = inlineCueCardManager.getAppUpdateInlineCue() != null ? inlineCueCardManager.getAppUpdateInlineCue().getPriority() : 0;
                    if (inlineCueCardManager.isShowingInlineCue() && InlineCueUtils.canSkipRefresh(inlineCueCardManager.getCurrentInlineCuePriority(), priority)) {
                        Log.i(TAG, "onDataChanged() : skip refresh.");
                    } else {
                        refresh();
                    }
                }
            }
        }
    };

    public interface InlineCueVisibilityListener {
        void onVisibilityChanged(boolean isShown);

        void onCompleted();
    }

    /**
     * Ultra power saving on disables the cue view (setStatus(false)); turning it off enables it
     * again.
     */
    private ConnectionManager.IUPSEvents mUPSEvents = new ConnectionManager.IUPSEvents() {
        @Override
        public void onStateCanged(boolean isOn) {
            setStatus(!isOn);
        }
    };

    /**
     * Receives show and hide requests from the cue view; in ultra power saving mode the view is
     * disabled before the expand or collapse runs.
     */
    private InlineCueVisibilityListener inlineCueVisibilityListener = new InlineCueVisibilityListener() {
        @Override
        public void onVisibilityChanged(boolean isShown) {
            if (Utilities.isUltraPowerSavingMode(mDeviceId)) {
                if (inlineCueView != null) {
                    setStatus(false);
                }
            }
            setVisibility(isShown);
        }

        @Override
        public void onCompleted() {
            Log.i(TAG, "onCompleted: Destroying Tips Card since all the tips have been displayed.");
            setVisibility(false);
        }
    };

    private ConnectionManager.IEvents mConnectionManager = new ConnectionManager.IEvents() {
        @Override
        public void onConnected() {
            deviceConnected();
        }

        @Override
        public void onDisconnected() {
            deviceDisconnected();
        }

        // Incoming intents are ignored by this card.
        @Override
        public void onReceived(Intent intent) {

        }
    };

    @Override
    public Set<GearCard> onCreateView(Context context) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        mAppInfoChangedHandler = new AppInfoChangedHandler(mContext);
        mWatchFOTAResultHandler = new GearFOTAResultHandler(mContext);

        cardView = inflater.inflate(R.layout.inlinecue_card, null);
        mCard = new GearCard("INLINECUE Card", 50);
        mCard.cardView = cardView;

        inlineCueView = cardView.findViewById(R.id.inlinecue);
        // The manager drives which cue the view displays; the empty string is passed as its last
        // argument.
        inlineCueCardManager = new InlineCueCardManager(mContext, inlineCueView, "");
        inlineCueView.setInlineCueVisibilityListener(inlineCueVisibilityListener);
        // Stays non-clickable until init finds the view enabled.
        inlineCueView.setClickable(false);

        if (HostManagerUtils.isBTConnected(mContext)) {
            mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        } else {
            mDeviceId = HostManagerUtils.getPluginDeviceId(mContext);
        }

        // Shows a cue immediately only on a later sync with the same device as last time; on a
        // first sync the show waits for init, and a different device is handled by
        // deviceConnected.
        if (!InlineCueUtils.isFirstSync(mContext) && mDeviceId != null && mDeviceId.equals(InlineCueUtils.getLastConnectedDeviceId(mContext))) {
            inlineCueCardManager.show();
        }

        // Initial card visibility follows whether the cue view reports itself shown right after
        // the optional show call.
        mCard.visibility = inlineCueView.isShown() ? View.VISIBLE : View.GONE;
        inlineCueView.setVisibility(mCard.visibility);

        ConnectionManager.getInstance().subscribe(mConnectionManager);
        ConnectionManager.getInstance().subscribeupslistener(mUPSEvents);
        AppUpdateCheckListener.getInstance().setUpdateCheckListener(listener);
        PepperMintManager.getInstance().registerListener(ppmtListener);
        // The view is enabled only when isConnected holds.
        setStatus(isConnected());

        // When the host manager is not yet available, init is queued as a connection callback with
        // delay 0, so it runs later instead of now.
        if (HostManagerInterface.getInstance().IsAvailable()) {
            init();
        } else {
            HostManagerInterface.getInstance().addConnCallbackToQ(() -> init(), 0);
        }
        // Double-brace initialisation: an anonymous HashSet subclass that contains only mCard.
        return new HashSet<GearCard>() {{
            add(mCard);
        }};
    }

    private boolean isConnected() {
        // Both conditions are needed: the ConnectionManager status must be true and the connected
        // type for mDeviceId must equal 1.
        return ConnectionManager.getInstance().getConnectionStatus() && HostManagerUtils.getConnectedType(mDeviceId) == 1;
    }

    private void init() {
        Log.i(TAG, "init() start.");
        // savePref runs before the first-sync show call, so the tip preferences for this device
        // are already written when show is called.
        savePref();
        if (InlineCueUtils.isFirstSync(mContext)) {
            Log.i(TAG, "call the init()");
            // The first-sync flag is cleared before showing, so this branch runs once until the
            // flag is set again.
            InlineCueUtils.setFirstSync(mContext, false);
            inlineCueCardManager.show();
        }
        // Clickability is granted only if the view is enabled at this moment; later enable changes
        // do not make it clickable here.
        if (inlineCueView.getEnabled()) {
            inlineCueView.setClickable(true);
        }

        if (mHostManagerInterface == null) {
            mHostManagerInterface = HostManagerInterface.getInstance();
        }
        // Registers the same handlers that onResume registers again and onDestroy clears.
        if (mHostManagerInterface != null) {
            mHostManagerInterface.setMainPageListener(mAppInfoChangedHandler);
            mHostManagerInterface.setUpdateFOTABadgeCountHandler(mWatchFOTAResultHandler);
        }
        setStatus(isConnected());
    }

    /**
     * Writes two preference files: HOME_STRUCTURE_TIP holds the bezel flag, and tips_preference
     * holds the tip switches plus the device id and model name.
     */
    private void savePref() {
        String deviceName = HostManagerUtils.getBTName(mContext);
        boolean supportRotateBezel = Utilities.isSupportFeatureWearable(mDeviceId, "support.rotate.bezel");
        boolean ofmi = Utilities.isSupportFeatureWearable(mDeviceId, "support.offline.finding");
        // Bezel support is true for any of the four listed Bluetooth names or when the wearable
        // reports the rotate-bezel feature; for example, a device named "Gear S3" is true even
        // without the feature flag.
        boolean supportBezel = "Gear S2".equals(deviceName) || "Gear Sport".equals(deviceName) || "Gear S3".equals(deviceName) || "Galaxy Watch".equals(deviceName);

        supportBezel = supportBezel || supportRotateBezel;
        SharedPreferences inlineCue = mContext.getSharedPreferences("HOME_STRUCTURE_TIP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = inlineCue.edit();
        editor.putBoolean("support_bezel", supportBezel);
        editor.apply();

        // Both tip switches are copied from the host manager's bnr_hm_shared_preference file for
        // mDeviceId.
        boolean supportAppUpdateCheck = HostManagerInterface.getInstance().getPreBooleanWithFilename(mDeviceId, "bnr_hm_shared_preference", "app_recommendation_tip_show");
        boolean supportGearFota = HostManagerInterface.getInstance().getPreBooleanWithFilename(mDeviceId, "bnr_hm_shared_preference", "gear_fota_recommendation_tip_show");
        boolean ofmiTipSupport = ofmi;

        // The model name is looked up from getCurrentDeviceID, not from mDeviceId, so it can
        // differ when mDeviceId came from the plugin id.
        String deviceMode = HostManagerUtils.getGearModelName(HostManagerUtils.getCurrentDeviceID(mContext));

        SharedPreferences sharedPreferences = mContext.getSharedPreferences("tips_preference", Context.MODE_PRIVATE);
        SharedPreferences.Editor dataEditor = sharedPreferences.edit();
        dataEditor.putBoolean("app_recommendation_tip_show", supportAppUpdateCheck);
        dataEditor.putBoolean("gear_fota_recommendation_tip_show", supportGearFota);
        dataEditor.putBoolean("support_fmm", ofmiTipSupport);
        dataEditor.putString("lastDeviceId", mDeviceId);
        dataEditor.putString("gearModelName", deviceMode);
        dataEditor.apply();
    }

    /**
     * When the cue is already shown for the same device, or the id is unknown, it only enables the
     * view; otherwise it resets the manager and shows a new cue before enabling.
     */
    public void deviceConnected() {
        Log.i(TAG, "deviceConnected()");
        if (cardView != null && mContext != null) {
            inlineCueView = cardView.findViewById(R.id.inlinecue);
            // Example: mDeviceId "A" with last connected "B" fails this test, so the reset and
            // show path runs.
            if (inlineCueView.isShown() && (mDeviceId == null || mDeviceId.equals(InlineCueUtils.getLastConnectedDeviceId(mContext)))) {
                setStatus(true);
                return;
            } else {
                if (inlineCueCardManager == null) {
                    inlineCueCardManager = new InlineCueCardManager(mContext, inlineCueView, "");
                }
                inlineCueCardManager.reset();
                inlineCueCardManager.show();
            }
        }
        setStatus(true);
    }

    /**
     * Hides and reports the card only when no cue is shown; in either case the view is disabled.
     */
    public void deviceDisconnected() {
        Log.i(TAG, "deviceDisconnected()");
        if (!inlineCueView.isShown()) {
            mCard.visibility = View.GONE;
            getCardManager().changedVisibility(new HashSet<GearCard>() {{
                add(mCard);
            }});
        }
        setStatus(false);
    }

    public void setStatus(boolean status) {
        if (inlineCueView != null) {
            inlineCueView.setEnabled(status);
        }
    }

    /**
     * A shown request expands the view right away, while a hidden request animates it down to zero
     * height.
     */
    private void setVisibility(boolean shown) {
        if (inlineCueView != null) {
            Log.i(TAG, "setVisibility :" + shown + "// cue is shown ? " + inlineCueView.isShown());
            if (shown) {
                expand(inlineCueView);
            } else {
                collapse(inlineCueView);
            }

        }
    }

    /**
     * When the card was GONE, it is marked VISIBLE and the card manager is told; otherwise only
     * the size change is reported, since the card is already listed as visible.
     */
    private void expand(final View v) {
        Log.i(TAG, "expand : " + mCard.visibility);
        inlineCueView.setEnabled(inlineCueView.isEnabled());
        if (mCard.visibility == View.GONE) {
            mCard.visibility = View.VISIBLE;
            // WRAP_CONTENT undoes any fixed height left by an earlier collapse animation.
            v.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            v.setVisibility(View.VISIBLE);
            getCardManager().changedVisibility(new HashSet<GearCard>() {{
                add(mCard);
            }});
        } else {
            v.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            v.setVisibility(View.VISIBLE);
            notifyCardSizeChanged();
        }
    }

    /**
     * Shrinks the view from its measured height to zero, then marks the card GONE and reports it
     * when the animation ends.
     */
    private void collapse(final View view) {
        final int initialHeight = view.getMeasuredHeight();
        Log.i(TAG, "collapse - " + initialHeight + "v.getVisibility() :" + view.getVisibility());
        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation trasnformation) {
                // On the final frame the view is hidden instead of being given height zero.
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    // Example: initialHeight 300 and interpolatedTime 0.25 give 300 - 75 = 225
                    // pixels.
                    view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.i(TAG, "onAnimationEnd");
                // The card manager learns about the hide only after the animation, so the card
                // keeps its slot while it shrinks.
                mCard.visibility = View.GONE;
                view.setVisibility(View.GONE);
                getCardManager().changedVisibility(new HashSet<GearCard>() {{
                    add(mCard);
                }});
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Duration scales with the height in dp; falls back to a fixed duration.
        try {
            // Example: 300 px at density 2.0 gives 150 ms; any exception falls back to 200 ms.
            anim.setDuration((int) (initialHeight / view.getContext().getResources().getDisplayMetrics().density));
        } catch (Exception e) {
            anim.setDuration(200);
        } finally {
            // In the finally block, so the animation starts whichever duration was set.
            view.requestFocus();
            view.startAnimation(anim);
        }
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy start.");
        AppUpdateCheckListener.getInstance().removeUpdateListener(listener);
        ConnectionManager.getInstance().unsubscribe(mConnectionManager);
        ConnectionManager.getInstance().unsubscribeupslistener(mUPSEvents);
        PepperMintManager.getInstance().unregisterListener(ppmtListener);
        if (mShowHandler != null) {
            // Passing null removes every pending delayed show, so none runs after the card is
            // destroyed.
            mShowHandler.removeCallbacksAndMessages(null);
        }
        if (mHostManagerInterface != null) {
            mHostManagerInterface.setMainPageListener(null);
            mHostManagerInterface.setUpdateFOTABadgeCountHandler(null);
        }
        super.onDestroy();
        Log.i(TAG, "onDestroy ends.");
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume()");
        super.onResume();
        if (mHostManagerInterface == null) {
            mHostManagerInterface = HostManagerInterface.getInstance();
        }
        if (mHostManagerInterface != null) {
            mHostManagerInterface.setMainPageListener(mAppInfoChangedHandler);
            mHostManagerInterface.setUpdateFOTABadgeCountHandler(mWatchFOTAResultHandler);
        }
        if (!InlineCueUtils.getFlag(mContext, 9)) {
            String gearSerial = MobileWebStoreUtils.getGearSerial(mContext);
            checkFmmSupported(mContext, gearSerial);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Message 9001 routes through the update listener's skip check only when an app-update cue
     * exists and can show; message 9003 refreshes only while an app-update cue is on screen.
     */
    private class AppInfoChangedHandler extends Handler {
        private final WeakReference<Context> con;

        public AppInfoChangedHandler(Context context) {
            con = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            com.samsung.android.gearoplugin.util.Log.i(TAG, "AppInfoChangedHandler() - " + msg.what);
            if (msg.what == 9001) {
                if (listener != null && inlineCueCardManager != null && inlineCueCardManager.getAppUpdateInlineCue() != null) {
                    if (inlineCueCardManager.getAppUpdateInlineCue().canShow()) {
                        listener.onDataChanged(true);
                    }
                }
            } else if (msg.what == 9003) {
                if (inlineCueCardManager.isShowingInlineCue() && inlineCueCardManager.getCurrentInlineCue() instanceof AppUpdateInlineCue) {
                    refresh();
                } else {
                    Log.i(TAG, "AppInfoChangedHandler() : skip refresh.");
                }
            }
        }
    }

    /**
     * Stores whether a watch FOTA update is available and refreshes the cue only when it is.
     */
    private class GearFOTAResultHandler extends Handler {
        private final WeakReference<Context> con;

        public GearFOTAResultHandler(Context context) {
            con = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            com.samsung.android.gearoplugin.util.Log.i(TAG, "GearFotaResultHandler() - " + msg.what);
            // msg.obj must be a non-null Integer for this cast; any positive value means an update
            // is available.
            int updateStatus = (int) msg.obj;
            boolean isUpdatable = false;
            if (updateStatus > 0) {
                isUpdatable = true;
            }
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("tips_preference", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("gear_fota_recommendation_tip_show", isUpdatable);
            editor.apply();
            if (updateStatus > 0) {
                // Creates the manager lazily if the handler fires before one exists.
                if (inlineCueCardManager == null) {
                    inlineCueView = cardView.findViewById(R.id.inlinecue);
                    inlineCueCardManager = new InlineCueCardManager(mContext, inlineCueView, "");
                }
                refresh();
            }
        }
    }

    /**
     * Resets the manager and makes the card visible at once, then shows a cue 3000 ms later; each
     * call posts its own delayed show, and earlier ones are not cancelled.
     */
    public void refresh() {
        Log.i(TAG, "refresh");
        inlineCueCardManager.reset();
        if (mCard.visibility == View.GONE) {
            mCard.visibility = View.VISIBLE;
            getCardManager().changedVisibility(new HashSet<GearCard>() {{
                add(mCard);
            }});
        }
        // Show the cue again after a short delay.
        if (mShowHandler == null) {
            mShowHandler = new Handler();
        }
        mShowHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                inlineCueCardManager.show();
            }
        }, 3000);
    }

    /**
     * On a Samsung device with a supported version, asks the oneconnect FME helper service whether
     * FMM exists for this watch and reports the answer through a ResultReceiver; otherwise it
     * clears flag 8 and refreshes if a SmartThings cue is showing.
     */
    private void checkFmmSupported(Context context, String currentDeviceSerial) {
        if (SharedCommonUtils.isSamsungDevice() && InlineCueUtils.isFmmSupportedVersion(context)) {
            Intent intent = new Intent();
            intent.setClassName("com.samsung.android.oneconnect", "com.samsung.android.oneconnect.support.fme.helper.FmeHelperService");
            intent.putExtra("launch_type", "SERVICE_CHECK");
            intent.putExtra("target_service", "FME");
            // The target id is the watch serial with the "SNID:" prefix.
            intent.putExtra("target_id", "SNID:" + currentDeviceSerial);
            Log.i(TAG, "intent : " + intent.toString());

            // The receiver's Handler is bound to the calling thread's looper, so results arrive on
            // that thread.
            intent.putExtra("receiver", InlineCueUtils.toResultReceiverParcelable(new ResultReceiver(new Handler()) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    super.onReceiveResult(resultCode, resultData);
                    // A missing bundle or an empty response leaves the flags untouched.
                    if (resultData == null || TextUtils.isEmpty(resultData.getString("result_response"))) {
                        return;
                    }
                    try {
                        // Only a true response sets flag 8, and only while it is unset; a false
                        // response changes nothing.
                        if (!InlineCueUtils.getFlag(context, 8)) {
                            boolean existFmm = Boolean.parseBoolean(resultData.getString("result_response"));
                            if (existFmm) {
                                InlineCueUtils.setFlag(context, Boolean.parseBoolean(resultData.getString("result_response")), 8);
                                if (inlineCueCardManager != null) {
                                    // Priority falls back to 0 when there is no SmartThings cue.
                                    int priority = inlineCueCardManager.getSmartThingInlineCue() != null ? inlineCueCardManager.getSmartThingInlineCue().getPriority() : 0;
                                    if (inlineCueCardManager.isShowingInlineCue() && InlineCueUtils.canSkipRefresh(inlineCueCardManager.getCurrentInlineCuePriority(), priority)) {
                                        Log.i(TAG, "onReceiveResult() : skip refresh.");
                                    } else {
                                        refresh();
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.i(TAG, "onReceiveResult() : resultCode=" + resultCode + ", resultData=" + resultData + ", result="
                            + resultData.getString("result_response"));
                }
            }));

            // A failure to start the service is only printed; no flag is changed.
            try {
                context.startService(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.i(TAG, "not supported Fmm.");
            InlineCueUtils.setFlag(context, false, 8);
            // The refresh happens only when the cue on screen is a SmartThings cue, so it drops
            // the tip that no longer applies.
            if (inlineCueCardManager.isShowingInlineCue() && inlineCueCardManager.getCurrentInlineCue() instanceof SmartThingsInlineCue) {
                refresh();
            }
        }
    }

    /**
     * A fota message always refreshes; a notices message refreshes unless a watch FOTA cue is
     * already on screen; other prefixes are ignored.
     */
    private PpmtListener ppmtListener = new PpmtListener() {
        @Override
        public void messageReceived(String prefix, String json) {
            if (inlineCueCardManager != null) {
                if (PepperMintManager.getInstance().isExisted("fota", prefix)) {
                    refresh();
                } else if (PepperMintManager.getInstance().isExisted("notices", prefix)) {
                    if (inlineCueCardManager.isShowingInlineCue() && inlineCueCardManager.getCurrentInlineCue() instanceof WatchFOTAInlineCue) {
                        Log.i(TAG, "skip");
                    } else {
                        refresh();
                    }
                }
            }
        }
    };
}
