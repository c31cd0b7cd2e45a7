/*
 * Holds five strings for one entry (an address, a package name, a date, a backup-or-restore marker
 * and a file path) with getters and setters. It sends them through a Parcel as one five-element
 * string array. The Parcel constructor, reached through CREATOR, reads that array back by index,
 * so both sides must keep the same index order.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class HistoryInfo implements Parcelable {
	private String macAddr;
	private String pkgName;
	private String mdate;
	private String backupOrestore;
	private String filePath;

	public static final Parcelable.Creator<HistoryInfo> CREATOR = new Parcelable.Creator<HistoryInfo>() {
		@Override
		public HistoryInfo createFromParcel(Parcel in) {
			return new HistoryInfo(in);
		}

		@Override
		public HistoryInfo[] newArray(int size) {
			return new HistoryInfo[size];
		}
	};
	
	public HistoryInfo(String macAddr, String pkgName, String mdate, String backupOrestore, String filePath) {
		this.macAddr = macAddr;
		this.pkgName = pkgName;
		this.mdate = mdate;
		this.backupOrestore = backupOrestore;
		this.filePath = filePath;
	}
	
	public String getMacAddr() {
		return macAddr;
	}
	
	public String getBackupOrestore() {
		return backupOrestore;
	}
	public void setMacAddr(String macAddr) {
		this.macAddr = macAddr;
	}

	public String getPkgName() {
		return pkgName;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public String getMdate() {
		return mdate;
	}

	public void setMdate(String mdate) {
		this.mdate = mdate;
	}

	/**
	 * Returns the same String as getBackupOrestore, not a boolean.
	 */
	public String isBackupOrestore() {
		return backupOrestore;
	}

	public void setBackupOrestore(String backupOrestore) {
		this.backupOrestore = backupOrestore;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	protected HistoryInfo(Parcel in) {

		// Sized to five to match the array writeToParcel writes; indices 0 to 4 map to the same
		// fields on both sides.
		String fields[] = new String[5];
		in.readStringArray(fields);
		macAddr = fields[0];
		pkgName = fields[1];
		mdate = fields[2];
		backupOrestore = fields[3];
		filePath = fields[4];
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Written as "true" only when backupOrestore reads as "true" (case-insensitive)
		Boolean contr = Boolean.valueOf(backupOrestore);
		
		String fields[] = new String[5];
		fields[0] = macAddr;
		fields[1] = pkgName;
		fields[2] = mdate;
		// Only "true" or "false" is sent. "TRUE" becomes "true", while "restore" or null becomes
		// "false", so the original text does not survive a round trip.
		fields[3] = contr.toString();
		fields[4] = filePath;
		dest.writeStringArray(fields);
	}
}
