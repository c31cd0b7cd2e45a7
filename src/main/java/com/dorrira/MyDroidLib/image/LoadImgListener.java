package com.dorrira.MyDroidLib.image;

import android.graphics.Bitmap;

/**
 * 
 * @ClassName: LoadImgListener
 * @Description: the image callback,when fail or success to load image,
 * you should implement this interface
 *
 */
public interface LoadImgListener {

	/**
	 * Called for an empty url, before any background work starts.
	 */
	void onFailed(Exception e);
	/**
	 * imageFrom tells whether the bitmap came from the sd card cache or the network.
	 */
	void onSuccess(Bitmap bitmap,ImageFrom imageFrom);
}
