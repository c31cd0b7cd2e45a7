/*
 * Turns music events delivered as Messages into broadcasts for the music provider. onReceivedEvent
 * picks a handler by msg.arg1, and each handler reads msg.obj as the payload type its code
 * expects. Play-state events send a play-state intent. Metadata events come either from a
 * RemoteController metadata editor or from notification extras; both are reduced to title, artist,
 * album and album-art strings and sent through one shared helper. A broadcast goes out only when
 * the context given at construction is non-null; otherwise the event is dropped without a log.
 */
package com.samsung.accessory.goproviders.sanotificationservice.eventhandler;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.RemoteController;
import android.os.Bundle;
import android.os.Message;

import com.samsung.accessory.goproviders.sanotificationservice.log.NSLog;
import com.samsung.accessory.goproviders.sanotificationservice.util.ImageUtil;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;

public class MusicEventHandler implements EventCallback {
	private static final String TAG = "MusicEventHandler";

	private static final String ACTION_MUSICPROVIDER_PLAYSTATE_NOTI = "com.samsung.accessory.goproviders.samusic.playstatechanged";

	private static final String ACTION_MUSICPROVIDER_METADATA_NOTI = "com.samsung.accessory.goproviders.samusic.metachanged";

	private Context mContext;
	/**
	 * These values are matched against msg.arg1, not msg.what; a sender must put one of them in
	 * arg1, or the event only logs an error.
	 */
	public static final int MUSIC_EVENT_STATE_UPDATE = 10001;
	public static final int MUSIC_EVENT_META_DATA_UPDATE = 10002;
	public static final int MUSIC_EVENT_META_DATA_UPDATE_SONY = 10003;

	MusicEventHandler(Context context) {
		mContext = context;
	}

	@Override
	public void onReceivedEvent(Message msg) {
		// A null message is ignored without logging.
		if (msg != null) {
			switch (msg.arg1) {
				case MUSIC_EVENT_STATE_UPDATE :
					processClientStateUpdate(msg);
					break;
				case MUSIC_EVENT_META_DATA_UPDATE :
					processClientMetaDataUpdate(msg);
					break;
				case MUSIC_EVENT_META_DATA_UPDATE_SONY :
					processClientMetaDataUpdate4Sony(msg);
					break;
				default :
					/* this condition never happen */
					NSLog.e(TAG,
						"onReceivedEvent",
						"this event did not define in Event"
					);
					break;
			}
		}
	}

	private void processClientStateUpdate(Message msg) {
		NSLog.d(TAG,
			"processClientStateUpdate", ">>> Hit <<<"
		);

		// msg.obj must hold a boxed Integer; the cast unboxes it, so a null or any other type
		// throws here and nothing is broadcast.
		int PlayState = (int) msg.obj;

		Intent intent = new Intent(ACTION_MUSICPROVIDER_PLAYSTATE_NOTI);
		intent.putExtra("playstate", PlayState);

		if (mContext != null) {
			BroadcastHelper.sendBroadcast(mContext, intent);
			NSLog.d(TAG,
				"processClientStateUpdate",
				"send complete"
			);
		}
	}

	private void processClientMetaDataUpdate(Message msg) {
		NSLog.d(TAG,
			"processClientMetaDataUpdate", ">>> Hit <<<"
		);

		// msg.obj must be a MetadataEditor. If it is null, the first getString throws a
		// NullPointerException that the catch below absorbs, and a broadcast with every field null
		// is still sent.
		RemoteController.MetadataEditor metaData = (RemoteController.MetadataEditor) msg.obj;

		String title = null;

		String artist = null;

		String album = null;

		String albumart = null;

		try {
			title = metaData.getString(MediaMetadataRetriever.METADATA_KEY_TITLE, null);

			artist = metaData.getString(MediaMetadataRetriever.METADATA_KEY_ARTIST, null);

			album = metaData.getString(MediaMetadataRetriever.METADATA_KEY_ALBUM, null);

			Bitmap albumartBitmap = metaData.getBitmap(100, null);

			// When no title is present, the album-artist field is used as the title instead.
			if (title == null) {
				title = metaData.getString(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST, null);
			}

			// A recycled bitmap can no longer be read, so it is handled like a missing one and
			// albumart stays null.
			if (albumartBitmap != null && !albumartBitmap.isRecycled()) {
				albumart = ImageUtil.convertAlbumArtBitmap(albumartBitmap);
			}else {
				NSLog.w(TAG,
					"processClientMetaDataUpdate",
					"mAlbumartBitmap is null"
				);
			}
		} catch (NullPointerException e) {
			/* whatever was read before the failure is still sent */
			NSLog.e(TAG,
				"processClientMetaDataUpdate",
				e.getMessage()
			);
		}
		sendBroadcastMetadataNoti(title, artist, album, albumart);
	}

	private void processClientMetaDataUpdate4Sony(Message msg) {
		NSLog.d(TAG,
			"processClientMetaDataUpdate4Sony", ">>> Hit <<<"
		);

		String title = null;

		String artist = null;

		String albumart = null;

		// Here the payload is a notification extras Bundle; a null Bundle sends nothing, unlike
		// the editor path, which still broadcasts.
		Bundle extras = (Bundle) msg.obj;

		if (extras != null) {
			CharSequence titleCsq = extras.getCharSequence(Notification.EXTRA_TITLE);
			if (titleCsq != null) {
				title = titleCsq.toString();
			}

			CharSequence artistCsq = null;

			try {
				artistCsq = extras.getCharSequence(Notification.EXTRA_TEXT);
			} catch (NullPointerException e) {
				NSLog.e(TAG,
					"processClientMetaDataUpdate4Sony",
					e.getMessage()
				);
			}
			if (artistCsq != null) {
				artist = artistCsq.toString();
			}

			try {
				// The assignment to Bitmap casts the parcelable, so a value of another type throws
				// ClassCastException; the broad catch turns that into missing album art, and title
				// and artist are still sent.
				Bitmap mAlbumartBitmap = extras.getParcelable(Notification.EXTRA_LARGE_ICON);

				if (mAlbumartBitmap != null && !mAlbumartBitmap.isRecycled()) {
					albumart = ImageUtil.convertAlbumArtBitmap(mAlbumartBitmap);
				}else {
					NSLog.w(TAG,
						"processClientMetaDataUpdate4Sony",
						"mAlbumartBitmap is null"
					);
				}
			} catch (Exception e) {
				NSLog.e(TAG,
					"processClientMetaDataUpdate4Sony",
					e.getMessage()
				);
			}
			// Album is always null on this path because no album is read from the extras.
			sendBroadcastMetadataNoti(title, artist, null, albumart);
		}else {
			NSLog.e(TAG,
				"processClientMetaDataUpdate4Sony",
				"extras is null"
			);
		}
	}

	/**
	 * Each extra is put even when its value is null, so receivers find the key with a null value
	 * rather than no key.
	 */
	private void sendBroadcastMetadataNoti(String title, String artist, String album, String albumart) {
		Intent intent = new Intent(ACTION_MUSICPROVIDER_METADATA_NOTI);

		intent.putExtra("title", title);

		intent.putExtra("artist", artist);

		intent.putExtra("album", album);

		intent.putExtra("albumart", albumart);

		if (mContext != null) {
			BroadcastHelper.sendBroadcast(mContext, intent);
			NSLog.d(TAG,
				"sendBroadcastMetadataNoti",
				"send complete"
			);
		}
	}
}
