package com.samsung.accessory.saweather.app.locations.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.accessory.saweather.SAWeatherApp;
import com.samsung.android.weather.app.locations.entity.WXLocationsEntity;
import com.samsung.android.weather.app.locations.viewmodel.WXLocationsViewModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Manage locations: a row dragged by its handle moves down the list one place at a time. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class WXGLocationsRecyclerAdapterTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static WXLocationsEntity location(String key, String name) {
        WXLocationsEntity entity = new WXLocationsEntity();
        entity.setKey(key);
        entity.setCityName(name);
        return entity;
    }

    private static MotionEvent touch(int action, View row, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, row.getWidth() / 2f, y, 0);
    }

    @Test
    public void draggingARowDownMovesItWithoutRefreshingTheWholeList() {
        SAWeatherApp.init(app);
        List<WXLocationsEntity> locations = new ArrayList<>();
        locations.add(location("seoul", "Seoul"));
        locations.add(location("busan", "Busan"));
        locations.add(location("jeju", "Jeju"));
        WXGLocationsRecyclerAdapter adapter =
                new WXGLocationsRecyclerAdapter(app, locations, new WXLocationsViewModel(app), null);
        adapter.setHasStableIds(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        adapter.getItemTouchHelper().attachToRecyclerView(list);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> changes = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes.add("all");
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                changes.add(fromPosition + ">" + toPosition);
            }
        });

        RecyclerView.ViewHolder seoul = list.findViewHolderForAdapterPosition(0);
        View row = seoul.itemView;
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, row, y));
        adapter.getItemTouchHelper().startDrag(seoul);
        for (int step = 1; step <= 15; step++) {
            list.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, row, y + step * row.getHeight() / 10f));
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("[0>1]", changes.toString());
    }
}
