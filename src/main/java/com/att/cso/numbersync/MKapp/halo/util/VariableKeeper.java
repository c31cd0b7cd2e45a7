/*
 * Process-wide mutable settings shared by the auth helpers; environment defaults to PROD.
 */
package com.att.cso.numbersync.MKapp.halo.util;

public class VariableKeeper {

    public static String client_id = "";
    public static String code_verifier = "";
    public static String redirect_uri = "";
    public static String environment = "PROD";
    public static String eapToken = "";
}
