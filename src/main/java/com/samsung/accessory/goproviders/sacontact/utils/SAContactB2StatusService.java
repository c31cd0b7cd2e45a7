package com.samsung.accessory.goproviders.sacontact.utils;

/**
 * The contact sync's status: the text of the steps the loaders have run, appended as they go.
 */
public class SAContactB2StatusService {
    /** Status text of the current sync. */
    public static String results = "";

    private SAContactB2StatusService() {
    }
}
