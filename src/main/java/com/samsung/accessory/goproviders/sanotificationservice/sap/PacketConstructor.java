/*
 * Builds the byte packets sent for a notification. createPacket joins an 8-byte header from
 * makePacketHeader_B3 with a run of type-length-value attributes, and createJSONPacket wraps the
 * notification's JSON string behind one command byte. For each component slot in the
 * NotificationInfo, makeAttribute gets a payload from getDataByteNoti, or from
 * getDataByteForMessageNoti when the header type is 12, and puts a type byte and a three-byte
 * length in front of it. createPacket then sorts attributes with checkDataType: mandatory ones are
 * always kept, and optional ones are kept or cut at a UTF-8 character boundary so they fit the
 * NotificationInfo maximum byte count. The Context is the only instance state; it serves the
 * thumbnail lookup and gates createJSONPacket.
 */
package com.samsung.accessory.goproviders.sanotificationservice.sap;

import android.content.Context;
import android.graphics.Bitmap;

import com.samsung.accessory.goproviders.sanotificationservice.define.Constants;
import com.samsung.accessory.goproviders.sanotificationservice.define.NotiHeaderComponent;
import com.samsung.accessory.goproviders.sanotificationservice.others.NotiComponent;
import com.samsung.accessory.goproviders.sanotificationservice.others.NotificationUnit;
import com.samsung.accessory.goproviders.sanotificationservice.util.CommonUtil;
import com.samsung.accessory.goproviders.sanotificationservice.util.ConvertUtil;
import com.samsung.accessory.goproviders.sanotificationservice.util.ImageUtil;
import com.samsung.accessory.goproviders.sanotificationservice.util.PackageUtil;
import com.samsung.accessory.goproviders.sanotificationservice.util.log.NSLog;
import com.samsung.android.hostmanager.aidl.NotificationInfo;

import java.nio.charset.Charset;
import java.util.Formatter;
import java.util.LinkedList;

import org.json.JSONException;

public class PacketConstructor {
	private static final String TAG = "PacketConstructor";
    /**
     * Used by getDataByteNoti to load a thumbnail from the package name, and checked in
     * createJSONPacket, which returns null when it is null.
     */
    private Context context;
	
    PacketConstructor(Context ctx) {
    	this.context = ctx;
    }
	
	/**
	 * Builds one attribute for component slot type: byte 0 is the attribute type, bytes 1 to 3
	 * carry the payload length, and the payload follows from byte 4. The result is always at least
	 * 4 bytes long, even when no payload could be built.
	 */
	private byte[] makeAttribute(NotiComponent nComponent, NotificationUnit sNotification, int type) {
		byte[] dataByte = null;
		NotificationInfo notiInfo = nComponent.getNotificationInfo();
		// The slot's value goes through a byte cast before it is used as the attribute type, so
		// only values that fit in a signed byte keep their number.
		int attributeType = (byte)notiInfo.getComponent()[type];

		try {
			// Header type 12 takes the message path, which yields a payload only for attribute
			// type 0; every other type then becomes an empty attribute.
			if(nComponent.getHeaderComponent().getType() == 12) {
				dataByte = getDataByteForMessageNoti(attributeType);
			} else {
				dataByte = getDataByteNoti(attributeType, sNotification, notiInfo.getDeviceId());
			}
		} catch(JSONException e) {
			NSLog.e(TAG, e.getMessage(), e);
		}

		int dataByteArraylen = 0;

		if(dataByte != null) {
			dataByteArraylen = dataByte.length;
		}
		// Only bytes 1 to 3 of this array are used below, so the length field is three bytes wide.
		byte[] dataByteLength = ConvertUtil.integerToByte(dataByteArraylen);
		// Four extra bytes hold the type and the length. For example, a 10-byte payload gives a
		// 14-byte attribute.
		byte[] attributeDataByte = new byte[dataByteArraylen + 4];

		// "only URI" icon attributes are sent under their regular icon attribute type
		if(attributeType == 100){
			NSLog.v(TAG,  "attributeType " + Constants.AttributeType.toString((byte)attributeType) + " changed to "+ Constants.AttributeType.toString(18));
			attributeType = 18;
		} else if(attributeType == 101) {
			NSLog.v(TAG,  "attributeType " + Constants.AttributeType.toString((byte)attributeType) + " changed to "+ Constants.AttributeType.toString(19));
			attributeType = 19;
		} else if(attributeType == 102) {
			NSLog.v(TAG,  "attributeType " + Constants.AttributeType.toString((byte)attributeType) + " changed to "+ Constants.AttributeType.toString(28));
			attributeType = 28;
		}
		// The remapped type is written here, so createPacket and checkDataType see 18, 19 or 28
		// and never 100, 101 or 102.
		attributeDataByte[0] = (byte)attributeType;
		attributeDataByte[1] = dataByteLength[1];
		attributeDataByte[2] = dataByteLength[2];
		attributeDataByte[3] = dataByteLength[3];
		// With no payload the attribute is only the type byte followed by three length bytes.
		if(dataByte != null)
			System.arraycopy(dataByte, 0, attributeDataByte, 4, dataByte.length);
		
		return attributeDataByte;
	}

