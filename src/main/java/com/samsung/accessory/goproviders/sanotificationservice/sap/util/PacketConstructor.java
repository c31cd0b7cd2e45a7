package com.samsung.accessory.goproviders.sanotificationservice.sap.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.samsung.accessory.goproviders.sanotificationservice.data.DeviceStatus;
import com.samsung.accessory.goproviders.sanotificationservice.define.constant.Constants;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.NotiComponent;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.NotiHeaderComponent;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.NotificationUnit;
import com.samsung.accessory.goproviders.sanotificationservice.log.NSLog;
import com.samsung.accessory.goproviders.sanotificationservice.util.ConvertUtil;
import com.samsung.accessory.goproviders.sanotificationservice.util.ImageUtil;
import com.samsung.accessory.goproviders.sanotificationservice.util.MessagingStyleUtil;
import com.samsung.accessory.goproviders.sanotificationservice.util.PackageUtil;
import com.samsung.android.hostmanager.aidl.NotificationInfo;

import java.nio.charset.Charset;
import java.util.Formatter;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class PacketConstructor {

    private static final String TAG = "PacketConstructor";

    /**
     * Builds one attribute record: byte 0 is the attribute id and bytes 1-3 carry the payload
     * length, followed by the payload itself. Byte 0 of the integerToByte result is dropped, so
     * only three length bytes go out. A null payload, or a JSONException while building it, still
     * yields a 4-byte record with length 0.
     */
    private static byte[] makeAttribute(final Context context, final NotiComponent noti, final NotificationUnit notiUnit, int attributeIndex) {
        final NotificationInfo notiInfo = noti.getNotificationInfo();
        Constants.Attribute attribute = Constants.Attribute.get(notiInfo.getComponent()[attributeIndex]);
        NSLog.d2(TAG, "makeAttribute", "Attribute: " + attribute);

        byte[] dataInDoubleArray = null;
        try {
            // Message notifications only carry ON_CREATE_TIME; every other attribute of that type
            // ends up as an empty record.
            if (noti.getHeaderComponent().getType() == Constants.NotificationType.MESSAGE) {
                dataInDoubleArray = getDataByteForMessageNoti(attribute);
            } else {
                dataInDoubleArray = getDataByteNoti(context, attribute, notiUnit, notiInfo);
            }
        } catch (JSONException e) {
            NSLog.e(TAG, "makeAttribute", e.getMessage());
        }

        int dataLength = 0;

        if (dataInDoubleArray != null) {
            dataLength = dataInDoubleArray.length;
        }

        byte[] dataFormat = ConvertUtil.integerToByte(dataLength);
        byte[] resultByte = new byte[dataLength + 4];
        boolean setImageUri = false;
        // The URI-only variants go out under the id of the plain icon attribute, so the receiver
        // sees one icon type whether or not image bytes are attached. The payload already carries
        // the plain id inside, from makeImageDataPack.
        switch (attribute) {
            case BIG_LARGE_ICON_ONLY_URI:
                attribute = Constants.Attribute.BIG_LARGE_ICON;
                setImageUri = true;
                break;
            case LARGE_ICON_ONLY_URI:
                attribute = Constants.Attribute.LARGE_ICON;
                setImageUri = true;
                break;
            case SMALL_ICON_ONLY_URI:
                attribute = Constants.Attribute.SMALL_ICON;
                setImageUri = true;
                break;
        }
        if (setImageUri) {
            NSLog.d2(TAG, "makeAttribute", "attribute type changed to " + attribute);
        }
        resultByte[0] = (byte) attribute.getId();
        resultByte[1] = dataFormat[1];
        resultByte[2] = dataFormat[2];
        resultByte[3] = dataFormat[3];
        if (dataInDoubleArray != null) {
            System.arraycopy(dataInDoubleArray, 0, resultByte, 4, dataInDoubleArray.length);
        }

        return resultByte;
    }

    /**
     * READ and REMOVED notifications are sent as a bare header with no attribute records. Every
     * other type gets the full header plus attributes.
     */
    public static byte[] createPacket(Context ctx, NotificationUnit notiUnit, NotiComponent noti) {
        byte[] notification = null;
        switch (noti.getHeaderComponent().getType()) {
            case READ:
            case REMOVED:
                notification = makePacketHeader(noti.getHeaderComponent());
                break;
            default:
                notification = createPacketAll(ctx, notiUnit, noti);
                break;
        }

        return notification;
    }

    /**
     * Assembles the 8-byte header followed by the attribute records. Fixed-size attributes (data
     * type 0) are always kept. Variable-size ones (data type 1) share a budget of maxByte bytes:
     * the first one that does not fit is cut to the space left, and later ones fit only if they
     * still fit that budget. Attributes of any other data type are left out of the packet.
     */
    private static byte[] createPacketAll(final Context context, final NotificationUnit notiUnit, final NotiComponent noti) {

        byte[] header = makePacketHeader(noti.getHeaderComponent());

        LinkedList<byte[]> dataNAttributeList = new LinkedList<byte[]>();
        final NotificationInfo notiInfo = noti.getNotificationInfo();
        int componentTotalNum = notiInfo.getComponent().length;
        int maxByteCount = notiInfo.getMaxByte();

        NSLog.v(TAG, "createPacketAll", "Total number of components: " + componentTotalNum);
        NSLog.v(TAG, "createPacketAll", "maxByte: " + maxByteCount);

        int attributeNum = 0;
        int fixedSizeAttributesLength = 0;
        int varSizeAttributesLength = 0;
        byte[] dataNAttribute;

        // A null unit is replaced by an empty one so the per-attribute getters always have an
        // object to read from.
        NotificationUnit mNotiUnit = notiUnit;
        if (mNotiUnit == null) {
            mNotiUnit = new NotificationUnit();
        }

        for (int i = 0; i < componentTotalNum; i++) {
            dataNAttribute = makeAttribute(context, noti, mNotiUnit, i);

            // The id is read back from the record rather than from the component list, so the
            // remapped icon id decides the data type.
            Constants.Attribute attribute = Constants.Attribute.get(dataNAttribute[0]);
            int dataType = attribute.getDataType();

            switch (dataType) {
                case 0:
                    dataNAttributeList.add(dataNAttribute);
                    fixedSizeAttributesLength += dataNAttribute.length;
                    attributeNum++;
                    break;
                case 1:
                    // Worked example: maxByte 100, 90 bytes already used, a 30-byte record.
                    // leftSpace is 10, and the record is cut to at most 10 bytes, ending on a
                    // whole character. With leftSpace of 4 or less, only the type and length bytes
                    // would fit, so the record is dropped and not counted.
                    if (maxByteCount <= (varSizeAttributesLength + dataNAttribute.length)) {
                        // skip the component less than 4 bytes -> only type, length byte exists.
                        int leftSpace = (maxByteCount - varSizeAttributesLength);
                        if (leftSpace > 4) {
                            leftSpace = checkStringByte(leftSpace, dataNAttribute);
                            byte[] temp = new byte[leftSpace];

                            System.arraycopy(dataNAttribute, 0, temp, 0, temp.length);
                            // The length field is rewritten to the trimmed payload size, which is
                            // the record size minus its 4 header bytes.
                            byte[] strLengthT = ConvertUtil.integerToByte(temp.length - 4);
                            temp[1] = strLengthT[1];
                            temp[2] = strLengthT[2];
                            temp[3] = strLengthT[3];
                            varSizeAttributesLength += temp.length;
                            dataNAttributeList.add(temp);
                            attributeNum++;
                        }
                    } else {
                        dataNAttributeList.add(dataNAttribute);
                        varSizeAttributesLength += dataNAttribute.length;
                        attributeNum++;
                    }
                    break;
            }
        }

        // The 8 added here is the header size that makePacketHeader returns for every type except
        // READ and REMOVED, and those two never reach this method.
        int totalLength = fixedSizeAttributesLength + varSizeAttributesLength + 8;
        byte[] packet = new byte[totalLength];

        System.arraycopy(header, 0, packet, 0, header.length);
        // The attribute count lives in the low 4 bits of header byte 7. The high bits are kept, so
        // the count has to stay within 0-15 to avoid spilling into them.
        packet[7] = (byte) (packet[7] & 0xF0); //Init first 4 bits
        packet[7] = (byte) (packet[7] | attributeNum);

        int offset = header.length;
        byte[] data;
        // Records are written in the order they were accepted, right after the header.
        for (int i = 0; i < dataNAttributeList.size(); i++) {
            data = dataNAttributeList.get(i);
            System.arraycopy(data, 0, packet, offset, data.length);
            offset += data.length;
        }
        NSLog.d2(TAG, "createPacketAll", "final json : " + mNotiUnit.getJsonString());
        return packet;
    }

    private static String bytesToHexString(byte[] bytes, int offset) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        Formatter formatter = new Formatter(sb);
        formatter.format("0x");
        for (int i = 0; i < offset; i++) {
            formatter.format(" %02x", bytes[i]);
        }
        formatter.close();
        return sb.toString();
    }

    /**
     * JSON packets have a single header byte: the JSON protocol version in the high nibble and 0
     * in the low nibble. The rest of the packet is the unit's JSON string as bytes. Returns null
     * when the string cannot be converted.
     */
    public static byte[] createJSONPacket(NotificationUnit notiUnit) {

        int version = 0;
        byte[] headerByte = new byte[1];
        version = Constants.NsProtocolVersions.JSON_PROTOCOL.getVersion() << 4;
        headerByte[0] = (byte) (headerByte[0] | version);

        byte[] sendByte = ConvertUtil.stringToByte(notiUnit.getJsonString());
        if (sendByte == null) {
            return null;
        } else {
            byte[] sendPacket = new byte[1 + sendByte.length];
            sendPacket[0] = headerByte[0];
            for (int index = 1; index <= sendByte.length; index++) {
                sendPacket[index] = sendByte[index - 1];
            }

            NSLog.v(TAG, "createJSONPacket", "Send Packet Size: " + sendPacket.length);
            NSLog.d(TAG, "createJSONPacket", "packet: " + ConvertUtil.byteArrayToString(sendPacket));
            return sendPacket;
        }
    }

    /**
     * Byte 0 holds the B3 protocol version in its high nibble and the notification type id in its
     * low nibble. Bytes 1-3 hold the 24-bit sequence number, most significant byte first. Only the
     * low 24 bits of the sequence number survive.
     */
    private static byte[] makePacketHeader(NotiHeaderComponent cp) {
        int version = 0;
        byte[] tempHeader = null;
        NSLog.d(TAG, "makePacketHeader");
        byte[] headerByte = new byte[1];
        version = Constants.NsProtocolVersions.B3_PROTOCOL.getVersion() << 4;
        headerByte[0] = (byte) (headerByte[0] | version);
        headerByte[0] = (byte) (headerByte[0] | cp.getType().getId());

        NSLog.v(TAG, "makePacketHeader", "type: " + cp.getType());
        NSLog.v(TAG, "makePacketHeader", "SequenceNum: " + cp.getSequenceNumber());
        byte[] sequenceNumByte = new byte[3];
        sequenceNumByte[0] = (byte) ((cp.getSequenceNumber() & 0xFF0000) >> 16);
        sequenceNumByte[1] = (byte) ((cp.getSequenceNumber() & 0xFF00) >> 8);
        sequenceNumByte[2] = (byte) (cp.getSequenceNumber() & 0xFF);
        // The source is OR'd into the top sequence byte, shifted left by 3, so it shares bits with
        // the top of the sequence number.
        sequenceNumByte[0] = (byte) (sequenceNumByte[0] | ((byte) cp.getSource() << 3));

        // READ with a window id, and REMOVED, get bytes 4-7 as the window id length, most
        // significant byte first, followed by the window id bytes. The buffer is sized by the
        // UTF-8 byte count of the id, and all of those bytes are copied. An empty
        // id leaves a plain 8-byte header with zeros in bytes 4-7.
        if ((cp.getWindowId() != null && cp.getType() == Constants.NotificationType.READ)
                || cp.getType() == Constants.NotificationType.REMOVED) {
            byte[] windowIdByte = cp.getWindowId().getBytes(Charset.forName("UTF-8"));
            tempHeader = new byte[4 + 4 + windowIdByte.length];
            tempHeader[0] = headerByte[0];
            tempHeader[1] = sequenceNumByte[0];
            tempHeader[2] = sequenceNumByte[1];
            tempHeader[3] = sequenceNumByte[2];
            if (!cp.getWindowId().isEmpty()) {
                int windowLength = windowIdByte.length;
                tempHeader[4] = (byte) (((windowLength & (0xFF << 24)) >>> 24) & 0xFF);
                tempHeader[5] = (byte) (((windowLength & (0xFF << 16)) >>> 16) & 0xFF);
                tempHeader[6] = (byte) (((windowLength & (0xFF << 8)) >>> 8) & 0xFF);
                tempHeader[7] = (byte) (windowLength & 0xFF);
                System.arraycopy(windowIdByte, 0, tempHeader, 8, windowLength);
            }
        } else {
            // All other headers are 8 bytes: bytes 4-5 hold the app id as 16 bits with the high
            // byte first, byte 6 the category id, and the low bits of byte 7 the attribute count.
            // createPacketAll later clears and rewrites the count nibble.
            tempHeader = new byte[8];
            tempHeader[7] = (byte) (tempHeader[7] | cp.getAttributeCount());

            tempHeader[0] = headerByte[0];
            tempHeader[1] = sequenceNumByte[0];
            tempHeader[2] = sequenceNumByte[1];
            tempHeader[3] = sequenceNumByte[2];

            byte[] headerAppId = new byte[2];
            headerAppId[0] = (byte) ((cp.getAppId() & 0xFF00) >> 8);
            headerAppId[1] = (byte) (cp.getAppId());
            tempHeader[4] = headerAppId[0];
            tempHeader[5] = headerAppId[1];
            tempHeader[6] = (byte) cp.getCategoryId();
            NSLog.d2(TAG, "- Notification headerComponent\t: " + cp.getAppId() + " / " + cp.getSource() + " / "
                    + cp.getCategoryId() + " / " + cp.getAttributeCount());
        }

        return tempHeader;
    }

    /**
     * Returns the payload bytes for one attribute of a regular notification. A null return becomes
     * a zero-length record. Most text attributes send an empty string when they have no value,
     * while icons, the big picture and messaging style send null.
     */
    private static byte[] getDataByteNoti(final Context context, Constants.Attribute attributeType,
                                         NotificationUnit notiUnit, final NotificationInfo notiInfo) throws JSONException {
        int thumbSize = 144;
        switch (attributeType) {
            case ACK:
                // The device id string is parsed as the action number. Text that is not a number
                // throws NumberFormatException, which the caller does not catch, since it only
                // handles JSONException.
                if (!TextUtils.isEmpty(notiInfo.getDeviceId())) {
                    int ackType = Integer.parseInt(notiInfo.getDeviceId());
                    NSLog.d2(TAG, "getDataByteNoti", "actionId: " + notiInfo.getDeviceId());
                    return ConvertUtil.integerToByte(ackType);
                }
                break;
            case NACK:
                if (!TextUtils.isEmpty(notiInfo.getDeviceId())) {
                    int nackType = Integer.parseInt(notiInfo.getDeviceId());
                    NSLog.d2(TAG, "getDataByteNoti", "actionId: " + notiInfo.getDeviceId());
                    return ConvertUtil.integerToByte(nackType);
                }
                break;
            case ACTIONS:
                if (notiUnit.getActions().size() > 0) {
                    JSONObject actionsJson = notiUnit.getActionListJSONFormat();
                    NSLog.d2(TAG, "getDataByteNoti", "action: " + actionsJson.toString());
                    return ConvertUtil.stringToByte(actionsJson.toString());
                } else {
                    return ConvertUtil.stringToByte("");
                }
            case ADD_LINE:
                if (notiUnit.getAddLine() != null && notiUnit.getAddLine().length() > 0) {
                    NSLog.d2(TAG, "- AttributeType : " + attributeType, "Value : " + notiUnit.getAddLine());
                    return ConvertUtil.stringToByte(notiUnit.getAddLine());
                } else {
                    return ConvertUtil.stringToByte(""); // empty String
                }
            case ALERT_TYPE:
                NSLog.d(TAG, "getDataByteNoti", "alertType: " + notiUnit.getAlertType());
                return ConvertUtil.integerToByte(notiUnit.getAlertType());
            case ALL_FLAG:
                NSLog.d2(TAG, "getDataByteNoti", "allFlag: " + notiUnit.getAllFlag());
                return ConvertUtil.integerToByte(notiUnit.getAllFlag());
            case APPLICATION_NAME:
                NSLog.d2(TAG, "getDataByteNoti", "appLabel: " + notiUnit.getAppLabel());
                return ConvertUtil.stringToByte(notiUnit.getAppLabel());
            case EXTRA_EXTENDER:
                if (notiUnit.getExtraExtender() != null) {
                    NSLog.d2(TAG, "getDataByteNoti", "extraExtender: " + notiUnit.getExtraExtender());
                }
                return ConvertUtil.stringToByte(notiUnit.getExtraExtender());
            case BIG_CONTENT_TITLE:
                if (!TextUtils.isEmpty(notiUnit.getBigContentTitle())) {
                    NSLog.d2(TAG, "- AttributeType : " + attributeType, "Value : " + notiUnit.getBigContentTitle());
                    return ConvertUtil.stringToByte(notiUnit.getBigContentTitle());
                } else {
                    return ConvertUtil.stringToByte(""); // empty String
                }
            // URI-only icons send the URI with a zero image length, and only when the icon bytes
            // exist. The id passed in is the plain icon id, matching the remap in makeAttribute.
            case BIG_LARGE_ICON_ONLY_URI:
                if (notiUnit.getBigLargeIcon() != null && notiUnit.getBigLargeIcon().length > 0) {
                    NSLog.d2(TAG, "getDataByteNoti", "bigLargeIconUrl-only: " + notiUnit.getBigLargeIconUri());
                    return makeImageDataPack(null, notiUnit.getBigLargeIconUri(), Constants.Attribute.BIG_LARGE_ICON
                            .getId());
                } else {
                    return null;
                }
            case BIG_LARGE_ICON:
                if (notiUnit.getBigLargeIcon() != null && notiUnit.getBigLargeIcon().length > 0) {
                    NSLog.d2(TAG, "getDataByteNoti", "bigLargeIconUrl: " + notiUnit.getBigLargeIconUri());
                    return makeImageDataPack(notiUnit.getBigLargeIcon(), notiUnit.getBigLargeIconUri(),
                            attributeType.getId());
                } else {
                    return null;
                }
            case BIG_PICTURE:
                if (notiUnit.getBigPicture() != null && notiUnit.getBigPicture().length > 0) {
                    NSLog.d2(TAG, "getDataByteNoti", "bigPictureLength: " + notiUnit.getBigPicture().length);
                    return notiUnit.getBigPicture();
                } else {
                    return null;
                }
            case BIG_TEXT:
                if (!TextUtils.isEmpty(notiUnit.getBigText())) {
                    NSLog.d2(TAG, "- AttributeType : " + attributeType, "Value : " + notiUnit.getBigText());
                    return ConvertUtil.stringToByte(notiUnit.getBigText());
                } else {
                    return ConvertUtil.stringToByte(""); // empty String
                }
            case BODY:
                NSLog.d2(TAG, "getDataByteNoti", "line2: " + notiUnit.getBody());
                return ConvertUtil.stringToByte(notiUnit.getBody());
            case CATEGORY:
                if (!TextUtils.isEmpty(notiUnit.getCategory())) {
                    NSLog.d2(TAG, "- AttributeType : " + attributeType, "Value : " + notiUnit.getCategory());
                    return ConvertUtil.stringToByte(notiUnit.getCategory());
                } else {
                    return ConvertUtil.stringToByte(""); // empty String
                }
            case COLOR:
                if (notiUnit.getColor() != 0) {
                    NSLog.d2(TAG, "getDataByteNoti", "colorCode: " + Integer.toHexString(notiUnit.getColor()));
                }
                return ConvertUtil.integerToByte(notiUnit.getColor());
            case MESSAGING_STYLE:
                if (notiUnit.getMessagingStyle() != null) {
                    NSLog.d2(TAG, "getDataByteNoti", "messagingStyle : "
                            + MessagingStyleUtil.getJsonFromMessagingStyle(notiUnit).toString());
                    return ConvertUtil.stringToByte(
                            MessagingStyleUtil.getJsonFromMessagingStyle(notiUnit).toString());
                }
                return null;
            case CONTENT_TEXT:
                if (notiUnit.getContentText() != null && notiUnit.getContentText().length() > 0) {
                    NSLog.d2(TAG, "- AttributeType : " + attributeType, "Value : " + notiUnit.getContentText());
                    return ConvertUtil.stringToByte(notiUnit.getContentText());
                } else {
                    return ConvertUtil.stringToByte(""); // empty String
                }
            case CONTENT_TITLE:
                if (notiUnit.getContentTitle() != null && notiUnit.getContentTitle().length() > 0) {
                    NSLog.d2(TAG, "Attribute: " + attributeType, "Value : " + notiUnit.getContentTitle());
                    return ConvertUtil.stringToByte(notiUnit.getContentTitle());
                } else {
                    return ConvertUtil.stringToByte(""); // empty String
                }
            case WEAR_EXTENDER:
                if (!TextUtils.isEmpty(notiUnit.getWearableExtender())) {
                    NSLog.d2(TAG, "- AttributeType : " + attributeType, "Value : "
                            + notiUnit.getWearableExtender());
                    return ConvertUtil.stringToByte(notiUnit.getWearableExtender());
                } else {
                    return ConvertUtil.stringToByte("");
                }
            case GROUP_KEY:
                if (!TextUtils.isEmpty(notiUnit.getGroupKey())) {
                    NSLog.d2(TAG, "getDataByteNoti", "groupKey: " + notiUnit.getGroupKey());
                    return ConvertUtil.stringToByte(notiUnit.getGroupKey());
                } else {
                    return ConvertUtil.stringToByte("");
                }
            case ID:
                NSLog.d2(TAG, "getDataByteNoti", "notificationId : " + notiUnit.getNotificationId());
                return ConvertUtil.integerToByte(notiUnit.getNotificationId());
            case WINDOW_ID:
                NSLog.d(TAG, "getDataByteNoti", "windowId : " + notiUnit.getWindowId());
                return ConvertUtil.stringToByte(notiUnit.getWindowId());
            case IMAGE_LIST:
                if (notiUnit.getImageUriResponseByte() != null) {
                    NSLog.d2(TAG, "getDataByteNoti", "imageLength: " + notiUnit.getImageUriResponseByte().length);
                }
                return notiUnit.getImageUriResponseByte();
            case INFO_TEXT:
                if (!TextUtils.isEmpty(notiUnit.getInfoText())) {
                    NSLog.d2(TAG, "getDataByteNoti", "infoText : " + notiUnit.getInfoText());
                    return ConvertUtil.stringToByte(notiUnit.getInfoText());
                } else {
                    return ConvertUtil.stringToByte("");
                }
            case LAUNCH_APP_IN_HOST:
                if (!TextUtils.isEmpty(notiUnit.getLaunchApplication())) {
                    NSLog.d2(TAG, "getDataByteNoti", "launchApplication: " + notiUnit.getLaunchApplication());
                    return ConvertUtil.stringToByte(notiUnit.getLaunchApplication());
                } else {
                    return ConvertUtil.stringToByte("");
                }
            case LARGE_ICON_ONLY_URI:
                if (notiUnit.getLargeIcon() != null && notiUnit.getLargeIcon().length > 0) {
                    NSLog.d2(TAG, "getDataByteNoti", "largeIconUrl-only: " + notiUnit.getLargeIconUri());
                    return makeImageDataPack(null, notiUnit.getLargeIconUri(), Constants.Attribute.LARGE_ICON.getId());
                } else {
                    return null;
                }
            case LARGE_ICON:
                if (notiUnit.getLargeIcon() != null && notiUnit.getLargeIcon().length > 0) {
                    NSLog.d2(TAG, "getDataByteNoti", "largeIconUrl: " + notiUnit.getLargeIconUri());
                    return makeImageDataPack(notiUnit.getLargeIcon(), notiUnit.getLargeIconUri(), attributeType.getId());
                } else {
                    return null;
                }
            case PACKAGE_NAME:
                NSLog.d2(TAG, "getDataByteNoti", "package: " + notiUnit.getPackageName());
                return ConvertUtil.stringToByte(notiUnit.getPackageName());
            case SMALL_ICON_ONLY_URI:
                if (notiUnit.getSmallIcon() != null && notiUnit.getSmallIcon().length > 0) {
                    NSLog.d2(TAG, "getDataByteNoti", "smallIconUrl-only: " + notiUnit.getSmallIconUri());
                    return makeImageDataPack(null, notiUnit.getSmallIconUri(), Constants.Attribute.SMALL_ICON.getId());
                } else {
                    return null;
                }
            case SMALL_ICON:
                if (notiUnit.getSmallIcon() != null && notiUnit.getSmallIcon().length > 0) {
                    NSLog.d2(TAG, "getDataByteNoti", "smallIconUrl: " + notiUnit.getSmallIconUri());
                    return makeImageDataPack(notiUnit.getSmallIcon(), notiUnit.getSmallIconUri(), attributeType.getId());
                } else {
                    return null;
                }
            case SUB_TEXT:
                if (!TextUtils.isEmpty(notiUnit.getSubText())) {
                    NSLog.d2(TAG, "- AttributeType : " + attributeType, "Value : " + notiUnit.getSubText());
                    return ConvertUtil.stringToByte(notiUnit.getSubText());
                } else {
                    return ConvertUtil.stringToByte("");
                }
            case SUMMARY_TEXT:
                if (!TextUtils.isEmpty(notiUnit.getSummaryText())) {
                    NSLog.d2(TAG, "getDataByteNoti", "summaryText: " + notiUnit.getSummaryText());
                    return ConvertUtil.stringToByte(notiUnit.getSummaryText());
                } else {
                    return ConvertUtil.stringToByte("");
                }
            // A missing thumbnail is built from the package icon and stored back on the unit, so
            // later calls reuse it. Source type 2 stores the string-encoded resized bitmap. Any
            // other source stores a 144x144 resized image. The bitmap is recycled only after it
            // has been converted.
            case THUMBNAIL:
                if (notiUnit.getThumbnail() == null) {
                    NSLog.v(TAG, "getDataByteNoti", "thumbnail is null");
                    Bitmap bitmap = PackageUtil.getThumbnailFromPackageName(context, notiUnit.getPackageName(),
                            notiUnit.getUserId());
                    if (bitmap != null) {
                        NSLog.v(TAG, "getDataByteNoti", "source: " + notiUnit.getSourceType());
                        if (notiUnit.getSourceType() == 2) {
                            notiUnit.setThumbnail(ConvertUtil.stringToByte(ImageUtil
                                    .convertResizeBitmapToString(bitmap)));
                        } else {
                            notiUnit.setThumbnail(ImageUtil.convertResizeBitmapToByte(bitmap, thumbSize, thumbSize));
                        }
                        bitmap.recycle();
                    } else {
                        NSLog.e(TAG, "getDataByteNoti", "Cannot find the bitmap from package name. bitmap != null");
                    }
                } else {
                    NSLog.v(TAG, "getDataByteNoti", "thumbnail size in bytes: " + notiUnit.getThumbnail().length);
                }
                return notiUnit.getThumbnail();
            case TIME:
                NSLog.d2(TAG, "getDataByteNoti", "time: " + notiUnit.getTime());
                return ConvertUtil.longToByte(notiUnit.getTime());
            case TITLE:
                NSLog.d2(TAG, "getDataByteNoti", "line1: " + notiUnit.getTitle());
                return ConvertUtil.stringToByte(notiUnit.getTitle());
            default:
                NSLog.e(TAG, "getDataByteNoti", "Wrong AttributeType : " + attributeType);
                break;
        }
        return null;
    }

    /**
     * Reading the creation time also resets it to 0, so the stored value is sent at most once and
     * later packets carry 0.
     */
    private static byte[] getDataByteForMessageNoti(Constants.Attribute attributeType) {
        if (attributeType == Constants.Attribute.ON_CREATE_TIME) {
            long time = DeviceStatus.getInstance().getDatabaseCreateTime();
            DeviceStatus.getInstance().setDatabaseCreateTime(0L);
            return ConvertUtil.longToByte(time);
        }
        return null;
    }

    /**
     * Returns how many leading bytes of the record, including its 4 header bytes, fit in space
     * without splitting a character. It walks the payload from byte 4 using the size that each
     * lead byte implies. Example: with space 8 and a payload starting with a 3-byte character and
     * then an ASCII byte, it stops at 8. With space 6, the result is 4, which is the header only.
     */
    private static int checkStringByte(int space, byte[] packet) {
        int bytePosition = 4;
        int curPacketSize = bytePosition;
        int syllableSize;

        while (true) {
            // stop at the end of the packet when the whole attribute fits
            if (bytePosition >= packet.length) {
                break;
            }
            // The sizes come from GetSyllableSize, so the result is only a character boundary when
            // the payload follows that byte mapping.
            syllableSize = bytePosition + GetSyllableSize(packet[bytePosition]);
            if (syllableSize <= space) {
                bytePosition = syllableSize;
                curPacketSize = syllableSize;
            } else {
                break;
            }
        }
        NSLog.d(TAG, "checkStringByte", "currSize: " + curPacketSize);
        return curPacketSize;
    }

    /**
     * Image payload layout: a 2-byte URI length (high byte first), the URI bytes, 1 byte for the
     * attribute type, a 4-byte image length (high byte first), then the image bytes. Example: a
     * 10-byte URI and a 100-byte image give 2 + 10 + 1 + 4 + 100 = 117 bytes. A null image writes
     * a zero length and no image bytes.
     */
    private static byte[] makeImageDataPack(byte[] img, String uri, int type) {

        NSLog.v(TAG, "makeImageDataPack", "uri: " + uri + ", type: " + type);

        byte[] uriLengthInByte = ConvertUtil.stringToByte(uri);
        int uriLength = uriLengthInByte.length;
        int imgLength = 0;
        if (img != null) {
            imgLength = img.length;
            NSLog.d2(TAG, "makeImageDataPack", "imgLen = " + imgLength);
        }
        int length = 2 + uriLength + 1 + 4 + imgLength;
        NSLog.d2(TAG, "makeImageDataPack", "packageLength: " + length);

        byte[] b = new byte[length];
        // Only the low 16 bits of the URI length fit in this field.
        b[0] = (byte) ((uriLength & 0xFF00) >> 8);
        b[1] = (byte) (uriLength & 0x00FF);
        System.arraycopy(uriLengthInByte, 0, b, 2, uriLength);
        int idx = 2 + uriLength;
        b[idx] = (byte) (type & 0x00FF);
        if (img == null) {
            idx++;
            b[idx] = (byte) 0;
            idx++;
            b[idx] = (byte) 0;
            idx++;
            b[idx] = (byte) 0;
            idx++;
            b[idx] = (byte) 0;

        } else {
            idx++;
            b[idx] = (byte) ((imgLength >> 24) & 0xff);
            idx++;
            b[idx] = (byte) ((imgLength >> 16) & 0xff);
            idx++;
            b[idx] = (byte) ((imgLength >> 8) & 0xff);
            idx++;
            b[idx] = (byte) ((imgLength >> 0) & 0xff);

            NSLog.d2(TAG, "makeImageDataPack", "data/img length : " + idx + " / " + imgLength);

            // idx points at the last length byte here, so the image starts at idx + 1.
            System.arraycopy(img, 0, b, idx + 1, imgLength);
        }

        return b;
    }

    /**
     * Maps the first byte of a character to its byte count: 0x00-0x7F gives 1, 0x80-0xBF gives 1,
     * 0xC0-0xDF gives 2, 0xE0-0xEF gives 3, and 0xF0-0xFF gives 4. checkStringByte relies on this
     * mapping to trim strings.
     */
    private static int GetSyllableSize(byte srcByte) {
        int nByte = 1;
        int srcData = srcByte & 0xFF;

        if (srcData <= 0x7F) {
            // range 1byte syllables
            nByte = 1;
        } else if (srcData <= 0xBF) {
            // continuation byte, stepped over one at a time
            nByte = 1;
        } else if (srcData <= 0xDF) {
            nByte = 2;
        } else if (srcData <= 0xEF) {
            nByte = 3;
        } else {
            // range 4byte syllables
            nByte = 4;
        }
        return nByte;
    }
}
