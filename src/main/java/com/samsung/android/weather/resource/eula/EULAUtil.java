/*
 * Builds the app's location, consent and setup-wizard confirmation dialogs as AlertDialogs and
 * returns them unshown, so the caller decides when to call show(). Each factory takes its message
 * or custom view and its button labels from string resources. Every button click, cancel and
 * dismiss is forwarded to the one WeatherDialogInterface passed in, so the caller tells the
 * buttons apart by the whichButton value. Every dialog can be cancelled with back or by touching
 * outside it.
 */
package com.samsung.android.weather.resource.eula;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.samsung.accessory.saweather.R;
import com.samsung.android.weather.resource.util.ResourceUtil;
import com.samsung.android.weather.resource.view.dialog.WeatherDialogInterface;

/**
 * Holds only static factories and keeps no state between calls.
 */
public class EULAUtil {

    /**
     * Private so the class is used only through its static methods.
     */
    private EULAUtil() {
    }

    /**
     * Shows the location-enable description with a single OK button. Cancelling by back or an
     * outside touch fires onCancel and then onDismiss, and both reach the callback.
     */
    public static AlertDialog createLocationLearnMorePopup(Activity context, final WeatherDialogInterface dialogInterface) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        String message = ResourceUtil.getLocationEnableDescription(context.getApplicationContext());
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveButton(R.string.dialog_ok_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int whichButton) {
                // Forwards the framework's button constant, DialogInterface.BUTTON_POSITIVE here,
                // unchanged.
                dialogInterface.onClick(dialog, whichButton);
            }
        });
        AlertDialog dialog = alertDialogBuilder.create();
        // Cancel paths reach onCancel, never onClick, so the caller must handle onCancel to see
        // the dialog closed without a choice.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialogInterface.onCancel(dialog);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogInterface.onDismiss(dialog);
            }
        });
        return dialog;
    }

    /**
     * Picks the message and the negative label from locationSetting: "Later" in the first case,
     * "Cancel" in the second, with "Enable" as the positive button in both. Any other value leaves
     * the builder with no message and no buttons, yet the dialog is still created and can still be
     * cancelled.
     */
    public static AlertDialog createLocationStatusChangePopup(Activity context, int locationSetting, final WeatherDialogInterface dialogInterface) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        // 3008: only GPS is enabled, 3003: location is fully disabled
        if (locationSetting == 3008) {
            String message = ResourceUtil.getGPSOnlyDescription(context.getApplicationContext());
            alertDialogBuilder.setMessage(message);
            // Both buttons use the same forwarding, so the callback must check whichButton
            // (BUTTON_NEGATIVE or BUTTON_POSITIVE) to tell "Later" from "Enable".
            alertDialogBuilder.setNegativeButton(R.string.dialog_later_button, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int whichButton) {
                    dialogInterface.onClick(dialog, whichButton);
                }
            });
            alertDialogBuilder.setPositiveButton(R.string.dialog_enable_button, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int whichButton) {
                    dialogInterface.onClick(dialog, whichButton);
                }
            });
        } else if (locationSetting == 3003) {
            String message = ResourceUtil.getLocationEnableDescription(context.getApplicationContext());
            alertDialogBuilder.setMessage(message);
            alertDialogBuilder.setNegativeButton(R.string.dialog_cancel_button, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int whichButton) {
                    dialogInterface.onClick(dialog, whichButton);
                }
            });
            alertDialogBuilder.setPositiveButton(R.string.dialog_enable_button, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int whichButton) {
                    dialogInterface.onClick(dialog, whichButton);
                }
            });
        }
        AlertDialog dialog = alertDialogBuilder.create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialogInterface.onCancel(dialog);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogInterface.onDismiss(dialog);
            }
        });
        return dialog;
    }

    /**
     * positive and negative are string resource ids. A value of 0 or below leaves that button out.
     * For example, positive=R.string.dialog_ok_button with negative=0 gives a dialog with only a
     * positive button.
     */
    public static AlertDialog createEULADialog (Activity context, int positive, int negative,
            final WeatherDialogInterface dialogInterface) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(R.string.menu_current_city_show);
        Spanned eula = ResourceUtil.getEULADescription(context.getApplicationContext());
        // Inflated with a null parent because the view is handed to the builder below, which
        // places it in the dialog's own layout.
        View view = context.getLayoutInflater().inflate(R.layout.eula_dialog, null);
        TextView eulaDescription = (TextView)view.findViewById(R.id.eula_description);
        eulaDescription.setText(eula);
        // Without LinkMovementMethod, link spans in the Spanned description would still be drawn
        // but would not respond to taps.
        eulaDescription.setMovementMethod(LinkMovementMethod.getInstance());
        alertDialogBuilder.setView(view);
        if (positive > 0) {
            alertDialogBuilder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int whichButton) {
                    dialogInterface.onClick(dialog, whichButton);
                }
            });
        }
        if (negative > 0) {
            alertDialogBuilder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int whichButton) {
                    dialogInterface.onClick(dialog, whichButton);
                }
            });
        }

        AlertDialog dialog = alertDialogBuilder.create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialogInterface.onCancel(dialog);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogInterface.onDismiss(dialog);
            }
        });
        return dialog;
    }

    /**
     * Chooses one of three messages. With eulaAgreed=false and locationAgreed=false, it uses
     * setup_wizard_confirm filled with the high-accuracy text. With eulaAgreed=false and
     * locationAgreed=true, it uses setup_wizard_eula_confirm with no substitution. With
     * eulaAgreed=true, whatever locationAgreed is, it uses setup_wizard_location_confirm filled
     * with the high-accuracy text.
     */
    public static AlertDialog createSetupWizardConfirmPopup(Activity context, boolean eulaAgreed, boolean locationAgreed,
                                                            final WeatherDialogInterface dialogInterface) {
        // Every branch below assigns message, so this initial value is never shown.
        String message = "";
        // Fetched with the Activity rather than the application context, and used only by the two
        // formatted branches.
        String wallpaperAgreeString = ResourceUtil.getHighAccuracyText(context);
        if (!eulaAgreed && !locationAgreed) {
            // String.format uses the default locale and fills the resource's format specifier with
            // the text fetched above.
            message = String.format(context.getString(R.string.setup_wizard_confirm), wallpaperAgreeString);
        } else {
            if (!eulaAgreed) {
                message = context.getString(R.string.setup_wizard_eula_confirm);
            } else {
                message = String.format(context.getString(R.string.setup_wizard_location_confirm), wallpaperAgreeString);
            }
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(R.string.weather);
        alertDialogBuilder.setMessage(message);

        // Agree and disagree forward through the same callback and are told apart by
        // BUTTON_POSITIVE versus BUTTON_NEGATIVE.
        alertDialogBuilder.setPositiveButton(R.string.agree_txt, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int whichButton) {
                dialogInterface.onClick(dialog, whichButton);
            }
        });

        alertDialogBuilder.setNegativeButton(R.string.disagree_txt, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int whichButton) {
                dialogInterface.onClick(dialog, whichButton);
            }
        });

        AlertDialog dialog = alertDialogBuilder.create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialogInterface.onCancel(dialog);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogInterface.onDismiss(dialog);
            }
        });
        return dialog;
    }
}
