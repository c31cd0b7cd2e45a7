/*
 * Shared base for the list fragments: it turns on the options menu, logs every lifecycle callback
 * with the instance's toString, and hands menu creation, preparation and item selection to an
 * optional IMusicMenu. Subclasses assign mMusicMenu in their own onCreateOptionsMenu and then call
 * super, which forwards the call to that menu. The setup callbacks log after calling super, and
 * the teardown callbacks log before calling it.
 */
package com.samsung.accessory.goproviders.samusictransfer.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.samsung.accessory.goproviders.samusictransfer.ui.menu.IMusicMenu;
import com.samsung.accessory.goproviders.samusictransfer.utils.log.iLog;

abstract public class BaseFragment extends Fragment {

    private static final String TAG = BaseFragment.class.getSimpleName();

    /**
     * Stays null until a subclass sets it, and every menu callback below checks for null and skips
     * the delegation in that case.
     */
    protected IMusicMenu mMusicMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the framework does not invoke onCreateOptionsMenu, so subclasses would
        // never build their menu group.
        setHasOptionsMenu(true);
        iLog.d(TAG, this + " onCreate() - savedInstanceState: " + (savedInstanceState != null));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        iLog.d(TAG, this + " onCreateView()");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        iLog.d(TAG, this + " onViewCreated" + " view " + view + " savedInstanceState " + savedInstanceState);
    }


    @Override
    public void onStart() {
        super.onStart();
        iLog.d(TAG, this + " onStart()");
    }

    @Override
    public void onResume() {
        super.onResume();
        iLog.d(TAG, this + " onResume()");
    }

    @Override
    public void onPause() {
        iLog.d(TAG, this + " onPause()");
        super.onPause();
    }

    @Override
    public void onStop() {
        iLog.d(TAG, this + " onStop()");
        super.onStop();
    }

    @Override
    public void onDestroyView() {

        iLog.d(TAG, this + " onDestroyView()");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        iLog.d(TAG, this + "onDestroy()");
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        iLog.d(TAG, this + " onDetach()");
        super.onDetach();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        iLog.d(TAG, this + " onCreateOptionsMenu menu : " + menu);
        if (mMusicMenu != null) {
            mMusicMenu.onCreateOptionsMenu(menu, inflater);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        iLog.d(TAG, this + " onPrepareOptionsMenu menu : " + menu);
        if (mMusicMenu != null) {
            // super is not called here; the preparation is left entirely to the menu group.
            mMusicMenu.onPrepareOptionsMenu(menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        iLog.d(TAG, this + " onOptionsItemSelected item : " + item);
        // Selections are delegated only while the fragment is resumed. Otherwise false is
        // returned, which lets other handlers take the item.
        boolean handled = (mMusicMenu != null && isResumed()) ? mMusicMenu.onOptionsItemSelected(item) : false;
        iLog.d(TAG, this + " onOptionsItemSelected() - item id: " + item.getItemId() + " handled: " + handled);
        return handled;
    }

}
