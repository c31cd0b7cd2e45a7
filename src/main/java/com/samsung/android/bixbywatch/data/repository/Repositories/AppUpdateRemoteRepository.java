/*
 * Queries an app-update service for the latest version code, using the device and app parameters
 * given at construction, and publishes the answer through LiveData rather than a return value.
 * getAppVersion builds a Retrofit call from serverParameters and sends it asynchronously. It then
 * posts either the version code or -1 to appVersionMutableLiveData, which
 * getUpdateAppVersionFromRemote exposes. A lazily created shared instance is also available
 * through getInstance.
 */
package com.samsung.android.bixbywatch.data.repository.Repositories;

import android.content.Context;
import android.os.SystemClock;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.samsung.android.bixbywatch.data.domain.appupdate.AppUpdateCallBack;
import com.samsung.android.bixbywatch.data.domain.appupdate.AppUpdateRemoteContract;
import com.samsung.android.bixbywatch.entity.appupdate.AppUpdateInfo;
import com.samsung.android.bixbywatch.entity.parameters.BixbyAppUpdateInfo;
import com.samsung.android.bixbywatch.rest.appupdate.AppUpdateService;
import com.samsung.android.bixbywatch.rest.appupdate.AppUpdateServiceGenerator;
import com.samsung.android.bixbywatch.rest.appupdate.pojo.ResponseAppUpdateCheck;
import com.samsung.android.bixbywatch.util.PLog;
import com.samsung.android.bixbywatch.util.SimpleUtil;

import retrofit2.Call;

public class AppUpdateRemoteRepository extends BaseRemoteRepository implements AppUpdateRemoteContract {

  private static final String TAG = "AppUpdateRemoteRepository";
  private static final String STUB_BASE_URL = "https://vas.samsungapps.com";

  private static AppUpdateRemoteRepository instance;
  private Context context;
  private MutableLiveData<AppUpdateInfo> appUpdateInfoMutableLiveData = new MutableLiveData<>();
  private MutableLiveData<Long> appVersionMutableLiveData = new MutableLiveData<>();
  private BixbyAppUpdateInfo serverParameters;

  AppUpdateRemoteRepository() {
    PLog.i(TAG, "AppUpdateRemoteRepository", ">> Create <<");
  }

  AppUpdateRemoteRepository(Context context, BixbyAppUpdateInfo serverParameters) {
    PLog.i(TAG, "AppUpdateRemoteRepository", ">> Create <<");
    this.context = context;
    this.serverParameters = serverParameters;
  }

  /**
   * A new service is requested from the generator on each call, for the fixed base URL.
   */
  private AppUpdateService getAppUpdateService() {
    return AppUpdateServiceGenerator.getInstance(STUB_BASE_URL).createService(AppUpdateService.class);
  }

  /**
   * The outer null check avoids locking once the instance exists, and the inner check stops two
   * threads that both saw null from each creating one. The shared instance is built with the
   * no-argument constructor, so it carries no context or server parameters.
   */
  public static AppUpdateRemoteRepository getInstance() {
    if(instance == null) {
      synchronized (AppUpdateRemoteRepository.class) {
        if(instance == null) {
          instance = new AppUpdateRemoteRepository();
        }
      }
    }
    return instance;
  }

  /**
   * Get AppUpdate Version from GalaxyStore.
   * The result is posted to {@link #getUpdateAppVersionFromRemote()}; this method always returns null.
   */
  @Override public String getAppVersion(String appKey) {
    PLog.d(TAG, "getAppVersion", ">> Hit <<");

    // The query values come from serverParameters, so this needs an instance built with
    // parameters. The timestamp argument is wall-clock time minus uptime, which gives the
    // approximate wall-clock time of boot: 1,700,000 ms now with 200,000 ms of uptime gives
    // 1,500,000.
    Call<ResponseAppUpdateCheck>  response = getAppUpdateService().getUpdateVersion(serverParameters.getAppId(),
      serverParameters.getCallerId(),
      serverParameters.getVersionCode(),
      serverParameters.getDeviceId(),
      serverParameters.getMcc(),
      serverParameters.getMnc(),
      serverParameters.getCsc(),
      serverParameters.getSdkVer(),
      String.valueOf(System.currentTimeMillis() - SystemClock.elapsedRealtime()),
      serverParameters.getPd());
    SimpleUtil.printHttpRequestInfo(response.request());
    // The handlers run later, after the response arrives, so results are published with postValue
    // rather than setValue.
    response.enqueue(new AppUpdateCallBack<ResponseAppUpdateCheck>(STUB_BASE_URL) {
      @Override
      public void onResponseReceived(ResponseAppUpdateCheck body) {
        PLog.i(TAG, "ResponseGetAppVersion", "versionCode: "+body.getVersionCode());
        appVersionMutableLiveData.postValue(body.getVersionCode());
      }

      @Override
      public void onErrorReceived(int errorCode, String errorMsg) {
        PLog.e(TAG, "onErrorReceived", "ErrorCode: "+ errorCode+", "+ errorMsg);
        // Errors are published as -1, so observers receive a value for both outcomes and can treat
        // -1 as a failure.
        appVersionMutableLiveData.postValue(Long.valueOf("-1"));
      }
    });
    return null;
  }

  @Override
  public LiveData<Long> getUpdateAppVersionFromRemote() {
    return appVersionMutableLiveData;
  }

  @Override
  public LiveData<AppUpdateInfo> getAppUpdateInfoFromRemote() {
    return appUpdateInfoMutableLiveData;
  }
}
