/*
 * Wraps an androidx BiometricPrompt for one activity and relays its callbacks to a
 * BiometricResponseListener. Each startAuth builds a fresh prompt and then calls authenticate on
 * it. Success and error callbacks are forwarded at once. Non-matching attempts are counted in a
 * field of this helper, and the fifth one cancels the prompt and is reported as a failure.
 */
package com.att.halox.common.utils;

import android.app.Activity;
import android.content.Context;

import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.att.halox.common.core.BiometricResponseListener;

import java.util.concurrent.Executor;

public class BiometricPromptHelper {
    /**
     * Counts non-matching biometric attempts. It belongs to the helper, so the count carries
     * across startAuth calls on the same instance.
     */
    private int failCount = 0;

    private Activity mActivity;

    private Context context;
    private BiometricPrompt mBiometricPrompt;
    private Executor mExecutor;
    private BiometricResponseListener biometricResponseListener;

    /**
     * The activity must be a FragmentActivity, because displayBiometricPrompt casts it when it
     * builds the prompt.
     */
    BiometricPromptHelper(Activity mActivity, final BiometricResponseListener biometricResponseListener) {
        this.mActivity = mActivity;
        this.biometricResponseListener = biometricResponseListener;
        context = mActivity;
    }

    /**
     * The prompt is built fresh on every call, so callbacks go to the newest prompt; errors thrown
     * while starting are logged and reported as onBioAuthenticationFailed.
     */
    void startAuth(BiometricPrompt.PromptInfo promptInfo, BiometricPrompt.CryptoObject cryptoObject) {
        displayBiometricPrompt();
        try {
            mBiometricPrompt.authenticate(promptInfo, cryptoObject);
        } catch (Exception e) {
            LogUtils.e("Auth Error", "" + e.getMessage());
            biometricResponseListener.onBioAuthenticationFailed();
        }
    }

    private void displayBiometricPrompt() {

        LogUtils.d("AUTH", "initializing prompt");

        // The main executor makes every callback below run on the UI thread.
        mExecutor = ContextCompat.getMainExecutor(mActivity);
        mBiometricPrompt = new BiometricPrompt((FragmentActivity) mActivity,
                mExecutor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode,
                                              CharSequence errString) {
                // Errors such as cancellation or lockout go straight to the listener with their
                // code and text, and they do not add to failCount.
                biometricResponseListener.onBioAuthenticationErrorFailed(errorCode, errString);
            }

            @Override
            public void onAuthenticationSucceeded(
                    BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                biometricResponseListener.onBioAuthenticationSucceeded(result);
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                failCount++;
                // The first four failures are ignored and the prompt keeps listening. The fifth
                // (failCount 5 > 4) cancels the prompt and then reports the failure once.
                if (failCount > 4) {
                    mBiometricPrompt.cancelAuthentication();
                    biometricResponseListener.onBioAuthenticationFailed();
                }
            }
        });
    }

}
