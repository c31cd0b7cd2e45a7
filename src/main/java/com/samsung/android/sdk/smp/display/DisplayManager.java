/*
 * Provides the base for showing marketing messages, with a factory that picks a display subclass
 * from a type code. It also offers helpers for that work: decoding image files, collecting
 * numbered link bundles, and building the click and delete intents sent to SmpReceiver. It finds
 * the notification channel to post to, creating a default channel when none is stored.
 */
package com.samsung.android.sdk.smp.display;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.R;
import com.samsung.android.sdk.smp.SmpReceiver;
import com.samsung.android.sdk.smp.common.DeviceInfo;
import com.samsung.android.sdk.smp.common.SmpLog;
import com.samsung.android.sdk.smp.exception.InternalException;
import com.samsung.android.sdk.smp.storage.PrefManager;

import java.util.ArrayList;

public abstract class DisplayManager {
    private static final String TAG = DisplayManager.class.getSimpleName();

    /**
     * Returns null for any type other than "1" (notification) or "2" (popup).
     */
    public static DisplayManager getDisplayManager(String type) {
        DisplayManager instance = null;

        if ("1".equals(type)) {
            instance = new NotificationDisplayManager();
        } else if ("2".equals(type)) {
            instance = new PopupDisplayManager();
        }

        return instance;
    }

    public abstract void display(Context context, Bundle marketingData, DisplayResultHandler resultHandler);
    public abstract boolean clear(Context context, int displayId);


    public static Bitmap decodeFile(String bitmapPath) throws InternalException.ImageDecodingException {
        if (bitmapPath == null) {
            throw new InternalException.ImageDecodingException("empty image url");
        }

        // Parsing as a Uri and taking its path accepts both file-scheme URIs and plain paths.
        Uri imgUri = Uri.parse(bitmapPath);
        Bitmap bitmap = BitmapFactory.decodeFile(imgUri.getPath());

        if (bitmap == null) {
            throw new InternalException.ImageDecodingException(bitmapPath + " can't be decoded");
        } else {
            return bitmap;
        }
    }

    /**
     * Keeps input order, and the first image that fails to decode aborts the whole list with that
     * exception.
     */
    static ArrayList<Bitmap> decodeFileList(ArrayList<String> bitmapList) throws InternalException.ImageDecodingException {
        ArrayList<Bitmap> bitmapArray = new ArrayList<>();

        for(String s : bitmapList) {
            Bitmap bitmap = decodeFile(s);
            bitmapArray.add(bitmap);
        }
        return bitmapArray;
    }

    public static ArrayList<Bundle> getLinkList(Bundle data, String key) {
        ArrayList<Bundle> linkList = new ArrayList<>();

        // Reads key0 through key4 and stops at the first missing index; if key0, key1 and key3
        // exist, only the first two are returned.
        for(int i=0; i<5; i++){
            Bundle bundle = data.getBundle(key + i);

            if(bundle != null) {
                linkList.add(bundle);
            } else {
                break;
            }
        }

        return linkList;
    }

    /**
     * Each link goes under NOTIF_CLICK_LINK plus its list index, so the receiver can rebuild the
     * list in the same order.
     */
    public static Intent getClickIntent(Context context, String mid, String displayType, ArrayList<Bundle> linkList) {
        Intent clickIntent = new Intent(context, SmpReceiver.class);
        clickIntent.setAction("com.samsung.android.sdk.smp.MARKETING_CLICK");
        clickIntent.putExtra(DisplayMeta.MID, mid);

        for(int i=0; i<linkList.size(); i++) {
            String key = DisplayMeta.NOTIF_CLICK_LINK + i;
            clickIntent.putExtra(key, linkList.get(i));
        }

        clickIntent.putExtra("type", displayType);

        return clickIntent;
    }

    public static Intent getDeleteIntent(Context context, String mid, String displayType) {
        Intent deleteIntent = new Intent(context, SmpReceiver.class);
        deleteIntent.setAction("com.samsung.android.sdk.smp.MARKETING_CLEAR");
        deleteIntent.putExtra(DisplayMeta.MID, mid);
        deleteIntent.putExtra("type", displayType);

        return deleteIntent;
    }