    /**
     * Returns the header alone for notification types 1 and 2. For every other type it returns the
     * header followed by each attribute that was kept, in component order, and byte 7 then holds
     * the number of kept attributes.
     */
    byte[] createPacket(NotificationUnit sNotification, NotiComponent nComponent) {
    	NSLog.FUNC_START_NO_DUMP(TAG, "createPacket");
		byte[] header = makePacketHeader_B3(nComponent.getHeaderComponent());
		byte temp = 0;
		nComponent.getHeaderComponent().getType();
		// Types 1 and 2 carry no attributes; for them makePacketHeader_B3 may already have
		// appended the WindowID.
		if(nComponent.getHeaderComponent().getType() == 2 || 
		   nComponent.getHeaderComponent().getType() == 1) {
			return header;
		}
		
		LinkedList<byte[]> attributes = new LinkedList<byte[]>();
		// The byte budget limits only optional attributes; mandatory and short attributes are
		// added whatever their size.
		int maxByte = nComponent.getNotificationInfo().getMaxByte();
		int curr_it = 0;
    	NotificationInfo notiInfo = nComponent.getNotificationInfo();
		int componentCount = notiInfo.getComponent().length; //attributesCount
		NSLog.v(TAG, "Total number of components : " +componentCount);
		int attributeType = 0;
		int validLen = 0;
		int mandatoryDataSize = 0;
		int optionalDataSize = 0;
		int currentComponent = 0;
		
		NSLog.v(TAG, "maxByte : " + maxByte);

		for (int i = 0; i < componentCount ; i++) {
			byte[] attribute = makeAttribute(nComponent, sNotification, i);
		
			// attribute[0] holds the type after remapping. A type that checkDataType does not list
			// returns -1, matches no branch below, and the attribute is dropped without being
			// counted.
			attributeType = checkDataType((int)attribute[0]);
			if(attributeType == 2 ||
					attributeType == 0) {
				attributes.add(attribute); 
				mandatoryDataSize += attribute.length;
				currentComponent++;
			} else if(attributeType == 1) {
				// The check is strict: with maxByte 100, an optional attribute that would bring
				// the optional total to exactly 100 goes to the truncation branch.
				if((attribute.length + optionalDataSize) < maxByte){
					attributes.add(attribute);
					optionalDataSize += attribute.length;
					currentComponent++;
				} else {
					// Truncate the optional attribute to the remaining space
					validLen = maxByte - optionalDataSize;
					if(validLen > 4) {
						// copyDataSize counts the 4 header bytes plus whole UTF-8 characters that
						// fit in validLen. For example, with validLen 10 and a payload "héllo!",
						// it stops at 10, which keeps "héllo" (6 bytes) and drops "!".
						int copyDataSize = checkStringByte(validLen, attribute);
						byte[] data = new byte[copyDataSize];
						System.arraycopy(attribute, 0, data, 0, copyDataSize);
						// The length field is rewritten to the shortened payload size, which is
						// copyDataSize minus the 4 header bytes.
						byte[] dataLengthbyte = ConvertUtil.integerToByte(copyDataSize - 4);
						data[1] = dataLengthbyte[1];
						data[2] = dataLengthbyte[2];
						data[3] = dataLengthbyte[3];
						attributes.add(data);
						optionalDataSize += copyDataSize;
						currentComponent++;
					}
				}
			}
		}
		
		// The size is computed only after the loop, because truncation and dropping change how
		// many bytes each attribute adds.
		byte[] tempPacket = new byte[header.length + mandatoryDataSize + optionalDataSize];
		
		System.arraycopy(header, 0, tempPacket, 0, header.length);
		// The upper four bits of header byte 7 are kept and the lower four are replaced with the
		// kept-attribute count. For example, 0x25 with 3 kept attributes becomes 0x23.
		temp = tempPacket[7];
		temp =(byte)(temp & 0xF0);
		temp = (byte)(temp | currentComponent);
		tempPacket[7]= temp;
		
		curr_it +=header.length;
		
		// Attributes are written in the order they were added, which follows the component order
		// in NotificationInfo.
		for(int i = 0; i < attributes.size(); i++){
			byte[] packet = attributes.get(i);
			System.arraycopy(packet, 0, tempPacket, curr_it, packet.length); 
			curr_it +=packet.length;
		}
		
		NSLog.FUNC_END_NO_DUMP(TAG, "createPacket");

    	return tempPacket;
    }
    
    /**
     * Maps an attribute type to its class: 2 is common data, 0 is short data, and 1 is optional
     * data that is subject to createPacket's byte budget. Any unlisted type maps to -1.
     */
    private int checkDataType(int type) {
	int type_check = -1;
	    switch(type) {
		case 0:
		case 3:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
		case 19:
		case 20:
		case 21:
		case 22:
		case 23:
		case 24:
		case 25:
		case 26:
		case 27:
		case 28:
		case 29:
		case 30:
		case 32:
		case 33:
		case 34:
		case 38:
		case 40:
		case 41:
		case 43:
		case 44:
		case 45:
		case 100:
		case 101:
		case 102:
		    type_check = 2; // common type
		    break;
		case 1:
		case 4:
		case 31:
		case 35:
		case 36:
		case 37:
		    type_check = 0; // short data
		    break;
		case 2:
		case 5:
		    type_check = 1; // optional data
		    break;
	    }
	    return type_check;
	}

	/**
	 * Formats the first len bytes as "0x" followed by space-separated two-digit hex values, for
	 * example "0x 01 ab". It is used for header logging only.
	 */
	private static String bytesToHexString(byte[] bytes, int len) {
		final StringBuilder result = new StringBuilder(bytes.length*2);
        final Formatter formatter = new Formatter(result);
		formatter.format("0x");
        for(int i=0; i< len; i++) {
			formatter.format(" %02x", bytes[i]);
		}
        formatter.close();
        return result.toString();
   }
	
