package com.samsung.android.gearoplugin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.setupwizard.OnSetupWizardBackKeyListener;
import com.samsung.android.gearoplugin.activity.setupwizard.fragment.SetupWizardAccessibilityFragment;
import com.samsung.android.gearoplugin.activity.setupwizard.fragment.SetupWizardAutoBackupSettingFragment;
import com.samsung.android.gearoplugin.activity.setupwizard.fragment.SetupWizardAutoCallforwardingFragment;
import com.samsung.android.gearoplugin.activity.setupwizard.fragment.SetupWizardBatteryOptimizinFragment;
import com.samsung.android.gearoplugin.activity.setupwizard.fragment.SetupWizardConnectFragment;
import com.samsung.android.gearoplugin.activity.setupwizard.fragment.SetupWizardMoveGearContactsFragment;
import com.samsung.android.gearoplugin.activity.setupwizard.fragment.SetupWizardNumberSyncFragment;
import com.samsung.android.gearoplugin.activity.setupwizard.fragment.SetupWizardPrivacyPolicyDetailFragment;
import com.samsung.android.gearoplugin.activity.setupwizard.fragment.SetupWizardRestoreWatchSettingsFragment;
import com.samsung.android.gearoplugin.activity.setupwizard.fragment.SetupWizardSALoginWithReactivationLockFragment;
import com.samsung.android.gearoplugin.activity.setupwizard.fragment.SetupWizardTncFragment;
import com.samsung.android.gearoplugin.activity.setupwizard.tnc.chinadelta.SetupWizardChinaDeltaFragment;
import com.samsung.android.gearoplugin.activity.setupwizard.tnc.chinadelta.SetupWizardChinaSecondaryFunctionFragment;
import com.samsung.android.gearoplugin.activity.setupwizard.tnc.chinadelta.SetupWizardTncChinaFragment;
import com.samsung.android.gearoplugin.esim.android.ActivityLauncher;
import com.samsung.android.gearoplugin.maininfo.MainInfoActivity;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.aidl.GlobalConstants;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

/**
 * The plug-in's launch entry. The host opens it with the STEALTH_MODE or SIMPLE_FRAGMENT action
 * (extras deviceid / bt_addr, switching, launch_mode, targetPage). A device whose EULA is passed
 * and whose setup wizard is complete goes straight to MainInfoActivity with the same extras, and
 * the page that targetPage names opens above it;
 * otherwise the setup wizard starts with the connect page, and each page moves on by asking this
 * activity for the next page by its id (2003 to 2015).
 */
public class HMLaunchActivity extends AppCompatActivity {
    private static final String TAG = HMLaunchActivity.class.getSimpleName();

    private static final int FRAGMENT_CONNECT = 2002;
    private static final int FRAGMENT_TNC = 2003;
    private static final int FRAGMENT_SA_LOGIN = 2004;
    private static final int FRAGMENT_MOVE_CONTACTS = 2005;
    private static final int FRAGMENT_RESTORE = 2006;
    private static final int FRAGMENT_BATTERY_OPTIMIZATION = 2007;
    private static final int FRAGMENT_AUTO_CALL_FORWARDING = 2008;
    private static final int FRAGMENT_NUMBER_SYNC = 2009;
    private static final int FRAGMENT_AUTO_BACKUP = 2010;
    private static final int FRAGMENT_ACCESSIBILITY = 2011;
    private static final int FRAGMENT_LEGAL_DETAIL = 2012;
    private static final int FRAGMENT_CHINA_DELTA = 2013;
    private static final int FRAGMENT_TNC_CHINA = 2014;
    private static final int FRAGMENT_CHINA_SECONDARY_FUNCTION = 2015;

    private String mDeviceId;
    private final SparseBooleanArray mChinaVendorLegalAgreement = new SparseBooleanArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mDeviceId = intent.getStringExtra("deviceid");
        if (TextUtils.isEmpty(mDeviceId)) {
            mDeviceId = intent.getStringExtra("bt_addr");
        }
        if (TextUtils.isEmpty(mDeviceId)) {
            mDeviceId = intent.getStringExtra("device_address");
        }
        if (TextUtils.isEmpty(mDeviceId)) {
            mDeviceId = HostManagerUtils.getCurrentDeviceID(this);
        }
        Log.i(TAG, "onCreate() action : " + intent.getAction() + ", deviceId : " + mDeviceId);
        if (!intent.hasExtra("deviceid") && !TextUtils.isEmpty(mDeviceId)) {
            intent.putExtra("deviceid", mDeviceId);
        }

