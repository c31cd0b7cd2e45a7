/*
 * Static forwarder that hands each send, save, cancel, retry and callback-registration request to
 * the ServiceCommand instance obtained for the given context. It keeps no state of its own, and
 * the private constructor keeps it from being instantiated.
 */
package com.samsung.accessory.goproviders.samusictransfer.service;

import android.content.Context;

public class ServiceSendUtils {
    private ServiceSendUtils() {
    }

    public static void sendFilesManual(Context context, long[] trackIds) {
        ServiceCommand.getInstance(context).sendFilesManual(trackIds);
    }

    public static void sendFilesDirect(Context context, long[] trackIds) {
        ServiceCommand.getInstance(context).sendFilesDirect(trackIds);
    }

    public static void saveAuto(Context context, long[] trackIds) {
        ServiceCommand.getInstance(context).saveAuto(trackIds);
    }

    public static void cancel(Context context) {
        ServiceCommand.getInstance(context).cancel();
    }

    public static void retry(Context context) {
        ServiceCommand.getInstance(context).retry();
    }

    /**
     * Registering and unregistering both go through the same per-context lookup, so pass the same
     * callback object to both.
     */
    public static void registerSendFilesCallback(Context context, ICoreTransferService.IServiceSendFilesCallback cb) {
        ServiceCommand.getInstance(context).registerSendFilesCallback(cb);
    }

    public static void unregisterSendFilesCallback(Context context, ICoreTransferService.IServiceSendFilesCallback cb) {
        ServiceCommand.getInstance(context).unregisterSendFilesCallback(cb);
    }
}
