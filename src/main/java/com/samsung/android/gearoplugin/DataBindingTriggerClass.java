/*
 * Empty public class with no fields, methods or behavior.
 */
package com.samsung.android.gearoplugin;

public class DataBindingTriggerClass {}
