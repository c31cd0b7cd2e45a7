/*
 * Request and response types for getting a file path for an item. FilePathReq carries the item id,
 * type and file name. FilePathRsp repeats those and adds the file path, a copied path, the content
 * type and a downloaded flag. Both write their fields with an action string in toJSON and read
 * them back in fromJSON.
 */
package com.samsung.accessory.saproviders.samessage.datamodel;

import org.json.JSONException;
import org.json.JSONObject;

public class SAMessageRcsFtModel {

    public static final class FilePathReq implements SAModel {

	private static final String ITEM_ID = "itemId";
	private static final String TYPE = "type";
	private static final String NAME = "name";

	long mItemId;

	String mType;

	String mFileName;

	public FilePathReq() {

	}

	@Override
	public JSONObject toJSON() throws JSONException {
	    JSONObject object = new JSONObject();
	    object.put("action", getAction());
	    object.put(NAME, mFileName);
	    object.put(ITEM_ID, mItemId);
	    object.put(TYPE, mType);
	    return object;
	}

	@Override
	public void fromJSON(String jsonString) throws JSONException {

	    JSONObject object = new JSONObject(jsonString);
	    mFileName = object.getString(NAME);
	    mItemId = object.getLong(ITEM_ID);
	    mType = object.getString(TYPE);
	}

	public long getItemId() {

	    return mItemId;
	}

	public String getType() {

	    return mType;
	}

	public String getFileName() {

	    return mFileName;
	}

	@Override
	public String getAction() {
	    return "FilePathReq";
	}

    }

    public static final class FilePathRsp implements SAModel {

	private static final String ITEM_ID = "itemId";
	private static final String TYPE = "type";
	private static final String NAME = "name";
	private static final String FILE_PATH = "filePath";
	private static final String COPIED_PATH = "copiedPath";
	private static final String CONTENT_TYPE = "contentType";
	private static final String DOWNLOADED = "downloaded";


	long mItemId;

	String mType;

	String mFileName;

	String mFilePath;

	String mCopiedPath;

	String mContentType;

	/**
	 * Tells the receiver whether the file has been downloaded; it is written under downloaded.
	 */
	boolean mDownloaded;


	public FilePathRsp(long itemId, String type, String fileName, String filePath, String copiedPath, String contentType, boolean downloaded) {
	    mItemId = itemId;
	    mType = type;
	    mFileName = fileName;
	    mFilePath = filePath;
        mCopiedPath = copiedPath;
	    mContentType = contentType;
	    mDownloaded = downloaded;

	}

	@Override
	public JSONObject toJSON() throws JSONException {
	    JSONObject object = new JSONObject();
	    object.put("action", getAction());
	    object.put(ITEM_ID, mItemId);
	    object.put(TYPE, mType);
	    object.put(NAME, mFileName);
	    object.put(FILE_PATH, mFilePath);
	    object.put(COPIED_PATH, mCopiedPath);
	    object.put(CONTENT_TYPE, mContentType);
	    object.put(DOWNLOADED, mDownloaded);

	    return object;
	}

	@Override
	public void fromJSON(String jsonString) throws JSONException {

	    JSONObject object = new JSONObject(jsonString);
	    mItemId = object.getLong(ITEM_ID);
	    mType = object.getString(TYPE);
	    mFileName = object.getString(NAME);
	    mFilePath = object.getString(FILE_PATH);
	    mCopiedPath = object.getString(COPIED_PATH);
	    mContentType = object.getString(CONTENT_TYPE);
	    mDownloaded = object.getBoolean(DOWNLOADED);
	}

	public long getItemId() {

	    return mItemId;
	}

	public String getType() {

	    return mType;
	}

	public String getFileName() {

	    return mFileName;
	}

	public String getFilePath() {

	    return mFilePath;
	}

	public String getContentType() {

	    return mContentType;
	}

	public boolean getDownloaded() {
	    return mDownloaded;
	}

	@Override
	public String getAction() {
	    return "FilePathRsp";
	}

    }

}