	/**
	 * Builds a packet whose byte 0 is the 0x40 command and whose remaining bytes are the converted
	 * JSON string. It returns null if the conversion gives null or if no Context was supplied.
	 */
	public byte[]createJSONPacket(NotificationUnit sNotification) {
		byte command = 0x40;
		byte[] notiData = ConvertUtil.stringToByte(sNotification.getJsonString());
        byte[] packet;
		
		if(notiData == null) {
            packet = null;
        }
		else {
			packet = new byte[notiData.length+1];
			packet[0] = command;
			// Every payload byte moves one position to the right to make room for the command byte
			// at index 0.
			for(int x=1; x<=notiData.length; x++) {
				packet[x] = notiData[x-1];
			}
		
			// Without a Context the packet that was just built is thrown away and null is
			// returned.
			if (this.context != null) {
				NSLog.v(TAG,"[NOTI_GEAR] Send Packet Size = " + packet.length);
				NSLog.v(TAG, "[NOTI_GEAR] packet : " + ConvertUtil.byteArrayToString(packet));
			}
			else {
				packet = null;
				NSLog.e(TAG,"Config.gSAService == null");
			}
		}
		return packet;
	}
    
    /**
     * Builds the fixed 8-byte header. Byte 0 holds the version and type, bytes 1 to 3 hold source,
     * urgent flag and sequence number, bytes 4 and 5 the app ID, byte 6 the category, and byte 7
     * the attribute count. For types 1 and 2 with a WindowID, bytes 4 to 7 instead hold the
     * WindowID length and the WindowID bytes follow.
     */
    private byte[] makePacketHeader_B3(NotiHeaderComponent headerComponent) {
		NSLog.FUNC_START_NO_DUMP(TAG, "makePacketHeader_B3");
		NSLog.v(TAG, "=============== B3 Header Information ===============");
	
		byte[] sourceNsequencenum = null;
		byte[] version_type = null;
		
		int headerLength = 8;
	
		byte NOTIFICATION_VERSION = (byte) 0x20;
		// The type is ORed into the low bits under the 0x20 version bit. For example, type 3 gives
		// a first byte of 0x23.
		byte dummyByte = (byte) headerComponent.getType();
	
		// SAP Notification Fixed Header: version combined with the notification type
		version_type = new byte[] { (byte) (NOTIFICATION_VERSION | dummyByte)};
		NSLog.v(TAG, "- Notification Type\t: " + headerComponent.getType());
	
		NSLog.v(TAG, "- SequenceNum : " + headerComponent.getNotificationSequenceNumber());
	
		// Sequence Number, 3 bytes
		sourceNsequencenum = new byte[3];
		// Only the lower 24 bits of the sequence number are kept, most significant byte first.
		sourceNsequencenum[0] = (byte) ((headerComponent.getNotificationSequenceNumber() & 0x00FF0000) >> 16);  // 1st byte
		sourceNsequencenum[1] = (byte) ((headerComponent.getNotificationSequenceNumber() & 0x0000FF00) >> 8);   // 2nd byte
		sourceNsequencenum[2] = (byte) (headerComponent.getNotificationSequenceNumber() & 0xFF);                // 3rd byte
	
		// Mask the Source Information to the packet header
		dummyByte = (byte) headerComponent.getSource();
		// The source value is shifted three bits and ORed into the top sequence byte. For example,
		// sequence 0x012345 with source 1 gives 0x09 here, then 0x49 if urgent, followed by 0x23
		// and 0x45.
		sourceNsequencenum[0] |= dummyByte << 3;
		dummyByte = 0x00;
	
		//Mask urgent flag to the packet header
		if(headerComponent.isUrgent()){
			// Bit 0x40 of the first sequence byte marks an urgent notification. In the non-urgent
			// branch zero is ORed in, which leaves the byte unchanged.
			dummyByte = 0x40;
			sourceNsequencenum[0] |= dummyByte;
		}else{
			sourceNsequencenum[0] |= dummyByte;
		}
	
		NSLog.v(TAG, "- Urgent_Source_SequenceNum byte = " + bytesToHexString(sourceNsequencenum, sourceNsequencenum.length));
	
		// Types 2 and 1 carry the WindowID after the fixed header
		if(headerComponent.getWindowID() != null && headerComponent.getType() == 2 || 
		   headerComponent.getType() == 1 && headerComponent.getWindowID() != null) {
		    byte[] tempHeader;
		    // The WindowID is encoded as UTF-8, so its length field counts bytes and not
		    // characters.
		    byte[] readreceipt=headerComponent.getWindowID().getBytes(Charset.forName("UTF-8"));
		    tempHeader = new byte[headerLength + readreceipt.length];
		    tempHeader[0] = version_type[0];
		    tempHeader[1] = sourceNsequencenum[0];
		    tempHeader[2] = sourceNsequencenum[1];
		    tempHeader[3] = sourceNsequencenum[2];
		    // An empty WindowID returns an 8-byte header whose bytes 4 to 7 stay zero, with
		    // nothing appended.
		    if(!headerComponent.getWindowID().isEmpty()){
				int windowidlength = readreceipt.length;
				// The 32-bit WindowID byte length is written most significant byte first.
				tempHeader[4] = (byte) ((windowidlength & 0xFF000000) >>> 24);
				tempHeader[5] = (byte) ((windowidlength & 0x00FF0000) >>> 16);
				tempHeader[6] = (byte) ((windowidlength & 0x0000FF00) >>> 8);
				tempHeader[7] = (byte) ((windowidlength & 0x000000FF));
				System.arraycopy(readreceipt,0,tempHeader, 8,windowidlength);
			NSLog.v(TAG,"PacketHeader with WindowID : " +ConvertUtil.byteArrayToString(tempHeader));
		    }
		    return tempHeader;
		}
	
		// SAP Notification Fixed Header
		byte[] tempHeader = new byte[headerLength];
	
		tempHeader[0] = version_type[0];
		tempHeader[1] = sourceNsequencenum[0];
		tempHeader[2] = sourceNsequencenum[1];
		tempHeader[3] = sourceNsequencenum[2];
	
		byte sSAPNotificationAppID[] = null;
	
		//APP ID
		dummyByte = (byte)((headerComponent.getAppID() & 0x0000FF00) >> 8);
		sSAPNotificationAppID = new byte[] { dummyByte,
						     (byte) (headerComponent.getAppID()) };
	
		tempHeader[4] = sSAPNotificationAppID[0];
		tempHeader[5] = sSAPNotificationAppID[1];
	
		
		// Only the lowest byte of the category ID and of the attribute count fit in the header.
		// createPacket later replaces the count's lower four bits.
		dummyByte = (byte) headerComponent.getCategoryID();		//Add Category ID
		tempHeader[6] = dummyByte;
		
		dummyByte = (byte) headerComponent.getAttributeCount();	//Add Attribute count
		tempHeader[7] = dummyByte;
	
		NSLog.v(TAG, "- Notification AppID\t\t: " + headerComponent.getAppID());
		NSLog.v(TAG, "- Notification Source\t\t: " + headerComponent.getSource());
		NSLog.v(TAG, "- Notification Category ID\t: " + headerComponent.getCategoryID());
		NSLog.v(TAG, "- Attribute Count \t\t\t: " + headerComponent.getAttributeCount());
		
		return tempHeader;
    }
    
