/*
 * Builds and displays the app's alert dialogs from an integer ID. The private showDialog switch
 * maps each ID constant to a title, message, buttons and listeners, and the public overloads fill
 * in defaults. Every button, and every cancel or dismiss listener that is set, forwards its event
 * to one WeatherDialogInterface, so the caller must tell the buttons apart by the which argument.
 * Dialogs are created on the calling thread but shown later through a main-looper Handler, so a
 * returned dialog may not be showing yet. The two factory methods at the end build dialogs without
 * showing them; the caller must call show().
 */
package com.samsung.android.weather.resource.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.samsung.accessory.saweather.R;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;

public class CommonDialog {
	/**
	 * Bound to the main looper, so any Runnable posted here runs on the UI thread, whatever thread
	 * called showDialog. Every show(...) call in this class shares this one instance.
	 */
	public static Handler handler =  new Handler(Looper.getMainLooper());

	/**
	 * These IDs are the only keys the showDialog switch recognises. Any other value falls through
	 * to the default branch and returns null. The values are not contiguous, so they cannot be
	 * used as array indexes.
	 */
	public final static int LOADING_MESSAGE = 1007;
	public final static int CONFIRM_AUTO_REFRESH = 1012;
	public final static int CONFIRM_GPS_LOCATING = 1013;
	public final static int NOTICE_GPS_TURNED_OFF = 1014;
	public final static int ERROR_LOCATION_MESSAGE = 1015;

	public final static int CONFIRM_DELETE = 1018;
	public final static int CONFIRM_ALL_DELETE = 1019;
	public final static int CURRENT_LOCATION_EMPTY = 1020;

	public final static int CONFIRM_TOUCH_WIDGET = 1025;
	public final static int CONFIRM_GET_CURRENT_LOCATION = 1026;

	public final static int NOTICE_GPS_ONLY = 1024;
	public final static int CONFIRM_VOD_MESSAGE = 1056;
	public final static int CONFIRM_DATA_POPUP = 1301;
	public final static int CONFIRM_PERMISSION_POPUP = 1303;


	// Software-Update dialogs
	public final static int NO_NEW_SOFTWARE = 1058;
	public final static int NEW_VERSION_SOFTWARE = 1059;
	public final static int SOFTWARE_UPDATE_NOTI = 1060;

	/**
	 * Private, so the class is never instantiated and is used only through its static methods.
	 */
	private CommonDialog() {
	}

	/**
	 * The dialog is returned at once, before the posted show() has run. A caller that checks
	 * isShowing() straight away may still see false. If show is false or the dialog is null,
	 * nothing is posted and the dialog is returned unchanged.
	 */
	private static AlertDialog show(final AlertDialog dialog, boolean show) {
		if(show && dialog != null) {
			// dialogs must be shown on the main thread
			handler.post(new Runnable() {
				public void run() {
					// Any exception from show(), such as one thrown when the owning window has
					// already gone away, is swallowed, so the caller gets no signal that the
					// dialog never appeared.
					try {
						dialog.show();	
					} catch (Exception e) {
						// ignore
					}
				}
			});
		}
		
		return dialog;
	}
	
	/**
	 * create() runs on the caller's thread; only the show() step is moved to the main thread.
	 */
	private static AlertDialog show(AlertDialog.Builder builder, boolean show) {
		AlertDialog dialog = builder.create();
		return show(dialog, show);
	}

