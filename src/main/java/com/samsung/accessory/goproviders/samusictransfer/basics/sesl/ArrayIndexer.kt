package com.samsung.accessory.goproviders.samusictransfer.basics.sesl

import androidx.indexscroll.widget.SeslArrayIndexer

/**
 * @see androidx.indexscroll.widget.SeslArrayIndexer
 */
class ArrayIndexer(listData: List<String>, indexCharacters: Array<String>) :
    SeslArrayIndexer(listData, indexCharacters.toStr())
