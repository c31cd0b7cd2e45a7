/*
 * Holds one eSIM profile's identity, carrier naming, MCC/MNC network codes, enabled flag and PPR
 * type as a mutable value object. Besides the plain setters, it converts raw inputs. setPlmn
 * splits a numeric PLMN string into MCC and MNC, and the string and int overloads of setEnabled
 * and setPprType map external codes onto the flag and PprType. getEnabled returns the flag in the
 * same "enabled"/"disabled" form that setEnabled(String) accepts.
 */
package com.samsung.android.gearoplugin.esim.android.multiprofile;

import com.samsung.android.gearoplugin.esim.android.EsimLog;
import com.samsung.android.gearoplugin.esim.android.PprType;

public class ProfileInfo {

	private static final String TAG = ProfileInfo.class.getSimpleName();

	/**
	 * String forms of the enabled flag, produced by getEnabled and parsed by setEnabled(String).
	 */
	public static final String DISABLED = "disabled";
	public static final String ENABLED = "enabled";
	public static final String PROFILE_ID = "profile_id";

	private String mProfileId;
	private String mProfileName;

	private String mCarrierName;
	private String mDisplayName;
	private String mMcc;
	private String mMnc;

	private boolean mEnabled;
	private PprType mPprType;

	/**
	 * Carrier and display names are not set here, so they stay null until their setters run, while
	 * the other strings start empty.
	 */
	public ProfileInfo() {
		mProfileId = "";
		mProfileName = "";
		mMcc = "";
		mMnc = "";

		mEnabled = false;
		mPprType = PprType.NONE;
	}

	public ProfileInfo(String mProfileId, String mProfileName, String mMcc, String mMnc, boolean enabled, PprType pprType) {
		this.mProfileId = mProfileId;
		this.mProfileName = mProfileName;

		this.mMcc = mMcc;
		this.mMnc = mMnc;

		this.mEnabled = enabled;
		this.mPprType = pprType;
	}

	public String getProfileId() {
		return mProfileId;
	}

	public void setProfileId(String mProfileId) {
		this.mProfileId = mProfileId;
	}

	public String getProfileName() {
		return mProfileName;
	}

	public void setProfileName(String mProfileName) {
		this.mProfileName = mProfileName;
	}

	public String getCarrierName() {
		return mCarrierName;
	}

	public void setCarrierName(String carrierName) {
		this.mCarrierName = carrierName;
	}

	/**
	 * Splits a PLMN into MCC (the first three digits) and MNC (the rest), so "310260" gives
	 * "310"/"260" and "31026" gives "310"/"26".
	 */
	public void setPlmn(String plmn) {
		try {
			Integer.parseInt(plmn); // only checks that the PLMN is numeric
		} catch (NumberFormatException nfe) {
			EsimLog.dw(TAG, "setPlmn() - plmn value is not Integer : " + plmn);
			// A null or non-numeric value such as "31A" makes Integer.parseInt throw, which sets
			// both codes to null rather than keeping their old values.
			this.mMnc = null;
			this.mMcc = null;
			return;
		}
		if (plmn.length() > 3) {
			// split PLMN
			this.mMcc = plmn.substring(0, 3);
			this.mMnc = plmn.substring(3);
		} else {
			// With three or fewer digits the whole value becomes the MCC, and the MNC keeps
			// whatever it held before.
			this.mMcc = plmn;
			EsimLog.dw(TAG, "setPlmn() - plmn value is not correct : " + plmn);
		}
	}

	public String getMcc() {
		return mMcc;
	}

	public void setMcc(String mMcc) {
		this.mMcc = mMcc;
	}

	public String getMnc() {
		return mMnc;
	}

	public void setMnc(String mMnc) {
		this.mMnc = mMnc;
	}

	public boolean isEnabled() {
		return mEnabled;
	}

	public String getEnabled() {
		return mEnabled ? ENABLED : DISABLED;
	}

	public void setEnabled(boolean mEnabled) {
		this.mEnabled = mEnabled;
	}

	/**
	 * Returns false and leaves the flag unchanged for any string other than ENABLED or DISABLED,
	 * matched case-sensitively; null is also rejected.
	 */
	public boolean setEnabled(String mEnabled) {
		if (ENABLED.equals(mEnabled)) {
			this.mEnabled = true;
		} else if (DISABLED.equals(mEnabled)) {
			this.mEnabled = false;
		} else {
			return false;
		}
		return true;
	}

	public PprType getPprType() {
		return mPprType;
	}

	public void setPprType(PprType mPprType) {
		this.mPprType = mPprType;
	}

	/**
	 * Maps 1, 2 and 3 to PPR1_ONLY, PPR2_ONLY and BOTH; every other value, including 0 and
	 * negatives, becomes NONE.
	 */
	public void setPprType(int mPprType) {
		if (mPprType == 1) {
			this.mPprType = PprType.PPR1_ONLY;
		} else if (mPprType == 2) {
			this.mPprType = PprType.PPR2_ONLY;
		} else if (mPprType == 3) {
			this.mPprType = PprType.BOTH;
		} else {
			this.mPprType = PprType.NONE;
		}
	}

	@Override
	public String toString() {
		return "{ ProfileId : " + mProfileId + ", ProfileName : " + mProfileName + ", CarrierName : " + mCarrierName + ", DisplayName : " + mDisplayName
				+ ", Mcc : " + mMcc + ", Mnc : " + mMnc + ", Enabled : " + mEnabled + ", PprType : " + mPprType + "}";
	}

	public String getDisplayName() {
		return mDisplayName;
	}

	public void setDisplayName(String mDisplayName) {
		this.mDisplayName = mDisplayName;
	}

}
