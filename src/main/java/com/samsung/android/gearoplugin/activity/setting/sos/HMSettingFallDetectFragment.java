/*
 * Shows and edits the fall-detection settings for a connected watch: a data-bound layout whose
 * main switch and two sub-switches mirror LiveData in a view model, plus a two-page explanation
 * pager with a dot indicator. Every request to turn the feature on goes through
 * setFallDetectionData. That method chooses between a region-specific terms dialog, an
 * add-recipient prompt when no SOS contact exists, and the view model call that stores the new
 * state. Turning on SOS calls may open a contact picker, and cancelling the picker leads to a
 * confirm dialog that can reopen it. Two handlers, registered only between onStart and onStop,
 * answer messages from the watch and feed the same paths, while fields such as mContext and the
 * pending-contact flag carry state across callbacks and dialog listeners.
 */
package com.samsung.android.gearoplugin.activity.setting.sos;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.pm.peppermint.fragment.CustomIndicator;
import com.samsung.android.gearoplugin.activity.setting.sos.repository.HMSettingSosRepository;
import com.samsung.android.gearoplugin.activity.setting.sos.viewmodel.HMSettingFallDetectViewModel;
import com.samsung.android.gearoplugin.activity.setupwizard.util.SetupWizardUtils;
import com.samsung.android.gearoplugin.commonui.ChinaDeltaCommonDialogFragment;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.commonui.CustomDialog;
import com.samsung.android.gearoplugin.databinding.ActivitySettingFallDetectBinding;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.utils.SOSUtil;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

/**
 * Acts as its own click listener: the binding receives it as click handler, the main switch
 * container gets it directly, and onClick dispatches on the view id.
 */
public class HMSettingFallDetectFragment extends BaseFragment implements View.OnClickListener {

