/*
 * Builds one info card that shows the payment app's state for the current watch: the latest
 * transaction, a tap-to-act prompt, or a progress view. onCreateView inflates and wires the views,
 * subscribes to tab changes, registers two broadcast receivers, creates the presenter and starts
 * it once the host manager interface is available. The presenter pushes status through
 * setStatusAndData, and sendSetStatusByHandler routes updates through UIHandler so that only the
 * newest pending one is applied. While the status is Exception or InProgress and the card's tab is
 * active, a background thread posts MESSAGE_REFRESH every 5 seconds, which re-checks visibility
 * and asks the presenter again. onDestroy stops that thread and undoes the registrations.
 */
package com.samsung.android.gearoplugin.cards;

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
import com.samsung.android.gearoplugin.service.Util.ApkUtils;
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
 * Acts as the View side of the presenter contract: the presenter reports status through
 * setStatusAndData and connection changes through deviceConnected and deviceDisconnected.
 * getCardManager, used in setCardVisibility, comes from GearCardCollection and is how visibility
 * changes are published.
 */
public class SamsungPayCard extends GearCardCollection implements SamsungPayStatus.View {
    private static final String TAG = SamsungPayCard.class.getSimpleName();

    /**
     * Analytics identifiers passed to SALogUtil.insertSALog. SCREEN1 and EVENT1 are logged for
     * taps on the card body and the transaction row, and SCREEN2 and EVENT2 for the open button.
     */
    static final String SCREEN_ID   = "102";
    static final long   SCREEN1     = 1009L;
    static final long   SCREEN2     = 1010L;
    static final String EVENT1      = "INFO_Pay";
    static final String EVENT2      = "INFO_Pay_Link";

    private Context mContext;
    /**
     * Static, so UIHandler can check isShown on it without holding the card, and setStatusAndData
     * re-inflates it when it is still null.
     */
    private static View samsungpayCardView;

    private RelativeLayout samsungpay_layout;
    private LargeSizeTextView tv_samsungpay_head_title;
    private ImageView iv_samsungpay_icon;
    private TextView tv_samsungpay_amount;
    private TextView tv_samsungpay_symbol;
    private TextView tv_samsungpay_info;
    private TextView tv_samsungpay_time;
    private TextView tv_samsungpay_description;
    private TextView tv_open_samsungpay;
    private FrameLayout fl_samsungpay_content_description;
    private LinearLayout fl_samsungpay_content_progress;
    private LinearLayout ll_samsungpay_content_transaction;
    private FrameLayout fl_exit;
    /**
     * Filled only from a LastTransaction map that carries a TransactionId. It is appended
     * unchanged to the transaction deep link, so it is empty until such data arrives.
     */
    private String mTransactionId;
    /**
     * Static state shared with CheckingProgressThread and handleMessage: "Active" only while tab 1
     * is selected. Both stop refreshing when it reads "DeActive", and setStatusAndData starts the
     * refresh thread only while it is "Active".
     */
    static String visibleState = "DeActive";

    private SamsungPayStatus.Presenter mSamsungPayPresenter;
    /**
     * Click handlers branch on this value. It is written at the end of setStatusAndData, and
     * checkVisibleCondition can also switch it to InProgress or NeedToInstall without redrawing
     * anything.
     */
    private SamsungPayStatus.Status currentStatus = SamsungPayStatus.Status.NoTransactionData;

    /**
     * Key under which sendSetStatusByHandler stores the enum name in the data map. UIHandler turns
     * it back with valueOf, so the stored text must be an exact Status constant name.
     */
    public static String KEY_STATUS = "status";
    /**
     * Shared by the whole card layout and the description area. The action depends on
     * currentStatus; LastTransaction has no branch, so a body tap in that state only writes the
     * analytics log.
     */
    View.OnClickListener commonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onClick : open link");

            SALogUtil.insertSALog(SCREEN_ID , SCREEN1 , EVENT1);
            if (currentStatus.equals(SamsungPayStatus.Status.NoTransactionData)) {
                if(mContext != null) {
                    new LoggerUtil.Builder(mContext, "SP00").setExtra("BODY").buildAndSend();
                    startSamsungPayMain(mContext);
                }
            } else if (currentStatus.equals(SamsungPayStatus.Status.NoSamsungPayUser)) {
                if(mContext != null) {
                    new LoggerUtil.Builder(mContext, "SP00").setExtra("BODY").buildAndSend();
                    startSamsungPayMain(mContext);
                }
            } else if (currentStatus.equals(SamsungPayStatus.Status.NoCard)) {
                if(mContext != null) {
                    new LoggerUtil.Builder(mContext, "SP00").setExtra("BODY").buildAndSend();
                    startSamsungPayToAddCard(mContext);
                }
            } else if (currentStatus.equals(SamsungPayStatus.Status.Exception)) {
                // The Exception and InProgress branches send no LoggerUtil event and go straight
                // to the main launch.
                startSamsungPayMain(mContext);
            } else if (currentStatus.equals(SamsungPayStatus.Status.NeedToInstall)) {
                if(mContext != null) {
                    new LoggerUtil.Builder(mContext, "SP00").setExtra("BODY").buildAndSend();
                    // An empty version code string runs the install flow; any other value launches
                    // the app.
                    if("".equals(Utilities.getpackageVersionCode(mContext, "com.samsung.android.samsungpay.gear"))) {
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
     * The one GearCard this collection returns. setCardVisibility compares against its visibility
     * field to decide whether the card manager needs to be told.
     */
    private static GearCard card1;

    /**
     * Tab 1 is the card's tab. Selecting it marks the state Active, re-checks visibility and asks
     * for fresh status. Leaving it marks DeActive and interrupts the refresh thread. When the
     * check fails here the card is not hidden; refreshCard is the path that hides it.
     */
    private final ITabs.ISelectTabListener mSelectedTabListener = new ITabs.ISelectTabListener() {
        @Override
        public void action(int tabId) {
            Log.d(TAG, "mSelectedTabListener :: action tabId [" + tabId + "]");
            if (tabId == 1) {
                visibleState = "Active";
                if (checkVisibleCondition(mContext)) {
                    setCardVisibility(View.VISIBLE);
                    if (mSamsungPayPresenter != null) {
                        mSamsungPayPresenter.getSamsungPayStatus();
                    }
                }
            } else {
                visibleState = "DeActive";
                if (mCheckingProgressThread != null) {
                    mCheckingProgressThread.interrupt();
                }
            }
        }
    };

    /**
     * Fires when the enable state changes; refreshCard re-reads the "enable" preference through
     * checkVisibleCondition.
     */
    BroadcastReceiver mBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "com.samsung.android.gearplugin.GEARPAY_CHANGED_ENABLE":
                    Log.d(TAG, "mBroadCastReceiver : com.samsung.android.gearplugin.GEARPAY_CHANGED_ENABLE");
                    refreshCard(context);
                    break;
            }
        }
    };

