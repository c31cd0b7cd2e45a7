// Stand-in for the MyDroidLib file helper: the app's own data folder.
package com.dorrira.MyDroidLib.util;

import android.content.Context;

import java.io.File;

public class JFileKit {

    /**
     * The app's external files folder when there is one, else its internal files folder.
     */
    public static String getDataFolderPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }
}
