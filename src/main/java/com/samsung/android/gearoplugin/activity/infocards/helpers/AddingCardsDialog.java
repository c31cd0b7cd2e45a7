/*
 * Shows a multi-choice dialog with one row for each card, labelled with the card id, and records
 * which rows are checked. On OK the checked cards get visibility 0 and are passed to the
 * listener's onModified; Cancel calls onCancelled. Both calls are skipped when the listener is
 * null.
 */
package com.samsung.android.gearoplugin.activity.infocards.helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.samsung.android.gearoplugin.activity.infocards.model.GearCard;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class AddingCardsDialog {

    private static final String TAG = "GearCards_SDK:"+AddingCardsDialog.class.getSimpleName();
    private List<GearCard> mCards;

    public void show(final List<GearCard> cards, final Context context, final ICardsListener listener) {
        Log.i(TAG, "show");
        // Kept in a field; the OK handler uses the cards passed to this call. A later show call replaces it
        // before an earlier dialog's OK is pressed.
        mCards = cards;

        final CharSequence[] titles = getTitles(cards);
        // Holds boxed row indexes in the order they were checked.
        final List selectedItems = new ArrayList();

        // A null checked-items array starts every row unchecked.
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle("Select cards:")
                .setMultiChoiceItems(titles, null, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        if (isChecked) {
                            selectedItems.add(which);
                        } else if (selectedItems.contains(which)) {
                            // Integer.valueOf removes the value itself; remove(which) would remove
                            // the element at index which instead.
                            selectedItems.remove(Integer.valueOf(which));
                        }
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            // The result follows check order, not list order. Checking row 3 and
                            // then row 1 gives [card 3, card 1].
                            listener.onModified(updateCards(cards, selectedItems));
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onCancelled();
                        }
                    }
                })
                .create();
        alertDialog.show();
    }

    private CharSequence[] getTitles(final List<GearCard> cards) {
        final List<CharSequence> titlesList = new LinkedList<>();
        for (GearCard card : cards) {
            // One title per card in list order, so each dialog row index is also an index into
            // cards.
            titlesList.add(card.id);
        }
        final CharSequence[] charSequences = titlesList.toArray(new CharSequence[titlesList.size()]);
        return charSequences;
    }

    private List<GearCard> updateCards(final List<GearCard> cards, final List<Integer> positions) {
        final List<GearCard> result = new LinkedList<>();
        for (Integer position : positions) {
            // The card objects from the caller's list are changed in place, so that list also sees
            // visibility 0 for them.
            GearCard card = cards.get(position);
            card.visibility = 0;
            result.add(card);
        }
        return result;
    }

    public interface ICardsListener {

        void onModified(List<GearCard> cards);

        void onCancelled();
    }
}
