/*
 * Contract for a chained cue: each cue has a next cue, a priority and show/hide operations, with
 * flags choosing the display delay.
 */
package com.samsung.android.gearoplugin.activity.inlinecue;

public interface InlineCueInterface {

    interface IFlags {
        int SHOW_SHORT_DELAY = 2;
        int SHOW_LONG_DELAY = 4;
    }

    InlineCueInterface getInstance();

    boolean show(int flags);

    void hide();

    boolean show();

    boolean canShow();

    InlineCueInterface getNext();

    void setNext(InlineCueInterface other);

    int getPriority();

    void setPriority(int priority);

    boolean isShown();

}
