/*
 * Decodes a byte stream from a connected device into notification actions. Callers push raw chunks
 * through receivePacket into a BufferStream. A PacketParserThread, started by the constructor,
 * pulls bytes back out in fixed-size reads: one leading byte picks the protocol version and packet
 * type, and the matching routine reads the rest. General packets become a NotificationUnit handed
 * to the ReceiveScheduler, init packets refill the static unread, clear and block lists, and JSON
 * packets change block state or add history records. stopThread ends the loop, after which the
 * buffer is cleared.
 */
package com.samsung.accessory.goproviders.sanotificationservice.sap;

import android.content.Context;
import android.os.Bundle;

import com.samsung.accessory.goproviders.sanotificationservice.data.DeviceStatus;
import com.samsung.accessory.goproviders.sanotificationservice.define.constant.Constants;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.NotificationUnit;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.event.NotificationEvent;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.event.ScheduleEvent;
import com.samsung.accessory.goproviders.sanotificationservice.interfcae.HMinterface;
import com.samsung.accessory.goproviders.sanotificationservice.log.NSLog;
import com.samsung.accessory.goproviders.sanotificationservice.util.BroadcastUtil;
import com.samsung.accessory.goproviders.sanotificationservice.util.CommonUtil;
import com.samsung.accessory.goproviders.sanotificationservice.util.ConvertUtil;
import com.samsung.accessory.goproviders.sanotificationservice.util.NotiUtil;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.notification.util.Utils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * The outer object owns the buffer, the connection flag and the per-packet version and type. All
 * parsing runs on the inner thread, so the scheduler and the static lists are written from that
 * thread.
 */
public class PacketParser {
    private static final String TAG = "PacketParser";
    /**
     * Shared by two threads: receivePacket appends to it from the caller's thread, and the parser
     * thread reads from it. It is final and assigned before the thread starts, so the thread
     * always sees it.
     */
    private final BufferStream mBuffer;
    /**
     * Rewritten from the first byte of every packet by the parser thread and read again inside the
     * parsing routines. The parsing routines take it from here rather than as an argument, so it
     * must be set before they run.
     */
    private Constants.NsProtocolVersions mProtocolVersion;
    /**
     * Low nibble of the packet's first byte, from 0 to 15. Depending on mProtocolVersion, it is
     * read as a NotificationType, an AdditionalProtocolSubType, or feature flags in an init
     * packet.
     */
    private int mType;
    private ReceiveScheduler mReceiveScheduler;
    private Context mContext;
    private String mDeviceId;
    private PacketParserThread mParserThread;
    /**
     * Volatile because stopThread writes it from another thread while the parser loop reads it.
     * Without volatile the loop might never see the change.
     */
    private volatile boolean mConnected;
    /**
     * Static, so every PacketParser instance shares these lists, and a new init packet replaces
     * what an earlier one stored. The init-protocol branch of run clears the unread and clear
     * lists. initPacket_handleBlockApp clears the block list itself.
     */
    protected static final ArrayList<Integer> sUnreadGearNotiSeqNumList;
    protected static final ArrayList<Integer> sClearNotiList;
    protected static final ArrayList<String> sClearPackageNameList;
    protected static final ArrayList<Integer> sBlockAppList;
    /**
     * Both are rebuilt only by init packets. sLastSequenceNumber is an 18-bit value from the init
     * pre-header. sLastSequenceNumberPanel keeps the fixed offset added in
     * OnlyInitUsingHeaderPacket.
     */
    protected static int sLastSequenceNumber;
    protected static int sLastSequenceNumberPanel;
    /**
     * Set to true by a clear entry of type 1 in an init packet. It is reset to false only when the
     * next init packet arrives.
     */
    protected static boolean sClearAll;

    /**
     * Every field the thread reads is assigned before start() is called, which makes those writes
     * visible to the new thread. The thread begins consuming the buffer as soon as the constructor
     * returns.
     */
    public PacketParser(Context context, String deviceId, ReceiveScheduler receiveScheduler) {
        this.mBuffer = new BufferStream();
        this.mProtocolVersion = Constants.NsProtocolVersions.UNKNOWN;
        this.mType = -1;
        this.mConnected = true;
        NSLog.i("PacketParser", "PacketParser", ">>> Create <<<");
        this.mContext = context;
        this.mDeviceId = deviceId;
        this.mReceiveScheduler = receiveScheduler;
        (this.mParserThread = new PacketParserThread()).start();
    }

    public BufferStream getBuffer() {
        return this.mBuffer;
    }

    /**
     * Only clears the flag. The loop checks it at the top of each iteration, so stopping takes
     * effect once the reads for the current packet return, and the buffer is then cleared.
     */
    public void stopThread() {
        this.mConnected = false;
    }

    /**
     * Adds the bytes to the stream and returns. The parser reads the stream by byte counts, so the
     * sizes of the chunks passed here do not set where packets begin or end.
     */
    public void receivePacket(final byte[] array) {
        this.mBuffer.addByteStream(array);
    }

    static {
        sUnreadGearNotiSeqNumList = new ArrayList<Integer>();
        sClearNotiList = new ArrayList<Integer>();
        sClearPackageNameList = new ArrayList<String>();
        sBlockAppList = new ArrayList<Integer>();
        PacketParser.sLastSequenceNumber = 0;
        PacketParser.sLastSequenceNumberPanel = 0;
        PacketParser.sClearAll = false;
    }

