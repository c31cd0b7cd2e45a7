/*
 * Shows the watch connection screen: a status line and icon, a connect or try-again button that
 * swaps to a progress spinner, and a swipeable row of cards for active modes (do not disturb,
 * theater, goodnight, power saving). A presenter set through setPresenter drives it. The lifecycle
 * methods call prepare, start, cleanup and destroy on it, and the presenter calls back into the
 * show and set methods to update the UI. Several paths cast the presenter to ConnectionPresenter,
 * and onStart, onResume, onStop and onDestroyView use it without a null check, so it must be set
 * before the fragment starts. The card list is rebuilt from the backend's advanced features on
 * each connected update, and pages are removed one at a time when a card reports its mode turned
 * off.
 */
package com.samsung.android.gearoplugin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.connectivity.DiagnosisFragment;
import com.samsung.android.gearoplugin.activity.inlinecue.setting.InlineCueUtils;
import com.samsung.android.gearoplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.gearoplugin.activity.pm.peppermint.fragment.CustomIndicator;
import com.samsung.android.gearoplugin.activity.setting.HMAboutDeviceActivity;
import com.samsung.android.gearoplugin.cards.home.additionalInfo.AdditionalInfoAdapter;
import com.samsung.android.gearoplugin.cards.home.additionalInfo.AdditionalInfoFragment;
import com.samsung.android.gearoplugin.cards.home.additionalInfo.DNDInfoFragment;
import com.samsung.android.gearoplugin.cards.home.additionalInfo.GoodnightModeInfoFragment;
import com.samsung.android.gearoplugin.cards.home.additionalInfo.PowerSavingInfoFragment;
import com.samsung.android.gearoplugin.cards.home.additionalInfo.TheaterModeInfoFragment;
import com.samsung.android.gearoplugin.cards.home.additionalInfo.WrappingViewPager;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.commonui.UIUtils;
import com.samsung.android.gearoplugin.maininfo.MainInfoActivity;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.uhm.framework.ui.base.RetainBaseFragment;

import java.util.ArrayList;

public class HMConnectionStatusTab extends RetainBaseFragment implements CommonConnectionStatus.View, ViewPager.OnPageChangeListener {
    private static final String TAG = "GearOPlugin::" + HMConnectionStatusTab.class.getSimpleName();
    /**
     * Scroll direction values, written by onPageScrolled and read by onPageSelected to choose
     * which analytics event is logged for a page change.
     */
    private static final int ADDITIONAL_INFO_SCROLL_PREVIOUS = 0;
    private static final int ADDITIONAL_INFO_SCROLL_NEXT = 1;

    // UI elements
    private TextView deviceStatusText, connectButtonText;
    private RelativeLayout connectLayout, dividerView;
    private ProgressBar connectButtonProgressBar;
    private CommonDialog resetDialog = null;
    private ImageView deviceStatusIcon;
    /**
     * True while the two-second battery-area debounce window is open; mClickHandler clears it.
     */
    private boolean clickFlag;
    private WrappingViewPager viewPager;
    private AdditionalInfoAdapter additionalInfoAdapter;
    private LinearLayout indicatorFrame;
    private CustomIndicator customIndicator;
    private DNDInfoFragment dndInfoFragment;
    private GoodnightModeInfoFragment gnInfoFragment;
    private TheaterModeInfoFragment theaterModeInfoFragment;
    private PowerSavingInfoFragment upsInfoFragment;
    /**
     * One callback shared by every mode card. It is created at the end of initView, and each
     * rebuild or page selection hands it to the cards again.
     */
    private AdditionalInfoFragment.FragmentCallback fragmentCallback;
    /**
     * Last value of position plus offset seen by onPageScrolled; each new value is compared with
     * it to find the swipe direction.
     */
    private double mSumPositionAndPositionOffset;
    private int mScrollDirection;

