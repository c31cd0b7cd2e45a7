/*
 * Byte-array input stream that also reports the total byte count it was built with.
 */
package com.samsung.accessory.goproviders.sanotificationservice.sap;

import java.io.ByteArrayInputStream;

public class NSByteArrayInputStream extends ByteArrayInputStream {
    public NSByteArrayInputStream(byte[] buf) {
        super(buf);
    }

    public int length() {
        return this.count;
    }
}
