// Stand-in for the vendor DM (FOTA) engine's database error.
package com.welveza.db.file;

import android.util.Log;

public class XDBUserDBException extends Exception {
    public XDBUserDBException(String message) {
        super(message);
    }

    public void failHandling() {
        Log.w("XDB", "DB failure: " + getMessage());
    }
}
