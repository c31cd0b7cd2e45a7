package com.att.halox.common.conf;

import com.att.halox.common.beans.HaloEuserInfor;

/**
 * Interface to be implemented by X service in order to receive information
 * about certificate and user
 */
public interface API4HaloE {
    /**
     * Function to retrieve if the certificate is installed
     * on the device
     *
     * @param valid
     */
    void isCertificateInstalled(boolean valid);

    /**
     * Function to retrieve the user information from the certificate
     *
     * @param authsvcResponse
     */
    void loadUserInforFromCert(HaloEuserInfor authsvcResponse);

    /**
     * function to retrieve if the certificate is valid
     *
     * @param valid
     */
    void isCertificateValid(boolean valid);
}
