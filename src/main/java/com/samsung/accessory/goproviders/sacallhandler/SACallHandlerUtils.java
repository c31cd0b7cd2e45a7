/*
 * Static helpers for the call handler: silencing and restoring the ringer, looking up a caller's
 * contact name and photo, resolving which SIM subscription and phone id a call uses, reading
 * carrier sales codes, loading app labels and icons, and testing the platform SDK level. Ringer
 * silencing and restoring share one static field, so runSilenceRinger must run before
 * returnToOriginalRingerMode for a restore to happen, and each restore clears the saved mode.
 * Caller photos, from a raw thumbnail or from the contacts provider, are re-encoded as JPEG,
 * turned into Base64 text and wrapped in SACallHandlerImageStructure with their size and an exists
 * flag. Contact queries on API 23 and up first check READ_CONTACTS and post a permission
 * notification instead of querying when it is missing. SIM lookups call telephony methods by
 * reflection and fall back to 0 on a single-SIM configuration, an older SDK or any failure.
 */
package com.samsung.accessory.goproviders.sacallhandler;

import android.Manifest;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.telecom.TelecomManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.samsung.accessory.goproviders.sacallhandler.utils.CSLog;
import com.samsung.android.app.watchmanager.plugin.libfactory.systemproperty.SystemPropertyFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

public class SACallHandlerUtils {
    private static final String LOG_TAG = "SACallHandlerUtils";

    /**
     * Target size in pixels for contact photos; calculateInSampleSize uses it as both the width
     * and the height limit, so decoded photos are scaled toward a 216 by 216 box.
     */
    private static final int PHOTO_TARGET_WIDTH = 216;
    /**
     * Ringer mode saved by runSilenceRinger and read by returnToOriginalRingerMode; -1 means
     * nothing is saved. A mode is saved only when it is not RINGER_MODE_SILENT (0), so any saved
     * value is positive, which is what the restore check tests.
     */
    private static int mOriginalRingerMode = -1;   // mOriginalRingerMode must have invalid value as default.

    /**
     * Columns for the PhoneLookup query: the contact id, which getImageFromContact turns into a
     * contact URI, and the display name, which getContactName reads.
     */
    private static final String[] PROJECTION = {ContactsContract.Contacts._ID, ContactsContract.PhoneLookup.DISPLAY_NAME };

    /**
     * Saves the current ringer mode, then silences an incoming ring. It does nothing when the
     * phone is not ringing or is already silent. The mode is saved only when a ring is silenced.
     */
    static void runSilenceRinger(Context context, int callState, boolean TelicomManagerSilence) {
        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = audioManager.getRingerMode();
        CSLog.i(LOG_TAG, "runSilenceRinger, mOriginalRingerMode = " + ringerMode + ", sdk version: " + Build.VERSION.SDK_INT);
        // Skipping a phone that is not ringing or is already silent leaves any earlier saved mode
        // in place, so a later restore still returns to the mode from before silencing.
        if (callState == TelephonyManager.CALL_STATE_RINGING && ringerMode != AudioManager.RINGER_MODE_SILENT) {
            // Saved before any change so returnToOriginalRingerMode can put it back.
            mOriginalRingerMode = ringerMode;
            // On API 21 and 22 the ring stream is also muted; returnToOriginalRingerMode unmutes
            // it under the same check.
            if (isLos()) {
                CSLog.i(LOG_TAG, "runSilenceRinger, RINGER_MODE_VIBRATE : mute true");
                audioManager.setStreamMute(AudioManager.STREAM_RING, true);
            }
            // TelecomManager.silenceRinger stops the current ring without changing the ringer
            // mode; below API 21, or when the caller passes false, the else branch switches the
            // whole ringer mode to silent instead. A failure in the try is only logged and the
            // ringer mode is not changed as a fallback.
            if (overLos() && TelicomManagerSilence) {
                try {
                    TelecomManager telecomManager = (TelecomManager)context.getSystemService(Context.TELECOM_SERVICE);
                    telecomManager.silenceRinger();
                    CSLog.i(LOG_TAG, "runSilenceRinger, silenceRinger using TelecomManager");
                } catch (Exception e) {
                    e.printStackTrace();
                    CSLog.i(LOG_TAG, "runSilenceRinger, exception: " + e.toString());
                }
            } else {
                CSLog.i(LOG_TAG, "runSilenceRinger, setRingerMode silent using AudioManager");
                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            }
        } else {
            CSLog.i(LOG_TAG, "runSilenceRinger, Already In SILENT or Not Ringing, DO NOTHING!");
        }
    }

