/*
 * Message classes for the transfer protocol, each able to write itself as an org.json object and,
 * in most cases, read itself back. Every class extends FileTransferMessage for an optional
 * transaction id. toJSON writes that id under "tID" only when it has been set, and the parsing
 * paths wrap their read of it in a catch, so a missing or invalid id is ignored. Some classes fix
 * their msgId in a field initializer, while others take it from the caller. toJSON writes msgId,
 * then tID, then fields specific to the type; fromJSON overwrites those fields from a received
 * JSONObject. AutoSyncListMsg and DuplicateListMsg carry lists of images as filename and size
 * pairs, and FaceListMsg carries the face rectangles for one file.
 */
package com.samsung.accessory.goproviders.sagallery.datamodel;

import android.graphics.Rect;
import android.util.Log;

import com.samsung.accessory.goproviders.sagallery.data.SAGalleryLocalImage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * This class include multiple classes for file transfer message parse.
 */
public class SAGalleryTransferServiceImpl {
    private static final String TAG = "SAGalleryTransferServiceImpl";

    /**
     * A channel id constant; no code in this class reads it.
     */
    public static final int SACAMERA_CHANNEL_ID = 4444;


    public static abstract class FileTransferMessage {
        /**
         * -1 marks "no transaction id"; each toJSON leaves out "tID" while the id has this value.
         */
        public static final int TRANSACTION_ID_UNKNOWN = -1;
        public static final String FLD_TRANSACTION_ID = "tID";

        /**
         * Package-private so that subclass constructors and fromJSON can assign it directly.
         */
        int mTransactionId = TRANSACTION_ID_UNKNOWN;

        public void setTransactionId(int id) {
            mTransactionId = id;
        }

        public int getTransactionId(){
            return mTransactionId;
        }
    }

    /**
     * Parsing is done by the JSONObject constructor; fromJSON on this class leaves every field as
     * it is.
     */
    public static class GalleryTransferCmdResMsg extends FileTransferMessage implements SAGalleryJSONModel.JsonSerializable {
        private final String mMsgId = SAGalleryJSONModel.MSG_GALLERYTRANSFER_CMD_RES;
        private String mCommand = null;

        public GalleryTransferCmdResMsg(String command) {
            mCommand = command;
        }

        /**
         * A null json leaves the command null and the id at -1. A missing or non-integer tID is
         * swallowed, but a missing "key" throws JSONException.
         */
        public GalleryTransferCmdResMsg(JSONObject json) throws JSONException {
            if (json != null) {
                try {
                    mTransactionId = json.getInt(FLD_TRANSACTION_ID);
                } catch (Exception e) {
                }
                mCommand = json.getString(SAGalleryJSONModel.KEY_COMMAND);
            }
        }

        @Override
        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put(SAGalleryJSONModel.MSG_ID, mMsgId);
            // For example, id 7 with command "x" gives
            // {"msgId":"gallerytransfer-cmd-res","tID":7,"key":"x"}.
            if (mTransactionId != TRANSACTION_ID_UNKNOWN) {
                json.put(FLD_TRANSACTION_ID, mTransactionId);
            }
            // With org.json, putting a null value removes the key, so a null command leaves "key"
            // out of the output.
            json.put(SAGalleryJSONModel.KEY_COMMAND, mCommand);
            return json;
        }

