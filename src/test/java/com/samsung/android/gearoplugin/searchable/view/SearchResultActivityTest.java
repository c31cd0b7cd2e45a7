package com.samsung.android.gearoplugin.searchable.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.samsung.android.gearoplugin.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The search screen opens with its search bar and answers a typed query with its result cards. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultActivityTest {

    @Test
    public void aTypedQueryIsAnsweredWithTheStoreCard() throws Exception {
        SearchResultActivity screen = Robolectric.buildActivity(SearchResultActivity.class).setup().get();
        ViewGroup toolbar = screen.findViewById(R.id.toolbar);
        SearchView searchView = null;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof SearchView) {
                searchView = (SearchView) toolbar.getChildAt(i);
            }
        }
        assertNotNull(searchView);

        searchView.setQuery("wat", false);
        // the search starts 500 ms after the last keystroke and runs on the screen's search thread
        TextView storeText = null;
        for (int i = 0; i < 50 && storeText == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
            View root = screen.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2220, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 2220);
            storeText = screen.findViewById(R.id.store_text);
        }

        assertNotNull(storeText);
        assertEquals("Search for \"wat\" in the store", storeText.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.parent_recycler_view).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.recent_searches_layout).getVisibility());
    }
}