    /**
     * Holds per-packet scratch state: the attribute header fields, the category id and the action
     * bundle. These are overwritten for each packet, so this thread must be their only user.
     */
    private class PacketParserThread extends Thread {
        /**
         * Scratch holder for the 3- or 4-byte sequence reads in the init routines. It is set back
         * to null after each entry, so the null check after the next read can spot a failed read.
         */
        private byte[] sequenceNumbers;
        /**
         * Not reset by initializeInstance. It is only set by headerParser, which runs before any
         * dispatch that uses it.
         */
        private int currentAttributeCategoryId;
        private int currentAttributeCount;
        private int currentAttributeType;
        private int currentAttributeLength;
        /**
         * Collects the action request text and type from attributeCheck for receiveActionReq. It
         * is cleared at the start of every packet, so it carries data from only one packet.
         */
        private Bundle requestBundle;

        PacketParserThread() {
            super("THR:PacketParserThread");
            this.currentAttributeCategoryId = -1;
            this.currentAttributeCount = -1;
            this.currentAttributeType = -1;
            this.currentAttributeLength = -1;
            this.requestBundle = new Bundle();
            NSLog.i("PacketParser", "PacketParserThread", ">>> Create <<<");
        }

        /**
         * Runs one packet per iteration: reset the scratch state, read the leading byte, then hand
         * off according to the protocol version. Parse errors are logged and the loop continues
         * with the next byte in the stream.
         */
        public void run() {
            NSLog.d("PacketParser", "PacketParserThread::Run", ">>> Start <<<");
            while (PacketParser.this.mConnected) {
                // Must run before each packet, or attribute counts, lengths and action data from
                // the previous packet would leak into this one.
                this.initializeInstance();
                byte[] readByte = null;
                try {
                    // A null or empty result, for example after an interrupt, skips the packet and
                    // the loop tries again.
                    readByte = PacketParser.this.mBuffer.readByte(1);
                } catch (InterruptedException ex) {
                    NSLog.w("PacketParser", "PacketParserThread::Run", ex.getMessage());
                }
                if (readByte != null && readByte.length > 0) {
                    // Upper nibble carries the protocol version, lower nibble the packet type
                    PacketParser.this.mProtocolVersion = Constants.NsProtocolVersions.get(readByte[0] >>> 4 & 0xF);
                    // The version is shifted with >>> on a sign-extended byte, and the & 0xF mask
                    // keeps only the nibble. For 0xB5 the byte becomes 0xFFFFFFB5, >>> 4 gives
                    // 0x0FFFFFFB, and the mask leaves 11. The type here is 5.
                    PacketParser.this.mType = (readByte[0] & 0xF);
                    // Each version has its own layout after the first byte. An unknown version
                    // cannot be parsed further, so the default branch drops the whole buffer.
                    switch (PacketParser.this.mProtocolVersion) {
                        case B3_PROTOCOL:
                        case ADDITIONAL_PROTOCOL: {
                            try {
                                // Both B3 and additional packets share the 3-byte pre-header.
                                // generalParsingHeader branches on the version only after reading
                                // it.
                                this.generalParsingHeader();
                                continue;
                            } catch (JSONException ex2) {
                                NSLog.w("PacketParser", "PacketParserThread::Run", ex2.getMessage());
                                continue;
                            }
                        }
                        case INIT_PROTOCOL: {
                            // The unread and clear state from a previous init is wiped before
                            // parsing. If parsing fails partway, the lists hold only the entries
                            // read so far.
                            PacketParser.sUnreadGearNotiSeqNumList.clear();
                            PacketParser.sClearNotiList.clear();
                            PacketParser.sClearPackageNameList.clear();
                            PacketParser.sLastSequenceNumber = 0;
                            PacketParser.sClearAll = false;
                            // gIsInitDone becomes true only on success. A failure is only logged,
                            // and the flag keeps whatever value it had before.
                            boolean initSucceeded = this.OnlyInitUsingHeaderPacket();
                            if (initSucceeded) {
                                CommonUtil.gIsInitDone = true;
                                NSLog.d("PacketParser", "PacketParserThread::Run", "init is success");
                            } else {
                                NSLog.e("PacketParser", "PacketParserThread::Run", "failed init.");
                            }
                            // This check runs whether or not the init parse succeeded. The
                            // init-packet event is posted only when a database create time above
                            // zero is recorded.
                            final long databaseCreateTime = DeviceStatus.getInstance().getDatabaseCreateTime();
                            if (databaseCreateTime > 0L) {
                                NSLog.d("PacketParser", "PacketParserThread::Run", "NSCreateTime: " + databaseCreateTime);
                                EventBus.getDefault().post(new ScheduleEvent(Constants.SchedulerEventType.SEND_WATCH_INIT_PACKET));
                                continue;
                            }
                            continue;
                        }
                        case JSON_PROTOCOL: {
                            try {
                                // The payload is read with the no-argument readByte and decoded as
                                // a string. Any exception from reading or handling it is logged,
                                // and the loop moves on.
                                this.treatJSONPacket(ConvertUtil.byteArrayToString(PacketParser.this.mBuffer.readByte()));
                            } catch (Exception ex3) {
                                NSLog.w("PacketParser", "PacketParserThread::Run", ex3.getMessage());
                            }
                            continue;
                        }
                        default: {
                            NSLog.w("PacketParser", "PacketParserThread::Run", "unknown message");
                            // With an unknown version the remaining bytes cannot be framed, so
                            // everything buffered is discarded rather than read as the next
                            // packet.
                            this.clearBufferStream();
                            continue;
                        }
                    }
                } else {
                    NSLog.w("PacketParser", "PacketParserThread::Run", "firstByte is empty");
                }
            }
            // Runs once after stopThread. Bytes still waiting in the buffer are dropped.
            this.clearBufferStream();
        }

