package com.samsung.accessory.api;

import android.os.IInterface;

/**
 * The accessory framework's thin-SDK manager service; its name is the action a framework that
 * serves it answers to.
 */
public interface ISAFrameworkManagerV2 extends IInterface {
}
