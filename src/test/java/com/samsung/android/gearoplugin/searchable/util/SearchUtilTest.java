package com.samsung.android.gearoplugin.searchable.util;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchUtilTest {

    @Test
    public void aTitleWithACapitalDottedIIsHighlightedWhereTheQueryIs() {
        // "İ" lowercases to two chars, so offsets in a lowercased copy run one ahead
        Spanned text = (Spanned) SearchUtil.highlightText(RuntimeEnvironment.getApplication(), "ba", "İzmir Ba");

        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals("Ba", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
    }
}