    /**
     * Restores the ringer mode saved by runSilenceRinger and then clears it, so a second call, or
     * a call with nothing saved, does nothing. On API 21 and 22 it also unmutes the ring stream
     * that silencing muted.
     */
    static void returnToOriginalRingerMode(Context context) {
        CSLog.i(LOG_TAG, "returnToOriginalRingerMode = " + mOriginalRingerMode);
        if (mOriginalRingerMode > 0) {
            AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
            if (isLos()) {
                CSLog.i(LOG_TAG, "returnToOriginalRingerMode, RINGER_MODE_VIBRATE : mute false");
                audioManager.setStreamMute(AudioManager.STREAM_RING, false);
            }
            audioManager.setRingerMode(mOriginalRingerMode);
            mOriginalRingerMode = -1;   // mOriginalRingerMode best have default value.
        }
    }

    /**
     * Looks up the display name for a phone number. Returns null for a null number or, on API 23
     * and up, when READ_CONTACTS is not granted, in which case a permission notification is
     * posted. Returns the empty string when nothing matches or the query throws, and otherwise the
     * name from the first matching row.
     */
    static String getContactName(Context context, String phoneNumber, boolean withProfileProvider) {
        String contactName = "";
        if (phoneNumber == null) {
            CSLog.i(LOG_TAG, "getContactName, phoneNumber is null");
            return null;
        }
        if (overMos()) {
            if (context.checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                CSLog.i(LOG_TAG, "getContactName, no permission for READ_CONTACTS");
                SACallPermissionsNotification.showPermissionNotification(context, Manifest.permission.READ_CONTACTS);
                return null;
            }
        }
        Cursor cursor = null;
        try{
            // With the profile flag the lookup goes through the phone_lookup_with_profile path
            // with INCLUDE_PROFILE set to true; it passes a null projection, so all columns come
            // back and DISPLAY_NAME is found through getColumnIndex.
            if (withProfileProvider) {
                // Get local contact
                Uri nameUri = Uri.withAppendedPath(ContactsContract.AUTHORITY_URI, "phone_lookup_with_profile");
                // appendPath encodes the number as a single path segment, as Uri.encode does in
                // the other branch.
                Uri lookupUri = nameUri.buildUpon().appendPath(phoneNumber).appendQueryParameter(
                        "INCLUDE_PROFILE", "true").build();
                cursor = context.getContentResolver().query(lookupUri, null, null, null, null);
            } else {
                Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
                cursor = context.getContentResolver().query(
                                uri,
                                PROJECTION,
                                null,
                                null,
                                null);
            }
                
            // Only the first row is used; when the cursor is empty or the name column is absent,
            // contactName stays the empty string.
            if (cursor != null && cursor.moveToFirst()) {
                int nameIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
                if (nameIndex != -1) {
                    contactName = cursor.getString(nameIndex);
                }
            }
            
            // The cursor is closed here and again in the catch, since the query or the reads can
            // throw after the cursor exists.
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            CSLog.i(LOG_TAG, "getContactName, exception: " + e.toString());
            if (cursor != null) {
                cursor.close();
            }
        }
        
        CSLog.i(LOG_TAG, "getContactName - " + CSLog.pii(contactName));
        
        return contactName;
    }

