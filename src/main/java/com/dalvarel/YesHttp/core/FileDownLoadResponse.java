/*
 * Saves a response stream as a file in a chosen folder, with an optional progress listener and an
 * optional log. The constructors chain to the full one, which creates the folder if it is missing.
 * onResponse copies the stream in 1024-byte chunks and names the file after the MD5 of the request
 * URL when no name was given. On success it passes the file name to the subclass's responseMe; on
 * a write error it deletes the partial file and skips responseMe.
 */
package com.dalvarel.YesHttp.core;

import com.dalvarel.YesHttp.comm.MyConstant;
import com.dalvarel.itool.SystemUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class FileDownLoadResponse implements Response.Listener {

	private final String folderDir;
	private String theDownLoadFileName;
	private Request.YesLog myLog;
	private Response.DownLoadUpLoadListener downLoadListener;
	
	/**
	 * A null or empty fileName is replaced with a derived name once the response arrives.
	 */
	public FileDownLoadResponse(String folderDir,Request.YesLog log,Response.DownLoadUpLoadListener listener,String fileName){
		theDownLoadFileName = fileName;
		downLoadListener = listener;
		this.folderDir = folderDir;
		myLog = log;
		File folderFile = new File(folderDir);
		if(!folderFile.exists()){
			folderFile.mkdirs();
		}
		if(!folderDir.endsWith(File.separator)){
			String separator = File.separator;
		}
	}
	
	public FileDownLoadResponse(String folderDir,Request.YesLog log,Response.DownLoadUpLoadListener listener){
		this(folderDir,log,listener,null);
	}
	
	public FileDownLoadResponse(String folderDir,Request.YesLog log){
		this(folderDir,log,null);
	}
	public FileDownLoadResponse(String folderDir){
		this(folderDir,null);
	}
	
	public abstract void responseMe(String theDownLoadFileName);
	
	@Override
	public void onResponse(InputStream response, long total,Request r) {
		if(myLog!=null){
			myLog.d("FileDownLoadResponse contentLength:"+total);
		}
		FileOutputStream fos = null;
		int len;
		long savedSize=0;
		byte[] b = new byte[1024];
		float lastPercent = 0, percent=0;
		boolean writeFailed = false;
		try {
			if(theDownLoadFileName == null || "".equals(theDownLoadFileName)){
				// The chosen name is stored in the field, so later uses reuse it.
				theDownLoadFileName = SystemUtil.getMD5(r.getmUrl().getBytes());
			}
			fos = new FileOutputStream(new File(folderDir,theDownLoadFileName));
			while((len = response.read(b))>0){
				savedSize+=len;
				fos.write(b, 0, len);
				if(downLoadListener!=null){
					// Progress is a fraction of total, for example 512 of 2048 bytes gives 0.25.
					percent = (float)savedSize/total;
					// only report progress once it has advanced by at least refRate
					if(percent-lastPercent>=MyConstant.refRate){
						downLoadListener.onProgressing(percent);
						lastPercent = percent;
					}
				}
			}
			if(myLog!=null){
				myLog.d("saved size when done:"+savedSize);
			}
			fos.flush();
		} catch (FileNotFoundException e) {
			writeFailed = true;
			if(myLog!=null){
				myLog.e("FileDownLoadResponse A,error:"+e.getMessage());
			}
		} catch (IOException e){
			writeFailed = true;
			if(myLog!=null){
				myLog.e("FileDownLoadResponse B,error:"+e.getMessage());
			}
		}finally{
			if(fos!=null){
				try {
					fos.close();
				} catch (IOException e) {
					if(myLog!=null){
						myLog.e("FileDownLoadResponse C,error:"+e.getMessage());
					}
				}
			}
		}
		if(writeFailed){
			// fos is non-null only if the file was opened, so a failed open leaves nothing to
			// delete.
			if(fos!=null){
				new File(folderDir,theDownLoadFileName).delete();
			}
			return;
		}
		responseMe(this.theDownLoadFileName);
	}

}
