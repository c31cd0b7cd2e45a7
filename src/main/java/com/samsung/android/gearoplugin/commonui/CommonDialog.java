/*
 * Builds an AlertDialog from three integer choices given to the constructor: the title kind, the
 * message kind and the button kind, and then controls it. createDialog inflates one of two layouts
 * and looks up the child views into fields. For the common layout it then sets each part visible
 * or gone according to the three kinds. It wraps the view in an AlertDialog, installs key and
 * dismiss handling, and shows the dialog. Most setters and listeners read those fields or mDialog,
 * so they must be called after createDialog. Dismissal clears mContext and mDialog, so afterwards
 * show and cancel do nothing and createDialog returns early.
 */
package com.samsung.android.gearoplugin.commonui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.ActivityStackManager;
import com.samsung.android.gearoplugin.activity.setting.items.LargeSizeTextView;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.ShowButtonBackgroundSettingObserver;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;

import java.text.NumberFormat;
import java.util.Locale;

public class CommonDialog {
    private static final String TAG = CommonDialog.class.getSimpleName();
    private LinearLayout mBottomButtonLayout;
    /**
     * Parent of the standard button row. When the inflated view has no container with that id, it
     * falls back to the whole view. changeButtonTypeForLegalDialog hides it.
     */
    private View bottom;
    private LargeSizeTextView mBottomOKButton;
    /**
     * Stays null unless HostManagerUtils.isSupportButtonShapes() is true when createDialog runs;
     * the dismiss listener detaches its callback.
     */
    private ShowButtonBackgroundSettingObserver mShowButtonBackgroundSettingObserver;
    /**
     * Restyles the OK and Cancel buttons each time the observer reports a new button-shape setting
     * value.
     */
    private final ShowButtonBackgroundSettingObserver.OnSettingValueChangeListener mOnSettingValueChangeListener =
            new ShowButtonBackgroundSettingObserver.OnSettingValueChangeListener() {
                @Override
                public void onChange(boolean showButtonShape) {
                    initShowButtonBackground(showButtonShape);
                }
            };

    /**
     * Values for titleType. A value other than these two matches no case in makeDialogForm, so the
     * title keeps its layout default.
     */
    public interface Title_Type { // define dialog title content type
        int TITLE_NOTHING = 0;
        int TITLE_EXIST = 1;
    }

    /**
     * The values are not in numeric order and 8 is not defined, so always compare against the
     * constants, never against a range.
     */
    public interface Message_Type { // define dialog main content type
        int MESSAGE_ONLY_TEXT = 0;
        int MESSAGE_TEXT_CHECKBOX = 1;
        int MESSAGE_IMAGE_TEXT = 2;
        int MESSAGE_IMAGE_TEXT_CHECKBOX = 3;
        int MESSAGE_CIRCLE_PROGRESS = 4;
        int MESSAGE_PROGRESS_BAR = 5;
        int MESSAGE_QUICK_TUTORIAL = 6;
        int MESSAGE_NO_NETWORK = 7;
        int MESSAGE_ESIM_ERROR_TEXT = 13;
        int MESSAGE_ESIM_TEXT_EDITTEXT = 14;
        int MESSAGE_WITH_SCROLL = 9;
        int MESSAGE_LINK_TEXT = 10;
        int RADIOBUTTON_MESSAGE = 11;
        int MESSAGE_CIRCLE_PROGRESS_WITHOUT_TEXT = 12;
        int MESSAGE_RADIOBUTTON_CHECKBOX = 15;
    }

    /**
     * Of these values, only BUTTON_CANCEL_DISCARD_SAVE makes createDialog use a separate layout
     * and skip makeDialogForm.
     */
    public interface Button_Type { // define dialog buttons layout type
        int BUTTON_NOTHING = 0;
        int BUTTON_ONLY_OK = 1;
        int BUTTON_ONLY_CANCEL = 2;
        int BUTTON_OK_CANCEL = 3;
        int BUTTON_DELETE_CANCEL = 4;
        int BUTTON_ADD_CANCEL = 5;
        int BUTTON_OK_DISCARD_CANCEL = 6;
        int BUTTON_RESET_CANCEL = 7;
        int BUTTON_ALLOW = 8;
        int BUTTON_CONFIRM = 9;
        int BUTTON_CANCEL_DISCARD_SAVE = 10;
    }
    /**
     * Set to null by the dismiss listener and by dismiss(). Setters that build text from it will
     * throw after the dialog closes.
     */
    protected Context mContext = null;
    protected AlertDialog mDialog = null;
    private int mTitleType = Title_Type.TITLE_NOTHING;
    protected int mMessageType = Message_Type.MESSAGE_ONLY_TEXT;
    private int mButtonType = Button_Type.BUTTON_NOTHING;

    protected TextView mTitleTV = null;

    //***** MESSAGE_TYPE_ESIM_ERROR *****
    private RelativeLayout mEsimErrorMessageLayout = null;
    private ScrollView mEsimErrorMessageScrollLayout = null;
    //***** MESSAGE_TYPE_ONLY_TEXT & MESSAGE_TYPE_NO_NETWORK *****
    private RelativeLayout mPopupMessageLayout = null;
    /**
     * Rows of the error layout. setEsimErrorDialogSubTexts fills their values and
     * getCompleteTextFromTheDialogEsim reads labels and values back.
     */
    protected SettingDoubleTextItem mMessageModel = null;
    protected SettingDoubleTextItem mMessageEID = null;
    protected SettingDoubleTextItem mMessageAbout = null;
    protected SettingDoubleTextItem mMessageSwVersion = null;
    protected SettingDoubleTextItem mMessageError = null;
    protected TextView mMessageTV = null;
    protected LinkSpanTextView mLinkMessageTV = null;


    protected ImageView mMessageIV = null; // MESSAGE_IMAGE_TEXT & MESSAGE_IMAGE_TEXT_CHECKBOX
    protected LinearLayout mLayout_CB_TV = null; // MESSAGE_TEXT_CHECKBOX & MESSAGE_IMAGE_TEXT_CHECKBOX
    protected CheckBox mCB = null;
    protected TextView mCBMessageTV = null;
    /**
     * Spacer views. Every use is null-checked, so a layout without them still works.
     */
    private View mBottomMargin_IV_TV = null;
    private View mBottomMargin_TV_CB = null;

