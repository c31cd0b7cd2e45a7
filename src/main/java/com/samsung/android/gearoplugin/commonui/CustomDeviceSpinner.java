/*
 * A spinner whose setAdapter wraps a caller's ArrayAdapter of AdapterItem entries in
 * WrapperSpinnerAdapter, which builds every row from spinner_custom_item. The wrapper hands count,
 * item and id lookups to the base adapter and decides only presentation: NORMAL_MODE shows the
 * item name as text, IMAGE_MODE shows either a logo picked from fixedName or a text fallback, and
 * drop-down rows always use the text layout in the item's own color. Every base item must be an
 * AdapterItem, since the wrapper casts each one.
 */
package com.samsung.android.gearoplugin.commonui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.uhm.framework.ui.base.CustomSpinner;

public class CustomDeviceSpinner extends CustomSpinner {
    public static final String TAG = "CustomDeviceSpinner";

    /**
     * One spinner entry. type steers IMAGE_MODE: 0 and 2 may show a logo, 1 always shows text;
     * textColor is used only in drop-down rows.
     */
    public static class AdapterItem {
        public String name;
        public String fixedName;
        public String deviceId;
        public String packageName;
        public int type;
        public int textColor;

        public AdapterItem(final String name, final String fixedName, final String deviceId, final String pkgName,
                           int type, int textColor) {
            this.name = name;
            this.fixedName = fixedName;
            this.deviceId = deviceId;
            this.packageName = pkgName;
            this.type = type;
            this.textColor = textColor;
        }
    }

    public enum Mode {
        NORMAL_MODE,
        IMAGE_MODE;
    }


    public CustomDeviceSpinner(Context context, AttributeSet attrs, int defStyle, int mode) {
        super(context, attrs, defStyle, mode);
    }

    public CustomDeviceSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomDeviceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomDeviceSpinner(Context context, int mode) {
        super(context, mode);
    }

    public CustomDeviceSpinner(Context context) {
        super(context);
    }

    /**
     * A null adapter passes through as null; otherwise the base adapter is wrapped with the given
     * Mode, which is separate from the int mode taken by the constructors.
     */
    public void setAdapter(Context context, Mode mode, ArrayAdapter adapter) {
        super.setAdapter(adapter == null ? null : new WrapperSpinnerAdapter(context, mode, adapter));
    }

    public static final class WrapperSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

        /**
         * Holds the items; the wrapper keeps no copy and reads every value through it.
         */
        private final ArrayAdapter mBaseAdapter;
        LayoutInflater inflater;
        Mode mMode = Mode.NORMAL_MODE;
        Context mContext;

        public WrapperSpinnerAdapter(Context context, Mode mode, ArrayAdapter adapter) {
            this.mContext = context;
            mBaseAdapter = adapter;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mMode = mode;
        }

        /**
         * Builds the closed-spinner view; convertView is ignored, so a new row is inflated on each
         * call.
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = inflater.inflate(R.layout.spinner_custom_item, parent, false);
            if (mMode == Mode.IMAGE_MODE) {
                view.findViewById(R.id.logoImage_mode_layout).setVisibility(View.VISIBLE);
                view.findViewById(R.id.normal_mode_layout).setVisibility(View.GONE);
                initLogoImageMode(position, view);
            } else {
                view.findViewById(R.id.logoImage_mode_layout).setVisibility(View.GONE);
                view.findViewById(R.id.normal_mode_layout).setVisibility(View.VISIBLE);
                initNormalMode(position, view);

                // In normal mode the first entry is drawn in capitals and centered; the cast
                // requires the root of spinner_custom_item to be a LinearLayout.
                if (position == 0) {
                    ((TextView) view.findViewById(R.id.spinner_item_text)).setAllCaps(true);
                    ((LinearLayout) view).setGravity(Gravity.CENTER_HORIZONTAL);
                }
            }

            return view;
        }

        public final ArrayAdapter getBaseAdapter() {
            return mBaseAdapter;
        }

        public int getCount() {
            return mBaseAdapter.getCount();
        }

        /**
         * Drop-down rows always use the text layout whatever mMode is, and get the item's
         * textColor; the first entry gets no capitals or centering here.
         */
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            View view = inflater.inflate(R.layout.spinner_custom_item, parent, false);
            view.findViewById(R.id.logoImage_mode_layout).setVisibility(View.GONE);
            view.findViewById(R.id.normal_mode_layout).setVisibility(View.VISIBLE);

            TextView textView = view.findViewById(R.id.spinner_item_text);
            AdapterItem item = (AdapterItem) mBaseAdapter.getItem(position);
            textView.setTextColor(item.textColor);

            initNormalMode(position, view);

            return view;
        }

        /**
         * The name serves as both the shown text and the spoken description, so screen readers
         * read exactly what is displayed.
         */
        private void initNormalMode(int position, View view) {
            TextView textView = view.findViewById(R.id.spinner_item_text);
            AdapterItem item = (AdapterItem) mBaseAdapter.getItem(position);
            String name = item.name;
            textView.setContentDescription(name);
            textView.setText(name);
        }

        /**
         * Example: a type 0 item with a fixedName at position 0 shows the logo chosen from that
         * fixedName and hides the text; the same item at position 1 shows its name as text. A type
         * outside 0 to 2 leaves both the image and the text as inflated.
         */
        private void initLogoImageMode(int position, View view) {
            AdapterItem item = (AdapterItem) mBaseAdapter.getItem(position);
            String name = item.fixedName;
            String deviceName = item.name;
            Log.i(TAG, "initLogoImageMode() starts .. position :" + position + " is fixedName null ? : "
                    + (name == null) + " type : " + item.type);

            switch (item.type) {
                case 0:
                case 2:
                    if (name != null && position == 0) {
                        view.findViewById(R.id.spinner_text_item).setVisibility(View.GONE);
                        ImageView image = view.findViewById(R.id.spinner_image);
                        HostManagerUtils.setLayoutWidthForSpinnerLogo(mContext, name, image);
                        image.setImageResource(HostManagerUtils.getImageForSpinnerLogo(mContext, name, image));
                    } else {
                        view.findViewById(R.id.spinner_image).setVisibility(View.GONE);
                        TextView text = view.findViewById(R.id.spinner_text_item);
                        text.setVisibility(View.VISIBLE);
                        // For types 0 and 2 a null or empty name falls back to the samsung_gear
                        // string, while type 1 below falls back only on null, so an empty name
                        // there shows blank.
                        if (!TextUtils.isEmpty(item.name)) {
                            text.setText(item.name);
                        } else {
                            text.setText(R.string.samsung_gear);
                        }
                        // The description is copied from the final text so the fallback string is
                        // read aloud as well.
                        text.setContentDescription(text.getText());
                    }
                    break;
                case 1:
                    view.findViewById(R.id.spinner_image).setVisibility(View.GONE);
                    TextView text2 = view.findViewById(R.id.spinner_text_item);
                    text2.setVisibility(View.VISIBLE);
                    if (deviceName != null) {
                        text2.setText(deviceName);
                    } else {
                        text2.setText(R.string.samsung_gear);
                    }
                    text2.setContentDescription(text2.getText());
                    break;
                default:
                    break;
            }
        }

        public Object getItem(int position) {
            return mBaseAdapter.getItem(position);
        }

        public long getItemId(int position) {
            return mBaseAdapter.getItemId(position);
        }
    }
}
