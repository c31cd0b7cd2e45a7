/*
 * Keeps a thread-safe list of distinct listeners for subclasses and lets them run an action on
 * every registered listener. Every access to the list is synchronized on the list itself.
 */
package com.samsung.android.bixbywatch.data.repository.Repositories;

import com.samsung.android.bixbywatch.domain.callback.BaseCallback;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLocalRepository<Listener> implements BaseCallback<Listener> {
  private final List<Listener> mListeners = new ArrayList<>();
  @Override
  public void addListener(Listener listener) {
    synchronized (mListeners) {
      // contains compares with equals, so registering an equal listener twice keeps one entry and
      // gives one notification.
      if (!mListeners.contains(listener)) {
        mListeners.add(listener);
      }
    }
  }

  @Override
  public void removeListener(Listener listener) {
    synchronized (mListeners) {
      mListeners.remove(listener);
    }
  }
  protected void notify(BaseLocalRepository.Action<Listener> action) {
    synchronized (mListeners) {
      // Listeners are visited in registration order while the lock is held, so concurrent add or
      // remove calls wait until every action has finished.
      for (Listener listener : mListeners) {
        action.onAction(listener);
      }
    }
  }

  protected boolean isListenerEmpty() {
    synchronized (mListeners) {
      return mListeners.isEmpty();
    }
  }

  protected interface Action<Listener> {
    void onAction(Listener listener);
  }
}
