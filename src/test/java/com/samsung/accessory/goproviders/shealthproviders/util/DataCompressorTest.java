package com.samsung.accessory.goproviders.shealthproviders.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.Deflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A compressed message from the watch, as SyncManager hands it to the compressor. */
@RunWith(RobolectricTestRunner.class)
public class DataCompressorTest {

    @Test
    public void aZlibMessageFromTheWatchIsInflatedToItsWholeText() throws Exception {
        StringBuilder text = new StringBuilder("{\"responseMessage\":\"Gear_SHealth_Sync\",\"pedometer\":[");
        for (int i = 0; i < 40; i++) {
            text.append(i == 0 ? "" : ",").append("{\"time\":").append(1700000000000L + i * 600000L).append(",\"steps\":").append(100 + i).append('}');
        }
        String json = text.append("]}").toString();

        Deflater deflater = new Deflater();
        deflater.setInput(json.getBytes(StandardCharsets.UTF_8));
        deflater.finish();
        byte[] chunk = new byte[4096];
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        // "COMP", version 1, header length 11 as two decimal digits, then the coding name
        message.write("COMP".getBytes(StandardCharsets.US_ASCII));
        message.write(new byte[] {1, 1, 1});
        message.write("zlib".getBytes(StandardCharsets.US_ASCII));
        message.write(chunk, 0, deflater.deflate(chunk));
        deflater.end();

        DataCompressor compressor = new DataCompressor();
        byte[] received = message.toByteArray();
        assertTrue(compressor.checkCompress(received));
        assertEquals(json, compressor.getCompressedMessage(received));
    }
}
