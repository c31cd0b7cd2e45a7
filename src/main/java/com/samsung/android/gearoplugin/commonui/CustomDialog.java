/*
 * Builds one of many dialog layouts on top of ProgressDialog, choosing the layout and its
 * behaviour from an integer category that the constructor fixes. Callers store titles, messages,
 * list data and android.os.Handler callbacks through the setters, then show the dialog. onCreate
 * reads that stored state, sets the matching layout, and wires each button, checkbox, list row or
 * text field to send a Message to the matching Handler. Text-entry categories write the user's
 * entry back into the message field before notifying the OK handler, so the receiver reads the
 * result with getMessageText. The list-filling methods and the button-text setters act on views
 * that already exist, so they work only after onCreate has set a layout. dismiss drops the context
 * and several handlers, and the Home and back keys are intercepted.
 */
package com.samsung.android.gearoplugin.commonui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.ActivityStackManager;
import com.samsung.android.gearoplugin.activity.setting.HMSettingLegalInformation;
import com.samsung.android.gearoplugin.activity.setting.items.LargeSizeTextView;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.LinkifyUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;

import java.util.ArrayList;

/**
 * Each instance serves a single category for its lifetime: the category is set in a constructor
 * and nothing else changes it, so showing another kind of dialog means building another instance.
 */
public class CustomDialog extends ProgressDialog {
    /**
     * Category codes passed to a constructor and switched on in onCreate. The codes are not
     * consecutive, and any value not handled there makes the dialog dismiss itself as soon as it
     * is created. OK, OK_CANCEL and RESTORE_FAIL share one layout branch.
     */
    public static final int OK_CANCEL = 3;
    public static final int SAVE = 5;
    public static final int RENAME = 4;
    public static final int RENAME_NO_PRIVATE_IME = 6;
    public static final int SINGLE_SELECT = 7;
    public static final int TEXT_WITH_LINK_CHECK = 8;
    public static final int OK_CANCEL_CHECK = 9;
    public static final int OK = 10;
    public static final int RESTORE_FAIL = 13;
    public static final int INPUT_PIN = 14;
    public static final int OK_CHECK = 15;
    public static final int LOCATION_EULA = 19;
    public static final int CONTACT_INFO_FMG = 20;
    public static final int RENAME_PROFILE = 11;
    public static final int TITLE_EDITTEXT_CANCEL_SAVE = 12;
    public static final int OK_CANCEL_CHECK_IMAGE = 25;
    public static final int NO_RADIO_SINGLE_SELECT = 26;
    public static final int CONFIRMATION_CODE = 24;
    public static final int MORE_INFORMATION = 27;
    public static final int PPR_TERMS_AND_CONDITIONS = 28;
    public static final int STUB_DOWNLOAD_WATCHFACE = 29;
    public static final int UPDATE_WATCHFACE = 30;
    public static final int CONTACT_US_GUIDE_XIAOMI = 31;
    public static final int LEGAL_AGREEMENT = 33;
    /**
     * Selected category; each constructor overwrites the 0 default before onCreate reads it.
     */
    private int mCategory = 0;
    /**
     * Visibility applied to the image area of the OK_CANCEL_CHECK_IMAGE layout; it stays GONE
     * unless the field is changed.
     */
    private int mImageVisible = View.GONE;
    /**
     * Shown as-is in the title view if setTitleText is never called before show().
     */
    private String mTitle = "title";
    /**
     * Serves as both input and output: onCreate shows it as body text or as the preset field text,
     * and the OK listeners of the rename, PIN, tile, contact-info and confirmation-code categories
     * overwrite it with the user's entry before the OK handler is notified.
     */
    private String mMessage = "message";
    private static final String TAG = CustomDialog.class.getSimpleName();
    /**
     * Used for resources, toasts, inflation and starting activities; setListAdapter_custom_dialog
     * replaces it and dismiss sets it to null, so code that reads it must not run after dismiss.
     */
    protected Context mContext;

    /**
     * Receives what=0 from the OK-type buttons; in TEXT_WITH_LINK_CHECK the message also carries a
     * Bundle with the two agreement flags.
     */
    private Handler mOkHandler = null;

    /**
     * Receives what=0 from cancel buttons and what=-1 from the back key; with no handler set,
     * those actions do nothing.
     */
    private Handler mCancelHandler = null;
    /**
     * Receives what=0 from the diagnostic link and from the contact-us link, and what=1 from the
     * information-linking link.
     */
    private Handler mLinkHandler = null;
    /**
     * Receives the tapped row position as the message's what value, sent 200 ms after the tap.
     */
    private Handler mSelectHandler = null;
    /**
     * Receives 0 or 1 when a "show again" or "agree" checkbox changes; which value means checked
     * differs by category, as noted at each listener.
     */
    private Handler mShowCheckHandler = null;
    /**
     * Receives what=0 from the discard button of the SAVE layout.
     */
    private Handler mDiscardHandler = null;
    /**
     * Receives what=1 whenever tile text is cut to its 30-character limit, either in the tile
     * watcher or by monoLengthFilter.
     */
    private Handler mInputFilterHandler = null;

    /**
     * List view of the single-select layout, looked up lazily and cached so that onCreate and the
     * setListAdapter methods share the same instance.
     */
    private ListView mListView = null;
    private String mConnectDeviceName = null;
    /**
     * Row position whose radio button two of the setListAdapter overloads draw as checked,
     * whatever selection index is passed to them.
     */
    public static final int FIRST_INDEX = 0;
    /**
     * Body text of the MORE_INFORMATION dialog, revealed when the link text is tapped.
     */
    private String mMoreText;
    /**
     * Underlined link text of the MORE_INFORMATION dialog; tapping it hides it and reveals
     * mMoreText.
     */
    private String mMoreLinkText;
    /**
     * Formatted into the top text of the PPR_TERMS_AND_CONDITIONS layout.
     */
    String mNetworkName = "Dummy";
    /**
     * For PPR_TERMS_AND_CONDITIONS: 1 hides the second section, 2 hides the first, and any other
     * value shows both.
     */
    int mPprType = 0;
    /**
     * Set only by the three-argument constructor and returned by getCheckStatus; no checkbox
     * listener in this class updates it.
     */
    boolean isChecked = false;
    /**
     * Filled in TEXT_WITH_LINK_CHECK and used as the key for the feature check and the two
     * preference reads.
     */
    private String mDeviceId = null;

    /**
     * Stores only the context and category; no view exists until show() triggers onCreate.
     */
    public CustomDialog(Context context, int category) {
        super(context);
        Log.i(TAG, "CustomDialog() - Constructor");
        mContext = context;
        mCategory = category;
    }

    /**
     * Same as the two-argument constructor, plus the value getCheckStatus later returns.
     */
    public CustomDialog(Context context, int category, boolean isChecked) {
        super(context);
        Log.i(TAG, "CustomDialog() - Constructor");
        mContext = context;
        mCategory = category;
        this.isChecked = isChecked;
    }

    /**
     * Title text size, in sp, applied by setListAdapter_custom_dialog.
     */
    private static final int SORT_BY_TITLE_SIZE = 20;
    /**
     * Flags read only by NO_RADIO_SINGLE_SELECT; both stay false unless the four-argument
     * constructor is used, so that category hides its title and message by default.
     */
    private boolean mShowTitle;
    private boolean mShowMessage;

    /**
     * The only constructor that sets the title and message visibility flags used by
     * NO_RADIO_SINGLE_SELECT.
     */
    public CustomDialog(Context context, int category, boolean showTitle, boolean showMessage) {
        super(context);
        Log.i(TAG, "CustomDialog() - Constructor");
        mContext = context;
        mCategory = category;
        this.mShowTitle = showTitle;
        this.mShowMessage = showMessage;
    }

    /**
     * Changes the live button rather than a stored field, so it has an effect only after onCreate
     * has set a layout that contains btn_cancel; earlier, the lookup finds nothing and the text is
     * lost.
     */
    public void setCancelButtonText(String cancelString) {
        LargeSizeTextView cancel = findViewById(R.id.btn_cancel);
        if (cancel != null) {
            cancel.setText(cancelString);
        }
    }

    /**
     * Like setCancelButtonText, this edits the existing btn_ok view and does nothing if that view
     * has not been created yet.
     */
    public void setOKButtonText(String okString) {
        Button ok = findViewById(R.id.btn_ok);
        if (ok != null) {
            ok.setText(okString);
        }
    }

    /**
     * String resource used for the OK button of LEGAL_AGREEMENT; it stays 0 until setOkButtonText
     * is called.
     */
    private int okBtnTextResourceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ProgressDialog sets up its own content here; the setContentView call in each case below
        // then replaces it with this class's layout.
        super.onCreate(savedInstanceState);

        // Sets the window background before any layout is attached, so every category gets the
        // same frame.
        this.makeDialogForm();

