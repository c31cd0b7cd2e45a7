// Stand-in for the AT&T Halo SDK callback BiometricResponseListener, written from the calls in this tree.
package com.att.halox.common.core;

import androidx.biometric.BiometricPrompt;

public interface BiometricResponseListener {
    void onBioAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result);

    void onBioAuthenticationFailed();

    void onBioAuthenticationErrorFailed(int errorCode, CharSequence errString);
}
