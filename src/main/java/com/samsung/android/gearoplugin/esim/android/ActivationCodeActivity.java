/*
 * Lets the user type an eSIM activation code and, when the code passes a format check, calls
 * eSIMUtil.sendProfileDownload and finishes the hosting activity with RESULT_OK. The device id is
 * read from the host activity's intent in onCreate and is passed to every eSIMUtil call. Input
 * normally arrives through the keyboard's Next action. When auto test is on for the device,
 * onResume instead posts a delayed task on a main-thread handler that fills in a sample code and
 * runs the same steps. onPause and onDestroy remove pending tasks from that handler.
 */
package com.samsung.android.gearoplugin.esim.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.esim.android.Common.eSIMUtil;
import com.samsung.android.gearoplugin.esim.android.eSimLog.EsimLog;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.StringTokenizer;

public class ActivationCodeActivity extends BaseFragment {

    private static final String TAG = ActivationCodeActivity.class.getSimpleName();
    private EditText activation_code_edittext;
    private TextView invalidCodeMsg;
    private String mDeviceId;

    /**
     * Main-looper handler that holds the delayed auto-test task; it is created in onCreate,
     * emptied in onPause, and emptied and nulled in onDestroy.
     */
    private Handler mAutomaticSimTestHandler = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDeviceId = getActivity().getIntent().getStringExtra("deviceid");
        mAutomaticSimTestHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layoutView =
                inflater.inflate(R.layout.activation_code_layout, container, false);
        activation_code_edittext = layoutView.findViewById(R.id.activation_code_text);
        // Private IME options ask the keyboard to turn off prediction and image, sticker, GIF and
        // emoticon input; keyboards that do not know these hints ignore them.
        activation_code_edittext.setPrivateImeOptions("inputType=PredictionOff;disableImage=true;disableSticker=true;disableGifKeyboard=true;disableEmoticonInput=true");

        // Rejects the whole inserted chunk if any of its characters is a surrogate or an
        // other-symbol character, so pasting "AB" followed by an emoji inserts nothing at all;
        // returning null keeps the input as typed.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    int type = Character.getType(source.charAt(i));
                    System.out.println("Type : " + type);
                    // 19 is SURROGATE, 28 is OTHER_SYMBOL.
                    if (type == 19 || type == Character.OTHER_SYMBOL)
                        return "";
                }
                return null;
            }
        };

        activation_code_edittext.setFilters(new InputFilter[]{filter});
        invalidCodeMsg = layoutView.findViewById(R.id.invalid_code);
        activation_code_edittext.requestFocus();
        InputMethodManager imgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open so the focused field is ready for typing as soon as the
        // screen appears.
        imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);

        activation_code_edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Next action is handled here; returning false for any other action
                // leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    EsimLog.dw(TAG, "setOkBtnListener()::next onClick()");
                    CharSequence s = activation_code_edittext.getText();
                    // An empty field consumes the action without showing the error message.
                    if (TextUtils.isEmpty(s)) {
                        return true;
                    }
                    if (isValidQRcode(s.toString())) {
                        invalidCodeMsg.setVisibility(View.INVISIBLE);
                        // If the device does not support this activation path, a valid code is
                        // neither sent nor does the screen close.
                        if (eSIMUtil.isSupportESIM2Activation(mDeviceId)) {
                            eSIMUtil.sendProfileDownload(mDeviceId, "activation_code", s.toString());
                            Intent intent = new Intent();
                            getActivity().setResult(Activity.RESULT_OK, intent);
                            imgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            getActivity().finish();
                        }
                    } else {
                        invalidCodeMsg.setVisibility(View.VISIBLE);
                        // Clearing the field after an invalid code makes the user re-enter it from
                        // scratch while the error stays visible.
                        activation_code_edittext.setText("");
                    }
                    return true;
                }
                return false;
            }
        });
        return layoutView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        if (mAutomaticSimTestHandler != null) {
            mAutomaticSimTestHandler.removeCallbacksAndMessages(null);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (eSIMUtil.isAutoTestOn(mDeviceId)) {
            InputMethodManager imgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

            // Runs 3000 ms after resume on the main thread and repeats the Next-action steps with
            // a fixed sample code; leaving the screen before then removes it in onPause.
            mAutomaticSimTestHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    activation_code_edittext.setText("1$SMSP.EXAMPLE");

                    CharSequence s = activation_code_edittext.getText();
                    if (TextUtils.isEmpty(s)) {
                        return;
                    }
                    if (isValidQRcode(s.toString())) {
                        invalidCodeMsg.setVisibility(View.INVISIBLE);
                        if (eSIMUtil.isSupportESIM2Activation(mDeviceId)) {
                            eSIMUtil.sendProfileDownload(mDeviceId, "activation_code", s.toString());
                            Intent intent = new Intent();
                            getActivity().setResult(Activity.RESULT_OK, intent);
                            imgr.hideSoftInputFromWindow(activation_code_edittext.getWindowToken(), 0);
                            getActivity().finish();
                        }
                    } else {
                        invalidCodeMsg.setVisibility(View.VISIBLE);
                        activation_code_edittext.setText("");
                    }
                }
            }, 3000);
        }
    }

    /**
     * Splits on '$' and needs at least two tokens. The first token is only logged, and the second
     * must match a web URL. StringTokenizer skips empty tokens, so "1$SMSP.EXAMPLE" gives "1" and
     * "SMSP.EXAMPLE", while "$$a.com" gives only "a.com" and fails. Any tokens after the second
     * are ignored.
     */
    private boolean isValidQRcode(String code) {
        StringTokenizer st = new StringTokenizer(code, "$");
        boolean isvalid = false;
        EsimLog.dw(TAG, "isValidQRcode st.countTokens() : " + st.countTokens());
        if (st.countTokens() >= 2) {
            EsimLog.dw(TAG, "isValidQRcode 1 " + st.nextToken());
            isvalid = isValidUrl(st.nextToken());
        }
        EsimLog.dw(TAG, "isValidQRcode " + isvalid);
        return isvalid;
    }

    private boolean isValidUrl(String url) {
        EsimLog.dw(TAG, "isValidUrl  " + url);
        // matches() requires the whole token to be a URL, not merely to contain one.
        return Patterns.WEB_URL.matcher(url).matches();
    }

    @Override
    public void onDestroy() {
        EsimLog.dw(TAG, "onDestory()");
        super.onDestroy();
        // Removing callbacks and nulling the field ends any auto-test task still pending when the
        // fragment is destroyed.
        if (mAutomaticSimTestHandler != null) {
            mAutomaticSimTestHandler.removeCallbacksAndMessages(null);
            mAutomaticSimTestHandler = null;
        }
    }


}
