package com.samsung.accessory.goproviders.savoicerecorder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.sec.android.app.voicenote.common.util.TextData;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The memo text of a recording is written into the sttd box of its m4a, as SAVoiceRecorderMemoData does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SAVoiceRecorderSttdHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aShorterMemoLeavesNoOldBytesAtTheEndOfTheRecording() throws Exception {
        File m4a = new File(app.getCacheDir(), "Voice 001.m4a");
        byte[] mdat = box("mdat", new byte[] {1, 2, 3, 4, 5, 6, 7, 8});
        try (FileOutputStream out = new FileOutputStream(m4a)) {
            out.write(box("ftyp", "M4A \0\0\0\0".getBytes("US-ASCII")));
            out.write(box("moov", box("udta", new byte[0])));
            out.write(mdat);
        }

        save(m4a, memo("a long first memo of the recording ", 20));
        save(m4a, memo("short", 1));

        SAVoiceRecorderM4aInfo info = new SAVoiceRecorderM4aReader(m4a.getPath()).readFile();
        assertEquals(info.moovPos + info.fileMoovLength + mdat.length, m4a.length());
        byte[] tail = new byte[mdat.length];
        try (RandomAccessFile raf = new RandomAccessFile(m4a, "r")) {
            raf.seek(m4a.length() - tail.length);
            raf.readFully(tail);
        }
        assertArrayEquals(mdat, tail);
    }

    private void save(File m4a, ArrayList<TextData> memo) {
        SAVoiceRecorderM4aInfo info = new SAVoiceRecorderM4aReader(m4a.getPath()).readFile();
        new SAVoiceRecorderSttdHelper(info, app).overwriteSttd(memo);
    }

    private static ArrayList<TextData> memo(String text, int count) {
        ArrayList<TextData> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            TextData data = new TextData();
            data.timeStamp = i * 1000L;
            data.mText[0] = text + i;
            list.add(data);
        }
        return list;
    }

    private static byte[] box(String name, byte[] content) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(8 + content.length);
        out.writeBytes(name);
        out.write(content);
        return bytes.toByteArray();
    }
}
