/*
 * Stores sets of reserved message IDs in the ReservedMessagePreferences SharedPreferences file,
 * one string-set key per message kind. An int event type maps to the Type enum, and Type.ordinal
 * indexes KEY_SET_RESERVED_MESSAGE_LIST, so the enum order and the key array order must stay
 * matched. Adding and deleting read the stored set through getReservedMsgIds, change that copy,
 * and write it back with a synchronous commit. Event types with no Type are ignored throughout.
 */
package com.samsung.accessory.saproviders.samessage.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.accessory.saproviders.samessage.debug.Log;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SAReservedMessagePreference {
    public static final String TAG = "GM/ReserveMsgPreference";
    public static final String RESERVED_MESSAGE_PREFERENCES = "ReservedMessagePreferences";

    /**
     * Index i must be the key for the Type with ordinal i: SMS, MMS, CHAT, FT.
     */
    private static final String[] KEY_SET_RESERVED_MESSAGE_LIST = {
            "sms_reserved_message_list", "mms_reserved_message_list", "chat_reserved_message_list", "ft_reserved_message_list"
    };

    private enum Type{
        SMS,
        MMS,
        CHAT,
        FT
    };

    // event types: 1 = SMS, 0 = MMS, 7 = chat, 8 = file transfer
    private static Type getTypeOfEvent(int eventType){
        if(eventType == 1) return Type.SMS;
        else if(eventType == 0) return Type.MMS;
        else if(eventType == 7) return Type.CHAT;
        else if (eventType == 8) {
            return Type.FT;
        }
        return null;
    }
    /**
     * put in preference file as a string set
     * @param ctx
     * @param eventType
     * @param messageIds
     */
    public static void putReservedMsgIds(Context ctx, int eventType, Set<String> messageIds){
        // Replaces the whole stored set for that kind. A null or empty set returns without
        // writing, so this method can never clear a key.
        Type type = getTypeOfEvent(eventType);
        SharedPreferences prefs = null;

        if (messageIds == null || messageIds.isEmpty() || type == null)
            return;

        prefs = ctx.getSharedPreferences(RESERVED_MESSAGE_PREFERENCES, 0);

        SharedPreferences.Editor edit = prefs.edit();
        edit.putStringSet(KEY_SET_RESERVED_MESSAGE_LIST[type.ordinal()], messageIds);
        edit.commit();
    }
    /**
     * add current Reserved messages to previous messages
     * @param ctx
     * @param eventType
     * @param ids
     */
    public static void addReservedMsgIds(Context ctx, int eventType, List<Long> ids){
        // Merges into the stored set. Example: stored {"5"} with ids [5, 7] writes {"5", "7"},
        // since duplicates collapse in the set. An empty ids list rewrites the unchanged set, or
        // writes nothing if it is empty.
        Type type = getTypeOfEvent(eventType);
        if(ids == null || type == null)
            return;

        Set<String> idSet = getReservedMsgIds(ctx, eventType);
        // getReservedMsgIds returns null only for an unknown type, which the check above already
        // rules out, so this is a fallback.
        if(idSet == null){
            idSet = new HashSet<String>();
        }
        for(Long id : ids){
            idSet.add(String.valueOf(id.longValue()));
        }

        putReservedMsgIds(ctx, eventType, idSet);
    }
    /**
     * remove previous Reserved messages from current messages
     * @param ctx
     * @param eventType
     * @param ids
     */
    public static void deleteReservedMsgIds(Context ctx, int eventType, List<Long> ids){
        // Example: stored {"5", "7"} with ids [7, 9] writes back {"5"}. With ids [9], removeAll
        // changes nothing, so this is logged and nothing is written. Unlike putReservedMsgIds,
        // this path can store an empty set.
        if(ids == null) return;
        Type type = getTypeOfEvent(eventType);
        Set<String> idSet = getReservedMsgIds(ctx, eventType);

        if (type != null && idSet != null && !idSet.isEmpty()) {
            Set<String> stringSet = new HashSet<String>();
            for (Long id : ids) {
                stringSet.add(String.valueOf(id.longValue()));
            }

            boolean remove_result = idSet.removeAll(stringSet);
            if (!remove_result) {
                Log.e(TAG, "remove result : " + remove_result);
            } else {
                SharedPreferences prefs = ctx.getSharedPreferences(RESERVED_MESSAGE_PREFERENCES, 0);
                SharedPreferences.Editor edit = prefs.edit();
                edit.putStringSet(KEY_SET_RESERVED_MESSAGE_LIST[type.ordinal()],  idSet);
                edit.commit();
            }
        }
    }
    /**
     * get current preference holding reserved messages by event type
     * @param ctx
     * @param eventType
     * @return list of messages id
     */
    public static Set<String>  getReservedMsgIds(Context ctx, int eventType){
        // Returns null for an unknown type. Otherwise it returns a new HashSet, which is empty
        // when the key is absent or reading fails.
        Set<String>  ids = null;
        Type type = getTypeOfEvent(eventType);
        if(type == null) return ids;

        ids = new HashSet<String>();
        try{
             SharedPreferences prefs = ctx.getApplicationContext().getSharedPreferences(RESERVED_MESSAGE_PREFERENCES, 0);

            // copy, since the set returned by SharedPreferences must not be modified
            ids = new HashSet<String>(prefs.getStringSet(KEY_SET_RESERVED_MESSAGE_LIST[type.ordinal()], ids));
        }catch(Exception e){
            Log.e(TAG, "getReservedMsgIds e : " + e.getMessage());
        }

        return ids;
    }

    /**
     * Writes an empty set under each of the four keys, each in its own edit and commit. A failure
     * on one key is logged and the remaining keys are still cleared.
     */
    public static void deleteAllReservedMsgIds(Context ctx) {
        HashSet<String> idSet = new HashSet<String>();

        for (Type type : Type.values()) {
            try {
                SharedPreferences prefs = ctx.getSharedPreferences(RESERVED_MESSAGE_PREFERENCES, 0);
                SharedPreferences.Editor edit = prefs.edit();
                edit.putStringSet(KEY_SET_RESERVED_MESSAGE_LIST[type.ordinal()], idSet);
                edit.commit();
            } catch (Exception e) {
                Log.e(TAG, "deleteAllReservedMsgIds : " + type + ", e : " + e.getMessage());
            }
        }

        Log.d(TAG, "deleteAllReservedMsgIds");
    }

}
