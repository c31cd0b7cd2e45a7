/*
 * Looks up chatbot display details from the messaging provider's bots table and checks whether the
 * bot API version for the RCS SIM slot is at least 10. getBotDetails keys a query on the SIP
 * service id or on the E.164 form of a phone address, then polls the provider until a row appears
 * or about three seconds pass, copying the row into a BotContact through fillContact. getBotName
 * and getBotPhoneNumber then choose which fields of that contact to use. The version check reads a
 * global setting as text and parses it to a double.
 */
package com.samsung.accessory.saproviders.samessage.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.samsung.accessory.saproviders.samessage.GlobalSetting;
import com.samsung.accessory.saproviders.samessage.SAAccessoryConfig;
import com.samsung.accessory.saproviders.samessage.debug.Log;

public class SABotUtils {
    private static final String TAG = "GM/BotUtils";

    public static final Uri CONTENT_URI_MESSAGE_DB_BOT = Uri.parse("content://com.samsung.android.messaging.service.provider.MessageContentProvider/bots/");
    public static final double API_VERSION_V10 = 10.0;
    /**
     * SQL selection fragment: a row counts as a chatbot message if is_bot is 1, or its non-null
     * address starts with sip: or contains bot anywhere, since LIKE with % on both sides matches a
     * substring.
     */
    public static final String IS_CHATBOT_MESSAGE_CONSTRAINT = "(is_bot == 1 OR (address IS NOT NULL AND (address LIKE 'sip:%' OR address LIKE '%bot%')))";

    /**
     * Uses the sub-title and falls back to the name only when the sub-title is null or empty, so
     * the result can still be empty if both fields are unset.
     */
    public static String getBotName(BotContact contact) {
        String botName = contact.getSubTitle();

        if(TextUtils.isEmpty(botName)) {
            botName = contact.getName();
        }
        Log.d(TAG, "getBotName botName: "+Log.safeForLog(botName));
        return botName;
    }

    /**
     * Picks the sub-number first, then the phone number, then the caller's address, and passes the
     * winner through SATelephonyUtils.getFormattedNumber, so the value returned is formatted
     * rather than raw.
     */
    public static String getBotPhoneNumber(BotContact contact, String address) {
        String botPhoneNumber = contact.getSubNumber();

        if(TextUtils.isEmpty(botPhoneNumber)) {
            botPhoneNumber = contact.getPhoneNumber();
        }

        // if no botPhoneNumber in BotSIPDB, will use address
        if(!TextUtils.isEmpty(botPhoneNumber)) {
            address = botPhoneNumber;
        }

        Log.d(TAG, "getBotPhoneNumber botPhoneNumber: "+Log.safeForLog(address));
        return SATelephonyUtils.getFormattedNumber(address);
    }

    /**
     * Always returns a non-null BotContact, whose fields stay unset when the address cannot be
     * turned into a query key or no row shows up within the polling window.
     */
    public static BotContact getBotDetails(Context context, String address) {
        BotContact botContact = new BotContact();
        String[] botProjection = new String[]{"sub_title", "name", "bot_type", "sub_number", "phone_number"};

        String whereClause = null;
        String[] selectionArgs = null;
        // SIP addresses are matched as given against service_id; any other address, null included,
        // goes through E.164 formatting for the addr_uri match.
        if (!TextUtils.isEmpty(address) && address.startsWith("sip:")) {
            selectionArgs = new String[]{address};
            whereClause = "service_id = ?";
        } else {
            // If formatting gives null or empty, whereClause and selectionArgs both stay null and
            // the check below returns the empty contact.
            String e164Address = PhoneNumberUtils.formatNumberToE164(address, SAAccessoryConfig.getCurrentCountryIso());
            if (!TextUtils.isEmpty(e164Address)) {
                selectionArgs = new String[]{e164Address};
                whereClause = "addr_uri = ?";
            }
        }

        // if where clause and selection args are both empty, return empty Bot details.
        if (TextUtils.isEmpty(whereClause) && selectionArgs == null) {
            Log.w(TAG, "getBotDetails: Address not proper, Return Empty BotContact. address: " + Log.safeForLog(address));
            return botContact;
        }

        long elapsed = 0;
        // Polls every 200 ms until 3000 ms have been counted, so there are at most 15 queries; the
        // sleep comes before each query, so even a row that is already present costs one 200 ms
        // wait on the calling thread.
        while (elapsed < 3000) {
            try {
                // An interrupt only cuts this one sleep short; the loop still adds a full 200 ms
                // and carries on.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                Log.d(TAG, "waitUpdateDone for KOR A2P : skip InterruptedException");
            }
            elapsed += 200;
            // try-with-resources closes the cursor on every path, including the early return; any
            // exception from the query or from fillContact is logged, and the next pass retries.
            try (Cursor cursor = context.getContentResolver().query(CONTENT_URI_MESSAGE_DB_BOT, botProjection, whereClause, selectionArgs, null)) {
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        fillContact(botContact, cursor);
                        if (botContact.isDataFromBot()) {
                            Log.d(TAG, "waitUpdateDone for KOR A2P : contact bot updated, timeSpent " + elapsed);
                        }
                        // The first matching row is returned at once, whether or not isDataFromBot
                        // reports bot data.
                        return botContact;
                    }
                }
            } catch (Exception e) {
                Log.d(TAG, e.getMessage());
            }
            Log.d(TAG, "waitUpdateDone : timeSpent " + elapsed);
        }
        return botContact;
   }

    /**
     * Copies the current row by column name; getColumnIndexOrThrow throws IllegalArgumentException
     * for a column missing from the result, and getBotDetails catches that and treats it as a
     * failed attempt.
     */
    static void fillContact(
            BotContact botContact,
            Cursor cursor) {
        botContact.mName = cursor.getString((cursor.getColumnIndexOrThrow("name")));
        botContact.mSubTitle = cursor.getString((cursor.getColumnIndexOrThrow("sub_title")));
        botContact.mBotType = cursor.getInt((cursor.getColumnIndexOrThrow("bot_type")));
        botContact.mPhoneNumber = cursor.getString((cursor.getColumnIndexOrThrow("phone_number")));
        botContact.mSubNumber = cursor.getString((cursor.getColumnIndexOrThrow("sub_number")));
    }

    /**
     * True only when the parsed version is at least 10.0; a non-numeric setting parses as 0 and
     * gives false.
     */
    public static boolean isSupportA2PKorNewFeature(Context context) {
        boolean isSupport = (getBotVersion(context) >= API_VERSION_V10);
        Log.d(TAG, "isSupportA2PKorNewFeature: " + isSupport);
        return isSupport;
    }

    private static double getBotVersion(Context context) {
        return getBotVersion(queryBotApiVersion(context));
    }

    /**
     * Text that does not parse falls back to 0, e.g. "10.0" gives 10.0, "9" gives 9.0 and "abc"
     * gives 0.
     */
    private static double getBotVersion(String version) {
        double botVersion = 0;

        try {
            botVersion = Double.parseDouble(version);
        } catch (NumberFormatException nfe) {
            Log.e(TAG, nfe.getMessage());
        }
        Log.d(TAG, "getBotVersion: " + botVersion);
        return botVersion;
    }

    private static String queryBotApiVersion(Context context) {
        // Reads the setting for the SIM slot that SATelephonyUtils reports as RCS-capable.
        return queryBotApiVersion(context, SATelephonyUtils.getRcsSupportedSimSlot(context));
    }

    private static String queryBotApiVersion(Context context, int simSlot) {
        return GlobalSetting.getGlobalSettings(context, "bot_rcc07_version", simSlot);
    }
}
