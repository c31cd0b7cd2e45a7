/*
 * Backs a list of local albums in which each row carries a checkbox that marks the album for
 * auto-sync. Checked state lives in mCheckedAlbumListIds, which starts from the settings' enabled
 * albums; row clicks change only that set, and saveSelectedAlbums later writes it to the settings
 * for each album in mValidAlbumIds. selectAll writes the settings at once as well. Rows are read
 * from mAlbumList through the overridden getItem and getCount, so after updateAlbums the list
 * given to the superclass no longer matches what rows show.
 */
package com.samsung.accessory.goproviders.sagallery.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.sagallery.utils.SAGalleryAppFeatures;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class SAGalleryAlbumDataAdapter extends ArrayAdapter<SAGalleryLocalAlbum.AlbumData> {
    private static final String TAG = SAGalleryAlbumDataAdapter.class.getSimpleName();
    /**
     * Created once from the context and reused by getView to inflate new rows of mLayout.
     */
    private LayoutInflater mInflater;
    private int mLayout;
    private SAGallerySettings mSettings;
    private final ItemClickListener mListener;
    /**
     * In-memory checked ids, which can differ from the stored settings until saveSelectedAlbums
     * runs; row clicks and setCheckedAlbumListIds change it.
     */
    private HashSet<String> mCheckedAlbumListIds;
    /**
     * Ids of the albums now listed; it limits what selectAll enables and what saveSelectedAlbums
     * writes.
     */
    private HashSet<String> mValidAlbumIds;
    private Context mContext;
    private Bitmap mDefaultThumbnailImage;
    private List<SAGalleryLocalAlbum.AlbumData> mAlbumList;


    public SAGalleryAlbumDataAdapter(Context context, SharedPreferences settings, int layout, List<SAGalleryLocalAlbum.AlbumData> data) {
        super(context, layout, data);

        mContext = context;
        mSettings = SAGallerySettings.getAlbumSettings(settings);
        mLayout = layout;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Valid ids are rebuilt by updateAlbums() from the new album list.
        mValidAlbumIds = new HashSet<>(data.size());
        for (SAGalleryLocalAlbum.AlbumData albumData : data) {
            mValidAlbumIds.add(albumData.id);
        }

        mCheckedAlbumListIds = new HashSet<>();
        // Copying the stored enabled ids makes rows open with their saved check state.
        for (String id : mSettings.mEnabledAlbums) {
            mCheckedAlbumListIds.add(id);
        }

        mAlbumList = data;
        mListener = new ItemClickListener();
        mDefaultThumbnailImage = SAGalleryAppFeatures.drawableToBitmap(mContext.getResources().getDrawable(R.drawable.gallery_default_thumbnail));
    }

    /**
     * Only swaps the list and ids; it does not notify the list, so rows change on the next
     * notifyDataSetChanged. Checked ids of albums that are gone stay in the checked set.
     */
    public void updateAlbums(List<SAGalleryLocalAlbum.AlbumData> albums) {
        mAlbumList = albums;

        mValidAlbumIds.clear();
        for (SAGalleryLocalAlbum.AlbumData data : albums) {
            mValidAlbumIds.add(data.id);
        }
    }

    public boolean areAllSelected() {
        // Reads the stored settings, so checks made by row clicks and not yet saved are not
        // counted.
        return mSettings.areAllEnabled(mValidAlbumIds);
    }

    /**
     * This writes the settings directly and updates mCheckedAlbumListIds to match, so rows show
     * the new checks.
     */
    public void selectAll(boolean select) {
        if (select) {
            mSettings.enableAllAlbums(mValidAlbumIds);
            mCheckedAlbumListIds.addAll(mValidAlbumIds);
        } else {
            mSettings.disableAllAlbums();
            mCheckedAlbumListIds.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Walks only listed album ids, writing true where checked and false otherwise; checked ids for
     * albums no longer listed are left as they are in the settings.
     */
    public void saveSelectedAlbums() {
        Iterator iterator = mValidAlbumIds.iterator();

        while(iterator.hasNext()) {
            String albumId = (String) iterator.next();
            if (mCheckedAlbumListIds.contains(albumId)) {
                this.mSettings.setAlbumEnabled(albumId, true);
            } else {
                this.mSettings.setAlbumEnabled(albumId, false);
            }
        }

    }

    public int getSlectedAlbumCount() {
        // Counts stored enabled albums, not the in-memory checked set.
        return mSettings.getEnabledAlbumCount();
    }

    /**
     * Adds to the checked set without clearing it, so earlier checks are kept and duplicates are
     * absorbed by the set.
     */
    public void setCheckedAlbumListIds(String[] albumIdArray) {

        for (String albumId : albumIdArray) {
            mCheckedAlbumListIds.add(albumId);
        }

    }

    public HashSet<String> getCheckedAlbumListIds() {
        // Returns the live set, not a copy, so a caller's changes show in rows on the next redraw.
        return mCheckedAlbumListIds;
    }

    @Override
    public SAGalleryLocalAlbum.AlbumData getItem(int position) {
        return mAlbumList.get(position);
    }

    @Override
    public int getCount() {
        return mAlbumList.size();
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids follow list order and shift after updateAlbums.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;

        final SAGalleryLocalAlbum.AlbumData data = getItem(position);

        // Store the row's child views in the ViewHolder
        // so we don't have to look them up all the time.
        final ViewHolder holder;

        // A recycled row already holds its ViewHolder in its tag; only new rows pay for the
        // findViewById lookups.
        if (view == null) {
            view = mInflater.inflate(mLayout, parent, false);
            holder = new ViewHolder();
            holder.vCheckBox = (CheckBox) view.findViewById(R.id.checkbox_album_autosync_on_off);
            holder.vImageView = (ImageView) view.findViewById(R.id.imageview_album_thumbnail);
            holder.vTextviewName = (TextView) view.findViewById(R.id.textview_album_name);
            holder.vTextviewCount = (TextView) view.findViewById(R.id.textview_album_image_count);

            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (parent != null) {
            if (parent instanceof ListView) {
                ListView listView = (ListView) parent;
                // remove divider line
                listView.setDivider(null);
            }
        }

        // A non-null result is shown as a rounded background and the foreground image is cleared
        // so it does not cover it; with null the image view is left as this call set it.
        Bitmap bitmap =  SAGalleryThumbnailTask.getThumbnailBitmap(mContext, holder.vImageView, data.thumbnailId, data.thumbnailUrl, mDefaultThumbnailImage);

        if (bitmap != null) {
            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), bitmap);
            if (roundedBitmapDrawable != null) {
                roundedBitmapDrawable.setCornerRadius(mContext.getResources().getDimension(R.dimen.transfer_album_item_radius));
                holder.vImageView.setBackground(roundedBitmapDrawable);
                holder.vImageView.setImageDrawable(null);
            }
        }

        // Drives the enabled state of the checkbox, both labels and the row; when it returns false
        // the whole row is greyed and not enabled.
        boolean isAutoSyncEnabled = mSettings.readAutoSyncLocked();

        // The checkbox takes no clicks or focus of its own, so a tap lands on the row and goes
        // through ItemClickListener.
        holder.vCheckBox.setClickable(false);
        holder.vCheckBox.setFocusable(false);

        holder.vCheckBox.setChecked(mCheckedAlbumListIds.contains(data.id));
        // The album rides on the checkbox tag so the click listener can find which id to toggle.
        holder.vCheckBox.setTag(R.id.data_payload, data);
        holder.vCheckBox.setEnabled(isAutoSyncEnabled);

        // The camera bucket is shown with the camera folder name
        if (data.id.equals("SAGalleryLocalAlbum:" +
                SAGalleryAppFeatures.getBucketId(SAGalleryAppFeatures.CAMERA_IMAGE_BUCKET_NAME))) {
            holder.vTextviewName.setText(mContext.getString(R.string.camera_folder_name));
        } else {
            String sdCardBucketPath = SAGalleryAppFeatures.isSamsungDevice() ?
                    SAGalleryAppFeatures.getSdCardPath(mContext) : "/NoSdCard/";
            // Keeps only the last path segment, e.g. a path ending in /ABCD-1234 gives ABCD-1234,
            // so it can be matched against album titles; a null title also gets the SD card label.
            sdCardBucketPath = sdCardBucketPath.substring(sdCardBucketPath.lastIndexOf("/") + 1, sdCardBucketPath.length());
            if (data.title == null || data.title.equals(sdCardBucketPath)) {
                holder.vTextviewName.setText(mContext.getString(R.string.sd_card));
            } else {
                holder.vTextviewName.setText(data.title);
            }
        }
        holder.vTextviewName.setEnabled(isAutoSyncEnabled);

        // Formats with the default locale, so digits follow the device locale.
        holder.vTextviewCount.setText(String.format("%d", data.count));
        holder.vTextviewCount.setEnabled(isAutoSyncEnabled);

        // One shared listener serves every row; it finds the row's own checkbox from the clicked
        // view.
        view.setOnClickListener(mListener);
        view.setEnabled(isAutoSyncEnabled);
        view.setClickable(true);
        view.setFocusable(true);

        return view;
    }

    static class ViewHolder {
        public CheckBox vCheckBox;
        public ImageView vImageView;
        public TextView vTextviewName;
        public TextView vTextviewCount;
    }

    /**
     * Toggles a row's checkbox and the checked set together, without writing settings, then
     * redraws the list.
     */
    private class ItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            View cbView = view.findViewById(R.id.checkbox_album_autosync_on_off);
            if (cbView != null && cbView instanceof CheckBox) {
                CheckBox cb = (CheckBox) cbView;

                SAGalleryLocalAlbum.AlbumData data = (SAGalleryLocalAlbum.AlbumData) cb.getTag(R.id.data_payload);
                // The new state comes from the checkbox as drawn, which getView has just set from
                // the checked set.
                boolean newState = !cb.isChecked();
                cb.setChecked(newState);
                if (data != null) {
                    if (newState) {
                        mCheckedAlbumListIds.add(data.id);
                    } else {
                        mCheckedAlbumListIds.remove(data.id);
                    }
                    Log.i(TAG, data.title + " is " + (newState ? "" : "not") + " enabled");
                } else {
                    Log.i(TAG, "data is null - cann't save setting value");
                }

                notifyDataSetChanged();
            } else {
                Log.i(TAG, "no checkbox found in settings row!");
            }

            // Shows press feedback on the row that was clicked.
            view.setPressed(true);
        }

    }


}
