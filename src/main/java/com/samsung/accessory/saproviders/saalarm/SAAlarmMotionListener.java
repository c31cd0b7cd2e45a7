/*
 * Contract for starting and stopping a motion listener, in register/unregister pairs.
 */
package com.samsung.accessory.saproviders.saalarm;

public interface SAAlarmMotionListener {
    
    void registerMotionListener();
    void unregisterMotionListener();
}
