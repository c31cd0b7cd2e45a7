/*
 * Shows a home-screen card with either the latest payment transaction for the connected watch or a
 * prompt to open, set up, install, or add a card to the payment app. onCreateView inflates the
 * layout, wires the click handlers in init, and decides visibility from shared preferences and
 * installed package versions. It also registers two broadcast receivers and a tab listener, and
 * starts the presenter once the host manager is available. Status reports arrive through
 * setStatusAndData, directly or via sendSetStatusByHandler and UIHandler, which switch the card
 * among transaction, description and progress views and record currentStatus. While the status is
 * Exception or InProgress and the home tab is active, CheckingProgressThread posts a refresh every
 * five seconds until the tab is left, a new status arrives or an action is launched.
 */
package com.samsung.android.gearoplugin.cards.home;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.app.watchmanager.plugin.libfactory.systemproperty.SystemPropertyFactory;
import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.HMTabsSubscriber;
import com.samsung.android.gearoplugin.activity.ITabs;
import com.samsung.android.gearoplugin.activity.SamsungPayPresenter;
import com.samsung.android.gearoplugin.activity.SamsungPayStatus;
import com.samsung.android.gearoplugin.activity.infocards.model.GearCard;
import com.samsung.android.gearoplugin.activity.infocards.model.GearCardCollection;
import com.samsung.android.gearoplugin.activity.setting.items.LargeSizeTextView;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.service.GearPayPluginService;
import com.samsung.android.gearoplugin.service.GearPayUpdateUtils;
import com.samsung.android.gearoplugin.service.Util.GearPayStringProvider;
import com.samsung.android.gearoplugin.service.galaxyapps.DownloadAndInstallServiceHelper;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

/**
 * Acts as the View side of SamsungPayStatus: the presenter is handed in through setPresenter, and
 * the card is redrawn through setStatusAndData. The card view and GearCard are static, so they are
 * shared by every instance and reachable from the static UIHandler.
 */
public class SamsungPayCard extends GearCardCollection implements SamsungPayStatus.View {
    private static final String TAG = SamsungPayCard.class.getSimpleName();
    /**
     * Message codes used by UIHandler. REFRESH re-checks visibility, EXIT hides the card, and
     * SET_STATUS carries a status map to setStatusAndData.
     */
    static final int MESSAGE_REFRESH = 1;
    static final int MESSAGE_EXIT = 2;
    static final int MESSAGE_SET_STATUS = 3;
    /**
     * Static and read from CheckingProgressThread without locking. It is set to "Active" only when
     * tab 1 is selected, and back to "DeActive" on any other tab or on onDestroy; polling and
     * refreshes stop while it is "DeActive".
     */
    static String visibleState = "DeActive";// "Active" or "DeActive"
    /**
     * Screen and event identifiers passed unchanged to SALogUtil when the card body, transaction
     * area or open button is tapped.
     */
    static final String SCREEN_ID = "102";
    static final long SCREEN1 = 1009;
    static final long SCREEN2 = 1010;
    static final String EVENT1 = "INFO_Pay";
    static final String EVENT2 = "INFO_Pay_Link";
    /**
     * Null when no polling runs. It is interrupted on tab change, destroy and every launch action,
     * and replaced in setStatusAndData.
     */
    CheckingProgressThread mCheckingProgressThread;

    /**
     * Map key under which sendSetStatusByHandler stores the status name; UIHandler turns it back
     * into the enum with valueOf.
     */
    public static String KEY_STATUS = "status";

    /**
     * Created in onCreateView; setCardVisibility compares against and updates its visibility
     * field, so that method needs onCreateView to have run first.
     */
    private static GearCard card1;
    private static View samsungpayCardView;
    private FrameLayout fl_exit;
    private LargeSizeTextView tv_samsungpay_head_title;
    private TextView tv_open_samsungpay;
    private RelativeLayout samsungpay_layout;
    private LinearLayout ll_samsungpay_content_transaction;
    private ImageView iv_samsungpay_icon;
    private TextView tv_samsungpay_amount;
    private TextView tv_samsungpay_symbol;
    private TextView tv_samsungpay_info;
    private TextView tv_samsungpay_time;
    private FrameLayout fl_samsungpay_content_description;
    private TextView tv_samsungpay_description;
    private LinearLayout fl_samsungpay_content_progress;
    /**
     * Empty until a LastTransaction report with a TransactionId arrives; it is appended as-is to
     * the transaction deep link.
     */
    private String mTransactionId;
    /**
     * Drives every click handler. It starts as NoTransactionData, may be set to InProgress or
     * NeedToInstall by checkVisibleCondition before any report, and is otherwise set at the end of
     * setStatusAndData.
     */
    private SamsungPayStatus.Status currentStatus = SamsungPayStatus.Status.NoTransactionData;
    /**
     * Assigned only in setPresenter. onCreateView discards the presenter it constructs and then
     * calls start() on this field, so it relies on setPresenter having been called by then.
     */
    private SamsungPayStatus.Presenter mSamsungPayPresenter;
    private Context mContext;

    /**
     * Order matters: mContext and the inflated view must exist before init looks up child views,
     * and init must run before changeUI recolours them. The receivers and tab listener registered
     * here are removed again in onDestroy.
     */
    @Override
    public Set<GearCard> onCreateView(Context context) {
        Log.d(TAG, "onCreateView()");
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent; the card manager attaches it through card1.cardView.
        samsungpayCardView = inflater.inflate(R.layout.card_samsungpay, null);
        init();

        card1 = new GearCard("Samsung Pay", 400);
        card1.cardView = samsungpayCardView;
        // checkVisibleCondition may also change currentStatus as a side effect when the watch
        // package is missing.
        if (checkVisibleCondition(context))
            card1.visibility = View.VISIBLE;
        else
            card1.visibility = View.GONE;
        HMTabsSubscriber.getInstance().subscribe(mSelectedTabListener);
        // Refreshes the card whenever the enable state is broadcast; RECEIVER_NOT_EXPORTED limits
        // delivery to broadcasts from this app.
        mContext.registerReceiver(mBroadCastReceiver, new IntentFilter("com.samsung.android.gearplugin.GEARPAY_CHANGED_ENABLE"), Context.RECEIVER_NOT_EXPORTED);
        IntentFilter packageFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // PACKAGE_ADDED broadcasts carry a package: URI, so the filter only matches once this data
        // scheme is added.
        packageFilter.addDataScheme("package");
        mContext.registerReceiver(mPackageBroadCastReceiver, packageFilter, Context.RECEIVER_NOT_EXPORTED);
        new SamsungPayPresenter(this, mContext);
        String hostSerial = HostManagerUtils.getCurrentDeviceID(mContext);
        // Only a connection state of exactly 2 gets the normal colours; any other value draws the
        // card with disabled colours.
        if (HostManagerUtils.getConnectedByDeviceID(mContext, hostSerial) == 2) {
            changeUI(true);
        } else{
            changeUI(false);
        }

        // When the host manager is not yet available, start() is queued as a connection callback
        // instead of being called now.
        if (HostManagerInterface.getInstance().IsAvailable()) {
            mSamsungPayPresenter.start();
        } else {
            HostManagerInterface.getInstance().addConnCallbackToQ(() -> mSamsungPayPresenter.start(), 0);
        }

        // A one-element set holding the single card this collection contributes.
        return new HashSet<GearCard>() {{
            add(card1);
        }};
    }

