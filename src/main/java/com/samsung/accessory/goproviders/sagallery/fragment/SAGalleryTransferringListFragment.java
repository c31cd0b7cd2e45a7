/*
 * Lists the images in the current transfer. They come from the send activity's transfer service,
 * or from the saved bundle after the fragment is recreated. The same list is handed to the adapter
 * and replaced in onUpdatedImageList. That method runs on every resume and is public, so the host
 * can call it too. Tapping a row opens an info dialog with the image title, its extension in upper
 * case and its size. Every activity access casts to SAGalleryTransferSendActivity, so the fragment
 * must be hosted there.
 */
package com.samsung.accessory.goproviders.sagallery.fragment;

import android.app.ListFragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.sagallery.SAGalleryTransferSendActivity;
import com.samsung.accessory.goproviders.sagallery.data.SAGalleryLocalImage;
import com.samsung.accessory.goproviders.sagallery.data.SAGalleryTransferringImageDataAdapter;
import com.samsung.accessory.goproviders.sagallery.utils.SAGalleryTransferDialogUtility;

import java.util.ArrayList;
import java.util.List;

public class SAGalleryTransferringListFragment extends ListFragment {

    private static final String TAG = SAGalleryTransferringListFragment.class.getSimpleName();
    private SAGalleryTransferringImageDataAdapter mImageDataAdapter;
    private List<SAGalleryLocalImage> mImages;
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        mContext = getActivity();
        mImages = new ArrayList<SAGalleryLocalImage>();
        // After recreation the list is read from the bundle under the key that onSaveInstanceState
        // writes. Otherwise it is taken from the service, and it stays an empty list if the
        // activity or service is not available yet.
        if (savedInstanceState != null) {
            Log.i(TAG, "onCreate savedinstancestate");
            mImages = savedInstanceState
                    .getParcelableArrayList("sending_images_list");
        } else {
            if (getActivity() != null) {
                if(((SAGalleryTransferSendActivity) getActivity()).getFTServie() != null){
                    mImages = ((SAGalleryTransferSendActivity) getActivity()).getFTServie().getImagesList();
                }
            }
        }
        mImageDataAdapter = new SAGalleryTransferringImageDataAdapter(mContext,R.layout.gallery_transfer_image_list_item, mImages);
        setListAdapter(mImageDataAdapter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The cast requires mImages to be an ArrayList at save time.
        outState.putParcelableArrayList("sending_images_list",
                (ArrayList<SAGalleryLocalImage>) mImages);
    }

    /**
     * Keeps the previous list when the activity or service is missing, but always pushes the
     * current list to the adapter and redraws it.
     */
    public void onUpdatedImageList() {
        if (getActivity() != null) {
            if(((SAGalleryTransferSendActivity) getActivity()).getFTServie() != null){
                mImages = ((SAGalleryTransferSendActivity) getActivity()).getFTServie().getImagesList();
            }
        }
        mImageDataAdapter.updateImages(mImages);
        mImageDataAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i(TAG, "onActivityCreated");

        // Attached here rather than in onCreate because the list view exists only once the view
        // has been created.
        getListView().setOnItemClickListener(mItemClickListener);
        ((SAGalleryTransferSendActivity) getActivity()).showFileListTitle();
    }

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapter, View v,
                int position, long id) {
            SAGalleryLocalImage image = (SAGalleryLocalImage) adapter
                    .getAdapter().getItem(position);
            if (image != null) {

                // The extension is the text after the last dot: IMG_1.jpg gives jpg, shown as JPG.
                // With no dot, lastIndexOf returns -1 and the whole title is used.
                String type = image.title.substring(
                        image.title.lastIndexOf(".") + 1, image.title.length());

                SAGalleryTransferDialogUtility.getInstance()
                        .showImageInfoDialog(getActivity(), image.title, type.toUpperCase(),
                                image.size);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
        // Refreshes on every return to the foreground, so the list matches the service's current
        // one.
        onUpdatedImageList();

    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        super.onDestroy();
    }
}
