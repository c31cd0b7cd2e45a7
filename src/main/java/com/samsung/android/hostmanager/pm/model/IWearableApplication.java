/*
 * Contract for a wearable application record: its name, package and version identity plus mutable
 * download, size, image, origin, error code and app ID details that are filled in as the
 * application is handled.
 */
package com.samsung.android.hostmanager.pm.model;

import android.net.Uri;

public interface IWearableApplication {

    public String getName();
    public String getPackageName();
    
    void setPackageName(String PackageName);

    public String getVersionName();
    public String getVersionCode();

    public void setDownloadURL(String URL);
    public String getDownloadURL();

    public void setSize(long Size);
    public long getSize();

    public void setDownloadedPath(String path);
    /**
     * A path given as a Uri is kept apart from the String path and is read back through
     * getDownloadedUri rather than getDownloadedPath.
     */
    public void setDownloadedPath(Uri uri);

    public String getDownloadedPath();
    public Uri getDownloadedUri();

    public String toString();
    
    void setFromWhere ( int FromWhere );

	void setWgtInApk(boolean WgtInApk);

	boolean getWgtInAPk();

	int getFromWhere();

    void setAppName(String appName);
    String getImagePath();
    void setImagePath(String ImagePath);
    public int getErrorCode();
	public void setErrorCode(int mErrorCode);
	void setappID(String appID);

	String getappID();

}