    /**
     * Builds an image structure from a caller thumbnail passed in as encoded image bytes. When
     * both the number and the thumbnail are present the last constructor argument is true even if
     * the bytes cannot be decoded; when either is null an empty structure with that argument false
     * is returned.
     */
    static SACallHandlerImageStructure getImageFromCoreApps(String phoneNumber, byte[] thumbnail) {
        SACallHandlerImageStructure imageStructure;

        boolean callerImageExists = false;
        if (thumbnail != null && phoneNumber != null) {
            // decodeByteArray returns null for bytes it cannot decode, which leads to case 3.
            Bitmap bitmap = BitmapFactory.decodeByteArray(thumbnail, 0, thumbnail.length);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

            if (bitmap != null) {
                // Re-encoding as JPEG at quality 80 and then Base64 with NO_WRAP yields one line
                // of text without line breaks.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);

                if (byteArrayOutputStream.toByteArray() != null) {
                    String imageString = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.NO_WRAP);

                    try {
                        byteArrayOutputStream.close();
                    } catch (IOException e) {
                        CSLog.i(LOG_TAG, "getImageFromCoreApps, exception: " + e.toString());
                        e.printStackTrace();
                    }

                    // Width and height are read here, before the bitmap is recycled below; after
                    // recycle the bitmap must not be drawn or compressed again.
                    imageStructure = new SACallHandlerImageStructure(phoneNumber, bitmap.getWidth(),
                                                        bitmap.getHeight(), imageString, true);
                    CSLog.i(LOG_TAG, "getImageFromCoreApps, new SACallHandlerImageStructure case 1");
                } else {
                    imageStructure = new SACallHandlerImageStructure(phoneNumber, bitmap.getWidth(),
                                                        bitmap.getHeight(), "", true);
                    CSLog.i(LOG_TAG, "getImageFromCoreApps, new SACallHandlerImageStructure case 2");
                }
                bitmap.recycle();
            } else {
                // Undecodable thumbnail bytes still count as an existing caller image, only with
                // zero size and no image text.
                imageStructure = new SACallHandlerImageStructure(phoneNumber, 0, 0, "", true);
                CSLog.i(LOG_TAG, "getImageFromCoreApps, new SACallHandlerImageStructure case 3");
            }
            callerImageExists = true;
        } else {
            // An empty number and a false flag mark that no caller image is available.
            imageStructure = new SACallHandlerImageStructure("", 0, 0, "", false);
            CSLog.i(LOG_TAG, "getImageFromCoreApps, new SACallHandlerImageStructure case 4");
        }

