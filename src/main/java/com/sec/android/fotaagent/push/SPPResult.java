package com.sec.android.fotaagent.push;

/**
 * The answer of the push platform to a registration request, handed to an SPPResultReceiver.
 */
public class SPPResult {
}
