/*
 * Contract for an object that performs a resume and reports success as a boolean.
 */
package com.welveza.resume;

public interface XDMResumeInitiator {
	public boolean resumeExecute();
}
