/*
 * Builds EAP-AKA response payloads from a hex challenge frame and a raw SIM authentication result.
 * fetchAtParams pulls RAND and AUTN out of the challenge, and getNonce turns them into the nonce
 * handed to the SIM. generateChallengeResponse parses the SIM answer with buildAkaResponse, then
 * buildFinalEapFrame emits either an AT_RES frame carrying an HMAC-SHA1 AT_MAC or an AT_AUTS
 * sync-failure frame. The MAC key comes from buildK_AutnForAtMac, which hashes IMSI, IK and CK and
 * expands the digest with the FIPS 186-2 PRF. All members are static and keep no state; frames
 * pass between steps as hex strings.
 */
package com.samsung.android.esimmanager.subscription.auth.eapaka;

import android.util.Base64;

import com.samsung.android.esimmanager.subscription.auth.eapaka.model.EapAkaResponse;
import com.samsung.android.esimmanager.subscription.auth.eapaka.util.ByteArrayWriter;
import com.samsung.android.esimmanager.subscription.auth.eapaka.util.Fips186_2;
import com.samsung.android.esimmanager.subscription.auth.eapaka.util.HmacSha1Signature;
import com.samsung.android.esimmanager.subscription.auth.eapaka.util.SHA1;
import com.samsung.android.esimmanager.subscription.auth.exception.SimAuthResponseException;
import com.samsung.android.esimmanager.subscription.util.StrUtils;
import com.samsung.android.esimmanager.subscription.util.SubsLog;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;

public class EapAkaHelper {

    private static final String AT_MAC_WITH_ZEROED_VALUE = "00000000000000000000000000000000";
    private static final String EAP_FRAME_HEADER_IDENTITY_RESPONSE = "0200000001";
    private static final String EAP_FRAME_HEADER_CHALLENGE = "0201002817010000";
    private static final String AT_MAC_HEADER = "0B050000";



    private static final String EAP_FRAME_HEADER_SYNC_FAILURE = "0201002817040000";

    private static final String NONCE_SEPARATOR = "10";

    private static final int AT_HEADER_LENGTH = 4;
    private static final int AT_CONTENT_LENGTH = 16;

    private static final int AT_LENGTH_MULTIPLY = 4;

    /**
     * Number of leading challenge bytes skipped before attribute parsing: the fixed EAP-AKA header
     * of code, identifier, two-byte length, type, subtype and two reserved bytes.
     */
    private static final int EAP_AUTN_HEADER_LENGTH = 8;

    private static final int AT_RAND = 1;
    private static final int AT_AUTN = 2;
    private static final int AT_RES = 3;
    private static final int AT_MAC = 11;

    private static final int EAP_FRAME_IDENTIFIER_INDEX = 1;
    private static final int EAP_FRAME_LEN_INDEX = 3;

    private static final String AT_AUTS_HEADER = "0404";

    private static final int AT_RES_LENGTH_INDEX = 1;
    private static final int AT_RES_RESLENGTH_INDEX = 3;


    //AT_MAC is the last parameter in the EAPFrame.The mac filed is 20 bytes.
    //Its type is 11 and length is 5.so we should add it at the end.
    private static final int AT_MAC_LENGTH = 20;

    /**
     * Places NONCE_SEPARATOR before RAND and before AUTN, each 32 hex characters, so the nonce is
     * 2 + 32 + 2 + 32 = 68 hex characters. Parse failures from fetchAtParams propagate unchanged.
     */
    public static String getNonce(String challenge) {

        String[] challengeBreakUp = fetchAtParams(challenge);
        return (NONCE_SEPARATOR + challengeBreakUp[0] + NONCE_SEPARATOR + challengeBreakUp[1]);
    }