    private static String TAG = HMSettingFallDetectFragment.class.getSimpleName();
    /**
     * Page count shared by the pager adapter and the indicator, so both agree on two pages.
     */
    private static final int NUM_PAGES = 2;
    private ActivitySettingFallDetectBinding binding;
    private HMSettingFallDetectViewModel mSettingFallDetectViewModel;
    private Context mContext;
    /**
     * Contact picker for SOS calls; the picker's handlers check that it is non-null and showing
     * before dismissing it, and the cancel handler clears the field.
     */
    private CustomDialog mEmergencyContactDialog = null;
    /**
     * Set when the user leaves for the contact screen from the add-recipient prompt; onResume
     * consumes it once contacts exist and retries enabling a single time.
     */
    private boolean isSendFallDetectionMessageWhenContactEmpty = false;
    private HostManagerInterface mHostManagerInterface = null;
    /**
     * Read once from the launching intent; onResume clears it when it schedules the delayed
     * enable, so a later resume does not repeat that enable.
     */
    private boolean mIsInitFallFromWatch = false;
    /**
     * Cached copy of the stored call-to pref; 0, which is also the default when unset, sends the
     * user to the contact picker, and 1 is written after a contact is picked.
     */
    private int makeSOSCallToStatus;
    private CustomIndicator mCustomIndicator;
    private PagerAdapter mPagerAdapter = null;
    /**
     * Add-recipient prompt; it is set back to null when closed through back, OK or cancel, so a
     * new one can be built next time.
     */
    private CommonDialog mContactDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so the same view model instance survives configuration changes
        // for as long as the fragment does.
        mSettingFallDetectViewModel = ViewModelProviders.of(this).get(HMSettingFallDetectViewModel.class);
        // Requires the launching intent to carry extras, since getExtras returns null otherwise
        // and this call would throw; a missing key reads as false.
        mIsInitFallFromWatch =
                getActivity().getIntent().getExtras().getBoolean("INITIALIZE_FALL_DETECTION_FROM_WATCH");
        Log.i(TAG, "onCreate mIsInitFallFromWatch :" + mIsInitFallFromWatch);
        mHostManagerInterface = HostManagerInterface.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView");
        // Also needed by the dialogs and view model calls; setFallDetectionData refills it from
        // the activity if a callback runs while it is still null.
        mContext = getActivity();
        binding = DataBindingUtil.inflate(inflater, R.layout.activity_setting_fall_detect, container, false);
        binding.setModel(mSettingFallDetectViewModel);
        binding.setClickHandler(this);
        binding.setLifecycleOwner(getActivity());
        // If building the adapter throws, the exception is only logged and the pager has no
        // adapter, but setCurrentItem and the indicator setup below still run.
        try {
            mPagerAdapter = new HMSettingFallDetectMessageAdapter(getActivity());
            binding.pager.setAdapter(mPagerAdapter);
        } catch (Exception e) {
            Log.e(TAG, "Exception e = " + e);
        }
        binding.pager.setCurrentItem(0);
        setIndicator();
        binding.fallDetectOnoffBtn.getContainer().setOnClickListener(this);
        // The main state drives the switch and whether the two sub-settings can be used; off greys
        // them out without changing their checked state.
        mSettingFallDetectViewModel.mFallDetectStatus.observe(getActivity(), b -> {
            Log.i(TAG, "mFallDetectStatus.observe " + b);
            binding.fallDetectOnoffBtn.setChecked(b);
            if (b) {
                binding.makeSosCalls.setEnabled(true);
                binding.fallDetectSensitivity.setEnabled(true);
            } else {
                binding.makeSosCalls.setEnabled(false);
                binding.fallDetectSensitivity.setEnabled(false);
            }
        });
        // The sub-switches only mirror their own LiveData; whether they are enabled comes from the
        // main-state observer above.
        mSettingFallDetectViewModel.mMakeFallDetectCallStatus.observe(getActivity(), b -> {
            Log.i(TAG, "mMakeFallDetectCallStatus.observe " + b);
            binding.makeSosCalls.setChecked(b);
        });
        mSettingFallDetectViewModel.mFallDetectSensitivityStatus.observe(getActivity(), b -> {
            Log.i(TAG, "mFallDetectSensitivityStatus.observe " + b);
            binding.fallDetectSensitivity.setChecked(b);
        });
        initActionBar(getString(R.string.setting_fall_detection));
        return binding.getRoot();
    }

    /**
     * Does nothing until onCreateView has set the binding. In right-to-left layouts dot 1 is
     * marked selected, and otherwise dot 0, even though the pager itself was set to item 0.
     */
    private void setIndicator() {
        if (binding != null) {
            mCustomIndicator =
                    new CustomIndicator(getContext(), binding.indicatorLayout, binding.pager,
                            R.drawable.indicator_circle_blue);
            mCustomIndicator.setPageCount(NUM_PAGES);
            mCustomIndicator.setSize(R.dimen.ppmt_card_indicator_size);
            mCustomIndicator.setSpacingRes(R.dimen.ppmt_card_indicator_space);
            mCustomIndicator.show();
            mCustomIndicator.setIndicatorAsSelected(
                    HostManagerUtils.isRTL(getActivity()) ? 1 : 0);
        }
    }

    /**
     * Each branch reads a switch's checked state before the view model changes it, so checked
     * means the user is turning that setting off, as the On-->Off analytics labels show.
     */
    @Override
    public void onClick(View v) {
        Log.i(TAG, "onClick id" + v.getId());
        switch (v.getId()) {
            case R.id.main_switch_container:
                Log.i(TAG, "onClick FallDetect OnOff");
                // Checked before the tap means off is requested; the disable branch of
                // setFallDetectionData ignores isDetectClicked and stores false straight away.
                if (binding.fallDetectOnoffBtn.isChecked()) {
                    Log.i(TAG, "onClick fall_btn disable");
                    SALogUtil.insertSALog("311", 3039L, "Detect Falls Switch", "On-->Off");
                    setFallDetectionData(false, false, true);
                } else {
                    Log.i(TAG, "onClick fall_btn enable");
                    SALogUtil.insertSALog("311", 3039L, "Detect Falls Switch", "Off-->On");
                    // Enabling passes isDetectClicked true, which forces the terms dialog even
                    // after the first-access agreement was given.
                    checkChinaDelta();
                }
                break;
            case R.id.makeSosCalls:
                Log.i(TAG, "onClick makeSosCalls");
                onClickMakeSosCalls(binding.makeSosCalls.isChecked());
                break;
            case R.id.fallDetectSensitivity:
                Log.i(TAG, "onClick fallDetectSensitivity");
                onClickFallDetectSensitivity(binding.fallDetectSensitivity.isChecked());
                break;
            default:
                break;
        }
    }

    /**
     * Inverts the pre-tap checked state into the stored sensitivity value. It then calls
     * setFallDetectStatus with the unchanged main state and isFromWatch false, the same closing
     * step the SOS-call paths take after changing a sub-setting. The main LiveData must already
     * hold a value, because it is unboxed here.
     */
    public void onClickFallDetectSensitivity(boolean isChecked) {
        Log.i(TAG, "onClickFallDetectSensitivity isChecked:" + isChecked);
        if (isChecked) {
            mSettingFallDetectViewModel.updateFallDetectSensitivityStatus(mContext, false);
        } else {
            mSettingFallDetectViewModel.updateFallDetectSensitivityStatus(mContext, true);
        }
        mSettingFallDetectViewModel.setFallDetectStatus(mContext,
                mSettingFallDetectViewModel.mFallDetectStatus.getValue().booleanValue(), false);
    }

    /**
     * Checked before the tap means off: store false and close the same way the sensitivity path
     * does. Turning calls on looks at the call-to pref: 0 opens the contact picker, whose
     * selection handler finishes the work, while any other value stores true at once and keeps the
     * contact already saved.
     */
    public void onClickMakeSosCalls(boolean isChecked) {
        Log.i(TAG, "onClickMakeSosCalls isChecked:" + isChecked);
        if (isChecked) {
            SALogUtil.insertSALog("311", 3041L, "Make SOS Calls", "On-->Off");
            SALogUtil.registerPrefDetailSALog(mContext, "3042", 0L);
            mSettingFallDetectViewModel.updateMakeFallDetectCallStatus(mContext, false);
            mSettingFallDetectViewModel.setFallDetectStatus(mContext,
                    mSettingFallDetectViewModel.mFallDetectStatus.getValue().booleanValue(), false);
        } else {
            Log.i(TAG, "mMakeSOSCalls Onclick: true");
            SALogUtil.insertSALog("311", 3041L, "Make SOS Calls", "Off-->On");
            makeSOSCallToStatus = HostManagerUtils.getDBInt(mContext, "pref_make_sos_calls_to", 0);
            if (makeSOSCallToStatus == 0) {
                showMakeSOSCallToDialog();
            } else {
                mSettingFallDetectViewModel.updateMakeFallDetectCallStatus(mContext, true);
                mSettingFallDetectViewModel.setFallDetectStatus(mContext,
                        mSettingFallDetectViewModel.mFallDetectStatus.getValue().booleanValue(), false);
            }
        }
    }

    /**
     * Handlers are registered here and removed in onStop, so watch messages reach this screen only
     * while it is started.
     */
    @Override
    public void onStart() {
        Log.i(TAG, "onStart()");
        super.onStart();
        HostManagerInterface.getInstance().setFallDetectionUpdatedListener(mFallDetectionUpdatedHandler);
        HostManagerInterface.getInstance().setSOSRquestUpdatedListener(mSOSRequestUpdatedHandler);
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume()");
        super.onResume();
        // Asks the view model for contacts, main state and sensitivity, then branches on the
        // contact list as it stands when the next lines run.
        mSettingFallDetectViewModel.requestEmergencyContact(getActivity());
        mSettingFallDetectViewModel.requestFallDetectStatus(getActivity());
        mSettingFallDetectViewModel.requestFallDetectSensitivityStatus(getActivity());
        makeSOSCallToStatus = HostManagerUtils.getDBInt(mContext, "pref_make_sos_calls_to", 0);
        // With contacts present, a pending enable left by the add-recipient prompt is retried
        // once. The call row shows the saved contact name only when the call-to pref is 1 and a
        // name is known; otherwise a blank sub text is set and hidden.
        if (mSettingFallDetectViewModel.sContactName.size() > 0) {
            Log.i(TAG, " sContactName : " + mSettingFallDetectViewModel.sContactName.size() + " makeSOSCallToStatus" +
                    makeSOSCallToStatus);
            if (isSendFallDetectionMessageWhenContactEmpty) {
                isSendFallDetectionMessageWhenContactEmpty = false;
                setFallDetectionData(true, false, false);
            }
            if (makeSOSCallToStatus == 1 && mSettingFallDetectViewModel.SosCallName != null) {
                binding.makeSosCalls.setSubText(mSettingFallDetectViewModel.SosCallName);
                binding.makeSosCalls.getSubTextView().setVisibility(View.VISIBLE);
            } else {
                binding.makeSosCalls.setSubText(" ");
                binding.makeSosCalls.getSubTextView().setVisibility(View.GONE);
            }
        } else {
            // With no contacts the feature is stored as off, since setFallDetectionData with false
            // goes straight to the view model.
            Log.i(TAG, "onResume() sizeContact = 0");
            setFallDetectionData(false, false, false);
        }
        // When launched from the watch, the enable is posted 800 ms later on this thread's looper.
        // It passes through the same first-access, contact and terms checks as any call with
        // isDetectClicked false.
        if (mIsInitFallFromWatch) {
            mIsInitFallFromWatch = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "onResume() mIsInitFallFromWatch");
                    setFallDetectionData(true, false, false);
                }
            }, 800);
        }
    }

    @Override
    public void onStop() {
        // Mirror of onStart; the same handler instances must be passed so the listener registry
        // can remove them.
        Log.i(TAG, "onStop()");
        HostManagerInterface.getInstance().removeFallDetectionUpdatedListener(mFallDetectionUpdatedHandler);
        HostManagerInterface.getInstance().removeSOSRquestUpdatedListener(mSOSRequestUpdatedHandler);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy()");
        // The handlers passed to HostManagerInterface in onStart are unregistered in onStop.
        mFallDetectionUpdatedHandler = null;
        mSOSRequestUpdatedHandler = null;
        super.onDestroy();
    }

    /**
     * Fixed two-page adapter using the View-based PagerAdapter callbacks; pages are inflated on
     * demand and not cached by the adapter.
     */
    private class HMSettingFallDetectMessageAdapter extends PagerAdapter {
        private final LayoutInflater mInflater;

        public HMSettingFallDetectMessageAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public Object instantiateItem(View collection, int position) {
            Log.i(TAG, "instantiateItem()");
            Log.i(TAG, "position : " + position);
            View view;
            switch (position) {
                case 0:
                    view = mInflater.inflate(R.layout.setting_fall_detection_page1, null);
                    break;
                case 1:
                    view = mInflater.inflate(R.layout.setting_fall_detection_page2, null);
                    break;
                default:
                    view = mInflater.inflate(R.layout.setting_fall_detection_page1, null);
                    break;
            }
            ((ViewPager) collection).addView(view, 0);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            Log.i(TAG, "isViewFromObject()");
            return view == object;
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

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * Nothing is saved or restored, so no adapter state outlives the view; the starting page
         * comes from setCurrentItem(0) in onCreateView.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    /**
     * Receives fall-detection messages from the watch while this screen is started. Both handled
     * codes send a synchronised response to the watch before acting, and other codes are ignored.
     */
    private Handler mFallDetectionUpdatedHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.i(TAG, "HMSettingFallDetectFragment StartHandler");
            switch (msg.what) {
                // Code 5072: answer with response type 2, then run the normal enable path, which
                // may still show the terms or add-recipient dialog on the phone.
                case 5072:
                    Log.i(TAG, "HMSettingFallDetectFragment mSafetyHandler JSON_MESSAGE_INITIALIZE_FALL_DETECTION_FROM_WATCH_RES");
                    Bundle item = msg.getData();
                    HMSettingSosRepository.synchronizedResponsetoWatch(HostManagerApplication.getAppContext(),
                            mHostManagerInterface, 2, true);
                    setFallDetectionData(true, false, false);
                    break;
                // Code 5073 carries the new state under the key value, and a missing key reads as
                // false. After response type 3, the state goes through setFallDetectionData with
                // isFromWatch true, which is handed to the view model when the state is stored.
                case 5073:
                    Log.i(TAG, "HMSettingFallDetectFragment mSafetyHandler JSON_MESSAGE_FALL_DETECTION_SYNC_IND");
                    Boolean enable = msg.getData().getBoolean("value");
                    HMSettingSosRepository.synchronizedResponsetoWatch(HostManagerApplication.getAppContext(),
                            mHostManagerInterface, 3, true);
                    setFallDetectionData(enable, true, false);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Single gate for storing the main state. Disabling always stores false directly. Enabling
     * shows the terms dialog when the first-access pref is 1 (also its default) or the switch was
     * tapped; otherwise it checks the SOS contact count and either prompts for a recipient or
     * stores true. Example: a watch sync with true, after agreement and with two contacts, stores
     * true with isFromWatch true; with zero contacts it opens the prompt and stores nothing yet.
     */
    public void setFallDetectionData(boolean enable, boolean isFromWatch, boolean isDetectClicked) {
        Log.i(TAG, "setFallDetectionData :" + enable + " isFromWatch : " + isFromWatch);
        // Handler messages and delayed runnables can arrive before onCreateView has set mContext.
        if (mContext == null) {
            Log.i(TAG, "mContext == null");
            mContext = getActivity();
        }
        if (enable) {
            if (HostManagerUtils.getDBInt(mContext, "pref_show_firt_access_fall_detection_dialog_popup", 1) == 1) {
                Log.i(TAG, "Show Fall Detection Dialog in first time");
                showTermAndConditionDialog();
            } else if (isDetectClicked) {
                Log.i(TAG, "Detect Fall isClicked = true");
                showTermAndConditionDialog();
            } else {
                if (SOSUtil.getSOSContactSize(getActivity()) == 0) {
                    onClickSendhelpMessageWhenContactEmpty();
                } else {
                    mSettingFallDetectViewModel.setFallDetectStatus(mContext, true, isFromWatch);
                }
            }
        } else {
            Log.i(TAG, "setFallDetectionData user interact disable FD");
            mSettingFallDetectViewModel.setFallDetectStatus(mContext, false, isFromWatch);
        }
    }

    private void checkChinaDelta() {
        // China models first show a shared SOS notice; only its positive button continues to
        // enabling, and the negative button does nothing. Other models continue at once, and both
        // routes pass isDetectClicked true, so the terms dialog follows.
        if (HostManagerUtils.isChinaModel(getContext())) {
            ChinaDeltaCommonDialogFragment.newInstance(getActivity().getSupportFragmentManager(),
                    ChinaDeltaCommonDialogFragment.Type.SOS, getString(R.string.sos_menu_title),
                    new ChinaDeltaCommonDialogFragment.IDialogButtonListener() {
                        @Override
                        public void onPositiveButtonPressed() {
                            setFallDetectionData(true, false, true);
                        }

                        @Override
                        public void onNegativeButtonPressed() {
                        }
                    }, false, true, true, true).show(getActivity().getSupportFragmentManager(), "");
        } else {
            setFallDetectionData(true, false, true);
        }
    }

    private void showTermAndConditionDialog() {
        // Chinese models get region 0 of the China/Korea dialog and Korean sales codes get region
        // 1. All others get the global dialog, with region 0 where GDPR is supported and 1
        // otherwise. The Chinese check runs first, so it wins when both checks would match.
        if (HostManagerUtils.isChineseModel()) {
            showChinaKoreanTermAndConditionSOSDialog(0);
        } else if (HostManagerUtils.isKoreaGearSalesCode(mContext)) {
            showChinaKoreanTermAndConditionSOSDialog(1);
        } else {
            if (SetupWizardUtils.INSTANCE.isSupportGDPR(mContext)) {
                showGlobalTermAndConditionSOSDialog(0);
            } else {
                showGlobalTermAndConditionSOSDialog(1);
            }
        }
    }

    // Popup asking to add a recipient when no SOS contact exists
    private void onClickSendhelpMessageWhenContactEmpty() {
        Log.i(TAG, "onClickSendhelpMessageWhenContactEmpty()");
        // Builds a new prompt only when none exists or the current one is not showing, so repeated
        // triggers from onResume or watch messages do not stack dialogs.
        if (mContactDialog == null || !mContactDialog.isShowing()) {
            mContactDialog = new CommonDialog(mContext, 1, 0, 5);
            mContactDialog.createDialog();
            mContactDialog.setFocusToButtons();
            mContactDialog.setCanceledOnTouchOutside(false);
            // Back cancels the prompt and clears the field so the next trigger builds a fresh one;
            // other keys keep default handling.
            mContactDialog.setOnKeyListener((dialog, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    mContactDialog.cancel();
                    mContactDialog = null;
                    return true;
                }
                return false;
            });
            mContactDialog.setTitle(getString(R.string.sos_add_a_recipient));
            mContactDialog.setMessage(getResources().getString(R.string.sos_to_use_this_feature_add_atleast));

            // OK marks the enable as pending and opens the contact screen. Back in onResume, the
            // enable is retried if contacts now exist, and the feature is stored as off if there
            // are still none.
            mContactDialog.setOkBtnListener(v -> {
                isSendFallDetectionMessageWhenContactEmpty = true;
                mContactDialog.dismiss();
                Navigator.startSecondLvlFragment(getContext(), HMSettingSafetyNSContact.class);
                mContactDialog = null;
            });

            mContactDialog.setCancelBtnListener(v -> {
                mContactDialog.cancel();
                mContactDialog = null;
            });
        }
    }

    public void showMakeSOSCallToDialog() {
        // Each call builds a new picker and overwrites the field. The list is filled from the view
        // model's parallel name and number lists after show(), with 0 as the last argument.
        mEmergencyContactDialog = new CustomDialog(getActivity(), 7);
        mEmergencyContactDialog.setCanceledOnTouchOutside(false);
        mEmergencyContactDialog.setTitleText(R.string.make_sos_call_to);
        // Cancel turns SOS calls off, logs 0, and opens the confirm dialog, which offers to pick
        // again or keep calls off.
        mEmergencyContactDialog.setCancelHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (mEmergencyContactDialog != null && mEmergencyContactDialog.isShowing() &&
                        !getActivity().isFinishing()) {
                    mEmergencyContactDialog.dismiss();
                }
                mEmergencyContactDialog = null;
                mSettingFallDetectViewModel.updateMakeFallDetectCallStatus(mContext, false);
                SALogUtil.registerPrefDetailSALog(mContext, "3042", 0L);
                showMakeSOSCallToConfirmDialog();
            }
        });

        // A selection arrives with the chosen row index in msg.what, which indexes the parallel
        // name and number lists, so both must share order and length. The contact is saved, calls
        // turned on, the name shown as sub text, the call-to pref set to 1 so later taps skip the
        // picker, and the main state applied again.
        mEmergencyContactDialog.setSingleSelectHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (mEmergencyContactDialog != null && mEmergencyContactDialog.isShowing() &&
                        !getActivity().isFinishing()) {
                    mEmergencyContactDialog.dismiss();
                }

                @SuppressWarnings("unused")
                String mSosCallNumber = mSettingFallDetectViewModel.sContactNumber.get(msg.what);
                mSettingFallDetectViewModel.updateSosCallNumber(mContext,
                        mSettingFallDetectViewModel.sContactName.get(msg.what),
                        mSettingFallDetectViewModel.sContactNumber.get(msg.what));
                mSettingFallDetectViewModel.updateMakeFallDetectCallStatus(mContext, true);
                binding.makeSosCalls.setSubText(mSettingFallDetectViewModel.sContactName.get(msg.what));
                binding.makeSosCalls.getSubTextView().setVisibility(View.VISIBLE);
                SALogUtil.registerPrefDetailSALog(mContext, "3042", 1L);
                HostManagerUtils.putDBInt(mContext, "pref_make_sos_calls_to", 1);
                // Runs the gate again with the current main state, which must hold a value. When
                // that state is true and contacts exist, true is stored again; when it is false,
                // off is stored.
                setFallDetectionData(mSettingFallDetectViewModel.mFallDetectStatus.getValue().booleanValue(), false, false);
            }
        });
        mEmergencyContactDialog.show();
        mEmergencyContactDialog.setListAdapter_left(mSettingFallDetectViewModel.sContactName,
                mSettingFallDetectViewModel.sContactNumber, 0);
    }


    /**
     * Region 0 builds a long notice from several strings, with the service link text appended last
     * and made clickable; region 1 shows a single message. OK records agreement while the
     * first-access pref is 1 and then runs the gate, and Cancel stores the feature as off.
     */
    private void showChinaKoreanTermAndConditionSOSDialog(int region) {
        Log.i(TAG, "showChinaKoreanTermAndConditionSOSDialog region:" + region);
        CommonDialog commonDialog = new CommonDialog(mContext, 1, 0, 8);
        commonDialog.createDialog();
        String sosString = HostManagerApplication.getAppContext().getString(R.string.hard_fall_detection_title);
        commonDialog.setTitle(HostManagerApplication.getAppContext().getString(R.string.setting_fall_detection));

        if (region == 0) {
            // The same text is both shown and parsed as the address the span opens, so the
            // resource must hold a usable address.
            String linkService = String.format(HostManagerApplication.getAppContext().getString(R.string.link_service_and_term_condition));
            String signText =
                    String.format(HostManagerApplication.getAppContext().getString(R.string.china_sos_message_term_and_conditions_body_dialog_1), sosString, sosString) + "\n\n\n" + String.format(HostManagerApplication.getAppContext().getString(R.string.service_provide_body)) + "\n" + String.format(HostManagerApplication.getAppContext().getString(R.string.name_service_provide_body)) + "\n\n" + String.format(HostManagerApplication.getAppContext().getString(R.string.data_required_permission_body)) + "\n" + String.format(HostManagerApplication.getAppContext().getString(R.string.location_body)) + "\n\n" + String.format(HostManagerApplication.getAppContext().getString(R.string.purpose_body)) + "\n" + String.format(HostManagerApplication.getAppContext().getString(R.string.to_find_location_on_map_body)) + "\n\n" + String.format(HostManagerApplication.getAppContext().getString(R.string.service_provider_term_condition_body)) + "\n" + linkService;

            SpannableStringBuilder sb = new SpannableStringBuilder(signText);
            ClickableSpan linkServiceClickable = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Log.i(TAG, "LinkServiceClick move to Webview ");
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkService));
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        Log.i(TAG, "LinkService exception : " + e);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint textPaint) {
                    textPaint.setColor(HostManagerApplication.getAppContext().getResources().getColor(R.color.learn_more_link_color));
                    textPaint.setUnderlineText(true);
                }
            };
            // indexOf finds the first occurrence; since the link is appended last, the span marks
            // the final segment only if that text does not also appear earlier in the body.
            sb.setSpan(linkServiceClickable, signText.indexOf(linkService),
                    signText.indexOf(linkService) + linkService.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            commonDialog.setMessage(sb);
        } else {
            commonDialog.setMessage(HostManagerApplication.getAppContext().getString(R.string.korean_sos_message_term_and_conditions_body_dialog_2));
        }
        // Returns false for every key, so the dialog's default key handling still applies and this
        // listener only logs.
        commonDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                Log.i(TAG, "showChinaKoreanTermAndConditionSOSDialog onKey");
                return false;
            }
        });
        commonDialog.setFocusToButtons();
        commonDialog.setCanceledOnTouchOutside(true);
        if (region == 0) {
            commonDialog.setTextToCancelBtn(HostManagerApplication.getAppContext().getString(R.string.disagree));
            commonDialog.setTextToOkBtn(HostManagerApplication.getAppContext().getString(R.string.privacypolicy_agree));
        } else {
            commonDialog.setTextToCancelBtn(HostManagerApplication.getAppContext().getString(R.string.cancel_dialog_button));
            commonDialog.setTextToOkBtn(HostManagerApplication.getAppContext().getString(R.string.common_continue));
        }
        commonDialog.setOkBtnListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.i(TAG, "showChinaKoreanTermAndConditionSOSDialog onClick OkBtn");
                commonDialog.dismiss();
                // Agreement is recorded only while the first-access pref is still 1; later
                // confirmations go straight to the gate.
                if (HostManagerUtils.getDBInt(HostManagerApplication.getAppContext(), "pref_show_firt_access_fall_detection_dialog_popup", 1) == 1) {
                    mSettingFallDetectViewModel.updateFallDetectAgreement(getActivity(), true);
                }
                // isDetectClicked false here keeps the gate from forcing this dialog again once
                // the first-access pref is no longer 1.
                setFallDetectionData(true, false, false);
            }
        });

        commonDialog.setCancelBtnListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.i(TAG, "showChinaKoreanTermAndConditionSOSDialog onClick CancelBtn");
                setFallDetectionData(false, false, false);
                commonDialog.cancel();
            }
        });
    }

    /**
     * Formats a template with the fixed company string and empty markers, then places two
     * clickable spans whose offsets are computed from the unformatted template.
     */
    private void showGlobalTermAndConditionSOSDialog(int region) {
        Log.i(TAG, "showGlobalTermAndConditionSOSDialog region:" + region);
        CommonDialog commonDialog = new CommonDialog(mContext, 1, 1, 3);
        commonDialog.createDialog();
        commonDialog.setTitle(HostManagerApplication.getAppContext().getString(R.string.setting_fall_detection));
        final String here = HostManagerApplication.getAppContext().getString(R.string.here_company_text);
        String sosDetailMessageDialog = null;
        int startTerm = 0;
        int endTerm = 0;
        int startPrivacy = 0;
        int endPrivacy = 0;
        if (region == 0) {
            String sosMessageTextDialog = HostManagerApplication.getAppContext().getResources().getString(R.string.gdpr_sos_message_term_and_conditions_body_dialog_3);
            sosDetailMessageDialog = String.format(sosMessageTextDialog, here, here, "", "", here, "", "") + "\n\n" + String.format(HostManagerApplication.getAppContext().getString(R.string.sos_message_term_and_conditions_body_dialog_5)) + "\n\n" + String.format(HostManagerApplication.getAppContext().getString(R.string.sos_message_term_and_conditions_body_dialog_6));
            // Offsets map template positions to formatted text: each %n$s before the target
            // removes 4 characters, and each argument filled with here before it adds
            // here.length(). Example: with %3$s at index 40 and here 4 characters long, %1$s and
            // %2$s both become here, so startTerm is 40 - 8 + 8 = 40. Each placeholder must appear
            // once, in order, with no other format escapes earlier in the template.
            startTerm = sosMessageTextDialog.indexOf("%3$s") - 4 - 4 + here.length() * 2;
            endTerm = sosMessageTextDialog.indexOf("%4$s") - 4 - 4 - 4 + here.length() * 2;
            // Before %6$s the GDPR template has five placeholders, three of them filled with here
            // (%1$s, %2$s, %5$s), hence five subtractions of 4 and three lengths; %7$s has one
            // more empty marker before it.
            startPrivacy = sosMessageTextDialog.indexOf("%6$s") - 4 - 4 - 4 - 4 - 4 + here.length() * 3;
            endPrivacy = sosMessageTextDialog.indexOf("%7$s") - 4 - 4 - 4 - 4 - 4 - 4 + here.length() * 3;
        } else {
            String sosMessageTextDialog = HostManagerApplication.getAppContext().getResources().getString(R.string.non_gdpr_sos_message_term_and_conditions_body_dialog_4);
            sosDetailMessageDialog = String.format(sosMessageTextDialog, here, here, "", "", "", "") + "\n\n" + String.format(HostManagerApplication.getAppContext().getString(R.string.sos_message_term_and_conditions_body_dialog_5)) + "\n\n" + String.format(HostManagerApplication.getAppContext().getString(R.string.sos_message_term_and_conditions_body_dialog_6));
            // The non-GDPR template fills only %1$s and %2$s with here, so each offset adds two
            // lengths; the terms link sits between the empty %3$s and %4$s markers, and the
            // privacy link between %5$s and %6$s.
            startTerm = sosMessageTextDialog.indexOf("%3$s") - 4 - 4 + here.length() * 2;
            endTerm = sosMessageTextDialog.indexOf("%4$s") - 4 - 4 - 4 + here.length() * 2;
            startPrivacy = sosMessageTextDialog.indexOf("%5$s") - 4 - 4 - 4 - 4 + here.length() * 2;
            endPrivacy = sosMessageTextDialog.indexOf("%6$s") - 4 - 4 - 4 - 4 - 4 + here.length() * 2;
        }

        // Addresses opened by the two spans; if no activity can handle the view intent, the
        // exception is caught and logged.
        final String tcURL = "https://legal.here.com/terms";
        final String pvURL = "http://here.com/privacy/privacy-policy";
        final String finalSosDetailMessageDialog = sosDetailMessageDialog;
        final int finalStartTerm = startTerm;
        final int finalEndTerm = endTerm;
        final int finalStartPrivacy = startPrivacy;
        final int finalEndPrivacy = endPrivacy;
        String source = finalSosDetailMessageDialog;
        SpannableStringBuilder sb = new SpannableStringBuilder(source);
        ClickableSpan TermConditionClickable = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Log.i(TAG, "TermConditionClick move to HERE_TERM_AND_CONDITION_URL ");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tcURL));
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    Log.i(TAG, "LinkService exception : " + e);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint textPaint) {
                textPaint.setColor(HostManagerApplication.getAppContext().getResources().getColor(R.color.eula_link_color));
                textPaint.setUnderlineText(true);
                textPaint.setTypeface(Typeface.create("sec-roboto-medium", Typeface.BOLD));
            }
        };

        ClickableSpan PrivacyPolicyClickable = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Log.i(TAG, "PrivacyPolicyClick move to HERE_PRIVACY_POLICY_URL ");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pvURL));
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    Log.i(TAG, "LinkService exception : " + e);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint textPaint) {
                textPaint.setColor(HostManagerApplication.getAppContext().getResources().getColor(R.color.eula_link_color));
                textPaint.setUnderlineText(true);
                textPaint.setTypeface(Typeface.create("sec-roboto-medium", Typeface.BOLD));
            }
        };

        // Span ends are exclusive, so each span covers exactly the text between its pair of empty
        // markers.
        sb.setSpan(TermConditionClickable, finalStartTerm, finalEndTerm,
                SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

        sb.setSpan(PrivacyPolicyClickable, finalStartPrivacy, finalEndPrivacy,
                SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

        commonDialog.setMessage(sb);

        if (commonDialog.isCheckedCB()) {
            commonDialog.setCheckCB();
        }
        commonDialog.setTextToCheckBox(HostManagerApplication.getAppContext().getString(R.string.sos_message_term_and_conditions_body_dialog_7));
        // OK starts disabled; the checkbox listener calls setCheckCB on each tap and then enables
        // OK only while isCheckedCB reports true.
        commonDialog.setOkBtnEnable(false);
        commonDialog.setCheckBoxListener(new View.OnClickListener() {
            public void onClick(View v) {
                commonDialog.setCheckCB();
                if (commonDialog.isCheckedCB()) {
                    commonDialog.setOkBtnEnable(true);
                } else {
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
        // Same agreement and gate steps as the OK button of the China/Korea dialog.
        commonDialog.setOkBtnListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.i(TAG, "showGlobalTermAndConditionSOSDialog onClick OkBtn");
                commonDialog.dismiss();
                if (HostManagerUtils.getDBInt(HostManagerApplication.getAppContext(),
                        "pref_show_firt_access_fall_detection_dialog_popup", 1) == 1) {
                    mSettingFallDetectViewModel.updateFallDetectAgreement(getActivity(), true);
                }
                setFallDetectionData(true, false, false);
            }
        });

        // Cancel stores the feature as off through the gate's direct disable branch.
        commonDialog.setCancelBtnListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.i(TAG, "showGlobalTermAndConditionSOSDialog onClick CancelBtn");
                setFallDetectionData(false, false, false);
                commonDialog.cancel();
            }
        });
    }

    private void showMakeSOSCallToConfirmDialog() {
        // Shown after the picker is cancelled: OK reopens the picker, and Cancel keeps SOS calls
        // off and applies the main state again.
        CommonDialog commonDialog = new CommonDialog(mContext, 1, 0, 5);
        commonDialog.createDialog();
        commonDialog.setTitle(getString(R.string.settings_emergency_turn_off_SOS_title_popup));
        commonDialog.setMessage(getString(R.string.settings_emergency_turn_off_SOS_body_popup));
        commonDialog.setTextToCancelBtn(getString(R.string.settings_autoupdate_turn_off));
        commonDialog.setTextToOkBtn(getString(R.string.select_contact));
        // Runs on every key event the dialog receives, press and release alike, applying the main
        // state again each time. It returns false, so the dialog's default key handling still
        // runs.
        commonDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                setFallDetectionData(mSettingFallDetectViewModel.mFallDetectStatus.getValue().booleanValue(), false, false);
                return false;
            }
        });
        commonDialog.setFocusToButtons();
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.setOkBtnListener(new View.OnClickListener() {
            public void onClick(View v) {
                commonDialog.dismiss();
                showMakeSOSCallToDialog();
            }
        });

        commonDialog.setCancelBtnListener(new View.OnClickListener() {
            public void onClick(View v) {
                mSettingFallDetectViewModel.updateMakeFallDetectCallStatus(mContext, false);
                setFallDetectionData(mSettingFallDetectViewModel.mFallDetectStatus.getValue().booleanValue(), false, false);
                commonDialog.cancel();
            }
        });
    }

    /**
     * Receives SOS-request messages from the watch while this fall-detection screen is started;
     * codes other than the two below are ignored.
     */
    private Handler mSOSRequestUpdatedHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.i(TAG, "HMSettingFallDetectFragment mSafetyHandler StartHandler");
            switch (msg.what) {
                case 5070:
                    Log.i(TAG, "HMSettingFallDetectFragment mSafetyHandler JSON_MESSAGE_INITIALIZE_SOS_FROM_WATCH_RES");
                    Bundle item = msg.getData();
                    // Without a context the watch gets a false response and nothing opens.
                    // Otherwise it gets a true response and the SOS screen starts with the
                    // from-watch extra; setFlags replaces, rather than adds to, any flags already
                    // on that intent.
                    if (mContext == null) {
                        Log.i(TAG, "HMSettingFallDetectFragment mSafetyHandler mContext = null");
                        HMSettingSosRepository.synchronizedResponsetoWatch(HostManagerApplication.getAppContext(),
                                HostManagerInterface.getInstance(), 0, false);
                    } else {
                        HMSettingSosRepository.synchronizedResponsetoWatch(HostManagerApplication.getAppContext(),
                                HostManagerInterface.getInstance(), 0, true);

                        Navigator.startSecondLvlFragment(mContext, HMSettingSendSOSesFragment.class,
                                new Navigator.IntentHandler() {
                                    @Override
                                    public void addDataToIntent(Intent intent) {
                                        intent.putExtra("INITIALIZE_SOS_FROM_WATCH", true);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    }
                                });
                    }
                    break;
                case 5071:
                    Log.i(TAG, "HMSettingFallDetectFragment mSafetyHandler JSON_MESSAGE_SOS_REQUEST_SYNC_IND");
                    // Code 5071 carries the new SOS state under value, false when missing. After
                    // response type 1, the state is saved locally and mirrored into the
                    // location-service agreement, and a safety request is sent through the
                    // repository.
                    Boolean enable = msg.getData().getBoolean("value");
                    HMSettingSosRepository.synchronizedResponsetoWatch(HostManagerApplication.getAppContext(),
                            HostManagerInterface.getInstance(), 1, true);
                    SOSUtil.setSOSOnOff(getActivity(), enable);
                    HMSettingSosRepository.saveUserAgreeLocationServiceDataBase(getActivity(), enable);
                    HMSettingSosRepository.synchronizedSafetyRequest(HostManagerApplication.getAppContext(),
                            HostManagerInterface.getInstance(), 0, false, true);
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
