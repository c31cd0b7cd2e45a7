/*
 * Queues incoming byte arrays as separate streams and lets a reader pull a fixed number of bytes
 * from them, blocking until data arrives. addByteStream wraps each array and wakes waiters.
 * readByte takes streams from the queue through getData and joins bytes across stream boundaries
 * into one array. The object's monitor guards the queue and the wait/notify handoff, and the
 * static exitFlag lets a woken reader give up with null.
 */
package com.samsung.accessory.goproviders.sanotificationservice.sap;

import com.samsung.accessory.goproviders.sanotificationservice.log.NSLog;

import java.io.IOException;
import java.util.LinkedList;

public class BufferStream {
    private static final String TAG = "BufferStream";
    /**
     * Checked only after a wait in getData returns, so setting it alone does not wake a blocked
     * reader; a wake-up such as the notifyAll in addByteStream is also needed.
     */
    public static volatile boolean exitFlag = false;
    private LinkedList<NSByteArrayInputStream> bufferStreamQueue = new LinkedList<>();
    /**
     * Stream readByte is currently consuming; null makes the next read fetch a fresh one from the
     * queue.
     */
    private NSByteArrayInputStream inputStream = null;

    BufferStream() {
    }

    public void clear() {
        NSLog.d(TAG, "clear", ">>> Enter <<<");
        synchronized (this) {
            try {
                // The queue is emptied before the close, so it is cleared even when closing the
                // current stream throws, for example when there is none.
                this.bufferStreamQueue.clear();
                this.inputStream.close();
                this.inputStream = null;
            } catch (Exception e) {
                NSLog.e(TAG, "clear", e.toString());
            }
        }
    }

    public void addByteStream(byte[] data) {
        synchronized (this) {
            if (this.bufferStreamQueue != null) {
                this.bufferStreamQueue.offer(new NSByteArrayInputStream(data));
                notifyAll();
            } else {
                NSLog.e(TAG, "addByteStream", "bufferStreamQueue is null");
            }
        }
    }

    private NSByteArrayInputStream getData() throws InterruptedException {
        if (this.bufferStreamQueue != null) {
            while (true) {
                synchronized (this) {
                    if (this.bufferStreamQueue.peek() != null) {
                        return this.bufferStreamQueue.poll();
                    }
                    // Releases the monitor until addByteStream notifies; after waking, the loop
                    // polls again unless exitFlag is set.
                    wait();
                }
                if (exitFlag) {
                    NSLog.d(TAG, "getData", "exit flag true");
                    // Drop a queued stream once the exit flag is set
                    while ((this.inputStream = this.bufferStreamQueue.peek()) != null) {
                        NSLog.d(TAG, "getData", "peek is not null");
                        try {
                            if (this.inputStream != null) {
                                this.inputStream.close();
                                this.inputStream = null;
                                this.bufferStreamQueue.poll();
                                NSLog.d(TAG, "getData", "inputStream is not null");
                            } else {
                                NSLog.w(TAG, "getData", "inputStream null");
                            }
                            return null;
                        } catch (IOException e) {
                            NSLog.e(TAG, e.getMessage());
                        }
                    }
                    return null;
                }
            }
        } else {
            NSLog.e(TAG, "getData", "bufferStreamQueue is null");
            return null;
        }
    }

    byte[] readByte(int length) throws InterruptedException {
        byte[] data = new byte[length];
        int copiedByte = 0;
        while (true) {
            Thread.yield();
            if (this.inputStream == null) {
                this.inputStream = getData();
            }
            if (this.inputStream == null) {
                NSLog.e(TAG, "readByte", "inputStream is null");
                return null;
            }
            try {
                while (this.inputStream != null) {
                    // copiedByte is the write offset and length the bytes still wanted, so with
                    // length 10 and a first stream holding 6 bytes, the next stream is asked for
                    // the remaining 4 at offset 6.
                    int readByte = this.inputStream.read(data, copiedByte, length);
                    if (readByte == -1) {
                        break;
                    }
                    copiedByte += readByte;
                    length -= readByte;
                    if (length == 0) {
                        try {
                            this.inputStream.close();
                        } catch (IOException e) {
                            NSLog.e(TAG, "readByte", e.getMessage());
                        }
                        return data;
                    }
                }
            } catch (Exception e2) {
                NSLog.e(TAG, "readByte", e2.getMessage());
                // On a read error the partly filled array is returned, with unread positions left
                // zero.
                return data;
            }
            // The exhausted stream is dropped so the next pass blocks in getData for another
            // queued one.
            this.inputStream = null;
        }
    }

    byte[] readByte() throws InterruptedException {
        if (this.inputStream != null) {
            // Sizes the read from the current stream; with no current stream it returns null
            // instead of blocking.
            return readByte(this.inputStream.length() - 1);
        }
        return null;
    }
}
