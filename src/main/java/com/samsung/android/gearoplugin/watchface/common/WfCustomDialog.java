/*
 * A CustomDialog subclass whose three constructors pass their arguments unchanged to the parent.
 * Its one override builds the stub download confirm dialog: it sets the layout, makes OK call
 * handleOKClicked, and gives cancel its label and a dismiss action.
 */
package com.samsung.android.gearoplugin.watchface.common;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.commonui.CustomDialog;

/**
 * Customized Dialog for watch faces
 */
public class WfCustomDialog extends CustomDialog {
    private static final String TAG = "CustomDialog";

    public WfCustomDialog(Context context, int dialogType) {
        super(context, dialogType);

    }

    public WfCustomDialog(Context context, int dialogType, boolean addLink) {
        super(context, dialogType, addLink);
    }

    public WfCustomDialog(Context context, int dialogType, boolean addLink, boolean isMagnaDialog) {
        super(context, dialogType, addLink, isMagnaDialog);
    }

    @Override
    protected void setStubWatchfaceDownloadDialog() {
        // The layout must be set before the findViewById calls below, because they look up the OK
        // and cancel buttons in it. A button missing from the layout would come back null and fail
        // when its listener or text is set.
        this.setContentView(R.layout.dialog_category_watchface_stub_download_confirm);
        findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                handleOKClicked();
            }
        });
        ((TextView)findViewById(com.samsung.android.gearrplugin.R.id.cancel_btn)).setText(R.string.cancel_dialog_button);
        findViewById(com.samsung.android.gearrplugin.R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();
            }
        });
    }

}