    /**
     * Index of the selected card, set only by onPageSelected. The card callback removes the list
     * entry at this index, so it starts at 0 until a page is selected.
     */
    private int pagerCurrentPosition;
    /**
     * Bound to the main looper, so the delayed reset of clickFlag runs on the UI thread.
     */
    private Handler mClickHandler = new Handler(Looper.getMainLooper());
    private CommonConnectionStatus.Presenter mPresenter;
    /**
     * Text last shown for the disconnected state, either the plain message or the couldn't-connect
     * text with help. showConnectedStatus compares the status line against it to decide whether to
     * replace it. It starts empty.
     */
    private String disconnectedText = "";

    /**
     * Created lazily by createAdditionalInfoFragmentList, so getModesValues returns null until the
     * first rebuild.
     */
    private ModesValues modesValues;

    /**
     * The same list instance is handed to the adapter in initView. Clearing or removing entries
     * here changes what the adapter holds, and notifyDataSetChanged must follow.
     */
    private ArrayList<AdditionalInfoFragment> additionalInfoFragments = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView");
        // Opts in to options menu callbacks; showConnectedStatus invalidates the activity menu so
        // it is rebuilt after connecting.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_connection_status, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.i(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // All view fields are looked up here, so presenter callbacks that touch views must not
        // arrive before this point.
        initView(view);
    }

    @Override
    public void onDestroyView() {
        Log.i(TAG, "onDestroyView");
        super.onDestroyView();
        // The presenter is released with the view rather than in onDestroy, which only calls
        // super.
        mPresenter.destroy();
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onStart() {
        Log.i(TAG, "onStart");
        super.onStart();
        // prepare runs on each start and is paired with cleanup in onStop.
        mPresenter.prepare();
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume");
        super.onResume();
        // The cards stay hidden on every resume until a connected update makes them visible again
        // through updateModesToDisplay.
        viewPager.setVisibility(View.GONE);
        // If the backend is not yet available, start is deferred through a queued connection
        // callback. That callback checks again that the fragment is attached, has a context and
        // has a presenter, because it may run after the fragment has gone.
        if(HostManagerInterface.getInstance().IsAvailable()) {
            Log.i(TAG, "onResume: calling start");
            mPresenter.start();
        } else {
            HostManagerInterface.getInstance().addConnCallbackToQ(() -> {
                if (isAdded() && getContext() != null && mPresenter != null) {
                    Log.i(TAG, "onResume: not calling start now. will be called automatically when backend is available!");
                    mPresenter.start();
                } else {
                    Log.i(TAG, "onResume: not calling start. view not available!");
                }
            }, 0);
        }
    }

    @Override
    public void onStop() {
        Log.i(TAG, "onStop");
        super.onStop();
        mPresenter.cleanup();
    }

    @Override
    public Context getViewContext() {
        return super.getContext();
    }

    @Override
    public Window getViewWindow() {
        Window window = null;
        // Returns null when the fragment is not attached to an activity.
        if (getActivity() != null) {
            window = getActivity().getWindow();
        }
        return window;
    }

    @Override
    public void showConnectedStatus() {
        Log.i(TAG, "showConnectedStatus");

        Activity activity = getActivity();
        // The menu and app-rating calls below need an activity, so a detached fragment does
        // nothing.
        if (activity == null) {
            Log.i(TAG, "showConnectedStatus(): getActivity() found null!");
            return;
        }
        enableDeviceStatusLinkMode(false);
        setConnectLayoutVisibility(View.GONE, false);

        String currentDeviceStatusText = deviceStatusText.getText().toString();
        // Only the disconnected or connecting message is replaced with the battery text; any other
        // current text, such as a battery string already set by setBatteryData, is left for the
        // presenter's battery request to overwrite.
        if(currentDeviceStatusText.equals(disconnectedText) ||
                                    currentDeviceStatusText.equals(getResources().getString(R.string.connecting_popup_message))){
            deviceStatusText.setText(getResources().getString(R.string.tv_battery_text));
        }
        mPresenter.getBatteryUsageData();
        updateModesToDisplay();

        // The options menu is rebuilt for the connected state, then the app-rating helpers run
        // their date-based cleanup and possible popup.
        activity.invalidateOptionsMenu();
        AppRatingSettings.deleteAppRatingCountIfOver30Days(activity);
        AppRatingSettings.showDialogPopup(activity, AppRatingSettings.getLastImpactValue(activity));
    }

    @Override
    public void showDisconnectedStatus() {
        Log.i(TAG, "showDisconnectedStatus");
        // There are three outcomes. While connecting, the spinner is shown with the connecting
        // message. When not connecting and no failure is flagged, the plain disconnected text and
        // a connect button are shown. After a failure, the help text is shown with a clickable
        // link and a try-again button.
        if(((ConnectionPresenter)mPresenter).isConnecting()){
            enableDeviceStatusLinkMode(false);
            setConnectLayoutVisibility(View.VISIBLE, false);
            deviceStatusText.setText(getResources().getString(R.string.connecting_popup_message));
        }else{
            setConnectLayoutVisibility(View.VISIBLE, true);
            if(!((ConnectionPresenter)mPresenter).getConnectionFailed()) {
                // Stored so that showConnectedStatus can recognise this text later and replace it.
                disconnectedText = getResources().getString(R.string.information_disconnected);
                deviceStatusText.setText(disconnectedText);
                connectButtonText.setText(getResources().getString(R.string.popupmenu_connect));
                enableDeviceStatusLinkMode(false);
            }else{
                // Link mode is switched on before the spanned text is set, so the help link can
                // receive taps.
                enableDeviceStatusLinkMode(true);
                setHelpTextInDeviceStatus();
                connectButtonText.setText(getResources().getString(R.string.restore_try_again));
            }
        }
        // additional info related UI updation
        dividerView.setVisibility(View.INVISIBLE);
        viewPager.setVisibility(View.GONE);
        indicatorFrame.setVisibility(View.GONE);
    }

    @Override
    public void setBatteryData(String display) {
        Log.i(TAG, "setBatteryData: display: " + display);
        deviceStatusText.setText(display);
    }

    @Override
    public void setDeviceStatusIcon(Bitmap path) {
        Log.i(TAG, "setDeviceStatusIcon: ");
        deviceStatusIcon.setImageBitmap(path);
    }

    @Override
    public void showFullSyncStatus() {
        Log.i(TAG, "showFullSyncStatus");
        String fullSyncText = getResources().getString(R.string.finishing_software_update);
        // The two messages are joined as two lines.
        fullSyncText += "\n";
        fullSyncText += getResources().getString(R.string.please_wait_until_done);
        ((ConnectionPresenter)mPresenter).setConnectionFailed();
        deviceStatusText.setText(fullSyncText);
        // The connect layout is hidden while the update finishes, so the user cannot start a
        // connection.
        setConnectLayoutVisibility(View.GONE, false);
    }

    @Override
    public void setPresenter(CommonConnectionStatus.Presenter presenter) {
        // A null presenter is ignored, and any earlier presenter is kept.
        if (presenter == null) {
            Log.e(TAG, "presenter is null");
            return;
        }
        this.mPresenter = presenter;
    }

    @Override
    public void showGearResetPopup() {
        // The popup is only prepared when MainInfoActivity is the top activity; otherwise the
        // attempt is logged and dropped.
        if(!HostManagerUtils.isTopActivity(getContext(), MainInfoActivity.class.getName())) {
            HostManagerInterface.getInstance().HMlogging(TAG,"showGearResetPopup() " +
                    "HMRootActivity is not a top, can't show popup");
            return;
        }
        HostManagerInterface.getInstance().HMlogging(TAG,"showGearResetPopup() starts...");
        // While resetDialog is non-null, repeated calls do nothing. Both buttons clear the
        // reference, so the next call builds a fresh dialog.
        if(resetDialog == null) {
            resetDialog = new CommonDialog(getContext(), 1,
                    0, 3);
            resetDialog.createDialog();
            resetDialog.setCancelable(false);
            resetDialog.setTitle(getString(R.string.bnr_reset_initialization));
            resetDialog.setMessage(getString(R.string.bnr_reset_your_watch));
            // OK asks the presenter to reset the watch, and cancel asks it to cancel the reset.
            // Each then closes the dialog.
            resetDialog.setOkBtnListener(v -> {
                mPresenter.resetGear();
                resetDialog.dismiss();
                resetDialog = null;
            });
            resetDialog.setCancelBtnListener(v -> {
                mPresenter.cancelResetGear();
                resetDialog.cancel();
                resetDialog = null;
            });
        }
    }

    @Override
    public void showFirstConnectionPopup() {
        HostManagerInterface.getInstance().HMlogging(TAG,"showFirstConnectionPopup() starts");
        // The setup wizard is launched for the current device id, the presenter is told to connect
        // after the reset, and an inline cue flag is set to false.
        HostManagerUtils.startSetupwizardWithAddress(getContext(),
                HostManagerUtils.getCurrentDeviceID(getContext()));
        mPresenter.connectAfterGearReset();
        InlineCueUtils.setFlag(getActivity(), false, 3);
    }

    @Override
    public void showFotaProgressDialog() {
        // A new local dialog is built on each call; its only button dismisses it.
        CommonDialog mFotaDialogPopup = new CommonDialog(getContext(), 1,
                0, 1);
        mFotaDialogPopup.createDialog();
        mFotaDialogPopup.setTitle(getString(R.string.tips_title_fota_update));
        mFotaDialogPopup.setCancelable(false);
        mFotaDialogPopup.setTextToOkBtn(getString(R.string.bnr_ok));
        mFotaDialogPopup.setMessage(getString(R.string.fota_update_popup_message));
        mFotaDialogPopup.setOkBtnListener(v -> {
            mFotaDialogPopup.dismiss();
        });
    }

    @Override
    public void restartActivity(String deviceId) {
        // Relaunches MainInfoActivity for the given device id in a new task. The launch goes
        // through this class's startActivity, so a failure is only logged.
        final Intent infoIntent = new Intent(getActivity(), MainInfoActivity.class);
        infoIntent.putExtra("deviceid", deviceId);
        infoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(infoIntent);
    }

    @Override
    public void startActivity(Intent intent) {
        try {
            // Any exception from the launch is caught and logged with the intent, so a missing
            // target does not crash the screen.
            super.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "Unable to start Activity using Intent : " + intent);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (getActivity() != null) {
            // Started from the host activity, so the result goes to the activity's
            // onActivityResult. Nothing happens when the fragment is detached.
            getActivity().startActivityForResult(intent, requestCode);
        }
    }

    public boolean isFullSyncProgressbarVisible() {
        // Checks only the spinner's own visibility. setConnectLayoutVisibility leaves the children
        // alone when hiding the layout, so this can return true while the connect layout is gone.
        return connectButtonProgressBar.getVisibility() == View.VISIBLE;
    }

    public CommonConnectionStatus.Presenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Position plus offset gives a continuous scroll coordinate. Dragging from page 1 toward
        // page 2 gives 1 + 0.3 = 1.3, which is greater than 1.0, so the direction is NEXT.
        // Dragging back gives 0 + 0.7 = 0.7, so it is PREVIOUS. Equal values also count as
        // PREVIOUS.
        double sumPositionAndPositionOffset = position + positionOffset;
        if (sumPositionAndPositionOffset > mSumPositionAndPositionOffset) {
            mScrollDirection = ADDITIONAL_INFO_SCROLL_NEXT;
        } else {
            mScrollDirection = ADDITIONAL_INFO_SCROLL_PREVIOUS;
        }
        mSumPositionAndPositionOffset = sumPositionAndPositionOffset;
    }

    @Override
    public void onPageSelected(int position) {
        Log.i(TAG, "onPageSelected: page pos: " + position);
        pagerCurrentPosition = position;
        // The shared callback is re-attached to the selected card, whose index the callback later
        // removes.
        additionalInfoFragments.get(position).setFragmentCallback(fragmentCallback);
        // The direction left by the latest onPageScrolled picks the analytics event; programmatic
        // moves from the card callback are logged this way too.
        if (mScrollDirection == ADDITIONAL_INFO_SCROLL_NEXT) {
            Log.v(TAG, "Additional info scroll to next");
            SALogUtil.insertSALog("102", 1901L, "AdditionalInfo_Next");
        } else {
            Log.v(TAG, "Additional info scroll to previous");
            SALogUtil.insertSALog("102", 1900L, "AdditionalInfo_Previous");
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Holds the three mode flags. createAdditionalInfoFragmentList writes them on each rebuild,
     * and updateModesValues clears one when its card reports the mode turned off. Power saving is
     * not tracked here.
     */
    public static class ModesValues {
        private boolean dndMode;
        private boolean gnMode;
        private boolean theaterMode;

        public boolean isDndMode() {
            return dndMode;
        }
        public void setDndMode(boolean dndMode) {
            this.dndMode = dndMode;
        }

        public boolean isGnMode() {
            return gnMode;
        }
        public void setGnMode(boolean gnMode) {
            this.gnMode = gnMode;
        }

        public boolean isTheaterMode() {
            return theaterMode;
        }
        public void setTheaterMode(boolean theaterMode) {
            this.theaterMode = theaterMode;
        }
    }

    public ModesValues getModesValues() {
        return modesValues;
    }

    /**
     * The argument is only logged; any change triggers a full rebuild of the cards.
     */
    public void settingValueChanged(String modeChanged) {
        Log.i(TAG, "settingValueChanged: modeChanged: " + modeChanged);
        updateModesToDisplay();
    }

    public void startConnection(int connectType) {
        // A connect type of 0 leaves the connect layout as it is; any other value hides it. The
        // layout's own click passes 2.
        if (connectType != 0) {
            setConnectLayoutVisibility(View.GONE, false);
        }
        deviceStatusText.setText(getResources().getString(R.string.connecting_popup_message));
        ((ConnectionPresenter)mPresenter).setConnectionFailed();

        mPresenter.connect(connectType);
    }


    /**
     * Hides the connect layout, then after timeout milliseconds falls back to the disconnected UI
     * if the fragment is still added and the presenter reports no connection. The delay runs on
     * the calling thread's looper.
     */
    public void startConnectionUI(int timeout){
        Log.i(TAG, "startConnectionUI()::timeout = " + timeout);
        setConnectLayoutVisibility(View.GONE, false);
        new Handler().postDelayed(() -> {
            if(isAdded() && !((ConnectionPresenter)mPresenter).isConnected())
                showDisconnectedStatus();
        }, timeout);
    }

    private void initView(View view) {
        clickFlag = false;
        RelativeLayout batteryInfoLayout =  view.findViewById(R.id.battery_info);
        // Taps on the battery area open the about-device screen, subject to the two-second
        // debounce.
        batteryInfoLayout.setOnClickListener(setOnClickListenerForBatteryInfoLayout());

        deviceStatusIcon = view.findViewById(R.id.device_status_icon);
        deviceStatusText = view.findViewById(R.id.device_status_text);

        connectButtonText = view.findViewById(R.id.button_connect);
        connectButtonProgressBar = view.findViewById(R.id.connect_progressbar);

        // Tints the spinner's indeterminate drawable with the white text colour so it matches the
        // button text.
        UIUtils.setColorFilter(getResources().getColor(R.color.normal_text_color_white),connectButtonProgressBar.getIndeterminateDrawable());
        connectLayout = view.findViewById(R.id.connect_layout);
        connectLayout.setOnClickListener(v -> {
            // sa logs
            if(connectButtonText.getText().equals(getResources().getString(R.string.popupmenu_connect))){
                SALogUtil.insertSALog("102", 1906L, "Disconnected_Connect");
            }else if(connectButtonText.getText().equals(getResources().getString(R.string.restore_try_again))){
                SALogUtil.insertSALog("102", 1907L, "Disconnected_TryAgain");
            }
            startConnection(2);
        });

        // additional info related views
        dividerView = view.findViewById(R.id.additional_info_divider);
        viewPager = view.findViewById(R.id.additional_info_pager);
        // The adapter is given the same list instance that later rebuilds fill.
        additionalInfoAdapter = new AdditionalInfoAdapter(getChildFragmentManager(), additionalInfoFragments);
        // viewpager related initializations
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(additionalInfoAdapter);

        indicatorFrame = view.findViewById(R.id.indicator_frame);
        // Must come after the pager and indicator frame are found, because the indicator is bound
        // to both.
        initIndicator();

        // Created last, because the callback uses the pager, divider, indicator and adapter found
        // above.
        fragmentCallback = createFragmentCallback();
    }


    // a click is consumed when it follows a previous one within two seconds
    private boolean batteryInfoClickConsumed() {
        if (clickFlag) {
            return true;
        }

        // For example, a tap at 0 s opens the screen, a tap at 1.5 s is ignored, and a tap at 2.1
        // s opens it again. An ignored tap does not extend the window.
        clickFlag = true;
        if (mClickHandler == null) {
            // Without a handler the flag is never cleared, so this tap and every later one count
            // as consumed.
            return true;
        }

        mClickHandler.postDelayed(() -> clickFlag = false, 2000);

        return false;
    }

    private View.OnClickListener setOnClickListenerForBatteryInfoLayout() {
        return v -> {
            if (batteryInfoClickConsumed()) {
                Log.i(TAG, "setOnClickListenerForBatteryInfoLayout: onClick: consumed!");
                return;
            }
            Navigator.startSecondLvlFragment(getContext(), HMAboutDeviceActivity.class);
        };
    }

    private void setConnectLayoutVisibility(int visibility, boolean showReconnectIcon) {
        // When hiding, only the layout changes. When showing, showReconnectIcon picks exactly one
        // of the button text or the spinner.
        connectLayout.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            if (showReconnectIcon) {
                connectButtonText.setVisibility(View.VISIBLE);
                connectButtonProgressBar.setVisibility(View.GONE);
            } else {
                connectButtonText.setVisibility(View.GONE);
                connectButtonProgressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setHelpTextInDeviceStatus(){
        // The result is stored in disconnectedText, so showConnectedStatus can recognise the
        // two-line help message.
        disconnectedText = getString(R.string.device_status_couldnt_connect);
        String helpText = getString(R.string.device_status_help);
        disconnectedText = disconnectedText + "\n" + helpText;
        SpannableStringBuilder spanHelpText = new SpannableStringBuilder(disconnectedText);
        // The span covers only the help line, located with indexOf. For example, if the first line
        // is "A" and the help line is "B", the text is "A\nB" and the span runs from 2 to 3.
        spanHelpText.setSpan(new ClickableSpan() {
                                         @Override
                                         public void onClick(View widget) {
                                             Log.i(TAG, "setHelpTextInDeviceStatus: onClick");

                                             // A tap logs the help event and opens the diagnosis
                                             // screen.
                                             SALogUtil.insertSALog("102", 1908L, "Disconnected_Help");
                                             Navigator.startSecondLvlFragment(getContext(), DiagnosisFragment.class);
                                         }

                                         @Override
                                         public void updateDrawState(TextPaint ds) {
                                             // The link is drawn in the link colour, underlined
                                             // and bold.
                                             ds.setColor(getResources().getColor(R.color.eula_link_color));
                                             ds.setUnderlineText(true);
                                             ds.setTypeface(Typeface.create("sec-roboto-medium", Typeface.BOLD));
                                         }
                                     },
                        disconnectedText.indexOf(helpText), disconnectedText.indexOf(helpText) + helpText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        deviceStatusText.setText(spanHelpText);
    }

    private void enableDeviceStatusLinkMode(boolean enable){
        // make device status actionable
        deviceStatusText.setFocusable(enable);
        deviceStatusText.setClickable(enable);
        if (enable) {
            // keep the parent from intercepting touches on the link
            deviceStatusText.setOnTouchListener((v, event) -> {
                deviceStatusText.getParent().requestDisallowInterceptTouchEvent(true);
                // Returning false lets the TextView go on handling the touch through its movement
                // method.
                return false;
            });
        }else{
            deviceStatusText.setOnTouchListener(null);
        }
        deviceStatusText.setLinksClickable(enable);
        if (enable) {
            // LinkMovementMethod is what delivers taps to the ClickableSpan; without it the help
            // link would not respond.
            deviceStatusText.setMovementMethod(LinkMovementMethod.getInstance());
        }else{
            // The movement method is cleared so the plain status text no longer handles link taps.
            deviceStatusText.setMovementMethod(null);
        }
    }

    private void updateModesToDisplay() {
        Log.i(TAG, "updateModesToDisplay: ");
        // The list is rebuilt first; an empty result hides the divider, pager and indicator.
        createAdditionalInfoFragmentList();
        if (additionalInfoFragments.isEmpty()) {
            dividerView.setVisibility(View.INVISIBLE);
            viewPager.setVisibility(View.GONE);
            indicatorFrame.setVisibility(View.GONE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
            additionalInfoAdapter.updateFragments(additionalInfoFragments);
            viewPager.setVisibility(View.VISIBLE);
            additionalInfoAdapter.notifyDataSetChanged();
            // The indicator starts from the pager's current item, and updateIndicator keeps it
            // hidden for a single card.
            updateIndicator(viewPager.getCurrentItem());
        }
    }

    private void createAdditionalInfoFragmentList() {
        // Cleared first so that only the current modes remain. If advancedFeatures is null, the
        // list stays empty and modesValues keeps its earlier flags.
        additionalInfoFragments.clear();
        if (modesValues == null) {
            modesValues = new ModesValues();
        }
        AdvancedFeatures advancedFeatures = HostManagerInterface.getInstance().getAdvancedFeatures();
        if (advancedFeatures == null) {
            Log.i(TAG, "createAdditionalInfoFragmentList: advancedFeatures null!");
            return;
        }
        boolean dndFlag = ((ConnectionPresenter) mPresenter).getmDeviceStatusHelperOld().isDNDEnabled(advancedFeatures),
                theaterModeEnabled,
                gnModeEnabled;
        String theaterModeEndTime;
        // parseBoolean is true only for "true" in any letter case; null or other text gives false.
        // Theater mode needs both the flag and a non-empty end time, so "true" with an empty end
        // time shows no card.
        boolean theaterModeFlag = Boolean.parseBoolean(advancedFeatures.getIsTheaterMode());
        theaterModeEndTime = advancedFeatures.getTheaterModeEndTime();
        theaterModeEnabled = theaterModeFlag &&
                !TextUtils.isEmpty(theaterModeEndTime);

        gnModeEnabled = Boolean.parseBoolean(advancedFeatures.getIsGoodNightMode());

        // Pages are added in a fixed order: do not disturb, theater, goodnight, power saving.
        // Fragment instances are kept across rebuilds and given the callback again each time.
        if (dndFlag) {
            if (dndInfoFragment == null) {
                dndInfoFragment = new DNDInfoFragment();
            }
            dndInfoFragment.setFragmentCallback(fragmentCallback);
            additionalInfoFragments.add(dndInfoFragment);
        }
        modesValues.setDndMode(dndFlag);

        if (theaterModeEnabled) {
            if (theaterModeInfoFragment == null) {
                theaterModeInfoFragment = new TheaterModeInfoFragment();
            }
            theaterModeInfoFragment.setFragmentCallback(fragmentCallback);
            additionalInfoFragments.add(theaterModeInfoFragment);
        }
        modesValues.setTheaterMode(theaterModeEnabled);

        if (gnModeEnabled) {
            if (gnInfoFragment == null) {
                gnInfoFragment = new GoodnightModeInfoFragment();
            }
            gnInfoFragment.setFragmentCallback(fragmentCallback);
            additionalInfoFragments.add(gnInfoFragment);
        }
        modesValues.setGnMode(gnModeEnabled);

        // The power saving state comes from the presenter rather than advancedFeatures and is not
        // stored in modesValues.
        if (mPresenter.getUPSMode()) {
            if (upsInfoFragment == null) {
                upsInfoFragment = new PowerSavingInfoFragment();
            }
            upsInfoFragment.setFragmentCallback(fragmentCallback);
            additionalInfoFragments.add(upsInfoFragment);
        }
        Log.i(TAG, "createAdditionalInfoFragmentList: dnd: " + modesValues.isDndMode() + ", gn: " + modesValues.isGnMode() + ", theater: " + modesValues.isTheaterMode());
    }

    private void updateModesValues(String mode) {
        // Only these three keys clear a flag; any other key, including one for power saving, is
        // ignored.
        switch (mode) {
            case "dnd_mode":
                modesValues.setDndMode(false);
                break;
            case "gn_mode":
                modesValues.setGnMode(false);
                break;
            case "theater_mode":
                modesValues.setTheaterMode(false);
                break;
        }
    }

    private void initIndicator() {
        // The indicator is built only when the pager exists, using a white circle drawable and
        // dimension resources for size and spacing.
        if (viewPager != null) {
            customIndicator = new CustomIndicator(getContext(), indicatorFrame,
                    viewPager, R.drawable.indicator_circle_white);
            customIndicator.setSize(R.dimen.ppmt_card_indicator_size);
            customIndicator.setSpacingRes(R.dimen.ppmt_card_indicator_space);
        }
    }

    private void updateIndicator(int position) {
        // The indicator needs at least two pages; with zero or one page the frame is hidden.
        if (viewPager != null && additionalInfoFragments.size() > 1) {
            customIndicator.setPageCount(additionalInfoFragments.size());
            customIndicator.setInitialPage(position);
            customIndicator.show();
            indicatorFrame.setVisibility(View.VISIBLE);
        } else {
            indicatorFrame.setVisibility(View.GONE);
        }
    }

    private AdditionalInfoFragment.FragmentCallback createFragmentCallback() {
        // Runs when a card reports its mode turned off. It removes the currently selected page by
        // index, not by looking up the mode, then either hides the card area or refreshes the
        // adapter and moves the pager.
        return modeChanged -> {
            Log.i(TAG, "modeTurnedOff: mode: " + modeChanged);
            int prevPagerPosition = pagerCurrentPosition;
            updateModesValues(modeChanged);
            additionalInfoFragments.remove(pagerCurrentPosition);
            if (additionalInfoFragments.isEmpty()) {
                dividerView.setVisibility(View.INVISIBLE);
                viewPager.setVisibility(View.GONE);
                indicatorFrame.setVisibility(View.GONE);
            } else {
                additionalInfoAdapter.updateFragments(additionalInfoFragments);
                additionalInfoAdapter.notifyDataSetChanged();
                int position = 0;
                int pageCount = additionalInfoFragments.size();
                if (pageCount > 1) {
                    // Keeps the old index when it still exists, otherwise wraps to the first page.
                    // Removing index 2 of 3 leaves 2 pages, and 2 % 2 = 0 moves to the first.
                    // Removing index 1 of 3 gives 1 % 2 = 1, which is now the former third card.
                    // With one page left, position stays 0 and the pager is not moved.
                    position = prevPagerPosition % pageCount;
                    viewPager.setCurrentItem(position, true);
                }
                updateIndicator(position);
            }
        };
    }

}
