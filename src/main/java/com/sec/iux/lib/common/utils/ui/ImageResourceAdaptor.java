/*
 * Supplies ViewPager pages from an array of drawable resource ids, one page per id. Each page view
 * comes from the optional EventListener, or is a plain ImageView showing that id when no listener
 * is set. The page view itself is the key object the pager tracks, and the listener is called
 * again just before that view is removed from the container.
 */
package com.sec.iux.lib.common.utils.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class ImageResourceAdaptor extends PagerAdapter {
    static final String TAG = "ImageAdaptor";

    protected Context mContext;
    protected int[] mResources;
    protected EventListener mEventListener;

    /**
     * Lets callers build and tear down pages themselves. onInstantiation must return a non-null
     * View, because instantiateItem sets its layout params and adds it at once. The boolean from
     * onDestroyItem is not read.
     */
    public interface EventListener {
        public View onInstantiation(ImageResourceAdaptor adaptor, int resourceId, int position);

        public boolean onDestroyItem(ImageResourceAdaptor adaptor, Object object, int position);
    }

    public ImageResourceAdaptor(Context context, int[] imageResources, EventListener listener) {
        mContext = context;
        mResources = imageResources;

        setEventListener(listener);

        // An empty array makes getCount zero and only shows an alert whose Close button does
        // nothing. mResources is read unconditionally here, so the array must not be null.
        if (mResources.length != 0) {
            notifyDataSetChanged();
        } else {
            new AlertDialog.Builder(mContext).setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle("No image resource ")
                    .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    }).show();
        }
    }

    public void setEventListener(EventListener listener) {
        mEventListener = listener;
    }

    public void removeEventlistener() {
        mEventListener = null;
    }

    public int[] getImageResourcesArray() {
        return mResources;
    }

    @Override
    public int getCount() {
        return mResources.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Log.i(TAG, "instantiateItem position : " + position);

        View view;
        if (mEventListener != null) {
            view = mEventListener.onInstantiation(this, mResources[position], position);
        } else {
            ImageView imageView = new ImageView(mContext);
            imageView.setImageResource(mResources[position]);
            view = imageView;
        }
        // Fresh default ViewPager.LayoutParams replace any layout params the listener set on its
        // view.
        view.setLayoutParams(new ViewPager.LayoutParams());
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Log.i(TAG, "destroyItem position : " + position);

        if (mEventListener != null) {
            mEventListener.onDestroyItem(this, object, position);
        }

        // Removal comes after the listener call, so the listener still sees the view attached to
        // the container.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View v, Object obj) {
        // Matches by identity, because instantiateItem returns the page view itself as its key.
        return v == obj;
    }
}
