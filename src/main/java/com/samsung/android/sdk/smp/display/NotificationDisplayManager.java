/*
 * Turns a marketing message Bundle into a posted system notification, or cancels one by its
 * display id. display checks the bundle, then getNotification builds the Notification: the builder
 * supplies the small icon, ticker, title, text, style and group, RemoteViews supply banner or
 * flipper layouts, and broadcast PendingIntents handle click and delete. setNotificationConfigs
 * then overwrites timing, flags, color, priority, vibration and sound before
 * NotificationManager.notify. Each exception type thrown while building maps to a FeedbackEvent
 * passed to the DisplayResultHandler. The display id is the notification id and the PendingIntent
 * request code, so clear with the same id removes that notification.
 */
package com.samsung.android.sdk.smp.display;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.samsung.android.sdk.smp.R;
import com.samsung.android.sdk.smp.SmpConfiguration;
import com.samsung.android.sdk.smp.common.BroadcastUtil;
import com.samsung.android.sdk.smp.common.DeviceInfo;
import com.samsung.android.sdk.smp.common.SmpLog;
import com.samsung.android.sdk.smp.exception.InternalException;
import com.samsung.android.sdk.smp.feedback.FeedbackEvent;
import com.samsung.android.sdk.smp.marketing.MarketingData;
import com.samsung.android.sdk.smp.storage.PrefManager;

import java.util.ArrayList;
import java.util.Set;

/**
 * Holds no state apart from the static log tag; every call reads the bundle and preferences
 * afresh, so one instance can serve any number of displays.
 */
public class NotificationDisplayManager extends DisplayManager {

    private static final String TAG = NotificationDisplayManager.class.getSimpleName();

    /**
     * Requires a non-null resultHandler. A null bundle or a negative displayid is reported as
     * CLIENT_INTERNAL_ERROR before anything is built or posted.
     */
    @Override
    public void display(Context context, Bundle data, DisplayResultHandler resultHandler) {

        if(data == null) {
            SmpLog.e(TAG, "fail to display. data null");
            resultHandler.onFail(context, FeedbackEvent.CLIENT_INTERNAL_ERROR, null);
            return;
        }

        // Logs every key and value before any validation, so bundles that are later rejected still
        // appear in the debug log.
        printBundle(data);

        // The -1 default makes a missing key fail the check below; the same id is later used as
        // the notification id and the PendingIntent request code.
        int noti_id = data.getInt("displayid", -1);
        if(noti_id < 0) {
            SmpLog.e(TAG, "fail to display. invalid displayid");
            resultHandler.onFail(context, FeedbackEvent.CLIENT_INTERNAL_ERROR, null);
            return;
        }

        // Building, posting, onSuccess and the broadcast all run inside this try, so a failure at
        // any of these steps ends in one of the onFail calls below.
        try {
            // notification
            Notification notification = getNotification(context, data, noti_id);
            // Runs on the already built object because it assigns public fields directly,
            // replacing values such as when and flags that the builder set.
            setNotificationConfigs(context, notification);

            // notify noti
            NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Posting with an id that is already on screen replaces that notification instead of
            // adding a second one.
            manager.notify(noti_id, notification);

            // success
            resultHandler.onSuccess(context);

            //broadcast
            String title = data.getString("content_title");
            // Banner and flipper types need no content_title, so the ticker, which getNotification
            // requires, serves as the broadcast title.
            if(TextUtils.isEmpty(title)) {
                title = data.getString("ticker");
            }

            String text = data.getString("content_text", null);
            String[] linkUris = data.getStringArray("link_uris");

            // Runs only after the notification is posted and onSuccess has been called.
            BroadcastUtil.broadcastMarketingDisplay(context, "display", "noti", resultHandler.getMid(), resultHandler.isFirstDisplay(), title, text, linkUris);

        }catch (InternalException.NotSupportedTypeException exception) {
            resultHandler.onFail(context, FeedbackEvent.UNSUPPORTED_TYPE, null);
        }catch (InternalException.IllegalPushChannelException exception){
            resultHandler.onFail(context, FeedbackEvent.PUSH_CHANNEL_NOT_CREATED, null);
        }catch (InternalException.ImageDecodingException|OutOfMemoryError exception) {
            SmpLog.e(TAG, exception.toString());
            resultHandler.onFail(context, FeedbackEvent.CLIENT_INTERNAL_ERROR, "img_decode_fail");
        }catch (InternalException.AppIconNotfoundException exception) {
            resultHandler.onFail(context, FeedbackEvent.CLIENT_INTERNAL_ERROR, "app_icon_not_cound");
        }catch (Exception exception) {
            resultHandler.onFail(context, FeedbackEvent.CLIENT_INTERNAL_ERROR, null);
        }
    }

