/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.samsung.android.bixbywatch.rest.assist_home.pojo;

public class ResponseSystemPermissionGrantRevokeV1 {
}
