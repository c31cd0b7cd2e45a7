package com.att.halox.common.pluginBoss;

import android.content.Context;

import com.att.halox.common.beans.AuthsvcResponse;

/**
 * This is the handler for processing the AuthsvcResponse received.
 *
 */
public interface ResponseHandler {

	public void processResponse(final Context cntxt,final AuthsvcResponse response);
}
