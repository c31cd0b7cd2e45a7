/*
 * Compresses a folder with zip4j. The constructor prepares the target: it deletes any existing
 * file at the zip path, then rejects a folder path that is not an existing directory with
 * IllegalArgumentException. zip() then adds the folder with default parameters and reports success
 * as a boolean.
 */
package com.samsung.android.hostmanager.utils;

import java.io.File;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;

/**
 * Compresses a folder into a zip file.
 *
 */
public class Compress {
    private String _zipFile;
    private String _folder;

    public Compress(String zipFile, String folder) throws IllegalArgumentException {
        _zipFile = zipFile;
        _folder = folder;
        // Checking in the constructor means a Compress object only exists for a valid folder.
        _zipChecker();
    }

    public boolean zip() {
        try {
            ZipFile zipFile = new ZipFile(_zipFile);
            zipFile.addFolder(new File(_folder), new ZipParameters());

            return true;
        } catch (ZipException e) {
            e.printStackTrace();
        }

        // Reached only when zip4j throws ZipException, which is printed and reported as false.
        return  false;
    }

    private void _zipChecker() throws IllegalArgumentException {
        File zip = new File(_zipFile);

        if (zip.exists()) {
            // Deletion happens before the folder check, so even a construction that throws removes
            // an old zip at that path.
            zip.delete();
        }

        File fold = new File(_folder);

        if (!fold.isDirectory() || !fold.exists()) {
            throw new IllegalArgumentException("Folder " + _folder + " does not exist");
        }
    }
}