        /**
         * Drops every buffered byte, including any that belong to later packets. Callers use it
         * only when the stream can no longer be framed.
         */
        private void clearBufferStream() {
            NSLog.d("PacketParser", "clearBufferStream", ">>> Enter <<<");
            PacketParser.this.mBuffer.clear();
        }

        /**
         * Dispatches on the message id from the JSON text. Block and unblock requests change app
         * state, the watch-notification indication adds a history row, and an unrecognised id
         * clears the buffer.
         */
        private void treatJSONPacket(final String jsonMessage) {
            NSLog.d("PacketParser", "treatJSONPacket", jsonMessage);
            final String msgId = JSONUtil.getMsgId(jsonMessage);
            if (msgId.equals(JSONUtil.HMMessage.MGR_NOTIFICATION_GEAR_APP_BLOCK_REQ.getMsgId())) {
                final String packageName = (String) JSONUtil.fromJSON(JSONUtil.HMMessage.MGR_NOTIFICATION_GEAR_APP_BLOCK_REQ, jsonMessage, "package_name");
                // Blocks the app by package name. The unblock branch below instead passes an id
                // built from the package name by generateGearAppID.
                HMinterface.getInstance(PacketParser.this.mContext).blockWatchApp(packageName);
            } else if (msgId.equals(JSONUtil.HMMessage.MGR_NOTIFICATION_GEAR_APP_UNBLOCK_REQ.getMsgId())) {
                final String packageName = (String) JSONUtil.fromJSON(JSONUtil.HMMessage.MGR_NOTIFICATION_GEAR_APP_UNBLOCK_REQ, jsonMessage, "package_name");
                // The true argument is passed to changeAppBlockState for an unblock request.
                HMinterface.getInstance(PacketParser.this.mContext).changeAppBlockState(CommonUtil.generateGearAppID(packageName), true);
            } else if (msgId.equals(JSONUtil.HMMessage.MGR_NOTIFICATION_GEAR_APP_BLOCK_RES.getMsgId())) {
                final JSONUtil.HMMessage message = JSONUtil.HMMessage.MGR_NOTIFICATION_GEAR_APP_BLOCK_RES;
                final String packageName = (String) JSONUtil.fromJSON(message, jsonMessage, "package_name");
                final int result = (int) JSONUtil.fromJSON(message, jsonMessage, "result");
            } else if (msgId.equals(JSONUtil.HMMessage.MGR_NOTIFICATION_GEAR_APP_UNBLOCK_RES.getMsgId())) {
                final JSONUtil.HMMessage message = JSONUtil.HMMessage.MGR_NOTIFICATION_GEAR_APP_UNBLOCK_RES;
                final String packageName = (String) JSONUtil.fromJSON(message, jsonMessage, "package_name");
                final int result = (int) JSONUtil.fromJSON(message, jsonMessage, "result");
            } else if (msgId.equals(JSONUtil.HMMessage.MSG_NOTIFICATION_FROM_WATCH_IND.getMsgId())) {
                final JSONUtil.HMMessage message = JSONUtil.HMMessage.MSG_NOTIFICATION_FROM_WATCH_IND;
                // emptyIfNull turns missing package_name and pending_reason fields into empty
                // strings before they are stored.
                final String packageName = Utils.emptyIfNull((String) JSONUtil.fromJSON(message, jsonMessage, "package_name"));
                final String pendingReason = Utils.emptyIfNull((String) JSONUtil.fromJSON(message, jsonMessage, "pending_reason"));
                // received_time is cast to int and then multiplied by 1000L, so the product is a
                // long. A value of 1234 is stored as 1234000.
                NotiUtil.insertWatchNotificationHistoryData(PacketParser.this.mContext, 0, packageName, 1000L * (int) JSONUtil.fromJSON(message, jsonMessage, "received_time"), pendingReason, PacketParser.this.mDeviceId);
            } else {
                // An unknown id is taken as a sign that the stream is out of step, so all buffered
                // data is discarded.
                NSLog.d("PacketParser", "treatJSONPacket", "packet is abnormal now. should init data buffer!!");
                this.clearBufferStream();
            }
        }

