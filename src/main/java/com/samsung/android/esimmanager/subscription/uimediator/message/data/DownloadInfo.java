/*
 * Mutable profile download details: SM-DP+ address, activation code and ICCID, each null until
 * set.
 */
package com.samsung.android.esimmanager.subscription.uimediator.message.data;

import lombok.Getter;
import lombok.Setter;

@Getter @Setter
public class DownloadInfo {
    String mProfileSmdpAddress;
    String mActivationCode;
    String mProfileIccid;
}
