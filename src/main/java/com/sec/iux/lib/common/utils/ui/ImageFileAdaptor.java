/*
 * ViewPager adapter that shows one page per file listed by an ImageFileManager. The page count and
 * each file path come from the manager by index; instantiateItem builds a view for that path and
 * returns the view itself as the page key, which isViewFromObject compares by identity. An
 * optional EventListener can supply page views and is told before each page is removed.
 */
package com.sec.iux.lib.common.utils.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sec.iux.lib.common.utils.file.ImageFileManager;

import java.io.File;

public class ImageFileAdaptor extends PagerAdapter {
	public interface EventListener {
		View    onInstantiation( ImageFileAdaptor imageAdaptor, File file, int position);
		boolean onDestroyItem  ( ImageFileAdaptor imageAdaptor, Object  object, int position);
	}

	static final String TAG = "ImageAdaptor";
	 
	protected Context    		mContext;
	protected ImageFileManager	mFileManager;
	protected EventListener		mEventListener;
	
	public ImageFileAdaptor( Context ctx, ImageFileManager fileManager, EventListener eventListener ){
		mContext      = ctx;
		mFileManager  = fileManager;
		
		setEventListener(eventListener);

		// if number of files is 0, show dialog
		if(mFileManager.getFileNum() != 0) {
			notifyDataSetChanged();
		}else{
			new AlertDialog.Builder(mContext)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle("No image files in\n"+mFileManager.getFileDir())
				.setPositiveButton("Close", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which)
					{
					}
				}).show();
		}

	}
	
	public void setEventListener( EventListener eventListener ){
		mEventListener = eventListener;
	}
	
	public void removeEventlistener(){
		mEventListener = null;
	}

	public ImageFileManager getFileManager() {
		return mFileManager;
	}
		 
	@Override
	public int getCount() {
		return mFileManager.getFileNum();
	}
		 
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Log.i(TAG, "instantiateItem position : "+position);
		
		final String filePath =  mFileManager.getFilePathByIndex(position);
		final File file = new File(filePath);
		
		View  subView;

		// A missing file gets a red error text page instead of an image, so the page count stays
		// equal to the manager's count.
		if(file.exists()){
			// A listener fully replaces the default ImageView and must return a non-null view,
			// since that view is added to the container.
			if( mEventListener != null ){
				subView = mEventListener.onInstantiation(ImageFileAdaptor.this, file, position);
			}else{
				// Load an image file
				final ImageView imageView = new ImageView(mContext);
				imageView.setImageURI(Uri.fromFile(file));
				subView = imageView;
			}
		}else{
			final TextView errorTextView = new TextView(mContext);
			errorTextView.setText("Error! Can't not load an image:\n"+filePath);
			errorTextView.setTextSize(11);
			errorTextView.setTextColor(Color.RED);
			subView = errorTextView;
		}

		ViewPager.LayoutParams params = new ViewPager.LayoutParams();
		subView.setLayoutParams(params);
		container.addView(subView);

		return subView;
	}
		 
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		Log.i(TAG, "destroyItem position : "+position);
		
		if( mEventListener != null ){
			// The listener's boolean result is ignored; the page is removed regardless.
			mEventListener.onDestroyItem(ImageFileAdaptor.this, object, position);
		}
		
		// The cast holds because every branch of instantiateItem returns the View it added.
		container.removeView((View)object);
	}
		 
	@Override
	public boolean isViewFromObject(View v, Object obj) {
		 return v == obj;
	}
}
