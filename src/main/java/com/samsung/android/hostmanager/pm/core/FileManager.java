/*
 * Packs a list of file paths into one flat zip archive and reports where the archive was written.
 * The constructor fixes the archive path, either from an explicit base name plus ".zip" or from
 * the first listed file's folder and extension-less name. compress() writes the archive; on any
 * failure it deletes the archive and clears the path, so getCompressedFilePath() then returns
 * null. clearMemory() empties the list handed in and nulls every path, so a later compress() fails
 * its parameter check. A static helper compares a file's length with a byte limit.
 */
package com.samsung.android.hostmanager.pm.core;

import com.samsung.android.hostmanager.log.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileManager {

	private static final String TAG = "GPM::" + "FileManager";

	private static final int BUFFER = 1024;


	public static final String extSeparator = ".";

	public static final String pathSeparator = File.separator;

	public static final String EXT_ZIP = ".zip";

	public static final String nameAssociater = "_";


	private List<String> _files;

	private String _zipFile;
	private String _unzipFile;


	/**
	 * With no explicit name, the path comes from the first entry, e.g. "/data/a/log.txt" gives
	 * "/data/a/log.zip". A leading-dot name such as ".cfg" has pos 0 and is kept whole, giving
	 * ".cfg.zip". If that first file does not exist, _zipFile stays null and compress() returns
	 * false.
	 */
	public FileManager(List<String> files, String zipFile) {
		this._zipFile = null;
		this._unzipFile = null;
		this._files = files;

		if (zipFile != null) {
			this._zipFile = zipFile + EXT_ZIP;
		}
		else if (files != null && files.size() > 0) {
			File tmpFile = new File(this._files.get(0));
			if (tmpFile.exists()) {
				String fileName = tmpFile.getName();
				int pos = fileName.lastIndexOf(extSeparator);
				if (pos > 0 && pos < fileName.length()) {
					fileName = fileName.substring(0, pos);
				}

				this._zipFile = tmpFile.getParent() + pathSeparator + fileName + EXT_ZIP;
			}
		}
	}

	public boolean compress(){
		Log.v(TAG, "compress()");

		boolean compressed = false;


		// A null or blank archive path or a null list skips all work, and the result stays false.
		if (this._zipFile != null && ! this._zipFile.trim().isEmpty() && this._files != null) {

			File zipFl = new File(this._zipFile);
			// A stale archive must be removed first; if delete() fails, nothing is written and
			// false is returned.
			if (zipFl.exists()) {
				// already exist, so remove it
				compressed = zipFl.delete();
			}
			else {
				compressed = true;
			}

			int totalFiles = this._files.size();

			if (compressed) {
				String filePath;

				FileOutputStream dest = null;
				ZipOutputStream out = null;
				BufferedInputStream origin = null;
				FileInputStream fis = null;

				try {
					dest = new FileOutputStream(this._zipFile);
					out = new ZipOutputStream(new BufferedOutputStream(dest));

					byte data[] = new byte[BUFFER];
					// Reset so that a list holding only null or missing paths yields false rather
					// than an empty archive reported as success.
					compressed = false;
					for (int i = 0; i < totalFiles; i++) {
						filePath = this._files.get(i);

						if (filePath == null) {
							Log.v(TAG, "File/Folder: null, so it was skipped");
							continue;
						}

						File fl = new File(filePath);
						if (! fl.exists()) {
							Log.v(TAG, "File/Folder: " + filePath + " doesn't exist, so it was skipped");
							continue;
						}

						Log.v(TAG, "Compression, Adding file: " + filePath);

						// the result only counts as successful once the entry data has been written
						compressed = false;
						fis = new FileInputStream(filePath);
						origin = new BufferedInputStream(fis, BUFFER);

						// Entries take only the file name, so the archive has no folders. A second
						// path with the same name makes putNextEntry throw a ZipException, which
						// is caught as an IOException with the result left false.
						ZipEntry entry = new ZipEntry(fl.getName());
						out.putNextEntry(entry);

						int count;
						while ((count = origin.read(data, 0, BUFFER)) != -1) {
							out.write(data, 0, count);
						}
						// Set only after the whole file is copied, so an exception mid-copy leaves
						// the result false.
						compressed = true;

						origin.close();
						origin = null;

						fis.close();
						fis = null;
					}
					out.flush();
				}
				catch (IllegalArgumentException iae) {
					iae.printStackTrace();
				}
				catch (FileNotFoundException fnfe) {
					fnfe.printStackTrace();
				}
				catch (IOException ioe) {
					ioe.printStackTrace();
				}
				finally {
					if (origin != null){
						try {
							origin.close();
							origin = null;
						}
						catch (IOException e1) {
							e1.printStackTrace();
						}
					}

					if (fis != null){
						try {
							fis.close();
							fis = null;
						}
						catch (IOException e1) {
							e1.printStackTrace();
						}
					}

					// Closing the zip stream writes the archive's trailing directory, so a failure
					// here also marks the result as failed.
					if (out != null){
						try {
							out.close();
							out = null;
						}
						catch (IOException e){
							e.printStackTrace();
							compressed = false;
						}
					}

					if (dest != null){
						try {
							dest.close();
							dest = null;
						}
						catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
			else {
				Log.v(TAG, "Unable to delete pre-existing compressed file.");
			}
		}
		else {
			Log.v(TAG, "At least one of Compression parameters is not valid.");
		}

		Log.v(TAG, "Compression finished, result: " + compressed);

		// Any failure deletes the partial archive and nulls the path, so callers cannot pick up a
		// broken file.
		if (! compressed){
			removeFile(this._zipFile);
			this._zipFile = null;
		}

		return compressed;
	}

	public String getCompressedFilePath(){
		Log.v(TAG, "getCompressedFilePath()");
		return this._zipFile;
	}

	private void removeFile(String path){
	    Log.v(TAG, "removeFile()");
	    if (path != null) {
		    File fl = new File(path);
		    if (fl.exists()) {
		    	if (! fl.delete()) {
		    		Log.v(TAG, "Unable to delete file, located at path: " + path);
		    	}
		    }
	    }
    }

	public void clearMemory(){
		Log.v(TAG, "clearMemory()");
		if (this._files != null) {
			this._files.clear();
			this._files = null;
		}

		if (this._zipFile != null) {
			this._zipFile = null;
		}

		if (this._unzipFile != null) {
			this._unzipFile = null;
		}
	}

	/**
	 * The limit is inclusive: a file of exactly limitInBytes counts as exceeding. A null path or a
	 * missing file returns false.
	 */
	public static boolean isFileSizeExceedingLimit(String filePath, long limitInBytes) {
	    Log.v(TAG, "isFileSizeExceedingLimit(" + filePath + ", "  + limitInBytes + ")");

	    boolean exceeding = false;
	    File file;
	    long fileLen;

	    if (filePath != null) {
	    	file = new File(filePath);
	        if (file.exists()) {
	            fileLen = file.length();
	            Log.v(TAG, "File size: " + fileLen);
	            if (fileLen >= limitInBytes) {
	            	exceeding = true;
	            }
	        }
	    }

	    return exceeding;
	}


}
