/*
 * An ArrayAdapter that draws one list row per local image being transferred. Each row shows a
 * rounded thumbnail, the image title and a status label chosen from the image's sendState. The
 * adapter reads its rows from its own mImageList field, which the constructor sets and
 * updateImages replaces, rather than from the list passed to the superclass. getView reuses rows
 * through a ViewHolder kept in the view tag, then fills in the thumbnail, title and status.
 */
package com.samsung.accessory.goproviders.sagallery.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.sagallery.utils.SAGalleryAppFeatures;

import java.util.List;

public class SAGalleryTransferringImageDataAdapter extends ArrayAdapter<SAGalleryLocalImage> {
    /*
     * ViewHolder for holding image list entries
     */
    static class ViewHolder {
        /**
         * Looked up once when a row is inflated and kept in the row's tag, so recycled rows skip
         * findViewById.
         */
        public ImageView vImageView;
        public TextView vTextviewName;
        public TextView vTextviewStatus;
    }

    private Context mContext;
    /**
     * Built once in the constructor and passed to every thumbnail lookup as the fallback bitmap.
     */
    private Bitmap mDefaultThumbnailImage;
    private int mLayout;
    private LayoutInflater mInflater;
    /**
     * getItem and getCount read this field, not the list handed to the ArrayAdapter constructor.
     */
    List<SAGalleryLocalImage> mImageList;

    public SAGalleryTransferringImageDataAdapter(Context ctx, int layoutResID, List<SAGalleryLocalImage> data) {
        super(ctx, layoutResID, data);
        mContext = ctx;
        mLayout = layoutResID;
        mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mImageList = data;

        // The default thumbnail drawable is turned into a Bitmap here, so getView does not redo
        // the conversion for each row.
        mDefaultThumbnailImage = SAGalleryAppFeatures.drawableToBitmap(mContext.getResources().getDrawable(R.drawable.gallery_default_thumbnail));
    }

    /**
     * Only the reference is replaced; the list is not copied.
     */
    public void updateImages(List<SAGalleryLocalImage> list) {
        mImageList = list;
    }

    @Override
    public SAGalleryLocalImage getItem(int position) {
        // Positions at or past the end give null rather than throwing; with 3 images, position 3
        // returns null.
        if (mImageList == null || mImageList.size() <= position) {
            return null;
        }
        return mImageList.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return (mImageList != null) ? mImageList.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so ids follow positions and not particular images.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        SAGalleryLocalImage image = getItem(position);

        // When getItem finds no image at this position, no row view is built.
        if (image == null) {
            return null;
        }

        // A new row is inflated with attachToRoot false because the parent list attaches rows
        // itself; its holder is stored in the tag for later reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(mLayout, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.vImageView = (ImageView) convertView.findViewById(R.id.imageview_imgae_thumbnail);
            viewHolder.vTextviewName = (TextView) convertView.findViewById(R.id.textview_imgae_name);
            viewHolder.vTextviewStatus = (TextView) convertView.findViewById(R.id.textview_image_status);

            convertView.setTag(viewHolder);
        } else {
            // recycle existing view
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Every time a row is built inside a ListView, that list's divider is cleared; the
        // instanceof test also rules out a null parent.
        if (parent != null && parent instanceof android.widget.ListView) {
            ListView list = (ListView) parent;
            list.setDivider(null);
        }

        // The lookup receives the target ImageView, the image id and path, and the default bitmap;
        // the thumbnail is drawn only when it returns a non-null bitmap.
        Bitmap bitmap = SAGalleryThumbnailTask.getThumbnailBitmap(mContext, viewHolder.vImageView, image.id,
                image.path, mDefaultThumbnailImage);
        if (bitmap != null) {
            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory
                    .create(mContext.getResources(), bitmap);
            if (roundedBitmapDrawable != null) {
                // The corner radius comes from a dimension resource, so it is already in pixels
                // for the device.
                roundedBitmapDrawable.setCornerRadius(mContext.getResources().getDimension(R.dimen.transfer_album_item_radius));
                viewHolder.vImageView.setBackground(roundedBitmapDrawable);
                // The rounded bitmap is set as the background and the foreground drawable is
                // cleared, so only the background is visible.
                viewHolder.vImageView.setImageDrawable(null);
            }
        }

        // Stores the image entry on the name view under the data_payload key, so code holding the
        // view can get back to the entry.
        viewHolder.vTextviewName.setTag(R.id.data_payload, image);
        viewHolder.vTextviewName.setText(image.title);

        // send state: 0 waiting, 1 copying, 2 copied
        switch (image.sendState) {
            case 0:
                viewHolder.vTextviewStatus.setText(mContext.getString(R.string.music_transfer_waiting));
                break;
            case 1:
                viewHolder.vTextviewStatus.setText(mContext.getString(R.string.sagallery_image_copying_status));
                break;
            case 2:
                viewHolder.vTextviewStatus.setText(mContext.getString(R.string.sagallery_image_copied_status));
                break;
            // Any other sendState clears the label, so a recycled row never keeps the status of
            // the image it showed before.
            default:
                viewHolder.vTextviewStatus.setText("");
                break;
        }

        return convertView;
    }
}
