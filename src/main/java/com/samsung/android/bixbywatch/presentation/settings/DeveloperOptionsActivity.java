/*
 * Shows one developer-options row. Tapping it opens a login web view or the on-device testing
 * screen, depending on the auth token stored in BixbyPreference. The row's summary is rebuilt from
 * three stored preferences (auth token, test-mode flag and revision id) on every resume, so it
 * reflects changes made in the screens the row opened. A launch extra records whether the screen
 * was opened from app details, and that flag decides whether Back returns a result.
 */
package com.samsung.android.bixbywatch.presentation.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.samsung.android.bixbywatch.BaseAppBarDefaultActivity;
import com.samsung.android.bixbywatch.BixbyMainActivity;
import com.samsung.android.bixbywatch.R;
import com.samsung.android.bixbywatch.presentation.settings.developer_option.OnDeviceTesting.BixbyDeveloperCenterLoginWebViewActivity;
import com.samsung.android.bixbywatch.presentation.settings.developer_option.OnDeviceTesting.OnDeviceTestingActivity;
import com.samsung.android.bixbywatch.util.PLog;
import com.samsung.android.bixbywatch.util.preference.BixbyPreference;
import com.samsung.android.bixbywatch.util.widget.ListItemView;

public class DeveloperOptionsActivity extends BaseAppBarDefaultActivity {
  private final static String TAG = "DeveloperOptionsActivity";

  /**
   * Set only by checkIfLaunchingFromAppDetails during onCreate and read only by onBackPressed.
   */
  private boolean isLaunchedFromAppDetails = false;

  private ListItemView developerOptionsStatusListView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    PLog.i(TAG, "onCreate", ">> Enter");

    setContents(R.layout.activity_developer_options);
    setTitle(getString(R.string.bixby_about_bixby_developer_options));
    setAppBarExpended(false);

    // Must run before onResume, because setSubTitle writes its summary to the row view this call
    // looks up.
    handleOnDeviceTestingMenu();

    checkIfLaunchingFromAppDetails();
    PLog.i(TAG, "onCreate", "<< Leave");
  }

  @Override
  protected void onResume() {
    super.onResume();
    setSubTitle();
  }

  private void checkIfLaunchingFromAppDetails() {

    String launchedFromAppDetails = getIntent().getStringExtra("LAUNCH_FROM_APP_DETAILS");
    // Reset first, so a missing extra, or any value other than exactly "OK", leaves the flag
    // false.
    isLaunchedFromAppDetails = false;
    if ((launchedFromAppDetails != null) && (launchedFromAppDetails.equals("OK"))) {
      PLog.i(TAG, "checkIfLaunchingFromAppDetails", "Activity launched from App Details");
      isLaunchedFromAppDetails = true;
    }
  }

  private void handleOnDeviceTestingMenu(){
    developerOptionsStatusListView = findViewById(R.id.developer_options_status_list_item_view);
    developerOptionsStatusListView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
       moveToNextActiviy();
      }
    });
  }

  private void moveToNextActiviy(){
    // Only a stored token equal to the empty literal routes to login. Any other result, null
    // included because equals is called on the literal, opens on-device testing.
    if("".equals(getOnDeviceTestingAuthToken())){
      launchLoginWebViewActivity();
    }else{
      launchOnDeviceTestingActivity();
    }
  }

  public void launchLoginWebViewActivity() {
    PLog.i(TAG, "launchLoginWebViewActivity", "<< Leave");
    startActivity(new Intent(this, BixbyDeveloperCenterLoginWebViewActivity.class));
  }

  public void launchOnDeviceTestingActivity() {
    PLog.i(TAG, "launchOnDeviceTestingActivity", "<< Leave");
    startActivity(new Intent(this, OnDeviceTestingActivity.class));
  }

  private void setSubTitle() {
    String subTitle = "";
    // Summary cases: with no token, the two login prompt strings are joined with no separator.
    // With a token and test mode off, the off label shows. With test mode on, the summary is
    // "Running " plus the revision id, or the on label when the revision id is empty.
    if (!getOnDeviceTestingAuthToken().isEmpty()){
      subTitle = getLoggedInUserSubTitle();
    }else{
      subTitle = getResources().getString(R.string.bixby_about_bixby_developer_options_use_this_feature_to_test) +
              getResources().getString(R.string.bixby_about_bixby_developer_options_login_to_the_bixby_developer_center);
    }
    developerOptionsStatusListView.setSummary(subTitle);
  }

  private String getLoggedInUserSubTitle() {
    String revID = getRevisionId();
    String onDeviceTestingSubTitle = "";
    if (!getOnDeviceTestingEnableState()){
     onDeviceTestingSubTitle = getResources().getString(R.string.bixby_common_off);
    }else{
      onDeviceTestingSubTitle = getLoggedInUserEnableStateSubTitle();
    }
    return onDeviceTestingSubTitle;
  }

  private String getLoggedInUserEnableStateSubTitle(){
    String revID = getRevisionId();
    if(!revID.isEmpty()){
      return "Running " + revID;
    }
    return getResources().getString(R.string.bixby_common_on);
  }

  /**
   * Each of these getters rereads BixbyPreference on every call, so nothing is cached between
   * onResume refreshes.
   */
  private String getOnDeviceTestingAuthToken() {
    String authToken = BixbyPreference.getStringData(getApplicationContext(), "on_device_testing_auth_token");
    return authToken;
  }

  private boolean getOnDeviceTestingEnableState() {
    boolean enableState = BixbyPreference.getBooleanData(getApplicationContext(), "is_on_device_test_mode_on");
    return enableState;
  }

  private String getRevisionId() {
    String revID = BixbyPreference.getStringData(getApplicationContext(), "on_device_testing_revision_id");
    return revID;
  }

  @Override
  public void onBackPressed() {
    PLog.i(TAG, "onBackPressed", ">> Enter");
    // Only when opened with the app-details extra does Back set RESULT_OK with an Intent naming
    // BixbyMainActivity; otherwise the activity finishes without setting a result.
    if(isLaunchedFromAppDetails) {
      PLog.i(TAG, "onBackPressed", "Going back to app details");
      setResult(Activity.RESULT_OK, new Intent(this, BixbyMainActivity.class));
    }
    finish();
  }
}
