package com.samsung.accessory.goproviders.shealthproviders.datainfo;

import java.io.Serializable;

/**
 * Serializable holder for one SCoachingVars; the field stays null until the setter is called.
 */
public class SCoachingVarsResult implements Serializable {

	SCoachingVars sCoachVars;
	
	/**
	 * @return the sCoachVars
	 */
	public SCoachingVars getsCoachVars() {
		return sCoachVars;
	}

	/**
	 * @param sCoachVars the sCoachVars to set
	 */
	public void setsCoachVars(SCoachingVars sCoachVars) {
		this.sCoachVars = sCoachVars;
	}
    
}
