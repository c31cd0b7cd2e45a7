/*
 * Builds one tips card for a card list, backed by a TipView and a TipsManager, and keeps the
 * card's enabled state, indicator and visibility in step with connection, ultra power saving,
 * update-check, notice and FOTA badge events. onCreateView inflates the view, creates the manager
 * and subscribes the listeners. It then runs init right away, or queues it until the host manager
 * interface becomes available. init copies device capabilities and host preferences into local
 * SharedPreferences before tips are shown on first sync. Visibility requests from the TipView go
 * through expand and collapse, which update both the view and the GearCard visibility field and
 * notify the card manager.
 */
package com.samsung.android.gearoplugin.cards;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.samsung.android.gearoplugin.ConnectionManager;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.infocards.fragments.RecyclerVerticalCardsListFragment;
import com.samsung.android.gearoplugin.activity.infocards.model.GearCard;
import com.samsung.android.gearoplugin.activity.infocards.model.GearCardCollection;
import com.samsung.android.gearoplugin.activity.setting.items.TipView;
import com.samsung.android.gearoplugin.activity.tips.setting.TipsManager;
import com.samsung.android.gearoplugin.activity.tips.setting.TipsSetting;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.esim.android.Common.eSIMUtil;
import com.samsung.android.gearoplugin.pm.appupdatecheck.UpdateCheckListener;
import com.samsung.android.gearoplugin.pm.peppermint.PepperMintManager;
import com.samsung.android.gearoplugin.pm.peppermint.PpmtListener;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.log.Log;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

/**
 * Fields are filled in by onCreateView, so the listeners below expect it to have run before any
 * event arrives. tipview and mTipsManager can be replaced later by deviceConnected or the FOTA
 * handler.
 */
public class TipsCard extends GearCardCollection {

    private static final String TAG = TipsCard.class.getSimpleName();
    private TipsManager mTipsManager;
    private View tipsCardView;
    private AppInfoChangedHandler mAppInfoChangedHandler;
    private GearFotaResultHandler mGearFotaResultHandler;
    private GearCard mTipsCard;
    private HostManagerInterface mHostManagerInterface = null;
    Context mContext;
    String mDeviceId;
    TipView tipview;

    /**
     * Acts only on a true result, and only once onCreateView has set mContext. It refreshes unless
     * the current tip already outranks priority 9 according to
     * TipsSetting.isShowingHigherPriority.
     */
    private UpdateCheckListener listener = new UpdateCheckListener() {
        @Override
        public void onDataChanged(boolean result) {
            if(mContext != null && result){
                Log.d(TAG, "onDataChanged()");
                if (mTipsManager != null) {
                    if(mTipsManager.isShowingCurrentTips() && TipsSetting.isShowingHigherPriority(mTipsManager.getCurrentTipsPriority(), 9)) {
                        Log.d(TAG, "onDataChanged() : another tips is shown. skip.");
                    } else {
                        refresh();
                    }
                }
            }
        }
    };

    /**
     * Turning ultra power saving on shows the card's indicator and disables the tip view; turning
     * it off hides the indicator and enables the view again.
     */
    private ConnectionManager.IUPSEvents mUPSEvents = new ConnectionManager.IUPSEvents() {
        @Override
        public void onStateCanged(boolean mode) {
            TipsCard.super.showIndicator(mode);
            setTipsStatus(!mode);
        }
    };

    /**
     * Callbacks handed to the TipView. Completion always collapses the card. A visibility change
     * first disables the view when the device is in ultra power saving mode, then expands or
     * collapses the card.
     */
    private TipsVisibilitylistener tipsVisibilitylistener = new TipsVisibilitylistener(){
        @Override
        public void onTipsCompletion() {
            Log.d(TAG, "onTipsCompletion: Destroying Tips Card since all the tips have been displayed.");
            setTipsVisibility(false);
        }

        @Override
        public void onVisibilityChanged(boolean show) {
            boolean mode = Utilities.isUltraPowerSavingMode(mDeviceId);
            if(mode && tipview != null) {
                setTipsStatus(false);
            }
            setTipsVisibility(show);
        }
    };

