/*
 * Declares an empty response type with no fields or methods.
 */
package com.att.halox.common.beans;

public class VerifiIdentityResponse {
}
