/*
 * Builds and parses the JSON messages for a secure-element terminal: reader listing, ATR query,
 * channel open and close, and APDU transmit. Each operation has a request method and a response
 * method. The request method writes an object with msg_type and, where needed, msg_data, then
 * encodes it in the platform default charset. The response method decodes bytes the same way,
 * checks msg_error, and extracts the payload. Binary values such as AIDs, APDUs, ATRs and
 * certificate hashes cross the wire as hex strings through ByteArrayConverter, and every
 * JSONException surfaces to callers as IOException.
 */
package com.samsung.accessory.saproviders.sagearseinterface.sapterminal;

import android.util.Pair;
import android.util.SparseArray;

import com.samsung.accessory.saproviders.sagearseinterface.common.internal.ByteArrayConverter;
import com.samsung.accessory.saproviders.sagearseinterface.common.internal.Util;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.NoSuchElementException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonDataFormat {
    public static final String TAG = "GearSEIF_JsonDataFormat";

    /**
     * Values sent under channel_type by requestOpenChannel: a true basic flag sends 0, otherwise
     * 1.
     */
    final public static int TYPE_BASIC_CHANNEL = 0;
    final public static int TYPE_LOGICAL_CHANNEL = 1;

    //MSG_TYPE
    public static final String MSG_TYPE_GET_READERS = "GET_READERS";
    public static final String MSG_TYPE_GET_ATR = "GET_ATR";
    public static final String MSG_TYPE_OPEN_CHANNEL = "OPEN_CHANNEL";
    public static final String MSG_TYPE_CLOSE_CHANNEL = "CLOSE_CHANNEL";
    public static final String MSG_TYPE_TRANSMIT = "TRANSMIT";

    //MAIN STRUCT
    public static final String PROPERTY_MSG_TYPE = "msg_type";
    public static final String PROPERTY_MSG_ERROR = "msg_error";
    public static final String PROPERTY_MSG_DATA = "msg_data";

    //DATA STRUCT
    public static final String REQUEST_ARGUMENT_TAG_COMMAND = "command";
    public static final String RESPONSE_ARGUMENT_TAG_RESPONSE = "response";
    public static final String RESPONSE_ARGUMENT_TAG_ATR = "atr";
    public static final String RESPONSE_ARGUMENT_TAG_SELECT_RESPONSE = "select_response";
    public static final String REQEST_ARGUMENT_TAG_READER = "reader";
    public static final String REQEST_ARGUMENT_TAG_CHANNEL_TYPE = "channel_type";
    /**
     * Requests and responses use the same "channel" key, so the two constants must stay equal.
     */
    public static final String REQUEST_ARGUMENT_TAG_CHANNEL = "channel";
    public static final String RESPONSE_ARGUMENT_TAG_CHANNEL = "channel";
    public static final String REQEST_ARGUMENT_TAG_AID = "aid";
    public static final String REQEST_ARGUMENT_TAG_P2 = "P2";
    public static final String REQEST_ARGUMENT_TAG_CERT_LIST = "cert_list";
    public static final String DATA_TYPE_CERTINFO_HASH = "hash";
    public static final String DATA_TYPE_READER_NAME = "name";

    //ERROR DEFINITION
    public static final int RESPONSE_SUCCESS = 0;
    /**
     * Maps wire error codes to names for log and exception text; get() returns null for an
     * unlisted code, so a code of -9 prints as "[null]". responseOpenChannel finds codes by
     * looking up these exact string literals with indexOfValue, so renaming a value here breaks
     * that lookup.
     */
    public static final SparseArray<String> RESPONSE_ERROR_MSG = new SparseArray<String>()
    {{
        append(-6,"AUTHENTICATION FAILED");
        append(-5,"CHANNEL_NOT_AVAILABLE");
        append(-4,"REQUEST_TIMEOUT");
        append(-3,"ACCESS_DENIED");
        append(-2,"READER_NOT_EXIST");
        append(-1,"ERROR_UNKNOWN");
        append(0,"SUCCESS");
    }};

    /**
     * Produces {"msg_type":"GET_READERS"} with no msg_data, since listing readers needs no
     * arguments.
     */
    static public byte[] requestGetReaders() throws IOException {
        JSONObject commandSend = new JSONObject(); // JSON Format 생성

        try { //JSON Format 에 명령 추가
            commandSend.put(PROPERTY_MSG_TYPE, MSG_TYPE_GET_READERS);
        } catch (JSONException e) {
            e.printStackTrace();
            throw new IOException("JSON Format is wrong!");
        }

        return commandSend.toString().getBytes(Charset.defaultCharset());
    }

    /**
     * Reads msg_data.reader as an array of objects, each carrying a name, and keeps them in order.
     * msg_error is not checked here. An empty array gives an empty list, and an element without a
     * name throws, which surfaces as IOException.
     */
    static public ArrayList<String> responseGetResders(byte[] response) throws IOException{

        ArrayList<String> readerList = new ArrayList<String>();
        byte[] msg= response;
        // Decoding must use the same default charset the peer used, or non-ASCII reader names will
        // be garbled.
        String strMsg = new String(msg, Charset.defaultCharset());

        try {
            JSONObject responseJson = new JSONObject(strMsg); //JSON형식으로 수신된 메세지를 파싱할 JSON OBJECT 생성
            JSONArray data_array = responseJson.getJSONObject(PROPERTY_MSG_DATA).getJSONArray(REQEST_ARGUMENT_TAG_READER);

            //Reader 이름을 차례대로 읽어옴.
            for(int i = 0; i<data_array.length(); ++i){
                String reader_name = data_array.getJSONObject(i).getString(DATA_TYPE_READER_NAME);
                // Blank names are dropped rather than added as empty entries.
                if(reader_name != null && !reader_name.equals("")) {
                    readerList.add(reader_name);
                }
            }

        } catch (JSONException e) {//비정상 메세지 수신
            e.printStackTrace();
            throw new IOException("JSON Format is wrong!");
        }
        return readerList;
    }

    /**
     * Produces {"msg_type":"GET_ATR","msg_data":{"reader":readerName}}; org.json drops a key whose
     * value is null, so a null readerName leaves msg_data empty.
     */
    static public byte[] requestGetAtr(String readerName) throws IOException{

        JSONObject commandSend;

        try {
            commandSend = new JSONObject()
                    .put(PROPERTY_MSG_TYPE, MSG_TYPE_GET_ATR) //어떤 종류의 명령인지 구별
                    .put(PROPERTY_MSG_DATA, //명령어가 수행될 Reader 의 정보를 JSON Format 에 추가
                            new JSONObject().put(REQEST_ARGUMENT_TAG_READER, readerName));
        } catch (JSONException e) {
            e.printStackTrace();
            throw new IOException("JSON Format is wrong!");
        }

        if(commandSend == null)
            throw new IOException("Command byte is null");

        return commandSend.toString().getBytes(Charset.defaultCharset());
    }

    /**
     * A nonzero msg_error is logged and thrown, for example -2 becomes "Error Code :
     * -2[READER_NOT_EXIST]". A response with no msg_error fails in getInt and surfaces as
     * IOException.
     */
    static public byte[] responseGetAtr(byte[] response) throws IOException{

        byte[] msg = response;
        String strMsg = new String(msg,Charset.defaultCharset());

        try {
            JSONObject responseJson = new JSONObject(strMsg);
            if(responseJson.getInt(PROPERTY_MSG_ERROR)!=RESPONSE_SUCCESS) {
                Util.Log.e(TAG, "Error : " + responseJson.getInt(PROPERTY_MSG_ERROR) + "[" + RESPONSE_ERROR_MSG.get(responseJson.getInt(PROPERTY_MSG_ERROR))+"]");
                throw new IOException("Error Code : " + responseJson.getInt(PROPERTY_MSG_ERROR) + "[" + RESPONSE_ERROR_MSG.get(responseJson.getInt(PROPERTY_MSG_ERROR))+"]");
            }

            // msg_data is required on success, because its atr field is read right away.
            JSONObject data = responseJson.optJSONObject(PROPERTY_MSG_DATA);
            String atr = data.getString(RESPONSE_ARGUMENT_TAG_ATR);

            // An empty atr string returns null rather than an empty array.
            if(atr.length()!=0) {
                return ByteArrayConverter.hexStringToByteArray(atr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw new IOException("JSON Format is wrong!");
        }

        return null;
    }

    /**
     * certList must be non-null; each entry becomes {"hash": hex}, and an empty list sends an
     * empty cert_list array. aid is hex-encoded whole, and p2 is wrapped in a one-byte array so
     * the same hex converter encodes it.
     */
    static public byte[] requestOpenChannel(String readerName,boolean basic,byte[] aid, byte p2, ArrayList<byte[]> certList) throws IOException{

        JSONObject commandSend = new JSONObject();
        try {
            commandSend.put(PROPERTY_MSG_TYPE,MSG_TYPE_OPEN_CHANNEL);
            JSONArray certInfoArray = new JSONArray();
            for(byte[] info : certList){
                certInfoArray.put(new JSONObject().put(DATA_TYPE_CERTINFO_HASH, ByteArrayConverter.byteArrayToHexString(info)));
            }
            commandSend.put(PROPERTY_MSG_DATA,
                            new JSONObject()
                                    .put(REQEST_ARGUMENT_TAG_READER, readerName)
                                    .put(REQEST_ARGUMENT_TAG_CHANNEL_TYPE, basic ? TYPE_BASIC_CHANNEL : TYPE_LOGICAL_CHANNEL)
                                    .put(REQEST_ARGUMENT_TAG_AID, ByteArrayConverter.byteArrayToHexString(aid))
                                    .put(REQEST_ARGUMENT_TAG_CERT_LIST, certInfoArray)
                                    .put(REQEST_ARGUMENT_TAG_P2, ByteArrayConverter.byteArrayToHexString(new byte[] {p2})));

        } catch (JSONException e) {
            e.printStackTrace();
            throw new IOException("JSON Format is wrong! : "+e.toString());
        }
        return commandSend.toString().getBytes(Charset.defaultCharset());
    }

    /**
     * On success returns the channel number paired with the decoded select_response bytes. Error
     * codes are mapped to distinct exceptions so callers can tell denial and exhaustion apart from
     * other failures.
     */
    static public Pair<Integer, byte[]> responseOpenChannel(byte[] response) throws IOException, SecurityException, NoSuchElementException{
        byte[] msg = response;
        String strMsg = new String(msg,Charset.defaultCharset());
        int channel;
        byte[] selectAtr = null;

        try {
            JSONObject responseJson = new JSONObject(strMsg);
            // Checks run in order: -3 (ACCESS_DENIED) throws SecurityException, -5
            // (CHANNEL_NOT_AVAILABLE) throws NoSuchElementException, and any other nonzero code
            // falls through to IOException.
            if(responseJson.getInt(PROPERTY_MSG_ERROR) !=RESPONSE_SUCCESS) {
                Util.Log.e(TAG, "Error : " + responseJson.getInt(PROPERTY_MSG_ERROR) + "[" + RESPONSE_ERROR_MSG.get(responseJson.getInt(PROPERTY_MSG_ERROR))+"]");
                //Exception Detail
                if(responseJson.getInt(PROPERTY_MSG_ERROR)==RESPONSE_ERROR_MSG.keyAt(RESPONSE_ERROR_MSG.indexOfValue("ACCESS_DENIED")))
                    throw new SecurityException("Error Code : "+responseJson.getInt(PROPERTY_MSG_ERROR)+"["+ RESPONSE_ERROR_MSG.get(responseJson.getInt(PROPERTY_MSG_ERROR))+"]");
                // keyAt(indexOfValue(...)) turns the name back into its code, here -5, so the
                // comparison follows the table above.
                if(responseJson.getInt(PROPERTY_MSG_ERROR)==RESPONSE_ERROR_MSG.keyAt(RESPONSE_ERROR_MSG.indexOfValue("CHANNEL_NOT_AVAILABLE")))
                    throw new NoSuchElementException("Error Code : "+responseJson.getInt(PROPERTY_MSG_ERROR)+"["+ RESPONSE_ERROR_MSG.get(responseJson.getInt(PROPERTY_MSG_ERROR))+"]");
                throw new IOException("Error Code : "+responseJson.getInt(PROPERTY_MSG_ERROR)+"["+ RESPONSE_ERROR_MSG.get(responseJson.getInt(PROPERTY_MSG_ERROR))+"]");
            }

            JSONObject data = responseJson.optJSONObject(PROPERTY_MSG_DATA);
            channel = data.getInt(RESPONSE_ARGUMENT_TAG_CHANNEL);
            // select_response is required; a missing key throws JSONException, which is rethrown
            // as IOException with the parser message appended.
            selectAtr = ByteArrayConverter.hexStringToByteArray(data.getString(RESPONSE_ARGUMENT_TAG_SELECT_RESPONSE));

        } catch (JSONException e) {
            e.printStackTrace();
            throw new IOException("JSON Format is wrong! : "+e.toString());
        }

        // A channel of -1, or a converter result of null, is rejected even when msg_error reported
        // success.
        if(channel == -1 || selectAtr == null){
            throw new IOException("Channel number or Response is wrong.");
        }
        return new Pair<Integer, byte[]>(channel, selectAtr);
    }

    /**
     * The channel passed here is the number that responseOpenChannel returned for the same reader.
     */
    static public byte[] requestCloseChannel(String readerName, int channel) throws IOException{

        JSONObject commandSend = new JSONObject();

        try {
            commandSend.put(PROPERTY_MSG_TYPE,MSG_TYPE_CLOSE_CHANNEL);
            commandSend.put(PROPERTY_MSG_DATA,
                            new JSONObject()
                                    .put(REQEST_ARGUMENT_TAG_READER,readerName)
                                    .put(REQUEST_ARGUMENT_TAG_CHANNEL,channel));
        } catch (JSONException e) {
            e.printStackTrace();
            throw new IOException("JSON Format is wrong! : "+e.toString());
        }

        return commandSend.toString().getBytes(Charset.defaultCharset());
    }

    /**
     * Only msg_error is examined and msg_data is ignored; success returns true, and every failure
     * is thrown rather than returned as false.
     */
    static public boolean responseCloseChannel(byte[] response) throws IOException{

        byte[] msg = response;
        String strMsg = new String(msg,Charset.defaultCharset());

        try {
            JSONObject responseJson = new JSONObject(strMsg);
            if(responseJson.getInt(PROPERTY_MSG_ERROR)!=RESPONSE_SUCCESS) {
                Util.Log.e(TAG, "Error : " + responseJson.getInt(PROPERTY_MSG_ERROR)+"["+ RESPONSE_ERROR_MSG.get(responseJson.getInt(PROPERTY_MSG_ERROR))+"]");
                throw new IOException("Error Code : "+responseJson.getInt(PROPERTY_MSG_ERROR)+"["+ RESPONSE_ERROR_MSG.get(responseJson.getInt(PROPERTY_MSG_ERROR))+"]");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw new IOException("JSON Format is wrong!");
        }

        return true;
    }

    /**
     * The command APDU is sent hex-encoded under "command", together with the reader and channel
     * that identify where to run it.
     */
    static public byte[] requestTransmit(String readerName, int channel, byte[] commandApdu) throws IOException{
        JSONObject commandSend = new JSONObject();

        try {
            commandSend.put(PROPERTY_MSG_TYPE,MSG_TYPE_TRANSMIT);
            commandSend.put(PROPERTY_MSG_DATA,
                    new JSONObject()
                            .put(REQEST_ARGUMENT_TAG_READER,readerName)
                            .put(REQUEST_ARGUMENT_TAG_CHANNEL,channel)
                            .put(REQUEST_ARGUMENT_TAG_COMMAND, ByteArrayConverter.byteArrayToHexString(commandApdu)));
        } catch (JSONException e) {
            e.printStackTrace();
            throw new IOException("JSON Format is wrong!");
        }
        return commandSend.toString().getBytes(Charset.defaultCharset());
    }

    /**
     * Unlike the ATR and open-channel parsers, this uses getJSONObject, so a missing msg_data
     * throws JSONException and becomes IOException instead of yielding null.
     */
    static public byte[] responseTransmit(byte[] response) throws IOException{
        byte[] msg = response;
        String strMsg = new String(msg,Charset.defaultCharset());

        try {
            JSONObject responseJson = new JSONObject(strMsg);
            if(responseJson.getInt(PROPERTY_MSG_ERROR)!=RESPONSE_SUCCESS) {
                Util.Log.e(TAG, "Error : " + responseJson.getInt(PROPERTY_MSG_ERROR) + "[" + RESPONSE_ERROR_MSG.get(responseJson.getInt(PROPERTY_MSG_ERROR))+"]");
                throw new IOException("Error Code : "+responseJson.getInt(PROPERTY_MSG_ERROR)+"["+ RESPONSE_ERROR_MSG.get(responseJson.getInt(PROPERTY_MSG_ERROR))+"]");
            }

            JSONObject data = responseJson.getJSONObject(PROPERTY_MSG_DATA);
            String strData = data.getString(RESPONSE_ARGUMENT_TAG_RESPONSE);

            // An empty response string returns null, so callers must treat null as "no response
            // bytes" rather than as an error.
            if(strData.length()!=0) {

                return ByteArrayConverter.hexStringToByteArray(strData);
            }
        } catch (JSONException e) {

            e.printStackTrace();
            throw new IOException("JSON Format is wrong!");
        }

        return null;
    }

}
