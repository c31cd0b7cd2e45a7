// Stand-in for the vendor androidx fork's SeslArrayIndexer: sections of a sorted list by the first letter of each entry.
package androidx.indexscroll.widget;

import android.widget.SectionIndexer;

import java.util.List;
import java.util.Locale;

public class SeslArrayIndexer implements SectionIndexer {
    private final List<String> mData;
    private final CharSequence mIndexCharacters;
    private final String[] mSections;

    public SeslArrayIndexer(List<String> data, CharSequence indexCharacters) {
        mData = data;
        mIndexCharacters = indexCharacters;
        mSections = new String[indexCharacters.length()];
        for (int i = 0; i < mSections.length; i++) {
            mSections[i] = String.valueOf(indexCharacters.charAt(i));
        }
    }

    @Override
    public Object[] getSections() {
        return mSections;
    }

    /** First entry whose initial sorts at or after the section's letter; the end of the list if none. */
    @Override
    public int getPositionForSection(int sectionIndex) {
        if (mData == null || mSections.length == 0) {
            return 0;
        }
        int section = Math.max(0, Math.min(sectionIndex, mSections.length - 1));
        String letter = mSections[section];
        for (int i = 0; i < mData.size(); i++) {
            if (compare(initial(mData.get(i)), letter) >= 0) {
                return i;
            }
        }
        return mData.size();
    }

    /** Last section whose letter sorts at or before the entry's initial. */
    @Override
    public int getSectionForPosition(int position) {
        if (mData == null || position < 0 || position >= mData.size()) {
            return 0;
        }
        String initial = initial(mData.get(position));
        int result = 0;
        for (int i = 0; i < mSections.length; i++) {
            if (compare(mSections[i], initial) <= 0) {
                result = i;
            }
        }
        return result;
    }

    private static String initial(String value) {
        return value == null || value.isEmpty() ? "" : value.substring(0, 1);
    }

    private static int compare(String a, String b) {
        return a.toUpperCase(Locale.ROOT).compareTo(b.toUpperCase(Locale.ROOT));
    }

    CharSequence getIndexCharacters() {
        return mIndexCharacters;
    }
}
