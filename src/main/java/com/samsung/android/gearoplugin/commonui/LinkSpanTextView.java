/*
 * Shows text in which given character ranges become underlined, clickable links, each routed to
 * its own listener. initSpannableText stores the text, range arrays, listeners and count in
 * fields, then builds a SpannableStringBuilder holding one link span per range plus a SpanWatcher.
 * When the selection end lands on a link span, the watcher copies that span's pressed background
 * into the view's highlight color and marks the span as selected. A click runs the matching
 * listener and then rebuilds the whole text from the stored fields, which resets the selection
 * state.
 */
package com.samsung.android.gearoplugin.commonui;

import android.content.Context;
import android.text.Selection;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.gearoplugin.R;

public class LinkSpanTextView extends TextView {
    public static final String TAG = "LinkSpanTextView";
    /**
     * Read by every link span in updateDrawState, so reassigning it changes link text color on the
     * next redraw.
     */
    public int linkColor = getResources().getColor(R.color.learn_more_link_color);
    private int mCount;
    private int[] mEndLn;
    private ClickListener[] mListeners;
    private int[] mStartLn;
    private String mText = "";

    /**
     * Reacts only to the Selection.SELECTION_END marker, compared by identity, that
     * LinkMovementMethod moves onto a link; other span events are ignored, and removal does
     * nothing.
     */
    static class SpanChanger implements SpanWatcher {
        /**
         * Remembered so that its selected flag can be cleared when another link takes the
         * selection.
         */
        private mCs selectedSpan = null;
        private TextView tv;

        public SpanChanger(TextView tv) {
            this.tv = tv;
        }

        private void changeColor(Spannable buffer, Object what, int s, int e) {
            if (what == Selection.SELECTION_END) {
                mCs[] spans = buffer.getSpans(s, e, mCs.class);
                if (spans != null && spans.length > 0) {
                    // If link spans overlap, the first span returned supplies the highlight color.
                    this.tv.setHighlightColor(spans[0].bg);
                    if (this.selectedSpan != null) {
                        this.selectedSpan.selected = false;
                    }
                    this.selectedSpan = spans[0];
                    this.selectedSpan.selected = true;
                }
            }
        }

        @Override
        public void onSpanAdded(Spannable buffer, Object what, int s, int e) {
            changeColor(buffer, what, s, e);
        }

        @Override
        public void onSpanRemoved(Spannable buffer, Object what, int s, int e) {
        }

        @Override
        public void onSpanChanged(Spannable buffer, Object what, int os, int oe, int s, int e) {
            changeColor(buffer, what, s, e);
        }
    }

    /**
     * Holds the pressed background color and the index into the listener array; the selected flag
     * decides whether a background is drawn behind the link.
     */
    class mCs extends ClickableSpan {
        private int bg;
        private int index;
        private boolean selected;

        public mCs(int bg, TextView tv, int index) {
            this.bg = bg;
            this.index = index;
        }

        @Override
        public void onClick(View tv) {
            tv.playSoundEffect(0);
            ((TextView) tv).setHighlightColor(0);
            // The index comes from the span's position in the build loop, so the listener array
            // needs at least count entries; a null entry just skips the callback.
            if (LinkSpanTextView.this.mListeners[this.index] != null) {
                LinkSpanTextView.this.mListeners[this.index].onClick();
            }
            // Rebuilding creates new spans with selected false and a new watcher, so the clicked
            // link loses its highlighted look.
            LinkSpanTextView.this.initSpannableText(LinkSpanTextView.this.mText, LinkSpanTextView.this.mStartLn, LinkSpanTextView.this.mEndLn, LinkSpanTextView.this.mListeners, LinkSpanTextView.this.mCount);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(LinkSpanTextView.this.linkColor);
            ds.setUnderlineText(true);
            if (!this.selected) {
                // A background of 0 is transparent, so only the selected link keeps a background.
                ds.bgColor = 0;
            }
        }
    }

    public interface ClickListener {
        void onClick();
    }

    /**
     * Each startLn[i]..endLn[i] must lie inside text with start not after end, or setSpan throws.
     * Example: text "Read terms here", startLn {5}, endLn {10}, count 1 makes "terms" a link that
     * calls listeners[0].
     */
    public void initSpannableText(String text, int[] startLn, int[] endLn, ClickListener[] listeners, int count) {
        this.mText = text;
        this.mCount = count;
        this.mStartLn = startLn;
        this.mEndLn = endLn;
        this.mListeners = listeners;
        setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        Object changer = new SpanChanger(this);
        // Flag 18 is SPAN_INCLUSIVE_INCLUSIVE, so this empty span at 0 grows to cover the text
        // appended next and the watcher sees span events across the buffer.
        ssb.setSpan(changer, 0, 0, 18);
        ssb.append(text);
        for (int i = 0; i < count; i++) {
            // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at a link's edges would not join
            // the link.
            ssb.setSpan(new mCs(getResources().getColor(R.color.link_pressed_bg_color), this, i), startLn[i], endLn[i], 33);
        }
        setText(ssb);
    }

    public LinkSpanTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public LinkSpanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LinkSpanTextView(Context context) {
        super(context);
    }

    /**
     * Empty hook that subclasses can override; only the two constructors taking an AttributeSet
     * call it.
     */
    protected void init(Context context, AttributeSet attrs) {
    }
}
