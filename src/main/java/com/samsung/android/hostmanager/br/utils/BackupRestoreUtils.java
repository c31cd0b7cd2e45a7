/*
 * Builds the file paths of a watch's live data and of its local backup, copies and deletes files
 * and folder trees between them, keeps the China user agreement flag per watch address, and reads
 * and writes the XML font and TTS list files. Every path starts at the files or data folder of the
 * context returned by FileEncryptionUtils.getEncryptionContext. The per-watch paths append a watch
 * type that getDeviceType looks up again on each call, so two calls can differ if the status or
 * the saved model changes in between. Folder paths end with a separator so a file name can be
 * appended directly. Of the helpers, only copyDirectory reports failure by throwing; the others
 * log it and return false or nothing.
 */
package com.samsung.android.hostmanager.br.utils;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.homestyler.FontsInfo;
import com.samsung.android.hostmanager.homestyler.TTSAppsInfo;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.IBackupRestoreManager;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * Paths and file helpers of the local backup and restore.
 *
 * Layout under the files folder of the current watch (files/&lt;address&gt;/):
 * &lt;deviceType&gt;/ holds the live data files (clocklist.xml, wapplist.xml, fontlist.xml, ...,
 * Gallery/, Digital/, MyPhoto/, U1/); hmBackup/&lt;deviceType&gt;/ holds the backup of that watch
 * type: &lt;deviceType&gt;/ (data files), shared_prefs/, databases/, Gallery/, Digital/, MyPhoto/, U1/.
 * The backup of old versions lay in backup/, with the data files in backup/gear2/.
 */
public class BackupRestoreUtils {
    private static final String TAG = BackupRestoreUtils.class.getSimpleName();

    /**
     * Folder names that the path methods join with File.separator; the layout they build is the
     * one in the class comment.
     */
    private static final String BACKUP_FOLDER = "hmBackup";
    private static final String OLD_BACKUP_FOLDER = "backup";
    private static final String OLD_DEVICE_TYPE_FOLDER = "gear2";
    private static final String PREFS_FOLDER = "shared_prefs";
    private static final String DATABASES_FOLDER = "databases";
    private static final String GALLERY_FOLDER = "Gallery";
    private static final String DIGITAL_BG_FOLDER = "Digital";
    private static final String MY_PHOTO_BG_FOLDER = "MyPhoto";
    private static final String U1_BG_FOLDER = "U1";
    /**
     * Name of the preference file and key under which the China user agreement flag is stored per
     * watch address, as the text "true" or "false".
     */
    private static final String CHINA_AGREEMENT_PREF = "bnr_china_user_agreement";
    private static final String CHINA_AGREEMENT_KEY = "user_agreed";

