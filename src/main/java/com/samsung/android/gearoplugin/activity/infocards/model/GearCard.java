package com.samsung.android.gearoplugin.activity.infocards.model;

import android.view.View;

/**
 * One card of the info screen: its name (id), its place in the list (priority, lower first), its
 * view and whether it is shown (View.VISIBLE or View.GONE).
 */
public class GearCard {
    public String id;
    public int priority;
    public View cardView;
    public int visibility = View.VISIBLE;

    public GearCard(String id, int priority) {
        this.id = id;
        this.priority = priority;
    }

    public String getId() {
        return id;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public String toString() {
        return "GearCard{id=" + id + ", priority=" + priority + ", visibility=" + visibility + "}";
    }
}
