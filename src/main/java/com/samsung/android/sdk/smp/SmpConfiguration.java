/*
 * Static facade for notification settings: sound, vibration, color, channel ids, group and the
 * small icon. Each setting has a direct form and a callback form. Both check the context and any
 * object argument, swap in the application context and forward to SmpInterfaceImpl, which decides
 * where the values are kept. The small icon is the exception and is held only in a static field of
 * this class. Channel ids are passed as a ChannelInfo, whose Builder requires a notice id and a
 * marketing id and lets either be replaced before build.
 */
package com.samsung.android.sdk.smp;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.sdk.smp.common.SmpInterfaceImpl;

import java.util.HashMap;
import java.util.Map;

public class SmpConfiguration {
    /**
     * Resource id of the notification small icon, kept in memory only. It reads 0 until
     * setNotifSmallIcon runs and starts again from 0 in each new process.
     */
    private static int mSmallIconId;

    public static void setDebug(Context context, boolean isDebug) {
        SmpInterfaceImpl.setDebug(context.getApplicationContext(), isDebug);
    }

    /**
     * From here on, each method that takes a context rejects null with NullPointerException. It
     * then passes context.getApplicationContext() to the delegate rather than the caller's own
     * component context.
     */
    public static void setSound(@NonNull Context context, @NonNull Uri sound) {
        if (context == null) throw new NullPointerException("context is null");
        if (sound == null) throw new NullPointerException("sound uri is null");

        SmpInterfaceImpl.setSound(context.getApplicationContext(), sound);
    }

    /**
     * The callback may be null and is forwarded as given; when and on which thread it runs is up
     * to the delegate.
     */
    public static void setSound(@NonNull Context context, @NonNull Uri sound,
                                @Nullable SmpCallback.Success<Void> callback) {
        if (context == null) throw new NullPointerException("context is null");
        if (sound == null) throw new NullPointerException("sound uri is null");

        SmpInterfaceImpl.setSound(context.getApplicationContext(), sound, callback);
    }

    /**
     * Synchronous read, declared NonNull, so callers need not null-check the returned Uri.
     */
    @NonNull
    public static Uri getSound(@NonNull Context context) {
        if (context == null) throw new NullPointerException("context is null");

        return SmpInterfaceImpl.getSound(context.getApplicationContext());
    }

    /**
     * Asynchronous counterpart of getSound: the Uri arrives through callback.onSuccess instead of
     * as a return value.
     */
    public static void getSound(@NonNull Context context, @NonNull SmpCallback.Success<Uri> callback) {
        if (context == null) throw new NullPointerException("context is null");

        SmpInterfaceImpl.getSound(context.getApplicationContext(), callback);
    }

    /**
     * mode switches notification sound on or off; the Uri chosen through setSound is passed
     * separately.
     */
    public static void setSoundEnabled(@NonNull Context context, boolean mode) {
        if (context == null) throw new NullPointerException("context is null");

        SmpInterfaceImpl.setSoundEnabled(context.getApplicationContext(), mode);
    }

    public static void setSoundEnabled(@NonNull Context context, boolean mode,
                                       @Nullable SmpCallback.Success<Void> callback) {
        if (context == null) throw new NullPointerException("context is null");

        SmpInterfaceImpl.setSoundEnabled(context.getApplicationContext(), mode, callback);
    }

    public static boolean getSoundEnabled(@NonNull Context context) {
        if (context == null) throw new NullPointerException("context is null");

        return SmpInterfaceImpl.getSoundEnabled(context.getApplicationContext());
    }

    public static void getSoundEnabled(@NonNull Context context,
                                       @NonNull SmpCallback.Success<Boolean> callback) {
        if (context == null) throw new NullPointerException("context is null");

        SmpInterfaceImpl.getSoundEnabled(context.getApplicationContext(), callback);
    }

    /**
     * The pattern array is forwarded as given and only null is rejected, so an empty array still
     * reaches the delegate.
     */
    public static void setVibratePattern(@NonNull Context context, @NonNull long[] pattern) {
        if (context == null) throw new NullPointerException("context is null");
        if (pattern == null) throw new NullPointerException("vibrate pattern is null");

        SmpInterfaceImpl.setVibratePattern(context.getApplicationContext(), pattern);
    }

    public static void setVibratePattern(@NonNull Context context, @NonNull long[] pattern,
                                         @Nullable SmpCallback.Success<Void> callback) {
        if (context == null) throw new NullPointerException("context is null");
        if (pattern == null) throw new NullPointerException("vibrate pattern is null");

        SmpInterfaceImpl.setVibratePattern(context.getApplicationContext(), pattern, callback);
    }

