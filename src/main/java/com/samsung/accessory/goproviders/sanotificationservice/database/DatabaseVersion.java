/*
 * Exposes the database version as one public integer constant, VERSION.
 */
package com.samsung.accessory.goproviders.sanotificationservice.database;

public class DatabaseVersion {
	public static final int VERSION = 200428;
}
