/*
 * Mutable implementation of IWearableApplication in which each accessor reads or writes one field
 * directly. The constructor sets the name, package name, version name and version code. All other
 * details start unset, meaning null, false or 0, until the matching setter is called. equals and
 * hashCode are not overridden, so two instances count as equal only when they are the same object.
 */
package com.samsung.android.hostmanager.pm.model;

import android.net.Uri;

public class WGTApplication implements IWearableApplication{

    private String applicationName;
    private String packageName;
    private long size = 0;
    private String versionName;
    private String versionCode;
    private String downloadURL;
    private String downloadedPath;
    private boolean isWgtInApk;
    private int fromWhere ;
    private String imagePath;
    private Uri mUri;
    private int mErrorCode = 0;
	private String mappID;
    
    /**
     * Download URL, paths, image path, app ID and the from-where origin stay null or 0 until their
     * setters are called.
     */
    public WGTApplication(String name, String packageName, String versionName, String versionCode) {
        this.applicationName = name;
        this.packageName = packageName;
        this.versionName = versionName;
        this.versionCode = versionCode;
    }

    @Override
    public String getName() {

        return applicationName;
    }

    @Override
    public String getPackageName() {

        return packageName;
    }

    @Override
    public String getVersionName() {
        
        return versionName;
    }

    @Override
    public String getVersionCode() {

        return versionCode;
    }

    @Override
    public void setDownloadURL(String URL) {

        this.downloadURL = URL;
    }

    @Override
    public String getDownloadURL() {

        return downloadURL;
    }

    @Override
    public void setSize(long Size) {

        this.size = Size;
    }

    @Override
    public long getSize() {

        return size;
    }

    @Override
    public void setDownloadedPath(String path) {

        this.downloadedPath = path;
    }

    /**
     * Stores the Uri in its own field, so it neither sets nor clears the String path set through
     * the other overload.
     */
    @Override
    public void setDownloadedPath(Uri uri) {

        this.mUri = uri;
    }

    @Override
    public String getDownloadedPath() {

        return this.downloadedPath;
    }

    @Override
    public Uri getDownloadedUri() {

        return this.mUri;
    }
    
    /**
     * Prints only the four fields set by the constructor, between marker lines, and leaves out
     * download, size and error details.
     */
    @Override
    public String toString() {
        String temp = "\n[-- WGTApplication --]" + "\napplicationName [" + applicationName + 
                "], packageName [" + packageName + "], versionName [" + versionName + "], versionCode [" + versionCode + "]" +
                "\n-------------------------";
        return temp;
    }


    public void setFromWhere(int FromWhere) {
		this.fromWhere = FromWhere;
	}

    public void setWgtInApk(boolean WgtInApk) {
		this.isWgtInApk = WgtInApk;
	}
    
    public void setPackageName(String PackageName) {
		this.packageName = PackageName;
	}
    
    public boolean getWgtInAPk() {
		return isWgtInApk;
	}

	public int getFromWhere() {
		return fromWhere;
	}

	public void setAppName(String appName) {
		 this.applicationName = appName;
		
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String ImagePath) {
		this.imagePath = ImagePath;
		
	}
	
	public void setappID(String appID)
	{
		this.mappID = appID;
		
	}
	
	public String getappID()
	{
		return this.mappID;
		
	}

    @Override
    public void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }

    @Override
    public int getErrorCode() {
        return mErrorCode;
    }
}
