package com.samsung.android.gearoplugin.activity.tips;

/**
 * Interface to manage multiple tips
 */
public interface TipInterface {
    
    /**
     * Show tip
     * 
     * @param flag
     *            delay flags, see {@link IFlags}
     */
    boolean show(int flag);
    
    /**
     * Shows the tip.
     */
    boolean show();

    /**
     * Hide the tip
     */
    void hide();

    /**
     * Returns the current tip Object
     * 
     * @return TipInterface
     */
    TipInterface getInstance();
    
    /**
     * Return the priority of the tips 
     * 
     * @return priority
     */
    int getPriority();
    
    /**
     * Used to set the next tip
     * 
     * @param nextTip
     */
    void setNext(TipInterface nextTip);
    
    /**
     * Used to get the next tip
     * 
     * @return nextTip
     */
    TipInterface getNext();
    
    /**
     * checks if the current tip is being shown to the user
     * 
     * @return  
     *        True if the tip is being shown. False otherwise.
     */
    boolean isShown();

    interface IFlags {
        /**
         * Bit flags tested with a mask in BaseTip.getDelay, so they may be combined.
         */
        int SHOW_SHORT_DELAY = 2;
        int SHOW_LONG_DELAY = 4;
    }
}
