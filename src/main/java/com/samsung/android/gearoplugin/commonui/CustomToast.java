/*
 * Builds a normal Toast with the given text and duration, then swaps its view for the custom_toast
 * layout carrying the same text; the static makeText here hides Toast.makeText when called through
 * this class.
 */
package com.samsung.android.gearoplugin.commonui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.gearoplugin.R;

public class CustomToast extends Toast {

    public CustomToast(Context context) {
        super(context);
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);

        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflate.inflate(R.layout.custom_toast, null);
        TextView tv = (TextView) v.findViewById(R.id.text);
        tv.setText(text);
        toast.setView(v);

        return toast;
    }
}
