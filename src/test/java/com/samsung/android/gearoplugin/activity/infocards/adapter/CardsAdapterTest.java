package com.samsung.android.gearoplugin.activity.infocards.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.activity.infocards.model.GearCard;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The cards list's adapter, its holders reused as the list scrolls. */
@RunWith(RobolectricTestRunner.class)
public class CardsAdapterTest {

    @Test
    public void aHolderReusedFromABannerDrawsTheNextCardWithItsOwnBackgroundAndCorners() {
        Application app = RuntimeEnvironment.getApplication();
        List<GearCard> cards = new ArrayList<>();
        for (String id : new String[]{"Banner Card", "Battery Card"}) {
            GearCard card = new GearCard(id, cards.size());
            card.cardView = new View(app);
            cards.add(card);
        }
        CardsAdapter adapter = new CardsAdapter(cards, null, app);
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        CardsAdapter.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(0));
        float radius = holder.mCardView.getRadius();
        int background = holder.mCardView.getCardBackgroundColor().getDefaultColor();

        adapter.onBindViewHolder(holder, 0);
        adapter.onViewRecycled(holder);
        adapter.onBindViewHolder(holder, 1);

        assertEquals(radius, holder.mCardView.getRadius(), 0f);
        assertEquals(background, holder.mCardView.getCardBackgroundColor().getDefaultColor());
    }
}
