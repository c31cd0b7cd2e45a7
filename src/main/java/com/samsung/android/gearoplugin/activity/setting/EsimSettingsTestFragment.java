/*
 * Test screen for eSIM settings, with buttons that show the profile list, operator info and the
 * last download error, toggle two test-mode flags, and open the lookup-server setting, automatic
 * test and network subscription screens. Each show method formats its data into multi-line text
 * and opens EsimSettingsDetailTestFragment with a title and that text under TITLE_NAME and DATA.
 * onActivityCreated sets mContext, mDeviceId and the per-device preference file name, which
 * onClick and updateContents depend on. Because fragment lifecycle runs onActivityCreated before
 * onResume, updateContents always sees the file name set. Labels of the two toggle buttons always
 * mirror the stored flags after a toggle or resume.
 */
package com.samsung.android.gearoplugin.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.ICHostManager;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.esim.android.ActivityLauncher;
import com.samsung.android.gearoplugin.esim.android.Common.eSIMUtil;
import com.samsung.android.gearoplugin.esim.android.model.MobileNetworksInfo;
import com.samsung.android.gearoplugin.esim.android.model.ProfileInfo;
import com.samsung.android.gearoplugin.esim.android.test.EsimAutomaticTestFragment;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.hostmanager.aidl.GetOperatorInfoResponse;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.Calendar;

