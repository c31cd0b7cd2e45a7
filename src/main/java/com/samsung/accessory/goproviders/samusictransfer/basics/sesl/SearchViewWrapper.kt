/*
 * Accessors for the SearchView's sesl up button and its text field.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics.sesl

import android.widget.EditText
import android.widget.ImageView

import androidx.appcompat.widget.SearchView

fun SearchView.naviUpButton(): ImageView = seslGetUpButton()

/**
 * The cast throws ClassCastException if the returned view is not an EditText.
 */
fun SearchView.autoCompleteView(): EditText = seslGetAutoCompleteView() as EditText
