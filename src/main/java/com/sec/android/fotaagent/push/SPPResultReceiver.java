/*
 * Callback interface through which an SPPResult response is delivered to an implementer.
 */
package com.sec.android.fotaagent.push;

public interface SPPResultReceiver {

    void onSPPResponse(final SPPResult result);
}