        /**
         * Reads the init packet as fields with no tags, in a fixed order: pre-header, unread list,
         * clear list, 2-byte panel sequence number, then block list. Each step consumes its bytes
         * before the next starts, so the order of calls cannot change. Any null read returns
         * false.
         */
        private boolean OnlyInitUsingHeaderPacket() {
            NSLog.d2("PacketParser", "OnlyInitUsingHeaderPacket");
            byte[] readByte = null;
            // Cleared first so a stale array from an earlier packet cannot pass a later null
            // check.
            this.sequenceNumbers = null;
            try {
                // The same 3-byte pre-header as general packets. Here only the sequence number is
                // kept, and the source and urgent bits are only logged.
                readByte = PacketParser.this.mBuffer.readByte(3);
            } catch (InterruptedException ex) {
                NSLog.w("PacketParser", "OnlyInitUsingHeaderPacket: ", ex);
            }
            if (readByte == null) {
                NSLog.d("PacketParser", "PACKET_PRE_HEADER_SIZE is null - IN OnlyInitUsingHeaderPacket");
                return false;
            }
            NSLog.d2("PacketParser", "------ Data received ------");
            NSLog.d("PacketParser", "- PacketPreHeader Size\t: " + readByte.length + "1");
            NSLog.d2("PacketParser", "Packet Pre-Header in Hex String: " + ConvertUtil.bytesToHexString(readByte, 3));
            final int mType = PacketParser.this.mType;
            // The packet type nibble is read as feature flags. For type 6 (binary 110), bit 1
            // enables mute-pending support and bit 2 enables bubble-image support, so both are
            // true.
            final boolean supportMutePending = (mType & 0x2) > 0;
            DeviceStatus.getInstance().setSupportMutePending(supportMutePending);
            final boolean supportBubbleImage = (mType & 0x4) > 0;
            DeviceStatus.getInstance().setSupportBubbleImage(supportBubbleImage);
            // Bits 3 to 5 of the first byte give the source and bit 6 the urgent flag. Both are
            // only logged.
            final int notiSource = (readByte[0] & 0x38) >>> 3;
            final int urgentFlag = (readByte[0] & 0x40) >>> 6;
            // The sequence number spans the low 2 bits of the first byte and the next two bytes
            PacketParser.sLastSequenceNumber = (0x3 & readByte[0] & 0xFF) << 16;
            PacketParser.sLastSequenceNumber += (0xFF & readByte[1]) << 8;
            PacketParser.sLastSequenceNumber += (0xFF & readByte[2]);
            NSLog.d("PacketParser", "- Protocol Version\t\t: " + String.valueOf(PacketParser.this.mProtocolVersion));
            NSLog.d("PacketParser", "- Urgent flage\t\t\t: " + urgentFlag);
            NSLog.d("PacketParser", "- Event Type\t\t\t: " + mType + " (" + Constants.NotificationType.getType(mType) + ")");
            NSLog.d("PacketParser", "- LastSequenceNumber\t\t: " + PacketParser.sLastSequenceNumber);
            NSLog.d("PacketParser", "- Noti Source\t\t\t: " + notiSource);
            // The unread section must be read before the clear section, because both are read from
            // the stream in that order.
            if (!this.initPacket_handleUnread()) {
                return false;
            }
            if (!this.initPacket_handleClear()) {
                return false;
            }
            try {
                // An interrupt here is logged, and parsing still goes on to the block-app section.
                // The panel number then keeps its old value.
                final byte[] lastSeqNumberBytes = PacketParser.this.mBuffer.readByte(2);
                if (lastSeqNumberBytes == null) {
                    NSLog.e("PacketParser", "Last seq number for qp is not there.");
                    return false;
                }
                PacketParser.sLastSequenceNumberPanel = ConvertUtil.twoByteArrayToInt(lastSeqNumberBytes);
                // The stored value already includes this fixed offset of 229376, so readers of
                // sLastSequenceNumberPanel get the sum. For example, 5 is stored as 229381.
                PacketParser.sLastSequenceNumberPanel += 229376;
                NSLog.d("PacketParser", "- sLastSequenceNumberPanel : " + PacketParser.sLastSequenceNumberPanel);
            } catch (InterruptedException ex2) {
                NSLog.w("PacketParser", "OnlyInitUsingHeaderPacket: ", ex2);
            }
            // The block-app section is read last, and its result decides the return value of the
            // whole init parse.
            return this.initPacket_handleBlockApp();
        }

        /**
         * Reads a 4-byte count and then one 2-byte app id per entry. A null read for the count or
         * an id returns false. An interrupted read is logged, and the loop continues with the next
         * entry.
         */
        private boolean initPacket_handleBlockApp() {
            try {
                final byte[] readByte = PacketParser.this.mBuffer.readByte(4);
                if (readByte == null) {
                    NSLog.e("PacketParser", "Block app count is null");
                    return false;
                }
                final int blockAppCount = ConvertUtil.byteArrayToInt(readByte);
                NSLog.d("PacketParser", "blockApp_count : " + blockAppCount);
                // The list is emptied only after the count has been read. A missing count
                // therefore leaves the previous block list in place.
                PacketParser.sBlockAppList.clear();
                // A zero or negative count adds no entries and returns true.
                for (int remaining = blockAppCount; remaining > 0; --remaining) {
                    try {
                        final byte[] appIdBytes = PacketParser.this.mBuffer.readByte(2);
                        if (appIdBytes == null) {
                            NSLog.e("PacketParser", "Block app count is null");
                            return false;
                        }
                        final int blockedAppId = ConvertUtil.twoByteArrayToInt(appIdBytes);
                        NSLog.d("PacketParser", "executeBlockApp : " + blockedAppId);
                        PacketParser.sBlockAppList.add(blockedAppId);
                    } catch (InterruptedException ex) {
                        NSLog.w("PacketParser", "initPacket_handleBlockApp: ", ex);
                    }
                }
            } catch (InterruptedException ex2) {
                NSLog.w("PacketParser", "initPacket_handleBlockApp: ", ex2);
            }
            return true;
        }

