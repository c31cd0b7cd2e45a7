package com.samsung.accessory.saproviders.samessage.event;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.Telephony;
import android.text.TextUtils;
import android.util.Base64;

import com.samsung.accessory.saproviders.R;
import com.samsung.accessory.saproviders.samessage.SAAccessoryConfig;
import com.samsung.accessory.saproviders.samessage.SASyncStateManager;
import com.samsung.accessory.saproviders.samessage.SAUriImage;
import com.samsung.accessory.saproviders.samessage.datamodel.mmsmodel.SAMmsLayout;
import com.samsung.accessory.saproviders.samessage.db.SAMsgDbHelper;
import com.samsung.accessory.saproviders.samessage.debug.Log;
import com.samsung.accessory.saproviders.samessage.domparser.dom.model.SmilHelper;
import com.samsung.accessory.saproviders.samessage.domparser.w3c.dom.smil.SMILDocument;
import com.samsung.accessory.saproviders.samessage.domparser.w3c.dom.smil.SMILElement;
import com.samsung.accessory.saproviders.samessage.domparser.w3c.dom.smil.SMILMediaElement;
import com.samsung.accessory.saproviders.samessage.domparser.w3c.dom.smil.SMILParElement;
import com.google.android.mms.ContentType;
import com.google.android.mms.pdu.CharacterSets;
import com.google.android.mms.pdu.EncodedStringValue;
import com.google.android.mms.pdu.GenericPdu;
import com.google.android.mms.pdu.MultimediaMessagePdu;
import com.google.android.mms.pdu.NotificationInd;
import com.google.android.mms.pdu.PduBody;
import com.google.android.mms.pdu.PduPart;
import com.google.android.mms.pdu.PduPersister;
import com.samsung.accessory.saproviders.samessage.mime4j.decoder.DecoderUtil;
import com.samsung.accessory.saproviders.samessage.sync.SAAddressCache;
import com.samsung.accessory.saproviders.samessage.utils.SAAccessoryPreference;
import com.samsung.accessory.saproviders.samessage.utils.SAAmMessagePreference;
import com.samsung.accessory.saproviders.samessage.utils.SAContact;
import com.samsung.accessory.saproviders.samessage.utils.SAMessageMimeTypeMap;
import com.samsung.accessory.saproviders.samessage.utils.SAMiniMsgUtils;
import com.samsung.accessory.saproviders.samessage.utils.SAPackageInfo;
import com.samsung.accessory.saproviders.samessage.utils.SASyncUtils;
import com.samsung.accessory.saproviders.samessage.utils.SATelephonyUtils;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SAMmsEvent extends SAEvent {

    private static final String TAG = "GM/MmsEvent";
    public static final int THREADID_IDX = 0;
    public static final int DATE_IDX = 1;
    public static final int MSG_TYPE_IDX = 2;
    public static final int SUBJECT_IDX = 3;
    public static final int SUBJECT_CHAR = 4;
    public static final int MESSAGE_ID = 5;
    public static final int TR_ID = 6;
    public static final int HIDDEN = 7;

    private static final String IS_NOT_RCS = "(ct_cls!=135 OR ct_cls IS NULL) AND secret_mode = 0";

    private static final String CID_COLON = "cid:";
    private static final String CID_COLON_CAP = "Cid:";
    private static final String X_VCARD_TYPE1 = "x-vCard";
    private static final String X_VCARD_TYPE2 = "x-vcard";
    private static final String TEXT_VCALENDAR = "text/x-vCalendar";
    private static final String TEXT_VCARD = "text/x-vCard";
    private static final String TEXT_VNOTE = "text/x-vNote";
    private static final String TEXT_VTASK = "text/x-vtodo";
    private int mTotalEncodedDataSize = 0;
    private String mMmsText;
    private GenericPdu mPdu;
    private PduBody mPduBody;
    public ArrayList<SlideDeatils> mSlideDetails;
    public ArrayList<FilePathDetails> mFilePathDetails;
    private int mAttachedCount;
    private static final int MAX_SIZE = 640;
    private static final int MAX_FILE_SIZE = MAX_SIZE * 160;

    private String mImageName;
    private Uri mImageUri;
    private SMILDocument mDocument;
    private SMILElement mDocBody;
    private NodeList mSlideNodes;

    public SAMmsEvent(Context context, int type) {
        super(context, type);
    }

    @Override
    public boolean isSupport() {
        if(!SAAccessoryConfig.isSecDevice()){
            return false;
        }

        // The sent selection is built from clauses appended in turn and closed with one
        // parenthesis at the end, so every clause added below must come before the closing step.
        mSentSelection = "(msg_box=2 AND thread_id NOT NULL AND _id>? AND "
                + ((SASyncStateManager.isMdecSupported() && !SASyncUtils.isCMCPhase2()) ? "app_id!=100609 AND app_id!=9655" : "app_id!=100609")
                + " AND date>?";

        if(SATelephonyUtils.isSupportedTwoPhone()){
            mSentSelection += " AND (using_mode = 0 OR using_mode IS NULL)";
        }

        if (SATelephonyUtils.isRecycleBinSupported()) {
            mSentSelection = mSentSelection + " AND bin_info != 1";
        }

        if (SAPackageInfo.isAmPreloaded()) {
            // The receive selection is extended on every call, so it gains another copy of this
            // clause each time isSupport runs.
            mRecvSelection = mRecvSelection + " AND " + IS_NOT_RCS;
            mSentSelection = mSentSelection + " AND " + IS_NOT_RCS;
        }

        // Closes the parenthesis opened at the start of the sent selection.
        mSentSelection += ")";
        return true;
    }

    @Override
    public SANewMsgItem getNewMsgItemByMDC(SAMsgItem msgItem, int boxType, String correlationTag, String objectId) {
        SANewMsgItem newMsgItem = getNewMsgItem(msgItem, boxType);
        if (newMsgItem != null) {
            newMsgItem.mCorrelationTag = correlationTag;
            newMsgItem.mObjectId = objectId;
        }
        return newMsgItem;
    }


    /**
     * Builds the item to send for one MMS. Returns null when the message no longer matches the box
     * selection, when it was sent from the peer, or when it is a first sighting of a hidden-sender
     * message.
     */
    @Override
    public SANewMsgItem getNewMsgItem(SAMsgItem msgItem, int boxType) {
        if (SAPackageInfo.isAmPreloaded()) {
            // Sent messages recorded in the sent list came from the peer and are not sent back to
            // it.
            if (boxType == 3 && SAAmMessagePreference.isSentMsgId("sent_mms_list", msgItem.mMsgId )) {
                Log.i(TAG, "request sent mms pass.. id : " + msgItem.mMsgId);
                return null; // do not send peer messages to peer
            }
        }
        SANewMsgItem newMsgItem = new SANewMsgItem(msgItem);
        Cursor cur = null;
        try {
            // Box type 2 uses the read selection, box type 1 the default selection, and any other
            // box looks the row up by id with no filter.
            if (boxType == 2) {
                cur = SAMsgDbHelper.getCursorById(mContext, mUri, mWholeProjection, mReadSelection, msgItem.mMsgId);
            } else if (boxType == 1) {
                cur = SAMsgDbHelper.getCursorById(mContext, mUri, mWholeProjection, mSelection, msgItem.mMsgId);
            } else {
                cur = SAMsgDbHelper.getCursorById(mContext, mUri, mWholeProjection, null, msgItem.mMsgId);
            }
            if ((cur != null && cur.moveToFirst())) {
                // Parsing fills the instance fields copied below, so it must run before they are
                // read.
                parsingPdu(msgItem.mMsgId);
                newMsgItem.mImageName = mImageName;
                newMsgItem.mImageUri = mImageUri;
                newMsgItem.mFilePathDetails = mFilePathDetails;
                newMsgItem.mSlideDetails = mSlideDetails;
                newMsgItem.mTotalEncodedDataSize = mTotalEncodedDataSize;
                // The provider stores seconds; the item uses milliseconds.
                newMsgItem.mDateTime = cur.getLong(DATE_IDX) * 1000L;
                newMsgItem.mThreadId = cur.getLong(THREADID_IDX);
                newMsgItem.mMessageId = cur.getString(MESSAGE_ID);
                newMsgItem.mTransactionId = cur.getString(TR_ID);
                newMsgItem.mHidden = cur.getInt(HIDDEN) == 1;

                try {
                    // SIM columns exist only on some devices, and a missing column is logged and
                    // skipped rather than failing the whole item.
                    if(SAAccessoryConfig.getExistSimSlotColumn(mType) && SAAccessoryConfig.getExistSimImsiColumn(mType)) {
                        newMsgItem.mSimSlot = cur.getInt(cur.getColumnIndexOrThrow("sim_slot"));
                        newMsgItem.mSimImsi = cur.getString(cur.getColumnIndexOrThrow("sim_imsi"));
                    }
                } catch (Exception e) {
                    Log.d(TAG, "get sim_slot, sim_imsi e :" + e.getMessage());
                }

                String subject = cur.getString(SUBJECT_IDX);
                newMsgItem.mMmsType = cur.getInt(MSG_TYPE_IDX);

                if (!TextUtils.isEmpty(subject)) {
                    // A subject that fits ISO-8859-1 is passed as raw bytes with its stored
                    // charset; any other subject is passed as a string.
                    boolean encodable = checkEncode(subject, "ISO-8859-1");
                    if (encodable == true) {
                        newMsgItem.mSubject = "";
                        if (!TextUtils.isEmpty(subject)) {
                            newMsgItem.mSubject = new EncodedStringValue(cur.getInt(SUBJECT_CHAR), PduPersister.getBytes(subject)).getString();
                        }
                    } else {
                        try {
                            if (!TextUtils.isEmpty(subject)) {
                                newMsgItem.mSubject = new EncodedStringValue(cur.getInt(SUBJECT_CHAR), subject).getString();
                            }
                        } catch (NoSuchMethodError e) {
                            Log.w(TAG, "EncodedStringValue(int charset, byte[] data)");
                        }
                    }
                }

                newMsgItem.mText = mMmsText;
                newMsgItem.mAttachedCount = mAttachedCount;
                if (boxType == 3) {
                    // For sent messages the recipients come from the thread's address cache; the
                    // first one becomes the main address.
                    List<String> addressList =
                            SAAddressCache.getLegacy(newMsgItem.mThreadId);
                    if (addressList != null && !addressList.isEmpty()) {
                        newMsgItem.mAddress = addressList.get(0);
                        newMsgItem.mAddresses = (ArrayList<String>)addressList;
                    }
                } else {
                    newMsgItem.mAddress = SAMsgDbHelper.getMmsAddress(mContext, String.valueOf(msgItem.mMsgId), boxType);
                    // A hidden-sender message is skipped once and remembered; the next time the
                    // same id is seen, the mark is cleared and the message is sent.
                    if (newMsgItem.mAddress.equalsIgnoreCase(mContext.getString(R.string.hidden_sender_address))) {
                        if (SAAccessoryPreference.hasSkippedMmsId(mContext, msgItem.mMsgId)) {
                            SAAccessoryPreference.deleteSkippedMmsId(mContext, msgItem.mMsgId);
                        } else {
                            Log.e(TAG, "newMsgItem address is Hidden Sender Address !! - skip");
                            SAAccessoryPreference.addSkippedMmsIds(mContext, String.valueOf(msgItem.mMsgId));
                            // Tells the plugin that data changed after the message was skipped.
                            Intent intent = new Intent("com.samsung.accessory.saproviders.samessage.DATA_CHANGED");
                            intent.setPackage("com.samsung.android.gearrplugin");
                            BroadcastHelper.sendBroadcast(mContext, intent);
                            return null;
                        }
                    } else {
                        SAAccessoryPreference.deleteSkippedMmsId(mContext, msgItem.mMsgId);
                    }
                }
                // Group incoming messages replace the address list with every address of the
                // thread.
                if (newMsgItem.mBoxType == 1 && SAAccessoryConfig.getEnableSupportGroupMMS()) {
                    // Incoming MMS: attach all addresses of the thread
                    newMsgItem.mAddresses = (ArrayList<String>)SAAddressCache.getLegacy(newMsgItem.mThreadId);
                }

                newMsgItem.mContactName = SAContact.getContactName(mContext, newMsgItem.mAddress);

                // Relayed sent messages carry their correlation tag and object id from the row.
                if (boxType == 3 && SAAccessoryConfig.isOverPeaceDevice() && SASyncStateManager.isMdecSupported()) {
                    String cmcProp = cur.getString(cur.getColumnIndexOrThrow("cmc_prop"));
                    if (cmcProp != null && cmcProp.equals("relayMessage")) {
                        newMsgItem.mCorrelationTag = cur.getString(cur.getColumnIndexOrThrow("correlation_tag"));
                        newMsgItem.mObjectId = cur.getString(cur.getColumnIndexOrThrow("object_id"));
                    }
                }

            } else {
                Log.d(TAG, "Mms deleted event");
                return null;
            }
            Log.d(TAG, "attached count = " + mAttachedCount + " msgType = " + newMsgItem.mMmsType);
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return newMsgItem;
    }

    private Uri getMmsUri(long messageId) {
        Uri uri = Telephony.Mms.CONTENT_URI;
        Uri.Builder builder = uri.buildUpon();
        builder.appendPath(Long.toString(messageId));
        return builder.build();
    }

    /**
     * Loads the message PDU and fills the per-message fields. A full message is split into slides;
     * a download notification gets only a size and expiry text. Any failure is logged and whatever
     * text was set so far, or null, is returned.
     */
    public String parsingPdu (long messageId) {
        try {
            Uri mmsUri = getMmsUri(messageId);
            createPduData(mContext, mmsUri);
            if (mPdu != null && mPdu instanceof MultimediaMessagePdu) {
                createFromPduBody(mContext, mmsUri);
            }else if (mPdu != null && mPdu instanceof NotificationInd) {
                NotificationInd notificationInd = (NotificationInd) mPdu;
                int kbSize = (int)notificationInd.getMessageSize();
                // Rounds the byte size up to whole kilobytes, for example 1 byte gives 1 and 2,049
                // bytes give 3.
                String sizeInfo = String.format("%d", (kbSize + 1023) / 1024);
                // The left-to-right mark after the number keeps the kilobyte unit in place in
                // right-to-left languages.
                String extraInfoFuture = mContext.getString(R.string.message_size_label) + " " + sizeInfo + "\u200E" + mContext.getString(R.string.kilobyte);
                mMmsText = extraInfoFuture + "\n" + mContext.getString(R.string.expire_on,
                        SAMiniMsgUtils.formatTimeStampString(mContext, notificationInd.getExpiry() * 1000, true));
            }
        }catch (Exception e) {
            Log.e(TAG, "MmsException parsingPdu e = " + e);
        }
        return  mMmsText;
    }

    public void clearPduData () {
        mPdu = null;
        mPduBody = null;
        mDocument = null;
        mDocBody = null;
        mSlideNodes = null;
    }

    /**
     * Resets all per-message state before loading, because the same event object is reused for
     * each message and stale slides or text would otherwise be sent with the next one.
     */
    public void createPduData(Context context, Uri mUriImage) {
        clearPduData();
        try {
            mPdu = PduPersister.getPduPersister(context).load(mUriImage);
        }catch (Exception e) {
            e.printStackTrace();
        }

        if (mPdu != null && mPdu instanceof MultimediaMessagePdu) {
            mPduBody = ((MultimediaMessagePdu) mPdu).getBody();
            // A multimedia body is expected to yield a SMIL document; the slide nodes come from
            // that document's body.
            mDocument = SmilHelper.getDocument(mPduBody);
            mDocBody = mDocument.getBody();
            mSlideNodes = mDocBody.getChildNodes();

        }
        mMmsText = null;
        mAttachedCount = 0;
        mImageName = null;
        mImageUri = null;
        mFilePathDetails = null;
        mSlideDetails = null;
        mTotalEncodedDataSize = 0;
    }

    /**
     * Builds one part list per SMIL slide, in document order. Returns null as soon as any media
     * element or its part cannot be resolved, so the caller falls back to the raw part order
     * instead of showing a partial slide set.
     */
    private ArrayList<ArrayList<PduPart>> getPartListMatchedWithSmil() {
        ArrayList<ArrayList<PduPart>> slideList = new ArrayList<ArrayList<PduPart>>();
        int slideNum = mSlideNodes.getLength();
        for (int i = 0; i < slideNum; i++) {
            // Each child of the SMIL body is cast to a par element; a body child of any other type
            // throws here.
            NodeList mediaNodes = ((SMILParElement) mSlideNodes.item(i)).getChildNodes();
            int mediaNum = mediaNodes.getLength();
            ArrayList<PduPart> partList = new ArrayList<PduPart>();
            slideList.add(partList);
            for (int j = 0; j < mediaNum; j++) {
                SMILMediaElement mediaEle = getSmilMediaElement(mediaNodes.item(j));
                if (mediaEle == null) {
                    return null;
                }
                String src = mediaEle.getSrc();
                PduPart part = findPart(mPduBody, src);
                if (part == null) {
                    return null;
                }
                partList.add(part);
            }
        }
        return slideList;
    }

    /**
     * Fallback layout when the SMIL cannot be matched: every body part becomes its own one-item
     * slide, in the order the parts appear in the PDU.
     */
    private ArrayList<ArrayList<PduPart>> getPartListFromPdu() {
        ArrayList<ArrayList<PduPart>> partListMatchedWithSmil = new ArrayList<ArrayList<PduPart>>();
        PduPart part;
        for (int i = 0; i < mPduBody.getPartsNum(); i++) {
            ArrayList<PduPart> partListForSlide = new ArrayList<PduPart>();
            partListMatchedWithSmil.add(partListForSlide);
            part = mPduBody.getPart(i);
            partListForSlide.add(part);
        }
        return partListMatchedWithSmil;
    }

    private String convertContentTypeToTag(String contentType) {
        String tag = null;
        contentType = contentType.toLowerCase();
        if(contentType.startsWith("image")) {
            tag = "img";
        } else if(contentType.startsWith("video")) {
            tag = "video";
        } else if(contentType.startsWith("audio")) {
            tag = "audio";
        } else if(contentType.startsWith("text/plain")) {
            tag = "text";
        } else {
            tag = "";
        }
        return tag;
    }

    /**
     * Fills slide details, file paths, attachment count and text from the loaded PDU. Does nothing
     * when createPduData did not produce a document, slide list or body, so it must run after
     * createPduData.
     */
    public void createFromPduBody(Context context, Uri uri) throws Exception {

        if (mDocument == null || mSlideNodes == null || mPduBody == null) {
            Log.d(TAG, "mDocument = " + mDocument + " mSlideNodes = " + mSlideNodes + " mPduBody = " + mPduBody);
            return;
        }

        SAMmsLayout smilLayout = new SAMmsLayout(mDocument);
        int layoutType = smilLayout.getLayoutType();
        Log.d(TAG, "layoutType = " + layoutType);

        mFilePathDetails = new ArrayList<FilePathDetails>();
        mSlideDetails = new ArrayList<SlideDeatils>();
        ArrayList<ArrayList<PduPart>> partListMatchedWithSmil = getPartListMatchedWithSmil();

        // A null result means at least one SMIL reference was unresolved.
        if (partListMatchedWithSmil == null) {
            partListMatchedWithSmil = getPartListFromPdu();
        }

        for (int i = 0; i < partListMatchedWithSmil.size(); i++) {
            SlideDeatils slideDetails = new SlideDeatils(i, layoutType);
            for (int j = 0; j < partListMatchedWithSmil.get(i).size(); j++) {
                PduPart part = partListMatchedWithSmil.get(i).get(j);

                // The content type is rebuilt from bytes with the platform default charset for tag
                // and type comparisons.
                String contentType = new String(part.getContentType());

                String tag = convertContentTypeToTag(contentType);
                String rawPath = null;
                Cursor cursor = null;
                Uri parturi = part.getDataUri();
                // Looks up the stored file path of the part. A null cursor leaves rawPath null;
                // the entry is still recorded without a path.
                cursor = mContext.getContentResolver().query(parturi, new String[] { "_DATA" }, null, null, null);
                try {
                    if (cursor != null) {
                        cursor.moveToFirst();
                        String colPath = "_DATA";
                        int index = cursor.getColumnIndex(colPath);
                        rawPath = cursor.getString(index);
                    }
                }finally {
                    if (cursor != null) {
                        cursor.close();
                        cursor = null;
                    }
                }

                if("img".equals(tag) || "video".equals(tag)) {

                    // The message id, the last segment of the message URI, is the fallback name
                    // when a part carries no name, file name, location or id.
                    String name = generateFileName(context, part, uri.getLastPathSegment());
                    byte[] data = null;
                    Uri muri = part.getDataUri();
                    slideDetails.setFileNameAndPath(name, tag);
                    if (muri != null) {
                        if ("img".equals(tag)) {
                            // Images are sent as file bytes, resized when large; videos are sent
                            // as a JPEG of one frame. A null result keeps the name and path but
                            // sends no inline data.
                            data = doImageResizing(muri);
                        } else {
                            data = bitmapToByteArray(createVideoThumbnail(mContext, muri));
                        }
                        if(data != null) {
                            String encodedData = Base64.encodeToString(data, Base64.NO_WRAP);
                            if(encodedData!= null) {
                                // Sums the UTF-8 size of the Base64 text, which is about four
                                // thirds of the raw bytes, for example 3,000 bytes give 4,000
                                // characters.
                                mTotalEncodedDataSize += encodedData.getBytes("UTF8").length;
                            }
                            slideDetails.setData(encodedData, data.length);
                        } else {
                            Log.d(TAG, "data is null. send only id and path");
                        }
                    }
                    mFilePathDetails.add(new FilePathDetails(name, rawPath, i, contentType));
                }else if("audio".equals(tag)) {
                    String name = generateFileName(context, part, uri.getLastPathSegment());
                    slideDetails.setAudioNameAndPath(name);
                    mFilePathDetails.add(new FilePathDetails(name, rawPath, i, contentType));
                }

                // Counts images, videos and audio only; vCard, vCalendar, vNote and vTodo parts
                // are counted later by getAttachmentListCount.
                mAttachedCount += getAttachCount(tag);
                // These calendar and contact types skip text decoding so their contents are not
                // shown as slide text.
                if (TEXT_VCARD.equalsIgnoreCase(contentType) ||
                        TEXT_VCALENDAR.equalsIgnoreCase(contentType) ||
                        TEXT_VNOTE.equalsIgnoreCase(contentType) ||
                        TEXT_VTASK.equalsIgnoreCase(contentType)) {
                    continue;
                }

                int charset = part.getCharset();
                if (tag.equals("text")) {
                    String text = null;
                    // Charset value 1000 is treated as UTF-8, whose MIB value is 4.
                    if (charset == 1000) {
                        charset = 4; /*UTF-8*/
                    }
                    if (part.getData() != null) {
                        byte[] bytes = part.getData();

                        try {
                            // ANY_CHARSET, or a charset whose name Java does not support, falls
                            // back to the platform default charset.
                            if (charset == CharacterSets.ANY_CHARSET) {
                                text = new String(bytes);
                            } else {
                                String charsetName = CharacterSets.getMimeName(charset);
                                text = new String(bytes, charsetName);
                            }
                        } catch (UnsupportedEncodingException e) {
                            text = new String(bytes);
                        }
                    } else {
                        text = "";
                    }
                    // Carriage returns become newlines, so a CRLF line ending becomes two
                    // newlines.
                    slideDetails.setText(text.replace('\r', '\n'));
                }
            }
            mSlideDetails.add(slideDetails);
        }

        // Added after the slide loop so the count covers both slide media and the contact and
        // calendar parts.
        mAttachedCount += getAttachmentListCount(context, mPduBody, uri);
    }

    /**
     * Counts vCard, vCalendar, vNote, vTodo and bare x-vCard parts anywhere in the body, whether
     * or not a slide references them, and adds each with slide index -1 to the file path list.
     */
    private int getAttachmentListCount(Context context, PduBody pduBody, Uri uri) {
        PduPart part;
        int attachment_count = 0;
        int count = pduBody.getPartsNum();

        for(int i = 0; i < count; i++) {
            part = pduBody.getPart(i);
            String contentType = new String(part.getContentType());

            if (TEXT_VCARD.equalsIgnoreCase(contentType) ||
                    TEXT_VCALENDAR.equalsIgnoreCase(contentType) ||
                    TEXT_VNOTE.equalsIgnoreCase(contentType) ||
                    TEXT_VTASK.equalsIgnoreCase(contentType) ||
                    X_VCARD_TYPE1.equalsIgnoreCase(contentType) ||
                    X_VCARD_TYPE2.equalsIgnoreCase(contentType)) {
                String originPath = null;
                Cursor rawCursor = null;
                Uri parturi = part.getDataUri();
                rawCursor = mContext.getContentResolver().query(parturi, new String[] { "_DATA" }, null, null, null);
                try {
                    if (rawCursor != null) {
                        rawCursor.moveToFirst();
                        String colPath = "_DATA";
                        int index = rawCursor.getColumnIndex(colPath);
                        originPath = rawCursor.getString(index);
                        Log.v(TAG, "raw path is" + originPath);
                    }
                }finally {
                    if (rawCursor != null) {
                        rawCursor.close();
                        rawCursor = null;
                    }
                }

                String name = generateFileName(context, part, uri.getLastPathSegment());
                mFilePathDetails.add(new FilePathDetails(name, originPath, -1 , contentType));
                attachment_count++;
            }
        }
        return attachment_count;
    }

    /**
     * Returns the node itself if it is a media element; otherwise searches its children and keeps
     * the result of the last child searched, which is null when that child holds no media element.
     */
    public static SMILMediaElement getSmilMediaElement(Node nd) {
        SMILMediaElement mediaElement = null;
        NodeList children = nd.getChildNodes();
        int length = children.getLength();

        if (nd instanceof SMILMediaElement) {
            mediaElement = (SMILMediaElement) nd;
        } else {
            for (int i = 0; i < length; i++) {
                mediaElement = getSmilMediaElement(children.item(i));
            }
        }
        return mediaElement;
    }

    /**
     * Resolves a SMIL src reference to a body part, trying stricter matches first: content id
     * (with a "cid:"/"Cid:" prefix stripped and angle brackets added), then name, file name and
     * content location, then extension variants, then the name without its extension. Returns null
     * when nothing matches or cid is null.
     */
    private static PduPart findPart(PduBody pb, String cid) {
        String temp = null;
        String src = null;
        int ext = 0;
        ArrayList<String> arrayList = new ArrayList<String>();
        PduPart part = null;
        if(cid != null) {
            src = cid;
            // Matching uses the unescaped reference; src keeps the original text for the name,
            // file name and location lookups.
            cid = escapeXML(cid);
            if(cid.startsWith("cid:")) {
                part = pb.getPartByContentId("<" + cid.substring(4) + ">");
            } else if(cid.startsWith("Cid:")) {
                part = pb.getPartByContentId("<" + cid.substring(4) + ">");
            } else {
                part = pb.getPartByContentId("<" + cid + ">");
                if(part == null) {
                    part = pb.getPartByName(src);
                }

                if(part == null) {
                    part = pb.getPartByFileName(src);
                }

                if(part == null) {
                    part = pb.getPartByContentLocation(src);
                }

                if(part == null) {
                    // 46 is the character '.'. The extension after the last dot is lowercased and
                    // rejoined, so "Pic.JPG" is retried as "Pic.jpg"; with no dot, lastIndexOf
                    // gives -1, ext becomes 0 and the whole src is lowercased.
                    ext = src.lastIndexOf(46) + 1;
                    temp = src.substring(ext).toLowerCase();
                    cid = src.substring(0, ext).concat(temp);
                    part = pb.getPartByContentLocation(cid);
                }
            }
        }

        if(part == null) {
            SAMessageMimeTypeMap mimeTypeMap = SAMessageMimeTypeMap.getSingleton();
            if(src != null) {
                ext = src.lastIndexOf(46);
                temp = src.substring(ext + 1).toLowerCase();
            }

            // Maps the source's extension to a MIME type, then tries every extension known for
            // that type, so "a.jpeg" can match a part stored at content location "a.jpg".
            String mime = mimeTypeMap.getMimeTypeFromExtension(temp);
            if(mime != null) {
                arrayList = mimeTypeMap.getExtensionListFromMimeType(mime);
                int size = arrayList.size();

                for(int k = 0; k < size; ++k) {
                    if(src != null) {
                        cid = src.substring(0, ext + 1).concat(arrayList.get(k));
                    }

                    if(cid.startsWith("cid:")) {
                        cid = cid.substring(4);
                    } else if(cid.startsWith("Cid:")) {
                        cid = cid.substring(4);
                    }

                    part = pb.getPartByContentLocation(cid);
                    if(part != null) {
                        break;
                    }
                }
            }
        }

        if(part == null) {
            int index = -1;
            if(src != null) {
                index = src.lastIndexOf(46);
            }

            if(index != -1) {
                String baseName;
                if(src != null) {
                    int dotIndex = src.lastIndexOf(46);
                    // The part of src before its last dot, so a reference such as "photo.jpg" is
                    // retried as "photo" against content id, name, file name and content location,
                    // in that order.
                    baseName = src.substring(0, dotIndex);
                } else {
                    baseName = null;
                }

                if(baseName != null) {
                    if(baseName.startsWith("cid:")) {
                        part = pb.getPartByContentId("<" + baseName.substring(4) + ">");
                    } else if(baseName.startsWith("Cid:")) {
                        part = pb.getPartByContentId("<" + baseName.substring(4) + ">");
                    } else {
                        part = pb.getPartByContentId("<" + baseName + ">");
                        if(part == null) {
                            part = pb.getPartByName(baseName);
                            if(part == null) {
                                part = pb.getPartByFileName(baseName);
                                if(part == null) {
                                    part = pb.getPartByContentLocation(baseName);
                                }
                            }
                        }
                    }
                }
            }
        }

        if(part == null) {
            int partsNum = pb.getPartsNum();

            // Last resort: compare each part's name, without its extension, to src without its
            // extension and without any "cid:" or "Cid:" prefix. A name with no dot, or one
            // starting with a dot, never matches here.
            for(int k = 0; k < partsNum; ++k) {
                PduPart candidate = pb.getPart(k);
                if(candidate != null && candidate.getName() != null) {
                    String partName = new String(candidate.getName());
                    String name = null;
                    if(partName.lastIndexOf(46) > 0) {
                        name = (String)partName.subSequence(0, partName.lastIndexOf(46));
                    }

                    if(src != null) {
                        String cidWithoutExtension = null;
                        if(src.lastIndexOf(46) != -1) {
                            cidWithoutExtension = src.substring(0, src.lastIndexOf(46));
                            if(cidWithoutExtension.startsWith("cid:")) {
                                cidWithoutExtension = cidWithoutExtension.substring(4);
                            } else if(cidWithoutExtension.startsWith("Cid:")) {
                                cidWithoutExtension = cidWithoutExtension.substring(4);
                            }
                        } else if(src.startsWith("cid:")) {
                            cidWithoutExtension = src.substring(4);
                        } else if(src.startsWith("Cid:")) {
                            cidWithoutExtension = src.substring(4);
                        } else {
                            cidWithoutExtension = src;
                        }

                        if(name != null && name.equals(cidWithoutExtension)) {
                            part = candidate;
                            break;
                        }
                    }
                }
            }
        }

        if(part != null) {
            return part;
        } else {
            return null;
        }
    }

    /**
     * Removes the escaped angle-bracket entities outright rather than turning them back into '<'
     * and '>', so "&lt;a&gt;" becomes "a" and the caller can add its own brackets.
     */
    public static String escapeXML(String text) {
        text = text.replaceAll("&lt;", "");
        text = text.replaceAll("&gt;", "");
        return text;
    }

    private int getAttachCount(String tag) {
        if("img".equals(tag) || "video".equals(tag) || "audio".equals(tag)) {
            return 1;
        }
        return 0;
    }

    public static boolean checkEncode(String msg, String charSet) {
        CharsetEncoder encoder = Charset.forName(charSet).newEncoder();
        return encoder.canEncode(msg) ? true : false;
    }

    /**
     * Picks a display file name for a part from its header fields, decodes encoded words, strips
     * angle brackets and a "cid:" prefix, then adds a type-based extension when the name has none
     * and replaces characters not allowed in file names.
     */
    private static String generateFileName(Context context, PduPart part, String msgId) {
        if(part == null) {
            return null;
        } else {
            String name = null;
            if(SAAccessoryConfig.getEnableOma13NameEncoding())
                name = loadFileNameFromName(part, msgId);
            else if(SAAccessoryConfig.getEnableAttachmentFilenameEncoding())
                name = loadFileNameFromContentLocation(part, msgId);
            else {
                name = loadFileNameFromName(part, msgId);
                // A name that is still an undecoded encoded word falls back to the content
                // location.
                if(name.startsWith("=UTF-8"))
                    name = loadFileNameFromContentLocation(part, msgId);
            }

            name = DecoderUtil.decodeEncodedWords(name);
            String extension = null;
            if(name.startsWith("<")) {
                name = name.substring(1);
            }

            if(name.endsWith(">")) {
                name = name.substring(0, name.length() - 1);
            }

            if(name.startsWith("cid:")) {
                name = name.substring(4);
            }

            String type = new String(part.getContentType());
            // DRM parts take their name from the part row, or its content location when the name
            // is empty, and always end in ".dcf".
            if(ContentType.isDrmType(type)) {
                Uri dataUri = part.getDataUri();
                Cursor cursor = context.getContentResolver().query(dataUri, (String[])null, (String)null, (String[])null, (String)null);
                if(cursor != null) {
                    try {
                        cursor.moveToFirst();
                        String storedName = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                        if(storedName == null) {
                            name = cursor.getString(cursor.getColumnIndexOrThrow("cl"));
                        } else {
                            name = storedName;
                        }
                    } finally {
                        if(cursor != null) {
                            cursor.close();
                        }

                    }
                }
            }

            // The last dot separates the extension, for example "a.b.jpg" gives name "a.b" and
            // extension "jpg".
            int dotIndex = name.lastIndexOf(46);
            if(dotIndex != -1) {
                extension = name.substring(dotIndex + 1, name.length());
                name = name.substring(0, dotIndex);
            }

            Log.v(TAG, "extension : " + extension);

            if(ContentType.isDrmType(type)) {
                if(!"dcf".equals(extension)) {
                    extension = "dcf";
                }
            }

            if(extension == null) {
                SAMessageMimeTypeMap mimeTypeMap = SAMessageMimeTypeMap.getSingleton();
                extension = mimeTypeMap.getExtensionFromMimeType(type);
            }

            // With no known extension the name is used without a dot.
            if(extension == null) {
                Log.d(TAG, "no extension. type = " + type);
                extension = "";
            }

            if(!TextUtils.isEmpty(extension)) {
                name = name.concat(".").concat(extension);
            }
            name = normalizeFileName(name);
            return name;
        }
    }

    /**
     * Name, file name, content location, then content id; the message id is used when all four are
     * missing.
     */
    private static String loadFileNameFromName(PduPart part, String msgId) {
        byte[] fileNameBytes = part.getName();
        if(fileNameBytes == null) {
            fileNameBytes = part.getFilename();
        }

        if(fileNameBytes == null) {
            fileNameBytes = part.getContentLocation();
        }

        if(fileNameBytes == null) {
            fileNameBytes = part.getContentId();
        }

        String name = fileNameBytes != null?new String(fileNameBytes):msgId;
        return name;
    }

    /**
     * Same fallback as loadFileNameFromName, but content location and file name come before name.
     */
    private static String loadFileNameFromContentLocation(PduPart part, String msgId) {
        byte[] fileNameBytes = part.getContentLocation();
        if(fileNameBytes == null) {
            fileNameBytes = part.getFilename();
        }

        if(fileNameBytes == null) {
            fileNameBytes = part.getName();
        }

        if(fileNameBytes == null) {
            fileNameBytes = part.getContentId();
        }

        String name = fileNameBytes != null?new String(fileNameBytes):msgId;
        return name;
    }

    /**
     * A leading dot is replaced with '_' so the result is never a hidden file name; "." becomes
     * "_" and ".txt" becomes "_txt".
     */
    public static String normalizeFileName(String filename) {
        if(filename == null) {
            return null;
        } else {
            String temp = replaceInvalidFilename(filename);
            if(temp.startsWith(".")) {
                if(temp.length() == 1) {
                    temp = "_";
                } else {
                    StringBuilder sb = new StringBuilder("_");
                    temp = sb.append(temp.substring(1)).toString();
                }
            }

            return temp;
        }
    }

    /**
     * Each invalid character found is replaced everywhere in the string with '_'.
     */
    static String replaceInvalidFilename(String filename) {
        int length = filename.length();
        String temp = filename;

        for(int loop = 0; loop < length; ++loop) {
            if(isInvalidFilenameCharacter(temp.charAt(loop))) {
                temp = temp.replace(temp.charAt(loop), '_');
            }
        }

        if(SAAccessoryConfig.isEngBuild()) {
            Log.d(TAG, "replaceInvalidFilename(),from=" + filename + ",to=" + temp);
        }

        return temp;
    }

    /**
     * Images larger than MAX_FILE_SIZE, 640 times 160 = 102,400 bytes, are scaled to fit 640 by
     * 640 within that size; smaller ones are sent unchanged. Any failure returns null so the
     * caller sends only name and path.
     */
    private byte[] doImageResizing(Uri uri) {
        Log.d(TAG, "uri = " + uri);

        try {
            SAUriImage image = new SAUriImage(mContext, uri);
            int size = image.initMediaSize(uri);
            Log.d(TAG, "size = " + size);
            if (size > MAX_FILE_SIZE) {
                return image.getResizedImageData(MAX_SIZE, MAX_SIZE, MAX_FILE_SIZE, uri,
                        mContext);
            } else {
                Log.d(TAG, "send original image.");
                return image.getOriginalImageData(mContext, uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "****resizing failed****");
            return null;
        }
    }

    /**
     * A time of -1 lets the retriever pick a representative frame. Returns null when no frame can
     * be read; the retriever is released in every case.
     */
    public static Bitmap createVideoThumbnail(Context context,Uri uri) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            bitmap = retriever.getFrameAtTime(-1);
        } catch (RuntimeException ex) {
            // No thumbnail available.
        } finally {
            try {
                retriever.release();
            } catch (RuntimeException ex) {
                // Ignore failures while cleaning up.
            } catch (IOException e) {

            }
        }
        return bitmap;
    }

    public byte[] bitmapToByteArray(Bitmap bitmap) {

        if(bitmap == null) {
            Log.d(TAG, "bitmap is null return");
            return null;
        }

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality 100 keeps the frame as sharp as JPEG allows, at the cost of a larger payload.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        return byteArray;
    }

    /**
     * The codes are the characters / \ * ? " < > : | newline and ;.
     */
    static boolean isInvalidFilenameCharacter(char c) {
        return c == 47 || c == 92 || c == 42 || c == 63 || c == 34 || c == 60 || c == 62 || c == 58 || c == 124 || c == 10 || c == 59;
    }
    @Override
    protected boolean isRecycleBinSupportedMessageType() {
        return true;
    }
}
