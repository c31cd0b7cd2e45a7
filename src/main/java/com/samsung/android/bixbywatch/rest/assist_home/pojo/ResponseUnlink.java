/*
 * Declares a type with no fields or methods, so its instances carry no data.
 */
package com.samsung.android.bixbywatch.rest.assist_home.pojo;

public class ResponseUnlink {
}