        /**
         * Reads a 4-byte count and then that many 3-byte sequence numbers, appending each to
         * sUnreadGearNotiSeqNumList. It returns false if the count or any entry is missing.
         */
        private boolean initPacket_handleUnread() {
            byte[] readByte = null;
            int unreadCount = 0;
            try {
                readByte = PacketParser.this.mBuffer.readByte(4);
                // If the count cannot be converted, unreadCount stays 0. The null check below then
                // decides whether the method fails.
                unreadCount = ConvertUtil.byteArrayToInt(readByte);
                NSLog.d("PacketParser", "Unread Noti Total Count : " + unreadCount);
            } catch (InterruptedException ex) {
                NSLog.w("PacketParser", "initPacket_handleUnread: ", ex);
            } catch (NullPointerException ex2) {
                NSLog.d("PacketParser", "UNREAD_NOTI_TOTAL_COUNT_SIZE is null - IN OnlyInitUsingHeaderPacket");
            }
            if (readByte == null) {
                NSLog.d("PacketParser", "packetPostHeader is null");
                return false;
            }
            // A zero or negative count adds no entries.
            for (int i = unreadCount; i > 0; --i) {
                try {
                    this.sequenceNumbers = PacketParser.this.mBuffer.readByte(3);
                } catch (InterruptedException e) {
                    NSLog.w("PacketParser", "initPacket_handleUnread: ", e);
                }
                if (this.sequenceNumbers == null) {
                    NSLog.d("PacketParser", "sequenceNumbers is null - IN OnlyInitUsingHeaderPacket");
                    return false;
                }
                // Unread entries are 3 bytes wide here, while cleared-notification entries in
                // initPacket_handleClear are 4 bytes wide. The two readers are not
                // interchangeable.
                final int unreadSeqNumber = ConvertUtil.threeByteArrayToInt(this.sequenceNumbers);
                NSLog.v("PacketParser", "*********** unread noti seq number : " + unreadSeqNumber);
                PacketParser.sUnreadGearNotiSeqNumList.add(unreadSeqNumber);
                this.sequenceNumbers = null;
            }
            return true;
        }

        /**
         * Reads a 4-byte count of clear entries, each starting with a 1-byte type. Type 1 sets
         * clear-all, type 2 reads a list of package names, and type 3 reads a list of sequence
         * numbers. Any other type consumes only its type byte.
         */
        private boolean initPacket_handleClear() {
            byte[] readByte = null;
            try {
                readByte = PacketParser.this.mBuffer.readByte(4);
            } catch (InterruptedException ex) {
                NSLog.w("PacketParser", "initPacket_handleClear: ", ex);
            }
            if (readByte == null) {
                NSLog.d("PacketParser", "type count is null OnlyUsingInitPacket");
                return false;
            }
            // A zero or negative count reads no entries and returns true.
            int clearedTypeCount = ConvertUtil.byteArrayToInt(readByte);
            NSLog.d("PacketParser", "cleared_type_count = " + clearedTypeCount);
            byte[] clearTypeBytes = null;
            for (int i = clearedTypeCount; i > 0; --i) {
                try {
                    clearTypeBytes = PacketParser.this.mBuffer.readByte(1);
                } catch (InterruptedException ex2) {
                    NSLog.w("PacketParser", "initPacket_handleClear: ", ex2);
                }
                if (clearTypeBytes == null) {
                    NSLog.d("PacketParser", "clear type is null OnlyUsingInitPacket");
                    return false;
                }
                // The & 0xFF keeps the type unsigned, so byte 0x01 gives 1. A byte such as 0x81
                // gives 129, which matches no branch.
                final int clearType = (clearTypeBytes[0] & 0xFF);
                if (clearType == 1) {
                    // Type 1 carries no further bytes. The next loop iteration reads the next type
                    // byte straight away.
                    PacketParser.sClearAll = true;
                } else if (clearType == 2) {
                    // Cleared categories: item count followed by length-prefixed package names
                    byte[] itemCountBytes = null;
                    int itemCount;
                    try {
                        itemCountBytes = PacketParser.this.mBuffer.readByte(4);
                        // When itemCountBytes is null the count stays zero, and the check below
                        // returns false.
                        itemCount = itemCountBytes != null ? ConvertUtil.byteArrayToInt(itemCountBytes) : 0;
                    } catch (InterruptedException ex3) {
                        NSLog.w("PacketParser", "initPacket_handleClear: ", ex3);
                        itemCount = 0;
                    }
                    // The check tests the array, not the count. A count of zero read from real
                    // bytes is accepted and simply adds no names.
                    if (itemCountBytes == null) {
                        NSLog.d("PacketParser", "category number of items null OnlyUsingInitPacket");
                        return false;
                    }
                    for (int j = itemCount; j > 0; --j) {
                        byte[] nameLengthBytes = null;
                        int nameLength;
                        try {
                            nameLengthBytes = PacketParser.this.mBuffer.readByte(4);
                            if (nameLengthBytes != null) {
                                nameLength = ConvertUtil.byteArrayToInt(nameLengthBytes);
                            } else {
                                NSLog.v("PacketParser", "len is null");
                                nameLength = 0;
                            }
                        } catch (InterruptedException ex4) {
                            NSLog.w("PacketParser", "initPacket_handleClear: ", ex4);
                            nameLength = 0;
                        }
                        if (nameLengthBytes == null) {
                            NSLog.d("PacketParser", "category name length null OnlyUsingInitPacket");
                            return false;
                        }
                        // Lengths in this protocol never exceed the 3-byte range used for attribute lengths
                        if (nameLength < 0 || nameLength > 0xFFFFFF) {
                            NSLog.d("PacketParser", "category name length invalid OnlyUsingInitPacket: " + nameLength);
                            return false;
                        }
                        byte[] nameBytes;
                        try {
                            nameBytes = PacketParser.this.mBuffer.readByte(nameLength);
                        } catch (InterruptedException ex5) {
                            NSLog.w("PacketParser", "initPacket_handleClear: ", ex5);
                            nameBytes = null;
                        }
                        if (nameBytes == null) {
                            NSLog.d("PacketParser", "category name is null OnlyUsingInitPacket");
                            return false;
                        }
                        // Each name is appended to sClearPackageNameList in the order read.
                        // Duplicates are kept.
                        final String packageName = ConvertUtil.byteArrayToString(nameBytes);
                        PacketParser.sClearPackageNameList.add(packageName);
                    }
                } else if (clearType == 3) {
                    // Cleared notifications: item count followed by 4-byte sequence numbers
                    byte[] itemCountBytes = null;
                    int itemCount;
                    try {
                        itemCountBytes = PacketParser.this.mBuffer.readByte(4);
                        itemCount = itemCountBytes != null ? ConvertUtil.byteArrayToInt(itemCountBytes) : 0;
                    } catch (InterruptedException ex6) {
                        NSLog.w("PacketParser", "initPacket_handleClear: ", ex6);
                        itemCount = 0;
                    }
                    if (itemCountBytes == null) {
                        NSLog.d("PacketParser", "clear noti num of items null OnlyUsingInitPacket");
                        return false;
                    }
                    // Type 3 entries are 4-byte values. A zero or negative count adds none.
                    for (int j = itemCount; j > 0; --j) {
                        try {
                            this.sequenceNumbers = PacketParser.this.mBuffer.readByte(4);
                        } catch (InterruptedException ex7) {
                            NSLog.w("PacketParser", "initPacket_handleClear: ", ex7);
                        }
                        if (this.sequenceNumbers == null) {
                            NSLog.d("PacketParser", "clear noti seq nums null OnlyUsingInitPacket");
                            return false;
                        }
                        // Each value is appended to sClearNotiList. sequenceNumbers is then set
                        // back to null so the next read's null check stays accurate.
                        final int clearSequenceNumber = ConvertUtil.byteArrayToInt(this.sequenceNumbers);
                        NSLog.d("PacketParser", "clear noti seq nums : " + clearSequenceNumber);
                        PacketParser.sClearNotiList.add(clearSequenceNumber);
                        this.sequenceNumbers = null;
                    }
                }
            }
            return true;
        }