    /**
     * Picks and encodes the payload for one attribute type from the notification. A null result
     * makes makeAttribute emit an attribute with zero length. Many text types send an empty-string
     * encoding when their field is missing, while the custom fields, the DB id, the icon types,
     * the big picture, the payload id types and unknown types leave the result null. actionId is
     * the NotificationInfo device ID passed in by makeAttribute.
     */
    private byte[] getDataByteNoti(int attributeType,NotificationUnit sNotification, String actionId) throws JSONException {
		String info = null;
		byte[] data = null;
	
		switch(attributeType){
	
		case 0:
	
			info = sNotification.getPackage();
			NSLog.v(TAG,"- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType) + "),\tValue : " + info);
			data = ConvertUtil.stringToByte(info);
	
			break;
	
		case 3:
			long time = sNotification.getTime();
			data = ConvertUtil.longToByte(time);
			NSLog.v(TAG,"- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType) + "),\tValue : " + time);
	
	
			break;
	
		case 2:
	
			info = sNotification.getLine1();
	
			NSLog.p(TAG, "- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType) + ")",
						"Value : " + info);
	
			data = ConvertUtil.stringToByte(info);
	
			break;
	
		case 5:
			info = sNotification.getLine2();
			if( info != null && info.length()>0){
				NSLog.p(TAG, "- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType) + ")",
						"Value : " + info);
			}else{
				NSLog.v(TAG, "- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType) + "),\tValue : Line2 is NULL");
			}
	
			data = ConvertUtil.stringToByte(info);
	
			break;
	
		case 6:
			NSLog.v(TAG,"- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType) + ")");
	
			// The thumbnail is built only once and stored back on the notification with
			// setThumbnail, so later packets for the same notification reuse those bytes.
			if(null == sNotification.getThumbnail()){
				NSLog.v(TAG, "thumbnail is null");
	
				Bitmap bitmap = PackageUtil.getThumbnailFromPackageName(context, sNotification.getPackage(), sNotification.getNotificationUserId());
				if( null != bitmap) {
					NSLog.v(TAG, "Creating Bitmap Noti source = " + sNotification.getSource());
					// Source 2 gets the resized bitmap as a converted string, and other sources
					// get 144 by 144 image bytes. The bitmap is recycled only after it has been
					// converted.
					if(sNotification.getSource() == 2){
						sNotification.setThumbnail(ConvertUtil.stringToByte(ImageUtil.convertResizeBitmapToString(bitmap)));
					} else {
						sNotification.setThumbnail(ImageUtil.convertResizeBitmapToByte(bitmap, 144, 144));
					}
					bitmap.recycle();
				}else {
					// When no bitmap is found the thumbnail stays null, so the attribute is sent
					// with a zero length.
					NSLog.e(TAG, "Cannot find the bitmap from package name. bitmap != null");
				}
			} else {
				NSLog.v(TAG, "thumbnail size in bytes = " + sNotification.getThumbnail().length);
			}
	
			data = sNotification.getThumbnail();
	
			break;
	
		case 11:
			int notificationId = sNotification.getNotificationID();
			data = ConvertUtil.integerToByte(notificationId);
			NSLog.v(TAG, "- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType)+ "),\tValue : " + notificationId);
	
			break;
	
		case 1:
		case 4:
	
			NSLog.v(TAG, "- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType) + ")");
	
			// Types 1 and 4 always send the same two zero bytes and do not read any notification
			// field.
			data = new byte[] { 0x00, 0x00 };
	
			break;
	