        // Every case reads fields stored by the setters, so those setters must be called before
        // show(); changing them afterwards does not update views that have already been built.
        switch (this.mCategory) {
            case OK_CANCEL:
            case OK:
            // OK_CANCEL, OK and RESTORE_FAIL share the same two-button layout, and the category is
            // tested again below to adjust it.
            case RESTORE_FAIL: {
                this.setContentView(R.layout.dialog_ok_cancel_popup);
                // The single-button OK variant hides the title, the cancel button and the divider;
                // the title text is still set below, but stays hidden.
                if (this.mCategory == OK) {
                    this.findViewById(R.id.textView_popuptitle).setVisibility(View.GONE);
                    this.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
                    this.findViewById(R.id.btn_divider).setVisibility(View.GONE);
                }
                ((TextView) this.findViewById(R.id.textView_popuptitle)).setText(this.mTitle);
                ((TextView) this.findViewById(R.id.textView_message)).setText(this.mMessage);

                // Both buttons only notify their handlers with what=0; neither one dismisses the
                // dialog, so the receiver must do that.
                Button cancelBtn = this.findViewById(R.id.btn_cancel);
                View divider = this.findViewById(R.id.btn_divider);
                cancelBtn.setOnClickListener((v) -> {
                    if (this.mCancelHandler != null) {
                        this.mCancelHandler.sendEmptyMessage(0);
                    }
                });
                Button okButton = this.findViewById(R.id.btn_ok);
                okButton.setOnClickListener((v) -> {
                    if (this.mOkHandler != null) {
                        this.mOkHandler.sendEmptyMessage(0);
                    }
                });
                // RESTORE_FAIL keeps both buttons and only relabels OK with the retry text.
                if (this.mCategory == RESTORE_FAIL) {
                    okButton.setText(R.string.restore_try_again);
                } else if (this.mCategory == RESTORE_FAIL) {
                    cancelBtn.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                } else if (this.mCategory == OK) {
                    cancelBtn.setVisibility(View.GONE);
                    divider.setVisibility(View.INVISIBLE);
                }
                break;
            }
            // Two rename variants share the rename layout. RENAME_PROFILE uses a 64-character
            // limit with no emoji check and sends the entry untrimmed. RENAME_NO_PRIVATE_IME uses
            // the emoji/newline filter with a 32-character limit, adds extra IME restrictions,
            // takes focus, and trims the entry.
            case RENAME_NO_PRIVATE_IME:
            case RENAME_PROFILE: {
                this.setContentView(R.layout.dialog_rename_popup);
                ((TextView) this.findViewById(R.id.textView_popuptitle)).setText(this.mTitle);

                // Clears any error tint left on the field's background so the profile field starts
                // untinted.
                if (mCategory == RENAME_PROFILE) {
                    findViewById(R.id.editText_devicename).getBackground().clearColorFilter();
                }
                EditText devicenameEditText = this.findViewById(R.id.editText_devicename);
                TextView okButton = this.findViewById(R.id.ok_btn);
                TextView errorMsgTW = this.findViewById(R.id.textview_error_msg);
                // Error text built from the 32-character limit; for RENAME_PROFILE it is replaced
                // by a plural string chosen with the quantity 64.
                String warningMessage = String.format(mContext.getResources().getString(R.string.maximum_size_warning_lock_gear),
                        RENAME_MAX_INPUT_LENGTH);
                if (mCategory == RENAME_PROFILE) {
                    warningMessage = mContext.getResources()
                            .getQuantityString(R.plurals.esim2_max_characters,
                                    RENAME_PROFILE_MAX_INPUT_LENGTH);
                }
                errorMsgTW.setText(warningMessage);
                // The preset name is placed before the filters and the watcher are attached, so it
                // is neither cut to the limit nor counted by the watcher, and the OK button keeps
                // its layout state until the first edit.
                devicenameEditText.setText(this.mMessage);
                devicenameEditText.selectAll();

                // Filters run in array order on each edit. Example with lengthFilter: the field
                // holds 30 characters and 5 are pasted at the end, so 32 - 30 = 2 are kept; the
                // filter returns those 2, which marks the input invalid, tints the field and shows
                // the error line.
                if (mCategory == RENAME_PROFILE) {
                    devicenameEditText.setFilters(new InputFilter[] {maxStringFilter});
                } else {
                    devicenameEditText.setFilters(new InputFilter[] {inputFilter,
                            lengthFilter});
                }

                // The no-private-IME variant passes extra keyboard options that also turn off
                // image, sticker and GIF input; the other variant only turns off prediction and
                // emoticons.
                if (this.mCategory == RENAME_NO_PRIVATE_IME) {
                    devicenameEditText.setPrivateImeOptions(
                            "inputType=PredictionOff;disableEmoticonInput=true;disableImage=true;disableSticker=true;disableGifKeyboard=true");
                } else {
                    devicenameEditText.setPrivateImeOptions(
                            "inputType=PredictionOff;disableEmoticonInput=true;");
                }

                // Runs after the filters have changed the text, so a cut made by a length filter
                // is already visible to it.
                devicenameEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Length is measured after trimming, so a name made only of spaces counts
                        // as 0 and keeps OK disabled.
                        String charSeQuence = devicenameEditText.getText().toString().trim();
                        int textLength = charSeQuence.length();
                        if (textLength == 0) {
                            okButton.setEnabled(false);
                            okButton.setAlpha(0.5f);
                        } else {
                            okButton.setEnabled(true);
                            okButton.setAlpha(1f);
                        }
                        // Once a cut has flagged the input, the error is cleared only when the
                        // trimmed length drops below the category's limit. Example for
                        // RENAME_PROFILE: a cut leaves 64 characters, which is not below 64, so
                        // the error stays; deleting one character gives 63 and clears the tint and
                        // the error line.
                        if (CustomDialog.this.invalidInputFlag) {
                            int threshold = RENAME_PROFILE_MAX_INPUT_LENGTH;
                            if (mCategory != RENAME_PROFILE) {
                                threshold = RENAME_MAX_INPUT_LENGTH;
                            }

                            if (textLength < threshold) {
                                CustomDialog.this.invalidInputFlag = false;
                                CustomDialog.this
                                        .findViewById(R.id.editText_devicename)
                                        .getBackground().clearColorFilter();
                                errorMsgTW.setVisibility(View.GONE);
                            }
                        }

                    }

                    @Override
                    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                                  int arg3) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
                this.findViewById(com.samsung.android.gearrplugin.R.id.cancel_btn)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View clickedView) {
                                if (CustomDialog.this.mCancelHandler != null) {
                                    CustomDialog.this.mCancelHandler.sendEmptyMessage(0);
                                }
                            }
                        });
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        // The result goes back through mMessage; the OK handler reads it with
                        // getMessageText.
                        String input = ((EditText) findViewById(R.id.editText_devicename)).getText().toString();
                        // Only the variant without private IME trims the entered name
                        CustomDialog.this.mMessage = CustomDialog.this.mCategory == RENAME_NO_PRIVATE_IME ? input.trim() : input;
                        if (CustomDialog.this.mOkHandler != null) {
                            CustomDialog.this.mOkHandler.sendEmptyMessage(0);
                        }
                    }
                });
                // Clearing these window flags lets the dialog window take input focus and attach
                // the soft keyboard, and the soft-input mode then asks for the keyboard to be
                // shown.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                // Only this variant moves focus to the field; RENAME_PROFILE leaves focus wherever
                // the layout puts it.
                if (mCategory == RENAME_NO_PRIVATE_IME) {
                    devicenameEditText.requestFocus();
                }
            }
                break;
            // Same rename layout, always with the emoji/newline filter and the 32-character limit,
            // the basic IME options, no focus request, and the entry stored untrimmed.
            case RENAME: {
                this.setContentView(R.layout.dialog_rename_popup);
                ((TextView) this.findViewById(R.id.textView_popuptitle)).setText(this.mTitle);

                // Clears any error tint left on the field's background before the preset name is
                // shown.
                findViewById(R.id.editText_devicename).getBackground().clearColorFilter();
                EditText devicenameEditText = this.findViewById(R.id.editText_devicename);
                TextView okButton = this.findViewById(R.id.ok_btn);
                TextView errorMsgTW = this.findViewById(R.id.textview_error_msg);
                String warningMessage = String.format(mContext.getResources().getString(R.string.maximum_size_warning_lock_gear),
                        RENAME_MAX_INPUT_LENGTH);
                errorMsgTW.setText(warningMessage);
                // As in the other rename branch, the preset text goes in before the filters and
                // the watcher are attached, so it is not limited or counted.
                devicenameEditText.setText(this.mMessage);
                devicenameEditText.selectAll();
                devicenameEditText.setFilters(new InputFilter[]{inputFilter,
                        lengthFilter});
                devicenameEditText
                        .setPrivateImeOptions("inputType=PredictionOff;disableEmoticonInput=true;");
                devicenameEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String charSeQuence = devicenameEditText.getText().toString().trim();
                        int textLength = charSeQuence.length();
                        if (textLength == 0) {
                            okButton.setEnabled(false);
                            okButton.setAlpha(0.5f);
                        } else {
                            okButton.setEnabled(true);
                            okButton.setAlpha(1f);
                        }
                        if (CustomDialog.this.invalidInputFlag) {
                            // Example: after a cut at 32 characters the trimmed length is 32, so
                            // the error stays; deleting one character gives 31 and clears it.
                            if (textLength < RENAME_MAX_INPUT_LENGTH) {
                                CustomDialog.this.invalidInputFlag = false;
                                CustomDialog.this
                                        .findViewById(R.id.editText_devicename)
                                        .getBackground().clearColorFilter();
                                errorMsgTW.setVisibility(View.GONE);
                            }
                        }

                    }

                    @Override
                    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                                  int arg3) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
                this.findViewById(com.samsung.android.gearrplugin.R.id.cancel_btn)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View clickedView) {
                                if (CustomDialog.this.mCancelHandler != null) {
                                    CustomDialog.this.mCancelHandler.sendEmptyMessage(0);
                                }
                            }
                        });
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        // Stored exactly as typed, with surrounding spaces kept, unlike
                        // RENAME_NO_PRIVATE_IME.
                        CustomDialog.this.mMessage = ((EditText) findViewById(R.id.editText_devicename)).getText().toString();
                        if (CustomDialog.this.mOkHandler != null) {
                            CustomDialog.this.mOkHandler.sendEmptyMessage(0);
                        }
                    }
                });
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
            break;
            // Three-button save prompt: cancel, discard and save each send what=0 to their own
            // handler, and none of them closes the dialog.
            case SAVE: {
                this.setContentView(R.layout.dialog_save_popup);
                ((TextView) this.findViewById(R.id.textView_popuptitle)).setText(this.mTitle);
                ((TextView) this.findViewById(R.id.textView_message)).setText(this.mMessage);

                this.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        if (CustomDialog.this.mCancelHandler != null) {
                            CustomDialog.this.mCancelHandler.sendEmptyMessage(0);
                        }
                    }
                });
                this.findViewById(R.id.btn_discard).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        if (CustomDialog.this.mDiscardHandler != null) {
                            CustomDialog.this.mDiscardHandler.sendEmptyMessage(0);
                        }
                    }
                });
                this.findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        if (CustomDialog.this.mOkHandler != null) {
                            CustomDialog.this.mOkHandler.sendEmptyMessage(0);
                        }
                    }
                });
                break;
            }
            // Radio list whose rows come from a setListAdapter call; this case hides the message
            // line and handles the radio toggling and selection on tap.
            case SINGLE_SELECT: {
                this.setContentView(R.layout.dialog_single_select);
                ((TextView) this.findViewById(R.id.textView_popuptitle)).setText(this.mTitle);
                ((TextView) this.findViewById(R.id.textView_popuptitle)).setMaxHeight(UIUtils
                        .convertDpToPx(mContext, 280));
                ((TextView) this.findViewById(R.id.textview_popupmessage)).setVisibility(View.GONE);

                this.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        if (CustomDialog.this.mCancelHandler != null) {
                            CustomDialog.this.mCancelHandler.sendEmptyMessage(0);
                        }
                    }
                });
                // Reuses the list if a setListAdapter call already looked it up, so an adapter set
                // earlier stays attached.
                if (mListView == null) {
                    this.mListView = this.findViewById(R.id.listview_single_select);
                }
                this.mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                this.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // getChildCount covers only the rows currently laid out, so rows scrolled
                        // out of view are not reset here and get whatever radio state their
                        // adapter's getView gives them when they are shown again.
                        int size = parent.getChildCount();
                        for (int i = 0; i < size; i++) {
                            View v = parent.getChildAt(i);
                            RadioButton rb = (RadioButton) v.findViewById(R.id.single_select_item_radiobutton);
                            rb.setChecked(false);
                        }
                        ((RadioButton) view.findViewById(R.id.single_select_item_radiobutton)).setChecked(true);
                        if (CustomDialog.this.mSelectHandler != null) {
                            // The selected position is delivered as the message's what value after
                            // 200 ms; the dialog stays open.
                            CustomDialog.this.mSelectHandler.sendEmptyMessageDelayed(position, 200L);
                        }
                    }
                });
                break;
            }
            // Consent dialog with a diagnostic-data checkbox and an optional information-linking
            // checkbox. The information-linking box can be checked only together with the
            // diagnostic box, and OK reports both states in a Bundle.
            case TEXT_WITH_LINK_CHECK: {

                this.setContentView(R.layout.dialog_text_with_link_n_check);

                TextView diagnosticDataTextView = findViewById(R.id.item_title_text);
                String diagnosticDataString = mContext.getResources().getString(R.string.agree_diagnostic_data);
                // Both row labels come from the same template string, each filled with its own
                // agreement text.
                diagnosticDataTextView.setText(String.format(mContext.getResources().getString(R.string.text_optional_diagnostic), diagnosticDataString));

                String infoLinkingString = mContext.getResources().getString(R.string.diagnostic_data_linking_information);
                String infoLinkingText = String.format(mContext.getResources().getString(R.string.text_optional_diagnostic), infoLinkingString);
                ((TextView) this.findViewById(R.id.item_title_text_information_linking)).setText(infoLinkingText);

                TextView diagnosticLinkTextView = this.findViewById(R.id.diagnostic_link);
                diagnosticLinkTextView.setPaintFlags(diagnosticLinkTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                // The diagnostic link sends what=0; the information-linking link below sends
                // what=1 to the same link handler.
                diagnosticLinkTextView.setOnClickListener((v) -> {
                    if (this.mLinkHandler != null) {
                        this.mLinkHandler.sendEmptyMessage(0);
                    }
                });

                TextView infoLinkTextView = this.findViewById(R.id.information_linking_link);
                infoLinkTextView.setPaintFlags(diagnosticLinkTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                infoLinkTextView.setOnClickListener(view -> mLinkHandler.sendEmptyMessage(1));

                LinearLayout diagnosticLayout = this.findViewById(R.id.diagnostic_layout);
                LinearLayout infoLinkingLayout = this.findViewById(R.id.information_linking_layout);
                CheckBox diagnosticCheckBox = this.findViewById(R.id.item_checkbox_diagnostic);
                CheckBox infoLinkingCheckBox = this.findViewById(R.id.checkbox_information_linking);

                LargeSizeTextView okButton = findViewById(R.id.ok_btn);

                // The information-linking row and box are made visible only when one of the two
                // checks passes; otherwise they keep the visibility the layout gives them, and
                // that visibility also decides the OK button's starting state below.
                mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
                if (HostManagerUtils.isGearNPlugin(mContext)
                        || Utilities.isSupportFeatureWearable(mDeviceId, "support.samsunganalytics")) {
                    Log.i(TAG, "isGearNPlugin || Wearable supports Samsung Analytics");
                    infoLinkingLayout.setVisibility(View.VISIBLE);
                    infoLinkingCheckBox.setVisibility(View.VISIBLE);

                    HostManagerInterface hostManagerInterface = HostManagerInterface.getInstance();

                    // Both preferences are stored as strings; Boolean.parseBoolean gives true only
                    // for "true" in any letter case, so a missing value (null) or any other text
                    // leaves the box unchecked.
                    boolean isDiagnosticDataAgreed = Boolean.parseBoolean(hostManagerInterface.getPreferenceWithFilename(mDeviceId, "bnr_hm_shared_preference", "ErrorLog"));
                    boolean isInfoLinkingEnableChecked = Boolean.parseBoolean(hostManagerInterface.getPreferenceWithFilename(mDeviceId, "bnr_hm_shared_preference", "InfoLinking"));
                    diagnosticCheckBox.setChecked(isDiagnosticDataAgreed);
                    infoLinkingCheckBox.setChecked(isInfoLinkingEnableChecked);
                }

                diagnosticCheckBox.setClickable(true);
                infoLinkingCheckBox.setClickable(true);
                // With the information-linking row shown, OK starts enabled; without it, OK starts
                // disabled and from then on follows the diagnostic box.
                if (infoLinkingLayout.getVisibility() == View.VISIBLE) {
                    okButton.setEnabled(true);
                    okButton.setAlpha(1f);
                } else {
                    okButton.setEnabled(false);
                    okButton.setAlpha(0.5f);
                }

                // Checking diagnostic always enables OK. Unchecking it also unchecks the
                // information-linking box when that box is visible, and in that case OK stays
                // enabled. When the box is hidden, unchecking diagnostic disables OK.
                diagnosticCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (isChecked) {
                        okButton.setEnabled(true);
                        okButton.setAlpha(1f);
                    } else {
                        if (infoLinkingCheckBox.getVisibility() == View.VISIBLE) {
                            if (infoLinkingCheckBox.isChecked()) {
                                infoLinkingCheckBox.setChecked(false);
                            }
                        } else {
                            okButton.setEnabled(false);
                            okButton.setAlpha(0.5f);
                        }
                    }
                });

                // Checking information-linking forces diagnostic on. Example: both are off and the
                // information row is tapped, so information becomes true, then diagnostic is set
                // true, and its listener enables OK.
                infoLinkingCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (isChecked) {
                        if (diagnosticCheckBox.isChecked()) {
                            return;
                        }
                        diagnosticCheckBox.setChecked(true);
                    }
                });

                // Row taps toggle the boxes through setChecked, so they go through the same
                // listeners as direct taps on the boxes.
                diagnosticLayout.setOnClickListener((v) -> {
                    diagnosticCheckBox.setChecked(!diagnosticCheckBox.isChecked());
                });

                infoLinkingLayout.setOnClickListener((v) -> {
                    infoLinkingCheckBox.setChecked(!infoLinkingCheckBox.isChecked());
                });

                // Reads both boxes at tap time and sends them under the two
                // HMSettingLegalInformation keys; the dialog is not closed here.
                findViewById(R.id.ok_btn).setOnClickListener((v) -> {
                    if (this.mOkHandler != null) {
                        Message message = this.mOkHandler.obtainMessage();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean(HMSettingLegalInformation.DIAGNOSTIC_AGREED, diagnosticCheckBox.isChecked());
                        bundle.putBoolean(HMSettingLegalInformation.INFO_LINK_AGREED, infoLinkingCheckBox.isChecked());
                        message.setData(bundle);
                        this.mOkHandler.sendMessage(message);
                    }
                });

                // Cancel closes the dialog directly and does not notify mCancelHandler.
                findViewById(com.samsung.android.gearrplugin.R.id.cancel_btn).setOnClickListener((v) -> dismiss());
                break;
            }
            // OK/cancel prompt with a "show again" checkbox row; the message scrolls inside its
            // view.
            case OK_CANCEL_CHECK: {
                this.setContentView(R.layout.dialog_ok_cancel_check_popup);
                ((TextView) this.findViewById(R.id.textView_popuptitle)).setText(this.mTitle);
                ((TextView) this.findViewById(R.id.textView_message)).setText(this.mMessage);
                ((TextView) this.findViewById(R.id.textView_message)).setMovementMethod(new ScrollingMovementMethod());
                // The row toggles the box only when a show-check handler is set, and reports 1
                // when the box becomes unchecked and 0 when it becomes checked; with no handler,
                // tapping the row changes nothing.
                final CheckBox checkBox = this.findViewById(R.id.show_again_CheckBox);
                this.findViewById(R.id.show_again_check_Linear).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        if (CustomDialog.this.mShowCheckHandler != null) {
                            if (checkBox.isChecked()) {
                                checkBox.setChecked(false);
                                CustomDialog.this.mShowCheckHandler.sendEmptyMessage(1);
                            } else {
                                checkBox.setChecked(true);
                                CustomDialog.this.mShowCheckHandler.sendEmptyMessage(0);
                            }
                        }
                    }
                });
                this.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        if (CustomDialog.this.mCancelHandler != null) {
                            CustomDialog.this.mCancelHandler.sendEmptyMessage(0);
                        }
                    }
                });
                this.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        if (CustomDialog.this.mOkHandler != null) {
                            CustomDialog.this.mOkHandler.sendEmptyMessage(0);
                        }
                    }
                });
                break;
            }

            // Reuses the check layout as a single OK button with the same checkbox row, hiding
            // cancel and its divider.
            case OK_CHECK: {
                this.setContentView(R.layout.dialog_ok_cancel_check_popup);
                ((TextView) this.findViewById(R.id.textView_popuptitle)).setText(this.mTitle);
                ((TextView) this.findViewById(R.id.textView_message)).setText(this.mMessage);

                final CheckBox okCheckBox = this.findViewById(R.id.show_again_CheckBox);

                this.findViewById(R.id.btn_divider).setVisibility(View.GONE);
                this.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
                this.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        if (CustomDialog.this.mOkHandler != null) {
                            CustomDialog.this.mOkHandler.sendEmptyMessage(0);
                        }
                    }
                });

                // Here the values are the reverse of OK_CANCEL_CHECK: 1 when the box becomes
                // checked and 0 when it becomes unchecked. The box toggles only when a handler is
                // set.
                this.findViewById(R.id.show_again_check_Linear).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        Log.i(TAG, "Dialog CheckBox Clicked...");
                        if (CustomDialog.this.mShowCheckHandler != null) {
                            if (okCheckBox.isChecked()) {
                                CustomDialog.this.mShowCheckHandler.sendEmptyMessage(0);
                                okCheckBox.setChecked(false);
                            } else {
                                CustomDialog.this.mShowCheckHandler.sendEmptyMessage(1);
                                okCheckBox.setChecked(true);
                            }
                        } else {
                            Log.i(TAG, "Check handler instance is null.");
                        }
                    }
                });
                break;
            }

            // PIN entry of exactly FMD_PIN_MAX_MIN_INPUT_LENGTH digits, masked as a password, with
            // OK disabled until the PIN is complete.
            case INPUT_PIN: {
                this.setContentView(R.layout.dialog_input_pin);
                ((TextView) this.findViewById(R.id.textView_popuptitle)).setText(this.mTitle);

                EditText pinEditText = this.findViewById(R.id.editText_pin);
                TextView errorMsgPIN =  this.findViewById(R.id.textview_error_msg);
                // The same error string as the rename dialogs, formatted with the 4-digit limit.
                String errorMsgPINString = String.format(mContext.getResources().getString(R.string.maximum_size_warning_lock_gear),
                        FMD_PIN_MAX_MIN_INPUT_LENGTH);
                errorMsgPIN.setText(errorMsgPINString);

                // OK starts disabled because the field starts empty and the watcher only runs
                // after an edit.
                TextView okButton = this.findViewById(R.id.ok_btn);
                okButton.setEnabled(false);
                okButton.setAlpha(0.5f);

                // The emoji/newline filter runs first, then this length filter of 4. Example: with
                // 4 digits present, a fifth gives 4 - 4 = 0 kept characters, so the filter returns
                // an empty result instead of null; that flags the input, tints this field and
                // shows the error, and the digit is rejected.
                pinEditText.setFilters(new InputFilter[]{inputFilter,
                        new InputFilter.LengthFilter(FMD_PIN_MAX_MIN_INPUT_LENGTH) {
                            @Override
                            public CharSequence filter(CharSequence source, int start, int end,
                                                       Spanned dest, int dstart, int dend) {
                                CharSequence ret = super.filter(source, start, end, dest, dstart, dend);
                                if (ret != null) {
                                    CustomDialog.this.invalidInputFlag = true;
                                    int color = CustomDialog.this.mContext.getResources().getColor(
                                            R.color.dialog_error_message_color);
                                    pinEditText.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
                                    CustomDialog.this.findViewById(R.id.textview_error_msg).setVisibility(View.VISIBLE);
                                }

                                return ret;
                            }
                        }
                });
                // The IME options ask for a number keyboard, DigitsKeyListener accepts only 0 to
                // 9, and PasswordTransformationMethod masks what is shown.
                pinEditText.setPrivateImeOptions("inputType=number;PredictionOff;disableEmoticonInput=true;disableImage=true;disableSticker=true;disableGifKeyboard=true");
                pinEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                pinEditText.setTransformationMethod(new PasswordTransformationMethod());
                pinEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String charSeQuence = pinEditText.getText().toString().trim();
                        int textLength = charSeQuence.length();
                        // The filter never allows more than 4 digits, so OK is enabled only when
                        // the PIN has exactly 4.
                        if (textLength < FMD_PIN_MAX_MIN_INPUT_LENGTH) {
                            okButton.setEnabled(false);
                            okButton.setAlpha(0.5f);
                        } else {
                            okButton.setEnabled(true);
                            okButton.setAlpha(1f);
                        }
                        // A flagged error clears only when the length drops below 4, that is after
                        // a digit is deleted; the error text is rewritten with the same message
                        // before being hidden.
                        if (CustomDialog.this.invalidInputFlag) {
                            int threshold = FMD_PIN_MAX_MIN_INPUT_LENGTH;
                            if (textLength < threshold) {
                                CustomDialog.this.invalidInputFlag = false;
                                pinEditText.getBackground().clearColorFilter();
                                errorMsgPIN.setText(String.format(CustomDialog.this.mContext.getResources().getString(R.string.maximum_size_warning_lock_gear),
                                        FMD_PIN_MAX_MIN_INPUT_LENGTH));
                                errorMsgPIN.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });

                // The keyboard is hidden and focus cleared only when a cancel handler exists;
                // without one, the button does nothing.
                this.findViewById(com.samsung.android.gearrplugin.R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        if (CustomDialog.this.mCancelHandler != null) {
                            InputMethodManager imm = (InputMethodManager) pinEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(pinEditText.getWindowToken(), 0);
                            pinEditText.clearFocus();
                            CustomDialog.this.mCancelHandler.sendEmptyMessage(0);
                        }
                    }
                });
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        // The PIN goes back in mMessage for the OK handler to read with
                        // getMessageText.
                        CustomDialog.this.mMessage = ((EditText) findViewById(R.id.editText_pin)).getText().toString();
                        if (CustomDialog.this.mOkHandler != null) {
                            CustomDialog.this.mOkHandler.sendEmptyMessage(0);
                        }
                    }
                });
                // After the window flags are cleared and the keyboard is requested, focus goes
                // straight to the PIN field.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                pinEditText.requestFocus();
            }
            break;
            // Single-line name editor with a 30-character limit that is enforced by truncation in
            // the watcher rather than by an InputFilter.
            case TITLE_EDITTEXT_CANCEL_SAVE: {
                this.setContentView(R.layout.dialog_title_edittext_cancel_save);
                ((TextView) this.findViewById(R.id.textView_popuptitle)).setText(this.mTitle);

                findViewById(R.id.editText).getBackground().clearColorFilter();
                EditText editText = findViewById(R.id.editText);
                TextView okButton = findViewById(R.id.ok_btn);
                TextView errorMsgHint = findViewById(R.id.textview_error_msg);
                // Error text formatted with the 30-character limit; this case never makes it
                // visible.
                String errorMsgString = String.format(mContext.getResources()
                            .getString(R.string.maximum_size_warning_lock_gear),
                        RENAME_TILE_MAX_INPUT_LENGTH);

                errorMsgHint.setText(errorMsgString);

                // The preset text is placed before the watcher is attached, so a preset longer
                // than 30 is not cut until the next edit.
                editText.setText(this.mMessage);
                editText.selectAll();

                // No InputFilter is set on this field, so emoji and newlines are not blocked here,
                // and the length limit is applied only by the watcher below.
                editText.setPrivateImeOptions("inputType=PredictionOff;disableEmoticonInput=true;disableImage=true;disableSticker=true;disableGifKeyboard=true");
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String charSeQuence = editText.getText().toString().trim();
                        if (charSeQuence.length() == 0) {
                            okButton.setEnabled(false);
                            okButton.setAlpha(0.5f);
                        } else {
                            okButton.setEnabled(true);
                            okButton.setAlpha(1f);
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                                  int arg3) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Example: pasting so the field holds 35 characters cuts it to its first
                        // 30, moves the cursor to the end and sends what=1. The setText call runs
                        // the watcher again, but 30 is not above 30, so it does not repeat.
                        if(s.length() > RENAME_TILE_MAX_INPUT_LENGTH)
                        {
                            editText.setText(s.toString().substring(0, RENAME_TILE_MAX_INPUT_LENGTH));
                            editText.setSelection(editText.getText().length());
                            if(mInputFilterHandler != null) {
                                mInputFilterHandler.sendEmptyMessage(1);
                            }
                        }
                    }
                });
                this.findViewById(com.samsung.android.gearrplugin.R.id.cancel_btn)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View clickedView) {
                                if (CustomDialog.this.mCancelHandler != null) {
                                    CustomDialog.this.mCancelHandler.sendEmptyMessage(0);
                                }
                            }
                        });
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        // The stored name is trimmed, and the watcher has already kept OK disabled
                        // for a name made only of spaces.
                        CustomDialog.this.mMessage = ((EditText) findViewById(R.id.editText)).getText().toString().trim();
                        if (CustomDialog.this.mOkHandler != null) {
                            CustomDialog.this.mOkHandler.sendEmptyMessage(0);
                        }
                    }
                });
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                editText.requestFocus();
                break;
            }

            // Consent prompt with HTML text and an "agree" checkbox that gates the OK button.
            case LOCATION_EULA: {
                this.setContentView(R.layout.dialog_ok_cancel_check_popup);
                ((TextView) this.findViewById(R.id.textView_popuptitle)).setText(this.mTitle);
                ((TextView) this.findViewById(R.id.textView_message)).setText(Html.fromHtml(this.mMessage));
                ((TextView) this.findViewById(R.id.textView_message)).setMovementMethod(LinkMovementMethod.getInstance());
                ((TextView) this.findViewById(R.id.textView_message)).setMaxLines(12);
                findViewById(R.id.textView_message).setVerticalFadingEdgeEnabled(true);
                findViewById(R.id.textView_message).setVerticalScrollBarEnabled(true);
                findViewById(R.id.textView_message).setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
                findViewById(R.id.textView_message).setScrollbarFadingEnabled(true);
                final LinearLayout linearlayout = findViewById(R.id.show_again_check_Linear);
                final CheckBox checkBox = this.findViewById(R.id.show_again_CheckBox);
                final TextView iAgree = findViewById(R.id.tv_dnsa);
                final Button okButton = this.findViewById(R.id.btn_ok);

                // The checkbox row label is replaced with the agree text.
                iAgree.setText(R.string.cmw_agree);
                checkBox.setClickable(true);
                checkBox.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Log.i(TAG, "onClick I agree chk box");
                    }
                });

                // OK follows the box: checked enables it and sends 0, unchecked disables it and
                // sends 1. OK keeps its layout state until the box first changes.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        Log.i(TAG, "onCheckedChanged I agree");
                        if (isChecked) {
                            okButton.setEnabled(true);
                            okButton.setAlpha(1f);
                            if (CustomDialog.this.mShowCheckHandler != null) {
                                CustomDialog.this.mShowCheckHandler.sendEmptyMessage(0);
                            }
                        } else {
                            okButton.setEnabled(false);
                            okButton.setAlpha(0.5f);
                            if (CustomDialog.this.mShowCheckHandler != null) {
                                CustomDialog.this.mShowCheckHandler.sendEmptyMessage(1);
                            }
                        }

                    }
                });

                // A row tap sets the box, and that also fires the checked-change listener above,
                // so the handler gets the same what value twice per row tap; a tap on the box
                // itself sends it once.
                linearlayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        if (CustomDialog.this.mShowCheckHandler != null) {
                            if (checkBox.isChecked()) {
                                checkBox.setChecked(false);
                                CustomDialog.this.mShowCheckHandler.sendEmptyMessage(1);
                            } else {
                                checkBox.setChecked(true);
                                CustomDialog.this.mShowCheckHandler.sendEmptyMessage(0);
                            }
                        }
                    }
                });
                this.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        if (CustomDialog.this.mCancelHandler != null) {
                            CustomDialog.this.mCancelHandler.sendEmptyMessage(0);
                        }
                    }
                });
                this.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        if (CustomDialog.this.mOkHandler != null) {
                            CustomDialog.this.mOkHandler.sendEmptyMessage(0);
                        }
                    }
                });


                break;
            }

            // Single-line contact text editor on the rename layout; OK is enabled only while the
            // text differs from the starting value.
            case CONTACT_INFO_FMG: {
                this.setContentView(R.layout.dialog_rename_popup);
                final TextView dialogTitle = (TextView) this.findViewById(R.id.textView_popuptitle);
                dialogTitle.setText(this.mTitle);
                // The title gets a bold condensed typeface chosen by family name.
                dialogTitle.setTypeface(Typeface.create("sec-roboto-condensed", Typeface.BOLD));
                findViewById(R.id.editText_devicename).getBackground().clearColorFilter();
                EditText devicenameEditText = this.findViewById(R.id.editText_devicename);
                TextView okButton = this.findViewById(R.id.ok_btn);

                // An empty start value shows a hint instead of text. setSelection then puts the
                // cursor at the end, which replaces the select-all made for a non-empty value.
                if (this.mMessage.equals("")) {
                    devicenameEditText.setHint(R.string.enter_text_gear_lock);
                } else {
                    devicenameEditText.setText(this.mMessage);
                    devicenameEditText.selectAll();
                }
                devicenameEditText.setSelection(devicenameEditText.getText().toString().length());
                // The filters are attached after the start text is set, so that text is not
                // checked against the 32-character limit.
                devicenameEditText.setFilters(new InputFilter[]{inputFilter, lengthFilter});
                TextView errorMsgtw = this.findViewById(R.id.textview_error_msg);
                String errorMsgString = String.format(mContext.getResources()
                        .getString(R.string.maximum_size_warning_lock_gear),
                        RENAME_MAX_INPUT_LENGTH);
                errorMsgtw.setText(errorMsgString);
                devicenameEditText.setPrivateImeOptions("inputType=PredictionOff;disableEmoticonInput=true;disableImage=true;disableSticker=true;disableGifKeyboard=true");

                // OK starts disabled because the text equals the starting value until the first
                // edit.
                okButton.setEnabled(false);
                okButton.setAlpha(0.5f);
                devicenameEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String charSeQuence = devicenameEditText.getText().toString().trim();
                        int textLength = charSeQuence.length();

                        // Compares the untrimmed text with the starting value. Example: starting
                        // value "Home", typing "Home1" enables OK, and deleting back to "Home"
                        // disables it again.
                        if (CustomDialog.this.mMessage.equals(devicenameEditText.getText()
                                .toString())) {
                            okButton.setEnabled(false);
                            okButton.setAlpha(0.5f);
                        } else {
                            okButton.setEnabled(true);
                            okButton.setAlpha(1f);
                        }

                        // An empty start value already has the hint; this adds it once a non-empty
                        // start value has been fully cleared.
                        if (textLength == 0 && !CustomDialog.this.mMessage.equals("")) {
                            devicenameEditText.setHint(R.string.enter_text_gear_lock);
                        }

                        // Clears the error set by lengthFilter once the trimmed length drops below
                        // 32.
                        if (CustomDialog.this.invalidInputFlag) {
                            if (textLength < RENAME_MAX_INPUT_LENGTH) {
                                CustomDialog.this.invalidInputFlag = false;
                                CustomDialog.this
                                        .findViewById(R.id.editText_devicename)
                                        .getBackground().clearColorFilter();
                                CustomDialog.this.findViewById(R.id.textview_error_msg).setVisibility(View.GONE);
                            }
                        }

                    }

                    @Override
                    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                                  int arg3) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
                this.findViewById(com.samsung.android.gearrplugin.R.id.cancel_btn)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View clickedView) {
                                if (CustomDialog.this.mCancelHandler != null) {
                                    CustomDialog.this.mCancelHandler.sendEmptyMessage(0);
                                }
                            }
                        });
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        // Stored untrimmed, so spaces typed around the text are kept.
                        CustomDialog.this.mMessage = ((EditText) findViewById(R.id.editText_devicename)).getText().toString();
                        if (CustomDialog.this.mOkHandler != null) {
                            CustomDialog.this.mOkHandler.sendEmptyMessage(0);
                        }
                    }
                });
                // The keyboard is requested, but this case makes no focus request.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
            break;


            // Same as OK_CANCEL_CHECK, on a layout that also has an image area.
            case OK_CANCEL_CHECK_IMAGE: {
                this.setContentView(R.layout.dialog_ok_cancel_check_image_popup);
                ((TextView) this.findViewById(R.id.textView_popuptitle)).setText(this.mTitle);
                ((TextView) this.findViewById(R.id.textView_message)).setText(this.mMessage);
                ((TextView) this.findViewById(R.id.textView_message)).setMovementMethod(new ScrollingMovementMethod());
                // The image area uses mImageVisible, which is GONE unless changed.
                this.findViewById(R.id.dialogImageLayout).setVisibility(mImageVisible);
                final CheckBox checkBox = this.findViewById(R.id.show_again_CheckBox);
                this.findViewById(R.id.show_again_check_Linear).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        if (CustomDialog.this.mShowCheckHandler != null) {
                            if (checkBox.isChecked()) {
                                checkBox.setChecked(false);
                                CustomDialog.this.mShowCheckHandler.sendEmptyMessage(1);
                            } else {
                                checkBox.setChecked(true);
                                CustomDialog.this.mShowCheckHandler.sendEmptyMessage(0);
                            }
                        }
                    }
                });
                this.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        if (CustomDialog.this.mCancelHandler != null) {
                            CustomDialog.this.mCancelHandler.sendEmptyMessage(0);
                        }
                    }
                });
                this.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        if (CustomDialog.this.mOkHandler != null) {
                            CustomDialog.this.mOkHandler.sendEmptyMessage(0);
                        }
                    }
                });
                break;
            }
            // List dialog on the single-select layout without the radio handling of SINGLE_SELECT;
            // rows and taps come from whichever setListAdapter overload the caller uses.
            case NO_RADIO_SINGLE_SELECT: {
                this.setContentView(R.layout.dialog_single_select);
                final TextView titleTV = (TextView) findViewById(R.id.textView_popuptitle);
                final TextView messageTV = (TextView) findViewById(R.id.textview_popupmessage);
                titleTV.setText(this.mTitle);
                messageTV.setText(this.mMessage);
                // Title and message visibility come only from the four-argument constructor; with
                // the other constructors both stay hidden.
                if (mShowTitle) {
                    titleTV.setVisibility(View.VISIBLE);
                } else {
                    titleTV.setVisibility(View.GONE);
                }

                if (mShowMessage) {
                    messageTV.setVisibility(View.VISIBLE);
                } else {
                    messageTV.setVisibility(View.GONE);
                }

                TextView cancelButton = findViewById(R.id.btn_cancel);
                // The spoken description is the button text, three spaces, then the button_tts
                // string.
                cancelButton.setContentDescription(cancelButton.getText() + EMPTY_STRING_WITH_SPACE + mContext.getString(R.string.button_tts));

                this.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        if (CustomDialog.this.mCancelHandler != null) {
                            CustomDialog.this.mCancelHandler.sendEmptyMessage(0);
                        }
                    }
                });
                break;
            }
            // Dialog whose detail text is hidden behind an underlined link until that link is
            // tapped.
            case MORE_INFORMATION: {
                setContentView(R.layout.dialog_more_info);
                final TextView info = (TextView) this.findViewById(R.id.information);
                info.setText(this.mMoreText);
                final TextView moreinfo = (TextView) this.findViewById(R.id.moreinfo);
                moreinfo.setPaintFlags(moreinfo.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                moreinfo.setText(this.mMoreLinkText);
                info.setMovementMethod(new ScrollingMovementMethod());
                // The reveal works one way: nothing in this class hides the detail again or brings
                // back the link.
                moreinfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        info.setVisibility(View.VISIBLE);
                        moreinfo.setVisibility(View.GONE);
                    }
                });

                // OK sends what=0 and leaves closing the dialog to the handler.
                this.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        if (CustomDialog.this.mOkHandler != null) {
                            CustomDialog.this.mOkHandler.sendEmptyMessage(0);
                        }
                    }
                });

                // Cancel closes the dialog directly and does not notify mCancelHandler.
                findViewById(com.samsung.android.gearrplugin.R.id.cancel_btn)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View clickedView) {
                                dismiss();
                            }
                        });
                break;
            }
            // Terms dialog whose top text includes mNetworkName and whose sections are filtered by
            // mPprType; setPprDialog must run before show().
            case PPR_TERMS_AND_CONDITIONS: {
                this.setContentView(R.layout.dialog_ppr_terms_and_conditions);
                TextView topText = findViewById(R.id.top_text);
                topText.setText(mContext.getString(
                        R.string.ppr_dialog_terms_and_conditions_text1,
                        mNetworkName));
                // Type 1 keeps only the first section and type 2 only the second; any other value
                // shows both.
                if (mPprType == 1) {
                    findViewById(R.id.layout_ppr2).setVisibility(View.GONE);
                } else if (mPprType == 2) {
                    findViewById(R.id.layout_ppr1).setVisibility(View.GONE);
                }
                LargeSizeTextView continueBtn = findViewById(R.id.ok_btn);
                // The OK button is relabelled with the agree text and only notifies the OK
                // handler.
                continueBtn.setText(R.string.privacypolicy_agree);
                continueBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        if (mOkHandler != null) {
                            mOkHandler.sendEmptyMessage(0);
                        }
                    }
                });
                break;
            }
            // Delegates to a protected method that a subclass can override to change this layout.
            case STUB_DOWNLOAD_WATCHFACE: {
                setStubWatchfaceDownloadDialog();
            }
            break;
            // Watch face update confirmation: the message goes in the first text line, OK notifies
            // the OK handler, and cancel closes directly.
            case UPDATE_WATCHFACE: {
                this.setContentView(R.layout.dialog_category_watchface_update_confirm);
                ((TextView) this.findViewById(R.id.textView_message1)).setText(this.mMessage);
                this.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        if (CustomDialog.this.mOkHandler != null) {
                            CustomDialog.this.mOkHandler.sendEmptyMessage(0);
                        }
                    }
                });
                findViewById(com.samsung.android.gearrplugin.R.id.cancel_btn)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View clickedView) {
                                dismiss();
                            }
                        });
            }
            break;

            // Code entry that sets the window flags but requests no keyboard mode and checks
            // nothing, so an empty code is passed on as an empty mMessage.
            case CONFIRMATION_CODE:
                this.setContentView(R.layout.dialog_confirmation_code_popup);
                ((TextView) this.findViewById(R.id.textView_popuptitle)).setText(this.mTitle);
                ((TextView) this.findViewById(R.id.textView_popupmessage)).setText(this.mMessage);
                ((EditText) this.findViewById(
                        R.id.editText_confirmation_code)).setHint(R.string.confirmation_code_hint);

                this.findViewById(com.samsung.android.gearrplugin.R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View clickedView) {
                        if (CustomDialog.this.mCancelHandler != null) {
                            CustomDialog.this.mCancelHandler.sendEmptyMessage(0);
                        }
                    }
                });
                this.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View clickedView) {
                        // The code is stored untrimmed in mMessage for the OK handler to read.
                        CustomDialog.this.mMessage = ((EditText) findViewById(
                                R.id.editText_confirmation_code)).getText().toString();
                        if (CustomDialog.this.mOkHandler != null) {
                            CustomDialog.this.mOkHandler.sendEmptyMessage(0);
                        }
                    }
                });
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                break;

            // Guide text with an inline link; tapping the link sends what=0 to the link handler.
            case CONTACT_US_GUIDE_XIAOMI: {
                setContentView(R.layout.dialog_xiaomi_contact_us_guide);
                LinkSpanTextView textView = findViewById(R.id.tv_description_with_link);
                // The text comes from getMessageText, so setMessageText must run before show();
                // LinkifyUtils receives the view, the text and the callback run when the link is
                // tapped.
                StringBuilder sb = new StringBuilder(getMessageText());
                LinkifyUtils.linkify(textView, sb, () -> {
                    Log.i(TAG, "OnClick Contact us");
                    if (mLinkHandler != null) {
                        mLinkHandler.sendEmptyMessage(0);
                    }
                });
                // LinkMovementMethod lets the link spans receive taps, and long-click is turned
                // off on this view.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setLongClickable(false);
                textView.setLinksClickable(true);

                findViewById(R.id.ok_btn).setOnClickListener((view) -> {
                    // OK posts what=0 to the OK handler after a 100 ms delay and does not close
                    // the dialog itself.
                    mOkHandler.sendEmptyMessageDelayed(0, 100);

                });
            }
            break;

            // Single-button agreement text with clickable spans; OK notifies the handler and then
            // closes the dialog.
            case LEGAL_AGREEMENT:
                setContentView(R.layout.dialog_ok_cancel_popup);
                ((TextView) findViewById(R.id.textView_popuptitle)).setText(mTitle);
                TextView message = ((TextView) findViewById(R.id.textView_message));
                Button cancelButton = (Button) findViewById(R.id.btn_cancel);
                Button okButton = (Button) findViewById(R.id.btn_ok);
                View view = findViewById(R.id.btn_divider);
                cancelButton.setVisibility(View.GONE);
                view.setVisibility(View.GONE);

                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The message is queued before dismiss clears mOkHandler, so the handler
                        // still receives it.
                        if (mOkHandler != null) {
                            mOkHandler.sendEmptyMessage(0);
                        }
                        dismiss();
                    }
                });
                // setText(int) looks the resource up now, so setOkButtonText must have been called
                // with a valid string resource before show().
                okButton.setText(okBtnTextResourceId);
                message.setClickable(true);
                message.setMovementMethod(LinkMovementMethod.getInstance());
                // A transparent highlight keeps a pressed link span from being drawn with a
                // coloured background.
                message.setHighlightColor(Color.TRANSPARENT);
                // The text comes from setMessageSpannableText; mMessage is not used by this
                // category.
                message.setText(spannableStringBuilder);
                break;
            // An unknown category builds nothing and closes the dialog as soon as it is created.
            default:
                this.dismiss();
                break;
        }
    }

    /**
     * Also called at the start of onCreate; the dialog_shape drawable becomes the window
     * background.
     */
    public void makeDialogForm() {
        this.getWindow().setBackgroundDrawableResource(R.drawable.dialog_shape);
    }

    /**
     * The link text is the first argument and the detail text the second; both are read only by
     * MORE_INFORMATION.
     */
    public void setMoreText(String moreLinkText, String moreText) {
        this.mMoreText = moreText;
        this.mMoreLinkText = moreLinkText;
    }

    /**
     * Both values are read only when PPR_TERMS_AND_CONDITIONS builds its view, so call this before
     * show().
     */
    public void setPprDialog(String networkname, int ppr_type) {
        mNetworkName = networkname;
        mPprType = ppr_type;

    }

    /**
     * Stores the id only; LEGAL_AGREEMENT resolves it. This differs from setOKButtonText, which
     * edits the live button.
     */
    public void setOkButtonText(int resourceId) {
        okBtnTextResourceId = resourceId;
    }

    /**
     * Stored and applied when onCreate runs; later calls do not change a title already shown.
     */
    public void setTitleText(String title) {
        this.mTitle = title;
    }


    /**
     * Resolves the string at once through mContext, so it cannot be used after dismiss has cleared
     * the context.
     */
    public void setTitleText(int title) {
        this.mTitle = mContext.getResources().getString(title);
    }

    /**
     * The value becomes body text, preset field text or, for the contact-us guide, the text to
     * linkify, depending on the category.
     */
    public void setMessageText(String message) {
        this.mMessage = message;
    }

    /**
     * Holds the clickable message shown by LEGAL_AGREEMENT.
     */
    private SpannableStringBuilder spannableStringBuilder;

    public void setMessageSpannableText(SpannableStringBuilder message) {
        this.spannableStringBuilder = message;
    }

    /**
     * Before OK this returns the preset message; after OK in a text-entry category it returns what
     * the user entered, trimmed or not depending on the category.
     */
    public String getMessageText() {
        return this.mMessage;
    }

    public void setOkHandler(Handler okhandler) {
        this.mOkHandler = okhandler;
    }

    /**
     * Sets the handler that receives what=1 each time tile text is cut.
     */
    public void setMonoLengthFilterHandler(Handler mMonolengthFilterhandler) {
        mInputFilterHandler = mMonolengthFilterhandler;
    }

    public void setCancelHandler(Handler cancelhandler) {
        this.mCancelHandler = cancelhandler;
    }

    public void setLinkHandler(Handler linkhandler) {
        this.mLinkHandler = linkhandler;
    }

    public void setSingleSelectHandler(Handler singleSelectHandler) {
        mSelectHandler = singleSelectHandler;
    }

    public void setDiscardHandler(Handler discardHandler) {
        mDiscardHandler = discardHandler;
    }

    /**
     * Fills the radio list from an array. Row 0 is always drawn checked, and SelectNum only
     * scrolls the list.
     */
    public void setListAdapter(final String[] items, final int SelectNum) {
        if (mListView == null) {
            mListView = (ListView) findViewById(R.id.listview_single_select);
        }
        mListView.setAdapter(
                new ArrayAdapter<String>(mContext,
                        R.layout.item_single_select,
                        R.id.single_select_item_title, items) {
                    @Override
                    public android.view.View getView(int position, android.view.View convertView,
                                                     android.view.ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        // getView sets the radio state each time a row is bound, so recycled rows
                        // cannot keep a check from another position.
                        if (position == FIRST_INDEX) {
                            ((RadioButton) view.findViewById(R.id.single_select_item_radiobutton)).setChecked(true);
                        } else {
                            ((RadioButton) view.findViewById(R.id.single_select_item_radiobutton)).setChecked(false);
                        }
                        return view;
                    }
                });
        // Lists of ten or more items get a fixed height of 435 dp converted to pixels, rounded by
        // adding 0.5 before truncating. Example: at density 3.0 that is 1305.5, giving 1305 px.
        if (items.length > 9) {
            ViewGroup.LayoutParams params = mListView.getLayoutParams();
            final float density = mContext.getResources().getDisplayMetrics().density;
            params.height = (int) (435 * density + 0.5f);
            mListView.setLayoutParams(params);
            mListView.requestLayout();
        }
        // Scrolls so the row at SelectNum sits at the top of the list.
        this.mListView.setSelectionFromTop(SelectNum, 0);
    }

    /**
     * Two-line rows with the radio on the left. subItems must have at least as many entries as
     * items, or binding a row fails; taps send the position after 200 ms without changing any
     * radio.
     */
    public void setListAdapter_left(ArrayList<String> items, final ArrayList<String> subItems, final int SelectNum) {
        if (mListView == null) {
            this.mListView = (ListView) this.findViewById(R.id.listview_single_select);
        }

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(mContext, R.layout.item_single_select_left_button, R.id.single_select_item_title, items) {


            public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {

                // Reuses a recycled row when one is given and inflates the left-button row layout
                // only when none is.
                View view = convertView;

                if (view == null) {
                    LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    view = vi.inflate(R.layout.item_single_select_left_button, null);
                }
                TextView txtItem = null;
                TextView txtSubItem = null;


                // With an empty list there is nothing to fill, and the row is returned as
                // inflated.
                if (items.size() > 0) {
                    txtItem = ((TextView) view.findViewById(R.id.single_select_item_title));
                    // In right-to-left layouts the title is aligned to the right edge.
                    if (ViewCompat.getLayoutDirection(view) == View.LAYOUT_DIRECTION_RTL) {
                        txtItem.setGravity(Gravity.RIGHT);
                    }
                    txtSubItem = ((TextView) view.findViewById(R.id.single_select_item_sub));

                    if (txtItem != null) {
                        txtItem.setText(items.get(position));
                    }
                    if (txtSubItem != null) {
                        txtSubItem.setText(subItems.get(position));
                    }

                }

                return view;
            }
        };

        mListView.setAdapter(arrayAdapter);

        this.mListView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        if (CustomDialog.this.mSelectHandler != null) {
                            CustomDialog.this.mSelectHandler.sendEmptyMessageDelayed(position, 200);
                        }

                    }
                }
        );
        if (items.size() > 9) {
            ViewGroup.LayoutParams params = mListView.getLayoutParams();
            final float density = mContext.getResources().getDisplayMetrics().density;
            params.height = (int) (435 * density + 0.5f);
            mListView.setLayoutParams(params);
            mListView.requestLayout();
        }
    }

    /**
     * Sort-style radio list: it replaces mContext, restyles the list margins and the title, checks
     * the radio at SelectNum rather than row 0, and gives each row a spoken selected or
     * not-selected state.
     */
    public void setListAdapter_custom_dialog(Context context, ArrayList<String> in_items,
                                             final int SelectNum, final int in_fontSize) {
        if (mListView == null) {
            mListView = (ListView) findViewById(R.id.listview_single_select);
        }
        // From here on the given context is used for resources and by every other method that
        // reads mContext.
        this.mContext = context;

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 8 dp bottom margin and 20 dp side padding, converted to pixels for the current density.
        lp.setMargins(0, 0, 0, DptoPxConvert(8));
        mListView.setPadding(DptoPxConvert(20), 0, DptoPxConvert(20), 0);


        mListView.setLayoutParams(lp);

        final int topPadding = DptoPxConvert(24);
        final int bottomPadding = DptoPxConvert(18);
        final int sidePadding = DptoPxConvert(24);
        // The title gets the medium bold typeface, SORT_BY_TITLE_SIZE in sp, the normal text
        // colour, and 24 dp side and top and 18 dp bottom padding.
        final TextView title = findViewById(R.id.textView_popuptitle);
        title.setTypeface(Typeface.create("sec-roboto-medium", Typeface.BOLD));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, SORT_BY_TITLE_SIZE);
        title.setTextColor(mContext.getResources().getColor(R.color.normal_text_color));
        title.setPadding(sidePadding, topPadding, sidePadding, bottomPadding);
        mListView.setAdapter(
                new ArrayAdapter<String>(mContext,
                        R.layout.item_sort_by_dialog,
                        R.id.single_select_item_title, in_items) {
                    @Override
                    public android.view.View getView(final int position, android.view.View convertView,
                                                     android.view.ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        TextView titleTv = view.findViewById(R.id.single_select_item_title);
                        if (ViewCompat.getLayoutDirection(view) == View.LAYOUT_DIRECTION_RTL) {
                            titleTv.setGravity(Gravity.RIGHT);
                        }
                        // in_fontSize is applied in TextView's default unit, scaled pixels.
                        titleTv.setTextSize(in_fontSize);

                        // The check state and the spoken description both come from SelectNum,
                        // which stays fixed; a tap changes the visible radios only through the
                        // click listener below.
                        if (position == SelectNum) {
                            ((RadioButton) view.findViewById(R.id.single_select_item_radiobutton)).setChecked(true);
                            view.setContentDescription(in_items.get(position)
                                    + EMPTY_STRING_WITH_SPACE + mContext.getString(R.string.accs_opt_selected_tts));
                        } else {
                            ((RadioButton) view.findViewById(R.id.single_select_item_radiobutton)).setChecked(false);
                            view.setContentDescription(in_items.get(position)
                                    + EMPTY_STRING_WITH_SPACE + mContext.getString(R.string.accs_opt_not_selected_tts));
                        }
                        return view;
                    }
                });

        // Unchecks the radios of the rows on screen, checks the tapped one, and sends its position
        // after 200 ms.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int size = parent.getChildCount();
                for (int i = 0; i < size; i++) {
                    View v = parent.getChildAt(i);
                    RadioButton rb = (RadioButton) v.findViewById(R.id.single_select_item_radiobutton);
                    rb.setChecked(false);
                }
                ((RadioButton) view.findViewById(R.id.single_select_item_radiobutton)).setChecked(true);
                if (CustomDialog.this.mSelectHandler != null) {
                    CustomDialog.this.mSelectHandler.sendEmptyMessageDelayed(position, 200);
                }
            }
        });
        this.mListView.setSelectionFromTop(SelectNum, 0);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. Example: 8 dp at density 2.75
     * gives 22 + 0.5 = 22.5, stored as 22 px.
     */
    private int DptoPxConvert(int sourceDP) {
        float density = mContext.getResources().getDisplayMetrics().density;

        int returnPx = (int) (sourceDP * density + 0.5);
        return returnPx;
    }

    /**
     * List overload that draws row 0 as checked; SelectNum only scrolls, and the 9999 value skips
     * scrolling.
     */
    public void setListAdapter(ArrayList<String> items, final int SelectNum) {
        if (mListView == null) {
            mListView = (ListView) findViewById(R.id.listview_single_select);
        }
        mListView.setAdapter(
                new ArrayAdapter<String>(mContext,
                        R.layout.item_single_select,
                        R.id.single_select_item_title, items) {
                    @Override
                    public android.view.View getView(final int position, android.view.View convertView,
                                                     android.view.ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        if (position == FIRST_INDEX) {
                            ((RadioButton) view.findViewById(R.id.single_select_item_radiobutton)).setChecked(true);
                        } else {
                            ((RadioButton) view.findViewById(R.id.single_select_item_radiobutton)).setChecked(false);
                        }
                        return view;
                    }
                });
        if (items.size() > 9) {
            ViewGroup.LayoutParams params = mListView.getLayoutParams();
            final float density = mContext.getResources().getDisplayMetrics().density;
            params.height = (int) (435 * density + 0.5f);
            mListView.setLayoutParams(params);
            mListView.requestLayout();
        }
        // 9999 means no initial scroll position
        if (SelectNum != 9999) {
            this.mListView.setSelectionFromTop(SelectNum, 0);
        }
    }

    /**
     * Rows without radios, each enabled or greyed out by isEnabledList, which must have an entry
     * for every item.
     */
    public void setListAdapter(final String[] items, final boolean[] isEnabledList) {
        if (mListView == null) {
            mListView = (ListView) findViewById(R.id.listview_single_select);
        }
        mListView.setAdapter(
                new ArrayAdapter<String>(mContext, R.layout.item_no_radio_single_select,
                        R.id.single_select_item_title, items) {
                    @Override
                    public android.view.View getView(
                            final int position, android.view.View convertView,
                            android.view.ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);

                        RelativeLayout itemLayout = view.findViewById(R.id.single_select_item_layout);
                        TextView titleTv = view.findViewById(R.id.single_select_item_title);
                        if (ViewCompat.getLayoutDirection(view) == View.LAYOUT_DIRECTION_RTL) {
                            titleTv.setGravity(Gravity.RIGHT);
                        }
                        // Reads the flag for this position; an array shorter than items fails when
                        // a later row is bound.
                        boolean isEnabled = isEnabledList[position];
                        Log.i(TAG, "setListAdapter() - position : " + position + ", isEnabled : " + isEnabled);
                        if (isEnabled) {
                            titleTv.setTextColor(mContext.getResources().getColor(R.color.normal_text_color));
                        } else {
                            titleTv.setTextColor(mContext.getResources().getColor(R.color.list_text_disabled));
                        }
                        // Disabling the row layout greys it out; whether a tap counts is decided
                        // separately in the click listener.
                        itemLayout.setEnabled(isEnabled);

                        return view;
                    }
                });
        // Sound is off for the list and turned on for a single row only when that row is enabled,
        // so taps on disabled rows make no click sound.
        mListView.setSoundEffectsEnabled(false);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Disabled rows send nothing; enabled rows send their position after 200
                        // ms.
                        if (isEnabledList[position]) {
                            view.setSoundEffectsEnabled(true);
                            view.playSoundEffect(SoundEffectConstants.CLICK);
                            if (CustomDialog.this.mSelectHandler != null) {
                                CustomDialog.this.mSelectHandler.sendEmptyMessageDelayed(position, 200);
                            }
                        }
                    }
                });
        if (items.length > 9) {
            ViewGroup.LayoutParams params = mListView.getLayoutParams();
            final float density = mContext.getResources().getDisplayMetrics().density;
            params.height = (int) (435 * density + 0.5f);
            mListView.setLayoutParams(params);
            mListView.requestLayout();
        }
    }

    /**
     * Returns the list, looking it up first if needed, so the result is null when the
     * single-select layout has not been set.
     */
    public ListView getListViewForTest() {
        if (mListView == null) {
            this.mListView = (ListView) findViewById(R.id.listview_single_select);
        }
        return this.mListView;

    }

    /**
     * Same as the enabled-list overload but with every row enabled, in normal colour, on its own
     * row layout.
     */
    public void setListAdapter(final String[] items) {
        if (mListView == null) {
            this.mListView = (ListView) this.findViewById(R.id.listview_single_select);
        }
        this.mListView.setAdapter(
                new ArrayAdapter<String>(mContext, R.layout.item_no_radio_single_select_esim,
                        R.id.single_select_item_title, items) {
                    @Override
                    public android.view.View getView(
                            final int position, android.view.View convertView,
                            android.view.ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);

                        RelativeLayout itemLayout = view.findViewById(R.id.single_select_item_layout);
                        TextView titleTv = view.findViewById(R.id.single_select_item_title);
                        if (ViewCompat.getLayoutDirection(view) == View.LAYOUT_DIRECTION_RTL) {
                            titleTv.setGravity(Gravity.RIGHT);
                        }
                        Log.i(TAG, "setListAdapter() - position : " + position);
                        titleTv.setTextColor(mContext.getResources().getColor(R.color.normal_text_color));
                        itemLayout.setEnabled(true);
                        return view;
                    }
                });
        mListView.setSoundEffectsEnabled(false);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Sound was turned off for the list, so it is turned on for the tapped row
                        // before the click sound plays.
                        view.setSoundEffectsEnabled(true);
                        view.playSoundEffect(SoundEffectConstants.CLICK);
                        if (CustomDialog.this.mSelectHandler != null) {
                            CustomDialog.this.mSelectHandler.sendEmptyMessageDelayed(position, 200);
                        }
                    }
                });
        if (items.length > 9) {
            ViewGroup.LayoutParams params = mListView.getLayoutParams();
            final float density = mContext.getResources().getDisplayMetrics().density;
            params.height = (int) (435 * density + 0.5f);
            mListView.setLayoutParams(params);
            mListView.requestLayout();
        }
    }

    /**
     * Clears the context and the OK, cancel, show-check and discard handlers, then closes the
     * window. Messages already queued to those handlers are still delivered.
     */
    @Override
    public void dismiss() {
        mContext = null;
        mOkHandler = null;
        mCancelHandler = null;
        mShowCheckHandler = null;
        mDiscardHandler = null;

        // Any exception thrown while closing is ignored, so dismiss never throws to its caller.
        try {
            super.dismiss();
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // On Home: broadcast the shutdown action, open the launcher and close every activity
        if (event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
            Log.i(TAG, "dispatchKeyEvent :: KEYCODE_HOME");
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // mContext is used for the broadcast and the home intent before dismiss sets it to
                // null; moving dismiss earlier would leave these calls without a context.
                Intent intent = new Intent();
                intent.setAction("com.samsung.uhm.action.STEALTH_SHUTDOWN");
                BroadcastHelper.sendBroadcast(mContext, intent);

                Intent i = new Intent(Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_HOME);
                mContext.startActivity(i);
                this.dismiss();
                ActivityStackManager.getInstance().finishAllActivity();
            }
        }
        // The event is always passed on to the default handling, including Home after the shutdown
        // steps.
        return super.dispatchKeyEvent(event);
    }

    /**
     * Returns the value given to the three-argument constructor, or false otherwise; user clicks
     * on checkboxes do not change it.
     */
    public boolean getCheckStatus() {
        return this.isChecked;
    }

    @Override
    public void onBackPressed() {
        // Back press is reported to the cancel handler with what = -1
        if (this.mCancelHandler != null) {
            // The default back handling is not called, so back never closes the dialog on its own
            // and does nothing when no cancel handler is set.
            this.mCancelHandler.sendEmptyMessage(-1);
        }
    }

    /**
     * Character limit for the general rename and contact-info fields, also used in their error
     * text.
     */
    public static final int RENAME_MAX_INPUT_LENGTH = 32;

    /**
     * LengthFilter returns null when the whole edit fits, and otherwise the part that fits, which
     * may be empty. Any non-null result here flags the input, tints the editText_devicename
     * background and shows textview_error_msg, so it only works in layouts that have both views.
     */
    public InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(
            RENAME_MAX_INPUT_LENGTH) {
        @Override
        public CharSequence filter(CharSequence arg0, int arg1, int arg2,
                                   Spanned arg3, int arg4, int arg5) {
            CharSequence ret = super.filter(arg0, arg1, arg2, arg3, arg4, arg5);
            if (ret != null) {
                CustomDialog.this.invalidInputFlag = true;
                int color = CustomDialog.this.mContext.getResources().getColor(
                        R.color.dialog_error_message_color);
                CustomDialog.this.findViewById(R.id.editText_devicename).getBackground()
                        .setColorFilter(color, PorterDuff.Mode.SRC_IN);
                CustomDialog.this.findViewById(R.id.textview_error_msg).setVisibility(View.VISIBLE);
            }
            return ret;
        }
    };

    /**
     * Limit for RENAME_PROFILE, used by maxStringFilter, by the watcher threshold and to pick the
     * plural form of the error text.
     */
    public static final int RENAME_PROFILE_MAX_INPUT_LENGTH = 64;
    /**
     * Tile name limit, enforced by the tile watcher and by monoLengthFilter.
     */
    private static final int RENAME_TILE_MAX_INPUT_LENGTH = 30;

    /**
     * Same 30-character cut, but it only notifies mInputFilterHandler with what=1 and does not
     * tint any view.
     */
    public InputFilter.LengthFilter monoLengthFilter = new InputFilter.LengthFilter(
            RENAME_TILE_MAX_INPUT_LENGTH) {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            CharSequence ret = super.filter(source, start, end, dest, dstart, dend);
            if (ret != null && mInputFilterHandler != null) {
                mInputFilterHandler.sendEmptyMessage(1);
            }
            return ret;
        }
    };

    /**
     * Shared between the length filters, which set it when they cut input, and the watchers, which
     * clear it and hide the error once the text is short enough again.
     */
    private boolean invalidInputFlag = false;

    /**
     * Blocks line breaks and emoji in the rename, contact-info and PIN fields.
     */
    public InputFilter inputFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // A newline typed on its own is replaced by nothing, which keeps the field to one
            // line.
            if ("\n".equals(source)) {
                return "";
            } else if (HostManagerUtils.hasEmoji(source)) {
                Toast.makeText(mContext,
                        mContext.getString(R.string.invalid_rename_character),
                        Toast.LENGTH_SHORT).show();
                // Returning the text being replaced leaves the field unchanged, so the whole edit
                // containing an emoji is rejected after the toast.
                return dest.subSequence(dstart, dend);
            }
            return source;
        }
    };

    /**
     * The 64-character profile limit, with the same flag, tint and error line as lengthFilter and
     * the same need for the editText_devicename and textview_error_msg views.
     */
    public InputFilter.LengthFilter maxStringFilter = new InputFilter.LengthFilter(
            RENAME_PROFILE_MAX_INPUT_LENGTH) {
        @Override
        public CharSequence filter(CharSequence arg0, int arg1, int arg2,
                                   Spanned arg3, int arg4, int arg5) {
            CharSequence ret = super.filter(arg0, arg1, arg2, arg3, arg4, arg5);
            if (ret != null) {
                CustomDialog.this.invalidInputFlag = true;
                int color = CustomDialog.this.mContext.getResources().getColor(
                        R.color.dialog_error_message_color);
                CustomDialog.this.findViewById(R.id.editText_devicename).getBackground()
                        .setColorFilter(color, PorterDuff.Mode.SRC_IN);
                CustomDialog.this.findViewById(R.id.textview_error_msg).setVisibility(View.VISIBLE);
            }
            return ret;
        }
    };
    /**
     * Serves as both the minimum and the maximum PIN length, so only a 4-digit PIN enables OK.
     */
    public static final int FMD_PIN_MAX_MIN_INPUT_LENGTH = 4;

    /**
     * Protected so that a subclass can replace this layout; OK goes through handleOKClicked, and
     * cancel closes directly.
     */
    protected void setStubWatchfaceDownloadDialog() {
        this.setContentView(R.layout.dialog_category_watchface_stub_download_confirm);
        findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handleOKClicked();
            }
        });
        findViewById(com.samsung.android.gearrplugin.R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Overridable hook for the OK button of the watch face download layout; by default it sends
     * what=0 to the OK handler.
     */
    protected void handleOKClicked() {
        if (mOkHandler != null) {
            mOkHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Three spaces put between parts of spoken content descriptions.
     */
    private static final String EMPTY_STRING_WITH_SPACE = "   ";
    ArrayList<MyAppsSetup> appList = null;

}