    /**
     * Shared by the whole card body and the description area. NoCard opens card registration, and
     * NeedToInstall installs or opens depending on the watch package. NoTransactionData,
     * NoSamsungPayUser, Exception and InProgress open the main entry, while LastTransaction does
     * nothing here because the transaction area has its own listener.
     */
    View.OnClickListener commonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onClick : open link");
            SALogUtil.insertSALog(SCREEN_ID, SCREEN1, EVENT1);
            if (currentStatus.equals(SamsungPayStatus.Status.NoTransactionData)) {
                if (mContext != null) {
                    new LoggerUtil.Builder(mContext, "SP00").setExtra("BODY").buildAndSend();
                    startSamsungPayMain(mContext);
                }
            } else if (currentStatus.equals(SamsungPayStatus.Status.NoSamsungPayUser)) {
                if (mContext != null) {
                    new LoggerUtil.Builder(mContext, "SP00").setExtra("BODY").buildAndSend();
                    startSamsungPayMain(mContext);
                }
            } else if (currentStatus.equals(SamsungPayStatus.Status.NoCard)) {
                if (mContext != null) {
                    new LoggerUtil.Builder(mContext, "SP00").setExtra("BODY").buildAndSend();
                    startSamsungPayToAddCard(mContext);
                }
            } else if (currentStatus.equals(SamsungPayStatus.Status.Exception)) {
                startSamsungPayMain(mContext);
            } else if (currentStatus.equals(SamsungPayStatus.Status.NeedToInstall)) {
                if (mContext != null) {
                    new LoggerUtil.Builder(mContext, "SP00").setExtra("BODY").buildAndSend();
                    // An empty version code is treated as the watch package being absent, which
                    // triggers installation; any other value opens it instead.
                    String version = Utilities.getpackageVersionCode(mContext, "com.samsung.android.samsungpay.gear");
                    if ("".equals(version)) {
                        installSamsungPay(mContext);
                    } else {
                        startSamsungPayMain(mContext);
                    }
                }
            } else if (currentStatus.equals(SamsungPayStatus.Status.InProgress)) {
                startSamsungPayMain(mContext);
            }
        }
    };

    /**
     * Tab id 1 marks the card active and, if it may be shown, makes it visible and asks the
     * presenter for a fresh status. Any other tab marks it inactive and stops polling.
     */
    private final ITabs.ISelectTabListener mSelectedTabListener = new ITabs.ISelectTabListener() {
        @Override
        public void action(final int resId) {
            Log.d(TAG, "mSelectedTabListener :: action tabId [" + resId + "]");
            if (resId == 1) {
                visibleState = "Active";
                // When the conditions fail, the card keeps whatever visibility it had; only
                // refreshCard hides it.
                if (!checkVisibleCondition(mContext)) return;
                setCardVisibility(View.VISIBLE);
                if (mSamsungPayPresenter != null) {
                    mSamsungPayPresenter.getSamsungPayStatus();
                }
            } else {
                visibleState = "DeActive";
                if (mCheckingProgressThread != null) {
                    mCheckingProgressThread.interrupt();
                }
            }
        }
    };

    BroadcastReceiver mBroadCastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the enable-change action is handled; any other action falls through the switch
            // untouched.
            String action = intent.getAction();
            switch (action) {
                case "com.samsung.android.gearplugin.GEARPAY_CHANGED_ENABLE":
                    Log.d(TAG,"mBroadCastReceiver : com.samsung.android.gearplugin.GEARPAY_CHANGED_ENABLE");
                    refreshCard(context);
                    break;
            }
        }
    };

    BroadcastReceiver mPackageBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case Intent.ACTION_PACKAGE_ADDED:
                    Log.d(TAG,"mPackageBroadCastReceiver : android.intent.action.PACKAGE_ADDED");
                    // The scheme-specific part of a package: URI is the package name. Only the
                    // watch package and the two phone-side payment packages trigger a refresh.
                    String whatPakcage = intent.getData().getSchemeSpecificPart();
                    if ("com.samsung.android.samsungpay.gear".equals(whatPakcage) ||
                            "com.samsung.android.spay".equals(whatPakcage) ||
                            "com.samsung.android.spaylite".equals(whatPakcage)) {
                        refreshCard(context);
                    }
                    break;
            }

        }
    };

    /**
     * Created during field initialisation, so it posts to the looper of the thread that constructs
     * the card.
     */
    private final UIHandler mHandler = new UIHandler(this);

    /**
     * Expects mContext and samsungpayCardView to be set; it binds every child view and click
     * handler used later.
     */
    private void init() {
        Log.d(TAG, "init()");
        // The same multi-process preference file is read for showCard, countryISO, versionName,
        // forceMenuVisible and the per-watch support flag.
        SharedPreferences sp = mContext.getSharedPreferences("PrefSamsungPay", Context.MODE_MULTI_PROCESS);

        fl_exit = (FrameLayout) samsungpayCardView.findViewById(R.id.exit_container);
        fl_exit.setContentDescription(mContext.getString(R.string.samsungpay_card_payment) + mContext.getString(R.string.tips_exit_button_description));

        // The exit button appears only while the card has not been dismissed and the watch package
        // reports no version code. Once that package is installed, the button stays hidden.
        boolean showCard = sp.getBoolean("showCard", true);
        if (showCard && "".equals(Utilities.getpackageVersionCode(mContext, "com.samsung.android.samsungpay.gear"))) {
            fl_exit.setVisibility(View.VISIBLE);
        } else {
            fl_exit.setVisibility(View.GONE);
        }
        fl_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "exit onClick");
                SharedPreferences sp = mContext.getSharedPreferences("PrefSamsungPay", Context.MODE_MULTI_PROCESS);
                SharedPreferences.Editor editor = sp.edit();
                // Persists the dismissal so that, while the watch package is absent,
                // checkVisibleCondition keeps the card hidden afterwards; apply writes
                // asynchronously.
                editor.putBoolean("showCard", false);
                editor.apply();
                // Hiding goes through the handler, which calls setCardVisibility(GONE) if the card
                // is still referenced.
                mHandler.sendEmptyMessage(MESSAGE_EXIT);
            }
        });

        samsungpay_layout = (RelativeLayout) samsungpayCardView.findViewById(R.id.samsungpay_layout);
        samsungpay_layout.setOnClickListener(commonClickListener);

        tv_samsungpay_head_title = (LargeSizeTextView) samsungpayCardView.findViewById(R.id.tv_samsungpay_head);
        tv_samsungpay_head_title.setText(mContext.getString(R.string.samsungpay_card_payment));
        if (SharedCommonUtils.DEBUGGABLE()) { // debug builds: tapping the title cycles through sample states
            tv_samsungpay_head_title.setClickable(true);
            tv_samsungpay_head_title.setOnClickListener(new View.OnClickListener() {
                // cnt starts at 1 and is incremented before use, so the first tap gives 2 →
                // NoSamsungPayUser. Later taps give 3 NoCard, 4 Exception, 5 NeedToInstall, 6
                // InProgress, 0 LastTransaction, and 1 NoTransactionData before the cycle repeats.
                int cnt = 1;
                @Override
                public void onClick(View v) {
                    cnt++;
                    Toast.makeText(mContext, "Test "+ cnt, Toast.LENGTH_SHORT).show();

                    HashMap<String, String> map = new HashMap<String, String>();
                    switch (cnt%7) {
                        case 0: {
                            // Sample transaction fields, using the same keys that setStatusAndData
                            // reads for the LastTransaction view.
                            map.put("CurrencyCode", "USD");
                            map.put("Amount", "100.00");
                            map.put("POSName", "StatBugs\u0648\u0643\u0627\u0644\u0629 \u064a\u0648\u0646\u0647\u0627\u0628 \u0644\u0644\u0623\u0646\u0628\u0627\u0621"+
                                    "\uc774\uac83\uc740 \uc544\uc8fc \uae34 \ud14c\uc2a4\ud2b8\uc6a9 posname\uc785\ub2c8\ub2e4." +
                                    " \uc774 \ud14d\uc2a4\ud2b8\ub294 \ub4a4\uac00 \uca5c\uca5c\uca5c\uc73c\ub85c \ub098\uc640\uc57c \ud569\ub2c8\ub2e4");
                            map.put("TransactionId", "563426235");
                            map.put("TransactionType", "Purchase");
                            map.put("TransactionStatus", "Approved");
                            long now = System.currentTimeMillis();
                            Date date= new Date(now);
                            // The sample time is only hours, minutes and marker. It matches none
                            // of parseDate's patterns, so setStatusAndData falls back to the
                            // current time.
                            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm a", Locale.getDefault());
                            sdf.setTimeZone(TimeZone.getDefault());
                            String datetext = sdf.format(date);
                            map.put("Time", datetext);
                            // sendSetStatusByHandler adds the status name to this map before
                            // posting it.
                            sendSetStatusByHandler(SamsungPayStatus.Status.LastTransaction, map);
                            break;
                        }
                        case 1:
                            sendSetStatusByHandler(SamsungPayStatus.Status.NoTransactionData, map);
                            break;
                        case 2:
                            sendSetStatusByHandler(SamsungPayStatus.Status.NoSamsungPayUser, map);
                            break;
                        case 3:
                            sendSetStatusByHandler(SamsungPayStatus.Status.NoCard, map);
                            break;
                        case 4:
                            sendSetStatusByHandler(SamsungPayStatus.Status.Exception, map);
                            break;
                        case 5:
                            sendSetStatusByHandler(SamsungPayStatus.Status.NeedToInstall, map);
                            break;
                        case 6:
                            sendSetStatusByHandler(SamsungPayStatus.Status.InProgress, map);
                            break;

                    }
                }
            });
        } else {
            // In non-debug builds the title takes neither focus nor clicks.
            tv_samsungpay_head_title.setFocusable(false);
            tv_samsungpay_head_title.setClickable(false);
        }
        // In accessibility show-button mode the title gets a button-shaped background.
        if (Utilities.isAccessibilityShowMode(mContext)) {
            tv_samsungpay_head_title.setBackgroundResource(R.drawable.bg_button_shape_view);
        }

        ll_samsungpay_content_transaction = (LinearLayout) samsungpayCardView.findViewById(R.id.content_transaction);
        ll_samsungpay_content_transaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { //show the transaction in samsung pay
                Log.d(TAG, "onClick : open transaction deep link");
                Log.d(TAG, "transaction ID  : " + mTransactionId);
                if (mContext != null) {
                    new LoggerUtil.Builder(mContext, "SP00").setExtra("BODY").buildAndSend();
                    SALogUtil.insertSALog(SCREEN_ID, SCREEN1, EVENT1);
                    startSamsungPayToShowTransaction(mContext);
                }
            }
        });
        // Reset here, so a tap before any transaction report builds the deep link with an empty
        // id.
        mTransactionId = "";
        iv_samsungpay_icon = (ImageView) samsungpayCardView.findViewById(R.id.iv_icon);
        tv_samsungpay_amount = (TextView) samsungpayCardView.findViewById(R.id.tv_amount);
        tv_samsungpay_symbol = (TextView) samsungpayCardView.findViewById(R.id.tv_symbol);
        tv_samsungpay_info = (TextView) samsungpayCardView.findViewById(R.id.tv_info);
        tv_samsungpay_time = (TextView) samsungpayCardView.findViewById(R.id.tv_time);

        fl_samsungpay_content_description = (FrameLayout) samsungpayCardView.findViewById(R.id.content_description);
        fl_samsungpay_content_description.setOnClickListener(commonClickListener);
        tv_samsungpay_description = (TextView) samsungpayCardView.findViewById(R.id.tv_description);
        fl_samsungpay_content_progress = (LinearLayout) samsungpayCardView.findViewById(R.id.content_progress);
        tv_open_samsungpay = (TextView) samsungpayCardView.findViewById(R.id.tv_open_samsungpay);

        tv_open_samsungpay.setText(GearPayStringProvider.getCardOpenButtonString(mContext));
        // The open button installs or opens the app when NeedToInstall, goes straight to card
        // registration for a "kr" country with no card, and otherwise opens the main entry. The
        // stored country defaults to "" and is lower-cased, so "KR" and "kr" both match.
        tv_open_samsungpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick : Open Samsung Pay Gear!");
                SALogUtil.insertSALog(SCREEN_ID, SCREEN2, EVENT2);
                if (mContext != null) {
                    String countryIso = mContext.getSharedPreferences("PrefSamsungPay", Context.MODE_MULTI_PROCESS).getString("countryISO", "");
                    new LoggerUtil.Builder(mContext, "SP00").setExtra("OPEN SAMSUNG PAY").buildAndSend();
                    if (currentStatus.equals(SamsungPayStatus.Status.NeedToInstall)) {
                        String version = Utilities.getpackageVersionCode(mContext, "com.samsung.android.samsungpay.gear");
                        if ("".equals(version)) {
                            installSamsungPay(mContext);
                        } else {
                            startSamsungPayMain(mContext);
                        }
                    } else if ("kr".equals(countryIso.toLowerCase()) && currentStatus.equals(SamsungPayStatus.Status.NoCard)) {
                        startSamsungPayToAddCard(mContext);
                    } else {
                        startSamsungPayMain(mContext);
                    }
                }
            }
        });
    }

    /**
     * Stops the card before release. Setting visibleState to "DeActive" also makes any running
     * poll exit at its next wake, even if the interrupt is missed. Both receivers and the tab
     * listener registered in onCreateView are removed here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy()");
        visibleState = "DeActive";
        if (mCheckingProgressThread != null) {
            mCheckingProgressThread.interrupt();
        }
        if (mSamsungPayPresenter != null) {
            mSamsungPayPresenter.onDestroy();
        }

        if(mBroadCastReceiver != null)
            mContext.unregisterReceiver(mBroadCastReceiver);

        if(mPackageBroadCastReceiver != null)
            mContext.unregisterReceiver(mPackageBroadCastReceiver);

        if (mSelectedTabListener != null)
            HMTabsSubscriber.getInstance().unsubscribe(mSelectedTabListener);
    }

    /**
     * Static, and holds the card only weakly, so queued messages do not keep a discarded card
     * alive; messages for a collected card are dropped.
     */
    private static class UIHandler extends Handler {
        private final WeakReference<SamsungPayCard> samsungPayCardRef;

        public UIHandler(final SamsungPayCard card) {
            samsungPayCardRef = new WeakReference<>(card);
        }

        @Override
        public void handleMessage(Message msg) {
            final SamsungPayCard card = samsungPayCardRef.get();
            switch (msg.what) {
                case MESSAGE_REFRESH:
                    if (card != null) {
                        // A refresh is applied only while the shared card view is actually on
                        // screen; isShown needs it attached, with it and all ancestors visible.
                        if (samsungpayCardView != null && samsungpayCardView.isShown())
                            card.handleMessage(msg);
                    }
                    break;
                case MESSAGE_EXIT:
                    if (card != null) {
                        card.setCardVisibility(View.GONE);
                    }
                    break;
                case MESSAGE_SET_STATUS:
                    if (card != null) {
                        // msg.obj is the map built by sendSetStatusByHandler. Its status entry
                        // names a SamsungPayStatus.Status constant, and the full map is passed on
                        // as the transaction data.
                        HashMap<String, String> dataMap = (HashMap<String, String>) msg.obj;

                        card.setStatusAndData(SamsungPayStatus.Status.valueOf(dataMap.get(KEY_STATUS)), dataMap);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void setPresenter(SamsungPayStatus.Presenter presenter) {
        Log.d(TAG, "setPresenter() +" + presenter);
        mSamsungPayPresenter = presenter;
    }

    @Override
    public void deviceConnected() {
        Log.d(TAG, "deviceConnected");
        // Restores the normal icon and text colours when the watch connects.
        changeUI(true);//device connect
    }

    @Override
    public void deviceDisconnected() {
        Log.d(TAG, "deviceDisconnected");
        // Switches the icon and all card text to the dimmed or disabled look when the watch
        // disconnects.
        changeUI(false); // device disconnect
    }

    /**
     * Decides whether the card may be shown. It needs the per-watch support flag or
     * forceMenuVisible. If the watch package is installed, its version code must reach the
     * threshold below; otherwise the card must not have been dismissed. As a side effect it may
     * set currentStatus to InProgress or NeedToInstall.
     */
    private boolean checkVisibleCondition(Context context) {

        SharedPreferences sp = context.getSharedPreferences("PrefSamsungPay", Context.MODE_MULTI_PROCESS);
        // The support flag is stored under a key equal to the watch device id, defaulting to false
        // for unknown watches.
        boolean isSupport = sp.getBoolean(GearPayPluginService.getWatchdeviceId(mContext, ""), false);
        boolean isForceVisible = sp.getBoolean("forceMenuVisible", false);
        Log.d(TAG, "is Support Samsungpay : " + isSupport);
        // The card is hidden for lack of support only when both the support flag and the force
        // flag are false.
        if (isForceVisible == false) {
            if (isSupport == false) {
                return false;
            }
        }


        if (SharedCommonUtils.isExistPackage(mContext, "com.samsung.android.samsungpay.gear")) {
            String version = Utilities.getpackageVersionCode(mContext, "com.samsung.android.samsungpay.gear");
            Log.d(TAG, "version : " + version);
            // The version codes are compared by digit count, then digits. An installed watch app
            // whose code is below 100999999 keeps the card hidden.
            if (version.length() < "100999999".length()
                    || (version.length() == "100999999".length() && version.compareTo("100999999") < 0)) {
                // For example, "99000000" has 8 digits and is hidden; "101000000" has the same
                // length, compares higher and is shown; "1100000000" is longer and is shown.
                return false;
            }
        } else {
            // Without the watch package, a dismissed card stays hidden.
            boolean showCard = sp.getBoolean("showCard", true);
            if (showCard == false)
                return false;
            Log.d(TAG, "SupportSamsungpay but CA is not exist");
            // An ongoing download shows progress. Otherwise a stored versionName that is neither
            // empty nor "0" switches the card to the install prompt; with no such value
            // currentStatus is left unchanged.
            if (DownloadAndInstallServiceHelper.isUpdating(mContext)) {
                Log.d(TAG, "isUpdating is true");
                currentStatus = SamsungPayStatus.Status.InProgress;
            } else {
                String version = sp.getString("versionName", "");
                if (!TextUtils.isEmpty(version) && !"0".equals(version)) {
                    currentStatus = SamsungPayStatus.Status.NeedToInstall;
                }
            }
        }

        return true;
    }

    /**
     * Called by both receivers and by refresh messages. It re-evaluates visibility and, when the
     * card may be shown, asks the presenter for a new status. A null context does nothing.
     */
    void refreshCard(Context context) {
        Log.d(TAG, "refreshCard ");

        if (context != null) {
            if (checkVisibleCondition(context)) {
                setCardVisibility(View.VISIBLE);
                if (mSamsungPayPresenter != null) {
                    mSamsungPayPresenter.getSamsungPayStatus();
                }
            } else {
                setCardVisibility(View.GONE);
            }
        }
    }

    /**
     * Needs the views bound in init; it returns early without a context.
     */
    private void changeUI(boolean connected) {
        Log.d(TAG, " changeUI isConnected : " + connected);
        if (mContext == null) return;
        if (connected) {
            iv_samsungpay_icon.setImageResource(getIconByCase(connected));
            tv_samsungpay_head_title.setTextColor(mContext.getResources().getColor(R.color.normal_text_color));
            tv_samsungpay_info.setTextColor(mContext.getResources().getColor(R.color.card_sub_text_color));
            tv_samsungpay_time.setTextColor(mContext.getResources().getColor(R.color.card_sub_text_color));
            tv_samsungpay_symbol.setTextColor(mContext.getResources().getColor(R.color.samsungpay_card_main_text_color_first));
            tv_samsungpay_amount.setTextColor(mContext.getResources().getColor(R.color.samsungpay_card_main_text_color_first));
            tv_samsungpay_description.setTextColor(mContext.getResources().getColor(R.color.card_sub_text_color));
        } else {
            iv_samsungpay_icon.setImageResource(getIconByCase(connected));
            tv_samsungpay_head_title.setTextColor(mContext.getResources().getColor(R.color.list_text_disabled));
            tv_samsungpay_info.setTextColor(mContext.getResources().getColor(R.color.list_text_disabled));
            tv_samsungpay_time.setTextColor(mContext.getResources().getColor(R.color.list_text_disabled));
            tv_samsungpay_symbol.setTextColor(mContext.getResources().getColor(R.color.list_text_disabled));
            tv_samsungpay_amount.setTextColor(mContext.getResources().getColor(R.color.list_text_disabled));
            tv_samsungpay_description.setTextColor(mContext.getResources().getColor(R.color.list_text_disabled));
        }
    }

    /**
     * The regional icons apply only when the stored country is "kr". If the phone has the full
     * payment package, the network country must also be "kr" for the KR icon. Otherwise, if only
     * the lite package is present, a KR SIM gives the mini icon. Every other case gets the default
     * icon, dimmed when disconnected.
     */
    private int getIconByCase(boolean connected) {
        SharedPreferences preferences = mContext.getSharedPreferences("PrefSamsungPay", Context.MODE_MULTI_PROCESS);
        String strCountry = preferences.getString("countryISO", "");
        if ("kr".equals(strCountry.toLowerCase())) {
            ArrayList<String> existApps = GearPayUpdateUtils.getExistMobileApps(mContext);
            if (existApps.contains("com.samsung.android.spay")) {
                String iso = "";
                try {
                    // The sales code defaults to "ETC" when unset and is used only when the
                    // network country is empty.
                    String csc = SystemPropertyFactory.getAndroidSystemProperty().get("ro.csc.sales_code", "ETC");
                    TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
                    iso = tm.getNetworkCountryIso();
                    if (TextUtils.isEmpty(iso)) {
                        iso = GearPayPluginService.buildCscIsoMap(mContext, csc).ISO;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if ("kr".equals(iso.toLowerCase())) {
                    return connected ? R.drawable.gm_info_pay_kr : R.drawable.gm_info_pay_kr_dim;
                }
            } else if (existApps.contains("com.samsung.android.spaylite")) {
                if (GearPayPluginService.hasHostDeviceKRSim(mContext)) {
                    return connected ? R.drawable.gm_info_pay_mini : R.drawable.gm_info_pay_mini_dim;
                }
            }
        }

        return connected ? R.drawable.gm_info_pay : R.drawable.gm_info_pay_dim;
    }

    /**
     * Drops any pending status message so that only the newest report is applied. It writes the
     * status into the caller's map under KEY_STATUS before posting it.
     */
    public void sendSetStatusByHandler(SamsungPayStatus.Status status, HashMap<String, String> resMap) {
        if (mHandler.hasMessages(MESSAGE_SET_STATUS)) {
            mHandler.removeMessages(MESSAGE_SET_STATUS);
        }
        Message message = new Message();
        message.what = MESSAGE_SET_STATUS;
        resMap.put(KEY_STATUS, status.toString());
        message.obj = resMap;
        mHandler.sendMessage(message);
    }

    @Override
    public void setStatusAndData(SamsungPayStatus.Status status, HashMap<String, String> resMap) {
        Log.d(TAG, "setStatusAndData : " + status);
        if (mCheckingProgressThread != null) {
            Log.d(TAG, "mCheckingProgressThread interrupt");
            mCheckingProgressThread.interrupt();
            mCheckingProgressThread = null;
        }
        // Falls back to the application context when no context was kept.
        if (mContext == null) {
            Log.d(TAG, "Context re get");
            mContext = HostManagerApplication.getAppContext();
        }

        SharedPreferences preferences = mContext.getSharedPreferences("PrefSamsungPay", Context.MODE_MULTI_PROCESS);
        String strCountry = preferences.getString("countryISO", "");
        Log.d(TAG, strCountry + " watch");

        // When the shared view is missing, the view fields are rebound to a freshly inflated
        // layout so the setters below have targets.
        if (samsungpayCardView == null) {
            Log.d(TAG, "samsungpayCardView is null");
            LayoutInflater inflater = LayoutInflater.from(mContext);
            samsungpayCardView = inflater.inflate(R.layout.card_samsungpay, null);
            iv_samsungpay_icon = (ImageView) samsungpayCardView.findViewById(R.id.iv_icon);
            tv_samsungpay_amount = (TextView) samsungpayCardView.findViewById(R.id.tv_amount);
            tv_samsungpay_symbol = (TextView) samsungpayCardView.findViewById(R.id.tv_symbol);
            tv_samsungpay_info = (TextView) samsungpayCardView.findViewById(R.id.tv_info);
            tv_samsungpay_time = (TextView) samsungpayCardView.findViewById(R.id.tv_time);
            fl_samsungpay_content_description = (FrameLayout) samsungpayCardView.findViewById(R.id.content_description);
            tv_samsungpay_description = (TextView) samsungpayCardView.findViewById(R.id.tv_description);
            fl_samsungpay_content_progress = (LinearLayout) samsungpayCardView.findViewById(R.id.content_progress);
            tv_open_samsungpay = (TextView) samsungpayCardView.findViewById(R.id.tv_open_samsungpay);
            samsungpay_layout = (RelativeLayout) samsungpayCardView.findViewById(R.id.samsungpay_layout);
            ll_samsungpay_content_transaction = (LinearLayout) samsungpayCardView.findViewById(R.id.content_transaction);
        }

        // The button label is reset on every report, since the NeedToInstall branch may replace
        // it.
        tv_open_samsungpay.setText(GearPayStringProvider.getCardOpenButtonString(mContext));
        if (status.equals(SamsungPayStatus.Status.LastTransaction)) {
            //update transaction data
            String posName = resMap.get("POSName");
            // The point-of-sale name is inserted into the place format string.
            tv_samsungpay_info.setText(String.format(mContext.getString(R.string.samsungpay_card_info_place), posName));

            String timeText = resMap.get("Time");
            // A missing Time entry uses the current time; an unparseable one also ends up as the
            // current time through parseDate's fallback.
            Date date = timeText != null ? parseDate(timeText) : new Date(System.currentTimeMillis());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            SimpleDateFormat sdf;
            // Follows the device's clock setting: 24-hour shows e.g. "14:05", otherwise "02:05
            // PM".
            if (DateFormat.is24HourFormat(mContext)) { //24h format
                sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
            } else {
                sdf = new SimpleDateFormat("hh:mm a", Locale.getDefault());
            }
            String time = sdf.format(date);
            tv_samsungpay_time.setText(time);

            String id = resMap.get("TransactionId");
            // Without a TransactionId the previously stored id is kept.
            if (id != null) {
                mTransactionId = id;
            }

            String transactionType = resMap.get("TransactionType");
            String transactionStatus = resMap.get("TransactionStatus");
            String amount = resMap.get("Amount");
            String currency = resMap.get("CurrencyCode");
            // The symbol falls back to the currency code itself when no locale of the country uses
            // that currency.
            String symbol = getCurrentSymbol(strCountry, currency);

            // Except for country "KR" (compared case-sensitively), the amount is reformatted with
            // grouping and two decimals in the default locale, e.g. "1234.5" → "1,234.50" in a US
            // locale. A missing or empty amount shows "-.--".
            if (amount != null && !amount.equals("")) {
                if(!TextUtils.equals("KR", strCountry))
                    amount = String.format(Locale.getDefault(), "%,.2f", Double.parseDouble(amount));//amount format
            } else {
                amount = "-.--";
            }

            // Spain, and the Emirates when a locale there uses the reported currency, put the
            // symbol after the amount with a trailing space, e.g. "100.00 € ". Every other case
            // puts it first, e.g. "$ 100.00".
            if (TextUtils.equals("ES", strCountry) || isChangeOrder(strCountry, getLocaleFromISOAlpha2(strCountry), currency)) {
                amount = amount + " " + symbol+ " ";// symbol after the amount
            } else {
                amount = symbol + " " + amount;
            }

            tv_samsungpay_amount.setText(amount);
            // A refund is marked by a "- " in the separate symbol view in front of the amount.
            if(transactionType.equalsIgnoreCase("Refund"))
                tv_samsungpay_symbol.setText("- ");
            else
                tv_samsungpay_symbol.setText("");

            // Strike-through is cleared first so it does not remain from an earlier report; the
            // base flags come from the info view.
            tv_samsungpay_amount.setPaintFlags(tv_samsungpay_info.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));

            // A purchase later refunded or reversed is shown with its amount struck through.
            if(transactionType.equalsIgnoreCase("Purchase") && (transactionStatus.equalsIgnoreCase("Refunded") || transactionStatus.equalsIgnoreCase("REVERSED"))) {
                tv_samsungpay_amount.setPaintFlags(tv_samsungpay_info.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            changeContentView(0);
        } else if (status.equals(SamsungPayStatus.Status.NoTransactionData)) {
            // The description states keep the body and description clickable so that
            // commonClickListener can act on the tap.
            samsungpay_layout.setClickable(true);
            fl_samsungpay_content_description.setClickable(true);
            if ("kr".equals(strCountry.toLowerCase())) {
                tv_samsungpay_description.setText(mContext.getString(R.string.samsungpay_card_get_more_info) + "\n" +
                        mContext.getString(R.string.samsungpay_card_card_rewards_transaction_and_more));
            } else {
                tv_samsungpay_description.setText(mContext.getString(R.string.samsungpay_card_no_transaction_found));
            }
            changeContentView(1);
        } else if (status.equals(SamsungPayStatus.Status.NoSamsungPayUser)) {
            samsungpay_layout.setClickable(true);
            fl_samsungpay_content_description.setClickable(true);
            if ("kr".equals(strCountry.toLowerCase()) || "cn".equals(strCountry.toLowerCase())) {
                String sp_name = GearPayStringProvider.getAppPackageNameString(mContext);
                tv_samsungpay_description.setText(String.format(mContext.getString(R.string.samsungpay_card_make_payment_simply), sp_name));
            } else {
                tv_samsungpay_description.setText(mContext.getString(R.string.samsungpay_card_tap_here_to_get_started));
            }
            changeContentView(1);
        } else if (status.equals(SamsungPayStatus.Status.NoCard)) {
            samsungpay_layout.setClickable(true);
            fl_samsungpay_content_description.setClickable(true);
            tv_samsungpay_description.setText(mContext.getString(R.string.samsungpay_card_tap_here_to_add_card));
            changeContentView(1);
        } else if (status.equals(SamsungPayStatus.Status.Exception)) {
            // Exception and InProgress are not clickable and show the progress view; polling is
            // started for them below.
            samsungpay_layout.setClickable(false);
            fl_samsungpay_content_description.setClickable(false);
            changeContentView(2);
        } else if (status.equals(SamsungPayStatus.Status.NeedToInstall)) {
            samsungpay_layout.setClickable(true);
            fl_samsungpay_content_description.setClickable(true);
            String sp_name = GearPayStringProvider.getAppPackageNameString(mContext);

            if ("kr".equals(strCountry.toLowerCase())) {
                tv_open_samsungpay.setText(String.format(mContext.getString(R.string.samsungpay_card_set_up),sp_name));
            }
            tv_samsungpay_description.setText(String.format(mContext.getString(R.string.samsungpay_card_start_using_ps),sp_name));
            changeContentView(1);
            // The install prompt schedules one refresh five seconds later, unless one is already
            // pending, so the card re-checks after an install.
            if (!mHandler.hasMessages(MESSAGE_REFRESH)) {
                Message msg = mHandler.obtainMessage();
                msg.what = SamsungPayCard.MESSAGE_REFRESH;
                mHandler.sendMessageDelayed(msg, 5000);
            }
        } else if (status.equals(SamsungPayStatus.Status.InProgress)) {
            samsungpay_layout.setClickable(false);
            fl_samsungpay_content_description.setClickable(false);
            changeContentView(2);
        }

        // Stored after the views are updated, so the click handlers act on the status now on
        // screen.
        currentStatus = status;
        Log.d(TAG, "visibleState : " + visibleState);

        if ((status.equals(SamsungPayStatus.Status.Exception) ||
                status.equals(SamsungPayStatus.Status.InProgress)) &&
                visibleState.equals("Active")) {
            try {
                mCheckingProgressThread = new CheckingProgressThread();
                mCheckingProgressThread.start();
            } catch (Exception e) {
                Log.d(TAG, e.getMessage());
                mCheckingProgressThread = new CheckingProgressThread();
                mCheckingProgressThread.start();
            }
        }

    }

    /**
     * State 0 shows the transaction row, 1 the description, and 2 the progress view with the icon
     * invisible but still taking space. Any other value leaves the views as they are.
     */
    void changeContentView(int state) {
        Log.d(TAG, "changeContentView : " + state);
        switch (state) {
            case 0:
                iv_samsungpay_icon.setVisibility(View.VISIBLE);
                ll_samsungpay_content_transaction.setVisibility(View.VISIBLE);
                fl_samsungpay_content_description.setVisibility(View.GONE);
                fl_samsungpay_content_progress.setVisibility(View.GONE);
                break;
            case 1:
                iv_samsungpay_icon.setVisibility(View.VISIBLE);
                ll_samsungpay_content_transaction.setVisibility(View.GONE);
                fl_samsungpay_content_description.setVisibility(View.VISIBLE);
                fl_samsungpay_content_progress.setVisibility(View.GONE);
                break;
            case 2:
                iv_samsungpay_icon.setVisibility(View.INVISIBLE);
                ll_samsungpay_content_transaction.setVisibility(View.GONE);
                fl_samsungpay_content_description.setVisibility(View.GONE);
                fl_samsungpay_content_progress.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Tries each pattern in order and returns the first successful parse. Patterns with a zone
     * field use the offset in the text; the rest are read as GMT. If none match, the current time
     * is returned, so the result is never null.
     */
    public static Date parseDate(String string) {
        List<SimpleDateFormat> knownPatterns = new ArrayList<>();
        knownPatterns.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.getDefault()));
        knownPatterns.add(new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ssZZZZZ", Locale.getDefault()));
        knownPatterns.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZ", Locale.getDefault()));
        knownPatterns.add(new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ssZZZ", Locale.getDefault()));
        // A quoted 'Z' is a literal letter, not a zone, so the zone must be fixed to GMT
        // explicitly.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        knownPatterns.add(sdf);
        sdf = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm.ss'Z'", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        knownPatterns.add(sdf);
        sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        knownPatterns.add(sdf);
        sdf = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        knownPatterns.add(sdf);

        for (SimpleDateFormat pattern : knownPatterns) {
            try {
                // Take a try
                return new Date(pattern.parse(string).getTime());
            } catch (ParseException e) {
                // Loop on
            }
        }
        return new Date(System.currentTimeMillis());
    }

    /**
     * Notifies the card manager only when the visibility actually changes, passing a one-element
     * set.
     */
    private void setCardVisibility(final int visibility) {
        Log.d(TAG, "setCardVisibility" + visibility);
        if (visibility == card1.visibility) {
            return; // already in the requested visibility
        }
        card1.visibility = visibility;
        this.getCardManager().changedVisibility(new HashSet<GearCard>() {{
            add(card1);
        }});
    }

    /**
     * Returns all available locales whose country equals the code exactly. Locale countries are
     * upper-case, so "es" would match none. An empty code or no match yields just Locale.US, so
     * the array is never empty.
     */
    public static Locale[] getLocaleFromISOAlpha2(String countryIso) {
        ArrayList<Locale> locales = new ArrayList<>();
        if (TextUtils.isEmpty(countryIso)) {
            locales.add(Locale.US);
            return locales.toArray(new Locale[0]);
        }
        for (Locale locale : Locale.getAvailableLocales()) {
            String country = null;
            try {
                country = locale.getCountry();
            } catch (Exception e) {
                // skip locales without a readable country
            }
            if (!TextUtils.isEmpty(country) && TextUtils.equals(countryIso, country)) {
                android.util.Log.i(TAG, "returning locale = " + locale + ", CountryCode = " + country);
                locales.add(locale);
            }
        }
        if (locales.size() == 0) {
            locales.add(Locale.US);
        }
        return locales.toArray(new Locale[0]);
    }

    /**
     * Uses the first locale whose currency matches the code, e.g. ("US", "USD") → "$". For "AE"
     * the locale symbol is used only if that locale's country equals the device's default country;
     * otherwise the code is kept. The loop stops at the first currency match either way.
     */
    public static String getCurrentSymbol(String countryIso, String currencyCode) {
        String symbol = currencyCode;
        for (Locale locale : getLocaleFromISOAlpha2(countryIso)) {
            Currency currency = Currency.getInstance(locale);
            if (!TextUtils.equals(currency.getCurrencyCode(), currencyCode)) {
                continue;
            }
            if (TextUtils.equals("AE", countryIso)) {
                if (TextUtils.equals(locale.getCountry(), Locale.getDefault().getCountry())) {
                    symbol = currency.getSymbol(locale);
                }
            } else {
                symbol = currency.getSymbol(locale);
            }
            break;
        }
        return symbol;
    }

    /**
     * True only for "AE" when at least one of the given locales uses the reported currency;
     * setStatusAndData then puts the symbol after the amount.
     */
    public static boolean isChangeOrder(String countryIso, Locale[] locales, String currencyCode) {
        if (TextUtils.equals("AE", countryIso)) {
            for (Locale locale : locales) {
                if (TextUtils.equals(Currency.getInstance(locale).getCurrencyCode(), currencyCode)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Polls while the card shows progress or an error. Every five seconds it posts
     * MESSAGE_REFRESH, stopping once visibleState is "DeActive" or the thread is interrupted.
     */
    private class CheckingProgressThread extends Thread {
        Message msg;
        boolean bLoop;

        public CheckingProgressThread() {
            super("GP::CheckingProgressThread");
            bLoop = true;
        }

        @Override
        public void run() {
            try {
                while (bLoop) {
                    // The first refresh is posted about five seconds after start. An interrupt
                    // during the sleep ends the loop through the catch below.
                    Thread.sleep(5 * 1000);
                    // Thread.interrupted also catches an interrupt that arrives after the sleep
                    // has returned.
                    if (visibleState.equals("DeActive") || Thread.interrupted()) {
                        bLoop = false;
                        return;
                    }
                    msg = mHandler.obtainMessage();
                    msg.what = SamsungPayCard.MESSAGE_REFRESH;
                    mHandler.sendMessage(msg);
                }
            } catch (InterruptedException ex) {
                Log.d(TAG, "task checking is over");
                bLoop = false;
            }
        }
    }

    /**
     * Reached from UIHandler only while the card view is shown; it refreshes only while the tab is
     * not "DeActive".
     */
    void handleMessage(Message msg) {
        Log.d(TAG, "handleMessage : visibleState " + visibleState);
        if (msg.what == MESSAGE_REFRESH && !visibleState.equals("DeActive")) {
            refreshCard(mContext);
        }
    }

    /**
     * Stops polling, then opens the watch app's deep-link activity by explicit class for the
     * stored transaction id. A missing activity is caught and printed.
     */
    void startSamsungPayToShowTransaction(Context context) {
        if (mCheckingProgressThread != null) {
            mCheckingProgressThread.interrupt();
        }
        try {
            final Intent sIntent = new Intent(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_INFO)
                    .setClassName("com.samsung.android.samsungpay.gear",
                            "com.samsung.android.samsungpay.gear.common.push.DeeplinkReceiverActivity")
                    .setData(Uri.parse("gearsamsungpay://launch?action=selectcard&type=detail&transactionid=" + mTransactionId));
            context.startActivity(sIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops polling and hands the tap to the plugin service, which is started with mContext.
     */
    void startSamsungPayMain(Context context) {
        if (mCheckingProgressThread != null) {
            mCheckingProgressThread.interrupt();
        }
        Intent intent = new Intent(mContext, GearPayPluginService.class);
        intent.setAction("ACTION_GEARPAY_CLICK");
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        GearPayPluginService.startService(mContext, intent);
    }

    void startSamsungPayToAddCard(Context context) {
        if (mCheckingProgressThread != null) {
            mCheckingProgressThread.interrupt();
        }
        // The action passed to the constructor is replaced by ACTION_VIEW, so the intent is
        // resolved by the register-card URI.
        final Intent sIntent = new Intent("com.samsung.android.samsungpay.gear")
                .setAction(Intent.ACTION_VIEW)
                .setData(Uri.parse("gearsamsungpay://launch?action=registercard"));
        context.startActivity(sIntent);
    }

    /**
     * Shows a dialog without a data network. While a download is under way, or on a device for
     * which isSamsungDevice is true, it only shows the installing toast. Otherwise it asks the
     * plugin service to check and download.
     */
    void installSamsungPay(Context context) {
        Log.d(TAG, "installSamsungPay");

        if (SharedCommonUtils.isDataNetworkAvailable(context) == false) {
            final CommonDialog gdialog = new CommonDialog(context, 1, 0, 1);
            gdialog.createDialog();
            gdialog.setTitle(context.getString(R.string.no_network_connection));
            gdialog.setCancelable(true);
            gdialog.setMessage(context.getString(R.string.no_network_connection_msg));
            gdialog.setOkBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gdialog.dismiss();
                }
            });
            return;
        }

        // Both conditions lead to the toast; the direct download path is used only when neither
        // holds.
        if (DownloadAndInstallServiceHelper.isUpdating(context) || SharedCommonUtils.isSamsungDevice()) { //downloading from galaxyapp
            GearPayUpdateUtils.showToast(context, GearPayStringProvider.getInstallingToastString(context));
        } else { //try to download directly
            Intent intent = new Intent(context.getApplicationContext(), GearPayPluginService.class);
            intent.setAction("ACTION_SAMSUNGPAY_ENABLE_CHECK");
            // needDownload tells the service to fetch the package rather than only check the
            // enable state.
            intent.putExtra("needDownload", true);
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            GearPayPluginService.startService(context.getApplicationContext(), intent);
        }
    }
}
