package com.samsung.accessory.goproviders.savoicerecorder;

import android.util.Log;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/**
 * Reads where the moov and udta boxes of an M4A file are, and the book, memo and sttd boxes
 * inside udta, into an SAVoiceRecorderM4aInfo. Each position is the offset of the box's header.
 */
public class SAVoiceRecorderM4aReader {
    private static final String TAG = "SAVoiceRecorderM4aReader";

    private final String mPath;

    public SAVoiceRecorderM4aReader(String path) {
        mPath = path;
    }

    /**
     * Returns null when the file cannot be read or has no moov/udta box.
     */
    public SAVoiceRecorderM4aInfo readFile() {
        if (mPath == null) {
            return null;
        }
        SAVoiceRecorderM4aInfo info = new SAVoiceRecorderM4aInfo();
        info.path = mPath;
        try (RandomAccessFile raf = new RandomAccessFile(mPath, "r")) {
            long[] moov = findBox(raf, 0, raf.length(), SAVoiceRecorderM4aConsts.MOOV);
            if (moov == null) {
                Log.i(TAG, "readFile : no moov");
                return null;
            }
            info.moovPos = moov[0];
            info.fileMoovLength = (int) moov[1];

            long[] udta = findBox(raf, moov[0] + SAVoiceRecorderM4aConsts.NAME_PLUS_LENGTH,
                    moov[0] + moov[1], SAVoiceRecorderM4aConsts.UDTA);
            if (udta == null) {
                Log.i(TAG, "readFile : no udta");
                return null;
            }
            info.udtaPos = udta[0];
            info.fileUdtaLength = (int) udta[1];

            long childStart = udta[0] + SAVoiceRecorderM4aConsts.NAME_PLUS_LENGTH;
            long childEnd = udta[0] + udta[1];
            long[] book = findBox(raf, childStart, childEnd, SAVoiceRecorderM4aConsts.BOOK);
            if (book != null) {
                info.bookPos = book[0];
                info.fileBookLength = (int) book[1];
                info.hasBookmarks = true;
            }
            long[] memo = findBox(raf, childStart, childEnd, SAVoiceRecorderM4aConsts.MEMO);
            if (memo != null) {
                info.memoPos = memo[0];
                info.fileMemoLength = (int) memo[1];
                info.hasMemo = true;
            }
            long[] sttd = findBox(raf, childStart, childEnd, SAVoiceRecorderM4aConsts.STTD);
            if (sttd != null) {
                info.sttdPos = sttd[0];
                info.fileSttdLength = (int) sttd[1];
                info.hasSttd = true;
            }
            return info;
        } catch (IOException e) {
            Log.e(TAG, "readFile : " + e.getMessage());
            return null;
        }
    }

    /**
     * Walks the boxes from start to end and returns {position, length} of the first one named
     * name, or null. A box header is a 4-byte big-endian length followed by a 4-byte name.
     */
    private static long[] findBox(RandomAccessFile raf, long start, long end, String name) throws IOException {
        long pos = start;
        byte[] type = new byte[SAVoiceRecorderM4aConsts.SMALL_SEG];
        while (pos + SAVoiceRecorderM4aConsts.NAME_PLUS_LENGTH <= end) {
            raf.seek(pos);
            long length = raf.readInt() & 0xFFFFFFFFL;
            raf.readFully(type);
            if (length < SAVoiceRecorderM4aConsts.NAME_PLUS_LENGTH) {
                return null;
            }
            if (name.equals(new String(type, StandardCharsets.US_ASCII))) {
                return new long[]{pos, length};
            }
            pos += length;
        }
        return null;
    }
}
