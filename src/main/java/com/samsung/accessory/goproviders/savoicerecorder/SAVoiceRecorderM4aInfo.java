/*
 * Holds offsets and sizes of the boxes in one M4A file, plus flags for which optional parts exist;
 * most positions start at -1 as an unset marker.
 */
package com.samsung.accessory.goproviders.savoicerecorder;

public class SAVoiceRecorderM4aInfo {
    public String path;
    public int fileMoovLength = -1;
    public int fileUdtaLength = -1;
    public int fileBookLength = 0;
    public int fileBnumLength = 0;
    public int fileMemoLength = 0;
    public int fileImagLength = 0;
    public int fileThumLength = 0;
    public int fileTextLength = 0;
    public int fileSttdLength = 0;
    public long moovPos = -1;
    public long udtaPos = -1;
    public long bookPos = -1;
    public long bnumPos = -1;
    public long memoPos = -1;
    public long filePos = -1;
    public long thumPos = -1;
    public long textPos = -1;
    /**
     * Unlike the other positions, sttdPos starts at 0, so 0 alone does not show whether sttd was
     * found.
     */
    public long sttdPos = 0;
    public boolean hasBookmarks = false;
    public boolean hasMemo = false;
    public boolean hasSttd = false;
    public boolean usedToWrite = false;
}
