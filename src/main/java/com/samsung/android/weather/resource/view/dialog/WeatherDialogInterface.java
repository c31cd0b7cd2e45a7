/*
 * Callback contract that gathers dialog dismiss, click and cancel events in one interface; button
 * identifies the clicked button.
 */
package com.samsung.android.weather.resource.view.dialog;

import android.content.DialogInterface;

public interface WeatherDialogInterface {

    abstract public void onDismiss(DialogInterface dialogInterface);
    abstract public void onClick(DialogInterface dialogInterface, int button);
    abstract public void onCancel(DialogInterface dialogInterface);
}
