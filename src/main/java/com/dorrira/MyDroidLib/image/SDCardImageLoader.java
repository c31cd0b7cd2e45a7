/*
 * Loads an image for a URL as a Bitmap and hands it to a LoadImgListener, caching downloads in an
 * app-specific imgCache directory. One shared instance is built by getImgLoader on first call, and
 * its constructor fixes the cache path and creates the directory. Each load runs as a
 * TASK_IMG_DOWNLOAD task on MyConveyor. Unless forced, a cached file named by the MD5 of the URL
 * is decoded; otherwise executeDownload sends a GET through YesHttpEngine, saves the body into the
 * cache directory and decodes the saved file.
 */
package com.dorrira.MyDroidLib.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dalvarel.IProtocol.log.UniversalLogHolder;
import com.dalvarel.MyConveyor.core.MyConveyor;
import com.dalvarel.MyConveyor.core.TaskRequest;
import com.dalvarel.MyConveyor.core.TaskType;
import com.dalvarel.MyConveyor.core.Tasker;
import com.dalvarel.YesHttp.core.FileDownLoadResponse;
import com.dalvarel.YesHttp.core.HttpMethod;
import com.dalvarel.YesHttp.core.Request;
import com.dalvarel.YesHttp.core.Response;
import com.dalvarel.YesHttp.core.StringRequest;
import com.dalvarel.YesHttp.core.YesHttpEngine;
import com.dalvarel.itool.SystemUtil;

import java.io.File;

/**
 * 
 * @ClassName: SDCardImageLoader
 * @Description: the img loader that will load image to the sd_card
 *
 */
public class SDCardImageLoader implements ImgLoader {

	private final Context mContext;
	private final String SDCARD_DIR_CACHE;
	private static ImgLoader imgLoader = null;
	
	/**
	 * Creates the instance only when none exists yet, so later calls ignore their context
	 * argument.
	 */
	public static ImgLoader getImgLoader(Context context){
		if(imgLoader==null){
			imgLoader = new SDCardImageLoader(context);
		}
		return imgLoader;
	}
	
	private SDCardImageLoader(Context context){
		this.mContext = context;
		
		// Files are cached under the app's external "imgCache" dir (or an internal one when external
		// storage is unavailable), with a trailing separator so names can be appended directly.
		File extDir = mContext.getExternalFilesDir("imgCache");
		if(extDir==null){
			extDir = new File(mContext.getCacheDir(), "imgCache");
		}
		String dir = extDir.getAbsolutePath();
		if(!dir.endsWith(File.separator)){
			dir+=File.separator;
		}
		this.SDCARD_DIR_CACHE = dir;
		
		File dirFile = new File(SDCARD_DIR_CACHE);
		if(!dirFile.exists()){
			// mkdir makes only the final directory, so this relies on the parent directory already
			// existing.
			dirFile.mkdir();
		}
		UniversalLogHolder.d(getClass().getSimpleName(), "the img cache dir is:"
				+SDCARD_DIR_CACHE);
	}
	
	@Override
	public void loadImage(String imgUrl, LoadImgListener imgListener) {
		loadImage(imgUrl, imgListener, false);
	}

	@Override
	public void loadImage(final String imageUrl, final LoadImgListener imgListener,
			final boolean forceLoad) {
		// An empty URL fails at once on the calling thread with an IllegalArgumentException, and
		// no task is queued.
		if(SystemUtil.isTxtEmpty(imageUrl)){
			if(imgListener!=null){
				imgListener.onFailed(new IllegalArgumentException("please make sure you pass the correct image url!"));
			}
			return;
		}
		
		runHeavyTask(new Tasker() {
			
			@Override
			public void onTask() {
				if(forceLoad){
					executeDownload(imageUrl, imgListener, ImageFrom.NETWORK_URL);
				}else{
					// Cache files are named by the MD5 of the URL's bytes, so the same URL always
					// maps to the same file.
					File file = new File(SDCARD_DIR_CACHE+SystemUtil.getMD5(imageUrl.getBytes()));
					if(file.exists()){
						UniversalLogHolder.d(getClass().getSimpleName(), "the file exists...");
						if(imgListener!=null){
							Bitmap bitmap = BitmapFactory.decodeFile(SDCARD_DIR_CACHE+SystemUtil.getMD5(imageUrl.getBytes()));
							imgListener.onSuccess(bitmap,ImageFrom.SDCARD);
							
							// The bitmap is recycled as soon as onSuccess returns, so a listener
							// must finish using it inside the callback; decodeFile may return
							// null, which this guard allows.
							if(bitmap!=null && !bitmap.isRecycled()){
								bitmap.recycle();
							}
						}
					}else{
						executeDownload(imageUrl, imgListener, ImageFrom.NETWORK_URL);
					}
				}
			}
		});
	}


	/**
	 * Wraps the task in a TaskRequest tagged TASK_IMG_DOWNLOAD so MyConveyor schedules it under
	 * the image-download task type.
	 */
	private void runHeavyTask(final Tasker tasker) {
		MyConveyor.getInstance().execute(new TaskRequest() {
			
			@Override
			public TaskType getTaskType() {
				return TaskType.TASK_IMG_DOWNLOAD;
			}
			
			@Override
			public Tasker getTask() {
				return tasker;
			}
		});
	}
	
	/**
	 * FileDownLoadResponse saves the body under the cache directory and calls responseMe with the
	 * simple file name. That name is joined to the cache path and decoded for the listener with
	 * the given source tag, while progress is only logged.
	 */
	private void executeDownload(String url,final LoadImgListener imgListener,final ImageFrom imageFrom){
		
		StringRequest request = new StringRequest(HttpMethod.GET, url, new FileDownLoadResponse(SDCARD_DIR_CACHE, yeslog, new Response.DownLoadUpLoadListener() {
			
			@Override
			public void onProgressing(float progressRate) {
				UniversalLogHolder.d(getClass().getSimpleName(), "the download rate :"+progressRate);
			}
		}, null) {
			
			@Override
			public void responseMe(String newFileNameSimple) {
				UniversalLogHolder.d(getClass().getSimpleName()
						, "the file name of newFileNameSimple:"+newFileNameSimple);
				if(imgListener!=null){
					imgListener.onSuccess(BitmapFactory.decodeFile(
							SDCARD_DIR_CACHE+newFileNameSimple), imageFrom);
				}
			}
		}, null, yeslog, (short) 0);
		
		YesHttpEngine.getYesHttpEngine().send(request);
	}
	

	/**
	 * Shared adapter that routes each YesHttp log level to the matching UniversalLogHolder method.
	 */
	private static final Request.YesLog yeslog = new Request.YesLog() {
		
		@Override
		public void w(String tag) {
			UniversalLogHolder.w(getClass().getSimpleName(), tag);
		}
		
		@Override
		public void e(String tag) {
			UniversalLogHolder.e(getClass().getSimpleName(), tag);			
		}
		
		@Override
		public void d(String tag) {
			UniversalLogHolder.d(getClass().getSimpleName(), tag);
		}
		
		@Override
		public void i(String tag) {
			UniversalLogHolder.i(getClass().getSimpleName(), tag);				
		}
		
		@Override
		public void v(String tag) {
			UniversalLogHolder.v(getClass().getSimpleName(), tag);				
		}
	};
}