    /**
     * Only connect and disconnect events matter here; received intents are ignored.
     */
    ConnectionManager.IEvents mConnectionManager = new ConnectionManager.IEvents() {
        @Override
        public void onConnected() {
            deviceConnected();
        }

        @Override
        public void onDisconnected() {
            deviceDisconnected();
        }

        @Override
        public void onReceived(Intent message) {}
    };

    /**
     * Message types that PepperMintManager lists under fota always trigger a refresh. Types listed
     * under notices refresh unless the shown tip outranks priority 1. Any other type is ignored.
     */
    private PpmtListener ppmtListener = new PpmtListener(){
        @Override
        public void messageReceived(String messageType, String messages) {
            if(mTipsManager != null){
                if(PepperMintManager.getInstance().isExisted("fota", messageType)) {
                    refresh();
                } else if (PepperMintManager.getInstance().isExisted("notices", messageType)) {
                    if (mTipsManager.isShowingCurrentTips() && TipsSetting.isShowingHigherPriority(mTipsManager.getCurrentTipsPriority(), 1)) {
                        Log.d(TAG, "skip");
                    } else {
                        refresh();
                    }
                }
            }
        }
    };

    @Override
    public Set<GearCard> onCreateView(Context context) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        mAppInfoChangedHandler = new AppInfoChangedHandler(mContext);
        mGearFotaResultHandler = new GearFotaResultHandler(mContext);
        // The view is inflated without a parent, because the card list decides where the card view
        // is attached.
        tipsCardView = inflater.inflate(R.layout.tip_card, null);

        mTipsCard = new GearCard("Tips Card", 50);
        mTipsCard.cardView = tipsCardView;

        tipview = (TipView)tipsCardView.findViewById(R.id.tipView);
        mTipsManager = new TipsManager(TipsSetting.createTips(mContext, tipview));
        tipview.setTipVisibilitylistener(tipsVisibilitylistener);
        tipview.setClickable(false);
        // Uses the connected device while Bluetooth is up, otherwise the last disconnected device
        // stored for this package. The result may be null, which the next check allows for.
        mDeviceId = HostManagerUtils.isBTConnected(mContext) ? HostManagerUtils.getCurrentDeviceID(mContext) :  HostManagerUtils.getLastDisconnectedDeviceIDFromDB(mContext, mContext.getPackageName());
        // Tips are shown here only for a device that was already seen before. On first sync,
        // showing is left to init, which also clears the first-sync flag.
        if(!TipsSetting.isFirstSync(mContext) && mDeviceId != null && mDeviceId.equals(TipsSetting.getLastConnectedDeviceId(mContext))) {
            mTipsManager.show();
        }
        // Card visibility follows whether show() left the view displayed. For example, when
        // nothing was shown the card starts GONE and the view is hidden too.
        mTipsCard.visibility = tipview.isShown() ? View.VISIBLE : View.GONE;
        tipview.setVisibility(mTipsCard.visibility);
        ConnectionManager.getInstance().subscribe(mConnectionManager);
        ConnectionManager.getInstance().subscribeupslistener(mUPSEvents);
        TipsSetting.setUpdateCheckListener(listener);
        PepperMintManager.getInstance().registerListener(ppmtListener);
        // Tips start enabled only while Bluetooth is connected; init sets the final state once it
        // runs.
        setTipsStatus(HostManagerUtils.isBTConnected(mContext));
        // A delta of 1 is logged as a scroll down, and any other delta as a scroll up.
        RecyclerVerticalCardsListFragment.RecyclerScrollListener recyclerScrollListener = delta -> {
            if (delta == 1) {
                Log.d(TAG, "swipe down");
                SALogUtil.insertSALog("102", 1022L, "Scroll down");
            } else {
                Log.d(TAG, "swipe up");
                SALogUtil.insertSALog("102", 1021L, "Scroll up");
            }
        };

        super.addRecyclerScrollListener(recyclerScrollListener);
        // init needs HostManagerInterface, so when it is not yet available the call is queued to
        // run on connection.
        if(HostManagerInterface.getInstance().IsAvailable()) {
            init();
        } else {
            HostManagerInterface.getInstance().addConnCallbackToQ(this::init, 0);
        }

