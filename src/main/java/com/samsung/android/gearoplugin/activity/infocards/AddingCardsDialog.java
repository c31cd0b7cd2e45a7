/*
 * Shows a multi-choice alert dialog whose rows are the cards' id values, keeps the row indices the
 * user has checked, and on OK hands the listener those cards with their visibility set to 0;
 * Cancel calls onCancelled instead. show builds the row titles with getTitles, and the OK handler
 * passes the list that show received to updateCards. With a null listener, pressing either button
 * does nothing beyond the dialog's default dismiss.
 */
package com.samsung.android.gearoplugin.activity.infocards;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.samsung.android.gearoplugin.activity.infocards.model.GearCard;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Dialog that lets the user pick cards to make visible.
 */
public final class AddingCardsDialog {

    private static final String TAG = "GearCards_SDK:" + AddingCardsDialog.class.getSimpleName();
    private List<GearCard> mCards;

    public AddingCardsDialog() {
    }

    /**
     * cards must not be null; row i shows cards.get(i).id, so a checked row index is also an index
     * into cards. Passing null as the checked array starts every row unchecked.
     */
    public void show(List<GearCard> cards, Context context, final ICardsListener listener) {
        Log.d(TAG, "show");
        mCards = cards;

        final CharSequence[] items = getTitles(cards);
        // Holds the checked row indices in the order they were checked, e.g. checking row 2 then
        // row 0 gives [2, 0].
        final List<Integer> selectedItems = new ArrayList<>();
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("Select cards:")
                .setMultiChoiceItems(items, null, new DialogInterface.OnMultiChoiceClickListener() {
                    public void onClick(DialogInterface dialog, int indexSelected, boolean isChecked) {
                        // Integer.valueOf makes remove pick the remove(Object) overload, so an
                        // unchecked index is removed by value rather than by position. A row that
                        // is checked again after being unchecked goes to the end of the list.
                        if (isChecked) {
                            selectedItems.add(Integer.valueOf(indexSelected));
                        } else if (selectedItems.contains(Integer.valueOf(indexSelected))) {
                            selectedItems.remove(Integer.valueOf(indexSelected));
                        }
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (listener != null) {
                            // The indices refer to the cards passed to this call, even after a
                            // later call to show on this instance.
                            listener.onModified(updateCards(cards, selectedItems));
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (listener != null) {
                            listener.onCancelled();
                        }
                    }
                }).create();
        dialog.show();
    }

    /**
     * Copies each card's id into a CharSequence array of the same length and order; an empty list
     * gives an empty array and a dialog with no rows.
     */
    private CharSequence[] getTitles(List<GearCard> cards) {
        List<String> list = new LinkedList<>();
        for (GearCard card : cards) {
            list.add(card.id);
        }
        CharSequence[] array = new CharSequence[list.size()];
        CharSequence[] titles = list.toArray(array);
        return titles;
    }

    /**
     * Returns cards in the order their rows were checked, not in list order: checking rows 2 then
     * 0 returns [cards.get(2), cards.get(0)]. visibility is set on the same card objects, so the
     * caller's list entries change too. An OK with nothing checked gives an empty list.
     */
    private List<GearCard> updateCards(List<GearCard> cards, final List<Integer> selectedItems) {
        List<GearCard> newList = new LinkedList<>();
        for (Integer selectedItem : selectedItems) {
            int index = selectedItem;
            GearCard card = cards.get(index);
            card.visibility = 0;
            newList.add(card);
        }
        return newList;
    }

    /**
     * onModified receives only the checked cards, and possibly an empty list; onCancelled takes no
     * data.
     */
    public interface ICardsListener {
        void onModified(List<GearCard> newList);

        void onCancelled();
    }
}
