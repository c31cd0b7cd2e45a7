package com.samsung.android.gearoplugin.pm.peppermint.comparator;

import java.io.File;
import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;

/** Orders files by their last-modified time: oldest first, or newest first with the reverse. */
public class LastModifiedFileComparator implements Comparator<File>, Serializable {
    private static final long serialVersionUID = 1L;

    public static final Comparator<File> LASTMODIFIED_COMPARATOR = new LastModifiedFileComparator();
    public static final Comparator<File> LASTMODIFIED_REVERSE = Collections.reverseOrder(LASTMODIFIED_COMPARATOR);

    @Override
    public int compare(File file1, File file2) {
        return Long.compare(file1.lastModified(), file2.lastModified());
    }
}