public class EsimSettingsTestFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = EsimSettingsTestFragment.class.getSimpleName();

    /**
     * Extra keys read back by EsimSettingsDetailTestFragment; both sides use these same fields, so
     * the values must not diverge between the writer and the reader.
     */
    public static String TITLE_NAME = "title_name";

    public static String DATA = "data";

    /**
     * Number of consecutive navigation-button presses, each no more than 500 ms after the previous
     * one; reset to 1 by a slow press and to 0 after reaching 5.
     */
    int clickCount = 0;

                     /**
                      * Time in milliseconds of the previous navigation press; starts at 0, so the
                      * first press always counts as a slow press.
                      */
                     long prevClickTime = 0;

    private View mRootView = null;

    private Context mContext = null;

    private String mSharedPreferenceFile;

    private Button mBtnSGCManualSetting = null;

    private Button mBtnProfileInfo = null;

    private Button mBtnSMDPAddress = null;

    private Button mBtnOtherError = null;

    private Button mBtnTestMode = null;

    private Button mBtnQRTestMode = null;

    private Button mBtnAutomaticTestMode = null;

    private Button mBtnWebview = null;

    /**
     * Device id resolved in onActivityCreated; it names the preference file and selects whose
     * profiles are listed.
     */
    private String mDeviceId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootView = inflater.inflate(R.layout.esim_settings_test, container, false);

        // init looks every button up in mRootView, so it has to run after inflation.
        init();
        return mRootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        Log.i(TAG, "onActivityCreated()");
        mContext = getActivity();
        mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        // All test-mode flags and the last download error are read from and written to this
        // per-device file built from the device id and "esim_activation".
        mSharedPreferenceFile = eSIMUtil.getSharedPreferenceFileName(mDeviceId, "esim_activation");
    }

    private void init() {
        mBtnSGCManualSetting = mRootView.findViewById(R.id.btn_esim_sgc_manual_setting);
        mBtnSGCManualSetting.setOnClickListener(this);

        mBtnProfileInfo = mRootView.findViewById(R.id.btn_esim_profile_info);
        mBtnProfileInfo.setOnClickListener(this);

        mBtnSMDPAddress = mRootView.findViewById(R.id.btn_esim_smdp_add);
        mBtnSMDPAddress.setOnClickListener(this);

        mBtnOtherError = mRootView.findViewById(R.id.btn_esim_other_error);
        mBtnOtherError.setOnClickListener(this);

        mBtnTestMode = mRootView.findViewById(R.id.btn_change_testmode);
        mBtnTestMode.setOnClickListener(this);

        mBtnQRTestMode = mRootView.findViewById(R.id.btn_qr_testmode);
        mBtnQRTestMode.setOnClickListener(this);

        mBtnAutomaticTestMode = mRootView.findViewById(R.id.btn_automatic);
        mBtnAutomaticTestMode.setOnClickListener(this);

        mBtnWebview = mRootView.findViewById(R.id.btn_webview);
        mBtnWebview.setOnClickListener(this);
        initActionBar("ESim Test Interface");
        Button bitmojiButton = mRootView.findViewById(R.id.bitmoji);
        // Opens an ACTION_VIEW intent for a fixed content URI, started for a result with request
        // code 1.
        bitmojiButton.setOnClickListener(new View.OnClickListener() {
            final int REQUEST_ACCESS_CODE = 1;
            final Uri CONNECTED_APPS_URI = Uri.parse("imoji://content-provider/connected-apps");
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(CONNECTED_APPS_URI);
                startActivityForResult(intent, REQUEST_ACCESS_CODE);
            }
        });
    }

    @Override
    public void setUpButtonListener(String title) {

        // Replaces the default navigation behaviour: a burst of five quick presses opens the
        // lookup-server screen in full mode, and every press then finishes the host activity.
        setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long clickTime = Calendar.getInstance().getTimeInMillis();
                long interval = clickTime - prevClickTime;

                // Example: presses at T, T+300, T+600, T+900, T+1200 give counts 1, 2, 3, 4, 5;
                // the fifth resets to 0 and navigates, while a gap above 500 ms at any point
                // restarts the count at 1.
                if (interval <= 500) {
                    clickCount++;
                    if (clickCount == 5) {
                        clickCount = 0;
                        Log.i(TAG, "Lookup server manual setting (full mode)");
                        Navigator.startSecondLvlFragment(mContext, EsimSGCManualSettingTestFragment.class,
                            new Navigator.IntentHandler() {
                                @Override
                                public void addDataToIntent(Intent intent) {
                                    intent.putExtra(EsimSettingsTestFragment.TITLE_NAME, "Lookup server manual setting");
                                    // Full mode true here, while the regular button path passes
                                    // false, so the target screen can tell the two entries apart.
                                    intent.putExtra("full_mode", true);
                                }
                        });
                    }
                } else {
                    clickCount = 1;
                }
                // The press time is stored after the check so the next interval is measured from
                // this press.
                prevClickTime = clickTime;
                getActivity().finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id of the buttons registered in init; an unrecognised id does
        // nothing.
        if (v.getId() == R.id.btn_esim_sgc_manual_setting) {
            Log.i(TAG, "Lookup server manual setting Button clicked");
            Navigator.startSecondLvlFragment(mContext, EsimSGCManualSettingTestFragment.class,
                    new Navigator.IntentHandler() {
                        @Override
                        public void addDataToIntent(Intent intent) {
                            intent.putExtra(EsimSettingsTestFragment.TITLE_NAME, "Lookup server manual setting");
                            intent.putExtra("full_mode", false);
                        }
                    });
        } else if (v.getId() == R.id.btn_esim_profile_info) {
            Log.i(TAG, "Profile Info Button clicked");
            // A null list is handled by showProfileInfoData with a toast instead of navigation.
            ArrayList<ProfileInfo> profileInfoData = eSIMUtil.getEsimProfileList(mDeviceId);
            showProfileInfoData(profileInfoData);
        } else if (v.getId() == R.id.btn_esim_smdp_add) {
            Log.i(TAG, "SMDP Address Button clicked");
            // A null response is handled inside showSMDPAddress.
            GetOperatorInfoResponse opInfo = ICHostManager.getInstance().eSimTestGetOperatorInfo();
            Log.i(TAG, "SMDP address Info values: " + opInfo);
            showSMDPAddress(opInfo);
        } else if (v.getId() == R.id.btn_esim_other_error) {
            Log.i(TAG, "eSIM Other Error Button clicked");
            // Stored JSON text of the last failed download; null or empty leads to a toast.
            String downloadError = HostManagerInterface.getInstance().getPreferenceStringFromCe(mSharedPreferenceFile, "last_download_error");
            Log.i(TAG, "Download error data: " + downloadError);
            showProfileDownloadErrorData(downloadError);
        } else if (v.getId() == R.id.btn_change_testmode) {
            Log.i(TAG, "change TestMode Clicked");
            String test_mode = HostManagerInterface.getInstance().getPreferenceStringFromCe(mSharedPreferenceFile, "test_mode");
            // Any value other than "on", including a missing one, flips to "on"; only an exact
            // "on" flips to "off".
            if ("on".equals(test_mode)) {
                HostManagerInterface.getInstance().setPreferenceStringToCe(mSharedPreferenceFile, "test_mode", "off");
            } else {
                HostManagerInterface.getInstance().setPreferenceStringToCe(mSharedPreferenceFile, "test_mode", "on");
            }
            // The label is refreshed right after writing so it shows the new flag.
            updateContents();
            // Cached operator info is reset only when the main test mode changes, not the QR one.
            eSIMUtil.resetOperatorInfo();
        } else if (v.getId() == R.id.btn_qr_testmode) {
            Log.i(TAG, "QR TestMode Clicked");
            String test_mode = HostManagerInterface.getInstance().getPreferenceStringFromCe(mSharedPreferenceFile, "qr_test_mode");
            // Same toggle rule as the main test mode, stored under its own key.
            if ("on".equals(test_mode)) {
                HostManagerInterface.getInstance().setPreferenceStringToCe(mSharedPreferenceFile, "qr_test_mode", "off");
            } else {
                HostManagerInterface.getInstance().setPreferenceStringToCe(mSharedPreferenceFile, "qr_test_mode", "on");
            }
            updateContents();
        } else if (v.getId() == R.id.btn_automatic) {
            Log.i(TAG, "eSIM automatic TestMode Clicked");
            /* Open UI */
            Navigator.startSecondLvlFragment(getActivity(), EsimAutomaticTestFragment.class);
        } else if (v.getId() == R.id.btn_webview) {
            Log.i(TAG, "eSIM webview test");
            // test code
            MobileNetworksInfo netInfo = MobileNetworksInfo.getInstance();
            // The shared MobileNetworksInfo instance gets a fixed URL before the subscription
            // screen is launched with the "setting" source.
            netInfo.setUrl("https://carrier.example:3000/websheet");
            ActivityLauncher.launchNetworkSubscriptionActivity(getContext(), mDeviceId, "setting", netInfo, true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshes labels on every resume so flags changed elsewhere are shown.
        updateContents();
    }

    private void updateContents() {
        // Buttons are null until init has run during view creation, so each label is only updated
        // when its button exists.
        if (mBtnTestMode != null) {
            String test_mode =  HostManagerInterface.getInstance().getPreferenceStringFromCe(mSharedPreferenceFile, "test_mode");
            if ("on".equals(test_mode)) {
                mBtnTestMode.setText("Current TestMode : on");
            } else {
                // A missing key is written as "off" so later reads see an explicit value; any
                // other non-"on" value is left as stored but still shown as off.
                if (test_mode == null) {
                    HostManagerInterface.getInstance().setPreferenceStringToCe(mSharedPreferenceFile, "test_mode", "off");
                }
                mBtnTestMode.setText("Current TestMode : off");
            }
        }

        if (mBtnQRTestMode != null) {
            String test_mode =  HostManagerInterface.getInstance().getPreferenceStringFromCe(mSharedPreferenceFile, "qr_test_mode");
            if ("on".equals(test_mode)) {
                mBtnQRTestMode.setText("Current QR TestMode : on");
            } else {
                if (test_mode == null) {
                    HostManagerInterface.getInstance().setPreferenceStringToCe(mSharedPreferenceFile, "qr_test_mode", "off");
                }
                mBtnQRTestMode.setText("Current QR TestMode : off");
            }
        }
    }
    /**
     * A null response shows a toast and opens nothing; otherwise fields are written with blank
     * lines between them and every SMDP and ES address on its own line, then shown under the title
     * "SMDP Details".
     */
    private void showSMDPAddress(GetOperatorInfoResponse opInfo) {
        if (opInfo == null) {
            Toast.makeText(mContext, "SMDP Info response is not present", Toast.LENGTH_SHORT).show();
        } else {
            StringBuffer sb = new StringBuffer();
            sb.append("\n");
            sb.append("Es Support : ");
            sb.append(opInfo.getEsSupport());
            sb.append("\n");
            sb.append("\n");
            sb.append("Online Support : ");
            sb.append(opInfo.getOnlineSupport());
            sb.append("\n");
            sb.append("\n");
            sb.append("Qr Support : ");
            sb.append(opInfo.getQrSupport());
            sb.append("\n");
            sb.append("\n");
            sb.append("Offline Support : ");
            sb.append(opInfo.getOfflineSupport());
            sb.append("\n");
            sb.append("\n");
            sb.append("SmdpAddress : ");
            for (String smdpAddress : opInfo.getSmdpAddress()) {
                sb.append("\n");
                sb.append(smdpAddress);
            }
            sb.append("\n");
            sb.append("\n");
            sb.append("Call forking : ");
            sb.append(opInfo.getCallforking());
            sb.append("\n");
            sb.append("\n");
            sb.append("ES Address : ");
            for (String addr : opInfo.getESAddress()) {
                sb.append("\n");
                sb.append(addr);
            }
            // Kept in a final local so the anonymous intent handler can capture it.
            final String data = sb.toString();
            Log.i(TAG, " profile text: " + data);
            Navigator.startSecondLvlFragment(mContext, EsimSettingsDetailTestFragment.class,
                    new Navigator.IntentHandler() {
                        @Override
                        public void addDataToIntent(Intent intent) {
                            intent.putExtra(EsimSettingsTestFragment.TITLE_NAME, "SMDP Details");
                            intent.putExtra(EsimSettingsTestFragment.DATA, data);
                        }
                    });
        }

    }

    /**
     * A null list shows a toast and returns; an empty list still opens the detail screen with
     * empty text. Profiles are numbered from 1, so two entries are headed "Profile 1" and "Profile
     * 2".
     */
    private void showProfileInfoData(ArrayList<ProfileInfo> profileInfo) {
        if (profileInfo == null) {
            Toast.makeText(mContext, "Profile info are not present!!", Toast.LENGTH_SHORT).show();
            return;
        }
        StringBuffer sb = new StringBuffer();
        int index = 1;
        for (ProfileInfo profile : profileInfo) {
            sb.append("Profile " + (index++));
            sb.append("\n");
            sb.append("\n");
            sb.append("PROFILE ID : ");
            sb.append(profile.getProfileId());
            sb.append("\n");
            sb.append("\n");

            sb.append("CARRIER NAME : ");
            sb.append(profile.getCarrierName());
            sb.append("\n");
            sb.append("\n");

            sb.append("MCC : ");
            sb.append(profile.getMcc());
            sb.append("\n");
            sb.append("\n");

            sb.append("MNC : ");
            sb.append(profile.getMnc());
            sb.append("\n");
            sb.append("\n");

            sb.append("PROFILE INFO ENABLED : ");
            sb.append(profile.getEnabled());
            sb.append("\n");
            sb.append("\n");
            sb.append("\n");
        }
        Log.i(TAG, "showProfileInfoData data: " + sb.toString());
        final String data = sb.toString();
        Navigator.startSecondLvlFragment(mContext, EsimSettingsDetailTestFragment.class,
                new Navigator.IntentHandler() {
                    @Override
                    public void addDataToIntent(Intent intent) {
                        intent.putExtra(EsimSettingsTestFragment.TITLE_NAME, "Profile Info");
                        intent.putExtra(EsimSettingsTestFragment.DATA, data);
                    }
                });
    }
    /**
     * Null or empty input shows a toast; otherwise result, profileId and reason are read from the
     * JSON as a profile download response and shown under "Last Download Error".
     */
    void showProfileDownloadErrorData(String errorData) {
        if (TextUtils.isEmpty(errorData)) {
            Toast.makeText(mContext, "There is no past error!!", Toast.LENGTH_SHORT).show();
            return;
        }
        String result = (String) JSONUtil.fromJSON(JSONUtil.HMMessage.MGR_ESIM2_PROFILE_DOWNLOAD_RES, errorData, "result");
        String profileId = (String) JSONUtil.fromJSON(JSONUtil.HMMessage.MGR_ESIM2_PROFILE_DOWNLOAD_RES, errorData, "profileId");
        // The reason field is cast to Integer while the other two are cast to String, so the
        // stored JSON must keep those types.
        Integer reason = (Integer) JSONUtil.fromJSON(JSONUtil.HMMessage.MGR_ESIM2_PROFILE_DOWNLOAD_RES, errorData, "reason");
        Log.i(TAG, "Download Error data  : " + result + " " + profileId + " " + reason);
        StringBuffer sb = new StringBuffer();
        sb.append("Result : ");
        sb.append(result);
        sb.append("\n");
        sb.append("\n");
        sb.append("Profile Id : ");
        sb.append(profileId);
        sb.append("\n");
        sb.append("\n");
        sb.append("Reason : ");
        sb.append(reason);
        sb.append("\n");
        sb.append("\n");
        final String data = sb.toString();
        Navigator.startSecondLvlFragment(mContext, EsimSettingsDetailTestFragment.class,
                new Navigator.IntentHandler() {
                    @Override
                    public void addDataToIntent(Intent intent) {
                        intent.putExtra(EsimSettingsTestFragment.TITLE_NAME, "Last Download Error");
                        intent.putExtra(EsimSettingsTestFragment.DATA, data);
                    }
                });
    }
}
