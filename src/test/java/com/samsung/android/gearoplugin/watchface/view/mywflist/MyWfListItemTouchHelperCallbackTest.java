package com.samsung.android.gearoplugin.watchface.view.mywflist;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Reordering the my watch faces list by drag (MyWfListItemTouchHelperCallback).
 */
@RunWith(RobolectricTestRunner.class)
public class MyWfListItemTouchHelperCallbackTest {

    @Test
    public void aPressWithoutMoveAfterADragDropsNothing() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("face " + position);
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 600);
        List<String> drops = new ArrayList<>();
        MyWfListItemTouchHelperCallback callback = new MyWfListItemTouchHelperCallback(new ItemTouchHelperAdapter() {
            public void onItemDismiss(int position) { }
            public boolean onItemMove(int fromPosition, int toPosition) { return true; }
            public boolean onItemDrag(float dX, float dY) { return false; }
            public void drop(int from, int to) { drops.add(from + ">" + to); }
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) { }
            public boolean getLongPressAble() { return true; }
        });

        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder third = list.findViewHolderForAdapterPosition(2);
        callback.onMove(list, first, third);
        callback.clearView(list, first);
        callback.clearView(list, third);
        assertEquals(List.of("0>2"), drops);
    }
}
