/*
 * Shows a text label that can color the first case-insensitive occurrence of a keyword. The color
 * is loaded from a resource in each constructor and can be replaced, and setText(text, keyword)
 * normalizes the keyword, finds it with indexOfIgnoreCase and wraps the match in a color span.
 */
package com.samsung.accessory.goproviders.samusictransfer.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.samsung.accessory.goproviders.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MatchedTextView extends TextView {

    /**
     * Read only when setText builds a span, so changing it affects later calls, not text already
     * shown.
     */
    private int mMatchedTextColor;

    public MatchedTextView(Context context) {
        super(context);
        mMatchedTextColor = getResources().getColor(R.color.music_transfer_list_item_matched_text);
    }

    public MatchedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMatchedTextColor = getResources().getColor(R.color.music_transfer_list_item_matched_text);
    }

    public MatchedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMatchedTextColor = getResources().getColor(R.color.music_transfer_list_item_matched_text);
    }

    public void setMatchedTextColor(int color) {
        mMatchedTextColor = color;
    }


    public void setText(CharSequence text, String keyword) {
        if (text == null) {
            text = "";
        }
        if (keyword != null) {
            // Collapses each run of the pattern's characters into one space.
            Matcher matcher = Pattern.compile("[  ]+").matcher(keyword);
            String trimmed = matcher.replaceAll(" ");

            // Drops one leading space; a trailing space stays and must match too.
            if (trimmed.length() > 0 && trimmed.charAt(0) == ' ') {
                trimmed = trimmed.substring(1);
            }
            // The offset comes from a per-character case-insensitive comparison, so it maps
            // directly onto the original text.
            int start = indexOfIgnoreCase(text.toString(), trimmed);
            if (start != -1) {
                Spannable spannable = new SpannableString(text);
                spannable.setSpan(new ForegroundColorSpan(mMatchedTextColor),
                        start, start + trimmed.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                super.setText(spannable);
                return;
            }
        }
        super.setText(text);
    }

    private static int indexOfIgnoreCase(String text, String keyword) {
        // Returns the first matching offset, e.g. "Hello World" with "world" gives 6. An empty
        // keyword matches at 0, yielding a zero-length span.
        for (int i = 0; i + keyword.length() <= text.length(); i++) {
            if (text.regionMatches(true, i, keyword, 0, keyword.length())) {
                return i;
            }
        }
        return -1;
    }
}
