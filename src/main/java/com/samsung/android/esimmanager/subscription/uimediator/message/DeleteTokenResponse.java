/*
 * Response subtype with no fields of its own; everything it carries comes from Response.
 */
package com.samsung.android.esimmanager.subscription.uimediator.message;

public class DeleteTokenResponse extends Response {
}
