package com.samsung.accessory.goproviders.sanotificationservice.wearable;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.samsung.accessory.goproviders.sanotificationservice.database.DBProvider;
import com.samsung.accessory.goproviders.sanotificationservice.log.NSLog;
import com.samsung.accessory.goproviders.sanotificationservice.storage.DBProviderStorage;
import com.samsung.accessory.goproviders.sanotificationservice.util.CommonUtil;
import com.samsung.accessory.goproviders.sanotificationservice.util.ImageUtil;
import com.samsung.accessory.goproviders.sanotificationservice.util.NotiUtil;
import com.samsung.accessory.goproviders.sanotificationservice.wearable.util.WearableJsonBuilderUtil;
import com.samsung.accessory.goproviders.sanotificationservice.webpreview.WebPreviewUtil;
import com.samsung.android.hostmanager.notification.define.PackageName;
import com.samsung.android.hostmanager.sharedlib.notification.NotificationSharedUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WearableJsonBuilder {
    private static final String TAG = "WearableJsonBuilder";

    /**
     * Filled only when getCachedImageUri inserts a new cache row, so it holds images this builder
     * added to the cache.
     */
    private final List<Uri> imageUris;
    /**
     * Gets every URI this builder hands out, whether newly inserted or already cached; the
     * already-cached branch adds a URI only if it is absent.
     */
    private final ArrayList<Uri> allImageUris;

    private Context context;

    public WearableJsonBuilder(final Context context) {
        this.imageUris = new ArrayList<Uri>(100);
        this.allImageUris = new ArrayList<Uri>(100);
        this.context = context;
    }

    /**
     * "hint_hide_icon" is always written. "actions" is written only for a non-empty list, with
     * each action carrying title and action_id, plus remote_inputs when present. icon_uri is added
     * only when NotiUtil.isSupportActionImage() is true and caching succeeds. content_icon_uri and
     * background_uri appear only for non-null bitmaps that cache successfully. JSONException from
     * any put propagates to the caller.
     */
    String buildJson (final String pkgName, final List<WearableAction> actions, final List<Notification> wearablePages, final Bitmap wearableBackground, final Bitmap contentIconBitmap, final boolean hintHideIcon)  throws JSONException {
        final JSONObject json = new JSONObject();
        json.put("hint_hide_icon", hintHideIcon);
        if (actions != null && actions.size() > 0) {
            final JSONArray actionArray = new JSONArray();
            for(final WearableAction action : actions) {
                final JSONObject actionJson = new JSONObject();
                if(NotiUtil.isSupportActionImage()) {
                    // The action's icon id is resolved within pkgName's resources, so pkgName must
                    // name the posting app for the lookup to find it.
                    final byte[] iconImage = ImageUtil.getPackageResource(context, pkgName, action.getIcon());
                    final String iconUri = getCachedImageUri(iconImage);
                    if (iconUri != null) {
                        actionJson.put("icon_uri", iconUri);
                    }
                }
                actionJson.put("title", action.getTitle());
                actionJson.put("action_id", action.getId());
                NSLog.d(TAG, "buildJson",  "actionId: " + action.getId() + ", getIcon:" + action.getIcon());
                if (action.hasRemoteInputs() && action.getRemoteInputs() != null) {
                    actionJson.put("remote_inputs", WearableJsonBuilderUtil.buildRemoteInputArray(action.getRemoteInputs()));
                }
                actionArray.put(actionJson);
                NSLog.d(TAG, "buildJson",  "actionId: " + action.getId() + ", " + actionJson.toString());
            }
            json.put("actions", actionArray);
        }

        if (contentIconBitmap != null) {
            String iconUri = getCachedImageUri(ImageUtil.convertBitmapToByte(contentIconBitmap));
            if (iconUri != null) {
                json.put("content_icon_uri", iconUri);
            }
        }

        if (wearableBackground != null) {
            final String bgUri = getCachedImageUri(ImageUtil.convertBitmapToByte(wearableBackground));
            if (bgUri != null) {
                json.put("background_uri", bgUri);
            }
        }
        pagesToJson(wearablePages, json, pkgName);

        return json.toString();
    }

    public String getCachedImageUri(final byte[] image) {
        final String identification = CommonUtil.generateHash(image);
        DBProvider databaseManager = DBProviderStorage.getInstance().getDbProvider();
        long uriId = databaseManager.isImageCached("", identification, 5, "", -1 );
        if (uriId == -1) {
            long temp = databaseManager.addImageToCache(-1, "", 5, identification, image, "");
            if(temp == -1l) {
                return null;
            } else {
                NSLog.d(TAG, "image cached add both uri list, uriID=" + temp);

                imageUris.add(Uri.parse("content://notification/" + temp));
                allImageUris.add(Uri.parse("content://notification/" + temp));
                return "content://notification/" + temp;
            }
        } else {
            NSLog.v(TAG, "already cached add one uri list, uriID=" + uriId);

            Uri uri = Uri.parse("content://notification/" + uriId);
            // Keeps an image reused within a notification, such as the same icon on several pages,
            // from being listed twice.
            if(!allImageUris.contains(uri)) {
                allImageUris.add(uri);
            }

            return "content://notification/" + uriId;
        }
    }

    /**
     * Adds a "page" array only for a non-empty list, with one object per page built from its
     * extras and its WearableExtender. Titles pass through CommonUtil.makeHtmlString, and text and
     * big text also pass 10240 as a third argument. A page with null extras still gets the
     * extender fields.
     */
    private void pagesToJson(final List<Notification> wearablePages, final JSONObject json, final String pkgName) throws JSONException {
        NSLog.i(TAG, "pagesToJson method is called");
        if (wearablePages != null && wearablePages.size() > 0) {
            NSLog.d(TAG, "pagesToJson", "wearablePage size: " + wearablePages.size());
            final JSONArray pagesJsonArray = new JSONArray();

            for(final Notification page : wearablePages) {
                Bundle extras = NotificationCompat.getExtras(page);

                final JSONObject pageJson = new JSONObject();
                if (extras != null) {
                    if (extras.containsKey(Notification.EXTRA_TITLE)) {
                        final Object tempObject = extras.get(Notification.EXTRA_TITLE);
                        if (tempObject != null) {
                            pageJson.put("extra_title", CommonUtil.makeHtmlString(tempObject, true));
                        }
                    }

                    if (extras.containsKey(Notification.EXTRA_TITLE_BIG)) {
                        final Object tempObject = extras.get(Notification.EXTRA_TITLE_BIG);
                        if (tempObject != null) {
                            pageJson.put("extra_title_big", CommonUtil.makeHtmlString(tempObject, true));
                        }
                    }
                    if (extras.containsKey(Notification.EXTRA_TEXT) && extras.get(Notification.EXTRA_TEXT) != null) {
                        final Object tempObject = extras.get(Notification.EXTRA_TEXT);
                        if (tempObject != null) {
                            pageJson.put("extra_content_text", CommonUtil.makeHtmlString(tempObject, true, 10240));
                        }
                    }

                    if (extras.containsKey(Notification.EXTRA_BIG_TEXT)) {
                        final Object tempObject = extras.get(Notification.EXTRA_BIG_TEXT);
                        if (tempObject != null) {
                            String bigTextString = CommonUtil.makeHtmlString(tempObject, true, 10240);

                            // KakaoTalk big text is rewritten by
                            // WebPreviewUtil.updateTextWithKakao before it is stored.
                            if (NotificationSharedUtil.isMatchedPackage(PackageName.ThirdParty.KAKAO_TALK, pkgName)) {
                                bigTextString = WebPreviewUtil.updateTextWithKakao(bigTextString);
                                NSLog.d2(TAG, "pagesToJson",  "big_text : " + bigTextString);
                            }
                            pageJson.put("big_text", bigTextString);
                        }
                    }
                    // The picture, big large icon and large icon are read as Bitmaps, converted to
                    // bytes and cached, and each URI key is added only when caching returns a URI.
                    if (extras.containsKey(Notification.EXTRA_PICTURE)) {
                        final Bitmap pictureImage = (Bitmap) extras.getParcelable(Notification.EXTRA_PICTURE);
                        final String pictureUri = getCachedImageUri(ImageUtil.convertBitmapToByte(pictureImage));
                        if (pictureUri != null) {
                            pageJson.put("extra_picture_uri", pictureUri);
                        }
                    }
                    if (extras.containsKey(Notification.EXTRA_LARGE_ICON_BIG)) {
                        final Bitmap largeIcon = (Bitmap) extras.getParcelable(Notification.EXTRA_LARGE_ICON_BIG);
                        final String icoUri = getCachedImageUri(ImageUtil.convertBitmapToByte(largeIcon));
                        if (icoUri != null) {
                            pageJson.put("extra_big_large_icon_uri", icoUri);
                        }
                    }

                    if (extras.containsKey(Notification.EXTRA_LARGE_ICON)) {
                        final Bitmap largeIcon = (Bitmap) extras.getParcelable(Notification.EXTRA_LARGE_ICON);
                        final String icoUri = getCachedImageUri(ImageUtil.convertBitmapToByte(largeIcon));
                        NSLog.v(TAG,  "EXTRA_SMALL_ICON from parcelable -> Bitmap" );
                        if (icoUri != null) {
                            pageJson.put("extra_large_icon_uri", icoUri);
                        }
                    }
                    if (extras.containsKey(Notification.EXTRA_SMALL_ICON)) {
                        // A small icon id of 0 is treated as no icon and only logged. A non-zero
                        // id is looked up in pkgName's resources, and a null lookup result is
                        // logged instead of cached.
                        if(extras.getInt(Notification.EXTRA_SMALL_ICON) != 0) {
                            byte[] icon = ImageUtil.getPackageResource(context, pkgName, extras.getInt(Notification.EXTRA_SMALL_ICON));
                            if (icon != null) {
                                String icoUri = getCachedImageUri(icon);
                                if (icoUri != null) {
                                    pageJson.put("extra_small_icon_uri", icoUri);
                                }
                            } else {
                                NSLog.e(TAG,  "EXTRA_SMALL_ICON is null" );
                            }
                        } else {
                            NSLog.d(TAG,  "EXTRA_SMALL_ICON is 0");
                        }
                    }
                }
                // start_scroll_bottom and hint_hide_icon are written for every page. Background
                // and content icon are cached only when the extender supplies a non-null bitmap or
                // a non-zero resource id.
                NotificationCompat.WearableExtender pageWearable = new NotificationCompat.WearableExtender(page);
                pageJson.put("start_scroll_bottom", pageWearable.getStartScrollBottom());
                Bitmap backgroundBitmap = pageWearable.getBackground();
                if (backgroundBitmap != null) {
                    String backUri = getCachedImageUri(ImageUtil.convertBitmapToByte(backgroundBitmap));
                    if (backUri != null) {
                        pageJson.put("background_uri", backUri);
                    }
                }
                int contentIcon = pageWearable.getContentIcon();
                if (contentIcon != 0) {
                    String icoUri = getCachedImageUri(ImageUtil.getPackageResource(context, pkgName, contentIcon));
                    if (icoUri != null) {
                        pageJson.put("content_icon_uri", icoUri);
                    }
                }
                pageJson.put("hint_hide_icon", pageWearable.getHintHideIcon());
                int contentAction = pageWearable.getContentAction();
                // -1 is what the extender returns when no content action is set, so content_action
                // is omitted in that case.
                if (contentAction != -1) {
                    pageJson.put("content_action", pageWearable.getContentAction());
                }

                pagesJsonArray.put(pageJson);
            }
            json.put("page", pagesJsonArray);
        }
    }

    /**
     * Returns whatever WearableJsonBuilderUtil.getCopy gives for the newly inserted image URIs.
     */
    public List<Uri> getImageForSendUris() {
        return WearableJsonBuilderUtil.getCopy(imageUris);
    }

    /**
     * Returns whatever WearableJsonBuilderUtil.getCopy gives for every image URI this builder has
     * referenced, new or cached.
     */
    public List<Uri> getAllImageUris() {
        return WearableJsonBuilderUtil.getCopy(allImageUris);
    }


}