	/**
	 * Sets only the message from a string resource ID. The dialogID argument is accepted but does
	 * not affect the builder.
	 */
	private static AlertDialog.Builder makeBasicDialogBuilder(final Context context, final int message, int dialogID) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setMessage(message);
		return alertDialogBuilder;
	}
	
	/**
	 * Same as the resource-ID variant but takes an already formatted string, for messages built at
	 * run time with String.format or concatenation.
	 */
	private static AlertDialog.Builder makeBasicDialogBuilder(
			final Context context, final String message, int dialogID) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setMessage(message);
		return alertDialogBuilder;
	}

	/**
	 * Returns a bare builder with no message, for cases that choose or build the message
	 * themselves.
	 */
	private static AlertDialog.Builder makeBasicDialogBuilder(
			final Context context, int dialogID) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		return alertDialogBuilder;
	}
	
	/**
	 * The public overloads always pass isShow = true and a null closedInteraction. num defaults to
	 * 0 unless given. Without an interaction, the buttons still close the dialog but notify
	 * nobody.
	 */
	public static Dialog showDialog(Context context, final int dialogID) {
		return showDialog(context, null, null, dialogID, true, 0);
	}
	
	public static Dialog showDialog(Context context, final int dialogID, WeatherDialogInterface interaction) {
		return showDialog(context, interaction, null, dialogID, true, 0);
	}
	
	/**
	 * num is read by only two cases: CONFIRM_TOUCH_WIDGET uses it as an index into the
	 * refresh-interval table, and CONFIRM_DELETE uses it as a city count. Every other ID ignores
	 * it.
	 */
	public static Dialog showDialog(Context context, final int dialogID, 
			WeatherDialogInterface interaction, int num) {
		return showDialog(context, interaction, null, dialogID, true, num);
	}
	
	/**
	 * Returns null when context is null or dialogID is unknown. Otherwise it returns the built
	 * dialog, which is only queued for display when isShow is true.
	 */
	private static Dialog showDialog(final Context context, 
			final WeatherDialogInterface interaction, final WeatherDialogInterface closedInteraction,
			final int dialogID, final boolean isShow, int num) {
		// Declared final with no initializer, so Java's definite-assignment check forces every
		// case, including default, to assign it exactly once before the return.
		final AlertDialog alertDialog;
		
		String message;
		if (context == null) {
			SLog.e("", " context is NULL!!!!!!!!!");
			return null;
		}

		// Logs the ID together with the device language, which helps trace which localized strings
		// a reported dialog used.
		SLog.e("", "dialog : id = " + dialogID + ", lang = " + DeviceUtil.getLanguage(context));
		switch (dialogID) {
		case LOADING_MESSAGE: {
			// ProgressDialog extends AlertDialog, so the same alertDialog variable can hold it and
			// the method's return type still fits.
			final ProgressDialog progressDialog = new ProgressDialog(context);
			alertDialog = progressDialog;
			progressDialog.setIndeterminate(true);
			progressDialog.setMessage(context.getString(R.string.loading_message));

			// Cancelable, so the back key closes the spinner. The cancel is passed to interaction
			// only when one was supplied; otherwise it simply closes.
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(final DialogInterface dialog) {
					if (interaction == null) {
						return ;
					}
					interaction.onCancel(dialog);
				}
			});
			show(progressDialog, isShow);
			break;
		}
		
		case NOTICE_GPS_ONLY: {
			AlertDialog.Builder alertDialogBuilder = makeBasicDialogBuilder(context, dialogID);
			alertDialogBuilder.setTitle(R.string.select_location);

			// On a Wi-Fi-only device the message variant without mobile-network wording is chosen.
			// Every other device gets the general message.
			if(DeviceUtil.isWifiOnly(context)) {
				alertDialogBuilder.setMessage(R.string.notice_accurate_location_detection_msg_wifi_no_path);
			} else {
				alertDialogBuilder.setMessage(R.string.notice_accurate_location_detection_msg_no_path);
			}

			alertDialogBuilder.setNegativeButton(R.string.dialog_later_button,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(final DialogInterface dialog,
								final int whichButton) {
							// Both buttons share the same forwarding body. The callee separates
							// Settings from Later by whichButton, which is
							// DialogInterface.BUTTON_POSITIVE (-1) or BUTTON_NEGATIVE (-2).
							if (interaction != null) {
								interaction.onClick(dialog, whichButton);
							}
						}
					});
			
			alertDialogBuilder.setPositiveButton(R.string.menu_settings_title,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(final DialogInterface dialog,
								final int whichButton) {
							if (interaction != null) {
								interaction.onClick(dialog, whichButton);
							}
						}
					});
			
			alertDialog = show(alertDialogBuilder, isShow);
			break;
		}
		
		case CONFIRM_AUTO_REFRESH: {
			AlertDialog.Builder alertDialogBuilder = makeBasicDialogBuilder(
					context, dialogID);
			alertDialogBuilder.setTitle(R.string.dialog_title_charging);
			alertDialogBuilder.setMessage(context
					.getString(R.string.message_data_connection));

			alertDialogBuilder.setPositiveButton(R.string.dialog_ok_button,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(final DialogInterface dialog,
								final int whichButton) {
							if (interaction != null) {
								interaction.onClick(dialog, whichButton);
							}
						}
					});
			alertDialogBuilder.setNegativeButton(R.string.dialog_cancel_button,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(final DialogInterface dialog,
								final int whichButton) {
							if (interaction != null) {
								interaction.onClick(dialog, whichButton);
							}
						}
					});
			// Back-key or outside-touch cancellation is reported through onCancel rather than
			// onClick, so the caller can treat it apart from pressing Cancel.
			alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener(){

		        @Override
	            public void onCancel(DialogInterface dialog) {
	               if (interaction != null) {
	                   interaction.onCancel(dialog);
	               }
                }
	        });
			
			alertDialog = show(alertDialogBuilder, isShow);
			break;
		}
		
		case CONFIRM_GET_CURRENT_LOCATION: {
			AlertDialog.Builder alertDialogBuilder = CommonDialog.makeBasicDialogBuilder(
					context, dialogID);
			alertDialogBuilder.setTitle(R.string.menu_current_city_show);

			// VZW should use VZW message
			if (DeviceUtil.isVerizon() && DeviceUtil.checkLanguage(context, "en")) {
			    alertDialogBuilder.setMessage(R.string.use_current_location_agree_popup_vzw);
			} else {
			    alertDialogBuilder.setMessage(R.string.use_current_location_agree_popup);
			}
			
			alertDialogBuilder.setPositiveButton(R.string.agree_txt,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(final DialogInterface dialog,
								final int whichButton) {
							if (interaction != null) {
								interaction.onClick(dialog, whichButton);
							}
						}
					});
			alertDialogBuilder.setNegativeButton(R.string.disagree_txt,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(final DialogInterface dialog,
								final int whichButton) {
							if (interaction != null) {
								interaction.onClick(dialog, whichButton);
							}
						}
					});
			
			alertDialog = show(alertDialogBuilder, isShow);
			break;
		}

		case CONFIRM_TOUCH_WIDGET: {
			// auto-refresh intervals in hours, indexed by num
			final int[] timer = { 0, 1, 3, 6, 12, 24 };
			// Clamps a bad index instead of throwing. For example, num = 7 or -1 is logged and
			// becomes 0, which reads timer[0] = 0.
			if(num < 0 || num >= timer.length) {
				SLog.e("", "auto-refresh index is invalid : " + num);
				num = 0;
			}

			final String autorefresh_time;
			// A value of 1 uses a separate one-hour string, presumably for singular wording,
			// instead of formatting the number. Any other valid index formats its table value into
			// the template, for example num = 3 gives timer[3] = 6.
			if(num == 1) {
				autorefresh_time = context.getString(R.string.notification_touch_widget_popup_content_for_one_hour_interval);
			} else {
				autorefresh_time = context.getString(R.string.notification_touch_widget_popup_content, timer[num]);
			}
			
            AlertDialog.Builder alertDialogBuilder = makeBasicDialogBuilder(context, dialogID);
            alertDialogBuilder.setTitle(R.string.dialog_title_charging);
            alertDialogBuilder.setMessage(autorefresh_time);

            alertDialogBuilder.setPositiveButton(R.string.dialog_ok_button,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(final DialogInterface dialog,
                                final int whichButton) {
                            if (interaction != null) {
                                interaction.onClick(dialog, whichButton);
                            }
                        }
                    });


            // Pressing OK dismisses the dialog, so the interaction receives onClick first and then
            // onDismiss. A back-key close delivers only onDismiss here, because no cancel listener
            // is set for this ID.
            alertDialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                      if (interaction != null) {
                          interaction.onDismiss(dialog);
                      }
                }
            });

            alertDialog = show(alertDialogBuilder, isShow); 
		    break;
		}
		
		case CONFIRM_VOD_MESSAGE: {
			// The message is two resource strings joined by a single space, built at run time, so
			// the string overload of makeBasicDialogBuilder is used.
			AlertDialog.Builder alertDialogBuilder = makeBasicDialogBuilder(context,
					context.getString(R.string.connecting_via_mobile_network_incur_addtional_charges) + " " +
					context.getString(R.string.pop_continue), dialogID);
			alertDialogBuilder.setTitle(R.string.dialog_title_charging);
			alertDialogBuilder.setPositiveButton(
					R.string.setting_yes,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(final DialogInterface dialog,
								final int whichButton) {
							if (interaction != null) {
								interaction.onClick(dialog, whichButton);
							}
						}
					});
			alertDialogBuilder.setNegativeButton(
					R.string.setting_no,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(final DialogInterface dialog,
								final int whichButton) {
							if (interaction != null) {
								interaction.onClick(dialog, whichButton);
							}
						}
					});
			
			alertDialog = show(alertDialogBuilder, isShow);
			break;
		}

		case CONFIRM_GPS_LOCATING: {
			AlertDialog.Builder alertDialogBuilder = makeBasicDialogBuilder(context,
					R.string.inform_enable_current_location, dialogID);
			alertDialogBuilder.setTitle(R.string.enable_current_location_message);
			alertDialogBuilder.setPositiveButton(
					R.string.dialog_enable_button,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog,
								final int whichButton) {
							if (interaction != null) {
								interaction.onClick(dialog, whichButton);
							}
						}
					});
			alertDialogBuilder.setNegativeButton(
					R.string.dialog_cancel_button,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog,
								final int whichButton) {
							if (interaction != null) {
								interaction.onClick(dialog, whichButton);
							}
						}
					});
			
			alertDialog = show(alertDialogBuilder, isShow);
			break;
		}

		case NOTICE_GPS_TURNED_OFF: {
			AlertDialog.Builder alertDialogBuilder = makeBasicDialogBuilder(
					context, R.string.error_gps_off_widget_message_no_path_abb, dialogID);
			alertDialogBuilder.setTitle(R.string.enable_location_services);
			alertDialogBuilder.setPositiveButton(R.string.menu_settings_title,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog,
								final int whichButton) {
							if (interaction != null) {
								interaction.onClick(dialog, whichButton);
							}
						}
					});
			alertDialogBuilder.setNegativeButton(R.string.dialog_cancel_button,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(final DialogInterface dialog,
								final int whichButton) {
							if (interaction != null) {
								interaction.onClick(dialog, whichButton);
							}
						}
					});
			
			alertDialog = show(alertDialogBuilder, isShow);
			break;
		}
		
		case CONFIRM_DELETE: {
			AlertDialog.Builder alertDialogBuilder;
			// Only a count above 1 selects the plural title and the formatted message, for example
			// num = 3 puts 3 into the dialog_cities_deleted template. Counts of 1, 0 or less all
			// fall to the single-city wording.
			if (num > 1) {
				// String.format without a Locale uses the device's default locale, so the digits
				// follow the current language settings.
				message = String.format(
						context.getString(R.string.dialog_cities_deleted), num);

				alertDialogBuilder = makeBasicDialogBuilder(context, message, dialogID);
				alertDialogBuilder.setTitle(R.string.delete_cities_txt);

			} else {
				alertDialogBuilder = makeBasicDialogBuilder(context,
				        context.getString(R.string.dialog_delete_message), dialogID);
				alertDialogBuilder.setTitle(R.string.delete_city_txt);
			}
			alertDialogBuilder.setPositiveButton(R.string.menu_delete_title,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog,
								final int whichButton) {
							if (interaction != null) {
								interaction.onClick(dialog, whichButton);
							}
						}
					});

			alertDialogBuilder.setNegativeButton(R.string.dialog_cancel_button,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(final DialogInterface dialog,
								final int whichButton) {
							if (interaction != null) {
								interaction.onClick(dialog, whichButton);
							}
						}
					});
			
			alertDialog = show(alertDialogBuilder, isShow);
			break;
		}

		case CONFIRM_ALL_DELETE: {
			AlertDialog.Builder alertDialogBuilder = makeBasicDialogBuilder(context,
					R.string.dialog_Entire_cities_deleted, dialogID);
			alertDialogBuilder.setTitle(R.string.delete_cities_txt);
			alertDialogBuilder.setPositiveButton(R.string.dialog_deleteall_button,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog,
								final int whichButton) {
							if (interaction != null) {
								interaction.onClick(dialog, whichButton);
							}
						}
					});
			alertDialogBuilder.setNegativeButton(R.string.dialog_cancel_button,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog,
								final int whichButton) {
							if (interaction != null) {
								interaction.onClick(dialog, whichButton);
							}
						}
					});

			alertDialog = show(alertDialogBuilder, isShow);
			break;
		}

		case CURRENT_LOCATION_EMPTY: {
			final int message_id = R.string.use_current_location_off_alert_popup;
			final int title_id = R.string.unable_to_receive_info_msg;
			final int positiveBtnId = R.string.dialog_ok_button;

			AlertDialog.Builder alertDialogBuilder = CommonDialog.makeBasicDialogBuilder(
					context, message_id, dialogID);


			alertDialogBuilder.setTitle(title_id);

			alertDialogBuilder.setPositiveButton(positiveBtnId,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(final DialogInterface dialog,
								final int whichButton) {
							if (interaction != null) {
								interaction.onClick(dialog, whichButton);
							}
						}
					});

			alertDialog = show(alertDialogBuilder, isShow);
			break;
		}

		case ERROR_LOCATION_MESSAGE: {
			AlertDialog.Builder alertDialogBuilder = makeBasicDialogBuilder(context,
					R.string.tap_retry_to_try_to_find_your_location_again, dialogID);

			alertDialogBuilder.setTitle(R.string.couldnt_find_location);
			alertDialogBuilder.setPositiveButton(R.string.dialog_retry_button,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(final DialogInterface dialog,
								final int whichButton) {
							if (interaction != null) {
								interaction.onClick(dialog, whichButton);
							}
						}
					});
			alertDialogBuilder.setNegativeButton(R.string.dialog_later_button,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(final DialogInterface dialog,
								final int whichButton) {
							if (interaction != null) {
								interaction.onClick(dialog, whichButton);
							}
						}
					});

			alertDialog = show(alertDialogBuilder, isShow);
			break;
		}
		
		case CONFIRM_DATA_POPUP: {

			AlertDialog.Builder alertDialogBuilder = makeBasicDialogBuilder(context, dialogID);
			alertDialogBuilder.setTitle(R.string.data_unified_dialog_title);
			

			
			// Inflated with a null parent, so the layout's root parameters are not applied until
			// it is attached to a parent view.
			final View confirm_data = View.inflate(context,
					R.layout.confirm_data, null);
			
			// The message is assembled from five resource strings. The first two are templates
			// that receive the app title and the location label, and the sections are separated by
			// single or double newlines.
			alertDialogBuilder.setMessage(String.format(context.getResources().getString(R.string.allow_to_access_the_following_data), context.getResources().getString(R.string.action_bar_title)) + "\n" +
		            String.format(context.getResources().getString(R.string.data_unified_dialog_2), context.getResources().getString(R.string.data_unified_dialog_2_your_location)) + "\n\n" +
		            context.getString(R.string.data_will_be_transferred_int_the_back_ground) + "\n\n" +
		            context.getString(R.string.after_you_agree_to_all_of_the_above));

			// The row that holds the label is made clickable so that tapping the text also flips
			// the checkbox. v.findViewById searches the row and its children, so it finds the
			// checkbox inside it.
			LinearLayout dontshowtext = (LinearLayout) confirm_data.findViewById(R.id.dontshowtext);

			dontshowtext.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					final CheckBox cb = (CheckBox)v.findViewById(R.id.dontshow);

					cb.setChecked(!cb.isChecked());
				}
			});


			final CheckBox dontshow = (CheckBox)confirm_data.findViewById(R.id.dontshow);
			// An empty listener does not stop the checkbox from toggling. CompoundButton flips its
			// own checked state on a click before it calls the listener.
			dontshow.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					//Do Nothing
				}
			});

			alertDialogBuilder.setPositiveButton(
					R.string.dialog_ok_button,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(final DialogInterface dialog,
								final int whichButton) {
							if (interaction != null) {
								interaction.onClick(dialog, whichButton);
							}
						}
					});

			alertDialogBuilder.setNegativeButton(
					R.string.dialog_cancel_button,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(final DialogInterface dialog,
								final int whichButton) {
							if (interaction != null) {
								interaction.onClick(dialog, whichButton);
							}
						}
					});

			// Both dismiss and cancel are forwarded. A back-key cancel therefore reaches the
			// interaction twice, first as onCancel and then as onDismiss.
			alertDialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (interaction != null) {
						interaction.onDismiss(dialog);
					}
				}
			});

			alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					if (interaction != null) {
						interaction.onCancel(dialog);
					}
				}
			});


			alertDialog = show(alertDialogBuilder, isShow);
			break;
		}

		case CONFIRM_PERMISSION_POPUP: {
			AlertDialog.Builder alertDialogBuilder = makeBasicDialogBuilder(context, dialogID);
			alertDialogBuilder.setTitle(R.string.data_unified_dialog_title);
			
			final View confirm_data = View.inflate(context,
					R.layout.confirm_data, null);
			
			// This shorter message keeps only the first two sections of the data-popup text, using
			// a different first template with the same app-title argument.
			alertDialogBuilder.setMessage(String.format(context.getResources().getString(R.string.data_unified_dialog_1), context.getResources().getString(R.string.action_bar_title)) + "\n" +
                    String.format(context.getResources().getString(R.string.data_unified_dialog_2), context.getResources().getString(R.string.data_unified_dialog_2_your_location) ));

			final CheckBox dontshow = (CheckBox)confirm_data.findViewById(R.id.dontshow);

			// The "don't show" box starts checked, so the caller sees it checked unless the user
			// unticks it.
			dontshow.setChecked(true);

			LinearLayout dontshowtext = (LinearLayout) confirm_data
					.findViewById(R.id.dontshowtext);
			dontshowtext.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					final CheckBox cb = (CheckBox)v.findViewById(R.id.dontshow);

					cb.setChecked(!cb.isChecked());
				}
			});

			dontshow.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					//Do Nothing
				}
			});

			// Places the inflated layout below the message, so the checkbox row appears inside
			// this dialog.
			alertDialogBuilder.setView(confirm_data);

			alertDialogBuilder.setPositiveButton(R.string.dialog_ok_button,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(final DialogInterface dialog,
								final int whichButton) {
							if (interaction != null) {
								interaction.onClick(dialog, whichButton);
							}
						}
					});

			alertDialogBuilder.setNegativeButton(
					R.string.dialog_cancel_button,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(final DialogInterface dialog,
								final int whichButton) {
							if (interaction != null) {
								interaction.onClick(dialog, whichButton);
							}
						}
					});
			alertDialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                      if (interaction != null) {
                          interaction.onDismiss(dialog);
                      }
                }
            });

			alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener(){

				@Override
				public void onCancel(DialogInterface dialog) {
				   if (interaction != null) {
                          interaction.onCancel(dialog);
                      }
				}
			});

			alertDialog = show(alertDialogBuilder, isShow);
			break;
		}
		
		case NO_NEW_SOFTWARE: {
			// Title and message come from resources. The single OK button forwards to the
			// interaction and then closes the dialog.
			AlertDialog.Builder alertDialogBuilder = makeBasicDialogBuilder(context, R.string.no_new_software_updates_available, dialogID);
			alertDialogBuilder.setTitle(R.string.weather);
			alertDialogBuilder.setPositiveButton(
					R.string.dialog_ok_button,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog,
								final int whichButton) {
							if (interaction != null) {
								interaction.onClick(dialog, whichButton);
							}
						}
					});
			alertDialog = show(alertDialogBuilder, isShow);
			break;
		}

		case NEW_VERSION_SOFTWARE: {
			AlertDialog.Builder alertDialogBuilder = makeBasicDialogBuilder(context, R.string.a_new_version_is_available, dialogID);
			alertDialogBuilder.setTitle(R.string.weather);
			// The positive button is the Update action and the negative is Cancel. The callee
			// decides whether to start an update by checking whichButton.
			alertDialogBuilder.setPositiveButton(R.string.update,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog,
								final int whichButton) {
							if (interaction != null) {
								interaction.onClick(dialog, whichButton);
							}
						}
					});
			alertDialogBuilder.setNegativeButton(R.string.dialog_cancel_button,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog,
								final int whichButton) {
							if (interaction != null) {
								interaction.onClick(dialog, whichButton);
							}
						}
					});
			alertDialog = show(alertDialogBuilder, isShow);
			break;
		}

		case SOFTWARE_UPDATE_NOTI: {
			// A notice with OK and Cancel buttons. Both forward to the same interaction, which
			// tells them apart by whichButton.
			AlertDialog.Builder alertDialogBuilder = makeBasicDialogBuilder(context, R.string.software_update_nitice, dialogID);
			alertDialogBuilder.setTitle(R.string.noti);
			alertDialogBuilder.setPositiveButton(R.string.dialog_ok_button,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog,
								final int whichButton) {
							if (interaction != null) {
								interaction.onClick(dialog, whichButton);
							}
						}
					});
			alertDialogBuilder.setNegativeButton(R.string.dialog_cancel_button,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog,
							final int whichButton) {
							if (interaction != null) {
							interaction.onClick(dialog, whichButton);
							}
						}
					});
			alertDialog = show(alertDialogBuilder, isShow);
			break;
		}

		default: {
			// Unknown IDs give a null result, so callers must null-check the return of any
			// showDialog overload.
			alertDialog = null;
			break;
		}
		}

		return alertDialog;
	}

	/**
	 * Retry dialog shown when the current location could not be found.
	 */
	public static AlertDialog createCurrentLocationRetryPopup(final Activity activity,
	        final WeatherDialogInterface listener) {
		// Built from the Activity, because a dialog needs a window token from an activity context.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
		alertDialogBuilder.setTitle(R.string.couldnt_find_location);
		alertDialogBuilder.setMessage(R.string.tap_retry_to_try_to_find_your_location_again);

		alertDialogBuilder.setNegativeButton(R.string.dialog_later_button,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(final DialogInterface dialog,
							final int which) {
						// listener is called without a null check, so a non-null listener is a
						// precondition for every button and for the cancel and dismiss callbacks.
						listener.onClick(dialog, which);
					}
				});
		// Retry and Later arrive through the same onClick and differ only by which:
		// BUTTON_POSITIVE for Retry and BUTTON_NEGATIVE for Later.
		alertDialogBuilder.setPositiveButton(R.string.dialog_retry_button,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(final DialogInterface dialog,
							final int which) {
						listener.onClick(dialog, which);
					}
				});

		// Listeners are set on the created dialog rather than the builder, which has the same
		// effect here because the dialog is not shown before they are attached.
		final AlertDialog dialog = alertDialogBuilder.create();

		// Back key and outside touch both cancel the dialog. A cancel fires onCancel and then,
		// because cancel dismisses, onDismiss, so the listener should not act twice on one close.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(final DialogInterface dialog) {
				listener.onCancel(dialog);
			}
		});

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(final DialogInterface dialog) {
				listener.onDismiss(dialog);

			}
		});
		// Returned without being shown. The caller owns display and dismissal, unlike the
		// showDialog path, which posts show() itself.
		return dialog;
	}

	public static AlertDialog createNetworkDisconnectPopup(final Activity activity,
	        final WeatherDialogInterface listener) {
		// No title is set, so only the message and the two buttons appear.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
		alertDialogBuilder
				.setMessage(R.string.connect_to_network_to_view_local_weather_forecasts);

		alertDialogBuilder.setNegativeButton(R.string.dialog_later_button,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(final DialogInterface dialog,
							final int which) {
						listener.onClick(dialog, which);
					}
				});
		// Connect and Later share one listener method. Connect arrives as BUTTON_POSITIVE and
		// Later as BUTTON_NEGATIVE.
		alertDialogBuilder.setPositiveButton(R.string.dialog_connect_button,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(final DialogInterface dialog,
							final int which) {
						listener.onClick(dialog, which);
					}
				});

		final AlertDialog dialog = alertDialogBuilder.create();

		// Same cancel rules as the retry popup: back key and outside touch cancel, and a cancel
		// delivers onCancel followed by onDismiss.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(final DialogInterface dialog) {
				listener.onCancel(dialog);
			}
		});

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(final DialogInterface dialog) {
				listener.onDismiss(dialog);
			}
		});
		// Like the retry popup, this dialog is not shown here, and the listener must be non-null
		// before any button is pressed.
		return dialog;
	}
}