		case 12:
			// Unlike most text types, an empty custom field leaves data null and not an
			// empty-string encoding.
			if(sNotification.getCustomField1() != null && sNotification.getCustomField1().length()>0){
				NSLog.privateInfo(TAG, "- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType) + "),\tValue : " + sNotification.getCustomField1(),
					 	"- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType) + "),\tValue : private CustomField1");
				data = ConvertUtil.stringToByte(sNotification.getCustomField1());
			} else {
				NSLog.e(TAG, "getDataByte is NULL, Wrong AttributeType");
			}
	
			break;
	
		case 13:
			if(sNotification.getCustomField2() != null && sNotification.getCustomField2().length()>0 ){
				NSLog.privateInfo(TAG,"- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType) + "),\tValue : " + sNotification.getCustomField2(),
					 		"- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType) + "),\tValue : private CustomField2");
				data = ConvertUtil.stringToByte(sNotification.getCustomField2());
			} else {
				NSLog.e(TAG, "getDataByte is NULL, Wrong AttributeType");
			}
	
			break;
		case 14:
			int dbId = sNotification.getAppliedItemDBID();
			// A DB id of -1 means none was applied, and the attribute goes out empty.
			if(dbId != -1){
				NSLog.v(TAG,"- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType) + "),\tValue : " + dbId);
				data = ConvertUtil.integerToByte(dbId);
			} else {
				NSLog.e(TAG, "getDataByte is NULL, Wrong AttributeType");
			}
	
			break;
	
			case 15:
				if(sNotification.getContactName() != null && sNotification.getContactName().length()>0 ){
					NSLog.privateInfo(TAG,"- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType) + "),\tValue : " + sNotification.getContactName(),
								 "- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType) + "),\tValue : private ContactName");
					data = ConvertUtil.stringToByte(sNotification.getContactName());
				}else{
					NSLog.v(TAG, "- AttributeType : "+ attributeType+" ("+Constants.AttributeType.toString(attributeType)+"),\tValue : (NULL)");
					data = ConvertUtil.stringToByte("");
				}
				break;
			case 10:
				if(sNotification.getLaunchApplication() != null && sNotification.getLaunchApplication().length()>0 ){
					NSLog.v(TAG,"- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType) + "),\tValue : " + sNotification.getLaunchApplication());
					data = ConvertUtil.stringToByte(sNotification.getLaunchApplication());
				}else{
					NSLog.v(TAG,"- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType) + "),\tValue : (NULL)");
					data = ConvertUtil.stringToByte("");
				}
				break;
			case 9:
				if(sNotification.getLaunchAccApplication() != null && sNotification.getLaunchAccApplication().length()>0){
					NSLog.v(TAG,"- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType) + "),\tValue : " + sNotification.getLaunchAccApplication());				
					data = ConvertUtil.stringToByte(sNotification.getLaunchAccApplication());
				}else{
					NSLog.v(TAG,"- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType) + "),\tValue : (NULL)");
					data = ConvertUtil.stringToByte("");
				}
				break;			
    
			case 16:
			// The action list is converted to JSON three times here, once for each log line and
			// once for the payload.
			if( sNotification.getActions().size() > 0){
				NSLog.v(TAG, "- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType) + "),\tLength : " + sNotification.getActionListJSONFormat().toString().length());
				NSLog.v(TAG, "- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType) + "),\tValue : " + sNotification.getActionListJSONFormat().toString());
				data = ConvertUtil.stringToByte(sNotification.getActionListJSONFormat().toString());
			} else {
				NSLog.v(TAG, "- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType) + "),\tLength : 0");
				data = ConvertUtil.stringToByte("");
			}
	
			break;
	
		case 7:
	
			NSLog.v(TAG,"- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType) + "),\tValue : " + sNotification.getAppLabel());
	
			data = ConvertUtil.stringToByte(sNotification.getAppLabel());
	
			break;
    
		case 18:
			if( sNotification.getSmallIcon() != null && sNotification.getSmallIcon().length >0){
				NSLog.v(TAG,"- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType) + "),\tLength : " + sNotification.getSmallIcon().length);
				NSLog.v(TAG,"URI = "+sNotification.getsmallIconURL());
				// The icon is sent as a pack that holds its URI, the type and the image bytes. See
				// makeImageDataPack.
				data = makeImageDataPack(sNotification.getSmallIcon(), sNotification.getsmallIconURL(), attributeType);
			} else {
				NSLog.v(TAG,"- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType) + "),\tValue : NULL");
			}
			break;
    
		case 19:
			if( sNotification.getLargeIcon() != null && sNotification.getLargeIcon().length >0){
				NSLog.v(TAG,"- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType) + "),\tLength : " + sNotification.getLargeIcon().length);
				NSLog.v(TAG,"URI = "+sNotification.getlargeIconURL());
				data = makeImageDataPack(sNotification.getLargeIcon(), sNotification.getlargeIconURL(), attributeType);
			} else {
				NSLog.v(TAG,"- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType) + "),\tValue : NULL");
			}
			break;
    
		case 20:
			if( sNotification.getTicker() != null && sNotification.getTicker().length()>0){
				NSLog.p(TAG, "- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType) + ")", "Value : " + sNotification.getTicker());
				data = ConvertUtil.stringToByte(sNotification.getTicker());
			} else {
				NSLog.v(TAG, "- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType) + "),\tLength : 0");
				data = ConvertUtil.stringToByte("" );
			}
			break;
    
		case 21:
			if( sNotification.getSummaryText() != null && sNotification.getSummaryText().length()>0){
				NSLog.p(TAG, "- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType) + ")", "Value : " + sNotification.getSummaryText());
				data = ConvertUtil.stringToByte(sNotification.getSummaryText());
			} else {
				NSLog.v(TAG, "- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType) + "),\tLength : 0");
				data = ConvertUtil.stringToByte("" );
			}
			
			break;
	
		case 22:
			if( sNotification.getBigText() != null && sNotification.getBigText().length()>0){
				NSLog.p(TAG, "- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType) + ")", "Value : " + sNotification.getBigText());
				data = ConvertUtil.stringToByte(sNotification.getBigText());
			} else {
				NSLog.v(TAG, "- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType) + "),\tLength : 0");
				data = ConvertUtil.stringToByte("" );
			}
			
			break;
	
		case 23:
			// The big picture is sent as raw bytes with no URI pack. When it is missing, data
			// stays null.
			if( sNotification.getBigpicture() != null && sNotification.getBigpicture().length >0){
				NSLog.v(TAG,"- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType) + "),\tValue : " + sNotification.getBigpicture().length);
				data = sNotification.getBigpicture();
			}
			break;
			
		case 24:
			if( sNotification.getBigContentTitle() != null && sNotification.getBigContentTitle().length()>0 ){
				NSLog.p(TAG, "- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType) + ")", "Value : " + sNotification.getBigContentTitle());
				data = ConvertUtil.stringToByte(sNotification.getBigContentTitle());
			} else {
				NSLog.v(TAG, "- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType) + "),\tLength : 0");
				data = ConvertUtil.stringToByte("" );
			}
			break;
	
		case 25:
			if(sNotification.getAddline() != null && sNotification.getAddline().length()>0){
				NSLog.p(TAG, "- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType) + ")", "Value : " + sNotification.getAddline());
				data = ConvertUtil.stringToByte(sNotification.getAddline());
			} else {
				NSLog.v(TAG, "- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType) + "),\tLength : 0");
				data = ConvertUtil.stringToByte("" );
			}
			
			break;
	
		case 26:
			if(sNotification.getContentTitle() != null && sNotification.getContentTitle().length()>0){
				NSLog.p(TAG, "- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType) + ")", "Value : " + sNotification.getContentTitle());
				data = ConvertUtil.stringToByte(sNotification.getContentTitle());
			} else {
				NSLog.v(TAG, "- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType) + "),\tLength : 0");
				data = ConvertUtil.stringToByte("" );
			}
			
			break;
	
		case 27:
			if(sNotification.getContentText() != null && sNotification.getContentText().length()>0){
				NSLog.p(TAG, "- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType) + ")", "Value : " + sNotification.getContentText());
				data = ConvertUtil.stringToByte(sNotification.getContentText());
			} else {
				NSLog.v(TAG, "- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType) + "),\tLength : 0");
				data = ConvertUtil.stringToByte("" );
			}
			
			break;
	
		case 28:
			if(sNotification.getBigLargeIcon() != null && sNotification.getBigLargeIcon().length >0){
				NSLog.v(TAG,"- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType) + "),\tLength : " + sNotification.getBigLargeIcon().length);
				NSLog.v(TAG,"URI = "+sNotification.getbigLargeIconURL());
				data = makeImageDataPack(sNotification.getBigLargeIcon(), sNotification.getbigLargeIconURL(), attributeType);
			} else {
				NSLog.v(TAG,"- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType) + "),\tValue : NULL");
			}
			break;
	
		case 29:
			if(sNotification.getInfoText() != null && sNotification.getInfoText().length()>0){
				NSLog.p(TAG, "- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType) + ")", "Value : " + sNotification.getInfoText());
				data = ConvertUtil.stringToByte(sNotification.getInfoText());
			} else {
				NSLog.v(TAG, "- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType) + "),\tLength : 0");
				data = ConvertUtil.stringToByte("" );
			}
			
			break;
	
		case 30:
			 if (sNotification.getExtraSubText() != null && sNotification.getExtraSubText().length() > 0) {
				 NSLog.p(TAG, "- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType) + ")", "Value : " + sNotification.getExtraSubText());
				 data = ConvertUtil.stringToByte(sNotification.getExtraSubText());
			 } else {
				 NSLog.v(TAG, "- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType) + "),\tLength : 0");
				 data = ConvertUtil.stringToByte("" );
			 }
			 break;
			 
		case 31:
			NSLog.v(TAG, "- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType) + "),\tValue : " + sNotification.getAlertType());
			// The alert type, window ID, flag and colour are encoded as they are, even when they
			// are zero or empty.
			data = ConvertUtil.integerToByte(sNotification.getAlertType());
			break;
			
		case 32:
			NSLog.v(TAG, "- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType) + "),\tValue : " + sNotification.getWindowID());
			data = ConvertUtil.stringToByte(sNotification.getWindowID());
			break;
			
		case 33:
			if(sNotification.getGroupKey() != null && sNotification.getGroupKey().length()>0 ){
				NSLog.v(TAG, "- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType) + "),\tValue : " + sNotification.getGroupKey());
				data = ConvertUtil.stringToByte(sNotification.getGroupKey());
			}else{
				NSLog.v(TAG, "- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType) + "),\tLength : 0");
				data = ConvertUtil.stringToByte("" );
			}			
			break;
			
		case 34:
			if(sNotification.getSortKey() != null && sNotification.getSortKey().length()>0 ){
				NSLog.v(TAG, "- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType) + "),\tValue : " + sNotification.getSortKey());
				data = ConvertUtil.stringToByte(sNotification.getSortKey());
			}else{
				NSLog.v(TAG, "- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType) + "),\tLength : 0");
				data = ConvertUtil.stringToByte("" );
			}			
			break;
			
		case 35:
			// The device ID is parsed as a decimal integer. Non-numeric text throws
			// NumberFormatException, which is not a JSONException, so makeAttribute does not catch
			// it.
			if(actionId != null && actionId.length()>0 ){
				int id = Integer.parseInt(actionId);
				NSLog.v(TAG,"- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType) + "),\tValue : " + actionId);
				data = ConvertUtil.integerToByte(id);
			} else {
				NSLog.e(TAG, "getDataByte is NULL, Wrong AttributeType");
			}
			break;
			
		case 36:
			NSLog.v(TAG,"- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType) + "),\tValue : " + sNotification.getAllFlag());
			data = ConvertUtil.integerToByte(sNotification.getAllFlag());
			break;
			
		case 37:
			if(actionId != null && actionId.length()>0 ){
				int payLoadCount = Integer.parseInt(actionId);
				NSLog.v(TAG,"- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType) + "),  Value : " + actionId);

				data = ConvertUtil.integerToByte(payLoadCount);
			} else {
				NSLog.e(TAG, "getDataByte is NULL, Wrong AttributeType");
			}
	
			break;

		case 38:
			if(sNotification.getExtraExtender() != null){
			    NSLog.v(TAG, "- AttributeType : " + attributeType  + " (" + Constants.AttributeType.toString(attributeType) + "),\tValue : " + sNotification.getExtraExtender());
			} else {
			    NSLog.v(TAG, "- AttributeType : " + attributeType  + " (" + Constants.AttributeType.toString(attributeType) + "), Length : 0");
			}
			// The extender string is converted even when it is null, and the log line only reports
			// which case applies.
			data = ConvertUtil.stringToByte(sNotification.getExtraExtender());
			break;

		case 40:
			if(sNotification.getImageUriResponseByte() != null){
			    NSLog.v(TAG, "- AttributeType : " + attributeType  + " (" + Constants.AttributeType.toString(attributeType) + "),\timage byte : " + sNotification.getImageUriResponseByte().length);
			} else {
			    NSLog.v(TAG, "- AttributeType : " + attributeType  + " (" + Constants.AttributeType.toString(attributeType) + "), is null");
			}
			// The stored image-URI response bytes are sent unchanged and may be null.
			data = sNotification.getImageUriResponseByte();
			break;

		case 41:
			// isEmpty is called directly, so the wear extender must not be null here.
			if(!sNotification.getWearExtender().isEmpty()) {
				NSLog.p(TAG, "- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType) + ")", "Value : " + sNotification.getWearExtender());
				data = ConvertUtil.stringToByte(sNotification.getWearExtender());
			} else {
				NSLog.v(TAG, "- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType) + "),\tLength : 0");
				data = ConvertUtil.stringToByte("" );
			}
			break;

		case 43:
			if (sNotification.getColor() != 0) {
				NSLog.v(TAG, "- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType)
						+ "),\tcolor code : " + Integer.toHexString(sNotification.getColor()));
			} else {
				NSLog.v(TAG, "- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType)
						+ "), no color assigned");
			}
			// A colour of 0 is logged as not assigned but is still sent as an integer payload.
			data = ConvertUtil.integerToByte(sNotification.getColor());
			break;

		case 44:
			if (sNotification.getMessagingStyle() != null) {
				NSLog.v(TAG, "- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType)
						+ "),\tValue : " + sNotification.getMessagingStyle());
			} else {
				NSLog.v(TAG, "- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType)
						+ "), is null");
			}
			// The messaging style is turned into JSON by CommonUtil whether or not it is null.
			// That call can throw JSONException, which makeAttribute catches.
			data = ConvertUtil.stringToByte(CommonUtil.getJsonFromMessagingStyle(sNotification.getMessagingStyle()).toString());
			break;

		case 45:
			if (sNotification.getCategory() != null && sNotification.getCategory().length() > 0) {
				NSLog.p(TAG, "- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType) + ")", "Value : " + sNotification.getCategory());
				data = ConvertUtil.stringToByte(sNotification.getCategory());
			} else {
				NSLog.v(TAG, "- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType) + "),\tLength : 0");
				data = ConvertUtil.stringToByte("");
			}
			break;

		case 100:
			// Only the URI goes out here: the icon bytes must be present to pass this check, but
			// null is passed as the image, so the image length field is zero. The regular icon
			// type is written into the pack.
			if( sNotification.getSmallIcon() != null && sNotification.getSmallIcon().length >0){
				NSLog.v(TAG,"- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType) + ")");
				NSLog.v(TAG,"URI = "+sNotification.getsmallIconURL());
				data = makeImageDataPack(null, sNotification.getsmallIconURL(), 18);
			} else {
				NSLog.v(TAG,"- AttributeType : NOTIFICATION_SMALL_ICON_ONLY_URI,\tValue : NULL");
			}
			break;

		case 101:
			if( sNotification.getLargeIcon() != null && sNotification.getLargeIcon().length >0){
				NSLog.v(TAG,"- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType) + ")");
				NSLog.v(TAG,"URI = "+sNotification.getlargeIconURL());
				data = makeImageDataPack(null, sNotification.getlargeIconURL(), 19);
			} else {
				NSLog.v(TAG,"- AttributeType : NOTIFICATION_LARGE_ICON_ONLY_URI,\tValue : NULL");
			}
			break;

		case 102:
			if(sNotification.getBigLargeIcon() != null && sNotification.getBigLargeIcon().length >0){
				NSLog.v(TAG,"- AttributeType : " + attributeType + " (" + Constants.AttributeType.toString(attributeType) + ")");
				NSLog.v(TAG,"URI = "+sNotification.getbigLargeIconURL());
				data = makeImageDataPack(null, sNotification.getbigLargeIconURL(), 28);
			} else {
				NSLog.v(TAG,"- AttributeType : NOTIFICATION_BIG_LARGE_ICON_ONLY_URI,\tValue : NULL");
			}

			break;
		default:
	
			// Unknown types produce no payload, so makeAttribute emits an empty attribute under
			// that type.
			data = null;
			NSLog.e(TAG, "getDataByte is NULL, Wrong AttributeType");
			break;
	    }
	
	    return data;
    }
    
    /**
     * Fills only attribute type 0, with the static CommonUtil.NSCreateTime. Reading it resets the
     * static to 0, so a second packet sends 0 until something sets the value again.
     */
    private byte[] getDataByteForMessageNoti(int attributeType){
    	byte[] data;
		switch(attributeType){
		case 0:
			long crTime = CommonUtil.NSCreateTime;
			CommonUtil.NSCreateTime = 0;
			data = ConvertUtil.longToByte(crTime);
			break;
		default:
			data = null;
			break;
		}
		return data;
	}
	
    /**
     * Walks UTF-8 characters from offset 4 (past the attribute header) and returns the largest end
     * offset not above maxSize that does not split a character. It returns data.length if the
     * whole array fits.
     */
    private int checkStringByte(int maxSize, final byte[] data){
    	int currSize = 4;
    	int dataSize = 0;

    	// Each step adds the size given by the character's lead byte. The loop stops before adding
    	// a character that would go past maxSize.
    	while(currSize < data.length){
    		dataSize = GetSyllableSize(data[currSize]);
    		if((currSize+dataSize)>maxSize) {
    			break;
    		}
    		currSize += dataSize;
    	}
    	return currSize;
    }
    
    /**
     * Size by UTF-8 lead byte: up to 0x7f gives 1, up to 0xdf gives 2, up to 0xef gives 3, and
     * above gives 4.
     */
    int GetSyllableSize(final byte data) {
		// Masking turns the signed byte into 0 to 255, so lead bytes of 0x80 and above are not
		// compared as negative numbers.
		int dummyData = 0xff & (int)data;
		
		if ((dummyData) <= 0x7f)
			return 1;
		else if ((dummyData) <= 0xdf)
			return 2;
		else if ((dummyData) <= 0xef)
			return 3;
		else
			return 4;
	} /* GetSyllableSize */

	/**
	 * Packs an image as a 2-byte URI length, the URI bytes, one type byte, a 4-byte image length
	 * and the image bytes, with every length most significant byte first. For example, URI "ab"
	 * with a 3-byte image gives 12 bytes: 00 02 'a' 'b' type 00 00 00 03 followed by the three
	 * image bytes.
	 */
	byte[] makeImageDataPack(byte[] image, String uri, final int type) {
		NSLog.v(TAG,"makeImageDataPack");
		// The 7 fixed bytes are the 2-byte URI length, the type byte and the 4-byte image length.
		int packageLength = 7;
		int datalen = 0;
		int imgLen = 0;
		byte[] uriArr = ConvertUtil.stringToByte(uri);
		int uriLen = uriArr.length;
	
		if( image != null ) {
			imgLen = image.length;
			NSLog.v(TAG,"image is not null, imgLen = "+imgLen);
		}
	
		packageLength += imgLen + uriLen;
		NSLog.v(TAG,"packageLength = "+packageLength);
		byte[] packet = new byte[packageLength];
	
		// Only the lower 16 bits of the URI length are written, although all URI bytes are copied.
		packet[datalen] = (byte)((uriLen & 0xFF00) >> 8);
		datalen++;
		packet[datalen] = (byte)((uriLen & 0x00FF));
		datalen++;
		System.arraycopy(uriArr, 0, packet, datalen, uriLen);
		datalen+= uriLen;
		// Only the lowest byte of type is stored. datalen still points at this byte, which is why
		// each branch below increments it before writing.
		packet[datalen] = (byte)((type & 0xFF));
	
		// Without an image the pack ends with four zero length bytes, so its total size is 7 plus
		// the URI length.
		if( image == null ) {
			datalen++;
			packet[datalen] = 0x00;
			datalen++;
			packet[datalen] = 0x00;
			datalen++;
			packet[datalen] = 0x00;
			datalen++;
			packet[datalen] = 0x00;
		} else  {
			datalen++;
			packet[datalen] = (byte)((imgLen >> 24) & 0xFF);
			datalen++;
			packet[datalen] = (byte)((imgLen >> 16) & 0xFF);
			datalen++;
			packet[datalen] = (byte)((imgLen >> 8) & 0xFF);
			datalen++;
			packet[datalen] = (byte)((imgLen & 0xFF));
			NSLog.v(TAG,"After image size add, datalen = "+datalen);
			datalen++;
			System.arraycopy(image, 0, packet, datalen, imgLen);
			datalen += imgLen;
			NSLog.v(TAG,"After image byte add, datalen = "+datalen);
		}
		return packet;
	}
}
