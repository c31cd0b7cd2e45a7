package com.samsung.android.gearoplugin.esim.android.packagemanager;

/**
 * Message codes of the essential package download, in the 7xx range of the download messages
 * (708 failed, 710 progress, 711, 714 to 716 are written as literals).
 */
public class DownloadStatus {
    public static final int STATUS_ESSENTIAL_DOWNLOAD_START = 707;
    public static final int STATUS_ESSENTIAL_DOWNLOAD_SUCCESS = 709;
    public static final int STATUS_ESSENTIAL_DOWNLOAD_URL_NOT_AVAILABLE = 712;
    public static final int STATUS_ESSENTIAL_DOWNLOAD_SA_TOKEN_EXPIRED = 719;
}
