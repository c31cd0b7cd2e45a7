package com.dalvarel.YesHttp.core;

import java.io.OutputStream;

/**
 * to wrote the upload file to the stream
 * 
 * 
 */
public interface YesHttpWritable {
	/**
	 * the method to put the upload files to the server
	 * 
	 * @param out
	 *            the connections outputstream
	 */
	public void write(OutputStream out);
}
