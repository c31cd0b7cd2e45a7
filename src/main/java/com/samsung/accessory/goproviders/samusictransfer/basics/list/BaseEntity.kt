/*
 * Minimal entity base whose id drives adapter stable ids and validity.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics.list

open class BaseEntity(open val id: Long)
