/*
 * Defines the JSON messages of the voice memo exchange. Each nested class extends
 * SAVoiceRecorderJSONModel.JsonSerializable and fixes its message id in its constructor. Classes
 * with a payload override toJSON and fromJSON the same way: they call the base method first, cast
 * its result to JSONObject, then write or read their own keys on that object. Parsing uses the
 * strict org.json getters, so a message that lacks a payload key fails with JSONException instead
 * of keeping a default.
 */
package com.samsung.accessory.goproviders.savoicerecorder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *         SAVoiceRecorderModel의 실제 구현이 정의되어 있는 클래스이다.
 */
public class SAVoiceRecorderModelImpl {
    public static final int VOICEMEMO_CHANNEL_ID = 2738;

    /**
     * Carries nothing but the id set in its constructor, so serialization is left entirely to the
     * base class.
     */
    public static final class VersionCheckReqMsg extends
            SAVoiceRecorderJSONModel.JsonSerializable {

        public VersionCheckReqMsg() {
            super();
            mMessageId = "voicememo-version-check-req";
        }
    }

    public static final class TransferNowReqMsg extends
            SAVoiceRecorderJSONModel.JsonSerializable {
        public TransferNowReqMsg() {
            super();
            mMessageId = "voicememo-transfernow-req";
        }
    }

    /**
     * Response whose one payload value is an int state under "transfer_state". The only
     * constructor takes the state, so an instance built for parsing needs a starting value that
     * fromJSON then overwrites.
     */
    public static final class AutoTransferResMsg extends
            SAVoiceRecorderJSONModel.JsonSerializable {
        public static final String TRANSFER_STATE = "transfer_state";

        int mState = 0;

        public AutoTransferResMsg(int state) {
            super();
            mMessageId = "voicememo-autotransfer-rsp";
            mState = state;
        }

        @Override
        public Object toJSON() throws JSONException {
            // The base object is built first so the subclass key lands in the same JSONObject. The
            // cast assumes the base returns a JSONObject; anything else ends in
            // ClassCastException.
            JSONObject json = (JSONObject) super.toJSON();
            json.put(TRANSFER_STATE, mState);
            return json;
        }

        @Override
        public Object fromJSON(Object data) throws JSONException {
            JSONObject json = (JSONObject) super.fromJSON(data);
            // getInt throws when the key is missing or cannot be read as an int, so a partial
            // message never leaves mState at its default.
            mState = json.getInt(TRANSFER_STATE);
            return json;
        }
    }

    public static final class EmergencyRespJson extends
            SAVoiceRecorderJSONModel.JsonSerializable {

        public EmergencyRespJson() {
            super();
            mMessageId = "voicememo-emergency-rsp";
        }
    }

    /**
     * The default constructor leaves the count at 0 until fromJSON fills it. Callers read the
     * result through getTransferFileCount.
     */
    public static final class TransferCntResMsg extends
            SAVoiceRecorderJSONModel.JsonSerializable {
        public static final String TRANSFER_CNT = "transfer_cnt";

        int mTransferFileCount = 0;

        public TransferCntResMsg() {
            super();
            mMessageId = "voicememo-autotransfer_cnt-rsp";
        }

        @Override
        public Object toJSON() throws JSONException {
            JSONObject json = (JSONObject) super.toJSON();
            json.put(TRANSFER_CNT, mTransferFileCount);
            return json;
        }

        @Override
        public Object fromJSON(Object data) throws JSONException {
            JSONObject json = (JSONObject) super.fromJSON(data);
            mTransferFileCount = json.getInt(TRANSFER_CNT);
            return json;
        }

        public int getTransferFileCount() {
            return mTransferFileCount;
        }
    }

    /**
     * Same pattern as the count response, under the key "stored_cnt". getStoredFileCount returns 0
     * until a message has been parsed.
     */
    public static final class TransferNoFilesResMsg extends
            SAVoiceRecorderJSONModel.JsonSerializable {
        public static final String STORED_CNT = "stored_cnt";

        int mStoredCount = 0;

        public TransferNoFilesResMsg() {
            super();
            mMessageId = "voicememo-transfer_no_files-res";
        }

        @Override
        public Object toJSON() throws JSONException {
            JSONObject json = (JSONObject) super.toJSON();
            json.put(STORED_CNT, mStoredCount);
            return json;
        }

        @Override
        public Object fromJSON(Object data) throws JSONException {
            JSONObject json = (JSONObject) super.fromJSON(data);
            mStoredCount = json.getInt(STORED_CNT);
            return json;
        }

        public int getStoredFileCount() {
            return mStoredCount;
        }
    }

