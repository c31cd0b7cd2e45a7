/*
 * Replaces or inserts an "sttd" atom inside the "udta" atom of an m4a file, holding a
 * Java-serialized object, and then writes the object's text to a companion file. The constructor
 * takes atom positions and lengths from an info object, and overwriteSttd mutates that same object
 * so that it matches the rewritten file. overwriteSttd serializes the object, copies the file tail
 * after the insertion point into a temporary file, and writes the 8-byte header and the payload.
 * It then copies the tail back, truncates the file, and patches the udta and moov length fields
 * through updateOuterAtomsLengths. Last, it calls exportToFile.
 */
package com.samsung.accessory.goproviders.savoicerecorder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.sec.android.app.voicenote.common.util.TextData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class SAVoiceRecorderSttdHelper {

    private final String TAG = "SttdHelper";
    /**
     * Atom header template: the first four bytes are overwritten with the atom's total length as a
     * big-endian int before writing, and the last four are the atom type.
     */
    private final byte[] mNewSTTD = new byte[] {0x00, 0x00, 0x00, 0x00, 's', 't', 't', 'd'};
    private boolean mInvalidInit = false;
    private final String TEMP_NAME = "temp3223293.m4a";
    private SAVoiceRecorderM4aInfo mM4aInfo = null;
    /**
     * Total size of the new atom, header included; a 120-byte serialized payload gives 128.
     */
    private int mNewSttdLength = 0;
    private Context mContext = null;


    public SAVoiceRecorderSttdHelper(SAVoiceRecorderM4aInfo m4aInfo, Context context) {
        if (m4aInfo != null) {
            mM4aInfo = m4aInfo;
            // An info object already consumed by an earlier write makes this helper do nothing,
            // because overwriteSttd sets usedToWrite before writing.
            mInvalidInit = mM4aInfo.usedToWrite;
        } else {
            mInvalidInit = true;
        }
        mContext = context;
    }

    public void overwriteSttd(Serializable serializableSttd) {

        if (mInvalidInit) {
            /* invalid init, abandon mission */
            return;
        }

        // Set before any I/O, so the info object counts as used even if the write below fails.
        mM4aInfo.usedToWrite = true;

        byte[] sttdToBytes = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;

        // Start with the 8 header bytes; the payload size is added once serialization succeeds.
        mNewSttdLength = mNewSTTD.length; //8

        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(serializableSttd);
            sttdToBytes = baos.toByteArray();
            mNewSttdLength += sttdToBytes.length;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Still null when writeObject threw, so neither the m4a file nor the text file is touched.
        if (sttdToBytes == null) {
            // could not convert Serializable sttd to bytes - abandon mission
            return;
        }

        ByteBuffer dataToWrite = ByteBuffer.wrap(sttdToBytes);

        RandomAccessFile m4aRaf = null;
        RandomAccessFile m4aRafTemp = null;
        FileChannel fileChannel = null;
        FileChannel tempChannel = null;

        try {
            m4aRaf = new RandomAccessFile(mM4aInfo.path, "rw");
            // The temp file sits at the root of external storage under a fixed name, and
            // setLength(0) discards anything left from an earlier run.
            m4aRafTemp = new RandomAccessFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + TEMP_NAME, "rw");
            m4aRafTemp.setLength(0);

            fileChannel = m4aRaf.getChannel();
            tempChannel = m4aRafTemp.getChannel();

            // copy rest of file after sttd up to temp file
            if (mM4aInfo.hasSttd) {
                // copy from after sttd
                fileChannel.position(mM4aInfo.sttdPos + mM4aInfo.fileSttdLength);
                // transferFrom reads from the source channel's current position, and the size
                // passed is only an upper bound, so this copies everything after the old atom to
                // the end of the file; the old atom's bytes are not kept.
                tempChannel.transferFrom(fileChannel, 0, fileChannel.size() );
                // go to sttd position
                fileChannel.position(mM4aInfo.sttdPos);
            } else {
                // copy from after udta size and udta name (8 bytes after udta start pos)
                fileChannel.position(mM4aInfo.udtaPos + 8);
                // With no existing atom, the tail is all of udta's children plus everything after,
                // so the new atom becomes udta's first child.
                tempChannel.transferFrom(fileChannel, 0, fileChannel.size() );
                // go to after udta size and name
                fileChannel.position(mM4aInfo.udtaPos + 8);
            }

            // Records where the new atom starts, so a later call can find and replace it.
            mM4aInfo.sttdPos = fileChannel.position();

            // update sttd length value at the beginning of mNewSTTD array
            ByteBuffer stttdLengthBuffer = ByteBuffer.wrap(mNewSTTD);
            // putInt writes the big-endian length into the field array itself, so each call
            // overwrites the previous value; the rewind makes the write start at byte 0.
            stttdLengthBuffer.putInt(mNewSttdLength);
            ((Buffer) stttdLengthBuffer).rewind();

            // write STTD header ->
            fileChannel.write(stttdLengthBuffer);
            // write SerializableSTTD into file
            fileChannel.write(dataToWrite);

            // copy the rest of the data after the sttd position, contained in the udta
            fileChannel.transferFrom(tempChannel, fileChannel.position(), tempChannel.size() );
            // Cuts off stale bytes when the new atom is shorter than the old one: replacing a
            // 200-byte atom with a 128-byte one would otherwise leave 72 old bytes at the end of
            // the file.
            fileChannel.truncate(fileChannel.position() + tempChannel.size());

            // update udta and moov lengths
            updateOuterAtomsLengths(fileChannel);

            // finally, change hasSttd value
            // (if it was hasSttd==false, it's now true and sttdPos and fileSttdLength info are also saved in M4aInfo)
            // if it was already true, values will remain the same
            mM4aInfo.hasSttd = true;

            // The finally block closes these again; a repeated close on a RandomAccessFile has no
            // effect.
            m4aRafTemp.close();
            m4aRaf.close();
            // delete temp file
            File tempFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + TEMP_NAME);
            tempFile.delete();

        } catch (IllegalArgumentException e) {
            Log.e(TAG, "IllegalArgumentException : Error writing STTD to file");
            e.printStackTrace();
        } catch (IOException e) {
            Log.e(TAG, "IOException : Error writing STTD to file");
            e.printStackTrace();
        } catch (IllegalStateException e) {
            Log.e(TAG, "IllegalStateException : Error writing STTD to file");
            e.printStackTrace();
        } finally {
            if (fileChannel != null) {
                try {
                    fileChannel.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (tempChannel != null) {
                try {
                    tempChannel.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (m4aRaf != null) {
                try {
                    m4aRaf.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (m4aRafTemp != null) {
                try {
                    m4aRafTemp.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Runs whenever serialization succeeded, even if writing the m4a file failed; the cast
        // requires the object to be an ArrayList of TextData.
        exportToFile(mM4aInfo.path, (ArrayList<TextData>) serializableSttd);

        Log.i(TAG, "overwriteSttd has ended");
    }



    /**
     * Updates udta and moov lengths
     */
    private void updateOuterAtomsLengths(FileChannel fileChannel) {
        // One 4-byte buffer is reused for both length fields, rewound before each put and each
        // write.
        ByteBuffer integerBuffer = ByteBuffer.allocate(4);

        //  old_udta_length - old_sttd_length + new_sttd_length
        int newUdtaLength = (mM4aInfo.fileUdtaLength - mM4aInfo.fileSttdLength + mNewSttdLength);
        // Example: udta 500, old sttd 200, new sttd 128 gives udta 428; with moov at 3000, the new
        // moov is 3000 - 500 + 428 = 2928.
        int newMoovLength = (mM4aInfo.fileMoovLength - mM4aInfo.fileUdtaLength + newUdtaLength);

        try {
            // save current pos
            long currentPos = fileChannel.position();
            // write new udta length
            integerBuffer.putInt(newUdtaLength);
            ((Buffer) integerBuffer).rewind();
            // An atom's length is its first four bytes, so each write goes to the atom's start
            // position.
            fileChannel.position(mM4aInfo.udtaPos);
            fileChannel.write(integerBuffer);
            // write new moov length
            ((Buffer) integerBuffer).rewind();
            integerBuffer.putInt(newMoovLength);
            ((Buffer) integerBuffer).rewind();
            fileChannel.position(mM4aInfo.moovPos);
            fileChannel.write(integerBuffer);
            ((Buffer) integerBuffer).rewind();
            // restore current pos
            fileChannel.position(currentPos);

            // Stored so that the next rewrite computes from the sizes now in the file.
            mM4aInfo.fileUdtaLength = newUdtaLength;
            mM4aInfo.fileMoovLength = newMoovLength;

        } catch (IOException e) {
            // Rethrown unchecked, so the IllegalStateException handler in overwriteSttd logs it
            // and its finally block closes the channels.
            throw new IllegalStateException(e);
        }
    }


    private void exportToFile(String path, ArrayList<TextData> array) {

        if (path == null) {
            // invalid path - abandon mission
            return;
        }
        // used path to m4a to make the path for the txt file
        String pathToTxt = path.substring(0, path.lastIndexOf('.')) + "_memo.txt";

        FileOutputStream stream = null;
        File file = new File(pathToTxt);
        // Registers the text file for deletion when the virtual machine exits normally.
        file.deleteOnExit();
        // A null or empty list writes nothing and leaves any existing text file as it is.
        if (array != null && !array.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            try {
                // Returns false if the file already exists; the FileOutputStream on the next line
                // truncates it either way.
                file.createNewFile();
                stream = new FileOutputStream(file);
                // only entries of data type 0 carry text
                for (int i = 0; i < array.size(); i++) {
                    if (array.get(i).dataType == 0) {
                        // Only the first string of each text entry is taken, and entries are
                        // joined with no separator.
                        sb.append(array.get(i).mText[0]);
                    }
                }
                // Encoded with the platform default charset.
                stream.write(sb.toString().getBytes());

                // call scanner to add file to phone's storage asap
                Uri uri = Uri.fromFile(file);
                if (mContext != null) {
                    // Asks the media scanner to index the file; this is skipped when no Context
                    // was given.
                    BroadcastHelper.sendBroadcast(mContext, new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (Exception e) {
                        /* ignore exception */
                    }
                }
            }
        }
    }
}