    /**
     * Walks the attributes after the fixed header and returns {RAND hex, AUTN hex}. Any other
     * attribute is skipped by its declared length, and reading stops as soon as both values are
     * seen, so later attributes are never read.
     */
    private static String[] fetchAtParams(String challenge) {
        // Fetch AT_RAND,AT_AUTN,AT_MAC data
        // challenge = '0201002C17010000B103000011111111111111111111111111111111010400004C204F5524ADC77048BDCCA1958862750B050000C1697234429E3CFD5CA0BF9CF782FFFC'

        String atRand = null;
        String atAutN = null;

        ByteBuffer challengeFrame = ByteBuffer.wrap(StrUtils.hexStringToBytes(challenge));
        byte[] sBuffer = new byte[AT_CONTENT_LENGTH];
        challengeFrame = challengeFrame.get(sBuffer, 0, EAP_AUTN_HEADER_LENGTH);

        SubsLog.s("fetchAtParams: header- " + challenge);
        SubsLog.s("fetchAtParams: header- " + StrUtils.bytesToHexString(sBuffer));

        // If the frame ends before both values appear, ByteBuffer.get throws
        // BufferUnderflowException rather than leaving an entry null.
        while (atRand == null || atAutN == null) {
            byte eapPayLoadType = challengeFrame.get();
            SubsLog.d("fetchAtParams: type- " + eapPayLoadType);
            switch (eapPayLoadType) {
                case AT_RAND:
                    // [at/4][content of at]
                    challengeFrame.get(sBuffer, 0, 3);
                    // The three bytes just consumed are the attribute length and two reserved
                    // bytes. The 16 value bytes are turned into a new hex string at once, so
                    // reusing sBuffer for later reads leaves the stored value intact.
                    challengeFrame = challengeFrame.get(sBuffer, 0, AT_CONTENT_LENGTH);
                    atRand = StrUtils.bytesToHexString(sBuffer);
                    break;

                case AT_AUTN:
                    // [at/4][content of at]
                    challengeFrame.get(sBuffer, 0, 3);
                    challengeFrame = challengeFrame.get(sBuffer, 0, AT_CONTENT_LENGTH);
                    atAutN = StrUtils.bytesToHexString(sBuffer);
                    break;

                default:
                    /*
                     * each length for non rand,autn values is (length - 2)
                     */
                    int attrLength = challengeFrame.get() & 0xFF;
                    // The length counts 4-byte units and includes the type and length bytes
                    // already read. For example, an AT_MAC with length 5 skips 5 * 4 - 2 = 18 more
                    // bytes.
                    int length = ((attrLength * AT_LENGTH_MULTIPLY) - 2);
                    // A zero length would make the skip negative, and a length past the end would
                    // underflow. Both are rejected with SimAuthResponseException before reading.
                    if (attrLength == 0 || length > challengeFrame.remaining()) {
                        SubsLog.e("fetchAtParams: invalid attribute length " + attrLength);
                        throw new SimAuthResponseException("Invalid EAP attribute length");
                    }
                    byte[] temp = new byte[length];
                    challengeFrame = challengeFrame.get(temp, 0, length);
                    break;
            }
        }

        SubsLog.s("fetchAtParams: atRand- " + atRand);
        SubsLog.s("fetchAtParams: atAutN- " + atAutN);
        return new String[]{atRand, atAutN};
    }

    /**
     * Returns raw characters, not hex. Byte 3 of the 5-byte header is set to 5 plus the identity's
     * character count; the header is decoded as UTF-8 and the identity is appended. A 30-character
     * identity gives 35, and totals above 255 wrap in the byte cast.
     */
    public static String generateEapIdentityResponse(String identity) {

        byte[] identityResponseByte = StrUtils.hexStringToBytes(EAP_FRAME_HEADER_IDENTITY_RESPONSE);
        identityResponseByte[EAP_FRAME_LEN_INDEX] = (byte) (identityResponseByte.length + identity.length());

        String identityResponse = new String(identityResponseByte, Charset.forName("UTF-8"));
        identityResponse = identityResponse + identity;

        return identityResponse;
    }

    /**
     * Takes RAND, AUTN and the identifier from the original challenge, builds the response frame
     * from the SIM result and Base64-encodes it without line breaks. A missing result or frame
     * throws for authType 5 and returns null for every other type.
     */
    public static String generateChallengeResponse(int authType, String _org, String isimResponse, String provIMSI) {

        String[] all = fetchAtParams(_org);

        final String rand = all[0];
        final String autn = all[1];

        String _all = NONCE_SEPARATOR + rand + NONCE_SEPARATOR + autn;

        SubsLog.s("generateChallengeResponse: _org " + _org);
        SubsLog.s("generateChallengeResponse: _all " + _all);
        SubsLog.s("generateChallengeResponse: rand " + all[0]);
        SubsLog.s("generateChallengeResponse: autn " + all[1]);
        SubsLog.s("generateChallengeResponse: isimResponse " + isimResponse);

        byte[] eapOrg = StrUtils.hexStringToBytes(_org);
        // The response echoes the request's identifier byte so the peer can pair the two messages.
        byte identifier = eapOrg[EAP_FRAME_IDENTIFIER_INDEX];

        String finalFrame = buildFinalEapFrame(isimResponse, rand, autn, provIMSI, identifier);

        String rspOfChallenge;
        if (isimResponse != null && finalFrame != null) {
            rspOfChallenge = Base64.encodeToString(StrUtils.hexStringToBytes(finalFrame),
                    Base64.NO_WRAP);
        } else {
            // auth type 5 is ISIM
            if (authType == 5) {
                SubsLog.e("generateChallengeResponse: ISIM Auth failed");
                throw new SimAuthResponseException("ISIM Auth failed");
            } else {
                SubsLog.e("generateChallengeResponse: USIM Auth failed");
                rspOfChallenge = null;
            }
        }

        return rspOfChallenge;
    }