        /**
         * Reads the 3-byte pre-header and builds a NotificationUnit with its sequence number. For
         * B3 types that carry attributes, it also reads a 4-byte header and the attribute records,
         * then passes the result to one ReceiveScheduler method. Other types are handled from the
         * pre-header alone.
         */
        private void generalParsingHeader() throws JSONException {
            NSLog.d2("PacketParser", "generalParsingHeader");
            byte[] packetPreHeader = null;
            byte[] packetHeader = null;
            byte[][] array = null;
            try {
                packetPreHeader = PacketParser.this.mBuffer.readByte(3);
                NSLog.d2("PacketParser", "*********************** End Header parsing *************************");
            } catch (InterruptedException ex) {
                NSLog.w("PacketParser", "generalParsingHeader", ex.getMessage());
            }
            // A failed pre-header read drops the packet without any further reads.
            if (packetPreHeader == null) {
                return;
            }
            NSLog.v("PacketParser", "generalParsingHeader", "PacketPreHeader size: " + packetPreHeader.length);
            final int mType = PacketParser.this.mType;
            final Constants.NsProtocolVersions mProtocolVersion = PacketParser.this.mProtocolVersion;
            String typeName = null;
            // The type name is used only for the log line below.
            switch (mProtocolVersion) {
                case B3_PROTOCOL: {
                    typeName = Constants.NotificationType.getType(mType).toString();
                    break;
                }
                case ADDITIONAL_PROTOCOL: {
                    typeName = Constants.AdditionalProtocolSubType.get(mType).toString();
                    break;
                }
                default: {
                    typeName = "UNKNOWN";
                    break;
                }
            }
            final int source = (packetPreHeader[0] & 0x38) >>> 3;
            final int urgent = (packetPreHeader[0] & 0x40) >>> 6;
            // The sequence number has 18 bits: the low 2 bits of byte 0 and then bytes 1 and 2.
            // For bytes 0x41 0x02 0x03 the value is 65536 + 512 + 3 = 66051. The source is 0 and
            // urgent is 1.
            final int sequenceNumber = ((0x3 & packetPreHeader[0] & 0xFF) << 16) + ((0xFF & packetPreHeader[1]) << 8) + (0xFF & packetPreHeader[2]);
            NSLog.v("PacketParser", "Packet pre-header : " + ConvertUtil.bytesToHexString(packetPreHeader, packetPreHeader.length));
            // Filled in by attributeCheck as attributes are read, then passed to the scheduler.
            final NotificationUnit notificationUnit = new NotificationUnit();
            notificationUnit.setSequenceNumber(sequenceNumber);
            NSLog.d("PacketParser", "[Packet] " + typeName + ", sequenceNumber: " + sequenceNumber + ", source: " + source + ", urgent: " + urgent);
            if (mProtocolVersion == Constants.NsProtocolVersions.B3_PROTOCOL) {
                // Types not listed here read nothing past the pre-header. Any bytes that follow in
                // the stream are then read as the start of the next packet.
                switch (Constants.NotificationType.getType(mType)) {
                    default: {
                        return;
                    }
                    case SHOW_ON_DEVICE:
                    case LAUNCH_APP_BY_APP_ID:
                    case READ_ALL:
                    case CLEAR_ALL:
                    case BLOCK_APP:
                    case ACTION_REQUEST:
                    case NEW_NO_POPUP:
                    case NEW_WITH_POPUP: {
                        try {
                            // The 4-byte header gives the application id, the category id and the
                            // attribute count.
                            packetHeader = PacketParser.this.mBuffer.readByte(4);
                        } catch (InterruptedException ex2) {
                            NSLog.w("PacketParser", "generalParsingHeader: ", ex2);
                        }
                        if (packetHeader == null) {
                            NSLog.e("PacketParser", "generalParsingHeader", "packetHeader is null");
                            return;
                        }
                        NSLog.v("PacketParser", "generalParsingHeader", "packetHeader size: " + packetHeader.length);
                        // The application id is kept for receiveShowOnDevice and receiveBlockApp.
                        // The category id and count go into thread fields.
                        final int headerParser = this.headerParser(packetHeader);
                        // With a count of zero the array stays null and the loop below never runs,
                        // so dispatch happens with an empty unit.
                        if (this.currentAttributeCount > 0) {
                            array = new byte[this.currentAttributeCount][];
                        }
                        for (int i = 0; i < this.currentAttributeCount; ++i) {
                            try {
                                array[i] = PacketParser.this.mBuffer.readByte(4);
                            } catch (InterruptedException ex3) {
                                NSLog.w("PacketParser", "generalParsingHeader", ex3.getMessage());
                            }
                            if (array[i] == null) {
                                NSLog.e("PacketParser", "generalParsingHeader", "attributePacketHeader is null");
                                return;
                            }
                            // Sets currentAttributeType and currentAttributeLength from the 4
                            // bytes just read. These decide how many body bytes come next.
                            this.attributeHeaderParser(array, i);
                            try {
                                // A zero-length attribute reads no body bytes. It is only logged,
                                // and the loop moves on to the next attribute header.
                                if (this.currentAttributeLength > 0) {
                                    final byte[] readByte = PacketParser.this.mBuffer.readByte(this.currentAttributeLength);
                                    // A false result means the body read gave null. The packet is
                                    // then dropped without any scheduler call.
                                    if (this.attributeCheck(notificationUnit, this.currentAttributeType, readByte)) {
                                        continue;
                                    }
                                    NSLog.e("PacketParser", "generalParsingHeader", "data is null");
                                    return;
                                }
                                else {
                                    NSLog.d("PacketParser", "generalParsingHeader", "length: " + this.currentAttributeLength);
                                }
                            }
                            catch (Exception ex4) {
                                // Any other exception while reading or storing this attribute is
                                // logged, and the loop goes on with the next attribute header.
                                NSLog.e("PacketParser", "generalParsingHeader", ex4.getMessage());
                            }
                        }
                        // Chooses the scheduler call by type. Each branch returns, so control
                        // never falls through into the REMOVED and READ case below.
                        switch (Constants.NotificationType.getType(mType)) {
                            case SHOW_ON_DEVICE: {
                                PacketParser.this.mReceiveScheduler.receiveShowOnDevice(headerParser, sequenceNumber, notificationUnit);
                                return;
                            }
                            case LAUNCH_APP_BY_APP_ID: {
                                // Uses the same scheduler method as SHOW_ON_DEVICE, but passes -1
                                // in place of the packet's sequence number.
                                PacketParser.this.mReceiveScheduler.receiveShowOnDevice(headerParser, -1, notificationUnit);
                                return;
                            }
                            // Reached by NEW_NO_POPUP and NEW_WITH_POPUP, the listed types that
                            // have no case of their own here.
                            default: {
                                PacketParser.this.mReceiveScheduler.receiveNotification(notificationUnit);
                                return;
                            }
                            case BLOCK_APP: {
                                PacketParser.this.mReceiveScheduler.receiveBlockApp(notificationUnit, headerParser);
                                return;
                            }
                            case ACTION_REQUEST: {
                                // Passes the bundle that attributeCheck filled from action
                                // attributes. It is empty if the packet had none.
                                PacketParser.this.mReceiveScheduler.receiveActionReq(notificationUnit, this.currentAttributeCategoryId, this.requestBundle);
                                return;
                            }
                            case READ_ALL:
                            case CLEAR_ALL: {
                                // Both read-all and clear-all go to receiveClearAll. mType tells
                                // the two apart, and the category id comes from the header.
                                PacketParser.this.mReceiveScheduler.receiveClearAll(notificationUnit.getPackageName(), mType, this.currentAttributeCategoryId);
                                return;
                            }
                        }
                    }
                    // These types carry only the pre-header, so the sequence number and type are
                    // all the scheduler gets.
                    case REMOVED:
                    case READ: {
                        PacketParser.this.mReceiveScheduler.receiveRemoveNotification(sequenceNumber, mType);
                        return;
                    }
                    // Only the sequence number from the pre-header is passed on. No further bytes
                    // are read.
                    case ADDITIONAL_INFO: {
                        PacketParser.this.mReceiveScheduler.receiveAdditionalInfoRequest(sequenceNumber);
                        return;
                    }
                    // Posts two events and reads no further bytes.
                    case SYNC_REQ: {
                        EventBus.getDefault().post(new ScheduleEvent(Constants.SchedulerEventType.REQUEST_SET_ACTIVE_NOTIFICATION_FLAG));
                        EventBus.getDefault().post(new NotificationEvent(Constants.NotificationEventType.FORWARD_PENDING_NOTIFICATION));
                        return;
                    }
                }
            }
            else if (mProtocolVersion == Constants.NsProtocolVersions.ADDITIONAL_PROTOCOL && Constants.AdditionalProtocolSubType.get(mType) == Constants.AdditionalProtocolSubType.NO_NOTIFICATION_INTRODUCE) {
                // Of the additional subtypes, only NO_NOTIFICATION_INTRODUCE triggers an action, a
                // launch broadcast for this device. Other subtypes read just the pre-header.
                BroadcastUtil.sendLaunchNotification(PacketParser.this.mContext, PacketParser.this.mDeviceId);
            }
        }

