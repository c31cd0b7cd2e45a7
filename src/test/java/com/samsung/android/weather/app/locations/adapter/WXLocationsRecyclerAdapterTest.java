package com.samsung.android.weather.app.locations.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.samsung.android.weather.app.locations.entity.WXLocationsEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXLocationsRecyclerAdapterTest {

    private static WXLocationsEntity location(String key, String name) {
        WXLocationsEntity entity = new WXLocationsEntity();
        entity.setKey(key);
        entity.setCityName(name);
        return entity;
    }

    @Test
    public void settingAKeylessLocationAsFavoriteKeepsItInTheList() {
        WXLocationsEntity seoul = location("seoul", "Seoul");
        WXLocationsEntity keyless = location("", "Busan");
        keyless.setSelected(true);
        List<WXLocationsEntity> locations = new ArrayList<>();
        locations.add(seoul);
        locations.add(keyless);
        WXLocationsRecyclerAdapter adapter =
                new WXLocationsRecyclerAdapter(RuntimeEnvironment.getApplication(), locations, null, null);

        adapter.updateFavoriteLocation();

        assertEquals(2, adapter.getLocationItemCount());
        assertSame(seoul, locations.get(0));
        assertSame(keyless, locations.get(1));
    }
}