        @Override
        public void fromJSON(Object json) throws JSONException {
        }
    }

    /**
     * Same wire layout as the response class but with the request id; getCommand exposes the
     * parsed command.
     */
    public static class GalleryTransferCmdReqMsg extends FileTransferMessage implements SAGalleryJSONModel.JsonSerializable {
        private final String mMsgId = SAGalleryJSONModel.MSG_GALLERYTRANSFER_CMD_REQ;
        private String mCommand = null;

        public GalleryTransferCmdReqMsg(String command) {
            mCommand = command;
        }

        public GalleryTransferCmdReqMsg(JSONObject json) throws JSONException {
            if (json != null) {
                try {
                    mTransactionId = json.getInt(FLD_TRANSACTION_ID);
                } catch (Exception e) {
                }
                mCommand = json.getString(SAGalleryJSONModel.KEY_COMMAND);
            }
        }

        @Override
        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put(SAGalleryJSONModel.MSG_ID, mMsgId);
            if (mTransactionId != TRANSACTION_ID_UNKNOWN) {
                json.put(FLD_TRANSACTION_ID, mTransactionId);
            }
            json.put(SAGalleryJSONModel.KEY_COMMAND, mCommand);
            return json;
        }

        public String getCommand() {
            return mCommand;
        }

        @Override
        public void fromJSON(Object json) throws JSONException {
        }
    }

    /*
     * Message for auto start request
     * req message doesn't include any field
     */
    public static final class TransferAutoStartReqMsg extends FileTransferMessage implements SAGalleryJSONModel.JsonSerializable {
        /**
         * Starts as the start-request id; fromJSON replaces it with whatever msgId was received.
         */
        String mMessageId = SAGalleryJSONModel.SAGALLEY_AUTO_START_RQST;

        /*
         * Empty ctor - used by deserialization
         */
        public TransferAutoStartReqMsg() {
        }

        @Override
        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put(SAGalleryJSONModel.MSG_ID, mMessageId);
            if (mTransactionId != TRANSACTION_ID_UNKNOWN) {
                json.put(FLD_TRANSACTION_ID, mTransactionId);
            }
            return json;
        }

        @Override
        public void fromJSON(Object object) throws JSONException {
            JSONObject json = (JSONObject) object;
            // msgId is required, and getString throws before tID is read if it is absent; after
            // that, tID errors are ignored.
            mMessageId = json.getString(SAGalleryJSONModel.MSG_ID);
            try {
                mTransactionId = json.getInt(FLD_TRANSACTION_ID);
            } catch (Exception e) {
            }
        }
    }

    /*
     * Message for transfer start (IND)
     * message doesn't include any field
     */
    public static final class TransferStartMsg extends FileTransferMessage implements SAGalleryJSONModel.JsonSerializable {
        /**
         * Works like TransferAutoStartReqMsg: only msgId and an optional tID go on the wire.
         */
        String mMessageId = SAGalleryJSONModel.SAGALLEY_SEND_START_IND;

        /*
         * Empty ctor - used by deserialization
         */
        public TransferStartMsg() {
        }

        @Override
        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put(SAGalleryJSONModel.MSG_ID, mMessageId);
            if (mTransactionId != TRANSACTION_ID_UNKNOWN) {
                json.put(FLD_TRANSACTION_ID, mTransactionId);
            }
            return json;
        }

        @Override
        public void fromJSON(Object object) throws JSONException {
            JSONObject json = (JSONObject) object;
            mMessageId = json.getString(SAGalleryJSONModel.MSG_ID);
            try {
                mTransactionId = json.getInt(FLD_TRANSACTION_ID);
            } catch (Exception e) {
            }
        }
    }

    /*
     * Message for transfer end
     * Message includes "count" field
     */
    public static final class TransferEndMsg extends FileTransferMessage implements SAGalleryJSONModel.JsonSerializable {
        /**
         * The message id comes from the caller, and the count is written under "count".
         */
        public static final String COUNT = "count";
        int mCount;
        String mMessageId;

        public TransferEndMsg(String messageid, int count) {
            mMessageId = messageid;
            mCount = count;
        }

        @Override
        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put(SAGalleryJSONModel.MSG_ID, mMessageId);
            if (mTransactionId != TRANSACTION_ID_UNKNOWN) {
                json.put(FLD_TRANSACTION_ID, mTransactionId);
            }
            json.put(COUNT, mCount);
            return json;
        }

        @Override
        public void fromJSON(Object object) throws JSONException {
            JSONObject json = (JSONObject) object;
            mMessageId = json.getString(SAGalleryJSONModel.MSG_ID);
            try {
                mTransactionId = json.getInt(FLD_TRANSACTION_ID);
            } catch (Exception e) {
            }
            // count is read last, so a message without it throws after msgId and tID have already
            // been overwritten.
            mCount = json.getInt(COUNT);
        }
    }

    /*
     * Message for transfer stop / cancel
     * message includes "reason" field.
     */
    public static final class TransferStopCancelMsg extends FileTransferMessage implements SAGalleryJSONModel.JsonSerializable {

        public static final String REASON = "reason";
        String mMessageId;
        /**
         * Defaults to the empty string, so the one-argument constructor still writes "reason":"".
         */
        String mReason = "";

        public TransferStopCancelMsg(String messageid) {
            mMessageId = messageid;
        }

        public TransferStopCancelMsg(String messageid, String reason) {
            mMessageId = messageid;
            mReason = reason;
        }

        @Override
        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put(SAGalleryJSONModel.MSG_ID, mMessageId);
            if (mTransactionId != TRANSACTION_ID_UNKNOWN) {
                json.put(FLD_TRANSACTION_ID, mTransactionId);
            }
            json.put(REASON, mReason);
            return json;
        }

        @Override
        public void fromJSON(Object object) throws JSONException {
            JSONObject json = (JSONObject) object;
            mMessageId = json.getString(SAGalleryJSONModel.MSG_ID);
            try {
                mTransactionId = json.getInt(FLD_TRANSACTION_ID);
            } catch (Exception e) {
            }
            // reason is required; when it is absent, JSONException is thrown after the id fields
            // have been updated.
            mReason = json.getString(REASON);
        }

        public String getReason() {
            return mReason;
        }
    }

    /*
     * Message for sacamera auto sending done
     * parameter : reason
     */
    public static final class TransferDoneMsg extends FileTransferMessage implements SAGalleryJSONModel.JsonSerializable {
        /**
         * Set only by fromJSON from "transfer_done_reason"; toJSON writes just msgId and tID.
         */
        int mReason = 0;
        String mMessageId = SAGalleryJSONModel.SACAMERA_TRANSFER_DONE;

        /*
         * Empty ctor - used by deserialization
         */
        public TransferDoneMsg() {
        }

        @Override
        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put(SAGalleryJSONModel.MSG_ID, mMessageId);
            if (mTransactionId != TRANSACTION_ID_UNKNOWN) {
                json.put(FLD_TRANSACTION_ID, mTransactionId);
            }
            return json;
        }

        @Override
        public void fromJSON(Object object) throws JSONException {
            JSONObject json = (JSONObject) object;
            mMessageId = json.getString(SAGalleryJSONModel.MSG_ID);
            // The reason is read before tID, so a missing reason throws and tID is never read.
            mReason = json.getInt("transfer_done_reason");
            try {
                mTransactionId = json.getInt(FLD_TRANSACTION_ID);
            } catch (Exception e) {
            }
        }

        public int getReason() {
            return mReason;
        }
    }


    /*
     * Message for sacamera auto sending response(ACK)
     */
    public static final class TransferCountAckMsg extends FileTransferMessage implements SAGalleryJSONModel.JsonSerializable {

        /**
         * The acknowledgement carries only msgId and the optional tID.
         */
        String mMessageId = SAGalleryJSONModel.SACAMERA_TRANSFER_CNT_ACK;

        /*
         * Empty ctor - used by deserialization
         */
        public TransferCountAckMsg() {
        }

        @Override
        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put(SAGalleryJSONModel.MSG_ID, mMessageId);
            if (mTransactionId != TRANSACTION_ID_UNKNOWN) {
                json.put(FLD_TRANSACTION_ID, mTransactionId);
            }
            return json;
        }

        @Override
        public void fromJSON(Object object) throws JSONException {
            JSONObject json = (JSONObject) object;
            mMessageId = json.getString(SAGalleryJSONModel.MSG_ID);
            try {
                mTransactionId = json.getInt(FLD_TRANSACTION_ID);
            } catch (Exception e) {
            }
        }
    }

    /*
     * Message for sacamera auto sending total count
     * the field has total count for autoSender.
     */
    public static final class TransferCountMsg extends FileTransferMessage implements SAGalleryJSONModel.JsonSerializable {
        public static final String TRANSFER_COUNT ="transfer_count";
        /**
         * No setter exists, so toJSON sends 0 unless fromJSON has filled this in.
         */
        int mCount = 0;
        String mMessageId = SAGalleryJSONModel.SACAMERA_TRANSFER_CNT;

        /*
         * Empty ctor - used by deserialization
         */
        public TransferCountMsg() {
        }

        @Override
        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put(SAGalleryJSONModel.MSG_ID, mMessageId);
            if (mTransactionId != TRANSACTION_ID_UNKNOWN) {
                json.put(FLD_TRANSACTION_ID, mTransactionId);
            }
            json.put(TRANSFER_COUNT, mCount);
            return json;
        }

        @Override
        public void fromJSON(Object object) throws JSONException {
            JSONObject json = (JSONObject) object;
            mMessageId = json.getString(SAGalleryJSONModel.MSG_ID);
            try {
                mTransactionId = json.getInt(FLD_TRANSACTION_ID);
            } catch (Exception e) {
            }
            // transfer_count is required; getTransferCount returns the parsed value.
            mCount = json.getInt(TRANSFER_COUNT);
        }

        public int getTransferCount() {
            return mCount;
        }
    }

    /*
     * Message for IND.
     */
    public static class AutoSyncListMsg extends FileTransferMessage implements SAGalleryJSONModel.JsonSerializable {
        /**
         * fromJSON compares the result with VALUE_RESULT_DISABLE ignoring case; the success and
         * enable values are not checked in this class.
         */
        public static final String VALUE_RESULT_SUCCESS = "success";
        public static final String VALUE_RESULT_ENABLE = "enable";
        public static final String VALUE_RESULT_DISABLE = "disable";

        public static final String REASON = "reason";
        public static final String RESULT = "result";
        public static final String LIST = "list";
        public static final String IMAGE_PATH = "filename";
        public static final String IMAGE_SIZE = "size";
        public static final String VERSION = "version";

        String mMessageId;

        /**
         * Result, reason and images stay null, and version stays 0, until fromJSON fills them.
         */
        public AutoSyncListMsg(String msgId) {
            mMessageId = msgId;
        }

        protected String mResult;
        protected String mReason;
        private List<SAGalleryLocalImage> mImages;
        private int mVersion;

        /**
         * The images are copied into a new list, so later changes to the caller's list do not
         * affect the message; null becomes an empty list. Version is set to 3.
         */
        public AutoSyncListMsg(String msgId, String result, String reason, List<SAGalleryLocalImage> images) {
            mMessageId = msgId;
            mResult = result;
            mReason = reason;
            mVersion = 3;
            mImages = new ArrayList<SAGalleryLocalImage>();
            if (images != null)
                mImages.addAll(images);
        }

        @Override
        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put(SAGalleryJSONModel.MSG_ID, mMessageId);

            if (mTransactionId != TRANSACTION_ID_UNKNOWN) {
                json.put(FLD_TRANSACTION_ID, mTransactionId);
            }
            // Under org.json a null result or reason is left out of the object instead of being
            // written as null.
            json.put(RESULT, mResult);
            json.put(REASON, mReason);

            JSONArray immediate_array = new JSONArray();
            // This instance only serves as a factory; makeJSON returns a fresh JSONImage for each
            // entry.
            JSONImage list = new JSONImage();

            Log.i(TAG, "AutoSyncListMsg toJSON - list size : " + mImages.size());

            for (SAGalleryLocalImage image : mImages) {
                // Each entry becomes an object like {"size":1024,"filename":"/a.jpg"} built from
                // the image's path and size.
                immediate_array.put(list.makeJSON(image).toJSON());
            }
            json.put(LIST, immediate_array);
            json.put(VERSION, mVersion);
            return json;
        }

        @Override
        public void fromJSON(Object object) throws JSONException {

            JSONObject json = (JSONObject) object;
            mMessageId = json.getString(SAGalleryJSONModel.MSG_ID);
            try {
                mTransactionId = json.getInt(FLD_TRANSACTION_ID);
            } catch (Exception e) {
            }
            // result is required; reason and version are never read back by fromJSON.
            mResult = json.getString(RESULT);

            // For "disable" (in any case) parsing stops here and mImages keeps its earlier value,
            // which is null for an instance built with the one-argument constructor.
            if (mResult.equalsIgnoreCase(VALUE_RESULT_DISABLE)) {
                return;
            }

            JSONArray array = json.getJSONArray(LIST);
            // A new list replaces any earlier one, so repeated fromJSON calls do not pile up
            // entries.
            mImages = new ArrayList<SAGalleryLocalImage>();

            Log.i(TAG, "AutoSyncListMsg fromJSON - list size : " + array.length());

            for (int n = 0; n < array.length(); n++) {
                JSONImage image = new JSONImage();
                // Each element must have both filename and size, or JSONException stops the parse
                // part way through the list.
                image.fromJSON(array.getJSONObject(n));
                mImages.add(image);
            }
        }

        public List<SAGalleryLocalImage> getImages() {
            return mImages;
        }

        public String getResult() {
            return mResult;
        }

        /**
         * An inner (non-static) class, so each JSONImage belongs to an AutoSyncListMsg instance;
         * only path and size take part in the JSON.
         */
        public class JSONImage extends SAGalleryLocalImage {

            public void fromJSON(JSONObject object) throws JSONException {
                this.path = object.getString(IMAGE_PATH);
                this.size = object.getLong(IMAGE_SIZE);
            }

            public JSONObject toJSON() throws JSONException {
                JSONObject json = new JSONObject();
                json.put(IMAGE_SIZE, this.size);
                json.put(IMAGE_PATH, this.path);
                return json;
            }

            /**
             * Only path and size are copied; id, title and sendState of the source keep their
             * defaults in the copy.
             */
            public JSONImage makeJSON(SAGalleryLocalImage imageToClone) {
                JSONImage image = new JSONImage();
                image.path = imageToClone.path;
                image.size = imageToClone.size;
                return image;
            }
        }
    }

    /**
     * Adds no fields or behaviour; it serializes exactly like AutoSyncListMsg with whatever msgId
     * it is given.
     */
    public static final class DuplicateListMsg extends AutoSyncListMsg implements SAGalleryJSONModel.JsonSerializable {
        public DuplicateListMsg(String msgId) {
            super(msgId);
        }

        public DuplicateListMsg(String msgId, String result, String reason, List<SAGalleryLocalImage> images) {
            super(msgId, result, reason, images);
        }
    }

    /*
     * Message for face data
     */
    public static final class FaceListMsg extends FileTransferMessage implements SAGalleryJSONModel.JsonSerializable {
        private String mMessageId;
        private String mFileName;
        private String mFileOrientation;
        /**
         * Width, height and count are held as strings, so they appear in JSON as strings, for
         * example "count":"2" rather than 2.
         */
        private String mFileWidth;
        private String mFileHeight;
        private String mCount;
        private List<Rect> mFaceList;

        public static final String IMAGE_NAME = "filename";
        public static final String IMAGE_ORIENTATION = "orientation";
        public static final String IMAGE_WIDTH = "width";
        public static final String IMAGE_HEIGHT = "height";
        public static final String FACE_COUNT = "count";

        public static final String LIST = "list";
        public static final String POS_LEFT = "pos_left";
        public static final String POS_TOP = "pos_top";
        public static final String POS_RIGHT = "pos_right";
        public static final String POS_BOTTOM = "pos_bottom";

        public FaceListMsg(String fileName, String orientation, String fileWidth, String fileHeight, List<Rect> faces) {
            mMessageId = SAGalleryJSONModel.SAGALLEY_SEND_FACE_DATA;

            mFileName = fileName;
            mFileOrientation = orientation;
            mFileWidth = fileWidth;
            mFileHeight = fileHeight;

            // A null face list gives count "0" and an empty list; otherwise the count is the list
            // size, so two rects give "2".
            mCount = "0";
            mFaceList = new ArrayList<Rect>();

            if (faces != null) {
                mCount = String.valueOf(faces.size());
                // The list is copied, but the Rect objects in it are the caller's own instances.
                mFaceList.addAll(faces);
            }
        }

        @Override
        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put(SAGalleryJSONModel.MSG_ID, mMessageId);
            if (mTransactionId != TRANSACTION_ID_UNKNOWN) {
                json.put(FLD_TRANSACTION_ID, mTransactionId);
            }
            json.put(IMAGE_NAME, mFileName);
            json.put(IMAGE_ORIENTATION, mFileOrientation);
            json.put(IMAGE_WIDTH, mFileWidth);
            json.put(IMAGE_HEIGHT, mFileHeight);
            // The message id, optional tID, file fields and count are written before the rectangle
            // list.
            json.put(FACE_COUNT, mCount);

            JSONArray immediate_array = new JSONArray();
            // Used only as a factory; makeJSON snapshots each Rect's four edges into a new
            // JSONRect.
            JSONRect list = new JSONRect();

            for (Rect rectData : mFaceList) {
                // Rect(10,20,110,140) becomes
                // {"pos_left":10,"pos_top":20,"pos_right":110,"pos_bottom":140}.
                immediate_array.put(list.makeJSON(rectData).toJSON());
            }
            json.put(LIST, immediate_array);

            return json;
        }

        /**
         * Only encoding is implemented here; fromJSON leaves every field as it is.
         */
        @Override
        public void fromJSON(Object object) throws JSONException {
        }

        public class JSONRect {
            /**
             * The edges default to 0 and are set only through makeJSON.
             */
            int left = 0, top = 0, right = 0, bottom = 0;

            public JSONObject toJSON() throws JSONException {
                JSONObject json = new JSONObject();
                json.put(POS_LEFT, left);
                json.put(POS_TOP, top);
                json.put(POS_RIGHT, right);
                json.put(POS_BOTTOM, bottom);
                return json;
            }

            public JSONRect makeJSON(Rect rect) {
                JSONRect jsonRect = new JSONRect();
                jsonRect.left = rect.left;
                jsonRect.top = rect.top;
                jsonRect.right = rect.right;
                jsonRect.bottom = rect.bottom;
                return jsonRect;
            }
        }
    }
}
