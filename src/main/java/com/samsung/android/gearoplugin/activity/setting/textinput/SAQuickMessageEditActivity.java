package com.samsung.android.gearoplugin.activity.setting.textinput;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

/**
 * Writes a new quick message or edits one ("inputType" add_sms / edit_sms) in the watch's text
 * templates ("quickMessageType" text_template) or call decline messages (call_reject). Save stores
 * it through the host manager and sends the list to the watch; cancel leaves it unchanged.
 */
public class SAQuickMessageEditActivity extends BaseFragment {
    private static final String TAG = SAQuickMessageEditActivity.class.getSimpleName();

    private String mDeviceId;
    private int mQuickMessage;
    private boolean mIsEdit;
    private int mPosition;
    private EditText mEditText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intent intent = getActivity().getIntent();
        mDeviceId = HostManagerUtils.getCurrentDeviceID(getActivity());
        mQuickMessage = "call_reject".equals(intent.getStringExtra("quickMessageType")) ? 2 : 1;
        mIsEdit = "edit_sms".equals(intent.getStringExtra("inputType"));
        mPosition = intent.getIntExtra("position", -1);
        initActionBar(getString(mQuickMessage == 1 ? R.string.setting_manage_quick_responses
                : R.string.setting_manage_call_decline_templates));

        mEditText = new EditText(getActivity());
        mEditText.setHint(R.string.quick_message_hint);
        if (mIsEdit) {
            mEditText.setText(intent.getStringExtra(Intent.EXTRA_TEMPLATE));
        }

        setBottomButton(CANCEL_SAVE_BUTTON);
        getCancelButton().setOnClickListener(v -> {
            getActivity().setResult(Activity.RESULT_CANCELED);
            getActivity().finish();
        });
        getSaveButton().setOnClickListener(v -> save());
        updateSaveButton();
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSaveButton();
            }
        });
        return mEditText;
    }

    private void updateSaveButton() {
        boolean enabled = !TextUtils.isEmpty(mEditText.getText().toString().trim());
        getSaveButton().setEnabled(enabled);
        getSaveButton().setAlpha(enabled ? 1.0f : 0.4f);
    }

    private void save() {
        String body = mEditText.getText().toString();
        HostManagerInterface hostManager = HostManagerInterface.getInstance();
        Log.i(TAG, "save() edit : " + mIsEdit + ", position : " + mPosition + ", type : " + mQuickMessage);
        if (mIsEdit && mPosition >= 0) {
            hostManager.getTextinputUpdate(mDeviceId, mPosition, body, mQuickMessage);
        } else {
            hostManager.getTextinputString(mDeviceId, body, mQuickMessage);
        }
        hostManager.sendMessageListToWMS(mDeviceId, mQuickMessage);
        // the list clears it only on a cancelled result: its next row tap opens the edit page again
        SAQuickMessageListActivity.mTemplateEditing = false;
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }
}
