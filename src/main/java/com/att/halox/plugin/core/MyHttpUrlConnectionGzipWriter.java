/*
 * Gzip-compresses a request body, encoded as UTF-8, into an in-memory buffer, then copies the
 * complete compressed bytes to the caller's HTTP output stream and flushes it. IO errors are only
 * logged, so callers get no failure signal.
 */
package com.att.halox.plugin.core;

import com.att.halox.plugin.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.client.methods.HttpPost;

public class MyHttpUrlConnectionGzipWriter implements HttpGzipWriter
{
	public void writeByGzipFormat(OutputStream httpStream,String requestBody, NetWorkResponse mNetWorkResponse,HttpPost httppost)
	{
		ByteArrayOutputStream out=null;
		GZIPOutputStream gzip=null;
		
		try
		{
			out=new ByteArrayOutputStream();
			gzip=new GZIPOutputStream(out);
			
			gzip.write(requestBody.getBytes("UTF-8"));
			// complete the gzip stream so the buffer holds all compressed data and the trailer
			gzip.finish();
			
			
			out.writeTo(httpStream);
			httpStream.flush();
		}catch(IOException e)
		{
			LogUtil.e("MyHttpUrlConnectionGzipWriter", "the IOException in gzipWriter A :"+e.getMessage());
		}finally
		{
			try
			{
				// Closing gzip also closes the buffer; httpStream itself is left open for the
				// caller.
				gzip.close();
				out.close();
			} catch (IOException e)
			{
				LogUtil.e("MyHttpUrlConnectionGzipWriter", "the IOException in gzipWriter B:"+e.getMessage());
			}
		}
		
	}

}
