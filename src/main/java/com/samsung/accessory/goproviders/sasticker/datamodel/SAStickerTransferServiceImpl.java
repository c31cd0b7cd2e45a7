/*
 * Defines the JSON messages exchanged during a sticker transfer, each pairing typed fields with
 * toJSON and fromJSON. All of them extend FileTransferMessage, which holds a transaction id that
 * defaults to -1; every toJSON writes it under tID only once it has been set, and each fromJSON
 * that reads it tolerates its absence. Image lists and face rectangles become JSON arrays through
 * small inner helper classes that copy each element's fields before writing them. The key names
 * are fixed strings, so both ends must use the same ones.
 */
package com.samsung.accessory.goproviders.sasticker.datamodel;

import android.graphics.Rect;

import com.samsung.accessory.goproviders.sasticker.data.SAAREmojiLocalImage;
import com.samsung.accessory.goproviders.sasticker.utils.SAEmojiStickerLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SAStickerTransferServiceImpl  {
    private final static String TAG = SAStickerTransferServiceImpl.class.getSimpleName();

    /**
     * Base for every transfer message: holds only the transaction id, which callers set before
     * toJSON if it should be sent.
     */
    public abstract static class FileTransferMessage {

        /***
         * Message attribute: transaction id
         */
        public static final String FLD_TRANSACTION_ID = "tID";
        /**
         * Sentinel meaning no id; toJSON omits tID while the field holds it.
         */
        public static final int TRANSACTION_ID_UNKNOWN = -1;
        int mTransactionId = TRANSACTION_ID_UNKNOWN;

        public void setTransactionId(int transactionId) {mTransactionId = transactionId;}

        public int getTransactionId() { return mTransactionId;}
    }

    public static final class ArTransferSyncRequestMsg extends FileTransferMessage implements SAAREmojiJSONModel.JsonSerializable {
        String mMessageId;
        public static final String MODE = "mode";

        String mMode = "";

        /**
         * Mode stays an empty string with this constructor, and toJSON still writes it.
         */
        public ArTransferSyncRequestMsg(String msgId) {
            this.mMessageId = msgId;
        }
        public ArTransferSyncRequestMsg(String msgId, String mode) {
            this.mMessageId = msgId;
            this.mMode = mode;
        }

        @Override
        public Object toJSON() throws JSONException {
            JSONObject obj = new JSONObject();
            obj.put(SAAREmojiJSONModel.MSG_ID, mMessageId);

            // Only an id that was set is written, so a message without one has no tID key at all.
            if (mTransactionId != TRANSACTION_ID_UNKNOWN) {
                obj.put(FLD_TRANSACTION_ID, mTransactionId);
            }

            obj.put(MODE, mMode);
            return obj;
        }

        @Override
        public void fromJSON(Object jObj) throws JSONException {
            JSONObject obj = (JSONObject) jObj;
            mMessageId = obj.getString(SAAREmojiJSONModel.MSG_ID);

            // getInt throws JSONException when tID is missing or not a number; the exception is
            // caught and printed, leaving the id at its current value, which is -1 on a fresh
            // object.
            try {
                mTransactionId = obj.getInt(FLD_TRANSACTION_ID);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Unlike tID, a missing mode is not caught and fails the whole parse.
            mMode = obj.getString(MODE);
        }
    }

    /**
     * Sync-start response carrying a textual result plus a numeric reason and result code; the
     * one-argument constructor leaves reason and code at 0 and the result empty.
     */
    public static final class ArTransferSyncStartRspMsg extends FileTransferMessage implements SAAREmojiJSONModel.JsonSerializable {
        String mMessageId;
        int mReason, mResultCode;

        public static final String RESULT = "result";
        public static final String REASON = "reason";
        public static final String RESULT_CODE = "resultCode";

        String mResult = "";

        public ArTransferSyncStartRspMsg(String messageId) {
            this.mMessageId = messageId;
        }

        public ArTransferSyncStartRspMsg(String msgId, String result, int reason, int resultCode) {
            this.mMessageId = msgId;
            this.mReason = reason;
            this.mResult = result;
            this.mResultCode = resultCode;
        }

        @Override
        public Object toJSON() throws JSONException {
            JSONObject obj = new JSONObject();
            obj.put(SAAREmojiJSONModel.MSG_ID, mMessageId);
            if (mTransactionId != TRANSACTION_ID_UNKNOWN) {
                obj.put(FLD_TRANSACTION_ID, mTransactionId);
            }
            obj.put(RESULT, mResult);
            obj.put(REASON, mReason);
            obj.put(RESULT_CODE, mResultCode);
            return obj;
        }

        @Override
        public void fromJSON(Object jObj) throws JSONException {
            JSONObject obj = (JSONObject) jObj;
            mMessageId = obj.getString(SAAREmojiJSONModel.MSG_ID);

            try {
                mTransactionId = obj.getInt(FLD_TRANSACTION_ID);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // All three fields are required; any missing one throws out of fromJSON after msgId
            // and tID have already been assigned.
            mResult = obj.getString(RESULT);
            mReason = obj.getInt(REASON);
            mResultCode = obj.getInt(RESULT_CODE);
        }
    }

    /**
     * Feature response naming the arEmoji and bitmoji values as strings; both default to empty and
     * are always written by toJSON.
     */
    public static final class ArTransferSyncFeatureRspMsg extends FileTransferMessage implements SAAREmojiJSONModel.JsonSerializable {
        String mMessageId;

        public static final String AREMOJI = "arEmoji";
        public static final String BITMOJI = "bitmoji";

        String mArEmoji = "";
        String mBitmoji = "";

        public ArTransferSyncFeatureRspMsg(String messageId) {
            this.mMessageId = messageId;
        }

        public ArTransferSyncFeatureRspMsg(String msgId, String arEmoji, String bitmoji) {
            this.mMessageId = msgId;
            this.mArEmoji = arEmoji;
            this.mBitmoji = bitmoji;
        }

        @Override
        public Object toJSON() throws JSONException {
            JSONObject obj = new JSONObject();
            obj.put(SAAREmojiJSONModel.MSG_ID, mMessageId);
            if (mTransactionId != TRANSACTION_ID_UNKNOWN) {
                obj.put(FLD_TRANSACTION_ID, mTransactionId);
            }
            obj.put(AREMOJI, mArEmoji);
            obj.put(BITMOJI, mBitmoji);
            return obj;
        }

        @Override
        public void fromJSON(Object jObj) throws JSONException {
            JSONObject obj = (JSONObject) jObj;
            mMessageId = obj.getString(SAAREmojiJSONModel.MSG_ID);

            try {
                mTransactionId = obj.getInt(FLD_TRANSACTION_ID);
            } catch (Exception e) {
                e.printStackTrace();
            }

            mArEmoji = obj.getString(AREMOJI);
            mBitmoji = obj.getString(BITMOJI);
        }
    }

    public static final class ArTransferStartMsg extends FileTransferMessage implements SAAREmojiJSONModel.JsonSerializable {
        /**
         * Defaults to the send-start request id, which the three-argument constructor replaces.
         */
        String mMessageId = SAAREmojiJSONModel.SA_STICKER_SEND_START_REQ;
        protected String mMode;

        public static final String MODE = "mode";
        public static final String IMAGE_NAME = "fileName";
        public static final String IMAGE_SIZE = "size";

        private List<SAAREmojiLocalImage> mImages;
        public static final String LIST = "list";

        /**
         * Leaves mImages and mMode unset; fromJSON assigns both.
         */
        public ArTransferStartMsg() {
        }

        public ArTransferStartMsg(String messageId, String mode, List<SAAREmojiLocalImage> images) {
            SAEmojiStickerLog.i(TAG, "Initialize ArTransferStartMsg....");
            mMessageId = messageId;
            mMode = mode;

            // The caller's list is copied, so later changes to it do not alter this message, and a
            // null list gives an empty one.
            mImages = new ArrayList<>();

            if (images != null) {
                mImages.addAll(images);
            }
        }

        /**
         * Inner and not static, so it can only be created from an ArTransferStartMsg instance; it
         * reads and writes the fileName and size keys.
         */
        public class JSONImage extends SAAREmojiLocalImage {
            public void fromJSON(JSONObject obj) throws JSONException {
                title = obj.getString(IMAGE_NAME);
                size = obj.getLong(IMAGE_SIZE);
            }

            public JSONObject toJSON() throws JSONException {
                JSONObject obj = new JSONObject();
                obj.put(IMAGE_SIZE, size);
                obj.put(IMAGE_NAME, title);
                return obj;
            }

            /**
             * Builds a new JSONImage from any image's title and size; the instance it is called on
             * serves only as a factory and is not changed.
             */
            public JSONImage makeJSON(SAAREmojiLocalImage image) {
                JSONImage rtn = new JSONImage();
                rtn.title = image.title;
                rtn.size = image.size;
                return rtn;
            }
        }

        @Override
        public Object toJSON() throws JSONException {
            JSONObject obj = new JSONObject();

            obj.put(SAAREmojiJSONModel.MSG_ID, mMessageId);
            obj.put(MODE, mMode);
            if (mTransactionId != TRANSACTION_ID_UNKNOWN) {
                obj.put(FLD_TRANSACTION_ID, mTransactionId);
            }

            JSONArray array = new JSONArray();
            // One helper instance is reused, but each makeJSON call returns a fresh copy, so the
            // entries share no state.
            JSONImage jsonImage = new JSONImage();
            for (SAAREmojiLocalImage image : mImages) {
                // For example, two images a.png of size 120 and b.png of size 340 become
                // [{size:120, fileName:a.png}, {size:340, fileName:b.png}].
                array.put(jsonImage.makeJSON(image).toJSON());
            }
            obj.put(LIST, array);

            SAEmojiStickerLog.i(TAG, "toJSON(): array size: " + array.length());
            return obj;
        }

        @Override
        public void fromJSON(Object jObj) throws JSONException {
            JSONObject obj = (JSONObject) jObj;
            mMessageId = obj.getString(SAAREmojiJSONModel.MSG_ID);

            mMode = obj.getString(MODE);

            try {
                mTransactionId = obj.getInt(FLD_TRANSACTION_ID);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The list key is required; an absent one throws before mImages is replaced, so a
            // failed parse keeps the previous list.
            JSONArray array = obj.getJSONArray(LIST);
            mImages = new ArrayList<>();
            SAEmojiStickerLog.i(TAG, "AutoSyncListMsg fromJSON - list size : " + array.length());
            for (int i = 0; i < array.length(); i++) {
                // Each entry is stored as a JSONImage, which is still a SAAREmojiLocalImage but
                // has only its title and size filled.
                JSONImage tempJsonImage = new JSONImage();
                tempJsonImage.fromJSON(array.getJSONObject(i));
                mImages.add(tempJsonImage);
            }
        }

        /**
         * Returns the internal list itself, so changes by the caller alter this message.
         */
        public List<SAAREmojiLocalImage> getImages() {
            return mImages;
        }
    }

    /**
     * Stop or cancel message carrying a mode, a reason string and a count; getReason exposes the
     * reason after fromJSON.
     */
    public static final class ArTransferStopCancelMsg extends FileTransferMessage implements SAAREmojiJSONModel.JsonSerializable {
        String mMessageId;

        public static final String MODE = "mode";
        public static final String REASON = "reason";
        public static final String COUNT = "count";

        String mMode = "";
        String mReason = "";
        int mCount;

        public ArTransferStopCancelMsg(String messageId) {
            this.mMessageId = messageId;
        }

        public ArTransferStopCancelMsg(String msgId, String mode, String reason, int count) {
            this.mMessageId = msgId;
            this.mReason = reason;
            this.mCount = count;
            this.mMode = mode;
        }

        @Override
        public Object toJSON() throws JSONException {
            JSONObject obj = new JSONObject();
            obj.put(SAAREmojiJSONModel.MSG_ID, mMessageId);
            if (mTransactionId != TRANSACTION_ID_UNKNOWN) {
                obj.put(FLD_TRANSACTION_ID, mTransactionId);
            }
            obj.put(MODE, mMode);
            obj.put(REASON, mReason);
            obj.put(COUNT, mCount);
            return obj;
        }

        @Override
        public void fromJSON(Object jObj) throws JSONException {
            JSONObject obj = (JSONObject) jObj;
            mMessageId = obj.getString(SAAREmojiJSONModel.MSG_ID);

            try {
                mTransactionId = obj.getInt(FLD_TRANSACTION_ID);
            } catch (Exception e) {
                e.printStackTrace();
            }

            mMode = obj.getString(MODE);
            mReason = obj.getString(REASON);
            // getInt also accepts a number stored as a string, such as "5".
            mCount = obj.getInt(COUNT);
        }

        public String getReason() {
            return mReason;
        }
    }

    /**
     * Face data message holding a file name, face rectangles, and type, package name and category
     * strings; its msgId is fixed to the face-data id.
     */
    public static final class ArFaceListMsg extends FileTransferMessage implements SAAREmojiJSONModel.JsonSerializable{
        private String mMessageId = SAAREmojiJSONModel.SA_STICKER_SEND_FACE_DATA;

        private String mFileName;
        private List<Rect> mFaceList;

        public static final String LIST = "list";
        public static final String IMAGE_NAME = "fileName";
        private String mType;
        private String mPackageName;
        private String mCategory;

        public static final String TYPE = "type";
        public static final String PACKAGE_NAME = "packageName";
        public static final String CATEGORY = "category";

        public static final String POS_LEFT = "pos_left";
        public static final String POS_TOP = "pos_top";
        public static final String POS_RIGHT = "pos_right";
        public static final String POS_BOTTOM = "pos_bottom";

        public ArFaceListMsg(String fileName, List<Rect> faceList, String type, String packageName, String category){
            mFileName = fileName;

            // The list is copied but the Rect objects in it are shared; a null list gives an empty
            // one, so toJSON then writes an empty array.
            mFaceList = new ArrayList<>();
            if(faceList != null) {
                 mFaceList.addAll(faceList);
            }

            mType = type;
            mPackageName = packageName;
            mCategory = category;

        }

        /**
         * Plain holder for the four edges of a Rect under the pos_ keys; all edges start at 0.
         */
        public class JSONRect{
            int left = 0;
            int top = 0;
            int right = 0;
            int bottom = 0;

            public JSONRect(){

            }

            public JSONObject toJSON() throws JSONException {
                JSONObject obj = new JSONObject();
                obj.put(POS_LEFT, left);
                obj.put(POS_TOP, top);
                obj.put(POS_RIGHT, right);
                obj.put(POS_BOTTOM, bottom);

                return obj;
            }

            /**
             * Copies the edges into a new JSONRect and leaves this one unchanged; for Rect(10, 20,
             * 110, 140), toJSON then gives pos_left 10, pos_top 20, pos_right 110, pos_bottom 140.
             */
            public JSONRect makeJSON(Rect rect) {
                JSONRect rtn = new JSONRect();
                rtn.left = rect.left;
                rtn.top = rect.top;
                rtn.right = rect.right;
                rtn.bottom = rect.bottom;
                return rtn;
            }
        }

        @Override
        public Object toJSON() throws JSONException {
            JSONObject obj = new JSONObject();
            obj.put(SAAREmojiJSONModel.MSG_ID, mMessageId);

            if (mTransactionId != FileTransferMessage.TRANSACTION_ID_UNKNOWN) {
                obj.put(FLD_TRANSACTION_ID, mTransactionId);
            }

            obj.put(IMAGE_NAME, mFileName);

            JSONArray array = new JSONArray();
            JSONRect jsonImage = new JSONRect();
            // Array order follows the order of mFaceList.
            for (Rect rect : mFaceList) {
                array.put(jsonImage.makeJSON(rect).toJSON());
            }
            obj.put(LIST, array);

            obj.put(TYPE, mType);
            obj.put(PACKAGE_NAME, mPackageName);
            obj.put(CATEGORY, mCategory);

            return obj;
        }

        /**
         * Only logs; nothing is read from the object and every field keeps its current value.
         */
        @Override
        public void fromJSON(Object jObj) throws JSONException {
            SAEmojiStickerLog.i(TAG, "ArFaceListMsg.... fromJSON");
        }
    }
}
