/*
 * Runs the settings screen for sending SOS messages. The screen has a paged tutorial with a dot
 * indicator, a main on/off switch, and rows for the send countdown and for making an SOS call to a
 * chosen contact. State flows one way from the view model's LiveData into the bound views, while
 * clicks flow back through setSOSData and the view model setters. Turning SOS on passes through
 * gates in order: a ChinaDeltaCommonDialogFragment on China models, then a region-specific terms
 * dialog, then a check that at least one recipient exists, which can send the user to the contact
 * screen and resume in onResume. Two Handlers take watch-originated requests, answer the watch
 * through HMSettingSosRepository and apply the values locally, while mContext,
 * makeSOSCallToStatus, mSwitchOnFlag and isSendhelpMessageWhenContactEmpty carry state across
 * dialogs and lifecycle callbacks.
 */
package com.samsung.android.gearoplugin.activity.setting.sos;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.gearoplugin.activity.pm.peppermint.fragment.CustomIndicator;
import com.samsung.android.gearoplugin.activity.setting.sos.repository.HMSettingSosRepository;
import com.samsung.android.gearoplugin.activity.setting.sos.viewmodel.HMSettingSendSOSesViewModel;
import com.samsung.android.gearoplugin.activity.setupwizard.util.SetupWizardUtils;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.cards.CardUtils;
import com.samsung.android.gearoplugin.commonui.ChinaDeltaCommonDialogFragment;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.commonui.CustomDialog;
import com.samsung.android.gearoplugin.databinding.ActivitySettingSendSosesBinding;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.utils.SOSUtil;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

/**
 * Serves as the click handler for the data-bound layout as well as for the main switch container,
 * so onClick dispatches on the view id for both kinds of source.
 */
