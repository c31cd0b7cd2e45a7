/*
 * Collects the absolute paths of the regular files directly inside one folder whose extension,
 * compared without regard to case, is one of the listed image types, in name order. The list is
 * built once in the constructor, so files added to the folder later are not seen; the getters only
 * read it.
 */
package com.sec.iux.lib.common.utils.file;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The image files of one folder (jpg, jpeg, png, webp, bmp), sorted by name.
 */
public class ImageFileManager {
    private static final List<String> EXTENSIONS = Arrays.asList("jpg", "jpeg", "png", "webp", "bmp");

    private final String mFileDir;
    private final List<String> mFiles = new ArrayList<String>();

    public ImageFileManager(String fileDir) {
        mFileDir = fileDir;
        // A null folder, or a path that listFiles cannot read because it is missing or not a
        // directory, leaves the list empty, so getFileNum returns 0.
        File[] files = fileDir == null ? null : new File(fileDir).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                String name = file.getName();
                int dot = name.lastIndexOf('.');
                // dot > 0 skips names with no dot and names whose only dot is the first character,
                // such as .png. The extension is lowercased with Locale.ROOT, so A.JPG matches.
                if (file.isFile() && dot > 0 && EXTENSIONS.contains(name.substring(dot + 1).toLowerCase(Locale.ROOT))) {
                    mFiles.add(file.getAbsolutePath());
                }
            }
        }
    }

    public String getFileDir() {
        return mFileDir;
    }

    public int getFileNum() {
        return mFiles.size();
    }

    public String getFilePathByIndex(int index) {
        // An index outside 0 to getFileNum()-1 throws IndexOutOfBoundsException.
        return mFiles.get(index);
    }
}
