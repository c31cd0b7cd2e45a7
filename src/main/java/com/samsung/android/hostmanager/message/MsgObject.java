/*
 * Singleton held in a nested holder class, which the JVM initializes on the first getInstance call
 * without explicit locking.
 */
package com.samsung.android.hostmanager.message;

public class MsgObject {

    private static final class MsgObjectHolder {
        private static final MsgObject object = new MsgObject();
    }

    public static MsgObject getInstance() {
        return MsgObjectHolder.object;
    }
}