    @NonNull
    public static long[] getVibratePattern(@NonNull Context context) {
        if (context == null) throw new NullPointerException("context is null");

        return SmpInterfaceImpl.getVibratePattern(context.getApplicationContext());
    }

    /**
     * The callback form delivers the pattern as boxed Long[], while the synchronous
     * getVibratePattern returns primitive long[].
     */
    public static void getVibratePattern(@NonNull Context context,
                                         @NonNull SmpCallback.Success<Long[]> callback) {
        if (context == null) throw new NullPointerException("context is null");

        SmpInterfaceImpl.getVibratePattern(context.getApplicationContext(), callback);
    }

    /**
     * mode toggles vibration; the pattern is set through a separate call.
     */
    public static void setVibrateEnabled(@NonNull Context context, boolean mode) {
        if (context == null) throw new NullPointerException("context is null");

        SmpInterfaceImpl.setVibrateEnabled(context.getApplicationContext(), mode);
    }

    public static void setVibrateEnabled(@NonNull Context context, boolean mode,
                                         @Nullable SmpCallback.Success<Void> callback) {
        if (context == null) throw new NullPointerException("context is null");

        SmpInterfaceImpl.setVibrateEnabled(context.getApplicationContext(), mode, callback);
    }

    public static boolean getVibrateEnabled(@NonNull Context context) {
        if (context == null) throw new NullPointerException("context is null");

        return SmpInterfaceImpl.getVibrateEnabled(context.getApplicationContext());
    }

    public static void getVibrateEnabled(@NonNull Context context,
                                         @NonNull SmpCallback.Success<Boolean> callback) {
        if (context == null) throw new NullPointerException("context is null");

        SmpInterfaceImpl.getVibrateEnabled(context.getApplicationContext(), callback);
    }

    /**
     * Needs no context and does no validation: the id is simply stored in mSmallIconId, and any
     * int, including 0, is accepted.
     */
    public static void setNotifSmallIcon(int resId) {
        mSmallIconId = resId;
    }

    public static int getNotifSmallIcon() {
        return mSmallIconId;
    }

    /**
     * color is an ARGB color int, per the ColorInt annotation, for example 0xFF2196F3 for an
     * opaque blue; it is not range-checked.
     */
    public static void setNotifColor(@NonNull Context context, @ColorInt int color) {
        if (context == null) throw new NullPointerException("context is null");

        SmpInterfaceImpl.setNotifColor(context.getApplicationContext(), color);
    }

    public static void setNotifColor(@NonNull Context context, @ColorInt int color,
                                     @Nullable SmpCallback.Success<Void> callback) {
        if (context == null) throw new NullPointerException("context is null");

        SmpInterfaceImpl.setNotifColor(context.getApplicationContext(), color, callback);
    }

    @ColorInt
    public static int getNotifColor(@NonNull Context context) {
        if (context == null) throw new NullPointerException("context is null");

        return SmpInterfaceImpl.getNotifColor(context.getApplicationContext());
    }

    public static void getNotifColor(@NonNull Context context,
                                     @NonNull SmpCallback.Success<Integer> callback) {
        if (context == null) throw new NullPointerException("context is null");

        SmpInterfaceImpl.getNotifColor(context.getApplicationContext(), callback);
    }

    /**
     * Sends only the channel map from ChannelInfo, read through its private getChannels, which
     * this outer class may call because ChannelInfo is nested in it. IllegalStateException is
     * declared in the signature but is not thrown by the checks here.
     */
    public static void setNotifChannel(@NonNull Context context,
                                       @NonNull SmpConfiguration.ChannelInfo channelInfo) throws IllegalStateException {
        if (context == null) throw new NullPointerException("context is null");
        if (channelInfo == null) throw new NullPointerException("channelInfo is null");

        SmpInterfaceImpl.setNotifChannel(context.getApplicationContext(),
                channelInfo.getChannels());
    }

    /**
     * Callback form: success and error are both optional and forwarded as given. The Error
     * interface refers back to this method as the source of its message.
     */
    public static void setNotifChannel(@NonNull Context context,
                                       @NonNull SmpConfiguration.ChannelInfo channelInfo,
                                       @Nullable SmpCallback.Success<Void> success,
                                       @Nullable SmpCallback.Error error) {
        if (context == null) throw new NullPointerException("context is null");
        if (channelInfo == null) throw new NullPointerException("channelInfo is null");

        SmpInterfaceImpl.setNotifChannel(context.getApplicationContext(),
                channelInfo.getChannels(), success, error);
    }

