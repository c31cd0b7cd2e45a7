package com.samsung.android.bixbywatch.entity.appupdate;

/**
 * Update information of the assistant app, as published by the app update repository.
 */
public class AppUpdateInfo {
}
