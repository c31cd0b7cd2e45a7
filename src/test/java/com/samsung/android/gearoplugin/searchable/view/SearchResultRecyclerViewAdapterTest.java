package com.samsung.android.gearoplugin.searchable.view;

import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The search screen's result cards: a card's view moves into whichever holder the list binds it to. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultRecyclerViewAdapterTest {

    @Test
    public void aCardBoundAgainInAnotherHolderMovesThere() {
        Application app = RuntimeEnvironment.getApplication();
        View card = new View(app);
        SearchResultRecyclerViewAdapter adapter = new SearchResultRecyclerViewAdapter(List.of(new ViewData(card, 1)));
        FrameLayout list = new FrameLayout(app);
        SearchResultRecyclerViewAdapter.ViewHolder first = adapter.onCreateViewHolder(list, 0);
        SearchResultRecyclerViewAdapter.ViewHolder second = adapter.onCreateViewHolder(list, 0);

        adapter.onBindViewHolder(first, 0);
        adapter.onBindViewHolder(second, 0);

        assertSame(second.itemView, card.getParent());
    }
}