    //EAP_FRAME_HEADER_CHALLENGE = "0201002817010000";
    private static String getResFrameHeader(byte[] atResFrame, byte identifier) {
        byte[] resFrameHeader = StrUtils.hexStringToBytes(EAP_FRAME_HEADER_CHALLENGE);
        if (resFrameHeader == null) {
            SubsLog.e("eapFrameHeader is NULL");
            resFrameHeader = new byte[0];
        }
        // The total length covers the 8 header bytes, the AT_RES attribute and the 20-byte AT_MAC.
        // An 8-byte RES makes a 12-byte AT_RES, for a total of 8 + 12 + 20 = 40.
        resFrameHeader[EAP_FRAME_LEN_INDEX] = (byte) (resFrameHeader.length + atResFrame.length + AT_MAC_LENGTH);
        resFrameHeader[EAP_FRAME_IDENTIFIER_INDEX] = identifier;
        return StrUtils.bytesToHexString(resFrameHeader);
    }

    //EAP_FRAME_HEADER_SYNC_FAILURE = "0201002817040000";
    private static String getAutSFrameHeader(byte[] atResFrame, byte identifier) {
        byte[] failureFrameHeader = StrUtils.hexStringToBytes(EAP_FRAME_HEADER_SYNC_FAILURE);
        if (failureFrameHeader == null) {
            SubsLog.e("eapFrameHeader is NULL");
            failureFrameHeader = new byte[0];
        }
        // No AT_MAC follows a sync failure, so only the header and AT_AUTS count: a 14-byte AUTS
        // behind the 2-byte AT_AUTS_HEADER gives 8 + 16 = 24.
        failureFrameHeader[EAP_FRAME_LEN_INDEX] = (byte) (failureFrameHeader.length + atResFrame.length);
        failureFrameHeader[EAP_FRAME_IDENTIFIER_INDEX] = identifier;
        return StrUtils.bytesToHexString(failureFrameHeader);
    }

    /**
     * Assembles the full response in hex from the raw SIM result. Returns null when the result is
     * missing, when it holds neither RES nor AUTS, or when AT_RES is built but no K_AUT can be
     * derived because IK or CK is absent.
     */
    private static String buildFinalEapFrame(String response, String rand, String autn,
                                             String provIMSI, byte identifier) {

        if (response == null) {
            SubsLog.d("buildFinalEapFrame: cannot build final frame");
            return null;
        }
        //AT_RES or AT_AUTS
        String atResFrame = buildAtResFrame(response);
        if (StrUtils.hexStringToBytes(atResFrame) == null) {
            SubsLog.e("atResFrame is NULL");
            return null;
        }

        //Add AT_MAC if AT_RES
        byte atType = StrUtils.hexStringToBytes(atResFrame)[0];
        // The attribute's first byte chooses the layout: AT_RES must be followed by a MAC, while
        // the AUTS path ends the frame right after the attribute.
        if (atType == AT_RES) {
            String k_aut = buildK_AutnForAtMac(response, rand, autn, provIMSI);
            SubsLog.s("buildFinalEapFrame: K_AUT " + k_aut);

            if (k_aut == null) {
                SubsLog.e("buildFinalEapFrame: K_AUT is null. Can not calculate final EAP frame");
                return null;
            }

            String eapFrameHeader = getResFrameHeader(StrUtils.hexStringToBytes(atResFrame),
                    identifier);

            // The MAC is computed over the whole message with its 16-byte field zeroed. The same
            // header and attribute are then emitted with the computed value in that place, so both
            // strings must match except for the MAC, or the peer's check fails.
            String resultWithZeroedMac = eapFrameHeader + atResFrame + AT_MAC_HEADER + AT_MAC_WITH_ZEROED_VALUE;
            SubsLog.s("buildFinalEapFrame: resultWithZeroedMac " + resultWithZeroedMac);
            String atMacValue = "";
            try {
                atMacValue = HmacSha1Signature.calculateRFC2104HMAC(
                        StrUtils.hexStringToBytes(resultWithZeroedMac),
                        StrUtils.hexStringToBytes(k_aut)
                );
                SubsLog.s("buildFinalEapFrame calling for ISIM/USIM: AT_MAC " + atMacValue);
            } catch (InvalidKeyException | SignatureException | NoSuchAlgorithmException e) {
                e.printStackTrace();
            }

            String finalFrame =
                    eapFrameHeader +
                            atResFrame +
                            AT_MAC_HEADER +
                            atMacValue;

            SubsLog.s("buildFinalEapFrame calling for ISIM/USIM: EAP finalFrame " + finalFrame);

            return finalFrame;
        } else {
            // AUTS comes only from a 0xdc result, which has no IK or CK, so no key is derived and
            // no MAC is added.
            String eapFrameHeaderSt = getAutSFrameHeader(StrUtils.hexStringToBytes(atResFrame),
                    identifier);
            // eapFrameHeader
            String finalFrame = eapFrameHeaderSt + atResFrame;
            SubsLog.s("buildFinalEapFrame calling for ISIM/USIM: EAP finalFrame " + finalFrame);
            return finalFrame;
        }
    }

