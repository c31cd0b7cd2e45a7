/*
 * Collects SleepResult entries in a list that starts empty. getSleepResult returns that same list,
 * so callers add or remove entries through it.
 */
package com.samsung.accessory.goproviders.shealthproviders.datainfo;

import java.io.Serializable;
import java.util.ArrayList;

public class SleepResults implements Serializable {

    ArrayList<SleepResult> sleepResult=new ArrayList<SleepResult>();

    @Override
    public String toString() {
        return "SleepResults [sleepResult=" + sleepResult + "]";
    }

	public ArrayList<SleepResult> getSleepResult() {
		return sleepResult;
	}
}
