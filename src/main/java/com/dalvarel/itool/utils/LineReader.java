package com.dalvarel.itool.utils;

/**
 * Callback receiving one line of text per call.
 */
public interface LineReader {
	void OnRead(String line);
}
