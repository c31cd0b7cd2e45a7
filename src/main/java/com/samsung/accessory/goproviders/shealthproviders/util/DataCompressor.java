/*
 * Unpacks incoming byte messages that may carry a transfer-coding header: a four-byte COMP prefix,
 * a version byte, a two-byte header length and a format name, followed by a zlib or gzip body.
 * getCompressedMessage first has getTransferCodingHeader parse that header into instance fields,
 * then picks an inner inflater whose onInflate finds the body's start and size through
 * getLengthOfHeader and getLengthOfBuffer. Messages without the prefix are decoded as UTF-8 text
 * as they stand. Because the header values live in fields, the header of a message must be parsed
 * on this instance right before that same message is inflated.
 */
package com.samsung.accessory.goproviders.shealthproviders.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.zip.DataFormatException;
import java.util.zip.GZIPInputStream;
import java.util.zip.Inflater;

public class DataCompressor {

    private static final String TAG = "SHealth_Provider - " + "DataCompressor";

    /**
     * Parse state written by getTransferCodingHeader and read by the inflaters; offsetCount is the
     * read cursor, which ends at the first byte of the compressed body.
     */
    private int offsetCount = 0;
    private int versionInfo = 0;
    private int totalLengthHeader = 0;
    private int totalLengthBuffer = 0;
    private String prefixedHeader = null;
    private String transferCodingFormat = null;

    private boolean mSaveDataIntoSdCard = false;

    /**
     * Turns the compressed body of a full message, header included, into a string; each
     * implementation locates the body through the parsed header fields.
     */
    private interface ISATransferCodingStrategy {
        String onInflate(byte[] message);
    }

    /**
     * Header layout: prefix at offsets 0 to 3, version at 4, header-length digits at 5 and 6,
     * format name from 7 up to the header length; OFFSET_2ND weights the tens digit.
     */
    public static class CODING {
        public static final String FORMAT_COMP = "COMP";
        public static final String DATA_GZIP = "gzip";
        public static final String DATA_ZLIB = "zlib";

        public static final String FORMAT_UTF8 = "UTF-8";

        public static final int SIZE_READ_OUTBUFFER = 128;
        public static final int OFFSET_START = 0;
        public static final int OFFSET_PREFIX = 4;
        public static final int OFFSET_VERSION = 1;   //version of transfer-coding
        public static final int OFFSET_NEXT = 1;
        public static final int OFFSET_HEADER = 2;   //total length of header
        public static final int OFFSET_2ND = 10;   //2nd digit of decimal
    }

    public DataCompressor() {

    }

    /**
     * Uncompress/inflate data after read the header of Data Transfer-Coding
     * if it is needed.
     *
     * @param message
     * @return uncompressed message
    **/
    public Object getCompressedMessage(byte[] message) throws UnsupportedEncodingException {
        Object incommingMessage = null;
        WLOG.i(TAG, " Inside getCompressedMessage() ");

        // getTransferCodingHeader also fills the fields the inflaters need, so it has to run
        // first; a false result covers null, short, non-COMP and bad-length messages alike.
        if (getTransferCodingHeader(message) == true) { // if Data Transfer-Coding need to be used in processing of the Shealth  data...
            ISATransferCodingStrategy dataProcessStrategy = null;

            // All Data coding shall be distributed from here.
            if (CODING.DATA_GZIP.equals(transferCodingFormat)) {
                dataProcessStrategy = new InflaterGZIP();
            } else if (CODING.DATA_ZLIB.equals(transferCodingFormat)) {
                dataProcessStrategy = new InflaterZLIB();
            } else {
                // An empty or unrecognised format name, such as the one left when the header
                // length is exactly 7, ends here instead of falling back to raw text.
                throw new UnsupportedEncodingException("Transfer coding format : Unknown");
            }

            incommingMessage = dataProcessStrategy.onInflate(message);

        } else {

            // A null message also reaches this line, where the String constructor throws a
            // NullPointerException.
            incommingMessage = new String(message, CODING.FORMAT_UTF8);
        }
        return incommingMessage;
    }

    /**
     * Returns the total length of header.
     * In 2nd offset of it's header, the total length is set
     * as two decimal digits.
     *
    **/
    private int getLengthOfHeader() {
        // Returns what the last getTransferCodingHeader stored, which is also the offset where the
        // compressed body begins.
        WLOG.i(TAG, "getLengthOfHeader = " + totalLengthHeader);
        return totalLengthHeader;
    }