    /**
     * Checks the type first, so an unsupported type is reported as UNSUPPORTED_TYPE even when
     * other fields are also missing. It then validates, creates the intents, builds with the
     * builder, attaches the custom views and finally assigns the intents.
     */
    private Notification getNotification(Context context, Bundle data, int noti_id)
            throws InternalException.InvalidArgumentException, InternalException.ImageDecodingException,
            InternalException.NotSupportedTypeException, InternalException.IllegalPushChannelException,
            InternalException.AppIconNotfoundException {

        //basic info
        int f_type = data.getInt("f_type", -1);
        int e_type = data.getInt("e_type", -1);

        if(!MarketingData.Notification.isSupportType(f_type, e_type)) {
            SmpLog.e(TAG, "fail to get notification. not supported type");
            throw new InternalException.NotSupportedTypeException();
        }

        String mid = data.getString("mid");
        String ticker = data.getString("ticker");

        // A positive configured small icon wins; otherwise the application's icon resource is
        // used.
        int default_icon = SmpConfiguration.getNotifSmallIcon() > 0 ? SmpConfiguration.getNotifSmallIcon() : getApplicationIcon(context);
        String icon_path = null;

        // The small_icon path is read only on API 23+, where Icon.createWithBitmap exists; on
        // older versions icon_path stays null and the resource icon is used.
        if(Build.VERSION.SDK_INT >= 23) {
            icon_path = data.getString("small_icon");
        }

        ArrayList<Bundle> clickLinkDataList = DisplayManager.getLinkList(data, "click_link");

        //data validation
        if(TextUtils.isEmpty(mid) || TextUtils.isEmpty(ticker) || clickLinkDataList.size() == 0) {
            SmpLog.e(TAG, "fail to get notification. invalid data");
            throw new InternalException.InvalidArgumentException();
        }

        //intent
        PendingIntent clickIntent = getClickPendingIntent(context, mid, noti_id, clickLinkDataList);
        PendingIntent deleteIntent = getDeletePendingIntent(context, mid, noti_id);

        //builder
        Notification noti = buildNotificationWithBuilder(context, f_type, e_type, default_icon, icon_path, ticker, data);

        //remote view setting
        RemoteViews remoteViews = getContentView(context, f_type, data);

        // Only f_type 2 (banner) and 3 (folded flipper) produce a custom view; for other types the
        // builder's standard layout stays in place.
        if(remoteViews != null)  {
            noti.contentView = remoteViews;
        }

        // bigContentView exists from API 16, and among the expanded types only e_type 5 produces
        // one.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            RemoteViews expandedRemoteViews = getBigContentView(context, e_type, data);
            if(expandedRemoteViews != null) {
                noti.bigContentView = expandedRemoteViews;
            }
        }

        //intent setting
        noti.contentIntent = clickIntent;
        noti.deleteIntent = deleteIntent;