    private LinearLayout mPopupBtnLayout = null;
    private View mPopupButtonBottomMargin = null;
    /**
     * In the cancel/discard/save layout this field holds the save button, so the OK setters and
     * listeners act on save.
     */
    protected TextView mOkBtn = null;
    /**
     * Stays hidden unless the button kind is BUTTON_OK_DISCARD_CANCEL or setMidBtnVisiblity shows
     * it. In the cancel/discard/save layout it holds the discard button.
     */
    protected TextView mMidBtn = null;
    protected View mMidBtnDivider = null;
    protected View mDividerBtn = null;
    protected TextView mCancelBtn = null;
    protected View mCancelBtnDivider = null;
    private RelativeLayout mCircleProgressLayout = null;
    private TextView mCircleProgressTV = null;
    protected RelativeLayout mProgressBarLayout = null;
    protected RelativeLayout mRootView = null;
    protected TextView mProgressBarMessageTV = null;
    protected TextView mProgressBarPercentTV = null;
    protected ProgressBar mProgressBar = null;
    protected RelativeLayout mRadionBtnLayout = null;
    private RelativeLayout mTextViewContainer = null;

    protected RadioGroup mRadioGroup = null;

    /**
     * Kept in step with the dialog by setCancelable. The key listeners consume back themselves and
     * read this flag, because the dialog's own cancel handling never sees the key.
     */
    private boolean mCancelable = true;

    /**
     * The inflated root. getLayout and the MESSAGE_WITH_SCROLL case search inside it for ids that
     * are not cached in fields.
     */
    private View mView = null;

    /**
     * A caller-side tag, stored and returned as given. Nothing in the layout logic reads it.
     */
    private int mDialogType;

    private RelativeLayout mCircleProgressWithoutTextLayout = null;
    private RelativeLayout mEsimConfirmationCodeLayout = null;
    private EditText mConfirmationCodeTextBox = null;
    private int mNavigationColor;
    private LinearLayout mCheckBoxUnderRadioLayout = null;
    private CheckBox mCBUnderRadio = null;
    private TextView mCBUnderRadioTV = null;

    /**
     * Upper bound used to clamp the value in setProgressForProgressBar.
     */
    private final int MAX_PERCENTAGE_VALUE = 100;

    /**
     * Only stores the arguments; no view or dialog exists until createDialog runs.
     */
    public CommonDialog(Context context, int titleType, int messageType,
                        int buttonType) {
        mContext = context;
        mTitleType = titleType;
        mMessageType = messageType;
        mButtonType = buttonType;
    }

    /**
     * Picks the shape background when the setting is on and the ripple background when it is off.
     * It applies to OK and Cancel only, not the middle button. Its only caller is the observer
     * callback, so the first backgrounds come from the layout.
     */
    private void initShowButtonBackground(boolean showButtonShape) {
        Log.i(TAG, "initShowButtonBackground() showButtonShape:" + showButtonShape);

        int buttonBackground = showButtonShape ? R.drawable.button_background_vision_show_shape :
                                                 R.drawable.commondialog_button_ripple_effect;

        if (mOkBtn != null) {
            mOkBtn.setBackgroundResource(buttonBackground);
        }

        if (mCancelBtn != null) {
            mCancelBtn.setBackgroundResource(buttonBackground);
        }
    }

