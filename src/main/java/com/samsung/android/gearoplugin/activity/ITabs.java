/*
 * Tab id constants plus listener interfaces that all share action(int); HMTabsSubscriber keeps
 * each listener type in its own list.
 */
package com.samsung.android.gearoplugin.activity;

public interface ITabs {

    int TAB_INFO = 1;
    int TAB_WATCHFACE = 2;
    int TAB_DISCOVER = 3;


    interface TabListener {
        void action(int tab);
    }

    /**
     * Adds no methods; the separate types exist only so that subscribe overloads put each listener
     * in the right list.
     */
    interface ISelectTabListener extends  TabListener {

    }

    interface IUnSelectTabListener extends  TabListener{

    }

    interface IConnectTabListener extends  TabListener{

    }

}
