/*
 * Shows an eSIM popup picked by the launching intent's action, then hands the work to another
 * screen or to the host manager. For the OpenID action it fills MobileNetworksInfo from the extras
 * and offers a button that closes the popup and opens the network subscription screen when a URL
 * was stored. For the IP-auth action it requests IP auth at once if mobile data is up; otherwise
 * it shows a popup that opens wireless settings and retries the request in onActivityResult. The
 * device ID and request API read in onCreate stay in fields for the click handlers and the result
 * callback.
 */
package com.samsung.android.gearoplugin.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.gearoplugin.ICHostManager;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.esim.android.ActivityLauncher;
import com.samsung.android.gearoplugin.esim.android.Common.eSIMUtil;
import com.samsung.android.gearoplugin.esim.android.eSimLog.EsimLog;
import com.samsung.android.gearoplugin.esim.android.model.MobileNetworksInfo;
import com.samsung.android.gearoplugin.util.HostManagerUtils;

public class ESIMNotificationActivity extends Activity {
    private final static String TAG = ESIMNotificationActivity.class.getSimpleName();

    private ICHostManager mICHostManager;
    private MobileNetworksInfo mMobileNetworksInfo;

    private String mDeviceID;
    private String mUIMediatorAPI;

    /**
     * Matched in onActivityResult to recognise the return from the wireless settings screen opened
     * by the IP-auth popup.
     */
    private final int REQUEST_MOBILE_DATA_SETTINGS_CODE = 2002;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EsimLog.i(TAG, "OnCreate()");
        super.onCreate(savedInstanceState);

        HostManagerUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // requestWindowFeature has to run before any setContentView call, which is why it comes
        // ahead of the action branches.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        mICHostManager = ICHostManager.getInstance();
        mMobileNetworksInfo = MobileNetworksInfo.getInstance();
        // Cleared before either branch fills it, so a URL or next working API left from an earlier
        // popup cannot carry into this one.
        mMobileNetworksInfo.clear();

        String action = getIntent().getAction();
        EsimLog.d(TAG, "action = " + action);

        // An action other than these two sets no layout and does not finish, so the activity stays
        // open with no content.
        if ("com.samsung.android.hostmanager.eSimManager.SHOW_REQUEST_OPENID_POPUP".equals(action)) {

            Bundle bundle = getIntent().getExtras();
            mDeviceID = bundle.getString("deviceid");
            // The API defaults to null when the extra is absent; the settings path later skips the
            // IP-auth retry when it is empty.
            mUIMediatorAPI = bundle.getString("request_api", null);

            eSIMUtil.setWebviewData(bundle, mMobileNetworksInfo);

            setContentView(R.layout.activity_callforward_notify);
            ImageView imageView = (ImageView) findViewById(R.id.dialogImageLayout);
            TextView btnOk = (TextView) findViewById(R.id.btn_ok);
            TextView btnLeft = (TextView) findViewById(R.id.btn_left);
            TextView titleView = (TextView) findViewById(R.id.textView_popuptitle);
            TextView msgView = (TextView) findViewById(R.id.textView_message);

            String opName = eSIMUtil.getPhoneOperatorName();
            // The operator name is passed twice so the message template can use it in two places.
            String msg = String.format(getResources().getString(R.string.esim2_auth_token_expire), opName, opName);
            titleView.setText(R.string.mobile_networks_setup_title);
            imageView.setVisibility(View.GONE);
            msgView.setText(msg);
            btnLeft.setVisibility(View.GONE);
            btnOk.setText(R.string.esim2_contact_button);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EsimLog.d(TAG, "onClick() - press contact button.");
                    // finish only requests closing; the rest of this handler still runs, so with
                    // an empty URL the popup just closes, and otherwise the subscription screen is
                    // launched from this context.
                    closeActivity();
                    String url = mMobileNetworksInfo.getUrl();
                    EsimLog.dw(TAG, "onClick() - url : "+url);
                    if(TextUtils.isEmpty(url)) {
                        return ;
                    }
                    mMobileNetworksInfo.setWebviewInfo(2, 0);
                    mMobileNetworksInfo.setNextWorkingAPI(mUIMediatorAPI);
                    ActivityLauncher.launchNetworkSubscriptionActivity(ESIMNotificationActivity.this, mDeviceID, "setting", mMobileNetworksInfo, false);
                }
            });
        } else if ("com.samsung.android.hostmanager.eSimManager.SHOW_REQUEST_IP_AUTH_POPUP".equals(action)) {
            Bundle bundle = getIntent().getExtras();
            mDeviceID = bundle.getString("deviceid");
            mUIMediatorAPI = bundle.getString("request_api", null);

            // With mobile data already on, IP auth is requested at once and no layout is set, so
            // the activity closes without showing popup content.
            if (eSIMUtil.checkMobileDataConnection(this)) {
                mICHostManager.requestIPAuth(mDeviceID, mUIMediatorAPI);
                closeActivity();
            } else {
                setContentView(R.layout.activity_callforward_notify);
                ImageView imageView = (ImageView) findViewById(R.id.dialogImageLayout);
                TextView btnOk = (TextView) findViewById(R.id.btn_ok);
                TextView btnLeft = (TextView) findViewById(R.id.btn_left);
                TextView titleView = (TextView) findViewById(R.id.textView_popuptitle);
                TextView msgView = (TextView) findViewById(R.id.textView_message);

                String opName = eSIMUtil.getPhoneOperatorName();
                String msg = String.format(getResources().getString(R.string.esim2_ip_auth_token_expire), opName);
                titleView.setText(R.string.esim2_ip_auth_token_expire_title);
                imageView.setVisibility(View.GONE);
                msgView.setText(msg);
                btnLeft.setVisibility(View.GONE);
                btnOk.setText(R.string.sim_change_tip_button);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EsimLog.d(TAG, "onClick() - press settings button.");
                        // Kept on MobileNetworksInfo as well as in the field; onActivityResult
                        // reads it back from there to decide whether to retry.
                        mMobileNetworksInfo.setNextWorkingAPI(mUIMediatorAPI);
                        // The activity stays open behind the settings screen, and its return
                        // arrives in onActivityResult under this request code.
                        startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), REQUEST_MOBILE_DATA_SETTINGS_CODE);
                    }
                });
            }
        }
    }

    @Override
    protected void onResume() {
        EsimLog.i(TAG, "onResume()");
        // Runs on every resume, so the fade transition is also applied when coming back from the
        // settings screen.
        overridePendingTransition(
                R.anim.activity_fade_in,
                R.anim.activity_fade_out);
        super.onResume();
    }

    private void closeActivity() {
        EsimLog.d(TAG, "closeActivity()");
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EsimLog.dw(TAG, "onActivityResult() - requestCode : "+requestCode +", resultCode : "+resultCode);

        switch (requestCode) {
            case REQUEST_MOBILE_DATA_SETTINGS_CODE:
                // The result code is not checked; IP auth is retried only when mobile data is now
                // on and an API was recorded, and the activity closes either way.
                if(eSIMUtil.checkMobileDataConnection(this) && !TextUtils.isEmpty(mMobileNetworksInfo.getNextWorkingAPI())) {
                    mICHostManager.requestIPAuth(mDeviceID, mMobileNetworksInfo.getNextWorkingAPI());
                }
                closeActivity();
                break;
            default:
                break;
        }
    }
}
