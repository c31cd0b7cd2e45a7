/*
 * Builds the NotiComponent messages that carry a header and an ordered array of attribute codes. A
 * forwarded notification goes from makeForwardNotificationComponent into createComponentOtherNoti,
 * which builds a long bit mask indexed by ComponentAddingFlagIndex in text, image and two data
 * passes, may save the updated JSON, and then sizes and fills the component array before building
 * the header. The passes also change the NotificationUnit (icon URIs, image bytes, app label) and
 * the NotificationInfo (app id, component array). The other public methods build small fixed
 * components for sync, dismiss, app data, ack and create-time messages.
 */
package com.samsung.accessory.goproviders.sanotificationservice.others;

import android.content.Context;
import android.os.Build;

import com.samsung.accessory.goproviders.sanotificationservice.data.NotificationData;
import com.samsung.accessory.goproviders.sanotificationservice.define.Constants;
import com.samsung.accessory.goproviders.sanotificationservice.define.NotiHeaderComponent;
import com.samsung.accessory.goproviders.sanotificationservice.util.ConvertUtil;
import com.samsung.accessory.goproviders.sanotificationservice.util.ImageUtil;
import com.samsung.accessory.goproviders.sanotificationservice.util.NotiUtil;
import com.samsung.accessory.goproviders.sanotificationservice.util.PackageUtil;
import com.samsung.accessory.goproviders.sanotificationservice.util.log.NSLog;
import com.samsung.android.hostmanager.aidl.NotificationInfo;
import com.samsung.android.hostmanager.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NotiConstructor {
    private static final String TAG = "NotificationConstructor";

    /**
     * The caller's info is changed in place: its app id may be replaced here or in
     * createComponentOtherNoti, and its component array is always replaced. A caller that reuses
     * the same object sees the rewritten values.
     */
    public NotiComponent makeForwardNotificationComponent(NotificationInfo info, int seq,
                                                          NotificationUnit notiUnit) {
        NSLog.d(TAG, "makeNotificationComponent(" + info.getDeviceId() + ", "
                + Integer.toString(info.getAppId()) + ", " + seq + ")");
        Context context = NotificationData.getInstance().getContext();
        // With no context the direct-boot check is skipped. When the check passes, the id becomes
        // 9999, and checkAppData treats that id apart: it sets the app label and never sets
        // REMOVE_APPNAME_THUMBNAIL.
        if (context != null && NotiUtil.isMessageSupport4DirectBoot(notiUnit.getPackage(), context)) {
            info.setAppId(9999);
            NSLog.v(TAG, "[FBE] Message new app id = " + info.getAppId());
        }
        return createComponentOtherNoti(info, seq, notiUnit);
    }

    /**
     * Reads a single bit of the mask. Example: index value 3 and flags 0b1010 give (0b1010 >> 3) &
     * 1 = 1, so the result is true. Java masks a long shift count to six bits, so only index
     * values 0 to 63 map to distinct bits.
     */
    private boolean isAddedFlag(long flags, Constants.ComponentAddingFlagIndex flagDataIndex) {
        return ((flags >> flagDataIndex.getValue()) & 0x1) == 1;
    }

    private long getAddingFlagValue(Constants.ComponentAddingFlagIndex flagDataIndex) {
        // Uses the long literal 1L so that indices from 32 to 63 set their own bit. An int 1 would
        // have its shift count masked to five bits and wrap.
        return 1L << flagDataIndex.getValue();
    }


    /**
     * Looks up the app by app id, as a string, and device id. An unknown app is stored and gets a
     * label, so its name and icon stay in the message. A known app with an id other than 9999 and
     * a source other than 2 or 3 gets REMOVE_APPNAME_THUMBNAIL. When the DB provider is null, the
     * flag comes back unchanged.
     */
    private long checkAppData(long flag, NotificationInfo info, NotificationUnit notiUnit) {
        NSLog.d(TAG, "checkAppData()");
        if (NotificationData.getInstance().getDBProvider() != null) {
            Context context = NotificationData.getInstance().getContext();
            AppData appData = NotificationData.getInstance().getDBProvider()
                    .getAppDataObjectByAppIDAndDevID(Integer.toString(info.getAppId()),
                            info.getDeviceId());

            if (appData == null) {
                NSLog.d(TAG, "AppData == null, --> Store App. info in DB");
                // The stored row uses the literal "thumbnailURL" and the value 2 rather than
                // anything taken from the notification.
                NotificationData.getInstance().getDBProvider()
                        .addAppDataInfo(Integer.toString(info.getAppId()), notiUnit.getPackage(),
                                "thumbnailURL", 2, info.getDeviceId());

                // add for knox
                if (notiUnit.getNotificationUserId() != 0 && Build.VERSION.SDK_INT >= 21) {
                    //..to detect knox app name
                    PackageUtil.getAppInfoKnox(context, notiUnit);
                } else {
                    // Only user id 0, or an API level below 21, reaches this branch. A non-zero
                    // user id on API 21 or later takes PackageUtil.getAppInfoKnox above.
                    notiUnit.setAppLabel(PackageUtil.getAppNameFromPackageName(
                            context, notiUnit.getPackage()));
                }

            } else {
                // Sources 2 and 3 keep the app name and thumbnail even for an app already stored
                // in the DB.
                if (9999 != info.getAppId()) {
                    if(notiUnit.getSource() != 2
                            && notiUnit.getSource() != 3){
                        flag |= getAddingFlagValue(Constants.ComponentAddingFlagIndex.REMOVE_APPNAME_THUMBNAIL);
                    }
                } else {
                    //...for fbe message app
                    NSLog.d(TAG, "[FBE] DEFAULT_APP_ID. force set package name");
                    notiUnit.setAppLabel(PackageUtil.getAppNameFromPackageName(
                            context, notiUnit.getPackage()));
                }
                NSLog.d(TAG, "remove_appname_thumbnail = " +
                        (isAddedFlag(flag, Constants.ComponentAddingFlagIndex.REMOVE_APPNAME_THUMBNAIL) ?
                                "true, -> App. Info. should not be transfer." : "false, -> App. Info. should be transfer."));
            }
        }
        return flag;
    }

    /**
     * Each set bit adds one attribute code later on. These string getters must return non-null
     * here, because only the contact name is null-checked. An empty string leaves its bit clear.
     */
    private long updateAddingFlagForText(long flag, NotificationUnit noti) {
        NSLog.d(TAG, "updateAddingFlagForText()");

        if (!noti.getContentTitle().equals(""))
            flag |= getAddingFlagValue(Constants.ComponentAddingFlagIndex.CONTENT_TITLE);
        if (!noti.getContentText().equals(""))
            flag |= getAddingFlagValue(Constants.ComponentAddingFlagIndex.CONTENT_TEXT);
        if (!noti.getSummaryText().equals(""))
            flag |= getAddingFlagValue(Constants.ComponentAddingFlagIndex.SUMMARY_TEXT);
        if (!noti.getBigText().equals(""))
            flag |= getAddingFlagValue(Constants.ComponentAddingFlagIndex.BIG_TEXT);
        if (!noti.getBigContentTitle().equals(""))
            flag |= getAddingFlagValue(Constants.ComponentAddingFlagIndex.BIG_CONTENT_TILE);

        if (!noti.getInfoText().equals(""))
            flag |= getAddingFlagValue(Constants.ComponentAddingFlagIndex.INFO_TEXT);
        if (!noti.getExtraSubText().equals(""))
            flag |= getAddingFlagValue(Constants.ComponentAddingFlagIndex.SUB_TEXT);

        if (noti.getContactName() != null && noti.getContactName().length() > 0)
            flag |= getAddingFlagValue(Constants.ComponentAddingFlagIndex.CONTACT_NAME);

        if (!noti.getAddline().equals(""))
            flag |= getAddingFlagValue(Constants.ComponentAddingFlagIndex.LINE);

        return flag;
    }

    /**
     * Each icon that is present sets its icon bit. When updateStringToJsonObject reports a change
     * to json, UPDATE_BUNDLE is set, and createComponentOtherNoti uses it to save json. json may
     * be null when parsing failed and is passed on as it is.
     */
    private long updateAddingFlagForImage(long flag, NotificationUnit noti, NotificationInfo info, JSONObject json) {
        NSLog.d(TAG, "updateAddingFlagForImage()");


        int app_ID = info.getAppId();

        // Set small icon flags
        if (noti.getSmallIcon() != null) {

                flag |= noti.setIconUriByCacheDb(1, app_ID, -1) ? getAddingFlagValue(Constants.ComponentAddingFlagIndex.SMALL_ICON) :0;
                flag|=getAddingFlagValue(Constants.ComponentAddingFlagIndex.SMALL_ICON);
                if (!isAddedFlag(flag,Constants.ComponentAddingFlagIndex.SMALL_ICON)) {
                    flag |= getAddingFlagValue(Constants.ComponentAddingFlagIndex.SMALL_ICON_ONLY_URI);
                }
            // A true result means the stored JSON string now differs. It adds no attribute code,
            // because calculateComponentLength skips UPDATE_BUNDLE and makeComponents writes only
            // flags with an attribute type.
            flag |= noti.updateStringToJsonObject(json, "SMALL_ICON_URI", noti.getsmallIconURL()) ?
                    getAddingFlagValue(Constants.ComponentAddingFlagIndex.UPDATE_BUNDLE) : 0;


        }

        // Set large icon flags
        if (noti.getLargeIcon() != null) {
                flag |= noti.setIconUriByCacheDb(2, app_ID, -1 ) ? getAddingFlagValue(Constants.ComponentAddingFlagIndex.LARGE_ICON) : 0;
                flag |= getAddingFlagValue(Constants.ComponentAddingFlagIndex.LARGE_ICON);
                if (!isAddedFlag(flag, Constants.ComponentAddingFlagIndex.LARGE_ICON)) {
                    flag |= getAddingFlagValue(Constants.ComponentAddingFlagIndex.LARGE_ICON_ONLY_URI);
                }
            flag |= noti.updateStringToJsonObject(json, "LARGE_ICON_URI", noti.getlargeIconURL()) ?
                    getAddingFlagValue(Constants.ComponentAddingFlagIndex.UPDATE_BUNDLE) : 0;

        }
        // A big picture only sets its bit. Unlike the icons, it has no cache lookup and no JSON
        // URI update.
        if (noti.getBigpicture() != null) {
                flag |= getAddingFlagValue(Constants.ComponentAddingFlagIndex.BIG_PICTURE);
        }
        if (noti.getBigLargeIcon() != null) {
                flag |= noti.setIconUriByCacheDb(3, app_ID, -1) ? getAddingFlagValue(Constants.ComponentAddingFlagIndex.BIG_LARGE_ICON) : 0;
                flag |= getAddingFlagValue(Constants.ComponentAddingFlagIndex.BIG_LARGE_ICON);
                if (!isAddedFlag(flag, Constants.ComponentAddingFlagIndex.BIG_LARGE_ICON)) {
                    flag |= getAddingFlagValue(Constants.ComponentAddingFlagIndex.BIG_LARGE_ICON_ONLY_URI);
                }
            flag |= noti.updateStringToJsonObject(json, "BIG_LARGE_ICON_URI", noti.getbigLargeIconURL()) ?
                    getAddingFlagValue(Constants.ComponentAddingFlagIndex.UPDATE_BUNDLE) : 0;
        }

        // A received request packs every image URI, and otherwise only the URIs marked for sending
        // are packed. An empty or null list leaves any earlier response bytes untouched.
        if (noti.isReceivedRequest()) {
            if (noti.getAllImageUris() != null && !noti.getAllImageUris().isEmpty()) {
                noti.setImageUriResponse(ImageUtil.createImageBytes(noti.getAllImageUris()));
            }
        } else {
            if (noti.getImageForSendUris() != null && !noti.getImageForSendUris().isEmpty()) {
                noti.setImageUriResponse(ImageUtil.createImageBytes(noti.getImageForSendUris()));
            }
        }

        // A response of one byte or less does not count, so IMAGE_LIST needs at least two bytes.
        if (noti.getImageUriResponseByte() != null && noti.getImageUriResponseByte().length > 1) {
            flag |= getAddingFlagValue(Constants.ComponentAddingFlagIndex.IMAGE_LIST);
        }

        return flag;
    }
    /**
     * First data pass: launch data, alert type, actions, group and sort keys, app data, custom
     * fields and item DB id. Since flags are combined with OR, the order in which they are set has
     * no effect on the output order.
     */
    private long updateAddingFlagForData(long flag, NotificationUnit noti, NotificationInfo info) {
        NSLog.d(TAG, "updateAddingFlagForData()");

        if (noti.getLaunchAccApplication() != null && noti.getLaunchAccApplication().length() > 0)
        {
            flag |= getAddingFlagValue(Constants.ComponentAddingFlagIndex.ACC_LAUNCH_DATA);
        }

        if (noti.getLaunchApplication() != null && noti.getLaunchApplication().length() > 0)
        {
            flag |= getAddingFlagValue(Constants.ComponentAddingFlagIndex.HOST_LAUNCH_DATA);
        }

        // Only source 5 adds both ALERT_TYPE and ALL_FLAG.
        if (noti.getSource() == 5) {
            flag |= getAddingFlagValue(Constants.ComponentAddingFlagIndex.ALERT_TYPE);
            flag |= getAddingFlagValue(Constants.ComponentAddingFlagIndex.ALL_FLAG);
        }

        // getActions() must not return null here, since its size is read directly.
        if (noti.getActions().size() > 0) {
            flag |= getAddingFlagValue(Constants.ComponentAddingFlagIndex.PANEL_ACTIONS);
        }

        if(noti.getGroupKey() != null && !noti.getGroupKey().isEmpty()){
           flag |= getAddingFlagValue(Constants.ComponentAddingFlagIndex.GROUP_KEY);
        }

        if(noti.getSortKey() != null && !noti.getSortKey().isEmpty()){
            flag |= getAddingFlagValue(Constants.ComponentAddingFlagIndex.SORT_KEY);
        }

        // checkAppData may add REMOVE_APPNAME_THUMBNAIL, and with it two base codes are dropped
        // later. It still uses the app id as it stands before the accessibility override in
        // createComponentOtherNoti.
        flag = checkAppData(flag, info, noti);


        if(noti.getCustomField1()!=null && noti.getCustomField1().length()>0){
            flag|=getAddingFlagValue(Constants.ComponentAddingFlagIndex.CUSTOM_FIELD_ONE);
        }

        if(noti.getCustomField2()!=null && noti.getCustomField2().length()>0){
            flag|=getAddingFlagValue(Constants.ComponentAddingFlagIndex.CUSTOM_FIELD_TWO);
        }


        // The value -1 means no applied item, so any other value, including 0, adds ITEM_DB_ID.
        if (noti.getAppliedItemDBID() != -1) {
            flag |= getAddingFlagValue(Constants.ComponentAddingFlagIndex.ITEM_DB_ID);
        }

        return flag;
    }

    /**
     * Second data pass: extenders, color, messaging style and category. It is called right after
     * the three-argument overload and reads only the unit.
     */
    private long updateAddingFlagForData(long flag, NotificationUnit noti) {
        NSLog.d(TAG, "updateAddingFlagForData()");
        if(noti.getExtraExtender()!=null && noti.getExtraExtender().length()>0){
            flag|=getAddingFlagValue(Constants.ComponentAddingFlagIndex.EXTRA_EXTENDER);
        }

        if(noti.getWearExtender()!=null && noti.getWearExtender().length()>0){
            flag|=getAddingFlagValue(Constants.ComponentAddingFlagIndex.WEAR_ACTIONS);
        }
        // A color of 0 is treated as unset, so a color whose int value is exactly 0 is not sent.
        if(noti.getColor()!=0){
             flag|=getAddingFlagValue(Constants.ComponentAddingFlagIndex.COLOR);
        }
        //remove image from messaging style for P & above devices if bigpicture is present
        if(noti.getMessagingStyle()!=null){
            // The check only applies on API 28 or later. Below that level, messaging style is sent
            // even when a big picture is present.
            if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.P && noti.getBigpicture()!=null) {
                NSLog.d(TAG,"messaging style present but avoiding as whatsapp image notification");
            }else {
                flag|=getAddingFlagValue(Constants.ComponentAddingFlagIndex.MESSAGING_STYLE);
            }
        }
        // Any non-null category adds the bit, even an empty string.
        if(noti.getCategory()!=null){
            flag |=getAddingFlagValue(Constants.ComponentAddingFlagIndex.NOTI_CATEGORY);
        }
        return flag;
    }

    /**
     * Length is the base count, minus 2 when REMOVE_APPNAME_THUMBNAIL is set, plus 1 for every
     * other set bit except UPDATE_BUNDLE. Example: 4 base codes with NOTIFICATION_ID, WINDOW_ID,
     * CONTENT_TITLE, REMOVE_APPNAME_THUMBNAIL and UPDATE_BUNDLE set gives 4 - 2 + 3 = 5. This
     * matches makeComponents only while the base array holds one 6 and one 7 and every other
     * counted flag has an attribute type other than -1.
     */
    private int calculateComponentLength(long flag, NotificationInfo info) {
        int length = info.getComponent().length;
        for (Constants.ComponentAddingFlagIndex flagData : Constants.ComponentAddingFlagIndex.values()) {
            if (flagData.equals(Constants.ComponentAddingFlagIndex.REMOVE_APPNAME_THUMBNAIL)) {
                if (isAddedFlag(flag, flagData)) {
                    length = length - 2;
                }
            } else if (!flagData.equals(Constants.ComponentAddingFlagIndex.UPDATE_BUNDLE)
                    && isAddedFlag(flag, flagData)) {
                length = length + 1;
            }
        }
        NSLog.d(TAG, "calculateComponentLength() - length : " + length);
        return length;
    }

    /**
     * Copies the base codes and drops 6 and 7 when that bit is set. It then appends the attribute
     * type of each set flag in enum declaration order, so the output order follows the enum and
     * not the order in which passes ran.
     */
    private int[] makeComponents(long flag, NotificationInfo info, int length) {
        NSLog.d(TAG, "makeComponents() - flagBits : " + flag);
        int[] components = new int[length];
        int idx = 0;
        int i = 0;
        for (i = 0; i < info.getComponent().length; i++) {
            // app name (6) and app icon (7) are skipped when the app info is already known
            if (info.getComponent()[i] == 6
                    && isAddedFlag(flag, Constants.ComponentAddingFlagIndex.REMOVE_APPNAME_THUMBNAIL)) {
                continue;
            }
            if (info.getComponent()[i] == 7
                    && isAddedFlag(flag, Constants.ComponentAddingFlagIndex.REMOVE_APPNAME_THUMBNAIL)) {
                continue;
            }
            components[idx++] = info.getComponent()[i];
            NSLog.v(TAG, "components : " + info.getComponent()[i]);
        }
        // Flags whose attribute type is -1 add no code, such as UPDATE_BUNDLE, which is only a
        // control bit.
        for (Constants.ComponentAddingFlagIndex flagData :
                Constants.ComponentAddingFlagIndex.values()) {
            if (flagData.getAttributeType() != -1 && isAddedFlag(flag, flagData)) {
                components[idx++] = flagData.getAttributeType();
                NSLog.v(TAG, "components : " + Constants.AttributeType.toString(flagData.getAttributeType()));
            }
        }
        return components;
    }

    /**
     * setAttributeCount reads info.getComponent(). The caller has already replaced that array, so
     * the count equals the computed length.
     */
    private NotiComponent buildNotificationComponent(NotificationInfo info, int seq,
                                                     NotificationUnit noti) {
        NSLog.d(TAG, "buildNotificationComponent()");
        NotiComponent notiComponent = new NotiComponent();
        // Only an urgent status of exactly 1 marks the header urgent.
        notiComponent.getHeaderComponent().setUrgent(
                (noti.getUrgentStatus() == 1) ? true : false);
        notiComponent.getHeaderComponent().setCategoryID(0);
        notiComponent.getHeaderComponent().setAppID(info.getAppId());
        notiComponent.getHeaderComponent().setNotificationSequenceNumber(seq);
        notiComponent.setNotificationInfo(info);
        // Pop-up notifications get header type 0 and all others get type 5.
        if (noti.getIsPopUp()) {
            notiComponent.getHeaderComponent().setType(0);
        } else {
            notiComponent.getHeaderComponent().setType(
                    5);
        }
        notiComponent.getHeaderComponent().setAttributeCount(
                info.getComponent().length);
        // Sources below 5 pass through unchanged. Source 5 and above map to 0 when a pending
        // intent exists and to 1 otherwise. Example: source 5 with no pending intent gives 1.
        if (noti.getSource() < 5) {
            notiComponent.getHeaderComponent().setSource(noti.getSource());
        } else {
            if (noti.getPendingIntent() != null) {
                notiComponent.getHeaderComponent().setSource(0);
            } else {
                notiComponent.getHeaderComponent().setSource(1);
            }
        }
        return notiComponent;
    }

    /**
     * The order matters: the JSON is parsed before the image pass, which edits it; it is saved
     * after all passes; the app id override comes after checkAppData; and setComponent must run
     * before buildNotificationComponent reads the array length.
     */
    private NotiComponent createComponentOtherNoti(NotificationInfo info, int seq,
                                                   NotificationUnit noti) {
        NSLog.d(TAG, "createComponentOtherNoti()");

        long flag = 0x0000;

        String str = noti.getJsonString();
        JSONObject obj = null;
        // A parse failure leaves obj null. The passes still run, and any UPDATE_BUNDLE then only
        // logs an error instead of saving.
        try {
            obj = new JSONObject(str);
        } catch (JSONException e) {
            NSLog.e(TAG, "error writing object" + e.toString());
        }

        // NOTIFICATION_ID and WINDOW_ID are always set, so every forwarded component carries these
        // two codes after the base codes.
        flag |= getAddingFlagValue(Constants.ComponentAddingFlagIndex.NOTIFICATION_ID);
        flag |= getAddingFlagValue(Constants.ComponentAddingFlagIndex.WINDOW_ID);

        flag = updateAddingFlagForText(flag, noti);
        flag = updateAddingFlagForImage(flag, noti, info, obj);
        flag = updateAddingFlagForData(flag, noti, info);
        flag = updateAddingFlagForData(flag, noti);

        int incremental_id = noti.getSequenceNumber();

        // The edited JSON is saved under the unit's own sequence number, not under the seq
        // argument that goes into the header.
        if (isAddedFlag(flag, Constants.ComponentAddingFlagIndex.UPDATE_BUNDLE)) {
            if (obj != null) {
                if (NotificationData.getInstance().getDBProvider() != null)
                    NotificationData.getInstance().getDBProvider()
                            .updateNotificationJsonString(incremental_id, obj.toString());
            }else{
                NSLog.e(TAG,"error jsonObj is null");
            }
        }


        //for accessibility notification
        double gearOSversion=ConvertUtil.convertGearOSVersionToDouble(CommonUtils.getGearOSVersion(info.getDeviceId()));
        // Needs API 28 or later, the accessibility package, the category "alarm", and a device OS
        // version that is not -1 and is below 3.0. Example: 2.5 qualifies and 3.0 does not.
        // getPackage() must be non-null here.
        if(noti.getPackage().equalsIgnoreCase("com.samsung.accessibility")&& "alarm".equalsIgnoreCase(noti.getCategory())&& Build.VERSION.SDK_INT >=Build.VERSION_CODES.P&&(int)gearOSversion!=-1&&gearOSversion<3.0){
            // The id is changed after the flag passes, so only the header and the info carry 216,
            // while checkAppData used the earlier id.
            info.setAppId(216);
            NSLog.v(TAG,"P or More OS,  set Accessibility as a SoundDetector app ID");
        }

        int length = calculateComponentLength(flag, info);
        int[] components = makeComponents(flag, info, length);
        info.setComponent(components);
        return buildNotificationComponent(info, seq, noti);
    }

    /**
     * Sync messages have header type 2, no component array, source -1 and a fixed device id, and
     * the window id is passed through. attributeCount 0 matches the null component array.
     */
    public NotiComponent makeSyncNotificationComponent(int seq, String windowID) {

        NotiHeaderComponent nhComp = new NotiHeaderComponent();
        nhComp.setAppID(0);
        nhComp.setAttributeCount(0);
        nhComp.setCategoryID(0);
        nhComp.setNotificationSequenceNumber(seq);
        nhComp.setType(2);
        nhComp.setUrgent(false);
        nhComp.setSource(-1);
        nhComp.setWindowID(windowID);

        NotificationInfo nInfo = new NotificationInfo();
        nInfo.setComponent(null);
        nInfo.setAppId(0);
        nInfo.setDeviceId("DUMMY");
        nInfo.setMaxByte(300);

        NotiComponent nComp = new NotiComponent();
        nComp.setHeaderComponent(nhComp);
        nComp.setNotificationInfo(nInfo);

        return nComp;
    }

    /**
     * Same shape as the sync message apart from header type 1.
     */
    public NotiComponent makeDismissNotificationComponent(int seq, String windowID) {

        NotiHeaderComponent nhComp = new NotiHeaderComponent();
        nhComp.setAppID(0);
        nhComp.setAttributeCount(0);
        nhComp.setCategoryID(0);
        nhComp.setNotificationSequenceNumber(seq);
        nhComp.setType(1);
        nhComp.setUrgent(false);
        nhComp.setSource(-1);
        nhComp.setWindowID(windowID);

        NotificationInfo nInfo = new NotificationInfo();
        nInfo.setComponent(null);
        nInfo.setAppId(0);
        nInfo.setDeviceId("DUMMY");
        nInfo.setMaxByte(300);


        NotiComponent nComp = new NotiComponent();
        nComp.setHeaderComponent(nhComp);
        nComp.setNotificationInfo(nInfo);

        return nComp;
    }

    /**
     * Passes a null window id to the two-argument form.
     */
    public NotiComponent makeSyncNotificationComponent(int seq) {
        return makeSyncNotificationComponent(seq, null);
    }

    /**
     * A single code 7 with header type 6, sequence number 0, and the given app id in both info and
     * header.
     */
    public NotiComponent makeAppDataComponent(int appID) {
        NotificationInfo nInfo = new NotificationInfo();
        int[] com = {7};
        nInfo.setComponent(com);
        nInfo.setAppId(appID);
        nInfo.setDeviceId("DUMMY");
        nInfo.setMaxByte(300);

        NotiHeaderComponent nhComp = new NotiHeaderComponent();
        nhComp.setAppID(appID);
        nhComp.setAttributeCount(nInfo.getComponent().length);
        nhComp.setCategoryID(0);
        nhComp.setNotificationSequenceNumber(0);
        nhComp.setType(6);
        nhComp.setUrgent(false);
        nhComp.setSource(-1);

        NotiComponent nComp = new NotiComponent();
        nComp.setHeaderComponent(nhComp);
        nComp.setNotificationInfo(nInfo);

        return nComp;
    }

    /**
     * Uses ack type 13 and app id 0.
     */
    public NotiComponent makeAckComponent(boolean success, int seq, int sap) {
        return makeAckComponent(13, success, seq, sap, 0);
    }

    /**
     * The one code is 35 on success and 37 on failure. The sap number is stored as the device id
     * string, and the header count is 1.
     */
    public NotiComponent makeAckComponent(int type, boolean success, int seq, int sap, int appId) {
        int[] com = {(success?35
                :37)};
        NotificationInfo nInfo = new NotificationInfo();
        nInfo.setComponent(com);
        nInfo.setAppId(appId);
        nInfo.setDeviceId(String.valueOf(sap));
        nInfo.setMaxByte(300);

        NotiHeaderComponent nhComp = new NotiHeaderComponent();
        nhComp.setAppID(appId);
        nhComp.setAttributeCount(nInfo.getComponent().length);
        nhComp.setCategoryID(0);
        nhComp.setNotificationSequenceNumber(seq);
        nhComp.setType(type);
        nhComp.setUrgent(false);
        nhComp.setSource(-1);

        NotiComponent nComp = new NotiComponent();
        nComp.setHeaderComponent(nhComp);
        nComp.setNotificationInfo(nInfo);

        return nComp;
    }

    /**
     * A single code 0 with header type 12. Unlike the other builders, it leaves the device id
     * null.
     */
    public NotiComponent makeSendNSCreateTimeComponent() {
        NotificationInfo nInfo = new NotificationInfo();
        int[] com = {0};
        nInfo.setComponent(com);
        nInfo.setAppId(0);
        nInfo.setDeviceId(null);
        nInfo.setMaxByte(300);

        NotiHeaderComponent nhComp = new NotiHeaderComponent();
        nhComp.setAppID(0);
        nhComp.setAttributeCount(nInfo.getComponent().length);
        nhComp.setCategoryID(0);
        nhComp.setNotificationSequenceNumber(0);
        nhComp.setType(12);
        nhComp.setUrgent(false);
        nhComp.setSource(-1);

        NotiComponent nComp = new NotiComponent();
        nComp.setHeaderComponent(nhComp);
        nComp.setNotificationInfo(nInfo);

        return nComp;
    }
}