        if (savedInstanceState == null && isSetupDone()) {
            intent.setClass(this, MainInfoActivity.class);
            startActivity(intent);
            openTargetPage(intent);
            finish();
            return;
        }
        setContentView(R.layout.activity_hm_launch);
        if (savedInstanceState == null) {
            updateFragment(FRAGMENT_CONNECT, null);
        }
    }

    private boolean isSetupDone() {
        HostManagerInterface hostManager = HostManagerInterface.getInstance();
        if (!hostManager.IsAvailable() || !hostManager.getIsEulaPassed()) {
            return false;
        }
        return "true".equals(hostManager.getPreference(mDeviceId, "isSetupWizardComplete"));
    }

    /**
     * The host's targetPage (or targetActivity) extra names a page by class: an activity of the
     * plug-in, or a fragment that HMSecondFragmentActivity shows. It opens above the main screen.
     * The host's SIMPLE_FRAGMENT launch (first launch, connection complete) names
     * GlobalConstants.SIMPLE_FRAGMENT_ACTIVITY, which is this launch page itself: nothing opens above.
     */
    private void openTargetPage(Intent intent) {
        String page = intent.getStringExtra("targetPage");
        if (TextUtils.isEmpty(page)) {
            page = intent.getStringExtra("targetActivity");
        }
        if (TextUtils.isEmpty(page) || GlobalConstants.SIMPLE_FRAGMENT_ACTIVITY.equalsIgnoreCase(page)) {
            return;
        }
        try {
            Class<?> target = Class.forName(page);
            if (Activity.class.isAssignableFrom(target)) {
                startActivity(new Intent(intent).setClass(this, target));
            } else if (BaseFragment.class.isAssignableFrom(target)) {
                Navigator.startSecondLvlFragment(this, target, second -> second.putExtras(intent));
            } else {
                Log.e(TAG, "openTargetPage() not a page : " + page);
            }
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "openTargetPage() unknown page : " + page);
        }
    }

    private Fragment createFragment(int id) {
        switch (id) {
            case FRAGMENT_CONNECT:
                return new SetupWizardConnectFragment();
            case FRAGMENT_TNC:
                return new SetupWizardTncFragment();
            case FRAGMENT_SA_LOGIN:
                return new SetupWizardSALoginWithReactivationLockFragment();
            case FRAGMENT_MOVE_CONTACTS:
                return new SetupWizardMoveGearContactsFragment();
            case FRAGMENT_RESTORE:
                return new SetupWizardRestoreWatchSettingsFragment();
            case FRAGMENT_BATTERY_OPTIMIZATION:
                return new SetupWizardBatteryOptimizinFragment();
            case FRAGMENT_AUTO_CALL_FORWARDING:
                return new SetupWizardAutoCallforwardingFragment();
            case FRAGMENT_NUMBER_SYNC:
                return new SetupWizardNumberSyncFragment();
            case FRAGMENT_AUTO_BACKUP:
                return new SetupWizardAutoBackupSettingFragment();
            case FRAGMENT_ACCESSIBILITY:
                return new SetupWizardAccessibilityFragment();
            case FRAGMENT_LEGAL_DETAIL:
                return new SetupWizardPrivacyPolicyDetailFragment();
            case FRAGMENT_CHINA_DELTA:
                return new SetupWizardChinaDeltaFragment();
            case FRAGMENT_TNC_CHINA:
                return new SetupWizardTncChinaFragment();
            case FRAGMENT_CHINA_SECONDARY_FUNCTION:
                return new SetupWizardChinaSecondaryFunctionFragment();
            default:
                Log.e(TAG, "createFragment() unknown id : " + id);
                return null;
        }
    }

    /** Replaces the current setup page by page id; the previous page is not kept for back. */
    public void updateFragment(int id, Bundle args) {
        Log.i(TAG, "updateFragment() id : " + id);
        Fragment fragment = createFragment(id);
        if (fragment == null || isFinishing()) {
            return;
        }
        fragment.setArguments(args);
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.launch_fragment_container, fragment, String.valueOf(id))
                .commitAllowingStateLoss();
    }

    /** Opens a page by id above the current one; back returns to the current page. */
    public void addFragment(int id, Bundle args) {
        addFragment(createFragment(id), args);
    }

    /** Opens the given page above the current one; back returns to the current page. */
    public void addFragment(Fragment fragment, Bundle args) {
        if (fragment == null || isFinishing()) {
            return;
        }
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.launch_fragment_container, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /** Ends the setup wizard with the completion screen; this activity is finished. */
    public void launchCompleteActivity() {
        Log.i(TAG, "launchCompleteActivity()");
        ActivityLauncher.launchCompleteActivity(this, mDeviceId);
    }

    /** Keeps the user's choice for a China vendor legal agreement item. */
    public void setChinaVendorLegalAgreement(int item, boolean isChecked) {
        mChinaVendorLegalAgreement.put(item, isChecked);
    }

    @Override
    public void onBackPressed() {
        Fragment top = getSupportFragmentManager().findFragmentById(R.id.launch_fragment_container);
        if (top instanceof OnSetupWizardBackKeyListener && ((OnSetupWizardBackKeyListener) top).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