    /**
     * Refreshes only for the watch app package and the two phone app packages checked in
     * getIconByCase, so unrelated installs cost nothing.
     */
    BroadcastReceiver mPackageBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "android.intent.action.PACKAGE_ADDED":
                    Log.d(TAG, "mPackageBroadCastReceiver : android.intent.action.PACKAGE_ADDED");
                    // The data is a "package:" URI; the package name is its scheme-specific part
                    Uri data = intent.getData();
                    // A missing data URI gives a null name, which matches none of the packages
                    // below, so nothing is refreshed.
                    String packageName = data != null ? data.getSchemeSpecificPart() : null;
                    if ("com.samsung.android.samsungpay.gear".equals(packageName)
                            || "com.samsung.android.spay".equals(packageName)
                            || "com.samsung.android.spaylite".equals(packageName)) {
                        refreshCard(context);
                    }
                    break;
            }

        }
    };

    @Override
    public Set<GearCard> onCreateView(Context context) {
        Log.d(TAG, "onCreateView()");
        // mContext has to be set before init, because init reads preferences and strings through
        // it.
        mContext = context;
        // Inflated without a parent; the card manager places card1.cardView.
        samsungpayCardView = LayoutInflater.from(context).inflate(R.layout.card_samsungpay, null);
        init();
        card1 = new GearCard("Samsung Pay", 400);

        card1.cardView = samsungpayCardView;
        // Besides deciding initial visibility, this can preset currentStatus to InProgress or
        // NeedToInstall before the presenter reports anything.
        if (checkVisibleCondition(context)) {
            card1.visibility = View.VISIBLE;
        } else {
            card1.visibility = View.GONE;
        }
        HMTabsSubscriber.getInstance().subscribe(mSelectedTabListener);
        // Both receivers are non-exported and are unregistered in onDestroy. The package receiver
        // needs the "package" data scheme or PACKAGE_ADDED broadcasts would not match the filter.
        mContext.registerReceiver(mBroadCastReceiver, new IntentFilter("com.samsung.android.gearplugin.GEARPAY_CHANGED_ENABLE"), Context.RECEIVER_NOT_EXPORTED);
        IntentFilter packageFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addDataScheme("package");
        mContext.registerReceiver(mPackageBroadCastReceiver, packageFilter, Context.RECEIVER_NOT_EXPORTED);
        // mSamsungPayPresenter is assigned only in setPresenter, so the start calls below rely on
        // this constructor having handed the presenter back through it.
        new SamsungPayPresenter(this, mContext);

        String mBTAddress = HostManagerUtils.getCurrentDeviceID(mContext);
        // Only a connection state of 2 for the current device draws the card in normal colours;
        // any other value dims it.
        if (HostManagerUtils.getConnectedByDeviceID(mContext, mBTAddress) == 2) {
            changeUI(true);
        } else {
            changeUI(false);
        }

        // When the host manager interface is not ready yet, start is queued as a connection
        // callback, and the lambda reads mSamsungPayPresenter only when it runs.
        if (HostManagerInterface.getInstance().IsAvailable()) {
            mSamsungPayPresenter.start();
        } else {
            HostManagerInterface.getInstance().addConnCallbackToQ(() -> mSamsungPayPresenter.start(), 0);
        }
        // Double-brace initialised HashSet whose only element is card1.
        return new HashSet<GearCard>() {
            {
                add(card1);
            }
        };
    }

    private void init() {
        Log.d(TAG, "init()");
        // The "PrefSamsungPay" file holds every preference this class reads: showCard, enable,
        // forceMenuVisible, countryISO and versionName.
        SharedPreferences pref = mContext.getSharedPreferences("PrefSamsungPay", Context.MODE_MULTI_PROCESS);
        fl_exit = (FrameLayout) samsungpayCardView.findViewById(R.id.exit_container);
        fl_exit.setContentDescription(mContext.getString(R.string.samsungpay_card_payment) + mContext.getString(R.string.tips_exit_button_description));
        // The exit button is offered only while the user has not dismissed the card (showCard
        // defaults to true) and no watch app version code is reported.
        if (pref.getBoolean("showCard", true) && "".equals(Utilities.getpackageVersionCode(mContext, "com.samsung.android.samsungpay.gear"))) {
            fl_exit.setVisibility(View.VISIBLE);
        } else {
            fl_exit.setVisibility(View.GONE);
        }
        // Dismissing stores showCard=false, so checkVisibleCondition keeps returning false while
        // the watch app is absent. Hiding itself goes through MESSAGE_EXIT on the handler.
        fl_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "exit onClick");
                SharedPreferences pref = mContext.getSharedPreferences("PrefSamsungPay", Context.MODE_MULTI_PROCESS);
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("showCard", false);
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so a later checkVisibleCondition already sees the false value.
                editor.apply();
                mHandler.sendEmptyMessage(MESSAGE_EXIT);
            }
        });
        samsungpay_layout = (RelativeLayout) samsungpayCardView.findViewById(R.id.samsungpay_layout);
        samsungpay_layout.setOnClickListener(commonClickListener);
        tv_samsungpay_head_title = (LargeSizeTextView) samsungpayCardView.findViewById(R.id.tv_samsungpay_head);
        tv_samsungpay_head_title.setText(mContext.getString(R.string.samsungpay_card_payment));
        // In debuggable builds each title tap feeds the next sample status through the handler,
        // which exercises every branch of setStatusAndData.
        if (SharedCommonUtils.DEBUGGABLE()) {
            tv_samsungpay_head_title.setClickable(true);
            tv_samsungpay_head_title.setOnClickListener(new View.OnClickListener() {

                // Incremented before use, so taps give 2, 3, 4, 5, 6, 0, 1 modulo 7. The first tap
                // shows NoSamsungPayUser, and the sixth shows the sample LastTransaction.
                int sampleCase = 1;
                @Override
                public void onClick(View v) {
                    sampleCase++;
                    Toast.makeText(mContext, "Test " + sampleCase, Toast.LENGTH_SHORT).show();
                    HashMap<String, String> dataMap = new HashMap<>();

                    switch (this.sampleCase % 7) {
                        case 0:
                            dataMap.put("CurrencyCode", "USD");
                            dataMap.put("Amount", "100.00");
                            dataMap.put("POSName", "StatBugs\u0648\u0643\u0627\u0644\u0629 \u064a\u0648\u0646\u0647\u0627\u0628 \u0644\u0644\u0623\u0646\u0628\u0627\u0621" +
                                    "\uc774\uac83\uc740 \uc544\uc8fc \uae34 \ud14c\uc2a4\ud2b8\uc6a9 posname\uc785\ub2c8\ub2e4. \uc774 " +
                                    "\ud14d\uc2a4\ud2b8\ub294 \ub4a4\uac00 \uca5c\uca5c\uca5c\uc73c\ub85c \ub098\uc640\uc57c \ud569\ub2c8\ub2e4");
                            dataMap.put("TransactionId", "563426235");
                            dataMap.put("TransactionType", "Purchase");
                            dataMap.put("TransactionStatus", "Approved");
                            long now = System.currentTimeMillis();
                            Date date = new Date(now);
                            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm a", Locale.getDefault());
                            sdf.setTimeZone(TimeZone.getDefault());
                            String time = sdf.format(date);
                            // This time string has no date part, so parseDate matches none of its
                            // patterns and setStatusAndData shows the current time instead.
                            dataMap.put("Time", time);
                            sendSetStatusByHandler(SamsungPayStatus.Status.LastTransaction, dataMap);
                            break;
                        case 1:
                            sendSetStatusByHandler(SamsungPayStatus.Status.NoTransactionData, dataMap);
                            break;
                        case 2:
                            sendSetStatusByHandler(SamsungPayStatus.Status.NoSamsungPayUser, dataMap);
                            break;
                        case 3:
                            sendSetStatusByHandler(SamsungPayStatus.Status.NoCard, dataMap);
                            break;
                        case 4:
                            sendSetStatusByHandler(SamsungPayStatus.Status.Exception, dataMap);
                            break;
                        case 5:
                            sendSetStatusByHandler(SamsungPayStatus.Status.NeedToInstall, dataMap);
                            break;
                        case 6:
                            sendSetStatusByHandler(SamsungPayStatus.Status.InProgress, dataMap);
                            break;
                    }

                }
            });
        } else {
            // In release builds the title is made non-interactive, so taps on it do nothing.
            tv_samsungpay_head_title.setFocusable(false);
            tv_samsungpay_head_title.setClickable(false);
        }
        // Accessibility show mode gives the title a visible button-shape background.
        if (Utilities.isAccessibilityShowMode(mContext)) {
            tv_samsungpay_head_title.setBackgroundResource(R.drawable.bg_button_shape_view);
        }

        ll_samsungpay_content_transaction = (LinearLayout) samsungpayCardView.findViewById(R.id.content_transaction);
        // The transaction row opens the deep link for mTransactionId.
        ll_samsungpay_content_transaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick : open transaction deep link");
                Log.d(TAG, "transaction ID  : " + mTransactionId);
                if(mContext != null) {
                    new LoggerUtil.Builder(mContext, "SP00").setExtra("BODY").buildAndSend();
                    SALogUtil.insertSALog(SCREEN_ID, SCREEN1, EVENT1);
                    startSamsungPayToShowTransaction(mContext);
                }
            }
        });

        // Cleared on each init, so a deep link opened before any LastTransaction data arrives
        // carries an empty id.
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
        // setStatusAndData sets this label again on every status, because in the kr NeedToInstall
        // case it is overwritten with set-up text.
        tv_open_samsungpay.setText(GearPayStringProvider.getCardOpenButtonString(mContext));
        // NeedToInstall installs or launches depending on whether a version code exists. A "kr"
        // country (any case, e.g. "KR") in the NoCard state opens card registration. Everything
        // else launches the main app.
        tv_open_samsungpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick : Open Samsung Pay Gear!");
                SALogUtil.insertSALog(SCREEN_ID, SCREEN2, EVENT2);
                if(mContext != null) {
                    SharedPreferences pref = mContext.getSharedPreferences("PrefSamsungPay", Context.MODE_MULTI_PROCESS);
                    String countryISO = pref.getString("countryISO", "");
                    new LoggerUtil.Builder(mContext, "SP00").setExtra("OPEN SAMSUNG PAY").buildAndSend();
                    if (currentStatus.equals(SamsungPayStatus.Status.NeedToInstall)) {
                        if ("".equals(Utilities.getpackageVersionCode(mContext, "com.samsung.android.samsungpay.gear"))) {
                            installSamsungPay(mContext);
                        } else {
                            startSamsungPayMain(mContext);
                        }
                    } else if ("kr".equals(countryISO.toLowerCase()) && currentStatus.equals(SamsungPayStatus.Status.NoCard)) {
                        startSamsungPayToAddCard(mContext);
                    } else {
                        startSamsungPayMain(mContext);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy()");
        // Marking DeActive as well as interrupting lets the refresh thread exit at its next check
        // even if it is between checks when interrupted.
        visibleState = "DeActive";
        if (mCheckingProgressThread != null) {
            mCheckingProgressThread.interrupt();
        }
        // Tears down in the reverse of onCreateView: thread, presenter, both receivers, then the
        // tab subscription.
        if (mSamsungPayPresenter != null) {
            mSamsungPayPresenter.onDestroy();
        }
        if (mBroadCastReceiver != null) {
            mContext.unregisterReceiver(mBroadCastReceiver);
        }
        if (mPackageBroadCastReceiver != null) {
            mContext.unregisterReceiver(mPackageBroadCastReceiver);
        }
        if (mSelectedTabListener != null) {
            HMTabsSubscriber.getInstance().unsubscribe(mSelectedTabListener);
        }
    }

    @Override
    public void setPresenter(SamsungPayStatus.Presenter presenter) {
        Log.d(TAG, "setPresenter() +" + presenter);
        // The only assignment of mSamsungPayPresenter; every presenter call in this class depends
        // on it.
        mSamsungPayPresenter = presenter;
    }

    @Override
    public void deviceConnected() {
        Log.d(TAG, "deviceConnected");
        changeUI(true);
    }

    @Override
    public void deviceDisconnected() {
        Log.d(TAG, "deviceDisconnected");
        changeUI(false);
    }

    /**
     * The card shows when the "enable" or "forceMenuVisible" preference is set. An installed watch
     * app must reach version "100999999"; the versions are compared by digit count, then digits.
     * Without the app, the card stays unless the user closed it, and the status may be switched to
     * InProgress or NeedToInstall.
     */
    private boolean checkVisibleCondition(Context context) {
        boolean isSupportSamsungpay = false;
        SharedPreferences pref = context.getSharedPreferences("PrefSamsungPay", Context.MODE_MULTI_PROCESS);
        isSupportSamsungpay = pref.getBoolean("enable", false);
        boolean forceMenuVisible = pref.getBoolean("forceMenuVisible", false);
        Log.d(TAG, "is Support Samsungpay : " + isSupportSamsungpay);

        // Worked example of the version check: "99999999" has 8 digits against 9 and hides the
        // card; "100999998" has the same length, compares lower and hides it; "100999999" and
        // "101000000" keep it visible.
        if (forceMenuVisible || isSupportSamsungpay) {
            if (SharedCommonUtils.isExistPackage(mContext, "com.samsung.android.samsungpay.gear")) {
                String version = Utilities.getpackageVersionCode(mContext, "com.samsung.android.samsungpay.gear");
                Log.d(TAG, "version : " + version);
                if (version.length() < "100999999".length()
                        || (version.length() == "100999999".length() && version.compareTo("100999999") < 0)) {
                    return false;
                }
            } else {
                // Without the watch app, a card the user dismissed through the exit button stays
                // hidden.
                if (!pref.getBoolean("showCard", true)) {
                    return false;
                }
                Log.d(TAG, "SupportSamsungpay but CA is not exist");
                // While a download is running the status becomes InProgress. Otherwise a server
                // version name other than empty or "0" makes it NeedToInstall, and any other value
                // leaves currentStatus unchanged.
                if(DownloadAndInstallServiceHelper.isUpdating(mContext)) {
                    Log.d(TAG, "isUpdating is true");
                    currentStatus = SamsungPayStatus.Status.InProgress;
                } else {
                    String serverCAVersionName = pref.getString("versionName", "");
                    if(!TextUtils.isEmpty(serverCAVersionName) && !"0".equals(serverCAVersionName)) {
                        currentStatus = SamsungPayStatus.Status.NeedToInstall;
                    }
                }
            }
            return true;
        }
        return false;
    }

    private void changeUI(boolean isConnected) {
        Log.d(TAG, " changeUI isConnected : " + isConnected);
        // Does nothing until mContext is set, because the views are bound only after that.
        if (mContext != null) {
            if (isConnected) {
                // The icon comes from getIconByCase in both branches, so the region-specific
                // artwork also has a dimmed variant.
                iv_samsungpay_icon.setImageResource(getIconByCase(isConnected));
                tv_samsungpay_head_title.setTextColor(mContext.getResources().getColor(R.color.normal_text_color));
                tv_samsungpay_info.setTextColor(mContext.getResources().getColor(R.color.card_sub_text_color));
                tv_samsungpay_time.setTextColor(mContext.getResources().getColor(R.color.card_sub_text_color));
                tv_samsungpay_symbol.setTextColor(mContext.getResources().getColor(R.color.samsungpay_card_main_text_color_first));
                tv_samsungpay_amount.setTextColor(mContext.getResources().getColor(R.color.samsungpay_card_main_text_color_first));
                tv_samsungpay_description.setTextColor(mContext.getResources().getColor(R.color.card_sub_text_color));
            } else {
                iv_samsungpay_icon.setImageResource(getIconByCase(isConnected));
                tv_samsungpay_head_title.setTextColor(mContext.getResources().getColor(R.color.list_text_disabled));
                tv_samsungpay_info.setTextColor(mContext.getResources().getColor(R.color.list_text_disabled));
                tv_samsungpay_time.setTextColor(mContext.getResources().getColor(R.color.list_text_disabled));
                tv_samsungpay_symbol.setTextColor(mContext.getResources().getColor(R.color.list_text_disabled));
                tv_samsungpay_amount.setTextColor(mContext.getResources().getColor(R.color.list_text_disabled));
                tv_samsungpay_description.setTextColor(mContext.getResources().getColor(R.color.list_text_disabled));
            }
        }
    }

    private int getIconByCase(boolean isConnected) {
        SharedPreferences pref = mContext.getSharedPreferences("PrefSamsungPay", Context.MODE_MULTI_PROCESS);
        String countryISO = pref.getString("countryISO", "");
        // The region-specific icons apply only when the watch country is "kr". With the full phone
        // app installed, the host must also report "kr". With only the lite phone app, the host
        // needs a KR SIM.
        if ("kr".equals(countryISO.toLowerCase())) {
            ArrayList<String> arrayList = GearPayUpdateUtils.getExistMobileApps(mContext);
            if (arrayList.contains("com.samsung.android.spay")) {
                String hostISO = "";
                try {
                    // The host country comes from a system property first; if that is empty, it is
                    // looked up from the sales code through buildCscIsoMap.
                    String csc = SystemPropertyFactory.getAndroidSystemProperty().get("ro.csc.sales_code", "ETC");
                    hostISO = SystemPropertyFactory.getAndroidSystemProperty().get("ro.csc.countryiso_code", "");
                    if (TextUtils.isEmpty(hostISO)) {
                        GearPayPluginService.CountryInfo info = GearPayPluginService.buildCscIsoMap(mContext, csc);
                        hostISO = info.ISO;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // When the full phone app is present but the host country is not "kr", the
                // lite-app branch is not tried and the default icon is returned.
                if ("kr".equals(hostISO.toLowerCase())) {
                    return isConnected ? R.drawable.gm_info_pay_kr : R.drawable.gm_info_pay_kr_dim;
                }
            } else if (arrayList.contains("com.samsung.android.spaylite") && GearPayPluginService.hasHostDeviceKRSim(mContext)) {
                return isConnected ? R.drawable.gm_info_pay_mini : R.drawable.gm_info_pay_mini_dim;
            }
        }

        return isConnected ? R.drawable.gm_info_pay : R.drawable.gm_info_pay_dim;
    }

    public void sendSetStatusByHandler(SamsungPayStatus.Status status, HashMap<String, String> map) {
        // Drops any pending status message so that, after a burst of updates, only the last one
        // reaches setStatusAndData.
        if (mHandler.hasMessages(MESSAGE_SET_STATUS)) {
            mHandler.removeMessages(MESSAGE_SET_STATUS);
        }
        Message msg = new Message();
        msg.what = MESSAGE_SET_STATUS;
        // Writes the status name into the caller's map itself. UIHandler reads it back under
        // KEY_STATUS and passes the same map as data.
        map.put(KEY_STATUS, status.toString());
        msg.obj = map;
        // The handler was created with the looper of the thread that built the card, so
        // setStatusAndData runs there whatever thread calls this.
        mHandler.sendMessage(msg);
    }

    @Override
    public void setStatusAndData(SamsungPayStatus.Status status, HashMap<String, String> map) {

        Log.d(TAG, "setStatusAndData : " + status);
        // Any running refresh thread is stopped and cleared here. The end of this method starts a
        // fresh one if the new status still needs polling, so each Exception or InProgress report
        // restarts the 5-second timer.
        if (mCheckingProgressThread != null) {
            Log.d(TAG, "mCheckingProgressThread interrupt");
            mCheckingProgressThread.interrupt();
            mCheckingProgressThread = null;
        }
        if (mContext == null) {
            Log.d(TAG, "Context re get");
            // Falls back to the application context when mContext is still null, so preferences
            // and strings can be read.
            mContext = HostManagerApplication.getAppContext();
        }
        SharedPreferences pref = mContext.getSharedPreferences("PrefSamsungPay", Context.MODE_MULTI_PROCESS);
        String countryISO = pref.getString("countryISO", "");

        Log.d(TAG, countryISO + " watch");
        // When the static view is still null it is inflated again and the views are rebound, but
        // this path attaches no click listeners.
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
        // Resetting the label on every update keeps the kr NeedToInstall "set up" text from
        // carrying over into other states.
        tv_open_samsungpay.setText(GearPayStringProvider.getCardOpenButtonString(mContext));
        if (status.equals(SamsungPayStatus.Status.LastTransaction)) {
            String POSName = map.get("POSName");
            tv_samsungpay_info.setText(String.format(mContext.getString(R.string.samsungpay_card_info_place), POSName));

            String time = map.get("Time");
            // A missing Time uses now; parseDate also falls back to now when no pattern matches.
            Date dateFormat = time != null ? SamsungPayCard.parseDate(time) : new Date(System.currentTimeMillis());
            Calendar cal = Calendar.getInstance();
            cal.setTime(dateFormat);

            // The time follows the device's 12/24-hour setting: 17:59 shows as "17:59", or as
            // "05:59 PM" in an English locale.
            boolean is24hour = DateFormat.is24HourFormat(mContext);
            SimpleDateFormat sdf;
            if (is24hour) {
                sdf = new SimpleDateFormat ("HH:mm", Locale.getDefault());
            } else {
                sdf = new SimpleDateFormat ("hh:mm a", Locale.getDefault());
            }
            time = sdf.format(dateFormat);
            tv_samsungpay_time.setText(time);
            String transactionId = map.get("TransactionId");
            // A map without TransactionId keeps the previous id for the deep link.
            if (transactionId != null) {
                mTransactionId = transactionId;
            }
            String transactionType = map.get("TransactionType");
            String transactionStatus = map.get("TransactionStatus");
            String strAmount = map.get("Amount");
            String currencyCodeFromCA = map.get("CurrencyCode");
            String currencySymbol = getCurrentSymbol(countryISO, currencyCodeFromCA);

            String amount;
            String resultAmount;
            // Example: "1234.5" becomes "1,234.50" in a US-style default locale. For country "KR"
            // (case-sensitive here) the text is shown unchanged, and a missing or empty amount
            // shows "-.--".
            if (strAmount != null && !strAmount.equals("")) {
                if(TextUtils.equals("KR", countryISO)) {
                    amount = strAmount;
                } else {
                    amount = String.format(Locale.getDefault(), "%,.2f", Double.parseDouble(strAmount));
                }
            } else {
                amount = "-.--";
            }
            // ES, or AE with a currency used by an AE locale, puts the amount first with a
            // trailing space. Otherwise the symbol comes first, e.g. getCurrentSymbol("US", "USD")
            // gives "$" and the result is "$ 12.50".
            if(TextUtils.equals("ES", countryISO) || isChangeOrder(countryISO, getLocaleFromISOAlpha2(countryISO), currencyCodeFromCA)) {
                resultAmount = amount+" "+ currencySymbol+" ";
            } else {
                resultAmount = currencySymbol + " " + amount;
            }
            tv_samsungpay_amount.setText(resultAmount);
            // Refunds get a "- " prefix in the separate symbol view rather than inside the amount
            // text.
            if (transactionType.equalsIgnoreCase("Refund")) {
                tv_samsungpay_symbol.setText("- ");
            } else {
                tv_samsungpay_symbol.setText("");
            }

            // The strike-through is cleared first because the views are reused across updates. It
            // is then added back only for a purchase whose status is Refunded or REVERSED (any
            // case).
            tv_samsungpay_amount.setPaintFlags(tv_samsungpay_info.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            if (transactionType.equalsIgnoreCase("Purchase") && (transactionStatus.equalsIgnoreCase("Refunded") || transactionStatus.equalsIgnoreCase("REVERSED"))) {
                tv_samsungpay_amount.setPaintFlags(tv_samsungpay_info.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            // Content types: 0 shows the transaction row, 1 the description, 2 the progress view.
            changeContentView(0);
        } else if (status.equals(SamsungPayStatus.Status.NoTransactionData)) {
            // Tap-to-act states make the layout and description clickable; Exception and
            // InProgress turn both off while the progress view shows.
            samsungpay_layout.setClickable(true);
            fl_samsungpay_content_description.setClickable(true);
            if ("kr".equals(countryISO.toLowerCase())) {
                tv_samsungpay_description.setText(mContext.getString(R.string.samsungpay_card_get_more_info)
                        + "\n" + mContext.getString(R.string.samsungpay_card_card_rewards_transaction_and_more));
            } else {
                tv_samsungpay_description.setText(mContext.getString(R.string.samsungpay_card_no_transaction_found));
            }
            changeContentView(1);
        } else if (status.equals(SamsungPayStatus.Status.NoSamsungPayUser)) {
            samsungpay_layout.setClickable(true);
            fl_samsungpay_content_description.setClickable(true);
            if ("kr".equals(countryISO.toLowerCase()) || "cn".equals(countryISO.toLowerCase())) {
                String name = GearPayStringProvider.getAppPackageNameString(mContext);
                tv_samsungpay_description.setText(String.format(mContext.getString(R.string.samsungpay_card_make_payment_simply), name));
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
            samsungpay_layout.setClickable(false);
            fl_samsungpay_content_description.setClickable(false);
            changeContentView(2);
        } else if (status.equals(SamsungPayStatus.Status.NeedToInstall)) {
            samsungpay_layout.setClickable(true);
            fl_samsungpay_content_description.setClickable(true);
            String name = GearPayStringProvider.getAppPackageNameString(mContext);

            if ("kr".equals(countryISO.toLowerCase())) {
                tv_open_samsungpay.setText(String.format(mContext.getString(R.string.samsungpay_card_set_up), name));
            }
            tv_samsungpay_description.setText(String.format(mContext.getString(R.string.samsungpay_card_start_using_ps), name));
            changeContentView(1);
            // Schedules one refresh 5 seconds later unless one is already pending. refreshCard
            // asks the presenter again, and a repeated NeedToInstall reply schedules the next one,
            // so the card polls while the app is missing.
            if (!mHandler.hasMessages(MESSAGE_REFRESH)) {
                Message msg = mHandler.obtainMessage();
                msg.what = MESSAGE_REFRESH;
                mHandler.sendMessageDelayed(msg, 5000);
            }
        } else if (status.equals(SamsungPayStatus.Status.InProgress)) {
            samsungpay_layout.setClickable(false);
            fl_samsungpay_content_description.setClickable(false);
            changeContentView(2);
        }

        // Set after the views are updated, so the click handlers act on the state now on screen.
        currentStatus = status;

        Log.d(TAG, "visibleState : " + visibleState);
        // Polling starts only for the progress states and only while the card's tab is active; the
        // tab listener and onDestroy interrupt it.
        if ((status.equals(SamsungPayStatus.Status.Exception) || status.equals(SamsungPayStatus.Status.InProgress)) && visibleState.equals("Active")) {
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
     * Type 2 hides the icon with INVISIBLE rather than GONE so it keeps its place in the layout.
     * Any other type leaves all four views unchanged.
     */
    void changeContentView(int type) {
        Log.d(TAG, "changeContentView : " + type);
        switch (type) {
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
        }
    }

    /**
     * Unlike the tab listener, this also hides the card when the condition fails. A null context
     * does nothing.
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
     * Patterns are tried in list order and the first successful parse wins. The first four read
     * the offset from the text; the last four are fixed to GMT. This never returns null: text that
     * no pattern accepts yields the current time.
     */
    public static Date parseDate(String candidate) {
        List<SimpleDateFormat> knownPatterns = new ArrayList<SimpleDateFormat>();
        knownPatterns.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.getDefault()));
        knownPatterns.add(new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ssZZZZZ", Locale.getDefault()));
        knownPatterns.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZ", Locale.getDefault())); //2016-07-12T17:59:18+0530
        knownPatterns.add(new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ssZZZ", Locale.getDefault())); //2016-07-12 17:59:18+0530


        SimpleDateFormat s1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
        s1.setTimeZone(TimeZone.getTimeZone("GMT"));
        knownPatterns.add(s1); //2016-07-12T17:59:18Z

        SimpleDateFormat s2 = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm.ss'Z'", Locale.getDefault());
        s2.setTimeZone(TimeZone.getTimeZone("GMT"));
        knownPatterns.add(s2); //2016-07-12 17:59.18Z

        SimpleDateFormat s3 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        s3.setTimeZone(TimeZone.getTimeZone("GMT"));
        knownPatterns.add(s3); //2016-07-12T17:59:18

        SimpleDateFormat s4 = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss", Locale.getDefault());
        s4.setTimeZone(TimeZone.getTimeZone("GMT"));
        knownPatterns.add(s4); //2016-07-12 17:59:18


        for (SimpleDateFormat pattern : knownPatterns) {
            try {
                // SimpleDateFormat.parse reads from the start of the text and need not consume all
                // of it.
                return new Date(pattern.parse(candidate).getTime());
            } catch (ParseException pe) {
                // Loop on
            }
        }
        // No pattern matched; fall back to the current time
        return new Date(System.currentTimeMillis());
    }

    /**
     * Notifies the card manager only when the value actually changes; asking for GONE while
     * already GONE makes no call.
     */
    private void setCardVisibility(int visibility) {
        Log.d(TAG, "setCardVisibility" + visibility);
        if (visibility != card1.visibility) {
            card1.visibility = visibility;
            getCardManager().changedVisibility(new HashSet<GearCard>() {{
                add(card1);
            }});
        }
    }

    /**
     * Returns every available locale whose country equals iso2 exactly (case-sensitive), so a
     * country with several listed languages yields several locales. Empty input or no match yields
     * only Locale.US, so callers never get an empty array.
     */
    static public Locale[] getLocaleFromISOAlpha2 (String iso2) {
        ArrayList<Locale> resultList = new ArrayList<>();
        if(TextUtils.isEmpty(iso2)) {
            resultList.add(Locale.US);
            return (resultList).toArray(new Locale[0]);
        }

        Locale[] lists = Locale.getAvailableLocales();
        for(Locale list:lists){
            String country = null;
            try {
                country = list.getCountry();
            } catch (Exception e) {
                // Nothing to do
            }

            if (!TextUtils.isEmpty(country) && TextUtils.equals(iso2, country)){
                android.util.Log.i(TAG, "returning locale = " + list + ", CountryCode = " + country);
                resultList.add(list);
            }
        }

        if(resultList.size() == 0) {
            resultList.add(Locale.US);
        }

        return (resultList).toArray(new Locale[0]);
    }

    /**
     * Returns the currency code itself unless a locale of the country uses that currency.
     * getCurrentSymbol("US", "EUR") finds no locale with EUR and returns "EUR".
     */
    public static String getCurrentSymbol(String countryISO, String currencyCode) {
        Locale[] localeList = SamsungPayCard.getLocaleFromISOAlpha2(countryISO);
        String currencySymbol = currencyCode;
        for(Locale locale : localeList) {
            Currency currency = Currency.getInstance(locale);
            String currencyCodeFromLocale = currency.getCurrencyCode();
            if(TextUtils.equals(currencyCodeFromLocale, currencyCode)) {
                // For AE only the locale matching the device's default country supplies the
                // symbol. With another default country the break stops the search and the code,
                // e.g. "AED", is returned.
                if(TextUtils.equals("AE", countryISO)) {
                    // Only use the symbol of the locale matching the device's country
                    if(TextUtils.equals(locale.getCountry(), Locale.getDefault().getCountry())) {
                        return currency.getSymbol(locale);
                    }
                } else {
                    return currency.getSymbol(locale);
                }
                break;
            }
        }

        return currencySymbol;
    }

    /**
     * Only AE can reverse the order: true when any of the given locales uses currencyCode. For any
     * other country it is always false.
     */
    public static boolean isChangeOrder(String countryISO, Locale[] locales, String currencyCode) {
        if(TextUtils.equals("AE", countryISO)) {
            for(Locale locale : locales) {
                Currency currency = Currency.getInstance(locale);
                String currencyCodeFromLocale = currency.getCurrencyCode();
                if(TextUtils.equals(currencyCodeFromLocale, currencyCode)) {
                    return true;
                }
            }
        }

        return false;
    }

    static final int MESSAGE_REFRESH = 1;
    static final int MESSAGE_EXIT = 2;
    static final int MESSAGE_SET_STATUS = 3;
    /**
     * The handler holds the card only weakly, so delayed messages such as the 5-second refresh do
     * not keep a destroyed card alive; a cleared reference drops the message.
     */
    private final UIHandler mHandler = new UIHandler(this);
    private static class UIHandler extends Handler {
        private final WeakReference<SamsungPayCard> samsungPayCardRef;

        public UIHandler(SamsungPayCard _samsungPayCard) {
            samsungPayCardRef = new WeakReference<>(_samsungPayCard);
        }

        @Override
        public void handleMessage(Message msg) {
            SamsungPayCard samsungPayCard = samsungPayCardRef.get();
            switch (msg.what) {
                case MESSAGE_REFRESH:
                    // A refresh is forwarded only while the static card view is on screen, so
                    // polling does no work while the card is hidden.
                    if (samsungPayCard != null && samsungpayCardView != null && samsungpayCardView.isShown()) {
                        samsungPayCard.handleMessage(msg);
                    }
                    break;
                case MESSAGE_EXIT:
                    if (samsungPayCard != null) {
                        samsungPayCard.setCardVisibility(View.GONE);
                    }
                    break;
                case MESSAGE_SET_STATUS:
                    if (samsungPayCard != null) {
                        HashMap<String, String> map = (HashMap<String, String>)msg.obj;
                        // Rebuilds the enum from the name stored by sendSetStatusByHandler and
                        // applies it on the handler's thread.
                        samsungPayCard.setStatusAndData(SamsungPayStatus.Status.valueOf(map.get(KEY_STATUS)), map);
                    }
                    break;
            }
        }
    }

    void handleMessage(Message msg) {
        Log.d(TAG, "handleMessage : visibleState " + visibleState);
        switch (msg.what) {
            case MESSAGE_REFRESH:
                // Checked again when the message is delivered, because the tab may have been left
                // after the message was posted.
                if (!visibleState.equals("DeActive")) {
                    refreshCard(mContext);
                }
                break;
        }
    }


    /**
     * Set in setStatusAndData, cleared there before a restart, and interrupted by onDestroy, the
     * tab listener and each launch method.
     */
    CheckingProgressThread mCheckingProgressThread;
    private class CheckingProgressThread extends Thread {
        Message msg;
        boolean loop = true;

        public CheckingProgressThread() {
            super("GP::CheckingProgressThread");
        }

        @Override
        public void run() {
            try {
                // Each pass sleeps 5 seconds, then stops if the tab is inactive or the interrupt
                // flag is set, and otherwise posts MESSAGE_REFRESH. A thread started at t=0 posts
                // at 5 s, 10 s and so on.
                while (loop) {
                    long timeSleep = 5000;
                    Thread.sleep(timeSleep);
                    if (visibleState.equals("DeActive") || Thread.interrupted()) {
                        loop = false;
                        break;
                    }
                    msg = mHandler.obtainMessage();
                    msg.what = MESSAGE_REFRESH;
                    mHandler.sendMessage(msg);
                }
            } catch (InterruptedException e) {
                Log.d(TAG, "task checking is over");
                loop = false;
            }
        }
    }

    void startSamsungPayToShowTransaction(Context context) {
        // Opening any app screen stops the progress polling.
        if (mCheckingProgressThread != null) {
            mCheckingProgressThread.interrupt();
        }
        try {
            // An explicit component on the watch app's deep link receiver. An id of "563426235"
            // gives a URI ending in "transactionid=563426235". If the activity is not found, the
            // exception is only printed.
            Intent i = new Intent(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_INFO)
                    .setClassName("com.samsung.android.samsungpay.gear", "com.samsung.android.samsungpay.gear.common.push.DeeplinkReceiverActivity")
                    .setData(Uri.parse("gearsamsungpay://launch?action=selectcard&type=detail&transactionid=" + mTransactionId));
            context.startActivity(i);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    void startSamsungPayMain(Context context) {
        if (mCheckingProgressThread != null) {
            mCheckingProgressThread.interrupt();
        }

        // When the launch helper reports failure, the install flow runs instead.
        if (!ApkUtils.startSamsungPay(context)) {
            installSamsungPay(context);
        }
    }

    void startSamsungPayToAddCard(Context context) {
        if (mCheckingProgressThread != null) {
            mCheckingProgressThread.interrupt();
        }
        // The intent's action ends up as ACTION_VIEW on the registercard URI, so any activity
        // handling that URI can open it.
        Intent i = new Intent("com.samsung.android.samsungpay.gear").setAction(Intent.ACTION_VIEW).setData(Uri.parse("gearsamsungpay://launch?action=registercard"));
        context.startActivity(i);
    }

    void installSamsungPay(Context context) {
        Log.d(TAG, "installSamsungPay");
        // Without a data network only an informational dialog is shown; its OK button just
        // dismisses it.
        if (!SharedCommonUtils.isDataNetworkAvailable(context)) {
            final CommonDialog commonDialog = new CommonDialog(context,
                    1, 0, 1);
            commonDialog.createDialog();
            commonDialog.setTitle(context.getString(R.string.no_network_connection));
            commonDialog.setCancelable(true);
            commonDialog.setMessage(context.getString(R.string.no_network_connection_msg));

            commonDialog.setOkBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commonDialog.dismiss();
                }
            });
        } else {
            // A download already in progress only shows a toast, so a second install request is
            // not started.
            if (DownloadAndInstallServiceHelper.isUpdating(context)) {
                GearPayUpdateUtils.showToast(context, GearPayStringProvider.getInstallingToastString(context));
            } else {
                // Otherwise the plugin service is asked to run its enable check with
                // needDownload=true.
                Intent i = new Intent(context.getApplicationContext(), GearPayPluginService.class);
                i.setAction("ACTION_SAMSUNGPAY_ENABLE_CHECK");
                i.putExtra("needDownload", true);
                i.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                GearPayPluginService.startService(context.getApplicationContext(), i);
            }
        }
    }
}