    /**
     * Builds the 4-byte AT_RES header: type, length in 4-byte units, a zero byte, then the RES
     * length in bits. An 8-byte RES gives (4 + 8) / 4 = 3 and 64 bits. Integer division truncates,
     * so a 6-byte RES gives 2, and a RES over 31 bytes wraps the bit count.
     */
    private static String generateAtResHeader(int _RES_LENGTH) {
        byte[] atResHeaderByte = new byte[]
                {
                        AT_RES,
                        0,    //AT_RES_LENGTH_INDEX
                        0,
                        0    //AT_RES_RESLENGTH_INDEX
                };

        int atResFrameLengthInBytes = AT_HEADER_LENGTH + _RES_LENGTH;
        int _RES_IN_BITS = _RES_LENGTH * 8;
        atResHeaderByte[AT_RES_LENGTH_INDEX] = (byte) (atResFrameLengthInBytes / AT_LENGTH_MULTIPLY);
        atResHeaderByte[AT_RES_RESLENGTH_INDEX] = (byte) (_RES_IN_BITS);

        return StrUtils.bytesToHexString(atResHeaderByte);
    }

    /**
     * Turns the SIM result into the attribute part in hex: AT_RES header plus RES when RES is
     * present, otherwise AT_AUTS_HEADER plus AUTS, and null when parsing fails.
     */
    private static String buildAtResFrame(String response) {

        //response states either Aka Auth failure or Sync failure
        EapAkaResponse akaResponse = buildAkaResponse(response);
        if (akaResponse == null) {
            SubsLog.e("buildAtResFrame: failed ISimAuthentication");
            return null;
        }

        String atResFrame;
        byte[] _RES = akaResponse.getRes();
        if (_RES != null) {
            String resValue = StrUtils.bytesToHexString(_RES);
            String atResHeader = generateAtResHeader(_RES.length);
            atResFrame = atResHeader + resValue;
            SubsLog.s("buildAtResFrame: AT_RES  Frame" + atResFrame);
        } else {
            //AT_AUTS
            byte[] _AUTS = akaResponse.getAuts();
            String atAutsResponseHex = StrUtils.bytesToHexString(_AUTS);
            atResFrame = AT_AUTS_HEADER + atAutsResponseHex;
        }

        return atResFrame;
    }

