/*
 * A hidden test screen that lets a tester choose which NumberSync auth server mode is stored:
 * staging, prod or dev. After the activity is created, init reads the stored mode and checks the
 * matching radio button. Only then does it attach the change listener, and every later change of
 * selection writes the new mode string back. Reads and writes both use the "AuthServerStatus"
 * preferences, obtained from the context that FileEncryptionUtils.getEncryptionContext returns,
 * and the key "FnNumberSyncAuthServerMode". The three mode strings must match exactly between the
 * switch in init and the listener, or the saved mode will not be shown as checked.
 */
package com.samsung.android.gearoplugin.activity.setting.hidden;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.numbersync.common.NSLog;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class NumberSyncTestFragment extends BaseFragment {
    public static final String TAG = "NumberSyncTestFragment";
    private Context mContext;
    private View mRootView;
    RadioGroup switchAppId;

    @Override
    public View onCreateView(LayoutInflater layoutInflater,
                             ViewGroup viewGroup, Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mRootView = layoutInflater.inflate(R.layout.fragment_number_sync_test, viewGroup, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init runs here rather than in onCreateView because it needs both mRootView, set during
        // onCreateView, and getActivity for the preferences context.
        init();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void init() {
        mContext = getActivity();

        switchAppId = (RadioGroup) mRootView.findViewById(R.id.switch_app_id);

        RadioButton buttonOn = (RadioButton) mRootView.findViewById(R.id.btn_stagingMode);
        RadioButton buttonOff = (RadioButton) mRootView.findViewById(R.id.btn_prodMode);
        RadioButton buttonDev = (RadioButton) mRootView.findViewById(R.id.btn_devMode);
        // The switch has no default branch, so a stored value other than the three known strings
        // leaves the buttons as the layout declares them.
        switch (getAuthServerMode()){
            case "NumberSyncServerModeStaging":
                buttonOn.setChecked(true);
                buttonOff.setChecked(false);
                buttonDev.setChecked(false);
                break;
            case "NumberSyncServerModeProd":
                buttonOn.setChecked(false);
                buttonOff.setChecked(true);
                buttonDev.setChecked(false);
                break;
            case "NumberSyncServerModeDev":
                buttonOn.setChecked(false);
                buttonOff.setChecked(false);
                buttonDev.setChecked(true);
                break;
        }
        // The listener is attached after the initial setChecked calls, so showing the stored mode
        // does not write it back to preferences.
        addClickListener();
    }

    /**
     * Returns the stored mode, or "NumberSyncServerModeProd" when the key has never been written;
     * for example, on a fresh install the Prod button ends up checked.
     */
    private String getAuthServerMode(){
        NSLog.d(TAG,"getAuthServerMode", ">> Enter");
        SharedPreferences sharedPreferences;
        sharedPreferences = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences(
                "AuthServerStatus", Context.MODE_PRIVATE);
        String mAuthServerMode = sharedPreferences.getString("FnNumberSyncAuthServerMode",
                "NumberSyncServerModeProd");
        NSLog.d(TAG,"getAuthServerMode", "returning authservermode: " + mAuthServerMode);
        return mAuthServerMode;
    }

    private void saveAuthServerMode(String authservermode){
        NSLog.d(TAG,"saveAuthServerMode", ">> Enter");
        NSLog.d(TAG,"saveAuthServerMode", "saving authservermode to :" + authservermode);
        SharedPreferences sharedPreferences;
        sharedPreferences = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences(
                "AuthServerStatus", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("FnNumberSyncAuthServerMode", authservermode);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the read-back just below already sees the new value.
        editor.apply();
        String mAuthServerMode = sharedPreferences.getString("FnNumberSyncAuthServerMode", "NumberSyncServerModeProd");
        NSLog.d(TAG,"saveAuthServerMode", "authservermode saved to :" + mAuthServerMode);
    }
    private void addClickListener(){
        // Maps each radio button id to its mode string and persists it; a checked id that matches
        // none of the three buttons saves nothing.
        switchAppId.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            if (checkedId == R.id.btn_stagingMode) {
                saveAuthServerMode("NumberSyncServerModeStaging");
            } else if (checkedId == R.id.btn_prodMode) {
                saveAuthServerMode("NumberSyncServerModeProd");
            } else if (checkedId == R.id.btn_devMode) {
                saveAuthServerMode("NumberSyncServerModeDev");
            }
        });

    }
}
