// Stand-in for the Voice Recorder app's TextData: one serialized memo entry of a recording's sttd box.
package com.sec.android.app.voicenote.common.util;

import java.io.Serializable;

public class TextData implements Serializable, Comparable<TextData> {
    private static final long serialVersionUID = 1L;

    /** 0 for a text entry; other types carry no text to export. */
    public int dataType;
    public long timeStamp;
    public long elapsedTime;
    public String[] mText = new String[1];

    /** Entries are ordered by their time stamp. */
    @Override
    public int compareTo(TextData other) {
        return Long.compare(timeStamp, other.timeStamp);
    }
}
