package com.samsung.accessory.saproviders.samessage.utils;

import android.net.Uri;

/**
 * Framework provider constants that the public SDK does not publish, kept here under their
 * provider names.
 */
public class SADummyFramework {

    /**
     * Emergency alert (CMAS) messages kept by the message provider.
     */
    public static final class Cmas {
        public static final Uri CONTENT_URI = Uri.parse("content://cmas");
    }
}
