/*
 * Turns each event into its vCalendar text through VCalComposer, capped by maxTextSize, in list
 * order. A null list gives an empty array rather than null, so callers can always put the result.
 */
package com.samsung.accessory.saproviders.sacalendar.message;

import com.samsung.accessory.saproviders.sacalendar.model.GearEventModel;
import com.samsung.accessory.saproviders.sacalendar.vcalendar.VCalComposer;

import org.json.JSONArray;

import java.util.List;

/**
 * Helpers for messages that carry events as vCalendar texts.
 */
final class EventListMessage {
    private EventListMessage() {
    }

    static JSONArray toVCalArray(List<GearEventModel> events, int maxTextSize) {
        JSONArray array = new JSONArray();
        if (events != null) {
            for (GearEventModel event : events) {
                array.put(VCalComposer.createVCal(event, maxTextSize));
            }
        }
        return array;
    }
}
