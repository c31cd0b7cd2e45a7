/*
 * Defines the contract between a main-info area's presenter and its view: the view receives
 * lifecycle, connection and progress calls, and the presenter is initialised with a context and
 * that view.
 */
package com.samsung.android.gearoplugin.maininfo;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

public abstract class MainInfoAreaContract {
    public interface Presenter {
        RecyclerView.Adapter getAdapter();

        /**
         * Gives the presenter the context and view it reads on later calls.
         */
        void init(Context context, View view);

        boolean isResourceExisted();
    }

    public interface View {
        void closeWaitingProgress();

        void notifyWatchConnectionStatusChanged(Boolean bool);

        void onConfigurationChanged();

        void onConnectToCompanionService();

        void onCreate(AppCompatActivity appCompatActivity, String deviceId);

        void onDestroy();

        void onPause();

        void onResume();

        void onTransInlineCueCalled();

        void onUpdate();

        void startTimeoutHandler();

        void startWaitingProgress();
    }
}
