package com.samsung.android.gearoplugin.activity.featured;

import android.graphics.Bitmap;

import com.samsung.android.gearoplugin.BasePresenter;
import com.samsung.android.gearoplugin.BaseView;

import java.util.ArrayList;

/**
 * Interface for Featured Apps
 *
 * <p>Provides abstraction for View and Presenter.</p>
 */
public interface FeaturedInterface {

    /**
     * Listener to be notified when Image is saved to cache or fails to be saved.
     */
    interface ImageListener {

        /**
         * Will be called to notify success or error during Image Download and save operation.
         *
         * @param bitmap Bitmap
         * @param filename Filename
         */
        void onFinished(Bitmap bitmap, String filename);
    }

    /**
     * View for Featured Apps Presenter.
     *
     * @param <T> Model class.
     */
    interface View<T> extends BaseView<Presenter> {

        /**
         * Set model object in the Adapter to display in the UI.
         *
         * @param items List of Model objects
         */
        void setAdapter(ArrayList<T> items);

        /**
         * Clear Adapter for reset
         */
        void clear();


        /**
         * Set view for error state.
         */
        void setViewErrorCase(int result);

        /**
         * Set view for downloading from server state.
         */
        void setViewDownloadCase();
    }

    /**
     * Presenter for Featured Apps.
     */
    interface Presenter extends BasePresenter {

        /**
         * Retry the Featured Apps fetch from server.
         */
        void retry();

        /**
         * Download image and save it in the cache.
         *
         * @param position Index
         * @param uri URI of image to download.
         * @param filename Name of the file to be saved on the device.
         * @param listener Listener that will be notified of outcome.
         */
        void downloadImage(int position, String uri, String filename, ImageListener listener);


        /**
         * Called when the view is destroyed.
         */
        void onDestroy();
    }
}
