package com.samsung.android.weather.ui.common.content.service.client;

/**
 * What a service client reports: the job started, ended with an error (code and the caller's
 * from), was cancelled or succeeded.
 */
public interface WXServiceClientListener {
    void onStart();

    void onError(int error, int from);

    void onCancel();

    void onSuccess();
}