public class HMSettingSendSOSesFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Page count shared with setIndicator. It starts at 4, but onCreateView replaces it with the
     * adapter count, 2 or 3. Because it is static, the last assigned value persists across
     * fragment instances.
     */
    private static int NUM_OF_PAGES = 4;
    private static final int GLYMPSE_WITH_HFP = 3;
    private static final int GLYMPSE_WITHOUT_HFP = 2;
    private HostManagerInterface mHostManagerInterface = null;
    private CustomIndicator mCustomIndicator;
    private boolean mIsGearHFPSupported;
    /**
     * Starts true, and onCreate then reassigns it from the wearable feature check and may clear it
     * afterwards.
     */
    private boolean mIsGlympseSupported = true;
    /**
     * Read from the launching intent and consumed once in onStart, which clears it so a later stop
     * and start does not repeat the watch-initiated enable.
     */
    private boolean mIsInitSOSFromWatch = false;
    private HMSettingSendSOSesViewModel mSettingSosViewModel;
    private static String TAG = "HMSettingSendSOSesFragment";
    private CommonDialog mContactDialog;
    private CustomDialog mEmergencyContactDialog = null;
    private String mDeviceId;
    /**
     * Activity cached in onCreateView. setSOSData refills it from getActivity when it is still
     * null before logging or writing preferences.
     */
    private Activity mContext = null;
    /**
     * Set when the user leaves for the contact screen from the add-a-recipient dialog. onResume
     * reads it to finish turning SOS on once a contact exists, then clears it.
     */
    private boolean isSendhelpMessageWhenContactEmpty = false;
    /**
     * Marks an enable attempt that a dialog interrupted. On the next onResume that finds contacts,
     * it triggers one app-rating count and one G010 on log, then is cleared.
     */
    private boolean mSwitchOnFlag;
    private ActivitySettingSendSosesBinding binding;
    private PagerAdapter mPagerAdapter = null;
    /**
     * Mirror of the pref_make_sos_calls_to preference: 0 means no call target has been chosen, and
     * 1 means one is stored. It is reloaded in onResume and set to 1 when a contact is picked.
     */
    private int makeSOSCallToStatus;
    /**
     * Static copy of the view model flag. It chooses the analytics screen id: 310 when fall
     * detection is supported and 300 otherwise.
     */
    private static boolean isSupportDetectFalls;

    /**
     * Reads the feature flags and the device id before any view exists, so onCreateView can size
     * the pager from mIsGearHFPSupported.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        mSettingSosViewModel = ViewModelProviders.of(this).get(HMSettingSendSOSesViewModel.class);
        // getExtras() must be non-null here, so the hosting activity has to be started with an
        // intent that carries extras. A missing INITIALIZE_SOS_FROM_WATCH key reads as false.
        mIsInitSOSFromWatch = getActivity().getIntent().getExtras().getBoolean("INITIALIZE_SOS_FROM_WATCH");
        mDeviceId = mSettingSosViewModel.getDeviceId();
        isSupportDetectFalls = mSettingSosViewModel.isSupportDetectFalls;
        mIsGlympseSupported = Utilities.isSupportFeatureWearableGlympse(mDeviceId, "support.glympse");
        mIsGearHFPSupported = mSettingSosViewModel.mIsGearHFPSupported;
        mHostManagerInterface = HostManagerInterface.getInstance();

        // The watch OS version stored under bnr_deviceinfo feeds the version check that follows.
        String gearOsVersion = mHostManagerInterface.getPreferenceWithFilename(mDeviceId, "bnr_deviceinfo", "ANDROID_VERSION");
        // Overrides the wearable feature check: when CardUtils.isGalileo holds and the version is
        // over 5.5, the flag is forced false whatever the wearable reported.
        if (CardUtils.isGalileo() && CardUtils.isOverTizen5point5(gearOsVersion)) {
            mIsGlympseSupported = false;
            Log.i(TAG, "Galieo 5.5 not support Glympse " + mIsGlympseSupported);
        }
        Log.i(TAG, "onCreate " +
                "mIsInitSOSFromWatch :" + mIsInitSOSFromWatch +
                " isSupportDetectFalls:" + isSupportDetectFalls +
                " mIsGlympseSupported" + mIsGearHFPSupported);
    }

    /**
     * Binds the layout to the view model, sizes the pager and indicator, and attaches the
     * observers that keep the switch and rows in step with the LiveData. It returns the binding
     * root.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        Log.i(TAG, "onCreateView");
        // attachToRoot is false because the fragment manager adds the returned root itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.activity_setting_send_soses, container, false);
        binding.setModel(mSettingSosViewModel);
        binding.setClickHandler(this);
        binding.setLifecycleOwner(getActivity());

        try {
            mPagerAdapter = new HMSettingSendSosAdapter(getActivity());
            binding.pager.setAdapter(mPagerAdapter);
        } catch (Exception e) {
            Log.e(TAG, "Exception e = " + e);
        }
        // The adapter decides the page count from HFP support: 3 pages with it and 2 without.
        // setIndicator must run after this assignment so the number of dots matches the number of
        // pages.
        NUM_OF_PAGES = mPagerAdapter.getCount();
        setIndicator();
        Log.i(TAG, "onCreateView  NUM_OF_PAGES: " + NUM_OF_PAGES);
        // Only logs the selected page. The indicator tracks the pager on its own, because
        // CustomIndicator receives the pager directly.
        binding.pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                Log.i(TAG, "selected_page : " + position);
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });
        // Starts on the first page, while setIndicator may have marked the last dot as selected in
        // right-to-left layouts.
        binding.pager.setCurrentItem(0);
        // The switch's container takes the clicks, so onClick sees R.id.main_switch_container and
        // reads sosBtn.isChecked() as the state the click is leaving.
        binding.sosBtn.getContainer().setOnClickListener(this);
        // The main switch state drives the two dependent rows. Off disables the countdown and call
        // rows without changing their checked state, so they keep it for the next time SOS turns
        // on.
        mSettingSosViewModel.mSosStatus.observe(getActivity(),
                (value) -> {
                    Log.i(TAG, "mSosStatus.observe " + value);
                    binding.sosBtn.setChecked(value);
                    if (value) {
                        binding.SettingDelayTimer.setEnabled(true);
                        binding.SettingSilentCall.setEnabled(true);
                    } else {
                        binding.SettingDelayTimer.setEnabled(false);
                        binding.SettingSilentCall.setEnabled(false);
                    }
                }
        );
        // The call and countdown rows only mirror their LiveData. Writes reach them through the
        // view model in the click handlers.
        mSettingSosViewModel.mMakeSosCallStatus.observe(getActivity(),
                (value) -> {
                    Log.i(TAG, "mMakeSosCallStatus.observe " + value);
                    binding.SettingSilentCall.setChecked(value);
                }
        );
        mSettingSosViewModel.mDelayTimeStatus.observe(getActivity(),
                (value) -> {
                    Log.i(TAG, "mDelayTimeStatus.observe " + value);
                    binding.SettingDelayTimer.setChecked(value);
                }
        );

        // Without HFP, the call row and its divider are removed, which matches the 2-page tutorial
        // that the adapter shows in that case.
        if (!mSettingSosViewModel.mIsGearHFPSupported) {
            binding.SettingSilentCall.setVisibility(View.GONE);
            binding.SettingSilentCallDivider.setVisibility(View.GONE);
        }

        mContext = getActivity();
        initActionBar(getString(R.string.setting_safety_list));
        // The up button is logged under the same analytics screen id as the rest of the screen.
        if (isSupportDetectFalls) {
            setUpButtonListener("310");
        } else {
            setUpButtonListener("300");
        }

        return binding.getRoot();
    }

    /**
     * Builds the dot indicator for NUM_OF_PAGES pages. In a right-to-left layout the selected dot
     * is the last index; for example, with 3 pages dot 2 is selected, otherwise dot 0.
     */
    private void setIndicator() {
        if (binding != null) {
            mCustomIndicator = new CustomIndicator(getContext(),
                    binding.indicatorLayout, binding.pager,
                    R.drawable.indicator_circle_blue);
            mCustomIndicator.setPageCount(NUM_OF_PAGES);
            mCustomIndicator.setSize(R.dimen.ppmt_card_indicator_size);
            mCustomIndicator.setSpacingRes(R.dimen.ppmt_card_indicator_space);
            mCustomIndicator.show();
            mCustomIndicator.setIndicatorAsSelected(
                    HostManagerUtils.isRTL(getActivity()) ? NUM_OF_PAGES - 1 : 0);
        }
    }

    /**
     * Registers the two watch handlers each time the fragment starts, and completes a
     * watch-initiated SOS setup once.
     */
    @Override
    public void onStart() {
        Log.i(TAG, "onStart()");
        super.onStart();
        HostManagerInterface.getInstance().setSOSRquestUpdatedListener(mSOSRquestUpdatedHandler);
        HostManagerInterface.getInstance().setFallDetectionUpdatedListener(mFallDetectionUpdatedHandler);

        if (mIsInitSOSFromWatch) {
            mIsInitSOSFromWatch = false;
            // With enable true, sendToWatch false and isClicked false, this goes through the
            // agreement and contact gates in setSOSData without forcing the terms dialog.
            setSOSData(true, false, false);
        }
    }

    /**
     * Requests fresh contacts and SOS status on every return to the screen. This is how the enable
     * flow picks up again after the contact screen.
     */
    @Override
    public void onResume() {
        Log.i(TAG, "onResume()");
        super.onResume();
        mSettingSosViewModel.requestEmergencyContact(getActivity());
        mSettingSosViewModel.requestSosStatus(getActivity());
        // Defaults to 0, meaning no call target, when the preference has never been stored.
        makeSOSCallToStatus = HostManagerUtils.getDBInt(mContext, "pref_make_sos_calls_to", 0);
        if(mSettingSosViewModel.sContactName.size() > 0) {
                Log.i(TAG, " sContactSize : " + mSettingSosViewModel.sContactName.size()
                +" makeSOSCallToStatus" + makeSOSCallToStatus
                        +"SosCallName "+mSettingSosViewModel.SosCallName);
                // Return from the contact screen: the user tried to enable SOS with no recipients
                // and one now exists, so SOS is enabled and, with HFP, the call-target picker
                // follows.
                if (isSendhelpMessageWhenContactEmpty) {
                    setSOSData(true, false,false);
                    isSendhelpMessageWhenContactEmpty=false;
                    if(mIsGearHFPSupported) {
                        showMakeSOSCallToDialog();
                    }
                }
            // The subtext shows the call contact only when a target is stored and its name is
            // known. Otherwise a single space with GONE visibility hides the subtext line.
            if (makeSOSCallToStatus == 1 && mSettingSosViewModel.SosCallName != null) {
                binding.SettingSilentCall.setSubText(mSettingSosViewModel.SosCallName);
                binding.SettingSilentCall.getSubTextView().setVisibility(View.VISIBLE);
            } else {
                binding.SettingSilentCall.setSubText(" ");
                binding.SettingSilentCall.getSubTextView().setVisibility(View.GONE);
            }
            // Finishes the deferred bookkeeping of an interrupted enable attempt, and only on a
            // resume where contacts exist.
            if (mSwitchOnFlag) {
                Log.i(TAG, "AppRatingSettings1");
                AppRatingSettings.addCount(mContext, 2, true);
                LoggerUtil.insertLog(mContext, "G010", null, "1000");
                mSwitchOnFlag = false;
            }
        }else{
            // With no recipients the feature cannot stay on. The call option is cleared, its
            // subtext is hidden, and SOS is set off locally with sendToWatch false.
            Log.i(TAG, "onResume() sizeContact = 0");
            mSettingSosViewModel.updateMakeSosCallStatus(mContext,false);
            binding.SettingSilentCall.setSubText(" ");
            binding.SettingSilentCall.getSubTextView().setVisibility(View.GONE);
            setSOSData(false, false,false);
        }

        // The recipient count is reported only on the screen without fall-detection support, under
        // preference detail id 3004.
        if (!isSupportDetectFalls) {
            Log.i(TAG+ "TEST", "  SA_LOG_EVENT_ID_SOS_RECIPIENT_STATUS  ");
            SALogUtil.registerPrefDetailSALog(mContext,
                    "3004",
                    Integer.toString(mSettingSosViewModel.sContactName.size()));
        }
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy()");
        // The handlers are unregistered from HostManagerInterface, unless another screen has
        // registered its own since, and the references dropped, so the fragment is no longer
        // reachable once destroyed. onStart registers them again.
        HostManagerInterface.getInstance().removeSOSRquestUpdatedListener(mSOSRquestUpdatedHandler);
        HostManagerInterface.getInstance().removeFallDetectionUpdatedListener(mFallDetectionUpdatedHandler);
        mSOSRquestUpdatedHandler = null;
        mFallDetectionUpdatedHandler = null;
        super.onDestroy();
    }

    /**
     * The bound rows pass their checked state as it was before this click. The helpers treat true
     * as the state being left, so true means turning the option off.
     */
    @Override
    public void onClick(View view) {
        Log.i(TAG, "onClick id" + view.getId());
        switch (view.getId()) {
            case R.id.SettingSilentCall:
                Log.i(TAG, "onClick SettingSilentCall");
                onClickMakeSosCalls(binding.SettingSilentCall.isChecked());
                break;
            case R.id.SettingDelayTimer:
                Log.i(TAG, "onClick SettingDelayTimer");
                onClickDelayTimerLayout(binding.SettingDelayTimer.isChecked());
                break;
            case R.id.main_switch_container:
                Log.i(TAG, "onClick sos_btn");
                // Turning the switch off is logged and applied at once with isClicked true.
                // Disabling needs no dialogs.
                if ( binding.sosBtn.isChecked()) {
                    Log.i(TAG, "onClick sos_btn disable");
                    if (isSupportDetectFalls) {
                        SALogUtil.insertSALog("310", 3049L,
                                "Send SOSes Switch",
                                "On-->Off");
                    } else {
                        SALogUtil.insertSALog("300", 3000L,
                                "Send SOSes Switch",
                                "On-->Off");
                    }
                    setSOSData(false, false, true);
                } else {
                    Log.i(TAG, "onClick sos_btn enable");
                    if (isSupportDetectFalls) {
                        SALogUtil.insertSALog("310", 3049L,
                                "Send SOSes Switch",
                                "Off-->On");
                    } else {
                        SALogUtil.insertSALog("300", 3000L,
                                "Send SOSes Switch",
                                "Off-->On");
                    }
                    // Enabling goes through checkChinaDelta, which may show a consent dialog
                    // before setSOSData runs.
                    checkChinaDelta();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Tutorial pages for the pager. The count is read from the outer fragment's
     * mIsGearHFPSupported each time getCount runs.
     */
    private class HMSettingSendSosAdapter extends PagerAdapter {
        private final LayoutInflater mInflater;

        public HMSettingSendSosAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            if(!mIsGearHFPSupported) {
                return 2;
            }else {
                return 3;
            }
        }

        @Override
        public Object instantiateItem(View collection, int position) {
            Log.i(TAG, "instantiateItem() position : " + position);
            // This fallback layout is kept only for a position outside 0 to 2, which getCount
            // never produces.
            View view = mInflater.inflate(R.layout.activity_settings_send_help_message_viewpager_gear3, null);
            switch (position) {
                case 0:
                    view = mInflater.inflate(R.layout.setting_sos_gearo_page1_solis, null);
                    break;
                case 1:
                    view = mInflater.inflate(R.layout.setting_sos_gearo_page2_solis, null);
                    break;
                case 2:
                    view = mInflater.inflate(R.layout.setting_sos_gearo_page3_solis, null);
                    break;

            }
            ((ViewPager) collection).addView(view, 0);
            return view;
        }

        @Override
        public void startUpdate(View container) {
            Log.i(TAG, "startUpdate()");
        }

        @Override
        public void finishUpdate(View container) {
            Log.i(TAG, "finishUpdate()");
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        /**
         * Removes the view that instantiateItem returned. This works because the page view itself
         * serves as the key object, as isViewFromObject checks.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        /**
         * No pager state is saved, so pages are rebuilt from their positions after recreation.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

    }

    /**
     * Single entry point for applying the main switch. When enable is true, the gates run in
     * order: no stored agreement shows the terms dialog; a user click always shows it; otherwise
     * zero contacts shows the add-recipient prompt; only after all three does the status reach the
     * view model. Disabling writes the status directly. sendToWatch is true only for the watch
     * sync message.
     */
    private void setSOSData(boolean enable, boolean sendToWatch, boolean isClicked) {
        if (mContext == null) {
            Log.i(TAG, "mContext == null");
            mContext = getActivity();
        }
        // G010 records 1000 for on and 0 for off. It is logged before any gate decides whether SOS
        // actually turns on.
        if (enable) {
            LoggerUtil.insertLog(mContext, "G010", null, "1000");
        } else {
            LoggerUtil.insertLog(mContext, "G010", null, "0");
        }

        if (enable) {
            // A value of 0 means the user has not agreed yet. The terms dialog's OK path records
            // agreement and calls back here with isClicked false.
            if (HostManagerUtils.getDBInt(mContext,
                    "PrefSafetyAgreementsDoNotAgain", 0) == 0) {
                Log.i(TAG, "User not agreed yet. Agreement Disclaimer Dialog is will show");
                mSwitchOnFlag = true;
                showTermAndConditionDialog();
            } else {
                // A manual switch-on shows the terms every time, even after agreement. Trace: a
                // click calls setSOSData(true,false,true) and shows the dialog; OK calls
                // setSOSData(true,false,false), which skips this branch and reaches the contact
                // check.
                if(isClicked){
                    Log.i(TAG, "isClicked = true" );
                    showTermAndConditionDialog();
                } else {
                    // Contacts are counted through SOSUtil here, not from the view model's lists.
                    if (SOSUtil.getSOSContactSize(getActivity()) == 0) {
                        mSwitchOnFlag = true;
                        onClickSendhelpMessageWhenContactEmpty();
                    } else {
                        mSettingSosViewModel.setSosStatus(mContext, true, sendToWatch);
                    }
                }
            }
        } else {
            mSettingSosViewModel.setSosStatus(mContext, false, sendToWatch);
        }
    }

    /**
     * Only China models get the ChinaDeltaCommonDialogFragment. Its positive button continues with
     * a clicked enable, and the negative button leaves the switch off.
     */
    private void checkChinaDelta() {
        if (HostManagerUtils.isChinaModel(getContext())) {
            ChinaDeltaCommonDialogFragment.newInstance(
                    getActivity().getSupportFragmentManager(),
                    ChinaDeltaCommonDialogFragment.Type.SOS,
                    getString(R.string.sos_menu_title),
                    new ChinaDeltaCommonDialogFragment.IDialogButtonListener() {
                        @Override
                        public void onPositiveButtonPressed() {
                            setSOSData(true, false, true);
                        }

                        @Override
                        public void onNegativeButtonPressed() { }
                    }, false, true, true, true).show(getActivity().getSupportFragmentManager(), "");
        } else {
            setSOSData(true, false, true);
        }
    }

    /**
     * Picks the terms dialog by the first matching test: a Chinese model gets mode 0, a Korean
     * sales code gets mode 1, GDPR support gets the global mode 0, and anything else gets global
     * mode 1.
     */
    private void showTermAndConditionDialog() {
        if (HostManagerUtils.isChineseModel()) {
            showChinaKoreanTermAndConditionSOSDialog(0);
        } else if (HostManagerUtils.isKoreaGearSalesCode(mContext)) {
            showChinaKoreanTermAndConditionSOSDialog(1);
        } else if (SetupWizardUtils.INSTANCE.isSupportGDPR(mContext)) {
            showGlobalTermAndConditionSOSDialog(0);
        } else {
            showGlobalTermAndConditionSOSDialog(1);
        }
    }

    /**
     * Builds the add-recipient prompt only when none is showing, so repeated calls do not stack
     * dialogs. OK sets the resume flag and opens the contact screen. Cancel or Back disables the
     * dependent rows and drops the reference.
     */
    private void onClickSendhelpMessageWhenContactEmpty(){
        Log.i(TAG,"onClickSendhelpMessageWhenContactEmpty()");
        if (mContactDialog == null || !mContactDialog.isShowing()) {
            mContactDialog = new CommonDialog(mContext, 1, 0, 5);
            mContactDialog.createDialog();
            mContactDialog.setFocusToButtons();
            mContactDialog.setCanceledOnTouchOutside(false);
            mContactDialog.setOnKeyListener((di, keyCode, arg2) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    setVisibilityMenu(false);
                    mContactDialog.cancel();
                    mContactDialog = null;
                    return true;
                }
                return false;
            });

            mContactDialog.setTitle(getString(R.string.sos_add_a_recipient));
            mContactDialog.setMessage(getResources().getString(R.string.sos_to_use_this_feature_add_atleast));
            mContactDialog.setOkBtnListener(v -> {
                isSendhelpMessageWhenContactEmpty = true;
                mContactDialog.dismiss();
                Navigator.startSecondLvlFragment(mContext, HMSettingSafetyNSContact.class);
                mContactDialog = null;
            });
            mContactDialog.setCancelBtnListener(v -> {
                setVisibilityMenu(false);
                mContactDialog.cancel();
                mContactDialog = null;
            });
        }
    }

    /**
     * Enables or disables the countdown and call rows together. It does nothing once the binding
     * is gone.
     */
    private void setVisibilityMenu(boolean b) {
        if(binding != null) {
            binding.SettingDelayTimer.setEnabled(b);
            binding.SettingSilentCall.setEnabled(b);
        }
    }

    /**
     * Mode 0 builds a long disclosure with one tappable link, and mode 1 uses a single resource
     * message. Cancel here only closes the dialog and does not write the switch state.
     */
    private void showChinaKoreanTermAndConditionSOSDialog(int mode) { //here mode contains -> 0 = China, 1 = Korea
        Log.i(TAG, "showChinaKoreanTermAndConditionSOSDialog region:" + mode);
        CommonDialog commonDialog = new CommonDialog(mContext, 1, 0, 8);
        commonDialog.createDialog();
        SpannableStringBuilder message;
        String messageString;
        String siteName = HostManagerApplication.getAppContext().getString(R.string.sos_with_home_key_title);
        commonDialog.setTitle(HostManagerApplication.getAppContext().getString(R.string.setting_safety_list));
        if (mode == 0) {
            // Formats with no arguments, so the resource text passes through unchanged as long as
            // it holds no % specifiers.
            final String LinkService = String.format(HostManagerApplication.getAppContext().getString(R.string.link_service_and_term_condition));
            messageString = String.format(HostManagerApplication.getAppContext().getString(R.string.china_sos_message_term_and_conditions_body_dialog_1),
                    siteName, siteName)
                    + "\n\n\n" + String.format(HostManagerApplication.getAppContext().getString(R.string.service_provide_body))
                    + "\n" + String.format(HostManagerApplication.getAppContext().getString(R.string.name_service_provide_body))
                    + "\n\n" + String.format(HostManagerApplication.getAppContext().getString(R.string.data_required_permission_body))
                    + "\n" + String.format(HostManagerApplication.getAppContext().getString(R.string.location_body))
                    + "\n\n" + String.format(HostManagerApplication.getAppContext().getString(R.string.purpose_body))
                    + "\n" + String.format(HostManagerApplication.getAppContext().getString(R.string.to_find_location_on_map_body))
                    + "\n\n" + String.format(HostManagerApplication.getAppContext().getString(R.string.service_provider_term_condition_body))
                    + "\n" + LinkService;

            message = new SpannableStringBuilder(messageString);
            // The span covers the first occurrence of the link text in the whole body, as indexOf
            // finds it. The link text itself is parsed as the URI to open.
            message.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Log.i(TAG, "LinkServiceClick move to Webview ");
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(LinkService));
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        Log.i(TAG, "LinkService exception : " + e);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(HostManagerApplication.getAppContext().getResources()
                            .getColor(R.color.learn_more_link_color));
                    ds.setUnderlineText(true);
                }
            }, messageString.indexOf(LinkService), messageString.indexOf(LinkService) + LinkService.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            commonDialog.setMessage(message);
        } else {
            commonDialog.setMessage(HostManagerApplication.getAppContext().getString(R.string.korean_sos_message_term_and_conditions_body_dialog_2));
        }
        // Returning false leaves every key to the dialog's default handling.
        commonDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                Log.i(TAG, "showChinaKoreanTermAndConditionSOSDialog onKey");
                return false;
            }
        });
        // Mode 0 labels the buttons disagree and agree, while mode 1 uses cancel and continue.
        // Both share the same OK and cancel behavior.
        commonDialog.setFocusToButtons();
        commonDialog.setCanceledOnTouchOutside(true);
        if (mode == 0) {
            commonDialog.setTextToCancelBtn(HostManagerApplication.getAppContext().getString(R.string.disagree));
            commonDialog.setTextToOkBtn(HostManagerApplication.getAppContext().getString(R.string.privacypolicy_agree));
        } else {
            commonDialog.setTextToCancelBtn(HostManagerApplication.getAppContext().getString(R.string.cancel_dialog_button));
            commonDialog.setTextToOkBtn(HostManagerApplication.getAppContext().getString(R.string.common_continue));
        }
        commonDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "showChinaKoreanTermAndConditionSOSDialog onClick OkBtn");
                commonDialog.dismiss();
                // Agreement is written only while it is still unset. Either way, setSOSData then
                // re-enters with isClicked false to reach the contact check.
                if (HostManagerUtils.getDBInt(HostManagerApplication.getAppContext(),
                        "PrefSafetyAgreementsDoNotAgain", 0)
                        == 0)
                    mSettingSosViewModel.updateSafetyAgreement(getActivity(), true);
                setSOSData(true, false, false);
            }
        });
        commonDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "showChinaKoreanTermAndConditionSOSDialog onClick CancelBtn");
                commonDialog.cancel();
            }
        });
    }

    /**
     * Mode 0 uses the GDPR text with three company-name substitutions, and mode 1 uses the
     * non-GDPR text with two. Two links, terms and privacy, are placed by offsets computed from
     * the format string. OK stays disabled until the checkbox is ticked.
     */
    private void showGlobalTermAndConditionSOSDialog(int mode) {  //here mode contains -> 0 = EEA Countries, 1 = NON EEA Countries
        Log.i(TAG, "showGlobalTermAndConditionSOSDialog region:" + mode);
        CommonDialog commonDialog = new CommonDialog(mContext, 1, 1, 3);
        commonDialog.createDialog();
        commonDialog.setTitle(HostManagerApplication.getAppContext().getString(R.string.setting_safety_list));
        String here_company_text = HostManagerApplication.getAppContext().getString(R.string.here_company_text);
        String messageString;
        String bodyFormat;
        int herestart = 0;
        int hereend = 0;
        int here2start = 0;
        int here2end = 0;
        SpannableStringBuilder message;
        // Link offsets are taken from the unformatted body: each preceding placeholder token is 4 chars long
        // and each preceding company-name substitution shifts the text by its length.
        if(mode == 0) {
            bodyFormat = HostManagerApplication.getAppContext().getResources().
                                    getString(R.string.gdpr_sos_message_term_and_conditions_body_dialog_3);
            // Arguments 3, 4, 6 and 7 are empty strings. They only mark where the link texts start
            // and end, and they vanish from the output.
            messageString = String.format(bodyFormat,
                    here_company_text, here_company_text,"","",here_company_text,"","")
                    + "\n\n"+ String.format(HostManagerApplication.getAppContext().getString(R.string.sos_message_term_and_conditions_body_dialog_5))+"\n\n"
                    + String.format(HostManagerApplication.getAppContext().getString(R.string.sos_message_term_and_conditions_body_dialog_6));
            // Example: if %3$s sits at index 50 in the format and the company text is 4 chars, the
            // two earlier 4-char tokens each become 4 chars, so the start is 50 - 8 + 8 = 50. %4$s
            // also subtracts the now-empty %3$s.
            herestart = bodyFormat.indexOf("%3$s") - 4 - 4 + (here_company_text.length()*2);
            hereend = bodyFormat.indexOf("%4$s") - 4 - 4 - 4 + (here_company_text.length()*2);
            // By %6$s the third company name, %5$s, has been inserted, hence five removed tokens
            // and a factor of 3.
            here2start = bodyFormat.indexOf("%6$s") - 4 - 4 - 4 - 4 - 4 + (here_company_text.length()*3);
            here2end = bodyFormat.indexOf("%7$s") - 4 - 4 - 4 - 4 - 4 - 4 + (here_company_text.length()*3);
        } else {
            bodyFormat = HostManagerApplication.getAppContext().getResources().
                                    getString(R.string.non_gdpr_sos_message_term_and_conditions_body_dialog_4);
            // In the non-GDPR text, %3$s to %6$s are all empty, so only two company names precede
            // every marker and the factor stays 2.
            messageString = String.format(bodyFormat
                    , here_company_text, here_company_text,"","","","")
                    + "\n\n"+ String.format(HostManagerApplication.getAppContext().getString(R.string.sos_message_term_and_conditions_body_dialog_5))+"\n\n"
                    + String.format(HostManagerApplication.getAppContext().getString(R.string.sos_message_term_and_conditions_body_dialog_6));
            herestart = bodyFormat.indexOf("%3$s") - 4 - 4 + here_company_text.length()*2;
            hereend = bodyFormat.indexOf("%4$s") - 4 - 4 - 4 + here_company_text.length()*2;
            // Here %5$s to %6$s bound the privacy link, so four and then five 4-char tokens are
            // removed.
            here2start = bodyFormat.indexOf("%5$s") - 4 - 4 - 4 - 4 + here_company_text.length()*2;
            here2end = bodyFormat.indexOf("%6$s") - 4 - 4 - 4 - 4 - 4 + here_company_text.length()*2;
        }

        message = new SpannableStringBuilder(messageString);
        // The terms link opens a browser view intent. A missing handler activity is caught and
        // only logged.
        ClickableSpan TermCondition = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Log.i(TAG, "TermConditionClick move to HERE_TERM_AND_CONDITION_URL ");
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://legal.here.com/terms"));
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    Log.i(TAG, "LinkService exception : " + e);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(HostManagerApplication.getAppContext().getResources()
                        .getColor(R.color.eula_link_color));
                ds.setUnderlineText(true);
                ds.setTypeface(Typeface.create("sec-roboto-medium", Typeface.BOLD));
            }
        };
        ClickableSpan PrivacyPolicy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Log.i(TAG, "PrivacyPolicyClick move to HERE_PRIVACY_POLICY_URL ");
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://here.com/privacy/privacy-policy"));
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    Log.i(TAG, "LinkService exception : " + e);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(HostManagerApplication.getAppContext().getResources()
                        .getColor(R.color.eula_link_color));
                ds.setUnderlineText(true);
                ds.setTypeface(Typeface.create("sec-roboto-medium", Typeface.BOLD));
            }
        };
        // The spans rely on the markers appearing in numeric order in the format string; the
        // offsets are computed under that assumption.
        message.setSpan(TermCondition, herestart, hereend,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        message.setSpan(PrivacyPolicy, here2start, here2end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        commonDialog.setMessage(message);
        if(commonDialog.isCheckedCB()){
            commonDialog.setCheckCB();
        }
        commonDialog.setTextToCheckBox(HostManagerApplication.getAppContext().getString(R.string.sos_message_term_and_conditions_body_dialog_7));
        // OK starts disabled. The checkbox listener toggles the box and then enables OK exactly
        // while it reads as checked.
        commonDialog.setOkBtnEnable(false);
        commonDialog.setCheckBoxListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                commonDialog.setCheckCB();
                if(commonDialog.isCheckedCB()) {
                    commonDialog.setOkBtnEnable(true);
                } else{
                    commonDialog.setOkBtnEnable(false);
                }
            }
        });
        commonDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                Log.i(TAG, "showGlobalTermAndConditionSOSDialog onKey");
                return false;
            }
        });
        commonDialog.setFocusToButtons();
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.setTextToOkBtn(HostManagerApplication.getAppContext().getString(R.string.common_continue));
        commonDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "showGlobalTermAndConditionSOSDialog onClick OkBtn");
                commonDialog.dismiss();
                if (HostManagerUtils.getDBInt(
                        HostManagerApplication.getAppContext(),
                        "PrefSafetyAgreementsDoNotAgain",
                        0)
                        == 0) {
                    mSettingSosViewModel.updateSafetyAgreement(getActivity(), true);
                }
                setSOSData(true, false, false);
            }
        });
        commonDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "showGlobalTermAndConditionSOSDialog onClick CancelBtn");
                // Unlike the China/Korea dialog, cancelling here writes the switch off through
                // setSOSData(false, false, false).
                setSOSData(false, false, false);
                commonDialog.cancel();
            }
        });
    }

    /**
     * isChecked true means the countdown is being turned off. The new value is logged as
     * preference detail 0 or 1, stored through the view model, and then the current main status is
     * re-sent through setSosStatus with sendToWatch false.
     */
    private void onClickDelayTimerLayout(boolean isChecked) {
        Log.i(TAG,"onClickDelayTimerLayout:isChecked=" + isChecked);
        if(isChecked){
            if (isSupportDetectFalls) {
                SALogUtil.insertSALog("310", 3037L,
                        "Count down before sending",
                        "On-->Off");
                SALogUtil.registerPrefDetailSALog(mContext, "3038", 0L);
            } else {
                SALogUtil.insertSALog("300", 3002L,
                        "Count down before sending",
                        "On-->Off");
                SALogUtil.registerPrefDetailSALog(mContext, "3006", 0L);
            }
            mSettingSosViewModel.updateDelayTimeStatus(mContext,false);
        }else{
            if (isSupportDetectFalls) {
                SALogUtil.insertSALog("310", 3037L,
                        "Count down before sending" ,
                        "Off-->On");
                SALogUtil.registerPrefDetailSALog(mContext, "3038", 1L);
            } else {
                SALogUtil.insertSALog("300", 3002L,
                        "Count down before sending" ,
                        "Off-->On");
                SALogUtil.registerPrefDetailSALog(mContext, "3006", 1L);
            }
            mSettingSosViewModel.updateDelayTimeStatus(mContext,true);
        }
        mSettingSosViewModel.setSosStatus(mContext, mSettingSosViewModel.mSosStatus.getValue(), false);
    }

    /**
     * Call-row variant that logs under the 300 ids. Turning on always shows the picker instead of
     * consulting makeSOSCallToStatus.
     */
    private void onClickSilentCallLayout(boolean isChecked) {
        Log.i(TAG,"onClickSilentCallLayout:isChecked=" + isChecked);
        if(isChecked){
            SALogUtil.insertSALog("300", 3001L,
                    "Make SOS calls",
                    "On-->Off");
            SALogUtil.registerPrefDetailSALog(mContext, "3005", 0L);
            mSettingSosViewModel.updateMakeSosCallStatus(mContext,false);
            mSettingSosViewModel.setSosStatus(mContext, mSettingSosViewModel.mSosStatus.getValue(), false);
        }else{
            SALogUtil.insertSALog("300", 3001L,
                    "Make SOS calls",
                    "Off-->On");
            showMakeSOSCallToDialog();
        }
    }
    /**
     * Handles the call row under the 310 ids. Turning on reuses the stored target when
     * makeSOSCallToStatus is 1. With 0 it shows the picker, which sets the call status only once a
     * contact is chosen.
     */
    private void onClickMakeSosCalls(boolean isChecked) {
        Log.i(TAG,"onClickMakeSosCalls isChecked:" + isChecked);
        if(isChecked){
            SALogUtil.insertSALog("310", 3035L,
                    "Make SOS Calls",
                    "On-->Off");
            SALogUtil.registerPrefDetailSALog(mContext, "3036", 0L);
            mSettingSosViewModel.updateMakeSosCallStatus(mContext,false);
            mSettingSosViewModel.setSosStatus(mContext, mSettingSosViewModel.mSosStatus.getValue(), false);
        }else{
            Log.i(TAG,"mMakeSOSCalls Onclick: true");
            SALogUtil.insertSALog("310", 3035L,
                    "Make SOS Calls",
                    "Off-->On");
            if(makeSOSCallToStatus == 0) {
                showMakeSOSCallToDialog();
            } else{
                mSettingSosViewModel.updateMakeSosCallStatus(mContext,true);
                mSettingSosViewModel.setSosStatus(mContext, mSettingSosViewModel.mSosStatus.getValue(), false);
            }
        }
    }

    /**
     * Contact picker with two outcomes delivered through Handlers. Cancel clears the call status
     * and offers the confirm dialog. A selection stores the contact at index msg.what as the call
     * target.
     */
    public void showMakeSOSCallToDialog() {
        mEmergencyContactDialog = new CustomDialog(getActivity(), 7);
        mEmergencyContactDialog.setCanceledOnTouchOutside(false);
        mEmergencyContactDialog.setTitleText(R.string.make_sos_call_to);
        mEmergencyContactDialog.setCancelHandler(new Handler() {
            public void handleMessage(Message noti) {
                if ((mEmergencyContactDialog != null) && mEmergencyContactDialog.isShowing()) {
                    // Dismissing is skipped while the activity is finishing, but the reference is
                    // still dropped and the status still updated.
                    if(!getActivity().isFinishing())
                        mEmergencyContactDialog.dismiss();
                }
                mEmergencyContactDialog = null;
                mSettingSosViewModel.updateMakeSosCallStatus(mContext,false);
                if (isSupportDetectFalls) {
                    SALogUtil.registerPrefDetailSALog(mContext, "3036", 0L);
                } else {
                    SALogUtil.registerPrefDetailSALog(mContext, "3005", 0L);
                }
                showMakeSOSCallToConfirmDialog();
            }
        });

        mEmergencyContactDialog.setSingleSelectHandler(new Handler() {
            public void handleMessage(Message msg) {
                if ((mEmergencyContactDialog != null) && mEmergencyContactDialog.isShowing()) {
                    if(!getActivity().isFinishing())
                        mEmergencyContactDialog.dismiss();
                }
                // msg.what is the chosen row index. It is checked against the SOSUtil contact
                // count before the view model lists are indexed. Example: with 2 contacts and row
                // 1, 2 > 1, so contact 1 is stored; an out-of-range row refreshes the contacts
                // instead.
                if(SOSUtil.getSOSContactSize(getActivity()) > msg.what) {
                    Log.i(TAG, "SOSUtil.getSOSContactSize(getActivity()) > msg.what: ");
                    mSettingSosViewModel.updateSosCallNumber(mContext,
                            mSettingSosViewModel.sContactName.get(msg.what),
                            mSettingSosViewModel.sContactNumber.get(msg.what));
                    mSettingSosViewModel.updateMakeSosCallStatus(mContext,true);
                    binding.SettingSilentCall.setSubText(mSettingSosViewModel.sContactName.get(msg.what));
                    binding.SettingSilentCall.getSubTextView().setVisibility(View.VISIBLE);
                    // Persisting 1 here is what onResume and onClickMakeSosCalls read later to
                    // know a target exists.
                    HostManagerUtils.putDBInt(mContext, "pref_make_sos_calls_to", 1);
                    makeSOSCallToStatus = 1;
                    if (isSupportDetectFalls) {
                        SALogUtil.registerPrefDetailSALog(mContext, "3036", 1L);
                    } else {
                        SALogUtil.registerPrefDetailSALog(mContext, "3005", 1L);
                    }
                    mEmergencyContactDialog = null;
                    // Re-applies the current main status, without sending to the watch, so the new
                    // call target is written along with it.
                    setSOSData(mSettingSosViewModel.mSosStatus.getValue(), false, false);
                } else {
                    mSettingSosViewModel.requestEmergencyContact(getActivity());
                }
            }
        });
        mEmergencyContactDialog.show();
        // The list is filled after show. The name and number lists are passed in the same order,
        // so index msg.what maps to both.
        mEmergencyContactDialog.setListAdapter_left(mSettingSosViewModel.sContactName, mSettingSosViewModel.sContactNumber, 0);
    }

    /**
     * Shown after the picker is cancelled. OK reopens the picker, and cancel turns the call option
     * off, hides the subtext and re-applies the main status.
     */
    private void showMakeSOSCallToConfirmDialog() {
        final CommonDialog commonDialog = new CommonDialog(mContext, 1, 0, 5);
        commonDialog.createDialog();
        commonDialog.setTitle(getString(R.string.settings_emergency_turn_off_SOS_title_popup));
        commonDialog.setMessage(getString(R.string.settings_emergency_turn_off_SOS_body_popup));
        commonDialog.setTextToCancelBtn(getString(R.string.settings_autoupdate_turn_off));
        commonDialog.setTextToOkBtn(getString(R.string.select_contact));
        // Runs on each key event, key-down and key-up alike, and returns false so the dialog still
        // handles the key. Each call hides the subtext and re-applies the main status.
        commonDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                binding.SettingSilentCall.setSubText(" ");
                binding.SettingSilentCall.getSubTextView().setVisibility(View.GONE);
                setSOSData(mSettingSosViewModel.mSosStatus.getValue(), false, false);
                return false;
            }
        });
        commonDialog.setFocusToButtons();
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
                showMakeSOSCallToDialog();
            }
        });
        commonDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSettingSosViewModel.updateMakeSosCallStatus(mContext,false);
                binding.SettingSilentCall.setSubText(" ");
                binding.SettingSilentCall.getSubTextView().setVisibility(View.GONE);
                setSOSData(mSettingSosViewModel.mSosStatus.getValue(), false, false);
                commonDialog.cancel();
            }
        });
    }

    /**
     * Created during fragment construction, so it uses the looper of the thread that builds the
     * fragment. onStart registers it with HostManagerInterface.
     */
    private Handler mSOSRquestUpdatedHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            Log.i(TAG, "HMSettingSendSOSesFragment  StartHandler");
            switch (msg.what) {
                case 5070: { // SOS initialized from the watch
                    Log.i(TAG, " HMSettingSendSOSesFragment mSafetyHandler JSON_MESSAGE_INITIALIZE_SOS_FROM_WATCH_RES");
                    msg.getData();
                    // Acknowledges the watch through the repository before applying anything
                    // locally. setSOSData then runs the agreement and contact gates with
                    // sendToWatch false.
                    HMSettingSosRepository.synchronizedResponsetoWatch(HostManagerApplication.getAppContext(), mHostManagerInterface, 0, true);
                    setSOSData(true, false, false);
                }
                break;
                case 5071: { // SOS state sync from the watch
                    Log.i(TAG, "HMSettingSendSOSesFragment mSafetyHandler JSON_MESSAGE_SOS_REQUEST_SYNC_IND");
                    // A missing value reads as false and turns SOS off. This is the only caller
                    // that passes sendToWatch true.
                    Boolean sosStatus = msg.getData().getBoolean("value");
                    HMSettingSosRepository.synchronizedResponsetoWatch(HostManagerApplication.getAppContext(), mHostManagerInterface, 1, true);
                    setSOSData(sosStatus, true, false);
                    }
                break;
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Handles fall-detection requests from the watch. This fragment answers the watch and hands
     * initialization over to the fall-detection screen.
     */
    private Handler mFallDetectionUpdatedHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            Log.i(TAG, "HMSettingSendSOSesFragment mFallDetectionUpdatedHandler");
            switch (msg.what) {
                case 5072: { // fall detection initialized from the watch
                    Log.i(TAG, "HMSettingSendSOSesFragment mSafetyHandler JSON_MESSAGE_INITIALIZE_FALL_DETECTION_FROM_WATCH_RES");
                    msg.getData();
                    // With no activity attached, the watch gets the false answer and no screen
                    // opens. Otherwise the watch gets true and the fall-detection screen opens
                    // with its own initialization flag.
                    if (getActivity() == null) {
                        Log.i(TAG, "HMSettingSendSOSesFragment mSafetyHandler getActivity() = null");
                        HMSettingSosRepository.synchronizedResponsetoWatch(HostManagerApplication.getAppContext(), mHostManagerInterface, 2, false);
                    } else {
                        HMSettingSosRepository.synchronizedResponsetoWatch(HostManagerApplication.getAppContext(), mHostManagerInterface, 2, true);
                        Navigator.startSecondLvlFragment(getActivity(), HMSettingFallDetectFragment.class, new Navigator.IntentHandler() {
                            @Override
                            public void addDataToIntent(Intent intent) {
                                intent.putExtra("INITIALIZE_FALL_DETECTION_FROM_WATCH", true);
                            }
                        });
                    }
                }
                break;
                case 5073: { // fall detection state sync from the watch
                    Log.i(TAG, "HMSettingSendSOSesFragment mSafetyHandler JSON_MESSAGE_FALL_DETECTION_SYNC_IND");
                    // A missing value reads as false. It is stored through SOSUtil, and then a
                    // safety request goes out through the repository.
                    Boolean isWear = msg.getData().getBoolean("value");
                    HMSettingSosRepository.synchronizedResponsetoWatch(HostManagerApplication.getAppContext(), mHostManagerInterface, 3, true);
                    SOSUtil.setFallDetectOnOff(getActivity(), isWear);
                    HMSettingSosRepository.synchronizedSafetyRequest(HostManagerApplication.getAppContext(), mHostManagerInterface, 1, false, true);
                }
                break;
            }

            super.handleMessage(msg);
        }
    };

}
