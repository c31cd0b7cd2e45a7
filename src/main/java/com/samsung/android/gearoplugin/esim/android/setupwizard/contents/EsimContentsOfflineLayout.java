/*
 * Shows the esim_setupwizard_contents_subscribe_offline layout as setup-wizard content. Its
 * listener and content-replacement callbacks from EsimContents have empty bodies, so the screen
 * stays as inflated.
 */
package com.samsung.android.gearoplugin.esim.android.setupwizard.contents;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.esim.android.model.UIStep;

public class EsimContentsOfflineLayout extends LinearLayout implements EsimContents {

    private TextView mMobileNetworkDesc1;
    private TextView mMobileNetworkDesc2;
    private Context mContext;
    private LayoutInflater layoutInflater;

    public EsimContentsOfflineLayout(Context context) {
        super(context);
        initView(context);
    }

    public EsimContentsOfflineLayout (Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EsimContentsOfflineLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @Override
    public void setUiEventListener(UiEventListener uiEventListener) {

    }

    @Override
    public void replaceContentsInUiStep(UIStep uiStep, Bundle bundle) {

    }

    @Override
    public void replaceContentsToDelta(String backupDeviceId) {

    }

    /**
     * Inflating with this view as root attaches the layout's views as children of this
     * LinearLayout. Each constructor calls it after super.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.esim_setupwizard_contents_subscribe_offline , this);
    }
}
