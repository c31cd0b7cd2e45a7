/*
 * Wraps a list of SSleepInfo entries. The list starts empty, so the getter returns a non-null list
 * until the setter replaces it.
 */
package com.samsung.accessory.goproviders.shealthproviders.datainfo;

import java.util.ArrayList;

public class SSleepResultRecord {
    private ArrayList<SSleepInfo> SSleepInfo = new ArrayList<SSleepInfo>();

    public ArrayList<SSleepInfo> getSSleepInfo() {
        return SSleepInfo;
    }

    /**
     * Keeps the given reference, so later changes the caller makes to that list show through here.
     * Passing null makes getSSleepInfo return null.
     */
    public void setSSleepInfo(ArrayList<SSleepInfo> sSleepInfo) {
        this.SSleepInfo = sSleepInfo;
    }

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "SSleepResultRecord [SSleepInfo=" + SSleepInfo + "]";
	}
    
    
    
}