    /**
     * Order matters here: inflate, look up views, shape the layout, build the AlertDialog, set the
     * window, attach key and dismiss listeners, then show. Each later step uses fields filled by
     * an earlier one.
     */
    public void createDialog() {
        Log.i(TAG, "createDialog()");

        // Returns without doing anything when the context has been cleared, for example after an
        // earlier dismissal.
        if(mContext == null) {
            return;
        }

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The cancel/discard/save layout looks up only its three buttons, and every other view
        // field stays null. Setters that touch message, title or checkbox views must not be used
        // with that button kind.
        if (mButtonType!=Button_Type.BUTTON_CANCEL_DISCARD_SAVE) {
            mView = inflater.inflate(R.layout.common_dialog_template, null);
            getResourceID(mView);
            makeDialogForm();
        } else {
            mView = inflater.inflate(R.layout.customize_dialog_cancel_discard_save, null);
            // The save, discard and cancel buttons are mapped onto the OK, middle and cancel
            // fields, so setOkBtnListener, setMidBtnListener and setCancelBtnListener attach to
            // them in that order.
            mOkBtn = mView.findViewById(R.id.save_button);
            mMidBtn = mView.findViewById(R.id.discard_button);
            mCancelBtn = mView.findViewById(R.id.cancel_button);
        }

        // The button-shape observer is created only on devices that support the setting; elsewhere
        // the backgrounds never change after inflation.
        if (HostManagerUtils.isSupportButtonShapes()) {
            mShowButtonBackgroundSettingObserver = new ShowButtonBackgroundSettingObserver(mContext.getContentResolver());
            mShowButtonBackgroundSettingObserver.setOnContentChangeListener(mOnSettingValueChangeListener);
        }

        mDialog = new AlertDialog.Builder(mContext).setView(mView).create();
        // Starts cancelable. setCancelable can change this only now that mDialog exists.
        mDialog.setCancelable(true);

        // The window is shaped after create() so that getWindow() returns the dialog's window.
        setDialogWindowForm();
        // block key input
        if ((mMessageType == Message_Type.MESSAGE_CIRCLE_PROGRESS && mButtonType != Button_Type.BUTTON_ONLY_CANCEL) ||
                mMessageType == Message_Type.MESSAGE_PROGRESS_BAR || mMessageType == Message_Type.MESSAGE_CIRCLE_PROGRESS_WITHOUT_TEXT) {
            // This branch is taken for the progress bar, for the circle without text, and for
            // circle progress unless the only button is Cancel. For example, circle progress with
            // BUTTON_ONLY_CANCEL falls to the else branch and keeps normal key handling.
            Log.i(TAG, "mMessageType : " + mMessageType);
            Log.i(TAG, "Ignore key input!!!");
            // Returns true for every key, so nothing reaches the dialog. Back cancels only while
            // mCancelable is true, and all other keys are ignored.
            mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    if (i == KeyEvent.KEYCODE_BACK) {
                        if (mCancelable)
                            cancel();
                    }
                    return true;
                }
            });
        } else {
            // The general handler. Home and back are handled here, navigation keys pass through,
            // and every other key is consumed.
            mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                        KeyEvent event) {
                    // Home sends a broadcast with a fixed action string, starts the home screen,
                    // dismisses the dialog and finishes every activity tracked by
                    // ActivityStackManager.
                    if (keyCode == KeyEvent.KEYCODE_HOME) {
                        Log.i(TAG, "handling KEYCODE_HOME");
                        final String ACTION_STEALTH_SHUTDOWN = "com.samsung.uhm.action.STEALTH_SHUTDOWN";
                        Intent intent = new Intent();
                        intent.setAction(ACTION_STEALTH_SHUTDOWN);
                        BroadcastHelper.sendBroadcast(mContext, intent);
                        Intent mintent = new Intent(Intent.ACTION_MAIN);
                        mintent.addCategory(Intent.CATEGORY_HOME);
                        mContext.startActivity(mintent);
                        // mContext is used above before this dismiss, because the dismiss listener
                        // installed below sets it to null.
                        mDialog.dismiss();
                        ActivityStackManager.getInstance().finishAllActivity();
                    }
                    else if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (mCancelable)
                            cancel();
                    }
                    // dpad up, down, left, right, center and enter
                    else if((19 <= keyCode && keyCode <= 23) || (keyCode == 66)) {
                        // Returning false lets the dialog handle these keys, so focus can move
                        // between the buttons and enter can press one.
                        return false;
                    }
                    // Consuming back here, after it was handled above, keeps the dialog's default
                    // back handling from cancelling a dialog that was set not cancelable.
                    return true;
                }
            });
        }

        // Uses the internal listener that clears mContext and mDialog. A later call to
        // setOnDismissListener replaces it, and then that cleanup no longer happens.
        mDialog.setOnDismissListener(mOnDismissListener);
        // Lets the window lay out in the full screen area; clearFlagForLongScrollDialog removes
        // this flag again.
        mDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        // The dialog is built and stored but not shown while the hosting Activity is finishing.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            Log.i(TAG, "current activity is finishing, can't show the dialog");
            return;
        }
        // show() throws BadTokenException when the window token is no longer valid. The exception
        // is printed and the dialog stays hidden.
        try {
            mDialog.show();
        } catch (WindowManager.BadTokenException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Needs the confirmation-code EditText looked up from the common layout; it is null for the
     * cancel/discard/save layout.
     */
    public String getConfirmationCodeText(){
        return mConfirmationCodeTextBox.getText().toString();
    }

    /**
     * Centers the window only for circle progress with no buttons; every other combination is
     * pinned to the bottom. Does nothing before createDialog.
     */
    public void setDialogWindowForm() {
        if (mDialog != null) {
            if (mMessageType == Message_Type.MESSAGE_CIRCLE_PROGRESS && mButtonType == Button_Type.BUTTON_NOTHING) {
                mDialog.getWindow().setGravity(Gravity.CENTER);
            } else {
                mDialog.getWindow().setGravity(Gravity.BOTTOM);
            }
            mDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_shape);
        }
    }

    /**
     * Caches every view of the common layout. An id missing from the layout leaves its field null,
     * and only some later uses check for null.
     */
    protected void getResourceID(View v) {
        Log.i(TAG, "getResourceID()");

        mRootView = (RelativeLayout) v.findViewById(R.id.common_dialog_root_view);
        mTitleTV = (TextView) v.findViewById(R.id.popup_title_textview);
        mPopupMessageLayout = (RelativeLayout) v.findViewById(R.id.popup_message_layout);
        mMessageTV = (TextView) v.findViewById(R.id.popup_message_textview);
        mLinkMessageTV = (LinkSpanTextView) v.findViewById(R.id.popup_message_link_textview);
        mMessageIV = (ImageView) v.findViewById(R.id.popup_message_imageview);
        mLayout_CB_TV = (LinearLayout) v.findViewById(R.id.checkbox_textview_layout);
        mCB = (CheckBox) v.findViewById(R.id.do_not_show_again_checkbox);
        mCBMessageTV = (TextView) v.findViewById(R.id.do_not_show_again_textview);
        mBottomMargin_TV_CB = v.findViewById(R.id.between_textview_to_checkbox_padding_view);
        mBottomMargin_IV_TV = v.findViewById(R.id.between_imageview_to_textview_padding_view);
        mTextViewContainer = (RelativeLayout) v.findViewById(R.id.popup_message_textview_container);
        mRadionBtnLayout = (RelativeLayout)v.findViewById(R.id.radio_btn_layout);
        mRadioGroup = (RadioGroup)v.findViewById(R.id.radio_btn_group);

        bottom = v.findViewById(R.id.bottom_button_container);
        if( bottom == null)
            bottom = v;

        // The button lookups search inside bottom, so they still resolve when the container is
        // missing and bottom is the whole view.
        setBottomButtonLayouts(bottom);

        mBottomButtonLayout = (LinearLayout) v.findViewById(R.id.legal_button_layout);
        mBottomOKButton = (LargeSizeTextView) v.findViewById(R.id.legal_ok_btn);

        mCircleProgressLayout = (RelativeLayout) v.findViewById(R.id.circle_progress_popup_layout);
        mCircleProgressTV = (TextView) v.findViewById(R.id.circle_progress_message_textview);


        mProgressBarLayout = (RelativeLayout) v.findViewById(R.id.progress_bar_popup_layout);
        mProgressBarMessageTV = (TextView) v.findViewById(R.id.progress_bar_popup_message_textview);
        mProgressBarPercentTV = (TextView) v.findViewById(R.id.progress_bar_popup_percent_textview);
        mProgressBar = (ProgressBar) v.findViewById(R.id.progress_bar_popup_progressbar);

        mCircleProgressWithoutTextLayout = (RelativeLayout) v.findViewById(R.id.circle_progress_popup_without_text_layout);

        mEsimErrorMessageScrollLayout = (ScrollView)v.findViewById(R.id.popup_message_ESIM_layout_scrollview);
        mEsimErrorMessageLayout = (RelativeLayout)v.findViewById(R.id.popup_message_ESIM_layout);
        mMessageModel = (SettingDoubleTextItem) v.findViewById(R.id.double_tv_model_number);
        mMessageEID = (SettingDoubleTextItem) v.findViewById(R.id.double_tv_eid);
        mMessageAbout = (SettingDoubleTextItem) v.findViewById(R.id.double_tv_about);
        mMessageSwVersion = (SettingDoubleTextItem) v.findViewById(R.id.double_tv_sw_version);
        mMessageError = (SettingDoubleTextItem) v.findViewById(R.id.double_tv_error);

        mEsimConfirmationCodeLayout = (RelativeLayout) v.findViewById(R.id.popup_esim_confirmation_code_layout);
        mConfirmationCodeTextBox = (EditText) v.findViewById(R.id.editText_confirmation_code);

        mCheckBoxUnderRadioLayout = (LinearLayout) v.findViewById(R.id.checkbox_textview_layout_under_radiobutton);
        mCBUnderRadio = (CheckBox) v.findViewById(R.id.checkbox_agree);
        mCBUnderRadioTV = (TextView) v.findViewById(R.id.checkbox_agree_text);
    }

    /**
     * Sets the theme on the hosting Activity itself, not on the dialog. It runs from
     * makeDialogForm before the AlertDialog is built.
     */
    protected void setActivityTheme() {
        if (mContext != null && mContext instanceof Activity) {
            ((Activity) mContext).setTheme(R.style.DialogTheme);
        }
    }

    // set dialog design based on input form...
    protected void makeDialogForm() {
        Log.i(TAG, "makeDialogForm()");

        // The title switch below is chosen by mTitleType, the message switch by mMessageType and
        // the button switch by mButtonType. Each one only changes the views it names, so all other
        // views keep their layout defaults.
        setActivityTheme();

        // ******************** Title Type******************** //
        switch (mTitleType) {
        // Without a title, the circle-progress block gets 20 dp of margin above and below it,
        // converted by UIUtils, and the spacer between image and text is shown.
        case Title_Type.TITLE_NOTHING:
            mTitleTV.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params1.setMargins(0, UIUtils.convertDpToPx(mContext, 20), 0, UIUtils.convertDpToPx(mContext, 20));
            if (mCircleProgressLayout != null) {
                mCircleProgressLayout.setLayoutParams(params1);
                // Hidden here in both title cases; only the MESSAGE_CIRCLE_PROGRESS case below
                // shows it again.
                mCircleProgressLayout.setVisibility(View.GONE);
            }
            if(mBottomMargin_IV_TV != null) {
                mBottomMargin_IV_TV.setVisibility(View.VISIBLE);
            }
            break;

        // With a title, the circle-progress block keeps only a 16 dp bottom margin and the spacer
        // between image and text is hidden.
        case Title_Type.TITLE_EXIST:
            mTitleTV.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, UIUtils.convertDpToPx(mContext, 16));
            if (mCircleProgressLayout != null) {
                mCircleProgressLayout.setLayoutParams(params);
                mCircleProgressLayout.setVisibility(View.GONE);
            }
            if(mBottomMargin_IV_TV != null) {
                mBottomMargin_IV_TV.setVisibility(View.GONE);
            }
            break;

        default:
            break;
        }

        // ******************** Message Type******************** //
        switch (mMessageType) {
        // Plain text with the checkbox row and no image. Progress views are hidden so that only
        // the message part shows.
        case Message_Type.MESSAGE_TEXT_CHECKBOX:
            mPopupMessageLayout.setVisibility(View.VISIBLE);
            mProgressBarLayout.setVisibility(View.GONE);
            mCircleProgressWithoutTextLayout.setVisibility(View.GONE);
            mMessageIV.setVisibility(View.GONE);
            mLayout_CB_TV.setVisibility(View.VISIBLE);
            break;

        case Message_Type.MESSAGE_IMAGE_TEXT:
            mPopupMessageLayout.setVisibility(View.VISIBLE);
            mProgressBarLayout.setVisibility(View.GONE);
            mCircleProgressWithoutTextLayout.setVisibility(View.GONE);
            mMessageIV.setVisibility(View.VISIBLE);
            mLayout_CB_TV.setVisibility(View.GONE);
            break;

        case Message_Type.MESSAGE_IMAGE_TEXT_CHECKBOX:
            mPopupMessageLayout.setVisibility(View.VISIBLE);
            mProgressBarLayout.setVisibility(View.GONE);
            mCircleProgressWithoutTextLayout.setVisibility(View.GONE);
            mMessageIV.setVisibility(View.VISIBLE);
            mLayout_CB_TV.setVisibility(View.VISIBLE);
            break;

        // The only case that shows the circle-progress layout; every other case leaves it in the
        // gone state set by the title switch.
        case Message_Type.MESSAGE_CIRCLE_PROGRESS:
            mPopupMessageLayout.setVisibility(View.GONE);
            mProgressBarLayout.setVisibility(View.GONE);
            if(mCircleProgressLayout != null) {
                mCircleProgressLayout.setVisibility(View.VISIBLE);
            }
            mCircleProgressWithoutTextLayout.setVisibility(View.GONE);
            break;

        case Message_Type.MESSAGE_PROGRESS_BAR:
            mPopupMessageLayout.setVisibility(View.GONE);
            if (mCircleProgressWithoutTextLayout != null) {
               mCircleProgressWithoutTextLayout.setVisibility(View.GONE);
           }
            mProgressBarLayout.setVisibility(View.VISIBLE);
            break;
        // The scroll container is looked up from mView on each call because no field holds it; its
        // text view stays hidden.
        case Message_Type.MESSAGE_WITH_SCROLL:
            mView.findViewById(R.id.popup_scroll_layout).setVisibility(View.VISIBLE);
            mPopupMessageLayout.setVisibility(View.GONE);
            mProgressBarLayout.setVisibility(View.GONE);
            mCircleProgressWithoutTextLayout.setVisibility(View.GONE);
            mMessageIV.setVisibility(View.GONE);
            mLayout_CB_TV.setVisibility(View.GONE);
            break;

        // Same as plain text, but the text container is shown explicitly; setMessage for this kind
        // leaves out the scrolling behaviour.
        case Message_Type.MESSAGE_NO_NETWORK:
            mPopupMessageLayout.setVisibility(View.VISIBLE);
            mProgressBarLayout.setVisibility(View.GONE);
            mCircleProgressWithoutTextLayout.setVisibility(View.GONE);
            mMessageIV.setVisibility(View.GONE);
            mLayout_CB_TV.setVisibility(View.GONE);
            mTextViewContainer.setVisibility(View.VISIBLE);
            break;

        // Shows the scrolling error rows, which setEsimErrorDialogSubTexts fills later, and hides
        // every other message part.
        case Message_Type.MESSAGE_ESIM_ERROR_TEXT:        // e-SIM issue
           mEsimErrorMessageScrollLayout.setVisibility(View.VISIBLE);
           mEsimErrorMessageLayout.setVisibility(View.VISIBLE);
           mPopupMessageLayout.setVisibility(View.GONE);
           mProgressBarLayout.setVisibility(View.GONE);
           mCircleProgressWithoutTextLayout.setVisibility(View.GONE);
           mMessageIV.setVisibility(View.GONE);
           mLayout_CB_TV.setVisibility(View.GONE);
           break;

        // Shows the confirmation-code input that getConfirmationCodeText reads, and hides the
        // error rows and plain message parts.
        case Message_Type.MESSAGE_ESIM_TEXT_EDITTEXT:
            mEsimConfirmationCodeLayout.setVisibility(View.VISIBLE);
            mEsimErrorMessageScrollLayout.setVisibility(View.GONE);
            mEsimErrorMessageLayout.setVisibility(View.GONE);
            mPopupMessageLayout.setVisibility(View.GONE);
            mProgressBarLayout.setVisibility(View.GONE);
            mCircleProgressWithoutTextLayout.setVisibility(View.GONE);
            mMessageIV.setVisibility(View.GONE);
            mLayout_CB_TV.setVisibility(View.GONE);
            break;

        // No break on purpose: link text hides the plain text container, shows the link view, then
        // runs the MESSAGE_ONLY_TEXT steps to show the popup message layout.
        case Message_Type.MESSAGE_LINK_TEXT:
            mTextViewContainer.setVisibility(View.GONE);
            mLinkMessageTV.setVisibility(View.VISIBLE);
        case Message_Type.MESSAGE_ONLY_TEXT:
            mPopupMessageLayout.setVisibility(View.VISIBLE);
            mProgressBarLayout.setVisibility(View.GONE);
            mCircleProgressWithoutTextLayout.setVisibility(View.GONE);
            mMessageIV.setVisibility(View.GONE);
            mLayout_CB_TV.setVisibility(View.GONE);
            break;
        case Message_Type.MESSAGE_CIRCLE_PROGRESS_WITHOUT_TEXT:
            mPopupMessageLayout.setVisibility(View.GONE);
            mProgressBarLayout.setVisibility(View.GONE);
            mCircleProgressWithoutTextLayout.setVisibility(View.VISIBLE);
            break;
        // Radio buttons above the message text. addRadioBtn fills the group and getRadioGroup
        // returns it.
        case Message_Type.RADIOBUTTON_MESSAGE:
            mRadionBtnLayout.setVisibility(View.VISIBLE);
            mPopupMessageLayout.setVisibility(View.VISIBLE);
            mCircleProgressWithoutTextLayout.setVisibility(View.GONE);
            mProgressBarLayout.setVisibility(View.GONE);
            mMessageIV.setVisibility(View.GONE);
            mLayout_CB_TV.setVisibility(View.GONE);
            break;
        // Radio buttons with the checkbox row under them and no message text. This case falls into
        // default, which only breaks.
        case Message_Type.MESSAGE_RADIOBUTTON_CHECKBOX:
            mRadionBtnLayout.setVisibility(View.VISIBLE);
            mPopupMessageLayout.setVisibility(View.GONE);
            mProgressBarLayout.setVisibility(View.GONE);
            mCircleProgressWithoutTextLayout.setVisibility(View.GONE);
            mMessageIV.setVisibility(View.GONE);
            mLayout_CB_TV.setVisibility(View.GONE);
            mCheckBoxUnderRadioLayout.setVisibility(View.VISIBLE);
        default:
            break;
        }

        // ******************** Button Type******************** //
        switch (mButtonType) {
        // Hides the whole button row and its bottom margin and shows the spacer between text and
        // checkbox. All other button kinds hide that spacer.
        case Button_Type.BUTTON_NOTHING:
            mPopupBtnLayout.setVisibility(View.GONE);
            if (mPopupButtonBottomMargin != null) {
                mPopupButtonBottomMargin.setVisibility(View.GONE);
            }
            if(mBottomMargin_TV_CB != null) {
                mBottomMargin_TV_CB.setVisibility(View.VISIBLE);
            }
            break;

        // Hides Cancel and its divider, so OK fills the row.
        case Button_Type.BUTTON_ONLY_OK:
            mCancelBtn.setVisibility(View.GONE);
            mCancelBtnDivider.setVisibility(View.GONE);
            if(mBottomMargin_TV_CB != null) {
                mBottomMargin_TV_CB.setVisibility(View.GONE);
            }
            break;

        // Hides OK; the divider between the buttons is hidden too, so no line sits beside the
        // single Cancel button.
        case Button_Type.BUTTON_ONLY_CANCEL:
            mOkBtn.setVisibility(View.GONE);
            mCancelBtnDivider.setVisibility(View.GONE);
            if(mBottomMargin_TV_CB != null) {
                mBottomMargin_TV_CB.setVisibility(View.GONE);
            }
            break;

        // Both buttons keep their layout text and visibility.
        case Button_Type.BUTTON_OK_CANCEL:
            if(mBottomMargin_TV_CB != null) {
                mBottomMargin_TV_CB.setVisibility(View.GONE);
            }
            break;

        case Button_Type.BUTTON_DELETE_CANCEL:
            if(mBottomMargin_TV_CB != null) {
                mBottomMargin_TV_CB.setVisibility(View.GONE);
            }
            // Replaces the OK label. The spoken description is the label plus the button suffix
            // string, joined by a comma.
            mOkBtn.setText(R.string.menu_actionbar_remove); // "Remove"
            mOkBtn.setContentDescription(mContext.getString(R.string.menu_actionbar_remove) + "," + mContext.getString(R.string.button_tts));
            break;

        case Button_Type.BUTTON_ADD_CANCEL:
            if(mBottomMargin_TV_CB != null) {
                mBottomMargin_TV_CB.setVisibility(View.GONE);
            }
            mOkBtn.setText(R.string.bnr_add);
            break;

        // Reveals the middle button and its divider between OK and Cancel. setMidBtnListener and
        // setTextToMidBtn configure it.
        case Button_Type.BUTTON_OK_DISCARD_CANCEL:
            mMidBtn.setVisibility(View.VISIBLE);
            mMidBtnDivider.setVisibility(View.VISIBLE);
            if(mBottomMargin_TV_CB != null) {
                mBottomMargin_TV_CB.setVisibility(View.GONE);
            }
            break;

        case Button_Type.BUTTON_RESET_CANCEL:
            if(mBottomMargin_TV_CB != null) {
                mBottomMargin_TV_CB.setVisibility(View.GONE);
            }
            mOkBtn.setText(R.string.reset);
            break;

        case Button_Type.BUTTON_ALLOW:
            if(mBottomMargin_TV_CB != null) {
                mBottomMargin_TV_CB.setVisibility(View.GONE);
            }
            mOkBtn.setText(R.string.enable_notification_access_ok);
            break;

        case Button_Type.BUTTON_CONFIRM:
            if(mBottomMargin_TV_CB != null) {
                mBottomMargin_TV_CB.setVisibility(View.GONE);
            }
            mOkBtn.setText(R.string.setting_fall_detection_confirm);
            break;

        default:
            break;
        }

        Log.i(TAG, "mTitleType : " + mTitleType);
        Log.i(TAG, "mMessageType : " + mMessageType);
        Log.i(TAG, "mButtonType : " + mButtonType);
    }

    /**
     * Shows the dialog again after createDialog; does nothing once dismissal has cleared mDialog.
     */
    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    /**
     * While the Activity is finishing, the dialog is neither dismissed nor cleared, so both fields
     * keep their values.
     */
    public void dismiss() {
        // The finishing check only applies when mContext is an Activity. If the dialog was already
        // dismissed, mContext and mDialog are null and nothing happens. The finally block nulls
        // both even when dismiss() throws.
        if(mDialog != null && !(mContext instanceof Activity && ((Activity)mContext).isFinishing())) {
            try {
                mDialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } finally {
                mDialog = null;
                mContext = null;
            }
        }
    }

    /**
     * Dialog.cancel() also dismisses, so the dismiss listener runs and clears the fields.
     */
    public void cancel() {
        if (mDialog != null) {
            mDialog.cancel();
        }
    }

    /**
     * A title that wraps to two or more lines drops to 19 dip. The size is never restored, so a
     * later shorter title keeps the smaller size.
     */
    public void setTitle(String title) {
        mTitleTV.setText(title);
        if (mTitleTV.getLineCount() >= 2) {
            mTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
        }
    }

    /**
     * Returns the view that setMessage writes to for the current kind; for example
     * MESSAGE_NO_NETWORK falls to default and returns mMessageTV.
     */
    public TextView getMessageTextView() {
        switch (mMessageType) {
        case Message_Type.MESSAGE_CIRCLE_PROGRESS:
            return mCircleProgressTV;
        case Message_Type.MESSAGE_PROGRESS_BAR:
            return mProgressBarMessageTV;
        case Message_Type.MESSAGE_LINK_TEXT:
            return mLinkMessageTV;
        default:
            return mMessageTV;
        }
    }

    /**
     * Routes the text by message kind. The default case also shows the text container and enables
     * scrolling; MESSAGE_NO_NETWORK shows the container without scrolling.
     */
    public void setMessage(String message) {
        switch (mMessageType) {
        case Message_Type.MESSAGE_CIRCLE_PROGRESS:
            mCircleProgressTV.setText(message);
            // Lets text longer than the view's maximum height scroll inside it.
            mCircleProgressTV.setMovementMethod(new ScrollingMovementMethod());
            break;

        case Message_Type.MESSAGE_PROGRESS_BAR:
            mProgressBarMessageTV.setText(message);
            break;

        case Message_Type.MESSAGE_NO_NETWORK:
            mTextViewContainer.setVisibility(View.VISIBLE);
            mMessageTV.setText(message);
            break;

        default:
            mTextViewContainer.setVisibility(View.VISIBLE);
            mMessageTV.setText(message);
            mMessageTV.setMovementMethod(new ScrollingMovementMethod());
            break;

        }
    }

    /**
     * Same routing as the String overload, but it keeps the spans of the builder.
     */
    public void setMessage(SpannableStringBuilder spannableText) {
        switch (mMessageType) {
        case Message_Type.MESSAGE_CIRCLE_PROGRESS:
            mCircleProgressTV.setText(spannableText);
            mCircleProgressTV.setMovementMethod(new ScrollingMovementMethod());
            break;

        case Message_Type.MESSAGE_PROGRESS_BAR:
            mProgressBarMessageTV.setText(spannableText);
            break;

        case Message_Type.MESSAGE_NO_NETWORK:
            mTextViewContainer.setVisibility(View.VISIBLE);
            mMessageTV.setText(spannableText);
            break;

        default:
            mTextViewContainer.setVisibility(View.VISIBLE);
            mMessageTV.setText(spannableText);
            mMessageTV.setMovementMethod(new ScrollingMovementMethod());
            break;

        }
        // Runs for every kind after the switch, so mMessageTV always ends up with link movement,
        // which replaces the scrolling set in the default case, even when the text went to another
        // view.
        mMessageTV.setLinksClickable(true);
        mMessageTV.setMovementMethod(LinkMovementMethod.getInstance());
    }

    // set text in span form
    // ex) <a href="http://nameOfLink">LINK</a>
    public void setMessageFromHtml(String htmlString) {
        // Html.fromHtml turns anchors into URL spans and LinkMovementMethod makes them tappable.
        // It always writes mMessageTV and does not show its container.
        mMessageTV.setLinksClickable(true);
        mMessageTV.setMovementMethod(LinkMovementMethod.getInstance());
        mMessageTV.setText(Html.fromHtml(htmlString));
    }

    public void setTextToCheckBox(String message) {
        mCBMessageTV.setText(message);
    }

    public void setTextToCheckBoxUnderRadio(String message) {
        mCBUnderRadioTV.setText(message);
    }

    /**
     * The spoken description joins label and suffix with a space here, while the cancel button
     * joins them with a comma.
     */
    public void setTextToOkBtn(String buttonText) {
        mOkBtn.setText(buttonText);
        mOkBtn.setContentDescription(buttonText + " " + mContext.getString(R.string.button_tts));
    }

    public void setTextToMidBtn(String buttonText) {
        mMidBtn.setText(buttonText);
    }

    public void setTextToCancelBtn(String buttonText) {
        mCancelBtn.setText(buttonText);
        mCancelBtn.setContentDescription(buttonText + "," + mContext.getString(R.string.button_tts));
    }

    public void setCapsToCancelBtn(boolean isAllCaps) {
        mCancelBtn.setAllCaps(isAllCaps);
    }

    /**
     * A disabled button is also drawn at half opacity so that the state is visible.
     */
    public void setCancelBtnEnable(boolean isEnable) {
        mCancelBtn.setEnabled(isEnable);
        mCancelBtn.setAlpha(isEnable ? 1.0f : 0.5f);
    }

    public void setImageToImageView(int id) {
        mMessageIV.setImageResource(id);
    }

    public void setMaxHeightToTextView(int maxHeight) {
        mMessageTV.setMaxHeight(maxHeight);
    }

    public void setOkBtnEnable(boolean isEnable) {
        mOkBtn.setEnabled(isEnable);
        mOkBtn.setAlpha(isEnable ? 1.0f : 0.5f);
    }

    /**
     * The listener goes on the whole checkbox row, not on the CheckBox. setCheckCB can be called
     * from it to flip the box.
     */
    public void setCheckBoxListener(OnClickListener listener) {
        mLayout_CB_TV.setOnClickListener(listener);
    }

    public void setCheckBoxUnderRaioButtonListener(OnClickListener listener){
        mCheckBoxUnderRadioLayout.setOnClickListener(listener);
    }

    public void setOkBtnListener(OnClickListener listener) {
        mOkBtn.setOnClickListener(listener);
    }

    public void setMidBtnListener(OnClickListener listener) {
        mMidBtn.setOnClickListener(listener);
    }

    public void setCancelBtnListener(OnClickListener listener) {
        mCancelBtn.setOnClickListener(listener);
    }

    /**
     * Replaces the internal dismiss listener, so mContext and mDialog are no longer cleared and
     * the observer callback stays attached. Needs createDialog first.
     */
    public void setOnDismissListener(OnDismissListener listener) {
        mDialog.setOnDismissListener(listener);
    }

    /**
     * Replaces the key handling built in createDialog, including the back check against
     * mCancelable and the Home handling.
     */
    public void setOnKeyListener(OnKeyListener listener) {
        mDialog.setOnKeyListener(listener);
    }

    /**
     * Works for both layouts, because each one sets all three button fields.
     */
    public void setFocusToButtons() {
        mOkBtn.setFocusable(true);
        mMidBtn.setFocusable(true);
        mCancelBtn.setFocusable(true);
    }

    /**
     * Flips the checkbox state on each call.
     */
    public void setCheckCB() {
        if (mCB.isChecked()) {
            mCB.setChecked(false);
        } else {
            mCB.setChecked(true);
        }
    }

    public void setHideCB() {
        mCB.setVisibility(View.GONE);
        mCBMessageTV.setVisibility(View.GONE);
    }

    public boolean isCheckedCB() {
        return mCB.isChecked();
    }

    public boolean isCheckedCBUnderRadio(){
        return mCBUnderRadio.isChecked();
    }

    /**
     * Flips the checkbox under the radio group on each call.
     */
    public void setCheckCBUnderRadio(){
        if(mCBUnderRadio.isChecked()){
            mCBUnderRadio.setChecked(false);
        } else {
           mCBUnderRadio.setChecked(true);
        }
    }

    public boolean isShowing() {
        if (mDialog != null) {
            return mDialog.isShowing();
        } else {
            return false;
        }
    }

    /**
     * Looks the id up in the inflated root. Returns null before createDialog or when no view has
     * that id.
     */
    public View getLayout(int id) {
        if (mView != null) {
            return mView.findViewById(id);
        } else {
            return null;
        }
    }

    /**
     * Records the flag only when the dialog exists. Before createDialog the call only logs, and
     * createDialog then starts the dialog as cancelable.
     */
    public void setCancelable(boolean isCancelable) {
        if (mDialog != null) {
            mDialog.setCancelable(isCancelable);
            mCancelable = isCancelable;
        } else {
            Log.i(TAG, "mDialog is null. please create dialog first.");
        }
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        if (mDialog != null) {
            mDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        } else {
            Log.i(TAG, "mDialog is null. please create dialog first.");
        }
    }

    public void setProgressBarBgTint(int colorId) {
        Log.i(TAG, "setProgressBarBgTint : " + colorId);
        mProgressBar.setIndeterminate(false);

    }

    /**
     * Values above 100 are clamped. For example, 150 moves the bar to 100 and shows "100%". The
     * number is formatted for the context's locale and then "%" is appended.
     */
    public void setProgressForProgressBar(int percentage) {
        Log.i(TAG, "setProgressForProgressBar : " + percentage);

        if (percentage > MAX_PERCENTAGE_VALUE) {
            percentage = MAX_PERCENTAGE_VALUE;
        }

        mProgressBar.setProgress(percentage);

        // After dismissal mContext is null, so the bar still moves but the percent text keeps its
        // old value.
        if (mContext != null) {
            Locale locale = mContext.getResources().getConfiguration().locale;
            NumberFormat nf = NumberFormat.getNumberInstance(locale);
            String value = nf.format(percentage) + "%";
            mProgressBarPercentTV.setText(value);
        }
    }

    /**
     * Finds the popup buttons, their dividers and the bottom margin inside the given container.
     */
    private void setBottomButtonLayouts(View in_bottom) {
        mPopupBtnLayout = (LinearLayout) in_bottom.findViewById(R.id.popup_button_layout);
        mPopupButtonBottomMargin = in_bottom.findViewById(R.id.bottom_margin_for_button_layout);
        mOkBtn = (TextView) in_bottom.findViewById(R.id.ok_btn);
        mMidBtn = (TextView) in_bottom.findViewById(R.id.mid_btn);
        mMidBtnDivider = in_bottom.findViewById(R.id.mid_btn_divider);
        mCancelBtn = (TextView) in_bottom.findViewById(com.samsung.android.gearrplugin.R.id.cancel_btn);
        mCancelBtnDivider = in_bottom.findViewById(R.id.cancel_button_divider);
    }

    public TextView getMidBtn() {
        return mMidBtn;
    }

    /**
     * Stored only for callers to read back with getDialogType.
     */
    public void setDialogType(int typeId) {
        mDialogType = typeId;
    }

    public int getDialogType() {
        return mDialogType;
    }

    /**
     * Returns the root view of the common layout; it is null for the cancel/discard/save layout.
     */
    public RelativeLayout getView() {
        return mRootView;
    }

    public AlertDialog getDialog() {
        return mDialog;
    }

    /**
     * Adds the view to the radio group, which the radio message kinds make visible.
     */
    public void addRadioBtn(View view) {
        mRadioGroup.addView(view);
    }

    public RadioGroup getRadioGroup() {
        return mRadioGroup;
    }

    /**
     * Clears context and dialog so later calls become no-ops and createDialog returns early, then
     * detaches the button-shape callback when an observer was created.
     */
    protected OnDismissListener mOnDismissListener = new OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            Log.i(TAG, "DialogInterface.OnDismissListener - onDismiss()");
            mContext = null;
            mDialog = null;
            if (mShowButtonBackgroundSettingObserver != null) {
                mShowButtonBackgroundSettingObserver.setOnContentChangeListener(null);
            }
        }
    };

    /**
     * Fills the value text of the five error rows, in order: model, EID, about, software version
     * and error.
     */
    public void setEsimErrorDialogSubTexts(String modelNumber, String eidNumber, String aboutNumber, String swVersionNumber, String errorDialogSubText){
        mMessageModel.setSubText(modelNumber);
        mMessageEID.setSubText(eidNumber);
        mMessageAbout.setSubText(aboutNumber);
        mMessageSwVersion.setSubText(swVersionNumber);
        mMessageError.setSubText(errorDialogSubText);
    }

    /**
     * Each row becomes its label, a newline and its value. Rows are separated by an empty line and
     * the last value has no trailing newline, for example "label\nvalue\n\nlabel\nvalue". The
     * whole string is also written to the log.
     */
    public String  getCompleteTextFromTheDialogEsim(){
        StringBuilder buildError = new StringBuilder();
        //Model
        buildError.append(mMessageModel.getTextString());
        buildError.append("\n");
        buildError.append(mMessageModel.getSubText());
        buildError.append("\n");
        //EID
        buildError.append("\n");
        buildError.append(mMessageEID.getTextString());
        buildError.append("\n");
        buildError.append(mMessageEID.getSubText());
        buildError.append("\n");
        //About
        buildError.append("\n");
        buildError.append(mMessageAbout.getTextString());
        buildError.append("\n");
        buildError.append(mMessageAbout.getSubText());
        buildError.append("\n");
        //SW version
        buildError.append("\n");
        buildError.append(mMessageSwVersion.getTextString());
        buildError.append("\n");
        buildError.append(mMessageSwVersion.getSubText());
        buildError.append("\n");
        //Error messages
        buildError.append("\n");
        buildError.append(mMessageError.getTextString());
        buildError.append("\n");
        buildError.append(mMessageError.getSubText());
        //complete dialog text
        Log.i(TAG,"getCompleteTextFromTheDialogEsim Error String created: " + buildError.toString() );
        return buildError.toString();
    }

    /**
     * Swaps the standard button container for the separate row whose OK button is set through
     * setLegalDialogOkBtnListener.
     */
    public void changeButtonTypeForLegalDialog(){
        bottom.setVisibility(View.GONE);
        mBottomButtonLayout.setVisibility(View.VISIBLE);
    }

    public void setLegalDialogOkBtnListener(OnClickListener listener) {
        mBottomOKButton.setOnClickListener(listener);
    }

    /**
     * Removes the full-screen layout flag that createDialog set; needs mDialog, so call it after
     * createDialog.
     */
    public void clearFlagForLongScrollDialog(){
        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
    }

    /**
     * Sets both the text view and the layout around it, so hiding one does not leave the other as
     * an empty gap.
     */
    public void setMsgVisibility(int visibility) {
        mMessageTV.setVisibility(visibility);
        mPopupMessageLayout.setVisibility(visibility);
    }

    /**
     * Shows or hides only the middle button; its divider keeps its current visibility.
     */
    public void setMidBtnVisiblity(int visibility) {
        mMidBtn.setVisibility(visibility);
    }
}
