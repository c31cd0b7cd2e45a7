/*
 * Lists buddies as contact rows with an avatar and a name, switching between a normal mode and an
 * edit mode with checkboxes. The selection is kept in BuddyListActivity's static selected map,
 * keyed by contact id. Avatars and names go into its static image and name caches, so once a
 * contact's avatar is cached, its rows skip the contacts provider. Clicks and long clicks change
 * the shared selection and report through the Listener.
 */
package com.samsung.accessory.goproviders.sabuddy;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.accessory.goproviders.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class BuddyListAdapter extends ArrayAdapter<BuddyInfo> {
	private List<BuddyInfo> mBuddyInfos = null;
	public Listener mListener = null;
	/**
	 * Only display_name and photo_thumb_uri are read from the query result.
	 */
	final String[] DETAIL_DATA_PROJECTION = new String[] { "_id", "contact_id",
			"contact_id", "display_name", "mimetype", "account_type",
			"photo_id", "photo_file_id",
			"photo_thumb_uri" };
	private boolean mEditMode = false; // Checkbox View

	private Context mContext;
	private LayoutInflater mLayoutInflater = null;

	public static class BuddyItemViewCache {
		public CheckBox chkbox;
		public ImageView photo;
		public TextView name;
		public View holder;
		public View container;
	}

	public BuddyListAdapter(Context context, int textViewResourceId, List<BuddyInfo> objects, Listener listener) {
		super(context, textViewResourceId, objects);
		this.mContext = context;
		this.mLayoutInflater = LayoutInflater.from(mContext);
		this.mBuddyInfos = objects;
		mListener = listener;
	}

	public View newView(ViewGroup parent) {
		return mLayoutInflater.inflate(R.layout.buddy_item, parent, false);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BuddyInfo data = getItem(position);
		View view = newView(parent);
		final BuddyItemViewCache cache = new BuddyItemViewCache();
		cache.container = view.findViewById(R.id.buddy_container);
		cache.chkbox = (CheckBox) view.findViewById(R.id.checkbox);
		cache.photo = (ImageView) view.findViewById(R.id.icon);
		cache.name = (TextView) view.findViewById(R.id.name);
		cache.holder = view.findViewById(R.id.holder);

		final String contactId = data.id;
		// The contact id must be a decimal number, because it is parsed as a long for the contacts
		// lookup.
		setAvatar(cache.photo, cache.name, Long.parseLong(contactId));

		if (mEditMode) {
			cache.holder.setVisibility(View.VISIBLE);
			cache.holder.bringToFront();
			cache.chkbox.setVisibility(View.VISIBLE);
			// The checkbox mirrors whether this contact is in the shared selected map.
			if (BuddyListActivity.sCurrentSelectedMap.containsKey(contactId)) {
				cache.chkbox.setChecked(true);
			} else {
				cache.chkbox.setChecked(false);
			}
			// A tap toggles the contact in the selected map and the checkbox together, then tells
			// the listener.
			cache.container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CheckBox checkbox = v.findViewById(R.id.checkbox);
					if (checkbox.isChecked()) {
						BuddyListActivity.sCurrentSelectedMap.remove(contactId);
						checkbox.setChecked(false);
					} else {
						BuddyListActivity.sCurrentSelectedMap.put(contactId, contactId);
						checkbox.setChecked(true);
					}
					mListener.onItemClicked();
				}
			});
			cache.container.setOnLongClickListener(null);
			// With exactly one buddy, the holder is hidden even in edit mode.
			if (mBuddyInfos != null && mBuddyInfos.size() == 1) {
				cache.holder.setVisibility(View.GONE);
			}
		} else {
			cache.holder.setVisibility(View.GONE);
			cache.chkbox.setVisibility(View.GONE);
			cache.container.setOnClickListener(null);
			// A long click selects this contact and reports it; returning true consumes the event,
			// so no click follows.
			cache.container.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					BuddyListActivity.sCurrentSelectedMap.put(contactId, contactId);
					mListener.onLongItemClicked();
					return true;
				}
			});
		}
		return view;
	}

	public void setEditMode(boolean isEditMode) {
		mEditMode = isEditMode;
		notifyDataSetChanged();
	}

	public interface Listener {
		public void onDeleted(int position);

		public void onItemClicked();

		public void onLongItemClicked();
	}

	/**
	 * Fills the row from the caches when the id is present. Otherwise it queries the contact's
	 * data rows, takes the name and thumbnail URI from the first row, decodes the photo if there
	 * is one and caches the result.
	 */
	public void setAvatar(ImageView imageView, TextView textView, long itemId) {
		BitmapDrawable drawable = null;
		Bitmap imageBitmap = null;
		String displayName = "";

		if (BuddyListActivity.sImageCache.containsKey(String.valueOf(itemId))) {
			imageView.setImageDrawable(BuddyListActivity.sImageCache.get(String.valueOf(itemId)));
			// The name cache holds an entry only for contacts whose display name was non-empty.
			textView.setText(BuddyListActivity.sNameCache.get(String.valueOf(itemId)));
			return;
		}

		ContentResolver resolver = mContext.getContentResolver();
		Uri photoUri = null;
		Uri contactUri = null;
		contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, itemId);
		contactUri = Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Data.CONTENT_DIRECTORY);

		Cursor c = resolver.query(contactUri, DETAIL_DATA_PROJECTION, null, null, null);
		if (c != null) {
			if (c.moveToFirst()) {

				int photoThumbIndex = c.getColumnIndex("photo_thumb_uri");
				String photoThumbUri = c.getString(photoThumbIndex);

				// photoUri is still null here, so this yields the parsed thumbnail URI or null.
				photoUri = (null == photoUri ? (null == photoThumbUri ? null : Uri.parse(photoThumbUri)) : photoUri);

				int literalIndex = c.getColumnIndex("display_name");
				displayName = c.getString(literalIndex);

			}
		}

		if (null != photoUri) {
			AssetFileDescriptor afd;
			try {
				afd = resolver.openAssetFileDescriptor(photoUri, "r");
				if (null != afd) {
					InputStream stream = afd.createInputStream();
					imageBitmap = BitmapFactory.decodeStream(stream);
					afd.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (c != null && !c.isClosed()) {
			c.close();
		}

		if (!TextUtils.isEmpty(displayName)) {
			textView.setText(displayName);
			BuddyListActivity.sNameCache.put(String.valueOf(itemId), displayName);
		}

		// Without a photo, a circular letter tile built from the name and id stands in, and it is
		// cached just like a photo.
		if (null == imageBitmap) {
			LetterTileDrawable ltd = new LetterTileDrawable(mContext.getResources());
			ltd.setContactDetails(displayName);
			ltd.setIsCircular(true);
			ltd.setContactId(itemId);
			imageView.setImageDrawable(ltd);

			BuddyListActivity.sImageCache.put(String.valueOf(itemId), ltd);
		} else {
			drawable = new BitmapDrawable(mContext.getResources(), getRoundedBitmap(imageBitmap));
			imageView.setImageDrawable(drawable);

			BuddyListActivity.sImageCache.put(String.valueOf(itemId), drawable);
		}
	}

	/**
	 * Draws an opaque oval that fills the bitmap's bounds, then draws the source with SRC_IN so
	 * that only pixels inside the oval survive on a transparent background. A 100 by 100 input
	 * gives a circle 100 across, and a non-square input gives an ellipse. The paint color only
	 * supplies full alpha to the mask.
	 */
	public Bitmap getRoundedBitmap(Bitmap bitmap) {

		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int paddingLeft = 0;
		final int paddingTop = 0;
		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(paddingLeft, paddingTop,
				bitmap.getWidth() - paddingLeft, bitmap.getHeight() - paddingTop);
		final RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawOval(rectF, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	/**
	 * Replaces the list used by the one-buddy check and redraws the rows.
	 */
	public void setData(List<BuddyInfo> dataList) {
		mBuddyInfos = dataList;
		notifyDataSetChanged();
	}

}