    public static final class TransferOkReqMsg extends
            SAVoiceRecorderJSONModel.JsonSerializable {
        public TransferOkReqMsg() {
            super();
            mMessageId = "voicememo-autotransfer_ok-req";
        }
    }

    /**
     * Describes one file: its path, its size as a long, and a string under "stt_data". All three
     * are set only by fromJSON, so a fresh instance returns null, 0 and null from its getters.
     */
    public static final class TransferFileSizeReqMsg extends
            SAVoiceRecorderJSONModel.JsonSerializable {
        public static final String TRANSFER_FILEPATH = "transfer_filepath";
        public static final String TRANSFER_FILESIZE = "transfer_filesize";
        public static final String STT_DATA = "stt_data";

        String mFilePath = null;
        long mTransferFileSize = 0;
        String mSttData = null;

        public TransferFileSizeReqMsg() {
            super();
            mMessageId = "voicememo-autotransfer_filesize-req";
        }

        @Override
        public Object toJSON() throws JSONException {
            // org.json removes a key whose value is put as null. A fresh instance therefore
            // serializes without transfer_filepath and stt_data, and parsing that output back with
            // fromJSON would throw.
            JSONObject json = (JSONObject) super.toJSON();
            json.put(TRANSFER_FILEPATH, mFilePath);
            json.put(TRANSFER_FILESIZE, mTransferFileSize);
            json.put(STT_DATA, mSttData);
            return json;
        }

        @Override
        public Object fromJSON(Object data) throws JSONException {
            JSONObject json = (JSONObject) super.fromJSON(data);
            mFilePath = json.getString(TRANSFER_FILEPATH);
            // Read with getLong, so a size above Integer.MAX_VALUE (about 2 GB) is stored
            // exactly in this long field.
            mTransferFileSize = json.getLong(TRANSFER_FILESIZE);
            // getString throws when stt_data is absent, so a message without it fails as a whole
            // even after the path and size were read.
            mSttData = json.getString(STT_DATA);
            return json;
        }

        public String getTransferFilePath() {
            return mFilePath;
        }

        public long getTransferFileSize() {
            return mTransferFileSize;
        }

        public String getSttData() {
            return mSttData;
        }
    }

    /**
     * Uses the filesize "-rsp" id that pairs with the "-req" id of TransferFileSizeReqMsg. It
     * returns a file path together with a remaining-memory value, read and written as a long.
     */
    public static final class TransferAvalableMemoryResMsg extends
            SAVoiceRecorderJSONModel.JsonSerializable {
        public static final String TRANSFER_FILEPATH = "transfer_filepath";
        public static final String TRANSFER_REST_MEMORY = "transfer_rest_memory";

        String mFilePath = null;
        long mTransferRestMemory = 0;

        public TransferAvalableMemoryResMsg(String filepath,
                long transferRestMemory) {
            super();
            mMessageId = "voicememo-autotransfer_filesize-rsp";
            mFilePath = filepath;
            mTransferRestMemory = transferRestMemory;
        }

        @Override
        public Object toJSON() throws JSONException {
            JSONObject json = (JSONObject) super.toJSON();
            json.put(TRANSFER_FILEPATH, mFilePath);
            json.put(TRANSFER_REST_MEMORY, mTransferRestMemory);
            return json;
        }

        @Override
        public Object fromJSON(Object data) throws JSONException {
            JSONObject json = (JSONObject) super.fromJSON(data);
            mFilePath = json.getString(TRANSFER_FILEPATH);
            mTransferRestMemory = json.getLong(TRANSFER_REST_MEMORY);
            return json;
        }
    }

    /**
     * The fields start as empty strings, but the constructor always overwrites them with its
     * arguments. A null argument is therefore omitted from the JSON by put.
     */
    public static final class ConvertDataTransferReqMsg extends
            SAVoiceRecorderJSONModel.JsonSerializable {
        public static final String CONVERT_FILE_NAME = "convert_file_name";
        public static final String CONVERT_DATA = "convert_data";

        String mFileName = "";
        String mData = "";

        public ConvertDataTransferReqMsg(String fileName, String datas) {
            super();
            mMessageId = "voicememo-send_convert_data-request";
            mFileName = fileName;
            mData = datas;
        }

        @Override
        public Object toJSON() throws JSONException {
            JSONObject json = (JSONObject) super.toJSON();
            json.put(CONVERT_FILE_NAME, mFileName);
            json.put(CONVERT_DATA, mData);
            return json;
        }

        @Override
        public Object fromJSON(Object data) throws JSONException {
            JSONObject json = (JSONObject) super.fromJSON(data);
            // Both keys are required when parsing. A missing one throws after mFileName may
            // already have been replaced.
            mFileName = json.getString(CONVERT_FILE_NAME);
            mData = json.getString(CONVERT_DATA);
            return json;
        }
    }
}