    /**
     * After the tag byte, each field is a length byte followed by that many bytes: RES, CK, then
     * IK after 0xdb, and AUTS alone after 0xdc. The method returns null unless RES or AUTS was
     * filled, so a 0xdb result with a zero RES length also gives null.
     */
    private static EapAkaResponse buildAkaResponse(String response) {

        byte[] values = StrUtils.hexStringToBytes(response);
        if (values == null) {
            return null;
        }
        byte[] ck = null;
        byte[] ik = null;
        byte[] res = null;
        byte[] auts = null;

        int index = 0;
        /*
         * three types of authentications(SUCCESS,SYNC,FAILURE) are determined
         * using the fist byte of the authentication string. SUCCESS : 0xdb
         * SYNC : 0xdc FAILURE : Any other value
         */
        try {
            if (values[index++] == (byte) 0xdb) {
                SubsLog.d("calculateAkaResponse: in");
                // SUCCESS Authentication Used next byte After db because this
                // byte contains the RES value size
                byte resLength = values[index++];
                if (resLength > 0) {
                    //ISimPhone Authentication result can contain RES
                    res = new byte[resLength];
                    System.arraycopy(values, index, res, 0, resLength);
                }
                // Lengths are signed bytes, so only 1 to 127 copy a field. The index still moves
                // by the length to reach the next length byte: tag, 8, then eight RES bytes puts
                // the CK length at index 10.
                index += resLength;
                //ISimPhone Authentication result can contain CK
                byte ckLength = values[index++];
                if (ckLength > 0) {
                    ck = new byte[ckLength];
                    System.arraycopy(values, index, ck, 0, ckLength);
                }
                index += ckLength;
                //ISimPhone Authentication result can contain IK
                byte ikLength = values[index++];
                if (ikLength > 0) {
                    ik = new byte[ikLength];
                    System.arraycopy(values, index, ik, 0, ikLength);
                }
            } else if (values[0] == (byte) 0xdc) {
                // SYNC Authentication
                byte autsLength = values[index++];
                // index is already 1, because the tag comparison advanced it. The AUTS length
                // therefore comes from byte 1, and AUTS starts at byte 2.
                if (autsLength > 0) {
                    auts = new byte[autsLength];
                    System.arraycopy(values, index, auts, 0, autsLength);
                }
            }
        } catch (Exception e) {
            // A truncated result makes an index read or arraycopy throw. The exception is only
            // logged, and whatever fields were copied before it decide the return value.
            e.printStackTrace();
            SubsLog.d("error2:" + e);
        }
        if (res != null || auts != null)
            return new EapAkaResponse(ck, ik, auts, res);
        return null;
    }

    /**
     * SHA-1 over the key material from buildMainKey gives a 20-byte master key, which the FIPS
     * 186-2 PRF expands. K_AUT is the second 16 bytes of that output, in hex; the method returns
     * null when IK or CK is missing.
     */
    private static String buildK_AutnForAtMac(String response, String rand, String autn,
                                              String provIMSI) {

        SHA1 sha1 = null;
        String k_aut = null;
        byte[] key = buildMainKey(provIMSI, rand.getBytes(), autn.getBytes(), response);
        if (key == null) {
            SubsLog.d("buildK_AutnForAtMac: key null, vail");
            return null;
        }
        sha1 = new SHA1();
        byte[] digest = new byte[20];
        sha1.update(key);
        sha1.digest(digest);
        SubsLog.s("Main Key:" + StrUtils.bytesToHexString(digest));
        // 20 * 8 = 160 bytes of PRF output. The substring below takes hex characters 32 to 63,
        // that is bytes 16 to 31, skipping the first 16 bytes, which EAP-AKA assigns to the
        // encryption key.
        byte[] prfOutput = new byte[20 * 8];
        Fips186_2.fips186_2_prf2(digest, prfOutput);
        SubsLog.s("PRF OUTPUT with main key:" + StrUtils.bytesToHexString(prfOutput));
        // Master key(MK) ------>> K_AUT part of PRF output
        k_aut = StrUtils.bytesToHexString(prfOutput).substring(32, 64);

        return k_aut;
    }

    /**
     * Concatenates the IMSI string's bytes in the platform default charset, then IK, then CK. The
     * order matters because the digest of this material becomes the master key.
     */
    private static byte[] buildMainKey(String provIMSI, byte[] rand, byte[] autn, String response) {
        EapAkaResponse akaResponse = buildAkaResponse(response);
        if (akaResponse == null) return null;

        byte[] imsi = provIMSI.getBytes();
        byte[] ik = akaResponse.getIk();
        byte[] ck = akaResponse.getCk();

        // Only a 0xdb result can carry both keys; a sync result, or one missing either key, yields
        // no key material, and the caller then returns null.
        if (ik != null && ck != null) {
            SubsLog.s("IK :" + StrUtils.bytesToHexString(ik));
            SubsLog.s("CK :" + StrUtils.bytesToHexString(ck));
        } else {
            return null;
        }

        byte[] keyMaterial = new byte[imsi.length + ik.length + ck.length];
        int totalLength = keyMaterial.length;
        ByteArrayWriter w = new ByteArrayWriter(totalLength);
        w.write(imsi);
        w.write(ik);
        w.write(ck);
        keyMaterial = w.getResult();
        return keyMaterial;
    }
}