    /**
     * Takes the watch type from the status of the manager's device; a null manager or an empty
     * status type falls back to the saved model.
     */
    private static String getDeviceType(IBackupRestoreManager manager) {
        String deviceType = manager == null ? null : StatusUtils.getDeviceType(manager.mDeviceId);
        if (TextUtils.isEmpty(deviceType)) {
            // The fallback reads "MODEL" from the bnr_deviceinfo preferences and defaults to ""
            // when it was never saved.
            deviceType = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext())
                    .getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE).getString("MODEL", "");
        }
        return deviceType;
    }

    /** files/&lt;address&gt; of the current watch, without a trailing separator. */
    public static String getInternalFilePath(Context context) {
        return FileEncryptionUtils.getEncryptionContext(context).getFilesDir().getAbsolutePath() + File.separator
                + CommonUtils.getAddressPath(context, false);
    }

    /** files/&lt;address&gt;/ of the current watch. */
    public static String getInternalPath(Context context) {
        return FileEncryptionUtils.getEncryptionContext(context).getFilesDir().getAbsolutePath() + File.separator
                + CommonUtils.getAddressPath(context, true);
    }

    /**
     * The live data folder of the manager's watch type, files/<address>/<deviceType>/; the join
     * relies on getInternalPath ending with a separator.
     */
    public static String getInternalPathForDeviceType(Context context, IBackupRestoreManager manager) {
        return getInternalPath(context) + getDeviceType(manager) + File.separator;
    }

    /** The named data file of the manager's watch. */
    public static String getInternalPathByFileName(Context context, String fileName, IBackupRestoreManager manager) {
        return getInternalPathForDeviceType(context, manager) + fileName;
    }

    /**
     * The background image folders below all sit inside the live data folder and end with a
     * separator, so a file name can be appended to them.
     */
    public static String getInternalPathForBGList(Context context, IBackupRestoreManager manager) {
        return getInternalPathForDeviceType(context, manager) + GALLERY_FOLDER + File.separator;
    }

    public static String getInternalPathForDigitalBG(Context context, IBackupRestoreManager manager) {
        return getInternalPathForDeviceType(context, manager) + DIGITAL_BG_FOLDER + File.separator;
    }

    public static String getInternalPathForMyPhotoBG(Context context, IBackupRestoreManager manager) {
        return getInternalPathForDeviceType(context, manager) + MY_PHOTO_BG_FOLDER + File.separator;
    }

    public static String getInternalPathForU1BG(Context context, IBackupRestoreManager manager) {
        return getInternalPathForDeviceType(context, manager) + U1_BG_FOLDER + File.separator;
    }

    /** The app's own shared_prefs folder. */
    public static String getInternalPathForSharePref(Context context) {
        return FileEncryptionUtils.getEncryptionContext(context).getDataDir().getAbsolutePath() + File.separator
                + PREFS_FOLDER + File.separator;
    }

    /** The app's own databases folder. */
    public static String getInternalPathForDatabases(Context context) {
        return FileEncryptionUtils.getEncryptionContext(context).getDataDir().getAbsolutePath() + File.separator
                + DATABASES_FOLDER + File.separator;
    }

    /** files/&lt;address&gt;/hmBackup/, the folder of the backups of every watch type. */
    public static String getInternalPathForDeviceTypeBackupNew(Context context) {
        return getInternalPath(context) + BACKUP_FOLDER + File.separator;
    }

    /** files/&lt;address&gt;/hmBackup/&lt;deviceType&gt;/, the backup of the manager's watch. */
    public static String getInternalPathForDeviceTypeBackupSubFolder(Context context, IBackupRestoreManager manager) {
        return getInternalPathForDeviceTypeBackupNew(context) + getDeviceType(manager) + File.separator;
    }

    /** The root of the local backup of the manager's watch. */
    public static String getIntCardPathForLocalBR(Context context, IBackupRestoreManager manager) {
        // Same folder as getInternalPathForDeviceTypeBackupSubFolder; the local backup has no
        // separate root.
        return getInternalPathForDeviceTypeBackupSubFolder(context, manager);
    }

    public static String getInternalPathForDeviceTypeBackup(Context context, IBackupRestoreManager manager) {
        // The backed-up data files sit in a folder named after the watch type inside that type's
        // backup folder, so the type appears twice:
        // files/<address>/hmBackup/<deviceType>/<deviceType>/.
        return getInternalPathForDeviceTypeBackupSubFolder(context, manager) + getDeviceType(manager) + File.separator;
    }

    /**
     * The backup folders below mirror the app's shared_prefs and databases folders and the live
     * background folders, one level under hmBackup/<deviceType>/.
     */
    public static String getInternalPathForPrefTypeBackup(Context context, IBackupRestoreManager manager) {
        return getInternalPathForDeviceTypeBackupSubFolder(context, manager) + PREFS_FOLDER + File.separator;
    }

    public static String getInternalPathForDatabaseTypeBackup(Context context, IBackupRestoreManager manager) {
        return getInternalPathForDeviceTypeBackupSubFolder(context, manager) + DATABASES_FOLDER + File.separator;
    }

    public static String getInternalPathForBGListBackup(Context context, IBackupRestoreManager manager) {
        return getInternalPathForDeviceTypeBackupSubFolder(context, manager) + GALLERY_FOLDER + File.separator;
    }

    public static String getInternalPathForDigitalBGBackup(Context context, IBackupRestoreManager manager) {
        return getInternalPathForDeviceTypeBackupSubFolder(context, manager) + DIGITAL_BG_FOLDER + File.separator;
    }

    public static String getInternalPathForMyPhotoBGBackup(Context context, IBackupRestoreManager manager) {
        return getInternalPathForDeviceTypeBackupSubFolder(context, manager) + MY_PHOTO_BG_FOLDER + File.separator;
    }

    public static String getInternalPathForU1BGBackup(Context context, IBackupRestoreManager manager) {
        return getInternalPathForDeviceTypeBackupSubFolder(context, manager) + U1_BG_FOLDER + File.separator;
    }

    /** files/&lt;address&gt;/backup/, the backup folder of old versions. */
    public static String getIntCardPathForLocalBR_OldPath(Context context) {
        // Old backups have no per-type folder; all their data files lie in backup/gear2, which the
        // two methods below name.
        return getInternalPath(context) + OLD_BACKUP_FOLDER + File.separator;
    }

    /** The data files folder inside the old backup folder. */
    public static String getInternalPath_OldPath(Context context) {
        return getIntCardPathForLocalBR_OldPath(context) + OLD_DEVICE_TYPE_FOLDER;
    }

    /** The name the old data files folder takes in the migration: the watch type. */
    public static String getInternalPath_UpdatedPath(Context context, IBackupRestoreManager manager) {
        // Paired with getInternalPath_OldPath: renaming gear2 to this path gives the old backup a
        // folder named after the current watch type. Unlike that path, it depends on the manager.
        return getIntCardPathForLocalBR_OldPath(context) + getDeviceType(manager);
    }

    /**
     * Makes sure file exists, creating missing parent folders first; returns true when it already
     * existed or was created, and false on an IOException.
     */
    public static boolean createFile(File file) {
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                // The result of mkdirs is not checked; if it fails, createNewFile below throws and
                // the method returns false.
                parent.mkdirs();
            }
            // The exists check comes first because createNewFile returns false for a file that is
            // already there, which would otherwise count as a failure.
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            Log.e(TAG, "createFile() " + file + " : " + e.toString());
            return false;
        }
    }

    /** Copies src over dest; type names the kind of data ("files", "databases", ...) for the log. */
    public static boolean copyFileToDestination(File src, File dest, String type) {
        // A null source, a missing source or a directory is refused before dest is touched, so
        // dest is left as it was.
        if (src == null || !src.isFile()) {
            Log.e(TAG, "copyFileToDestination(" + type + ") no source : " + src);
            return false;
        }
        // The result is ignored; the call only creates the parent folders, because
        // FileOutputStream creates or truncates dest itself.
        createFile(dest);
        // Opening FileOutputStream truncates dest, so an existing file is replaced completely, not
        // merged.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at the end of the stream, which ends the loop; the 8 KB buffer is
            // never empty, so 0 is never returned.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "copyFileToDestination(" + type + ") " + src.getName() + " : " + e.toString());
            return false;
        }
    }

    /**
     * Copies a file or a whole tree. Directories are created and walked recursively, and files are
     * copied by copyFileToDestination. The first failure throws and stops the walk, and anything
     * copied before it stays in dest. A src that does not exist is treated as a file, so it throws
     * "cannot copy".
     */
    public static void copyDirectory(File src, File dest) throws IOException {
        if (src.isDirectory()) {
            // An existing dest is reused as it is; files already inside that src does not have are
            // kept.
            if (!dest.exists() && !dest.mkdirs()) {
                throw new IOException("cannot create " + dest);
            }
            String[] children = src.list();
            // list returns null on an I/O error, in which case the folder is created but left
            // empty with no exception.
            if (children != null) {
                for (String child : children) {
                    copyDirectory(new File(src, child), new File(dest, child));
                }
            }
        } else if (!copyFileToDestination(src, dest, "files")) {
            // copyFileToDestination only returns false; this turns that into an exception so the
            // caller sees the failure.
            throw new IOException("cannot copy " + src);
        }
    }

    /** Deletes everything inside file, and file itself when deleteRoot is set. */
    public static void recursiveDelete(File file, boolean deleteRoot) {
        // A null or missing file is a no-op, so the method can be called on folders that may not
        // exist.
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Children are always deleted themselves; deleteRoot only decides whether the
                    // top folder is kept, for example to empty a backup folder without removing
                    // it.
                    recursiveDelete(child, true);
                }
            }
        }
        // A file that cannot be deleted is only logged, so the delete goes on with the other
        // entries and the caller is not told.
        if (deleteRoot && !file.delete()) {
            Log.w(TAG, "recursiveDelete() cannot delete " + file);
        }
    }

    public static void setUserAgreementStatusForChinaModel(boolean agreed, String btAddress) {
        PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), btAddress, CHINA_AGREEMENT_PREF,
                CHINA_AGREEMENT_KEY, String.valueOf(agreed));
    }

    /**
     * Only the stored text "true" counts as agreed; a missing value or any other text gives false.
     */
    public static boolean isUserConfirmationAgreedForChinaModel(String btAddress) {
        return "true".equals(PrefUtils.getPreferenceWithFilename(HMApplication.getAppContext(), btAddress,
                CHINA_AGREEMENT_PREF, CHINA_AGREEMENT_KEY));
    }

    /**
     * Returns null for a null path, a missing file or a parse failure, so the list parsers below
     * return an empty list instead of throwing.
     */
    private static Document readXml(String filePath) {
        File file = filePath == null ? null : new File(filePath);
        if (file == null || !file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        } catch (Exception e) {
            Log.e(TAG, "readXml() " + filePath + " : " + e.toString());
            return null;
        }
    }

    /**
     * getElementsByTagName searches all descendants, not just direct children, so this returns the
     * text of the first matching element anywhere inside item, or null when there is none.
     */
    private static String text(Element item, String tag) {
        NodeList nodes = item.getElementsByTagName(tag);
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent();
    }

    /** The items of a font list file (root &lt;Font&gt;, one &lt;item&gt; per font). */
    public static List<FontsInfo> parseFontList(String filePath) {
        List<FontsInfo> list = new ArrayList<>();
        Document document = readXml(filePath);
        if (document == null) {
            return list;
        }
        // Every <item> in the document is taken, whatever its root element or nesting, and in
        // document order.
        NodeList items = document.getElementsByTagName("item");
        for (int i = 0; i < items.getLength(); i++) {
            Element item = (Element) items.item(i);
            // PreLoad is true only for the exact text "true", while IsShown is true unless it is
            // the exact text "false". So an item without IsShown is shown, and PreLoad "TRUE" is
            // not preloaded.
            FontsInfo font = new FontsInfo(text(item, "AppName"), text(item, "PackageName"), text(item, "ClassName"),
                    text(item, "ImageFileName"), text(item, "SettingFileName"), "true".equals(text(item, "PreLoad")),
                    text(item, "Version"), !"false".equals(text(item, "IsShown")), text(item, "FamilyName"));
            font.setAppCategory(text(item, "AppCategory"));
            list.add(font);
        }
        return list;
    }

    /** Writes the fonts as the font list file at filePath. */
    public static void updateFontAppsFile(List<FontsInfo> fonts, String filePath) {
        // Any failure while building or writing is logged and not thrown. The caller cannot tell
        // whether the file was rewritten.
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = document.createElement("Font");
            document.appendChild(root);
            // A null list writes an empty <Font> root, which parseFontList reads back as an empty
            // list.
            if (fonts != null) {
                for (FontsInfo font : fonts) {
                    Element item = document.createElement("item");
                    append(document, item, "AppName", font.getName());
                    append(document, item, "PackageName", font.getPackageName());
                    append(document, item, "ClassName", font.getClassName());
                    append(document, item, "Version", font.getVersion());
                    append(document, item, "ImageFileName", font.getImageName());
                    append(document, item, "SettingFileName", font.getSettingFileName());
                    append(document, item, "PreLoad", String.valueOf(font.getPreloadState()));
                    append(document, item, "IsShown", String.valueOf(font.getShownState()));
                    // String fields that are null are left out by append, and text() reads a
                    // missing tag as null, so nulls round-trip. The two booleans are always
                    // written.
                    append(document, item, "AppCategory", font.getAppCategory());
                    append(document, item, "FamilyName", font.getFamilyName());
                    root.appendChild(item);
                }
            }
            File file = new File(filePath);
            // Creates the missing parent folders before the transformer opens the file; the
            // transform then overwrites any earlier content.
            createFile(file);
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.transform(new DOMSource(document), new StreamResult(file));
        } catch (Exception e) {
            Log.e(TAG, "updateFontAppsFile() " + filePath + " : " + e.toString());
        }
    }

    private static void append(Document document, Element item, String tag, String value) {
        // Skipping null values means no empty tag is written, which would otherwise be read back
        // as "" instead of null.
        if (value == null) {
            return;
        }
        Node child = document.createElement(tag);
        child.setTextContent(value);
        item.appendChild(child);
    }

    /** The items of a TTS list file (root &lt;Tts&gt;, one &lt;item&gt; per TTS application). */
    public static List<TTSAppsInfo> parseTTSAPPList(String filePath) {
        List<TTSAppsInfo> list = new ArrayList<>();
        Document document = readXml(filePath);
        if (document == null) {
            return list;
        }
        // Parsed like the font list: every <item> anywhere in the document, in document order.
        NodeList items = document.getElementsByTagName("item");
        for (int i = 0; i < items.getLength(); i++) {
            Element item = (Element) items.item(i);
            TTSAppsInfo tts = new TTSAppsInfo();
            tts.setName(text(item, "AppName"));
            tts.setPackageName(text(item, "PackageName"));
            tts.setClassName(text(item, "ClassName"));
            tts.setVersion(text(item, "Version"));
            tts.setImageFileName(text(item, "ImageFileName"));
            tts.setSettingFileName(text(item, "SettingFileName"));
            // Same defaults as the font list: IsInstalled is true unless it is exactly "false",
            // and PreLoad is true only when it is exactly "true".
            tts.setInstalledState(!"false".equals(text(item, "IsInstalled")));
            tts.setPreloadState("true".equals(text(item, "PreLoad")));
            tts.setVoiceType(text(item, "VoiceType"));
            tts.setAppCategory(text(item, "AppCategory"));
            list.add(tts);
        }
        return list;
    }
}
