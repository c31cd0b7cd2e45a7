package com.samsung.accessory.saproviders.samessage.providers;

import android.net.Uri;

import androidx.core.content.FileProvider;

import com.samsung.accessory.saproviders.SAProvidersApp;

import java.io.File;

/**
 * Shares the attachment files written for messages sent from the watch with the messages app,
 * as content uris it can be granted read access to (paths in res/xml/samessage_file_paths.xml).
 */
public class SAMessageFileProvider extends FileProvider {
    public static final String AUTHORITY = "com.samsung.accessory.saproviders.samessage.fileprovider";

    public static Uri getContentFileUri(File file) {
        return getUriForFile(SAProvidersApp.getContext(), AUTHORITY, file);
    }
}
