/*
 * Subclasses SeslRoundItemDecoration with the fixed constructor argument 15 and adds no members of
 * its own.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics.widget.round

class RoundWrapItemDecoration :
    SeslRoundItemDecoration(15)
