package com.samsung.accessory.goproviders.samusictransfer.basics.list

import android.database.Cursor
import android.database.MergeCursor

/**
 * One cursor over the rows of several cursors, in the order given; closing it closes them all.
 */
class CustomMergeCursor(vararg cursors: Cursor) : MergeCursor(cursors)