        /**
         * Stores one attribute body in the unit or the request bundle according to the attribute
         * type. It returns false only when the body is null. Types without a case are skipped and
         * still return true.
         */
        private boolean attributeCheck(final NotificationUnit notificationUnit, final int n, final byte[] array) {
            Constants.Attribute attribute = Constants.Attribute.get(n);
            NSLog.d("PacketParser", "attributeCheck", attribute.toString());
            // The type is looked up and logged before the null check, so the log shows the
            // attribute even when its body is missing.
            if (array == null) {
                NSLog.e("PacketParser", "attributeCheck", "data is null.");
                return false;
            }
            switch (attribute) {
                case TIME: {
                    notificationUnit.setTime(ConvertUtil.byteArrayToLong(array));
                    break;
                }
                case TITLE: {
                    notificationUnit.setTitle(ConvertUtil.byteArrayToString(array));
                    break;
                }
                case BODY: {
                    notificationUnit.setBody(ConvertUtil.byteArrayToString(array));
                    break;
                }
                case PACKAGE_NAME: {
                    notificationUnit.setPackageName(ConvertUtil.byteArrayToString(array));
                    break;
                }
                case LAUNCH_APP_IN_HOST: {
                    notificationUnit.setLaunchApplication(ConvertUtil.byteArrayToString(array));
                    break;
                }
                case ID: {
                    final int notificationId = ConvertUtil.byteArrayToInt(array);
                    // An id of -999 is not stored, so the unit keeps its earlier notification id.
                    if (notificationId != -999) {
                        notificationUnit.setNotificationId(notificationId);
                        break;
                    }
                    break;
                }
                // Both action types write to the same bundle keys. A later action attribute in the
                // same packet overwrites an earlier one, and request_action_type keeps the raw
                // attribute type.
                case ACTION_REQUEST:
                case WEAR_ACTION_REQUEST: {
                    this.requestBundle.putString("request_string", ConvertUtil.byteArrayToString(array));
                    this.requestBundle.putInt("request_action_type", n);
                    break;
                }
            }
            return true;
        }

