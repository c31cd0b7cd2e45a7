/*
 * Turns an error InputStream into text for onError. It reads the stream as UTF-8 line by line,
 * appending a newline after each line, then closes the reader. Read failures are logged, and
 * whatever text was gathered so far is still passed on.
 */
package com.dalvarel.YesHttp.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class BaseErrorResponse implements Response.ErrorListener {

	public abstract void onError(String error);
	
	public void onErrorResponse(InputStream error) {
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = null;
		String k;
		try {
			reader = new BufferedReader(new InputStreamReader(
					error, "utf-8"));
			while ((k = reader.readLine()) != null) {
				// readLine strips line terminators, so "a\r\nb" becomes "a\nb\n".
				sb.append(k).append("\n");
			}
			
		} catch (UnsupportedEncodingException ex) {
			Logger.getLogger(BaseErrorResponse.class.getName()).log(Level.SEVERE, null, ex);
		} catch (IOException ex) {
			Logger.getLogger(BaseErrorResponse.class.getName()).log(Level.SEVERE, null, ex);
		}finally{
			if(reader!=null){
				try {
					reader.close();
				} catch (IOException ex) {
					Logger.getLogger(BaseErrorResponse.class.getName()).log(Level.SEVERE, null, ex);
				}
			}
		}
		// Runs even after a read failure, so onError may receive partial or empty text.
		onError(sb.toString());
	}

}
