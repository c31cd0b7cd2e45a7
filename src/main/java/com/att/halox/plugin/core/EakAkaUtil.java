/*
 * Turns a SIM authentication result into the Base64 aka-challenge-resp sent to the backend, builds
 * the EAP identity from an IMSI, and reads an HTTP stream into text. getSESResponse decodes the
 * SIM result and copies eight bytes plus the ck and ik keys out of it. It then builds a 40-byte
 * message with an empty 16-byte MAC slot, has JNIAgent compute those 16 bytes from the identity,
 * the keys and the message, and Base64-encodes the finished message. EapAkaFirstResponse supplies
 * the identity argument through buildImsiEap. All methods are static and share no state.
 */
package com.att.halox.plugin.core;

import com.att.csoiam.mobilekey.util.JNIAgent;
import com.att.halox.plugin.utils.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class EakAkaUtil {

    /**
     * Build the aka-challenge-resp to backend .
     * @param based64encodedValue
     * @param eap_idendity
     * @return
     */
    public static String getSESResponse(String based64encodedValue, String eap_idendity){
        // Both arguments must be non-null and non-empty, otherwise the method returns null without
        // decoding. The equals calls come first but cannot throw on null, because the literal is
        // the receiver.
        if(!"".equals(based64encodedValue) && based64encodedValue!=null && !"".equals(eap_idendity) && eap_idendity!=null){
            byte[] decoded = com.att.halox.plugin.core.Base64.decode(based64encodedValue);
            // Shorter decoded input is rejected before any of the fixed-offset reads below.
            if(decoded.length < 53){
                LogUtil.LogMe("the based64encodedValue  length is less than 53,just give up...");
                return null;
            }

            // Layout of the 40-byte message: bytes 0 to 11 are the constant header written next,
            // bytes 12 to 19 are decoded[2..9], bytes 20 to 23 are constants, and bytes 24 to 39
            // receive the 16 JNI bytes.
            byte[] bufferB = new byte[40];
            int bufferIndex = 0;

            //Length 2
            bufferB[bufferIndex++] = 0x02;
            bufferB[bufferIndex++] = 0x02;

            //Length 2
            bufferB[bufferIndex++] = 0x00;
            bufferB[bufferIndex++] = 0x28;

            bufferB[bufferIndex++] = 0x17;
            bufferB[bufferIndex++] = 0x01;
            bufferB[bufferIndex++] = 0x00;
            bufferB[bufferIndex++] = 0x00;

            bufferB[bufferIndex++] = 0x03;
            bufferB[bufferIndex++] = 0x03;
            bufferB[bufferIndex++] = 0x00;
            bufferB[bufferIndex++] = 0x40;

            //Length 8
            for(int ii=2; ii < 10; ii++){
                bufferB[bufferIndex++] =  decoded[ii];
            }

            // After the 12 header bytes and the 8 copied bytes, bufferIndex is already 20, so
            // writing continues at the same spot with a separate counter.
            int index = 20;
            bufferB[index++] = 0x0b;
            bufferB[index++] = 0x05;

            //Length 2
            bufferB[index++] = 0x00;
            bufferB[index++] = 0x00;

            //MAC 16 bytes, filled in from the JNI result
            int temIndex = index;

            // The ck length sits at decoded[10], with ck starting at decoded[11]. The ik length
            // sits at decoded[27], with ik starting at decoded[28]. A ck length of 16 fills
            // indexes 11 to 26 and ends right before the ik length byte.
            byte length_ck = decoded[10];
            byte length_ik = decoded[27];
            byte [] ck = new byte[length_ck];
            byte [] ik = new byte[length_ik];

            LogUtil.LogMe("the length of ck is:"+length_ck);
            int indexx = 11;
            for(int temIndex_ck = 0 ;temIndex_ck < length_ck; temIndex_ck++){
                ck[temIndex_ck] = decoded[indexx++];
            }
            LogUtil.LogMe("===================ck==========================");
            printme(ck,"ck");
            LogUtil.LogMe("===================ck==========================");

            LogUtil.LogMe("the length of ik is:"+length_ik);
            indexx = 28;
            for(int temIndex_ik = 0 ;temIndex_ik < length_ik; temIndex_ik++){
                ik[temIndex_ik] = decoded[indexx++];
            }
            LogUtil.LogMe("===================ik==========================");
            printme(ik,"ik");
            LogUtil.LogMe("===================ik==========================");

            // The keys and the message go to JNI as lowercase hex prefixed with "0x". Bytes 24 to
            // 39 of bufferB are still the zeros of a new Java array here, so JNI receives the
            // message with its MAC slot zeroed.
            String ck_hex = "0x"+byteArraytoHex(ck);
            String ik_hex = "0x"+byteArraytoHex(ik);
            String bufferB_hex = "0x"+byteArraytoHex(bufferB);
            LogUtil.LogMe("the ck_hex length is:"+ck_hex.length());
            LogUtil.LogMe("the ik_hex length is:"+ik_hex.length());
            LogUtil.LogMe("the bufferB is:"+bufferB_hex);

            byte [] readPart = JNIAgent.getAkaChallengeRsp(eap_idendity, ck_hex, ik_hex, bufferB_hex);
            LogUtil.LogMe("the length of read part is:"+readPart.length);
            printme(readPart,"readPart");
            // Anything other than exactly 16 bytes cannot fill the MAC slot, so the whole response
            // is dropped and null is returned.
            if(readPart.length!=16){
                LogUtil.LogMe("the length of read part is not 16,something wrong in JNI layer,give up!");
                return null;
            }
            // temIndex was captured as 24, right after the four constant bytes, so this loop fills
            // bytes 24 to 39 and completes the message.
            for(int temIndex2 = 0; temIndex2 < 16; temIndex2++){
                bufferB[temIndex++] = readPart[temIndex2];
            }

            printme(bufferB,"finale value");

            String finale_value = new String(com.att.halox.plugin.core.Base64.encode(bufferB));
            LogUtil.LogMe("the final aka-challenge-resp is:"+finale_value);
            return finale_value;
        }
        return null;
    }

    private static void printme(byte[] bytes,String tag){
        if(bytes!=null && bytes.length!=0){
            for (byte b : bytes){
            }
        }
    }

    /**
     * Each byte is masked to 0..255 so that negative bytes print as two hex digits rather than
     * with a sign, and values under 16 get a leading zero. For example {0x0A, (byte)0xFF} gives
     * "0aff", and an empty array gives "".
     */
    private static String byteArraytoHex(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length*2);
        for(int ii = 0; ii < data.length; ii++) {
            if((data[ii] & 0x00FF) < 16) sb.append("0");
            sb.append(Long.toString(data[ii] & 0x00FF, 16));
        }
        return sb.toString();
    }

    /**
     * Build the EAP identity from the IMSI.
     * @param imsi
     * @return "0" + imsi + "@nai.epc.mnc<mnc>.mcc<mcc>.3gppnetwork.org", or null for an empty imsi
     */
    public static String buildImsiEap(String imsi){
        // Null or empty input yields null. Any other IMSI shorter than six characters makes
        // substring throw StringIndexOutOfBoundsException.
        if("".equals(imsi) || imsi==null){
            return null;
        }
        String mcc = imsi.substring(0,3);
        String mnc = imsi.substring(3,6);
        String mnc_mcc_domain = "nai.epc.mnc"+mnc+".mcc"+mcc+".3gppnetwork.org";
        return "0"+imsi+"@"+mnc_mcc_domain;
    }

    /**
     * Read stream .
     * @param inputStream
     * @return
     */
    public static String streamReader(InputStream inputStream, NetWorkResponse response) {
        StringBuilder buffer = new StringBuilder();
        BufferedReader reader = null;
        String result = null;
        try {
            // Create buffer reader
            reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            String line;
            // Read all rows and add to buffer
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
                // A newline follows every line, the last one included, so lines a and b separated
                // by CRLF come out as "a\nb\n".
                buffer.append("\n");
            }
            result = buffer.toString();
        } catch (UnsupportedEncodingException e) {
            // On a read failure, the error text goes to response.onResponse with a null listener
            // and the method returns null, because result is only assigned after the loop
            // finishes.
            String error = "the UnsupportedEncodingException: "+e.getMessage()+" in streamReader A!";
            LogUtil.LogMe(error);
            response.onResponse(error, null);
        } catch (IOException e) {
            String error = "the IOException: "+e.getMessage()+" in streamReader B!";
            LogUtil.LogMe(error);
            response.onResponse(error, null);
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                String error = "the IOException: "+e.getMessage()+" in streamReader C!";
                LogUtil.LogMe(error);
                response.onResponse(error, null);
                // Returning from finally discards result, so a failed close yields null even when
                // the whole stream was read.
                return null;
            }
        }
        return result;
    }
}