    /**
     * @param type see {@link SmpConfiguration.ChannelInfo.Type}.
     */
    public static String getNotifChannelId(@NonNull Context context,
                                           @NonNull SmpConfiguration.ChannelInfo.Type type) {
        // Returns the id registered for type, which must be Notice or Marketing; a null type is
        // rejected before the delegate is asked.
        if (context == null) throw new NullPointerException("context is null");
        if (type == null) throw new NullPointerException("channel type is null");

        return SmpInterfaceImpl.getNotifChannelId(context.getApplicationContext(), type);
    }

    public static void getNotifChannelId(@NonNull Context context,
                                         @NonNull SmpConfiguration.ChannelInfo.Type type,
                                         @NonNull SmpCallback.Success<String> callback) {
        if (context == null) throw new NullPointerException("context is null");
        if (type == null) throw new NullPointerException("channel type is null");

        SmpInterfaceImpl.getNotifChannelId(context.getApplicationContext(), type, callback);
    }

    /**
     * The group name is forwarded unchanged; getNotifGroup reads it back and is declared NonNull.
     */
    public static void setNotifGroup(@NonNull Context context, @NonNull String group) {
        if (context == null) throw new NullPointerException("context is null");

        SmpInterfaceImpl.setNotifGroup(context.getApplicationContext(), group);
    }

    public static void setNotifGroup(@NonNull Context context, @NonNull String group,
                                     @Nullable SmpCallback.Success<Void> callback) {
        if (context == null) throw new NullPointerException("context is null");

        SmpInterfaceImpl.setNotifGroup(context.getApplicationContext(), group, callback);
    }

    @NonNull
    public static String getNotifGroup(@NonNull Context context) {
        if (context == null) throw new NullPointerException("context is null");

        return SmpInterfaceImpl.getNotifGroup(context.getApplicationContext());
    }

    public static void getNotifGroup(@NonNull Context context,
                                     @NonNull SmpCallback.Success<String> callback) {
        if (context == null) throw new NullPointerException("context is null");

        SmpInterfaceImpl.getNotifGroup(context.getApplicationContext(), callback);
    }

    /**
     * Holds the channel id for each Type. The constructor is private, so instances come only from
     * Builder.build, and each one therefore maps both Notice and Marketing to non-empty ids.
     */
    public static class ChannelInfo {
        private final Map<Type, String> mChannels;

        private ChannelInfo(Map<Type, String> channels) {
            mChannels = channels;
        }

        /**
         * Private, yet readable by SmpConfiguration because a nested class's private members are
         * visible to its enclosing class; setNotifChannel uses it to pass the map on.
         */
        private Map<Type, String> getChannels() {
            return mChannels;
        }

        /**
         * @param type see {@link SmpConfiguration.ChannelInfo.Type}.
         */
        public String getChannelId(Type type) {
            // Because Builder always fills both keys, this is non-null for Notice and Marketing
            // and is null only when type is null.
            return mChannels.get(type);
        }

        /**
         * The two categories of notification, each with its own channel id.
         */
        public enum Type {
            /**
             * for notice notification
             */
            Notice,

            /**
             * for marketing notification
             */
            Marketing
        }

        /**
         * Collects ids per Type in a HashMap. The constructor fills both types, so build never
         * yields a ChannelInfo with a missing entry.
         */
        public static class Builder {
            private Map<Type, String> mChannels;

            /**
             * @param noticeChannelId    notification channel id for notice
             * @param marketingChannelId notification channel id for marketing
             */
            public Builder(@NonNull String noticeChannelId,
                           @NonNull String marketingChannelId) {
                // Empty strings count as missing: TextUtils.isEmpty is true for both null and "",
                // and either case throws NullPointerException.
                if (TextUtils.isEmpty(noticeChannelId) || TextUtils.isEmpty(marketingChannelId)) {
                    throw new NullPointerException("notice/marketing channelId is null");
                }

                mChannels = new HashMap<>();
                mChannels.put(Type.Notice, noticeChannelId);
                mChannels.put(Type.Marketing, marketingChannelId);
            }

            /**
             * @param type      see {@link SmpConfiguration.ChannelInfo.Type}.
             * @param channelId notification channel id for the given type
             */
            public Builder apply(@NonNull Type type, @NonNull String channelId) {
                // Replaces the id for type; since the constructor already set both types, apply
                // overwrites rather than adds. Example: new Builder("n",
                // "m").apply(Type.Marketing, "m2").build() maps Notice to n and Marketing to m2.
                if (type == null) throw new NullPointerException("channel type is null");
                if (TextUtils.isEmpty(channelId)) throw new NullPointerException("channelId is null");

                mChannels.put(type, channelId);

                // Returns the same builder so that calls can be chained.
                return this;
            }

            public ChannelInfo build() {
                return new ChannelInfo(mChannels);
            }
        }
    }
}