    public static int getApplicationIcon(Context context) throws InternalException.AppIconNotfoundException {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            // A zero or negative icon id is treated as missing; the catch also turns a package lookup
            // failure into the same exception.
            if (appInfo.icon <= 0) throw new InternalException.AppIconNotfoundException();
            return appInfo.icon;
        } catch (Exception e) {
            SmpLog.e(TAG, e.toString());
            throw new InternalException.AppIconNotfoundException();
        }
    }

    /**
     * Uses the channel id stored for this type if there is one; otherwise, with a target SDK of 26
     * or more, it creates and stores a default channel, and below 26 it returns null to mean no
     * channel.
     */
    String getNotificationChannelId(Context context, int type) throws InternalException.IllegalPushChannelException {
        PrefManager prefManager = new PrefManager(context);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager == null) {
            SmpLog.e(TAG, "cannot show noti : notification manager null");
            throw new InternalException.IllegalPushChannelException();
        }

        int targetSdkVersion = DeviceInfo.getTargetSdkVersion(context);
        String channelId = prefManager.getNotiChannelId(type);
        if (TextUtils.isEmpty(channelId)) {
            //First use Channel ID from SharedPreference
            //If Channel is empty(or not created)
            //  targetSdkVersion(>=26) : create a default channel
            //  targetSdkVersion(<26) : Not setting channel id
            if (targetSdkVersion >= 26) {
                // Type 1 uses the notice channel and type 2 the marketing channel; any other type
                // reuses the stored marketing id, or else creates the default marketing channel
                // and stores it under its own type.
                switch (type) {
                    case 1:
                    {
                        channelId = "ppmt_notice_cid";
                        createDefaultNotificationChannel(context, type, "ppmt_notice_cid", R.string.chan_ntc);
                        break;
                    }
                    case 2:
                    {
                        //SMP SDK default Marketing Channel
                        channelId = "ppmt_marketing_cid";
                        createDefaultNotificationChannel(context, type, "ppmt_marketing_cid", R.string.chan_mkt);
                        break;
                    }
                    default:
                    {
                        channelId = prefManager.getNotiChannelId(2);
                        if (TextUtils.isEmpty(channelId)) {
                            //SMP SDK default Marketing Channel
                            channelId = "ppmt_marketing_cid";
                            createDefaultNotificationChannel(context, type, "ppmt_marketing_cid", R.string.chan_mkt);
                        }
                        break;
                    }
                }
            } else {
                return null;
            }
        }

        //Check that the channel has been created
        NotificationChannel notificationChannel = notificationManager.getNotificationChannel(channelId);
        // A stored id whose channel no longer exists is an error only at a target SDK of 26 or
        // more; below that, the caller gets null.
        if (notificationChannel == null) {
            //Notification Channel is not created!
            if (targetSdkVersion >= 26) {
                SmpLog.e(TAG, "cannot show noti : channel is not created");
                throw new InternalException.IllegalPushChannelException();
            } else {
                return null;
            }
        }

        return channelId;
    }

    /**
     * Creates a high-importance channel with sound, vibration and lights turned off, and stores
     * its id under the given type so later lookups reuse it; nothing is created or stored when the
     * manager is unavailable.
     */
    private void createDefaultNotificationChannel(Context context, int type, String id, int strId) {
        SmpLog.d(TAG, "default channel - " + id + " is created");
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            NotificationChannel channel = new NotificationChannel(
                    id,
                    context.getResources().getString(strId),
                    NotificationManager.IMPORTANCE_HIGH);
            channel.setSound(null, null);
            channel.enableVibration(false);
            channel.enableLights(false);
            notificationManager.createNotificationChannel(channel);

            PrefManager prefManager = new PrefManager(context);
            prefManager.setNotiChannelId(type, id);
        }
    }

}
