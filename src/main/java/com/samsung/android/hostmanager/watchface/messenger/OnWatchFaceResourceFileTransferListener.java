/*
 * Single callback that reports a file name and a finished flag for a resource file transfer.
 */
package com.samsung.android.hostmanager.watchface.messenger;

public interface OnWatchFaceResourceFileTransferListener {

    void onTransferComplete(String fileName, boolean finished);

}
