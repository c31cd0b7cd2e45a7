/*
 * Mutable holder that carries the parsed action, credential and requester package name from
 * BaseAgent to whichever LogicHandler is chosen.
 */
package com.att.halox.common.pluginBoss.brv;

/**
 * Concrete class for defining the communication parameter.
 *
 */
class BrcvCommunicationParameter {
	
	/**
	 * Stores the values as given, and BaseAgent ensures the action is non-null while the
	 * credential and package name can be null.
	 */
	public BrcvCommunicationParameter(BrvAction theAction,
			BrvActionCredential actionCredential,String requesterPkgName) {
		super();
		this.theAction = theAction;
		this.actionCredential = actionCredential;
		this.requesterPkgName = requesterPkgName;
	}
	private BrvAction theAction;
	private BrvActionCredential actionCredential;
	/**
	 * LoadSessionHandler reads this to address its reply to the requesting package.
	 */
	private String requesterPkgName;
	public BrvAction getTheAction() {
		return theAction;
	}
	public void setTheAction(BrvAction theAction) {
		this.theAction = theAction;
	}
	public BrvActionCredential getActionCredential() {
		return actionCredential;
	}
	public void setActionCredential(BrvActionCredential actionCredential) {
		this.actionCredential = actionCredential;
	}
	public String getRequesterPkgName() {
		return requesterPkgName;
	}
	public void setRequesterPkgName(String requesterPkgName) {
		this.requesterPkgName = requesterPkgName;
	}
	
	
}
