/*
 * Item view type codes: -1000 for a subheader and 1 for a normal item.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics.constants

const val VIEW_TYPE_SUBHEADER                                    = -1000
const val VIEW_TYPE_NORMAL                                       = 1
