/*
 * Keeps one lazily built instance with two maps filled in the constructor: extension to type and
 * type to its list of extensions. Lookups lowercase their argument, try these maps first and fall
 * back to the platform's MimeTypeMap. The order of the add calls matters. The first type given for
 * an extension wins. The first extension added for a type is the one getExtensionFromMimeType
 * returns.
 */
package com.samsung.accessory.saproviders.samessage.utils;

import android.webkit.MimeTypeMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Extension and MIME type lookups for message attachments: the platform's map, with the types
 * that messages carry and the platform map may lack, and every extension a type is known by.
 */
public class SAMessageMimeTypeMap {

    /**
     * Created on the first getSingleton call; the method is synchronized, so concurrent first
     * calls build only one instance.
     */
    private static SAMessageMimeTypeMap sInstance;

    private final Map<String, String> mExtensionToMime = new HashMap<>();
    private final Map<String, ArrayList<String>> mMimeToExtensions = new HashMap<>();

    /**
     * Each type's first add sets its preferred extension, so image/jpeg gives "jpg" and audio/midi
     * gives "mid".
     */
    private SAMessageMimeTypeMap() {
        add("jpg", "image/jpeg");
        add("jpeg", "image/jpeg");
        add("jpe", "image/jpeg");
        add("png", "image/png");
        add("gif", "image/gif");
        add("bmp", "image/bmp");
        add("wbmp", "image/vnd.wap.wbmp");
        add("webp", "image/webp");
        add("heic", "image/heic");
        add("txt", "text/plain");
        add("vcf", "text/x-vcard");
        add("vcs", "text/x-vcalendar");
        add("smil", "application/smil");
        add("amr", "audio/amr");
        add("3ga", "audio/3gpp");
        add("mp3", "audio/mpeg");
        add("m4a", "audio/mp4");
        add("aac", "audio/aac");
        add("ogg", "audio/ogg");
        add("wav", "audio/x-wav");
        add("mid", "audio/midi");
        add("midi", "audio/midi");
        add("imy", "audio/imelody");
        add("3gp", "video/3gpp");
        add("3g2", "video/3gpp2");
        add("mp4", "video/mp4");
        add("dcf", "application/vnd.oma.drm.content");
        add("dm", "application/vnd.oma.drm.message");
    }

    public static synchronized SAMessageMimeTypeMap getSingleton() {
        if (sInstance == null) {
            sInstance = new SAMessageMimeTypeMap();
        }
        return sInstance;
    }

    private void add(String extension, String mimeType) {
        // A repeated extension keeps its first type instead of being overwritten.
        if (!mExtensionToMime.containsKey(extension)) {
            mExtensionToMime.put(extension, mimeType);
        }
        ArrayList<String> extensions = mMimeToExtensions.get(mimeType);
        if (extensions == null) {
            extensions = new ArrayList<>();
            mMimeToExtensions.put(mimeType, extensions);
        }
        // Adding the same pair twice does not duplicate the extension in the list.
        if (!extensions.contains(extension)) {
            extensions.add(extension);
        }
    }

    public String getMimeTypeFromExtension(String extension) {
        if (extension == null || extension.isEmpty()) {
            return null;
        }
        // Keys are all lowercase, so "JPG" finds image/jpeg.
        String lower = extension.toLowerCase(Locale.ROOT);
        String mimeType = mExtensionToMime.get(lower);
        // Extensions not in the table, for example "pdf", are answered by the platform map, which
        // may return null.
        return (mimeType != null) ? mimeType : MimeTypeMap.getSingleton().getMimeTypeFromExtension(lower);
    }

    public String getExtensionFromMimeType(String mimeType) {
        if (mimeType == null || mimeType.isEmpty()) {
            return null;
        }
        String lower = mimeType.toLowerCase(Locale.ROOT);
        // A type in the table answers from its own list even when the platform knows a different
        // extension.
        ArrayList<String> extensions = mMimeToExtensions.get(lower);
        if (extensions != null && !extensions.isEmpty()) {
            return extensions.get(0);
        }
        return MimeTypeMap.getSingleton().getExtensionFromMimeType(lower);
    }

    /**
     * Every extension known for the type; empty when none is.
     */
    public ArrayList<String> getExtensionListFromMimeType(String mimeType) {
        // A new list is built on each call, so callers may change it without affecting the map.
        ArrayList<String> result = new ArrayList<>();
        if (mimeType == null) {
            return result;
        }
        ArrayList<String> extensions = mMimeToExtensions.get(mimeType.toLowerCase(Locale.ROOT));
        if (extensions != null) {
            // The whole list is copied in table order, so image/jpeg gives jpg, jpeg and jpe.
            result.addAll(extensions);
        } else {
            // Without a table entry the platform gives at most one extension, so the list has zero
            // or one entries.
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            if (extension != null) {
                result.add(extension);
            }
        }
        return result;
    }
}
