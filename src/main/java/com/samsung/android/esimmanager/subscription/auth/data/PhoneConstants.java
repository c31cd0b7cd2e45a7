/*
 * Integer constants for an EAP-AKA authentication context and for the USIM and ISIM application
 * types.
 */
package com.samsung.android.esimmanager.subscription.auth.data;

public class PhoneConstants {
    public static final int AUTH_CONTEXT_EAP_AKA = 129;
    public static final int APPTYPE_USIM = 2;
    public static final int APPTYPE_ISIM = 5;
}
