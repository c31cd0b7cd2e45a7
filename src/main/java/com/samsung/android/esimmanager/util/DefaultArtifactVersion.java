package com.samsung.android.esimmanager.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A dotted version such as "1.13" or "5.00", compared part by part: numbers as numbers (so "5.0"
 * equals "5.00" and "1.9" is below "1.13"), other parts as text, missing parts as 0.
 */
public class DefaultArtifactVersion implements Comparable<DefaultArtifactVersion> {

    private final String mVersion;
    private final List<Object> mItems = new ArrayList<>();

    public DefaultArtifactVersion(String version) {
        mVersion = version == null ? "" : version.trim();
        for (String part : mVersion.split("[.\\-]")) {
            if (part.isEmpty()) {
                continue;
            }
            try {
                mItems.add(Long.parseLong(part));
            } catch (NumberFormatException e) {
                mItems.add(part);
            }
        }
        // trailing zeros do not change the version
        while (!mItems.isEmpty() && Long.valueOf(0).equals(mItems.get(mItems.size() - 1))) {
            mItems.remove(mItems.size() - 1);
        }
    }

    public int getMajorVersion() {
        return numberAt(0);
    }

    public int getMinorVersion() {
        return numberAt(1);
    }

    private int numberAt(int index) {
        if (index < mItems.size() && mItems.get(index) instanceof Long) {
            return ((Long) mItems.get(index)).intValue();
        }
        return 0;
    }

    @Override
    public int compareTo(DefaultArtifactVersion other) {
        int size = Math.max(mItems.size(), other.mItems.size());
        for (int i = 0; i < size; i++) {
            Object a = i < mItems.size() ? mItems.get(i) : Long.valueOf(0);
            Object b = i < other.mItems.size() ? other.mItems.get(i) : Long.valueOf(0);
            int c;
            if (a instanceof Long && b instanceof Long) {
                c = Long.compare((Long) a, (Long) b);
            } else if (a instanceof Long) {
                c = 1; // a number is above a qualifier
            } else if (b instanceof Long) {
                c = -1;
            } else {
                c = ((String) a).compareToIgnoreCase((String) b);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DefaultArtifactVersion && compareTo((DefaultArtifactVersion) o) == 0;
    }

    @Override
    public int hashCode() {
        int h = 1;
        for (Object item : mItems) {
            h = 31 * h + (item instanceof String ? ((String) item).toLowerCase().hashCode() : item.hashCode());
        }
        return h;
    }

    @Override
    public String toString() {
        return mVersion;
    }
}
