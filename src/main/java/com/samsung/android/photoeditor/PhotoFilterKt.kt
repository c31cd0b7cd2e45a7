/*
 * Holds one package-level constant, RANGE, exposed to Java through PhotoFilterKt.
 */
@file:JvmName("PhotoFilterKt")

package com.samsung.android.photoeditor

const val RANGE: Double = 256.0
