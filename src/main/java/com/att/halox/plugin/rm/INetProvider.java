/*
 * Contract for queuing network requests and for stopping or cancelling them.
 */
package com.att.halox.plugin.rm;

@Deprecated
public interface INetProvider {

	void addRequest(INetRequest cmd);

	void addRequest(INetRequest cmd, int needCheck);

	void stop();

	void exitme();

	void cancel();
}
