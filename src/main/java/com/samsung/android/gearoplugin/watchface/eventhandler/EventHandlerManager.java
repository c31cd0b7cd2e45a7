/*
 * Routes Android Message objects to event handlers registered by integer id. Handlers live in two
 * separate registries. One is a list, filled by the two-argument add, where several handlers may
 * share an id and each matching one gets its own Message. The other is a map, filled by the
 * one-argument add, that holds one handler per id. Most invokeSelfListener overloads pack what,
 * arg1, arg2 and obj into a new Message and scan the list, while the overload taking a Message
 * looks its handler up in the map. One ReentrantLock guards both registries, and exceptions raised
 * inside the locked sections are caught and not rethrown.
 */
package com.samsung.android.gearoplugin.watchface.eventhandler;

import android.os.Message;

import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.eventhandler.base.BaseEventHandler;
import com.samsung.android.gearoplugin.watchface.eventhandler.base.BaseEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class EventHandlerManager {
    private static String TAG = "EventHandlerManager";
    /**
     * List registry: delivery follows the order of addition, and the same handler may appear more
     * than once, in which case it receives one Message per entry.
     */
    private final ArrayList<BaseEventHandler> mEventHandlerList = new ArrayList<>();
    /**
     * Single lock shared by both registries, so registry updates and sends are serialized across
     * threads; being reentrant, it lets the thread holding it take it again without blocking.
     */
    private final Lock mLock = new ReentrantLock();
    /**
     * Map registry keyed by handler id; putting a second handler with the same id replaces the
     * first.
     */
    private final HashMap<Integer, BaseEventHandler> mEventHandlerMap = new HashMap<>();

    /**
     * Static, so switching it affects every manager instance at once; it is read afresh on each
     * send.
     */
    public static boolean supportUnitTest = false;

    public void add(final BaseEventHandler listenerHandler, BaseEventListener listener) {
        mLock.lock();
        try {
            // The listener is attached before the handler is listed; if setListener throws, the
            // handler is not added and the caller is not told.
            listenerHandler.setListener(listener);
            mEventHandlerList.add(listenerHandler);
        } catch (Exception e) {
        } finally {
            mLock.unlock();
        }
    }

    public void removeAll() {
        mLock.lock();
        try {
            // Only the list registry is cleared; handlers in the map stay reachable through the
            // Message overload.
            mEventHandlerList.clear();
            WFLog.d(TAG, "[removeAll] current size : " + mEventHandlerList.size());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mLock.unlock();
        }
    }

    public void remove(BaseEventHandler listenerHandler) {
        mLock.lock();
        try {
            // ArrayList.remove matches by equals and drops only the first occurrence, so a handler
            // added twice stays listed once.
            boolean ret = mEventHandlerList.remove(listenerHandler);
            WFLog.d(TAG, "EventHandlerManager.remove :  " + ret + "   current size : " + mEventHandlerList.size());
        } catch (Exception e) {
        } finally {
            mLock.unlock();
        }
    }

    public void invokeSelfListener(int id, int msg) {
        // Missing arguments default to zero, e.g. invokeSelfListener(5, 3) sends what 3, arg1 0,
        // arg2 0 to each listed handler whose id is 5.
        invokeSelfListener(id, msg, 0, 0);
    }

    /**
     * An int third argument binds here rather than to the Object overload, because a primitive
     * match wins over boxing: invokeSelfListener(1, 2, 7) puts 7 in arg1 and leaves obj null.
     */
    public void invokeSelfListener(int id, int msg, int arg1) {
        invokeSelfListener(id, msg, arg1, 0);
    }

    /**
     * Sends a new Message to every listed handler with a matching id. A null obj is delivered as
     * a null payload.
     */
    public void invokeSelfListener(int id, int msg, Object payload) {
        mLock.lock();
        try {
            // The size is read once under the lock; no add or remove from another thread can run
            // until the loop ends.
            final int count = mEventHandlerList.size();
            WFLog.dw(TAG, "invokeSelfListener - list size : " + count + "   id : " + id + "   msg : " + msg + "   " + payload);
            for (int i = 0; i < count; i++) {
                final BaseEventHandler handler = mEventHandlerList.get(i);
                if (handler != null && handler.getId() == id) {
                    // A fresh Message per matching handler is needed because one Android Message
                    // cannot be queued twice at once.
                    final Message message = new Message();
                    message.what = msg;
                    message.obj = payload;
                    // In test mode the message skips the handler's queue, and handleMessage runs
                    // on a new thread, possibly after this method has released the lock.
                    if (supportUnitTest) {
                        // Unit tests deliver the message directly on a plain thread
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                WFLog.d(TAG, "invokeSelfListener run");
                                handler.handleMessage(message);
                            }
                        }).start();
                    } else {
                        handler.sendMessage(message);
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            mLock.unlock();
        }

    }

    public void invokeSelfListener(int id, int msg, int arg1, int arg2) {
        mLock.lock();
        try {
            final int count = mEventHandlerList.size();
            WFLog.dw(TAG, "invokeSelfListener - list size : " + count + "   id : " + id + " , " + msg + " , " + arg1 + " , " + arg2);
            for (int i = 0; i < count; i++) {
                final BaseEventHandler handler = mEventHandlerList.get(i);
                if (handler != null && handler.getId() == id) {
                    final Message message = new Message();
                    message.what = msg;
                    message.arg1 = arg1;
                    message.arg2 = arg2;
                    // This overload never checks supportUnitTest, so it always posts through
                    // sendMessage, even in test mode.
                    handler.sendMessage(message);
                }
            }
        } catch (Exception e) {
        } finally {
            mLock.unlock();
        }
    }

    /**
     * Chosen over the Object overload whenever the argument's static type is String, including a
     * null literal, because String is the more specific type; both build the same Message.
     */
    public void invokeSelfListener(int id, int msg, int arg1, String payload) {
        WFLog.d(TAG, "invokeSelfListener : " + id + " , " + msg + " , " + arg1 + " , " + payload);
        mLock.lock();
        try {
            final int count = mEventHandlerList.size();
            for (int i = 0; i < count; i++) {
                final BaseEventHandler handler = mEventHandlerList.get(i);
                if (handler != null && handler.getId() == id) {
                    final Message message = new Message();
                    message.what = msg;
                    message.arg1 = arg1;
                    message.obj = payload;
                    handler.sendMessage(message);
                }
            }
        } catch (Exception e) {
        } finally {
            mLock.unlock();
        }
    }

    public void invokeSelfListener(int id, int msg, int arg1, Object payload) {
        WFLog.d(TAG, "invokeSelfListener : " + id + " , " + msg + " , " + arg1 + " , " + payload);
        mLock.lock();
        try {
            final int count = mEventHandlerList.size();
            for (int i = 0; i < count; i++) {
                final BaseEventHandler handler = mEventHandlerList.get(i);
                if (handler != null && handler.getId() == id) {
                    final Message message = new Message();
                    message.what = msg;
                    message.arg1 = arg1;
                    message.obj = payload;
                    handler.sendMessage(message);
                }
            }
        } catch (Exception e) {
        } finally {
            mLock.unlock();
        }
    }

    /**
     * Same matching loop with every field set; the String goes to obj.
     */
    public void invokeSelfListener(int id, int msg, int arg1, int arg2, String payload) {
        WFLog.d(TAG, "invokeSelfListener : " + id + " , " + msg + " , " + arg1 + " , " + arg2 + " , " + payload);
        mLock.lock();
        try {
            final int count = mEventHandlerList.size();
            for (int i = 0; i < count; i++) {
                final BaseEventHandler handler = mEventHandlerList.get(i);
                if (handler != null && handler.getId() == id) {
                    final Message message = new Message();
                    message.what = msg;
                    message.arg1 = arg1;
                    message.arg2 = arg2;
                    message.obj = payload;
                    handler.sendMessage(message);
                }
            }
        } catch (Exception e) {
        } finally {
            mLock.unlock();
        }
    }

    public static void setSupportUnitTest(boolean value) {
        supportUnitTest = value;
    }


    public void add(BaseEventHandler listenerHandler) {
        mLock.lock();
        try {
            // Id 0 is refused by the map registry and only logged, so a handler with id 0 can only
            // be reached through the list-based overloads.
            if (listenerHandler.getId() != 0) {
                mEventHandlerMap.put(listenerHandler.getId(), listenerHandler);
            } else {
                WFLog.d(TAG, "Error : listenerHandler.getId() ==" + listenerHandler.getId());
            }
        } catch (Exception e) {
        } finally {
            mLock.unlock();
        }
    }

    public void remove(int id) {
        mLock.lock();
        try {
            // HashMap.remove on an absent id changes nothing; the boxed int matches the Integer
            // key stored by add.
            mEventHandlerMap.remove(id);
            WFLog.d(TAG, "EventHandlerManager.remove :  " + id + "   current size : " + mEventHandlerMap.size());
        } catch (Exception e) {
        } finally {
            mLock.unlock();
        }
    }

    public void invokeSelfListener(int id, final Message msg) {
        mLock.lock();
        try {
            // When no handler has this id, get returns null, and on the sendMessage path the call
            // below throws a NullPointerException that the empty catch absorbs, so nothing is
            // delivered.
            final BaseEventHandler handler = mEventHandlerMap.get(id);
            if (supportUnitTest) {
                // Unit tests deliver the message directly on a plain thread
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        WFLog.d(TAG, "invokeSelfListener run");
                        handler.handleMessage(msg);
                    }
                }).start();
            } else {
                // The caller's Message is sent as given, not copied, so it must not already be
                // queued; the boolean result is only logged.
                boolean result = handler.sendMessage(msg);
                WFLog.d(TAG, " invokeSelfListener sendMessage : " + result);
            }
        } catch (Exception e) {
        } finally {
            mLock.unlock();
        }
    }
}
