/*
 * Listener for Bitmoji sticker work: a server-loaded sticker, a file-creation result (SUCCESS or
 * FAIL), a progress percent, and the list of file URIs read from the cache.
 */
package com.samsung.accessory.goproviders.sasticker.bitmoji.filemanage;

import android.net.Uri;

import com.samsung.accessory.goproviders.sasticker.bitmoji.model.BitmojiSticker;

import java.util.ArrayList;

public interface BitmojiStickerCallBack {
    int SUCCESS = 0;
    int FAIL = 1 ;
    void onLoadedFromServer(BitmojiSticker bitmojiSticker);
    void onCreatedFile(int result);
    void onProgressUpdate(int percent);
    void onTransformedFileUri(ArrayList<Uri> uriList);
}