        return new HashSet<GearCard>(){{add(mTipsCard) ;}};
    }

    /**
     * savePref runs before any show() call here, so the preferences it writes are already updated
     * when tips appear. The first-sync flag is cleared before show(), so a later init does not
     * show the tips a second time.
     */
    private void init() {
        Log.d(TAG, "init() start.");
        savePref();

        if(TipsSetting.isFirstSync(mContext)){
            Log.d(TAG, "call the init()");
            TipsSetting.setFirstSync(mContext, false);
            mTipsManager.show();
        }
        // onCreateView made the view unclickable; it becomes clickable only after init has run and
        // only if it is enabled.
        if(tipview.getEnabled()){
            tipview.setClickable(true);
        }

        if(mHostManagerInterface == null ) {
            mHostManagerInterface = HostManagerInterface.getInstance();
        }
        if(mHostManagerInterface != null) {
            mHostManagerInterface.setMainPageListener(mAppInfoChangedHandler);
            mHostManagerInterface.setUpdateFOTABadgeCountHandler(mGearFotaResultHandler);
        }

        // The view is enabled with the indicator hidden only when Bluetooth is connected and ultra
        // power saving is off. Every other combination disables tips and shows the indicator.
        boolean mode = com.samsung.android.gearoplugin.activity.wearablesettings.Utilities.isUltraPowerSavingMode(mDeviceId);
        if(!mode && HostManagerUtils.isBTConnected(mContext)) {
            super.showIndicator(false);
            setTipsStatus(true);
        } else {
            super.showIndicator(true);
            setTipsStatus(false);
        }
    }

    /**
     * Copies device capabilities and host-side flags into three local preference files. Bezel
     * support comes from the wearable feature query, but it is forced to true for four fixed
     * device names.
     */
    private void savePref(){
        String deviceName = HostManagerUtils.getBTName(mContext);
        boolean support = com.samsung.android.gearoplugin.activity.wearablesettings.Utilities.isSupportFeatureWearable(mDeviceId, "support.rotate.bezel");
        if("Gear S2".equals(deviceName) || "Gear Sport".equals(deviceName) || "Gear S3".equals(deviceName) || "Galaxy Watch".equals(deviceName)) {
            support = true;
        }
        // Mode 0 is Context.MODE_PRIVATE. apply() writes asynchronously, so the values are in
        // memory at once but may reach disk later.
        SharedPreferences pref = mContext.getSharedPreferences("HOME_STRUCTURE_TIP", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("support_bezel", support);
        editor.apply();

        boolean isSupportESIM2Activation = eSIMUtil.isSupportESIM2Activation(mDeviceId);
        SharedPreferences eSIMPref = mContext.getSharedPreferences("NOESIM_TIP", 0);
        SharedPreferences.Editor esimEditor = eSIMPref.edit();
        esimEditor.putBoolean("isSupportESIM2Activation", isSupportESIM2Activation);
        esimEditor.apply();

        // These two flags are read per device from the host's bnr_hm_shared_preference file. The
        // two eSIM flags below come from getPreferenceBooleanFromCe, which takes no device ID.
        boolean appRecomTip = HostManagerInterface.getInstance().getPreBooleanWithFilename(mDeviceId, "bnr_hm_shared_preference", "app_recommendation_tip_show");
        boolean gearFotaTip = HostManagerInterface.getInstance().getPreBooleanWithFilename(mDeviceId, "bnr_hm_shared_preference", "gear_fota_recommendation_tip_show");
        boolean showTips = HostManagerInterface.getInstance().getPreferenceBooleanFromCe("esim_simchange", "show_sim_change_tip");
        boolean eligibilityCheckStatus = HostManagerInterface.getInstance().getPreferenceBooleanFromCe("esim_operator_info", "check_eligibility_status");
        // The model name is looked up from the currently connected device ID, not from mDeviceId.
        String gearName = HostManagerUtils.getGearModelName(HostManagerUtils.getCurrentDeviceID(mContext));
        SharedPreferences sharedPref = mContext.getSharedPreferences("tips_preference", 0);
        SharedPreferences.Editor tipsEditor = sharedPref.edit();
        tipsEditor.putBoolean("app_recommendation_tip_show", appRecomTip);
        tipsEditor.putBoolean("gear_fota_recommendation_tip_show", gearFotaTip);
        tipsEditor.putBoolean("esim_simchange", showTips);
        tipsEditor.putBoolean("check_eligibility_status", eligibilityCheckStatus);
        tipsEditor.putString("lastDeviceId", mDeviceId);
        tipsEditor.putString("gearModelName", gearName);
        tipsEditor.apply();
    }

    /**
     * Restarts tips when the view is not displayed or when mDeviceId differs from the last
     * connected device. The manager is built only if it is missing, and it is reset before show()
     * so the tips start over. The enabled state and the indicator then follow ultra power saving
     * mode.
     */
    public void deviceConnected() {
        Log.d(TAG, "deviceConnected()");
        if(tipsCardView != null && mContext != null) {
            // The TipView is looked up again from the inflated card view, so tipview points at the
            // view inside this card.
            tipview = (TipView)tipsCardView.findViewById(R.id.tipView);
            if(!tipview.isShown() || (mDeviceId != null && !mDeviceId.equals(TipsSetting.getLastConnectedDeviceId(mContext)))){
                if(mTipsManager == null){
                    mTipsManager = new TipsManager(TipsSetting.createTips(mContext, tipview));
                }
                mTipsManager.reset();
                mTipsManager.show();
            }
        }
        boolean mode = Utilities.isUltraPowerSavingMode(mDeviceId);
        super.showIndicator(mode);
        setTipsStatus(!mode);
    }

    /**
     * Hides the card only when no tip is displayed. A visible tip stays on screen, but it is
     * disabled and the indicator is shown.
     */
    public void deviceDisconnected() {
        Log.d(TAG, "deviceDisconnected()");
        // tipview is set in onCreateView, which must run before a disconnect is delivered.
        if(!tipview.isShown()) {
            mTipsCard.visibility = View.GONE;
            getCardManager().changedVisibility(new HashSet<GearCard>(){{add(mTipsCard) ;}});
        }
        setTipsStatus(false);
        super.showIndicator(true);
    }

    public void setTipsStatus(boolean status){
        if(tipview != null){
            tipview.setEnabled(status);
        }
    }

    private void setTipsVisibility(boolean show){
        final View v = tipview;
        if(v != null) {
            Log.d(TAG, "setTipsVisibility :" + show + "// tips is showm ? " + v.isShown());
            if(show) {
                expand(v);
            } else {
                collapse(v);
            }
        }
    }

    /**
     * If the card was GONE, the card manager is told about the visibility change. Otherwise the
     * card is already listed, so only its new size is reported. Both branches reset the height to
     * WRAP_CONTENT, which undoes the fixed height that collapse leaves behind.
     */
    private void expand(final View v) {
        Log.d(TAG, "expand : " + mTipsCard.visibility);
        tipview.setEnabled(tipview.isEnabled());
        if(mTipsCard.visibility == View.GONE) {
            mTipsCard.visibility = View.VISIBLE;
            v.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            v.setVisibility(View.VISIBLE);
            getCardManager().changedVisibility(new HashSet<GearCard>(){{add(mTipsCard);}});
        } else {
            v.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            v.setVisibility(View.VISIBLE);
            notifyCardSizeChanged();
        }
    }

    /**
     * Shrinks the view from its measured height down to zero. The card is marked GONE and the card
     * manager notified only when the animation ends, so the list keeps the card while it shrinks.
     */
    private void collapse(final View v) {
        final int initialHeight = v.getMeasuredHeight();
        Log.d(TAG, "collapse - " +initialHeight+"v.getVisibility() :"+v.getVisibility());
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the final frame the view is hidden instead of being set to height 0. Midway,
                // with initialHeight 300 and interpolatedTime 0.5, the height is 300 - 150 = 150.
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setAnimationListener(new Animation.AnimationListener(){
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                mTipsCard.visibility = View.GONE;
                v.setVisibility(View.GONE);
                getCardManager().changedVisibility(new HashSet<GearCard>(){{add(mTipsCard) ;}});
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }
        });

        try{
            // The duration in milliseconds equals the height in density-independent pixels: 300 px
            // at density 2.0 gives 150 ms. If reading the display metrics throws, 200 ms is used,
            // and the animation starts in finally either way.
            a.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        }catch(Exception e){
            a.setDuration(200);
        }finally{
            v.requestFocus();
            v.startAnimation(a);
        }
    }

    /**
     * Removes the four listeners that onCreateView registered, before the base class tears down.
     */
    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy start.");
        TipsSetting.removeUpdateListener(listener);
        ConnectionManager.getInstance().unsubscribe(mConnectionManager);
        ConnectionManager.getInstance().unsubscribeupslistener(mUPSEvents);
        PepperMintManager.getInstance().unregisterListener(ppmtListener);
        super.onDestroy();
        Log.d(TAG, "onDestroy ends.");
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume()");
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Callbacks the card passes to TipView. onTipsCompletion collapses the card, and
     * onVisibilityChanged expands or collapses it.
     */
    public interface TipsVisibilitylistener {
        void onTipsCompletion();
        void onVisibilityChanged(boolean show);
    }

    /**
     * Resets the manager and, if the card was GONE, makes it visible and tells the card manager.
     * mTipsManager must be non-null here; the FOTA handler creates it before calling refresh.
     */
    public void refresh() {
        mTipsManager.reset();
        if (mTipsCard.visibility == View.GONE) {
            mTipsCard.visibility = View.VISIBLE;
            getCardManager().changedVisibility(new HashSet<GearCard>() {
                {
                    add(mTipsCard);
                }
            });
        }

        // Show the tips again after 3 seconds
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                mTipsManager.show();
            }
        };
        handler.postDelayed(r, 3000);
    }

    /**
     * A static handler that keeps only a weak reference to the context. Message code 9001 calls
     * TipsSetting.notifyAllListener(true); any other code is only logged.
     */
    private static class AppInfoChangedHandler extends Handler{
        private final WeakReference<Context> con;

        public AppInfoChangedHandler(Context context) {
            con = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(final Message msg) {
            if(con == null){
                com.samsung.android.gearoplugin.util.Log.e(TAG, "AppInfoChangedHandler handleMessage() activity is finishing...");
            } else {
                com.samsung.android.gearoplugin.util.Log.i(TAG, "AppInfoChangedHandler() - " + msg.what);
                if(con != null) {
                    switch (msg.what) {
                        case 9001:
                            TipsSetting.notifyAllListener(true);
                            break;
                    }
                }
            }
        }
    }

    /**
     * An inner, non-static handler, so it uses the card's mContext, tipsCardView and manager
     * directly. msg.obj must be a non-null Integer badge count.
     */
    private class GearFotaResultHandler extends Handler{
        private final WeakReference<Context> con;

        public GearFotaResultHandler(Context context) {
            con = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(final Message msg) {
            com.samsung.android.gearoplugin.util.Log.i(TAG, "GearFotaResultHandler() - " + msg.what);
            int badgeCount = (int) msg.obj;
            // The count is stored as a flag: a count of 3 stores true and 0 stores false. Only a
            // positive count refreshes the card, and the manager is built first if it is missing.
            boolean newCount = badgeCount > 0;
            SharedPreferences sharedPref = mContext.getSharedPreferences("tips_preference", 0);
            SharedPreferences.Editor tipsEditor = sharedPref.edit();
            tipsEditor.putBoolean("gear_fota_recommendation_tip_show", newCount);
            tipsEditor.apply();

            if (badgeCount > 0) {
                if (mTipsManager == null) {
                    tipview = (TipView) tipsCardView.findViewById(R.id.tipView);
                    mTipsManager = new TipsManager(TipsSetting.createTips(mContext, tipview));
                }
                refresh();
            }
        }
    }
}