    /**
     * Number of body bytes after the header, also taken from the last parse.
     */
    private int getLengthOfBuffer() {
        WLOG.i(TAG, "getLengthOfBuffer = " +  totalLengthBuffer);
        return totalLengthBuffer;
    }

    /**
     * Checks only for the COMP prefix without reading the rest of the header; it still resets
     * offsetCount and overwrites prefixedHeader.
     */
    public boolean checkCompress(byte[] message) {

        if (message == null || message.length == 0) {
            WLOG.i(TAG, "byte array is null in checkCompress");
            return false;
        }
        if (message.length < CODING.OFFSET_PREFIX) {
            WLOG.i(TAG, "byte array is too short in checkCompress");
            return false;
        }
        offsetCount = CODING.OFFSET_START;
        // wrap followed by array hands back the same array, so bTemp is message itself, not a
        // copy.
        byte[] bTemp = ByteBuffer.wrap(message).array();

        // read Prefix of compressed message
        prefixedHeader = new String(bTemp, offsetCount, CODING.OFFSET_PREFIX);

        WLOG.i(TAG, "prefixedHeader = " + prefixedHeader);

        // Only the "COMP" format is supported.
        if (CODING.FORMAT_COMP.equals(prefixedHeader)) {
            WLOG.i(TAG, "byte array is following transfer-coding format");
            return true;
        }

        // The byte array of message is no compressed one.
        WLOG.i(TAG, "byte array is not following transfer-coding format");
        return false;
    }

    /**
     * Get out header of Data Transfer-Coding
     * @param message
     * @return true if the message follows the transfer-coding format
     */
    public boolean getTransferCodingHeader(byte[] message) {

        if (message == null || message.length == 0) {
            WLOG.i(TAG, "byte array is null in getTransferCodingHeader()");
            return false;
        }
        if (message.length < CODING.OFFSET_PREFIX) {
            WLOG.i(TAG, "byte array is too short in getTransferCodingHeader()");
            return false;
        }
        offsetCount = CODING.OFFSET_START;
        byte[] bTemp = ByteBuffer.wrap(message).array();

        // read Prefix of compressed message
        prefixedHeader = new String(bTemp, offsetCount, CODING.OFFSET_PREFIX);

        WLOG.i(TAG, "prefixedHeader = " + prefixedHeader);

        // Only the "COMP" format is supported.
        if (!CODING.FORMAT_COMP.equals(prefixedHeader)) {
            WLOG.i(TAG, "byte array is not following transfer-coding format");
            return false;
        }

        // Seven bytes are needed before the version and both length digits can be read.
        if (message.length < CODING.OFFSET_PREFIX + CODING.OFFSET_NEXT + CODING.OFFSET_HEADER) {
            WLOG.i(TAG, "byte array is too short for transfer-coding header");
            return false;
        }

        // move past the prefix to read the version of compressed message.
        offsetCount += CODING.OFFSET_PREFIX;
        versionInfo = Byte.valueOf(message[offsetCount]).intValue();
        WLOG.i(TAG, "versionInfo = " + versionInfo);

        // move next 1 byte to read the total length of header (two decimal digits).
        offsetCount += CODING.OFFSET_NEXT;
        // The two length bytes are raw digit values, not ASCII: bytes 1 and 1 give 10*1+1 = 11, so
        // COMP, version, two digits and the four-letter name gzip span offsets 0 to 10. Each byte
        // is read signed, as Byte.intValue returns it.
        totalLengthHeader = CODING.OFFSET_2ND * (Byte.valueOf(message[offsetCount]).intValue())
                + Byte.valueOf(message[(offsetCount + CODING.OFFSET_NEXT)]).intValue();
        WLOG.i(TAG, "totalLengthHeader = " + totalLengthHeader);

        // move next 2 bytes to read the data transfer-coding format
        offsetCount += CODING.OFFSET_HEADER;
        // Rejects lengths that would give the format name a negative size or run past the message;
        // a length of exactly 7 passes with an empty name.
        if (totalLengthHeader < offsetCount || totalLengthHeader > message.length) {
            WLOG.i(TAG, "invalid totalLengthHeader for message length " + message.length);
            return false;
        }
        // The name is decoded with the platform default charset and spans offsets 7 to
        // totalLengthHeader minus one.
        transferCodingFormat = new String(bTemp, offsetCount, totalLengthHeader - offsetCount);

        WLOG.i(TAG, "transferCodingFormat = " + transferCodingFormat);

        // the buffer to decompress starts right after the header.
        offsetCount = totalLengthHeader;

        WLOG.i(TAG, "totalLengthHeader = " + offsetCount);
        // total size of the buffer; this is the part after the data transfer-coding header.
        totalLengthBuffer = message.length - totalLengthHeader;
        WLOG.i(TAG, "totalLengthBuffer = " + totalLengthBuffer);
        return true;
    }

