// Stand-in for the accessory manager SDK's policy reader: it reads the app's accessory policy XML named in its manifest meta-data.
package com.samsung.android.sdk.accessorymanager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SAPolicyReader {
    /** Manifest meta-data key whose value is the asset path of the policy XML. */
    static final String META_DATA_KEY = "AccessoryServicesLocation";

    private static SAPolicyReader sInstance;
    private final Context mContext;

    private SAPolicyReader(Context context) {
        mContext = context;
    }

    public static synchronized SAPolicyReader getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SAPolicyReader(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    /** The bytes of the policy XML; a RuntimeException when the app declares or ships none. */
    public byte[] readXml() {
        String path;
        try {
            ApplicationInfo info = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            path = metaData == null ? null : metaData.getString(META_DATA_KEY);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Package not found: " + mContext.getPackageName(), e);
        }
        if (path == null) {
            throw new RuntimeException("No " + META_DATA_KEY + " meta-data");
        }
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        try (InputStream in = mContext.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException("Cannot read " + path, e);
        }
    }
}
