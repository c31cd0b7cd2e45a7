/*
 * Extracts a zip archive with zip4j into a target folder. The constructor makes sure the target
 * directory exists, and unzip() extracts every entry, reporting success as a boolean.
 */
package com.samsung.android.hostmanager.utils;

import com.samsung.android.hostmanager.log.Log;

import java.io.File;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;

/**
 * Extracts a zip file into a folder.
 *
 */
public class Decompress {
    private String _zipFile;
    private String _location;

    public Decompress(String zipFile,String location) {
        _zipFile = zipFile;
        _location = location;

        // Passing "" makes the check apply to the target location itself.
        _dirChecker("");
    }

    /**
     * Returns true after a full extraction, and false when zip4j throws ZipException or an
     * ArrayIndexOutOfBoundsException surfaces while reading the archive.
     */
    public boolean unzip(){

        try {

            ZipFile zipfile = new ZipFile(_zipFile);
            zipfile.extractAll(_location);

            return true;

        } catch (ZipException e) {
            e.printStackTrace();
        } catch(ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }


        return false;
    }

    private void _dirChecker(String dir) {
        // dir is appended with no separator, so it must begin with one to name a subfolder.
        File f = new File(_location + dir);
        Log.i("Decompress", "dir" + dir + "file path" + f.getAbsolutePath());

        if(!f.isDirectory()) {
            // mkdir creates only the last path level, so a missing parent leaves the directory
            // uncreated, with nothing logged.
            if (f.mkdir()) {
                Log.i("Decompress", "directory created");
            }
        }
    }
}
