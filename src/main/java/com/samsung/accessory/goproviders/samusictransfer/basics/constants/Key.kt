/*
 * String keys, each equal to its constant name in lowercase, for passing an id, a set of ids and a
 * title.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics.constants

const val KEY_ID                                                 = "key_id"
const val KEY_IDS                                                = "key_ids"
const val KEY_TITLE                                              = "key_title"