        /**
         * The category id is left out on purpose. headerParser always sets it before it is read.
         */
        private void initializeInstance() {
            this.currentAttributeCount = -1;
            this.currentAttributeType = -1;
            this.currentAttributeLength = -1;
            this.requestBundle.clear();
        }

        /**
         * The type byte is masked to 0 to 255, and the next three bytes form a length from 0 to
         * 16777215. For 0x02 0x00 0x01 0x04 the type is 2 and the length is 260.
         */
        private void attributeHeaderParser(final byte[][] array, final int n) {
            // Attribute header: 1 byte type followed by a 3-byte big-endian length
            this.currentAttributeLength = (this.currentAttributeType = 0);
            this.currentAttributeType = (0xFF & array[n][0]);
            // The shift binds tighter than the &, so the sign-extended shifted byte is masked back
            // to its own 8 bits. A byte of 0x80 gives 0x800000, not a negative number.
            this.currentAttributeLength |= ((0xFF0000 & array[n][1] << 16));
            this.currentAttributeLength |= ((0xFF00 & array[n][2] << 8));
            this.currentAttributeLength |= (0xFF & array[n][3]);
            NSLog.d2("PacketParser", "attributeHeaderParser", "AttributeType : " + this.currentAttributeType);
            NSLog.d2("PacketParser", "attributeHeaderParser", "AttributeLength : " + this.currentAttributeLength);
        }

        /**
         * Returns the application id and stores the category id and attribute count in thread
         * fields for generalParsingHeader. For 0x01 0x2C 0x05 0x83 the id is 300, the category is
         * 5 and the count is 3.
         */
        private int headerParser(final byte[] array) {
            // Header: 2-byte application id, 1-byte category id, attribute count in the low 6 bits
            final int highByte = 0x0 | (0xFF00 & array[0] << 8);
            final int applicationId = highByte | (0xFF & array[1]);
            this.currentAttributeCategoryId = (0xFF & array[2]);
            // Only the low 6 bits count, so at most 63 attributes. The top two bits of this byte
            // are ignored: 0x83 gives 3.
            this.currentAttributeCount = (0x3F & array[3]);
            NSLog.d("PacketParser", "headerParser", "attributeCount: " + this.currentAttributeCount + ", applicationId:" + applicationId + ", categoryId:" + this.currentAttributeCategoryId);
            return applicationId;
        }
    }
}