        return noti;
    }

    /**
     * Returns early below API 16 through the legacy getNotification call. From 16 it adds a style
     * for e_type 2 or 4, and from 20 a group key.
     */
    private Notification buildNotificationWithBuilder(Context context, int f_type, int e_type,
                                                      int default_icon, String icon_path, String ticker, Bundle data)
            throws InternalException.ImageDecodingException, InternalException.InvalidArgumentException,
            InternalException.IllegalPushChannelException, InternalException.AppIconNotfoundException{

        Notification.Builder builder = getNotificationBuilder(context, data).setOngoing(false).setTicker(ticker);

        // Uses the same API 23 threshold as the read of small_icon, so a path set on older devices
        // is never decoded.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !TextUtils.isEmpty(icon_path)) {
            builder.setSmallIcon(Icon.createWithBitmap(DisplayManager.decodeFile(icon_path)));
        }else {
            builder.setSmallIcon(default_icon);
        }

        // basic folded type
        if(f_type == 1) {
            setBasicBuilder(context, builder, data);   // setBasicBuilder
        }

        // Below API 16 no styles, expanded views or groups are applied.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return builder.getNotification();
        }

        //for latter 4.1(16)
        switch (e_type) {
            // setStyle function, ex) BigPictureStyle, BigTextStyle
            case 2:
                setBigPictureBuilder(context, builder, data);
                break;
            case 4:
                setBigTextBuilder(context, builder, data);
                break;
        }

        //for latter 4.4W(20)
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            String notiGroup = getNotificationGroupKey(context);
            if(!TextUtils.isEmpty(notiGroup)) {
                builder.setGroup(notiGroup);
            }
        }

        return builder.build();  // build Notification
    }

    /**
     * Both title and text must be non-null; empty strings are accepted. The large icon is decoded
     * from the given path, or else the app icon is drawn into a bitmap, which throws
     * AppIconNotfoundException if the icon cannot be loaded.
     */
    private void setBasicBuilder(Context context, Notification.Builder builder, Bundle data)
            throws InternalException.ImageDecodingException, InternalException.InvalidArgumentException,
            InternalException.AppIconNotfoundException{

        String content_title = data.getString("content_title");
        String content_text = data.getString("content_text");

        if(content_title == null || content_text == null) {
            SmpLog.e(TAG, "fail to build basic notification. invalid params");
            throw new InternalException.InvalidArgumentException();
        }

        // large icon, app icon by default
        Bitmap largeIconBitmap;
        String large_icon = data.getString("large_icon");

        if(!TextUtils.isEmpty(large_icon)) {
            largeIconBitmap = DisplayManager.decodeFile(large_icon);
        }else {
            largeIconBitmap = getApplicationIconWithBitmap(context);
        }

        builder.setContentTitle(content_title).setContentText(content_text).setLargeIcon(largeIconBitmap);
    }

    /**
     * Requires a non-empty big_picture path whose file decodes to a bitmap; a null decode result
     * throws ImageDecodingException, which display reports as "img_decode_fail".
     */
    private void setBigPictureBuilder(Context context, Notification.Builder builder, Bundle data)
            throws InternalException.ImageDecodingException, InternalException.InvalidArgumentException,
            InternalException.AppIconNotfoundException{

        setBasicBuilder(context, builder, data);

        String content_text = data.getString("content_text");

        String imgUrl = data.getString("big_picture");

        if(content_text == null || TextUtils.isEmpty(imgUrl)) {
            SmpLog.e(TAG, "fail to build bigpicture notification. invalid map");
            throw new InternalException.InvalidArgumentException();
        }

        // BigPictureStyle
        Bitmap bigPictureBitmap = DisplayManager.decodeFile(imgUrl);

        if(bigPictureBitmap == null) {
            SmpLog.e(TAG, "fail to decode bigPicture");
            throw new InternalException.ImageDecodingException();
        }

        // On API 17 and below the picture is scaled so that its width matches the screen's longer
        // side before it is set in the style.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            bigPictureBitmap = resizeBitmapUpToScreenSize(context, bigPictureBitmap);
        }

        // content_text becomes the expanded summary, and sub_content_text replaces only the
        // collapsed line. For example, content "Sale" with sub "Tap to view" shows "Tap to view"
        // collapsed and "Sale" under the picture.
        builder.setStyle(new Notification.BigPictureStyle()
                .bigPicture(bigPictureBitmap)
                .setSummaryText(content_text));

        String sub_text = data.getString("sub_content_text");

        // replace content text with sub text
        if(sub_text != null) {
            builder.setContentText(sub_text);
        }
    }

    /**
     * The expanded view shows the whole content_text; sub_content_text, if present, replaces the
     * collapsed line, as in the big picture case.
     */
    private void setBigTextBuilder(Context context, Notification.Builder builder, Bundle data)
            throws InternalException.ImageDecodingException, InternalException.InvalidArgumentException,
            InternalException.AppIconNotfoundException{

        setBasicBuilder(context, builder, data);

        String content_text = data.getString("content_text");

        if(content_text == null) {
            SmpLog.e(TAG, "fail to build bigtext notification. invalid map");
            throw new InternalException.InvalidArgumentException();
        }

        // Big text style
        builder.setStyle(new Notification.BigTextStyle().bigText(content_text));

        String sub_text = data.getString("sub_content_text");

        // replace content text with sub text
        if(sub_text != null) {
            builder.setContentText(sub_text);
        }
    }

    /**
     * get Banner or Flipper
     */
    private RemoteViews getContentView(final Context context, int f_type, final Bundle data)
            throws InternalException.InvalidArgumentException, InternalException.ImageDecodingException {

        RemoteViews remoteViews;
        // f_type 1 returns null here because its content comes from the builder fields set in
        // setBasicBuilder.
        switch(f_type) {
            case 2:
                remoteViews = getBannerRemoteView(context, data);
                break;
            case 3:
                remoteViews = getViewFlipperRemoteView(context, data, false);
                break;
            default:
                remoteViews = null;
                break;
        }
        return remoteViews;
    }

    /**
     * getBigContentView 4.1(api 16) for above
     */
    private RemoteViews getBigContentView(final Context context, int e_type, final Bundle data)
            throws InternalException.InvalidArgumentException, InternalException.ImageDecodingException {

        RemoteViews remoteViews;
        // Any e_type other than 5 returns null, leaving the builder's expanded view, if any, in
        // place.
        switch(e_type) {
            case 5:
                remoteViews = getViewFlipperRemoteView(context, data, true);
                break;
            default:
                remoteViews = null;
                break;
        }
        return remoteViews;
    }

    // For Banner
    private RemoteViews getBannerRemoteView(final Context context, final Bundle data)
            throws InternalException.ImageDecodingException, InternalException.InvalidArgumentException {

        String imgUrl = data.getString("banner");

        if(imgUrl == null) {
            SmpLog.e(TAG, "fail to make notification. banner path null");
            throw new InternalException.InvalidArgumentException();
        }

        Bitmap bigImageBitmap = DisplayManager.decodeFile(imgUrl);

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), getBannerLayoutId(context));
        remoteViews.setImageViewBitmap(R.id.banner_icon, bigImageBitmap);
        return remoteViews;
    }

    /**
     * The tablet layout is used only on API 19+ when DeviceInfo reports screen type 2; otherwise
     * the phone layout is used.
     */
    private int getBannerLayoutId(final Context context) {

        // check layout type (2: tablet)
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && 2 == DeviceInfo.getScreenType(context)) {
            return R.layout.noti_banner_tablet;
        }

        //default
        return R.layout.noti_banner;
    }

    // For Viewflipper (folded or expanded)
    private RemoteViews getViewFlipperRemoteView(final Context context, final Bundle data, final boolean isExpanded)
            throws InternalException.ImageDecodingException, InternalException.InvalidArgumentException {

        //getPath from data
        String keyPath = isExpanded ? "e_flip_path" : "f_flip_path";
        ArrayList<String> pathList = data.getStringArrayList(keyPath);

        if(pathList == null) {
            SmpLog.e(TAG, "fail to make notification. flipper paths null");
            throw new InternalException.InvalidArgumentException();
        }

        //decode resource
        ArrayList<Bitmap> decodeList = decodeFileList(pathList);

        //flipper period
        String periodKey = isExpanded ? "e_flip_period" : "f_flip_period";
        // getInt returns 0 for a missing key, so an absent period fails the check below.
        int flipInterval = data.getInt(periodKey);

        //validation
        if(flipInterval <= 0 || decodeList.size() <= 0) {
            SmpLog.e(TAG, "fail to make notification. invalid flipper period, images");
            throw new InternalException.ImageDecodingException();
        }

        //animation resid
        String animTypeKey = isExpanded ? "e_flip_anim" : "f_flip_anim";
        int animType = data.getInt(animTypeKey, 0);
        // Example: f_flip_anim 2 selects viewflipper_anim2; a missing key defaults to 0 and
        // selects the plain viewflipper.
        int flipperId = getViewFlipperResId(animType);

        //fill in image view
        RemoteViews currentRemoteViews = new RemoteViews(context.getPackageName(), R.layout.noti_viewflipper);
        // The id picked by the animation type is made visible here and then receives both the
        // interval and the children, so all three calls must use the same flipperId.
        currentRemoteViews.setViewVisibility(flipperId, View.VISIBLE);

        currentRemoteViews.setInt(flipperId, "setFlipInterval", flipInterval);

        // set image view
        for (Bitmap image : decodeList) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), getViewFlipperLayoutId(context, isExpanded));
            if(isExpanded) {
                // Only expanded frames are scaled to the screen on API 17 and below; folded frames
                // are used as decoded.
                if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    image = resizeBitmapUpToScreenSize(context, image);
                }
                remoteViews.setImageViewBitmap(R.id.flipper_expanded_icon, image);
            } else {
                remoteViews.setImageViewBitmap(R.id.flipper_folded_icon, image);
            }
            currentRemoteViews.addView(flipperId, remoteViews);
        }
        return currentRemoteViews;
    }

    /**
     * Animation types 1 to 3 map to their own flipper views; any other value uses the plain
     * viewflipper.
     */
    private int getViewFlipperResId(int animType) {
        int flipperId;

        switch (animType) {
            case 1:
                flipperId = R.id.viewflipper_anim1;
                break;
            case 2:
                flipperId = R.id.viewflipper_anim2;
                break;
            case 3:
                flipperId = R.id.viewflipper_anim3;
                break;
            default:
                flipperId = R.id.viewflipper;
                break;
        }

        return flipperId;
    }

    /**
     * Expanded frames always use one layout; folded frames switch to the tablet variant under the
     * same API 19 and screen type 2 rule as the banner.
     */
    private int getViewFlipperLayoutId(Context context, boolean isExpanded) {
        int layoutId;

        if(isExpanded) {
            layoutId = R.layout.expanded_viewflipper;
        }
        else {

            if(Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT
                    && 2 == DeviceInfo.getScreenType(context)) {
                layoutId = R.layout.folded_viewflipper_tablet;
            }else {
                layoutId = R.layout.folded_viewflipper;
            }
        }

        return layoutId;
    }

    /**
     * On API 26+ the channel comes from channel_type (-1 if absent) through
     * getNotificationChannelId, whose IllegalPushChannelException display reports as
     * PUSH_CHANNEL_NOT_CREATED. Older versions use the deprecated one-argument constructor, hence
     * the suppression.
     */
    @SuppressWarnings("deprecation")
    private Notification.Builder getNotificationBuilder(Context context, Bundle data)
            throws InternalException.IllegalPushChannelException
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            int channelType = data.getInt("channel_type", -1);
            String channelId = getNotificationChannelId(context, channelType);
            return new Notification.Builder(context, channelId);
        }
        else
        {
            return new Notification.Builder(context);
        }
    }

    private String getNotificationGroupKey(Context context) {
        PrefManager manager = new PrefManager(context);
        return manager.getNotiGroup();
    }

    /**
     * when is set to 0, and flags is replaced outright with FLAG_AUTO_CANCEL, dropping any flags
     * the builder had set. A stored color of 0 means none is configured, so the builder's color
     * stays.
     */
    private void setNotificationConfigs(Context context, Notification notification){
        notification.when = 0;

        notification.flags = Notification.FLAG_AUTO_CANCEL;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            PrefManager prefManager = new PrefManager(context);
            int notiColor = prefManager.getNotiColor();
            if(notiColor != 0) {
                notification.color = notiColor;
            }
        }

        // On API 26+ a notification with a channel takes priority, vibration and sound from that
        // channel, so the fields below are applied only without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notification.getChannelId() != null)
        {
            // do not set any properties because channel contains properties
        }
        else
        {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            {
                notification.priority = Notification.PRIORITY_MAX;
            }

            if (context != null) {
                PrefManager prefManager = new PrefManager(context);

                // vibration
                if(prefManager.getVibrateEnabled())
                {
                    long[] pattern = prefManager.getVibratePattern();

                    if(pattern == null) {
                        notification.defaults |= Notification.DEFAULT_VIBRATE;
                    }
                    else {
                        notification.vibrate = pattern;
                    }
                }

                // sound
                if(prefManager.getSoundEnabled())
                {
                    String uriStr = prefManager.getSoundUriString();

                    // An empty stored URI falls back to the system default sound; otherwise the
                    // parsed URI is used as the sound.
                    if(TextUtils.isEmpty(uriStr))
                    {
                        notification.defaults |= Notification.DEFAULT_SOUND;
                    }
                    else
                    {
                        Uri uri = Uri.parse(uriStr);
                        notification.sound = uri;
                    }
                }
            }
        }
    }

    // intents
    private PendingIntent getClickPendingIntent (Context context, String mid, int displayId, ArrayList<Bundle> clickLinkDataList) {
        Intent intent = getClickIntent(context, mid, "noti", clickLinkDataList);
        return PendingIntent.getBroadcast(context, displayId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
    private PendingIntent getDeletePendingIntent(Context context, String mid, int displayId) {
        Intent intent = getDeleteIntent(context, mid, "noti");
        return PendingIntent.getBroadcast(context, displayId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Scales to the longer screen side and keeps the aspect ratio. For example, on a 720x1280
     * screen a 400x200 bitmap gets width 1280 and height 200*1280/400 = 640. Multiplying before
     * dividing keeps integer precision, and a failed scale returns the input bitmap.
     */
    private Bitmap resizeBitmapUpToScreenSize(Context context, Bitmap bitmap) {
        int width;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        // use the longer screen side
        if(displayMetrics.widthPixels > displayMetrics.heightPixels) { // landscape
            width = displayMetrics.widthPixels;
        }else { // portrait
            width = displayMetrics.heightPixels;
        }

        int height = bitmap.getHeight() * width / bitmap.getWidth();

        try {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }catch (Exception e) {
            // keep original bitmap
        }

        return bitmap;
    }

    /**
     * Writes entries as "[key:value,key:value,]", trailing comma included, using each value's
     * toString.
     */
    private void printBundle(Bundle data) {

        if(data != null) {
            Set<String> set = data.keySet();

            StringBuilder builder = new StringBuilder();
            builder.append("[");
            for(String key : set) {
                builder.append(key);
                builder.append(":");
                builder.append(data.get(key));
                builder.append(",");
            }
            builder.append("]");
            SmpLog.d(TAG, "data:" + builder.toString());
        }
    }

    /**
     * Returns false for a null context, an id of 0 or below, or no NotificationManager. Otherwise
     * it cancels the id and returns true, whether or not a notification with that id was showing.
     */
    @Override
    public boolean clear(Context context, int displayId) {

        SmpLog.d(TAG, "clear notification in the noti bar. displayId : " + displayId);

        if(context == null || displayId <=0 )
        {
            return false;
        }

        NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null)
        {
            manager.cancel(displayId);
        }
        else
        {
            return false;
        }

        return true;
    }


    /**
     * Loads this package's own icon; any failure, including a name lookup error or a drawable that
     * cannot be drawn into a bitmap, becomes AppIconNotfoundException.
     */
    private static Bitmap getApplicationIconWithBitmap (final Context context) throws InternalException.AppIconNotfoundException{

        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            return drawableToBitmap(info.loadIcon(context.getPackageManager()));
        }catch(Exception e) {
            SmpLog.e(TAG, e.toString());
            throw new InternalException.AppIconNotfoundException();
        }
    }

    /**
     * A BitmapDrawable hands back its own bitmap without copying. Any other drawable is drawn onto
     * a new ARGB_8888 bitmap of its intrinsic size; drawables without an intrinsic size report -1,
     * which makes createBitmap throw, and the caller converts that exception.
     */
    private static Bitmap drawableToBitmap(Drawable d) {
        if(d instanceof BitmapDrawable) {
            return ((BitmapDrawable)d).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        d.setBounds(0,0, canvas.getWidth(), canvas.getHeight());
        d.draw(canvas);
        return bitmap;
    }

}
