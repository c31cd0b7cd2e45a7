/*
 * Exposes the store's latest app version as LiveData by running a use case against a remote
 * repository and relaying the remote LiveData into its own. The constructor builds the remote
 * repository and the use case, then subscribes once. Each later getAppVersion call starts a new
 * query, and its result arrives through that one subscription.
 */
package com.samsung.android.bixbywatch.data.repository.Repositories;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.samsung.android.bixbywatch.Injection;
import com.samsung.android.bixbywatch.data.domain.appupdate.AppUpdateLocalContract;
import com.samsung.android.bixbywatch.data.domain.appupdate.AppUpdateRemoteContract;
import com.samsung.android.bixbywatch.data.domain.appupdate.usecase.GetUpdateAppVersion;
import com.samsung.android.bixbywatch.entity.parameters.BixbyAppUpdateInfo;
import com.samsung.android.bixbywatch.util.PLog;

public class AppUpdateLocalRepository implements AppUpdateLocalContract {

  private static final String TAG = "AppUpdateLocalRepository";
  private AppUpdateRemoteContract remoteRepository;
  private GetUpdateAppVersion getUpdateAppVersion;
  /**
   * The same object is returned on every call, so observers keep getting later results; a value of
   * -1 means the remote query reported an error.
   */
  private MutableLiveData<Long> getUpdateAppVersionFromServer = new MutableLiveData<>();

  AppUpdateLocalRepository(Context context, BixbyAppUpdateInfo serverParameters) {
    PLog.i(TAG, "AppUpdateLocalRepository", ">> Create <<");
    remoteRepository = new AppUpdateRemoteRepository(context, serverParameters);
    getUpdateAppVersion = new GetUpdateAppVersion(remoteRepository);
    registerUpdateAppVersionObserverFromServer();
  }

  @Override
  public LiveData<Long> getAppVersion(String appId) {
    // This only starts the request, so the returned LiveData may still hold the previous result
    // until the new one is posted.
    getUpdateAppVersionFromServer(appId);
    return getUpdateAppVersionFromServer;
  }

  private void getUpdateAppVersionFromServer(String appId) {
    PLog.i(TAG, "getAppVersion", ">> Create <<");
    Injection.provideUseCaseHandler().execute(getUpdateAppVersion, new GetUpdateAppVersion.RequestValues(appId));
  }

  private void registerUpdateAppVersionObserverFromServer() {
    // observeForever keeps this forwarding active without a lifecycle owner, and postValue allows
    // the remote result to arrive on any thread.
    remoteRepository.getUpdateAppVersionFromRemote().observeForever(new Observer<Long>() {
      @Override public void onChanged(Long aLong) {
        getUpdateAppVersionFromServer.postValue(aLong);
      }
    });
  }
}
