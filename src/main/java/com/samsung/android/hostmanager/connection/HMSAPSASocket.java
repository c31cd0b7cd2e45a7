/*
 * Wraps an accessory-framework socket so that outgoing payloads are split into framed chunks,
 * posted as messages to a Handler and written from that Handler's looper, while incoming frames
 * are reassembled and passed as strings to a registered SAPDataReader. Every frame starts with the
 * two-byte FragmentHeader: an all-zero header marks a whole payload, and any other header carries
 * the fragment index and last flag. send and secureSend both reset the retry counter and go
 * through send_data, and the handler's messages are handled in the order they were posted.
 * onReceive keeps a buffer field across calls until the last fragment arrives. SAFileTransfer
 * events are fanned out to every registered FileTransfer listener, and a lost service connection
 * notifies the SAPSocketListener with the stored Bluetooth address.
 */
package com.samsung.android.hostmanager.connection;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.service.HMSAPProviderService;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;
import com.samsung.android.sdk.accessoryfiletransfer.SAFileTransfer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HMSAPSASocket extends SASocket {
    /**
     * Notified from onServiceConnectionLost with the framework error code and the address from
     * getDeviceBTAddress.
     */
    public static interface SAPSocketListener {
        public void onConnectionLost(int errorCode, String address);
    }

    /**
     * Receives each complete payload, either a single frame or a fully reassembled fragment run,
     * with its two-byte header stripped and decoded into a String.
     */
    public static interface SAPDataReader {
        public void onDataAvailable(int channelId, String data, String address);
    }

    private static final String TAG = HMSAPSASocket.class.getSimpleName();
    public String mDeviceName;
    public String mDeviceSimpleName;
    private Handler mHandlerByteThread = null;
    /**
     * Message what codes used by send_data and matched in the Handler to choose between the
     * superclass send and secureSend.
     */
    private int SEND_DATA = 100;
    private int SECURE_SEND_DATA = 200;
    /**
     * Bundle keys that carry the channel id and the framed bytes from send_data to the Handler.
     */
    private String KEY_CHANNEL = "channel";
    private String KEY_DATA = "data";

    private SAPDataReader mDataReader;
    private SAPSocketListener mServiceConnection;

    /**
     * Largest payload carried in one frame, not counting the two-byte header, so each posted byte
     * array holds at most 65529 bytes.
     */
    private final int MAX_SAP_BUFFER_SIZE = 65527;

    /**
     * Cap on the reassembled size: 16383 fragments times 65527 bytes is 1,073,528,841 bytes. The
     * long cast keeps the product and the later comparison in long arithmetic.
     */
    private final long MAX_REASSEMBLED_DATA_SIZE = ((1 << 14) - 1) * (long) MAX_SAP_BUFFER_SIZE;

    public static class FragmentHeader {
        public static final int SIZE = 2;
        /**
         * Defaults describe an unfragmented frame. parseFragmentHeader leaves them untouched when
         * bit 0 of the first byte is clear.
         */
        public boolean isFragment = false;
        public boolean isLast = true;
        public int index = 0;

        public FragmentHeader() {
            isFragment = false;
            isLast = true;
            index = 0;
        }

        public FragmentHeader(boolean isFragmented, boolean isLastFragment, int fragmentIndex) {
            isFragment = isFragmented;
            isLast = isLastFragment;
            index = fragmentIndex;
        }

        /*
         * Two-byte header, low byte first: bit 0 fragment flag,
         * bit 1 last-fragment flag, remaining bits fragment index.
         */
        public byte[] generateFragmentHeader() {
            // Starts zeroed. Because both null checks below still run, a header with index 0
            // yields null even when isFragment is false, so send_data writes the zero header for
            // single frames itself and never calls this.
            byte[] fragbyte = new byte[2];
            if (!isFragment) {
                fragbyte[0] = 0;
                fragbyte[1] = 0;
            }
            if (index <= 0) {
                Log.i(TAG, "Invalid Fragment Index (Fragment Index should be > 0)..." + index);
                return null;
            }

            // Index must fit the 14 bits left after the two flag bits, so 16383 is the largest
            // accepted index.
            if (index > Math.pow(2, 14) - 1) {
                Log.i(TAG, "Max fragment reached. It can support Max: " + Math.pow(2, 15) + " fragments or (32768 * 64 * 1024) bytes");
                return null;
            }

            // Worked example: index 3 and isLast true give (1 | 6) = 7, then (7 << 1) | 1 = 15, so
            // the bytes are 0x0F, 0x00. The largest index 16383 with isLast true gives 65535,
            // which still fits in two bytes.
            int fragInt = ((isLast ? 1 : 0) | (index << 1));
            fragInt = ((fragInt << 1) | 1);
            fragbyte[0] = (byte) (fragInt & 0xff);
            fragbyte[1] = (byte) ((fragInt >> 8) & 0xff);
            return fragbyte;
        }

        public void parseFragmentHeader(byte[] fragbyte) {
            int fragInt;
            // A clear fragment bit means a single-chunk frame, so the default field values stand.
            if ((fragbyte[0] & 1) == 0) {
                return;
            }
            // Rebuilds the 16-bit value low byte first. For the bytes 0x0F, 0x00 it gives 15, so
            // index is 15 >> 2 = 3, isLast is true and isFragment is true.
            fragInt = ((fragbyte[1] & 0xFF) << 8) | (fragbyte[0] & 0xFF);
  
            this.index = fragInt >> 2;
            this.isLast = ((fragbyte[0] & 2) >> 1) == 1;
            this.isFragment = (fragbyte[0] & 1) == 1;
        }

        @Override
        public String toString() {
            return "FragmentFlag [isFragment=" + isFragment + ", isLast=" + isLast + ", index=" + index + "]";
        }
    }

    private Looper mLooper;

    public HMSAPSASocket() {
        super(HMSAPSASocket.class.getSimpleName());
        Log.d(TAG, "initialize mByteSendThread");
    }

    /**
     * The looper is only stored here. The Handler that uses it is built on the first send.
     */
    public HMSAPSASocket(Looper looper) {
        this();
        Log.d(TAG, "initialize mByteSendThread with looper looper : " + looper);
        mLooper = looper;
    }

    /**
     * Only affects a Handler not yet created. An existing mHandlerByteThread keeps its looper
     * until close clears it.
     */
    public void setLooper(Looper looper) {
        mLooper = looper;
    }

    public int getConnectType() {
        Log.d(TAG, "getConnectType()::mConnectType = " + mConnectType);
        return mConnectType;
    }

    public void setConnectType(int connectType) {
        Log.d(TAG, "setConnectType()::mConnectType = " + connectType);
        this.mConnectType = connectType;
    }

    public String getDeviceBTAddress() {
        return mDeviceBTAddress;
    }

    public void setDeviceBTAddress(String address) {
        Log.d(TAG, "setDeviceBTAddress()::mDeviceBTAddress = " + address);
        this.mDeviceBTAddress = address;
    }

    public boolean isSendingUserInfo() {
        Log.d(TAG, "isSendingUserInfo()::isSendingUserInfo = " + isSendingUserInfo);
        return isSendingUserInfo;
    }

    public void setSendingUserInfo(boolean value) {
        Log.d(TAG, "isSendingUserInfo()::isSendingUserInfo = " + value);
        this.isSendingUserInfo = value;
    }

    public int getRealState() {
        Log.d(TAG, "getRealState()::RealState = " + mRealState);
        return mRealState;
    }

    public void setRealState(int state) {
        Log.d(TAG, "setRealState()::RealState = " + mRealState);
        mRealState = state;
    }

    /**
     * Public flag that this class neither reads nor sets.
     */
    public boolean isInitialedGear = false;

    private boolean isSendingUserInfo = false;

    /**
     * -1 until setConnectType is called.
     */
    private int mConnectType = -1;

    private String mDeviceBTAddress = null;

    private int mRealState = 0;

    public void setDataReader(final SAPDataReader dataReader) {

        Log.v(TAG, "ConnectionEventListener");
        mDataReader = dataReader;
    }

    public void setServiceConnectionInd(final SAPSocketListener serviceConnection) {

        mServiceConnection = serviceConnection;
        Log.v(TAG, "ServiceConnectionLost registered");
    }

    /**
     * Retry count for send_data after an exception. send and secureSend reset it to 0, and it is
     * never reset between the retries of one call.
     */
    private int number_of_send;
    /**
     * Frames data and posts one message per frame to the Handler, so the real write happens later
     * on the looper thread. Empty or null data is dropped silently.
     */
    private void send_data(final int channelId, byte[] data, final int sendType) {

        if (data == null || data.length == 0) {
            return;
        }

        int dataSize = data.length;

        Log.i(TAG, "SAP::channelId = " + channelId + ", Data size: " + dataSize + ", MAX Buffer Size: " + MAX_SAP_BUFFER_SIZE);

        try {
            // A payload of exactly 65527 bytes still goes as one frame. The zero header written
            // below is what onReceive reads as unfragmented.
            if (dataSize <= MAX_SAP_BUFFER_SIZE) {
                Log.i(TAG, "Send in Single chunk..."); 
                byte[] toSend = new byte[data.length + FragmentHeader.SIZE];
                toSend[0] = 0;
                toSend[1] = 0;
                System.arraycopy(data, 0, toSend, FragmentHeader.SIZE, data.length);

                Message msg = Message.obtain(getHandlerByteThread(mLooper), sendType);
                Bundle data_bundle = new Bundle();
                data_bundle.putInt(KEY_CHANNEL, channelId);
                data_bundle.putByteArray(KEY_DATA, toSend);
                msg.setData(data_bundle);
                msg.sendToTarget();
                return;
            } else {
                Log.i(TAG, "Send in Multiple chunks...");
                // A single scratch buffer reused for every fragment. Each message gets its own
                // copy through Arrays.copyOf, because later iterations overwrite this array while
                // earlier messages may still be queued.
                byte[] toSend = new byte[MAX_SAP_BUFFER_SIZE + FragmentHeader.SIZE];
                int totalOffset = 0;
                int index = 1;

                FragmentHeader fFlag;
                // Worked example for 150000 bytes: fragment 1 carries 65527 (remaining 150000),
                // fragment 2 carries 65527 (remaining 84473), and fragment 3 carries 18946 and is
                // marked last, which ends the loop.
                do {
                    fFlag = new FragmentHeader(true, false, index++);
                    int remaining = dataSize - totalOffset;
                    Log.i(TAG, "remaining: " + remaining);
                    int chunkToSend;
                    if (remaining <= MAX_SAP_BUFFER_SIZE) {
                        Log.i(TAG, "Last Fragment...");
                        fFlag.isLast = true;
                        chunkToSend = remaining;
                    } else {
                        chunkToSend = MAX_SAP_BUFFER_SIZE;
                    }

                    byte[] fragbyte = fFlag.generateFragmentHeader();
                    // Reached only after index passes 16383. Fragments already posted stay queued
                    // and are not withdrawn.
                    if (fragbyte == null) {
                        Log.i(TAG, "Invalid Fragment Index or Max Fragment size, no more allowed.");
                        return;
                    }

                    toSend[0] = fragbyte[0];
                    toSend[1] = fragbyte[1];

                    System.arraycopy(data, totalOffset, toSend, FragmentHeader.SIZE, chunkToSend);

                    totalOffset = totalOffset + chunkToSend;
                    Log.i(TAG, "Send Fragment: " + fFlag.index + " isLast: " + fFlag.isLast + " Chunk Size: " + chunkToSend);

                    Message msg = Message.obtain(getHandlerByteThread(mLooper), sendType);
                    Bundle data_bundle = new Bundle();
                    data_bundle.putInt(KEY_CHANNEL, channelId);
                    data_bundle.putByteArray(KEY_DATA, Arrays.copyOf(toSend, chunkToSend + FragmentHeader.SIZE));
                    msg.setData(data_bundle);
                    msg.sendToTarget();

                    Log.i(TAG, "Send Fragment - Complete");
                } while (!fFlag.isLast);
            }
        } catch (Exception e) {
            HMLog.i(TAG, "CM::Multi-Chunk data transfer Failed..." + e.getMessage());
            // Resends the whole payload from the start, up to 10 times in total across nested
            // calls. Frames posted before the exception are not removed from the queue.
            if(number_of_send < 10){
            	number_of_send++;
            	send_data(channelId, data, sendType);
            }
        }
        Log.i(TAG, "Multi-Chunk data transfer Success...");

    }

    @Override
    public synchronized void secureSend(int channelId, byte[] data) {
        Log.d(TAG, "secureSend()");
        number_of_send = 0;
        send_data(channelId, data, SECURE_SEND_DATA);
    }

    @Override
    public void send(int channelId, byte[] data) {
        Log.d(TAG, "send()");
        number_of_send = 0;
        send_data(channelId, data, SEND_DATA);
    }

    @Override
    public void onError(int channelId, String errorString, int error) {
        Log.i(TAG, "onError  Arg: channID = " + channelId + ", error = " + errorString + ", errorcode = " + error);
    }

    /**
     * Reassembly buffer shared across onReceive calls. It is non-null only while a fragment run is
     * in progress, and the single-chunk path uses its own local variable of the same name instead.
     */
    ByteArrayOutputStream out = null;

    @Override
    public void onReceive(int channelId, byte[] data) {

        // Any frame must hold at least the two header bytes. Shorter input is logged and ignored
        // without touching a partial fragment buffer.
        if (data == null || data.length < FragmentHeader.SIZE) {
            Log.i(TAG, "SAP::onReceive  Invalid data received on channID = " + channelId);
            return;
        }

        int dataLen = data.length;
        Log.i(TAG, "SAP::onReceive  Arg: channID = " + channelId);

        // Copies just the header bytes so parseFragmentHeader sees the two-byte layout it expects.
        byte[] fragbyte = {data[0], data[1]};
        FragmentHeader fFlag = new FragmentHeader();
        fFlag.parseFragmentHeader(fragbyte);

        if (!fFlag.isFragment) {
            Log.i(TAG, "Single Chunk. It is not fragmented...");
            if (mDataReader != null) {
                ByteArrayOutputStream out = null;
                try {
                    out = new ByteArrayOutputStream();
                    // Skips the two header bytes. ByteArrayOutputStream.toString then decodes the
                    // rest with the platform default charset.
                    out.write(data, 2, (dataLen - 2));
                    mDataReader.onDataAvailable(channelId, out.toString(), getDeviceBTAddress());

                    out.close();
                    out = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                Log.i(TAG, "No Data Listener defined...");
            }

            return;
        }


        // The first fragment of a run creates the buffer and resets the byte counter. Fragments
        // are appended in arrival order, and their index is only logged.
        if(out == null) {
            System.out.println("Initialize the Buffer to hold Fragment Data...");
            out = new ByteArrayOutputStream();
            mDataReceiveCount = 0;
        }

        // Checked before writing: if this fragment would push the total past
        // MAX_REASSEMBLED_DATA_SIZE, the whole partial payload is dropped and the next fragment
        // starts a new buffer.
        if ((long) out.size() + (dataLen - 2) > MAX_REASSEMBLED_DATA_SIZE) {
            Log.i(TAG, "Fragmented data exceeds max size, discarding buffer...");
            out = null;
            mDataReceiveCount = 0;
            return;
        }

        // Counts whole frames, headers included, so the logged total exceeds the delivered payload
        // by two bytes per fragment.
        mDataReceiveCount = mDataReceiveCount + data.length;

        try {
            Log.i(TAG, "Fragmented Data...Index: " + fFlag.index + " isLast: " + fFlag.isLast + " Size: " + (dataLen - 2));

            if (fFlag.isLast) {
                Log.i(TAG, "This is Last Fragment");
                out.write(data, 2, (dataLen - 2));
                out.flush();
                // The reader is called before the buffer is released. With no reader, the
                // reassembled data is simply discarded.
                if (mDataReader != null) {
                    String dataToSend = out.toString();
                    mDataReader.onDataAvailable(channelId, dataToSend, getDeviceBTAddress());
                } else {
                    Log.i(TAG, "No Data Listener defined...");
                }

                out.close();
                // Clearing the field ends the run, so the next fragmented frame starts a fresh
                // buffer.
                out = null;

                Log.i(TAG, "This is Last Fragment");
                Log.i(TAG, "Total Data size: " + mDataReceiveCount);
            } else {
                out.write(data, 2, (dataLen - 2));
                out.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing a ByteArrayOutputStream has no effect, so a buffer still held here after a
            // middle fragment remains usable for the next call.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    int mDataReceiveCount = 0;

    /**
     * Listeners added by setFileTransfer. They are never removed one by one; close clears the
     * whole list.
     */
    private List<FileTransfer> mFileTransfer = null;
    public interface FileTransfer  {
        void onProgressChanged(int transId, int percentage);
        void onTransferComplete(String direction, int transId, String fileName, int error);
        void onFileTransferFailed(int transId, String fileName, String errorName);
        void onFileRequested(int transId, String fileName);
    }

    private SAPeerAgent mWifiPeerAgent = null;
    public void setWifiPeerAgent(SAPeerAgent peerAgent) {
        this.mWifiPeerAgent = peerAgent;
    }

    /**
     * Appends the listener and replaces mSAFileTransfer with a new instance bound to the given
     * agent on every call, so all listeners share the latest transfer object.
     */
    public void setFileTransfer(HMSAPProviderService SAAgent, FileTransfer trans) {
        Log.d(TAG, "setFileTransfer() ###");
        if (this.mFileTransfer == null) {
            this.mFileTransfer = new ArrayList<>();
        }
        mFileTransfer.add(trans);

        this.mSAFileTransfer = new SAFileTransfer(SAAgent, mCallback);
    }

    /**
     * Shared callback for every SAFileTransfer this socket creates. Each event is forwarded to all
     * registered listeners in registration order.
     */
    private SAFileTransfer.EventListener mCallback = new SAFileTransfer.EventListener() {
        @Override
        public void onTransferRequested(int id, String filePath) {
            Log.d(TAG, "onTransferRequested() " + filePath);
            if (mFileTransfer != null) {
                for (FileTransfer trans : mFileTransfer) {
                    trans.onFileRequested(id, filePath);
                }
            }
        }

        @Override
        public void onProgressChanged(int id, int progress) {
            Log.d(TAG, "SAP::progress received : " + progress + " for transaction : " + id);
            if (mFileTransfer != null) {
                for (FileTransfer trans : mFileTransfer) {
                    trans.onProgressChanged(id, progress);
                }
            }
        }

        @Override
        public void onCancelAllCompleted(int error) {
            Log.d(TAG, "onCancelAllCompleted() " + error);
        }

        @Override
        public void onTransferCompleted(int id, String fileName, int error) {
            Log.d(TAG, "SAP::onTransferComplete tr id : " + id + " file name : " + fileName + " error : " + error);
            // Codes not listed below keep the name ERROR_UNKNOWN.
            String log = "ERROR_UNKNOWN";
            switch (error) {
                case 0:
                    log = "ERROR_NONE";
                    break;
                case -1:
                    log = "ERROR_REQUEST_NOT_QUEUED";
                    break;
                case 1:
                    log = "ERROR_CHANNEL_IO";
                    break;
                case 2:
                    log = "ERROR_FILE_IO";
                    break;
                case 3:
                    log = "ERROR_COMMAND_DROPPED";
                    break;
                case 4:
                    log = "ERROR_PEER_AGENT_NO_RESPONSE";
                    break;
                case 5:
                    log = "ERROR_CONNECTION_LOST";
                    break;
                case 8:
                    log = "ERROR_PEER_AGENT_BUSY";
                    break;
                case 9:
                    log = "ERROR_PEER_AGENT_REJECTED";
                    break;
                case 11:
                    log = "ERROR_SPACE_NOT_AVAILABLE";
                    break;
                default:
                    break;
            }

            if (mFileTransfer != null) {
                Log.d(TAG, "SAP::error = " + log);
                for (FileTransfer trans : mFileTransfer) {
                    // Error 0 is reported as a completed transfer with the direction fixed to
                    // "receive". Any other code goes to onFileTransferFailed with the mapped name
                    // instead of the number.
                    if (error == 0) {
                        trans.onTransferComplete("receive", id, fileName, error);
                    } else {
                        trans.onFileTransferFailed(id, fileName, log);
                    }
                }
            } else {
                Log.d(TAG, "mFileTransfer is null");
            }

        }
    };

    private SAFileTransfer mSAFileTransfer = null;

    /**
     * Creates the transfer object on first use, then sends to the peer agent this socket is
     * connected to. Returns -1 when there is no connected peer; otherwise it returns whatever
     * SAFileTransfer.send returns.
     */
    public int sendFile(SAAgentV2 SAAgent, String SelectedFileName) {
        Log.d(TAG, "sendFile()");

        if (mSAFileTransfer == null) {
            Log.d(TAG, "SAP:: sendfile :: mSAFileTransfer == null");
            mSAFileTransfer = new SAFileTransfer(SAAgent, mCallback);
        }

        SAPeerAgent mPeerAgent = this.getConnectedPeerAgent();
        Log.d(TAG, "SAP:: sendfile :: SAAgent = " + SAAgent);
        Log.d(TAG, "SAP:: sendfile :: mPeerAgent = " + mPeerAgent);
        Log.d(TAG, "SAP:: sendfile :: mSelectedFileName = " + SelectedFileName);

        if (mSAFileTransfer != null && mPeerAgent != null) {
            Log.d(TAG, "SAP:: mSAFileTransfer.send");
            return mSAFileTransfer.send(mPeerAgent, SelectedFileName);
        }

        return -1;
    }

    /**
     * Same flow as sendFile but targets the peer set through setWifiPeerAgent, and returns -1
     * until one has been set.
     */
    public int sendFileViaWifi(HMSAPProviderService SAAgent, String SelectedFileName) {
        Log.d(TAG, "sendFileViaWifi()");

        if (mSAFileTransfer == null) {
            Log.d(TAG, "SAP:: sendFileViaWifi :: mSAFileTransfer == null");
            mSAFileTransfer = new SAFileTransfer(SAAgent, mCallback);
        }

        Log.d(TAG, "SAP:: sendFileViaWifi :: SAAgent = " + SAAgent);
        Log.d(TAG, "SAP:: sendFileViaWifi :: mPeerAgent = " + mWifiPeerAgent);
        Log.d(TAG, "SAP:: sendFileViaWifi :: mSelectedFileName = " + SelectedFileName);

        if (mSAFileTransfer != null && mWifiPeerAgent != null) {
            Log.d(TAG, "SAP:: mSAFileTransfer.send");
            return mSAFileTransfer.send(mWifiPeerAgent, SelectedFileName);
        }

        return -1;
    }

    @Override
    protected void onServiceConnectionLost(int errorCode) {
        Log.i(TAG, "SAP::onServiceConnectionLost errorcode = " + errorCode + ", uniqueID = " + getConnectedPeerAgent().getAccessory().getAccessoryId());
        Intent intent = new Intent("com.samsung.android.gearOPlugin.webviewuicontrol.GET_GM_STATE");
        intent.putExtra("GMState", "-1002");
        BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent, "com.samsung.android.gearplugin.permission.ACCESS_GEAR_PLUGIN");
        if (mServiceConnection != null) {
            mServiceConnection.onConnectionLost(errorCode, getDeviceBTAddress());
        }
        if (mSAFileTransfer != null) {
            mSAFileTransfer = null;
        }
    }

    /**
     * Unlike the send methods, this has no peer check; it accepts the transfer with the id given
     * earlier to onTransferRequested.
     */
    public void receiveFile(HMSAPProviderService SAAgent, String SelectedFileName, int txId) {
        Log.d(TAG, "receiveFile");
        if (mSAFileTransfer == null) {
            Log.d(TAG, "SAP:: receiveFile :: mSAFileTransfer == null");
            mSAFileTransfer = new SAFileTransfer(SAAgent, mCallback);
        }
        mSAFileTransfer.receive(txId, SelectedFileName);
    }

    /**
     * Created lazily on the given looper and reused afterward; if the looper is null, the main
     * looper is used.
     */
    private Handler getHandlerByteThread(Looper looper) {
        Log.d(TAG, "SAP:: getHandlerByteThread. looper : " + looper);
        // The looper argument only matters on this first creation. Later calls return the same
        // Handler whatever looper they pass.
        if (mHandlerByteThread == null) {
            Log.d(TAG, "SAP:: getHandlerByteThread. mHandlerByteThread is null.");
            mHandlerByteThread = new Handler(looper != null ? looper : Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == SEND_DATA) {
                        Log.d(TAG, "handleMessage: msg=" + SEND_DATA);
                        final int channel = msg.getData().getInt(KEY_CHANNEL);
                        final byte[] data = msg.getData().getByteArray(KEY_DATA);
                        try {
                            // Calls the superclass directly, because this class's own send would
                            // frame and post the data again. Failures are only logged, so a failed
                            // frame is not retried here.
                            HMSAPSASocket.super.send(channel, data);
                        } catch (Exception e) {
                            Log.e(TAG, "Exception " + e.getMessage());
                            e.printStackTrace();
                        }
                    } else if (msg.what == SECURE_SEND_DATA) {
                        Log.d(TAG, "handleMessage: msg=" + SECURE_SEND_DATA);
                        final int channel = msg.getData().getInt(KEY_CHANNEL);
                        final byte[] data = msg.getData().getByteArray(KEY_DATA);
                        try {
                            HMSAPSASocket.super.secureSend(channel, data);
                        } catch (Exception e) {
                            Log.e(TAG, "Exception " + e.getMessage());
                            e.printStackTrace();
                        }

                    }
                }
            };
        }
        return mHandlerByteThread;
    }

    @Override
    public void close() {
        Log.d(TAG, "close");
        super.close();
        mDataReader = null;
        mServiceConnection = null;
        if (mFileTransfer != null) {
            mFileTransfer.clear();
            mFileTransfer = null;
        }
        mSAFileTransfer = null;
        mHandlerByteThread = null;
    }

    @Override
    public String toString() {
        return "[-- HMSAPSASocket --]" + " address : " + getDeviceBTAddress() + " DeviceName : " + mDeviceName
                + " connectType : " + getConnectType();
    }
}