    /**
     * Inflates the body as a zlib stream in 128-byte steps and decodes the collected output as
     * UTF-8.
     */
    private  class InflaterZLIB implements ISATransferCodingStrategy {

        @Override
        public String onInflate(byte[] message) {
            String incommingMessage = null;
            Inflater decompresser = new Inflater();
            // Only the slice after the header is given to the inflater, so the header bytes are
            // never inflated.
            decompresser.setInput(message, getLengthOfHeader(), getLengthOfBuffer());

            byte[] result = new byte[CODING.SIZE_READ_OUTBUFFER];
            int resultLength = 0;
            ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();

            try {
                // The loop stops once inflate produces no bytes, which happens at stream end or
                // when more input or a preset dictionary is needed.
                while ((resultLength = decompresser.inflate(result)) > 0) {
                    byteOutputStream.write(result, 0, resultLength);
                }
                // An unfinished stream raises an AssertionError that the catch below only prints,
                // so whatever was inflated so far is still returned.
                if (!decompresser.finished()) {
                    throw new AssertionError();
                }
            } catch (DataFormatException e) {
                e.printStackTrace();

                // Corrupt zlib data reaches the caller as an unchecked IllegalStateException.
                throw new IllegalStateException();
            } catch (AssertionError e) {
                e.printStackTrace();

            } finally {
                // end releases the inflater's native memory on every path, including the one that
                // throws.
                decompresser.end();
            }

            try {
                incommingMessage = new String(byteOutputStream.toByteArray(), CODING.FORMAT_UTF8);

            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java platform must support, so this catch is not
                // expected to run.
                e.printStackTrace();
            }

            WLOG.i(TAG, " zlib");
            // The full decoded text is only logged in test mode.
            if (ShealthProvidersSettingVariables.isIsTest()) {
                WLOG.i(TAG, "incommingMessage = " + incommingMessage);
            }

            return incommingMessage;
        }

    }

    /**
     * Reads the body through GZIPInputStream in 128-byte chunks and decodes the collected output
     * as UTF-8.
     */
    private class InflaterGZIP implements ISATransferCodingStrategy {

        @Override
        public String onInflate(byte[] message) {
            String incommingMessage = null;

            ByteArrayInputStream byteInputStream = null;
            GZIPInputStream zipInputStream = null;
            ByteArrayOutputStream byteOutputStream = null;

            byte bytesFromZip[] = new byte[CODING.SIZE_READ_OUTBUFFER];

            // When enabled, the whole message, header included, is handed to FunctionUtil.SaveFile
            // before decoding.
            if (mSaveDataIntoSdCard) {
                new FunctionUtil.SaveFile("dataCompressed", message, "binary").start();
            }

            try {

                byteInputStream = new ByteArrayInputStream(message,
                        getLengthOfHeader(), getLengthOfBuffer());
                // The GZIPInputStream constructor already reads the gzip header, so a body that is
                // not gzip fails here with an IOException.
                zipInputStream = new GZIPInputStream(byteInputStream);

                int unzippedCount = 0;

                byteOutputStream = new ByteArrayOutputStream();

                // read returns -1 at end of stream, which ends the loop.
                while ((unzippedCount = zipInputStream.read(bytesFromZip, 0, CODING.SIZE_READ_OUTBUFFER)) > 0) {
                    byteOutputStream.write(bytesFromZip, 0, unzippedCount);
                }
                int byteoutSize = byteOutputStream.size();
                byte[] byteout = byteOutputStream.toByteArray();
                incommingMessage = new String(byteout, 0, byteoutSize, CODING.FORMAT_UTF8);

                WLOG.i(TAG, " gzip");
                if (ShealthProvidersSettingVariables.isIsTest()) {
                    WLOG.i(TAG, "incommingMessage = " + incommingMessage);
                }

            } catch (IOException e) {
                e.printStackTrace();

                // Bad gzip data, including a truncated body, reaches the caller as an unchecked
                // IllegalStateException.
                throw new IllegalStateException();

            } finally {
                // A failure while closing is only printed and does not replace the decoded result.
                try {
                    if (zipInputStream != null)
                        zipInputStream.close();
                    if (byteInputStream != null)
                        byteInputStream.close();
                    if (byteOutputStream != null)
                        byteOutputStream.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return incommingMessage;
        }
    }
}
