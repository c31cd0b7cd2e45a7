/*
 * Small ViewModel that lets ErrorMessageActivity reach the config repository from Injection, so
 * confirming an error can mark onboarding as not finished.
 */
package com.samsung.android.bixbywatch;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.samsung.android.bixbywatch.data.domain.bixbyconfig.BixbyConfigLocalContract;

public class ErrorMessageViewModel extends AndroidViewModel {
    private static final String TAG = "ErrorMessageViewModel";

    private BixbyConfigLocalContract bixbyConfigRepository = Injection.provideBixbyConfigRepository();

    public ErrorMessageViewModel(Application application) {
        super(application);
    }


    /**
     * Sets onboarding status to false and passes the error code as the accompanying message.
     */
    public void startOnboarding(String message){
        bixbyConfigRepository.setOnBoardingStatus(false, message);
    }
}
