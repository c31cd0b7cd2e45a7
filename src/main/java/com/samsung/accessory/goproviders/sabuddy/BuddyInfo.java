/*
 * A Parcelable holder for a buddy's contact id, raw contact id and order.
 */
package com.samsung.accessory.goproviders.sabuddy;

import android.os.Parcel;
import android.os.Parcelable;

public class BuddyInfo implements Parcelable {
	public String id;
	public String raw_id;
	public int order;

	public BuddyInfo(String id, String raw_id, int order) {
		this.id = id;
		this.raw_id = raw_id;
		this.order = order;
	}

	public static final Creator<BuddyInfo> CREATOR = new Creator<BuddyInfo>() {
		@Override
		public BuddyInfo createFromParcel(Parcel in) {
			String id = in.readString();
			String raw_id = in.readString();
			int order = in.readInt();
			return new BuddyInfo(id, raw_id, order);
		}

		@Override
		public BuddyInfo[] newArray(int size) {
			return new BuddyInfo[size];
		}
	};

	/**
	 * The field order here must match the reads in createFromParcel: id, raw_id, then order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(raw_id);
		dest.writeInt(order);
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