        CSLog.d(LOG_TAG, "getImageFromCoreApps - phoneNumber: " + (phoneNumber != null)
                + " callerImageExists: " + callerImageExists);
        return imageStructure;
    }

    /**
     * Finds the contact matching a phone number and loads its photo, scaled toward
     * PHOTO_TARGET_WIDTH and re-encoded as JPEG quality 90 Base64 text. A null number gives an
     * empty structure with the flag false; a number with no matching contact keeps the number but
     * also sets false. A matching contact with no photo stream gives a zero-size structure with
     * the flag true.
     */
    static SACallHandlerImageStructure getImageFromContact(Context context, String phoneNumber) {
        SACallHandlerImageStructure imageStructure = null;
        if (overMos()) {
            if (context.checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                CSLog.i(LOG_TAG, "getImageFromContact, no permission for READ_CONTACTS");
                SACallPermissionsNotification.showPermissionNotification(context, Manifest.permission.READ_CONTACTS);
                // Without READ_CONTACTS the number is not looked up at all and the empty structure
                // is returned.
                return new SACallHandlerImageStructure("", 0, 0, "", false);
            }
        }

        Uri uri = null;
        boolean callerImageExists = false;

        if (phoneNumber != null) {
            Cursor cursor = null;
            try {
                Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
                cursor = context.getContentResolver().query(
                                   lookupUri,
                                   PROJECTION,
                                   null,
                                   null,
                                   null);
                if (cursor != null && cursor.moveToFirst()) {
                    // PhoneLookup._ID holds the contact id, which ContentUris appends to
                    // Contacts.CONTENT_URI to address that contact for the photo stream.
                    int idIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup._ID);
                    if (idIndex != -1) {
                        long id = cursor.getLong(idIndex);
                        uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
                    } else {
                        uri = null;
                    }
                } else {
                    uri = null;
                }

                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                CSLog.i(LOG_TAG, "getImageFromContact, query, exception: " + e.toString());
                if (cursor != null) {
                    cursor.close();
                }
            }

            if (uri != null) {
                // step1: decode input stream to make opt
                InputStream inputStream = null;
                BitmapFactory.Options opt = new BitmapFactory.Options();
                try {
                    // With preferHighres true the full display photo is opened when the contact
                    // has one, otherwise the thumbnail; null means the contact has no photo.
                    inputStream = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), uri, true);
                    // inJustDecodeBounds fills only outWidth and outHeight without allocating
                    // pixels, so the sample size can be chosen before the full decode.
                    opt.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(inputStream, null, opt);
                    opt.inSampleSize = calculateInSampleSize(opt, PHOTO_TARGET_WIDTH, PHOTO_TARGET_WIDTH);
                    inputStream.close();
                } catch (Exception e){
                    // Any failure in this step is only logged; step 2 still runs with whatever opt
                    // holds at that point.
                    CSLog.i(LOG_TAG, "getImageFromContact, input stream 1, exception: " + e.toString());
                    e.printStackTrace();
                }

                // step2: decode input stream with opt
                inputStream = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), uri, true);
                if (inputStream != null) {
                    // Turning inJustDecodeBounds off makes this decode return pixels, reduced by
                    // the inSampleSize chosen in step 1.
                    opt.inJustDecodeBounds = false;
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, opt);
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // If decoding yields no bitmap, imageStructure keeps its initial null, and
                    // null is what the method returns with callerImageExists set to true.
                    if (bitmap != null) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);

                        if (byteArrayOutputStream.toByteArray() != null) {
                            String imageString = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.NO_WRAP);

                            try {
                                byteArrayOutputStream.close();
                            } catch (IOException e) {
                                CSLog.i(LOG_TAG, "getImageFromContact, output stream, exception: " + e.toString());
                                e.printStackTrace();
                            }

                            imageStructure = new SACallHandlerImageStructure(phoneNumber, bitmap.getWidth(),
                                                                bitmap.getHeight(), imageString, true);
                            CSLog.i(LOG_TAG, "getImageFromContact, new SACallHandlerImageStructure case 1");
                        } else {
                            imageStructure = new SACallHandlerImageStructure(phoneNumber, bitmap.getWidth(),
                                                                bitmap.getHeight(), "", true);
                            CSLog.i(LOG_TAG, "getImageFromContact, new SACallHandlerImageStructure case 2");
                        }
                        bitmap.recycle();
                    }

                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        CSLog.i(LOG_TAG, "getImageFromContact, input stream 2, exception: " + e.toString());
                        e.printStackTrace();
                    }
                } else {
                    imageStructure = new SACallHandlerImageStructure(phoneNumber, 0, 0, "", true);
                    CSLog.i(LOG_TAG, "getImageFromContact, new SACallHandlerImageStructure case 3");
                }
                callerImageExists = true;
            } else {
                callerImageExists = false;
                imageStructure = new SACallHandlerImageStructure(phoneNumber, 0, 0, "", false);
                CSLog.i(LOG_TAG, "getImageFromContact, new SACallHandlerImageStructure case 4");
            }
        } else {
            imageStructure = new SACallHandlerImageStructure("", 0, 0, "", false);
            CSLog.i(LOG_TAG, "getImageFromContact, new SACallHandlerImageStructure case 5");
        }

        CSLog.i(LOG_TAG, "getImageFromContact, phoneNumber: " + (phoneNumber != null) + " callerImageExists: " + callerImageExists);
        return imageStructure;
    }

    /**
     * Picks a decode step from the bounds in options: 1 when both sides fit the limits, otherwise
     * the smaller of the two rounded side ratios, so neither side is cut far below its limit.
     * Example with the 216 limits: a photo 720 wide and 1080 high gives a height ratio of
     * round(5.0) = 5 and a width ratio of round(3.33) = 3, so 3 is returned. If one side is far
     * under its limit its ratio can round to 0, and 0 is returned, which the decoder treats as 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / reqHeight);
            final int widthRatio = Math.round((float) width / reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        CSLog.i(LOG_TAG, "calculateInSampleSize, inSampleSize: " + inSampleSize);
        return inSampleSize;
    }

    /**
     * Reads the multi-SIM configuration system property; only the three listed values count as
     * multi-SIM, and an absent, empty or other value gives false. The getPhoneId and getSubId
     * helpers below return 0 whenever this is false.
     */
    static boolean isMultiSimConfigEnabled() {
        String multiSimConfig = SystemPropertyFactory.getAndroidSystemProperty()
            .get("persist.radio.multisim.config");
        return ("dsds".equals(multiSimConfig)
                || "dsda".equals(multiSimConfig)
                || "tsts".equals(multiSimConfig));
    }

    /**
     * Returns the phone id from a reflective call to getMultiSimPhoneId(int) on the telephony
     * class named here, passing 0 as the argument; returns 0 on a single-SIM configuration or when
     * the class or method is absent or the call throws.
     */
    static int getPhoneId() {
        int phoneId = 0;
        if (isMultiSimConfigEnabled()) {
            try {
                Class<?> multiSimManagerClass = Class.forName("com.samsung.android.telephony.MultiSimManager");
                Method method = multiSimManagerClass.getDeclaredMethod("getMultiSimPhoneId", int.class);
                method.setAccessible(true);
                // Method.invoke ignores the receiver when the method is static; the Class object
                // is simply passed in that slot.
                phoneId = (int)method.invoke(multiSimManagerClass, phoneId);
                CSLog.d(LOG_TAG, "getPhoneId for multi sim, phoneId: " + phoneId);
            } catch (Exception e) {
                CSLog.i(LOG_TAG, "getPhoneId for multi sim, exception: " + e.toString());
                e.printStackTrace();
            }
        }

        return phoneId;
    }

    /**
     * Maps the subscription chosen by getSubId to a phone id through a reflective call to
     * SubscriptionManager.getPhoneId(int). Below API 23, on a single-SIM configuration or on any
     * reflection failure it returns 0.
     */
    static int getPhoneId(Context context, boolean isActiveCall) {
        int phoneId = 0;
        if (!overMos()) {
            return phoneId;
        }

        if (isMultiSimConfigEnabled()) {
            try {
                Class<?> subscriptionManagerClass = Class.forName("android.telephony.SubscriptionManager");
                Method method = subscriptionManagerClass.getDeclaredMethod("getPhoneId", int.class);
                method.setAccessible(true);
                // isActiveCall is passed through so that on API 28 and up with a call in progress
                // the subscription comes from the SIM that is actually in the call.
                phoneId = (int)method.invoke(subscriptionManagerClass, getSubId(context, isActiveCall));
                CSLog.i(LOG_TAG, "getPhoneId for multi sim, phoneId: " + phoneId);
            } catch (Exception e) {
                CSLog.i(LOG_TAG, "getPhoneId for multi sim, exception: " + e.toString());
                e.printStackTrace();
            }
        }

        return phoneId;
    }

    /**
     * Returns the subscription id to use for calls: 0 when there is no TelephonyManager, below API
     * 23, on a single-SIM configuration or when the reflective call fails.
     */
    static int getSubId(Context context, boolean isActiveCall) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return 0;
        }

        int subId = 0;
        if (!overMos()) {
            return 0;
        }

        if (isMultiSimConfigEnabled()) {
            // overPos is true from API 28 up. With an active call getSubIdPOS picks the SIM that
            // is in a call; otherwise the TelephonyManager's own no-argument getSubId is called by
            // reflection.
            if (overPos() && isActiveCall){
                CSLog.i(LOG_TAG, "getSubId, call getSubIdPOS for multi sim");
                return getSubIdPOS(context, telephonyManager);
            } else {
                try {
                    // getDeclaredMethod searches only the exact runtime class of this
                    // TelephonyManager, not its superclasses, so when the method is not declared
                    // there the exception is logged and 0 is returned.
                    Class<?> telephonyManagerClass = Class.forName(telephonyManager.getClass().getName());
                    Method method = telephonyManagerClass.getDeclaredMethod("getSubId");
                    method.setAccessible(true);
                    subId = (int)method.invoke(telephonyManager);
                    CSLog.i(LOG_TAG, "getSubId for multi sim, subId: " + subId);
                } catch (Exception e) {
                    CSLog.i(LOG_TAG, "getSubId for multi sim, exception: " + e.toString());
                    e.printStackTrace();
                }
            }
        }

        return subId;
    }

    /**
     * Chooses between the active subscriptions in SIM slots 0 and 1. With both active, each
     * subscription's call state is read by reflection and the first non-idle one wins, slot 0
     * first; if both are idle or reflection fails the result is 0. With only one active its id is
     * returned without checking call state, and with none the result is 0.
     */
    private static int getSubIdPOS(Context context, TelephonyManager telephonyManager) {
        CSLog.d(LOG_TAG, "getSubIdPOS");
        int subId = 0;
        SubscriptionManager sm = SubscriptionManager.from(context);
        if (sm == null) {
            return 0;
        }

        int subId1 = 0;
        int subId2 = 0;
        SubscriptionInfo si1 = sm.getActiveSubscriptionInfoForSimSlotIndex(0);
        SubscriptionInfo si2 = sm.getActiveSubscriptionInfoForSimSlotIndex(1);
        if (si1 != null && si2 != null) {
            subId1 = si1.getSubscriptionId();
            subId2 = si2.getSubscriptionId();
            CSLog.d(LOG_TAG, "getSubIdPOS, subId1: " + subId1 + " subId2: " + subId2);

            int callState = TelephonyManager.CALL_STATE_IDLE;
            try {
                Class<?> telephonyManagerClass = Class.forName(telephonyManager.getClass().getName());
                Method method = telephonyManagerClass.getDeclaredMethod("getCallState", int.class);
                method.setAccessible(true);
                callState = (int)method.invoke(telephonyManager, subId1);
                CSLog.d(LOG_TAG, "getSubIdPOS, callState SIM1: " + callState);
                // Example: with subscription ids 3 and 4 and only slot 1 ringing, slot 0 reads
                // CALL_STATE_IDLE, slot 1 reads CALL_STATE_RINGING, and 4 is returned.
                if (callState != TelephonyManager.CALL_STATE_IDLE) {
                    subId = subId1;
                } else {
                    callState = (int)method.invoke(telephonyManager, subId2);
                    CSLog.d(LOG_TAG, "getSubIdPOS, callState SIM2: " + callState);
                    if (callState != TelephonyManager.CALL_STATE_IDLE) {
                        subId = subId2;
                    }
                }

                CSLog.i(LOG_TAG, "getSubIdPOS, subId : " + subId);
            } catch (Exception e) {
                CSLog.i(LOG_TAG, "getSubIdPOS, exception: " + e.toString());
                e.printStackTrace();
            }
        } else if (si1 != null && si2 == null) {
            subId = si1.getSubscriptionId();
            CSLog.d(LOG_TAG, "getSubIdPOS, subId1 : " + subId);
        } else if (si2 != null) {
            subId = si2.getSubscriptionId();
            CSLog.d(LOG_TAG, "getSubIdPOS, subId2 : " + subId);
        }

        return subId;
    }

    /**
     * Returns the default dialer app's package from TelecomManager on API 23 and up; below that,
     * or when the call throws, returns the empty string.
     */
    static String getDefaultDialerPackage(Context context) {
        if (overMos()) {
            try {
                TelecomManager tm = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
                return tm.getDefaultDialerPackage();
            } catch (Exception e) {
                CSLog.i(LOG_TAG, "getDefaultDialerPackage, exception: " + e.toString());
            }
        }
        return "";
    }

    /**
     * True only when the ro.csc.sales_code property equals one of the four listed codes; a missing
     * or other value gives false.
     */
    static boolean isNAVendor() {
        String salesCode = SystemPropertyFactory.getAndroidSystemProperty()
            .get("ro.csc.sales_code");

        return "VZW".equals(salesCode) || "TMB".equals(salesCode)
                || "SPR".equals(salesCode) || "ATT".equals(salesCode);
    }

    /**
     * Splits the accepted sales codes into four sets and returns true when the property matches
     * any code in any set; the grouping does not change the result.
     */
    static boolean isKorVendor() {
        String salesCode = SystemPropertyFactory.getAndroidSystemProperty()
            .get("ro.csc.sales_code");

        boolean b1 = "SKT".equals(salesCode) || "SKC".equals(salesCode) || "SKO".equals(salesCode);
        boolean b2 = "KTT".equals(salesCode) || "KTC".equals(salesCode) || "KTO".equals(salesCode);
        boolean b3 = "LGT".equals(salesCode) || "LUC".equals(salesCode) || "LUO".equals(salesCode);
        boolean b4 = "ANY".equals(salesCode) || "KOO".equals(salesCode);

        return (b1 || b2 || b3 || b4);
    }

    /**
     * Returns the package's ApplicationInfo with its meta-data bundle loaded, or null when the
     * package is not installed or the lookup throws.
     */
    static ApplicationInfo getApplicationInfo(Context context, String packageName) {
        ApplicationInfo applicationInfo = null;
        try {
            PackageManager pm = context.getPackageManager();
            applicationInfo = pm.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
        } catch (Exception e) {
            CSLog.i(LOG_TAG, "getApplicationInfo, exception: " + e.toString());
        }
        return applicationInfo;
    }

    /**
     * Returns the app's display label, or the empty string when info is null or loading fails, so
     * the possibly null result of getApplicationInfo can be passed straight in.
     */
    static String getApplicationLabel(Context context, ApplicationInfo info) {
        String appName = "";
        try {
            if (info != null) {
                appName = info.loadLabel(context.getPackageManager())
                        .toString();
            } else {
                CSLog.i(LOG_TAG, "getApplicationLabel, applicationInfo is null");
            }
        } catch (Exception e) {
            CSLog.i(LOG_TAG, "getApplicationLabel, exception: " + e.toString());
        }
        return appName;
    }

    /**
     * Returns the app icon as a Bitmap, or null when info is null, no icon loads or the conversion
     * fails.
     */
    static Bitmap getApplicationIcon(Context context, ApplicationInfo info) {
        Bitmap iconBitmap = null;
        try {
            if (info != null) {
                Drawable drawableIcon = info.loadIcon(context.getPackageManager());
                if (drawableIcon != null) {
                    // A BitmapDrawable already wraps a bitmap, which is returned as is; any other
                    // drawable, such as a vector or adaptive icon, is drawn onto a new ARGB_8888
                    // bitmap of its intrinsic size.
                    if (drawableIcon instanceof BitmapDrawable) {
                        iconBitmap = ((BitmapDrawable)drawableIcon).getBitmap();
                    } else {
                        // A drawable with no intrinsic size reports -1, which makes createBitmap
                        // throw; the catch below then leaves the result null.
                        iconBitmap = Bitmap.createBitmap(drawableIcon.getIntrinsicWidth(),
                                drawableIcon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                        Canvas outputCanvas = new Canvas(iconBitmap);
                        // Bounds must be set before draw, since a drawable's default bounds are
                        // empty and it would draw nothing into the bitmap.
                        drawableIcon.setBounds(0, 0, outputCanvas.getWidth(), outputCanvas.getHeight());
                        // Draw the image to an output canvas
                        drawableIcon.draw(outputCanvas);
                    }
                } else {
                    CSLog.i(LOG_TAG, "getApplicationIcon, drawableIcon is null");
                }
            } else {
                CSLog.i(LOG_TAG, "getApplicationIcon, applicationInfo is null");
            }
        } catch (Exception e) {
            CSLog.i(LOG_TAG, "getApplicationIcon, exception: " + e.toString());
        }
        return iconBitmap;
    }

    /**
     * Encodes a bitmap as PNG and then as Base64 text without line breaks, returning the empty
     * string for a null bitmap or on failure. The bitmap is recycled whenever it is not null, on
     * success or failure, so the caller must not use it afterwards.
     */
    static String convertBitmapToString(Bitmap bitmap) {
        String stringBitmap = "";

        if (bitmap != null) {
            try {
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

                stringBitmap = android.util.Base64.encodeToString(outputStream.toByteArray(),
                                                  Base64.NO_WRAP);

                outputStream.close();
            } catch (IOException e) {
                CSLog.i(LOG_TAG, "convertBitmapToString, IOException: " + e.toString());
                e.printStackTrace();
            } catch (Exception e) {
                CSLog.i(LOG_TAG, "convertBitmapToString, Exception: " + e.toString());
                e.printStackTrace();
            }
            bitmap.recycle();
        } else {
            CSLog.i(LOG_TAG, "convertBitmapToString, bitmap is null");
        }

        return stringBitmap;
    }

    /**
     * True from API 21 up.
     */
    static boolean overLos() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * True from API 22 up.
     */
    public static boolean overLMR1os() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    /**
     * True only on API 21 and 22, where runSilenceRinger and returnToOriginalRingerMode also mute
     * and unmute the ring stream.
     */
    static boolean isLos() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    /**
     * True from API 23 up; gates the READ_CONTACTS checks, the dialer package lookup and the
     * context-based SIM helpers.
     */
    public static boolean overMos() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * True from API 26 up, compared against the raw level number.
     */
    public static boolean overOos() {
        return Build.VERSION.SDK_INT >= 26;
    }

    /**
     * Strictly greater than 26, so true from API 27 up.
     */
    public static boolean overOHIO81() {
        return Build.VERSION.SDK_INT > 26;
    }

    /**
     * Strictly greater than 27, so true from API 28 up; getSubId uses it to choose getSubIdPOS
     * during an active call.
     */
    public static boolean overPos() {
        return Build.VERSION.SDK_INT > 27;
    }

    /**
     * Strictly greater than 28, so true from API 29 up.
     */
    public static boolean overQos() {
        return Build.VERSION.SDK_INT > 28;
    }

    /**
     * Strictly greater than 29, so true from API 30 up.
     */
    static boolean overRos() {
        return Build.VERSION.SDK_INT > 29;
    }

}
