package com.samsung.android.gearoplugin.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Turns the part of a text between the markers LINK_BEGIN and LINK_END into a link: the markers
 * are taken out and a tap on the link calls the listener. A text without both markers is shown
 * as it is.
 */
public class LinkifyUtils {
    public static final String LINK_BEGIN = "LINK_BEGIN";
    public static final String LINK_END = "LINK_END";

    public interface OnClickListener {
        void onClick();
    }

    public static boolean linkify(TextView textView, StringBuilder text, final OnClickListener listener) {
        int begin = text.indexOf(LINK_BEGIN);
        int end = text.indexOf(LINK_END);
        if (begin < 0 || end < begin) {
            textView.setText(text.toString());
            return false;
        }
        text.delete(end, end + LINK_END.length());
        text.delete(begin, begin + LINK_BEGIN.length());
        end -= LINK_BEGIN.length();
        SpannableString spannable = new SpannableString(text.toString());
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.onClick();
                }
            }
        }, begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
        return true;
    }
}
